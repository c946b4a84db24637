/*
 * Collects the static helpers the game shares: it parses text tables read from resource streams,
 * evaluates the small value expressions that scripts use, measures and draws text, numbers and
 * tiled frames, and keeps the sound settings in a record store. Resource reading starts with
 * openResource, which sets the shared input stream. The caller then reads from it with readString,
 * readTable, readRecord or readShorts. Table parsing splits rows and cells through two shared
 * position lists, so parseTable calls must not overlap. Text drawing goes from drawString through
 * drawStringRaw and drawGlyph down to drawChar, drawNumber or a sprite frame, and charWidth and
 * stringWidth give the widths that match. The clipping and layout code fixes the screen size at
 * 240 by 320.
 */
package unnamed;

import Engine.Midlet;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Shared helpers for reading data tables, evaluating script values, drawing text and frames,
 * and storing the sound settings.
 */
public final class GameUtil {
    static int initialCount = 30;
    static int stepCount = 7;
    static int maxPercent = 100;
    static String[] equipSlotNames = {"\u6b66\u5668", "\u5934\u76d4", "\u94e0\u7532", "\u624b\u90e8", "\u9970\u54c1"};
    static int[][] slotOffsets = {{0, 0}, {6, 2}, {5, 3}, {4, 4}};
    static int textColor = 15132390;
    static int highlightColor = 16776960;
    static int selectedOption = 0;
    static String magicLabel = "\u9b54\u6cd5";
    static int menuOffset = 0;
    static int marginTop = 15;
    static int marginLeft = 5;
    static int itemHeight = 48;
    static int panelX = 85;
    static int panelY = 50;
    static int panelWidth = 92;
    static int lineHeight = 17;
    static int panelHeight = 40;
    static byte iconSize = 24;
    static boolean busy = false;
    static byte maxColumns = 3;
    static SpriteSheet menuSprite = null;
    static byte rowCount = 6;
    static SpriteSheet iconSprite = null;
    static byte pageSize = 10;
    static int[] attributeBonus = {0, 0, 0, 0, 0, 0};
    static int titleColor = 0;
    static int[] enabledFlags = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    static int scrollOffset = 0;
    static int sliderTrackColor = 0;
    static int sliderKnobColor = 0;
    static int tick = 0;
    static Vector messageQueue = new Vector();
    public static byte messageId = 0;
    static String[] texts = null;
    static int rowsPerPage = 5;
    static boolean showHint = true;
    static int animFrames = 3;
    static int animDelay = 5;
    static int fontHeight = 14;
    static int selectedItem = -1;
    static int selectedSkill = -1;
    static int selectedTarget = -1;
    static boolean menuOpen = false;
    static boolean dialogOpen = false;
    static boolean shopOpen = false;
    static boolean battleActive = false;
    static boolean mapShown = false;
    static int[] borderWidths = {4, 4, 4, 4};
    static int[] selection = {-1, -1};
    /**
     * Colour table for the text codes: drawStringRaw switches to entry n when it meets a backslash
     * followed by digit n.
     */
    static int[] textColors = new int[10];
    static String[] formulas = {"(\\8-\\2-\\3)", "((\\8/2+\\9*2)-\\2)",
            "\\" + ScriptEngine.levelVariable + "*(\\12+\\13)/9+(\\12+\\13)/2"};
    static int battleState = 0;
    static int attackerIndex = -1;
    static int targetIndex = -1;
    /**
     * Highest level the experience helpers will index, so expTable needs at least 51 entries for
     * expToNextLevel and expForLevel.
     */
    static int maxLevel = 50;
    static int dialogHeight = 44;
    static int[] tempValues = new int[3];
    static int frameCount = 0;
    static int offsetX = 0;
    static int offsetY = 0;
    /**
     * When true, drawChar and drawString first draw a black copy one pixel right and down.
     */
    static boolean textShadow = false;
    static byte[] scratch = new byte[50];
    /**
     * Must be set before drawFrame is called; while it is null, drawFrame fails at its first step
     * and draws nothing.
     */
    static SpriteSheet frameSprite = null;
    /**
     * Result array of drawItemIcon, reused on every call.
     */
    private static int[] iconInfo = {0, 0, 0};
    /**
     * Seeded from the clock; nextRandom, randomDirection and the rand and absrand keywords share
     * it.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Stream left by openResource; it is null when the last open failed.
     */
    static DataInputStream input;
    static String layoutSpec = "4*2*4";
    /**
     * Separator positions for rows (outer) and cells (inner), shared by every parseTable call.
     */
    private static IntList outerSplits = new IntList(200);
    private static IntList innerSplits = new IntList(200);
    private static int defaultVolume = 5;
    /**
     * drawVolumeDialog maps this from 0 to 9 across its slider, and loadSettings sets it.
     */
    public static int volume = 5;
    public static int savedVolume = defaultVolume;
    static SpriteSheet itemIconSprite = null;
    /**
     * Set by openResource when an .sce or .bin resource lacks the marker and is read unencrypted.
     */
    static boolean plainResource = false;
    static int stateValue = 0;
    /**
     * Digits of the number being drawn, least significant first, filled by drawNumber.
     */
    private static byte[] digitBuffer = new byte[9];
    /**
     * drawFrame reads only element 1 of a colour array, as the fill colour.
     */
    public static int[] frameColors = {0, 9449290, 16777215};
    /**
     * drawFrame reads six bytes per part: source x, source y, clip width, clip height, and the x
     * and y amounts subtracted from the part's anchor point; parts 0 to 3 are corners, 4 and 5 the
     * top and bottom edges, 6 and 7 the left and right edges.
     */
    public static byte[] frameLayout = new byte[] {
        7, 7, 5, 5, 2, 2, 12, 7, 5, 5,
        2, 2, 12, 12, 5, 5, 2, 2, 7, 12,
        5, 5, 2, 2, 7, 0, 48, 4, 0, 2,
        7, 3, 48, 4, 0, 1, 0, 0, 2, 20,
        2, 0, 5, 0, 2, 20, -1, 0
    };
    /**
     * Each row pairs a keyword's hash code with the case number that parseValue switches on, so
     * the row order fixes those numbers.
     */
    private static int[][] keywordTable = {
        {"money".hashCode(), 0},
        {"scrW".hashCode(), 1},
        {"scrH".hashCode(), 2},
        {"%msgid%".hashCode(), 3},
        {"result".hashCode(), 4},
        {"rand".hashCode(), 5},
        {"absrand".hashCode(), 6},
        {"true".hashCode(), 7},
        {"false".hashCode(), 8}
    };

