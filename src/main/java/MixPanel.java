/*
 * Builds the Mix tab: a slider for how often a new chunk is triggered, a slider for the number of
 * simultaneous layers, two checkboxes for the conditions that reverse playback, and one for a
 * slower counter animation. The sliders and reverse boxes forward their values to the shared
 * PlayController, while the counter box changes the timer delay of the parent's control panel. The
 * chunk label follows the slider as it moves, but the controller is updated only once a slider is
 * released. The constructor does not push the initial slider or checkbox values to the controller.
 */
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MixPanel extends JPanel implements ItemListener, ChangeListener {
    PlayController controller;
    MetaMix parent;
    JSlider chunkSlider;
    JSlider layerSlider;
    JCheckBox reverseBox1;
	JCheckBox reverseBox2;
	JCheckBox counterBox;
    JLabel chunkSizeLabel;
    
    MixPanel(PlayController playController, MetaMix metaMix) {
        controller = playController;
        parent = metaMix;
        JLabel label;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(Box.createVerticalGlue());
	
        JPanel chunkPanel = new JPanel();
        chunkPanel.setLayout(new BoxLayout(chunkPanel, BoxLayout.X_AXIS));
		chunkPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        label = new JLabel("Trigger new chunk every:",
                               JLabel.LEFT);
        chunkPanel.add(label);
		chunkPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        // slider value is in twentieths of a second
        chunkSlider = new JSlider(10, 200, MetaMix.MAX_CHUNK_SIZE*8);
        chunkSlider.setPaintTicks(false);
        chunkSlider.setPaintLabels(false);
        chunkSlider.setSnapToTicks(false);
		chunkSlider.addChangeListener(this);
		chunkPanel.add(chunkSlider);
        // 80 / 20.0 prints as "4.0", and substring(0,3) keeps three characters, giving "4.0 s"; a
        // shorter string would make substring throw.
        chunkSizeLabel = new JLabel(String.valueOf(MetaMix.MAX_CHUNK_SIZE*8/20.0f).substring(0,3)+" s", JLabel.LEFT);
        chunkPanel.add(chunkSizeLabel);
		chunkPanel.add(Box.createHorizontalGlue());
        add(chunkPanel);
        
        add(Box.createRigidArea(new Dimension(0,30)));

        JPanel layerPanel = new JPanel();
        layerPanel.setLayout(new BoxLayout(layerPanel, BoxLayout.X_AXIS));
		layerPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        label = new JLabel("Simultaneous layers:", JLabel.LEFT);
        layerPanel.add(label);
		layerPanel.add(Box.createRigidArea(new Dimension(20, 0)));
        // From 1 to MAX_NUMLAYERS, starting at 2; snapping keeps the value on the whole-number
        // ticks.
        layerSlider = new JSlider(1, MetaMix.MAX_NUMLAYERS, 2);
        layerSlider.setMajorTickSpacing(1);
        layerSlider.setPaintTicks(true);
        layerSlider.setPaintLabels(true);
        layerSlider.setSnapToTicks(true);
		layerSlider.addChangeListener(this);
		layerPanel.add(layerSlider);
		layerPanel.add(Box.createHorizontalGlue());
		add(layerPanel);

        add(Box.createRigidArea(new Dimension(0,30)));

        JPanel revlabel = new JPanel();
        revlabel.setLayout(new BoxLayout(revlabel, BoxLayout.X_AXIS));
		revlabel.add(Box.createRigidArea(new Dimension(20, 0)));
        label = new JLabel("Play in reverse when:", JLabel.LEFT);
        revlabel.add(label);
		revlabel.add(Box.createHorizontalGlue());
		
		add(revlabel);
		
		add(Box.createRigidArea(new Dimension(0,10)));

        JPanel revbox1 = new JPanel();
        revbox1.setLayout(new BoxLayout(revbox1, BoxLayout.X_AXIS));
		revbox1.add(Box.createRigidArea(new Dimension(75,0)));
        // Both reverse boxes start unchecked, and a change sends only that box's new state to the
        // controller.
        reverseBox1 = new JCheckBox("integer is negative", false);
        reverseBox1.addItemListener(this);
        revbox1.add(reverseBox1);
		revbox1.add(Box.createHorizontalGlue());
		add(revbox1);
		
        JPanel revbox2 = new JPanel();
        revbox2.setLayout(new BoxLayout(revbox2, BoxLayout.X_AXIS));
		revbox2.add(Box.createRigidArea(new Dimension(75,0)));
        reverseBox2 = new JCheckBox("next integer is smaller", false);
        reverseBox2.addItemListener(this);
        revbox2.add(reverseBox2);
		revbox2.add(Box.createHorizontalGlue());
		add(revbox2);

		add(Box.createRigidArea(new Dimension(0,30)));
		
        JPanel counter = new JPanel();
        counter.setLayout(new BoxLayout(counter, BoxLayout.X_AXIS));
		counter.add(Box.createRigidArea(new Dimension(20,0)));
        counterBox = new JCheckBox("Slower counter animation (conserves CPU)", false);
        counterBox.addItemListener(this);
        counter.add(counterBox);
		counter.add(Box.createHorizontalGlue());
		add(counter);

		add(Box.createVerticalGlue());

        setBorder(BorderFactory.createLoweredBevelBorder());
    }
    
    public void itemStateChanged(ItemEvent e) {
        // The source is compared by identity against the three boxes; any other source is ignored.
        Object source = e.getItemSelectable();
		
        if (source == reverseBox1) {
            if (e.getStateChange() == ItemEvent.DESELECTED)
                controller.setReverseNeg(false);
            else
                controller.setReverseNeg(true);
        }
		else if (source == reverseBox2) {
            if (e.getStateChange() == ItemEvent.DESELECTED)
                controller.setReverseDec(false);
            else
                controller.setReverseDec(true);
        }
		else if (source == counterBox) {
            if (e.getStateChange() == ItemEvent.DESELECTED)
                parent.controls.setTimerDelay(50);
            else
                parent.controls.setTimerDelay(1000);
		}
    }
    
    public void stateChanged(ChangeEvent event) {
		JSlider s = (JSlider) event.getSource();
		// The layer count is sent only when the drag ends, so the controller does not get each
		// interim value.
		if ((s == layerSlider) && !s.getValueIsAdjusting()) {
			int w = s.getValue();
			controller.setNumPlayers(w);
		}
		else if (s == chunkSlider) {
			int w = s.getValue();
			// twentieths to tenths, truncated: 35 gives "1.7 s" and 200 gives "10.0 s"
			chunkSizeLabel.setText(String.valueOf(w/2/10.0f)+" s");
			if (!s.getValueIsAdjusting())
				controller.setChunkSize(w/20.0f, controller.getOffset());
		}
    }
}
