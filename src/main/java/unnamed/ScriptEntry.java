package unnamed;

/**
 * One parsed script: its condition pairs and its command rows.
 */
class ScriptEntry {
    Object[] conditions;
    Object[] commands;

    ScriptEntry(Object[] conditions, Object[] commands) {
        this.conditions = conditions;
        this.commands = commands;
    }
}
