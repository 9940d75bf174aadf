/*
 * Tests the ryActiveMenu applet end to end. Each test writes a page into a temporary folder and
 * lets AppletViewer load the compiled class from target/classes. It then sends mouse events
 * through the AWT event queue and checks painted pixels, the status label, and lines captured from
 * System.out. open redirects System.out into a buffer. close restores it and disposes the window;
 * it runs after each test and is also called mid-test to reopen with other parameters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs the applet as the start does, in AppletViewer, and drives it with AWT mouse events.
public class ryActiveMenuTest {

    /**
     * The tag's size, which also bounds the pixel scans in count.
     */
    static final int WIDTH = 160, HEIGHT = 140;

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    AppletViewer viewer;
    ryActiveMenu menu;
    File page;
    PrintStream systemOut = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Opens a page whose applet tag carries these name, value pairs
    void open(String... params) throws Exception {
	// The codebase is the build output, so the class and its sound files load from there.
	StringBuilder html = new StringBuilder("<html><body><applet code=\"ryActiveMenu.class\" codebase=\"")
	    .append(new File("target/classes").toURI()).append("\" width=\"" + WIDTH + "\" height=\"" + HEIGHT + "\">\n");
	// Parameters come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
	// params[i+1].
	for (int i=0; i<params.length; i+=2)
	    html.append("<param name=\"" + params[i] + "\" value=\"" + params[i+1] + "\">\n");
	page = folder.newFile();
	Files.write(page.toPath(), html.append("</applet></body></html>").toString().getBytes("UTF-8"));
	// Redirected before the viewer is built, so lines printed during init and start are captured
	// too; autoflush makes each println visible at once.
	System.setOut(new PrintStream(out, true, "UTF-8"));
	viewer = new AppletViewer(page.getPath());
	// The page names ryActiveMenu.class, so the cast holds.
	menu = (ryActiveMenu) viewer.applet;
    }

    @After
    public void close() {
	System.setOut(systemOut);
	if ( viewer != null )
	    viewer.dispose();
    }

    void mouse(int id, int x, int y) throws Exception {
	// Dispatched on the event thread with invokeAndWait, so the applet has handled the event
	// before the next assertion runs.
	MouseEvent e = new MouseEvent(menu, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	EventQueue.invokeAndWait(() -> menu.dispatchEvent(e));
    }

    void move(int x, int y) throws Exception { mouse(MouseEvent.MOUSE_MOVED, x, y); }

    void click(int x, int y) throws Exception {
	mouse(MouseEvent.MOUSE_PRESSED, x, y);
	mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    // y in the middle of entry row i, with the default bar height
    static int row(int i) { return 22 + 19 + 20*i; }

    // What the applet paints now
    BufferedImage screen() throws Exception {
	// A new TYPE_INT_RGB image starts all black, so any pixel the paint leaves untouched reads as
	// black.
	BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	// paint is called directly into the image rather than through repaint, so the result does not
	// depend on the on-screen window.
	EventQueue.invokeAndWait(() -> menu.paint(image.getGraphics()));
	return image;
    }

    Color pixel(int x, int y) throws Exception { return new Color(screen().getRGB(x, y)); }

    // How many pixels of this colour entry row i shows
    int count(Color color, int i) throws Exception {
	// Scans 17 lines centred on the row, across the full width; for row 0 that is y 33 to 49.
	BufferedImage image = screen();
	int n = 0;
	for (int y=row(i)-8; y<=row(i)+8; y++)
	    for (int x=0; x<WIDTH; x++)
		if ( image.getRGB(x, y) == color.getRGB() ) n++;
	return n;
    }

    String status() { return viewer.status.getText(); }

    /**
     * Holds everything printed since open, unless a test calls out.reset().
     */
    String printed() throws Exception { return out.toString("UTF-8"); }

    @Test
    public void barShowsTheColoursAndHeightThePageSets() throws Exception {
	// With a 40-pixel bar, y 30 still lies on the button and y 60 lies below it on the background.
	open("ButtonColor", "FF8000", "BgColor", "00FF00", "ButtonHeight", "40");
	assertEquals(new Color(0xFF8000), pixel(3, 30));
	assertEquals(new Color(0x00FF00), pixel(WIDTH/2, 60));
	close();

	open();
	// Without parameters the bar shows navy at y 11 and black at y 30.
	assertEquals(new Color(0, 0, 128), pixel(3, 11));
	assertEquals(Color.black, pixel(3, 30));
    }

    @Test
    public void clickOnTheBarOpensAndClosesTheMenu() throws Exception {
	open("MenuColor", "800000");
	// (50, 10) lies on the bar; y 27 lies just below it, inside the menu once it is open.
	click(50, 10);
	assertEquals(new Color(0x800000), pixel(WIDTH/2, 27));
	assertEquals(menu.getAppletInfo(), status());

	click(50, 10);
	assertEquals(Color.black, pixel(WIDTH/2, 27));
    }

    @Test
    public void hoverShowsTheEntrysMessage() throws Exception {
	open("Entry1", "Home", "URL1", "home.html", "Message1", "Back home",
	     "Entry2", "News", "URL2", "news.html",
	     "Entry3", "&sp");
	click(50, 10);
	move(12, row(0));
	assertEquals("Back home", status());
	// y 51 lies between row(0) = 41 and row(1) = 61, and the status is expected to be empty there.
	move(12, row(0)+10);
	assertEquals("", status());
	move(12, row(1));
	// Entry 2 has no Message2, so the expected status is built from its URL.
	assertEquals("Link to news.html", status());
	move(12, row(2));
	assertEquals("", status());
    }

    @Test
    public void pressAndReleaseOnAnEntryShowsItsDocument() throws Exception {
	open("Entry1", "Home", "URL1", "home.html", "Target1", "main",
	     "Entry2", "News", "URL2", "http://example.org/news");
	click(50, 10);
	move(12, row(0));
	click(12, row(0));
	// A relative URL is resolved against the page's URL, and Target1 is passed through as the
	// target.
	assertTrue(printed().contains("showDocument: " + new URL(page.toURI().toURL(), "home.html") + " main\n"));
	assertEquals("Opening home.html", status());

	move(12, row(1));
	click(12, row(1));
	// With no Target2 the expected target is _top.
	assertTrue(printed().contains("showDocument: http://example.org/news _top\n"));

	move(12, row(0));
	mouse(MouseEvent.MOUSE_PRESSED, 12, row(0));
	// Cleared so that only output from the release is checked.
	out.reset();
	mouse(MouseEvent.MOUSE_RELEASED, 12, row(1));
	assertFalse(printed().contains("showDocument"));

	// A press released on the bar is cancelled too, so a later bar press released on the row opens nothing
	move(12, row(0));
	mouse(MouseEvent.MOUSE_PRESSED, 12, row(0));
	mouse(MouseEvent.MOUSE_RELEASED, 50, 10);
	mouse(MouseEvent.MOUSE_PRESSED, 50, 10);
	mouse(MouseEvent.MOUSE_RELEASED, 12, row(0));
	assertFalse(printed().contains("showDocument"));
    }

    @Test
    public void soundFetchesTheFourClipsFromTheCodebase() throws Exception {
	open("Sound", "1");
	assertNotNull(menu.buttonDownClip);
	assertNotNull(menu.buttonUpClip);
	assertNotNull(menu.menuDownClip);
	assertNotNull(menu.menuUpClip);
	for (String name : new String[] {"buttondown.au", "buttonup.au", "menudown.au", "menuup.au"})
	    assertEquals(AudioFileFormat.Type.AU, AudioSystem.getAudioFileFormat(new URL(menu.getCodeBase(), name)).getType());
	close();

	open("Sound", "on");
	// With the value "on" no clip is expected, yet the menu still opens in its default navy.
	assertNull(menu.buttonDownClip);
	click(50, 10);
	assertEquals(new Color(0, 0, 128), pixel(WIDTH/2, 27));
    }

    @Test
    public void leavingClearsHighlightPressAndStatus() throws Exception {
	Color focus = new Color(0x00FF00), press = new Color(0xFF0000);
	open("Entry1", "Home", "URL1", "home.html", "entryFocusColor", "00FF00", "entryPressColor", "FF0000");
	click(50, 10);
	move(12, row(0));
	assertTrue(count(focus, 0) > 0);
	mouse(MouseEvent.MOUSE_PRESSED, 12, row(0));
	assertTrue(count(press, 0) > 0);

	// The exit point lies outside the applet's width.
	mouse(MouseEvent.MOUSE_EXITED, WIDTH+5, row(0));
	assertEquals(0, count(focus, 0));
	assertEquals(0, count(press, 0));
	assertEquals("", status());

	// The press was cleared by the exit, so releasing after re-entering must open nothing.
	mouse(MouseEvent.MOUSE_ENTERED, 12, row(0));
	mouse(MouseEvent.MOUSE_RELEASED, 12, row(0));
	assertFalse(printed().contains("showDocument"));
    }
}
