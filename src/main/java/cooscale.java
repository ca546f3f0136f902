/*
 * Implements a progress bar on top of Applet. It paints a 3D bar filled to a percentage in
 * [0,100], with an optional percentage label, a Cancel button under the bar, and an image strip on
 * the right that a background thread animates. setPercent stores the value and repaints. paint
 * then recomputes the layout in updateData, creates the tip windows, sound and off-screen buffer
 * on its first run, and calls setStates, which starts the animator and sound while the value is 1
 * to 99 and stops them, notifies listeners and resets the value once it reaches 100. Sound and
 * images are resolved against the document base of the applet passed to setApplet; without one, a
 * note is printed to stderr instead. Mouse movement picks a region (bean, bar or button) to switch
 * between the tip popup and the ad popup, and a release outside the button opens a page through
 * the applet context.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class cooscale extends Applet implements Serializable, Runnable 
{

/**
 * Written into the URL fields when loading fails, so later checks see the failure. updateData
 * compares m_soundURLText against SoundError to keep sound off.
 */
private final String ImageError = "can't load image file";
private final String SoundError = "can't load audio file";
/**
 * Position and size of the ad popup. setTipsX and setTipsY push the tip window out of this span.
 */
private final int AdX = 100;
private final int AdY = 50;
private final int AdW = 280;
private final int AdH = 58;




/**
 * Chain built by AWTEventMulticaster. It stays null while no listener is registered.
 */
private ActionListener actionListener;

/**
 * Estimated pixels per character, used by getAutoTipsHeight to guess how many lines the tip text
 * wraps into.
 */
private final int WordWidth = 7;      // width of a character

private int m_percentage;     // [0-100] percent of completion

/**
 * Percentage recorded by buttCancelAction and stopProcess, and returned by getResult.
 */
private int m_result;      // cancelation stopping percentage
  
private int m_bevel = 2;  // increase this number to show thicker 3D bar

private Color m_barForeground = Color.blue;     // color of foreground bar
        
private Color m_barBackground = Color.gray;          // color of background bar

private Color m_beanForeground = Color.black;     // color of foreground bean (not impelemented)
        
private Color m_beanBackground = Color.lightGray;          // color of background bean

private Color m_tipsForeground = Color.black;     // color of tips foreground
        
private Color m_tipsBackground = Color.yellow;          // color of tips background

private Color m_textColor = Color.red;             // color of text

private Color m_outerTLShadowColor = Color.lightGray.darker();

private Color m_outerBRShadowColor = Color.lightGray;

private Color m_innerTLShadowColor = Color.yellow;

private Color m_innerBRShadowColor = Color.black;
        
private boolean m_displayText = true;     // display text (percentage)

/**
 * Keeps startSound and stopSound from starting or stopping the clip again when it is already in
 * that state.
 */
private boolean m_soundPlaying = false;

/**
 * Set after a cancel that reset the bar. The next setPercent clears it and calls restoreAll to
 * restart animation and sound.
 */
private boolean m_wasCanceled = false;

protected Applet m_applet;
    
private boolean m_loaded = false; // set on the first paint, once tips, sound and images are prepared

    private String m_coolshareAd = "Click to get this FREE Java Bean, more FREE Java stuff and cool screen savers at     www.vendor.example";
    private String m_buttTips = "Click here to cancel the process.";

// public area
public boolean m_enableTipsText = false;
public int m_area;  // 0-non, 1-bean, 2-bar, 3-button
private Button m_buttCancel;
/**
 * Last position seen by mouseMove. cooscale_MouseUp tests this position instead of reading the
 * event's own coordinates.
 */
