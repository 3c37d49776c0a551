import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the browser or applet viewer that shows an applet's page: reads the page's
 * <applet> tag and its <param> tags, hands the applet those parameters and the page's address,
 * and shows it in a Frame. No security, no codebase loading (the class comes from the class path),
 * no audio, no other applets, no showDocument.
 */
@SuppressWarnings( { "removal", "deprecation", "unchecked" } )
public final class AppletViewer extends Frame implements AppletStub, AppletContext {

    static final Pattern TAG = Pattern.compile( "<(applet|param)\\s([^>]*)>", Pattern.CASE_INSENSITIVE ),
	ATTRIBUTE = Pattern.compile( "(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s>]+))" );

    Hashtable params = new Hashtable();
    URL base;
    Applet applet;
    int width, height;

    AppletViewer( String page ) throws Exception {
	File file = new File( page );
	base = file.toURI().toURL();
	Matcher tag = TAG.matcher( new String( Files.readAllBytes( file.toPath() ), "UTF-8" ) );
	while( tag.find() ) {
	    Hashtable a = new Hashtable();
	    Matcher m = ATTRIBUTE.matcher( tag.group( 2 ) );
	    while( m.find() )
		a.put( m.group( 1 ).toLowerCase(), m.group( 2 ) != null ? m.group( 2 ) : m.group( 3 ) );
	    if( tag.group( 1 ).equalsIgnoreCase( "param" ) )
		params.put( a.get( "name" ), a.get( "value" ) );
	    else {
		setTitle( (String)a.get( "code" ) );
		applet = (Applet)Class.forName( (String)a.get( "code" ) ).newInstance();
		width = Integer.parseInt( (String)a.get( "width" ) );
		height = Integer.parseInt( (String)a.get( "height" ) );
	    }
	}
	applet.setStub( this );
    }

    /** Sizes the applet, puts it in this frame, starts it and shows the frame. */
    void run() {
	applet.resize( width, height );
	add( "Center", applet );
	applet.init();
	applet.start();
	addNotify();
	Insets i = insets();
	resize( width + i.left + i.right, height + i.top + i.bottom );
	show();
    }

    public static void main( String[] args ) throws Exception {
	new AppletViewer( args[0] ).run();
    }

    public boolean handleEvent( Event evt ) {
	if( evt.id == Event.WINDOW_DESTROY )
	    System.exit( 0 );
	return super.handleEvent( evt );
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return null; }
    public String getParameter( String name ) { return (String)params.get( name ); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize( int w, int h ) {}

    // AppletContext
    public Image getImage( URL url ) { return Toolkit.getDefaultToolkit().getImage( url ); }
    public void showStatus( String s ) { System.out.println( s ); }
    public AudioClip getAudioClip( URL url ) { return null; }
    public Applet getApplet( String name ) { return null; }
    public Enumeration getApplets() { return null; }
    public void showDocument( URL url ) {}
    public void showDocument( URL url, String target ) {}
    public void setStream( String key, InputStream stream ) {}
    public InputStream getStream( String key ) { return null; }
    public Iterator getStreamKeys() { return null; }

}
