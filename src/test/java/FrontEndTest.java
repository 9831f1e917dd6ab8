import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The front end (jobs J1-J12, J22, J23), each run from the MIDlet's start as a user runs it. Every
 * test starts the MIDlet afresh in MicroEmulator with file record stores in a temporary user.home,
 * so a second start in the same test is the "next start" of the phone.
 */
public class FrontEndTest {
    static File stores;

    @BeforeClass
    public static void home() throws Exception {
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        stores = new File(home, ".microemulator");
    }

    static boolean running() {
        Object m = MIDletBridge.getCurrentMIDlet();
        return m != null && m.getClass().getName().equals("Copaamerica");
    }

    /** Starts the MIDlet; the record stores of earlier starts are kept only when asked. */
    static void start(boolean keepStores) throws Exception {
        if (!keepStores) wipe(stores);
        Phone.start("file");
    }

    static void wipe(File f) {
        File[] in = f.listFiles();
        if (in != null) for (File g : in) wipe(g);
        f.delete();
    }

    /** Ends the game loop as EXIT does (state -1), so the next start is a fresh phone. */
    @After
    public void end() throws Exception {
        if (!running()) return;
        Phone.set("gState", (byte) -1);
        Phone.waitFor("the MIDlet to end", 5000, () -> !running());
    }

    /** Runs the loading and the logos on, moving the logo clock instead of waiting for it. */
    static void pastLogos() throws Exception {
        Phone.waitFor("the choice screen", 20000, () -> {
            Phone.set("ms_lInitMillics", 0L);
            return Phone.num("ms_iInitState") == 8;
        });
    }

    /** Fresh start to the main menu: English, sound on or off. */
    static void toMenu(boolean sound) throws Exception {
        start(false);
        pastLogos();
        press(Phone.OK);
        if (!sound) press(Phone.DOWN);
        go(Phone.OK, 1);
    }

