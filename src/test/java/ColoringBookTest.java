/*
 * Drives the ColoringBook2ech applet through AppletViewer on the example page and captures
 * standard output, checking start-up from the page's parameters, fills under clicks, erase, image
 * loading and the credit check. Each test calls start, which builds a new viewer, can change or
 * remove one parameter, redirects System.out and runs the applet. close runs after every test to
 * restore the output and dispose of the frame. Events go through dispatch, which runs each one on
 * the event thread and then polls the canvas's filling flag, so pixel checks read the finished
 * image through Pixelator3.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Test;

/** Starts the applet through the stand-in host on the example page, one test a job. */
public class ColoringBookTest {

    /**
     * Kept so close can restore the real output after start redirects it.
     */
    static final PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();    // the host's status and the applet's prints
    AppletViewer viewer;
    ColoringBook2ech cb;

    /** Starts the example page, with one parameter changed, or removed when value is null. */
    void start( String name, String value ) throws Exception {
	viewer = new AppletViewer( "example/ColoringBook.html" );
	if( value != null )
	    viewer.params.put( name, value );
	else if( name != null )
	    viewer.params.remove( name );
	// Cleared on every start, so a test that closes and starts again checks only the second run's
	// prints.
	out.reset();
	// Autoflush puts each println in the buffer at once, so contains checks made right after an
	// event see it.
	System.setOut( new PrintStream( out, true ) );
	viewer.run();
	cb = (ColoringBook2ech)viewer.applet;
    }

    @After
    public void close() {
	System.setOut( stdout );
	viewer.dispose();
    }

    /** Hands the event to its component on the event thread, then waits for the paint that ends a fill. */
    void dispatch( AWTEvent e ) throws Exception {
	// invokeAndWait returns only after the component has handled the event on the AWT event
	// thread.
	EventQueue.invokeAndWait( () -> ((Component)e.getSource()).dispatchEvent( e ) );
	boolean[] filling = { true };
	// Polls at most 200 times, 10 ms apart, about two seconds in all. If filling never clears, the
	// loop simply stops without failing.
	for( int i = 0; i < 200 && filling[0]; i++ ) {
	    Thread.sleep( 10 );
	    EventQueue.invokeAndWait( () -> filling[0] = cb.canvas.filling );
	}
    }

    void click( int x, int y ) throws Exception {
	dispatch( new MouseEvent( cb.canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1 ) );
    }

    void press( Component button ) throws Exception {
	dispatch( new ActionEvent( button, ActionEvent.ACTION_PERFORMED, "" ) );
    }

    int[][] shown() {
	// Each call grabs fresh pixels of the image the canvas holds now, indexed [y][x].
	return new Pixelator3( cb.canvas.current_image ).imgpixels;
    }

    @Test
    public void startReadsThePage() throws Exception {
	start( null, null );
	assertEquals( 2, cb.image_choice.getItemCount() );
	assertEquals( "Sun", cb.image_choice.getItem( 1 ) );
	assertEquals( 10, cb.color_cbs.length );
	assertTrue( cb.color_cbs[0].getState() );
	assertEquals( new Color( 0x808080 ), cb.color_cbs[9].getBackground() );
	assertEquals( 8, ((GridLayout)cb.color_cbs[0].getParent().getLayout()).getColumns() );
	assertTrue( cb.canvas.isShowing() );
	assertEquals( 300, cb.canvas.width );
	assertEquals( new Color( 0xffffe0 ), cb.getBackground() );
	assertEquals( new Color( 0x000080 ), cb.getForeground() );
	assertEquals( Font.decode( "SansSerif-BOLD-12" ), cb.getFont() );

	// Closed by hand so the second start gets a new viewer; @After then closes that one.
	close();
	start( "COLORS", null );    // no palette: it starts, and a click fills nothing
	assertEquals( 0, cb.color_cbs.length );
	Image shown = cb.canvas.current_image;
	click( 90, 120 );
	assertSame( shown, cb.canvas.current_image );
    }

    @Test
    public void clickFillsTheRegionUnderItOnlyInsideTheImage() throws Exception {
	start( null, null );
	int[][] before = shown();
	int red = cb.colors[0].getRGB(), orange = cb.colors[1].getRGB();
	click( 90, 120 );    // inside the left window
	assertTrue( out.toString().contains( "Filling Area..." ) );
	int[][] after = shown();
	// Any pixel that changed must be red and lie in the box x 82 to 113, y 112 to 143, so the fill
	// stayed inside the clicked window.
	for( int y = 0; y < 200; y++ )
	    for( int x = 0; x < 300; x++ )
		if( after[y][x] != before[y][x] )
		    assertTrue( after[y][x] == red && x >= 82 && x <= 113 && y >= 112 && y <= 143 );
	assertEquals( red, after[113][83] );
	assertEquals( red, after[142][112] );

	// Selecting the second checkbox makes orange the fill color for the next click.
	cb.color_cbs[1].setState( true );
	click( 200, 128 );   // inside the right window, on the filled picture
	after = shown();
	assertEquals( orange, after[128][200] );
	assertEquals( red, after[120][90] );
	assertEquals( before[170][70], after[170][70] );

	// assertSame proves a click outside the image leaves the very same image object on the canvas.
	Image filled = cb.canvas.current_image;
	click( 350, 50 );    // right of the image
	assertSame( filled, cb.canvas.current_image );
    }

    @Test
    public void eraseBringsBackTheUnfilledImage() throws Exception {
	start( null, null );
	int[][] before = shown();
	click( 90, 120 );
	press( cb.erase );
	assertArrayEquals( before, shown() );
    }

    @Test
    public void loadImageShowsThePickedImageCentred() throws Exception {
	start( null, null );
	cb.image_choice.select( 1 );
	press( cb.load );
	assertTrue( out.toString().contains( "Loading Image..." ) );
	// The canvas width follows the loaded image while max_w and max_h keep the 300 by 200 area.
	// The x offset of 50 below is (300 - 200) / 2.
	assertEquals( 200, cb.canvas.width );
	assertEquals( 300, cb.canvas.max_w );
	assertEquals( 200, cb.canvas.max_h );
	click( 80, 50 );     // the sun's pixel (30,20), drawn at offset (50,30)
	int[][] after = shown();
	assertEquals( cb.colors[0].getRGB(), after[20][30] );
	// Pixel (100,70) stays white, so the fill started at (30,20) did not reach it.
	assertEquals( Color.white.getRGB(), after[70][100] );
	Image filled = cb.canvas.current_image;
	click( 20, 100 );    // left of the sun
	assertSame( filled, cb.canvas.current_image );
    }

    @Test
    public void attributionLeavesOutTheCanvasWhenCreditsDiffer() throws Exception {
	// Each credit parameter is changed alone, and each run is closed before the next start.
	for( String name : new String[] { "AUTHOR", "COPYRIGHT" } ) {
	    start( name, "someone else" );
	    assertNull( cb.canvas.getParent() );
	    assertTrue( cb.load.isShowing() && cb.erase.isShowing() && cb.image_choice.isShowing() );
	    assertTrue( out.toString().contains( "AUTHOR & COPYRIGHT parameters are incorrect." ) );
	    close();
	}
    }

    @Test
    public void messageGoesToTheLineAndTheStatus() throws Exception {
	start( null, null );
	// Called directly, off the event thread. Then both the message label and the captured output
	// are checked.
	cb.displayMessage( "Pick a color" );
	assertEquals( "Pick a color", cb.message_label.getText() );
	assertTrue( out.toString().contains( "Pick a color" ) );
    }
}
