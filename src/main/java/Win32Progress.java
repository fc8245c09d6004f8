import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/***********************************************
 ** This class displays a simple progress dialog when sounds are being imported.
 ***********************************************/
public class Win32Progress extends JWindow {
    //Constructor
    public Win32Progress() {
        // Any exception during construction is swallowed, and the window is then simply not shown.
        try
        {
            //Get a reference to the window's panel
            Container c = getContentPane();
            c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
            c.add(Box.createVerticalGlue());

            //Add space for some components
            c.add(Box.createRigidArea(new Dimension(0, 10)));

            //Add the metamix icon to the dialog
            try
            {
                // A missing resource makes this step throw, which drops only the icon.
                JLabel label = new JLabel(new ImageIcon(getClass().getResource("/html/icon.gif")));
                label.setAlignmentX(Component.CENTER_ALIGNMENT);
                c.add(label);
            }
            catch (Exception exc)
            {
                //Do nothing
            }

            //Add space for some components
            c.add(Box.createRigidArea(new Dimension(0, 20)));

            //Add some labels
            JLabel label = new JLabel("Importing audio...");
            label.setAlignmentX(Component.CENTER_ALIGNMENT);
            c.add(label);
            c.add(Box.createRigidArea(new Dimension(0, 5)));
            label = new JLabel("(This may take a while; please be patient.)");
            label.setAlignmentX(Component.CENTER_ALIGNMENT);
            c.add(label);

            c.add(Box.createRigidArea(new Dimension(0, 20)));

            //Pack the window with whatever components it's using
            pack();

            //Figure out where to place the window and show it
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centring uses the packed window's size. Example: a 1024x768 screen and a 300x85
            // window place the window at (362, 342).
            Dimension windowSize = getSize();
            setLocation(screenSize.width / 2 - (windowSize.width / 2), screenSize.height / 2 - (windowSize.height / 2));
            // Constructing the object shows the window immediately.
            setVisible(true);
        }
        catch (Exception exc)
        {
			//Do nothing
        }

    }
}
