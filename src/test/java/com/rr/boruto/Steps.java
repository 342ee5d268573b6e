package com.rr.boruto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import sites.Sites;

/** Test helper: the replacement sites on the tests' catalogue, screens opened as the app opens them, waits for AsyncTasks. */
final class Steps {
    /**
     * Relative to the working directory, so tests must run from the module root.
     */
    static final String CATALOGUE = "target/test-classes/catalogue.txt";

    /** Opens a screen with its extras, given as name, value pairs. */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in name, value pairs; an odd count throws on the last name.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return open(screen, i);
    }

    static <T extends Activity> T open(Class<T> screen, Intent i) {
        try {
            // Called on every open; only the first call per JVM starts the servers.
            Sites.start(CATALOGUE);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // setup takes the screen through create, start and resume, as the app would.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** Runs the main looper while the AsyncTasks work, until done holds. */
    static void until(BooleanSupplier done) {
        // Gives up after 1000 rounds of 10 ms sleeps, about ten seconds plus looper work.
        for (int k = 0; k < 1000; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The next screen that the activity started. */
    static Intent started(Activity from) {
        // Peeks while waiting so nothing is consumed; getNextStartedActivity then removes it, so
        // each intent is returned once.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Checks that the activity started the screen, and opens it with that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent i = started(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return open(screen, i);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
