/*
 * Lists every form from Traverser with the current one marked by a prefix, and shows the selected
 * form's HTML description in a pane below, the two halves held in a vertical split. Selecting a
 * row only loads that row's description. Pressing the change button moves the mark, records the
 * row in lastSelectedIndex and sends the index to both the PlayController and the parent's control
 * panel. setDivider sizes the split from the parent frame's height, so it works only after the
 * frame has been laid out.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FormPanel extends JPanel implements ListSelectionListener, ActionListener {
	
	/**
	 * Prefix put in front of the current form's name in the list model; actionPerformed removes it
	 * by rewriting the old row with the plain name.
	 */
	private final String  CURRENT_MARK = "->";
	
	PlayController controller;
	MetaMix parent;
	JPanel modePanel;
	JList list;
	JSplitPane splitPane;
	DefaultListModel sequences;
	/**
	 * Row that carries the mark; the constructor sets it to DEFAULT_SEQUENCE and uses it to pick
	 * the first description page.
	 */
	int lastSelectedIndex = 0;
	JButton setButton;
	JEditorPane info;
	JScrollPane listScrollPane;
	JScrollPane editorScrollPane;
	JLabel curForm;
	
	FormPanel(PlayController playController, MetaMix metaMix) {
		controller = playController;
		parent = metaMix;
		JLabel label;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createRigidArea(new Dimension(0, 10)));
		
		modePanel = new JPanel();
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.X_AXIS));
		
		// one entry per form; the current form is marked with "->"
		sequences = new DefaultListModel();
		// Grows the model to NUM_SEQUENCES null entries so the loop can fill rows by index with
		// set, which throws for an index past the current size.
		sequences.setSize(Traverser.NUM_SEQUENCES);
		for (int i = 0; i < Traverser.NUM_SEQUENCES; i++) {
			if (i == Traverser.DEFAULT_SEQUENCE) {
				sequences.set(i, CURRENT_MARK + Traverser.getName(i));
				lastSelectedIndex = i;
			}
			else {
				sequences.set(i, Traverser.getName(i));
			}
		}
		
		list = new JList(sequences);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setFont(list.getFont().deriveFont(Font.PLAIN, 14.0f));
		list.setFixedCellHeight(24);
		// Row 0 is selected before the listener is attached, so valueChanged does not run while
		// info is still null.
		list.setSelectedIndex(0);
		list.addListSelectionListener(this);
		
		listScrollPane = new JScrollPane(list);
		modePanel.add(listScrollPane);
		
		modePanel.add(Box.createRigidArea(new Dimension(20, 0)));
		
		JPanel setPanel = new JPanel();
		setPanel.setLayout(new BoxLayout(setPanel, BoxLayout.Y_AXIS));
		setPanel.add(Box.createVerticalGlue());
		label = new JLabel("Current form:");
		setPanel.add(label);
		setPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		curForm = new JLabel(Traverser.getName(Traverser.DEFAULT_SEQUENCE));
		setPanel.add(curForm);
		setPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		setButton = new JButton("change");
		setButton.addActionListener(this);
		setButton.setActionCommand("change");
		setPanel.add(setButton);
		setPanel.add(Box.createVerticalGlue());
		modePanel.add(setPanel);

		modePanel.add(Box.createHorizontalGlue());
		
		add(Box.createRigidArea(new Dimension(0, 5)));
		
		add(Box.createVerticalGlue());
		
		try {
			// A missing page makes getResource return null, and setPage then throws. The
			// fallbacks run in order: the not-found page, then an empty plain-text pane.
			// Made read-only before a page loads: setEditable rebuilds the views, which would race
			// the page loading in the background.
			info = new JEditorPane();
			info.setEditable(false);
			info.setPage(getClass().getResource("/html/" + Traverser.getDescription(lastSelectedIndex)));
		}
		catch (Exception e) {
			try {
				info.setPage(getClass().getResource("/html/ANotFound.html"));
			}
			catch (Exception ex) {
				// Reached only when the not-found page fails too; the new pane replaces info
				// before it is placed in the scroll pane.
				info = new JEditorPane("text/plain", "");
			}
		}
		// Needed again because the fallback pane built in the catch block is editable by default.
		info.setEditable(false);
		editorScrollPane = new JScrollPane(info);
		editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, modePanel, editorScrollPane);
		add(splitPane);
		
		setBorder(BorderFactory.createLoweredBevelBorder());
	}
	
	/**
	 * Puts the divider at a quarter of the frame height (a 600-pixel frame gives 150) and pins the
	 * list to half this panel's width; MetaMix calls it after pack.
	 */
	public void setDivider() {
		int totalHeight = parent.getHeight();
		splitPane.setDividerLocation((int)(totalHeight*0.25));
		listScrollPane.setMinimumSize(new Dimension(getWidth()/2, modePanel.getMinimumSize().height));
		listScrollPane.setMaximumSize(new Dimension(getWidth()/2, modePanel.getMaximumSize().height));
	}
	
	public void valueChanged(ListSelectionEvent e) {	
        // Ignores the interim events fired during a mouse drag, so only the settled row loads a
        // page.
        if (e.getValueIsAdjusting()) {
            return;
        }

        JList theList = (JList)e.getSource();
        // An empty selection keeps the page already shown.
        if (!theList.isSelectionEmpty()) {
			try {
				info.setPage(getClass().getResource("/html/" + Traverser.getDescription(list.getSelectedIndex())));
			}
			catch (Exception ex) {
				try {
					info.setPage(getClass().getResource("/html/ANotFound.html"));
				}
				catch (Exception exc) {
					// Clears the text instead of replacing the pane, because info is already
					// inside editorScrollPane.
					info.setText("");
				}
			}
        }		
	}


	public void actionPerformed(ActionEvent e) {
		// Does nothing with no row selected; choosing the already marked row resends the same
		// index.
		if (e.getActionCommand().equals("change") && !list.isSelectionEmpty()) {
			
			// The old mark is cleared first, so if the same row is chosen the next set puts it
			// back.
			sequences.set(lastSelectedIndex, Traverser.getName(lastSelectedIndex));
			
			int index = list.getSelectedIndex();
			lastSelectedIndex = index;
			sequences.set(index, CURRENT_MARK + Traverser.getName(index));
			
			controller.setMode(index);
			// parent.controls is assigned in MetaMix's constructor, so it exists by the time a
			// button event arrives.
			parent.controls.setMode(index);
			
			curForm.setText(Traverser.getName(index));
		}
	}
	
	
}