public int m_mouseX, m_mouseY;

    private int m_width = 216;
    private int m_height = 60;

    /**
     * Off-screen buffer size. updateData sets it to the bar size, and prepareImage allocates the
     * buffer with it.
     */
    private int m_buffWidth, m_buffHeight;
    private int m_buttX, m_buttY;
    private int m_buttWidth = 70;
    private int m_buttHeight = 21;

    private String m_tipsText = "Processing...Please wait." ;

    private String m_barTipsText = "Processing...Please wait." ;

    private String m_soundURLText = "http://www.vendor.example/html/sound/SOUND25.AU";
        
    private String m_firstImageFileURL = "http://www.vendor.example/html/images/cooscale1.gif";  // the digit before the extension is replaced by the frame number

    protected String m_coolshareURL = "http://www.vendor.example/";
        
    private int m_numImage = 8;  // number of animation images

    private int m_soundMode;  // 0-auto when processing, 1-on mousehovering over bean

    private int m_soundPlayStyle = 1;  // 0-play 1-loop

    private int m_animationSpeed = 50;  // milliseconds of pause between each image animation

    private AudioClip m_sound;
        
    private cootips m_tips;

    private cootips m_ads;  // advertisement prompt
        
    private boolean m_selfTest = false;

    /**
     * True from startProcess until stopProcess. Both use it so that each runs once per pass from
     * 1% to 100%.
     */
    private boolean m_processing = false;

    /**
     * Owner frame handed to every cootips window this class creates.
     */
    private Frame m_frame = new Frame();

    private boolean m_topTips = false;

    private boolean m_autoTipsHeight = true; // uncheck to manually size Tips

    private boolean m_resetAfterCancel = true;  // check to reset after cancel

    private boolean m_resetAfterFull = true;  // check to reset after reaching 100%

    private boolean m_toCancel = true;

    private Image[] m_processImages;

    /**
     * Frame shown next, cycled by run through 1..m_numImage.
     */
    private int m_currentImage = 1;

    private Thread threadProcessAnimator;  // thread for processing animator

    private MediaTracker tracker;
        
    private Image imageOffScreen;

    private Graphics graphicsOffScreen;

    private String m_imageFilename;

    private String m_buttonLabel = "Cancel";

    /**
     * releaseLevel is only ever compared with TheShareware. Any other value makes the first paint
     * create the ad popup, and makes mouse events use it.
     */
    private int TheShareware = 2;
    private int TheAdware = 1;
    				private int TheDemo;
    						private String Name = "";

    private int releaseLevel = TheAdware;

    private boolean m_doAnimtion = true;  // cleared when the animation images can't be used

    private boolean m_doSound = true;  // cleared when the sound can't be used

    private int m_barWidth = 200;

    private int m_barHeight = 30;

    /**
     * Hit-test area for the bar in mouseMove. updateData reshapes it to the current layout.
     */
    private Rectangle m_barRect = new Rectangle(0,0, m_barWidth,m_barHeight);

    /**
     * Built while m_buttX and m_buttY are still 0. updateData moves it once the button is laid
     * out.
     */
    private Rectangle m_buttRect = new Rectangle(m_buttX,m_buttY, m_buttWidth,m_buttHeight);

    private boolean m_contextSet = false;

    public cooscale()   {
	toInit();
	}

    /**
     * Values outside 0..100 start the bar at 0 instead.
     */
    public cooscale(int Per)   {
	if ( Per <= 100 && Per >= 0 )
	    m_percentage = Per;
	else
	    m_percentage = 0;
	toInit();
	}

	public void init( )   {
			// A null layout lets updateData place the Cancel button by absolute coordinates with
			// reshape.
			setLayout( null );
			setSize( 216, 60 );
			setBackground( new Color( 0xc0c0c0 ));
	}

    public void toInit( )   {
    
	releaseLevel = TheAdware;
	Name = "Adware";
    
    }
    
    public void start( )   {
	// Resizes to getPreferredSize, then caches the resulting size for the drawing code.
	resize( getPreferredSize() );
        m_height = size().height;
	m_width = size().width;  // update data after changing size
	}

/**
 * Disposes both popup windows, drops the clip, stops the animator and returns the bar to 0. stop,
 * destroy, setToCancel and a resetting cancel all use it.
 */
public void cancelAll(){
	if (m_tips != null)
		m_tips.dispose();
	if (m_ads != null)
		m_ads.dispose();
	if (m_sound != null)  {
		m_sound.stop();
		m_sound = null;
		}
	synchronized (this)  {  // drawAnimation holds this lock, so the animator is never stopped inside AWT's own locks
	if (threadProcessAnimator != null)  {
		threadProcessAnimator.stop();
		threadProcessAnimator = null;
		}	
	}
	m_processing = false;  // so that the next percentage below 100 starts the process again
	m_soundPlaying = false;
	// With the value at 0 and m_processing false, startProcess waits until setPercent supplies a
	// value from 1 to 99.
	m_percentage = 0;
}
	
public void destroy( )
{
		 cancelAll();
}
    
public void stop()   {
		cancelAll();	
	}

/**
 * Supplies the document base, image and audio loading, and the context for showDocument. Sound,
 * animation and the click-through need this applet.
 */
public void setApplet( Applet applet ) { m_applet = applet; m_contextSet = true; }
    
/**
 * Runs on threadProcessAnimator: it advances the frame, wrapping from m_numImage to 1 (with 8
 * frames, 7 goes to 8 and 8 goes to 1), draws it, then pauses. The loop only ends when the thread
 * is stopped from outside.
 */
public void run()
{
while (true) {
    if (m_currentImage < m_numImage) {
    m_currentImage ++;
    }
    else
    m_currentImage = 1;

    drawAnimation(m_currentImage);
    sleep(m_animationSpeed);
    }

}
    
    
/**
 * An interrupt only cuts the current pause short; the animation loop carries on.
 */
void sleep(int milli) {
    try {
      Thread.sleep( milli );
    } catch (InterruptedException e) {
    }
    }
    
    
public int getResult( )   {
		return m_result;
	}

public int getPercent( )   {
	return m_percentage;
}

public void setBevel( int Bevel )
{
m_bevel = Bevel;
repaint();
}

public int getBevel( ){   return m_bevel;}
    
	/**
	 * Values outside 0..100 are ignored and the old value is kept. The repaint drives setStates
	 * from paint, which is where processing actually starts or stops.
	 */
	public void setPercent( int Per )
	{
	if ( Per <= 100 && Per >= 0 )
	    m_percentage = Per;
	if (m_wasCanceled)  {
		m_wasCanceled = false;
		restoreAll();
		}
		
	repaint();
		
	}
    
    public boolean getDisplayText(){
	return m_displayText;
	}

    /**
     * Same result as getDisplayText; both accessor names are provided.
     */
    public boolean isDisplayText(){
	return m_displayText;
	}

    public void setDisplayText( boolean Yes )
    {
	// There is no repaint here, so the change shows on the next paint.
	m_displayText = Yes;
    }

public Color getBarForeground()   {   return m_barForeground; }
public void setBarForeground(Color Clr)   {   m_barForeground = Clr; repaint();}
public Color getBarBackground()   {   return m_barBackground; }
public void setBarBackground(Color Clr)   {   m_barBackground = Clr; repaint();}

