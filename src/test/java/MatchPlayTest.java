import static org.junit.Assert.*;

import org.junit.Test;

/** J15: in ADVANCED the player with the ball runs where the keypad says and 5 plays the ball; the clock and possession run. */
public class MatchPlayTest {
    @Test
    public void keypadRunsAndFivePlaysTheBallWhileTheClockRuns() throws Exception {
        MatchSteps.friendlyToWalkIn(true);
        MatchSteps.okTo(8);
        Phone.waitFor("the player's side on the ball", 10000,
                () -> Phone.get("gPlayerWidthTheBall") == Phone.get("gPlayerControled"));
        Object player = Phone.get("gPlayerControled");
        int x = (Integer) MatchSteps.path(player, "pos", "x");
        Phone.display().keyPressed(Phone.RIGHT);
        // a rival's tackle may stop the run for a moment: the run is seen within four seconds
        Phone.waitFor("running right", 4000, () -> {
            int state = ((Number) MatchSteps.path(player, "state")).intValue();
            return state >= 8 && state < 16 && (Integer) MatchSteps.path(player, "pos", "x") > x;
        });
        Phone.display().keyReleased(Phone.RIGHT);
        Phone.waitFor("player back with the ball", 5000, () -> Phone.get("gPlayerWidthTheBall") == player);
        Phone.press(Phone.OK);
        Phone.waitFor("the ball played away", 5000, () -> Phone.get("gPlayerWidthTheBall") != player);
        Phone.waitFor("clock running", 5000, () -> Phone.num("gTimeSecondsCounter") > 0);
        assertTrue(Phone.num("possesionA") + Phone.num("possesionB") > 0);
        assertEquals(100, Phone.num("posA") + Phone.num("posB"));
    }
}
