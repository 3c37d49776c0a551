/*
 * Shows one of a set of images centered on the canvas and flood-fills the clicked region with the
 * applet's selected color. The applet passes in its images and itself. setImageIndex waits on a
 * MediaTracker until the chosen image is loaded, records its size, grows max_w and max_h, then
 * repaints. paint draws current_image into an offscreen buffer. mouseDown swaps current_image for
 * a filled copy, so fills build on each other until eraseImage reloads the original image.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.image.MemoryImageSource;
import java.util.Enumeration;
import java.util.Hashtable;

final class CBCanvas2 extends Canvas {

    Image[] images;
    ColoringBook2ech cb;
    int width, height;
    /**
     * Largest width and height of any image shown so far; they only grow, so the canvas and buffer
     * keep the size of the biggest image selected.
     */
    int max_w, max_h;
    int index;
    Image current_image;
    boolean filling = false; // set while a fill is in progress, cleared on paint
    MediaTracker mt;
    Graphics bufferG;
    Image bufferI;            // Double buffering.

    CBCanvas2( Image[] images, ColoringBook2ech cb ) {
	this.images = images;
	this.cb = cb;
	mt = new MediaTracker( this );
	for( int i = 0; i < this.images.length; i++ )
	    mt.addImage( this.images[i], i );
	// index is still 0 here, so construction loads and shows the first image.
	setImageIndex( index );
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint( Graphics g2 ) {

	// The buffer is rebuilt only when max_w or max_h has changed; its color is set once, and the
	// fillRect below clears it on every paint.
	if( bufferI == null || bufferI.getWidth( null ) != max_w || 
	    bufferI.getHeight( null ) != max_h ) {
	    bufferI = createImage( max_w, max_h );
	    bufferG = bufferI.getGraphics();
	    bufferG.setColor( getBackground() );
	}
	bufferG.fillRect( 0, 0, max_w, max_h );

	if( current_image != null )
	    bufferG.drawImage( current_image, (max_w-width)/2,
			       (max_h-height)/2, null );

	// Clearing the flag here means another fill can start only after the filled image has been
	// painted.
	filling = false;
	g2.drawImage( bufferI, 0, 0, null );
    }
    
    public void eraseImage() {
	setImageIndex( index );
    }

    public void setImageIndex( int i ) {
	index = i;

	try {
	    // waitForID blocks until that image finishes loading, with the message shown meanwhile.
	    if( !mt.checkID( index ) ) {
		cb.displayMessage( "Loading Image..." );
		mt.waitForID( index );
		cb.displayMessage( "" );
	    }
	}
	catch( Exception e ) { System.out.println( e ); }

	current_image = images[ index ];
	width = images[i].getWidth( null );
	height = images[i].getHeight( null );
	max_w = Math.max( max_w, width );
	max_h = Math.max( max_h, height );
	repaint();
    }
    
    public boolean mouseDown( Event evt, int x, int y ) {
	// no fill without a selected color, as with a page that has no COLORS
	if( !filling && cb.getSelectedColor() != null ) {
	    // Same centering offset as paint, e.g. a click at x 30 with offset 25 gives image_x 5.
	    int image_x = x - ((max_w-width)/2);
	    int image_y = y - ((max_h-height)/2);

	    // ignore clicks outside the centered image
	    if( image_x < 0 || image_y < 0 || image_x >= width || image_y >= height )
		return true;

	    filling = true;

	    cb.displayMessage( "Filling Area..." );
	    // Marks each pixel the fill has reached, in row-major order; marked pixels are the ones
	    // recolored below.
	    boolean[] check = new boolean[width*height];
	    int rgb = cb.getSelectedColor().getRGB();
	    
	    Pixelator3 pix = new Pixelator3( current_image );
	
	    Point p = new Point( image_x, image_y );
	    int start_rgb = pix.imgpixels[image_y][image_x];
	    // Both tables act as sets of frontier points, since Point compares by coordinates, so a
	    // pixel reached from two neighbours is queued once.
	    Hashtable current = new Hashtable();
	    Hashtable next = new Hashtable();
	    int p2_origin, p2x, p2y;
	    Integer I1 = new Integer(1);
	    current.put( p, I1 );
	    
	    // breadth-first flood fill over pixels matching the start color
	    while( !current.isEmpty() ) {
		next.clear();
		Enumeration e = current.keys();
		while( e.hasMoreElements() ) {
		    p = (Point)e.nextElement();
		    p2x = p.x;
		    p2y = p.y;
		    p2_origin = p2y*width+p2x;
		    check[p2_origin] = true;

		    // left
		    if( p2x > 0 && 
			!check[p2_origin-1] &&
			pix.imgpixels[p2y][p2x-1] == start_rgb )
			next.put( new Point( p2x-1, p2y ), I1 );
		    // right
		    if( p2x < width-1 && 
			!check[p2_origin+1] &&
			pix.imgpixels[p2y][p2x+1] == start_rgb )
			next.put( new Point( p2x+1, p2y ), I1 );
		    // top
		    if( p2y > 0 && 
			!check[p2_origin-width] &&
			pix.imgpixels[p2y-1][p2x] == start_rgb )
			next.put( new Point( p2x, p2y-1 ), I1 );
		    // bottom
		    if( p2y < height -1 && 
			!check[p2_origin+width] &&
			pix.imgpixels[p2y+1][p2x] == start_rgb )
			next.put( new Point( p2x, p2y+1 ), I1 );

		}
		// A copy is needed because next is cleared at the top of the following pass; the loop ends
		// when no unmarked neighbour of the start color remains.
		current = (Hashtable)next.clone();
	    }

	    // Builds the new image row by row, using the fill color for marked pixels and the original
	    // pixel elsewhere, with width as the scan length.
	    int[] pix2 = new int[ width * height ];	
	    for( int i = height-1; i >= 0; i-- )
		for( int ii = width-1; ii >= 0; ii-- )
		    pix2[i*width+ii] = (check[i*width+ii]
					? rgb : pix.imgpixels[i][ii]);
	    
		current_image = createImage( new MemoryImageSource(
		    width, height, pix2, 0, width ) );
	    repaint();
	    cb.displayMessage( "" );
	}
	return true;
    }

    public Dimension preferredSize() {
	return new Dimension( max_w, max_h );
    }


    public Dimension minimumSize() {
	return new Dimension( max_w, max_h );
    }

}
