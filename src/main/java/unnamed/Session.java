package unnamed;

/**
 * The running game's values that scripts read and write.
 */
class Session {
    int money = 0;
    int result = 0;
    int[] memory = new int[100];
    int[] status = new int[100];
}
