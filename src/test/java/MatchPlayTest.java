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
        Thread.sleep(700);
        int state = ((Number) MatchSteps.path(player, "state")).intValue();
        Phone.display().keyReleased(Phone.RIGHT);
        assertTrue("running state " + state, state >= 8 && state < 16);
        assertTrue("ran right", (Integer) MatchSteps.path(player, "pos", "x") > x);
        Phone.waitFor("player back with the ball", 5000, () -> Phone.get("gPlayerWidthTheBall") == player);
        Phone.press(Phone.OK);
        Phone.waitFor("the ball played away", 5000, () -> Phone.get("gPlayerWidthTheBall") != player);
        Phone.waitFor("clock running", 5000, () -> Phone.num("gTimeSecondsCounter") > 0);
        assertTrue(Phone.num("possesionA") + Phone.num("possesionB") > 0);
        assertEquals(100, Phone.num("posA") + Phone.num("posB"));
    }
}
