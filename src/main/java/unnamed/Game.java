/*
 * Builds the start screen once and shows it on each start, and the inherited loop then repaints it
 * every tick.
 */
package unnamed;

import Engine.Midlet;

import javax.microedition.lcdui.Display;

/**
 * The MIDlet the host starts.
 */
public class Game extends Midlet {
    Session session = new Session();
    IntList levels = new IntList(100);
    GameScreen screen = null;

    protected void startApp() {
        // A restart after a pause reuses the screen, so the data loads only once.
        if (screen == null)
            screen = new GameScreen();
        Display.getDisplay(this).setCurrent(screen);
        super.startApp();
    }

    protected void tick() {
        screen.repaint();
    }
}
