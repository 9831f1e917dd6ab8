/*
 * Plays a PENALTIES game to its end, copying the kick grid and both scores each time a kick's
 * result (gStatePenalty 3) is on screen. The last copy taken then gives the final kick count, the
 * winner and a grid whose goals must add up to the score.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J19: the PENALTIES game type: five kicks a side or more, each kick on the grid, a winner, back to the start screens. */
public class PenaltyShootOutTest {
    @Test
    public void shootOutEndsWithAWinner() throws Exception {
        MatchSteps.playMenu(2);
        Phone.waitFootball(1, 20000);
        MatchSteps.okTo(17);
        // Rows are cloned, so later changes to the game's grid do not alter the copy.
        byte[][] grid = new byte[20][];
        int[] last = new int[3];
        Phone.waitFor("the end of the shoot-out", 120000, () -> {
            Object g = Phone.get("gScoreCiclesPenalties");
            boolean shown = Phone.state() == 12 && Phone.num("gStatePenalty") == 3 && Phone.num("giIterator") > 1;
            if (shown && g != null) {
                for (int r = 0; r < 20; r++) grid[r] = ((byte[][]) g)[r].clone();
                last[0] = Phone.num("gCounterCiclesPenalties");
                last[1] = MatchSteps.score(0);
                last[2] = MatchSteps.score(1);
            }
            // OK is held back while state 3 is in its first frame, so a press is not dropped
            // before the result is read.
            if (Phone.state() == 12 && (shown || Phone.num("gStatePenalty") != 3)) Phone.press(Phone.OK);
            return Phone.state() != 12;
        });
        // Kicks count from 0, so 9 means ten kicks, five a side; an odd count means both sides
        // took the same number.
        assertTrue("kicks " + last[0], last[0] >= 9 && last[0] % 2 == 1);
        assertNotEquals(last[1], last[2]);
        int goals = 0;
        for (int k = 0; k <= last[0]; k++) {
            // Kick k is row k / 2, column k % 2: kick 5 is row 2, column 1, the second side's
            // third kick.
            int kick = grid[k / 2][k % 2];
            assertTrue("kick " + k + " on the grid", kick == 0 || kick == 1);
            goals += Math.max(kick, 0);
        }
        assertEquals(last[1] + last[2], goals);
        assertEquals(-2, Phone.num("gStatePenalty"));
    }
}
