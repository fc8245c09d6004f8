import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


/***********************************************
 ** This class represents the Source Panel     *
 ** of the MetaMix Player.                     *
 ***********************************************/

//Class representing the panel containing our basic source controls
public class SourcePanel extends JPanel implements ActionListener,
        ChangeListener, ItemListener
{
    PlayController controller;
    private MetaMix parent;
    private JButton importButton, openButton;
    private JSlider startSlider;
    private JRadioButton goodSound;
    private JRadioButton greatSound;
    private JLabel startTime, fileLabel;
    private JCheckBox importDialog;

    //Constructor method
    SourcePanel(PlayController pc, MetaMix p)
    {
        controller = pc;
        parent = p;

        /*******************************
        ** Set up the Source Panel
        */

        //Set our overall panel's layout
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        //Create the base components of the panel
        JPanel basicPanel = new JPanel(); //contains the most basic controls
        basicPanel.setLayout(new BoxLayout(basicPanel, BoxLayout.Y_AXIS));
        basicPanel.add(Box.createVerticalGlue());

        //Populate basicPanel...
        //(1) Add the file button
        JPanel filePanel = new JPanel();
        filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
        filePanel.add(Box.createRigidArea(new Dimension(20, 0)));

        JLabel label = new JLabel("Pick audio file (MP3, WAV, AIFF, ...):", SwingConstants.LEFT);
        filePanel.add(label);
        filePanel.add(Box.createRigidArea(new Dimension(20, 0)));

        //(the two buttons are stacked, so the row fits the window)
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        importButton = new JButton("Pick source...");
        importButton.setActionCommand("import");
        importButton.addActionListener(this);
        buttonPanel.add(importButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));

        openButton = new JButton("Open in place...");
        openButton.setActionCommand("openinplace");
        openButton.addActionListener(this);
        buttonPanel.add(openButton);
        filePanel.add(buttonPanel);
        filePanel.add(Box.createRigidArea(new Dimension(10, 0)));
        filePanel.add(Box.createHorizontalGlue());

        basicPanel.add(filePanel);
        basicPanel.add(Box.createRigidArea(new Dimension(0, 5)));

        //(2) Add file name text
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.X_AXIS));
        infoPanel.add(Box.createRigidArea(new Dimension(20, 0)));

        label = new JLabel("Current File: ", SwingConstants.LEFT);
        infoPanel.add(label);
        fileLabel = new JLabel("(None)", SwingConstants.LEFT);
        infoPanel.add(fileLabel);
        infoPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        infoPanel.add(Box.createHorizontalGlue());

        basicPanel.add(infoPanel);
        basicPanel.add(Box.createRigidArea(new Dimension(0, 70)));

        //(3) Add the start time slider
        JPanel startPanel = new JPanel();
        startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.X_AXIS));
        startPanel.add(Box.createRigidArea(new Dimension(20, 0)));

        //"Start from:"
        label = new JLabel("Start from:", SwingConstants.LEFT);
        startPanel.add(label);
        startPanel.add(Box.createRigidArea(new Dimension(20, 0)));

        //"beginning"
        label = new JLabel("beginning", SwingConstants.RIGHT);
        startPanel.add(label);

        //startSlider
        startSlider = new JSlider(0, 95, 0);
        // The slider value is a percentage of the duration. The range stops at 95, so the start
        // can never lie past 95% of the track.
        startSlider.setPaintTicks(false);
        startSlider.setPaintLabels(true);
        startSlider.setSnapToTicks(false);
        startSlider.addChangeListener(this);
        startPanel.add(startSlider);

        //"end"
        label = new JLabel("end", SwingConstants.LEFT);
        startPanel.add(label);

        //Current start time
        startPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        startTime = new JLabel("0:00", SwingConstants.RIGHT);
        startPanel.add(startTime);
        startPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        startPanel.add(Box.createHorizontalGlue());

        basicPanel.add(startPanel);
        basicPanel.add(Box.createVerticalGlue());

        //Create the components of the advanced panel
        JPanel advancedPanel = new JPanel ();
        advancedPanel.setLayout(new BoxLayout(advancedPanel, BoxLayout.X_AXIS));
        advancedPanel.add(Box.createRigidArea(new Dimension(20, 0)));

        importDialog = new JCheckBox("show import audio settings dialog (advanced users only)", false);
        importDialog.addItemListener(this);
        advancedPanel.add(importDialog);

        advancedPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        advancedPanel.add(Box.createHorizontalGlue());

        //Borderize panels
        advancedPanel.setBorder(BorderFactory.createCompoundBorder(
                                    BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(30, 0, 30, 0)));
        basicPanel.setBorder(BorderFactory.createCompoundBorder(
                                 BorderFactory.createLoweredBevelBorder(),
                                 BorderFactory.createEmptyBorder(20, 0, 0, 0)));

        //Add all main panels
        this.add(basicPanel);
        this.add(advancedPanel);
    }

    //Updates the displayed start time to contain the parameter, its length in seconds
    public void updateStartTime(int seconds)
    {
        // Example: 125 gives "2:" then a padding "0" then "5", i.e. "2:05". Minutes are not
        // capped, so 3725 gives "62:05".
        String text = seconds / 60 + ":";

        if (seconds % 60 < 10)
            text += "0";

        text += seconds % 60;

        startTime.setText(text);
    }

    //Sets the string displayed next to "Current File," also in the controller panel
    public void setFileName(String s)
    {
        fileLabel.setText(s);
        // The file name also goes to the parent's controls panel, which must already exist.
        parent.controls.setFile(s);
    }

    //Called when a file is to be imported or opened in place
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("import"))
        {
            // Import runs on a new thread, so the event thread returns at once. The start time
            // label is updated from that thread, and only when open() succeeds.
            Thread t = new Thread() {
                    public void run() {
                        if (controller.open(true))
                        {
                            //Update the play time
                            updateStartTime((int)(controller.getDuration() * controller.getOffset()));
                        }
                    }
                };
            t.start();
        }
        else if (e.getActionCommand().equals("openinplace")) {
            // This path runs on the event thread and refreshes the label whatever open() returns.
            controller.open(false);
            updateStartTime((int)(controller.getDuration() * controller.getOffset()));
        }
    }

    //(Called by startSlider) Called when the slider value is adjusted.
    public void stateChanged(ChangeEvent event) {
        // The label follows every change, including mid-drag. Example: a duration of 200 at value
        // 30 shows 60 seconds, "1:00".
        JSlider s = (JSlider) event.getSource();

        if (s == startSlider) //Start time
        {
            int w = s.getValue();

            //Update the play time
            updateStartTime((int)(controller.getDuration() * (w / 100.0F)));
        }

        if ((s == startSlider) && (!s.getValueIsAdjusting())) //Start time
        {
            // The controller is told only once dragging stops, and it receives the whole
            // percentage, not the w / 100 fraction used for the label.
            int w = s.getValue();

            //Tell the controller what the new offset is
            controller.setOffset(w);
        }
    }

    //(Called by importDialog) Called when the import audio settings dialog is enabled or disabled
    public void itemStateChanged(ItemEvent e)
    {
        Object source = e.getItemSelectable();

        if (source == importDialog)
        {
            // The checkbox state maps straight onto the controller's import dialog flag.
            if (e.getStateChange() == ItemEvent.DESELECTED)
                controller.setImportDialog(false);
            else
                controller.setImportDialog(true);
        }
    }
}
