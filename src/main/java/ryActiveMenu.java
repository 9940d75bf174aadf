/*
 * Draws a drop-down link menu as an applet: a bar with a centred label and a triangle, which a
 * click opens into a panel of up to twelve text entries or separator rows, each entry linking to a
 * URL in a target frame. init reads every colour, font and size setting and calls getMenu, which
 * fills parallel arrays indexed 0 to 11 from the Entry, URL, Target and Message parameters. The
 * AWT 1.0 handlers mouseDown, mouseUp, mouseMove and mouseExit only change the shared flags
 * hovered, pressed, menuOpen, hoverStates and pressedStates and call repaint. paint renders
 * everything from those flags into one offscreen image made in init and copies it to the screen,
 * so init must run before any paint.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class ryActiveMenu extends Applet {
    
    // Boolean variables
    boolean			hovered = false;
    /**
     * pressed is set when the mouse goes down on the bar and cleared on the next release, while
     * hovered above marks the pointer being over the bar; paint combines both with menuOpen to
     * pick the bar's colours and its raised or sunken look.
     */
    boolean			pressed = false; 
    /**
     * True while the entry panel is shown; only a press followed by a release on the bar toggles
     * it, and every entry hit test runs only while it is true.
     */
    boolean			menuOpen = false;
    /**
     * Set only by a Sound parameter of exactly 1; while it is false the four clips stay null and
     * are never played.
     */
    private boolean	soundEnabled;
    /**
     * One flag per entry, index 0 to 11; mouseMove keeps at most one of them true, and mouseUp
     * requires the row's flag before it follows a link.
     */
    boolean[]		hoverStates;
    /**
     * Set by mouseDown on an entry row and cleared by mouseUp or mouseExit; paint draws a pressed
     * entry in entryPressColor over its other colours.
     */
    boolean[]		pressedStates;
    /**
     * True for each entry whose text is exactly &sp; such rows are drawn as a sunken bar instead
     * of text and are never followed as links.
     */
    boolean[]		separatorFlags;

    // Integer variables
    int labelFontSize;
    /**
     * Holds a java.awt.Font style number, so 0 is plain, 1 bold, 2 italic and 3 bold italic; init
     * defaults it to bold.
     */
    int labelFontStyle;
    /**
     * buttonHeight is the bar height in pixels and the origin of every entry row; labelX and
     * labelY are the label's baseline point, recomputed on each paint.
     */
    int	buttonHeight, labelX, labelY;
    /**
     * Corners of the downward triangle drawn at the right end of the closed bar, recomputed in
     * paint from the applet width and buttonHeight.
     */
    int	arrowX1, arrowX2, arrowX3, arrowY1, arrowY2, arrowY3;
    /**
     * Y corners of the upward triangle shown while the menu is open, which reuses the closed
     * triangle's x corners; entryFontStyle is read like labelFontStyle.
     */
    int openArrowY1, openArrowY2, openArrowY3, entryFontStyle; 

    // Color variables
    Color 
	bgColor, 
	defaultBgColor = Color.black,
	buttonColor, 
	defaultButtonColor = new Color(0,0,128),
	labelColor, 
	defaultLabelColor = Color.blue,
	labelFocusColor, 
	defaultLabelFocusColor = Color.lightGray,
	labelPressColor, 
	defaultLabelPressColor = Color.gray, 
	menuColor, 
	defaultMenuColor = new Color(0,0,128),
	entryColor, 
	defaultEntryColor = Color.lightGray,
	entryFocusColor, 
	defaultEntryFocusColor = Color.green,
	entryPressColor, 
	defaultEntryPressColor = Color.gray,
	separatorColor, 
	defaultSeparatorColor = new Color(0,0,128);
    
    // Offscreen buffer and menu entry data
    Image offscreenImage;
    /**
     * Every paint draws into offscreenImage through this context and then copies the image to the
     * screen in one step; the image is sized once in init from the applet size.
     */
    Graphics offscreenGraphics;
    /**
     * Entry captions, never null after getMenu: a missing EntryN parameter becomes an empty
     * string, which paint draws as nothing and which hover reaches only at x exactly 10.
     */
    String[]		entryTexts;
    /**
     * Loop counter kept as a field and shared by getMenu and mouseExit.
     */
    int entryIndex;
    /**
     * Raw URLn parameter values, null when absent; used for the default status message and for the
     * Opening status text.
     */
    String[] urlStrings;
    /**
     * URLs resolved against the document base; a slot stays null when resolution throws, and
     * mouseUp then opens nothing for that row.
     */
    URL[] urls;
    /**
     * Frame name handed to showDocument together with the row's URL.
     */
    String[] targetStrings;
    /**
     * Status bar text shown while the row is hovered.
     */
    String[] messageStrings;

    // String variables 
    String labelText, labelFontName, labelFontSizeParam, paramValue, entryFontName;
    
    // Text variables
    Font labelFont, entryFont;
    /**
     * Metrics drive the label centring in paint and the text width limits of every entry hit test;
     * paint replaces both on every call.
     */
    FontMetrics labelMetrics, entryMetrics;
    
    // Sound variables
    AudioClip buttonDownClip, buttonUpClip, menuDownClip, menuUpClip;  

    // get colour method
    private int getColor(String paramName, Color defaultColor) {
	// A given parameter is parsed as a base-16 RGB number, so FF0000 gives 16711680, red, and a
	// value that is not hex throws NumberFormatException out of init. The default path returns
	// getRGB, whose top byte is alpha, and the one-argument Color constructor at the callers
	// ignores that byte.
	String paramValue = getParameter(paramName);
	if ( paramValue != null )
	    return Integer.valueOf(paramValue, 16).intValue();
	return defaultColor.getRGB();
    }

    // Initialise applet
    public void init() {

	// Variable arrays
	entryTexts = new String[12];
	// All per-entry arrays share the fixed size twelve, matching the Entry1 to Entry12 parameters
	// that getMenu reads and the twelve rows that paint and the mouse handlers lay out.
	urlStrings = new String[12];
	targetStrings = new String[12];
	messageStrings = new String[12];
	hoverStates = new boolean[12];
	pressedStates = new boolean[12];
	separatorFlags = new boolean[12];
	urls = new URL[12];
	
	// Create colors
	bgColor = new Color(getColor("BgColor", defaultBgColor));
	// Each colour parameter is looked up by the exact name shown, the lowercase entry names
	// included, and falls back to the matching default field.
	buttonColor = new Color(getColor("ButtonColor", defaultButtonColor));
	labelColor = new Color(getColor("LabelColor", defaultLabelColor));
	labelFocusColor = new Color(getColor("LabelFocusColor", defaultLabelFocusColor));
	labelPressColor = new Color(getColor("LabelPressColor", defaultLabelPressColor));
	menuColor = new Color(getColor("MenuColor", defaultMenuColor));
	entryColor = new Color(getColor("entryColor", defaultEntryColor));
	entryFocusColor = new Color(getColor("entryFocusColor", defaultEntryFocusColor));
	entryPressColor = new Color(getColor("entryPressColor", defaultEntryPressColor));
	// The separator colour comes from the MenuColor parameter, the same value as menuColor, and is
	// adjusted just below so a separator stays visible against the panel.
	separatorColor = new Color(getColor("MenuColor", defaultMenuColor));
	
	// Set background color
	setBackground(bgColor);

	// Keep menu separators visible on black or white menus
	if ( separatorColor.equals(Color.black) )
	    separatorColor = Color.darkGray;
	// Only exact pure black and pure white are replaced; any other menu colour is used for
	// separators unchanged.
	if ( separatorColor.equals(Color.white) )
	    separatorColor = Color.gray;
	
	// Menu label text
	labelText = getParameter("Label");
	if ( labelText == null )
	    labelText = "Contents";
	
	// Label font name
	labelFontName = getParameter("LabelFontName");
	if ( labelFontName == null )
	    labelFontName = "Helvetica";

	// Label font size
	labelFontSizeParam = getParameter("LabelFontSize");
	// A non-numeric LabelFontSize makes parseInt throw NumberFormatException and ends init; the
	// same holds for the other numeric parameters below.
	if ( labelFontSizeParam == null )
	    labelFontSize = 12;
	else
	    labelFontSize = Integer.parseInt(labelFontSizeParam);
	
	// Label font style
	paramValue = getParameter("LabelFontStyle");
	// The style is taken as a raw integer and handed to Font unchecked; Font.BOLD, the default, is
	// 1.
	if ( paramValue == null )
	    labelFontStyle = Font.BOLD;
	else
	    labelFontStyle = Integer.parseInt(paramValue);
	
	// Read button height parameter
	paramValue = getParameter("ButtonHeight");
	// Every row position in paint and the mouse handlers is an offset from this height, so
	// changing it moves the whole panel; with the default 22 the first row's hit band is y 35 to
	// 47.
	if ( paramValue == null )
	    buttonHeight = 22;
	else
	    buttonHeight = Integer.parseInt(paramValue);
	
	// Create a graphics context for double buffering
	offscreenImage = createImage(size().width,size().height);
	// The image keeps the applet's size as it is at init; paint draws the twelve rows at fixed
	// offsets, so rows lying beyond that height are not seen.
	offscreenGraphics = offscreenImage.getGraphics();
	
	// get the font name
	entryFontName = getParameter("entryFontName");
	if (entryFontName == null)
	    entryFontName = "Helvetica";
	
	// read entry font style
	paramValue = getParameter("entryFontStyle");
	// Entry text always uses size 11; only its font name and style come from parameters.
	if ( paramValue == null )
	    entryFontStyle = Font.BOLD;
	else
	    entryFontStyle = Integer.parseInt(paramValue);
	
	// get the label font
	labelFont = new Font(labelFontName, labelFontStyle, labelFontSize);
	
	// get the entry font
	entryFont = new Font(entryFontName, entryFontStyle, 11);
	
	// Font metrics.
	labelMetrics = getFontMetrics(labelFont);
	// Creating the metrics here gives the hit tests in mouseDown and mouseMove an entryMetrics
	// before the first paint has run.
	entryMetrics = getFontMetrics(entryFont);
	
	// Sound
	paramValue = getParameter("Sound");
	// A missing Sound parameter, or any value other than 0 or 1, leaves soundEnabled at its
	// default false.
	if ( paramValue != null ) {
	    if ( paramValue.equals("0") )
		soundEnabled = false;
	    if ( paramValue.equals("1") )
		soundEnabled = true;
	    if ( soundEnabled ) {
		// Clips are fetched from the applet's code base under fixed names; buttondown and buttonup
		// go with the bar, menudown and menuup with the entries.
		buttonDownClip = getAudioClip(getCodeBase(), "buttondown.au");
		buttonUpClip = getAudioClip(getCodeBase(), "buttonup.au");
		menuDownClip = getAudioClip(getCodeBase(), "menudown.au");
		menuUpClip = getAudioClip(getCodeBase(), "menuup.au");
	    }
	}
	
	// get menu entries
	getMenu();

    }

    // get menu entries
    public void getMenu() {
	
	// Slot i is read from parameters numbered i+1, so slot 0 holds Entry1, URL1, Target1 and
	// Message1.
	for (entryIndex=0;entryIndex<12;entryIndex++) {
	    
	    // get entry tag
	    entryTexts[entryIndex] = getParameter("Entry"+(entryIndex+1));
	    
	    // Entry defaults to empty string
	    if ( entryTexts[entryIndex] == null )
		entryTexts[entryIndex] = "";
	    
	    // Is seperator?
	    if ( entryTexts[entryIndex].equals("&sp") )
		separatorFlags[entryIndex] = true;
	    
	    // Get the URL
	    urlStrings[entryIndex] = getParameter("URL"+(entryIndex+1));

	    // Resolve against the document base
	    try { urls[entryIndex] = new URL(getDocumentBase(), urlStrings[entryIndex]); } 
	    catch ( MalformedURLException m ) { 
		// On failure the message is printed, urls keeps null for this slot, and the loop still
		// goes on to read the target and message.
		System.out.println("Bad URL: Check Applet Tag."); 
	    }

	    // get the target
	    targetStrings[entryIndex] = getParameter("Target"+(entryIndex+1));
	    // Without a TargetN parameter the link goes to the _top frame, the whole browser window.
	    if ( targetStrings[entryIndex] == null )
		targetStrings[entryIndex] = "_top";
	    
	    // get the message
	    messageStrings[entryIndex] = getParameter("Message"+(entryIndex+1));
	    // Hover also fires over separator rows and shows this message. An entry with no URL
	    // parameter gets no default message, and separators without a URL are blanked just below.
	    if ( messageStrings[entryIndex] == null )
		messageStrings[entryIndex] = urlStrings[entryIndex] == null ? "" : "Link to "+urlStrings[entryIndex];

	    // Separators without a URL show no message
	    if ( urls[entryIndex] == null && separatorFlags[entryIndex] )
		messageStrings[entryIndex] = "";
	}
	
    }

    /**
     * Returns a fixed description string for the applet.
     */
    public String getAppletInfo() {
	return "ActiveMenu v2.0 - © 1997 Jane Doe [jane.doe@mail.example]";
    }
    
    // Handle mouse press
    public boolean mouseDown(Event evt, int x, int y) {
	
	// Handle menu bar click
	if ( y <= buttonHeight ) {
	    // The press is only recorded here; the menu opens or closes on the matching release in
	    // mouseUp, and only if that release is on the bar too.
	    pressed = true;
	    if ( soundEnabled ) 
		buttonDownClip.play();
	    repaint();
	    // The status bar shows the same text as getAppletInfo on every press on the bar.
	    showStatus("ActiveMenu v2.0 - © 1997 Jane Doe [jane.doe@mail.example]");
	}
	
	// Handle entry click
	if ( menuOpen ) {
	    
	    // t and b are the top and bottom offsets of row 0 below the bar, and each row adds 20, so
	    // row i spans buttonHeight+13+20i to buttonHeight+25+20i; at the default 22, row 2 covers
	    // y 75 to 87, and the seven-pixel gaps between rows hit nothing.
	    int t = 13, b = 25;
	    
	    // The row bands do not overlap, so at most one row can match a given y.
	    for (int i=0; i<12; i++) {
		
		// As in mouseMove, a press counts only from x = 10 to the text width plus 10, where the
		// row is hovered, as mouseUp needs to clear the press.
		if ( y >= buttonHeight+t && y <= buttonHeight+b && x >= 10 ) 
		    if ( x <= entryMetrics.stringWidth(entryTexts[i])+10 ) {
			// Only the matching row is marked; mouseUp decides whether the press becomes a link
			// click.
			pressedStates[i] = true;
			if ( soundEnabled ) menuDownClip.play();
			repaint();
		    }
		
		t = t + 20;
		b = b + 20;
	    }
	}
	
	if ( menuOpen == false ) size();
	// Returning true marks the event as handled in the AWT 1.0 event model.
	return true;
    }
    
    // Handle mouse release
    public boolean mouseUp(Event evt, int x, int y) {
	
	// Menu bar  
	if ( y <= buttonHeight ) {
	    
	    // Open menu
	    if ( pressed && menuOpen == false ) {
		// A press and a release both on the bar flip menuOpen; the repaint then draws the bar in
		// its released look with the arrow turned the new way.
		pressed = false;
		menuOpen = true;
		if ( soundEnabled ) buttonUpClip.play();
		repaint();
	    } else if ( pressed && menuOpen ) {
		// Close menu
		pressed = false;
		menuOpen = false;
		if ( soundEnabled ) buttonUpClip.play();
		repaint();
	    }
	} else if ( pressed ) {
	    // A bar press released below the bar is cancelled without toggling
	    pressed = false;
	    // The repaint restores the raised bar drawn for the unpressed state.
	    repaint();
	}
	
	// Entries
	if ( menuOpen ) {
	    
	    // Releases on the bar, or in the strip above the first row, match no row and only cancel.
	    int t = 13, b = 25;

	    // Uses the same row bands as mouseDown but does not test x; the row's hover flag, which
	    // mouseMove clears once the pointer leaves the text width, stands in for that test.
	    for (int i=0;i<12;i++) {

		if ( y >= buttonHeight+t && y <= buttonHeight+b) 
		    if ( pressedStates[i] && hoverStates[i] && !separatorFlags[i] ) {
			// The press flag is cleared before the link opens, so the entry is redrawn in its
			// hover colour.
			pressedStates[i] = false;
			if ( soundEnabled ) menuUpClip.play();
			repaint();
			// A missing or malformed URL left the slot null, so there is nothing to open
			if ( urls[i] != null ) {
			    // showDocument asks the browser to load the resolved URL into the named frame; the
			    // status line then shows the raw URL parameter text, not the resolved form.
			    getAppletContext().showDocument(urls[i], targetStrings[i]); 
			    showStatus("Opening "+urlStrings[i]); 
			}
		    }
		
		// A release outside row i's band while that row is pressed and hovered cancels the press
		// without following the link; at the default height, pressing row 0 and releasing at y 50
		// lands in the gap and cancels.
		if ( ( y < buttonHeight + t || y > buttonHeight + b ) &&
		     pressedStates[i] && hoverStates[i] ) {
		    pressedStates[i] = false;
		    repaint();
		}
		
		t = t + 20; 
		b = b + 20;
	    }
	}
	
	if ( menuOpen == false ) size();
	return true;
    }
    
    // Handle mouse hovering 
    public boolean mouseMove(Event evt, int x, int y) {
	
	// The bar hover flag changes only when the pointer crosses the bar's edge, so moves within the
	// same area cause no extra repaints.
	if ( y <= buttonHeight && hovered == false ) {
	    hovered = true;
	    repaint();
	}
	
	// Leaving the bar also blanks the status line, which may still hold an earlier message.
	if ( y > buttonHeight && hovered ) {
	    hovered = false;
	    showStatus("");
	    repaint();
	}
	
	// Each of the twelve row blocks below runs three steps in this order: entering the row band
	// within the text width makes it the only hovered row, the gap above the row clears every
	// flag, and moving outside the text width while the row is hovered clears every flag.
	if ( menuOpen ) {

	    // Row 0 band is buttonHeight+13 to +25 with x from 10 to the text width plus 10; at the
	    // default height with a caption 50 pixels wide, a point at x 40, y 40 hovers row 0.
	    if ( y >= buttonHeight+13 && y <= buttonHeight+25 && x >= 10 )  
		
		if ( x <= entryMetrics.stringWidth(entryTexts[0])+10 )
		    if ( !hoverStates[0] ) {
			hoverStates[0] = true;
                        hoverStates[1] = false;
                        hoverStates[2] = false;
                        hoverStates[3] = false;
			hoverStates[4] = false;
                        hoverStates[5] = false;
                        hoverStates[6] = false;
                        hoverStates[7] = false;
			hoverStates[8] = false;
                        hoverStates[9] = false;
                        hoverStates[10] = false;
                        hoverStates[11] = false;
			
			// The status text changes only when the hovered row changes, since the whole block is
			// guarded by the row's flag being false.
			showStatus(messageStrings[0]);
			repaint();
		    } 
	    
	    // The strip between the bar and row 0, y 23 to 34 at the default height, clears every
	    // entry hover flag and the bar hover.
	    if ( y > buttonHeight && y < buttonHeight+13 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    // Once row 0 is hovered, moving left of x 10 or right of the caption's end drops all hover
	    // flags even while y stays inside the row.
	    if ( hoverStates[0] ) 
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[0])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 1 band starts 20 pixels lower than row 0: y 55 to 67 at the default height.
	    if ( y >= buttonHeight+33 && y <= buttonHeight+45 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[1])+10 )
		    if ( !hoverStates[1] ) {
			hoverStates[1] = true;
                        hoverStates[0] = false;
                        hoverStates[2] = false;
                        hoverStates[3] = false;
			hoverStates[4] = false;
                        hoverStates[5] = false;
                        hoverStates[6] = false;
                        hoverStates[7] = false;
			hoverStates[8] = false;
                        hoverStates[9] = false;
                        hoverStates[10] = false;
                        hoverStates[11] = false;
			
			showStatus(messageStrings[1]);
			repaint();
		    } 
	    
	    // Gap between rows 0 and 1, y 48 to 54 at the default height, where no row is hovered.
	    if ( y > buttonHeight+25 && y < buttonHeight+33 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    // Same x exit rule as row 0, measured against entry 1's caption width.
	    if ( hoverStates[1] )
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[1])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 2: y 75 to 87 at the default height.
	    if ( y >= buttonHeight+53 && y <= buttonHeight+65 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[2])+10 )
		    if ( !hoverStates[2] ) {
			hoverStates[2] = true;
                        hoverStates[0] = false;
                        hoverStates[1] = false;
                        hoverStates[3] = false;
			hoverStates[4] = false;
                        hoverStates[5] = false;
                        hoverStates[6] = false;
                        hoverStates[7] = false;
			hoverStates[8] = false;
                        hoverStates[9] = false;
                        hoverStates[10] = false;
                        hoverStates[11] = false;
			
			showStatus(messageStrings[2]);
			repaint();
		    } 
	    
	    // Gap above row 2: y 68 to 74 at the default height.
	    if ( y > buttonHeight+45 && y < buttonHeight+53 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    // Row 2's x exit uses its own caption width, so rows with shorter captions lose their
	    // hover closer to the left edge.
	    if ( hoverStates[2] )
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[2])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 3: y 95 to 107 at the default height.
	    if ( y >= buttonHeight+73 && y <= buttonHeight+85 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[3])+10 )
		    if ( !hoverStates[3] ) {
			hoverStates[3] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
                        hoverStates[2] = false;
			hoverStates[4] = false;
			hoverStates[5] = false;
			hoverStates[6] = false;
			hoverStates[7] = false;
			hoverStates[8] = false;
			hoverStates[9] = false;
			hoverStates[10] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[3]);
			repaint();
		    } 
	    
	    // Gap above row 3: y 88 to 94 at the default height.
	    if ( y > buttonHeight+65 && y < buttonHeight+73 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[3] ) 
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[3])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 4: y 115 to 127 at the default height.
	    if ( y >= buttonHeight+93 && y <= buttonHeight+105 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[4])+10 )
		    if ( !hoverStates[4] ) {
			hoverStates[4] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[5] = false;
			hoverStates[6] = false;
			hoverStates[7] = false;
			hoverStates[8] = false;
			hoverStates[9] = false;
			hoverStates[10] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[4]);
			repaint();
		    } 
	    
	    // Gap above row 4: y 108 to 114 at the default height.
	    if ( y > buttonHeight+85 && y < buttonHeight+93 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[4] ) 
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[4])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 5: y 135 to 147 at the default height.
	    if ( y >= buttonHeight+113 && y <= buttonHeight+125 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[5])+10 )
		    if ( !hoverStates[5] ) {
			hoverStates[5] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[4] = false;
			hoverStates[6] = false;
			hoverStates[7] = false;
			hoverStates[8] = false;
			hoverStates[9] = false;
			hoverStates[10] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[5]);
			repaint();
		    } 
	    
	    // Gap above row 5: y 128 to 134 at the default height.
	    if ( y > buttonHeight+105 && y < buttonHeight+113 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[5] )
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[5])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 6: y 155 to 167 at the default height.
	    if ( y >= buttonHeight+133 && y <= buttonHeight+145 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[6])+10 )
		    if ( !hoverStates[6] ) {
			hoverStates[6] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[4] = false;
			hoverStates[5] = false;
			hoverStates[7] = false;
			hoverStates[8] = false;
			hoverStates[9] = false;
			hoverStates[10] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[6]);
			repaint();
		    } 
	    
	    // Gap above row 6: y 148 to 154 at the default height.
	    if ( y > buttonHeight+125 && y < buttonHeight+133 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[6] )
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[6])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 7: y 175 to 187 at the default height.
	    if ( y >= buttonHeight+153 && y <= buttonHeight+165 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[7])+10 )
		    if ( !hoverStates[7] ) {
			hoverStates[7] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[4] = false;
			hoverStates[5] = false;
			hoverStates[6] = false;
			hoverStates[8] = false;
			hoverStates[9] = false;
			hoverStates[10] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[7]);
			repaint();
		    } 
	    
	    // Gap above row 7: y 168 to 174 at the default height.
	    if ( y > buttonHeight+145 && y < buttonHeight+153 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[7] )
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[7])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 8: y 195 to 207 at the default height.
	    if ( y >= buttonHeight+173 && y <= buttonHeight+185 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[8])+10 )
		    if ( !hoverStates[8] ) {
			hoverStates[8] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[4] = false;
			hoverStates[5] = false;
			hoverStates[6] = false;
			hoverStates[7] = false;
			hoverStates[9] = false;
			hoverStates[10] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[8]);
			repaint();
		    } 
	    
	    // Gap above row 8: y 188 to 194 at the default height.
	    if ( y > buttonHeight+165 && y < buttonHeight+173 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[8] )
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[8])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 9: y 215 to 227 at the default height.
	    if ( y >= buttonHeight+193 && y <= buttonHeight+205 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[9])+10 )
		    if ( !hoverStates[9] ) {
			hoverStates[9] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[4] = false;
			hoverStates[5] = false;
			hoverStates[6] = false;
			hoverStates[7] = false;
			hoverStates[8] = false;
			hoverStates[10] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[9]);
			repaint();
		    } 
	    
	    // Gap above row 9: y 208 to 214 at the default height.
	    if ( y > buttonHeight+185 && y < buttonHeight+193 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[9] ) 
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[9])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 10: y 235 to 247 at the default height.
	    if ( y >= buttonHeight+213 && y <= buttonHeight+225 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[10])+10 )
		    if ( !hoverStates[10] ) {
			hoverStates[10] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[4] = false;
			hoverStates[5] = false;
			hoverStates[6] = false;
			hoverStates[7] = false;
			hoverStates[8] = false;
			hoverStates[9] = false;
			hoverStates[11] = false;
			
			showStatus(messageStrings[10]);
			repaint();
		    } 
	    
	    // Gap above row 10: y 228 to 234 at the default height.
	    if ( y > buttonHeight+205 && y < buttonHeight+213 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    if ( hoverStates[10] ) 
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[10])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Row 11, the last: y 255 to 267 at the default height.
	    if ( y >= buttonHeight+233 && y <= buttonHeight+245 && x >= 10 ) 
		if ( x <= entryMetrics.stringWidth(entryTexts[11])+10 )
		    if ( !hoverStates[11] ) {
			hoverStates[11] = true;
			hoverStates[0] = false;
			hoverStates[1] = false;
			hoverStates[2] = false;
			hoverStates[3] = false;
			hoverStates[4] = false;
			hoverStates[5] = false;
			hoverStates[6] = false;
			hoverStates[7] = false;
			hoverStates[8] = false;
			hoverStates[9] = false;
			hoverStates[10] = false;
			
			showStatus(messageStrings[11]);
			repaint();
		    } 
	    
	    // Gap above row 11: y 248 to 254 at the default height.
	    if ( y > buttonHeight+225 && y < buttonHeight+233 ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	    // Last row's x exit test; after it only the area below the panel is left.
	    if ( hoverStates[11] ) 
		if ( x < 10 || x > entryMetrics.stringWidth(entryTexts[11])+10 ) {
		    hovered = false;
		    hoverStates[0] = false;
		    hoverStates[1] = false;
		    hoverStates[2] = false;
		    hoverStates[3] = false;
		    hoverStates[4] = false;
		    hoverStates[5] = false;
		    hoverStates[6] = false;
		    hoverStates[7] = false;
		    hoverStates[8] = false;
		    hoverStates[9] = false;
		    hoverStates[10] = false;
		    hoverStates[11] = false;
		    showStatus("");
		    repaint();
		}
	    
	    // Below the last row, from y 268 at the default height up to the applet's height, every
	    // hover flag is cleared.
	    if ( y > buttonHeight+245 && y < size().height ) {
		hovered = false;
		hoverStates[0] = false;
		hoverStates[1] = false;
		hoverStates[2] = false;
		hoverStates[3] = false;
		hoverStates[4] = false;
		hoverStates[5] = false;
		hoverStates[6] = false;
		hoverStates[7] = false;
		hoverStates[8] = false;
		hoverStates[9] = false;
		hoverStates[10] = false;
		hoverStates[11] = false;
		showStatus("");
		repaint();
	    }
	    
	}
	
	if ( menuOpen == false ) size();
	return true;
    }
    
    // Handle mouse exit
    public boolean mouseExit(Event evt, int x, int y) {
	
	// Leaving the applet drops every hover and every entry press so no highlight stays drawn;
	// menuOpen is untouched, so an open menu stays open.
	hovered = false;
	for (entryIndex=0; entryIndex<12; entryIndex++) {
	    hoverStates[entryIndex] = false;
	    pressedStates[entryIndex] = false;
	}
	showStatus("");
	repaint();
	return true;
    }

    // Paint applet
    public void paint(Graphics g) {
	
	// Get a Font object (label font)
	labelFont = new Font(labelFontName, labelFontStyle, labelFontSize);
	
	// Entry font
	entryFont = new Font(entryFontName, entryFontStyle, 11);
	
	// Font metrics
	labelMetrics = getFontMetrics(labelFont);
	// Fonts and metrics are rebuilt from the stored names, styles and sizes on every paint,
	// replacing the ones made in init with equal values.
	entryMetrics = getFontMetrics(entryFont);
	
	// The label font is set here because the open-menu path draws the label before any later
	// setFont call.
	offscreenGraphics.setFont(labelFont);
	// Centres the label across the width: with a 120-pixel applet and a 60-pixel label, labelX is
	// (120 - 60) / 2 = 30, and a label wider than the applet gives a negative x.
	labelX = (size().width - labelMetrics.stringWidth(labelText))/2;
	// Centres the baseline vertically: with height 22, ascent 12 and descent 3, labelY is (22 + 9)
	// / 2 = 15 after integer division.
	labelY = (buttonHeight + (labelMetrics.getAscent() - labelMetrics.getDescent()))/2;
	
	// position of arrow - pointing down (closed)
	arrowX1 = size().width-7;
	// The closed triangle points down: its flat top edge runs from x width-17 to width-7 at
	// buttonHeight/2 - 5, and its tip sits at width-12, buttonHeight/2 + 6, which is y 6 and 17 at
	// height 22.
	arrowY1 = buttonHeight/2 - 5;
	arrowX2 = size().width-17;
	arrowY2 = buttonHeight/2 - 5;
	arrowX3 = size().width-12;
	arrowY3 = buttonHeight/2 + 6;
	
	// position of arrow - upside down (open)
	openArrowY1 = buttonHeight/2 + 5;
	// The open triangle mirrors it, flat edge at buttonHeight/2 + 5 and tip at buttonHeight/2 - 6,
	// which is y 16 and 5 at height 22.
	openArrowY2 = buttonHeight/2 + 5;
	openArrowY3 = buttonHeight/2 - 6;
	
	// create arrow polygons
	int xpoints[] = {arrowX1, arrowX2, arrowX3};
	// Both triangles share the x corners; only the y array passed to each fillPolygon call sets
	// the arrow's direction.
	int ypoints[] = {arrowY1, arrowY2, arrowY3};
	int openYpoints[] = {openArrowY1, openArrowY2, openArrowY3};
	
	// Draw opened menu
	if ( menuOpen ) {
	    
	    // Draw menu 
	    offscreenGraphics.clearRect(0,buttonHeight+1,size().width,size().height-buttonHeight-1);
            // This first drawing of the open bar is always overdrawn by one of the bar blocks
            // further down, which run after it; the panel parts drawn here remain.
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,true);
	    offscreenGraphics.setColor(labelFocusColor);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, openYpoints, xpoints.length);
	    offscreenGraphics.setColor(menuColor);
	    // The panel fills from just below the bar to the bottom of the applet as one raised 3D
	    // rectangle in menuColor.
	    offscreenGraphics.fill3DRect(0,buttonHeight+1,size().width,size().height-buttonHeight-1,true);
	    offscreenGraphics.setColor(bgColor);
	    // A line in the background colour at y = buttonHeight separates the bar from the panel.
	    offscreenGraphics.drawLine(0,buttonHeight,size().width,buttonHeight);
	    
	    // Menu text
	    offscreenGraphics.setFont(entryFont);
	    
	    int t, p; 
	    // t is the text baseline offset and p the separator offset for row 0, both advancing by 20
	    // per row, so row i's baseline is buttonHeight+23+20i, two pixels above the bottom of its
	    // hit band, and its separator sits at buttonHeight+18+20i.
	    t= 23; p=18;
	    for (int i=0;i<12;i++) {
		if ( separatorFlags[i] ) {
		    offscreenGraphics.setColor(separatorColor); 
		    // A separator is a sunken 3D rectangle 2 pixels high, inset 10 pixels from both sides
		    // of the panel.
		    offscreenGraphics.draw3DRect(10,buttonHeight+p,size().width-20,2,false);
		} else {
		    // Draw menu item
		    offscreenGraphics.setColor(entryColor);
		    // Entries, empty ones included, start at x 10, the same left edge the hit tests use.
		    offscreenGraphics.drawString(entryTexts[i], 10, buttonHeight+t);
		}
		p=p+20;
		t=t+20;
	    }
	}
	
	// Draw button
	if ( menuOpen == false ) {
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,true);
	    offscreenGraphics.setColor(labelFocusColor);
	    offscreenGraphics.setFont(labelFont);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, ypoints, xpoints.length);
	    offscreenGraphics.setColor(bgColor);
	    offscreenGraphics.drawLine(0,buttonHeight,size().width,buttonHeight);
	    // Filling below the bar with the background colour hides any panel left in the offscreen
	    // image from the open state.
	    offscreenGraphics.fillRect(0,buttonHeight+1,size().width,size().height-buttonHeight-1);
	}
	
	// The remaining bar blocks run in a fixed order and each redraws the whole bar, so when
	// several match, the last one wins: pressed with hovered false is redrawn raised in labelColor
	// by the later not-hovered block.
	if ( menuOpen == false && pressed ) {
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,false);
	    offscreenGraphics.setColor(labelPressColor);
	    offscreenGraphics.setFont(labelFont);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, ypoints, xpoints.length);
	}
	
	if ( menuOpen && pressed ) {
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,false);
	    offscreenGraphics.setColor(labelPressColor);
	    offscreenGraphics.setFont(labelFont);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, openYpoints, xpoints.length);
	}
	
	// Hovered and not pressed: the bar stays raised and the label uses labelFocusColor.
	if ( menuOpen == false && hovered && pressed == false ) {
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,true);
	    offscreenGraphics.setColor(labelFocusColor);
	    offscreenGraphics.setFont(labelFont);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, ypoints, xpoints.length);
	}
	
	if ( menuOpen && hovered && pressed == false ) {
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,true);
	    offscreenGraphics.setColor(labelFocusColor);
	    offscreenGraphics.setFont(labelFont);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, openYpoints, xpoints.length);
	}
	
	// Not hovered: a plain raised bar with labelColor, the last of the closed-bar blocks.
	if ( menuOpen == false && hovered == false ) {
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,true);
	    offscreenGraphics.setColor(labelColor);
	    offscreenGraphics.setFont(labelFont);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, ypoints, xpoints.length);
	}
	
	if ( menuOpen && hovered == false ) {
            offscreenGraphics.setColor(buttonColor);
	    offscreenGraphics.fill3DRect(0,0,size().width,buttonHeight,true);
	    offscreenGraphics.setColor(labelColor);
	    offscreenGraphics.setFont(labelFont);
	    offscreenGraphics.drawString(labelText,labelX,labelY);
	    offscreenGraphics.fillPolygon(xpoints, openYpoints, xpoints.length);
	}
	
	// Draw hover highlighting for menu entries
	int t = 23;
	// Redraws the hovered entry's caption over its normal colour at the same baseline; separators
	// are skipped because no text was drawn for them.
	for (int i=0;i<12;i++) {
	    if ( menuOpen && hoverStates[i] && !separatorFlags[i] ) {
		offscreenGraphics.setFont(entryFont);
		offscreenGraphics.setColor(entryFocusColor);
		offscreenGraphics.drawString(entryTexts[i], 10, buttonHeight+t);
	    }
	    t=t+20;
	}
	
	// Draw pressed links
	t = 23;
	// Pressed entries are drawn after the hover pass, so a row both hovered and pressed shows
	// entryPressColor.
	for (int i=0;i<12;i++) {
	    if ( pressedStates[i] && !separatorFlags[i] ) {
		offscreenGraphics.setFont(entryFont);
		offscreenGraphics.setColor(entryPressColor);
		offscreenGraphics.drawString(entryTexts[i], 10, buttonHeight+t);
	    }
	    t=t+20;
	}
	
	// Only this call touches the screen; since update calls paint directly, the usual AWT clearing
	// of the background before painting is skipped, so the bar does not flicker.
	g.drawImage(offscreenImage, 0, 0, this);
    }

    // Paint updator method
    public void update(Graphics g) {paint(g);}
}
