/*
 * Builds the Swing panel that shows the source file, form name and start value, a live mix
 * display, volume and mute controls, and the transport buttons, and passes user actions to the
 * PlayController. Stop, play and pause clicks call the controller first and change the start
 * button, the timer and the mix label only when it returns true. While playing, a Swing Timer
 * repaints the Counter every timerDelay milliseconds. buttonSaysPlay records what the start button
 * means next, and play, pause and stop keep it in step with the timer.
 */
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ControlPanel extends JPanel implements ActionListener, ChangeListener, ItemListener {

    /**
     * Milliseconds between repaint ticks; the default of 50 gives about 20 repaints a second.
     */
    private int timerDelay = 50;
    PlayController controller;
    MetaMix parent;
    JButton startJButton;
    JButton stopJButton;
    JButton skipJButton;
    JButton backJButton;
    JButton aboutJButton;
    JButton helpJButton;
    JCheckBox muteBox;
    JSlider volSlider;
    JLabel chunkLabel;
    JLabel status;
    JLabel modeLabel;
    JLabel nLabel;
    JLabel fileLabel;
    JLabel mixLabel;
    Timer timer;
    Counter counter;
    /**
     * True while the start button shows play, so its next click calls controller.play(); false
     * means the next click pauses.
     */
    boolean buttonSaysPlay=true;

    ControlPanel(PlayController controller, MetaMix parent) {

	this.controller = controller;
	this.parent = parent;
	
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
	add(Box.createVerticalGlue());
	add(Box.createRigidArea(new Dimension(0,10)));
	
	// "Source: " <filename>
	JPanel sourcePanel = new JPanel();
	sourcePanel.setLayout(new BoxLayout(sourcePanel, BoxLayout.X_AXIS));
	sourcePanel.add(Box.createRigidArea(new Dimension(20,0)));
	JLabel label = new JLabel("Source: ", JLabel.LEFT);
	sourcePanel.add(label);
	fileLabel = new JLabel("(none)", JLabel.LEFT);
	sourcePanel.add(fileLabel);
	sourcePanel.add(Box.createHorizontalGlue());
	add(sourcePanel);

	// "Form: "<ModeName> [f(<start-position>) = <start-value>]
	JPanel formPanel = new JPanel();
	formPanel.setLayout(new BoxLayout(formPanel, BoxLayout.X_AXIS));	
	formPanel.add(Box.createRigidArea(new Dimension(20,0)));
	label = new JLabel("Form: ", JLabel.LEFT);
	formPanel.add(label);
	modeLabel = new JLabel(Traverser.getName(Traverser.DEFAULT_SEQUENCE), JLabel.LEFT);
	formPanel.add(modeLabel);
	nLabel = new JLabel(" [f(0) = 0]", JLabel.LEFT);
	formPanel.add(nLabel);
	formPanel.add(Box.createHorizontalGlue());
	add(formPanel);

	// "Mix: "+<graphical-display-of-ns-being-played>
	JPanel counterPanel = new JPanel();
	counterPanel.setLayout(new BoxLayout(counterPanel, BoxLayout.X_AXIS));
	counterPanel.add(Box.createRigidArea(new Dimension(20,0)));
	mixLabel = new JLabel("Mix: (stopped)", JLabel.LEFT);
	counterPanel.add(mixLabel);
	counterPanel.add(Box.createRigidArea(new Dimension(5,0)));
	counter = new Counter(controller, parent);
	counter.repaint();
        counterPanel.add(counter);
	counterPanel.add(Box.createRigidArea(new Dimension(20,0)));
	counterPanel.add(Box.createHorizontalGlue());
	add(counterPanel);

	add(Box.createRigidArea(new Dimension(0,15)));

	// [ VOLUME [__slider__] ] [_ MUTE _]
	JPanel volPanel = new JPanel();
	volPanel.setLayout(new BoxLayout(volPanel, BoxLayout.X_AXIS));
	volPanel.add(Box.createHorizontalGlue());
	label = new JLabel("volume", JLabel.RIGHT);
	volPanel.add(label);
	// The slider runs from 0 to 150 and starts at DEFAULT_VOLUME times 100, e.g. a default of 0.8
	// starts it at 80.
	volSlider = new JSlider(0, 150, (int)(MetaMix.DEFAULT_VOLUME*100));
	volSlider.setPaintTicks(false);
	volSlider.setPaintLabels(false);
	volSlider.setSnapToTicks(false);
	volSlider.addChangeListener(this);
	volPanel.add(volSlider);
	volPanel.add(Box.createRigidArea(new Dimension(20,0)));
	muteBox = new JCheckBox("mute", false);
	muteBox.addItemListener(this);
	volPanel.add(muteBox);
	volPanel.add(Box.createHorizontalGlue());
	add(volPanel);

	add(Box.createRigidArea(new Dimension(0,10)));

	// back/(start/pause)/stop/skip/about/help
	JPanel playPanel = new JPanel();
	playPanel.setLayout(new BoxLayout(playPanel, BoxLayout.X_AXIS));
	playPanel.add(Box.createHorizontalGlue());
	// Each transport button tries its image from the classpath and falls back to a text label if
	// building the icon throws.
	try {
	    backJButton = new JButton(new ImageIcon(getClass().getResource("/html/rew.gif")));
	} catch (Exception e) {
	    backJButton = new JButton("<--");
	}
	// The icon buttons carry no text, so these action commands are what actionPerformed uses to
	// tell them apart.
	backJButton.setActionCommand("back");
	backJButton.setMnemonic('B');
	backJButton.setMargin(new Insets(5,5,5,5));
	backJButton.addActionListener(this);
	playPanel.add(backJButton);
	playPanel.add(Box.createRigidArea(new Dimension(10,0)));
	try {
	    startJButton = new JButton(new ImageIcon(getClass().getResource("/html/play.gif")));
	} catch (Exception e) {
	    startJButton = new JButton("play");
	}
	startJButton.setActionCommand("start");
	startJButton.setMargin(new Insets(5,5,5,5));
	startJButton.setMnemonic('P');
	startJButton.addActionListener(this);
	playPanel.add(startJButton);
	playPanel.add(Box.createRigidArea(new Dimension(10,0)));
	try {
	    stopJButton = new JButton(new ImageIcon(getClass().getResource("/html/stop.gif")));
	} catch (Exception e) {
	    stopJButton = new JButton("stop");
	}
	stopJButton.setActionCommand("stop");
	stopJButton.setMnemonic('S');
	stopJButton.setMargin(new Insets(5,5,5,5));
	stopJButton.addActionListener(this);
	playPanel.add(stopJButton);
	playPanel.add(Box.createRigidArea(new Dimension(10,0)));
	try {
	    skipJButton = new JButton(new ImageIcon(getClass().getResource("/html/ff.gif")));
	} catch (Exception e) {
	    skipJButton = new JButton("-->");
	}
	skipJButton.setActionCommand("skip");
	skipJButton.setMnemonic('F');
	skipJButton.setMargin(new Insets(5,5,5,5));
	skipJButton.addActionListener(this);
	playPanel.add(skipJButton);
	playPanel.add(Box.createRigidArea(new Dimension(10,0)));
	// About and help use plain text, so they need no icon fallback.
	aboutJButton = new JButton("about");
	aboutJButton.setActionCommand("about");
	aboutJButton.addActionListener(this);
	playPanel.add(aboutJButton);
	playPanel.add(Box.createRigidArea(new Dimension(10,0)));
	helpJButton = new JButton("help");
	helpJButton.setActionCommand("help");
	helpJButton.addActionListener(this);
	playPanel.add(helpJButton);
	playPanel.add(Box.createHorizontalGlue());
	add(playPanel);
	add(Box.createRigidArea(new Dimension(0,10)));

	// for animation
	timer = new Timer(timerDelay, this);
	// A zero initial delay repaints as soon as play starts, and coalescing merges queued ticks
	// into one when painting falls behind.
	timer.setInitialDelay(0);
	timer.setCoalesce(true);

	add(Box.createVerticalGlue());

    }

    public void setStartButton(String newText)
    {
	startJButton.setText(newText);
    }

    /**
     * Passes the player on to the counter, which queues its current chunk and repaints.
     */
    public void setChunkInfo(SlavedPlayer x) {
	counter.setChunkInfo(x);
    }

    public void setFile(String newFile) {
        this.fileLabel.setText(newFile);
    }

    public void setMode(int modeNum) {
        this.modeLabel.setText(Traverser.getName(modeNum));
    }

    public void setMixLabel(boolean playing) {
	if (playing) this.mixLabel.setText("Mix:");
	else this.mixLabel.setText("Mix: (stopped)");
    }

    /**
     * Returns mixLabel's laid-out height, which is 0 until the panel has been laid out.
     */
    public int getLabelHeight() {
	return mixLabel.getHeight();
    }

    /**
     * The field and the running timer are updated together, so a later start uses the same delay.
     */
    public void setTimerDelay(int delay_ms) {
	this.timerDelay = delay_ms;
	timer.setDelay(delay_ms);
    }

    /**
     * Unlike pause, this also marks the mix stopped and empties the counter's queue, so old chunk
     * labels do not come back on the next play.
     */
    public void stop() {
	try {
	    startJButton.setIcon(new ImageIcon(getClass().getResource("/html/play.gif")));
	} catch (Exception e) {
	    startJButton.setText("play");
	}
	buttonSaysPlay = true;
	timer.stop();
	setMixLabel(false);
	counter.stop();
    }

    public void play() {
	try {
	    startJButton.setIcon(new ImageIcon(getClass().getResource("/html/pause.gif")));
	} catch (Exception e) {
	    startJButton.setText("pause");
	}
	buttonSaysPlay = false;
	timer.start();
	setMixLabel(true);
    }

    /**
     * Keeps the mix label and the queued chunks, so the display picks up where it was when play
     * resumes.
     */
    public void pause() {
	try {
	    startJButton.setIcon(new ImageIcon(getClass().getResource("/html/play.gif")));
	} catch (Exception e) {
	    startJButton.setText("play");
	}
	buttonSaysPlay = true;
	timer.stop();
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == timer) {
	    if (counter!=null) counter.repaint();
	} else if (e.getActionCommand() .equals("stop")) {
	    if (controller.stop()) stop();
	} else if (e.getActionCommand() .equals("start")) {
	    // buttonSaysPlay decides whether this click plays or pauses; it changes only in play(),
	    // pause() and stop().
	    if (buttonSaysPlay) {
		if (controller.play()) play();
	    } else {
		if(controller.pause()) pause();
	    }
	} else if (e.getActionCommand() .equals("skip")) {
	    // Skip and back leave the buttons, timer and labels as they are.
	    controller.skip();
	} else if (e.getActionCommand() .equals("back")) {
	    controller.back();
	} else if (e.getActionCommand() .equals("about")) {
	    // Each click makes a new AboutBox, which shows itself from its own constructor.
	    new AboutBox();
	} else if (e.getActionCommand() .equals("help")) {
	    parent.helpBox.showBox();
	}
    }

 public void stateChanged(ChangeEvent event) {
        JSlider s = (JSlider)event.getSource();
        if (s == volSlider) {
	    int volume = s.getValue();
	    // Sends the raw slider value from 0 to 150, not a fraction; the middle of the track sends
	    // 75.
	    controller.setVolume(volume);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getItemSelectable();
        if (source == muteBox) {
            // Unchecking the box sends 1 and checking it sends 0, so the argument is the inverse
            // of the box state.
            if (e.getStateChange() == ItemEvent.DESELECTED) controller.setMute(1);
            else controller.setMute(0);
        }
    }

}
