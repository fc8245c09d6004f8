/*
 * Shows a modal error dialog with the given message over the parent frame, then prints the stack
 * trace when MetaMix.DEBUG is set.
 */
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Error {

    public Error(Exception e, JFrame parent, String string) {

	JOptionPane.showMessageDialog(parent,
				      string,
				      "MetaMix Error",
				      JOptionPane.ERROR_MESSAGE);
	
	// configure debugging via MetaMix.DEBUG in MetaMix.java
	if (MetaMix.DEBUG) e.printStackTrace();

    }

}
