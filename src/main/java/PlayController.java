import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.time.TaskAllMovies;
import quicktime.app.time.TaskThread;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.io.QTIOException;
import quicktime.std.StdQTException;
import quicktime.std.comp.ComponentDescription;
import quicktime.std.comp.ComponentIdentifier;
import quicktime.std.movies.Movie;
import quicktime.std.qtcomponents.MovieExporter;

/**
 * This is the central access point to the entire QuickTime API. 
 * It maintains an array of QuickTime Movie Players (<player>) and allows the
 * rest of the app to talk simply and quickly to each, sidestepping the API's
 * difficult lingo and many idiosyncrasies. This class is the glue that connects
 * every component in this app to playback.
 *
 **/
public class PlayController {
  /**
   * Holds numPlayers + 1 SlavedPlayers: one per layer plus one spare, so the next player can be
   * prerolled while the others still play. Every loop here runs to numPlayers + 1 on that basis.
   */
  protected Vector playArray; //<player>
  /**
   * Index in 0..numPlayers of the player the next trigger() starts. It moves round the array
   * cyclically.
   */
  protected int curPlayer = 0;
  protected SlavedPlayer curSlave;
  protected Traverser trav;
  protected boolean firstPlay = true;
  protected int numPlayers = 2; //default to 2 layers
  protected float chunkSize = 4.0f;
  protected JFrame parentFrame;
  protected QTFile qtf = null;
  protected boolean reverseNeg = false; //reverse negative seq vals (e.g. Latin)
  protected boolean reverseDec = false; //reverse decreasing (descending) series
  private int fileNumber = 0;
  protected int numChunks = 40;
  protected float offset = 0.0f;
  protected float volume = MetaMix.DEFAULT_VOLUME;
  protected int mute = 1; //1 == not muted
  protected int thisChunkNum = 0;
  protected boolean showExportDialog = false;
  protected boolean tempFile = false; //true if qtf is a temporary copy made by convert
  protected boolean triggerLocked = false;

  /**
   * Constructs a PlayController using the given JFrame as
   * the parent for all dialogs. Initially creates numPlayers+1
   * SlavedPlayers.
   */
  public PlayController(JFrame f) {
    parentFrame = f;
    // The players are built before QTSession.open(). If the session fails to open, the error is
    // shown but construction still completes.
    initPlayArray();
    trav = new Traverser(f);
    try {
      QTSession.open();
    } catch (QTException e1) {
      new Error(
        e1,
        parentFrame,
        "Unable to initialize Quicktime for an unknown reason");
    }
    // Raises the default movie tasker's priority and sets its sleep time, only when
    // QTSession.isCurrentOS(2) holds.
    if (QTSession.isCurrentOS(2)) {
      TaskThread tt = TaskAllMovies.get().getDefaultTasker();
      tt.setPriority(Thread.MAX_PRIORITY);
      tt.setSleepTime(10);
    }
  }

  /**
   * Creates a new set of numPlayers+1 SlavedPlayers, finalizing
   * the existing ones.
   */
  public void initPlayArray() {
    Vector newPlay = new Vector(MetaMix.MAX_NUMLAYERS + 1);
    // Only indices below numPlayers + 1 of the old array are finalized.
    for (int i = 0; i < numPlayers + 1; i++) {
      if (playArray != null && playArray.size() > i) {
        try {
          ((SlavedPlayer) playArray.elementAt(i)).finalize();
        } catch (QTException e) { }
      }
      newPlay.addElement(new SlavedPlayer(this));
    }
    playArray = newPlay;
    updateVolumes();
  }

