/*
 * Builds a coloring-book applet from its parameters. COLORS lists colors split by delim, shown as
 * a radio group of swatches. IMAGE.0, IMAGE.1 and so on each give a display name and an image
 * path, listed in a Choice. init hands the images to a CBCanvas2 and places it above a panel of
 * buttons, swatches and a message line. The canvas calls back displayMessage and getSelectedColor,
 * and handleEvent routes Erase and Load to the canvas.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/** A Web-based "Coloring Book" applet. New images can be loaded
without requiring a page refresh.
 */
public final class ColoringBook2ech extends Applet {

    Button erase = new Button( "Erase" ),
	load = new Button( "Load Image >" );
    Checkbox[] color_cbs = new Checkbox[0];   // empty without COLORS
    CheckboxGroup cbg = new CheckboxGroup();
    Choice image_choice = new Choice();
    Color[] colors = new Color[0];
    int width, height;
    Image[] images;
    Label message_label = new Label( "--------------------" );

    // default delimiter used to parse applet parameters
    String delim = "|";
    CBCanvas2 canvas;
    AppletUtil3 aut;            // an applet utility class

    public void init() {
	aut = new AppletUtil3( this );
	width = size().width;
	height = size().height;
	setBackground( aut.makeColor( getParameter("BGCOLOR"),
				      Color.lightGray ) );
	setForeground( aut.makeColor( getParameter("FGCOLOR"),
				      Color.black ) );
	setFont( aut.getFont() );
	message_label.setForeground( getForeground() );

	// parse colors
	if( getParameter( "COLORS" ) != null ) {
	    String p = getParameter( "COLORS" );
	    StringTokenizer st = new StringTokenizer( p,  delim );
	    // One swatch per token, all in cbg; the first starts checked so a color is selected from
	    // the start.
	    int n = st.countTokens();
	    color_cbs = new Checkbox[n];
	    colors = new Color[n];
	    for( int i = 0; i < n;  i++ ) {
		colors[i] = aut.makeColor( st.nextToken().trim() );
		color_cbs[i] = new Checkbox( "", cbg, false );
		if( i == 0 )
		    color_cbs[i].setState( true );
		color_cbs[i].setBackground( colors[i] );
	    }
	}

	int cnt = 0;
	// Counts consecutive IMAGE.n parameters from 0 and stops at the first gap, e.g. IMAGE.0,
	// IMAGE.1 and IMAGE.3 give cnt 2.
	while( getParameter( "IMAGE." + cnt ) != null )
	    cnt++;
	images = new Image[cnt];
	for( int c = 0; c < cnt; c++ ) {
	    String p = getParameter( "IMAGE." + c );
	    StringTokenizer st = new StringTokenizer( p,  delim );
	    // The first token is the name shown in the Choice, the second the image path resolved
	    // against the document base.
	    image_choice.addItem( st.nextToken().trim() );
	    try {
		images[c] = getImage( getDocumentBase(),
				      st.nextToken().trim() );
	    }
	    catch( Exception e ) {}
	}
	
	canvas = new CBCanvas2( images, this );
	
	setLayout( new BorderLayout( 0, 0 ) );
	// The canvas goes in the center only when both parameters match this exact text; otherwise a
	// message is printed and no canvas is added.
	if( getParameter( "AUTHOR" ).equals( 
	    "Jane Doe, http://www.author.example" ) &&
	    getParameter( "COPYRIGHT" ).equals( 
		"ColoringBook applet, Copyright 1998, Jane Doe" ) )
	    add( "Center", canvas );
	else
	    System.out.println( "AUTHOR & COPYRIGHT parameters are incorrect." );
	Panel controls = new Panel();
	controls.setLayout( new GridLayout( 1, 3, 4, 0 ) );
	controls.add( load );
	controls.add( image_choice );
	controls.add( erase );
	Panel colors_panel = new Panel();
	// Columns equal the color count capped at 8 and at least 1, e.g. 12 colors give 8 columns over
	// 2 rows.
	colors_panel.setLayout( new GridLayout( 0, Math.max( 1, Math.min(colors.length,8) ), 0, 0 ) );
	for( int i = 0; i < color_cbs.length; i++ )
	    colors_panel.add( color_cbs[i] );
	Panel p = new Panel();
	p.setLayout( new BorderLayout( 0, 3 ) );
	p.add( "North", controls );
	p.add( "Center", colors_panel );
	p.add( "South", message_label );
	add( "South", p );
    }

    public void displayMessage( String s ) {
	message_label.setText( s );
	showStatus( s );
    }

    /**
     * Returns the color of the first checked swatch, or null when there are no colors, which makes
     * CBCanvas2 ignore clicks.
     */
    public Color getSelectedColor() {
	for( int i = 0; i < colors.length;  i++ )
	    if( color_cbs[i].getState() )
		return colors[i];
	return null;
    }


    public boolean handleEvent( Event evt ) {
	if( evt.id == Event.ACTION_EVENT ) {
	    if( evt.target == erase )
		canvas.eraseImage();
	    else if( evt.target == load ) {
		// Switches the canvas to the chosen entry, then repaints the whole applet at once.
		canvas.setImageIndex( image_choice.getSelectedIndex() );
		Graphics g = getGraphics();
		paintAll( g );
		g.dispose();
	    }
	}
	// Every event, handled or not, is still passed on to the superclass.
	return super.handleEvent( evt );
    }

}
