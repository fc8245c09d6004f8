import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.time.TaskAllMovies;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.io.QTIOException;
import quicktime.std.StdQTException;
import quicktime.std.clocks.TimeBase;
import quicktime.std.movies.Movie;


/***********************************************
 ** This class represents a single QuickTime   *
 ** player, playing back chunks of a track.    *
 ***********************************************/
public class SlavedPlayer implements ActionListener
{
    //***Variables***
    Movie m;
    private Timer timer; //Java timer to get updates on playback status
    private QTTimer qtTimer; //QuickTime timer to detect next chunk boundaries
    /**
     * Every chunk start is chunkNumber * chunkSize + offset, so this value shifts the whole chunk
     * grid.
     */
    private int offset = 0; //Offset (in samples) from beginning of sound clip
    private int chunkSize = 1; //Size of one chunk (in samples)
    private int startTime = 0; //Time (in samples) of beginning of chunk
    private int curChunk = 0; //current chunk that's playing
    private int originalChunk = 0; //chunk last mapped to this player by jumpToChunk() or preroll()
    private float volume = MetaMix.DEFAULT_VOLUME; //overall volume level
    private float theVolume = 0; //current actual sound volume for this sample
    private boolean reverse = false; //true if the player should play this track backwards
    private boolean paused = false; //indicates if the song is currently paused or not
    private boolean updated = false; //used to limit the amount of time volume changes take
    PlayController parent; //Parent controller for this player


    //Constructor - note that open() must be called before this player is operational
    public SlavedPlayer(PlayController p)
    {
        parent = p;
    }

    //Open the file f as the source for this player
    public void open(QTFile qtf) throws QTIOException, QTException
    {
        //Get an openmoviefile from the QTFile and do the real work
        OpenMovieFile movieFile = OpenMovieFile.asRead(qtf);
        open(movieFile);
    }

    //Open the file specified by movieFile with the source for this player
    public void open(OpenMovieFile movieFile) throws QTIOException, QTException
    {
        //Get a movie from the movie file
        m = Movie.fromFile(movieFile);

        //Prepare the Java timer
        timer = new Timer(25, this);
        // With no initial delay the first volume update runs as soon as the timer starts.
        // Coalescing folds a backlog of ticks from a busy event thread into one timeChanged call
        // instead of a burst.
        timer.setInitialDelay(0);
        timer.setCoalesce(true);

        //Clear out/init some variables
        qtTimer = new QTTimer(this); //create/init a QuickTime timer
        // The movie stays silent until timeChanged applies the volume envelope.
        m.setVolume(0); //mute the track
        theVolume = 0; //theVolume modelled the movie's volume
    }

    //Open the file f as the source for this player, specifying the desired number of chunks
    public void open(QTFile qtf, int numChunks) throws QTIOException, QTException
    {
        //Open the QTFile, and do the real work
        open(qtf);

        //Compute the size of a chunk and update our variable
        // (a piece too short for one whole chunk has 0 chunks, and keeps the size it had)
        if (numChunks != 0)
            chunkSize = (m.getDuration() - offset) / numChunks;
    }

    //Start playing from the current position
    public void play() throws StdQTException, QTException
    {
        //If no track, do nothing
        if (m == null)
            return;

        //Set up reverse playback if we're in that mode
        int rate = 1; //forward
        if (reverse)
            rate = -1;

        //Start playing
        paused = false;
        timeChanged(m.getTime()); //this loads up our sound for this time frame
        if (timer != null)
            timer.start(); //Start the java timer
        // The rate is set last, after timeChanged has applied the volume for the current position,
        // so sound never starts at the previous level.
        m.setRate(rate); //Set up movie to play

        // This registration pairs with removeMovie() in stop() and pause(), which run under the
        // same check.
        if (QTSession.isCurrentOS(2))
            TaskAllMovies.addMovieAndStart();
    }

    //Stop playing and mute
    public void stop() throws StdQTException, QTException
    {
		//If no track, or if the stream is already stopped and not paused, do nothing
		if (m == null || (!playing() && !paused))
            return;

        // play() and stop() clear paused, while pause() sets it. paused() therefore tells a player
        // halted in place from a stopped or running one.
        paused = false;
        timer.stop(); //Stop the java timer
        m.setRate(0.0f); //pause the movie
        // Only stop() and reinit() reset theVolume. pause() mutes the movie but keeps theVolume.
        theVolume = 0; //state that theVolume is silent now
        m.setVolume(0); //mute the sound

        if (QTSession.isCurrentOS(2))
            TaskAllMovies.removeMovie();
    }

