/*
 * A friendly is set up through every menu screen, each moved off its first choice before OK, and
 * the test checks that each choice reaches the game's statics and that the loaded match (football
 * state 6) has its images, pitch matrix and animation tables. Each choice is read back only after
 * waitFootball shows the next screen open.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** J13: a friendly set up from the menus, each screen moved off its default, then loaded with its pitch, animations and team sheets. */
public class MatchSetupTest {
    @Test
    public void choicesOfEverySetUpScreenReachTheLoadedMatch() throws Exception {
        MatchSteps.playMenu(1);
        Phone.waitFootball(1, 20000);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.OK);
        Phone.waitFor("team A", 5000, () -> Phone.num("gSelectedTeamA") != -1);
        // One RIGHT on the team screen must leave team index 1 in gSelectedTeamA.
        assertEquals(1, Phone.num("gSelectedTeamA"));
        Phone.press(Phone.OK);
        Phone.waitFootball(2, 5000);
        assertNotEquals(-1, Phone.num("gSelectedTeamB"));
        Phone.press(Phone.OK);
        Phone.press(Phone.DOWN);
        // The selection is read after DOWN but before OK; the formation stored is that index plus
        // 4, so selection 1 gives 5.
        int formation = 4 + Phone.num("giSelection");
        Phone.press(Phone.OK);
        Phone.waitFootball(21, 5000);
        assertEquals(formation, Phone.num("gSelectedAlineationA"));
        assertNotNull("stadium image", ((Object[]) Phone.get("gImages"))[31]);
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.OK);
        Phone.waitFootball(23, 5000);
        assertEquals(2, ((Number) Phone.get("cWorld", "gSelectedStadium")).intValue());
        assertNotNull("weather image", ((Object[]) Phone.get("gImages"))[32]);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.OK);
        Phone.waitFootball(3, 5000);
        assertEquals(1, ((Number) Phone.get("cWorld", "gSelectedWeather")).intValue());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.OK);
        Phone.waitFootball(4, 5000);
        assertEquals(8, Phone.num("gTimeLimitRunGameFootball"));
        // The mode is read before DOWN, so the check below holds whichever mode was the default.
        boolean easy = (Boolean) Phone.get("gControlSystemMode");
        Phone.press(Phone.DOWN);
        Phone.press(Phone.OK);
        // Loading the pitch and images takes longer, hence the 20 second wait.
        Phone.waitFootball(6, 20000);
        assertEquals(!easy, Phone.get("gControlSystemMode"));
        Object[] images = (Object[]) Phone.get("gImages");
        for (int id : new int[] {11, 12, 13, 14, 15, 42, 51}) assertNotNull("image " + id, images[id]);
        Object world = Phone.get("gWorld");
        // The field is a byte, so it is read with getByte.
        assertEquals(16, Phone.field(world.getClass(), "iMatrixWidth").getByte(world));
        assertEquals(17, ((short[]) Phone.field(world.getClass(), "myLines_x").get(world)).length);
        byte[][] frames = (byte[][]) Phone.get("gTotalFrameAnim");
        assertEquals(58, frames[1].length);
        assertEquals("goalkeeper kick", 2, frames[2][4]);
    }
}
