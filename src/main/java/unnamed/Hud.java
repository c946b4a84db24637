package unnamed;

import javax.microedition.lcdui.Image;

class Hud {
    /** Null until the map's HUD sets it. */
    static Image bottomBar = null;
}
