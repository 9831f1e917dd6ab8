import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

/**
 * Canvas that also runs as the game thread and receives media player events. All match data lives
 * in static fields, so only one game exists at a time.
 */
public class cGame 
  extends Canvas 
  implements Runnable, PlayerListener {

    /**
     * Index into Texts.gsNews. It must be 0 or more before the half-time summary is drawn.
     */
    static int idioma = -1;
    /**
     * The instance that touch soft-key releases feed back through keyPressed(-6).
     */
    static cGame gTheGame;
    /**
     * Current football state. Each change goes through changeStateFootball.
     */
    static byte gStateFootball;
    /**
     * Shoot-out steps 0-3. -2 asks step 2 of state 19 or 20 to free the finished match.
     */
    static byte gStatePenalty = 0;
    static Point2D gPositionReference;
    static boolean[] bConfiguration;
    public static int iActualKeyPressed;
    static Image[] gImages;
    static int gFrames = 0;
    static boolean bDirty = true;
    /**
     * Frame counter of the current state, capped at 10 by updateRunGameFootball.
     */
    static byte giIterator = 0;
    /**
     * Cursor row on selection screens. During the shoot-out it carries the result of
     * logicForPenalty.
     */
    static byte giSelection = 0;
    static short gWidthScreenShift;
    static short gHeightScreenShift;
    static short gTimeDif;
    static short gTimeAcum;
    static byte[][] gTotalFrameAnim;
    static byte[][][][] gSizeFrame;
    static short[][][][] gPosFrame;
    static boolean gSomeoneMustWin = false;
    static byte gTimeLimitRunGameFootball;
    static byte gTimeLimitHalfGameFootball;
    static byte gTimeMinutesCounter;
    static byte gTimeSecondsCounter;
    /**
     * 0 is the tournament (gRound), 1 a single match ending in the menu, and 2 a shoot-out with no
     * match.
     */
    static byte gTypeRunGameFootballSelected = -1;
    static boolean gModeTwoPlayers = false;
    static byte gTeamControled = 0;
    static byte[] gScoreFootballGame;
    static byte gSelectedTeamA;
    static byte gSelectedTeamB;
    static byte gSelectedAlineationA = 5;
    static byte gSelectedAlineationB = 4;
    static byte gIndexImageTeamA;
    static byte gIndexImageTeamB;
    /**
     * true is stored from row 0 of the control screen, false from row 1.
     */
    static boolean gControlSystemMode = true;
    static int shiftOfAlineacionX = 0;
    static int shiftOfAlineacionY = 0;
    static cWorld gWorld = null;
    static cObject gBall;
    static byte gTypeCellBall;
    static cObject gPlayerControled;
    static cObject gPlayerWidthTheBall;
    static cObject[] gPlayerProtagonist;
    static cObject[] gPlayersTeamA;
    static cObject[] gPlayersTeamB;
    static cObject[] gGoalKeeperTeam;
    static cObject gGoalKeeperTeamA;
    static cObject gGoalKeeperTeamB;
    static byte indexToRenderTeam;
    static short[][] gTeamRender;
    static short[][] gPlayerDistanceFromBall;
    static boolean asignedDistanceFromBall;
    static short gTimeAcumRecalDistancias;
    static Point2D gPosBallInsideTheField;
    static Point2D gPosOutsideField;
    static byte gLastTeamTouchBall;
    /**
     * 0 means no foul. 1 leads to the free kick (state 10) and any other value to state 11.
     */
    static byte gExistFault = 0;
    static byte gCounterCiclesPenalties;
    static byte[][] gScoreCiclesPenalties;
    static byte gIndexWinner;
    static byte gIndexSecond;
    /**
     * -1 means no tournament. 0-2 are group matches and 3 ends the group; from 3 on, gRound - 3 is
     * the knockout level.
     */
    static byte gRound = -1;
    static byte[] gTeamsGroup;
    static byte[][] gMatrixClassification;
    /**
     * Slot of the player's team on the first knockout level. -1 once it is out.
     */
    static byte gPosPlayerInTree;
    static byte[][] gMatrixTree;
    static boolean gEnableExecution;
    static String gStringPlayerWidthBall;
    static byte gIterationsPlayerWidthBall;
    static int divisor = 2;
    static int alineacion = 1;

    /**
     * While 0, the end-of-match sound is requested again on each frame of state 16.
     */
    static byte gSoundIsFinished = 0;

    /**
     * Title of the last centred bar. It guards the bars and the goal count from being repeated.
     */
    static String stringCenteredText = "";

    public static int possesionA = 0;
    public static int possesionB = 0;
    public static int ShootA = 0;
    public static int ShootB = 0;
    public static int CornerA = 0;
    public static int CornerB = 0;
    public static int FaultA = 0;
    public static int FaultB = 0;
    public static int secondHalf = 0;
    public static int posA;
    public static int posB;

    // touch areas of the menu entries, filled the first time they are painted
    static int[] TshiftYFont = {0, 0, 0, 0, 0};

    /**
     * Runs one frame of the football mode. gStateFootball picks the screen or match phase, and
     * giIterator counts the calls made since it was last set to 0. Inside a state, giIterator 1 is
     * the first frame. A state that wants to redo its first-frame work sets giIterator back to 0,
     * so the increment at the top brings it to 1 again on the next call. With painting false the
     * logic still advances but nothing is drawn, and every state also checks painting before it
     * paints.
     */
    public static void updateRunGameFootball(Graphics gl, boolean painting) throws Exception {
        // The cap of 10 stops the byte counter from wrapping. It also keeps the default branch of
        // each step switch running on every later call: the loader in state 0, for example,
        // reaches its default at 5 and stays there.
        if (giIterator < 10) {
            giIterator ++;
        }
        indexToRenderTeam = 0;
        stateSwitch: switch (gStateFootball) {
        case 0:
            loadSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                Utils.loadImage(19);
                Utils.loadImage(40);
                bDirty = true;
                break;
            case 3:
                Utils.loadImage(53);
                Utils.loadImage(54);
                Utils.loadImage(20);
                Utils.loadImage(21);
                Utils.loadImage(31);
                Utils.loadImage(32);
                bDirty = true;
                break;
            case 4:
                bDirty = true;
                break;
            default:
                gSelectedTeamA = -1;
                gSelectedTeamB = -1;
                gSelectedAlineationA = -1;
                gSelectedAlineationB = -1;
                // When loading ends, all four selections are reset and the route depends on the
                // mode. A tournament (type 0) with no round yet (gRound -1) starts at team choice.
                // Rounds 0-2 go to the group screen 19, and later rounds go to the knockout screen
                // 20. Every other type starts at team choice.
                switch (gTypeRunGameFootballSelected) {
                case 0:
                    if (gRound == -1) {
                        changeStateFootball((byte) 1);
                        break loadSwitch;
                    }
                    if (gRound < 3) {
                        changeStateFootball((byte) 19);
                        break loadSwitch;
                    }
                    changeStateFootball((byte) 20);
                    break loadSwitch;
                default:
                    changeStateFootball((byte) 1);
                    break loadSwitch;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                renderLoadingScreen(gl, 5, 0, true, getTextoStatic(4, 2, -1, -1));
            }
            break;
        case 1:
            switch (gTypeRunGameFootballSelected) {
            case 0:
                // In the tournament only team A is picked here. The opponents come from the group
                // and the tree, and gRound -1 with stadium and weather -1 tells state 19 and the
                // random picks in 21-24 to start fresh.
                gSelectedTeamA = (byte) cWorld.updateSelectTeam(gl, painting);
                if (gSelectedTeamA != -1) {
                    gRound = -1;
                    changeStateFootball((byte) 19);
                    cWorld.gSelectedStadium = -1;
                    cWorld.gSelectedWeather = -1;
                    return;
                }
                break stateSwitch;
            default:
                // updateSelectTeam keeps returning -1 until a choice is made. A is filled first
                // and B next with the same selector; once both are set the mode decides the next
                // screen.
                if (gSelectedTeamA == -1) {
                    gSelectedTeamA = (byte) cWorld.updateSelectTeam(gl, painting);
                }
                if (gSelectedTeamB == -1) {
                    gSelectedTeamB = (byte) cWorld.updateSelectTeam(gl, painting);
                }
                if (gSelectedTeamA != -1 && gSelectedTeamB != -1) {
                    switch (gTypeRunGameFootballSelected) {
                    case 1:
                        changeStateFootball((byte) 2);
                        break;
                    case 2:
                        // Type 2 takes both formations from column 4 and goes straight to loading.
                        // It skips the formation, stadium, weather, time and control screens.
                        gSelectedAlineationA = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]);
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        changeStateFootball((byte) 5);
                        break;
                    default:
                        break;
                    }
                    return;
                }
                break stateSwitch;
            }
        case 2:
            // giIterator 1 is the team-against-team preview.
            if (giIterator == 1) {
                // Resetting to 0 keeps the preview on screen: the increment at the top brings it
                // back to 1 on every call. A confirm sets 1 here, which becomes 2 on the next call
                // and opens the formation list.
                giIterator = 0;
                bDirty = true;
                switch (getInput()) {
                case -7:
                    // Going back to team choice is refused in the tournament (type 0), where the
                    // teams are fixed. The same rule is used for the back key and soft key 1 in
                    // the list below.
                    if (gTypeRunGameFootballSelected != 0) {
                        gSelectedTeamA = -1;
                        gSelectedTeamB = -1;
                        gSelectedAlineationA = -1;
                        gSelectedAlineationB = -1;
                        changeStateFootball((byte) 1);
                    }
                    return;
                case -6:
                case 8:
                case 53:
                    playSound(2, 1);
                    VibrationStart(500);
                    giIterator = 1;
                    return;
                default:
                    if (GameScreenSoftkeyReleased(0)) {
                        playSound(2, 1);
                        giIterator = 1;
                    }
                    if (GameScreenSoftkeyReleased(1) && gTypeRunGameFootballSelected != 0) {
                        gSelectedTeamA = -1;
                        gSelectedTeamB = -1;
                        gSelectedAlineationA = -1;
                        gSelectedAlineationB = -1;
                        changeStateFootball((byte) 1);
                    }
                    break;
                }
            } else {
                alineationSwitch: switch (giIterator) {
                case 2:
                    bDirty = true;
                    if (gSelectedAlineationA != -1) {
                        // The list shows five formations, and giSelection 0-4 stands for the
                        // values 4-8. The start value comes from a formation already chosen, or
                        // else from the team's default in column 4: a default of 6 starts the
                        // cursor on row 2.
                        giSelection = (byte) (gSelectedAlineationA - 4);
                        break;
                    }
                    giSelection = (byte) (Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]) - 4);
                    break;
                default:
                    switch (getInput()) {
                    case -7:
                        if (gTypeRunGameFootballSelected != 0) {
                            gSelectedTeamA = -1;
                            gSelectedTeamB = -1;
                            gSelectedAlineationA = -1;
                            gSelectedAlineationB = -1;
                            changeStateFootball((byte) 1);
                        }
                        return;
                    case -6:
                    case 8:
                    case 53:
                        playSound(2, 1);
                        VibrationStart(500);
                        // The stored formation is 4 + giSelection, so row 3 gives 7. The
                        // tournament then goes to stadium state 22, other modes to 21.
                        gSelectedAlineationA = (byte) (4 + giSelection);
                        if (gTypeRunGameFootballSelected == 0) {
                            changeStateFootball((byte) 22);
                        } else {
                            changeStateFootball((byte) 21);
                        }
                        return;
                    case 1:
                    case 2:
                    case 50:
                    case 52:
                        playSound(1, 1);
                        VibrationStart(500);
                        // The cursor wraps, so stepping up from row 0 lands on row 4 and stepping
                        // down from row 4 lands on row 0.
                        giSelection--;
                        if (giSelection < 0) {
                            giSelection = 4;
                        }
                        bDirty = true;
                        break alineationSwitch;
                    case 5:
                    case 6:
                    case 54:
                    case 56:
                        playSound(1, 1);
                        VibrationStart(500);
                        giSelection++;
                        if (giSelection > 4) {
                            giSelection = 0;
                        }
                        bDirty = true;
                        break alineationSwitch;
                    default:
                        break alineationSwitch;
                    }
                }
                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball((byte) 22);
                    } else {
                        changeStateFootball((byte) 21);
                    }
                }
                if (GameScreenSoftkeyReleased(1) && gTypeRunGameFootballSelected != 0) {
                    gSelectedTeamA = -1;
                    gSelectedTeamB = -1;
                    gSelectedAlineationA = -1;
                    gSelectedAlineationB = -1;
                    changeStateFootball((byte) 1);
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                cWorld.clearScreen(gl);
                if (giIterator == 0) {
                    drawImage(gl, 19, 80, 40, gSelectedTeamA);
                    drawImage(gl, 19, 80, 142, gSelectedTeamB);
                    gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
                    drawGameString(gl, getTextoStatic(6, gSelectedTeamA, -1, -1), 88, 20, 0, 1);
                    drawGameString(gl, getTextoStatic(0, 12, -1, -1), 88, 102, 0, 1);
                    drawGameString(gl, getTextoStatic(6, gSelectedTeamB, -1, -1), 88, 183, 0, 1);
                } else {
                    drawGoodBarWithCenteredText(gl, getTextoStatic(2, 1, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0,
                            false);
                    int yIni = 58;
                    if (yIni < 0) {
                        yIni = 0;
                    }
                    drawGoodBarWithCenteredText(gl, getTextoStatic(2, 1, 1, -1), 2, 1, 9, 0, 4491331, 176, 14, 0,
                            yIni, true);
                    yIni += 14;
                    int shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 0 ? 2 : 1,
                            giSelection == 0 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                    // Each row's touch band runs from its own text top to the next row's top, and
                    // the last row's band is 22 tall. The values are written only while still 0.
                    // The array is shared by states 2, 3 and 4, so whichever of these screens is
                    // painted first sets the bands the others use.
                    if (TshiftYFont[0] == 0) {
                        TshiftYFont[0] = yIni + shiftYFont;
                    }
                    int separe = 40;
                    drawGameString(gl, getTextoStatic(2, 1, 2, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 0) {
                        // The marker image sits in column 0, 5 pixels above the 22-pixel bar (yIni
                        // + 11 - 16).
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 1 ? 2 : 1,
                            giSelection == 1 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                    if (TshiftYFont[1] == 0) {
                        TshiftYFont[1] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 3, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 1) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 2 ? 2 : 1,
                            giSelection == 2 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                    if (TshiftYFont[2] == 0) {
                        TshiftYFont[2] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 4, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 2) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 3 ? 2 : 1,
                            giSelection == 3 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                    if (TshiftYFont[3] == 0) {
                        TshiftYFont[3] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 5, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 3) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 4 ? 2 : 1,
                            giSelection == 4 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                    if (TshiftYFont[4] == 0) {
                        TshiftYFont[4] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 6, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 4) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                }
            }
            // Touch is not read on the frame where giIterator is 1. A press only moves the
            // highlight; a release inside a band picks that row and leaves the screen at once.
            if (giIterator != 1) {
                if (GameScreenTouched(0, TshiftYFont[0], 176, TshiftYFont[1], false, true)) {
                    giSelection = 0;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[1], 176, TshiftYFont[2], false, true)) {
                    giSelection = 1;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[2], 176, TshiftYFont[3], false, true)) {
                    giSelection = 2;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[3], 176, TshiftYFont[4], false, true)) {
                    giSelection = 3;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[4], 176, TshiftYFont[4] + 22, false, true)) {
                    giSelection = 4;
                    bDirty = true;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[0], 176, TshiftYFont[1])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 0;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball((byte) 22);
                    } else {
                        changeStateFootball((byte) 21);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[1], 176, TshiftYFont[2])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 1;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball((byte) 22);
                    } else {
                        changeStateFootball((byte) 21);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[2], 176, TshiftYFont[3])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 2;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball((byte) 22);
                    } else {
                        changeStateFootball((byte) 21);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[3], 176, TshiftYFont[4])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 3;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball((byte) 22);
                    } else {
                        changeStateFootball((byte) 21);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[4], 176, TshiftYFont[4] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 4;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball((byte) 22);
                    } else {
                        changeStateFootball((byte) 21);
                    }
                    return;
                }
            }
            break;
        case 3:
            timeSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                giSelection = 1;
                break;
            default:
                switch (getInput()) {
                case -7:
                    // Going back from the time screen leads to the weather screen: 24 in the
                    // tournament, 23 otherwise. giIterator is cleared so that screen opens on its
                    // first frame.
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball((byte) 24);
                    } else {
                        changeStateFootball((byte) 23);
                    }
                    giIterator = 0;
                    return;
                case -6:
                case 8:
                case 53:
                    playSound(2, 1);
                    VibrationStart(500);
                    // Rows 0, 1 and 2 give a match of 4, 6 or 8 minutes. The cursor starts on row
                    // 1, so 6 minutes is the default.
                    switch (giSelection) {
                    case 0:
                        gTimeLimitRunGameFootball = 4;
                        break;
                    case 1:
                        gTimeLimitRunGameFootball = 6;
                        break;
                    case 2:
                        gTimeLimitRunGameFootball = 8;
                        break;
                    default:
                        break;
                    }
                    changeStateFootball((byte) 4);
                    return;
                case 1:
                case 2:
                case 50:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection--;
                    if (giSelection < 0) {
                        giSelection = 2;
                    }
                    bDirty = true;
                    break timeSwitch;
                case 5:
                case 6:
                case 56:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection++;
                    if (giSelection > 2) {
                        giSelection = 0;
                    }
                    bDirty = true;
                    break timeSwitch;
                default:
                    break timeSwitch;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                cWorld.clearScreen(gl);
                int yIni = 0;
                if (yIni < 0) {
                    yIni = 0;
                }
                drawGoodBarWithCenteredText(gl, getTextoStatic(2, 2, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0,
                        false);
                yIni = 58;
                int shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 0 ? 2 : 1,
                        giSelection == 0 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                if (TshiftYFont[0] == 0) {
                    TshiftYFont[0] = yIni + shiftYFont;
                }
                String nameAll = getTextoStatic(2, 2, 1, -1);
                Font newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                int ancho_4 = newF.stringWidth(nameAll);
                // Text is centred on x 88, half of the 176-pixel width: a string 60 pixels wide
                // starts at 58.
                drawGameString(gl, nameAll, 88 - (ancho_4 >> 1), yIni + shiftYFont, 2, 1);
                if (giSelection == 0) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                yIni += 22;
                shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 1 ? 2 : 1,
                        giSelection == 1 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                if (TshiftYFont[1] == 0) {
                    TshiftYFont[1] = yIni + shiftYFont;
                }
                nameAll = getTextoStatic(2, 2, 2, -1);
                newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                int ancho_6 = newF.stringWidth(nameAll);
                drawGameString(gl, nameAll, 88 - (ancho_6 >> 1), yIni + shiftYFont, 2, 1);
                if (giSelection == 1) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                yIni += 22;
                shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 2 ? 2 : 1,
                        giSelection == 2 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                if (TshiftYFont[2] == 0) {
                    TshiftYFont[2] = yIni + shiftYFont;
                }
                nameAll = getTextoStatic(2, 2, 3, -1);
                newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                int ancho_8 = newF.stringWidth(nameAll);
                drawGameString(gl, nameAll, 88 - (ancho_8 >> 1), yIni + shiftYFont, 2, 1);
                if (giSelection == 2) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
            }
            if (GameScreenTouched(0, TshiftYFont[0], 176, TshiftYFont[1], false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 0;
                bDirty = true;
                // This break leaves the whole state switch. A frame with a press therefore skips
                // the release and soft-key checks below.
                break;
            }
            if (GameScreenTouched(0, TshiftYFont[1], 176, TshiftYFont[2], false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 1;
                bDirty = true;
                break;
            }
            // The last row has no row after it, so its band is 22 tall from its own top.
            if (GameScreenTouched(0, TshiftYFont[2], 176, TshiftYFont[2] + 22, false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 2;
                bDirty = true;
                break;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[0], 176, TshiftYFont[1])) {
                giSelection = 0;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball((byte) 4);
                return;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[1], 176, TshiftYFont[2])) {
                giSelection = 1;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball((byte) 4);
                return;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[2], 176, TshiftYFont[2] + 22)) {
                giSelection = 2;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball((byte) 4);
                return;
            }
            if (GameScreenSoftkeyReleased(0)) {
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball((byte) 4);
                return;
            }
            if (GameScreenSoftkeyReleased(1)) {
                if (gTypeRunGameFootballSelected == 0) {
                    changeStateFootball((byte) 24);
                } else {
                    changeStateFootball((byte) 23);
                }
                giIterator = 0;
                return;
            }
            break;
        case 4:
            controlSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                // The cursor starts on the current mode: row 0 for true, row 1 for false.
                giSelection = (byte) (gControlSystemMode ? 0 : 1);
                break;
            default:
                switch (getInput()) {
                case -7:
                    changeStateFootball((byte) 3);
                    return;
                case -6:
                case 8:
                case 53:
                    playSound(2, 1);
                    VibrationStart(500);
                    switch (giSelection) {
                    case 0:
                        gControlSystemMode = true;
                        break;
                    case 1:
                        gControlSystemMode = false;
                        break;
                    default:
                        break;
                    }
                    // The human always controls team 0 after this screen. Step 4 or 5 of loading
                    // uses this value to pick gPlayerControled.
                    gTeamControled = 0;
                    changeStateFootball((byte) 5);
                    return;
                case 1:
                case 2:
                case 50:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection--;
                    if (giSelection < 0) {
                        giSelection = 1;
                    }
                    bDirty = true;
                    break controlSwitch;
                case 5:
                case 6:
                case 56:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection++;
                    if (giSelection > 1) {
                        giSelection = 0;
                    }
                    bDirty = true;
                    break controlSwitch;
                default:
                    break controlSwitch;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                cWorld.clearScreen(gl);
                int yIni = 0;
                int Ywatch2 = drawGoodBarWithCenteredText(gl, getTextoStatic(2, 3, 0, -1), 0, 1, 8, 0, 4491331, 176,
                        22, 0, 0, false);
                yIni += Ywatch2;
                yIni += 14;
                int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, giSelection == 0 ? 2 : 1,
                        giSelection == 0 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                if (TshiftYFont[0] == 0) {
                    TshiftYFont[0] = yIni + shiftYFont;
                }
                // x is 176 / divisor with alignment alineacion. With divisor 2 that is 88, the
                // screen centre.
                drawGameString(gl, getTextoStatic(2, 3, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                if (giSelection == 0) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                yIni += 22;
                shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, giSelection == 1 ? 2 : 1,
                        giSelection == 1 ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                if (TshiftYFont[1] == 0) {
                    TshiftYFont[1] = yIni + shiftYFont;
                }
                drawGameString(gl, getTextoStatic(2, 3, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                if (giSelection == 1) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                clearConstantRegion(gl, 4, 10);
                // The help text below the two rows follows the highlighted row: text 3 for row 0
                // and text 4 for row 1.
                drawGameMultilineString(gl, getTextoStatic(2, 3, giSelection == 0 ? 3 : 4, -1), 20, 100, 176, 2, 1,
                        false);
            }
            if (GameScreenTouched(0, TshiftYFont[0], 176, TshiftYFont[1], false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 0;
                bDirty = true;
                break;
            }
            if (GameScreenTouched(0, TshiftYFont[1], 176, TshiftYFont[1] + 22, false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 1;
                bDirty = true;
                break;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[0], 176, TshiftYFont[1])) {
                giSelection = 0;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gControlSystemMode = true;
                    break;
                case 1:
                    gControlSystemMode = false;
                    break;
                default:
                    break;
                }
                gTeamControled = 0;
                changeStateFootball((byte) 5);
                return;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[1], 176, TshiftYFont[1] + 22)) {
                giSelection = 1;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gControlSystemMode = true;
                    break;
                case 1:
                    gControlSystemMode = false;
                    break;
                default:
                    break;
                }
                gTeamControled = 0;
                changeStateFootball((byte) 5);
                return;
            }
            if (GameScreenSoftkeyReleased(0)) {
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gControlSystemMode = true;
                    break;
                case 1:
                    gControlSystemMode = false;
                    break;
                default:
                    break;
                }
                gTeamControled = 0;
                changeStateFootball((byte) 5);
                return;
            }
            if (GameScreenSoftkeyReleased(1)) {
                changeStateFootball((byte) 3);
                return;
            }
            break;
        case 5:
            initSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                freeImage(32);
                freeImage(31);
                freeImage(2);
                freeImage(21);
                freeImage(22);
                freeImage(20);
                freeImage(3);
                freeImage(24);
                freeImage(19);
                System.gc();
                // The menu images are freed and collected before the match images are loaded.
                // Types 0 and 1 load the stadium tile 40 + IMG_TILE_ARRAY[stadium]. The weather
                // image is loaded only for weather above 0, but the world still receives 50 +
                // weather. Type 2 always uses tile 40 and 50.
                if (gTypeRunGameFootballSelected < 2) {
                    int idd = 40 + Define.IMG_TILE_ARRAY[cWorld.gSelectedStadium];
                    Utils.loadImage(idd);
                    if (cWorld.gSelectedWeather > 0) {
                        Utils.loadImage(50 + cWorld.gSelectedWeather);
                    }
                    gWorld = new cWorld(idd, 50 + cWorld.gSelectedWeather);
                    System.gc();
                } else {
                    gWorld = new cWorld(40, 50);
                }
                gWorld.init("/w.bin");
                break;
            case 3:
                // There are three animation groups, each sized before readAnimationInfo fills it,
                // and the count passed must match the size allocated. Group 0 (3 entries) is read
                // in the step that creates the ball. Group 1 (58) is read with the field players
                // and group 2 (6) with the goalkeepers.
                gTotalFrameAnim = new byte[3][];
                gSizeFrame = new byte[3][][][];
                gPosFrame = new short[3][][][];
                gTotalFrameAnim[0] = new byte[3];
                gSizeFrame[0] = new byte[3][2][2];
                gPosFrame[0] = new short[3][2][2];
                readAnimationInfo("/a0.bin", 0, 3);
                Utils.loadImage(11);
                // The ball starts on myCircles entry 1 of the world read just before, so step 2
                // must run before this step.
                gBall = new cObject((byte) 0, gWorld.myCircles_x[1], gWorld.myCircles_y[1], (byte) 11);
                gBall.initFootballBall(gBall.pos, new Point2D());
                gBall.changeState((byte) 0);
                bDirty = true;
                break;
            case 4:
                {
                    gTotalFrameAnim[1] = new byte[58];
                    gSizeFrame[1] = new byte[58][3][2];
                    gPosFrame[1] = new short[58][3][2];
                    readAnimationInfo("/a1.bin", 1, 58);
                    loadImagePlayers(12, gSelectedTeamA);
                    gIndexImageTeamA = 12;
                    gPlayersTeamA = new cObject[10];
                    // Column 5 of the team row must hold at least ten entries, each ended by '%',
                    // with the player name before the first ';'. A missing '%' or ';' makes
                    // indexOf return -1, and substring then throws
                    // StringIndexOutOfBoundsException.
                    String bufTeamA = new String(Texts.gTeams[gSelectedTeamA][5]);
                    for (int i = 0; i < 10; i ++) {
                        Point2D posTmpA = gWorld.getPositionInField(0, 0, i);
                        gPlayersTeamA[i] = new cObject((byte) 1, posTmpA.x, posTmpA.y, (byte) 12);
                        String bufPlayerA = new String(bufTeamA.substring(0, bufTeamA.indexOf("%")));
                        bufTeamA = bufTeamA.substring(bufTeamA.indexOf("%") + 1, bufTeamA.length());
                        gPlayersTeamA[i].initFootballPlayer((byte) i, (byte) 0, (byte) 1,
                                bufPlayerA.substring(0, bufPlayerA.indexOf(";")), FloatInt.TWO, gSelectedAlineationA);
                        // Each player starts on formation row 0 and gets its first waypoint from
                        // row 1 of the same slot.
                        gPlayersTeamA[i].waypoint = gWorld.getPositionInField(0, 1, i);
                    }
                    if (gTeamControled == 0) {
                        gPlayerControled = gPlayersTeamA[0];
                    }
                    bDirty = true;
                    break;
                }
            case 5:
                {
                    loadImagePlayers(13, gSelectedTeamB);
                    gIndexImageTeamB = 13;
                    // Team B's formation always comes from column 4 of its row, replacing any
                    // value set earlier.
                    gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                    gPlayersTeamB = new cObject[10];
                    String bufTeamB = new String(Texts.gTeams[gSelectedTeamB][5]);
                    for (int i = 0; i < 10; i ++) {
                        Point2D posTmpB = gWorld.getPositionInField(1, 0, i);
                        gPlayersTeamB[i] = new cObject((byte) 1, posTmpB.x, posTmpB.y, (byte) 13);
                        String bufPlayerB = new String(bufTeamB.substring(0, bufTeamB.indexOf("%")));
                        bufTeamB = bufTeamB.substring(bufTeamB.indexOf("%") + 1, bufTeamB.length());
                        gPlayersTeamB[i].initFootballPlayer((byte) i, (byte) 1, (byte) 1,
                                bufPlayerB.substring(0, bufPlayerB.indexOf(";")), FloatInt.TWO, gSelectedAlineationB);
                        gPlayersTeamB[i].waypoint = gWorld.getPositionInField(1, 1, i);
                    }
                    if (gTeamControled == 1) {
                        gPlayerControled = gPlayersTeamB[0];
                    }
                    bDirty = true;
                    break;
                }
            case 6:
                {
                    Utils.loadImage(16);
                    Utils.loadImage(17);
                    gTotalFrameAnim[2] = new byte[6];
                    gSizeFrame[2] = new byte[6][3][2];
                    gPosFrame[2] = new short[6][3][2];
                    readAnimationInfo("/a2.bin", 2, 6);
                    gGoalKeeperTeam = new cObject[2];
                    Utils.loadImage(14);
                    // Column 6 holds "name;value". The part after the first ';' is handed to
                    // FloatInt, so a missing ';' throws here as well.
                    String bufTeamAGoalkeeper = new String(Texts.gTeams[gSelectedTeamA][6]);
                    // Team A's keeper starts at circleSouthField moved (-60, +30), and team B's at
                    // circleNorthField moved (+60, -30). Each waypoint is built from that start
                    // position.
                    gGoalKeeperTeam[0] = new cObject((byte) 2, gWorld.circleSouthField.x - 60,
                            gWorld.circleSouthField.y + 30, (byte) 14);
                    gGoalKeeperTeam[0].initFootballGoalKeeper((byte) -1, (byte) 0, (byte) 1,
                            bufTeamAGoalkeeper.substring(0, bufTeamAGoalkeeper.indexOf(";")),
                            new FloatInt(bufTeamAGoalkeeper.substring(bufTeamAGoalkeeper.indexOf(";") + 1,
                                    bufTeamAGoalkeeper.length())));
                    gGoalKeeperTeam[0].waypoint = new Point2D(gGoalKeeperTeam[0].pos);
                    gGoalKeeperTeamA = gGoalKeeperTeam[0];
                    Utils.loadImage(15);
                    String bufTeamBGoalkeeper = new String(Texts.gTeams[gSelectedTeamB][6]);
                    gGoalKeeperTeam[1] = new cObject((byte) 2, gWorld.circleNorthField.x + 60,
                            gWorld.circleNorthField.y - 30, (byte) 15);
                    gGoalKeeperTeam[1].initFootballGoalKeeper((byte) -1, (byte) 1, (byte) 1,
                            bufTeamBGoalkeeper.substring(0, bufTeamBGoalkeeper.indexOf(";")),
                            new FloatInt(bufTeamBGoalkeeper.substring(bufTeamBGoalkeeper.indexOf(";") + 1,
                                    bufTeamBGoalkeeper.length())));
                    gGoalKeeperTeam[1].waypoint = new Point2D(gGoalKeeperTeam[1].pos);
                    gGoalKeeperTeamB = gGoalKeeperTeam[1];
                    bDirty = true;
                    break;
                }
            default:
                indexToRenderTeam = 0;
                gTeamRender = new short[20][3];
                gPlayerDistanceFromBall = new short[2][3];
                // Each team's row holds a distance that starts at 10000 and two slots that start
                // at -1. State 8 puts the 10000 back every 500 ms.
                gPlayerDistanceFromBall[0][0] = 10000;
                gPlayerDistanceFromBall[0][1] = -1;
                gPlayerDistanceFromBall[0][2] = -1;
                gPlayerDistanceFromBall[1][0] = 10000;
                gPlayerDistanceFromBall[1][1] = -1;
                gPlayerDistanceFromBall[1][2] = -1;
                asignedDistanceFromBall = false;
                // Player 0 of each team is marked as the protagonist. The set-piece states move
                // the camera to gPlayerProtagonist[team] once the ball is released.
                gPlayerProtagonist = new cObject[2];
                gPlayerProtagonist[0] = gPlayersTeamA[0];
                gPlayerProtagonist[0].theProtagonist = true;
                gPlayerProtagonist[1] = gPlayersTeamB[0];
                gPlayerProtagonist[1].theProtagonist = true;
                gPositionReference = new Point2D();
                // gPlayerControled must already have been set in step 4 or 5. Those steps set it
                // only for gTeamControled 0 or 1; any other value leaves it unset and this line
                // throws.
                setPositionReference(gPlayerControled.pos.x, gPlayerControled.pos.y);
                gPosBallInsideTheField = new Point2D();
                gPosOutsideField = new Point2D();
                gIterationsPlayerWidthBall = 0;
                gTimeMinutesCounter = 0;
                gTimeSecondsCounter = 0;
                // The half limit is half the match length: 4, 6 and 8 minutes give 2, 3 and 4.
                // State 16 reads "half limit equals full limit" as the end of the second half.
                gTimeLimitHalfGameFootball = (byte) (gTimeLimitRunGameFootball >> 1);
                gScoreFootballGame = new byte[2];
                gScoreFootballGame[0] = 0;
                gScoreFootballGame[1] = 0;
                gLastTeamTouchBall = 0;
                // Types 0 and 1 walk to the kick-off (state 6). Type 2 goes straight to state 17
                // with the shoot-out counters reset.
                switch (gTypeRunGameFootballSelected) {
                case 0:
                case 1:
                    changeStateFootball((byte) 6);
                    break initSwitch;
                case 2:
                    gStatePenalty = 0;
                    gCounterCiclesPenalties = 0;
                    changeStateFootball((byte) 17);
                    break initSwitch;
                default:
                    break initSwitch;
                }
            }
            // The loading screen is repainted after each step. Any exception thrown while it is
            // drawn is swallowed, so a failed paint does not stop the loading steps.
            if (painting && bDirty) {
                bDirty = false;
                try {
                    renderLoadingScreen(gl, 6, 0, true, getTextoStatic(4, 2, -1, -1));
                    if (gSelectedTeamA != -1 && gSelectedTeamB != -1) {
                        int yIni = 22;
                        int shiftY = drawGoodBarWithCenteredText(gl, getTextoStatic(6, gSelectedTeamA, -1, -1), 0,
                                1, 8, 1, 13097314, 176, 22, 0, yIni, false);
                        yIni += 22;
                        drawGameString(gl, getTextoStatic(0, 12, -1, -1), 88, yIni + shiftY, 2, 1);
                        yIni += 22;
                        drawGoodBarWithCenteredText(gl, getTextoStatic(6, gSelectedTeamB, -1, -1), 0, 1, 8, 1,
                                13097314, 176, 22, 0, yIni, false);
                    }
                } catch (Exception e) { }
            }
            break;
        case 6:
            // The match statistics are zeroed on every frame of state 6. The second half starts
            // through state 9, not 6, so the figures carry over half time.
            possesionA = 0;
            possesionB = 0;
            ShootA = 0;
            ShootB = 0;
            CornerA = 0;
            CornerB = 0;
            FaultA = 0;
            FaultB = 0;
            secondHalf = 0;
            // Within 30 of the centre circle, the camera locks onto the centre and the teams walk
            // to kick-off rows 2 (team 0) and 3 (team 1). Play starts when every player has
            // reached its waypoint, or when a confirm code skips the wait.
            if (gPositionReference.distance(gWorld.circleCenterField.x, gWorld.circleCenterField.y) < 30) {
                setPositionReference(gWorld.circleCenterField.x, gWorld.circleCenterField.y);
                if (giIterator == 1) {
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].waypoint = gWorld.getPositionInField(0, 2, i);
                        gPlayersTeamB[i].waypoint = gWorld.getPositionInField(1, 3, i);
                    }
                }
                boolean allReady = true;
                for (int i = 0; i < 10; i ++) {
                    if (gPlayersTeamA[i].distanceToWaypoint > 0) {
                        allReady = false;
                    }
                    if (gPlayersTeamB[i].distanceToWaypoint > 0) {
                        allReady = false;
                    }
                }
                int keyCodeTmp = getInput();
                if (allReady || keyCodeTmp == 8 || keyCodeTmp == 53 || keyCodeTmp == -6) {
                    gLastTeamTouchBall = 0;
                    playSound(3, 1);
                    VibrationStart(500);
                    changeStateFootball((byte) 9);
                    return;
                }
            } else {
                // Holding giIterator at 0 while the camera travels means the first frame within 30
                // of the centre arrives with giIterator 1. That is the frame where the kick-off
                // waypoints are handed out.
                giIterator = 0;
                setPositionReference(gPlayerControled.pos.x, gPlayerControled.pos.y);
                int keyCodeTmp = getInput();
                if (keyCodeTmp == 8 || keyCodeTmp == 53 || keyCodeTmp == -6) {
                    gLastTeamTouchBall = 0;
                    playSound(3, 1);
                    VibrationStart(500);
                    changeStateFootball((byte) 9);
                    return;
                }
            }
            gBall.iterationsToFree = 20;
            shiftOfAlineacionX = 0;
            shiftOfAlineacionY = 0;
            asignedDistanceFromBall = false;
            for (int i = 0; i < 10; i ++) {
                gPlayersTeamA[i].logic(-1);
                gPlayersTeamB[i].logic(-1);
            }
            renderPlayfield(gl);
            gBall.render(gl);
            renderPlayers(gl);
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 8:
            {
                gTypeCellBall = gBall.logic(-1);
                switch (gTypeCellBall) {
                case 0:
                    // gExistFault 1 counts a foul and opens the free-kick state 10. Any other
                    // non-zero value opens state 11, which runs runPenalty. In the first half a
                    // last touch by team 0 is booked to FaultB and any other to FaultA; in the
                    // second half the two counters swap.
                    if (gExistFault != 0) {
                        if (gExistFault == 1) {
                            if (gLastTeamTouchBall == 0) {
                                if (secondHalf == 0) {
                                    FaultB++;
                                } else {
                                    FaultA++;
                                }
                            } else if (secondHalf == 0) {
                                FaultA++;
                            } else {
                                FaultB++;
                            }
                            changeStateFootball((byte) 10);
                        } else {
                            changeStateFootball((byte) 11);
                        }
                        gExistFault = 0;
                        return;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    // gTimeAcum collects gTimeDif milliseconds. Past 1000 one second is added and
                    // the remainder is dropped: 980 + 40 = 1020 gives one second and loses 20 ms.
                    // Only frames where the ball cell is 0 and no foul is pending advance the
                    // clock.
                    gTimeAcum += gTimeDif;
                    if (gTimeAcum > 1000) {
                        gTimeAcum = 0;
                        gTimeSecondsCounter++;
                        // At 60 seconds a minute is added. Below the half limit the seconds
                        // restart. On reaching it, state 16 is entered with the seconds still at
                        // 60, and state 16 zeroes them when play goes on. With a 6-minute match
                        // the half limit is 3, so the first half ends when minutes reach 3.
                        if (gTimeSecondsCounter > 59) {
                            gTimeMinutesCounter++;
                            if (gTimeMinutesCounter < gTimeLimitHalfGameFootball) {
                                gTimeSecondsCounter = 0;
                                break;
                            }
                            changeStateFootball((byte) 16);
                            return;
                        }
                    }
                    break;
                case 1:
                    {
                        gPosOutsideField.setLocation(gBall.pos);
                        int tmpLineaFondo = gWorld.testMiddleCamp(gPosOutsideField);
                        // testMiddleCamp is compared with ±447600. On the positive side, a last
                        // touch by team 0 leads to state 14 and any other team to the corner state
                        // 13. The negative side mirrors this with team 1. Once past both end
                        // checks, a testMiddleCampHorizontal result within ±252160 leaves the ball
                        // in play for this frame; anything beyond that leads to state 12
                        // (throwInSwitch).
                        if (tmpLineaFondo > 447600) {
                            if (gLastTeamTouchBall == 0) {
                                changeStateFootball((byte) 14);
                            } else {
                                if (gLastTeamTouchBall == 0) {
                                    if (secondHalf == 0) {
                                        CornerB++;
                                    } else {
                                        CornerA++;
                                    }
                                } else if (secondHalf == 0) {
                                    CornerA++;
                                } else {
                                    CornerB++;
                                }
                                changeStateFootball((byte) 13);
                            }
                            return;
                        }
                        if (tmpLineaFondo < -447600) {
                            if (gLastTeamTouchBall == 1) {
                                changeStateFootball((byte) 14);
                            } else {
                                if (gLastTeamTouchBall == 0) {
                                    if (secondHalf == 0) {
                                        CornerB++;
                                    } else {
                                        CornerA++;
                                    }
                                } else if (secondHalf == 0) {
                                    CornerA++;
                                } else {
                                    CornerB++;
                                }
                                changeStateFootball((byte) 13);
                            }
                            return;
                        }
                        int tmpLineaFueraDeBanda = gWorld.testMiddleCampHorizontal(gPosOutsideField);
                        if (tmpLineaFueraDeBanda >= -252160 && tmpLineaFueraDeBanda <= 252160) {
                            break;
                        }
                        changeStateFootball((byte) 12);
                        return;
                    }
                case 2:
                case 5:
                    gPosOutsideField.setLocation(gBall.pos);
                    changeStateFootball((byte) 12);
                    break;
                case 3:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        if (gLastTeamTouchBall == 0) {
                            changeStateFootball((byte) 14);
                            break;
                        }
                        if (gLastTeamTouchBall == 0) {
                            if (secondHalf == 0) {
                                CornerB++;
                            } else {
                                CornerA++;
                            }
                        } else if (secondHalf == 0) {
                            CornerA++;
                        } else {
                            CornerB++;
                        }
                        changeStateFootball((byte) 13);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                case 4:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        if (gLastTeamTouchBall == 1) {
                            changeStateFootball((byte) 14);
                            break;
                        }
                        if (gLastTeamTouchBall == 0) {
                            if (secondHalf == 0) {
                                CornerB++;
                            } else {
                                CornerA++;
                            }
                        } else if (secondHalf == 0) {
                            CornerA++;
                        } else {
                            CornerB++;
                        }
                        changeStateFootball((byte) 13);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                case 6:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        changeStateFootball((byte) 15);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                case 7:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        changeStateFootball((byte) 15);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                default:
                    break;
                }
                // In ball state 0 the camera follows the last in-field ball position. In any other
                // ball state it follows gPlayerWidthTheBall, which must then be non-null or this
                // line throws.
                if (gBall.state == 0) {
                    setPositionReference(gPosBallInsideTheField.x, gPosBallInsideTheField.y);
                } else {
                    setPositionReference(gPlayerWidthTheBall.pos.x, gPlayerWidthTheBall.pos.y);
                }
                // Every 500 ms of play, both teams' best distance goes back to 10000 and
                // asignedDistanceFromBall to false, so the players' logic picks its ball chasers
                // again.
                gTimeAcumRecalDistancias += gTimeDif;
                if (gTimeAcumRecalDistancias > 500) {
                    gTimeAcumRecalDistancias = 0;
                    gPlayerDistanceFromBall[0][0] = 10000;
                    gPlayerDistanceFromBall[1][0] = 10000;
                    asignedDistanceFromBall = false;
                }
                // Each goalkeeper runs its logic only while sideChamp is past -223800 (team A) or
                // 223800 (team B), or while the keeper is in state 4. On the first frame past the
                // threshold (sideChampLast still inside it), the keeper is moved back to its
                // waypoint and re-initialised with a null name and null FloatInt.
                // initFootballGoalKeeper therefore has to accept those nulls.
                if (gWorld.sideChamp < -223800 || gGoalKeeperTeamA.state == 4) {
                    if (gWorld.sideChampLast > -223800) {
                        gGoalKeeperTeamA.pos.setLocation(gGoalKeeperTeamA.waypoint);
                        gGoalKeeperTeamA.initFootballGoalKeeper(gGoalKeeperTeamA.index, gGoalKeeperTeamA.team,
                                gGoalKeeperTeamA.isMachine, null, null);
                    }
                    gGoalKeeperTeamA.logic(iActualKeyPressed);
                }
                if (gWorld.sideChamp > 223800 || gGoalKeeperTeamB.state == 4) {
                    if (gWorld.sideChampLast < 223800) {
                        gGoalKeeperTeamB.pos.setLocation(gGoalKeeperTeamB.waypoint);
                        gGoalKeeperTeamB.initFootballGoalKeeper(gGoalKeeperTeamB.index, gGoalKeeperTeamB.team,
                                gGoalKeeperTeamB.isMachine, null, null);
                    }
                    gGoalKeeperTeamB.logic(iActualKeyPressed);
                }
                for (int i = 0; i < 10; i ++) {
                    gPlayersTeamA[i].logic(iActualKeyPressed);
                    gPlayersTeamB[i].logic(iActualKeyPressed);
                }
                // This is set only after every field player has run its logic for the frame.
                // States 6, 9 and 17 set it back to false before they run the players.
                asignedDistanceFromBall = true;
                renderPlayfield(gl);
                // The ball height value decides draw order. Above 15 the ball is painted after the
                // players, so it shows over them; otherwise the players cover it.
                if (gBall.posByte_Height_BallY_timeAcumTurn > 15) {
                    renderPlayers(gl);
                    gBall.render(gl);
                } else {
                    gBall.render(gl);
                    renderPlayers(gl);
                }
                // The clock is zero-padded to two digits, so 3 minutes and 7 seconds shows as "03
                // : 07".
                String tmpm = "" + gTimeMinutesCounter;
                if (gTimeMinutesCounter < 10) {
                    tmpm = "0" + tmpm;
                }
                String tmps = "" + gTimeSecondsCounter;
                if (gTimeSecondsCounter < 10) {
                    tmps = "0" + tmps;
                }
                drawGameString(gl, tmpm + " : " + tmps, 116, 2, 1, -1);
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
                // A -6 code during play leaves through changeState(13), the outer state machine.
                // gStateFootball is not changed here.
                if (iActualKeyPressed == -6) {
                    changeState((byte) 13);
                    resetInput();
                    return;
                }
                paintMenu(gl);
                // Releasing soft key 0 on the touch screen is sent back in as keyPressed(-6), so
                // it acts like the -6 key on a later frame. The same line closes most states
                // below.
                if (GameScreenSoftkeyReleased(0)) {
                    gTheGame.keyPressed(-6);
                }
                break;
            }
        case 9:
            if (giIterator == 1) {
                resetInput();
                // Kick-off reset: a ball still held is taken away first. A holder of type 2 goes
                // to state 1. Any other holder goes to state % 8, which is the 0-7 range the
                // facing code below passes to changeState.
                if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                    gPlayerWidthTheBall.ballAttached = null;
                    if (gPlayerWidthTheBall.type != 2) {
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                    } else {
                        gPlayerWidthTheBall.changeState((byte) 1);
                    }
                    gPlayerWidthTheBall.keepRollingAnimation = false;
                    gPlayerWidthTheBall = null;
                    gBall.changeState((byte) 0);
                    gBall.iterationsToFree = 20;
                    gBall.vy0 = null;
                    iActualKeyPressed = -10000;
                }
                gBall.pos.setLocation(gWorld.circleCenterField);
                gBall.initFootballBall(gBall.pos, new Point2D());
                gBall.changeState((byte) 0);
                gBall.iterationsToFree = 0;
                setUpPlayersSaqueInicial(gLastTeamTouchBall);
                gFrames = 0;
                setPositionReference(gBall.pos.x, gBall.pos.y);
                gBall.iterationsToFree = 20;
                shiftOfAlineacionX = 0;
                shiftOfAlineacionY = 0;
                asignedDistanceFromBall = false;
                for (int i = 0; i < 10; i ++) {
                    gPlayersTeamA[i].logic(-1);
                    byte dirToBallTmp = Point2D.getDirectionFrom(gPlayersTeamA[i].pos.x, gPlayersTeamA[i].pos.y,
                            gBall.pos.x, gBall.pos.y);
                    // getDirectionFrom can return -1, and that is clamped to 0 so the state passed
                    // on stays inside 0-7.
                    if (dirToBallTmp == -1) {
                        dirToBallTmp = 0;
                    }
                    gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                    gPlayersTeamA[i].changeState((byte) (0 + dirToBallTmp));
                    gPlayersTeamB[i].logic(-1);
                    dirToBallTmp = Point2D.getDirectionFrom(gPlayersTeamB[i].pos.x, gPlayersTeamB[i].pos.y,
                            gBall.pos.x, gBall.pos.y);
                    if (dirToBallTmp == -1) {
                        dirToBallTmp = 0;
                    }
                    gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                    gPlayersTeamB[i].changeState((byte) (0 + dirToBallTmp));
                }
                // The controlled player is always player 0 of the controlled team after a
                // kick-off. It is switched to human control with isMachine 0.
                if (gTeamControled == 0) {
                    gPlayerControled = gPlayersTeamA[0];
                } else {
                    gPlayerControled = gPlayersTeamB[0];
                }
                gPlayerControled.isMachine = 0;
            } else {
                int keyCodeTemp = getInput();
                if (keyCodeTemp == 8 || keyCodeTemp == -6 || keyCodeTemp == 53) {
                    resetInput();
                    // -10000 replaces the confirm code, so state 8 does not pass that same press
                    // to the players' logic on its first frame.
                    iActualKeyPressed = -10000;
                    gBall.iterationsToFree = 0;
                    asignedDistanceFromBall = false;
                    changeStateFootball((byte) 8);
                    return;
                }
            }
            // The centred bar is painted only on the first frame of the kick-off. Later frames
            // leave the screen as it is until a confirm code arrives.
            if (giIterator == 1 && !getTextoStatic(0, 0, -1, -1).equals(stringCenteredText)) {
                renderPlayfield(gl);
                gBall.render(gl);
                renderPlayers(gl);
                drawGoodBarWithCenteredText(gl, getTextoStatic(0, 0, -1, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0,
                        false);
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 10:
            switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    gExistFault = 0;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    // The set piece waits here. While the ball is still flying inside the window,
                    // or no confirm code (8, -6 or 53) is held, giIterator goes back to 0. The
                    // next call then re-enters step 1 and simulates one more frame. The set-up
                    // below runs only when the ball has stopped or left the window and a confirm
                    // code is present.
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                            || iActualKeyPressed != 8 && iActualKeyPressed != -6 && iActualKeyPressed != 53) {
                        resetInput();
                        giIterator = 0;
                        gBall.logic(-1);
                        gBall.iterationsToFree = 20;
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                        break;
                    }
                    iActualKeyPressed = -10000;
                    // This starts the phase sequence. The 1 set here becomes 2 on the next call.
                    // Step 2 keeps putting it back to 1, so it reads 2 again, until the taker lets
                    // go of the ball (gPlayerWidthTheBall null). Step 2 then stores 2, the next
                    // call reads 3, and the default step runs play until gBall.logic returns 0 and
                    // state 8 resumes.
                    giIterator = 1;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.iterationsToFree = 100;
                    cObject playerToThrowTheBall = null;
                    cObject playerBarrierTheBall = null;
                    switch (gLastTeamTouchBall) {
                    case 0:
                        resetPlayerInWaypointsPositions((byte) -1, (byte) -1, true);
                        // When team 0 touched last, the taker is the team-0 player nearest the
                        // spot, within the 1000 limit passed here. The barrier is the nearest
                        // team-1 player, placed at (+60, -30) from the spot. The case for team 1
                        // mirrors this with (-60, +30).
                        playerToThrowTheBall = getNearestPlayerToPosition((byte) -1, (byte) 0,
                                gPosOutsideField, 1000);
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte) 0,
                                (byte) 1, "", null, gSelectedAlineationA);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        playerToThrowTheBall.changeState((byte) 53);
                        playerBarrierTheBall = getNearestPlayerToPosition((byte) -1, (byte) 1,
                                gPosOutsideField, 1000);
                        playerBarrierTheBall.pos.setLocation(gPosOutsideField.x + 60,
                                gPosOutsideField.y - 30);
                        playerBarrierTheBall.initFootballPlayer(playerBarrierTheBall.index, (byte) 1,
                                (byte) 1, "", null, gSelectedAlineationB);
                        gBall.pos.setLocation(gPosOutsideField);
                        gBall.initFootballBall(gBall.pos, new Point2D());
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 0;
                        // When the controlled team takes the kick, gPosOutsideField moves (+40,
                        // -20) after the ball has already been placed on the old spot.
                        // gPosOutsideField is both the camera point and the centre of the blinking
                        // marker drawn in step 1, so the marker stands off from the ball.
                        if (gTeamControled == 0) {
                            gPosOutsideField.x += 40;
                            gPosOutsideField.y -= 20;
                        }
                        break;
                    case 1:
                        resetPlayerInWaypointsPositions((byte) -1, (byte) -1, true);
                        playerToThrowTheBall = getNearestPlayerToPosition((byte) -1, (byte) 1,
                                gPosOutsideField, 1000);
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte) 1,
                                (byte) 1, "", null, gSelectedAlineationB);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        playerToThrowTheBall.changeState((byte) 52);
                        playerBarrierTheBall = getNearestPlayerToPosition((byte) -1, (byte) 0,
                                gPosOutsideField, 1000);
                        playerBarrierTheBall.pos.setLocation(gPosOutsideField.x - 60,
                                gPosOutsideField.y + 30);
                        playerBarrierTheBall.initFootballPlayer(playerBarrierTheBall.index, (byte) 0,
                                (byte) 1, "", null, gSelectedAlineationA);
                        gBall.pos.setLocation(gPosOutsideField);
                        gBall.initFootballBall(gBall.pos, new Point2D());
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 0;
                        if (gTeamControled == 1) {
                            gPosOutsideField.x -= 40;
                            gPosOutsideField.y += 20;
                        }
                        break;
                    default:
                        break;
                    }
                    // playerToThrowTheBall and playerBarrierTheBall are assigned only for
                    // gLastTeamTouchBall 0 or 1. Any other value leaves them null, and this call
                    // then throws NullPointerException.
                    resetPlayerInWaypointsPositions(playerToThrowTheBall.team, playerToThrowTheBall.index,
                            playerBarrierTheBall.team, playerBarrierTheBall.index, true);
                    break;
                }
            case 2:
                {
                    bDirty = true;
                    giIterator = 1;
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (gPlayerWidthTheBall == null) {
                        giIterator = 2;
                        // Once the ball leaves the taker, the camera point jumps to player 0 (the
                        // protagonist) of gLastTeamTouchBall. bDirty is cleared so this frame is
                        // not repainted.
                        gPosOutsideField.setLocation(gPlayerProtagonist[gLastTeamTouchBall].pos);
                        setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                        bDirty = false;
                        break;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    break;
                }
            default:
                {
                    bDirty = true;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    int tmpRet = gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (tmpRet == 0) {
                        stringCenteredText = "";
                        changeStateFootball((byte) 8);
                    }
                    break;
                }
            }
            if (painting) {
                if (bDirty) {
                    bDirty = false;
                    switch (giIterator) {
                    case 0:
                        if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            break;
                        }
                        if (!getTextoStatic(0, 4, -1, -1).equals(stringCenteredText)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            playSound(3, 1);
                            VibrationStart(500);
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 4, -1, -1), 0, 1, 8, 0, 4491331,
                                    176, 22, 0, 0, false);
                        }
                        break;
                    case 1:
                        renderPlayfield(gl);
                        // The marker is drawn only for the side whose turn matches gTeamControled.
                        // gFrames picks the colours: with 0 the outer ellipse is white and the
                        // inner black, with 1 they swap, and any other value draws both white. The
                        // clip is narrowed to the 20 by 10 box around the marker before the
                        // ellipses are filled.
                        if (gLastTeamTouchBall == gTeamControled) {
                            Point2D centerScreen = getScreenPoint(gPosOutsideField.x + gWidthScreenShift,
                                    gPosOutsideField.y + gHeightScreenShift);
                            gl.setClip(centerScreen.x - 10, centerScreen.y - 5, 20, 10);
                            if (gFrames == 1) {
                                gl.setColor(0x000000);
                            } else {
                                gl.setColor(0x00FFFFFF);
                            }
                            gl.fillArc(centerScreen.x - 10, centerScreen.y - 5, 20, 10, 0, 360);
                            if (gFrames == 0) {
                                gl.setColor(0x000000);
                            } else {
                                gl.setColor(0x00FFFFFF);
                            }
                            gl.fillArc(centerScreen.x - 4, centerScreen.y - 2, 8, 4, 0, 360);
                        }
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    default:
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                }
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
                int Heightvirtual = 204;
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 11:
            // runPenalty returns 1 when the kick is over, and play goes back to state 8.
            if (runPenalty(gl, painting) == 1) {
                changeStateFootball((byte) 8);
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 12:
            setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
            throwInSwitch: switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = -10000;
                    }
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                            || iActualKeyPressed != 8 && iActualKeyPressed != -6 && iActualKeyPressed != 53) {
                        resetInput();
                        giIterator = 0;
                        gBall.logic(-1);
                        gBall.iterationsToFree = 20;
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                        break;
                    }
                    iActualKeyPressed = -10000;
                    giIterator = 1;
                    gBall.pos.setLocation(gPosOutsideField);
                    gBall.initFootballBall(gBall.pos, new Point2D());
                    gBall.changeState((byte) 0);
                    gBall.iterationsToFree = 0;
                    cObject playerToThrowTheBall = null;
                    // The throw-in goes to player 9 of the team that did not touch last: a last
                    // touch by team 1 gives team A's player 9, and a last touch by team 0 gives
                    // team B's.
                    switch ((gLastTeamTouchBall + 1) % 2) {
                    case 0:
                        playerToThrowTheBall = gPlayersTeamA[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 0, (byte) 1, "", null,
                                gSelectedAlineationA);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 0, (byte) 9, true);
                        break;
                    case 1:
                        playerToThrowTheBall = gPlayersTeamB[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 1, (byte) 1, "", null,
                                gSelectedAlineationB);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 1, (byte) 9, true);
                        break;
                    default:
                        break;
                    }
                    switch (gLastTeamTouchBall) {
                    case 0:
                        gPlayersTeamA[9].changeState(gWorld.testMiddleCampHorizontal(gPosOutsideField) < 0
                                ? (byte) 48 : (byte) 49);
                        break throwInSwitch;
                    case 1:
                        gPlayersTeamB[9].changeState(gWorld.testMiddleCampHorizontal(gPosOutsideField) < 0
                                ? (byte) 48 : (byte) 49);
                        break throwInSwitch;
                    default:
                        break throwInSwitch;
                    }
                }
            case 2:
                {
                    bDirty = true;
                    giIterator = 1;
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (gPlayerWidthTheBall == null) {
                        giIterator = 2;
                    }
                    break;
                }
            default:
                {
                    bDirty = true;
                    int tmpRet = gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (tmpRet == 0) {
                        stringCenteredText = "";
                        changeStateFootball((byte) 8);
                    }
                    break;
                }
            }
            if (painting) {
                if (bDirty) {
                    bDirty = false;
                    switch (giIterator) {
                    case 0:
                        if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            break;
                        }
                        if (!getTextoStatic(0, 1, -1, -1).equals(stringCenteredText)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            playSound(3, 1);
                            VibrationStart(500);
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 1, -1, -1), 0, 1, 8, 0, 4491331,
                                    176, 22, 0, 0, false);
                        }
                        break;
                    case 1:
                        {
                            renderPlayfield(gl);
                            Point2D posBetweeHandsTmp = null;
                            switch (gLastTeamTouchBall) {
                            case 0:
                                posBetweeHandsTmp = gPlayersTeamA[9].pos;
                                break;
                            case 1:
                                posBetweeHandsTmp = gPlayersTeamB[9].pos;
                                break;
                            default:
                                break;
                            }
                            // the ball is drawn above the head of the player throwing it in
                            drawAnimImage(gl, gBall.indexImage, posBetweeHandsTmp.x, posBetweeHandsTmp.y - 30,
                                    gBall.size, gBall.posImage);
                            renderPlayers(gl);
                            break;
                        }
                    default:
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                }
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 13:
            switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = -10000;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                            || iActualKeyPressed != 8 && iActualKeyPressed != -6 && iActualKeyPressed != 53) {
                        resetInput();
                        giIterator = 0;
                        gBall.logic(-1);
                        gBall.iterationsToFree = 20;
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                        break;
                    }
                    iActualKeyPressed = -10000;
                    giIterator = 1;
                    byte stateForThrowTheCorner = -1;
                    // The corner spot depends on the end and the side. The end is a testMiddleCamp
                    // result at or beyond 447600; the side is the sign of
                    // testMiddleCampHorizontal. That end uses myCircles 9 or 8 and the other end 5
                    // or 4. The ball is pushed 14 and 7 outward: added on the state-50 side,
                    // subtracted on the state-51 side.
                    int tmpLineaFondo = gWorld.testMiddleCamp(gPosOutsideField);
                    if (tmpLineaFondo >= 447600) {
                        if (gWorld.testMiddleCampHorizontal(gPosOutsideField) > 0) {
                            stateForThrowTheCorner = 50;
                            gPosOutsideField.setLocation(gWorld.myCircles_x[9], gWorld.myCircles_y[9]);
                            gPosOutsideField.x += 14;
                            gPosOutsideField.y += 7;
                        } else {
                            stateForThrowTheCorner = 51;
                            gPosOutsideField.setLocation(gWorld.myCircles_x[8], gWorld.myCircles_y[8]);
                            gPosOutsideField.x -= 14;
                            gPosOutsideField.y -= 7;
                        }
                    } else if (gWorld.testMiddleCampHorizontal(gPosOutsideField) > 0) {
                        stateForThrowTheCorner = 50;
                        gPosOutsideField.setLocation(gWorld.myCircles_x[5], gWorld.myCircles_y[5]);
                        gPosOutsideField.x += 14;
                        gPosOutsideField.y += 7;
                    } else {
                        stateForThrowTheCorner = 51;
                        gPosOutsideField.setLocation(gWorld.myCircles_x[4], gWorld.myCircles_y[4]);
                        gPosOutsideField.x -= 14;
                        gPosOutsideField.y -= 7;
                    }
                    gBall.pos.setLocation(gPosOutsideField);
                    gBall.initFootballBall(gBall.pos, new Point2D());
                    gBall.changeState((byte) 0);
                    gBall.iterationsToFree = 0;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    cObject playerToThrowTheBall = null;
                    // As with the throw-in, the taker is player 9 of the team that did not touch
                    // last.
                    switch ((gLastTeamTouchBall + 1) % 2) {
                    case 0:
                        playerToThrowTheBall = gPlayersTeamA[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 0, (byte) 1, "", null,
                                gSelectedAlineationA);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 0, (byte) 9, true);
                        break;
                    case 1:
                        playerToThrowTheBall = gPlayersTeamB[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 1, (byte) 1, "", null,
                                gSelectedAlineationB);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 1, (byte) 9, true);
                        break;
                    default:
                        break;
                    }
                    switch (gLastTeamTouchBall) {
                    case 0:
                        gPlayersTeamA[9].changeState(stateForThrowTheCorner);
                        if (gTeamControled == 0) {
                            gPlayersTeamA[9].isMachine = 0;
                        }
                        break;
                    case 1:
                        gPlayersTeamB[9].changeState(stateForThrowTheCorner);
                        if (gTeamControled == 1) {
                            gPlayersTeamB[9].isMachine = 0;
                        }
                        break;
                    default:
                        break;
                    }
                    // After the ball and taker are placed, the camera point moves 56 along one
                    // axis. At the 447600 end, state 50 moves x by -56 and state 51 moves y by
                    // +56. At the other end, 50 moves y by -56 and 51 moves x by +56.
                    if (tmpLineaFondo >= 447600) {
                        switch (stateForThrowTheCorner) {
                        case 50:
                            gPosOutsideField.x -= 56;
                            break;
                        case 51:
                            gPosOutsideField.y += 56;
                            break;
                        default:
                            break;
                        }
                    } else {
                        switch (stateForThrowTheCorner) {
                        case 50:
                            gPosOutsideField.y -= 56;
                            break;
                        case 51:
                            gPosOutsideField.x += 56;
                            break;
                        default:
                            break;
                        }
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    break;
                }
            case 2:
                {
                    bDirty = true;
                    giIterator = 1;
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (gPlayerWidthTheBall == null) {
                        giIterator = 2;
                        gPosOutsideField.setLocation(gPlayerProtagonist[gLastTeamTouchBall].pos);
                        setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                        bDirty = false;
                        break;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    break;
                }
            default:
                {
                    bDirty = true;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    int tmpRet = gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (tmpRet == 0) {
                        stringCenteredText = "";
                        changeStateFootball((byte) 8);
                    }
                    break;
                }
            }
            if (painting) {
                if (bDirty) {
                    bDirty = false;
                    switch (giIterator) {
                    case 0:
                        if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            break;
                        }
                        if (!getTextoStatic(0, 2, -1, -1).equals(stringCenteredText)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            playSound(3, 1);
                            VibrationStart(500);
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 2, -1, -1), 0, 1, 8, 0, 4491331,
                                    176, 22, 0, 0, false);
                        }
                        break;
                    case 1:
                        renderPlayfield(gl);
                        if (gLastTeamTouchBall == gTeamControled) {
                            Point2D centerScreen = getScreenPoint(gPosOutsideField.x + gWidthScreenShift,
                                    gPosOutsideField.y + gHeightScreenShift);
                            gl.setClip(centerScreen.x - 10, centerScreen.y - 5, 20, 10);
                            if (gFrames == 1) {
                                gl.setColor(0x000000);
                            } else {
                                gl.setColor(0x00FFFFFF);
                            }
                            gl.fillArc(centerScreen.x - 10, centerScreen.y - 5, 20, 10, 0, 360);
                            if (gFrames == 0) {
                                gl.setColor(0x000000);
                            } else {
                                gl.setColor(0x00FFFFFF);
                            }
                            gl.fillArc(centerScreen.x - 4, centerScreen.y - 2, 8, 4, 0, 360);
                        }
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    default:
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                }
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 14:
            // This state has only a default step. It waits like the other set pieces, paints
            // inside the wait, and then restarts play in the same frame once confirmed.
            switch (giIterator) {
            default:
                bDirty = true;
                if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                    gPlayerWidthTheBall.ballAttached = null;
                    gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                    gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                    gPlayerWidthTheBall.keepRollingAnimation = false;
                    gPlayerWidthTheBall = null;
                    gBall.changeState((byte) 0);
                    gBall.iterationsToFree = 20;
                    gBall.vy0 = null;
                    iActualKeyPressed = -10000;
                }
                if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                        || iActualKeyPressed != 8 && iActualKeyPressed != -6 && iActualKeyPressed != 53) {
                    resetInput();
                    giIterator = 0;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.logic(-1);
                    gBall.iterationsToFree = 20;
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(-1);
                    }
                    if (painting && bDirty) {
                        bDirty = false;
                        switch (giIterator) {
                        default:
                            if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                                renderPlayfield(gl);
                                renderPlayers(gl);
                                gBall.render(gl);
                                break;
                            }
                            if (!getTextoStatic(0, 3, -1, -1).equals(stringCenteredText)) {
                                renderPlayfield(gl);
                                gBall.render(gl);
                                renderPlayers(gl);
                                playSound(3, 1);
                                VibrationStart(500);
                                drawGoodBarWithCenteredText(gl, getTextoStatic(0, 3, -1, -1), 0, 1, 8, 0,
                                        4491331, 176, 22, 0, 0, false);
                            }
                            break;
                        }
                    }
                    if (gBall.vy0 == null) {
                        gIterationsPlayerWidthBall = 0;
                    }
                    if (gIterationsPlayerWidthBall > 0) {
                        int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                        drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                    }
                    if (GameScreenSoftkeyReleased(0)) {
                        gTheGame.keyPressed(-6);
                    }
                    break stateSwitch;
                }
                iActualKeyPressed = -10000;
                giIterator = 1;
                // The ball goes to the goalkeeper of the team that did not touch last,
                // (gLastTeamTouchBall + 1) % 2. The keeper takes it, and state 8 resumes without
                // the release phases of the other set pieces.
                gBall.pos.setLocation(gGoalKeeperTeam[(gLastTeamTouchBall + 1) % 2].pos);
                gBall.initFootballBall(gBall.pos, new Point2D());
                gBall.changeState((byte) 0);
                gBall.iterationsToFree = 0;
                gGoalKeeperTeam[(gLastTeamTouchBall + 1) % 2].getBallFootballGoalKeeper(true);
                stringCenteredText = "";
                changeStateFootball((byte) 8);
                return;
            }
        case 15:
            switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = -10000;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    // The restart needs the ball at rest (vy0 null) and a confirm code. Until then
                    // the goal plays out through the simulation below.
                    if (gBall.vy0 == null
                            && (iActualKeyPressed == 8 || iActualKeyPressed == -6 || iActualKeyPressed == 53)) {
                        iActualKeyPressed = -10000;
                        // sideChamp above 0 means this goal raises gScoreFootballGame[0] in the
                        // painting step. Team 0 is stored here, its players get 56 and the other
                        // side 57. That is the same pair full time gives to the team ahead and the
                        // team behind.
                        if (gWorld.sideChamp > 0) {
                            gLastTeamTouchBall = 0;
                            gGoalKeeperTeamB.changeState((byte) 1);
                            for (int i = 0; i < 10; i ++) {
                                gPlayersTeamA[i].changeState((byte) 56);
                                gPlayersTeamB[i].changeState((byte) 57);
                            }
                        } else {
                            gLastTeamTouchBall = 1;
                            gGoalKeeperTeamA.changeState((byte) 1);
                            for (int i = 0; i < 10; i ++) {
                                gPlayersTeamA[i].changeState((byte) 57);
                                gPlayersTeamB[i].changeState((byte) 56);
                            }
                        }
                        gBall.pos.setLocation(gWorld.circleCenterField);
                        gBall.initFootballBall(gBall.pos, new Point2D());
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 0;
                        giIterator = 1;
                        return;
                    }
                    resetInput();
                    giIterator = 0;
                    // A ball further than 512000 from the middle along testMiddleCamp is stopped
                    // dead, with state 0, no vy0 and no key held.
                    if (Math.abs(gWorld.testMiddleCamp(gBall.pos)) > 512000) {
                        gBall.changeState((byte) 0);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = -10000;
                    }
                    gBall.logic(-1);
                    gBall.iterationsToFree = 20;
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(-1);
                    }
                    break;
                }
            default:
                {
                    bDirty = true;
                    // The camera pans 4 by 2 per frame. The direction depends on which side
                    // scored, so 100 frames move it 400 by 200.
                    if (gWorld.sideChamp > 0) {
                        gPosOutsideField.x -= 4;
                        gPosOutsideField.y += 2;
                    } else {
                        gPosOutsideField.x += 4;
                        gPosOutsideField.y -= 2;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamB[i].logic(-1);
                    }
                    // The pan ends when sideChamp is within ±20000, or earlier on a confirm code.
                    if (Math.abs(gWorld.sideChamp) >= 20000 && iActualKeyPressed != 8 && iActualKeyPressed != 53
                            && iActualKeyPressed != -6) {
                        break;
                    }
                    stringCenteredText = "";
                    // The flip gives the kick-off in state 9 to the side that did not score: 0
                    // stored above becomes 1 here.
                    gLastTeamTouchBall = (byte) ((gLastTeamTouchBall + 1) % 2);
                    playSound(3, 1);
                    VibrationStart(500);
                    changeStateFootball((byte) 9);
                    return;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                switch (giIterator) {
                case 0:
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                    if (!getTextoStatic(0, 8, -1, -1).equals(stringCenteredText)) {
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 8, -1, -1), 0, 1, 8, 0, 4491331, 176,
                                22, 0, 0, false);
                        // The goal is counted here, inside the painting branch. The guard is
                        // stringCenteredText: it is set to the goal text a few lines below, so the
                        // repeated first frames of state 15 skip this block. The pan phase clears
                        // it again before the kick-off. Counting the goal therefore needs at least
                        // one painted frame in this phase.
                        if (gWorld.sideChamp > 0) {
                            gScoreFootballGame[0] = (byte) (gScoreFootballGame[0] + 1);
                        } else {
                            gScoreFootballGame[1] = (byte) (gScoreFootballGame[1] + 1);
                        }
                        showGoalInGame(gl, true, gSelectedTeamA, gScoreFootballGame[0], gSelectedTeamB,
                                gScoreFootballGame[1]);
                        stringCenteredText = getTextoStatic(0, 8, -1, -1);
                        playSound(5, 1);
                        VibrationStart(500);
                    }
                    break;
                default:
                    renderPlayfield(gl);
                    renderPlayers(gl);
                    break;
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 16:
            // First frame: the whistle plays and any pending foul is dropped, then the players are
            // posed.
            if (giIterator == 1) {
                bDirty = true;
                resetInput();
                gExistFault = 0;
                playSound(6, 1);
                VibrationStart(500);
                if (gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball) {// se termino el partido
                    if (!gSomeoneMustWin && gScoreFootballGame[1] == gScoreFootballGame[0]) {// termino en empate y no debe ganar forzosamente
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                            gPlayersTeamA[i].changeState((byte) (0 + Point2D.getDirectionFrom(gPlayersTeamA[i].pos.x,
                                    gPlayersTeamA[i].pos.y, gBall.pos.x, gBall.pos.y)));
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                            gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                            gPlayersTeamB[i].changeState((byte) (0 + Point2D.getDirectionFrom(gPlayersTeamB[i].pos.x,
                                    gPlayersTeamB[i].pos.y, gBall.pos.x, gBall.pos.y)));
                        }
                    } else {
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                            // At full time the team ahead gets 56 and the team behind 57. A draw
                            // reaches this branch only when gSomeoneMustWin is set, and then both
                            // teams get 57.
                            gPlayersTeamA[i].changeState(gScoreFootballGame[0] > gScoreFootballGame[1] ? (byte) 56
                                    : (byte) 57);
                            gPlayersTeamA[i].timeAcum = gPlayersTeamA[i].timeToNextFrame;
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                            gPlayersTeamB[i].changeState(gScoreFootballGame[0] < gScoreFootballGame[1] ? (byte) 56
                                    : (byte) 57);
                            gPlayersTeamB[i].timeAcum = gPlayersTeamB[i].timeToNextFrame;
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                    }
                } else {// termino la primera parte
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                        gPlayersTeamA[i].changeState((byte) (0 + Point2D.getDirectionFrom(gPlayersTeamA[i].pos.x,
                                gPlayersTeamA[i].pos.y, gBall.pos.x, gBall.pos.y)));
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(-1);
                        gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                        gPlayersTeamB[i].changeState((byte) (0 + Point2D.getDirectionFrom(gPlayersTeamB[i].pos.x,
                                gPlayersTeamB[i].pos.y, gBall.pos.x, gBall.pos.y)));
                    }
                }
            } else {
                // This runs only at the end of the second half. The end sound is requested on
                // every frame while gSoundIsFinished stays 0. Two-player mode plays sound 7;
                // one-player mode plays 7 only when gScoreFootballGame[1] is ahead, and 8
                // otherwise.
                if (gTimeLimitHalfGameFootball != gTimeLimitRunGameFootball >> 1 && gSoundIsFinished == 0) {
                    if (gModeTwoPlayers) {
                        playSound(7, 1);
                        VibrationStart(500);
                    } else {
                        if (gScoreFootballGame[1] > gScoreFootballGame[0]) {
                            playSound(7, 1);
                        } else {
                            playSound(8, 1);
                        }
                        VibrationStart(500);
                    }
                }
                int keyCodeTemp = getInput();
                if (keyCodeTemp == 8 || keyCodeTemp == -6 || keyCodeTemp == 53) {
                    // Continuing from half time moves the clock to the half limit and lifts the
                    // limit to the whole match. With an 8-minute match the clock restarts at 4:00
                    // and runs to 8. secondHalf 1 swaps the foul and corner counters and the
                    // summary order.
                    if (gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1) {
                        gTimeSecondsCounter = 0;
                        gTimeMinutesCounter = (byte) (gTimeLimitRunGameFootball >> 1);
                        gTimeLimitHalfGameFootball = gTimeLimitRunGameFootball;
                        interchangeTeamOfField();
                        secondHalf = 1;
                        gLastTeamTouchBall = 0;
                        playSound(3, 1);
                        VibrationStart(500);
                        changeStateFootball((byte) 9);
                        return;
                    }
                    // The clock is zeroed for whatever comes next, whether the shoot-out, the next
                    // tournament round or the menu.
                    gTimeSecondsCounter = 0;
                    gTimeMinutesCounter = 0;
                    if (gSomeoneMustWin && gScoreFootballGame[1] == gScoreFootballGame[0]) {// empate, se tiran penales
                        gStatePenalty = 0;
                        gCounterCiclesPenalties = 0;
                        changeStateFootball((byte) 17);
                    } else {
                        switch (gTypeRunGameFootballSelected) {
                        case 0:
                            // gRound is raised before the group check. The third group match
                            // leaves it at 3, which sends the player to the knockout screen 20
                            // instead of the table.
                            gRound++;
                            if (gRound < 3) {// estamos en grupos
                                updateResultChartTournament(gScoreFootballGame[1], gScoreFootballGame[0], 0,
                                        gRound + 1);
                                changeStateFootball((byte) 19);
                                // -2 is not a shoot-out step. It tells step 2 of state 19 or 20,
                                // or of the next match, to free the match data once with
                                // freeRunGameFootball.
                                gStatePenalty = -2;
                                break;
                            }
                            if (gRound > 3 && gRound != 6) {
                                updateResultTreeTournament(gScoreFootballGame[1], gScoreFootballGame[0]);
                            }
                            changeStateFootball((byte) 20);
                            gStatePenalty = -2;
                            break;
                        case 1:
                            // A single match (type 1) ends in the outer state machine through
                            // changeState(0).
                            changeState((byte) 0);
                            gStatePenalty = -2;
                            break;
                        default:
                            break;
                        }
                    }
                    return;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                // The summary is drawn once. It is skipped while stringCenteredText already holds
                // the title for this half: text 6 at half time, 7 at full time.
                if (!getTextoStatic(0, gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1 ? 6 : 7, -1, -1)
                        .equals(stringCenteredText)) {
                    renderPlayfield(gl);
                    gBall.render(gl);
                    renderPlayers(gl);
                    // After the second half the title comes from group 9, 10 or 11: team B ahead,
                    // team A ahead, or level.
                    int result;
                    if (gScoreFootballGame[1] > gScoreFootballGame[0]) {
                        result = 9;
                    } else if (gScoreFootballGame[1] < gScoreFootballGame[0]) {
                        result = 10;
                    } else {
                        result = 11;
                    }
                    int MyY = 0;
                    if (secondHalf == 0) {
                        MyY = drawGoodBarWithCenteredText(gl,
                                getTextoStatic(0, gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1 ? 6 : 7,
                                        -1, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                    } else {
                        MyY = drawGoodBarWithCenteredText(gl,
                                getTextoStatic(result,
                                        gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1 ? 6 : 7, -1, -1),
                                0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                    }
                    String nameteamA = getTextoStatic(6, gSelectedTeamA, -1, -1);
                    String nameteamB = getTextoStatic(6, gSelectedTeamB, -1, -1);
                    String nameAll = "  " + nameteamA + " VS " + nameteamB + " ";
                    Font newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    int ancho_statisti = newF.stringWidth(nameAll);
                    gl.setColor(45, 56, 144);
                    int supl = 0;
                    // The box is laid out in multiples of MyY, the height returned by the title
                    // bar. The box starts at 4 × MyY and is 28 × MyY tall, with text rows at 7, 9,
                    // 12 … 29 × MyY. If MyY were 6, the box would start at 24 and be 168 tall.
                    gl.fillRect(88 - (ancho_statisti >> 1), (MyY << 2) + supl, ancho_statisti, MyY * 28);
                    gl.setColor(255, 255, 255);
                    gl.drawRect(88 - (ancho_statisti >> 1), (MyY << 2) + supl, ancho_statisti, MyY * 28);
                    gl.setFont(newF);
                    if (secondHalf == 0) {
                        gl.drawString(nameteamA + " VS " + nameteamB, 88, (MyY << 2) + supl,
                                Graphics.TOP | Graphics.HCENTER);
                    } else {
                        // In the second half the names and the score are printed with team B
                        // first.
                        gl.drawString(getTextoStatic(6, gSelectedTeamB, -1, -1) + " VS "
                                + getTextoStatic(6, gSelectedTeamA, -1, -1), 88, (MyY << 2) + supl,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                    gl.drawString(Texts.gsNews[idioma][7], 88, MyY * 7 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(posA + " - " + posB, 88, MyY * 9 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][8], 88, MyY * 12 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(ShootA + " - " + ShootB, 88, MyY * 14 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][9], 88, MyY * 17 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(FaultA + " - " + FaultB, 88, MyY * 19 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][10], 88, MyY * 22 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(CornerA + " - " + CornerB, 88, MyY * 24 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][11], 88, MyY * 27 + supl, Graphics.TOP | Graphics.HCENTER);
                    if (gScoreFootballGame != null) {
                        if (secondHalf == 0) {
                            gl.drawString(gScoreFootballGame[0] + " - " + gScoreFootballGame[1], 88,
                                    MyY * 29 + supl, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            gl.drawString(gScoreFootballGame[1] + " - " + gScoreFootballGame[0], 88,
                                    MyY * 29 + supl, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 17:
            switch (gStatePenalty) {
            case 0:
                {
                    // One row per round and one column per kicking side, starting at -1 for "not
                    // taken". A goal stores 1 and a miss 0.
                    if (gScoreCiclesPenalties == null) {
                        gScoreCiclesPenalties = new byte[20][2];
                        for (int i = 0; i < 20; i ++) {
                            gScoreCiclesPenalties[i][0] = -1;
                            gScoreCiclesPenalties[i][1] = -1;
                        }
                    }
                    // The teams change ends before every kick. The ball is set on the north circle
                    // moved (-14, +7) and the camera is centred there.
                    interchangeTeamOfField();
                    setUpPlayersSaqueInicial((byte) -1);
                    gPosOutsideField.setLocation(gWorld.circleNorthField.x - 14, gWorld.circleNorthField.y + 7);
                    gBall.pos.setLocation(gPosOutsideField);
                    gBall.initFootballBall(gBall.pos, new Point2D());
                    gBall.changeState((byte) 0);
                    gBall.iterationsToFree = 0;
                    gBall.vy0 = null;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.logic(-1);
                    gBall.iterationsToFree = 20;
                    asignedDistanceFromBall = false;
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    gLastTeamTouchBall = 0;
                    gStatePenalty = 1;
                    giIterator = 0;
                    resetInput();
                    break;
                }
            case 1:
                if (runPenalty(gl, painting) == 1) {
                    gStatePenalty = 2;
                    giSelection = 0;
                    giIterator = 0;
                }
                if (iActualKeyPressed == -6) {
                    changeState((byte) 13);
                    resetInput();
                    return;
                }
                break;
            case 2:
                {
                    // giSelection holds the logicForPenalty result across frames. A change away
                    // from 2 keeps 2 as the outcome; a result of 1 ends the kick at once. In step
                    // 3, 2 counts as scored and shows text 8, the same text the goal state 15
                    // uses.
                    int tmpLastValue = giSelection;
                    giSelection = (byte) logicForPenalty(gl, painting);
                    if (giSelection != tmpLastValue && tmpLastValue == 2) {
                        giSelection = 2;
                        gStatePenalty = 3;
                        giIterator = 0;
                        return;
                    }
                    if (giSelection == 1) {
                        giSelection = 1;
                        gStatePenalty = 3;
                        giIterator = 0;
                        return;
                    }
                    break;
                }
            case 3:
                // The first frame of step 3 draws the outcome whether or not painting is set. The
                // shoot-out ends only on an odd counter past the fourth round with the scores
                // apart. Counter 9 gives round 9 / 2 = 4, which means both sides have taken five
                // kicks.
                if (giIterator == 1) {
                    resetInput();
                    // verify penalty
                    if (gCounterCiclesPenalties % 2 == 1 && gCounterCiclesPenalties / 2 > 3
                            && Math.abs(gScoreFootballGame[0] - gScoreFootballGame[1]) > 0) {
                        // termino el juego
                        String textTeamWinner = "";
                        if (gScoreFootballGame[0] < gScoreFootballGame[1]) {
                            textTeamWinner = getTextoStatic(6, gSelectedTeamB, -1, -1);
                        } else {
                            textTeamWinner = getTextoStatic(6, gSelectedTeamA, -1, -1);
                        }
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 10, -1, -1) + " " + textTeamWinner, 0, 1,
                                8, 0, 4491331, 176, 22, 0, 0, false);
                        showGoalInGame(gl, false, gSelectedTeamA, gScoreFootballGame[0], gSelectedTeamB,
                                gScoreFootballGame[1]);
                        if (gModeTwoPlayers) {
                            playSound(7, 1);
                            VibrationStart(500);
                            break;
                        }
                        if (gScoreFootballGame[0] < gScoreFootballGame[1]) {
                            playSound(8, 1);
                        } else {
                            playSound(7, 1);
                        }
                        VibrationStart(500);
                        break;
                    }
                    // agregamos una penalti mas
                    if (giSelection == 2) {
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 8, -1, -1), 0, 1, 8, 0, 4491331, 176,
                                22, 0, 0, false);
                        // Kick n is stored at row n / 2, column n % 2. Counter 5, for example, is
                        // row 2, column 1. With 20 rows, a shoot-out still level after counter 39
                        // reaches row 20 and throws ArrayIndexOutOfBoundsException.
                        gScoreCiclesPenalties[gCounterCiclesPenalties / 2][gCounterCiclesPenalties % 2] = 1;
                        gScoreFootballGame[0] = (byte) (gScoreFootballGame[0] + 1);
                    } else {
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 9, -1, -1), 0, 1, 8, 0, 4491331, 176,
                                22, 0, 0, false);
                        gScoreCiclesPenalties[gCounterCiclesPenalties / 2][gCounterCiclesPenalties % 2] = 0;
                    }
                    // The score line is shown with team A first after odd-numbered kicks and team
                    // B first after even ones, matching the change of ends before each kick.
                    if (gCounterCiclesPenalties % 2 != 0) {
                        showGoalInGame(gl, false, gSelectedTeamA, gScoreFootballGame[0], gSelectedTeamB,
                                gScoreFootballGame[1]);
                        break;
                    }
                    showGoalInGame(gl, false, gSelectedTeamB, gScoreFootballGame[1], gSelectedTeamA,
                            gScoreFootballGame[0]);
                    break;
                }
                // Each later frame reads input, and only a confirm code moves on to the next kick
                // or ends the shoot-out.
                iActualKeyPressed = getInput();
                if (iActualKeyPressed != -6 && iActualKeyPressed != 8 && iActualKeyPressed != 53) {
                    break;
                }
                if (gCounterCiclesPenalties % 2 == 1 && gCounterCiclesPenalties / 2 > 3
                        && Math.abs(gScoreFootballGame[0] - gScoreFootballGame[1]) > 0) {
                    // finalizo el juego penalti
                    if (gTypeRunGameFootballSelected == 0) {
                        updateResultTreeTournament(gScoreFootballGame[1], gScoreFootballGame[0]);
                        changeStateFootball((byte) 20);
                    } else {
                        changeState((byte) 0);
                        gStatePenalty = -2;
                    }
                    // The table is cleared and dropped, so the next shoot-out allocates a fresh
                    // one in step 0.
                    for (int i = 0; i < 20; i ++) {
                        gScoreCiclesPenalties[i][0] = -1;
                        gScoreCiclesPenalties[i][1] = -1;
                    }
                    gScoreCiclesPenalties = null;
                    return;
                }
                // Back to step 0, which changes ends and sets up the next kick.
                gCounterCiclesPenalties++;
                gStatePenalty = 0;
                break;
            default:
                break;
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case 19:
            switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                bDirty = true;
                // The -2 left by the finished match frees its data here, once.
                if (gStatePenalty == -2) {
                    freeRunGameFootball(false);
                    gStatePenalty = 0;
                }
                gTypeRunGameFootballSelected = 0;
                Utils.loadImage(2);
                Utils.loadImage(19);
                Utils.loadImage(40);
                // gRound -1 marks a new tournament and becomes round 0. Otherwise team A is the
                // player's team, kept at index 0 of the group.
                if (gRound >= 0) {
                    gSelectedTeamA = gTeamsGroup[0];
                } else {
                    gRound = 0;
                }
                gSelectedTeamB = -1;
                gSelectedAlineationA = -1;
                gSelectedAlineationB = -1;
                gSomeoneMustWin = false;
                break;
            case 3:
                {
                    bDirty = true;
                    switch (gRound) {
                    case 0:
                        {
                            // the group holds the four teams around the selected one
                            gTeamsGroup = new byte[4];
                            // The group is the block of four consecutive team indices that holds
                            // the player's team: team 6 gives 4-7. Any index from 12 up gets block
                            // 12-15.
                            if (gSelectedTeamA < 4) {
                                for (int i = 0; i < 4; i ++) {
                                    gTeamsGroup[i] = (byte) i;
                                }
                            } else if (gSelectedTeamA < 8) {
                                for (int i = 4; i < 8; i ++) {
                                    gTeamsGroup[i - 4] = (byte) i;
                                }
                            } else if (gSelectedTeamA < 12) {
                                for (int i = 8; i < 12; i ++) {
                                    gTeamsGroup[i - 8] = (byte) i;
                                }
                            } else {
                                for (int i = 12; i < 16; i ++) {
                                    gTeamsGroup[i - 12] = (byte) i;
                                }
                            }
                            // The player's team is swapped to index 0, so team 6 turns [4, 5, 6,
                            // 7] into [6, 5, 4, 7]. The search assumes the team is inside its
                            // block, so gSelectedTeamA must be below 16 or the loop runs past the
                            // array.
                            int t;
                            for (t = 0; gTeamsGroup[t] != gSelectedTeamA; t ++) {}
                            byte tt = gTeamsGroup[t];
                            gTeamsGroup[t] = gTeamsGroup[0];
                            gTeamsGroup[0] = tt;
                            // Four rows of seven zeroed figures. The table shows columns 0, 1, 2,
                            // 3 and 6.
                            gMatrixClassification = new byte[4][7];
                            for (int i = 0; i < 4; i ++) {
                                for (int j = 0; j < 7; j ++) {
                                    gMatrixClassification[i][j] = 0;
                                }
                            }
                            gSelectedTeamB = gTeamsGroup[1];
                            gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                            break;
                        }
                    // Team 0 meets indices 1, 2 and 3 in turn. Rounds 1, 2 and 3 add a random
                    // result from rand(4) for the pairs 2-3, 1-3 and 1-2, so every pair of the
                    // four meets once. The simulated result is added only when gEnableExecution is
                    // set.
                    case 1:
                        if (gEnableExecution) {
                            updateResultChartTournament(rand(4), rand(4), 2, 3);
                        }
                        gSelectedTeamB = gTeamsGroup[2];
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        break;
                    case 2:
                        if (gEnableExecution) {
                            updateResultChartTournament(rand(4), rand(4), 1, 3);
                        }
                        gSelectedTeamB = gTeamsGroup[3];
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        break;
                    case 3:
                        if (gEnableExecution) {
                            updateResultChartTournament(rand(4), rand(4), 1, 2);
                        }
                        // The winner is taken first and the runner-up is searched with the winner
                        // excluded. Both are indices into gTeamsGroup, where 0 is the player's
                        // team.
                        gIndexWinner = getWinnerGroup((byte) -1);
                        gIndexSecond = getWinnerGroup(gIndexWinner);
                        break;
                    default:
                        break;
                    }
                    // When the player's team (index 0) is neither first nor second, the saved data
                    // records gRound -1. gRound is then put back, so this screen still shows the
                    // final table.
                    byte tmpRound = gRound;
                    if (gRound == 3 && gIndexWinner != 0 && gIndexSecond != 0) {
                        gRound = -1;
                    }
                    writeConfigurationData(1);
                    writeConfigurationData(2);
                    writeConfigurationData(3);
                    writeConfigurationData(4);
                    writeConfigurationData(5);
                    writeConfigurationData(6);
                    // Set after the first save. Later rounds then add their simulated results.
                    gEnableExecution = true;
                    gRound = tmpRound;
                    break;
                }
            default:
                switch (getInput()) {
                case -7:
                    // Backing out reloads the saved configuration before leaving. Tournament
                    // progress is what writeConfigurationData stored in step 3.
                    bConfiguration = null;
                    loadConfiguration();
                    changeState((byte) 1);
                    break;
                case -6:
                case 8:
                case 53:
                    playSound(2, 1);
                    VibrationStart(500);
                    // After round 3 the player goes out to the menu when neither first nor second,
                    // and otherwise on to the knockout screen. Earlier rounds go straight to the
                    // formation list, which skips team choice.
                    if (gRound == 3) {
                        if (gIndexWinner != 0 && gIndexSecond != 0) {
                            changeState((byte) 0);
                            gStatePenalty = -2;
                        } else {
                            changeStateFootball((byte) 20);
                            gStatePenalty = -2;
                        }
                        return;
                    }
                    changeStateFootball((byte) 2);
                    return;
                default:
                    break;
                }
                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    if (gRound == 3) {
                        if (gIndexWinner != 0 && gIndexSecond != 0) {
                            changeState((byte) 0);
                            gStatePenalty = -2;
                        } else {
                            changeStateFootball((byte) 20);
                            gStatePenalty = -2;
                        }
                        return;
                    }
                    changeStateFootball((byte) 2);
                    return;
                }
                if (GameScreenSoftkeyReleased(1)) {
                    bConfiguration = null;
                    loadConfiguration();
                    changeState((byte) 1);
                }
                break;
            }
            if (painting && bDirty) {
                bDirty = false;
                switch (giIterator) {
                case 1:
                case 2:
                    renderLoadingScreen(gl, 3, 0, true, getTextoStatic(4, 2, -1, -1));
                    break;
                case 3:
                    {
                        cWorld.clearScreen(gl);
                        if (gRound < 3) {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 4, 0, -1), 0, 1, 8, 0, 4491331,
                                    176, 22, 0, 0, false);
                        } else if (gIndexWinner != 0 && gIndexSecond != 0) {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 4, 10, -1), 0, 1, 8, 0, 4491331,
                                    176, 22, 0, 0, false);
                        } else {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 4, 9, -1), 0, 1, 8, 0, 4491331,
                                    176, 22, 0, 0, false);
                        }
                        int xIniSelectionTmp = 0;
                        int anchoTableroScore = 125;
                        int yIniSelectionTmp = 25;
                        gl.setColor(16777215);
                        int xLinIni = xIniSelectionTmp + 58;
                        // The name column takes 58 pixels and the other five share the rest: (176
                        // - 58) / 5 = 23. The column lines sit at x 58, 81, 104, 127 and 150.
                        int widthLin = (176 - xLinIni) / 5;
                        gl.setColor(789516);
                        gl.fillRect(gWidthScreenShift + xIniSelectionTmp + 2,
                                gHeightScreenShift + yIniSelectionTmp + 3, 171, anchoTableroScore - 6);
                        gl.setColor(16777215);
                        gl.drawLine(gWidthScreenShift + xLinIni, gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + 2 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + 2 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + 3 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + 3 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + 4 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + 4 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawRect(gWidthScreenShift + xIniSelectionTmp + 2,
                                gHeightScreenShift + yIniSelectionTmp + 3, 171, anchoTableroScore - 6);
                        yIniSelectionTmp += 10;
                        drawGameString(gl, getTextoStatic(2, 4, 1, -1), xIniSelectionTmp + 6,
                                yIniSelectionTmp - 4, 0, -1);
                        drawGameString(gl, getTextoStatic(2, 4, 2, -1), xLinIni + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 3, -1), xLinIni + 1 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 4, -1), xLinIni + 2 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 5, -1), xLinIni + 3 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 8, -1), xLinIni + 4 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        yIniSelectionTmp += 8;
                        gl.drawLine(gWidthScreenShift + xIniSelectionTmp + 2,
                                gHeightScreenShift + yIniSelectionTmp + 12, gWidthScreenShift + 176 - 2,
                                gHeightScreenShift + yIniSelectionTmp + 12);
                        // The four team rows step down by (125 - 18) / 5 = 21 pixels each.
                        int heightScoreEfectivoT = anchoTableroScore - 18;
                        for (int i = 0; i < 4; i ++) {
                            yIniSelectionTmp += heightScoreEfectivoT / 5;
                            String strTeamTmp = getTextoStatic(6, gTeamsGroup[i], -1, -1);
                            drawGameString(gl, strTeamTmp, xIniSelectionTmp + 4, yIniSelectionTmp, 2, -1);
                            drawGameString(gl, "" + gMatrixClassification[i][0],
                                    xLinIni + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][1],
                                    xLinIni + widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][2],
                                    xLinIni + 2 * widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][3],
                                    xLinIni + 3 * widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][6],
                                    xLinIni + 4 * widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                        }
                        // After the third group match the winner and runner-up are listed in two
                        // 14-pixel bars from y 176.
                        if (gRound == 3) {
                            int yIni = 176;
                            drawGoodBarWithCenteredText(gl,
                                    getTextoStatic(6, gTeamsGroup[gIndexWinner], -1, -1) + " "
                                            + getTextoStatic(2, 4, 11, -1), 2, 1, 9, 1, 4491331, 176,
                                    14, 0, yIni, false);
                            yIni += 14;
                            drawGoodBarWithCenteredText(gl,
                                    getTextoStatic(6, gTeamsGroup[gIndexSecond], -1, -1) + " "
                                            + getTextoStatic(2, 4, 11, -1), 2, 1, 9, 1, 4491331, 176,
                                    14, 0, yIni, false);
                        }
                        break;
                    }
                default:
                    break;
                }
            }
            break;
        case 20:
            switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                bDirty = true;
                if (gStatePenalty == -2) {
                    gMatrixClassification = null;
                    freeRunGameFootball(false);
                    gStatePenalty = 0;
                }
                gTypeRunGameFootballSelected = 0;
                // The knockout screens load image 40, and from the fourth knockout level on image
                // 23 instead. The last screen draws image 23 for the champion.
                if (gRound - 3 < 4) {
                    Utils.loadImage(2);
                    Utils.loadImage(19);
                    Utils.loadImage(40);
                } else {
                    Utils.loadImage(2);
                    Utils.loadImage(19);
                    Utils.loadImage(23);
                }
                if (gRound >= 0) {
                    gSelectedTeamA = gTeamsGroup[0];
                }
                gSelectedTeamB = -1;
                gSelectedAlineationA = -1;
                gSelectedAlineationB = -1;
                // Knockout matches cannot end level: a draw at full time goes to the shoot-out.
                gSomeoneMustWin = true;
                break;
            case 3:
                {
                    switch (gRound) {
                    case 3:
                        if (gEnableExecution) {
                            // builds the knockout tree: 8, 4, 2 and 1 slots
                            gMatrixTree = new byte[4][];
                            int wshift = 8;
                            for (int k = 0; k < 4; k ++) {
                                gMatrixTree[k] = new byte[wshift];
                                for (int z = 0; z < gMatrixTree[k].length; z ++) {
                                    gMatrixTree[k][z] = -1;
                                }
                                wshift /= 2;
                            }
                            // posA and posB here are locals that hide the static fields of the
                            // same name. The statics shown in the half-time summary are not
                            // touched. The group winner is placed in a random slot 0-3 and the
                            // runner-up in 4-7. The two halves feed level-1 slots 0-1 and 2-3 and
                            // level-2 slots 0 and 1, so those two teams can only meet in the
                            // level-2 match.
                            int posA = rand(4);
                            gMatrixTree[gRound - 3][posA] = gTeamsGroup[gIndexWinner];
                            int posB = rand(4) + 4;
                            gMatrixTree[gRound - 3][posB] = gTeamsGroup[gIndexSecond];
                            // gIndexSecond is reused here for the half of the tree holding the
                            // player's team: 0 for slots 0-3, 1 for 4-7. It is set before the data
                            // is written and put back to 0 after.
                            if (gIndexWinner == 0) {
                                gPosPlayerInTree = (byte) posA;
                                gIndexSecond = 0;
                            } else {
                                gPosPlayerInTree = (byte) posB;
                                gIndexSecond = 1;
                            }
                            // Every team outside the player's group is a candidate. The six empty
                            // first-level slots need at least six of them, so Texts.gTeams must
                            // hold at least ten rows.
                            Vector allTeams = new Vector<>();
                            int i;
                            for (i = 0; i < Texts.gTeams.length; i ++) {
                                boolean isInside = false;
                                for (int j = 0; j < 4; j ++) {
                                    if (gTeamsGroup[j] == i) {
                                        isInside = true;
                                    }
                                }
                                if (!isInside) {
                                    allTeams.addElement(new Integer(i));
                                }
                            }
                            i = 0;
                            // Each empty slot takes a random remaining team, which is then
                            // removed, so no team appears twice. Slots already holding a group
                            // team are passed over.
                            do {
                                int randSel = rand(allTeams.size());
                                if (gMatrixTree[gRound - 3][i] == -1) {
                                    gMatrixTree[gRound - 3][i] = (byte) ((Integer) allTeams.elementAt(randSel))
                                            .intValue();
                                    allTeams.removeElementAt(randSel);
                                }
                            } while (++i < 8);
                        }
                        gSelectedTeamA = gMatrixTree[gRound - 3][gPosPlayerInTree];
                        // Slots pair as 0-1, 2-3, 4-5 and 6-7. An even slot plays the next one and
                        // an odd slot the previous one, so slot 5 meets slot 4.
                        if (gPosPlayerInTree % 2 == 0) {
                            gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree + 1];
                        } else {
                            gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree - 1];
                        }
                        gSelectedAlineationA = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]);
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        bDirty = true;
                        break;
                    default:
                        {
                            int numTeamClasTmp = 0;
                            // Level 1 has 4 slots and level 2 has 2. Any other level fills nothing
                            // here.
                            switch (gRound - 3) {
                            case 1:
                                numTeamClasTmp = 4;
                                break;
                            case 2:
                                numTeamClasTmp = 2;
                                break;
                            default:
                                numTeamClasTmp = -1;
                                break;
                            }
                            if (numTeamClasTmp > 0) {
                                for (int i = 0; i < numTeamClasTmp; i ++) {
                                    if (gMatrixTree[gRound - 3][i] == -1) {
                                        // A slot still -1 at this level is decided by a coin toss
                                        // between the two teams that fed it, from slots i * 2 and
                                        // i * 2 + 1 one level down.
                                        if (rand(2) == 1) {
                                            gMatrixTree[gRound - 3][i] = gMatrixTree[gRound - 3 - 1][i * 2];
                                        } else {
                                            gMatrixTree[gRound - 3][i] = gMatrixTree[gRound - 3 - 1][i * 2 + 1];
                                        }
                                    }
                                }
                                // gPosPlayerInTree -1 means the player's team is out. The
                                // opponents are then left as they were.
                                if (gPosPlayerInTree != -1) {
                                    gSelectedTeamA = gMatrixTree[gRound - 3][gPosPlayerInTree];
                                    if (gPosPlayerInTree % 2 == 0) {
                                        gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree + 1];
                                    } else {
                                        gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree - 1];
                                    }
                                    gSelectedAlineationA = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]);
                                    gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                                }
                            }
                            break;
                        }
                    }
                    byte tmpRound = gRound;
                    // While saving, gRound -1 records an ended tournament, either because the
                    // player is out or because the level is past 2. It is put back afterwards for
                    // this screen.
                    if (gPosPlayerInTree == -1 || gRound - 3 > 2) {
                        gRound = -1;
                    }
                    writeConfigurationData(1);
                    writeConfigurationData(2);
                    writeConfigurationData(3);
                    writeConfigurationData(4);
                    writeConfigurationData(5);
                    writeConfigurationData(6);
                    gEnableExecution = true;
                    gRound = tmpRound;
                    gIndexSecond = 0;
                    bDirty = true;
                    break;
                }
            default:
                switch (getInput()) {
                case -7:
                    bConfiguration = null;
                    loadConfiguration();
                    changeState((byte) 1);
                    break;
                case -6:
                case 8:
                case 53:
                    playSound(2, 1);
                    VibrationStart(500);
                    // A confirm leads to the next formation list while the player is in and the
                    // level is at most 2. Otherwise the tournament ends with gRound -1 and the
                    // game goes to the menu.
                    if (gPosPlayerInTree != -1 && gRound - 3 <= 2) {
                        changeStateFootball((byte) 2);
                        return;
                    }
                    gRound = -1;
                    changeState((byte) 0);
                    gStatePenalty = -2;
                    return;
                case 2:
                case 52:
                    playSound(1, 1);
                    VibrationStart(500);
                    break;
                case 5:
                case 54:
                    playSound(1, 1);
                    VibrationStart(500);
                    break;
                default:
                    break;
                }
                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    if (gPosPlayerInTree != -1 && gRound - 3 <= 2) {
                        changeStateFootball((byte) 2);
                        return;
                    }
                    gRound = -1;
                    changeState((byte) 0);
                    gStatePenalty = -2;
                    return;
                }
                if (GameScreenSoftkeyReleased(1)) {
                    bConfiguration = null;
                    loadConfiguration();
                    changeState((byte) 1);
                }
                break;
            }
            if (painting && bDirty) {
                bDirty = false;
                switch (giIterator) {
                case 1:
                case 2:
                    renderLoadingScreen(gl, 3, 0, true, getTextoStatic(4, 2, -1, -1));
                    break;
                default:
                    {
                        cWorld.clearScreen(gl);
                        int stepVer = 29;
                        if (gPosPlayerInTree != -1) {
                            // The title follows gRound: text 14 + (gRound - 2), so gRound 3 reads
                            // text 15. An eliminated player sees text 11 instead.
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 14 + (gRound - 2), 0, -1), 0, 1,
                                    8, 0, 4491331, 176, 22, 0, 0, false);
                        } else {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 11, 0, -1), 0, 1, 8, 0, 4491331,
                                    176, 22, 0, 0, false);
                        }
                        // From level 3 on, the tree is replaced by the champion screen with image
                        // 23 centred around (88, 102). Past level 3 the title and the team name
                        // are added as well.
                        if (gRound - 3 >= 3 && gPosPlayerInTree != -1) {
                            cWorld.clearScreen(gl);
                            if (gImages[23] != null) {
                                drawImage(gl, 23, 88 - gImages[23].getWidth() / 2,
                                        102 - gImages[23].getHeight() / 2, -1);
                            }
                            drawImage(gl, 19, 80, 97, gSelectedTeamA);
                            if (gRound - 3 > 3) {
                                drawGoodBarWithCenteredText(gl, getTextoStatic(0, 18, 0, -1), 0, 1, 8, 0,
                                        4491331, 176, 22, 0, 0, false);
                                drawGoodBarWithCenteredText(gl, getTextoStatic(6, gSelectedTeamA, -1, -1), 0, 1,
                                        8, 1, 13097314, 176, 22, 0, 180, false);
                            }
                            break;
                        }
                        // The bracket lines use spacings of 19, 35 and 58 for 8, 4 and 2 slots,
                        // with rows stepped 29 pixels up from y 204.
                        gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
                        gl.setColor(0);
                        int stepHor = 19;
                        int i;
                        for (i = 0; i < 8; i ++) {
                            gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 2),
                                    gWidthScreenShift + stepHor * (i + 1), gHeightScreenShift + (204 - stepVer));
                            if (i % 2 == 0) {
                                gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                        gHeightScreenShift + (204 - stepVer * 2),
                                        gWidthScreenShift + stepHor * (i + 2),
                                        gHeightScreenShift + (204 - stepVer * 2));
                            }
                        }
                        stepHor = 35;
                        for (i = 0; i < 4; i ++) {
                            gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 3),
                                    gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 2));
                            if (i % 2 == 0) {
                                gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                        gHeightScreenShift + (204 - stepVer * 3),
                                        gWidthScreenShift + stepHor * (i + 2),
                                        gHeightScreenShift + (204 - stepVer * 3));
                            }
                        }
                        stepHor = 58;
                        for (i = 0; i < 2; i ++) {
                            gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 4),
                                    gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 3));
                            if (i % 2 == 0) {
                                gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                        gHeightScreenShift + (204 - stepVer * 4),
                                        gWidthScreenShift + stepHor * (i + 2),
                                        gHeightScreenShift + (204 - stepVer * 4));
                            }
                        }
                        int filTree = -1;
                        int indexVerTmp = 0;
                        int indexSubArray = 16;
                        for (int v = 0; v < 4; v ++) {
                            filTree++;
                            indexVerTmp++;
                            indexSubArray /= 2;
                            // Slots are spread evenly across the 176-pixel width: 8, 4, 2 and 1
                            // slots give steps of 19, 35, 58 and 88. Each badge is drawn 8 pixels
                            // left of its slot centre.
                            stepHor = 176 / (indexSubArray + 1);
                            for (i = 0; i < indexSubArray; i ++) {
                                if (gMatrixTree[filTree][i + gIndexSecond * indexSubArray] != -1) {
                                    drawImage(gl, 19, stepHor * (i + 1) - 8, 204 - stepVer * indexVerTmp - 5,
                                            gMatrixTree[filTree][i + gIndexSecond * indexSubArray]);
                                }
                                // a red cross marks the teams that did not pass to the next level
                                if (filTree < 3 && gMatrixTree[filTree + 1][(i + gIndexSecond * indexSubArray) / 2] != -1
                                        && gMatrixTree[filTree + 1][(i + gIndexSecond * indexSubArray) / 2]
                                        != gMatrixTree[filTree][i + gIndexSecond * indexSubArray]) {
                                    gl.setColor(16711680);
                                    gl.drawLine(gWidthScreenShift + stepHor * (i + 1) - 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) - 5,
                                            gWidthScreenShift + stepHor * (i + 1) + 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) + 5);
                                    gl.drawLine(gWidthScreenShift + stepHor * (i + 1) - 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) + 5,
                                            gWidthScreenShift + stepHor * (i + 1) + 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) - 5);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            break;
        case 21:
        case 22:
            if (giIterator == 1) {
                bDirty = true;
            }
            switch (gTypeRunGameFootballSelected) {
            case 0:
                {
                    if (cWorld.gSelectedStadium == -1) {
                        // The tournament picks a random stadium 0-7 on first entry. The % result
                        // can be negative, and Math.abs brings it into range.
                        cWorld.gSelectedStadium = (byte) Math.abs(new Random().nextInt() % 8);
                    }
                    int tmp = cWorld.updateSelectStadium(gl, painting);
                    if (tmp != -1) {
                        // The tournament goes from stadium to weather state 24, other modes to 23.
                        // For the other modes the stadium is reset every frame and set by the
                        // selector's return value.
                        changeStateFootball((byte) 24);
                    }
                    break stateSwitch;
                }
            default:
                cWorld.gSelectedStadium = -1;
                cWorld.gSelectedStadium = (byte) cWorld.updateSelectStadium(gl, painting);
                if (cWorld.gSelectedStadium != -1) {
                    changeStateFootball((byte) 23);
                }
                break stateSwitch;
            }
        case 23:
        case 24:
            if (giIterator == 1) {
                bDirty = true;
            }
            switch (gTypeRunGameFootballSelected) {
            case 0:
                {
                    if (cWorld.gSelectedWeather == -1) {
                        // The tournament's random weather is 0 two times in three. Otherwise it is
                        // 1 or 2 with equal chance, so one time in six each.
                        cWorld.gSelectedWeather = (byte) Math.abs(new Random().nextInt() % 3);
                        if (cWorld.gSelectedWeather == 1) {
                            cWorld.gSelectedWeather = (byte) (Math.abs(new Random().nextInt() % 2) + 1);
                        } else {
                            cWorld.gSelectedWeather = 0;
                        }
                    }
                    byte tmp = (byte) cWorld.updateSelectWeather(gl, painting);
                    if (tmp != -1) {
                        changeStateFootball((byte) 3);
                    }
                    break stateSwitch;
                }
            default:
                cWorld.gSelectedWeather = -1;
                cWorld.gSelectedWeather = (byte) cWorld.updateSelectWeather(gl, painting);
                if (cWorld.gSelectedWeather != -1) {
                    changeStateFootball((byte) 3);
                }
                break stateSwitch;
            }
        default:
            break;
        }

        // Soft-key labels. The selection screens show OK and back after their first frame, but the
        // formation list hides back in the tournament. Match phases show OK, and set pieces only
        // while waiting on giIterator 0. The tournament tables show both after loading.
        switch (gStateFootball) {
        case 1:
        case 3:
        case 4:
        case 21:
        case 22:
        case 23:
        case 24:
            if (giIterator > 0) {
                paintChinoOk(gl);
                paintChinoBack(gl);
            }
            break;
        case 2:
            if (gTypeRunGameFootballSelected != 0) {
                paintChinoOk(gl);
                paintChinoBack(gl);
                break;
            }
            paintChinoOk(gl);
            break;
        case 6:
        case 9:
        case 15:
        case 16:
            paintChinoOk(gl);
            break;
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
            if (giIterator == 0) {
                paintChinoOk(gl);
            }
            break;
        case 19:
        case 20:
            if (giIterator > 2) {
                paintChinoOk(gl);
                paintChinoBack(gl);
            }
            break;
        default:
            break;
        }
    }
}
