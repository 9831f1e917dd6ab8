import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;

/**
 * Game canvas whose menu code works on static fields. gTheGame holds the instance used to feed key
 * codes back in.
 */
public class cGame extends Canvas implements Runnable, PlayerListener {
    static long ms_lInitMillics;

    /**
     * -1 until a language has been chosen and saved, and 0 to 2 after that; it is the first index
     * into the text tables.
     */
    static int idioma = -1;
    static boolean vibration = false;

    static cGame gTheGame;
    /**
     * Current menu state, on which updateMenu dispatches.
     */
    static byte gState;
    static byte gStateFootball;
    /**
     * A nonzero value makes the intro skip the choice screen and go straight to state 1; it is
     * cleared when that happens.
     */
    static byte gStatePenalty = 0;
    static boolean[] bConfiguration;
    static int giKeyACTION, giKeyPAUSE, giKeyCANCEL;

    /**
     * Set whenever the screen must be redrawn, and cleared by the painting code once it has drawn.
     */
    static boolean bDirty = true;
    /**
     * Calls since the state was entered, counted at the top of updateMenu up to 10, with 1 marking
     * the first call. States 1, 7 and 8 also set it themselves.
     */
    static byte giIterator = 0;
    static byte giSelection = 0;
    /**
     * The entry picked in state 2 (0 to 2), or -1 before any pick.
     */
    static byte gTypeRunGameFootballSelected = -1;
    static boolean gModeTwoPlayers = false;
    static boolean gControlSystemMode = true;
    static cWorld gWorld = null;

    /**
     * -1 hides the second entry of state 3 and is set again when its first entry is chosen.
     */
    static byte gRound = -1;
    static boolean gEnableExecution;
    /**
     * Keys typed so far of the unlock sequence in state 9; null when no sequence is in progress.
     */
    static Vector gKeyCodesTeam = null;
    static boolean gEnableTeam = false;

    /**
     * Text x is 176 / divisor, which is 88 with 2: the middle of the 176-pixel width.
     */
    static int divisor = 2;
    static int alineacion = 1;

    /**
     * Height at the bottom of the screen that is left out of the touch zones in state 13.
     */
    public static int TOUCH_ICON_SIZE_Y;
    /**
     * Adds a fourth row, for vibration, to state 6.
     */
    static boolean VIBRATION_SUPPORTED = false;

    /**
     * Text y of up to five menu rows, kept for touch zones. 0 means not yet measured.
     */
    static int[] TshiftYFont = {0, 0, 0, 0, 0};

    /**
     * Intro step of state 0, starting at 1. From 8 on, the choice screen takes input.
     */
    static int ms_iInitState = 1;