  /**
   * <p>Opens a file selected by the user with a preview chooser.
   * If user tried to open an unrecognized file, or cancels out of the chooser,
   * the previously open file is kept.</p>
   * <p>If the parameter convert is true, the entire audio is exported to a
   * temporary AIFF file before playback starts.</p>
   * @param convert - passing true converts audio before playback starts
   */
  public boolean open(boolean convert) {
    // Kept so that every failure or cancel below can restore the previous file.
    QTFile oldqtf = qtf;
    OpenMovieFile movieFile = null;
    Movie theMovie = null;
    parentFrame.setVisible(false);
    // stop() only runs if something is playing or paused, and the controls are told to stop only
    // when stop() succeeded.
    if ((playing() || paused()) && stop()) {
      ((MetaMix) parentFrame).controls.stop();

    }
    String fileName;
    try {
      // Cleared first so the QTIOException handler can tell a chooser that returned nothing (qtf
      // still null) from an error on a chosen file.
      qtf = null;
      if (QTSession.isCurrentOS(2)) {
        qtf = QTFile.standardGetFilePreview(null);
      } else {
        qtf = QTFile.standardGetFilePreview(QTFile.kStandardQTFileTypes);
      }
      // Building and disposing a Movie is only a probe. A file QuickTime cannot open is rejected
      // before any player is touched.
      try { //create movie fromfile to check file type
        movieFile = OpenMovieFile.asRead(qtf);
        theMovie = Movie.fromFile(movieFile);
        movieFile.close();
        theMovie.disposeQTObject();
      } catch (Exception e) { //if you cant create a movie, play no go.
        new Error(
          e,
          parentFrame,
          "MetaMix does not recognize this file. Please pick a CD Track or audio file (AIFF, WAV, MP3, ...)");
        qtf = oldqtf;
        if (movieFile != null) {
          movieFile.close();
        }
        if (theMovie != null) {
          theMovie.disposeQTObject();
        }
        parentFrame.setVisible(true);
        return false;
      }
      // Taken before conversion, so the display shows the chosen file's name rather than the
      // temporary AIFF.
      fileName = qtf.getName();
      if (convert) {
        movieFile = OpenMovieFile.asRead(qtf);
        theMovie = Movie.fromFile(movieFile);
        qtf = convert(theMovie);
        try {
          movieFile.close();
          theMovie.disposeQTObject();
        } catch (Exception e) {
        }
        qtf.toString(); //throws NullPointerException if the import was canceled
      }
      // Fresh players, so none keeps the previous file open.
      initPlayArray();

      for (int i = 0; i < numPlayers + 1; i++) {
        ((SlavedPlayer) playArray.elementAt(i)).open(qtf, numChunks);
      }

    } catch (QTIOException e) {
      if (qtf == null) { //no file was chosen, treat as cancel
        qtf = oldqtf;
        parentFrame.setVisible(true);
        try {
          movieFile.close();
          theMovie.disposeQTObject();
        } catch (Exception e1) {
        }
        return false;
      }
      qtf = oldqtf;
      new Error(
        e,
        parentFrame,
        "Action canceled or unknown Quicktime IO error occurred.");
      parentFrame.setVisible(true);
      try {
        movieFile.close();
        theMovie.disposeQTObject();
      } catch (Exception e1) {
      }
      return false;
    } catch (QTException e) {
      qtf = oldqtf;
      new Error(
        e,
        parentFrame,
        "Action canceled or unknown Quicktime error occurred.");
      parentFrame.setVisible(true);
      try {
        movieFile.close();
        theMovie.disposeQTObject();
      } catch (Exception e1) {
      }
      return false;
    } catch (NullPointerException e) { //user canceled out of chooser, do nothing
      qtf = oldqtf;
      parentFrame.setVisible(true);
      try {
        movieFile.close();
        theMovie.disposeQTObject();
      } catch (Exception e1) {
      }
      return false;
    }
    // Reapplies the current offset, rounded, e.g. 0.53 becomes 53. Through setChunkSize this
    // recomputes numChunks for the new file's duration.
    setOffset(Math.round(offset * 100.0f));
    setChunkSize(chunkSize, offset);
    trav.reset();
    setPreRolls(true);
    ((MetaMix) parentFrame).source.setFileName(fileName);
    try {
      // Reached only after the new file opened, so a failed open never deletes the previous one.
      // Only a temporary copy made by convert is deleted, never a file opened in place.
      if (tempFile)
        oldqtf.delete();
    } catch (Exception e) { } //we don't want files floating around on the hard drive!
    tempFile = convert;
    parentFrame.setVisible(true);
    return true;
  }

