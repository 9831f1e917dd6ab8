/*
 * Runs the game in this JVM through MicroEmulator's Headless start, sends key events to its
 * display and reads or writes the static fields of cGame by reflection. start must run first: it
 * sets game, which every field helper uses. press, waitFor and the state waits poll the game's
 * statics with sleeps, so tests move only as fast as the game's frames.
 */
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet as the README's headless start does (MicroEmulator, its own MIDlet
 * class loader) in this JVM, presses the phone's keys and reads the game's static state.
 */
final class Phone {
    /**
     * The digit keys use MIDP's canvas key codes, the character codes of '5', '2', '8', '4' and
     * '6'.
     */
    static final int OK = 53, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, SOFT_LEFT = -6, BACK = -7;

    /**
     * Null until start finds the MIDlet; each start replaces it.
     */
    static Class<?> game;

    static void start() throws Exception {
        start("memory");
    }

    /** Starts Copaamerica with "memory" record stores, or "file" ones kept under user.home between starts. */
    static void start(String rms) throws Exception {
        System.setProperty("java.awt.headless", "true");
        // The MIDlet seen before starting, so the wait below ignores one left from an earlier
        // start in the same JVM.
        Object before = midlet();
        Headless.main(new String[] {"--rms", rms, "--appclasspath", "target/classes", "Copaamerica"});
        waitFor("the MIDlet", 20000, () -> {
            Object m = midlet();
            if (m == null || m == before || !m.getClass().getName().equals("Copaamerica")) return false;
            // cGame is loaded through the MIDlet's own class loader; the same class from the
            // test's loader would be a different class with its own, empty statics.
            game = m.getClass().getClassLoader().loadClass("cGame");
            return get("gTheGame") != null;
        });
    }

    static Object midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Class<?> cls(String name) throws Exception {
        return game.getClassLoader().loadClass(name);
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * getDeclaredField sees only fields declared on cGame itself; the null target reads a static
     * field.
     */
    static Object get(String name) throws Exception {
        return field(game, name).get(null);
    }

    static Object get(String cls, String name) throws Exception {
        return field(cls(cls), name).get(null);
    }

    static int num(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    /**
     * Walks nested arrays one index at a time: at("gScoreFootballGame", 1) reads element 1.
     */
    static int at(String name, int... idx) throws Exception {
        Object o = get(name);
        for (int i : idx) o = Array.get(o, i);
        return ((Number) o).intValue();
    }

    /**
     * The value must box the field's exact type, as Field.set does not narrow; callers pass a byte
     * for byte counters.
     */
    static void set(String name, Object value) throws Exception {
        field(game, name).set(null, value);
    }

    static int state() throws Exception {
        return num("gState");
    }

    static int football() throws Exception {
        return num("gStateFootball");
    }

    /** One key press and release, held long enough for the game's frame to read it. */
    static void press(int key) throws Exception {
        display().keyPressed(key);
        // The key stays down while keyListIndex is 0 or more, for up to 1.5 seconds, then is
        // released.
        long end = System.currentTimeMillis() + 1500;
        do Thread.sleep(80); while (num("keyListIndex") >= 0 && System.currentTimeMillis() < end);
        display().keyReleased(key);
        Thread.sleep(150);
    }

    static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) press(key);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * The check runs before the deadline test, so it runs at least once; exceptions from it stop
     * the wait at once.
     */
    static void waitFor(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(40);
        }
    }

    static void waitState(int s) throws Exception {
        waitFor("state " + s, 20000, () -> state() == s);
    }

    /**
     * gState must also be 12, since gStateFootball is read only while gState is 12.
     */
    static void waitFootball(int s, long millis) throws Exception {
        waitFor("football state " + s, millis, () -> state() == 12 && football() == s);
    }
}
