/*
 * Holds one menu entry's values as passed in; style starts at 0, and RulesTest shows addItems
 * setting it from its style list.
 */
package unnamed;

class MenuItem {
    int id;
    byte type;
    String name;
    String description;
    int value;
    /** Entry 0 is the frame of GameUtil.itemIconSprite that drawItemIcon draws. */
    int[] iconFrames;
    Object data;
    byte style = 0;

    MenuItem(int id, byte type, String name, String description, int value, int[] iconFrames, Object data) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.value = value;
        this.iconFrames = iconFrames;
        this.data = data;
    }
}
