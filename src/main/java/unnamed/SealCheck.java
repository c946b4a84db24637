package unnamed;

/**
 * The integrity table GameUtil's helpers compare their keys with. Entries 0 to 7 belong to
 * classes that are not in this project.
 */
class SealCheck {
    static final int[] values = {0, 0, 0, 0, 0, 0, 0, 0, 44350, 26539, 49113, 26395, 8231, 19562};
}
