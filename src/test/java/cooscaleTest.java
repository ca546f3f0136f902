/*
 * Drives the cooscale bean through its public setters and real AWT events. Each test shows a bean
 * in a visible Frame, either alone or inside an initialized caller_cs applet hosted by TestHost.
 * It then changes the bean on the event thread and checks painted pixels, fired action commands,
 * the TestHost log and the cootips windows. Every shown bean is kept so tearDown can cancel it and
 * dispose all windows.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test for each thing the bean does, then the rules they rest on; a real bean in a Frame, mostly inside caller_cs. */
public class cooscaleTest {
	/**
	 * A fresh folder for each test, used as the host's document base so relative names like f1.png
	 * resolve into it.
	 */
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	TestHost host;
	final List<cooscale> beans = new ArrayList<cooscale>();
	/**
	 * Action commands from every shown bean, in arrival order; tests compare them with the percent
	 * expected at cancel or completion.
	 */
	final List<String> commands = new ArrayList<String>();

	@Before public void setUp() throws Exception {
		host = new TestHost(dir.getRoot().toURI().toURL());
	}

	@After public void tearDown() throws Exception {
		// Cancelling first means no bean's animation thread outlives the test; otherwise
		// animating(), which scans every thread, could see it in the next test.
		for (final cooscale bar : beans)
			edt(() -> bar.cancelAll());
		for (Window w : Window.getWindows())
			w.dispose();
	}

	private cooscale show(boolean applet) throws Exception {
		// true means the applet-hosted bean (null tells the overload to build caller_cs); false
		// means a bare cooscale with no applet.
		return show(applet ? null : new cooscale());
	}

	/** Shows the given bean alone, or else one inside caller_cs with two animation frames (red, green) beside the document. */
	private cooscale show(cooscale alone) throws Exception {
		Frame frame = new Frame();
		// A null layout keeps the applet's explicit 238 by 100 bounds as set.
		frame.setLayout(null);
		cooscale bar;
		if (alone == null) {
			// The images are written before the image URL is set, so loading finds them in the
			// base folder.
			frame(1, Color.red);
			frame(2, Color.green);
			caller_cs app = new caller_cs();
			app.setStub(host);
			app.setBounds(0, 0, 238, 100);
			frame.add(app);
			// No browser runs here, so init is called by hand; the bean is then taken from the
			// applet's cooscale1 field.
			app.init();
			bar = app.cooscale1;
			// Two frames starting at f1.png give the red then green sequence that the animation
			// test looks for.
			bar.setNumImage(2);
			bar.setFirstImageFileURL("f1.png");
		} else {
			bar = alone;
			frame.add(bar);
			// A bare bean gets start called directly, since no applet init runs for it.
			bar.start();
		}
		bar.addActionListener(e -> commands.add(e.getActionCommand()));
		beans.add(bar);
		frame.setBounds(0, 0, 300, 200);
		frame.setVisible(true);
		final cooscale shown = bar;
		// Once showing, the bean has a size and screen location for paint and Robot reads.
		waitFor(() -> shown.isShowing());
		paint(bar);
		return bar;
	}

