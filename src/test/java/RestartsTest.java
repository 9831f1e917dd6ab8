/*
 * Sends the ball over the north end line to get a goal kick for team B's keeper, then in the
 * second half over a side line for a throw-in. Each restart is entered through its football state
 * (14, then 12) and must return to play (8).
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J16: over the end line after the attackers' touch a goal kick, over the side line a throw-in; each resumes on OK. */
public class RestartsTest {
    @Test
    public void goalKickAndThrowInResumePlay() throws Exception {
        MatchSteps.friendlyToWalkIn(false);
        MatchSteps.toKickOff();
        MatchSteps.placeBall(MatchSteps.OVER_NORTH_LINE);
        MatchSteps.okTo(14);
        MatchSteps.okTo(8);
        Object keeper = Phone.get("gGoalKeeperTeamB");
        // After the goal kick is set, team B's keeper holds the ball until he kicks it.
        assertSame(keeper, Phone.get("gPlayerWidthTheBall"));
        Phone.waitFor("the keeper's kick", 10000, () -> Phone.get("gPlayerWidthTheBall") != keeper);

        // The throw-in is tried after half time, so it starts from a fresh kick-off.
        MatchSteps.endHalf();
        MatchSteps.toKickOff();
        MatchSteps.placeBall(MatchSteps.OVER_SIDE_LINE);
        MatchSteps.okTo(12);
        Phone.waitFor("the taker on the ball", 8000, () -> {
            if (Phone.get("gPlayerWidthTheBall") == null) Phone.press(Phone.OK);
            return Phone.get("gPlayerWidthTheBall") != null;
        });
        int state = ((Number) MatchSteps.path(Phone.get("gPlayerWidthTheBall"), "state")).intValue();
        assertTrue("throw-in state " + state, state == 48 || state == 49);
        Phone.waitFor("thrown in", 10000, () -> {
            // Throw-in state 48 throws with RIGHT and 49 with LEFT; the key repeats until play
            // resumes.
            if (Phone.football() != 8) Phone.press(state == 48 ? Phone.RIGHT : Phone.LEFT);
            return Phone.football() == 8;
        });
    }
}
