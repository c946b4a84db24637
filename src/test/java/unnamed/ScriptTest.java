/*
 * Checks how script text becomes numbers. Keywords read the Session, the screen size and the
 * message id, indexed forms read levels, memory and status, and %% expands memory slots inside
 * text. All tests share the one started Game, so the values they set stay for later tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Engine.Midlet;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Script values and scripts. */
@RunWith(EmulatorRunner.class)
public class ScriptTest {
    private final Game game = (Game) Midlet.instance;

    @Test
    public void parsesKeywordsAndIntegers() {
        game.session.money = 120;
        game.session.result = -3;
        GameUtil.messageId = 7;
        String[] texts = {"money", "scrW", "scrH", "%msgid%", "result", "true", "false", "-42"};
        // scrW and scrH give the 240 by 320 screen, and true and false give 1 and 0.
        int[] values = {120, 240, 320, 7, -3, 1, 0, -42};
        for (int index = 0; index < texts.length; index++)
            assertEquals(texts[index], values[index], GameUtil.parseValue(texts[index]));
        assertTrue(GameUtil.parseValue("absrand") >= 0);
        // The range form parses only characters 2 to 5, which here are scrH.
        assertEquals(320, GameUtil.parseValue("x scrH y", 2, 6));
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsOtherText() {
        GameUtil.parseValue("gold");
    }

    @Test
    public void readsLevelMemoryAndStatusWithNestedIndexes() {
        // level[2] reads entry 2 of levels, so two entries go in before 31.
        game.levels.add(0);
        game.levels.add(0);
        game.levels.add(31);
        game.session.memory[2] = 5;
        game.session.memory[5] = 77;
        game.session.status[5] = 12;
        assertEquals(31, GameUtil.parseValue("level[2]"));
        // The inner index is read first: mem[2] is 5, then mem[5] is 77.
        assertEquals(77, GameUtil.parseValue("mem[mem[2]]"));
        assertEquals(12, GameUtil.parseValue("status[5]"));
        assertEquals(3, GameUtil.lastIndexOf("a]b]", "]", 0));
        assertEquals(-1, GameUtil.lastIndexOf("ab", "]", 0));
        // The digits are taken from the start index on: from 4 this gives 12, and from 0 it gives
        // the empty string, since h is not a digit.
        assertEquals("12", GameUtil.readNumber("hp%%12!", 4));
        assertEquals("", GameUtil.readNumber("hp%%12!", 0));
    }

    @Test(timeout = 5000)
    public void expandsMemoryVariables() {
        game.session.memory[3] = 50;
        game.session.memory[12] = 9;
        // %%3 and %%12 become memory[3] and memory[12], a lone % is kept, and %% with no digits
        // after it stays as written; the timeout catches a loop that never ends.
        assertEquals("Gold 50, 100% 9", GameUtil.expandVariables("Gold %%3, 100% %%12").toString());
        assertEquals("50%% off", GameUtil.expandVariables("50%% off").toString());
    }

    @Test
    public void parsesScriptEntries() {
        game.session.memory[2] = 4;
        Vector scripts = new Vector();
        // Each script ends at '$'. Before '#' come comma pairs split by '/', and after it come
        // command rows split by ';' and words split by spaces; mem[2] becomes 4, and 70000 wraps
        // to 4464.
        GameUtil.parseScripts("1,mem[2]/70000,2/#say hi;end;$3,4/#go;$", scripts);
        assertEquals(2, scripts.size());
        ScriptEntry entry = (ScriptEntry) scripts.elementAt(0);
        assertArrayEquals(new short[] {1, 4}, (short[]) entry.conditions[0]);
        assertArrayEquals(new short[] {4464, 2}, (short[]) entry.conditions[1]);
        assertArrayEquals(new String[] {"say", "hi"}, (String[]) entry.commands[0]);
        assertEquals(2, entry.commands.length);
    }
}
