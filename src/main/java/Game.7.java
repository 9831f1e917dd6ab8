/*
 * Drives the match screens of a canvas-based game through static shared state: recordResult
 * tallies a group table, findBestSlot ranks it and advanceBracket moves an entry up the knockout
 * rows. stepState runs the penalty phase as a small state machine keyed on fadeTimer, and
 * updateRound runs an ordinary round. Each frame, both advance current, ball, goalkeeper and the
 * twenty team pieces, steer the camera, and then paint the board and pieces. Both read lastKey and
 * the board's viewOffset, and return a non-zero code when their phase has ended. The remaining
 * methods draw a five-cell meter and rows of shadowed dots.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

public final class Game extends Canvas implements Runnable, PlayerListener {
    private static long startTime;
    static int menuIndex = -1;
    private static Game instance;
    static byte lastKeyCode;
    static byte subState;
    static GridPoint camera;
    private static Random random = null;
    private static RecordStore recordStore = null;
    private static boolean[] flags;
    /**
     * Latest input value, read by stepState and passed to every piece update. stepState writes
     * -10000 after handling an action, so the next frame's checks see none of 8, -6 or 53 until a
     * new value arrives.
     */
    private static int lastKey;
    private static int[] scores;
    static int aimingSide = 0;
    /**
     * Every stepState branch sets this, and only the paint block of stepState clears it, so a
     * frame is painted only when repaintFlag is also true.
     */
    static boolean needsRedraw = true;
    /**
     * Phase selector for stepState: case 1 leaves it at 0 or 1, case 2 leaves it at 1 or 2, and 0
     * runs the default branch, which returns 1 once current.update reports 0.
     */
    static byte fadeTimer = 0;
    static short cursorX;
    private static boolean keyUsed = false;
    private static boolean gameOver = false;
    static byte humanSide = 0;
    private static byte[] secondScores;
    private static String saveName = null;
    /**
     * ammoA and ammoB pick both the text and the sprite frame for the two rows of the penalty
     * panel; odd gameState values swap which row each one fills.
     */
    static byte ammoA;
    static byte ammoB;
    private static byte firstValue = 5;
    private static byte lineupCols = 4;
    static int moveCount = 0;

    /**
     * field
     */
    static MapLayer board = null;

    /**
     * Piece whose update result decides phase changes; a non-null moveTarget on an on-screen
     * position keeps stepState and updateRound in their current phase.
     */
    static Piece current;
    /**
     * updateRound centres the camera on this piece whenever current.state is not 0, so it must be
     * set in that case; stepState detaches and clears it.
     */
    static Piece activeShell;
    static Piece[] panels;
    private static Piece[] firstTeam;
    private static Piece[] awayPieces;
    private static Piece[] actionButtons;
    private static Piece ball;
    private static Piece goalkeeper;
    static boolean aiTurn;
    static GridPoint ballPos;
    static GridPoint aimPos;
    static byte currentPlayer;
    private static byte gameState;
    /**
     * Twenty rows; column 0 feeds the top row of boxes and column 1 the bottom row, with -1 in
     * column 0 marking the first unused row, 0 a red fill and 1 the second fill colour.
     */
    private static byte[][] highScores;
    private static byte chosenMode = -1;
    /**
     * Rows are teams 0 to 3, the range findBestSlot scans; entries are bytes, so every column
     * total must stay within 127.
     */
    private static byte[][] gridResults;
    /**
     * Index into the previous bracket row; advanceBracket halves it after a win and sets it to -1
     * after any other result.
     */
    private static byte knockoutRound;
    /**
     * Row chosenMode - 3 holds the entries of the round being played and row chosenMode - 2
     * receives the winners, so chosenMode must be at least 3.
     */
    private static byte[][] bracketSlots;
    /**
     * stepState clears this when a sequence ends; the phase-0 paint only redraws the full overlay
     * while it differs from getText(0, 5, -1).
     */
    private static String message = "";

    // Table columns: 0 played, 1 won, 2 drawn, 3 lost, 4 goals for, 5 goals against, 6 points
    private static void recordResult(int goalsA, int goalsB, int teamA, int teamB) {
        // Both teams get a played count and both goal columns before the outcome is scored. For
        // example, a 2-1 result gives teamA +2 for and +1 against, 3 points and a win, and gives
        // teamB a loss. Equal goals fall to the last branch, which gives each side one point and a
        // draw.
        gridResults[teamA][0]++;
        gridResults[teamB][0]++;
        gridResults[teamA][4] += goalsA;
        gridResults[teamB][4] += goalsB;
        gridResults[teamA][5] += goalsB;
        gridResults[teamB][5] += goalsA;
        if (goalsA > goalsB) {
            gridResults[teamA][6] += 3;
            gridResults[teamA][1]++;
            gridResults[teamB][3]++;
        } else if (goalsA < goalsB) {
            gridResults[teamB][6] += 3;
            gridResults[teamA][3]++;
            gridResults[teamB][1]++;
        } else if (goalsA == goalsB) {
            gridResults[teamA][6]++;
            gridResults[teamB][6]++;
            gridResults[teamA][2]++;
            gridResults[teamB][2]++;
        }
    }

    /**
     * Returns the team among 0 to 3, skipping ignore, with the most points, breaking ties by the
     * larger goal difference (column 4 minus column 5). The scan is seeded with team 0, or with
     * team 1 when ignore is 0. Because only strictly better candidates replace the seed, a full
     * tie keeps the lower index. Example: with points 4, 4, 6, 1 and ignore -1 the result is 2;
     * with ignore 2, team 1 replaces team 0 only if its goal difference is larger.
     */
    private static byte findBestSlot(byte ignore) {
        byte rank;
        byte points;
        byte diffA;
        byte diffB;
        if (ignore != -1 && ignore == 0) {
            rank = 1;
            points = gridResults[1][6];
            diffA = gridResults[1][4];
            diffB = gridResults[1][5];
        } else {
            rank = 0;
            points = gridResults[0][6];
            diffA = gridResults[0][4];
            diffB = gridResults[0][5];
        }
        // Starting at rank + 1 means that when ignore is 0 the scan begins at team 2, since the
        // seed is already team 1.
        for (int candidate = rank + 1; candidate < 4; candidate++) {
            if (candidate != ignore) {
                byte candidatePoints = gridResults[candidate][6];
                if (points < candidatePoints) {
                    rank = (byte) candidate;
                    points = gridResults[rank][6];
                    diffA = gridResults[rank][4];
                    diffB = gridResults[rank][5];
                } else if ((points == candidatePoints) && (diffA - diffB < gridResults[candidate][4] - gridResults[candidate][5])) {
                    rank = (byte) candidate;
                    points = gridResults[rank][6];
                    diffA = gridResults[rank][4];
                    diffB = gridResults[rank][5];
                }
            }
        }
        return rank;
    }

    /**
     * Pairs are entries 2k and 2k+1 of the previous row, and the result lands in slot k of the
     * next row. A win copies the entry at knockoutRound and halves the index so it follows that
     * entry: with knockoutRound 3, slot 1 gets entry 3 and the index becomes 1. A loss or a draw
     * copies the partner entry instead (3 gives entry 2) and sets the index to -1.
     */
    private static void advanceBracket(int goalsA, int goalsB) {
        if (goalsA > goalsB) {
            bracketSlots[chosenMode - 2][knockoutRound / 2] = bracketSlots[chosenMode - 2 - 1][knockoutRound];
            knockoutRound /= 2;
            return;
        }
        if (knockoutRound % 2 == 0) {
            bracketSlots[chosenMode - 2][knockoutRound / 2] = bracketSlots[chosenMode - 2 - 1][knockoutRound + 1];
        } else {
            bracketSlots[chosenMode - 2][knockoutRound / 2] = bracketSlots[chosenMode - 2 - 1][knockoutRound - 1];
        }
        knockoutRound = -1;
    }

    // Advances the penalty kick phase and repaints on request; returns 1 when the sequence is over.
    private static int stepState(Graphics g, boolean repaintFlag) {
        switch (fadeTimer) {
            case 1:
                {
                    needsRedraw = true;
                    // Detaching a still-attached shell resets its animation to its direction
                    // (state % 8), frees current to stand idle for 20 ticks, and clears lastKey so
                    // the same input is not reused below.
                    if ((activeShell != null) && (activeShell.attachment != null)) {
                        activeShell.attachment = null;
                        activeShell.animFrame = -1;
                        activeShell.setAction((byte) (activeShell.state % 8));
                        activeShell.active = false;
                        activeShell = null;
                        current.setAction((byte) 0);
                        current.delay = 20;
                        current.moveTarget = null;
                        lastKey = -10000;
                    }
                    moveCamera(aimPos.posX, aimPos.posY);
                    // && binds tighter than ||, so the turn resets to phase 0 either when current
                    // is moving on screen or when lastKey is none of 8, -6 and 53; only one of
                    // those values with no on-screen move starts a new kick setup below.
                    if ((current.moveTarget != null) && isOnScreen(current.position) || (lastKey != 8) && (lastKey != -6) && (lastKey != 53)) {
                        resetTurn();
                        fadeTimer = 0;
                        current.update(-1);
                        current.delay = 20;
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].idleTimer = 500;
                            firstTeam[i].update(-1);
                            awayPieces[i].idleTimer = 500;
                            awayPieces[i].update(-1);
                        }
                        break;
                    }
                    if (subState == 17) {
                        playSong(3);
                    }
                    initialize();
                    lastKey = -10000;
                    fadeTimer = 1;

                    // Code after this switch dereferences kicker, so the setup relies on
                    // currentPlayer being 0 or 1.
                    Piece kicker = null;
                    switch (currentPlayer) {
                        case 0:
                            {
                                // Side 0 sets up from board.originX offset by (-14, +7). It moves
                                // the nearest side-0 piece onto that spot, anchors it to current
                                // and aims at goalkeeper. Side 1 mirrors this from markerB with
                                // ball as the target.
                                aimPos.setPosition(board.originX.posX - 14, board.originX.posY + 7);
                                current.position.copyFrom(aimPos);
                                current.setPath(current.position, new GridPoint());
                                current.setAction((byte) 0);
                                current.delay = 0;
                                resetLayout((byte) -1, (byte) -1, false);
                                kicker = findNearestButton((byte) -1, (byte) 0, aimPos, 1000);
                                kicker.position.copyFrom(aimPos);
                                kicker.setup(kicker.role, (byte) 0, (byte) 1, "", null, firstValue);
                                kicker.anchor = current.position;
                                kicker.setAction((byte) 55);

                                goalkeeper.setAction((byte) 5);
                                goalkeeper.update(-1);
                                // The random offset is applied as (rand, rand >> 1), so ballPos
                                // starts on a 2:1 slope through the goalkeeper's anchor. For
                                // example, rand 20 gives anchor minus (20, 10), and after negation
                                // it gives anchor plus (20, 10).
                                int rand = randomInt(40);
                                if (randomInt(2) <= 0) {
                                    rand = -rand;
                                }
                                ballPos.setPosition(goalkeeper.anchor.posX - rand, goalkeeper.anchor.posY - (rand >> 1));
                                aimPos.setPosition(goalkeeper.anchor.posX + 40, goalkeeper.anchor.posY - 20);
                                break;
                            }
                        case 1:
                            {
                                aimPos.setPosition(board.markerB.posX + 14, board.markerB.posY - 7);
                                current.position.copyFrom(aimPos);
                                current.setPath(current.position, new GridPoint());
                                current.setAction((byte) 0);
                                current.delay = 0;
                                resetLayout((byte) -1, (byte) -1, false);
                                kicker = findNearestButton((byte) -1, (byte) 1, aimPos, 1000);
                                kicker.position.copyFrom(aimPos);
                                kicker.setup(kicker.role, (byte) 1, (byte) 1, "", null, lineupCols);
                                kicker.anchor = current.position;
                                kicker.setAction((byte) 54);

                                ball.setAction((byte) 5);
                                ball.update(-1);
                                int rand = randomInt(40);
                                if (randomInt(2) <= 0) {
                                    rand = -rand;
                                }
                                ballPos.setPosition(ball.anchor.posX - rand, ball.anchor.posY - (rand >> 1));
                                aimPos.setPosition(ball.anchor.posX - 40, ball.anchor.posY + 20);
                                break;
                            }
                        default:
                            break;
                    }
                    moveCamera(aimPos.posX, aimPos.posY);
                    moveTo(kicker.side, kicker.role, false);
                    break;
                }
            case 2:
                needsRedraw = true;
                fadeTimer = 1;
                current.update(-1);
                if (currentPlayer == humanSide) {
                    // On the human's turn the marker sweeps along the same 2:1 slope, at a speed
                    // rising with gameState. With gameState 5, the step is (10 + 4, 5 + 2) = (14,
                    // 7) per frame.
                    ballPos.posX += 10 + (gameState >> 1 << 1);
                    ballPos.posY += 5 + (gameState >> 1);
                    if (((board.viewOffset < -223800) || (ball.state == 4)) && (board.viewOffset < 0)) {
                        ball.update(lastKey);
                        // Once the marker passes 40 beyond the anchor it jumps back to anchor
                        // minus (40, 20), so it cycles across the target until a press stops it.
                        if (ballPos.posX > ball.anchor.posX + 40) {
                            ballPos.setPosition(ball.anchor.posX - 40, ball.anchor.posY - 20);
                        }
                        moveCamera(ball.anchor.posX + 10, ball.anchor.posY);
                    }
                    if (((board.viewOffset > 223800) || (goalkeeper.state == 4)) && (board.viewOffset > 0)) {
                        goalkeeper.update(lastKey);
                        if (ballPos.posX > goalkeeper.anchor.posX + 40) {
                            ballPos.setPosition(goalkeeper.anchor.posX - 40, goalkeeper.anchor.posY - 20);
                        }
                        moveCamera(goalkeeper.anchor.posX - 10, goalkeeper.anchor.posY);
                    }
                } else {
                    // On the AI's turn the marker snaps to the anchor of whichever target is in
                    // view, with no sweep.
                    if ((board.viewOffset < -223800) || (ball.state == 4)) {
                        ballPos.setPosition(ball.anchor.posX, ball.anchor.posY);
                        moveCamera(ball.anchor.posX + 10, ball.anchor.posY);
                    }
                    if ((board.viewOffset > 223800) || (goalkeeper.state == 4)) {
                        ballPos.setPosition(goalkeeper.anchor.posX, goalkeeper.anchor.posY);
                        moveCamera(goalkeeper.anchor.posX - 10, goalkeeper.anchor.posY);
                    }
                }
                for (int i = 0; i < 10; i++) {
                    firstTeam[i].idleTimer = 500;
                    firstTeam[i].update(lastKey);
                    awayPieces[i].idleTimer = 500;
                    awayPieces[i].update(lastKey);
                }
                // A move target on current locks the phase at 2 and sends aimPos to the current
                // player's panel, which the camera follows in later frames.
                if (current.moveTarget != null) {
                    fadeTimer = 2;
                    aimPos.copyFrom(panels[currentPlayer].position);
                }
                break;
            default:
                needsRedraw = true;
                moveCamera(aimPos.posX, aimPos.posY);
                byte result = current.update(-1);
                if ((board.viewOffset < -223800) || (ball.state == 4)) {
                    ball.update(lastKey);
                }
                if ((board.viewOffset > 223800) || (goalkeeper.state == 4)) {
                    goalkeeper.update(lastKey);
                }
                for (int i = 0; i < 10; i++) {
                    firstTeam[i].update(lastKey);
                    awayPieces[i].update(lastKey);
                }
                // An update result of 0 ends the sequence and returns 1 before the paint block, so
                // the final frame is not redrawn here.
                if (result == 0) {
                    message = "";
                    return 1;
                }
                break;
        }
        if ((repaintFlag) && (needsRedraw)) {
            needsRedraw = false;
            // The paint switch reads fadeTimer after this frame's step, so it shows the phase just
            // entered rather than the one that ran.
            switch (fadeTimer) {
                case 0:
                    if ((current.moveTarget != null) && (isOnScreen(current.position))) {
                        board.paint(g);
                        current.paint(g);
                        paintAll(g);
                    } else if (!getText(0, 5, -1).equals(message)) {
                        board.paint(g);
                        current.paint(g);
                        paintAll(g);
                        if (subState == 17) {
                            Graphics tg = g;
                            // Overlay panel: a black box with a white border, split at y 110 into
                            // a top row for one side and a bottom row for the other.
                            g.setClip(0, 0, 176, 205);
                            tg.setColor(0);
                            tg.fillRect(2, 60, 172, 100);
                            tg.setColor(16777215);
                            tg.drawRect(2, 60, 172, 100);
                            tg.drawLine(2, 110, 174, 110);
                            if (gameState % 2 == 0) {
                                drawTextWithImages(tg, getText(6, ammoA, -1), 4, 103, 2, -1);
                                drawTextWithImages(tg, getText(6, ammoB, -1), 4, 153, 2, -1);
                                drawSprite(tg, 18, 3, 67, ammoA);
                                drawSprite(tg, 18, 3, 117, ammoB);
                            } else {
                                drawTextWithImages(tg, getText(6, ammoB, -1), 4, 103, 2, -1);
                                drawTextWithImages(tg, getText(6, ammoA, -1), 4, 153, 2, -1);
                                drawSprite(tg, 18, 3, 67, ammoB);
                                drawSprite(tg, 18, 3, 117, ammoA);
                            }
                            tg.setClip(0, 0, 176, 205);
                            // The shown group of five contains the last used row: the first row
                            // with -1 in column 0, minus one, clamped to 0. For example, if row 7
                            // is the first free row, game becomes 6, group becomes 1, and rows 5
                            // to 9 are drawn.
                            int game = 20;
                            for (int i = 0; i < 20; i++) {
                                if (highScores[i][0] == -1) {
                                    game = i;
                                    break;
                                }
                            }
                            game -= 1;
                            if (game < 0) {
                                game = 0;
                            }
                            int group = game / 5;
                            int itemX = 62;
                            // Five 16x25 boxes start at x 62, 22 apart (62, 84, 106, 128, 150):
                            // column 0 fills the top row at y 72 and column 1 the bottom row at y
                            // 122, and every box gets a white outline.
                            for (int i = group * 5; i < group * 5 + 5; i++) {
                                switch (highScores[i][0]) {
                                    case 0:
                                        tg.setColor(16711680);
                                        tg.fillRect(itemX, 72, 16, 25);
                                        break;
                                    case 1:
                                        tg.setColor(48457);
                                        tg.fillRect(itemX, 72, 16, 25);
                                        break;
                                    default:
                                        break;
                                }
                                tg.setClip(0, 0, 176, 205);
                                tg.setColor(16777215);
                                tg.drawRect(itemX, 72, 16, 25);

                                switch (highScores[i][1]) {
                                    case 0:
                                        tg.setColor(16711680);
                                        tg.fillRect(itemX, 122, 16, 25);
                                        break;
                                    case 1:
                                        tg.setColor(48457);
                                        tg.fillRect(itemX, 122, 16, 25);
                                        break;
                                    default:
                                        break;
                                }
                                tg.setClip(0, 0, 176, 205);
                                tg.setColor(16777215);
                                tg.drawRect(itemX, 122, 16, 25);
                                itemX += 22;
                            }
                            drawCenterIcon(tg);
                        } else {
                            playSong(3);
                            initialize();
                        }
                        drawTextRow(g, getText(0, 5, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                    }
                    break;
                case 1:
                    board.paint(g);
                    if (currentPlayer == humanSide) {
                        // The aim ring is clipped to its own 20x10 bounds, and aimingSide swaps
                        // the fill colours of the outer ellipse and the 8x4 centre.
                        GridPoint gp = toScreenXY(aimPos.posX, aimPos.posY);
                        g.setClip(gp.posX - 10, gp.posY - 5, 20, 10);
                        if (aimingSide == 1) {
                            g.setColor(0);
                        } else {
                            g.setColor(16777215);
                        }
                        g.fillArc(gp.posX - 10, gp.posY - 5, 20, 10, 0, 360);
                        if (aimingSide == 0) {
                            g.setColor(0);
                        } else {
                            g.setColor(16777215);
                        }
                        g.fillArc(gp.posX - 4, gp.posY - 2, 8, 4, 0, 360);
                    }
                    current.paint(g);
                    paintAll(g);
                    if (currentPlayer == humanSide) {
                        // The clip is restored to the full 176x205 screen before the 4x10 bar at
                        // ballPos is drawn, since the ring's clip would otherwise cut it off.
                        g.setClip(0, 0, 176, 205);
                        g.setColor(0);
                        GridPoint gp = toScreenXY(ballPos.posX, ballPos.posY);
                        g.fillRect(gp.posX - 2, gp.posY - 5, 4, 10);
                        g.setColor(16777215);
                        g.drawRect(gp.posX - 2, gp.posY - 5, 4, 10);
                    }
                    drawLeftKeyIcon(g);
                    break;
                default:
                    board.paint(g);
                    current.paint(g);
                    paintAll(g);
                    drawLeftKeyIcon(g);
                    break;
            }
        }
        return 0;
    }

    /**
     * Returns 0 to keep playing, 1 when the round has settled and 2 when current reports 6 or 7
     * while its state is not 2. The ball and goalkeeper checks run after the switch, so they can
     * turn a 2 into a 1.
     */
    private static int updateRound(Graphics g) {
        int nextState = 0;
        switch (current.update(-1)) {
            case 0:
                ballPos.copyFrom(current.position);
                break;
            case 1:
            case 3:
            case 4:
                // This test reduces to the moveTarget being non-null with current on screen; only
                // then does the round keep going after results 1, 3 or 4.
                if ((current.moveTarget != null) && ((current.moveTarget == null) || (isOnScreen(current.position)))) {
                    break;
                }
                nextState = 1;
                break;
            case 6:
                if (current.state != 2) {
                    nextState = 2;
                    playSong(5);
                    initialize();
                }
                break;
            case 7:
                if (current.state != 2) {
                    nextState = 2;
                    playSong(5);
                    initialize();
                }
                break;
            default:
                break;
        }
        if (current.state == 0) {
            moveCamera(ballPos.posX, ballPos.posY);
        } else {
            moveCamera(activeShell.position.posX, activeShell.position.posY);
        }
        if ((board.viewOffset < -223800) || (ball.state == 4)) {
            ball.update(lastKey);
            // While current is in state 2, a visible target piece that has rested in state 0 for
            // over 500 time units ends the round.
            if ((current.state == 2) && (ball.state == 0) && (ball.stateTime > 500)) {
                nextState = 1;
            }
        }
        if ((board.viewOffset > 223800) || (goalkeeper.state == 4)) {
            goalkeeper.update(lastKey);
            if ((current.state == 2) && (goalkeeper.state == 0) && (goalkeeper.stateTime > 500)) {
                nextState = 1;
            }
        }
        aiTurn = false;
        for (int i = 0; i < 10; i++) {
            firstTeam[i].update(lastKey);
            awayPieces[i].update(lastKey);
        }
        board.paint(g);
        // Layer decides draw order: above 15 current is painted last, so it appears over the other
        // pieces.
        if (current.layer > 15) {
            paintAll(g);
            current.paint(g);
        } else {
            current.paint(g);
            paintAll(g);
        }
        return nextState;
    }

    /**
     * Only x, y, offsetY and filled affect the drawing: a black 35x10 backing at x + 72 holds five
     * 5x8 cells starting at x + 73, spaced 7 apart. Cells with an index below filled are red, so
     * filled 3 lights cells 0 to 2, values of 0 or less light none, and 5 or more light all.
     */
    static void drawPowerMeter(Graphics g, int x, int y, int anchor, int offsetY, int height, int colorBase, int colorShadow, int filled) {
        g.setColor(0);
        g.fillRect(x + 0 + 68 + 4, y + 0 + offsetY, 35, 10);
        for (int i = 0; i < 5; i++) {
            if (filled > i) {
                g.setColor(16711680);
            } else {
                g.setColor(7747084);
            }
            g.fillRect(x + 0 + 68 + i * 7 + 5, y + 0 + offsetY + 1, 5, 8);
        }
    }

    /**
     * Each dot is 6 pixels wide with its right edge on the marked point, and a black copy 1 pixel
     * down and right acts as a shadow. Integer division happens before multiplying: with spacing
     * 100 the points are x + 33 and x + 66.
     */
    private static void drawTwoDots(Graphics g, int x, int y, short halfSize, short spacing) {
        g.setColor(0);
        g.fillArc((x + spacing / 3 - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);
        g.fillArc((x + 2 * (spacing / 3) - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);

        g.setColor(16711680);
        g.fillArc((x + spacing / 3 - 6), (y - 6), 6, 6, 0, 360);
        g.fillArc((x + 2 * (spacing / 3) - 6), (y - 6), 6, 6, 0, 360);
    }

    /**
     * The dots sit at one, two and three quarters of spacing; with spacing 80 the points are x +
     * 20, x + 40 and x + 60.
     */
    private static void drawThreeDots(Graphics g, int x, int y, short halfSize, short spacing) {
        g.setColor(0);
        g.fillArc((x + spacing / 4 - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);
        g.fillArc((x + 2 * (spacing / 4) - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);
        g.fillArc((x + 3 * (spacing / 4) - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);

        g.setColor(16711680);
        g.fillArc((x + spacing / 4 - 6), (y - 6), 6, 6, 0, 360);
        g.fillArc((x + 2 * (spacing / 4) - 6), (y - 6), 6, 6, 0, 360);
        g.fillArc((x + 3 * (spacing / 4) - 6), (y - 6), 6, 6, 0, 360);
    }

    /**
     * Odd eighths put each dot at the centre of one of four equal segments; with spacing 80 the
     * points are x + 10, 30, 50 and 70.
     */
    private static void drawFourDots(Graphics g, int x, int y, short halfSize, short spacing) {
        g.setColor(0);
        g.fillArc((x + spacing / 8 - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);
        g.fillArc((x + 3 * (spacing / 8) - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);
        g.fillArc((x + 5 * (spacing / 8) - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);
        g.fillArc((x + 7 * (spacing / 8) - 6 + 1), (y - 6 + 1), 6, 6, 0, 360);

        g.setColor(16711680);
        g.fillArc((x + spacing / 8 - 6), (y - 6), 6, 6, 0, 360);
        g.fillArc((x + 3 * (spacing / 8) - 6), (y - 6), 6, 6, 0, 360);
        g.fillArc((x + 5 * (spacing / 8) - 6), (y - 6), 6, 6, 0, 360);
        g.fillArc((x + 7 * (spacing / 8) - 6), (y - 6), 6, 6, 0, 360);
    }
}
