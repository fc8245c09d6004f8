import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class AboutBox extends JFrame implements ActionListener {

    private JEditorPane info;

    public AboutBox() {

	super("About MetaMix");
	Container contentPane = getContentPane();
	contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
	
	contentPane.add(Box.createVerticalGlue());
	contentPane.add(Box.createRigidArea(new Dimension(0,10)));

	// icon
	try {
	    // A missing icon resource is skipped, and the window still opens without it.
	    JLabel label = new JLabel(new ImageIcon(getClass().getResource("/html/icon.gif")));
	    label.setAlignmentX(Component.CENTER_ALIGNMENT);
	    contentPane.add(label);
	} catch (Exception e) {}
	contentPane.add(Box.createRigidArea(new Dimension(0,20)));

	// title
	JLabel label = new JLabel("MetaMix");
	label.setAlignmentX(Component.CENTER_ALIGNMENT);
	contentPane.add(label);
	contentPane.add(Box.createRigidArea(new Dimension(0,5)));
	
	// version
	label = new JLabel(MetaMix.VERSION);
	label.setAlignmentX(Component.CENTER_ALIGNMENT);
	contentPane.add(label);
	contentPane.add(Box.createRigidArea(new Dimension(0,20)));

	// about text
	try {
	    // If the about page cannot load, an empty plain-text pane keeps the layout in place.
	    // It is made read-only before the page loads, as in FormPanel.
	    info = new JEditorPane();
	    info.setEditable(false);
	    info.setPage(getClass().getResource("/html/about.html"));
	} catch (Exception e) {
	    info = new JEditorPane("text/plain","");
	}
	info.setEditable(false);
	info.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	
	JScrollPane editorScrollPane = new JScrollPane(info);
	editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	editorScrollPane.setMinimumSize(new Dimension(250,100));
	editorScrollPane.setPreferredSize(new Dimension(350,200));
	editorScrollPane.setMaximumSize(new Dimension(350,300));

	contentPane.add(editorScrollPane);
	contentPane.add(Box.createRigidArea(new Dimension(0,20)));

	// copyright
	label = new JLabel("copyright (c) 2002, 2003 Alex Morgan");
	label.setAlignmentX(Component.CENTER_ALIGNMENT);
	contentPane.add(label);
	contentPane.add(Box.createRigidArea(new Dimension(0,10)));

	// OK button, which closes the box
	JButton okButton = new JButton("OK");
	okButton.setAlignmentX(Component.CENTER_ALIGNMENT);
	okButton.addActionListener(this);
	contentPane.add(okButton);
	contentPane.add(Box.createRigidArea(new Dimension(0,10)));

	contentPane.add(Box.createVerticalGlue());

	// show frame; closing it disposes it, as OK does
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	setResizable(false);
	pack();
	// Centring uses the content pane's preferred size, so window decorations are not counted.
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension contentSize = contentPane.getPreferredSize();
	setLocation(screenSize.width/2 - contentSize.width/2,
		    screenSize.height/2 - contentSize.height/2);
	setVisible(true);

    }

    public void actionPerformed(ActionEvent newEvent) {
	// Each click on about builds a new frame, so this one is disposed, not kept hidden.
	dispose();
    }

}