    //Stop playing, but maintain current location
    public void pause() throws StdQTException, QTException
    {
		//If no track, or if the stream is already paused, do nothing
		if (m == null || !playing())
            return;

        paused = true;
        timer.stop(); //Stop the java timer

        m.setRate(0.0f); //pause the movie
        m.setVolume(0); //mute the sound

        if (QTSession.isCurrentOS(2))
            TaskAllMovies.removeMovie();
    }

    //load chunk (in samples) and start playing
    public void jumpToChunk(int chunkNumber, boolean r) throws StdQTException, QTException
    {
        //Make startTime reflect this chunk time
        curChunk = chunkNumber;
        // jumpToChunk() and preroll() are the only places originalChunk changes. update() moves
        // curChunk alone.
        originalChunk = curChunk;
        reverse = r;

        //If no movie is loaded, skip this step
        if (m != null)
        {
            // pause() returns early when nothing is playing, but play() below still runs, so a
            // jump always starts playback.
            pause();

            //Update startTime
            startTime = (chunkNumber * chunkSize) + offset;

            //Update movie time and volume
            m.setTimeValue(startTime);
            play(); //re-starts playback
        }
    }

    //load chunk (in samples); does not start playback
    // checkvolume is true if the volume should move gradually towards its new target
    public void update(int chunkNumber, boolean checkvolume) throws StdQTException, QTException
    {
        // The Java timer is held while curChunk, startTime and the trigger change. It is started
        // again at the end even if it was not running before.
        if (timer != null)
            timer.stop(); //Stop the java timer

        //Make startTime reflect this chunk time
        curChunk = chunkNumber;
        // When true, timeChanged moves the volume 0.01 per tick toward the new target instead of
        // jumping to it.
        updated = checkvolume;

        //Update startTime
        startTime = (chunkNumber * chunkSize) + offset;

        //Cache the new chunk into RAM
        if (QTSession.isCurrentOS(2))
            cacheIntoRam(startTime, chunkSize, reverse, false);

        //Update the timer
        if (qtTimer.isSet() || checkvolume) {
            // The trigger is re-armed only when qtTimer reports it is set or a gradual volume
            // change was requested.
            updateTimer();
        }

        //Start the play timer back up
        if (timer != null)
            timer.start();
    }

    //load chunk (in samples); leaves movie paused waiting for a start command
    public void preroll(int chunkNumber, boolean r) throws StdQTException, QTException
    {
        // The timer is not restarted here, so a prerolled player stays silent until play() is
        // called.
        if (timer != null)
            timer.stop(); //Stop the java timer

        //Make startTime reflect this chunk time
        curChunk = chunkNumber;
        originalChunk = curChunk;
        reverse = r;

        int rate = 1; //forward
        if (reverse)
            rate = -1;

        //If no movie is loaded, skip this step
        if (m != null)
        {
            // stop() clears paused and theVolume, so a prerolled player counts as stopped, not
            // paused.
            stop();

            //Update startTime
            startTime = (chunkNumber * chunkSize) + offset;

            //Cache new chunk of music into RAM
            if (QTSession.isCurrentOS(2))
	            cacheIntoRam(startTime, chunkSize, reverse, true);

            //Update movie time
            m.setTimeValue(startTime);

            // The preroll rate matches the one play() will use, so the movie is readied in the
            // direction it will run.
            m.prePreroll(startTime, rate);
            m.preroll(startTime, rate);

            //Update the timer's state
            updateTimer();
        }
    }

    /**
     *  Loads part of the song into RAM on a background thread.
     *
     * @param startTime   the playhead position to load around
     * @param chunkSize   the size of one chunk
     * @param reverse   true if the song is playing backwards
     * @param purgeFirst   true to flush the whole movie from RAM first
     */
    public void cacheIntoRam(final int startTime, final int chunkSize, final boolean reverse, final boolean purgeFirst){
	// Loading runs on a new thread, so the caller returns at once. Any exception from loading is
	// discarded.
	Thread t = new Thread() {
            public void run() {
		// Example with 4 players, chunkSize 1000 and startTime 10000: forward loads 5000 units
		// from 10000. Reverse loads 5000 units from 5000, up to the playhead, and never from
		// before 0.
		try
                {
		    // Only preroll() passes true here. update() passes false.
		    if (purgeFirst) {
		        //Purge RAM to make sure we have room to play our music
					m.loadIntoRam(0, m.getDuration (), 4);
		    }

		    //Calculate which buffer bits to load. If reverse, load the chunks before the playhead. Otherwise, the chunks after it.
		    if (reverse)
	 		    m.loadIntoRam(Math.max(0, startTime-(chunkSize*(parent.getNumPlayers()+1))),
		                          (chunkSize*(parent.getNumPlayers()+1)), 1);
                    else
		 	    m.loadIntoRam(startTime, (chunkSize*(parent.getNumPlayers()+1)), 1);
		}
                catch (Exception e)
		{
		    //do nothing
		}
	    }
	};
	t.start();
    }

