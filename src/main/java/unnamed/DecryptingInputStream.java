package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Stand-in: the cipher of encrypted resources is not part of this project. This stream only
 * passes on, unchanged, the bytes that follow the resource's four-byte marker.
 */
class DecryptingInputStream extends FilterInputStream {
    DecryptingInputStream(InputStream stream) {
        super(stream);
    }
}
