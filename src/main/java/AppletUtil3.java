import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;

/** Reads colors and the font from an applet's parameters. */
final class AppletUtil3 {

    Applet applet;

    AppletUtil3( Applet applet ) {
	this.applet = applet;
    }

    /** Reads "rrggbb" or "#rrggbb"; null or any other value gives dflt. */
    public Color makeColor( String s, Color dflt ) {
	if( s == null || !s.matches( "#?[0-9a-fA-F]{6}" ) )
	    return dflt;
	return new Color( Integer.parseInt( s.substring( s.length()-6 ), 16 ) );
    }

    public Color makeColor( String s ) {
	return makeColor( s, Color.black );
    }

    /** The FONT parameter in Font.decode form, e.g. "Helvetica-BOLD-14". */
    public Font getFont() {
	return Font.decode( applet.getParameter( "FONT" ) );
    }

}