  /**
   * Exports the whole movie, from 0 to its duration, to a temporary AIFF file deleted on JVM exit.
   * Returns null if the temporary file cannot be created, or if doUserDialog returns true.
   */
  public QTFile convert(Movie theMovie) throws QTException, StdQTException {
    QTFile file;
    try {
      file = new QTFile(File.createTempFile("MetaMix", ".aiff"));
      file.deleteOnExit();
    } catch (IOException e) {
      new Error(
        e,
        parentFrame,
        "An unknown Java filesystem error has occurred.");
      return null;
    }
    //give user an indefinite time message
    ImportProgressBar impBar = new ImportProgressBar(parentFrame);
    theMovie.setProgressProc(impBar);

    //exporter component: type 'spit', subtype 'AIFF', manufacturer 'soun'
    ComponentDescription cd =
      new ComponentDescription(
        1936746868,
        1095321158,
        1936684398,
        0,
        0);
    ComponentIdentifier ci = ComponentIdentifier.find(cd);
    MovieExporter theMovieExp = new MovieExporter(ci);
    if (showExportDialog)
      if (theMovieExp.doUserDialog(theMovie, null, 0, theMovie.getDuration())) {
        return null;
      }

    Win32Progress winprog = new Win32Progress();

    //give things a second to redraw
    try {
      // One second so the progress windows can paint before toFile blocks.
      Thread.sleep(1000);
    } catch (Exception e) { }

    theMovieExp.toFile(file, theMovie, null, 0, theMovie.getDuration());
    winprog.setVisible(false);

    return file;
  }

  /**
   * Sets the number of chunks in the whole file (all layers) and
   * relays that information to the traverser and every player.
   */
  public void setNumChunks(int w, float oldoffset, float oldChunkSize) {
    // Pauses, resizes the traverser and every player, then resumes only if something was playing.
    // The current player alone gets true, with the old offset and chunk size passed on so each
    // player can rescale.
    numChunks = w;
    try {
      boolean isplaying = playing();
      pause();
      trav.setSize(w);
      for (int i = 0; i < numPlayers + 1; i++) {
        if (i == curPlayer) {
          ((SlavedPlayer) playArray.elementAt(i)).setNumChunks(
            w,
            true,
            oldoffset,
            oldChunkSize);
        } else {
          ((SlavedPlayer) playArray.elementAt(i)).setNumChunks(
            w,
            false,
            oldoffset,
            oldChunkSize);
        }
      }
      if (isplaying)
        play();
    } catch (StdQTException e) {
      new Error(
        e,
        parentFrame,
        "An unknown Quicktime error occurred while trying to update chunk size.");
    } catch (QTException e) {
      new Error(
        e,
        parentFrame,
        "An unknown Quicktime error occurred while trying to update chunk size.");
    }
  }

  public void setChunkSize(float s, float oldoffset) {
    float oldChunkSize = chunkSize;
    chunkSize = s;
    // Every player holds the same file, so player 0's duration and scale stand for all.
    SlavedPlayer p = (SlavedPlayer) playArray.elementAt(0);
    try {
      // Players get the new size before setNumChunks needs it.
      for (int i = 0; i < numPlayers + 1; i++) {
        SlavedPlayer slave = (SlavedPlayer) playArray.elementAt(i);
        slave.setChunkSize(s);
      }
      //avoid dividing by a zero chunk size
      if (s == 0.0f) {
        setNumChunks(1, oldoffset, oldChunkSize);
        return;
      }
      // The last 10 seconds are left out, then only the part after the offset is split into chunks
      // of s seconds, truncated. Example: scale 600, duration 78000 (130 s): (78000 - 6000) * (1 -
      // 0.25) / (4 * 600) = 22.5, giving 22 chunks.
      setNumChunks(
        (int)
          ((p.getDuration() - 10 * p.getScale())
            * (1.0 - offset)
            / (s * p.getScale())),
        oldoffset,
        oldChunkSize);
    } catch (StdQTException e) {
      new Error(
        e,
        parentFrame,
        "An unknown Quicktime error occurred while trying to update chunk size.");
    } catch (NullPointerException e) { //thrown when no piece is loaded yet

    }
  }