public Color getBeanBackground()   {   return m_beanBackground; }
public void setBeanBackground(Color Clr)   {   m_beanBackground = Clr; repaint();}

public Color getTipsForeground()   {   return m_tipsForeground; }
public void setTipsForeground(Color Clr)   {   m_tipsForeground = Clr; repaint();}

public Color getTipsBackground()   {   return m_tipsBackground; }
public void setTipsBackground(Color Clr)   {   m_tipsBackground = Clr; repaint();}

public Color getTextColor()   {   return m_textColor; }
public void setTextColor(Color Clr)   {   m_textColor = Clr; repaint();}

public Color getOuterTLShadowColor()   {   return m_outerTLShadowColor; }
public void setOuterTLShadowColor(Color Clr)   {   m_outerTLShadowColor = Clr; repaint();}

public Color getOuterBRShadowColor()   {   return m_outerBRShadowColor; }
public void setOuterBRShadowColor(Color Clr)   {   m_outerBRShadowColor = Clr; repaint();}

public Color getInnerTLShadowColor()   {   return m_innerTLShadowColor; }
public void setInnerTLShadowColor(Color Clr)   {   m_innerTLShadowColor = Clr; repaint();}

public Color getInnerBRShadowColor()   {   return m_innerBRShadowColor; }
public void setInnerBRShadowColor(Color Clr)   {   m_innerBRShadowColor = Clr; repaint();}

	public void toggleDisplayText( )
	{
	m_displayText = !m_displayText ; 
	}

    public int getTipsX(){
    // Before the first paint creates the tip window, getters return fixed defaults and setters do
    // nothing.
    if (m_tips == null)
         return 200;
    else
    return m_tips.m_tipsX;
    }
    public void setTipsX( int TipsX )
    {
    if (m_tips != null){
        m_tips.m_tipsX = TipsX;
        // An X strictly inside the ad's horizontal span, 100 to 380, is moved to 380. For example,
        // 150 becomes 380.
        if (TipsX > AdX && TipsX < AdX+AdW)
	   m_tips.m_tipsX = AdX+AdW;
        }
    }

    public int getTipsY(){
    if (m_tips == null)
         return 200;
    else
    return m_tips.m_tipsY;
    }
    public void setTipsY( int TipsY )
    {
    if (m_tips != null){
        m_tips.m_tipsY = TipsY;
        // The same rule applies vertically: a Y strictly between 50 and 108 becomes 108.
        if (TipsY > AdY && TipsY < AdY+AdH)
	   m_tips.m_tipsY = AdY+AdH;
        }
    }

    public int getTipsWidth(){
       if (m_tips == null)
           return 200;
       else
       return m_tips.m_tipsWidth;
    }
    public void setTipsWidth( int TipsWidth )
    {
	if (m_tips != null){
        m_tips.m_tipsWidth = TipsWidth;
       }
    }

    public int getTipsHeight(){
       if (m_tips == null)
           return 30;
       else
          return m_tips.m_tipsHeight;
    }
    public void setTipsHeight( int TipsHeight )
    {
        if (m_tips != null){
        m_tips.m_tipsHeight = TipsHeight;
        	}     
    }
	public String getButtonLabel(){
		return m_buttonLabel;
	}

	public void setButtonLabel ( String buttonLabel )  {
	m_buttonLabel = buttonLabel;
	
	// updateData runs first because it creates m_buttCancel when missing. An empty label hides the
	// button and lets the bar take the full height.
	updateData();
	m_buttCancel.setLabel( m_buttonLabel );
	
	repaint();
	}

    public String getTipsText()   {
       if (m_tips != null)
          return m_tips.m_tipsText;
       else
          return m_tipsText;
    }

    public void setTipsText( String TipsText )
    {
    // m_tipsText is kept even before the tip window exists, so the first paint can create the
    // window with it.
    m_tipsText = TipsText;

	// The button's own tip text is not kept in m_barTipsText, so moving from the button back to the
	// bar restores the earlier text.
	if (!(TipsText.equals(m_buttTips)))
	m_barTipsText = TipsText;
                    
    // With auto height on, the window height is recomputed from the new text length.
    if (m_tips != null){
       	m_tips.m_tipsText = m_tipsText;
        // auto height
        if (m_autoTipsHeight)
        m_tips.m_tipsHeight= getAutoTipsHeight();
        }

    } 
    
    public String getSoundURL(){
    return m_soundURLText;
    }
    // SoundURL
    public void setSoundURL( String SoundURLText )   {
	// A non-empty URL is only used when an applet is set. Otherwise sound is switched off, and
	// SoundError is stored so that updateData keeps m_doSound false.
	if (m_applet != null && SoundURLText != null && !SoundURLText.equals(""))  {
	    m_soundURLText = SoundURLText;
	    stopSound(true);  // setSound keeps a loaded clip, so the old one is dropped first
	    m_sound = null;
	    setSound();
	    }
	else  {
	    if (m_applet == null)
		printSetAppletNote();
	    m_sound = null;
	    m_doSound = false;
	    System.err.println("Couldn't load sound");
	    m_soundURLText = SoundError;
	    updateData();
	    repaint();
		
	}

}

/**
 * Loads the clip only if none is held. The URL is resolved against the applet's document base, and
 * any failure switches sound off and stores SoundError.
 */
