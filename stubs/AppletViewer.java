/*
 * Stand-in for the web browser with a Java plug-in that hosts the applet; no such browser can be
 * had here. It reads the first <applet> tag of an HTML page, loads the class from the codebase,
 * shows it in a window with a status line below it, and prints what the applet asks of the
 * browser. It renders no page and navigates nowhere.
 *
 * Usage: java -cp target/test-classes AppletViewer example/index.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletStub, AppletContext {

    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    URL page, codeBase;
    // Parameter values by lower-case name: a browser matches names without regard to case
    Map<String, String> params = new HashMap<>();
    Applet applet;
    Label status = new Label();
    boolean active;

    public static void main(String[] args) throws Exception {
	new AppletViewer(args[0]);
    }

    AppletViewer(String path) throws Exception {
	File file = new File(path);
	page = file.toURI().toURL();
	String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
	Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)</applet>").matcher(html);
	if ( !tag.find() )
	    throw new IllegalArgumentException("No <applet> tag in " + path);
	Map<String, String> attributes = attributes(tag.group(1));
	Matcher param = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(tag.group(2));
	while ( param.find() ) {
	    Map<String, String> p = attributes(param.group(1));
	    params.put(p.get("name").toLowerCase(), p.get("value"));
	}
	String codebase = attributes.getOrDefault("codebase", ".");
	codeBase = new URL(page, codebase.endsWith("/") ? codebase : codebase + "/");
	String code = attributes.get("code").replaceFirst("\\.class$", "");

	applet = (Applet) new URLClassLoader(new URL[] { codeBase }).loadClass(code)
	    .getDeclaredConstructor().newInstance();
	applet.setStub(this);
	applet.setBounds(0, 0, Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height")));
	// The applet keeps the tag's size in a box of its own, whatever the window's borders
	Panel box = new Panel(null);
	box.setPreferredSize(applet.getSize());
	box.add(applet);
	setTitle(code);
	add(box, BorderLayout.CENTER);
	add(status, BorderLayout.SOUTH);
	pack();
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    active = false;
		    applet.stop();
		    applet.destroy();
		    System.exit(0);
		}
	    });
	// The window shows a blank box until init() has run, so that no paint comes before it
	applet.setVisible(false);
	setVisible(true);
	applet.init();
	applet.start();
	active = true;
	applet.setVisible(true);
    }

    static Map<String, String> attributes(String text) {
	Map<String, String> attributes = new HashMap<>();
	Matcher m = ATTRIBUTE.matcher(text);
	while ( m.find() ) {
	    String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
	    attributes.put(m.group(1).toLowerCase(), value);
	}
	return attributes;
    }

    // AppletStub
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() { return codeBase; }
    public AppletContext getAppletContext() { return this; }
    public boolean isActive() { return active; }

    public void appletResize(int width, int height) {
	applet.getParent().setPreferredSize(new Dimension(width, height));
	pack();
    }

    // AppletContext
    public void showStatus(String text) {
	status.setText(text);
	System.out.println("status: " + text);
    }

    public void showDocument(URL url, String target) {
	System.out.println("showDocument: " + url + " " + target);
    }

    public void showDocument(URL url) { showDocument(url, "_self"); }
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