    // Steps the menu state machine from the input and paints the current menu screen.
    public static void updateMenu(final Graphics gl, final boolean painting) throws Exception {
        // Input and state changes run first and screen drawing after. A branch that changes state
        // returns at once, so the old state is not painted on that call. Screens are drawn only
        // when painting and bDirty are both set.
        int posY_1, posY_2, posY_3, posY_4;
        // Capping at 10 keeps the byte counter from growing during long stays and leaves the
        // first-call checks (== 1, == 2) false afterwards.
        if (giIterator < 10) {
            giIterator++;
        }

        switch (gState) {
            case 0: {
                // Each call runs one loading step and sets bDirty, so the screen for the new step
                // is painted before the next, heavier step runs.
                switch (ms_iInitState) {
                    case 1:
                        resetLoadingBar();
                        loadFATImages();
                        Utils.loadImage(5);

                        bDirty = true;
                        ms_iInitState++;
                        break;
                    case 2:
                        bDirty = true;
                        ms_iInitState++;
                        break;
                    case 3:
                        freeRunGameFootball(false);

                        bDirty = true;
                        ms_iInitState++;
                        break;
                    case 4:
                        Utils.loadImage(0);

                        bDirty = true;
                        ms_iInitState++;
                        // The time stamp starts the wait of step 5, measured from when image 0 has
                        // been loaded.
                        ms_lInitMillics = System.currentTimeMillis();
                        break;
                    case 5:
                        // Image 0 stays on screen for more than 1000 ms. The next images are
                        // loaded before image 0 is freed.
                        if (System.currentTimeMillis() - ms_lInitMillics > 1000) {
                            Utils.loadImage(26);
                            Utils.loadImage(27);
                            Utils.loadImage(28);
                            Utils.loadImage(3);
                            Utils.loadImage(1);
                            freeImage(0);

                            bDirty = true;
                            ms_iInitState++;
                            ms_lInitMillics = System.currentTimeMillis();
                        }
                        break;
                    case 6:
                        // Image 1 is shown for more than 2000 ms. The configuration is loaded and
                        // image 1 freed before image 2 is loaded.
                        if (System.currentTimeMillis() - ms_lInitMillics > 2000) {
                            loadConfiguration();
                            freeImage(1);
                            Utils.loadImage(2);

                            bDirty = true;
                            ms_iInitState++;
                            ms_lInitMillics = System.currentTimeMillis();
                        }
                        break;
                    case 7:
                        if (System.currentTimeMillis() - ms_lInitMillics > 2000) {
                            bDirty = false;

                            enableSoftkeysMenu();

                            // A nonzero gStatePenalty skips the choice screen and goes straight to
                            // state 1, and it is cleared. The fill is drawn here because this call
                            // returns before the painting below.
                            if (gStatePenalty != 0) {
                                changeState((byte) 1);

                                gStatePenalty = 0;

                                gl.setClip(0, 0, 176, 204);
                                gl.setColor(0x0997D2);
                                gl.fillRect(0, 0, 176, 204);

                                return;
                            } else {
                                // Otherwise the step becomes 8, and the default branch shows the
                                // choice screen from then on.
                                bDirty = true;
                                ms_iInitState++;
                                ms_lInitMillics = System.currentTimeMillis();
                            }
                        }
                        break;
                    default:
                        switch (getInput()) {
                            case -6:
                            case FIRE:
                            case KEY_NUM5:
                                // With no language stored, the first confirmation picks a language
                                // (0 to 2), saves it and redraws this screen as the two-entry
                                // choice. Only the second confirmation leaves the state.
                                if (idioma == -1) {
                                    idioma = giSelection;

                                    // The language is stored as its decimal text, for example "2";
                                    // open, write and close always happen together on each change.
                                    RecordLanguage.openLanguage();
                                    RecordLanguage.writeLanguage(idioma + "");
                                    RecordLanguage.closeLanguage();

                                    giSelection = 0;

                                    bDirty = true;
                                } else {
                                    bConfiguration[0] = giSelection == 0;

                                    changeState((byte) 1);

                                    gStatePenalty = 0;
                                }
                                return;
                            case UP:
                            case LEFT:
                            case KEY_NUM2:
                            case KEY_NUM4:
                                giSelection--;

                                // The language list has three entries and the later choice two;
                                // moving up from the first entry wraps to the last one.
                                if (giSelection < 0) {
                                    if (idioma == -1) {
                                        giSelection = 2;
                                    } else {
                                        giSelection = 1;
                                    }
                                }

                                bDirty = true;
                                break;
                            case RIGHT:
                            case DOWN:
                            case KEY_NUM6:
                            case KEY_NUM8:
                                giSelection++;

                                if (idioma == -1) {
                                    if (giSelection > 2) {
                                        giSelection = 0;
                                    }
                                } else {
                                    if (giSelection > 1) {
                                        giSelection = 0;
                                    }
                                }

                                bDirty = true;
                                break;
                            default:
                                break;
                        }
                        break;
                }

                if (painting) {
                    final int GAP_BARB = 25;

                    posY_1 = GAP_BARB;
                    // Rows sit at 75, 100 and 125: 25 pixels apart for bars 22 pixels high.
                    posY_2 = posY_1 * 3;
                    posY_3 = posY_1 * 4;
                    posY_4 = posY_1 * 5;

                    // posy_txt = (100 - 11) - (75 + 11) = 3, so posY_1 = 75 - 3 - 14 = 58. The
                    // 14-pixel title bar therefore ends 3 pixels above the first row.
                    int posy_txt = ((posY_3 - (11)) - (posY_2 + 11));
                    posY_1 = posY_2 - posy_txt - 14;

                    final int mod2 = 12;
                    // Text is drawn 6 pixels below the top of each row.
                    final int posy_txt2 = mod2 / 2;

                    if (bDirty) {
                        bDirty = false;
                        switch (ms_iInitState) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                renderLoadingScreen(gl, 8, 0, true, getTextoStatic(4, 2, -1, -1));
                                break;
                            case 5:
                                gl.setClip(0, 0, 176, 204);
                                gl.setColor(0xFFFFFF);
                                gl.fillRect(0, 0, 176, 204);

                                drawImage(gl, 0, 0, 0, 0);
                                break;
                            case 6:
                                gl.setClip(0, 0, 176, 204);
                                gl.setColor(0x000000);
                                gl.fillRect(0, 0, 176, 204);

                                drawImage(gl, 1, 0, 0, 0);
                                break;
                            default:
                                cWorld.clearScreen(gl);

                                int yIni = 71 - 12;

                                if (yIni < 0) {
                                    yIni = 0;
                                }

                                if (idioma == -1) {
                                    // Before a language exists, the title and the row labels come
                                    // from Texts.gsNews indexed by the highlighted entry, so they
                                    // follow the highlight.
                                    drawGoodBarWithCenteredText(gl, Texts.gsNews[giSelection][0], 2, 1, 9, 0, 4491331, 176, 14, 0, posY_1, true);
                                } else {
                                    drawGoodBarWithCenteredText(gl, getTextoStatic(3, 0, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, posY_1, true);
                                }

                                if (idioma == -1) {
                                    if (giSelection == 0) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, 11158596, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_3, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_4, false);
                                    } else if (giSelection == 1) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, 11158596, 176, 22, 0, posY_3, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_4, false);
                                    } else if (giSelection == 2) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_3, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, 11158596, 176, 22, 0, posY_4, false);
                                    }
                                } else {
                                    if (giSelection == 0) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, 11158596, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_3, false);
                                    } else if (giSelection == 1) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, 13097314, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, 11158596, 176, 22, 0, posY_3, false);
                                    }
                                }

                                if (idioma == -1) {
                                    if (giSelection == 0) {
                                        // x is 176 / divisor, which is 88 with divisor 2, the
                                        // middle of the 176-pixel width.
                                        drawGameString(gl, Texts.gsNews[0][1], 176 / divisor, posY_2 + posy_txt2, 0, alineacion);
                                        drawGameString(gl, Texts.gsNews[0][2], 176 / divisor, posY_3 + posy_txt2, 0, alineacion);
                                        drawGameString(gl, Texts.gsNews[0][3], 176 / divisor, posY_4 + posy_txt2, 0, alineacion);
                                    } else if (giSelection == 1) {
                                        drawGameString(gl, Texts.gsNews[1][1], 176 / divisor, posY_2 + posy_txt2, 0, alineacion);
                                        drawGameString(gl, Texts.gsNews[1][2], 176 / divisor, posY_3 + posy_txt2, 0, alineacion);
                                        drawGameString(gl, Texts.gsNews[1][3], 176 / divisor, posY_4 + posy_txt2, 0, alineacion);
                                    } else if (giSelection == 2) {
                                        drawGameString(gl, Texts.gsNews[2][1], 176 / divisor, posY_2 + posy_txt2, 0, alineacion);
                                        drawGameString(gl, Texts.gsNews[2][2], 176 / divisor, posY_3 + posy_txt2, 0, alineacion);
                                        drawGameString(gl, Texts.gsNews[2][3], 176 / divisor, posY_4 + posy_txt2, 0, alineacion);
                                    }
                                } else {
                                    drawGameString(gl, getTextoStatic(3, 0, 1, -1), 176 / divisor, posY_2 + posy_txt2, 0, alineacion);
                                    drawGameString(gl, getTextoStatic(3, 0, 2, -1), 176 / divisor, posY_3 + posy_txt2, 0, alineacion);
                                }

                                // The marker (image 3) is drawn 3 pixels above the highlighted
                                // row.
                                int iExtraY = 3, iExtraX = 176 - 21;
                                if (giSelection == 0) {
                                    drawImage(gl, 3, 5, posY_2 - iExtraY, 5);
                                }
                                if (giSelection == 1) {
                                    drawImage(gl, 3, 5, posY_3 - iExtraY, 5);
                                }
                                if (giSelection == 2) {
                                    drawImage(gl, 3, 5, posY_4 - iExtraY, 5);
                                }
                                break;
                        }
                    }
                }

                // These values are computed again because the block above sets them only when
                // painting. The numbers are the same: 75, 100 and 125.
                final int GAP_BARB = 25;
                posY_1 = GAP_BARB;
                posY_2 = posY_1 * 3;
                posY_3 = posY_1 * 4;
                posY_4 = posY_1 * 5;
                final int GAP2 = 88;
                int c = GAP2 / 4 * 3;
                int iniXBar = 0;
                // Each zone reaches 22 above and 22 below its row (GAP2 / 4 = 22), giving 53..97,
                // 78..122 and 103..147. Neighbouring zones overlap, and the lower row, which is
                // checked later, wins.
                if (GameScreenTouched(iniXBar, posY_2 - 22, 176, posY_2 + GAP2 / 4, false, true)) {
                    giSelection = 0;
                    bDirty = true;
                }
                if (GameScreenTouched(iniXBar, posY_3 - 22, 176, posY_3 + GAP2 / 4, false, true)) {
                    giSelection = 1;
                    bDirty = true;
                }
                if (GameScreenTouched(iniXBar, posY_4 - 22, 176, posY_4 + GAP2 / 4, false, true)) {
                    if (idioma == -1) {
                        giSelection = 2;
                        bDirty = true;
                    }
                }

                if (GameScreenTouchedReleased(iniXBar, posY_2 - 22, 176, posY_2 + GAP2 / 4)) {
                    giSelection = 0;
                    if (idioma == -1) {
                        idioma = giSelection;
                        giSelection = 0;
                        RecordLanguage.openLanguage();
                        RecordLanguage.writeLanguage(idioma + "");
                        RecordLanguage.closeLanguage();

                        bDirty = true;
                    } else {
                        if (giSelection == 0) {
                            bConfiguration[0] = true;
                        } else {
                            bConfiguration[0] = false;
                        }
                        changeState((byte) 1);

                        gStatePenalty = 0;
                    }
                    return;
                }
                if (GameScreenTouchedReleased(iniXBar, posY_3 - 22, 176, posY_3 + GAP2 / 4)) {
                    giSelection = 1;
                    if (idioma == -1) {
                        idioma = giSelection;
                        giSelection = 0;
                        RecordLanguage.openLanguage();
                        RecordLanguage.writeLanguage(idioma + "");
                        RecordLanguage.closeLanguage();

                        bDirty = true;
                    } else {
                        if (giSelection == 0) {
                            bConfiguration[0] = true;
                        } else {
                            bConfiguration[0] = false;
                        }

                        changeState((byte) 1);

                        gStatePenalty = 0;
                    }
                    return;
                }

                if (idioma == -1) {
                    if (GameScreenTouchedReleased(iniXBar, posY_4 - 22, 176, posY_4 + GAP2 / 4)) {
                        giSelection = 2;
                        idioma = giSelection;
                        giSelection = 0;
                        RecordLanguage.openLanguage();
                        RecordLanguage.writeLanguage(idioma + "");
                        RecordLanguage.closeLanguage();

                        bDirty = true;
                    }
                    // While no language is chosen this returns on every call, so the softkey check
                    // below applies only once a language has been chosen.
                    return;
                }

                if (GameScreenSoftkeyReleased(0)) {
                    if (idioma == -1) {
                        idioma = giSelection;

                        RecordLanguage.openLanguage();
                        RecordLanguage.writeLanguage(idioma + "");
                        RecordLanguage.closeLanguage();

                        bDirty = true;
                    } else {
                        if (giSelection == 0) {
                            bConfiguration[0] = true;
                        } else {
                            bConfiguration[0] = false;
                        }

                        changeState((byte) 1);

                        gStatePenalty = 0;
                    }

                    return;
                }

                break;
            }
            case 1:
                if (giIterator == 1) {
                    // The first call in state 1 frees menu images and requests a collection before
                    // images 2 and 3 are loaded, so the freed memory is available for the new
                    // loads.
                    freeMenu();
                    freeMenuGameFootball();

                    System.gc();

                    Utils.loadImage(2);
                    Utils.loadImage(3);

                    gStateFootball = 0;

                    giSelection = 0;

                    bDirty = true;

                } else {
                    // Past 10 the top of the method stops counting, so this adds one per call. The
                    // branch below therefore starts 70 calls after the count reaches 10, whether
                    // or not keys were pressed in between.
                    if (giIterator >= 10) {
                        giIterator++;
                    }
                    // after a while without input, keep repainting until any key is pressed
                    if (giIterator >= 80) {
                        bDirty = true;
                        if (giIterator == 160) {
                            playSound(0, 1);
                        }
                        VibrationStart(500);
                        // Only a key seen in this branch sets the count back to 10. That key is
                        // consumed and not used for navigation.
                        if (getInput() != -10000) {
                            giIterator = 10;
                        }
                    } else {
                        switch (getInput()) {
                            case -7:
                                changeState((byte) 10);
                                return;
                            case -6:
                            case FIRE:
                            case KEY_NUM5:
                                playSound(2, 1);
                                VibrationStart(500);

                                // Entries map to states as follows: 0 to 2, 1 to 6, 2 to 5, 3 to 9
                                // and 5 to 10. State 11 is reached only if giSelection already
                                // holds 4.
                                switch (giSelection) {
                                    case 0:
                                        changeState((byte) 2);
                                        return;
                                    case 1:
                                        changeState((byte) 6);
                                        return;
                                    case 2:
                                        changeState((byte) 5);
                                        return;
                                    case 3:
                                        changeState((byte) 9);
                                        return;
                                    case 4:
                                        changeState((byte) 11);
                                        return;
                                    case 5:
                                        changeState((byte) 10);
                                        return;
                                    default:
                                        break;
                                }

                                break;
                            case UP:
                            case LEFT:
                            case KEY_NUM2:
                            case KEY_NUM4:
                                playSound(1, 1);
                                VibrationStart(500);
                                giSelection--;
                                // Entry 4 is skipped: moving up from 5 lands on 3 and moving down
                                // from 3 lands on 5, so the arrows cycle 0, 1, 2, 3, 5.
                                if (giSelection == 4) {
                                    giSelection = 3;
                                }

                                if (giSelection < 0) {
                                    giSelection = 5;
                                }

                                bDirty = true;
                                break;
                            case RIGHT:
                            case DOWN:
                            case KEY_NUM6:
                            case KEY_NUM8:
                                playSound(1, 1);
                                VibrationStart(500);
                                giSelection++;
                                if (giSelection == 4) {
                                    giSelection = 5;
                                }

                                if (giSelection > 5) {
                                    giSelection = 0;
                                }

                                bDirty = true;
                                break;
                            default:
                                break;
                        }
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;

                        cWorld.clearScreen(gl);

                        // The title is at 26 and rows at 40, 62, 84, 106 and 128. The fifth row
                        // shows entry 5 but stores its y in slot 4.
                        int yIni = 26;

                        if (yIni < 0) {
                            yIni = 0;
                        }

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 1, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, yIni, true);
                        yIni += 14;

                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        // TshiftYFont slots are shared by every screen in this method and written
                        // only while still 0, so the first screen painted fixes the touch rows for
                        // all later screens; until something is painted every slot is 0.
                        if (TshiftYFont[ 0] == 0) {
                            TshiftYFont[ 0] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 0) {
                            // yIni + 11 - 16 places the marker 5 pixels above the row top.
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 1] == 0) {
                            TshiftYFont[ 1] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 2) ? 2 : 1, (giSelection == 2) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 2] == 0) {
                            TshiftYFont[ 2] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 3, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 2) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 3) ? 2 : 1, (giSelection == 3) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 3] == 0) {
                            TshiftYFont[ 3] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 4, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 3) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 5) ? 2 : 1, (giSelection == 5) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 4] == 0) {
                            TshiftYFont[ 4] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 5, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 5) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }
                    }
                }

                // Row i's zone runs from its own text y to the next row's text y plus 22, so
                // adjacent zones overlap by 22 pixels and the later assignment wins. The last row
                // covers only its own 22 pixels.
                if (GameScreenTouched(0, TshiftYFont[ 0], 176, TshiftYFont[ 1] + 22, false, true)) {
                    giSelection = 0;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 1], 176, TshiftYFont[ 2] + 22, false, true)) {
                    giSelection = 1;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 2], 176, TshiftYFont[ 3] + 22, false, true)) {
                    giSelection = 2;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 3], 176, TshiftYFont[ 4] + 22, false, true)) {
                    giSelection = 3;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 4], 176, TshiftYFont[ 4] + 22, false, true)) {
                    giSelection = 5;
                    bDirty = true;
                }

                if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 1] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 0;
                    changeState((byte) 2);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 2] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 1;
                    changeState((byte) 6);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 2], 176, TshiftYFont[ 3] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 2;
                    changeState((byte) 5);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 3], 176, TshiftYFont[ 4] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 3;
                    changeState((byte) 9);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 4], 176, TshiftYFont[ 4] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 5;
                    changeState((byte) 10);
                    return;
                }

                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);

                    switch (giSelection) {
                        case 0:
                            changeState((byte) 2);
                            return;
                        case 1:
                            changeState((byte) 6);
                            return;
                        case 2:
                            changeState((byte) 5);
                            return;
                        case 3:
                            changeState((byte) 9);
                            return;
                        case 4:
                            changeState((byte) 11);
                            return;
                        case 5:
                            changeState((byte) 10);
                            return;
                        default:
                            break;
                    }
                }

                // Softkey 1 leads to state 10, the same state as entry 5.
                if (GameScreenSoftkeyReleased(1)) {
                    changeState((byte) 10);
                    return;
                }

                break;
            case 2:
                if (giIterator == 1) {
                    giSelection = 0;
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case -7:
                            changeState((byte) 1);
                            return;
                        case -6:
                        case FIRE:
                        case KEY_NUM5:
                            playSound(2, 1);
                            VibrationStart(500);

                            switch (giSelection) {
                                case 0:
                                    // gTypeRunGameFootballSelected keeps the chosen entry (0 to 2)
                                    // for the states that follow. Entry 0 goes to state 3, and
                                    // entries 1 and 2 go straight to state 12.
                                    gTypeRunGameFootballSelected = giSelection;
                                    changeState((byte) 3);
                                    return;
                                case 1:
                                    gTypeRunGameFootballSelected = giSelection;
                                    changeState((byte) 12);
                                    return;
                                case 2:
                                    gTypeRunGameFootballSelected = giSelection;
                                    changeState((byte) 12);
                                    return;
                                default:
                                    break;
                            }
                            break;
                        case UP:
                        case LEFT:
                        case KEY_NUM2:
                        case KEY_NUM4:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection--;
                            if (giSelection < 0) {
                                giSelection = 2;
                            }
                            bDirty = true;
                            break;
                        case RIGHT:
                        case DOWN:
                        case KEY_NUM6:
                        case KEY_NUM8:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection++;
                            if (giSelection >= 3) {
                                giSelection = 0;
                            }
                            bDirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;

                        cWorld.clearScreen(gl);

                        int yIni = 48;

                        if (yIni < 0) {
                            yIni = 0;
                        }

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 2, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, yIni, true);
                        yIni += 14;

                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 0] == 0) {
                            TshiftYFont[ 0] = yIni + shiftYFont;
                        }
                        drawGameString(gl, getTextoStatic(3, 2, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                        if (giSelection == 0) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 1] == 0) {
                            TshiftYFont[ 1] = yIni + shiftYFont;
                        }
                        drawGameString(gl, getTextoStatic(3, 2, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 2) ? 2 : 1, (giSelection == 2) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 2] == 0) {
                            TshiftYFont[ 2] = yIni + shiftYFont;
                        }
                        drawGameString(gl, getTextoStatic(3, 2, 3, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                        if (giSelection == 2) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }
                    }
                }

                // Here zones end at the next row's y, without the extra 22. Only the last row gets
                // 22 pixels of its own.
                if (GameScreenTouched(0, TshiftYFont[ 0], 176, TshiftYFont[ 1], false, true)) {
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection = 0;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 1], 176, TshiftYFont[ 2], false, true)) {
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection = 1;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 2], 176, TshiftYFont[ 2] + 22, false, true)) {
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection = 2;
                    bDirty = true;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 1])) {
                    giSelection = 0;
                    gTypeRunGameFootballSelected = giSelection;
                    changeState((byte) 3);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 2])) {
                    giSelection = 1;
                    gTypeRunGameFootballSelected = giSelection;
                    changeState((byte) 12);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 2], 176, TshiftYFont[ 2] + 22)) {
                    giSelection = 2;
                    gTypeRunGameFootballSelected = giSelection;
                    changeState((byte) 12);
                    return;
                }

                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);

                    switch (giSelection) {
                        case 0:
                            gTypeRunGameFootballSelected = giSelection;
                            changeState((byte) 3);
                            return;
                        case 1:
                            gTypeRunGameFootballSelected = giSelection;
                            changeState((byte) 12);
                            return;
                        case 2:
                            gTypeRunGameFootballSelected = giSelection;
                            changeState((byte) 12);
                            return;
                        default:
                            break;
                    }
                }

                if (GameScreenSoftkeyReleased(1)) {
                    changeState((byte) 1);
                    return;
                }

                break;
            case 3:
                switch (giIterator) {
                    case 1:
                        // On the first call only the loading screen is painted; loadConfiguration
                        // runs on the next call.
                        resetLoadingBar();
                        bDirty = true;
                        break;
                    case 2:
                        loadConfiguration();
                        // gRound is tested after loadConfiguration runs. -1 leaves only the first
                        // entry; otherwise the second entry is preselected.
                        if (gRound == -1) {
                            giSelection = 0;
                        } else {
                            giSelection = 1;
                        }
                        bDirty = true;
                        break;
                    default:
                        switch (getInput()) {
                            case -7:
                                changeState((byte) 1);
                                return;
                            case -6:
                            case FIRE:
                            case KEY_NUM5:
                                playSound(2, 1);
                                VibrationStart(500);

                                // Entry 0 clears gRound and sets gEnableExecution. Entry 1 keeps
                                // gRound and clears gEnableExecution. Both go to state 12.
                                if (giSelection == 0) {
                                    gRound = -1;
                                    gEnableExecution = true;
                                    changeState((byte) 12);
                                } else {
                                    gEnableExecution = false;
                                    changeState((byte) 12);
                                }
                                return;
                            case UP:
                            case LEFT:
                            case KEY_NUM2:
                            case KEY_NUM4:
                                playSound(1, 1);
                                VibrationStart(500);
                                // With gRound at -1 there is only one entry, so the arrows keep
                                // the selection at 0.
                                if (gRound == -1) {
                                    giSelection = 0;
                                } else {
                                    giSelection--;
                                    if (giSelection < 0) {
                                        giSelection = 1;
                                    }
                                }
                                bDirty = true;
                                break;
                            case RIGHT:
                            case DOWN:
                            case KEY_NUM6:
                            case KEY_NUM8:
                                playSound(1, 1);
                                VibrationStart(500);
                                if (gRound == -1) {
                                    giSelection = 0;
                                } else {
                                    giSelection++;
                                    if (giSelection > 1) {
                                        giSelection = 0;
                                    }
                                }
                                bDirty = true;
                                break;
                            default:
                                break;
                        }
                        break;
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;
                        if (giIterator == 1) {
                            renderLoadingScreen(gl, 2, 0, true, getTextoStatic(4, 2, -1, -1));
                        } else {
                            cWorld.clearScreen(gl);

                            int yIni = 59;

                            if (yIni < 0) {
                                yIni = 0;
                            }

                            drawGoodBarWithCenteredText(gl, getTextoStatic(3, 3, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, yIni, true);
                            yIni += 14;

                            int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                            if (TshiftYFont[ 0] == 0) {
                                TshiftYFont[ 0] = yIni + shiftYFont;
                            }
                            drawGameString(gl, getTextoStatic(3, 3, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                            if (giSelection == 0) {
                                drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                            }

                            // the second entry only exists when there is a saved round
                            if (gRound != -1) {
                                yIni += 22;
                                shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                                if (TshiftYFont[ 1] == 0) {
                                    TshiftYFont[ 1] = yIni + shiftYFont;
                                }
                                drawGameString(gl, getTextoStatic(3, 3, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                                if (giSelection == 1) {
                                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                                }
                            }
                        }
                    }
                }

                // The touch zones follow the number of rows drawn: two when gRound is set, one
                // otherwise.
                if (gRound != -1) {
                    if (GameScreenTouched(0, TshiftYFont[ 0], 176, TshiftYFont[ 1], false, true)) {
                        playSound(1, 1);
                        VibrationStart(500);
                        giSelection = 0;
                        bDirty = true;
                    }
                    if (GameScreenTouched(0, TshiftYFont[ 1], 176, TshiftYFont[ 1] + 22, false, true)) {
                        playSound(1, 1);
                        VibrationStart(500);
                        giSelection = 1;
                        bDirty = true;
                    }
                    if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 1])) {
                        giSelection = 0;
                        gRound = -1;
                        gEnableExecution = true;
                        changeState((byte) 12);
                        return;
                    }
                    if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 1] + 22)) {
                        giSelection = 1;
                        gEnableExecution = false;
                        changeState((byte) 12);
                        return;
                    }
                } else {
                    if (GameScreenTouched(0, TshiftYFont[ 0], 176, TshiftYFont[ 0] + 22, false, true)) {
                        playSound(1, 1);
                        VibrationStart(500);
                        giSelection = 0;
                        bDirty = true;
                    }
                    if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 0] + 22)) {
                        giSelection = 0;
                        gRound = -1;
                        gEnableExecution = true;
                        changeState((byte) 12);
                        return;
                    }
                }

                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);

                    if (giSelection == 0) {
                        gRound = -1;
                        gEnableExecution = true;
                        changeState((byte) 12);
                    } else {
                        gEnableExecution = false;
                        changeState((byte) 12);
                    }
                    return;
                }

                if (GameScreenSoftkeyReleased(1)) {
                    changeState((byte) 1);
                    return;
                }

                break;
            case 4:
                if (giIterator == 1) {
                    giSelection = 0;
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case -7:
                            changeState((byte) 1);
                            return;
                        case -6:
                        case FIRE:
                        case KEY_NUM5:
                            playSound(2, 1);
                            VibrationStart(500);

                            if (giSelection == 0) {
                                gModeTwoPlayers = false;
                            } else {
                                gModeTwoPlayers = true;
                            }

                            // Every known type goes to state 12; any other value leaves the state
                            // unchanged.
                            switch (gTypeRunGameFootballSelected) {
                                case 0:
                                    changeState((byte) 12);
                                    break;
                                case 1:
                                    changeState((byte) 12);
                                    break;
                                case 2:
                                    changeState((byte) 12);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case UP:
                        case LEFT:
                        case KEY_NUM2:
                        case KEY_NUM4:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection--;
                            if (giSelection < 0) {
                                giSelection = 1;
                            }
                            bDirty = true;
                            break;
                        case RIGHT:
                        case DOWN:
                        case KEY_NUM6:
                        case KEY_NUM8:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection++;
                            if (giSelection > 1) {
                                giSelection = 0;
                            }
                            bDirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;

                        cWorld.clearScreen(gl);

                        int yIni = 59;

                        if (yIni < 0) {
                            yIni = 0;
                        }

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 4, 0, -1), 2, 1, 9, 0, 0, 176, 14, 0, yIni, true);
                        yIni += 14;
                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        drawGameString(gl, getTextoStatic(3, 4, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 0) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;
                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        drawGameString(gl, getTextoStatic(3, 4, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }
                    }
                }

                break;
            case 5:
                if (giIterator == 1) {
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case -7:
                            // State 5 is entered from both state 1 and state 13, so leaving goes
                            // through recoverLastState rather than to a fixed state.
                            recoverLastState();
                            return;
                        case -6:
                        case RIGHT:
                        case DOWN:
                        case FIRE:
                        case KEY_NUM5:
                        case KEY_NUM6:
                        case KEY_NUM8:
                            giSelection++;
                            // Entry 0 of the table is the title, so with 5 entries texts 1 to 4
                            // are shown, and the step from giSelection 3 to 4 leaves the state.
                            if (giSelection >= (Utils.gTextsStates[idioma][5].length - 1)) {
                                playSound(2, 1);
                                VibrationStart(500);
                                recoverLastState();
                                return;
                            } else {
                                playSound(1, 1);
                                VibrationStart(500);
                                bDirty = true;
                            }
                            break;
                        case UP:
                        case LEFT:
                        case KEY_NUM2:
                        case KEY_NUM4:
                            playSound(1, 1);
                            VibrationStart(500);
                            // Moving backward stops at the first page instead of wrapping.
                            giSelection--;
                            if (giSelection < 0) {
                                giSelection = 0;
                            }
                            bDirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;

                        cWorld.clearScreen(gl);

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 5, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, true);

                        clearConstantRegion(gl, 2, 10);

                        // Page giSelection shows entry giSelection + 1, because entry 0 is the
                        // title.
                        String buf = getTextoStatic(3, 5, giSelection + 1, -1);
                        final String tagFormatHelp = "&";
                        int indexTagFormatHelp = buf.indexOf(tagFormatHelp);

                        if (indexTagFormatHelp == -1) {
                            drawGameMultilineString(gl, buf, 20, 60, 176, 2, 1, false);
                        } else {
                            // each formatted chunk reads "<extra y>%<x or -1>$<text>&"
                            int extraYHeightShift;
                            int positionXNotCentered;
                            int yTmpHelp = 60;
                            while ((indexTagFormatHelp = buf.indexOf(tagFormatHelp)) != -1) {
                                // Both numbers are parsed from the start of the remaining text, so
                                // every chunk must begin with "<n>%<n>$". A non-numeric field
                                // throws NumberFormatException out of this method, and any text
                                // after the last '&' is not drawn.
                                extraYHeightShift = Integer.parseInt(buf.substring(0, buf.indexOf("%")));
                                yTmpHelp += extraYHeightShift;

                                positionXNotCentered = Integer.parseInt(buf.substring(buf.indexOf("%") + 1, buf.indexOf("$")));

                                if (positionXNotCentered == -1) { //means all string centered
                                    // Centered chunks continue from the y returned by
                                    // drawGameMultilineString, and positioned chunks add 8. For
                                    // example, "4%-1$Hi&" is drawn at 60 + 4 = 64.
                                    yTmpHelp = drawGameMultilineString(gl, buf.substring(buf.indexOf("$") + 1, indexTagFormatHelp), 20, yTmpHelp, 176, 2, 1, false);
                                } else {
                                    drawGameString(gl, buf.substring(buf.indexOf("$") + 1, indexTagFormatHelp), positionXNotCentered, yTmpHelp, 2, -1);
                                    yTmpHelp += 8;
                                }

                                buf = buf.substring(indexTagFormatHelp + 1, buf.length());
                            }
                        }
                    }
                }

                if (GameScreenSoftkeyReleased(0)) {
                    giSelection++;
                    if (giSelection >= (Utils.gTextsStates[idioma][5].length - 1)) {
                        playSound(2, 1);
                        VibrationStart(500);
                        recoverLastState();
                        return;
                    } else {
                        playSound(1, 1);
                        VibrationStart(500);
                        bDirty = true;
                    }
                }

                if (GameScreenSoftkeyReleased(1)) {
                    recoverLastState();
                    return;
                }

                break;
            case 6:
                if (giIterator == 1) {
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case -7:
                            // Back leads to state 13 while gWorld exists, and to state 1
                            // otherwise.
                            if (gWorld == null) {
                                changeState((byte) 1);
                            } else {
                                changeState((byte) 13);
                            }
                            return;
                        case -6:
                        case FIRE:
                        case KEY_NUM5:
                            playSound(2, 1);
                            VibrationStart(500);

                            // Branches that return below skip the painting, but bDirty stays set,
                            // so the next call repaints.
                            bDirty = true;

                            switch (giSelection) {
                                case 0:
                                    bConfiguration[0] = !bConfiguration[0];
                                    break;
                                case 1:
                                    changeState((byte) 8);
                                    return;
                                case 2:
                                    // Languages cycle 0, 1, 2, 0, and each change is saved at
                                    // once. An idioma outside 0..2 is saved unchanged.
                                    switch (idioma) {
                                        case 0:
                                            idioma = 1;
                                            break;
                                        case 1:
                                            idioma = 2;
                                            break;
                                        case 2:
                                            idioma = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                    RecordLanguage.openLanguage();
                                    RecordLanguage.writeLanguage(idioma + "");
                                    RecordLanguage.closeLanguage();

                                    return;
                                // Entry 3 can be selected only when VIBRATION_SUPPORTED is set.
                                case 3:
                                    vibration = !vibration;
                                    return;
                                default:
                                    break;
                            }
                            return;
                        case UP:
                        case LEFT:
                        case KEY_NUM2:
                        case KEY_NUM4:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection--;

                            // The last entry is 3 with vibration support and 2 without.
                            if (giSelection < 0) {
                                if (VIBRATION_SUPPORTED) {
                                    giSelection = 3;
                                } else {
                                    giSelection = 2;
                                }
                            }

                            bDirty = true;
                            break;
                        case RIGHT:
                        case DOWN:
                        case KEY_NUM6:
                        case KEY_NUM8: {
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection++;

                            int tope = 3;

                            if (VIBRATION_SUPPORTED) {
                                tope = 3;
                            } else {
                                tope = 2;
                            }

                            if (giSelection > tope) {
                                giSelection = 0;
                            }

                            bDirty = true;
                            break;
                        }
                        default:
                            break;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;

                        cWorld.clearScreen(gl);

                        int yIni = 59;

                        if (yIni < 0) {
                            yIni = 0;
                        }

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 6, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, yIni, true);
                        yIni += 14;

                        int shiftYFontS = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 0] == 0) {
                            TshiftYFont[ 0] = yIni + shiftYFontS;
                        }
                        drawGameString(gl, getTextoStatic(3, 6, 3, -1), 176 / divisor, yIni + shiftYFontS, 0, alineacion);
                        // The current value is drawn at x 172 with alignment argument 2, across
                        // the row from the label at 88.
                        drawGameString(gl, getTextoStatic(3, 6, bConfiguration[0] ? 1 : 2, -1), 172, yIni + shiftYFontS, 2, 2);
                        if (giSelection == 0) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 1] == 0) {
                            TshiftYFont[ 1] = yIni + shiftYFont;
                        }
                        drawGameString(gl, getTextoStatic(3, 6, 5, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                        if (gControlSystemMode) {
                            // Only the first two characters of the control-mode text are shown. A
                            // text shorter than 2 characters makes substring throw.
                            drawGameString(gl, getTextoStatic(2, 3, 1, -1).substring(0, 2), 172, yIni + shiftYFont, 2, 2);
                        } else {
                            drawGameString(gl, getTextoStatic(2, 3, 2, -1).substring(0, 2), 172, yIni + shiftYFont, 2, 2);
                        }
                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        int shiftYFontS1 = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 2) ? 2 : 1, (giSelection == 2) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 2] == 0) {
                            TshiftYFont[ 2] = yIni + shiftYFontS1;
                        }
                        // The name and value of the language row come from Texts.gsNews of the
                        // current language, so they change as soon as idioma changes.
                        drawGameString(gl, Texts.gsNews[idioma][0], 176 / divisor, yIni + shiftYFontS1, 0, alineacion);
                        drawGameString(gl, Texts.gsNews[idioma][15], 172, yIni + shiftYFontS1, 2, 2);
                        if (giSelection == 2) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        if (VIBRATION_SUPPORTED) {
                            yIni += 22;
                            int shiftYFontV = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 3) ? 2 : 1, (giSelection == 3) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                            if (TshiftYFont[ 3] == 0) {
                                TshiftYFont[ 3] = yIni + shiftYFontV;
                            }
                            drawGameString(gl, Texts.gsNews[idioma][4], 176 / divisor, yIni + shiftYFontV, 0, alineacion);
                            drawGameString(gl, Texts.gsNews[idioma][(vibration) ? 5 : 6], 172, yIni + shiftYFontV, 2, 2);
                            if (giSelection == 3) {
                                drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                            }
                        }
                    }
                }

                if (GameScreenTouched(0, TshiftYFont[ 0], 176, TshiftYFont[ 1], false, true)) {
                    giSelection = 0;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 1], 176, TshiftYFont[ 2], false, true)) {
                    giSelection = 1;
                    bDirty = true;
                }

                // With vibration the language zone ends at the vibration row. Without it the
                // language row is last and gets 22 pixels of its own.
                if (VIBRATION_SUPPORTED) {
                    if (GameScreenTouched(0, TshiftYFont[ 2], 176, TshiftYFont[ 3], false, true)) {
                        giSelection = 2;
                        bDirty = true;
                    }
                    if (GameScreenTouched(0, TshiftYFont[ 3], 176, TshiftYFont[ 3] + 22, false, true)) {
                        giSelection = 3;
                        bDirty = true;
                    }
                } else {
                    if (GameScreenTouched(0, TshiftYFont[ 2], 176, TshiftYFont[ 2] + 22, false, true)) {
                        giSelection = 2;
                        bDirty = true;
                    }
                }

                if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 1])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    bDirty = true;
                    giSelection = 0;
                    bConfiguration[0] = !bConfiguration[0];
                    return;
                }

                if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 2])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    bDirty = true;
                    giSelection = 1;
                    changeState((byte) 8);
                    return;
                }

                if (VIBRATION_SUPPORTED) {
                    if (GameScreenTouchedReleased(0, TshiftYFont[ 2], 176, TshiftYFont[ 3])) {
                        playSound(2, 1);
                        VibrationStart(500);
                        bDirty = true;
                        giSelection = 2;

                        switch (idioma) {
                            case 0:
                                idioma = 1;
                                break;
                            case 1:
                                idioma = 2;
                                break;
                            case 2:
                                idioma = 0;
                                break;
                            default:
                                break;
                        }

                        RecordLanguage.openLanguage();
                        RecordLanguage.writeLanguage(idioma + "");
                        RecordLanguage.closeLanguage();
                        return;
                    }
                    if (GameScreenTouchedReleased(0, TshiftYFont[ 3], 176, TshiftYFont[ 3] + 22)) {
                        playSound(2, 1);
                        VibrationStart(500);
                        bDirty = true;
                        giSelection = 3;
                        vibration = !vibration;
                        return;
                    }
                } else {
                    if (GameScreenTouchedReleased(0, TshiftYFont[ 2], 176, TshiftYFont[ 2] + 22)) {
                        playSound(2, 1);
                        VibrationStart(500);
                        bDirty = true;
                        giSelection = 2;

                        switch (idioma) {
                            case 0:
                                idioma = 1;
                                break;
                            case 1:
                                idioma = 2;
                                break;
                            case 2:
                                idioma = 0;
                                break;
                            default:
                                break;
                        }

                        RecordLanguage.openLanguage();
                        RecordLanguage.writeLanguage(idioma + "");
                        RecordLanguage.closeLanguage();

                        return;
                    }
                }

                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    bDirty = true;

                    switch (giSelection) {
                        case 0:
                            bConfiguration[0] = !bConfiguration[0];
                            break;
                        case 1:
                            changeState((byte) 8);
                            return;
                        case 2:
                            switch (idioma) {
                                case 0:
                                    idioma = 1;
                                    break;
                                case 1:
                                    idioma = 2;
                                    break;
                                case 2:
                                    idioma = 0;
                                    break;
                                default:
                                    break;
                            }

                            RecordLanguage.openLanguage();
                            RecordLanguage.writeLanguage(idioma + "");
                            RecordLanguage.closeLanguage();

                            return;
                        case 3:
                            playSound(2, 1);
                            VibrationStart(500);
                            bDirty = true;
                            giSelection = 3;
                            vibration = !vibration;
                            return;
                        default:
                            break;
                    }

                    return;
                }

                if (GameScreenSoftkeyReleased(1)) {
                    if (gWorld == null) {
                        changeState((byte) 1);
                    } else {
                        changeState((byte) 13);
                    }
                    return;
                }

                break;
            case 7:
                if (giIterator == 1) {
                    bDirty = true;
                } else if (giIterator == 2) {
                    // Forcing the counter back to 1 keeps it at 2 on every following call, since
                    // the top of the method adds one, so input is polled on each call while
                    // painting still takes the prompt branch.
                    giIterator = 1;

                    int keyCodeSetUp = getInput();
                    if (keyCodeSetUp != -10000) {
                        // number keys cannot be assigned, nor a key already in use
                        switch (giSelection) {
                            case 0:
                                if (keyCodeSetUp == KEY_NUM1
                                        || keyCodeSetUp == KEY_NUM2
                                        || keyCodeSetUp == KEY_NUM3
                                        || keyCodeSetUp == KEY_NUM4
                                        || keyCodeSetUp == KEY_NUM5
                                        || keyCodeSetUp == KEY_NUM6
                                        || keyCodeSetUp == KEY_NUM7
                                        || keyCodeSetUp == KEY_NUM8
                                        || keyCodeSetUp == KEY_NUM9) {
                                    keyCodeSetUp = -10000;
                                } else {
                                    giKeyACTION = keyCodeSetUp;
                                }
                                break;
                            case 1:
                                if (keyCodeSetUp == KEY_NUM1
                                        || keyCodeSetUp == KEY_NUM2
                                        || keyCodeSetUp == KEY_NUM3
                                        || keyCodeSetUp == KEY_NUM4
                                        || keyCodeSetUp == KEY_NUM5
                                        || keyCodeSetUp == KEY_NUM6
                                        || keyCodeSetUp == KEY_NUM7
                                        || keyCodeSetUp == KEY_NUM8
                                        || keyCodeSetUp == KEY_NUM9
                                        || giKeyACTION == keyCodeSetUp) {
                                    keyCodeSetUp = -10000;
                                } else {
                                    giKeyPAUSE = keyCodeSetUp;
                                }
                                break;
                            case 2:
                                if (keyCodeSetUp == KEY_NUM1
                                        || keyCodeSetUp == KEY_NUM2
                                        || keyCodeSetUp == KEY_NUM3
                                        || keyCodeSetUp == KEY_NUM4
                                        || keyCodeSetUp == KEY_NUM5
                                        || keyCodeSetUp == KEY_NUM6
                                        || keyCodeSetUp == KEY_NUM7
                                        || keyCodeSetUp == KEY_NUM8
                                        || keyCodeSetUp == KEY_NUM9
                                        || giKeyACTION == keyCodeSetUp
                                        || giKeyPAUSE == keyCodeSetUp) {
                                    keyCodeSetUp = -10000;
                                } else {
                                    giKeyCANCEL = keyCodeSetUp;
                                }
                                break;
                            default:
                                break;
                        }

                        // A rejected key has been turned into -10000, the value compared against
                        // for no input, so the prompt stays on the same entry. Keys are asked for
                        // in the order ACTION, PAUSE, CANCEL, and each prompt text is entry
                        // giSelection + 1.
                        if (keyCodeSetUp != -10000) {
                            giSelection++;

                            bDirty = true;

                            // After CANCEL (entry 2) the counter is set to 2 and the loading bar
                            // reset, so painting on this same call already shows the loading
                            // screen and the save steps start on the next call.
                            if (giSelection > 2) {
                                giIterator = 2;
                                resetLoadingBar();
                            }
                        }
                    }
                } else {
                    switch (giIterator) {
                        // After the third key is accepted the counter is 2, so the next calls see
                        // 3, 4 and 5 and each writes two configuration entries. At 6 the default
                        // branch returns to the previous state, so the six writes are spread over
                        // three calls.
                        case 1 + 1 + 1:
                            writeConfigurationData(1);
                            writeConfigurationData(2);
                            break;
                        case 1 + 1 + 1 + 1:
                            writeConfigurationData(3);
                            writeConfigurationData(4);
                            break;
                        case 1 + 1 + 1 + 1 + 1:
                            writeConfigurationData(5);
                            writeConfigurationData(6);
                            break;
                        default:
                            recoverLastState();
                            return;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;
                        if (giIterator == 1) {
                            cWorld.clearScreen(gl);

                            int yIni = 70;

                            drawGoodBarWithCenteredText(gl, getTextoStatic(3, 7, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, yIni, false);
                            yIni += 14;
                            drawGoodBarWithCenteredText(gl, getTextoStatic(3, 7, giSelection + 1, -1), 0, 1, 8, 1, 13097314, 176, 22, 0, yIni, false);
                        } else {
                            renderLoadingScreen(gl, 4, 0, true, getTextoStatic(4, 3, -1, -1));
                        }
                    }
                }

                break;
            case 8:
                if (giIterator == 1) {
                    bDirty = true;

                    // The highlight starts on the current mode: 0 when gControlSystemMode is true,
                    // 1 when it is false.
                    giSelection = (byte) ((gControlSystemMode) ? 0 : 1);
                } else if (giIterator == 2) {
                    // This uses the same 1/2 counter scheme as state 7: input is read on every
                    // call, and the prompt is painted while the counter is 1.
                    giIterator = 1;

                    switch (getInput()) {
                        case -7:
                            changeState((byte) 6);
                            return;
                        case -6:
                        case FIRE:
                        case KEY_NUM5:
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

                            // Counter 2 plus the increment at the top starts the save steps on the
                            // next call, and state 6 is entered again once the three pairs are
                            // written.
                            giIterator = 2;
                            resetLoadingBar();

                            return;
                        case UP:
                        case LEFT:
                        case KEY_NUM2:
                        case KEY_NUM4:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection--;
                            if (giSelection < 0) {
                                giSelection = 1;
                            }
                            bDirty = true;
                            break;
                        case RIGHT:
                        case DOWN:
                        case KEY_NUM6:
                        case KEY_NUM8:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection++;
                            if (giSelection > 1) {
                                giSelection = 0;
                            }
                            bDirty = true;
                            break;
                        default:
                            break;
                    }
                } else {
                    // bDirty is set on each save call, so the loading screen is repainted between
                    // the three pairs of writes.
                    bDirty = true;

                    switch (giIterator) {
                        case 1 + 1 + 1:
                            writeConfigurationData(1);
                            writeConfigurationData(2);
                            break;
                        case 1 + 1 + 1 + 1:
                            writeConfigurationData(3);
                            writeConfigurationData(4);
                            break;
                        case 1 + 1 + 1 + 1 + 1:
                            writeConfigurationData(5);
                            writeConfigurationData(6);
                            break;
                        default:
                            changeState((byte) 6);
                            return;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;
                        if (giIterator == 1) {
                            cWorld.clearScreen(gl);

                            int yIni = 0;

                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 3, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, yIni, true);
                            yIni += 14;
                            int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                            if (TshiftYFont[ 0] == 0) {
                                TshiftYFont[ 0] = yIni + shiftYFont;
                            }
                            drawGameString(gl, getTextoStatic(2, 3, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                            if (giSelection == 0) {
                                drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                            }
                            yIni += 22;
                            shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? 11158596 : 13097314, 176, 22, 0, yIni, false);
                            if (TshiftYFont[ 1] == 0) {
                                TshiftYFont[ 1] = yIni + shiftYFont;
                            }
                            drawGameString(gl, getTextoStatic(2, 3, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                            if (giSelection == 1) {
                                drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                            }

                            clearConstantRegion(gl, 4, 10);
                            // The description below the rows follows the highlight: entry 3 for
                            // row 0, entry 4 for row 1.
                            drawGameMultilineString(gl, getTextoStatic(2, 3, (giSelection == 0) ? 3 : 4, -1), 20, 100, 176, 2, 1, false);
                        } else {
                            renderLoadingScreen(gl, 4, 0, true, getTextoStatic(4, 3, -1, -1));
                        }
                    }
                }

                if (GameScreenTouched(0, TshiftYFont[ 0], 176, TshiftYFont[ 1], false, true)) {
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection = 0;
                    bDirty = true;
                    // This break leaves the state switch, so on any call where a press is reported
                    // the release and softkey checks below are skipped.
                    break;
                }
                if (GameScreenTouched(0, TshiftYFont[ 1], 176, TshiftYFont[ 1] + 22, false, true)) {
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection = 1;
                    bDirty = true;
                    break;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 1])) {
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

                    giIterator = 2;
                    resetLoadingBar();

                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 1] + 22)) {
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

                    giIterator = 2;
                    resetLoadingBar();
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

                    giIterator = 2;
                    resetLoadingBar();

                    return;
                }

                if (GameScreenSoftkeyReleased(1)) {
                    changeState((byte) 6);
                    return;
                }

                break;
            case 9:
                switch (0) {
                    case 0:
                        if (giIterator == 1) {
                            bDirty = true;

                            giSelection = 0;

                            resetInput();
                        } else {
                            final int keyCodeTmmp = getInput();
                            switch (keyCodeTmmp) {
                                case -7:
                                    playSound(2, 1);
                                    VibrationStart(500);

                                    changeState((byte) 1);
                                    return;
                                case -6:
                                case RIGHT:
                                case DOWN:
                                case FIRE:
                                case KEY_NUM5:
                                case KEY_NUM6:
                                case KEY_NUM8:
                                    // Once unlocked, forward keys page through the texts. While
                                    // locked they only drop a partial key sequence, and -6, FIRE
                                    // or 5 leave to state 1.
                                    if (gEnableTeam) {
                                        playSound(1, 1);
                                        VibrationStart(500);
                                        giSelection++;

                                        // The limit is the table length minus the three locked
                                        // texts minus the title. With 8 entries the step to 4
                                        // leaves, so texts 1 to 4 are the pages.
                                        if (giSelection >= (Utils.gTextsStates[9].length - 1 - 3)) {
                                            playSound(2, 1);
                                            VibrationStart(500);
                                            changeState((byte) 1);
                                            return;
                                        } else {
                                            playSound(1, 1);
                                            VibrationStart(500);
                                            bDirty = true;
                                        }
                                        break;
                                    }
                                    if (null != gKeyCodesTeam) {
                                        gKeyCodesTeam.removeAllElements();
                                        gKeyCodesTeam = null;
                                    }
                                    switch (keyCodeTmmp) {
                                        case -6:
                                        case FIRE:
                                        case KEY_NUM5:
                                            changeState((byte) 1);
                                            return;
                                        default:
                                            break;
                                    }

                                    break;
                                case UP:
                                case LEFT:
                                case KEY_NUM2:
                                case KEY_NUM4:
                                    if (gEnableTeam) {
                                        playSound(1, 1);
                                        VibrationStart(500);
                                        giSelection--;

                                        if (giSelection < 0) {
                                            giSelection = 0;
                                        }

                                        bDirty = true;
                                    }

                                    // Arrow keys also drop a partial sequence.
                                    if (null != gKeyCodesTeam) {
                                        gKeyCodesTeam.removeAllElements();
                                        gKeyCodesTeam = null;
                                    }

                                    break;
                                case KEY_NUM0:
                                case KEY_NUM1:
                                case KEY_NUM3:
                                case KEY_NUM7:
                                case KEY_NUM9:
                                    // the key sequence 1, 3, 7, 9, 0 unlocks the extra texts
                                    if (gKeyCodesTeam == null) {
                                        if (keyCodeTmmp == KEY_NUM1) {
                                            gKeyCodesTeam = new Vector();
                                            gKeyCodesTeam.addElement(new Integer(keyCodeTmmp));
                                        }
                                    } else {
                                        // The size of gKeyCodesTeam is the number of correct keys
                                        // so far. Any wrong key drops it to null, and only
                                        // KEY_NUM1 starts a new sequence, so after 1, 3, 1 the
                                        // player must start again from 1.
                                        switch (gKeyCodesTeam.size()) {
                                            case 1:
                                                if (keyCodeTmmp == KEY_NUM3) {
                                                    gKeyCodesTeam.addElement(new Integer(keyCodeTmmp));
                                                } else {
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;
                                                }
                                                break;
                                            case 2:
                                                if (keyCodeTmmp == KEY_NUM7) {
                                                    gKeyCodesTeam.addElement(new Integer(keyCodeTmmp));
                                                } else {
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;
                                                }
                                                break;
                                            case 3:
                                                if (keyCodeTmmp == KEY_NUM9) {
                                                    gKeyCodesTeam.addElement(new Integer(keyCodeTmmp));
                                                } else {
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;
                                                }
                                                break;
                                            case 4:
                                                if (keyCodeTmmp == KEY_NUM0) {
                                                    playSound(7, 1);
                                                    VibrationStart(500);

                                                    // Nothing in this method clears gEnableTeam, so the
                                                    // unlock lasts as long as the static field keeps its
                                                    // value.
                                                    gEnableTeam = true;
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;

                                                    bDirty = true;
                                                } else {
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;
                                                }
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (painting) {
                            if (!gEnableTeam) {
                                if (bDirty) {
                                    bDirty = false;

                                    cWorld.clearScreen(gl);

                                    // Locked layout: the title bar is at 0, the cleared area
                                    // starts at 23, and the last three texts are drawn at y 43,
                                    // 103 and 163, 60 pixels apart.
                                    int yIni = 5 - 5;

                                    drawGoodBarWithCenteredText(gl, getTextoStatic(3, 9, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, true);
                                    yIni += 23;

                                    clearConstantRegionFixed(gl, yIni, 204 - yIni, 0, 176 - 1);

                                    yIni += 20;

                                    drawGameMultilineString(gl, getTextoStatic(3, 9, Utils.gTextsStates[idioma][9].length - 3, -1),
                                            20,
                                            yIni,
                                            176,
                                            2,
                                            1,
                                            true);

                                    yIni += 60;

                                    drawGameMultilineString(gl, getTextoStatic(3, 9, Utils.gTextsStates[idioma][9].length - 2, -1),
                                            20,
                                            yIni,
                                            176,
                                            2,
                                            1,
                                            true);

                                    yIni += 60;

                                    drawGameMultilineString(gl, getTextoStatic(3, 9, Utils.gTextsStates[idioma][9].length - 1, -1),
                                            20,
                                            yIni,
                                            176,
                                            2,
                                            1,
                                            true);
                                }
                            } else {
                                if (bDirty) {
                                    bDirty = false;

                                    cWorld.clearScreen(gl);

                                    drawGoodBarWithCenteredText(gl, getTextoStatic(3, 9, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, true);

                                    clearConstantRegion(gl, 2, 10);

                                    drawGameMultilineString(gl, getTextoStatic(3, 9, giSelection + 1, -1), 20, 60, 176, 2, 1, false);
                                }
                            }
                        }

                        // Either softkey leaves to state 1, whether locked or not.
                        if (GameScreenSoftkeyReleased(0)
                                || GameScreenSoftkeyReleased(1)) {
                            playSound(2, 1);
                            VibrationStart(500);

                            changeState((byte) 1);
                            return;
                        }
                        break;
                    case 1:
                        if (giIterator == 1) {
                            bDirty = true;

                            giSelection = 0;

                            Utils.loadImage(32);

                            resetInput();
                        } else {
                            switch (getInput()) {
                                case -7:
                                    freeImage(32);

                                    changeState((byte) 1);
                                    return;
                                case -6:
                                case FIRE:
                                    freeImage(32);

                                    changeState((byte) 1);
                                    return;
                                default:
                                    break;
                            }
                        }

                        if (painting) {
                            if (bDirty) {
                                bDirty = false;

                                gl.setColor(0x0997D2);
                                gl.fillRect(0, 0, 176, 204);
                                drawImage(gl, 32, 0, 0, 0);

                            }
                        }

                        break;
                    case 2:
                        if (giIterator == 1) {
                            bDirty = true;
                        } else {
                            switch (getInput()) {
                                case -7:
                                    changeState((byte) 1);
                                    return;
                                case -6:
                                case RIGHT:
                                case DOWN:
                                case FIRE:
                                case KEY_NUM5:
                                case KEY_NUM6:
                                case KEY_NUM8:
                                    playSound(1, 1);
                                    VibrationStart(500);
                                    giSelection++;
                                    if (giSelection >= (Utils.gTextsStates[9].length - 4)) {
                                        playSound(2, 1);
                                        VibrationStart(500);
                                        changeState((byte) 1);
                                        return;
                                    } else {
                                        playSound(1, 1);
                                        VibrationStart(500);
                                        bDirty = true;
                                    }

                                    break;
                                case UP:
                                case LEFT:
                                case KEY_NUM2:
                                case KEY_NUM4:
                                    playSound(1, 1);
                                    VibrationStart(500);
                                    giSelection--;
                                    if (giSelection < 0) {
                                        giSelection = 0;
                                    }
                                    bDirty = true;
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (painting) {
                            if (bDirty) {
                                bDirty = false;

                                cWorld.clearScreen(gl);

                                drawGoodBarWithCenteredText(gl, getTextoStatic(3, 9, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, true);

                                clearConstantRegion(gl, 2, 10);

                                drawGameMultilineString(gl, getTextoStatic(3, 9, giSelection + 1, -1), 20, 60, 176, 2, 1, false);
                            }
                        }

                        break;
                    default:
                        break;
                }

                break;
            case 10:
                if (giIterator == 1) {
                    bDirty = true;

                    resetInput();
                } else {
                    switch (getInput()) {
                        case -7:
                            recoverLastState();
                            return;
                        case -6:
                        case FIRE:
                        case KEY_NUM5:
                            playSound(2, 1);
                            VibrationStart(500);

                            // giSelection is not reset on entry, so any value other than 0 counts
                            // as the second entry until an arrow sets it to 0 or 1.
                            if (giSelection == 0) {
                                changeState((byte) -1);
                            } else {
                                recoverLastState();
                            }

                            return;
                        case UP:
                        case LEFT:
                        case KEY_NUM2:
                        case KEY_NUM4:
                            playSound(1, 1);
                            VibrationStart(500);
                            // There are two entries and no wrap: up always selects 0 and down
                            // always selects 1.
                            giSelection = 0;
                            bDirty = true;
                            break;
                        case RIGHT:
                        case DOWN:
                        case KEY_NUM6:
                        case KEY_NUM8:
                            playSound(1, 1);
                            VibrationStart(500);
                            giSelection = 1;
                            bDirty = true;
                            break;
                        default:
                            break;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;

                        cWorld.clearScreen(gl);

                        int yIni = 71 - 12;

                        if (yIni < 0) {
                            yIni = 0;
                        }

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 10, 0, -1), 2, 1, 9, 0, 4491331, 176, 14, 0, yIni, true);
                        yIni += 14;
                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? 11158596 : 13097314, 176, 22, 0, yIni, false);

                        if (TshiftYFont[ 0] == 0) {
                            TshiftYFont[ 0] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 10, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 0) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;
                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? 11158596 : 13097314, 176, 22, 0, yIni, false);

                        if (TshiftYFont[ 1] == 0) {
                            TshiftYFont[ 1] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 10, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }
                    }
                }

                if (GameScreenTouched(0, TshiftYFont[ 0], 176, TshiftYFont[ 1], false, true)) {
                    giSelection = 0;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[ 1], 176, TshiftYFont[ 1] + 22, false, true)) {
                    giSelection = 1;
                    bDirty = true;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 1])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 0;
                    changeState((byte) -1);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 1] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 1;
                    recoverLastState();
                    return;
                }

                if (GameScreenSoftkeyReleased(0)) {
                    if (giSelection == 0) {
                        changeState((byte) -1);
                    } else {
                        recoverLastState();
                    }
                }

                if (GameScreenSoftkeyReleased(1)) {
                    recoverLastState();
                    return;
                }

                break;
            case 13: {
                // This state has no first-call setup. It reads input from the first call and keeps
                // giSelection from before.
                switch (getInput()) {
                    case -6:
                    case FIRE:
                    case KEY_NUM5:
                        playSound(2, 1);
                        VibrationStart(500);
                        switch (giSelection) {
                            case 0:
                                bDirty = true;
                                changeState((byte) 12);
                                resetInput();
                                return;
                            case 1:
                                changeState((byte) 6);
                                return;
                            case 2:
                                changeState((byte) 5);
                                return;
                            case 3:
                                // Clearing gWorld makes the back action of state 6 lead to state 1
                                // instead of 13.
                                gWorld = null;
                                changeState((byte) 1);
                                return;
                            case 4:
                                changeState((byte) 10);
                                return;
                            default:
                                break;
                        }
                        break;
                    case UP:
                    case LEFT:
                    case KEY_NUM2:
                    case KEY_NUM4:
                        bDirty = true;
                        giSelection--;

                        if (giSelection < 0) {
                            // The entry count comes from Texts.gTextsPause of the current
                            // language; moving up from 0 wraps to its last index.
                            giSelection = (byte) (Texts.gTextsPause[idioma].length - 1);
                        }

                        playSound(1, 1);
                        VibrationStart(500);

                        break;
                    case RIGHT:
                    case DOWN:
                    case KEY_NUM6:
                    case KEY_NUM8:
                        bDirty = true;
                        giSelection++;

                        if (giSelection >= Texts.gTextsPause[idioma].length) {
                            giSelection = 0;
                        }

                        playSound(1, 1);
                        VibrationStart(500);

                        break;
                    default:
                        break;
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;

                        gl.setClip(0, 0, 176, 204);
                        gl.setColor(0x0997D2);
                        gl.fillRect(0, 0, 176, 204);

                        int yIni = 92;

                        // Only the highlighted entry's text is drawn, in a single bar at y 92.
                        drawGoodBarWithCenteredText(gl, getTextoStatic(1, giSelection, -1, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, yIni, true);
                    }
                }

                int Heightvirtual = 204;

                if (GameScreenSoftkeyReleased(0)) {
                    // Softkey 0 and the touch zones below do not act directly; they are turned
                    // into key codes through gTheGame.keyPressed.
                    gTheGame.keyPressed(-6);
                }

                // touch zones: left strip, right strip and centre act as keys
                if (GameScreenTouched(0, 0, 35, Heightvirtual - TOUCH_ICON_SIZE_Y, false, true)) {
                    gTheGame.keyPressed(-3);
                }

                if (GameScreenTouched(141, 0, 176, Heightvirtual - TOUCH_ICON_SIZE_Y, false, true)) {
                    gTheGame.keyPressed(-4);
                }

                if (GameScreenTouched(35, 0, 141, Heightvirtual - TOUCH_ICON_SIZE_Y, false, true)) {
                    gTheGame.keyPressed(-5);
                }
                break;
            }
            default:
                break;
        }

        // Softkey labels are drawn on every call, whether or not painting is set and whether or
        // not anything was redrawn above.
        switch (gState) {
            case 0:
                // During the intro the OK label appears only from step 7 on, and only once at
                // least 8 calls have passed since the state was entered.
                if (giIterator > 7 && ms_iInitState > 6) {
                    paintChinoOk(gl);
                }
                break;
            case 1:
                paintChinoOk(gl);
                break;
            case 5:
            // States 5 and 9 show only the back label, and state 7 shows none.
            case 9:
                paintChinoBack(gl);
                break;
            case 7:
                break;
            case 13:
                if (giIterator > 0) {
                    paintChinoOk(gl);
                }
                break;
            default:
                if (giIterator > 0) {
                    paintChinoOk(gl);
                    paintChinoBack(gl);
                }
                break;
        }
    }

}