private void setSound()   {
	if (m_sound != null )
	return;
       try  {       
            URL URLSoundFile = new URL(m_applet.getDocumentBase(), m_soundURLText);
	    m_sound = m_applet.getAudioClip(URLSoundFile);
       }
       catch ( Exception e ) {
            m_sound  = null;
            m_doSound = false;
            System.err.println("Exception" + e + " - couldn't load sound");
	    m_soundURLText = SoundError; // turn off sound field
	    updateData();
	    repaint();
         }
	} // end of setSound

public void prepareImage()   {
        // The buffer uses the bar size that updateData computed just before on the first paint.
        // Loading the frames follows, which needs the applet.
        imageOffScreen = createImage( m_buffWidth, m_buffHeight );
        graphicsOffScreen = imageOffScreen.getGraphics();
	graphicsOffScreen.setColor( Color.white );
	graphicsOffScreen.fillRect(0, 0, size().width, size().height );
	
	setFirstImageFileURL( m_firstImageFileURL );
	}
	
public String getFirstImageFileURL(){
return m_firstImageFileURL;
}
    
    private void printSetAppletNote()  {
	    System.err.println("");
	    System.err.println("***************** Note from Cooscale ***************************");
	    System.err.println("*                                                              *");
	    System.err.println("*  In order to enable animation and sound for cooscale, you    *");
	    System.err.println("*  need to call cooscale's public method, setApplet, from      *");
	    System.err.println("*  cooscale's parent and pass an applet object as the only     *");
	    System.err.println("*  parameter of setApplet before starting or showing cooscale. *");
	    System.err.println("*  You won't be able to do so (to change source code of        *");
	    System.err.println("*  cooscale's caller) if you use BeanBox.  Sameple codes       *");
	    System.err.println("*  to add setApplet is available at                            *");
	    System.err.println("*   http://www.vendor.example/html/src/caller_cs.java          *");
	    System.err.println("*                                                              *");
	    System.err.println("****************************************************************");
	    System.err.println("");
}

/**
 * Frame URLs are built by dropping the fifth character from the end and inserting the frame number
 * there. For example, "anim1.gif" gives anim1.gif through anim8.gif for 8 frames. The name needs
 * at least five characters.
 */
public void setFirstImageFileURL( String FirstImageFileURL )
{
    m_firstImageFileURL = FirstImageFileURL;
    
    if (m_applet == null)  {
    	printSetAppletNote();
    	return;
    	}

    int lenString = FirstImageFileURL.length();
    String firstString  = FirstImageFileURL.substring(0,lenString-5);
    String lastString  = FirstImageFileURL.substring(lenString-4,lenString);
    
    // All frames share tracker ID 0, so a single checkID or waitForID covers the whole set.
    tracker = new MediaTracker( this );  // check if images are ready to go

    m_processImages = new Image[ m_numImage + 1 ];  // frames are numbered from 1; index 0 is unused
    
    for (int i = 1; i <= m_numImage; i++)   {
    	try{
	    URL imageURL = new URL( m_applet.getDocumentBase()
	              ,firstString + i + lastString);
	    
	    m_processImages[ i ] = m_applet.getImage( imageURL );

            tracker.addImage( m_processImages[ i ], 0);

    	    }
    	catch ( Exception e )  {
         // One bad frame URL ends loading and switches animation off.
         System.err.println("Exception" + e + " - m_processImages[" + i +"] is invalid");
         m_doAnimtion = false;
	  m_firstImageFileURL = ImageError;
	  updateData();
	  repaint();
         return;
         }
      }  // end of for
         
    try { 
	// Blocks until every frame has loaded or failed, and on the first paint this happens inside
	// paint. An interrupt returns without the repaint.
	tracker.waitForID( 0 ); 
	 }
    catch ( InterruptedException e )   { return; }
	
    repaint();
}
			
	// Soundmode
	public int getSoundMode(){
	return m_soundMode;
	}
	public void setSoundMode( int SoundMode )
	{
		m_soundMode = SoundMode;
	}
	    
	// Number of Images
	public int getNumImage(){
	return m_numImage;
	}
	public void setNumImage( int NumImage )
	{
		// setFirstImageFileURL sizes the frame array from this count, while run cycles frames up
		// to its current value.
		m_numImage = NumImage;
		repaint();
	}

// m_soundPlayStyle  0-play 1-loop

	public int getSoundPlayStyle(){
	return m_soundPlayStyle;
	}
	public void setSoundPlayStyle( int SoundPlayStyle ) {   m_soundPlayStyle = SoundPlayStyle; }

// m_animationSpeed

	public int getAnimationSpeed(){
	return m_animationSpeed;
	}
	/**
	 * Read by run on each pass, so a change applies from the next pause.
	 */
	public void setAnimationSpeed( int AnimationSpeed )   {   m_animationSpeed = AnimationSpeed; }
	    

// selftest - mouse move made bar increase automatically

public boolean isSelfTest()
{
    return m_selfTest;
    }

public void setSelfTest( boolean m_selfTest)
{
    // When on, each mouse move over the bar advances the value by 2 (see mouseMove).
    this.m_selfTest = m_selfTest;
    }
	    
// top to bottom check box

public boolean isTopTips()
{
    return m_topTips;
}

