/*
 * Checks that handleError returns for some messages and stops the game otherwise. Each call runs
 * on its own thread, and the frame loop counts as running while any live thread's stack shows
 * Engine.Midlet.run.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;

/** handleError, and a missing image; runs last since it stops the game. */
@RunWith(EmulatorRunner.class)
public class StopTest {
    private static boolean loopRunning() {
        for (Iterator threads = Thread.getAllStackTraces().values().iterator(); threads.hasNext();) {
            StackTraceElement[] frames = (StackTraceElement[]) threads.next();
            for (int index = 0; index < frames.length; index++) {
                if (frames[index].getClassName().equals("Engine.Midlet") && frames[index].getMethodName().equals("run"))
                    return true;
            }
        }
        return false;
    }

    private static Thread call(final String message, final String image) throws Exception {
        Thread caller = new Thread() {
            public void run() {
                if (image == null)
                    GameUtil.handleError(message);
                else
                    GameUtil.loadImage(image);
            }
        };
        caller.start();
        // The join waits at most two seconds, so a call that never returns leaves the thread alive
        // instead of hanging the test.
        caller.join(2000);
        return caller;
    }

    @Test
    public void ignoresPlainAndRecordStoreMessagesAndStopsOnMissingImage() throws Exception {
        assertFalse(call("script: no such label", null).isAlive());
        assertFalse(call("javax.microedition.rms.RecordStoreNotFoundException", null).isAlive());
        assertTrue(loopRunning());

        // Loading a missing image stops the frame loop, and the call does not return.
        Thread caller = call(null, "system_99");
        // handleError never returns once it has stopped the game.
        assertTrue(caller.isAlive());
        assertFalse(loopRunning());
        // Ends the blocked caller so it does not outlive the test.
        caller.stop();
    }
}
