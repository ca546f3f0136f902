/*
 * Serves the tests as both applet stub and applet context, so getAppletContext hands back this
 * same object. Both bases resolve to one URL, images load through the default Toolkit, and audio
 * clips and showDocument only append to a shared log.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/** The applet host's part in tests: document base, images through the Toolkit, recording clips, showDocument. */
class TestHost implements AppletStub, AppletContext {
	final URL base;
	/**
	 * Synchronized because clips may be called off the test thread; entries are play, loop, stop,
	 * or show followed by the URL.
	 */
	final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	TestHost(URL base) { this.base = base; }

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	/**
	 * Each clip only logs its calls, so no audio is fetched and tests can check the order of sound
	 * calls.
	 */
	public AudioClip getAudioClip(URL url) {
		return new AudioClip() {
			public void play() { log.add("play"); }
			public void loop() { log.add("loop"); }
			public void stop() { log.add("stop"); }
		};
	}
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { log.add("show " + url); }
	/**
	 * The target is ignored, so both overloads log alike.
	 */
	public void showDocument(URL url, String target) { log.add("show " + url); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
