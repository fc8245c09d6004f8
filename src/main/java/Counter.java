/*
 * Draws, in a strip of the control panel, one label per recently started chunk with its chunk
 * number and elapsed time, moving each label right as its player advances. setChunkInfo queues a
 * ChunkPlayer for each chunk start and drops the oldest once the queue reaches the controller's
 * player count, and stop empties it. Each label's colour goes from the background toward black as
 * the player's actual volume rises, and keeps the red channel when the player runs in reverse.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.util.Vector;

import javax.swing.JPanel;

public class Counter extends JPanel {

    PlayController controller;
    MetaMix parent;
    Vector chunkQ;
    Font font = null;
    FontRenderContext frc = null;
    Color bgcolor;
   
    Counter(PlayController controller, MetaMix parent) {

	super();
	this.controller = controller;
	this.parent = parent;
	bgcolor = parent.getBackground();
	chunkQ = new Vector(MetaMix.MAX_NUMLAYERS);

    }

    public void stop() {
	chunkQ.removeAllElements();
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    /**
     * Height is one text line plus the font's largest descent; width follows parent.controls, so
     * that field must be set before layout asks for this size.
     */
    public Dimension getPreferredSize() {
	Graphics g = getGraphics();
	FontMetrics fm = g.getFontMetrics();
	g.dispose();
	return new Dimension(parent.controls.getWidth(),
			     fm.getHeight() + fm.getMaxDescent());
    }

    public void setChunkInfo(SlavedPlayer player) {
	// Trimming before adding keeps the queue at most getNumPlayers() long, and the loop removes
	// several entries if the player count has dropped.
	while(this.chunkQ.size() >= controller.getNumPlayers())
	    this.chunkQ.removeElementAt(0);
	chunkQ.addElement(new ChunkPlayer(player, player.getCurChunk()));
	this.repaint();
    }

    public void paintComponent(Graphics g) {
        
	// While the controller reports a trigger lock, nothing is painted, not even the background.
	if(controller.triggerLocked()) return;
	Graphics2D g2 = (Graphics2D)g;
	super.paintComponent(g);
	
	if (!isShowing()) return;
	
	for (int i=0; i<chunkQ.size(); i++) {
	    
	    ChunkPlayer cp = (ChunkPlayer)chunkQ.elementAt(i);
	    SlavedPlayer player = cp.player;

	    try {

 		if (player.playing() && player.getTime()!=0) {

		    // Elapsed seconds are the time divided by the player's scale; e.g. 125 seconds in
		    // chunk 3 shows as 3 (2:05).
		    int seconds = player.getTime()/player.getScale();
		    int minutes = seconds / 60;
		    seconds = seconds % 60;
		
		    String value;

		    if (seconds < 10) value = cp.chunk + minutes + ":0" + seconds + ")";
		    else value = cp.chunk + minutes + ":" + seconds + ")";
		    Color c;
		    
		    if (!player.getReverse()) {
			c = new Color((int)(this.bgcolor.getRed() * (1-player.getActualVolume())),
				      (int)(this.bgcolor.getGreen() * (1-player.getActualVolume())),
				      (int)(this.bgcolor.getBlue()  * (1-player.getActualVolume())));
		    } else {
			c = new Color(this.bgcolor.getRed(),
				      (int)(this.bgcolor.getGreen() * (1-player.getActualVolume())),
				      (int)(this.bgcolor.getBlue()  * (1-player.getActualVolume())));
		    }
		
		    g2.setColor(c);
		
		    // The width is split into getNumPlayers()+2 slots, with the newest chunk at slot 0 and
		    // each older one a slot further right plus its fraction done; e.g. width 500 with 3
		    // players gives 100-pixel slots.
		    int chunksize = this.getWidth()/(this.controller.getNumPlayers() + 2);
		    int startpos = (int)((chunksize * (chunkQ.size()-1-i 
						       + player.getPercDone())));
		    g2.drawString(value, startpos, parent.controls.getLabelHeight());
		
		}
	    } catch (Exception e) {}

	}

    }

    private class ChunkPlayer {

	public SlavedPlayer player;
	public String chunk;

	ChunkPlayer(SlavedPlayer player, int chunk) {
	    this.player = player;
	    // The text is built once here, so each paint only adds the time and the closing
	    // parenthesis.
	    this.chunk = Integer.toString(chunk) + " (";
	}

    }

}
