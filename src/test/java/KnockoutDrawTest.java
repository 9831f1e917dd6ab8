import static org.junit.Assert.*;

import org.junit.Test;

/**
 * J19 after a knockout draw, reached through a tournament won in its group: the player's side
 * scores at each second-half kick-off of the group matches, then a goalless knockout match goes
 * to penalties. On the way, the later rounds' stadium and weather screens have their images.
 */
public class KnockoutDrawTest {
    @Test
    public void goallessKnockoutMatchGoesToPenalties() throws Exception {
        MatchSteps.playMenu(0);
        Phone.waitState(3);
        Phone.waitFor("a knockout draw at penalties", 150000, () -> {
            int fs = Phone.state() == 12 ? Phone.football() : -1, round = Phone.num("gRound");
            if (fs == 17) return true;
            if ((fs == 22 || fs == 24) && round > 0) {
                Phone.waitFor("screen shown", 5000, () -> Phone.num("giIterator") > 1);
                assertNotNull("image of screen " + fs, ((Object[]) Phone.get("gImages"))[fs == 22 ? 31 : 32]);
            }
            if (fs == 9 && round < 3 && Phone.num("secondHalf") == 1 && Phone.num("giIterator") > 1
                    && MatchSteps.score(0) == MatchSteps.score(1)) MatchSteps.placeBall(MatchSteps.SOUTH_GOAL);
            if (fs == 8) {
                Phone.set("gTimeMinutesCounter", (byte) (Phone.num("gTimeLimitHalfGameFootball") - 1));
                Phone.set("gTimeSecondsCounter", (byte) 59);
            } else {
                Phone.press(Phone.OK);
            }
            return false;
        });
        assertEquals(3, Phone.num("gRound"));
        assertEquals(MatchSteps.score(0), MatchSteps.score(1));
        Phone.waitFor("first kick set up", 5000, () -> Phone.num("gStatePenalty") > 0);
        assertEquals(0, Phone.num("gCounterCiclesPenalties"));
    }
}
