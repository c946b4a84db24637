/*
 * Checks the data readers against records built in memory and against the packaged resource. Each
 * record is a length, either one byte below 255 or 255 followed by two little-endian bytes, then
 * that many UTF-8 bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Data tables and resources. */
@RunWith(EmulatorRunner.class)
public class DataTest {
    private static DataInputStream records(String[] texts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int index = 0; index < texts.length; index++) {
            byte[] text = texts[index].getBytes("UTF-8");
            // 255 marks the long form, so lengths of 255 or more take three bytes; 300 é's are 600
            // bytes, written as 255, 88, 2.
            if (text.length < 255) {
                bytes.write(text.length);
            } else {
                bytes.write(255);
                bytes.write(text.length & 0xFF);
                bytes.write(text.length >> 8);
            }
            bytes.write(text);
        }
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void readsStringsOfBothLengthFormsAndNullForZero() throws Exception {
        StringBuffer long300 = new StringBuffer();
        // Each é is two UTF-8 bytes, which forces the long length form.
        while (long300.length() < 300)
            long300.append('\u00e9');
        DataInputStream stream = records(new String[] {"ab", long300.toString(), ""});
        assertEquals("ab", GameUtil.readString(stream));
        assertEquals(long300.toString(), GameUtil.readString(stream));
        // The test expects a zero-length record to read as null.
        assertNull(GameUtil.readString(stream));
    }

    @Test
    public void parsesTablesRecordsAndShorts() throws Exception {
        // ';' ends a row and ' ' splits columns, quotes keep "a b" together, a backslash-quote
        // stays as written, and text after the last ';' is dropped.
        Object[] rows = GameUtil.parseTable("\"a b\" c x\\\"y z;d;dropped", ';', ' ');
        assertEquals(2, rows.length);
        assertArrayEquals(new String[] {"a b", "c", "x\\\"y", "z"}, (String[]) rows[0]);
        assertArrayEquals(new String[] {"d"}, (String[]) rows[1]);

        // readTable returns the rows of one record (two here), and readRecord wraps the next
        // record's rows in a TableData.
        DataInputStream stream = records(new String[] {"1 2;3;", "4;", "70000 -1;9;", ""});
        assertEquals(2, GameUtil.readTable(stream).length);
        assertArrayEquals(new String[] {"4"}, (String[]) GameUtil.readRecord(stream).rows[0]);
        // 70000 does not fit a short and wraps: 70000 - 65536 = 4464.
        assertArrayEquals(new short[] {4464, -1}, GameUtil.readShorts(stream));
        assertNull(GameUtil.readTable(stream));
    }

    @Test
    public void opensResourcesAndNamesImagePaths() throws Exception {
        GameUtil.openResource("/data.bin");
        assertEquals("\u97f3\u91cf", ((String[]) GameUtil.readTable(GameUtil.input)[0])[28]);
        // Opening scene_2 with index 9 leaves input null instead of throwing.
        GameUtil.openResource("scene_2", 9);
        assertNull(GameUtil.input);

        assertEquals("/system/11.png", GameUtil.imagePath("system_3", 11));
        assertNull(GameUtil.imagePath("scene_2", 4));
        assertNull(GameUtil.imagePath("mapdata", 7));
        assertEquals(84, GameUtil.loadImage("system_11").getWidth());
    }
}
