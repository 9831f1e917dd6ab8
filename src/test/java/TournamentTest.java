import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

/**
 * J6: tournament NEW or CONTINUE, CONTINUE resuming the saved table after the MIDlet is started
 * again. Also holds the steps the other tournament tests share.
 */
public class TournamentTest {
    static void ok() throws Exception {
        Phone.press(Phone.OK);
    }

    /** Confirms until the match screen fs is left. */
    static void okWhile(int fs) throws Exception {
        Phone.waitFootball(fs, 20000);
        while (Phone.state() == 12 && Phone.football() == fs) ok();
    }

    /** Waits for the group table (19) or the tree (20) to be built, saved and shown. */
    static void shown(int fs) throws Exception {
        Phone.waitFor("screen " + fs, 20000, () -> Phone.state() == 12 && Phone.football() == fs
                && Phone.num("giIterator") > 3);
    }

    /**
     * Starts the MIDlet with file record stores under a temporary home, so the stores outlive the
     * MIDlet as on a phone, and goes on to the main menu.
     */
    static void boot() throws Exception {
        if (!System.getProperty("user.home").contains("copa-rms")) {
            System.setProperty("user.home", Files.createTempDirectory("copa-rms").toString());
        }
        Phone.start("file");
        toMenu();
    }

    /** Ends the MIDlet as a user does: back to the main menu, back, EXIT THE GAME? YES. */
    static void exit() throws Exception {
        Object midlet = Phone.midlet();
        Phone.press(Phone.BACK);
        Phone.waitState(1);
        Phone.press(Phone.BACK);
        Phone.waitState(10);
        ok();
        Phone.waitFor("the MIDlet's end", 20000, () -> Phone.midlet() != midlet);
    }

    /** From state 0 (start-up or the end of a tournament) through its prompts to the main menu. */
    static void toMenu() throws Exception {
        Phone.waitFor("the prompts", 30000, () -> Phone.state() == 1
                || Phone.state() == 0 && Phone.num("ms_iInitState") >= 8);
        if (Phone.state() == 0) {
            if (Phone.num("idioma") == -1) ok();
            Phone.press(Phone.DOWN);
            ok();
        }
        Phone.waitState(1);
    }

    /** Main menu, PLAY, TOURNAMENT: the NEW / CONTINUE screen. */
    static void tournamentMenu() throws Exception {
        ok();
        Phone.waitState(2);
        ok();
        Phone.waitState(3);
        Phone.waitFor("NEW / CONTINUE", 5000, () -> Phone.num("giIterator") > 2);
    }

    /** NEW, then the team downs times below the first: the group table of round 0. */
    static void newTournament(int downs) throws Exception {
        tournamentMenu();
        ok();
        Phone.waitFootball(1, 20000);
        Phone.waitFor("the teams", 5000, () -> Phone.num("giIterator") > 2);
        Phone.press(Phone.DOWN, downs);
        ok();
        shown(19);
    }

    /**
     * From the table or tree, one match through the program's screens; the clock is moved to the
     * end of each half and the score set before full time (player's goals first).
     */
    static void play(int player, int rival) throws Exception {
        okWhile(Phone.football());
        for (int fs : new int[] {2, 22, 24, 3, 4, 6}) okWhile(fs);
        half();
        okWhile(16);
        half();
        // after half time the player's team is team B, whose goals are in slot 1
        byte[] score = (byte[]) Phone.get("gScoreFootballGame");
        score[1] = (byte) player;
        score[0] = (byte) rival;
        okWhile(16);
        Phone.waitFor("the next screen", 20000, () -> Phone.state() != 12 || Phone.football() == 17
                || Phone.num("giIterator") > 3);
    }

    static void half() throws Exception {
        okWhile(9);
        Phone.waitFootball(8, 5000);
        Phone.set("gTimeMinutesCounter", (byte) (Phone.num("gTimeLimitHalfGameFootball") - 1));
        Phone.set("gTimeSecondsCounter", (byte) 59);
        Phone.set("gTimeAcum", (short) 1000);
        // a restart (throw-in, foul, ...) in the last second waits for OK
        Phone.waitFor("the whistle", 10000, () -> {
            if (Phone.football() != 8 && Phone.football() != 16) ok();
            return Phone.football() == 16;
        });
    }

    static byte[][] table() throws Exception {
        byte[][] t = (byte[][]) Phone.get("gMatrixClassification");
        return new byte[][] {t[0].clone(), t[1].clone(), t[2].clone(), t[3].clone()};
    }

    @Test
    public void newTournamentIsSavedAndContinuedAfterRestart() throws Exception {
        boot();
        tournamentMenu();
        // no saved tournament: NEW is the only entry
        assertEquals(-1, Phone.num("gRound"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.num("giSelection"));
        ok();
        Phone.waitFootball(1, 20000);
        Phone.waitFor("the teams", 5000, () -> Phone.num("giIterator") > 2);
        Phone.press(Phone.DOWN, 6);
        ok();
        shown(19);
        // team 6 plays in the group 4-7, moved to the first row
        assertArrayEquals(new byte[] {6, 5, 4, 7}, (byte[]) Phone.get("gTeamsGroup"));
        play(2, 0);
        shown(19);
        byte[][] saved = table();
        assertArrayEquals(new byte[] {1, 1, 0, 0, 2, 0, 3}, saved[0]);

        exit();
        boot();
        // a friendly left at its team choice does not stand in for the saved tournament
        ok();
        Phone.waitState(2);
        Phone.press(Phone.DOWN);
        ok();
        Phone.waitFootball(1, 20000);
        Phone.press(Phone.BACK);
        Phone.waitState(2);
        ok();
        Phone.waitState(3);
        Phone.waitFor("NEW / CONTINUE", 5000, () -> Phone.num("giIterator") > 2);
        assertEquals("CONTINUE offered first", 1, Phone.num("giSelection"));
        ok();
        shown(19);
        assertEquals(1, Phone.num("gRound"));
        assertArrayEquals(new byte[] {6, 5, 4, 7}, (byte[]) Phone.get("gTeamsGroup"));
        assertArrayEquals(saved, table());
        assertEquals("next opponent", 4, Phone.num("gSelectedTeamB"));
    }
}