	private void frame(int n, Color color) throws Exception {
		// A solid 8 by 8 image, so one sampled pixel tells which frame is on screen.
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 8, 8);
		ImageIO.write(img, "png", new File(dir.getRoot(), "f" + n + ".png"));
	}

	private static void edt(Runnable r) throws Exception {
		// invokeAndWait blocks until the runnable has finished on the event thread, so assertions
		// made right after see its effects.
		EventQueue.invokeAndWait(r);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails with "timed out" once 10 seconds have passed.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Paints the bean as its host does, on the event thread, into an image. */
	private static BufferedImage paint(cooscale bar) throws Exception {
		// paint is called directly rather than repaint, so drawing happens now, into an image of
		// the bean's current size.
		BufferedImage img = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(() -> bar.paint(img.getGraphics()));
		return img;
	}

	private static void percent(cooscale bar, int n) throws Exception {
		edt(() -> bar.setPercent(n));
		paint(bar);
	}

	private static void mouse(Component c, int id, int x, int y) throws Exception {
		// Dispatched straight to the component from the event thread with no buttons or modifiers,
		// so listeners run synchronously without real input.
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 0, false)));
	}

	private static void click(cooscale bar) throws Exception {
		// The bean's first child is its Cancel button; the event carries the label as its command,
		// as a real press would.
		Button b = (Button) bar.getComponent(0);
		edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	/**
	 * Scans every live thread's stack for cooscale.run; this is how tests tell whether the
	 * animation thread is alive.
	 */
	private static boolean animating() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals("cooscale") && e.getMethodName().equals("run"))
					return true;
		return false;
	}

	private static cootips popup(cooscale bar, boolean ad) {
		// false picks the bean's tips window and true its ad window; the result is null when no
		// such window exists.
		for (Window w : Window.getWindows())
			if (w instanceof cootips && ((cootips) w).m_caller == bar && ((cootips) w).m_topTips == ad)
				return (cootips) w;
		return null;
	}

	/**
	 * Only exact RGB matches count, so blended text edges are left out.
	 */
	private static int count(BufferedImage img, Color c) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == c.getRGB())
					n++;
		return n;
	}

	private String last() {
		// Returns the latest host log entry and throws if the log is empty.
		return host.log.get(host.log.size() - 1);
	}

	@Test public void startShowsTheBarAtZeroWithCancel() throws Exception {
		cooscale bar = show(true);
		assertEquals(0, bar.getPercent());
		assertTrue(bar.isSelfTest());
		Button cancel = (Button) bar.getComponent(0);
		assertEquals("Cancel", cancel.getLabel());
		assertTrue(cancel.isVisible());
		assertTrue(count(paint(bar), Color.red) > 0);  // "0%"
	}

	@Test public void percentFillsTheBarInProportion() throws Exception {
		cooscale bar = show(true);
		percent(bar, 50);
		BufferedImage img = paint(bar);
		int barWidth = bar.getWidth() - bar.getHeight() / 2;  // the animation square takes the rest
		int end = 0;
		// The rightmost blue pixel on row 24 is taken as the end of the fill.
		for (int x = 0; x < barWidth; x++)
			if (img.getRGB(x, 24) == Color.blue.getRGB())
				end = x;
		// At 50 the end should sit at half the bar width, within 3 pixels.
		assertEquals(barWidth / 2, end, 3);
		assertEquals(Color.yellow.getRGB(), img.getRGB(40, 1));  // top bevel
		assertEquals(Color.black.getRGB(), img.getRGB(40, 28));  // bottom bevel
		assertTrue(count(img, Color.red) > 0);

		// Both out-of-range values, 101 and -1, are ignored, so the percent stays 50.
		edt(() -> { bar.setPercent(101); bar.setPercent(-1); });
		assertEquals(50, bar.getPercent());

		// With text off no red remains; with a bevel of 6 the inner top-left shadow shows green at
		// row 5.
		edt(() -> { bar.setDisplayText(false); bar.setBevel(6); bar.setInnerTLShadowColor(Color.green); });
		img = paint(bar);
		assertEquals(0, count(img, Color.red));
		assertEquals(Color.green.getRGB(), img.getRGB(40, 5));
	}

	@Test public void cancelNotifiesResetsAndRestarts() throws Exception {
		cooscale bar = show(true);
		percent(bar, 30);
		// Any percent above zero starts the animation thread and loops the sound.
		assertTrue(animating());
		assertEquals("loop", last());
		// Cancel fires the current percent as its command, keeps it as the result, resets to 0,
		// stops the sound and lets the thread end.
		click(bar);
		assertEquals(Arrays.asList("30"), commands);
		assertEquals(30, bar.getResult());
		assertEquals(0, bar.getPercent());
		assertEquals("stop", last());
		waitFor(() -> !animating());
		percent(bar, 10);
		assertEquals("loop", last());
		assertTrue(animating());
		edt(() -> bar.stop());  // the host leaves the page mid-process, then comes back
		waitFor(() -> !animating());
		// After stop, the next percent still restarts the animation.
		percent(bar, 20);
		assertTrue(animating());
	}

	private void completes(cooscale bar) throws Exception {
		// Cleared first so only this run's commands count; 50 then 100 must fire exactly one "100"
		// and reset.
		commands.clear();
		percent(bar, 50);
		percent(bar, 100);
		assertEquals(Arrays.asList("100"), commands);
		assertEquals(100, bar.getResult());
		assertEquals(0, bar.getPercent());
		waitFor(() -> !animating());
	}

	@Test public void completionNotifiesOnceAndResets() throws Exception {
		completes(show(true));
		cooscale still = show(true);
		// With zero frames, completion must still notify and reset.
		edt(() -> still.setNumImage(0));
		completes(still);
	}

	@Test public void noResetKeepsTheBar() throws Exception {
		cooscale bar = show(true);
		// Reset-after-full off keeps 100; with reset-after-cancel also off, a cancel at 30 leaves
		// 30.
		edt(() -> bar.setResetAfterFull(false));
		percent(bar, 50);
		percent(bar, 100);
		assertEquals(100, bar.getPercent());
		edt(() -> bar.setResetAfterCancel(false));
		percent(bar, 30);
		click(bar);
		assertEquals(Arrays.asList("100", "30"), commands);
		assertEquals(30, bar.getPercent());
	}

	@Test public void withoutAppletItStillCancelsAndCompletes() throws Exception {
		// A bean without an applet still fires its cancel and completion commands.
		cooscale bar = show(false);
		percent(bar, 30);
		click(bar);
		assertEquals(Arrays.asList("30"), commands);
		percent(bar, 10);
		completes(bar);
	}

	@Test public void tipsAndAdFollowTheMouse() throws Exception {
		cooscale bar = show(true);
		edt(() -> bar.setTipsText("Copying files"));
		cootips tip = popup(bar, false), ad = popup(bar, true);
		int bx = 100, by = 45;  // inside the button's rectangle, which the bean keeps apart from the button's layout

		// The top-left area shows the tips text; (5,50) shows the ad and hides the tip; over the
		// button the tip switches to the cancel hint and the ad hides.
		mouse(bar, MouseEvent.MOUSE_MOVED, 10, 10);
		assertTrue(tip.isVisible());
		assertEquals("Copying files", tip.labtips.getText());
		mouse(bar, MouseEvent.MOUSE_MOVED, 5, 50);
		assertTrue(ad.isVisible());
		assertFalse(tip.isVisible());
		mouse(bar, MouseEvent.MOUSE_MOVED, bx, by);
		assertEquals("Click here to cancel the process.", tip.labtips.getText());
		assertFalse(ad.isVisible());
		mouse(bar, MouseEvent.MOUSE_MOVED, 5, 50);
		// Coming back to the top restores the bean's own tips text.
		mouse(bar, MouseEvent.MOUSE_MOVED, 10, 10);
		assertEquals("Copying files", tip.labtips.getText());
		// Exiting the bean hides both windows.
		mouse(bar, MouseEvent.MOUSE_EXITED, 0, 100);
		assertFalse(tip.isVisible());
		assertFalse(ad.isVisible());

		cooscale quiet = new cooscale();  // tips text emptied before the first paint: no tips window
		quiet.setTipsText("");
		show(quiet);
		mouse(quiet, MouseEvent.MOUSE_MOVED, 10, 10);
		mouse(quiet, MouseEvent.MOUSE_MOVED, 5, 50);
		// The ad still works even though no tips window was made.
		assertTrue(popup(quiet, true).isVisible());
		mouse(quiet, MouseEvent.MOUSE_EXITED, 0, 100);
		assertNull(popup(quiet, false));
	}

	@Test public void labelWrapsAndTipHeightFollowsText() throws Exception {
		cooscale bar = show(true);
		mouse(bar, MouseEvent.MOUSE_MOVED, 10, 10);  // a shown tip has its font
		coolab label = popup(bar, false).labtips;
		int height = bar.getTipsHeight();
		String text = "This long tip text has many words and cannot stand on a single line of the window.";
		edt(() -> bar.setTipsText(text));
		// The longer text needs more lines, so the tips height must grow.
		assertTrue(bar.getTipsHeight() > height);

		// The label is painted on white with its own color and font; if the text wraps, some
		// non-white pixel lies below the first line's height.
		BufferedImage img = new BufferedImage(120, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 120, 100);
		g.setColor(label.getForeground());  // as the host hands the label its graphics
		g.setFont(label.getFont());
		edt(() -> { label.setSize(120, 100); label.setText(text); label.paint(g); });
		int lowest = 0;
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 120; x++)
				if (img.getRGB(x, y) != Color.white.getRGB())
					lowest = y;
		assertTrue(lowest > label.getFontMetrics(label.getFont()).getHeight());
	}

	@Test public void adClickOpensTheHomePage() throws Exception {
		cooscale bar = show(true);
		mouse(bar, MouseEvent.MOUSE_MOVED, 5, 50);
		// A release in the ad area, or on the ad label itself, asks the host to show the home
		// page; the log is cleared in between so exactly one call is counted.
		mouse(bar, MouseEvent.MOUSE_RELEASED, 5, 50);
		assertEquals("show http://www.vendor.example/", last());
		coolab label = popup(bar, true).labtips;
		host.log.clear();
		mouse(label, MouseEvent.MOUSE_RELEASED, 5, 5);
		assertEquals(Arrays.asList("show http://www.vendor.example/"), host.log);

		cooscale alone = show(false);
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A bare bean has no applet context, so the same clicks only print a hint to standard
		// error, which is captured here and restored in finally.
		System.setErr(new PrintStream(out, true));
		try {
			mouse(alone, MouseEvent.MOUSE_MOVED, 5, 50);
			mouse(alone, MouseEvent.MOUSE_RELEASED, 5, 50);
			mouse(popup(alone, true).labtips, MouseEvent.MOUSE_RELEASED, 5, 5);
		} finally {
			System.setErr(err);
		}
		assertTrue(out.toString().contains("call cooscale's public method, setApplet"));
	}

	@Test public void animationShowsTheFramesInTurn() throws Exception {
		cooscale bar = show(true);
		// The robot samples the middle of the square at the bean's right end, whose side is half
		// the bean's height. For a bean 60 high the sample sits 15 in from the right edge and 15
		// down, and it must turn red and then green.
		edt(() -> bar.setAnimationSpeed(30));
		percent(bar, 50);
		Robot robot = new Robot();
		int side = bar.getHeight() / 2;
		int x = bar.getLocationOnScreen().x + bar.getWidth() - side / 2, y = bar.getLocationOnScreen().y + side / 2;
		waitFor(() -> robot.getPixelColor(x, y).equals(Color.red));
		waitFor(() -> robot.getPixelColor(x, y).equals(Color.green));
	}

	@Test public void unusableImageUrlTurnsAnimationOff() throws Exception {
		cooscale bar = show(true);
		// A URL with an unknown scheme makes the getter report "can't load image file", and no
		// animation runs.
		edt(() -> bar.setFirstImageFileURL("nowhere:f1.png"));
		assertEquals("can't load image file", bar.getFirstImageFileURL());
		percent(bar, 50);
		assertFalse(animating());
	}

	@Test public void soundLoopsWhileProcessing() throws Exception {
		cooscale bar = show(true);
		percent(bar, 50);
		// The first percent above zero loops the clip once; completion at 100 stops it.
		assertEquals(Arrays.asList("loop"), host.log);
		percent(bar, 100);
		assertEquals("stop", last());
	}

	@Test public void soundPlaysOnceWhileTheMouseIsOver() throws Exception {
		cooscale bar = show(true);
		// Mode 1 with play style 0 ties sound to the mouse: nothing while processing, one play on
		// entering and a stop on exit.
		edt(() -> { bar.setSoundMode(1); bar.setSoundPlayStyle(0); });
		percent(bar, 50);
		assertEquals(Arrays.asList(), host.log);
		mouse(bar, MouseEvent.MOUSE_ENTERED, 5, 50);
		assertEquals(Arrays.asList("play"), host.log);
		mouse(bar, MouseEvent.MOUSE_EXITED, 5, 100);
		assertEquals(Arrays.asList("play", "stop"), host.log);
	}

	@Test public void soundIsOffWithoutUrlOrApplet() throws Exception {
		cooscale bar = show(true);
		// An empty sound URL, or a bean with no applet, gives "can't load audio file" and no clip
		// calls.
		edt(() -> bar.setSoundURL(""));
		assertEquals("can't load audio file", bar.getSoundURL());
		percent(bar, 50);
		assertEquals(Arrays.asList(), host.log);
		assertEquals("can't load audio file", show(false).getSoundURL());
	}

	@Test public void selfTestRaisesTheBarAndGoesRound() throws Exception {
		cooscale bar = show(true);
		// In self test each mouse move adds 2: 49 moves give 98, the 50th reaches 100, fires "100"
		// and resets to 0, and the next move starts again at 2.
		for (int i = 1; i <= 49; i++)
			mouse(bar, MouseEvent.MOUSE_MOVED, 10, 10);
		assertEquals(98, bar.getPercent());
		mouse(bar, MouseEvent.MOUSE_MOVED, 10, 10);
		assertEquals(Arrays.asList("100"), commands);
		assertEquals(0, bar.getPercent());
		mouse(bar, MouseEvent.MOUSE_MOVED, 10, 10);
		assertEquals(2, bar.getPercent());
	}

	@Test public void builderToolsSeeTheBean() throws Exception {
		// The bean's introspected read-write properties must include all 31 that cooscaleBeanInfo
		// lists.
		BeanInfo info = Introspector.getBeanInfo(cooscale.class);
		List<String> found = new ArrayList<String>();
		for (PropertyDescriptor p : info.getPropertyDescriptors())
			if (p.getReadMethod() != null && p.getWriteMethod() != null)
				found.add(p.getName());
		PropertyDescriptor[] own = new cooscaleBeanInfo().getPropertyDescriptors();
		assertEquals(31, own.length);
		for (PropertyDescriptor p : own)
			assertTrue(p.getName(), found.contains(p.getName()));
		List<String> events = new ArrayList<String>();
		for (EventSetDescriptor e : info.getEventSetDescriptors())
			events.add(e.getName());
		assertTrue(events.contains("action"));
		// All four icons must exist at 16 and 32 pixels, and Beans.instantiate must build a
		// cooscale by name.
		assertEquals(16, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
		assertEquals(16, new ImageIcon(info.getIcon(BeanInfo.ICON_MONO_16x16)).getIconHeight());
		assertEquals(32, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_32x32)).getIconWidth());
		assertEquals(32, new ImageIcon(info.getIcon(BeanInfo.ICON_MONO_32x32)).getIconHeight());
		assertTrue(Beans.instantiate(getClass().getClassLoader(), "cooscale") instanceof cooscale);
	}
}
