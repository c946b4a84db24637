/*
 * Draws one character in the shared GameScreen font, setting that font on every call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class TextRenderer {
    static void drawChar(Graphics graphics, char ch, int x, int y, int anchor) {
        graphics.setFont(GameScreen.font);
        graphics.drawChar(ch, x, y, anchor);
    }
}