  //int n here is 0-100.
  public void setOffset(int n) {
    // Passed on so players can relate old positions to the new offset. The formula in setChunkSize
    // reads the new offset field.
    float oldoffset = offset;
    offset = (float) (n / 100.0);
    try {
      boolean isplaying = playing();
      pause();
      for (int i = 0; i < numPlayers + 1; i++) {
        ((SlavedPlayer) playArray.elementAt(i)).setOffset(offset);
      }
      setChunkSize(chunkSize, oldoffset);
      if (isplaying)
        play();
    } catch (StdQTException e) {
      new Error(
        e,
        parentFrame,
        "An unknown Quicktime error occurred while trying to update offset.");
    } catch (QTException e) {
      new Error(
        e,
        parentFrame,
        "An unknown Quicktime error occurred while trying to update offset.");
    }
  }

  /* helper */
  public float getOffset() {
    return offset;
  }

  /**
   * Length in seconds (duration over time scale). Returns 0 when nothing is loaded or on any
   * error.
   */
  public float getDuration() {
    try {
      SlavedPlayer slave = (SlavedPlayer) playArray.elementAt(0);
      if (slave == null || slave.getDuration() == 0)
        return 0.0f;
      else
        return slave.getDuration() / slave.getScale();
    } catch (Exception e) {
      return 0.0f;
    }
  }

  /**
   * Looks for another player still playing in the same direction as the current one. It must have
   * been current "differential" triggers ago and be exactly that many chunks behind. Example: 3
   * players, curPlayer 0: player 2 has differential 1 and player 1 has 2. Returns the first match,
   * or -1.
   */
  private int findoverlap() throws StdQTException, QTException {
    SlavedPlayer slave = null;
    for (int i = 0; i < numPlayers + 1; i++) {
      if (i != curPlayer) {
        int differential;
        if (i < curPlayer) {
          differential = curPlayer - i;
        } else // i > curplayer
          {
        // Wraps round the array, counting back past index 0.
        differential = curPlayer + ( (numPlayers + 1) - i);
        }
        // In reverse, chunk numbers run downward, so the expected gap flips sign.
        if (curSlave.getReverse()) {
          differential = -differential;
        }
        slave = (SlavedPlayer) playArray.elementAt(i);
        if (slave.playing()
          && slave.getCurChunk() == curSlave.getCurChunk() - differential
          && slave.getReverse() == curSlave.getReverse()) {
          return i;
        }
      }
    }
    return -1;
  }

  private void swapPlayers(int a, int b) {
    Object temp = playArray.elementAt(a);
    playArray.setElementAt(playArray.elementAt(b), a);
    playArray.setElementAt(temp, b);
  }

  /**
   * Trigger plays the next player in the queue and preps the following one
   * for iteration. If there are 2 or more players overlapping, it stops the
   * first to enter.
   */
  public void trigger() {
    triggerLocked = true;
    try {
      int overlap = findoverlap();
      // With a single layer, the prerolled player always starts.
      if (overlap != -1 && numPlayers != 1) {
        // Moves the running player into the current slot, then stops the prerolled one now sitting
        // at "overlap". The running player takes over the current chunk instead of two players
        // sounding it.
        swapPlayers(overlap, curPlayer);
        SlavedPlayer slave = (SlavedPlayer) playArray.elementAt(overlap);
        slave.stop();
        slave.cancelTimer();
        slave = (SlavedPlayer) playArray.elementAt(curPlayer);
        slave.update(curSlave.getCurChunk(), true);
        ((MetaMix) parentFrame).controls.setChunkInfo(slave);
      } else {
        ((MetaMix) parentFrame).controls.setChunkInfo(curSlave);
        curSlave.play();
      }
      firstPlay = false;
      // Cyclic advance, e.g. with numPlayers 2: 0, 1, 2, 0.
      curPlayer = (curPlayer + 1) % (numPlayers + 1);
      setPreRolls(true);
    } catch (Exception e) {
      new Error(
        e,
        parentFrame,
        "An unknown Quicktime Error occurred during playback.");
      triggerLocked = false;
    }
    triggerLocked = false;
  }

