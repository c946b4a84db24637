package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads images and sprite sheets once and keeps them by name.
 */
class ResourceCache {
    private static Hashtable images = new Hashtable();
    private static Hashtable sprites = new Hashtable();

    /** A name is "folder_index"; a missing image throws. */
    static Image getImage(String name) throws IOException {
        Image image = (Image) images.get(name);
        if (image == null) {
            image = Image.createImage(GameUtil.imagePath(name, Integer.parseInt(name.substring(name.indexOf('_') + 1))));
            images.put(name, image);
        }
        return image;
    }

    static SpriteSheet getSprite(String name) {
        SpriteSheet sprite = (SpriteSheet) sprites.get(name);
        if (sprite == null) {
            sprite = new SpriteSheet(GameUtil.loadImage(name));
            sprites.put(name, sprite);
        }
        return sprite;
    }
}
