package Engine;

import javax.microedition.midlet.MIDlet;

/**
 * Runs the game's frame loop: while running, tick() is called about every 50 ms.
 */
public abstract class Midlet extends MIDlet implements Runnable {
    public static Midlet instance;
    private volatile boolean running = false;

    public Midlet() {
        instance = this;
    }

    protected abstract void tick();

    protected void startApp() {
        // One loop at a time: a new thread only starts when none is running.
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public void run() {
        while (running) {
            tick();
            try {
                Thread.sleep(50);
            } catch (InterruptedException exception) {
                return;
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void shutdown() {
        destroyApp(true);
        notifyDestroyed();
    }
}