public void setTopTips( boolean TopTips )  {
    m_topTips = TopTips;
    // Also passed to the existing tip window, where doHints reads it to request focus.
    if (m_tips != null)
        m_tips.m_topTips = m_topTips;
}

// auto tip height

public boolean isAutoTipsHeight()
{
    return m_autoTipsHeight;
}

public void setAutoTipsHeight( boolean AutoTipsHeight )  {  m_autoTipsHeight = AutoTipsHeight; }

// reset after cancel button click

public boolean isResetAfterCancel()
{
    return m_resetAfterCancel;
}

public void setResetAfterCancel( boolean ResetAfterCancel ) {  m_resetAfterCancel = ResetAfterCancel; }

// reset after 100%

public boolean isResetAfterFull()
{
    return m_resetAfterFull;
}

public void setResetAfterFull( boolean ResetAfterFull )   {  m_resetAfterFull = ResetAfterFull; }

// Do cancel

public boolean isToCancel()
{
    return m_toCancel;
}

public void setToCancel( boolean ToCancel )   
    {  
    	// cancelAll runs whatever value is passed, so the bar resets and both popups are disposed.
    	m_toCancel = ToCancel ;
		cancelAll();
		
	}


	/**
	 * Derives the layout from the current size. For 216x60 with a label, the bar is 186x30, the
	 * button sits at (73,34) with size 70x21, and the animation gets a 30x30 square at x 186. With
	 * an empty label, the bar is 156x60 and the button is hidden.
	 */
	private void updateData()   {
	m_height = size().height;
	m_width = size().width;  // update data after changing size
	
        
	// this is the ultimate control to turn on/off animation
	m_doAnimtion &= (m_firstImageFileURL != null) 
			&& !m_firstImageFileURL.equals("")
			&& (m_numImage >0)  ;

	// The &= above means animation, once turned off, stays off. Sound is recomputed on every call,
	// so only a stored SoundError keeps it off.
	m_doSound = (m_soundURLText != null)
			&& !m_soundURLText.equals("") && !m_soundURLText.equals(SoundError) ;

	// Setting the same text again recomputes the auto tip height for the current size.
	if (m_tips != null)
		setTipsText(m_tips.m_tipsText);

	// The button is created once and parked at 999,999 until a non-empty label gives it a place.
	if (m_buttCancel == null)			 {
		m_buttCancel = new Button();
		m_buttCancel.setLabel ( m_buttonLabel );
		m_buttCancel.reshape(999,999,5,5);
		this.add(m_buttCancel);
		}
	
	if ( m_buttonLabel.equals("") )   {
		m_barHeight = m_height;
		m_barWidth = m_width - m_barHeight;
		m_buttCancel.hide();
	}
	else  {
	m_barHeight = m_height / 2;
	m_barWidth = m_width - m_barHeight;
	m_buttX = (m_width - m_buttWidth)/2;
	if (m_buttHeight > (m_height - m_barHeight))
	    m_buttHeight = m_height - m_barHeight;  // avoind the button overlapping the bar.
	// Centres the button vertically in the lower half, below the bar.
	m_buttY = m_barHeight + (m_barHeight - m_buttHeight)/2;
	m_buttCancel.reshape(m_buttX, m_buttY , m_buttWidth, m_buttHeight );

	m_buttRect.reshape(m_buttX,m_buttY, m_buttWidth,m_buttHeight);
	m_buttCancel.show();
	}

	m_barRect.reshape(0,0, m_barWidth,m_barHeight);

	if (!m_doAnimtion)  // if no buffer for animation, don't occupy buffer space	
	    m_barWidth = m_width;
	
	// The buffer matches the bar. The animation is later copied out as a square barHeight wide.
	m_buffWidth = m_barWidth;
	m_buffHeight = m_barHeight;
	}
public void paint( Graphics g )
    {

	// Layout is refreshed first, so setup and drawing use the current size.
	updateData();

	// One-time setup: the tip window (only when there is tip text), the ad unless the level is
	// TheShareware, the sound, then the buffer and frames.
	if (!m_loaded)   {
        m_loaded = true;
        
        if ((m_tips == null) && !m_tipsText.equals(""))  {
            m_tips = new cootips(this, m_frame, m_tipsText, 0xffff00  );
            m_tips.m_tipsX = 50;
            m_tips.m_tipsY = 200;
            m_tips.m_tipsWidth = 200;
            m_tips.m_tipsHeight = 59;
            }
        if ( releaseLevel != TheShareware) { // not shareware: show the ad
            m_ads = new cootips( this, m_frame, m_coolshareAd, 0xffff );
	    m_ads.m_topTips = true;
            m_ads.m_tipsX = AdX;
            m_ads.m_tipsY = AdY;
            m_ads.m_tipsWidth = AdW;
            m_ads.m_tipsHeight = AdH;
            }
        // Passing the current URL through setSoundURL performs the actual load.
        setSoundURL( m_soundURLText );
	
	prepareImage();

	}

	// Each paint re-evaluates start and stop from the latest percentage.
	setStates(false);		

	g.setColor( m_beanBackground );
	g.fillRect( 0, 0, m_width, m_height );
	
	// Draw background
	g.setColor( m_barBackground );
	g.fillRect( 0, 0, m_barWidth, m_barHeight );
	// Draw border for the entire bean
	g.setColor( Color.gray );
	
	// Two-pixel sunken frame: dark lines along the top and left edges, lighter lines along the
	// bottom and right.
	g.drawLine( 0, 0, m_width, 0);
	g.drawLine( 0, 0, 0, m_height);
	
	g.setColor( Color.black.brighter() );
	g.drawLine( 1, 1, m_width - 1, 1);
	g.drawLine( 1, 1, 1, m_height - 1);

	g.setColor( m_outerTLShadowColor);
	
	g.drawLine( 2, m_height - 1, m_width - 1 , m_height - 1);
	g.drawLine( m_width - 1, m_height - 1, m_width - 1, 1);
	
	g.setColor( m_outerBRShadowColor );
	
	g.drawLine( 2, m_height - 2, m_width - 2 , m_height - 2);
	g.drawLine( m_width - 2, m_height - 2, m_width - 2, 2);
	
	paintBar( g);
	drawAnimation( m_currentImage );
	
}

