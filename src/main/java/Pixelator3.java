import java.awt.Image;
import java.awt.image.PixelGrabber;

/** Grabs all of an image's pixels, in the default RGB model, as imgpixels[y][x]. */
final class Pixelator3 {

    int[][] imgpixels;

    Pixelator3( Image img ) {
	// -1 for width and height: the grab waits for the image's own size.
	PixelGrabber pg = new PixelGrabber( img, 0, 0, -1, -1, true );
	try {
	    pg.grabPixels();
	}
	catch( Exception e ) { System.out.println( e ); }
	int w = pg.getWidth(), h = pg.getHeight();
	int[] pixels = (int[])pg.getPixels();
	imgpixels = new int[h][w];
	for( int y = 0; y < h; y++ )
	    System.arraycopy( pixels, y*w, imgpixels[y], 0, w );
    }

}
