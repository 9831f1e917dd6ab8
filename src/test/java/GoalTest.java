import static org.junit.Assert.*;

import org.junit.Test;

/** J17: the ball in the south goal is a goal for team B: GOAL!!!, B's score rises, A kicks off. */
public class GoalTest {
    @Test
    public void goalCountsAndTheSideThatConcededKicksOff() throws Exception {
        MatchSteps.friendlyToWalkIn(false);
        MatchSteps.toKickOff();
        MatchSteps.placeBall(MatchSteps.SOUTH_GOAL);
        MatchSteps.okTo(15);
        Phone.waitFor("goal counted", 5000, () -> MatchSteps.score(1) == 1);
        assertEquals(0, MatchSteps.score(0));
        assertEquals(MatchSteps.text(0, 8), Phone.get("stringCenteredText"));
        MatchSteps.toKickOff();
        assertEquals(0, Phone.num("gLastTeamTouchBall"));
        assertSame(((Object[]) Phone.get("gPlayersTeamA"))[0], Phone.get("gPlayerControled"));
    }
}