/**
 * The fill is barWidth/100*percentage, capped at barWidth-3. For a 186-pixel bar, 50% gives 93 and
 * 100% gives 183. At 0 only the label is drawn. Two six-point polygons form the top-left and
 * bottom-right bevels, with a solid rectangle between them.
 */
protected void paintBar(Graphics g)  {
	int fillWidth;
	if (m_percentage != 0)  {
		fillWidth = (int) ( (double) m_barWidth / 100 * m_percentage );
		if ( fillWidth > m_barWidth - 3 )
		    fillWidth = m_barWidth - 3;
		
		// Draw boxes
		int xpoints[] = new int[6];
		int ypoints[] = new int[6];

		int bars = fillWidth;
		int barHeight = m_barHeight;
		int separator = m_bevel;
		int indent = m_bevel;
		
		// Draw gradient box border

		xpoints[0] = 0;
		ypoints[0] = 0;
		xpoints[1] = 0;
		ypoints[1] = barHeight;
		xpoints[2] = separator;
		ypoints[2] = barHeight - indent;
		xpoints[3] = separator;
		ypoints[3] = indent;
		xpoints[4] = bars - separator;
		ypoints[4] = indent;
		xpoints[5] = bars;
		ypoints[5] = 0;
			
		g.setColor( m_innerTLShadowColor );
		// The top-left bevel: the left and top edges, m_bevel pixels thick.
		g.fillPolygon( xpoints, ypoints, 6 );

		// Draw solid box to leave a gradient border

		g.setColor( m_barForeground );
		g.fillRect( separator + 2, indent + 2,
		    bars - 2 * separator, m_barHeight - 4 - 2 * indent );

		g.setColor( m_innerBRShadowColor );
		g.drawLine( 0, 0, separator, indent);

		xpoints[0] = bars;
		ypoints[0] = barHeight;
		xpoints[1] = 0;
		ypoints[1] = barHeight;
		xpoints[2] = separator;
		ypoints[2] = barHeight - indent;
		xpoints[3] = bars - separator;
		ypoints[3] = barHeight - indent;
		xpoints[4] = bars - separator;
		ypoints[4] = indent;
		xpoints[5] = bars;
		ypoints[5] = 0;
		
		// The bottom-right bevel, filled in the inner bottom-right shadow colour set just above.
		g.fillPolygon( xpoints, ypoints, 6 );
		
		g.setColor( m_innerTLShadowColor );
		g.drawLine( bars - separator, barHeight - indent, bars, barHeight );

	}
	// The label is drawn twice, first as a shadow one pixel up and left, then in the text colour,
	// centred over the bar.
	if ( m_displayText )   {
		FontMetrics fontMetrics = g.getFontMetrics( );
		String percentString = "" + m_percentage + "%";
		g.setColor( m_outerTLShadowColor);
		g.drawString(percentString,
			 ( m_barWidth -
			   fontMetrics.stringWidth( percentString ) ) / 2 - 1,
			 m_barHeight / 2 +
			 fontMetrics.getHeight() / 2 - 1);
		g.setColor( m_textColor );
		g.drawString(percentString,
			 ( m_barWidth -
			   fontMetrics.stringWidth( percentString ) ) / 2,
			 m_barHeight / 2 +
			 fontMetrics.getHeight() / 2);
	}
}

protected void setStates( boolean Force )   {	
	// The process steps run before the sound steps, so startSound and stopSound see the updated
	// m_processing.
	startProcess(Force);
	stopProcess(Force);
	startSound(Force);
	stopSound(Force);
}

// after cancelAll was called after a cancel button was clicked, in order to restart, you must restore

public void restoreAll()   {
	// Forces the animator and sound back on after a resetting cancel. setPercent calls this when
	// m_wasCanceled is set.
	startProcess(true);
	startSound(true);
}

private void startProcess(boolean Force)
{
    // The condition groups as (not processing and 0 < value < 100) or Force. A new thread is
    // created only when none is held.
    if ( !m_processing && ( m_percentage < 100 ) && ( m_percentage > 0 )  || Force )   {
	m_processing = true;
	
	if (m_doAnimtion )   {
	    if ( threadProcessAnimator  == null  )   {
		threadProcessAnimator  = new Thread( this );			
		}

	threadProcessAnimator.start();
	}
   }
}

