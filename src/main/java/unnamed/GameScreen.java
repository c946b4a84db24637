/*
 * Loads the texts, the experience table, two sprite sheets and the stored settings when built. It
 * then paints the volume dialog on black, with a block wipe drawn over it one step per paint until
 * the wipe reports done. Left and right keys step the volume within 0 to 9, store it and play a
 * click.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Loads the game's data and shows the volume dialog behind the opening block wipe.
 */
class GameScreen extends Canvas {
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    Audio audio = new Audio();
    private int wipeStep = 0;
    private boolean opened = false;

    GameScreen() {
        setFullScreenMode(true);
        // readTable and then readShorts read in turn from GameUtil.input, which openResource sets,
        // so this call must come first.
        GameUtil.openResource("/data.bin");
        GameUtil.texts = (String[]) GameUtil.readTable(GameUtil.input)[0];
        LevelTable.expTable = GameUtil.readShorts(GameUtil.input);
        GameUtil.frameSprite = ResourceCache.getSprite("system_0");
        GameUtil.itemIconSprite = ResourceCache.getSprite("system_1");
        GameUtil.loadSettings(false, this, -1);
    }

    protected void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        GameUtil.drawVolumeDialog(graphics);
        if (!opened)
            opened = GameUtil.drawBlockWipe(graphics, 0, 0, 240, 320, 0, wipeStep++, 15, false);
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action != LEFT && action != RIGHT)
            return;
        // The result is clamped to 0 to 9; the flag stored is 0 only at volume 0, which StartTest
        // shows reads back as volume 0.
        GameUtil.volume = GameUtil.clamp(GameUtil.volume + (action == LEFT ? -1 : 1), 9);
        GameUtil.loadSettings(true, this, GameUtil.volume > 0 ? 1 : 0);
        audio.play();
    }
}
