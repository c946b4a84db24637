package unnamed;

class LevelTable {
    /** Experience needed for levels 0 to GameUtil.maxLevel, loaded by the start. */
    static short[] expTable = null;
}