private void stopProcess( boolean Force )   {
	// Runs once the value reaches 100 during processing, or when forced. It records the result,
	// draws the final bar, stops sound and animator, then notifies listeners. For example, with
	// m_resetAfterFull on, listeners get "100" and the bar returns to 0.
	if (m_processing && (m_percentage >= 100) || Force )   {
	// do stuff for stopping process
			
		m_result  = m_percentage ;
			
		// Draws straight through getGraphics, because callers can be outside paint (mouseMove in
		// self-test).
		paintBar(getGraphics());
			
		m_processing = false;
			
		stopSound(true);
			
		synchronized (this)  {  // as in cancelAll
		if (threadProcessAnimator != null )   {
		    threadProcessAnimator.stop();
		    threadProcessAnimator = null;
		    }
		}
		
		buttCancelAction();

		// buttCancelAction may have reset the bar through cancelAll; at 100% only m_resetAfterFull decides
		m_percentage = m_resetAfterFull ? 0 : m_result;
		}
}
		
private void startSound(boolean Force)   {
	// Automatic mode (0) plays when processing starts. Force still needs m_doSound. setSound loads
	// the clip first if none is held.
	if ( (m_doSound && m_processing && !m_soundPlaying && (m_sound != null) && (m_soundMode == 0))
		 || Force && m_doSound)   {
		setSound();
		if (m_sound == null)  // no applet or no clip: nothing to play
			return;
		
			// Style 0 plays once, style 1 loops. Other values play nothing but are still marked as
			// playing.
			if (m_soundPlayStyle == 0)
				m_sound.play();
			else  if (m_soundPlayStyle == 1)
				m_sound.loop();
			
			m_soundPlaying = true;
		}
}
		
private void stopSound(boolean Force)   {
	// Force stops the clip whether or not sound is enabled.
	if ( (m_doSound && !m_processing && m_soundPlaying && (m_sound != null) && (m_soundMode == 0))
		|| Force)   {

			if (m_sound != null)
				m_sound.stop();
			
			m_soundPlaying = false;
		}
}
		
/**
 * Shares the lock with cancelAll and stopProcess. It draws nothing until all frames are loaded.
 * Each frame is scaled into the buffer, which is then copied as a barHeight square at the right
 * edge, x = width - barHeight.
 */
private synchronized void drawAnimation( int ImageNum)   {
if (!m_doAnimtion)
return;
          try  {        
            if ( (graphicsOffScreen == null) ||
                (m_processImages[ImageNum]== null) ||
                !tracker.checkID( 0 )) return;
		graphicsOffScreen.setColor( Color.white );
                graphicsOffScreen.drawImage( m_processImages[ImageNum], 0, 0, m_buffWidth, m_buffHeight, this);
		getGraphics().drawImage( imageOffScreen, m_width-m_barHeight, 0, m_barHeight, m_barHeight, this );
		}
		catch ( Exception e )   {
        	 // Any failure switches animation off and stores ImageError as the frame URL.
        	 System.err.println("Exception" + e + " - m_processImages[" + ImageNum +"] is invalid");
	         m_doAnimtion = false;
	         setFirstImageFileURL( ImageError );
	         updateData();
	         repaint();
        	 return;
	         }
}

public Dimension getMinimumSize( )   {
    return new Dimension( 50, 15 );
    }

public Dimension getPreferredSize( )   {
	// The height doubles when there is a button row under the bar.
	if ( m_buttonLabel.equals("") )
		return new Dimension( 200, 30 );
	else
		return new Dimension( 200, 60 );
}


/**
 * Measures a 10-point bold TimesRoman line through the component's own Graphics. This needs the
 * component to be displayable.
 */
private int getFontHeight() {
	Graphics g = getGraphics();
	g.setFont(new Font("TimesRoman", Font.BOLD, 10));
	return g.getFontMetrics().getHeight();
	}

public void showTips()   {
	doHints(m_tips, true);
	}

	/**
	 * Lines = length*7/width + 3, times the font height. For the 33-character button tip at width
	 * 200, that is 231/200 = 1, plus 3, giving 4 lines.
	 */
	private int getAutoTipsHeight()   {
	return (( m_tips.m_tipsText.length() * WordWidth / m_tips.m_tipsWidth ) + 3)
		* getFontHeight();
	}

/**
 * Does nothing for a missing window or empty text. Showing refreshes the content, insets the inner
 * label by one pixel, places the window, and requests focus when it is marked top.
 */
private void doHints( cootips tipswin, boolean Yes )   {
		
	if ( !((tipswin == null) || ( tipswin.m_tipsText.equals("") ))   ) {
		
		if (! Yes )   {
			
			tipswin.m_show = Yes;
		        tipswin.hide();
			}
			
		else {
		        tipswin.m_show = Yes;
			
			tipswin.setContent( tipswin.m_tipsText );

			    tipswin.labtips.reshape(1
			    ,1
			    ,tipswin.m_tipsWidth-3
			    ,tipswin.m_tipsHeight-3
			    );
			
			tipswin.reshape( tipswin.m_tipsX, tipswin.m_tipsY, tipswin.m_tipsWidth, tipswin.m_tipsHeight );
				
			tipswin.show();
			
			if (tipswin.m_topTips)
				tipswin.requestFocus();	// on top of everyting
			}
	}
	
}

