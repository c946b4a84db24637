/*
 * Checks what the GameScreen built at start loaded, and how its keys store the volume in the
 * "setting" record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import Engine.Midlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start, and the sound setting. */
@RunWith(EmulatorRunner.class)
public class StartTest {
    private final GameScreen screen = ((Game) Midlet.instance).screen;

    @Test
    public void startLoadsDataAndShowsVolumeDialogAfterWipe() {
        assertEquals("\u97f3\u91cf", GameUtil.texts[28]);
        assertEquals(51, LevelTable.expTable.length);
        assertEquals(12, GameUtil.itemIconSprite.getFrameWidth());
        Image image = Image.createImage(240, 320);
        int[] pixel = new int[1];
        // Sixteen paints bring the wipe to step 15, where it reports done, so the dialog's frame
        // colour shows at (70, 150).
        for (int frame = 0; frame <= 15; frame++)
            screen.paint(image.getGraphics());
        image.getRGB(pixel, 0, 1, 70, 150, 1, 1);
        assertEquals(GameUtil.frameColors[1], pixel[0] & 0xFFFFFF);
    }

    @Test
    public void keysChangeStoredVolumeAndFlagZeroMutes() throws Exception {
        GameUtil.volume = 9;
        GameUtil.loadSettings(true, screen, 1);
        // Right from 9 stays at 9 after clamping, and left then stores 8, which the load with
        // false reads back over the 3 set just after.
        screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
        screen.keyPressed(screen.getKeyCode(Canvas.LEFT));
        GameUtil.volume = 3;
        GameUtil.loadSettings(false, screen, -1);
        assertEquals(8, GameUtil.volume);

        // Flag 0 stores a muted setting, so the next load gives volume 0, whatever volume held.
        GameUtil.loadSettings(true, screen, 0);
        GameUtil.volume = 4;
        GameUtil.loadSettings(false, screen, -1);
        assertEquals(0, GameUtil.volume);

        // An empty store gets the defaults, whatever mode is passed.
        RecordStore.deleteRecordStore("setting");
        GameUtil.loadSettings(true, screen, 0);
        assertEquals(5, GameUtil.volume);
    }
}
