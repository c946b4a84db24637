/*
 * Checks the experience helpers against the table loaded at start, the building of menu items from
 * names and styles, and the range of the number helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Levels, menus and number helpers. */
@RunWith(EmulatorRunner.class)
public class RulesTest {
    @Test
    public void levelsNeedExperienceUpToMaxLevel() {
        // Level 3 needs 160 and the actor has 100, so 60 remain; level 50, the last of the 51
        // entries, needs nothing more.
        assertEquals(160 - 100, GameUtil.expToNextLevel(new Actor(new int[][] {{3, 100}})));
        assertEquals(0, GameUtil.expToNextLevel(new Actor(new int[][] {{50, 0}})));
        assertEquals(40, GameUtil.expForLevel(2));
        assertEquals(0, GameUtil.expForLevel(51));
    }

    @Test
    public void addsMenuItemsUpToTheShorterList() {
        Vector items = new Vector();
        // Three names with two styles make only two items, and null styles leave style at 0.
        GameUtil.addItems(items, new String[] {"a", "b", "c"}, null, new int[] {4, 5});
        assertEquals(2, items.size());
        assertEquals(5, ((MenuItem) items.elementAt(1)).style);
        GameUtil.addItems(items, new String[] {"d"}, null, null);
        assertEquals("d", ((MenuItem) items.elementAt(2)).name);
        assertEquals(0, ((MenuItem) items.elementAt(2)).style);
    }

    @Test
    public void numberHelpersKeepTheirRanges() {
        assertEquals(0, GameUtil.clamp(-1, 9));
        assertEquals(9, GameUtil.clamp(12, 9));
        assertEquals(4, GameUtil.clamp(4, 9));
        assertEquals(-1, GameUtil.sign(-7));
        assertEquals(0, GameUtil.sign(0));
        assertEquals(1, GameUtil.sign(3));
        // nextRandom(0) gives 0, nextRandom(5) stays in 0 to 4, and randomDirection(0) stays in -3
        // to 3 over fifty draws.
        assertEquals(0, GameUtil.nextRandom(0));
        for (int draw = 0; draw < 50; draw++) {
            int value = GameUtil.nextRandom(5);
            int direction = GameUtil.randomDirection(0);
            assertTrue(value >= 0 && value < 5 && direction >= -3 && direction <= 3);
        }
    }
}