    // Each helper compares one of these against SealCheck and returns a neutral value on mismatch.
    public static int sealKey8 = 44350;

    public static int sealKey9 = 26539;

    public static int sealKey10 = 49113;

    public static int sealKey11 = 26395;

    public static int sealKey12 = 8231;

    public static int sealKey13 = 19562;

    /**
     * Pins value into 0..max: clamp(-3, 10) gives 0 and clamp(12, 10) gives 10.
     */
    public static int clamp(int value, int max) {
        if (sealKey12 != SealCheck.values[12]) {
            return 0;
        }
        if (value < 0) {
            return 0;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static int nextRandom(int bound) {
        if (sealKey12 != SealCheck.values[12]) {
            return 0;
        }
        // A zero bound returns 0 instead of dividing by zero; otherwise the result is the absolute
        // random value modulo bound.
        if (bound == 0) {
            return 0;
        }
        return Math.abs(random.nextInt()) % bound;
    }

    public static int randomDirection(int ignored) {
        if (sealKey13 != SealCheck.values[13]) {
            return 0;
        }
        // Takes the remainder by 4 of a raw random int; the argument is not read.
        return random.nextInt() % 4;
    }

    /** Records the separator positions between start and end; returns the number of fields found. */
    private static int findSeparators(String text, char separator, int start, int end, IntList positions) {
        if (sealKey8 != SealCheck.values[8]) {
            return 0;
        }
        // Quotes toggle only when splitting on spaces, so quoted cells may hold spaces; a quote
        // preceded by a backslash does not toggle.
        boolean outsideQuotes = true;
        // The list is reset and seeded with start - 1 so that every field lies between two
        // consecutive entries: "a b c" from 0 to 5 yields -1, 1, 3, 5 and a return of 3.
        positions.count = 0;
        positions.add(start - 1);
        while (start < end) {
            char ch = text.charAt(start);
            if (separator == ' ' && ch == '"' && (start == 0 || text.charAt(start - 1) != '\\'))
                outsideQuotes = !outsideQuotes;
            if (outsideQuotes && ch == separator)
                positions.add(start);
            start++;
        }
        // The end position closes the last field even when no separator follows it.
        positions.add(end);
        return positions.count - 1;
    }

    public static Object[] parseTable(String text, char rowSeparator, char cellSeparator) {
        if (sealKey11 != SealCheck.values[11]) {
            return null;
        }
        try {
            // The row count is one less than the field count, so the last row needs a trailing
            // separator. "a b;c d;" yields positions -1, 3, 7, 8, which is three fields and two
            // rows; text without a trailing separator loses its last row.
            Object[] rows = new Object[findSeparators(text, rowSeparator, 0, text.length(), outerSplits) - 1];
            for (int row = 0; row < rows.length; row++) {
                // Each row's cells are found between that row's bounding separator positions.
                // innerSplits is overwritten for every row, while outerSplits must stay intact
                // until the loop ends.
                String[] cells = new String[findSeparators(text, cellSeparator, outerSplits.items[row] + 1, outerSplits.items[row + 1], innerSplits)];
                for (int cell = 0; cell < cells.length; cell++) {
                    int from = innerSplits.items[cell] + 1;
                    // One leading and one trailing quote are stripped, so a quoted cell is stored
                    // without its quotes; unquoted cells are taken as they are.
                    if (text.charAt(from) == '"')
                        from++;
                    int to = innerSplits.items[cell + 1];
                    if (text.charAt(to - 1) == '"')
                        to--;
                    cells[cell] = text.substring(from, to);
                }
                rows[row] = cells;
            }
            return rows;
        } catch (Exception exception) {
            return null;
        }
    }

    public static String readString(DataInputStream stream) {
        if (sealKey12 != SealCheck.values[12]) {
            return null;
        }
        try {
            // A zero length byte gives null rather than an empty string.
            int length = stream.readUnsignedByte();
            if (length <= 0)
                return null;
            if (length == 255) {
                // Long strings store their length as a byte-swapped short.
                int raw = stream.readUnsignedShort();
                // The length arrives low byte first: bytes 0x2C then 0x01 are read as 0x2C01 and
                // swap to 0x012C, a length of 300.
                length = raw >>> 8 | (raw & 0xFF) << 8;
            }
            byte[] bytes = new byte[length];
            stream.readFully(bytes, 0, length);
            // The bytes are decoded as UTF-8, so length counts bytes, not characters.
            return new String(bytes, 0, length, "UTF-8");
        } catch (Exception exception) {
            // handleError halts the game when the message names a java. or javax. class, as the
            // text of an EOFException from readFully does.
            handleError("readString:" + exception.toString());
            return null;
        }
    }

    public static Object[] readTable(DataInputStream stream) {
        if (sealKey9 != SealCheck.values[9]) {
            return null;
        }
        String text;
        // Rows are split on ';' and cells on spaces; a null or empty string yields null without
        // any parsing.
        return ((text = readString(stream)) != null && text.length() > 0) ? parseTable(text, ';', ' ') : null;
    }

    public static TableData readRecord(DataInputStream stream) {
        if (sealKey10 != SealCheck.values[10]) {
            return null;
        }
        String text;
        // Parses the same way as readTable and wraps the rows in TableData.
        return ((text = readString(stream)) != null && text.length() > 0) ? new TableData(parseTable(text, ';', ' ')) : null;
    }

    public static short[] readShorts(DataInputStream stream) {
        if (sealKey8 != SealCheck.values[8]) {
            return null;
        }
        Object[] rows;
        if ((rows = readTable(stream)) != null) {
            // Only the first row is used. Each cell goes through parseValue, so keywords and mem[]
            // references are allowed, and each result is cut to 16 bits.
            String[] cells = (String[]) rows[0];
            short[] values = new short[cells.length];
            for (int index = 0; index < cells.length; index++)
                values[index] = (short) parseValue(cells[index]);
            return values;
        }
        return null;
    }

    public static void openResource(String name) {
        if (sealKey10 != SealCheck.values[10]) {
            return;
        }
        // The index -1 tells the two-argument form to use name itself as the path.
        openResource(name, -1);
    }

    public static void openResource(String name, int index) {
        if (sealKey11 != SealCheck.values[11]) {
            return;
        }
        // Cleared first, so a failed open leaves input null instead of the previous stream.
        input = null;
        String path;
        if (index > -1)
            path = resourcePath(name, index);
        else
            path = name;

        try {
            // getResourceAsStream gives null for a missing resource; for .sce and .bin paths that
            // null fails at the first read, and the catch then leaves input null.
            InputStream stream = name.getClass().getResourceAsStream(path);
            // Only scene and binary data are checked for the marker; other resources are wrapped
            // as they are.
            if (path.indexOf(".sce") != -1 || path.indexOf(".bin") != -1) {
                // Encrypted resources begin with a four-byte marker.
                if (stream.read() == 82 && stream.read() == 69 && stream.read() == 86 && stream.read() == 69) {
                    stream = new DecryptingInputStream(stream);
                } else {
                    // The check consumed up to four bytes, so the resource is reopened to read the
                    // plain data from its start.
                    stream.close();
                    stream = name.getClass().getResourceAsStream(path);
                    plainResource = true;
                }
            }
            input = new DataInputStream(stream);
        } catch (Exception exception) {
            return;
        }
    }

    public static String imagePath(String name, int index) {
        if (sealKey11 != SealCheck.values[11]) {
            return null;
        }
        String path;
        // Only paths that resourcePath ends with .png come back, so names containing mapdata or
        // scene yield null.
        if ((path = resourcePath(name, index)).indexOf(".png") >= 0)
            return path;
        return null;
    }

    private static String resourcePath(String name, int index) {
        if (sealKey13 != SealCheck.values[13]) {
            return null;
        }
        // The text before the first underscore becomes the folder and the index becomes the file
        // name. "mapdata_a" with 3 gives "/mapdata/3.map", "scene" with 7 gives "/scene/7.sce",
        // and "npc_face" with 2 gives "/npc/2.png"; name must not be empty.
        StringBuffer stringBuffer = new StringBuffer(79);
        int folderEnd;
        if ((folderEnd = name.indexOf("_")) == -1)
            folderEnd = name.length();
        if (name.charAt(0) != '/')
            stringBuffer.append('/');
        stringBuffer.append(name.substring(0, folderEnd)).append('/').append(index);
        // The extension is chosen from the whole name, so mapdata wins when both mapdata and scene
        // appear.
        if (name.indexOf("mapdata") > -1) {
            stringBuffer.append(".map");
        } else if (name.indexOf("scene") > -1) {
            stringBuffer.append(".sce");
        } else {
            stringBuffer.append(".png");
        }
        return stringBuffer.toString();
    }

    public static int lastIndexOf(String text, String target, int ignored) {
        if (sealKey8 != SealCheck.values[8]) {
            return 0;
        }
        // Returns -1 when target does not occur; the third argument is not read.
        int position = -1;
        int last = -1;
        while ((position = text.indexOf(target, position + 1)) != -1) {
            last = position;
        }
        return last;
    }

    /** Evaluates a keyword, a level[], mem[] or status[] reference, or a plain integer. */
    public static int parseValue(String text) {
        if (sealKey10 != SealCheck.values[10]) {
            return 0;
        }
        int value = 0;
        // Matching uses the hash code alone, so any text whose hash equals a table entry is
        // treated as that keyword.
        int hash = text.hashCode();
        int keyword = -1;
        for (int index = 0; index < keywordTable.length; index++) {
            if (hash == keywordTable[index][0]) {
                keyword = index;
                break;
            }
        }
        if (keyword != -1) {
            switch (keyword) {
                case 0:
                    value = ((Game) Midlet.instance).session.money;
                    break;
                case 1:
                    // scrW and scrH are fixed at 240 and 320 instead of being read from the
                    // display.
                    value = 240;
                    break;
                case 2:
                    value = 320;
                    break;
                case 3:
                    value = messageId;
                    break;
                case 4:
                    value = ((Game) Midlet.instance).session.result;
                    break;
                case 5:
                    // rand may be negative; absrand below takes its absolute value.
                    value = random.nextInt();
                    break;
                case 6:
                    value = Math.abs(random.nextInt());
                    break;
                case 7:
                    value = 1;
                    break;
                case 8:
                    value = 0;
                    break;
                default:
                    break;
            }
        } else {
            int start;
            if ((start = text.indexOf("level[")) != -1) {
                int end;
                // Digits are accumulated from the right, so "level[-12]" gives -12.
                if ((end = text.indexOf(']', start + "level[".length())) == -1)
                    end = text.length();
                int position = start + "level[".length();
                int signum = 1;
                if (text.charAt(position) == '-') {
                    signum = -1;
                    position++;
                }
                int number = 0;
                int scale = 1;
                while (end-- > position) {
                    number += (text.charAt(end) - '0') * scale;
                    scale *= 10;
                }
                // The signed number is passed to levels.valueAt as the index.
                value = ((Game) Midlet.instance).levels.valueAt(number * signum);
            } else if ((start = text.indexOf("mem[")) != -1) {
                // The last ']' is used, so the whole inner text, including any brackets of its
                // own, reaches ScriptEngine.parseIndex.
                int end = lastIndexOf(text, "]", 0);
                int slot = ScriptEngine.parseIndex(text.substring(start + "mem[".length(), end));
                value = ((Game) Midlet.instance).session.memory[slot];
            } else if ((start = text.indexOf("status[")) != -1) {
                // readStatus gets the position just after "status[" and reads the rest itself.
                value = ScriptEngine.readStatus(text, start + "status[".length());
            } else {
                // Any other text goes to Integer.parseInt, and its NumberFormatException is not
                // caught here.
                value = Integer.parseInt(text);
            }
        }
        return value;
    }

    public static int parseValue(String text, int start, int end) {
        if (sealKey9 != SealCheck.values[9]) {
            return 0;
        }
        // start is inclusive and end exclusive, as for substring.
        return parseValue(text.substring(start, end));
    }

    public static int charWidth(char ch) {
        if (sealKey8 != SealCheck.values[8]) {
            return 0;
        }
        // Spaces and digits get 8 pixels, the same advance drawGlyph uses. The full-width slash is
        // tested before the rule for characters above 256, which would otherwise give it 18.
        if (ch == ' ' || ch == '　')
            return 8;
        if (ch == 'x')
            return 7;
        if (ch >= '0' && ch <= '9')
            return 8;
        if (ch == '／')
            return 14;
        if (ch > 256)
            return 18;
        // Everything else is measured with the screen font.
        return GameScreen.font.charWidth(ch);
    }

    /** Width of the widest line; "\\d" adds an icon width and "\\n" starts a new line. */
    public static int stringWidth(String text) {
        if (sealKey13 != SealCheck.values[13]) {
            return 0;
        }
        int lineWidth = 0;
        if (text == null)
            return 0;
        // For example, "12\n345" measures 16 and then 24 and returns 24, since digits are 8 wide.
        int maxWidth = 0;
        for (int index = 0; index < text.length(); index++) {
            // A backslash takes the next character as a code: d reserves 14 pixels, n closes the
            // line, and any other code adds nothing.
            if (text.charAt(index) == '\\') {
                if (text.charAt(++index) == 'd') {
                    lineWidth += 14;
                    continue;
                }
                if (text.charAt(index) == 'n') {
                    if (maxWidth < lineWidth)
                        maxWidth = lineWidth;
                    lineWidth = 0;
                }
                continue;
            }
            lineWidth += charWidth(text.charAt(index));
        }
        if (maxWidth < lineWidth)
            maxWidth = lineWidth;
        return maxWidth;
    }

    public static int numberWidth(int number, int digitWidth) {
        if (sealKey13 != SealCheck.values[13]) {
            return 0;
        }
        // Each digit cell is digitWidth plus 2 pixels, and the count starts at one, so the result
        // is one cell more than the digit count: 42 with digitWidth 6 gives 3 cells, or 24 pixels.
        // Zero gets the same two cells as a one-digit number.
        int cellWidth = digitWidth + 2;
        if (number == 0)
            return 2 * cellWidth;
        int digits = 1;
        number = Math.abs(number);
        while (number > 0) {
            digits++;
            number /= 10;
        }
        return digits * cellWidth;
    }

    /** Draws a number with a digit sprite; frames 10 and 11 are the sign glyphs. */
    public static void drawNumber(Graphics graphics, String spriteName, int x, int y, int number, boolean withSign, boolean anchorLeft) {
        if (sealKey8 != SealCheck.values[8]) {
            return;
        }
        int count = 0;
        boolean positive = (number > 0);
        int remaining;
        // Digits are stored least significant first; zero still stores one digit, so something is
        // drawn.
        if ((remaining = Math.abs(number)) == 0) {
            digitBuffer[count++] = 0;
        } else {
            for (; remaining > 0; remaining /= 10)
                digitBuffer[count++] = (byte) (remaining % 10);
        }
        SpriteSheet digits;
        int digitWidth = (digits = ResourceCache.getSprite(spriteName)).getFrameWidth();
        // The sign is stored last so it is drawn first, at the left. When anchorLeft is false, x
        // is the right edge and moves left by the full width: 305 with a sign, 10-pixel frames and
        // x 100 stores 5, 0, 3, 10 and draws frames at 60, 70, 80 and 90.
        if (withSign) {
            digitBuffer[count++] = (byte) (positive ? 10 : 11);
            if (!anchorLeft)
                x -= digitWidth * count;
        } else if (!anchorLeft) {
            x -= digitWidth * count;
        }
        for (int index = count - 1; index >= 0; index--) {
            digits.drawFrame(graphics, digitBuffer[index], x, y);
            x += digitWidth;
        }
        // Restores the clip to the full 240 by 320 screen for whatever is drawn next.
        graphics.setClip(0, 0, 240, 320);
    }

    public static void addItems(Vector items, String[] names, String[] descriptions, int[] styles) {
        if (sealKey12 != SealCheck.values[12]) {
            return;
        }
        MenuItem item;
        // When styles is given, the loop stops at the shorter of names and styles. Each item gets
        // an empty second text and its style, or style 0 when styles is null.
        for (int index = 0; index < names.length && (styles == null || index < styles.length); index++) {
            (item = new MenuItem(0, (byte) 0, names[index], "", 0, null, null)).style = (byte) ((styles == null) ? 0 : styles[index]);
            items.addElement(item);
        }
    }

    public static int sign(int value) {
        if (sealKey13 != SealCheck.values[13]) {
            return 0;
        }
        return (value > 0) ? 1 : ((value < 0) ? -1 : 0);
    }

    public static int expToNextLevel(Actor actor) {
        if (sealKey11 != SealCheck.values[11]) {
            return 0;
        }
        // getAttribute(0, 0) serves as the level and getAttribute(1, 0) as the experience held. At
        // maxLevel there is no next level and 0 is returned; at level 49 the result is
        // expTable[50] minus the experience held.
        if (actor.getAttribute(0, 0) + 1 > maxLevel)
            return 0;
        return LevelTable.expTable[actor.getAttribute(0, 0) + 1] - actor.getAttribute(1, 0);
    }

    public static int expForLevel(int level) {
        if (sealKey9 != SealCheck.values[9]) {
            return 0;
        }
        // Levels above maxLevel give 0; there is no check for a lower bound.
        if (level > maxLevel)
            return 0;
        return LevelTable.expTable[level];
    }

    /** Draws a framed panel from the frame sprite using the offsets in frameLayout. */
    public static void drawFrame(Graphics graphics, int x, int y, int width, int height, int[] colors) {
        if (sealKey10 != SealCheck.values[10]) {
            return;
        }
        try {
            Image image = frameSprite.image;
            byte[] layout = frameLayout;
            int fillColor = colors[1];
            int edgeX = 0;
            int edgeY = 0;
            int spanX = 0;
            int spanY = 0;
            int offset = 0;
            // The background is filled only when the top byte of colors[1] is zero, so a colour
            // with alpha bits set skips the fill and leaves the inside untouched.
            if ((fillColor & 0xFF000000) == 0) {
                graphics.setColor(fillColor);
                Shapes.fillPanel(graphics, x, y, width, height, 13);
            }
            byte tileWidth = layout[26];
            // Parts 4 and 5 are the top and bottom edges, tiled sideways between the corners.
            // offset is where an edge starts past the left corner, and spanX is the length left
            // before the right corner.
            for (int part = 4; part <= 5; part++) {
                switch (part) {
                    case 4:
                        edgeY = y;
                        offset = layout[2] - layout[4];
                        spanX = width - offset - layout[10];
                        break;
                    case 5:
                        edgeY = y + height - 1;
                        offset = layout[20] - layout[22];
                        spanX = width - offset - layout[16];
                        break;
                    default:
                        break;
                }
                edgeY -= layout[part * 6 + 5];
                // Tiles step by tileWidth and the last one is clipped to what remains: a span of
                // 100 with width 48 draws clips 48, 48 and 4 pixels wide.
                for (int position = 0; position < spanX; position += tileWidth) {
                    graphics.setClip(x + position + offset, edgeY, position + tileWidth >= spanX ? spanX - position : tileWidth, layout[part * 6 + 3]);
                    // The sheet is shifted by the part's source position, so only that part shows
                    // through the clip.
                    graphics.drawImage(image, x + position + offset - layout[part * 6], edgeY - layout[part * 6 + 1], Graphics.TOP | Graphics.LEFT);
                }
            }
            byte tileHeight = layout[27];
            // Parts 6 and 7 are the left and right edges, tiled downward the same way.
            for (int part = 6; part <= 7; part++) {
                switch (part) {
                    case 6:
                        edgeX = x;
                        offset = layout[3] - layout[5];
                        spanY = height - offset - layout[23];
                        break;
                    case 7:
                        edgeX = x + width - 1;
                        offset = layout[9] - layout[11];
                        spanY = height - offset - layout[17];
                        break;
                    default:
                        break;
                }
                edgeX -= layout[part * 6 + 4];
                for (int position = 0; position < spanY; position += tileHeight) {
                    int clipHeight = position + tileHeight >= spanY ? spanY - position : tileHeight;
                    graphics.setClip(edgeX, y + position + offset, layout[part * 6 + 2], clipHeight);
                    graphics.drawImage(image, edgeX - layout[part * 6], y + position + offset - layout[part * 6 + 1], Graphics.TOP | Graphics.LEFT);
                }
            }
            // Corners are drawn last so they cover the ends of the edge tiles; corner 0 is top
            // left, and the rest follow clockwise.
            for (int corner = 0; corner <= 3; corner++) {
                switch (corner) {
                    case 0:
                        edgeX = x;
                        edgeY = y;
                        break;
                    case 1:
                        edgeX = x + width - 1;
                        edgeY = y;
                        break;
                    case 2:
                        edgeX = x + width - 1;
                        edgeY = y + height - 1;
                        break;
                    case 3:
                        edgeX = x;
                        edgeY = y + height - 1;
                        break;
                    default:
                        break;
                }
                edgeX -= layout[corner * 6 + 4];
                edgeY -= layout[corner * 6 + 5];
                graphics.setClip(edgeX, edgeY, layout[corner * 6 + 2], layout[corner * 6 + 3]);
                graphics.drawImage(image, edgeX - layout[corner * 6], edgeY - layout[corner * 6 + 1], Graphics.TOP | Graphics.LEFT);
                // Each corner restores the full-screen clip, which also undoes the clip the edge
                // loops left behind.
                graphics.setClip(0, 0, 240, 320);
            }
        } catch (Exception exception) {
            // Any failure abandons the rest of the frame without reporting it.
            return;
        }
    }

    public static int[] drawItemIcon(Graphics graphics, int x, int y, MenuItem item) {
        if (sealKey13 != SealCheck.values[13]) {
            return null;
        }
        int width = 0;
        // Items without iconFrames draw nothing and report width 0. Items with frames get the
        // first frame drawn 1 pixel right and 3 down, and report 13 pixels.
        if (item.iconFrames != null) {
            x++;
            y += 3;
            if (itemIconSprite != null && item != null)
                itemIconSprite.drawFrame(graphics, item.iconFrames[0], x, y);
            graphics.setClip(0, 0, 240, 320);
            width = 13;
        }
        // The same iconInfo array is returned on every call, so callers must read x, y and width
        // before the next call.
        iconInfo[0] = x;
        iconInfo[1] = y - 1;
        iconInfo[2] = width;
        return iconInfo;
    }

    private static final void drawChar(Graphics graphics, char ch, int x, int y) {
        if (sealKey9 != SealCheck.values[9]) {
            return;
        }
        // The shadow is a black copy one pixel right and down; the caller's colour is restored
        // before the real glyph is drawn.
        if (textShadow) {
            int color = graphics.getColor();
            graphics.setColor(0);
            TextRenderer.drawChar(graphics, ch, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(color);
        }
        TextRenderer.drawChar(graphics, ch, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static int drawGlyph(Graphics graphics, char ch, int x, int y, boolean drawDigits) {
        if (sealKey13 != SealCheck.values[13]) {
            return 0;
        }
        int advance;
        // Spaces only advance; '/', 'x' and digits have their own drawing paths, and everything
        // else goes to drawChar.
        if (ch != ' ' && ch != '　') {
            if (ch == '/') {
                advance = charWidth(ch);
                drawChar(graphics, ch, x, y);
            } else if (ch == 'x') {
                // 'x' is drawn as frame 10 of the system_11 sprite, 1 pixel right and 3 down, with
                // a fixed advance of 8.
                ResourceCache.getSprite("system_11").drawFrame(graphics, 10, x + 1, y + 3);
                advance = 8;
            } else if (ch >= '0' && ch <= '9') {
                // With drawDigits false the digit is skipped but still advances 8 pixels, which
                // the shadow pass of drawString relies on. Otherwise drawNumber right-anchors the
                // single digit at x + 7.
                if (drawDigits)
                    drawNumber(graphics, "system_11", x + 7, y + 3, ch - '0', false, false);
                advance = 8;
            } else {
                drawChar(graphics, ch, x, y);
                advance = charWidth(ch);
            }
        } else {
            advance = charWidth(ch);
        }
        return advance;
    }

    /** Draws text where "\\0" to "\\9" switch to the matching entry of textColors. */
    private static void drawStringRaw(Graphics graphics, String text, int x, int y, boolean drawDigits) {
        if (sealKey12 != SealCheck.values[12]) {
            return;
        }
        int length = text.length();
        for (int index = 0; index < length; index++) {
            char ch;
            if ((ch = text.charAt(index)) == '\\') {
                char code;
                // A backslash followed by a digit switches colour, and both characters are
                // skipped. After a backslash followed by anything else, only the backslash is
                // skipped and the next character is drawn.
                if ((code = text.charAt(index + 1)) >= '0' && code <= '9') {
                    graphics.setColor(textColors[code - '0']);
                    index++;
                }
                continue;
            }
            // x moves by each glyph's advance, so colour codes take no space.
            x += drawGlyph(graphics, ch, x, y, drawDigits);
        }
    }

    public static void drawString(Graphics graphics, String text, int x, int y) {
        if (sealKey9 != SealCheck.values[9]) {
            return;
        }
        // The shadow pass draws in black with drawDigits false, so digits from the sprite get no
        // shadow; the caller's colour is restored before the main pass.
        if (textShadow) {
            int color = graphics.getColor();
            graphics.setColor(0);
            drawStringRaw(graphics, text, x + 1, y + 1, false);
            graphics.setColor(color);
        }
        drawStringRaw(graphics, text, x, y, true);
    }

    /** Draws the message box at the bottom of the screen and wraps the text inside it. */
    public static void drawMessageBox(Graphics graphics, String text) {
        if (sealKey9 != SealCheck.values[9]) {
            return;
        }
        // 274 places the 44-pixel box at the bottom of the 320-pixel screen; a bottom bar raises
        // it by the bar's height minus one.
        int top = 274;
        if (Hud.bottomBar != null)
            top = 274 - (Hud.bottomBar.getHeight() - 1);
        // The box is drawn even when text is null; only the text is skipped.
        drawFrame(graphics, 1, top, 238, 44, frameColors);
        graphics.setColor(textColor);
        int lineX = 0;
        int lineY = 0;
        if (text == null)
            return;
        for (int index = 0; index < text.length(); index++) {
            char ch = text.charAt(index);
            // Text starts 4 pixels in from the box's left edge and 3 down from its top.
            drawGlyph(graphics, ch, lineX + 4, top + 3 + lineY, true);
            lineX += charWidth(ch);
            int nextWidth;
            if (index + 1 < text.length())
                nextWidth = charWidth(text.charAt(index + 1));
            else
                nextWidth = 0;
            // A line breaks when the next character would pass x 236, and the next line is 19
            // pixels lower; nothing checks the text against the box height.
            if (lineX + 4 + nextWidth > 236) {
                lineX = 0;
                lineY += 19;
            }
        }
    }

    public static Image loadImage(String name) {
        if (sealKey9 != SealCheck.values[9]) {
            return null;
        }
        try {
            // Failures go through handleError, which halts the game for platform exceptions;
            // otherwise this returns null.
            return ResourceCache.getImage(name);
        } catch (Exception exception) {
            handleError("Image create " + name + " :" + exception);
            return null;
        }
    }

    /** Parses "conditions#commands$" entries; each condition is a pair of values. */
    public static void parseScripts(String text, Vector scripts) {
        if (sealKey9 != SealCheck.values[9]) {
            return;
        }
        if (scripts == null || text == null || text.length() <= 0)
            return;
        // Entries are split on '$', then into conditions and commands on '#', and each list needs
        // a trailing separator. "5,1/#say hi;$" gives one entry with the condition pair 5 and 1
        // and the command row say, hi.
        Object[] entries = parseTable(text, '$', '#');
        int count = entries.length;
        for (int index = 0; index < count; index++) {
            // Condition pairs are split on '/' and their two values on ','. Each value is
            // evaluated now through parseValue and cut to a short.
            Object[] pairs = parseTable(((String[]) entries[index])[0], '/', ',');
            Object[] conditions = new Object[pairs.length];
            for (int pairIndex = 0; pairIndex < pairs.length; pairIndex++) {
                String[] pair = (String[]) pairs[pairIndex];
                short[] condition = new short[2];
                condition[0] = (short) parseValue(pair[0]);
                condition[1] = (short) parseValue(pair[1]);
                conditions[pairIndex] = condition;
            }
            // Commands stay as rows of text, split on ';' and then on spaces; they are not
            // evaluated here.
            Object[] commands = parseTable(((String[]) entries[index])[1], ';', ' ');
            scripts.addElement(new ScriptEntry(conditions, commands));
        }
    }

    /** Loads or rewrites the sound settings record, then applies it to the screen's audio. */
    public static final void loadSettings(boolean reset, GameScreen screen, int mode) {
        if (sealKey12 != SealCheck.values[12]) {
            return;
        }
        // The record holds two bytes, a sound flag (1 for on) and a volume; the third byte is
        // never written. Mode -1 asks for the defaults: sound on at defaultVolume.
        byte[] data = { 0, 0, 0 };
        if (mode == -1) {
            data[0] = 1;
            data[1] = (byte) defaultVolume;
        } else {
            data[0] = (byte) mode;
            data[1] = (byte) volume;
        }
        try {
            RecordStore recordStore;
            int numRecords = (recordStore = RecordStore.openRecordStore("setting", true)).getNumRecords();
            // Without reset, an existing record 1 overwrites data, so the mode and volume
            // arguments are ignored.
            if (!reset && numRecords != 0) {
                recordStore.getRecord(1, data, 0);
                recordStore.closeRecordStore();
            } else {
                // Resetting deletes and recreates the store, so the single record is again record
                // 1. A store that was empty gets the defaults instead of mode and volume.
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore("setting");
                RecordStore freshStore = RecordStore.openRecordStore("setting", true);
                if (numRecords == 0) {
                    data[0] = 1;
                    data[1] = (byte) defaultVolume;
                }
                freshStore.addRecord(data, 0, 2);
                freshStore.closeRecordStore();
            }
        } catch (Exception exception) {
            // The values already in data are applied below.
        } finally {
            // The result is applied whether or not reading succeeded: flag 1 unmutes and takes the
            // stored volume, and any other flag mutes and sets volume to 0. On a first run with
            // mode 0, the empty store forces the defaults, so sound comes on at volume 5.
            if (data[0] == 1) {
                screen.audio.setMuted(false);
                volume = data[1];
            } else {
                screen.audio.setMuted(true);
                volume = 0;
                data[1] = 0;
            }
        }
    }

    public static void drawVolumeDialog(Graphics graphics) {
        if (sealKey8 != SealCheck.values[8]) {
            return;
        }
        // The clip is reset first so an earlier clip does not cut off the dialog.
        graphics.setClip(0, 0, 240, 320);
        drawFrame(graphics, 59, 136, 122, 48, frameColors);
        graphics.setColor(titleColor);
        // texts must hold at least 29 entries; entry 28 is centred across the 240-pixel screen.
        drawString(graphics, texts[28], (240 - stringWidth(texts[28])) / 2, 141);
        graphics.drawChar('小', 64, 161, Graphics.TOP | Graphics.LEFT);
        // This character ends at the right end of the track, just as the one above starts at its
        // left.
        graphics.drawChar('大', 176, 161, Graphics.TOP | Graphics.RIGHT);
        graphics.setColor(sliderTrackColor);
        graphics.fillRect(85, 169, 70, 2);
        graphics.setColor(sliderKnobColor);
        // The 4-pixel knob is centred on 85 + volume * 70 / 9, so volume 0 sits at the left end of
        // the 70-pixel track and 9 at the right end; volume 5 gives 85 + 38, a left edge of 121.
        graphics.fillRect(85 + volume * 70 / 9 - 2, 168, 4, 4);
    }

    /** Draws one step of a block wipe; returns true once the wipe is finished. */
    public static boolean drawBlockWipe(Graphics graphics, int x, int y, int width, int height, int frame, int step, int duration, boolean closing) {
        if (sealKey9 != SealCheck.values[9]) {
            return false;
        }
        graphics.setColor(0);
        int blockX;
        int blockY;
        int blockWidth;
        int blockHeight;
        // Closing grows a black block from each cell's centre by 2 pixels per step, and opening
        // shrinks it by the same amount. Both report done once step reaches 15; at step 5, closing
        // fills a 10 by 10 block at offset 10, 9 in each cell.
        if (closing) {
            blockX = 15 - step;
            blockY = 14 - step;
            blockWidth = step << 1;
            blockHeight = step << 1;
            if (blockX <= 0 && blockY <= 0)
                return true;
        } else {
            blockX = step;
            blockY = step;
            blockWidth = 30 - (step << 1);
            blockHeight = 29 - (step << 1);
            if (blockWidth <= 0 && blockHeight <= 0)
                return true;
        }
        // 8 columns of 30 pixels and 11 rows of 29 pixels cover a 240 by 319 area.
        for (int row = 0; row < 11; row++) {
            for (int column = 0; column < 8; column++)
                graphics.fillRect(blockX + column * 30, blockY + row * 29, blockWidth, blockHeight);
        }
        return false;
    }

    public static String readNumber(String text, int start) {
        if (sealKey13 != SealCheck.values[13]) {
            return null;
        }
        String digits = "";
        // Digits and '-' are collected wherever they appear, so "%%12ab" from index 2 gives "12"
        // and "1-2" stays "1-2". An empty string means no digit followed.
        for (char ch; start < text.length() && ((ch = text.charAt(start)) >= '0' && ch <= '9' || ch == '-'); start++)
            digits = digits + ch;
        return digits;
    }

    /** Stops the game for errors raised by the platform classes. */
    public static void handleError(String message) {
        if (sealKey11 != SealCheck.values[11]) {
            return;
        }
        // Messages that name no java. or javax. class are ignored, and so is a missing record
        // store.
        if (message.indexOf("java.") == -1 && message.indexOf("javax.") == -1)
            return;
        if (message.indexOf(".RecordStoreNotFoundException") != -1)
            return;
        // After the midlet stops, this never returns: the thread yields forever.
        Midlet.instance.setRunning(false);
        Midlet.instance.shutdown();
        System.out.println("程序异常，终止运行！！");
        while (true) {
            Thread.yield();
        }
    }

    /** Replaces every "%%n" with the value of memory slot n. */
    public static StringBuffer expandVariables(String text) {
        if (sealKey13 != SealCheck.values[13]) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int position = 0;
        stringBuffer.append(text);
        String current;
        // For example, "Gold %%3" with memory slot 3 holding 50 becomes "Gold 50". The search
        // resumes at the replaced position, or one further where no digits follow.
        while ((position = (current = stringBuffer.toString()).indexOf("%%", position)) != -1) {
            String digits;
            if ((digits = readNumber(current, position + 2)).length() > 0) {
                // The removed span is the two percent signs plus the digits, and parseValue turns
                // the digits into the slot number.
                stringBuffer.delete(position, position + (digits.length() + 2));
                int slot = parseValue(digits);
                // The slot's value is inserted where the reference was, and the next search starts
                // at that point.
                stringBuffer.insert(position, ((Game) Midlet.instance).session.memory[slot]);
            } else {
                position++;
            }
        }
        return stringBuffer;
    }
}
