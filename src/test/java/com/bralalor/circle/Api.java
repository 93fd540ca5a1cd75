/*
 * Writes a data file for a local API server and runs that server as a separate Java process around
 * each test class. It also offers helpers to set preferences and to step through the app's screens
 * under Robolectric. startApi calls serve() before start() because the server gets DATA's path at
 * launch. The navigation helpers rebuild each started activity from its intent and idle the main
 * looper before assertions.
 */
package com.bralalor.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the API stand-in of stubs/api on this machine for each test class that extends it (the
 * hosts file and trust store in surefire's argLine point the app's URLs at it), and walks the app
 * from its launcher.
 */
public class Api {
    static final Path DATA = Paths.get("target/test-api-data.txt");
    /**
     * Static, so a test class has one process at a time, and stop() acts on whatever start()
     * stored last.
     */
    private static Process server;

    @BeforeClass
    public static void startApi() throws Exception {
        serve();
        start();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        stop();
    }

    static void start() throws Exception {
        // Runs the server source file with the tests' own JDK, passing the data path, the
        // api.keystore property and a data directory.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/api/ApiStandIn.java", DATA.toString(), System.getProperty("api.keystore"), "stubs/api/ipl")
                .redirectErrorStream(true).start();
        // Blocks until the server's first line. Because stderr is merged in, a startup error lands
        // here and fails the assertion.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("API stand-in did not start: " + line, line != null && line.startsWith("ready"));
    }

    static void stop() throws Exception {
        server.destroy();
        // Waiting for exit lets the next class start its own process cleanly.
        server.waitFor();
    }

    /** The shipped records, with the match records replaced by the given ones when there are any. */
    static void serve(String... matches) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/api/data.txt"))) {
            // With no arguments every line is kept. Otherwise lines starting with "match|" are
            // dropped and the given ones appended, so serve("match|x") ends the file with that
            // single match.
            if (matches.length == 0 || !line.startsWith("match|")) {
                lines.add(line);
            }
        }
        lines.addAll(Arrays.asList(matches));
        Files.write(DATA, lines);
    }

    static void setting(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.bralalor.circle", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * Polls for up to 20 s, idling the main looper with 20 ms sleeps so results from background
     * work get posted; a final idle runs what they queued.
     */
    static void loopUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher and returns the home screen that it opens once the lists are in. */
    static FirstActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        loopUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return open(splash, FirstActivity.class);
    }

    /** Opens the screen that the given one has just started, with the intent it was started with. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return screen(from, type).get();
    }

    /** As open, for a test that drives the screen's lifecycle on from there. */
    static <T extends Activity> ActivityController<T> screen(Activity from, Class<T> type) {
        // Consumes the started intent, so each start can be opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test naming the type when no attached fragment matches.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