  public boolean play() {
    try {
      qtf.toString(); //throws NullPointerException if no file is loaded
      // After the first start, play only resumes players that are paused; trigger() starts the
      // first one.
      if (!firstPlay) {
        for (int i = 0; i < numPlayers + 1; i++) {
          SlavedPlayer slave = (SlavedPlayer) playArray.elementAt(i);
          if (slave.paused()) {
            slave.play();
          }
        }
        return true;
      }
      trigger();
      firstPlay = false;
      return true;
    } catch (QTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occured while trying to start playback.");
      // On failure, the traverser and player index go back to the start so the next play begins
      // afresh.
      trav.reset();
      curPlayer = 0;
      setPreRolls(true);
      firstPlay = true;
      return false;
    } catch (NullPointerException e) { //user chose play with no file loaded
      new Error(
        e,
        parentFrame,
        "You must first pick a source file (under the source tab).");
      trav.reset();
      curPlayer = 0;
      setPreRolls(true);
      firstPlay = true;
      return false;
    }
  }

  public boolean pause() {
    // With no file, returns false, which also makes stop() return false.
    if (qtf == null)
      return false;
    try {
      for (int i = 0; i < numPlayers + 1; i++) {
        ((SlavedPlayer) playArray.elementAt(i)).pause();
      }
      return true;
    } catch (StdQTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occured while trying to pause playback");
      return false;
    } catch (QTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occured while trying to pause playback");
      return false;
    }
  }

  public boolean stop() {
    if (!pause()) {
      return false;
    }
    try {
      for (int i = 0; i < numPlayers + 1; i++) {
        ((SlavedPlayer) playArray.elementAt(i)).reinit();
      }
      // Back to the first chunk with player 0 prerolled, so the next play() triggers from the
      // start.
      curPlayer = 0;
      trav.reset();
      setPreRolls(true);
      firstPlay = true;
      return true;
    } catch (StdQTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occurred while trying to stop playback.");
      return false;
    } catch (QTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occurred while trying to stop playback.");
      return false;
    } catch (NullPointerException e) { //no file loaded
      new Error(
        e,
        parentFrame,
        "You must first pick a source file (under the source tab).");
      return false;
    }
  }

  public boolean playing() {
    try {
      for (int i = 0; i < numPlayers + 1; i++) {
        if (((SlavedPlayer) playArray.elementAt(i)).playing())
          return true;
      }
      return false;
    } catch (StdQTException e) {
      return false;
    } catch (QTException e) {
      return false;
    }
  }

  public boolean paused() {
    try {
      for (int i = 0; i < numPlayers + 1; i++) {
        if (((SlavedPlayer) playArray.elementAt(i)).paused())
          return true;
      }
      return false;
    } catch (StdQTException e) {
      return false;
    } catch (QTException e) {
      return false;
    }
  }

  public void skip() {
    trav.skipAhead();
    setPreRolls(true);
  }

  public void back() {
    trav.goBack();
    setPreRolls(true);
  }

  // Takes the next (or current) chunk number from the traverser and
  // prerolls the current player with it, reversed if the settings ask for it
  public void setPreRolls(boolean advance) {
    try {
      if (advance) {
        // advance takes a new chunk number; false re-reads the current one, used when only the
        // reverse settings change.
        thisChunkNum = trav.next();
      } else {
        thisChunkNum = trav.current();
      }

      curSlave = (SlavedPlayer) playArray.elementAt(curPlayer);
      // Reversed if negative and reverseNeg is set, or if reverseDec is set and the next value is
      // smaller in magnitude. Only the magnitude is played: -3 with reverseNeg plays chunk 3
      // reversed, and 5 followed by 2 with reverseDec plays chunk 5 reversed.
      boolean r =
        (reverseNeg && thisChunkNum < 0)
          || (reverseDec && Math.abs(thisChunkNum) > Math.abs(trav.peekAhead()));
      curSlave.preroll(Math.abs(thisChunkNum), r);
    } catch (StdQTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occurred while trying to continue playback.");
    } catch (QTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occurred while trying to continue playback.");
    }
  }

