import static org.junit.Assert.*;

import org.junit.Test;

/** J14: the walk-in brings the camera to the centre, OK shows GAME START with the ball on the spot, OK plays. */
public class KickOffTest {
    @Test
    public void walkInThenKickOffOnOk() throws Exception {
        MatchSteps.friendlyToWalkIn(false);
        String centre = MatchSteps.xy(MatchSteps.path(Phone.get("gWorld"), "circleCenterField"));
        Phone.waitFor("camera at the centre", 15000, () -> centre.equals(MatchSteps.xy(Phone.get("gPositionReference"))));
        MatchSteps.toKickOff();
        Phone.waitFor("kick-off text", 5000, () -> MatchSteps.text(0, 0).equals(Phone.get("stringCenteredText")));
        assertEquals(centre, MatchSteps.xy(MatchSteps.path(Phone.get("gBall"), "pos")));
        assertSame(((Object[]) Phone.get("gPlayersTeamA"))[0], Phone.get("gPlayerControled"));
        MatchSteps.okTo(8);
    }
}
