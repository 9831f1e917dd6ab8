/*
 * Starts the MIDlet, waits for more than three painted frames, then checks the game object read at
 * start is still the displayed screen.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startAppCreatesCanvasAndRunsFirstScreen() throws Exception {
        Phone.start();
        assertNotNull(Phone.get("gTheMIDlet"));
        Object canvas = Phone.get("gTheGame");
        // Waits up to ten seconds, so a canvas that never paints fails here instead of at the
        // display check.
        Phone.waitFor("painted frames", 10000, () -> Phone.num("paintCount") > 3);
        assertSame(canvas, Phone.display().getCurrent());
    }
}
