package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Square frames as high as the image, side by side from the left.
 */
class SpriteSheet {
    Image image;

    SpriteSheet(Image image) {
        this.image = image;
    }

    int getFrameWidth() {
        return image.getHeight();
    }

    /** Leaves the clip on the frame; callers reset it. */
    void drawFrame(Graphics graphics, int frame, int x, int y) {
        int side = getFrameWidth();
        graphics.setClip(x, y, side, side);
        graphics.drawImage(image, x - frame * side, y, Graphics.TOP | Graphics.LEFT);
    }
}
