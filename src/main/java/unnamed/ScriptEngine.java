package unnamed;

import Engine.Midlet;

/**
 * The parts of the script interpreter that GameUtil calls.
 */
class ScriptEngine {
    /** The level's attribute index. */
    static final int levelVariable = 0;

    /** An index may itself be any script value, such as "mem[2]". */
    static int parseIndex(String text) {
        return GameUtil.parseValue(text);
    }

    /** Reads the status slot whose index runs from start to the last ']'. */
    static int readStatus(String text, int start) {
        return ((Game) Midlet.instance).session.status[parseIndex(text.substring(start, GameUtil.lastIndexOf(text, "]", 0)))];
    }
}
