package unnamed;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Starts unnamed.Game in MicroEmulator once, then runs each test class loaded through the MIDlet's
 * class loader, so that tests see the started game, its resources and its record stores.
 */
public class EmulatorRunner extends Runner {
    private static MIDletClassLoader loader = null;
    private final Runner runner;

    public EmulatorRunner(Class<?> testClass) throws Exception {
        runner = new BlockJUnit4ClassRunner(midletLoader().loadClass(testClass.getName()));
    }

    private static synchronized ClassLoader midletLoader() {
        if (loader == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "relaxed", "--appclasspath", "target/classes",
                "--appclasspath", "target/test-classes", "unnamed.Game"});
            loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            // These come from JUnit's own loader, so that the runner sees the tests' annotations.
            Class<?>[] shared = {Test.class, Test.None.class, Before.class, Assert.class, RunWith.class, EmulatorRunner.class};
            for (Class<?> type : shared)
                loader.disableClassPreporcessing(type);
        }
        return loader;
    }

    public Description getDescription() {
        return runner.getDescription();
    }

    public void run(RunNotifier notifier) {
        runner.run(notifier);
    }
}
