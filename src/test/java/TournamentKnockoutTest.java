import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * J21: the knockout tree from the group's winner to CHAMPION, resumed by CONTINUE after a restart,
 * with a quarter-final won on penalties.
 */
public class TournamentKnockoutTest {
    static byte[][] tree() throws Exception {
        byte[][] t = (byte[][]) Phone.get("gMatrixTree");
        return new byte[][] {t[0].clone(), t[1].clone(), t[2].clone(), t[3].clone()};
    }

    @Test
    public void groupWinnerGoesThroughPenaltiesToChampion() throws Exception {
        TournamentTest.boot();
        TournamentTest.newTournament(0);
        for (int i = 0; i < 3; i++) TournamentTest.play(1, 0);
        TournamentTest.shown(19);
        assertEquals(3, Phone.num("gRound"));
        assertEquals("nine points win the group", 0, Phone.num("gIndexWinner"));
        byte[] group = (byte[]) Phone.get("gTeamsGroup");
        byte second = group[Phone.num("gIndexSecond")];
        TournamentTest.ok();
        TournamentTest.shown(20);
        byte[][] tree = tree();
        // eight different teams; the winner in the first half, the runner-up in the second
        Set<Byte> teams = new HashSet<>();
        for (byte team : tree[0]) teams.add(team);
        assertEquals(8, teams.size());
        int pos = Phone.num("gPosPlayerInTree");
        assertTrue(pos < 4 && tree[0][pos] == group[0]);
        assertTrue(Arrays.asList(tree[0][4], tree[0][5], tree[0][6], tree[0][7]).contains(second));
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, tree[1]);

        TournamentTest.exit();
        TournamentTest.boot();
        TournamentTest.tournamentMenu();
        assertEquals("CONTINUE offered first", 1, Phone.num("giSelection"));
        TournamentTest.ok();
        TournamentTest.shown(20);
        assertEquals(3, Phone.num("gRound"));
        assertArrayEquals(tree, tree());

        // quarter-final 1-1, then penalties: after the rival's first kick the shoot-out is moved
        // to its last kick with the player ahead (the kicking side is team A, slot 0)
        TournamentTest.play(1, 1);
        assertEquals(17, Phone.football());
        Phone.waitFor("the rival's kick", 60000, () -> {
            if (Phone.num("gStatePenalty") == 3 && Phone.num("gCounterCiclesPenalties") == 1
                    && Phone.num("giIterator") > 1) return true;
            TournamentTest.ok();
            return false;
        });
        byte[] score = (byte[]) Phone.get("gScoreFootballGame");
        score[0] = 3;
        score[1] = 4;
        Phone.set("gCounterCiclesPenalties", (byte) 9);
        TournamentTest.ok();
        TournamentTest.shown(20);
        assertNull("the shoot-out's match is freed", Phone.get("gScoreFootballGame"));
        assertEquals(4, Phone.num("gRound"));
        assertEquals(pos / 2, Phone.num("gPosPlayerInTree"));
        assertEquals(group[0], tree()[1][pos / 2]);

        TournamentTest.play(2, 1);
        TournamentTest.shown(20);
        assertEquals(5, Phone.num("gRound"));
        assertEquals(group[0], tree()[2][pos / 4]);
        TournamentTest.play(1, 0);
        TournamentTest.shown(20);
        // CHAMPION: the final's winner, the cup image loaded for the last screen
        assertEquals(6, Phone.num("gRound"));
        assertEquals(0, Phone.num("gPosPlayerInTree"));
        assertEquals(group[0], tree()[3][0]);
        assertNotNull(((Object[]) Phone.get("gImages"))[23]);
        TournamentTest.ok();
        TournamentTest.toMenu();
        TournamentTest.tournamentMenu();
        assertEquals("the tournament is over", -1, Phone.num("gRound"));
    }
}
