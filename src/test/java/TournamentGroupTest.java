import static org.junit.Assert.*;

import org.junit.Test;

/** J20: the group stage, from NEW through three matches to the group's end and back to the menu. */
public class TournamentGroupTest {
    @Test
    public void threeLossesFillTheTableAndEndTheTournament() throws Exception {
        Phone.start();
        TournamentTest.toMenu();
        TournamentTest.newTournament(0);
        for (int round = 1; round <= 3; round++) {
            TournamentTest.play(0, 1);
            TournamentTest.shown(19);
            assertEquals(round, Phone.num("gRound"));
            byte[][] t = TournamentTest.table();
            // played, won, drawn, lost, goals for, against, points
            assertArrayEquals(new byte[] {(byte) round, 0, 0, (byte) round, 0, (byte) round, 0}, t[0]);
            assertTrue("this round's opponent won", t[round][1] >= 1 && t[round][4] >= 1);
            for (byte[] row : t) {
                // every team has played each round: the other group match is simulated
                assertEquals(round, row[0]);
                assertEquals(row[0], row[1] + row[2] + row[3]);
                assertEquals(3 * row[1] + row[2], row[6]);
            }
        }
        // the group's end: winner and runner-up, both other than the player's team
        int winner = Phone.num("gIndexWinner"), second = Phone.num("gIndexSecond");
        assertTrue(winner != 0 && second != 0 && winner != second);
        byte[][] t = TournamentTest.table();
        for (int i = 1; i < 4; i++) {
            assertTrue(t[winner][6] >= t[i][6]);
            if (i != winner) assertTrue(t[second][6] >= t[i][6]);
        }
        // out: OK goes back to the menu, where only NEW is left
        TournamentTest.ok();
        TournamentTest.toMenu();
        TournamentTest.tournamentMenu();
        assertEquals(-1, Phone.num("gRound"));
        assertEquals(0, Phone.num("giSelection"));
    }
}
