/*
 * Holds a football match's state in static fields that every method shares: ten sprites per side
 * (buttons for side 0, menus for side 1), two goal pieces, the battlefield, and map tables read
 * from a resource. startMatch clears per-match counters, initTeams parses team text into the
 * twenty players, and the resetPositions methods put players back at formation spots and run two
 * update passes. paintScene depth-sorts the drawOrder rows and draws players, then bench sprites
 * and the battlefield overlay on top. freeResources unloads images and nulls most arrays, so the
 * player arrays must be filled again before the player methods run.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

// main game canvas: rendering and match state
public final class GameCanvas
extends Canvas
implements Runnable, PlayerListener {

    private static long startTime;
    static int chosenIndex;
    static byte level2;

    private static int moveCount;
    static Image[] images;
    static boolean needsRedraw;
    static byte soundId;
    static byte cursor;
    static short animSpeed;
    private static short timer;
    /**
     * For each slot and row i, holds how many entries that row has in mapWeights and mapData; all
     * three tables are filled by loadResource and nulled by freeResources.
     */
    static byte[][] mapTiles;
    static byte[][][][] mapData;
    static short[][][][] mapWeights;
    private static boolean paused;
    private static byte homeGoals;
    private static byte actionCode;
    private static byte lastChoice;
    private static boolean expertMode;
    /**
     * Toggles between 0 and 1 each time swapSides runs.
     */
    static byte playerSide;
    /**
     * Only its first two bytes are used here, and swapSides exchanges them, so it must be
     * allocated before that call.
     */
    private static byte[] buffer;
    /**
     * cursorX and cursorY index Data.teamText for side 0 and side 1; swapSides exchanges them and
     * freeResources sets both to -1.
     */
    static byte cursorX;
    static byte cursorY;
    /**
     * leftPower and maxRounds are the formation arguments passed to battlefield.positionFor for
     * side 0 and side 1, defaulting to 5 and 4.
     */
    private static byte leftPower;
    private static byte maxRounds;
    /**
     * leftCol and rightCol are copied into labelOffset of every side 0 and side 1 player by
     * initTeams.
     */
    private static byte leftCol;
    private static byte rightCol;
    static boolean active;

    /**
     * depth and dragY are x and y offsets added to every player position that the reset methods
     * recompute.
     */
    static int depth;
    static int dragY;
    static Battlefield battlefield;
    static ImageLoader ballSprite;

    static ImageLoader leftGoalkeeper;
    static ImageLoader centerPanel;

    static ImageLoader[] anchorPieces;

    /**
     * buttons and menus each need ten entries, since every loop over them runs i from 0 to 9;
     * goalPieces needs at least two.
     */
    private static ImageLoader[] buttons;
    private static ImageLoader[] menus;
    private static ImageLoader[] goalPieces;
    private static ImageLoader leftBench;
    private static ImageLoader focusItem;
    static byte sortedCount;
    /**
     * Each row is {player index, y sort key, side}, and only the first sortedCount rows are sorted
     * and drawn.
     */
    static short[][] drawOrder;
    /**
     * Rows 0 and 1 get 10000 in column 0 before each reset's update passes.
     */
    static short[][] bestMoves;
    /**
     * False during the first update pass of a reset and true during the second.
     */
    static boolean hasRecord;
    static short idleTimer;
    static Point aimPoint;

    static Point targetPoint;
    private static byte fieldState;
    private static byte[][] fieldGrid;

    static String homeTeamName;
    private static int lastSelectedRow;
    private static int lastSelectedCol;
    /**
     * Five counters that startMatch zeroes.
     */
    private static int[] counters2;

    static {
        // These defaults match the values freeResources restores, so a freed canvas starts like a
        // fresh one.
        startTime = 0L;
        chosenIndex = -1;
        moveCount = 0;
        needsRedraw = true;
        soundId = 0;
        cursor = 0;
        timer = 0;
        paused = false;
        lastChoice = -1;
        expertMode = false;
        playerSide = 0;
        leftPower = 5;
        maxRounds = 4;
        active = true;
        depth = 0;
        dragY = 0;
        battlefield = null;
        sortedCount = 0;
        hasRecord = false;
        fieldState = 0;
        counters2 = new int[]{0, 0, 0, 0, 0};
    }

    // draws the goal overlay (isGoal) or the two score rows
    private static void drawResult(Graphics g, boolean isGoal, byte homeTeam,
                                   byte resultCode, byte awayTeam, byte scoreNum)
    {
        if (isGoal) {
            System.out.println("gool 25");
            // Centres image 25 on (88, 104); for a width of 100 that gives ix = 38, so the centre
            // column is ix + iw / 2 = 88.
            int iw = images[25].getWidth();
            int ih = images[25].getHeight();
            int ix = 88 - iw / 2;
            int iy = 104 - ih / 2;
            drawImage(g, 25, ix, iy, 0);
            // Frames homeTeam and awayTeam of image 19 sit on each side of the centre, one ending
            // 2 pixels left of it and the other starting 2 pixels right of it.
            drawImage(g, 19, ix + iw / 2 - 16 - 2, iy + 26, homeTeam);
            drawImage(g, 19, ix + iw / 2 + 2, iy + 26, awayTeam);

            int scoreX = ix + iw / 2;
            java.lang.String scoreStr = "" + resultCode;
            Loader.stringWidth(scoreStr, 6);
            drawGlyphText(g, scoreStr, scoreX - 48, iy + 26, 0, -1);

            // The second score is shifted right of the centre by half its own measured width.
            int sw2 = Loader.stringWidth(scoreStr = "" + scoreNum, 6);
            drawGlyphText(g, scoreStr, scoreX + 32 + sw2 / 2, iy + 26, 0, -1);

            // Names longer than 7 characters are cut to 6 plus a dot, so an 8-character name
            // becomes 7 characters.
            if (homeTeamName.length() > 7) {
                drawGlyphText(g, homeTeamName.substring(0, 6) + ".", ix + 2, iy + ih - 7 - 2, 2, -1);
            } else {
                drawGlyphText(g, homeTeamName, ix + 2, iy + ih - 7 - 2, 2, -1);
            }
            java.lang.String statusLine = loadText(4, 6, -1)
                    + " " + homeGoals + " : " + actionCode;
            int rx2 = ix + iw - (Loader.stringWidth(statusLine, 7) + 2);
            drawGlyphText(g, statusLine, rx2, iy + ih - 7 - 2, 2, -1);
        } else {
            // Without a goal, draws two rows at y 160 and 184, each a team's text from loadText(6,
            // team, -1) followed by its score.
            drawMenuRow(g, loadText(6, homeTeam, -1) + " " + resultCode,
                        0, 1, 8, 1, 13097314, 176, 22, 0, 160, false);
            drawMenuRow(g, loadText(6, awayTeam, -1) + " " + scoreNum,
                        0, 1, 8, 1, 13097314, 176, 22, 0, 184, false);
        }
        drawSecondaryIcon(g);
    }

    /**
     * Layout read in order: one discarded byte, then count row sizes, then for each row that many
     * entries of two Loader.readInt values (narrowed to short) and two bytes. The map arrays must
     * already be allocated large enough for slot, count and every row size. A missing resource makes
     * getResourceAsStream return null, and the failure is passed to rethrow like any other read
     * error.
     */
    private static void loadResource(java.lang.String path, int slot, int count) {
        try {
            InputStream in = path.getClass().getResourceAsStream(path);
            in.read();
            for (int i = 0; i < count; i++)
                mapTiles[slot][i] = (byte)in.read();
            for (int i = 0; i < count; i++)
                for (int j = 0; j < mapTiles[slot][i]; j++) {
                    mapWeights[slot][i][j][0] = (short)Loader.readInt(in);
                    mapWeights[slot][i][j][1] = (short)Loader.readInt(in);
                    mapData[slot][i][j][0] = (byte)in.read();
                    mapData[slot][i][j][1] = (byte)in.read();
                }
            in.close();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores games in level2, clears sound, cursor and timer, runs Battlefield.setup(true), marks
     * no row or column as selected with -1, and zeroes the five counters.
     */
    static void startMatch(byte games) {
        needsRedraw = true;
        level2 = games;
        soundId = 0;
        cursor = 0;
        timer = 0;
        Battlefield.setup(true);
        lastSelectedRow = -1;
        lastSelectedCol = -1;
        for (int i = 0; i < 5; i++)
            counters2[i] = 0;
    }

    private static boolean freeResources(boolean doGc) {
        boolean freed = false;
        unloadImage(23);
        unloadImage(19);
        // lastChoice is read here before it is reset to -1 below, so this choice of formation or
        // bonus image depends on the call order.
        if (lastChoice < 2) {
            unloadImage(40 + Formations.imageIndex[Battlefield.formation]);
            if (Battlefield.bonus > 0)
                unloadImage(50 + Battlefield.bonus);
        } else
            unloadImage(40);
        unloadImage(29);
        unloadImage(30);
        unloadImage(11);
        unloadImage(12);
        unloadImage(13);
        unloadImage(14);
        unloadImage(15);
        unloadImage(16);
        unloadImage(17);
        mapTiles = null;
        mapData = null;
        mapWeights = null;
        paused = false;
        lastChoice = -1;
        expertMode = false;
        playerSide = 0;
        buffer = null;
        cursorX = -1;
        cursorY = -1;
        leftPower = 5;
        maxRounds = 4;
        leftCol = -1;
        rightCol = -1;
        depth = 0;
        dragY = 0;
        // fieldGrid is cleared row by row for 20 rows, so it must have at least that many when
        // present.
        if (fieldGrid != null) {
            for (int i = 0; i < 20; i++) {
                fieldGrid[i][0] = -1;
                fieldGrid[i][1] = -1;
            }
            fieldGrid = null;
        }
        fieldState = 0;
        if (battlefield != null) {
            freed = true;
            battlefield.release();
            try {
                battlefield = null;
            } catch (Exception e) {}
        }
        if (ballSprite != null) {
            freed = true;
            ballSprite.release();
            try {
                ballSprite = null;
            } catch (Exception e) {}
        }

        if (anchorPieces != null) {
            leftGoalkeeper = null;
            centerPanel = null;
            for (int i = 0; i < anchorPieces.length; i++)
                anchorPieces[i] = null;
            try {
                anchorPieces = null;
            } catch (Exception e) {}
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++)
                buttons[i] = null;
            try {
                buttons = null;
            } catch (Exception e) {}
        }
        if (menus != null) {
            for (int i = 0; i < menus.length; i++)
                menus[i] = null;
            try {
                menus = null;
            } catch (Exception e) {}
        }
        // Only the entries are cleared and the goalPieces array itself is kept.
        if (goalPieces != null) {
            leftBench = null;
            focusItem = null;
            for (int i = 0; i < goalPieces.length; i++)
                goalPieces[i] = null;
        }
        drawOrder = null;
        bestMoves = null;
        aimPoint = null;
        targetPoint = null;
        fieldGrid = null;
        // Returns true, and asks for garbage collection, only when the battlefield or the ball
        // sprite was still present.
        if (freed) {
            System.gc();
        }
        return freed;
    }

    /**
     * awayBits picks the side (0 for buttons, 1 for menus, and any other value returns null), and
     * homeBits is the index left out. A player wins only when strictly closer than maxDist and
     * than earlier candidates, so ties keep the lower index; with maxDist 50 and two players both
     * at 30, the first one is returned. Returns null when nobody is closer than maxDist.
     */
    static ImageLoader findNearestPlayer(byte homeBits, byte awayBits,
                                         Point pt, int maxDist) {
        ImageLoader result = null;
        int dist = maxDist;
        switch (awayBits) {
            default:
                break;
            case 0:
                for (int i = 0; i < 10; i++) {
                    if (i != homeBits) {
                        int d = buttons[i].track.distanceTo(pt.x, pt.y);
                        if (d < dist) {
                            dist = d;
                            result = buttons[i];
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 10; i++) {
                    if (i != homeBits) {
                        int d = menus[i].track.distanceTo(pt.x, pt.y);
                        if (d < dist) {
                            dist = d;
                            result = menus[i];
                        }
                    }
                }
                break;
        }
        return result;
    }

    /**
     * Exchanges every paired side 0 and side 1 setting, so two calls restore the original state.
     */
    private static void swapSides() {
        byte c = cursorX;
        cursorX = cursorY;
        cursorY = c;
        c = leftPower;
        leftPower = maxRounds;
        maxRounds = c;
        c = leftCol;
        leftCol = rightCol;
        rightCol = c;
        c = buffer[0];
        buffer[0] = buffer[1];
        buffer[1] = c;
        playerSide = (byte)((playerSide + 1) % 2);
    }

    /**
     * Data.teamText[team][5] must hold ten records, each ending in "%" and shaped "name;label".
     * Each pass takes the text up to the first "%" and drops it; "A;x%B;y%" yields name "A" and
     * label "x" first. A record without either separator makes indexOf return -1 and substring
     * throw.
     */
    private static void initTeams(byte formation) {
        java.lang.String homeLong = new java.lang.String(Data.teamText[cursorX][5]);
        java.lang.String awayLong = new java.lang.String(Data.teamText[cursorY][5]);
        for (int i = 0; i < 10; i++) {
            java.lang.String s;
            s = new java.lang.String(homeLong.substring(0, homeLong.indexOf("%")));
            homeLong = homeLong.substring(homeLong.indexOf("%") + 1, homeLong.length());
            // Formation 0 starts side 0 at positionFor column 2 and side 1 at 3, otherwise at 10
            // and 9, while homeX always comes from leftPower and maxRounds.
            if (formation == 0)
                buttons[i].track.moveTo(battlefield.positionFor(0, 2, i));
            else
                buttons[i].track.moveTo(battlefield.positionFor(0, 10, i));
            buttons[i].configure((byte)i, (byte)0, (byte)1,
                           s.substring(0, s.indexOf(";")),
                           new Label(s.substring(s.indexOf(";")
                                                 + 1,
                                                 s.length())),
                           leftPower);
            buttons[i].labelOffset = leftCol;
            buttons[i].homeX = battlefield.positionFor(0, leftPower, i);
            s = new java.lang.String(awayLong.substring(0, awayLong.indexOf("%")));
            awayLong = awayLong.substring(awayLong.indexOf("%") + 1, awayLong.length());
            if (formation == 0)
                menus[i].track.moveTo(battlefield.positionFor(1, 3, i));
            else
                menus[i].track.moveTo(battlefield.positionFor(1, 9, i));
            menus[i].configure((byte)i, (byte)1, (byte)1,
                           s.substring(0, s.indexOf(";")),
                           new Label(s.substring(s.indexOf(";")
                                                 + 1,
                                                 s.length())),
                           maxRounds);
            menus[i].labelOffset = rightCol;
            menus[i].homeX = battlefield.positionFor(1, maxRounds, i);
        }

        // Field 6 holds one "name;label" record per team, used for that side's goal piece with
        // index -1.
        java.lang.String role = new java.lang.String(Data.teamText[cursorX][6]);
        goalPieces[0].configure((byte)-1, (byte)0, (byte)1,
                          role.substring(0, role.indexOf(";")),
                          new Label(role.substring(role.indexOf(";")
                                                   + 1,
                                                   role.length())));
        java.lang.String myRole = new java.lang.String(Data.teamText[cursorY][6]);
        goalPieces[1].configure((byte)-1, (byte)1, (byte)1,
                          myRole.substring(0, myRole.indexOf(";")),
                          new Label(myRole.substring(myRole.indexOf(";")
                                                     + 1,
                                                     myRole.length())));
    }

    /**
     * Skips only player playerIdx on the given side. full flushes ImageLoader and keeps the depth
     * and dragY offsets, while a partial reset zeroes them first. After resetting idleTimer and
     * both bestMoves rows, every player gets one update with hasRecord false, then idleTimer
     * advances by animSpeed and every player gets a second update with hasRecord true.
     */
    private static void resetPositions(byte side, byte playerIdx, boolean full) {
        if (full)
            ImageLoader.flush();
        else {
            depth = 0;
            dragY = 0;
        }
        for (int i = 0; i < 10; i++) {
            if (side != 0 || i != playerIdx) {
                buttons[i].track.moveTo(battlefield.positionFor(0, leftPower, i));
                buttons[i].track.x += depth;
                buttons[i].track.y += dragY;
                buttons[i].configure((byte)i, (byte)0, (byte)1, "", null, leftPower);
                buttons[i].homeX = battlefield.positionFor(0, leftPower, i);
            }
            if (side != 1 || i != playerIdx) {
                menus[i].track.moveTo(battlefield.positionFor(1, maxRounds, i));
                menus[i].track.x += depth;
                menus[i].track.y += dragY;
                menus[i].configure((byte)i, (byte)1, (byte)1, "", null, maxRounds);
                menus[i].homeX = battlefield.positionFor(1, maxRounds, i);
            }
        }
        idleTimer = 0;
        bestMoves[0][0] = 10000;
        bestMoves[1][0] = 10000;
        hasRecord = false;
        for (int i = 0; i < 10; i++) {
            buttons[i].update(-1);
            menus[i].update(-1);
        }
        hasRecord = true;
        idleTimer += animSpeed;
        for (int i = 0; i < 10; i++) {
            buttons[i].update(-1);
            menus[i].update(-1);
        }
    }

    /**
     * Works like resetPositions with full set, but spares two players, idx1 on side1 and idx2 on
     * side2. Any exception ends the call quietly, so players after the failing one keep their old
     * positions.
     */
    private static void resetPositionsExcept(byte side1, byte idx1,
                                             byte side2, byte idx2,
                                             boolean immediate) {
        try {
            ImageLoader.flush();
            for (int i = 0; i < 10; i++) {
                if ((side1 != 0 || i != idx1) && (side2 != 0 || i != idx2)) {
                    buttons[i].track.moveTo(battlefield.positionFor(0, leftPower, i));
                    buttons[i].track.x += depth;
                    buttons[i].track.y += dragY;
                    buttons[i].configure((byte)i, (byte)0, (byte)1, "", null, leftPower);
                    buttons[i].homeX = battlefield.positionFor(0, leftPower, i);
                }

                if ((side1 != 1 || i != idx1) && (side2 != 1 || i != idx2)) {
                    menus[i].track.moveTo(battlefield.positionFor(1, maxRounds, i));
                    menus[i].track.x += depth;
                    menus[i].track.y += dragY;
                    menus[i].configure((byte)i, (byte)1, (byte)1, "", null, maxRounds);
                    menus[i].homeX = battlefield.positionFor(1, maxRounds, i);
                }
            }
            idleTimer = 0;
            bestMoves[0][0] = 10000;
            bestMoves[1][0] = 10000;
            hasRecord = false;
            for (int i = 0; i < 10; i++) {
                buttons[i].update(-1);
                menus[i].update(-1);
            }
            hasRecord = true;
            idleTimer += animSpeed;
            for (int i = 0; i < 10; i++) {
                buttons[i].update(-1);
                menus[i].update(-1);
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static void drawField(Graphics g) {
        battlefield.draw(g);
    }

    // sorts the drawOrder rows in place by their y value (column 1)
    private static void sortDrawOrder(int left, int right) {
        // Quicksort on rows between left and right, with right one past the last row: the pivot is
        // row left, i is clamped to sortedCount - 1 and j to 0. The left part is sorted by
        // recursion and the right part by looping. Each swap moves all three columns so index and
        // side stay with their y. Example with y values [5, 2, 8]: the pivot is 5, i stops at 8
        // and j at 2, and the pivot swaps with row 1, giving [2, 5, 8].
        while (left < right) {
            int hi = right;
            int lo = left;
            short tx = drawOrder[lo][0];
            short ty = drawOrder[lo][1];
            short in = drawOrder[lo][2];
            int i = lo;
            int j = hi;
            do {
                do {
                    i++;
                    if (i >= sortedCount - 1)
                        i = sortedCount - 1;
                } while (drawOrder[i][1] <= ty && i != sortedCount - 1);
                do {
                    j--;
                    if (j < 0)
                        j = 0;
                } while (drawOrder[j][1] > ty && j != 0);
                if (i < j) {
                    short tmp_x = drawOrder[j][0];
                    short tmp_y = drawOrder[j][1];
                    short tmp_in = drawOrder[j][2];
                    drawOrder[j][0] = drawOrder[i][0];
                    drawOrder[j][1] = drawOrder[i][1];
                    drawOrder[j][2] = drawOrder[i][2];
                    drawOrder[i][0] = tmp_x;
                    drawOrder[i][1] = tmp_y;
                    drawOrder[i][2] = tmp_in;
                }
            } while (i < j);
            drawOrder[lo][0] = drawOrder[j][0];
            drawOrder[lo][1] = drawOrder[j][1];
            drawOrder[lo][2] = drawOrder[j][2];
            drawOrder[j][0] = tx;
            drawOrder[j][1] = ty;
            drawOrder[j][2] = in;
            int p = j;
            if (left < p)
                sortDrawOrder(left, p);
            if (p + 1 < right) {
                left = p + 1;
                continue;
            }
            break;
        }
    }

    private static void paintScene(Graphics g) {
        // Sorting by ascending y draws the rows higher on screen first, so lower players overlap
        // them; column 2 picks buttons for 0 and menus otherwise.
        if (sortedCount > 1)
            sortDrawOrder(0, sortedCount);
        for (int i = 0; i < sortedCount; i++)
            if (drawOrder[i][2] == 0)
                buttons[drawOrder[i][0]].draw(g);
            else
                menus[drawOrder[i][0]].draw(g);
        // Each bench sprite is drawn when the battlefield's positionX goes past 223800 on its side
        // or when its own state is 4.
        if (battlefield.positionX < -223800 || leftBench.state == 4)
            leftBench.draw(g);
        if (battlefield.positionX > 223800 || focusItem.state == 4)
            focusItem.draw(g);
        // The overlay is drawn last so it covers the players and bench sprites.
        battlefield.drawOverlay(g);
    }

}
