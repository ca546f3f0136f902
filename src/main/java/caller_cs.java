import java.applet.Applet;
import java.awt.FlowLayout;

public class caller_cs extends Applet {
cooscale bean;
cooscale cooscale1;

/** initialize the applet. Adjust the size and position of the bean
 * and add it to the applet.
 */
public void init() {
	// Null layout so the bean keeps the bounds set by reshape instead of being placed by a layout
	// manager.
	setLayout(null);
	resize(238,100);
	try {
		cooscale1 = new  cooscale();
		cooscale1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		cooscale1.reshape(24,12, 192, 100);
		add(cooscale1);
		cooscale1.start();
	} catch (Exception e) {
	};
	//give the bean a reference to this applet
	cooscale1.setApplet(this);
	cooscale1.setSelfTest(true);
}

/** stop the applet. Cancels the bean. */
public void stop() {
	cooscale1.cancelAll();
}

}
