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
 ** This class displays the splash window while MetaMix starts up.
 ***********************************************/
public class SplashScreen extends JWindow {
    //Constructor
    public SplashScreen() {
        //Get a reference to the window's panel
        Container c = getContentPane();
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
        c.add(Box.createRigidArea(new Dimension(0, 20)));

        //Add the metamix icon, if it can be found
        try
        {
            JLabel label = new JLabel(new ImageIcon(getClass().getResource("/html/icon.gif")));
            label.setAlignmentX(Component.CENTER_ALIGNMENT);
            c.add(label);
            c.add(Box.createRigidArea(new Dimension(0, 20)));
        }
        catch (Exception exc)
        {
            //Do nothing
        }

        //Add the name and version
        JLabel label = new JLabel("MetaMix");
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        c.add(label);
        c.add(Box.createRigidArea(new Dimension(0, 5)));
        label = new JLabel(MetaMix.VERSION);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        c.add(label);
        c.add(Box.createRigidArea(new Dimension(150, 20)));

        //Pack the window, centre it on the screen and show it
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        setVisible(true);
    }
}
