import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The group table and knockout tree rules, through the methods the tournament screens call. */
public class TournamentRulesTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        // the start-up has read its configuration and waits at its prompt
        Phone.waitFor("the start-up prompt", 30000, () -> Phone.num("ms_iInitState") >= 8);
    }

    static Object call(String name, Object... args) throws Exception {
        for (Method m : Phone.game.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void winDrawAndLossInTheTableDecideWinnerAndRunnerUp() throws Exception {
        Phone.set("gMatrixClassification", new byte[4][7]);
        call("updateResultChartTournament", 2, 0, 0, 1);
        call("updateResultChartTournament", 1, 1, 0, 2);
        call("updateResultChartTournament", 0, 3, 0, 3);
        call("updateResultChartTournament", 2, 0, 2, 1);
        byte[][] t = (byte[][]) Phone.get("gMatrixClassification");
        // played, won, drawn, lost, goals for, against, points
        assertArrayEquals(new byte[] {3, 1, 1, 1, 3, 4, 4}, t[0]);
        assertArrayEquals(new byte[] {2, 0, 0, 2, 0, 4, 0}, t[1]);
        assertArrayEquals(new byte[] {2, 1, 1, 0, 3, 1, 4}, t[2]);
        assertArrayEquals(new byte[] {1, 1, 0, 0, 3, 0, 3}, t[3]);
        // 4 points each: the better goal difference (+2 against -1) wins the group
        assertEquals((byte) 2, call("getWinnerGroup", (byte) -1));
        assertEquals((byte) 0, call("getWinnerGroup", (byte) 2));
    }

    @Test
    public void aWinMovesUpTheTreeAndALostFinalEndsIt() throws Exception {
        Phone.set("gMatrixTree", new byte[][] {{10, 11, 12, 13, 14, 15, 0, 1}, {-1, -1, -1, -1}, {-1, -1}, {-1}});
        // quarter-final (round 3) won from slot 5, semi-final (round 4) won
        Phone.set("gRound", (byte) 3);
        Phone.set("gPosPlayerInTree", (byte) 5);
        call("updateResultTreeTournament", 1, 0);
        assertEquals(2, Phone.num("gPosPlayerInTree"));
        Phone.set("gRound", (byte) 4);
        call("updateResultTreeTournament", 3, 2);
        assertEquals(1, Phone.num("gPosPlayerInTree"));
        // the final (round 5) lost: the rival in slot 0 is champion, the player is out
        ((byte[][]) Phone.get("gMatrixTree"))[2][0] = 13;
        Phone.set("gRound", (byte) 5);
        call("updateResultTreeTournament", 0, 1);
        assertEquals(-1, Phone.num("gPosPlayerInTree"));
        assertArrayEquals(new byte[][] {{10, 11, 12, 13, 14, 15, 0, 1}, {-1, -1, 15, -1}, {13, 15}, {13}},
                (byte[][]) Phone.get("gMatrixTree"));
    }
}