  public void setReverseNeg(boolean r) {
    reverseNeg = r;
    setPreRolls(false);
  }

  public void setReverseDec(boolean r) {
    reverseDec = r;
    setPreRolls(false);
  }

  // Sets the mode of play (eg. Normal, Latin, Serial, etc)
  public void setMode(int m) {
    trav.setMode(m);
    trav.reset();
    setPreRolls(true);
  }

  public void setNumPlayers(int n) {
    boolean isPlaying = playing();
    pause();
    try {
      Vector newPlay = new Vector(MetaMix.MAX_NUMLAYERS + 1);
      boolean increasing = n > numPlayers;

      // Keeps at most n of the players before the current one.
      int playersToCopy;
      if (!increasing)
        playersToCopy = n;
      else
        playersToCopy = numPlayers;

      for (int i = 0; i < playersToCopy; i++) {
        // Walks back from the current player, newest first. Inserting at 0 leaves the oldest
        // first, followed by the current player.
        int index = ((curPlayer - i - 1) + (numPlayers + 1)) % (numPlayers + 1);
        newPlay.add(0, playArray.elementAt(index));
      }

      newPlay.add(playArray.elementAt(curPlayer));
      int playersToAdd = n - numPlayers;
      // New players get the open file, chunk size and offset, and the volume below. A zero or
      // negative difference adds none.
      for (int i = 0; i < playersToAdd; i++) {
        SlavedPlayer slave = new SlavedPlayer(this);
        newPlay.addElement(slave);

        if (qtf != null)
          slave.open(qtf);

        slave.setChunkSize(chunkSize);
        slave.setOffset(offset);
      }

      // Old players not copied are finalized.
      for (int i = playersToCopy; i < numPlayers; i++) {
        int index = ((curPlayer - i - 1) + (numPlayers + 1)) % (numPlayers + 1);
        SlavedPlayer slave = (SlavedPlayer) playArray.elementAt(index);
        slave.finalize();
      }
      // Shrinking or unchanged, the current player sits at index n. Growing, it sits at the old
      // numPlayers, before the added ones.
      curPlayer = n; //the current player is now the last one in the new array

      if (n > numPlayers)
        curPlayer = numPlayers;
      playArray = newPlay;
      // Runs while numPlayers still holds the old count. setPreRolls only reads playArray and
      // curPlayer, which are already updated.
      setPreRolls(false);
      numPlayers = n;
      updateVolumes();
    } catch (QTIOException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occurred while trying to update layering.");
    } catch (QTException e) {
      new Error(
        e,
        parentFrame,
        "A Quicktime error occurred while trying to update layering.");
    }
    if (isPlaying)
      play();
  }

  public void reset() throws StdQTException, QTException {
    curPlayer = 0;
    for (int i = 0; i < numPlayers + 1; i++) {
      ((SlavedPlayer) playArray.elementAt(i)).reinit();
    }
    firstPlay = true;
    setPreRolls(true);
  }

  /**
   * @return count of number of players
   * excludes extra (unused) player to create buffer
   */
  public int getNumPlayers() {
    return numPlayers;
  }

  /**
   * @return the player at the corresponding index
   */
  public SlavedPlayer getPlayerAt(int i) {
    return (SlavedPlayer) playArray.elementAt(i);
  }
  // see setVolume below for info
  private void updateVolumes() {
    // mute is a multiplier, so 0 silences every player without losing the stored volume.
    for (int i = 0; i < numPlayers + 1; i++) {
      ((SlavedPlayer) playArray.elementAt(i)).setVolume(volume * mute);
    }
  }
  // v is a percentage, e.g. setVolume(50) gives every player half volume
  public void setVolume(int v) {
    volume = ((float) v) / 100;
    updateVolumes();
  }
  // this is the multiplier applied to the volume (1 == not muted)
  public void setMute(int m) {
    mute = m;
    updateVolumes();
  }

  public void setImportDialog(boolean s) {
    showExportDialog = s;
  }

  public boolean triggerLocked() {
    return triggerLocked;
  }

  protected void close() {
    QTSession.close();
  }
}
