/*
 * Draws into a fresh 240 by 320 image for each test and reads single pixels back. The tests cover
 * text measuring, glyphs and sprite digits, message boxes, frames, item icons and the block wipe.
 * A new mutable image starts white, so white means untouched, and the digit sprite draws green,
 * which sets its digits apart from font glyphs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Text measure, text drawing, frames and icons, and the block wipe. */
@RunWith(EmulatorRunner.class)
public class DrawingTest {
    private static final int white = 0xFFFFFF;
    private static final int digitColor = 0x00FF00;
    private Image image;
    private Graphics graphics;

    @Before
    public void clear() {
        image = Image.createImage(240, 320);
        graphics = image.getGraphics();
        // Both are static and shared by all tests, so each test resets them.
        GameUtil.textShadow = false;
        Hud.bottomBar = null;
    }

    private int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops alpha so colours compare as 24-bit RGB.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void measuresCharactersStringsAndNumbers() {
        assertEquals(8, GameUtil.charWidth('\u3000'));
        assertEquals(7, GameUtil.charWidth('x'));
        assertEquals(14, GameUtil.charWidth('\uff0f'));
        assertEquals(18, GameUtil.charWidth('\u4e2d'));
        // Characters without a fixed width take the width the font gives them.
        assertEquals(GameScreen.font.charWidth('a'), GameUtil.charWidth('a'));
        assertEquals(4 * 8, GameUtil.stringWidth("a\\n1234"));
        assertEquals(14 + 8, GameUtil.stringWidth("\\d\\21"));
        assertEquals(0, GameUtil.stringWidth(null));
        assertEquals(40, GameUtil.numberWidth(-123, 8));
        assertEquals(20, GameUtil.numberWidth(0, 8));
    }

    @Test
    public void drawsStringsWithColourEscapesShadowAndSpriteDigits() {
        GameUtil.textColors[3] = 0x0000FF;
        GameUtil.textShadow = true;
        graphics.setColor(0xFF0000);
        GameUtil.drawString(graphics, "7\\3W", 10, 10);
        // The digit is frame 7 of the digit sprite, with no shadow; the glyph after it is blue.
        assertEquals(digitColor, pixel(10, 13));
        assertEquals(white, pixel(11, 20));
        boolean blue = false;
        boolean shadow = false;
        // This area, to the right of the sprite digit, is where the blue W and its black shadow
        // fall.
        for (int x = 18; x < 40; x++) {
            for (int y = 10; y < 30; y++) {
                blue |= pixel(x, y) == 0x0000FF;
                shadow |= pixel(x, y) == 0;
            }
        }
        assertTrue(blue && shadow);
        // With the last argument true, the glyph comes from the digit sprite: the call returns the
        // advance 8 and leaves green at (101, 103).
        assertEquals(8, GameUtil.drawGlyph(graphics, 'x', 100, 100, true));
        assertEquals(digitColor, pixel(101, 103));
    }

    @Test
    public void drawsNumbersFromEitherAnchor() {
        // Right-anchored at 100, the three characters of -12 span 79 to 99, so each frame is 7
        // pixels: 100 - 3 × 7 = 79.
        GameUtil.drawNumber(graphics, "system_11", 100, 50, -12, true, false);
        assertEquals(white, pixel(78, 50));
        assertEquals(digitColor, pixel(79, 50));
        assertEquals(digitColor, pixel(99, 50));
        assertEquals(white, pixel(100, 50));
        // Left-anchored at 50, 12 takes two 7-pixel frames, 50 to 63, so 64 stays white.
        GameUtil.drawNumber(graphics, "system_11", 50, 100, 12, false, true);
        assertEquals(digitColor, pixel(50, 100));
        assertEquals(white, pixel(64, 100));
    }

    @Test
    public void wrapsMessageBoxTextAboveBottomBar() {
        String digits = "000000000000000000000000000000";
        // Thirty digits give digit pixels at both y 280 and y 299, while y 272 above the box stays
        // white.
        GameUtil.drawMessageBox(graphics, digits);
        assertEquals(white, pixel(120, 272));
        assertEquals(digitColor, pixel(5, 280));
        assertEquals(digitColor, pixel(5, 299));
        // With a bottom bar set, the box moves up, and frameColors[1] shows at y 260.
        Hud.bottomBar = Image.createImage(240, 20);
        GameUtil.drawMessageBox(graphics, null);
        assertEquals(GameUtil.frameColors[1], pixel(120, 260));
    }

    @Test
    public void drawsFramesWithOrWithoutFillAndItemIcons() {
        // The second call's fill has 0xFF in its top byte and leaves the inside white, unlike the
        // plain 0x123456 fill.
        GameUtil.drawFrame(graphics, 10, 10, 100, 50, new int[] {0, 0x123456, 0});
        assertEquals(white, pixel(60, 9));
        assertEquals(0x123456, pixel(60, 35));
        GameUtil.drawFrame(graphics, 10, 100, 100, 50, new int[] {0, 0xFF123456, 0});
        assertEquals(white, pixel(60, 125));

        // The returned array holds x, y and a width: {21, 202, 13} with frame 0, and {60, 199, 0}
        // when iconFrames is null.
        int[] info = GameUtil.drawItemIcon(graphics, 20, 200, new MenuItem(0, (byte) 0, "", "", 0, new int[] {0}, null));
        assertArrayEquals(new int[] {21, 202, 13}, info);
        assertEquals(0xFFC800, pixel(21, 203));
        info = GameUtil.drawItemIcon(graphics, 60, 200, new MenuItem(0, (byte) 0, "", "", 0, null, null));
        assertArrayEquals(new int[] {60, 199, 0}, info);
    }

    @Test
    public void blockWipeClosesAndOpensUntilStepFifteen() {
        // At step 5 of 15 the closing wipe has (15, 14) black and (5, 5) still white, while the
        // opening wipe has (5, 5) black and (4, 4) white; only step 15 returns true.
        assertFalse(GameUtil.drawBlockWipe(graphics, 0, 0, 240, 320, 0, 5, 15, true));
        assertEquals(0, pixel(15, 14));
        assertEquals(white, pixel(5, 5));
        assertFalse(GameUtil.drawBlockWipe(graphics, 0, 0, 240, 320, 0, 5, 15, false));
        assertEquals(0, pixel(5, 5));
        assertEquals(white, pixel(4, 4));
        assertTrue(GameUtil.drawBlockWipe(graphics, 0, 0, 240, 320, 0, 15, 15, true));
        assertTrue(GameUtil.drawBlockWipe(graphics, 0, 0, 240, 320, 0, 15, 15, false));
        assertEquals(white, pixel(0, 0));
    }
}
