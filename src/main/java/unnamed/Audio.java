package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Plays the key click at the stored volume.
 */
class Audio {
    private boolean muted = false;

    void setMuted(boolean muted) {
        this.muted = muted;
    }

    void play() {
        if (muted)
            return;
        try {
            // Middle C for 60 ms; volume 0 to 9 becomes a level of 0 to 100.
            Manager.playTone(60, 60, GameUtil.volume * 100 / 9);
        } catch (MediaException exception) {
            return;
        }
    }
}