    /** Presses a key and waits for two more frames, so the key is read before the next one. */
    static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.press(key);
            frames();
        }
    }

    static void press(int key) throws Exception {
        press(key, 1);
    }

    /** Presses a key and waits until the screen it leads to has run its first frame. */
    static void go(int key, int state) throws Exception {
        press(key);
        Phone.waitState(state);
        frames();
    }

    static int sel() throws Exception {
        return Phone.num("giSelection");
    }

    static boolean sound() throws Exception {
        return ((boolean[]) Phone.get("bConfiguration"))[0];
    }

    static String record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return new String(rs.getRecord(id));
        } finally {
            rs.closeRecordStore();
        }
    }

    static Object image(int id) throws Exception {
        return ((Object[]) Phone.get("gImages"))[id];
    }

    static void tap(int x, int y) throws Exception {
        Phone.display().pointerPressed(x, y);
        frames();
        Phone.display().pointerReleased(x, y);
        frames();
    }

    /** Waits for two frames of the game. */
    static void frames() throws Exception {
        int from = Phone.num("paintCount");
        Phone.waitFor("a frame", 10000, () -> Phone.num("paintCount") > from + 1);
    }

    // J1
    @Test
    public void startUpShowsLoadingThenLogosAndReadsTheConfiguration() throws Exception {
        start(false);
        Phone.waitFor("logo 0", 10000, () -> Phone.num("ms_iInitState") == 5);
        long logo0 = System.currentTimeMillis();
        assertNotNull(image(0));
        assertTrue(Phone.num("sPositionLoading") > 0);
        Phone.waitFor("logo 1", 10000, () -> Phone.num("ms_iInitState") == 6);
        long logo1 = System.currentTimeMillis();
        assertNull(image(0));
        assertNotNull(image(1));
        assertTrue(logo1 - logo0 > 900);
        assertNull(Phone.get("bConfiguration"));
        Phone.waitFor("configuration", 10000, () -> Phone.num("ms_iInitState") == 7);
        assertTrue(System.currentTimeMillis() - logo1 > 1900);
        assertNull(image(1));
        assertNotNull(Phone.get("bConfiguration"));
        assertTrue((Boolean) Phone.get("gControlSystemMode"));
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains("Germany2005Za"));
        Phone.waitFor("the choice screen", 10000, () -> Phone.num("ms_iInitState") == 8);
        assertEquals(0, Phone.state());
        assertEquals(-1, Phone.num("idioma"));
    }

    // J2
    @Test
    public void languageChosenAtTheFirstStartIsSavedAndReadAtTheNextStart() throws Exception {
        start(false);
        pastLogos();
        press(Phone.DOWN);
        press(Phone.OK);
        assertEquals(1, Phone.num("idioma"));
        assertEquals("1", record("FUTLang", 1));
        assertEquals(0, Phone.state());
        end();
        start(true);
        assertEquals(1, Phone.num("idioma"));
        pastLogos();
        press(Phone.DOWN, 2);
        assertEquals(0, sel());
    }

    // J3
    @Test
    public void soundPromptSetsTheSoundAndOpensTheMainMenu() throws Exception {
        toMenu(true);
        assertTrue(sound());
        end();
        start(true);
        pastLogos();
        press(Phone.DOWN);
        go(Phone.OK, 1);
        assertFalse(sound());
    }

    // J4
    @Test
    public void mainMenuOpensEachScreenAndBackAsksToExit() throws Exception {
        toMenu(false);
        int[] screens = {2, 6, 5, 9, 10};
        for (int row = 0; row < screens.length; row++) {
            go(Phone.SOFT_LEFT, screens[row]);
            go(Phone.BACK, 1);
            assertEquals(0, sel());
            press(Phone.DOWN, row + 1);
        }
        assertEquals(0, sel());
        // two keys within one frame are both read, in the order pressed
        Phone.display().keyPressed(Phone.DOWN);
        Phone.display().keyPressed(Phone.SOFT_LEFT);
        Phone.display().keyReleased(Phone.SOFT_LEFT);
        Phone.waitState(6);
        frames();
        go(Phone.BACK, 1);
        press(Phone.UP);
        assertEquals(5, sel());
        go(Phone.BACK, 10);
    }

    // J5
    @Test
    public void playMenuStartsTournamentFriendlyOrPenalties() throws Exception {
        toMenu(false);
        go(Phone.OK, 2);
        go(Phone.OK, 3);
        go(Phone.BACK, 1);
        go(Phone.OK, 2);
        press(Phone.DOWN);
        go(Phone.OK, 12);
        assertEquals(1, Phone.num("gTypeRunGameFootballSelected"));
        go(Phone.BACK, 2);
        press(Phone.UP);
        go(Phone.OK, 12);
        assertEquals(2, Phone.num("gTypeRunGameFootballSelected"));
    }

    // J6
    @Test
    public void tournamentContinueIsOfferedOnlyForASavedTournament() throws Exception {
        toMenu(false);
        go(Phone.OK, 2);
        go(Phone.OK, 3);
        press(Phone.DOWN);
        assertEquals(0, sel());
        go(Phone.OK, 12);
        assertTrue((Boolean) Phone.get("gEnableExecution"));
        Phone.waitFootball(1, 10000);
        frames();
        press(Phone.OK);
        Phone.waitFootball(19, 10000);
        Phone.waitFor("the saved group", 10000, () -> Phone.num("giIterator") > 3);
        assertEquals("0", record("Germany2005Za", 6));
        go(Phone.BACK, 1);
        go(Phone.OK, 2);
        go(Phone.OK, 3);
        assertEquals(1, sel());
        go(Phone.OK, 12);
        assertFalse((Boolean) Phone.get("gEnableExecution"));
        Phone.waitFootball(19, 10000);
    }

    // J7
    @Test
    public void helpHasThreePagesThenReturnsToTheMenu() throws Exception {
        toMenu(false);
        press(Phone.DOWN, 2);
        go(Phone.OK, 5);
        press(Phone.OK, 2);
        assertEquals(2, sel());
        press(Phone.UP);
        assertEquals(1, sel());
        press(Phone.DOWN);
        go(Phone.OK, 1);
    }

    // J8
    @Test
    public void optionsToggleSoundAndCycleTheLanguageSavedAtOnce() throws Exception {
        toMenu(false);
        press(Phone.DOWN);
        go(Phone.OK, 6);
        press(Phone.OK);
        assertTrue(sound());
        press(Phone.DOWN, 2);
        press(Phone.OK);
        assertEquals(1, Phone.num("idioma"));
        assertEquals("1", record("FUTLang", 1));
        press(Phone.OK, 2);
        assertEquals(0, Phone.num("idioma"));
        assertEquals("0", record("FUTLang", 1));
        press(Phone.DOWN);
        assertEquals(0, sel());
        go(Phone.BACK, 1);
    }

    // J9
    @Test
    public void controlSystemIsSavedAndReadAtTheNextStart() throws Exception {
        toMenu(false);
        press(Phone.DOWN);
        go(Phone.OK, 6);
        press(Phone.DOWN);
        go(Phone.OK, 8);
        assertEquals(0, sel());
        press(Phone.DOWN);
        go(Phone.OK, 6);
        assertFalse((Boolean) Phone.get("gControlSystemMode"));
        assertEquals(3 * 156 / 4, Phone.num("sPositionLoading"));
        assertEquals("0", record("Germany2005Za", 5));
        end();
        start(true);
        pastLogos();
        assertFalse((Boolean) Phone.get("gControlSystemMode"));
    }

    // J10
    @Test
    public void creditsDigitSequenceUnlocksThePagedCredits() throws Exception {
        toMenu(false);
        press(Phone.DOWN, 3);
        go(Phone.OK, 9);
        for (int key : new int[] {49, 51, 49, 55, 57, 48}) press(key);
        assertFalse((Boolean) Phone.get("gEnableTeam"));
        for (int key : new int[] {49, 51, 55, 57, 48}) press(key);
        assertTrue((Boolean) Phone.get("gEnableTeam"));
        press(Phone.DOWN, 6);
        assertEquals(9, Phone.state()); // seven pages, then the menu
        assertEquals(6, sel());
        go(Phone.DOWN, 1);
    }

    // J11
    @Test
    public void exitNoReturnsAndYesEndsTheMidlet() throws Exception {
        toMenu(false);
        go(Phone.BACK, 10);
        press(Phone.DOWN);
        go(Phone.OK, 1);
        go(Phone.BACK, 10);
        Phone.press(Phone.OK);
        Phone.waitFor("the MIDlet to end", 5000, () -> !running());
        assertEquals(-1, Phone.state());
    }

    /** From the main menu to a friendly in play (football state 8), confirming each set-up step. */
    static void toMatch() throws Exception {
        go(Phone.OK, 2);
        press(Phone.DOWN);
        go(Phone.OK, 12);
        toPlay();
    }

    static void toPlay() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (Phone.football() != 8 && System.currentTimeMillis() < end) press(Phone.OK);
        Phone.waitFootball(8, 1000);
    }

    // J12
    @Test
    public void pauseMenuFromAMatchOpensOptionsHelpExitMenuAndContinues() throws Exception {
        toMenu(false);
        toMatch();
        go(Phone.SOFT_LEFT, 13);
        press(Phone.DOWN);
        go(Phone.OK, 6);
        go(Phone.BACK, 13);
        press(Phone.DOWN, 2);
        go(Phone.OK, 5);
        go(Phone.BACK, 13);
        press(Phone.UP);
        assertEquals(4, sel());
        go(Phone.OK, 10);
        press(Phone.DOWN);
        go(Phone.OK, 13);
        go(Phone.OK, 12);
        assertTrue(Phone.football() >= 8);           // back in the running match, not its set-up
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(13, Phone.state());
        MIDletBridge.getMIDletAccess().startApp();
        go(Phone.OK, 12);
        Object canvas = Phone.display().getCurrent();
        Phone.display().setCurrent(new Form("call"));
        Phone.waitState(13);
        Phone.display().setCurrent((javax.microedition.lcdui.Displayable) canvas);
        frames();
        press(Phone.DOWN, 3);
        go(Phone.OK, 1);
        assertNull(Phone.get("gWorld"));
    }

    // J22
    @Test
    public void soundPlaysOnlyWhileOnAndIsFreedOnPause() throws Exception {
        toMenu(true);
        press(Phone.DOWN);
        assertEquals(1, Phone.num("idSoundSeleted"));
        MIDletBridge.getMIDletAccess().pauseApp();
        assertNull(Phone.get("gSound"));
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(0, Phone.num("idSoundSeleted"));
        assertNotNull(Phone.get("gSound"));
        press(Phone.DOWN, 2); // after a resume the first key only wakes the menu
        assertEquals(2, sel());
        Phone.set("giIterator", (short) 150); // about 11 s of the menu left idle
        Phone.waitFor("the menu music", 10000, () -> Phone.num("idSoundSeleted") == 0);
        press(Phone.UP, 2); // wakes, then moves: the idle menu kept its row
        assertEquals(1, sel());
        go(Phone.OK, 6);
        press(Phone.OK);
        assertFalse(sound());
        assertEquals(2, Phone.num("idSoundSeleted"));
        press(Phone.DOWN);
        assertEquals(2, Phone.num("idSoundSeleted"));
    }

    // J23
    @Test
    public void touchSelectsRowsAndTheOkBackAndPauseIcons() throws Exception {
        start(false);
        pastLogos();
        tap(88, 110); // second row: ESPANOL, then NO
        assertEquals(1, Phone.num("idioma"));
        tap(88, 110);
        Phone.waitState(1);
        assertFalse(sound());
        tap(88, 75); // main menu rows from y 40, 22 high: OPTIONS
        Phone.waitState(6);
        tap(165, 195); // back icon, bottom right
        Phone.waitState(1);
        tap(88, 50); // PLAY, then FRIENDLY (play menu rows from y 62)
        Phone.waitState(2);
        tap(88, 95);
        Phone.waitState(12);
        toPlay();
        tap(10, 195); // pause icon, then the OK icon on the same spot: CONTINUE
        Phone.waitState(13);
        tap(10, 195);
        Phone.waitState(12);
    }
}
