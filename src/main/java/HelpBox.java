/*
 * Opens a separate, resizable help window that shows one HTML page for each section chosen from a
 * combo box. The constructor builds the layout, loads the quick start page, packs the frame and
 * places it at the top right of the screen. actionPerformed maps the combo index to a resource
 * path and hands it to setPage, which loads the page or shows an error text in the same pane.
 * showBox and hideBox only toggle visibility, so one frame can be created once and shown again.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpBox extends JFrame implements ActionListener {
	private JEditorPane info;
	private JComboBox section;
	
	public HelpBox() {
		super("MetaMix Help");
		
		JPanel sectionPanel;
		JLabel label;
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		contentPane.add(Box.createVerticalGlue());
		contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
		
		sectionPanel = new JPanel();
		sectionPanel.setLayout(new BoxLayout(sectionPanel, BoxLayout.X_AXIS));
		sectionPanel.add(Box.createHorizontalGlue());
		label = new JLabel("Go to:");
		sectionPanel.add(label);
		sectionPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		// actionPerformed maps indices 0 to 4 to pages in this order, so the two must change
		// together.
		String[] sectionStrings = { "Quick Start", "Background", "How it Works", "User Controls", "Frequently Asked Questions" };
		section = new JComboBox(sectionStrings);
		section.setSelectedIndex(0);
		section.addActionListener(this);
		sectionPanel.add(section);
		sectionPanel.add(Box.createHorizontalGlue());
		contentPane.add(sectionPanel);
		
		contentPane.add(Box.createRigidArea(new Dimension(0, 10)));

		// A missing help page makes getResource return null and setPage throw, so a
		// plain-text error takes its place. It is made read-only before the page loads, as in FormPanel.
		try {
			info = new JEditorPane();
			info.setEditable(false);
			info.setPage(getClass().getResource("/html/quickstart.html"));
		}
		catch (Exception e) {
			// The fallback pane is editable by default, which is why read-only is set again after
			// the catch.
			info = new JEditorPane("text/plain", "Error: Could not locate help files.");
		}
		info.setEditable(false);
		info.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JScrollPane editorScrollPane = new JScrollPane(info);
		editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		editorScrollPane.setMinimumSize(new Dimension(600, 400));
		editorScrollPane.setPreferredSize(new Dimension(600, 600));
		contentPane.add(editorScrollPane);
		
		contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
		
		contentPane.add(Box.createVerticalGlue());
				
		setResizable(true);
		pack();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension contentSize = contentPane.getPreferredSize();
		// The left edge is the screen width minus the content's preferred width: a 1280-wide
		// screen and 620-wide content put it at 660, on the top edge.
		setLocation(screenSize.width - contentSize.width, 0);
	}
	
	public void showBox() {
		setVisible(true);
	}
	
	public void hideBox() {
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		// Any index outside 0 to 4, including -1 for no selection, leaves the current page.
		int selected = ((JComboBox)e.getSource()).getSelectedIndex();
		if (selected == 0) {
			setPage("/html/quickstart.html");
		}
		else if (selected == 1) {
			setPage("/html/background.html");
		}
		else if (selected == 2) {
			setPage("/html/howitworks.html");
		}
		else if (selected == 3) {
			setPage("/html/usercontrols.html");
		}
		else if (selected == 4) {
			setPage("/html/faq.html");
		}
	}

	/**
	 * Takes a classpath path; a missing resource gives a null URL, setPage throws, and the error
	 * text replaces the document in the same pane.
	 */
	private void setPage(String url) {
		try {
			info.setPage(getClass().getResource(url));
		}
		catch (Exception e) {
			info.setText("Error: Could not locate help files.");
		}
	}
}
