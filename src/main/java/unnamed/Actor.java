package unnamed;

class Actor {
    /** Indexed by kind, then attribute; kind 0 holds the base values, index 0 the level and 1 the experience. */
    int[][] attributes;

    Actor(int[][] attributes) {
        this.attributes = attributes;
    }

    int getAttribute(int index, int kind) {
        return attributes[kind][index];
    }
}
