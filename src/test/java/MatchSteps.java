import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Steps shared by the match tests: the menus from the MIDlet's start to a match, and the moves a
 * test may make on the program's own clock and ball. Spots are world pixels of /w.bin.
 */
final class MatchSteps {
    static final int[] SOUTH_GOAL = {270, 505}, OVER_NORTH_LINE = {1070, 155}, OVER_SIDE_LINE = {850, 425};

    /** Start, ENGLISH, sound NO, PLAY, then row 0 TOURNAMENT, 1 FRIENDLY or 2 PENALTIES. */
    static void playMenu(int row) throws Exception {
        Phone.start();
        Phone.waitFor("language screen", 20000, () -> Phone.num("ms_iInitState") >= 8);
        Phone.press(Phone.OK);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.OK);
        Phone.waitState(1);
        Phone.press(Phone.OK);
        Phone.waitState(2);
        Phone.press(Phone.DOWN, row);
        Phone.press(Phone.OK);
    }

    /** A friendly with the set-up screens confirmed as they open, EASY or ADVANCED, up to the walk-in (6). */
    static void friendlyToWalkIn(boolean advanced) throws Exception {
        playMenu(1);
        Phone.waitFootball(1, 20000);
        Phone.press(Phone.OK);
        Phone.waitFor("team A", 5000, () -> Phone.num("gSelectedTeamA") != -1);
        for (int fs : new int[] {2, 2, 21, 23, 3, 4, 5}) {
            if (fs == 5 && advanced == (Boolean) Phone.get("gControlSystemMode")) Phone.press(Phone.DOWN);
            Phone.press(Phone.OK);
            Phone.waitFootball(fs, 5000);
        }
        Phone.waitFootball(6, 20000);
    }

    /** OK until the football state is fs: a press made before a state's first frame is dropped by it. */
    static void okTo(int fs) throws Exception {
        Phone.waitFor("football state " + fs, 15000, () -> {
            if (Phone.football() != fs) Phone.press(Phone.OK);
            return Phone.state() == 12 && Phone.football() == fs;
        });
    }

    /** OK up to the kick-off (9), past its first frame, which puts the ball on the centre spot. */
    static void toKickOff() throws Exception {
        okTo(9);
        Phone.waitFor("kick-off set", 5000, () -> Phone.num("giIterator") > 1);
    }

    /** Moves the match clock to the last second of the half; the program ends it (16). */
    static void endHalf() throws Exception {
        okTo(8);
        Phone.set("gTimeMinutesCounter", (byte) (Phone.num("gTimeLimitHalfGameFootball") - 1));
        Phone.set("gTimeSecondsCounter", (byte) 59);
        Phone.waitFootball(16, 10000);
    }

    /** Puts the ball, at rest, on a world spot, as the program's own set pieces do. */
    static void placeBall(int[] spot) throws Exception {
        Object ball = Phone.get("gBall");
        Class<?> point = Phone.cls("Point2D");
        Constructor<?> at = point.getDeclaredConstructor(int.class, int.class), zero = point.getDeclaredConstructor();
        at.setAccessible(true);
        zero.setAccessible(true);
        Method init = ball.getClass().getDeclaredMethod("initFootballBall", point, point);
        init.setAccessible(true);
        init.invoke(ball, at.newInstance(spot[0], spot[1]), zero.newInstance());
    }

    /** The program's text from getTextoStatic(type, pos, -1, -1). */
    static String text(int type, int pos) throws Exception {
        Method m = Phone.game.getDeclaredMethod("getTextoStatic", int.class, int.class, int.class, int.class);
        m.setAccessible(true);
        return (String) m.invoke(null, type, pos, -1, -1);
    }

    static int score(int side) throws Exception {
        return Phone.at("gScoreFootballGame", side);
    }

    /** A Point2D as "x,y". */
    static String xy(Object point) throws Exception {
        return path(point, "x") + "," + path(point, "y");
    }

    static Object path(Object o, String... names) throws Exception {
        for (String n : names) o = Phone.field(o.getClass(), n).get(o);
        return o;
    }
}
