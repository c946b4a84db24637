package unnamed;

import javax.microedition.lcdui.Graphics;

class Shapes {
    /** Fills a rounded rectangle in the current colour. */
    static void fillPanel(Graphics graphics, int x, int y, int width, int height, int arc) {
        graphics.fillRoundRect(x, y, width, height, arc, arc);
    }
}
