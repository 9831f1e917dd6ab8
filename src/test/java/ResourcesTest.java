import static org.junit.Assert.*;

import org.junit.Test;

public class ResourcesTest {
    @Test
    public void friendlyFromTheMenusLoadsPitchAnimationsAndBothTeamSheets() throws Exception {
        Phone.boot();
        Phone.press(Phone.OK);                        // PLAY
        Phone.waitState(2);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.OK);                        // FRIENDLY
        Phone.waitFor("kick-off", 30000, () -> {
            if (Phone.state() == 12 && Phone.football() == 9) return true;
            Phone.press(Phone.OK);                    // team, formation, stadium, weather, time, control
            return false;
        });
        assertEquals(1, Phone.num("gTypeRunGameFootballSelected"));
        Object[] images = (Object[]) Phone.get("gImages");
        for (int id : new int[] {11, 12, 13, 14, 15, 16, 17, 40}) assertNotNull("image " + id, images[id]);
        Object world = Phone.get("gWorld");
        assertEquals(16, Phone.field(world.getClass(), "iMatrixWidth").getByte(world));
        assertEquals(17, ((short[]) Phone.field(world.getClass(), "myLines_x").get(world)).length);
        assertEquals(58, Phone.at("gTotalFrameAnim", 1, 57) > 0 ? ((byte[][]) Phone.get("gTotalFrameAnim"))[1].length : 0);
        assertEquals(2, Phone.at("gTotalFrameAnim", 2, 4));
    }
}