//******************************************
public boolean handleEvent( Event event )  {

    // Uses the AWT 1.0 event model: enter, exit and release are consumed here, and the Cancel
    // button is recognised by its target. Other events, mouse moves included, go to super, which
    // calls mouseMove.
    if ( ( event.id ) == ( Event.MOUSE_EXIT ) )   {
		cooscale_MouseExit( event );
		return true;
	} 
    else if ( ( event.id ) == ( Event.MOUSE_ENTER ) )   {
		cooscale_MouseEnter( event );
		return true;
	}
    /* note: we don't want to do anything what so ever if mouse down - making the default do nothing */ 
    else if ( ( event.id ) == ( Event.MOUSE_UP ) )   {
		cooscale_MouseUp( event );
		return true;
	}
    else if (( event.id == ActionEvent.ACTION_PERFORMED) && ( event.target == m_buttCancel ))  {
	    buttCancelAction();
		return true;
	    }

    return super.handleEvent( event );
}

	/**
	 * Saves the percentage and sends it to listeners as the action command. With reset on,
	 * cancelAll clears the bar and m_wasCanceled lets the next setPercent restart.
	 */
	private void buttCancelAction( ){
		m_result = m_percentage;
		processActionEvent( new ActionEvent(this, ActionEvent.ACTION_PERFORMED , String.valueOf(m_percentage) ));
		if (m_resetAfterCancel)  {
			cancelAll();
			m_wasCanceled = true;
			}
		repaint();		
	} 
	// end of buttCancel
    
/*
* Add a listener to the list of those notified when the cooscale bar fires an action
* event
*
* @param the listener to be added
* */

public synchronized void addActionListener(ActionListener listener)
{
	// The multicaster chains listeners so processActionEvent needs only one call.
	actionListener = AWTEventMulticaster.add( actionListener, listener );
}

/**
* Remove a listener from the list of those notified when the cooscale bar fires an action
* event
*
* @param the listener to be removed
* */

public synchronized void removeActionListener( ActionListener listener )
{
	actionListener = AWTEventMulticaster.remove( actionListener, listener );
}

/**
* Processes action events occurring on this component by
* dispatching them to any registered ActionListeners.
* @param e the action event
* */

protected void processActionEvent( ActionEvent e )
{
    if ( actionListener != null )
        actionListener.actionPerformed( e );
}

void cooscale_MouseEnter( Event event ){ // MouseEnter
	// Hover mode (1) starts the already-loaded clip; cooscale_MouseExit stops it.
	if (m_soundMode == 1)  {// on mouse entered
		if ( (m_soundPlayStyle == 0) && (m_sound != null)  )   { // m_doSound is not checked here
			m_sound.play();
			}
		else if ( (m_soundPlayStyle == 1) && (m_sound != null)  )   {
			m_sound.loop();
			}
	}	
}

/**
 * The bar is tested before the button; anything else counts as the bean. Returns true only when
 * self-test handles the move.
 */
public boolean mouseMove( Event e, int X, int Y)   {
	
	m_mouseX = X;
	m_mouseY = Y;
	
	if (m_barRect.inside(m_mouseX,m_mouseY))
	m_area = 2;
	
	else if (m_buttRect.inside(m_mouseX,m_mouseY))
	m_area = 3;
	
	else
	m_area = 1;


	// Over the bar or button the tip is shown and the ad hidden; elsewhere in the bean the
	// reverse. m_tips stays null when the tips text was empty at the first paint.
	if (m_area > 1)  {  // if in area 2 or 3										
		// add hints

		if (m_area == 3)
			setTipsText(m_buttTips);
		else
			setTipsText(m_barTipsText);
		
                // m_tips can be null when the tip text was empty at the first paint. m_ads is
                // created then whenever the level is not TheShareware.
                if (m_tips != null && !m_tips.m_show) // if main tip is off
			doHints(m_tips, true);
			
                if (releaseLevel != TheShareware)
                    if (m_ads.m_show)
			doHints(m_ads, false);
		}			

	else if (m_area == 1)  {  //mouse in
	
                if (releaseLevel != TheShareware)
                    if (!m_ads.m_show)
			doHints(m_ads, true);
						
                if (m_tips != null && m_tips.m_show)
			doHints(m_tips, false);
	}  //end if in bean


	// Each move adds 2, and setPercent refuses values past 100. From 0 the bar steps 2, 4 … 100,
	// and setStates then passes it to stopProcess.
	if (m_selfTest && (m_area == 2))  {
	
		setPercent(m_percentage +2);
		if (m_percentage > 100)  {
			m_percentage = 0;
			repaint();
			}
		setStates(false);		
		paintBar(getGraphics());
		return true;
		}
	else
		return false;
		
}  // end of mouseMove

/**
 * Hides both popups on leaving the bean, and stops a hover-mode clip.
 */
void cooscale_MouseExit( Event event ){ // MouseExit
	m_area = 0;
	if (m_tips != null && m_tips.m_show)  // sometimes it was left on top of the screen
			doHints(m_tips, false);
                if (releaseLevel != TheShareware)
                    if (m_ads.m_show)
					doHints(m_ads, false);
		
	if (m_soundMode == 1 && m_sound != null ) m_sound.stop(); // on mouse exited
}

void cooscale_MouseUp( Event event ){ // MouseUp

	// if is applet, check if clicking on advertisement
		if ( m_applet != null && (releaseLevel != TheShareware) && !m_buttRect.inside(m_mouseX,m_mouseY) )  {
				try{
									
					URL homePage = new URL( m_coolshareURL );
					
					m_applet.getAppletContext().showDocument(homePage, "_blank");
					}
					
				catch( MalformedURLException e )   {
				    System.err.println("Can't open URL");
				}
		}
		else if (m_applet == null)
				printSetAppletNote();
}
}