    //Stops the quicktime timer from executing the next time it hits a trigger point
    public void cancelTimer()
    {
        qtTimer.cancel();
    }

    //Resets the quicktime callback timer for the next chunk
    private void updateTimer() throws StdQTException, QTException
    {
        //Set up quicktime's timer to signal at the next time we'll need to load
        // a new chunk
        int newTrigger;
        // Example with chunkSize 1000 and duration 3500, going forward from 3000: 4000 > 3500, so
        // the trigger is 3499. Going back from 1200 with offset 500: 200 < 500, so the trigger is
        // 500. The trigger never passes the track end or falls before offset.
        if (!reverse) //going forward
        {
            if (startTime + getChunkSize() > getDuration())
                newTrigger = getDuration() - 1; //For the last chunk, trigger at the very end
            else
                newTrigger = startTime + getChunkSize(); //otherwise, trigger one chunk ahead
        }
        else //going backwards
        {
            if (startTime - getChunkSize() < offset)
                newTrigger = offset; //For the first chunk, set the trigger for the beginning
            else
                newTrigger = startTime - getChunkSize(); //otherwise, trigger one chunk back
        }
        qtTimer.reset(newTrigger);

    }

    //Returns the current chunk's start time (samples)
    public int getStartTime()
    {
        return startTime;
    }

    //Returns the time (samples) at which the QuickTime timer will
    //  next execute its callback
    public int getTrigger()
    {
		// Returns -1 until open() has created the QuickTime timer.
		if (qtTimer != null)
	        return qtTimer.getValue();
		else
			return -1;
    }

    //Returns the player's current time, in samples
    public int getTime() throws StdQTException
    {
		if (m != null)
	        return m.getTime();
		else
			return -1;
    }

    //Returns the current chunk number
    public int getCurChunk()
    {
        return curChunk;
    }

    //Returns the chunk last mapped to this player
    public int getOriginalChunk()
    {
        return originalChunk;
    }

    //Sets the number of chunks in this player
    // oldoffset and oldChunkSize are used to keep the player at the same position within its chunk
    public void setNumChunks(int c, boolean current, float oldoffset, float oldChunkSize) throws StdQTException, QTException
    {
        // oldChunkSize is in seconds and oldoffset is a fraction of the duration, as setChunkSize
        // and setOffset take them. Example: 2.0 s at scale 44100 gives 88200, and 0.1 of 441000
        // gives 44100.
        int oldCS = (int)(oldChunkSize * getScale());
        int oldO = (int)(oldoffset * getDuration());

        // With those values, a time of 176400 in chunk 1 gives (176400 - 132300) / 88200 = 0.5, so
        // the player lands halfway into the same chunk under the new size.
        if (m != null)
        {
            //player offset into the current chunk (0-1)
            double percentdone = (double)((m.getTime()) - ((oldCS * curChunk) + oldO))  / oldCS;

            //If we're going down to zero chunks, hold our horses
            if (c != 0)
            {
				//If our loop is playing an irrelevant chunk, set it to be the most relevant one
				if (curChunk >= c)
					curChunk = curChunk % c;
			}
			else
				curChunk = 0;

            //set player time to same offset into curChunk
            m.setTimeValue((int)((curChunk * chunkSize) + offset + (chunkSize * percentdone)));

            // update() recomputes startTime and the trigger from the new chunkSize and offset. It
            // keeps the movie time set just above.
            update(curChunk, false);

            int rate = 1; //forward
            if (reverse)
	    	    rate = -1;

            // Prerolls from the current time, not from the chunk start.
            m.prePreroll(m.getTime(), rate);
            m.preroll(m.getTime(), rate);
        }
    }

    //Returns the percentage complete of the *current chunk*
    public float getPercDone() throws StdQTException
    {
        // A zero chunkSize yields 0 rather than a division by zero.
        if ((m == null) || (chunkSize == 0))
            return 0;

        float result = Math.abs((float)(m.getTime() - startTime) / chunkSize);

        // abs() makes reverse playback count up as well. The loop folds 2.3 to 0.3 but leaves
        // exactly 2.0 as 1.0.
        while (result > 1)
            result--;

        return result;
    }

    //Returns this player's chunk size, in samples
    public int getChunkSize()
    {
        return chunkSize;
    }

    //Sets this player's chunk size. s is the desired size, in seconds.
    public void setChunkSize(float s) throws StdQTException
    {
        // Without a movie, chunkSize stays unchanged. Example: 0.5 s at scale 600 gives 300.
        if (m != null)
            chunkSize = (int) (s * getScale());
    }

