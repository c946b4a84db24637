/*
 * Keeps ints in an array that grows when full, with count giving how many slots are in use.
 */
package unnamed;

/**
 * A growable list of ints.
 */
class IntList {
    int[] items;
    int count = 0;

    IntList(int capacity) {
        items = new int[capacity];
    }

    void add(int value) {
        if (count == items.length) {
            // Doubling plus one also grows a zero-capacity list: 0 becomes 1, and 100 becomes 201.
            int[] grown = new int[items.length * 2 + 1];
            System.arraycopy(items, 0, grown, 0, count);
            items = grown;
        }
        items[count++] = value;
    }

    int valueAt(int index) {
        return items[index];
    }
}
