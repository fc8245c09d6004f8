/*
 * Builds the main application window and holds constants read by the panels, such as the chunk and
 * layer limits MixPanel uses. The constructor first checks that the QuickTime for Java classes can
 * be loaded; if not, it shows an error, may open an information page in a browser, and exits.
 * Otherwise it sets the look and feel, creates one PlayController, and passes it and this frame to
 * every panel. It then puts the panels into tabs above the control panel, packs, caps the size and
 * sets the form divider. main shows a splash screen while the window is built, then swaps the two.
 */
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

public class MetaMix extends JFrame {

    public static String     VERSION        = "1.1.2";
    public static boolean    DEBUG           = true;
    public static int        MAX_NUMLAYERS   = 6;               // maximum number of simultaneous layers
    public static int        MAX_CHUNK_SIZE  = 10;
    public static float      DEFAULT_VOLUME  = 1.0f;
	
	public ControlPanel controls;
    public JTabbedPane          tabbedPane;
    public SourcePanel          source;
    public MixPanel             mix;
    public FormPanel            form;
    public PlayController       controller;		
	public HelpBox				helpBox;
	
	private static SplashScreen splash;
	private static MetaMix		  main;
		
    public MetaMix() {
		super("MetaMix");
        // Only loads the class by name; any failure, such as a missing class, takes the exit path
        // below.
        try { Class.forName("quicktime.QTSession"); }
        catch (Exception e) {
            // Quicktime not installed. Show instructions and exit.
            pack(); setVisible(true);
			
			// The operating system name picks the message: non-Mac systems also get a browser
			// launch.
			if (!System.getProperty("os.name").startsWith("Mac")) {
				new Error(e, this, "Quicktime for Java not found; MetaMix must exit now.\nHit OK to open up a web page with information on how\nyou can fix this problem.");

				try {
					// Starts the default browser through the Windows command shell; if exec
					// throws, the bare start command is tried next.
					Runtime.getRuntime().exec("cmd /c start http://www.metamix-info.example/MetaMix/win/check_qt.html");
				}
				catch (Exception ex) {
					try {
						Runtime.getRuntime().exec("start http://www.metamix-info.example/MetaMix/win/check_qt.html");
					}
					catch (Exception exc) {
						new Error(exc, this, "Unable to launch web browser due to an unknown error.\n\nRemember that N.A.G. requires Windows 2000 or XP\nand DOES NOT SUPPORT Windows 95, 98 or ME.\n\nPlease visit:\n\nhttp://artworks.example/Works/artist/win/check_qt.html\n\nfor information on how you can install Quicktime for Java.");
					}
				}
			} 
			else {
				new Error(e, this, "Quicktime for Java not found\nIf you are running Mac OS X 10.2.x with Quicktime 6.4,\nPlease use Software Update to install the Quicktime for Java updater");
			}
			
			// Every branch of the missing-QuickTime path ends here, after its messages.
			System.exit(0);
		}
		//  use the Windows look & feel on anything other than Mac
		if (!System.getProperty("os.name").startsWith("Mac")) {
			try {
				// If this look and feel cannot be loaded, the exception is ignored and the default
				// stays.
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				UIManager.getLookAndFeelDefaults();
			}
			catch (Exception e) { }
		}
	
		//initialize all panels in the MetaMix GUI
		controller = new PlayController(this);
		source = new SourcePanel(controller, this); 
        mix = new MixPanel(controller, this); 
        form = new FormPanel(controller, this);
		// Built after the other panels; FormPanel and MixPanel reach it through parent.controls
		// only from event handlers, after construction ends.
		controls = new ControlPanel(controller, this);
		helpBox = new HelpBox();
		
        tabbedPane = new JTabbedPane();        
        tabbedPane.addTab("Source", source);
        tabbedPane.setSelectedIndex(0);
		tabbedPane.addTab("Form", form);
        tabbedPane.addTab("Mix", mix);
		
        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(tabbedPane);
        contentPane.add(controls);      
		
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
				// Closes the playback controller before the exit ends the process.
				controller.close();
                System.exit(0);
            }
        });
        
        pack();

		// limit the MetaMix window to at most 500 x 600
		int height = getHeight();
		int width = getWidth();
		// The second check reads getHeight again, so both caps stick: a packed 700 x 650 frame
		// becomes 700 x 600 and then 500 x 600.
		if (height > 600)
			setSize(width, 600);
		if (width > 500)
			setSize(500, getHeight());

		// Must follow pack and the size caps, since setDivider reads the frame height.
		form.setDivider();
	}

    public static void main(String[] args) {		
		// The splash exists while the slow constructor runs and is hidden once the main window is
		// ready.
		splash = new SplashScreen();
		main = new MetaMix();
		splash.setVisible(false);
		main.setVisible(true);
    }
}