    //Sets this player's offset into the track; o is a fraction of the duration
    public void setOffset(float o) throws StdQTException, QTException
    {
        // Truncated toward zero. Example: 0.25 of 8000 gives 2000.
        if (m != null)
            offset = (int) (o * getDuration());
    }

    //Adjusts the CURRENT volume
    public void setVolume(float v)
    {
        // Changes only the target. The audible level follows on the next timeChanged.
        volume = v;
    }

    //Returns the volume, which is some figure 0-1 modulated by the sin() function
    public float getActualVolume()
    {
        return theVolume / volume;
    }

    //Returns true if this player is currently playing
    public boolean playing() throws StdQTException, QTException
    {
        // Any nonzero rate counts as playing, including the -1 used for reverse.
        if ((m == null) || (m.getRate() == 0)) //note that a rate < 1 doesn't mean that it's not playing
            return false;
        else
            return true;
    }

    //Returns true if this player is currently paused
    public boolean paused() throws StdQTException, QTException
    {
        return paused;
    }
	
	public TimeBase getTimeBase() throws StdQTException, NullPointerException
	{
		return m.getTimeBase();
	}
	
    //Returns the timing scale for this movie, in samples/second
    public int getScale() throws StdQTException, NullPointerException
    {
		return m.getTimeScale();
	}
	
	//Returns the duration, in samples
	public int getDuration() throws StdQTException, NullPointerException
	{
		if (m != null)
	        return m.getDuration();
		else
			return 0;
	}

    //Returns whether or not this track is playing in reverse
    public boolean getReverse()
    {
        return reverse;
    }

    //Re-starts this player back from zero
    public void reinit() throws StdQTException, QTException
    {
        paused = false;
        if (m != null)
        {
            m.setVolume(0);
            theVolume = 0;
            startTime = 0;
            m.setTimeValue(0);
        }
    }

    //Interpolates the volume curve for the given time. Also lets the
    //QuickTime timer fire when its trigger point has been reached
    public void timeChanged(int thisTime) throws QTException
    {
        // Target volume is sin(pi * elapsed / (chunkSize * players)). With chunkSize 1000 and 4
        // players it is silent at 0, peaks at 2000 and is silent again at 4000.
        int timeElapsed;
        float newVolume, multiplier;

        //Calculate the linear volume multiplier.
        // timeElapsed = how much time has elapsed since the beginning of the chunk
        timeElapsed = Math.abs(thisTime - startTime);

        //If near the end of the song, fade out anyway.
        multiplier = 1;
        if (getDuration () - thisTime < m.getTimeScale())
		{
	    	// Within the last timescale of the track the envelope is scaled down linearly. With
	    	// scale 600 and duration 6000, time 5700 gives 301/600, about 0.5.
	    	multiplier = (float)(getDuration() - thisTime + 1) / m.getTimeScale();
        }

        //Calculate the target volume, which is a sine modulated by linear fading - wheee!
        newVolume = multiplier * ((float) Math.sin(Math.PI * timeElapsed / (float) (getChunkSize() * parent.getNumPlayers())));

        //Linearly interpolate the new volume towards the desired
        if (updated && !(Math.abs((newVolume * volume) - theVolume) < 0.01))
        {
            // At 0.01 per 25 ms tick, a full swing from 0 to 1 takes about 100 ticks, about 2.5 s.
            // A gap under 0.01 snaps to the target instead.
            if (volume == 0)
                theVolume = 0;
            else
            {
                if (theVolume > (volume * newVolume))
                    theVolume -= 0.01;
                else
                    theVolume += 0.01;
            }
        }
        else
        {
            theVolume = newVolume * volume;
            // Once the target is reached, the rest of the chunk follows the curve exactly.
            updated = false;
        }

        //...and set the new volume, multiplying it with the value from the main scroll bar
        m.setVolume(theVolume);

        //Make sure that the QT timer is still on track
        qtTimer.checkAndExecute(thisTime, reverse);
    }

    //ActionListener method - called by the Java timer every 25 msec
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // The timer exists only after open() has set m. Exceptions are printed so the timer
            // keeps firing.
            timeChanged(m.getTime());
        }
        catch (Exception ex)
		{
	    	ex.printStackTrace();
		}
    }

    //The QuickTime timer executes this method to trigger calls to
    //  PlayController.trigger()
    public void execute()
    {
        // While the parent reports the trigger locked, nothing happens and the QuickTime timer
        // stays armed.
        if (!parent.triggerLocked ())
        {
            qtTimer.cancel(); //This immediate-cancel prevents infinite recursion.
            parent.trigger();
        }
    }

    public void finalize() throws QTException
    {
		if (timer != null)
	        timer.stop();

		if (m != null)
		{
			// The player is paused and muted before the movie is disposed.
			pause();
			m.disposeQTObject();
		}
    }
}
