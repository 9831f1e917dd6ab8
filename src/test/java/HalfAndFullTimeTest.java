import static org.junit.Assert.*;

import org.junit.Test;

/** J18: half time swaps the ends and the clock goes on from the half; a level friendly ends on DRAW and returns through the loading screen to the menu, sound still off. */
public class HalfAndFullTimeTest {
    @Test
    public void halfTimeSwapsEndsAndLevelFullTimeIsADraw() throws Exception {
        MatchSteps.friendlyToWalkIn(false);
        int teamA = Phone.num("gSelectedTeamA"), teamB = Phone.num("gSelectedTeamB");
        MatchSteps.endHalf();
        Phone.waitFor("half-time title", 5000, () -> MatchSteps.text(0, 6).equals(Phone.get("stringCenteredText")));
        MatchSteps.toKickOff();
        assertEquals(1, Phone.num("secondHalf"));
        assertEquals(teamB, Phone.num("gSelectedTeamA"));
        assertEquals(teamA, Phone.num("gSelectedTeamB"));
        assertEquals(1, Phone.num("gTeamControled"));
        assertEquals(3, Phone.num("gTimeMinutesCounter"));
        assertEquals(6, Phone.num("gTimeLimitHalfGameFootball"));
        MatchSteps.endHalf();
        String[][] news = (String[][]) Phone.get("Texts", "gsNews");
        Phone.waitFor("full-time title", 5000, () -> news[0][14].equals(Phone.get("stringCenteredText")));
        Phone.waitFor("the loading screen", 15000, () -> {
            if (Phone.state() == 12) Phone.press(Phone.OK);
            return Phone.state() == 0;
        });
        Phone.waitState(1);
        assertEquals("no sound prompt", 7, Phone.num("ms_iInitState"));
        assertFalse(((boolean[]) Phone.get("bConfiguration"))[0]);
    }
}
