/*
 * Checks makeColor: six hex digits, with or without a leading hash, become that color; a sign,
 * five digits or null give the passed default, or black.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import org.junit.Test;

public class AppletUtil3Test {

    @Test
    public void makeColorReadsHexOrGivesTheDefault() {
	AppletUtil3 aut = new AppletUtil3( null );
	assertEquals( new Color( 0x12ab3f ), aut.makeColor( "12ab3f", Color.red ) );
	assertEquals( new Color( 0xff8000 ), aut.makeColor( "#FF8000", Color.red ) );
	assertEquals( Color.red, aut.makeColor( "+12ab3", Color.red ) );
	assertEquals( Color.red, aut.makeColor( null, Color.red ) );
	assertEquals( Color.black, aut.makeColor( "#12345" ) );
    }
}
