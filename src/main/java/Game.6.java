/*
 * Runs the menus, loading, match and tournament flow of a soccer game as one static state machine
 * that drawFrame advances once per frame. subState picks the screen and fadeTimer, raised each
 * call up to 10, steps through the work inside it, so heavy loading is spread over several frames
 * and each screen can treat step 1 as its entry. The flag argument only decides whether to paint;
 * the logic always runs, and dirty keeps static screens from being repainted every frame. All
 * state lives in static fields shared by every screen: team and tactic choices flow from the menus
 * into loading, loading builds the pitch and pieces that play uses, and play results feed the
 * group table and knockout bracket that are saved between matches. Screens hand over through
 * startMode or changeScreen and then usually return at once, so no more code runs against the old
 * screen's data.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

/**
 * Keeps all game state in statics. In drawFrame the instance serves only as the receiver of
 * keyPressed(-6) when a tap on soft key 0 is turned into the confirm code.
 */
public final class Game extends Canvas implements Runnable, PlayerListener {
    private static long lastFrameTime;
    /**
     * Row of GameText.localeStrings that supplies the statistic labels in the half-time and
     * full-time box; it starts at -1, so it must hold a real row before that box is painted.
     */
    static int selectedIndex = -1;
    private static Copaamerica midlet;
    private static Game instance;
    static byte previousState;
    /**
     * Screen selector for drawFrame; the second switch at the end of drawFrame also reads it to
     * choose which soft-key icons to paint.
     */
    static byte subState;
    /**
     * Multi-use step code: in the shootout it walks 0 setup, 1 kick, 2 wait for the result, 3 show
     * the result; the value -2 tells the group or knockout screen to save progress on its next
     * loading step.
     */
    private static byte pendingAction = 0;
    /**
     * Created in the last loading step; every moveCamera call steers it, and the walk-on measures
     * its distance to the centre marker to decide when to snap.
     */
    static GridPoint camera;
    private static Random random = null;
    private static RecordStore recordStore = null;
    /**
     * Cleared to null just before loadSettings whenever a tournament screen is left through the
     * back key.
     */
    private static boolean[] keyStates;
    /**
     * Key last seen by play and restarts and passed to Piece.update; writing -10000 consumes a
     * press, because no test in drawFrame compares against that value.
     */
    private static int lastKey;
    private static int[] scores;
    private static int ticks;
    /**
     * Images by id, the same ids passed to BitmapFontMetrics.loadImage, unloadImage and
     * drawSprite; ids 20 to 23 are read here for their width and height to lay out tables and
     * pictures.
     */
    static Image[] images;
    /**
     * Two-phase blink value, 0 or 1, that drawFrame reads to alternate highlight shades; the
     * kickoff step resets it to 0.
     */
    static int blinkPhase = 0;
    static int cursorIndex = -1;
    /**
     * Repaint request for screens drawn once and then left alone; a painting branch clears it, and
     * any key, tap or step that changes the picture sets it again.
     */
    static boolean dirty = true;
    /**
     * Per-screen step counter, raised by one at the top of every drawFrame up to 10. Screens treat
     * 1 as their first pass, and write 0 or 1 back to stay on a step: writing 0 makes the next
     * frame step 1 again, writing 1 makes it step 2.
     */
    static byte fadeTimer = 0;
    /**
     * Highlighted row in the vertical menus; the shootout also stores the return of updateRound in
     * it.
     */
    static byte menuIndex = 0;
    static short frameTime;
    private static short frameBudget;
    /**
     * Milliseconds that the live-play frame adds to both the clock and the 500 ms AI timer;
     * assigned outside drawFrame.
     */
    static short deltaTime;
    /**
     * Milliseconds gathered toward the next clock second; it is set back to 0 rather than reduced
     * by 1000 once it passes 1000, so the part above 1000 is dropped.
     */
    private static short clockAccumulator;
    /**
     * Three animation banks filled by loadFrameData during loading: bank 0 has 3 entries from
     * /a0.bin, bank 1 has 58 from /a1.bin and bank 2 has 6 from /a2.bin; the flag and coordinate
     * arrays below share the same first two indices.
     */
    static byte[][] entryCounts;
    static byte[][][][] entryFlags;
    static short[][][][] entryCoords;
    /**
     * True on the knockout screen path; a level score at full time then leads to the shootout
     * instead of ending the match.
     */
    private static boolean knockout = false;
    /**
     * Match length in clock minutes, 4, 6 or 8 from the length menu; half of it is where the first
     * period ends.
     */
    private static byte matchLength;
    /**
     * Clock minute at which the current period ends: matchLength / 2 in the first half and
     * matchLength in the second, so periodEnd == matchLength marks the final period.
     */
    private static byte periodEnd;
    private static byte clockMinutes;
    private static byte clockSeconds;
    /**
     * Game mode. 0 is the tournament path with saved progress and random stadium and weather, 1
     * lets the player choose both teams and the tactic, 2 goes from team choice straight to
     * loading and then to a shootout.
     */
    private static byte frameIndex = -1;
    /**
     * Never assigned in drawFrame; when true the full-time and shootout screens choose song 7
     * regardless of the score.
     */
    private static boolean winSoundFlag = false;
    /**
     * Side the player controls, 0 home and 1 away; the sound menu sets it to 0, and restarts
     * compare it with kickingSide to show aim markers only for the player's own kicks.
     */
    static byte aimingSide = 0;
    /**
     * Goals per side, index 0 paired with homeTeam and 1 with awayTeam in drawMatchResult; zeroed
     * at the end of loading.
     */
    private static byte[] goals;
    /**
     * Cached score string such as "2-1" with its pixel width; both are rebuilt only while
     * scoreText is null, so the kickoff confirm nulls it to pick up a new score.
     */
    private static String scoreText = null;
    private static byte scoreTextWidth;
    /**
     * Team indices into GameText.teamRosterData, -1 while unchosen; roster column 4 is the default
     * tactic, column 5 the outfield names and column 6 the kind-2 piece's entry.
     */
    static byte homeTeam;
    static byte awayTeam;
    /**
     * Tactic codes 4 to 8; menus turn them into rows 0 to 4 by subtracting 4, and -1 means not yet
     * chosen.
     */
    private static byte homeTactic = 5;
    private static byte awayTactic = 4;
    /**
     * Image ids of the home sprite (12) and away sprite (13), recorded when each team is loaded.
     */
    private static byte animX;
    private static byte animY;
    /**
     * Set on the sound screen: row 0 turns it on, row 1 off.
     */
    static boolean soundEnabled = true;
    static int offsetX = 0;
    static int offsetY = 0;
    /**
     * Pitch built during loading; its markers, labels, tile points and isometricX / isometricY
     * values place every restart and decide when the ball is out.
     */
    static MapLayer pitch = null;
    /**
     * Piece of kind 0 with image 11 that behaves as the ball: restarts place it, players target
     * its position, and its update result drives the live-play switch.
     */
    static Piece current;
    /**
     * Result code of current.update for the current live-play frame, used to choose a restart or
     * the goal screen.
     */
    static byte dragState;
    /**
     * Piece the player steers; each kickoff resets it to the first piece of the aimingSide team
     * with mode 0.
     */
    static Piece activePiece;
    /**
     * Piece now carrying the ball, or null. Every restart first clears its carried link and
     * restores a plain animation; free kicks and throw-ins wait for it to become null before
     * letting the ball fly.
     */
    static Piece activeShell;
    /**
     * One selected piece per side, first each team's piece 0; after a free kick or corner is
     * taken, panels[kickingSide].position becomes the point the camera follows.
     */
    static Piece[] panels;
    private static Piece[] firstTeam;
    private static Piece[] awayPieces;
    private static Piece[] actionButtons;
    /**
     * Alias of actionButtons[0], the home kind-2 piece placed off markerB; live play updates it
     * only while the view is near its end.
     */
    private static Piece ball;
    /**
     * Alias of actionButtons[1], the away kind-2 piece placed off markerC; handled like the home
     * one at the opposite end.
     */
    private static Piece goalkeeper;
    static byte frameStep;
    static short[][] pathBuffer;
    /**
     * Two rows, one per side, of three shorts: slot 0 starts at 10000 and slots 1 and 2 at -1, and
     * live play writes 10000 back into slot 0 of both rows every 500 ms.
     */
    static short[][] aiTargets;
    /**
     * False while pieces are only being posed (walk-on, kickoff, restarts) and set true after the
     * live-play update loop; the 500 ms timer also clears it.
     */
    static boolean is_playing;
    static short aiAccumulator;
    /**
     * Last ball position while in play; the camera follows it whenever the ball's state is 0.
     */
    static GridPoint lastBallPos;
    /**
     * Point where the ball went dead; restarts then move it to the exact restart spot and to the
     * aim point the camera frames.
     */
    static GridPoint deadBallPoint;
    /**
     * Side taking the next kickoff or restart; goal kicks go to the kind-2 piece of side
     * (kickingSide + 1) % 2, and after a goal it is flipped before the kickoff.
     */
    static byte kickingSide;
    /**
     * Event raised during live play: 1 opens the free-kick screen and any other nonzero value
     * opens screen 11; it is cleared as soon as it is handled.
     */
    static byte pendingEvent = 0;
    /**
     * Shootout kick counter: kick / 2 is the round and kick % 2 the kicker within it, so kick 7 is
     * round 3, second kicker.
     */
    private static byte shootoutKick;
    /**
     * Shootout record of 20 rounds by 2 kickers, -1 not taken, 1 scored, 0 missed, so kicks 0 to
     * 39 fit; made on the first shootout setup and dropped when the shootout is decided.
     */
    private static byte[][] highScores;
    /**
     * Row in groupTeams of the group's top team from findBestSlot; since the player's team is
     * always row 0, a nonzero winner and nonzero runner-up mean the player is out.
     */
    private static byte groupWinner;
    private static byte groupRunnerUp;
    /**
     * Tournament round: -1 none, 0 to 2 group matches played, 3 group finished or first knockout
     * level, and 3 + n knockout level n. It is saved, and boot resumes from it.
     */
    private static byte tournamentRound = -1;
    /**
     * The four teams of the player's group, with the player's team swapped into row 0.
     */
    private static byte[] groupTeams;
    /**
     * Group standings of 4 rows by 7 columns; the table on screen shows columns 0 to 3 and 6.
     */
    private static byte[][] groupTable;
    /**
     * Player's slot in the current bracket level; -1 means the player has been knocked out.
     */
    private static byte bracketSlot;
    /**
     * Knockout levels of 8, 4, 2 and 1 slots holding team indices or -1 for undecided; slot s
     * meets s + 1 when s is even and s - 1 when odd, and its winner goes to slot s / 2 one level
     * up.
     */
    private static byte[][] bracket;
    /**
     * Lets the group and knockout screens simulate other matches and build the bracket; it turns
     * true after each save, so a run that starts with false shows stored results without
     * re-simulating them.
     */
    private static boolean advanceRound;
    /**
     * Message drawn right-aligned at the bottom while is_live is positive; is_live drops to 0 on
     * any frame where the ball has no holder.
     */
    static String statusText;
    static byte is_live;
    /**
     * Shot charge, drawn as eight bars with one more bar lit for every 4 units above 0.
     */
    static byte shotPower;
    /**
     * Slot 7 holds the y of the highlighted menu row, where the side arrows are drawn 3 pixels
     * lower.
     */
    static short[] animState;
    /**
     * Two animated arrows on the tactic screen: slots 4 to 7 are their screen coordinates and slot
     * 0 picks between two frame pairs.
     */
    static short[] arrowCoords;
    /**
     * Divisor and anchor for the sound menu labels, which are centred at 176 / 2 = 88.
     */
    private static int columnCount = 2;
    private static int anchorFlag = 1;
    private static byte resultSoundState = 0;
    /**
     * Banner text last shown; screens skip drawing a banner equal to it, and restarts set it to ""
     * before returning to play so the next banner draws.
     */
    private static String shownMessage = "";
    /**
     * Match statistics, zeroed on every frame of the walk-on; free kicks and corners are credited
     * through kickingSide and halvesSwapped so each count stays with its team after the halftime
     * swap.
     */
    private static int homeScore = 0;
    private static int awayScore = 0;
    public static int scoreLeft = 0;
    public static int scoreRight = 0;
    private static int cornersHome = 0;
    private static int cornersAway = 0;
    private static int freeKicksHome = 0;
    private static int freeKicksAway = 0;
    /**
     * 0 in the first half and 1 after swapSides at halftime; it flips which counter a free kick or
     * corner adds to and the order of names and goals in the result box.
     */
    public static int halvesSwapped = 0;
    /**
     * Shown as the first statistic pair in the result box; assigned outside drawFrame.
     */
    private static int tallyHome;
    private static int tallyAway;
    /**
     * Top y of each menu row, filled on the first paint while still 0 and then used as touch
     * bounds: row i spans itemOffsets[i] to itemOffsets[i + 1], and the last row is 22 pixels
     * tall.
     */
    private static int[] itemOffsets = {0, 0, 0, 0, 0};

    /**
     * Runs one frame of the current screen and paints it when flag is true. The tournament path is
     * boot, group (19), tactics (2), stadium (22), weather (24), length (3), sound (4), loading
     * (5), walk-on (6), kickoff (9), play (8) with restarts 10 to 15, half and full time (16), and
     * back to 19 or to the knockout screen 20. Mode 1 runs team menu, tactics, stadium 21, weather
     * 23 and the rest of the same path.
     */
    private static void drawFrame(Graphics g, boolean flag) {
        // Capping at 10 keeps the byte from wrapping and lets default branches keep running on
        // every later frame.
        if (fadeTimer < 10) {
            fadeTimer++;
        }
        frameStep = 0;
        states: switch (subState) {
            case 0:
                // 起動・初期化：リソース読み込みと初期遷移
                boot: switch (fadeTimer) {
                    case 1:
                        dirty = true;
                        resetProgress();
                        break;
                    case 2:
                        BitmapFontMetrics.loadImage(18);
                        BitmapFontMetrics.loadImage(40);
                        BitmapFontMetrics.loadImage(29);
                        BitmapFontMetrics.loadImage(30);
                        dirty = true;
                        break;
                    case 3:
                        BitmapFontMetrics.loadImage(53);
                        BitmapFontMetrics.loadImage(54);
                        BitmapFontMetrics.loadImage(20);
                        BitmapFontMetrics.loadImage(21);
                        BitmapFontMetrics.loadImage(31);
                        BitmapFontMetrics.loadImage(32);
                        dirty = true;
                        break;
                    case 4:
                        BitmapFontMetrics.loadImage(22);
                        dirty = true;
                        break;
                    default:
                        // From step 5 on every choice is cleared before the first real screen is
                        // picked.
                        homeTeam = -1;
                        awayTeam = -1;
                        homeTactic = -1;
                        awayTactic = -1;
                        // In tournament mode a saved round resumes: rounds 0 to 2 go to the group
                        // screen and 3 or more to the knockout screen, skipping the team menu.
                        // With no saved round (-1), or in another mode, control falls through to
                        // the team menu.
                        switch (frameIndex) {
                            case 0:
                                if (tournamentRound != -1) {
                                    if (tournamentRound < 3) {
                                        startMode((byte) 19);
                                        break boot;
                                    }
                                    startMode((byte) 20);
                                    break boot;
                                }
                                break;
                            default:
                                break;
                        }
                        startMode((byte) 1);
                        break;
                }
                // The loading card is drawn only on steps that set dirty, with 5 as its bar
                // setting.
                if (flag && dirty) {
                    dirty = false;
                    drawLoading(g, 5, true, getText(4, 2, -1));
                }
                break;
            case 1:
                // チーム選択
                switch (frameIndex) {
                    case 0:
                        if ((homeTeam = (byte) MapLayer.runSettingsMenu(g, flag)) != -1) {
                            tournamentRound = -1;
                            startMode((byte) 19);
                            MapLayer.selectionStep = -1;
                            MapLayer.menuDelta = -1;
                            return;
                        }
                        break states;
                    default:
                        // runSettingsMenu returns -1 until a team is chosen, so the first choice
                        // fills homeTeam and later frames fill awayTeam; the screen waits until
                        // both are set.
                        if (homeTeam == -1) {
                            homeTeam = (byte) MapLayer.runSettingsMenu(g, flag);
                        }
                        if (awayTeam == -1) {
                            awayTeam = (byte) MapLayer.runSettingsMenu(g, flag);
                        }
                        if (homeTeam != -1 && awayTeam != -1) {
                            // Mode 1 goes on to the tactic screen; mode 2 takes both default
                            // tactics from roster column 4 and goes straight to loading.
                            switch (frameIndex) {
                                case 1:
                                    startMode((byte) 2);
                                    return;
                                case 2:
                                    homeTactic = (byte) Integer.parseInt(GameText.teamRosterData[homeTeam][4]);
                                    awayTactic = (byte) Integer.parseInt(GameText.teamRosterData[awayTeam][4]);
                                    startMode((byte) 5);
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                        break states;
                }
            case 2:
                // 対戦カード表示と戦術選択
                if (fadeTimer == 1) {
                    fadeTimer = 0;
                    dirty = true;
                    // Key codes: -7 goes back, -6, 8 and 53 confirm; a tap on soft key 0 confirms
                    // and soft key 1 goes back. In tournament mode neither back path does
                    // anything, since the team is fixed by the campaign.
                    switch (popKey()) {
                        case -7:
                            if (frameIndex != 0) {
                                homeTeam = -1;
                                awayTeam = -1;
                                homeTactic = -1;
                                awayTactic = -1;
                                startMode((byte) 1);
                            }
                            return;
                        case -6:
                        case 8:
                        case 53:
                            playSong(2);
                            initialize();
                            fadeTimer = 1;
                            return;
                        default:
                            if (isSoftKeyTapped(0)) {
                                playSong(2);
                                fadeTimer = 1;
                            }
                            if (isSoftKeyTapped(1) && frameIndex != 0) {
                                homeTeam = -1;
                                awayTeam = -1;
                                homeTactic = -1;
                                awayTactic = -1;
                                startMode((byte) 1);
                            }
                            break;
                    }
                } else {
                    tactics: switch (fadeTimer) {
                        case 2:
                            dirty = true;
                            if (homeTactic != -1) {
                                // Step 2 places the cursor on the stored tactic or, if none, on
                                // the roster default from column 4; tactic codes 4 to 8 become
                                // rows 0 to 4, so tactic 6 opens on row 2.
                                menuIndex = (byte) (homeTactic - 4);
                                break;
                            }
                            menuIndex = (byte) (Integer.parseInt(GameText.teamRosterData[homeTeam][4]) - 4);
                            break;
                        default:
                            switch (popKey()) {
                                case -7:
                                    if (frameIndex != 0) {
                                        homeTeam = -1;
                                        awayTeam = -1;
                                        homeTactic = -1;
                                        awayTactic = -1;
                                        startMode((byte) 1);
                                    }
                                    return;
                                // Confirm stores row + 4 as the home tactic, then tournament mode
                                // moves to stadium screen 22 and other modes to 21.
                                case -6:
                                case 8:
                                case 53:
                                    playSong(2);
                                    initialize();
                                    homeTactic = (byte) (4 + menuIndex);
                                    if (frameIndex == 0) {
                                        startMode((byte) 22);
                                        return;
                                    }
                                    startMode((byte) 21);
                                    return;
                                // Codes 1, 2, 50 and 52 move up and 5, 6, 54 and 56 move down,
                                // wrapping between rows 0 and 4; each move clears dirty paint
                                // state through MapLayer.resetCounters(false).
                                case 1:
                                case 2:
                                case 50:
                                case 52:
                                    playSong(1);
                                    initialize();
                                    if (--menuIndex < 0) {
                                        menuIndex = 4;
                                    }
                                    dirty = true;
                                    MapLayer.resetCounters(false);
                                    break tactics;
                                case 5:
                                case 6:
                                case 54:
                                case 56:
                                    playSong(1);
                                    initialize();
                                    if (++menuIndex > 4) {
                                        menuIndex = 0;
                                    }
                                    dirty = true;
                                    MapLayer.resetCounters(false);
                                    break tactics;
                                default:
                                    break tactics;
                            }
                    }
                    // The soft keys repeat the confirm and back paths so touch and keys behave the
                    // same.
                    if (isSoftKeyTapped(0)) {
                        playSong(2);
                        initialize();
                        homeTactic = (byte) (4 + menuIndex);
                        if (frameIndex == 0) {
                            startMode((byte) 22);
                        } else {
                            startMode((byte) 21);
                        }
                    }
                    if (isSoftKeyTapped(1) && frameIndex != 0) {
                        homeTeam = -1;
                        awayTeam = -1;
                        homeTactic = -1;
                        awayTactic = -1;
                        startMode((byte) 1);
                    }
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        MapLayer.drawBackground(g);
                        // fadeTimer 0 is the card: both flags at x 60, both names and the vs text
                        // centred at x 88, clipped to the 176 by 205 screen.
                        if (fadeTimer == 0) {
                            drawSprite(g, 18, 60, 41, homeTeam);
                            drawSprite(g, 18, 60, 143, awayTeam);
                            g.setClip(0, 0, 176, 205);
                            drawTextWithImages(g, getText(6, homeTeam, -1), 88, 20, 0, 1);
                            drawTextWithImages(g, getText(0, 12, -1), 88, 102, 0, 1);
                            drawTextWithImages(g, getText(6, awayTeam, -1), 88, 184, 0, 1);
                        } else {
                            // Title and subtitle, then five rows at y 72, 94, 116, 138 and 160, 22
                            // pixels apart; each row background comes from drawTextRow, whose
                            // return value offsets the row's label.
                            drawTextRow(g, getText(2, 1, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                            drawTextRow(g, getText(2, 1, 1), 2, 1, 9, 0, 4491331, 176, 14, 0, 58, true);
                            int pad0 = drawTextRow(g, "", 2, -1, 8, menuIndex == 0 ? 2 : 1,
                                    menuIndex == 0 ? 11158596 : 13097314, 176, 22, 0, 72, false);
                            // The row top is cached only once, so touch bounds keep the first
                            // layout even when the highlight moves.
                            if (itemOffsets[0] == 0) {
                                itemOffsets[0] = pad0 + 72;
                            }
                            drawTextWithImages(g, getText(2, 1, 2), 40, pad0 + 72, 2, -1);
                            // The highlighted row's y goes into animState[7], where the side
                            // arrows are drawn.
                            if (menuIndex == 0) {
                                animState[7] = 72;
                            }
                            int pad1 = drawTextRow(g, "", 2, -1, 8, menuIndex == 1 ? 2 : 1,
                                    menuIndex == 1 ? 11158596 : 13097314, 176, 22, 0, 94, false);
                            if (itemOffsets[1] == 0) {
                                itemOffsets[1] = pad1 + 94;
                            }
                            drawTextWithImages(g, getText(2, 1, 3), 40, pad1 + 94, 2, -1);
                            if (menuIndex == 1) {
                                animState[7] = 94;
                            }
                            int pad2 = drawTextRow(g, "", 2, -1, 8, menuIndex == 2 ? 2 : 1,
                                    menuIndex == 2 ? 11158596 : 13097314, 176, 22, 0, 116, false);
                            if (itemOffsets[2] == 0) {
                                itemOffsets[2] = pad2 + 116;
                            }
                            drawTextWithImages(g, getText(2, 1, 4), 40, pad2 + 116, 2, -1);
                            if (menuIndex == 2) {
                                animState[7] = 116;
                            }
                            int pad3 = drawTextRow(g, "", 2, -1, 8, menuIndex == 3 ? 2 : 1,
                                    menuIndex == 3 ? 11158596 : 13097314, 176, 22, 0, 138, false);
                            if (itemOffsets[3] == 0) {
                                itemOffsets[3] = pad3 + 138;
                            }
                            drawTextWithImages(g, getText(2, 1, 5), 40, pad3 + 138, 2, -1);
                            if (menuIndex == 3) {
                                animState[7] = 138;
                            }
                            int pad4 = drawTextRow(g, "", 2, -1, 8, menuIndex == 4 ? 2 : 1,
                                    menuIndex == 4 ? 11158596 : 13097314, 176, 22, 0, 160, false);
                            if (itemOffsets[4] == 0) {
                                itemOffsets[4] = pad4 + 160;
                            }
                            drawTextWithImages(g, getText(2, 1, 6), 40, pad4 + 160, 2, -1);
                            if (menuIndex == 4) {
                                animState[7] = 160;
                            }
                            // Board image 21 is drawn at (90, 74), and the dots below are placed
                            // from its own width and height so they follow the image size.
                            drawSprite(g, 21, 90, 74, 0);
                            g.setClip(0, 0, 176, 205);
                            short iconWidth = (short) images[21].getWidth();
                            short iconHeight = (short) images[21].getHeight();
                            // 戦術ごとの列の並び
                            switch (menuIndex + 4) {
                                case 4:
                                    drawThreeDots(g, 93, 77 + iconHeight / 4, (short) 6, iconWidth);
                                    drawThreeDots(g, 93, 77 + 2 * (iconHeight / 4), (short) 6, iconWidth);
                                    drawFourDots(g, 93, 77 + 3 * (iconHeight / 4), (short) 6, iconWidth);
                                    break;
                                case 5:
                                    drawThreeDots(g, 93, 77 + iconHeight / 4, (short) 6, iconWidth);
                                    drawFourDots(g, 93, 77 + 2 * (iconHeight / 4), (short) 6, iconWidth);
                                    drawThreeDots(g, 93, 77 + 3 * (iconHeight / 4), (short) 6, iconWidth);
                                    break;
                                case 6:
                                    drawFourDots(g, 93, 77 + iconHeight / 4, (short) 6, iconWidth);
                                    drawThreeDots(g, 93, 77 + 2 * (iconHeight / 4), (short) 6, iconWidth);
                                    drawThreeDots(g, 93, 77 + 3 * (iconHeight / 4), (short) 6, iconWidth);
                                    break;
                                case 7:
                                    drawFourDots(g, 93, 77 + iconHeight / 4, (short) 6, iconWidth);
                                    drawFourDots(g, 93, 77 + 2 * (iconHeight / 4), (short) 6, iconWidth);
                                    drawTwoDots(g, 93, 77 + 3 * (iconHeight / 4), (short) 6, iconWidth);
                                    break;
                                case 8:
                                    drawTwoDots(g, 93, 77 + iconHeight / 4, (short) 6, iconWidth);
                                    drawFourDots(g, 93, 77 + 2 * (iconHeight / 4), (short) 6, iconWidth);
                                    drawFourDots(g, 93, 77 + 3 * (iconHeight / 4), (short) 6, iconWidth);
                                    break;
                                default:
                                    break;
                            }
                            // One more dot near the bottom at 9/10 of the height, drawn twice with
                            // a 1-pixel offset so the first fill shows as its shadow.
                            g.setColor(0);
                            g.fillArc(93 + iconWidth / 2 - 6 + 1, 77 + iconHeight * 9 / 10 - 6 + 1, 6, 6, 0, 360);
                            g.setColor(16711680);
                            g.fillArc(93 + iconWidth / 2 - 6, 77 + iconHeight * 9 / 10 - 6, 6, 6, 0, 360);
                        }
                    }
                    // Once the list is up, side arrows at x 4 and 156 follow animState[7], and the
                    // two animated arrows use arrowCoords after MapLayer.advanceAnimation moves
                    // them.
                    if (fadeTimer > 0) {
                        drawSprite(g, 24, 4, animState[7] + 11 - 8, 5);
                        drawSprite(g, 24, 156, animState[7] + 11 - 8, 5);
                        MapLayer.advanceAnimation();
                        drawSprite(g, 3, arrowCoords[4], arrowCoords[5], arrowCoords[0] == 0 ? 3 : 1);
                        drawSprite(g, 3, arrowCoords[6], arrowCoords[7], arrowCoords[0] == 0 ? 2 : 0);
                    }
                }
                // Touch works on the list only, not on the card: hovering a row highlights it, and
                // tapping a row confirms it exactly like the confirm key.
                if (fadeTimer > 1) {
                    if (isPointerInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true)) {
                        menuIndex = 0;
                        dirty = true;
                    }
                    if (isPointerInRect(0, itemOffsets[1], 176, itemOffsets[2], false, true)) {
                        menuIndex = 1;
                        dirty = true;
                    }
                    if (isPointerInRect(0, itemOffsets[2], 176, itemOffsets[3], false, true)) {
                        menuIndex = 2;
                        dirty = true;
                    }
                    if (isPointerInRect(0, itemOffsets[3], 176, itemOffsets[4], false, true)) {
                        menuIndex = 3;
                        dirty = true;
                    }
                    if (isPointerInRect(0, itemOffsets[4], 176, itemOffsets[4] + 22, false, true)) {
                        menuIndex = 4;
                        dirty = true;
                    }
                    // Each tap sets menuIndex before computing the tactic, so the tapped row, not
                    // the highlighted one, is stored.
                    if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1])) {
                        playSong(2);
                        initialize();
                        menuIndex = 0;
                        homeTactic = (byte) (4 + menuIndex);
                        if (frameIndex == 0) {
                            startMode((byte) 22);
                            return;
                        }
                        startMode((byte) 21);
                        return;
                    }
                    if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[2])) {
                        playSong(2);
                        initialize();
                        menuIndex = 1;
                        homeTactic = (byte) (4 + menuIndex);
                        if (frameIndex == 0) {
                            startMode((byte) 22);
                            return;
                        }
                        startMode((byte) 21);
                        return;
                    }
                    if (isTapInRect(0, itemOffsets[2], 176, itemOffsets[3])) {
                        playSong(2);
                        initialize();
                        menuIndex = 2;
                        homeTactic = (byte) (4 + menuIndex);
                        if (frameIndex == 0) {
                            startMode((byte) 22);
                            return;
                        }
                        startMode((byte) 21);
                        return;
                    }
                    if (isTapInRect(0, itemOffsets[3], 176, itemOffsets[4])) {
                        playSong(2);
                        initialize();
                        menuIndex = 3;
                        homeTactic = (byte) (4 + menuIndex);
                        if (frameIndex == 0) {
                            startMode((byte) 22);
                            return;
                        }
                        startMode((byte) 21);
                        return;
                    }
                    if (isTapInRect(0, itemOffsets[4], 176, itemOffsets[4] + 22)) {
                        playSong(2);
                        initialize();
                        menuIndex = 4;
                        homeTactic = (byte) (4 + menuIndex);
                        if (frameIndex == 0) {
                            startMode((byte) 22);
                            return;
                        }
                        startMode((byte) 21);
                        return;
                    }
                }
                break;
            case 3:
                // 試合時間選択
                length: switch (fadeTimer) {
                    case 1:
                        dirty = true;
                        menuIndex = 1;
                        break;
                    default:
                        switch (popKey()) {
                            // Back returns to the weather screen, 24 in tournament mode and 23
                            // otherwise, and writes 0 so the next frame enters it at step 1.
                            case -7:
                                if (frameIndex == 0) {
                                    startMode((byte) 24);
                                } else {
                                    startMode((byte) 23);
                                }
                                fadeTimer = 0;
                                return;
                            case -6:
                            case 8:
                            case 53:
                                playSong(2);
                                initialize();
                                // Rows map to 4, 6 and 8 clock minutes, so halftime falls after 2,
                                // 3 or 4 minutes.
                                switch (menuIndex) {
                                    case 0:
                                        matchLength = 4;
                                        break;
                                    case 1:
                                        matchLength = 6;
                                        break;
                                    case 2:
                                        matchLength = 8;
                                        break;
                                    default:
                                        break;
                                }
                                startMode((byte) 4);
                                return;
                            // Up and down wrap over rows 0 to 2; this list does not react to 52 or
                            // 54.
                            case 1:
                            case 2:
                            case 50:
                                playSong(1);
                                initialize();
                                if (--menuIndex < 0) {
                                    menuIndex = 2;
                                }
                                dirty = true;
                                MapLayer.resetCounters(false);
                                break length;
                            case 5:
                            case 6:
                            case 56:
                                playSong(1);
                                initialize();
                                if (++menuIndex > 2) {
                                    menuIndex = 0;
                                }
                                dirty = true;
                                MapLayer.resetCounters(false);
                                break length;
                            default:
                                break length;
                        }
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        MapLayer.drawBackground(g);
                        int headerHeight = drawTextRow(g, getText(2, 2, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                        // Rows start a quarter of image 22's height below y 58 and step by 22; a
                        // 40-pixel-high image puts rows at 68, 90 and 112.
                        int rowY = 58 + (images[22].getHeight() >> 2);
                        int pad0 = drawTextRow(g, "", 2, -1, 8, menuIndex == 0 ? 2 : 1,
                                menuIndex == 0 ? 11158596 : 13097314, 176, 22, 0, rowY, false);
                        if (itemOffsets[0] == 0) {
                            itemOffsets[0] = rowY + pad0;
                        }
                        String label0 = getText(2, 2, 1);
                        // Labels are centred by taking half their width in the system font from
                        // 88, the middle of the screen.
                        drawTextWithImages(g, label0, 88 - (Font.getFont(64, 0, 8).stringWidth(label0) >> 1), rowY + pad0,
                                2, -1);
                        if (menuIndex == 0) {
                            animState[7] = (short) rowY;
                        }
                        rowY += 22;
                        int pad1 = drawTextRow(g, "", 2, -1, 8, menuIndex == 1 ? 2 : 1,
                                menuIndex == 1 ? 11158596 : 13097314, 176, 22, 0, rowY, false);
                        if (itemOffsets[1] == 0) {
                            itemOffsets[1] = rowY + pad1;
                        }
                        String label1 = getText(2, 2, 2);
                        drawTextWithImages(g, label1, 88 - (Font.getFont(64, 0, 8).stringWidth(label1) >> 1), rowY + pad1,
                                2, -1);
                        if (menuIndex == 1) {
                            animState[7] = (short) rowY;
                        }
                        rowY += 22;
                        int pad2 = drawTextRow(g, "", 2, -1, 8, menuIndex == 2 ? 2 : 1,
                                menuIndex == 2 ? 11158596 : 13097314, 176, 22, 0, rowY, false);
                        if (itemOffsets[2] == 0) {
                            itemOffsets[2] = rowY + pad2;
                        }
                        String label2 = getText(2, 2, 3);
                        drawTextWithImages(g, label2, 88 - (Font.getFont(64, 0, 8).stringWidth(label2) >> 1), rowY + pad2,
                                2, -1);
                        if (menuIndex == 2) {
                            animState[7] = (short) rowY;
                        }
                        // Picture 22 is centred horizontally at three times the header height.
                        drawSprite(g, 22, 88 - (images[22].getWidth() >> 1), headerHeight * 3, 0);
                    }
                    drawSprite(g, 24, 4, animState[7] + 11 - 8, 5);
                    drawSprite(g, 24, 156, animState[7] + 11 - 8, 5);
                }
                // Hovering here plays the move sound and ends the frame with break, so no tap test
                // runs on the frame where the highlight changes.
                if (isPointerInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true)) {
                    playSong(1);
                    initialize();
                    menuIndex = 0;
                    dirty = true;
                    MapLayer.resetCounters(false);
                    break;
                }
                if (isPointerInRect(0, itemOffsets[1], 176, itemOffsets[2], false, true)) {
                    playSong(1);
                    initialize();
                    menuIndex = 1;
                    dirty = true;
                    MapLayer.resetCounters(false);
                    break;
                }
                if (isPointerInRect(0, itemOffsets[2], 176, itemOffsets[2] + 22, false, true)) {
                    playSong(1);
                    initialize();
                    menuIndex = 2;
                    dirty = true;
                    MapLayer.resetCounters(false);
                    break;
                }
                // A tap sets menuIndex first, so the switch that follows picks that row's length
                // before loading starts through the sound screen.
                if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1])) {
                    menuIndex = 0;
                    playSong(2);
                    initialize();
                    switch (menuIndex) {
                        case 0:
                            matchLength = 4;
                            break;
                        case 1:
                            matchLength = 6;
                            break;
                        case 2:
                            matchLength = 8;
                            break;
                        default:
                            break;
                    }
                    startMode((byte) 4);
                    return;
                }
                if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[2])) {
                    menuIndex = 1;
                    playSong(2);
                    initialize();
                    switch (menuIndex) {
                        case 0:
                            matchLength = 4;
                            break;
                        case 1:
                            matchLength = 6;
                            break;
                        case 2:
                            matchLength = 8;
                            break;
                        default:
                            break;
                    }
                    startMode((byte) 4);
                    return;
                }
                if (isTapInRect(0, itemOffsets[2], 176, itemOffsets[2] + 22)) {
                    menuIndex = 2;
                    playSong(2);
                    initialize();
                    switch (menuIndex) {
                        case 0:
                            matchLength = 4;
                            break;
                        case 1:
                            matchLength = 6;
                            break;
                        case 2:
                            matchLength = 8;
                            break;
                        default:
                            break;
                    }
                    startMode((byte) 4);
                    return;
                }
                // The soft key confirms the highlighted row with the same mapping as the keys.
                if (isSoftKeyTapped(0)) {
                    playSong(2);
                    initialize();
                    switch (menuIndex) {
                        case 0:
                            matchLength = 4;
                            break;
                        case 1:
                            matchLength = 6;
                            break;
                        case 2:
                            matchLength = 8;
                            break;
                        default:
                            break;
                    }
                    startMode((byte) 4);
                    return;
                }
                // Soft key 1 mirrors the back key, including the write of 0 that restarts the
                // weather screen at step 1.
                if (isSoftKeyTapped(1)) {
                    if (frameIndex == 0) {
                        startMode((byte) 24);
                    } else {
                        startMode((byte) 23);
                    }
                    fadeTimer = 0;
                    return;
                }
                break;
            case 4:
                // サウンド設定
                sound: switch (fadeTimer) {
                    // Step 1 puts the cursor on the current setting, row 0 when sound is on.
                    case 1:
                        dirty = true;
                        menuIndex = (byte) (soundEnabled ? 0 : 1);
                        break;
                    default:
                        switch (popKey()) {
                            case -7:
                                startMode((byte) 3);
                                return;
                            // Confirm stores the choice, gives the player the home side
                            // (aimingSide 0) and starts loading on screen 5.
                            case -6:
                            case 8:
                            case 53:
                                playSong(2);
                                initialize();
                                switch (menuIndex) {
                                    case 0:
                                        soundEnabled = true;
                                        break;
                                    case 1:
                                        soundEnabled = false;
                                        break;
                                    default:
                                        break;
                                }
                                aimingSide = 0;
                                startMode((byte) 5);
                                return;
                            case 1:
                            case 2:
                            case 50:
                                playSong(1);
                                initialize();
                                if (--menuIndex < 0) {
                                    menuIndex = 1;
                                }
                                dirty = true;
                                MapLayer.resetCounters(false);
                                break sound;
                            case 5:
                            case 6:
                            case 56:
                                playSong(1);
                                initialize();
                                if (++menuIndex > 1) {
                                    menuIndex = 0;
                                }
                                dirty = true;
                                MapLayer.resetCounters(false);
                                break sound;
                            default:
                                break sound;
                        }
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        MapLayer.drawBackground(g);
                        // Rows begin 28 pixels below the header: 14 added with the header and 14
                        // more after it.
                        int rowY = drawTextRow(g, getText(2, 3, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false) + 14;
                        rowY += 14;
                        int pad0 = drawTextRow(g, "", 0, 1, 8, menuIndex == 0 ? 2 : 1,
                                menuIndex == 0 ? 11158596 : 13097314, 176, 22, 0, rowY, false);
                        if (itemOffsets[0] == 0) {
                            itemOffsets[0] = rowY + pad0;
                        }
                        drawTextWithImages(g, getText(2, 3, 1), 176 / columnCount, rowY + pad0, 0, anchorFlag);
                        if (menuIndex == 0) {
                            animState[7] = (short) rowY;
                        }
                        rowY += 22;
                        int pad1 = drawTextRow(g, "", 0, 1, 8, menuIndex == 1 ? 2 : 1,
                                menuIndex == 1 ? 11158596 : 13097314, 176, 22, 0, rowY, false);
                        if (itemOffsets[1] == 0) {
                            itemOffsets[1] = rowY + pad1;
                        }
                        drawTextWithImages(g, getText(2, 3, 2), 176 / columnCount, rowY + pad1, 0, anchorFlag);
                        if (menuIndex == 1) {
                            animState[7] = (short) rowY;
                        }
                        // Below the rows, drawRowHighlight and a description at y 120 for the
                        // highlighted option, text 3 for row 0 and 4 for row 1.
                        drawRowHighlight(g, 5, 10);
                        drawTextLine(g, getText(2, 3, menuIndex == 0 ? 3 : 4), 120, 176, 2, 1, false);
                    }
                    // Only the left arrow is drawn on this screen.
                    drawSprite(g, 24, 4, animState[7] + 11 - 8, 5);
                }
                // Hover and tap follow the length screen: hover moves the highlight and ends the
                // frame, tap or soft key 0 confirms, soft key 1 goes back to the length screen.
                if (isPointerInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true)) {
                    playSong(1);
                    initialize();
                    menuIndex = 0;
                    dirty = true;
                    MapLayer.resetCounters(false);
                    break;
                }
                if (isPointerInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22, false, true)) {
                    playSong(1);
                    initialize();
                    menuIndex = 1;
                    dirty = true;
                    MapLayer.resetCounters(false);
                    break;
                }
                if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1])) {
                    menuIndex = 0;
                    playSong(2);
                    initialize();
                    switch (menuIndex) {
                        case 0:
                            soundEnabled = true;
                            break;
                        case 1:
                            soundEnabled = false;
                            break;
                        default:
                            break;
                    }
                    aimingSide = 0;
                    startMode((byte) 5);
                    return;
                }
                if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22)) {
                    menuIndex = 1;
                    playSong(2);
                    initialize();
                    switch (menuIndex) {
                        case 0:
                            soundEnabled = true;
                            break;
                        case 1:
                            soundEnabled = false;
                            break;
                        default:
                            break;
                    }
                    aimingSide = 0;
                    startMode((byte) 5);
                    return;
                }
                if (isSoftKeyTapped(0)) {
                    playSong(2);
                    initialize();
                    switch (menuIndex) {
                        case 0:
                            soundEnabled = true;
                            break;
                        case 1:
                            soundEnabled = false;
                            break;
                        default:
                            break;
                    }
                    aimingSide = 0;
                    startMode((byte) 5);
                    return;
                }
                if (isSoftKeyTapped(1)) {
                    startMode((byte) 3);
                    return;
                }
                break;
            case 5:
                // 試合の読み込み
                loading: switch (fadeTimer) {
                    case 1:
                        dirty = true;
                        resetProgress();
                        break;
                    case 2:
                        // Menu images are freed and System.gc is requested before the pitch images
                        // are loaded, so menu and pitch images are not held together.
                        unloadImage(32);
                        unloadImage(31);
                        unloadImage(2);
                        unloadImage(21);
                        unloadImage(22);
                        unloadImage(20);
                        BitmapFontMetrics.loadImage(19);
                        BitmapFontMetrics.loadImage(25);
                        System.gc();
                        // Modes 0 and 1 load stadium image 40 + GameData.DIRECTIONS[selectionStep]
                        // and overlay 50 + menuDelta, the overlay only when menuDelta is above 0;
                        // mode 2 uses images 40 and 50.
                        if (frameIndex < 2) {
                            int stageImage;
                            BitmapFontMetrics.loadImage(stageImage = 40 + GameData.DIRECTIONS[MapLayer.selectionStep]);
                            if (MapLayer.menuDelta > 0) {
                                BitmapFontMetrics.loadImage(50 + MapLayer.menuDelta);
                            }
                            pitch = new MapLayer(stageImage, 50 + MapLayer.menuDelta);
                            System.gc();
                        } else {
                            pitch = new MapLayer(40, 50);
                        }
                        // The pitch level comes from /w.bin after the MapLayer is built, in the
                        // same step.
                        pitch.loadLevel("/w.bin");
                        break;
                    case 3:
                        // Bank 0 is loaded in the same step as the ball, which starts at pitch
                        // label 1 with a zero motion vector and animation 0.
                        entryCounts = new byte[3][];
                        entryFlags = new byte[3][][][];
                        entryCoords = new short[3][][][];
                        entryCounts[0] = new byte[3];
                        entryFlags[0] = new byte[3][2][2];
                        entryCoords[0] = new short[3][2][2];
                        loadFrameData("/a0.bin", 0, 3);
                        BitmapFontMetrics.loadImage(11);
                        (current = new Piece((byte) 0, pitch.labelX[1], pitch.labelY[1], (byte) 11))
                                .setMotion(current.position, new GridPoint());
                        current.setAnimation((byte) 0);
                        dirty = true;
                        break;
                    case 4: {
                        // Bank 1 with 58 entries, then the home sprite (image 12) and ten pieces
                        // placed on tile set 0 of side 0 with tile set 1 as their first target, so
                        // they walk on.
                        entryCounts[1] = new byte[58];
                        entryFlags[1] = new byte[58][3][2];
                        entryCoords[1] = new short[58][3][2];
                        loadFrameData("/a1.bin", 1, 58);
                        loadTeamImage(12, homeTeam);
                        animX = 12;
                        firstTeam = new Piece[10];
                        // "名前;...%" の並びを選手ごとに切り出す
                        String roster = new String(GameText.teamRosterData[homeTeam][5]);
                        for (int i = 0; i < 10; i++) {
                            GridPoint spot = pitch.getTilePoint(0, 0, i);
                            firstTeam[i] = new Piece((byte) 1, spot.posX, spot.posY, (byte) 12);
                            String entry = new String(roster.substring(0, roster.indexOf("%")));
                            roster = roster.substring(roster.indexOf("%") + 1, roster.length());
                            // setup receives the piece number, side 0, mode 1, the name,
                            // Decimal.TWO and the home tactic, so the chosen tactic shapes the
                            // team's layout.
                            firstTeam[i].setup((byte) i, (byte) 0, (byte) 1, entry.substring(0, entry.indexOf(";")),
                                    Decimal.TWO, homeTactic);
                            firstTeam[i].target = pitch.getTilePoint(0, 1, i);
                        }
                        // The first home piece becomes activePiece only when the player controls
                        // the home side.
                        if (aimingSide == 0) {
                            activePiece = firstTeam[0];
                        }
                        dirty = true;
                        break;
                    }
                    case 5: {
                        // The away side mirrors the home step with image 13, side 1 and its tile
                        // sets, and always uses the away roster's own default tactic, replacing
                        // any earlier awayTactic.
                        loadTeamImage(13, awayTeam);
                        animY = 13;
                        awayTactic = (byte) Integer.parseInt(GameText.teamRosterData[awayTeam][4]);
                        awayPieces = new Piece[10];
                        String roster = new String(GameText.teamRosterData[awayTeam][5]);
                        for (int i = 0; i < 10; i++) {
                            GridPoint spot = pitch.getTilePoint(1, 0, i);
                            awayPieces[i] = new Piece((byte) 1, spot.posX, spot.posY, (byte) 13);
                            String entry = new String(roster.substring(0, roster.indexOf("%")));
                            roster = roster.substring(roster.indexOf("%") + 1, roster.length());
                            awayPieces[i].setup((byte) i, (byte) 1, (byte) 1, entry.substring(0, entry.indexOf(";")),
                                    Decimal.TWO, awayTactic);
                            awayPieces[i].target = pitch.getTilePoint(1, 1, i);
                        }
                        if (aimingSide == 1) {
                            activePiece = awayPieces[0];
                        }
                        dirty = true;
                        break;
                    }
                    case 6: {
                        // Bank 2 with 6 entries, then the two kind-2 pieces: home at markerB
                        // shifted (-60, +30) with image 14, away at markerC shifted (+60, -30)
                        // with image 15, moving x and y in a 2:1 ratio.
                        BitmapFontMetrics.loadImage(16);
                        BitmapFontMetrics.loadImage(17);
                        entryCounts[2] = new byte[6];
                        entryFlags[2] = new byte[6][3][2];
                        entryCoords[2] = new short[6][3][2];
                        loadFrameData("/a2.bin", 2, 6);
                        actionButtons = new Piece[2];
                        BitmapFontMetrics.loadImage(14);
                        // Roster column 6 holds "name;value"; the text after ';' becomes a
                        // Decimal, and the piece's own position is copied into a new target so it
                        // starts at rest.
                        String homeKeeper = new String(GameText.teamRosterData[homeTeam][6]);
                        actionButtons[0] = new Piece((byte) 2, pitch.markerB.posX - 60, pitch.markerB.posY + 30, (byte) 14);
                        actionButtons[0].init((byte) -1, (byte) 0, (byte) 1, homeKeeper.substring(0, homeKeeper.indexOf(";")),
                                new Decimal(homeKeeper.substring(homeKeeper.indexOf(";") + 1, homeKeeper.length())));
                        actionButtons[0].target = new GridPoint(actionButtons[0].position);
                        ball = actionButtons[0];
                        BitmapFontMetrics.loadImage(15);
                        String awayKeeper = new String(GameText.teamRosterData[awayTeam][6]);
                        actionButtons[1] = new Piece((byte) 2, pitch.markerC.posX + 60, pitch.markerC.posY - 30, (byte) 15);
                        actionButtons[1].init((byte) -1, (byte) 1, (byte) 1, awayKeeper.substring(0, awayKeeper.indexOf(";")),
                                new Decimal(awayKeeper.substring(awayKeeper.indexOf(";") + 1, awayKeeper.length())));
                        actionButtons[1].target = new GridPoint(actionButtons[1].position);
                        goalkeeper = actionButtons[1];
                        dirty = true;
                        break;
                    }
                    default:
                        // Final step: 20 path rows, AI rows at their 10000 and -1 start values,
                        // each side's first piece selected and marked on screen, the camera on the
                        // active piece, clock and goals reset.
                        frameStep = 0;
                        pathBuffer = new short[20][3];
                        (aiTargets = new short[2][3])[0][0] = 10000;
                        aiTargets[0][1] = -1;
                        aiTargets[0][2] = -1;
                        aiTargets[1][0] = 10000;
                        aiTargets[1][1] = -1;
                        aiTargets[1][2] = -1;
                        is_playing = false;
                        (panels = new Piece[2])[0] = firstTeam[0];
                        panels[0].isOnScreen = true;
                        panels[1] = awayPieces[0];
                        panels[1].isOnScreen = true;
                        camera = new GridPoint();
                        moveCamera(activePiece.position.posX, activePiece.position.posY);
                        lastBallPos = new GridPoint();
                        deadBallPoint = new GridPoint();
                        is_live = 0;
                        shotPower = 0;
                        clockMinutes = 0;
                        clockSeconds = 0;
                        // periodEnd is half the length, so 6 minutes gives a halftime at minute 3.
                        periodEnd = (byte) (matchLength >> 1);
                        (goals = new byte[2])[0] = 0;
                        goals[1] = 0;
                        kickingSide = 0;
                        // Modes 0 and 1 continue to the walk-on; mode 2 clears the shootout step
                        // and kick counter and starts the shootout.
                        switch (frameIndex) {
                            case 0:
                            case 1:
                                startMode((byte) 6);
                                break loading;
                            case 2:
                                pendingAction = 0;
                                shootoutKick = 0;
                                startMode((byte) 17);
                                break loading;
                            default:
                                break loading;
                        }
                }
                if (flag && dirty) {
                    dirty = false;
                    // The loading card is drawn inside a catch, so an exception while painting it
                    // is ignored and loading continues.
                    try {
                        drawLoading(g, 6, true, getText(4, 2, -1));
                        if (homeTeam != -1 && awayTeam != -1) {
                            int nameHeight = drawTextRow(g, getText(6, homeTeam, -1), 0, 1, 8, 1, 13097314, 176, 22, 0, 22,
                                    false);
                            drawTextWithImages(g, getText(0, 12, -1), 88, nameHeight + 44, 2, 1);
                            drawTextRow(g, getText(6, awayTeam, -1), 0, 1, 8, 1, 13097314, 176, 22, 0, 66, false);
                        }
                    } catch (Exception ignored) {}
                }
                break;
            case 6:
                // キックオフ前の入場
                homeScore = 0;
                awayScore = 0;
                scoreLeft = 0;
                scoreRight = 0;
                cornersHome = 0;
                cornersAway = 0;
                freeKicksHome = 0;
                freeKicksAway = 0;
                halvesSwapped = 0;
                // Once the camera is within 30 units of the centre marker it snaps there; while
                // further away fadeTimer is held at 0, so the step-1 branch runs on the first
                // frame close enough.
                if (camera.distanceTo(pitch.markerA.posX, pitch.markerA.posY) < 30) {
                    moveCamera(pitch.markerA.posX, pitch.markerA.posY);
                    if (fadeTimer == 1) {
                        // Step 1 sends the home pieces to tile set 2 and the away pieces to tile
                        // set 3, their kickoff spots.
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].target = pitch.getTilePoint(0, 2, i);
                            awayPieces[i].target = pitch.getTilePoint(1, 3, i);
                        }
                    }
                    // Kickoff starts when no piece has move steps left, or at once on confirm,
                    // with home kicking off.
                    boolean allSettled = true;
                    for (int i = 0; i < 10; i++) {
                        if (firstTeam[i].moveSteps > 0) {
                            allSettled = false;
                        }
                        if (awayPieces[i].moveSteps > 0) {
                            allSettled = false;
                        }
                    }
                    int key = popKey();
                    if (allSettled || key == 8 || key == 53 || key == -6) {
                        kickingSide = 0;
                        playSong(3);
                        initialize();
                        startMode((byte) 9);
                        return;
                    }
                } else {
                    fadeTimer = 0;
                    moveCamera(activePiece.position.posX, activePiece.position.posY);
                    int key;
                    if ((key = popKey()) == 8 || key == 53 || key == -6) {
                        kickingSide = 0;
                        playSong(3);
                        initialize();
                        startMode((byte) 9);
                        return;
                    }
                }
                // Pieces update with key -1, meaning no input, and is_playing is false, so they
                // only walk to their targets.
                current.elevation = 20;
                offsetX = 0;
                offsetY = 0;
                is_playing = false;
                for (int i = 0; i < 10; i++) {
                    firstTeam[i].update(-1);
                    awayPieces[i].update(-1);
                }
                // Paint order here is board, ball, then everything else.
                paintBoard(g);
                current.paint(g);
                paintAll(g);
                // A tap on soft key 0 is fed in as key -6, the confirm code, so touch follows the
                // key path.
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 8: {
                // 試合中
                switch (dragState = current.update(-1)) {
                    case 0:
                        // A pending event is handled only while the ball is in play; a free kick
                        // is credited to home when kickingSide differs from halvesSwapped, so side
                        // 1 in the first half counts for home.
                        if (pendingEvent != 0) {
                            if (pendingEvent == 1) {
                                if (kickingSide == 0) {
                                    if (halvesSwapped != 0) {
                                        freeKicksHome++;
                                    } else {
                                        freeKicksAway++;
                                    }
                                } else if (halvesSwapped == 0) {
                                    freeKicksHome++;
                                } else {
                                    freeKicksAway++;
                                }
                                startMode((byte) 10);
                            } else {
                                startMode((byte) 11);
                            }
                            pendingEvent = 0;
                            return;
                        }
                        // While in play the ball's position is kept as the camera target.
                        lastBallPos.copyFrom(current.position);
                        // Game clock: deltaTime piles up and each time it passes 1000 a second
                        // ticks; at 60 seconds the minute advances. Reaching periodEnd ends the
                        // period on screen 16: with periodEnd 3, the tick after 2:59 goes there.
                        if ((clockAccumulator += deltaTime) > 1000) {
                            clockAccumulator = 0;
                            if (++clockSeconds > 59) {
                                if (++clockMinutes < periodEnd) {
                                    clockSeconds = 0;
                                    break;
                                }
                                startMode((byte) 16);
                                return;
                            }
                        }
                        break;
                    case 1: {
                        // The dead-ball point is fixed first; isometricX beyond plus or minus
                        // 447600 marks the two ends.
                        deadBallPoint.copyFrom(current.position);
                        int lengthPos;
                        // Over the positive end, kickingSide 0 gives a goal kick (14); otherwise a
                        // corner is counted and screen 13 opens. The negative end does the same
                        // with kickingSide 1.
                        if ((lengthPos = pitch.isometricX(deadBallPoint)) > 447600) {
                            if (kickingSide == 0) {
                                startMode((byte) 14);
                                return;
                            }
                            // Corners are credited like free kicks: to home when kickingSide
                            // differs from halvesSwapped.
                            if (kickingSide == 0) {
                                if (halvesSwapped != 0) {
                                    cornersHome++;
                                } else {
                                    cornersAway++;
                                }
                            } else if (halvesSwapped == 0) {
                                cornersHome++;
                            } else {
                                cornersAway++;
                            }
                            startMode((byte) 13);
                            return;
                        }
                        if (lengthPos < -447600) {
                            if (kickingSide == 1) {
                                startMode((byte) 14);
                                return;
                            }
                            if (kickingSide == 0) {
                                if (halvesSwapped != 0) {
                                    cornersHome++;
                                } else {
                                    cornersAway++;
                                }
                            } else if (halvesSwapped == 0) {
                                cornersHome++;
                            } else {
                                cornersAway++;
                            }
                            startMode((byte) 13);
                            return;
                        }
                        int widthPos;
                        // Within plus or minus 252160 across the width the ball is still inside,
                        // so play continues; beyond it a throw-in (12) follows.
                        if ((widthPos = pitch.isometricY(deadBallPoint)) >= -252160 && widthPos <= 252160) {
                            break;
                        }
                        startMode((byte) 12);
                        return;
                    }
                    // Both codes start a throw-in from where the ball left.
                    case 2:
                    case 5:
                        deadBallPoint.copyFrom(current.position);
                        startMode((byte) 12);
                        break;
                    // Codes 3 and 4 act only when the ball's state is not 2; in state 2 the ball
                    // keeps going and its position is followed.
                    case 3:
                        if (current.state != 2) {
                            deadBallPoint.copyFrom(current.position);
                            if (kickingSide == 0) {
                                startMode((byte) 14);
                                break;
                            }
                            if (kickingSide == 0) {
                                if (halvesSwapped != 0) {
                                    cornersHome++;
                                } else {
                                    cornersAway++;
                                }
                            } else if (halvesSwapped == 0) {
                                cornersHome++;
                            } else {
                                cornersAway++;
                            }
                            startMode((byte) 13);
                            break;
                        }
                        lastBallPos.copyFrom(current.position);
                        break;
                    case 4:
                        if (current.state != 2) {
                            deadBallPoint.copyFrom(current.position);
                            if (kickingSide == 1) {
                                startMode((byte) 14);
                                break;
                            }
                            if (kickingSide == 0) {
                                if (halvesSwapped != 0) {
                                    cornersHome++;
                                } else {
                                    cornersAway++;
                                }
                            } else if (halvesSwapped == 0) {
                                cornersHome++;
                            } else {
                                cornersAway++;
                            }
                            startMode((byte) 13);
                            break;
                        }
                        lastBallPos.copyFrom(current.position);
                        break;
                    // Codes 6 and 7 open the goal screen once the ball's state is not 2.
                    case 6:
                        if (current.state != 2) {
                            deadBallPoint.copyFrom(current.position);
                            startMode((byte) 15);
                            break;
                        }
                        lastBallPos.copyFrom(current.position);
                        break;
                    case 7:
                        if (current.state != 2) {
                            deadBallPoint.copyFrom(current.position);
                            startMode((byte) 15);
                            break;
                        }
                        lastBallPos.copyFrom(current.position);
                        break;
                    default:
                        break;
                }
                // The camera follows the last free-ball spot while the ball's state is 0,
                // otherwise the carrying piece, so activeShell must be set whenever the ball's
                // state is nonzero.
                if (current.state == 0) {
                    moveCamera(lastBallPos.posX, lastBallPos.posY);
                } else {
                    moveCamera(activeShell.position.posX, activeShell.position.posY);
                }
                // Every 500 ms both AI rows go back to their 10000 start value and is_playing is
                // cleared until the update loop below sets it.
                if ((aiAccumulator += deltaTime) > 500) {
                    aiAccumulator = 0;
                    aiTargets[0][0] = 10000;
                    aiTargets[1][0] = 10000;
                    is_playing = false;
                }
                // The home kind-2 piece runs only while the view is past -223800 toward its end or
                // it is in state 4; on the frame the view crosses in, its saved offset still
                // outside, it goes back to its target spot and is re-initialised.
                if (pitch.viewOffset < -223800 || ball.state == 4) {
                    if (pitch.savedViewOffset > -223800) {
                        ball.position.copyFrom(ball.target);
                        ball.init(ball.index, ball.team, ball.mode, null, null);
                    }
                    ball.update(lastKey);
                }
                // The away kind-2 piece mirrors this at +223800.
                if (pitch.viewOffset > 223800 || goalkeeper.state == 4) {
                    if (pitch.savedViewOffset < 223800) {
                        goalkeeper.position.copyFrom(goalkeeper.target);
                        goalkeeper.init(goalkeeper.index, goalkeeper.team, goalkeeper.mode, null, null);
                    }
                    goalkeeper.update(lastKey);
                }
                // Both teams take the live key, so input reaches the controlled pieces.
                for (int i = 0; i < 10; i++) {
                    firstTeam[i].update(lastKey);
                    awayPieces[i].update(lastKey);
                }
                is_playing = true;
                paintBoard(g);
                // A ball deeper than 15 is drawn over the players, otherwise under them.
                if (current.depth > 15) {
                    paintAll(g);
                    current.paint(g);
                } else {
                    current.paint(g);
                    paintAll(g);
                }
                // Clock as mm : ss with zero padding, so 2 minutes 5 seconds reads "02 : 05".
                String minutes = new StringBuffer().append("").append(clockMinutes).toString();
                if (clockMinutes < 10) {
                    minutes = new StringBuffer().append("0").append(minutes).toString();
                }
                String seconds = new StringBuffer().append("").append(clockSeconds).toString();
                if (clockSeconds < 10) {
                    seconds = new StringBuffer().append("0").append(seconds).toString();
                }
                drawTextWithImages(g, new StringBuffer().append(minutes).append(" : ").append(seconds).toString(), 116, 2,
                        1, -1);
                // The score string is measured once and cached; the away flag goes after it at 16
                // + width + 18, so a 20-pixel score puts it at x 54.
                if (scoreText == null) {
                    scoreTextWidth = (byte) BitmapFontMetrics.textWidthTable(scoreText = new StringBuffer()
                            .append(goals[0]).append("-").append(goals[1]).toString(), 7);
                }
                drawSprite(g, 19, 2, 2, homeTeam);
                drawSprite(g, 19, 16 + scoreTextWidth + 18, 2, awayTeam);
                drawTextWithImages(g, scoreText, 26, 4, 1, -1);
                // The status text shows only while someone holds the ball.
                if (current.holder == null) {
                    is_live = 0;
                }
                if (is_live > 0) {
                    int textWidth = BitmapFontMetrics.textWidthTable(statusText, 6);
                    drawTextWithImages(g, statusText, 174 - textWidth, 193, 0, -1);
                }
                // シュートの強さメーター
                g.setColor(16776960);
                if (shotPower > 0) {
                    g.fillRect(131, 195, 4, 5);
                }
                g.setColor(16768768);
                if (shotPower > 4) {
                    g.fillRect(136, 195, 4, 5);
                }
                g.setColor(16760576);
                if (shotPower > 8) {
                    g.fillRect(141, 193, 4, 7);
                }
                g.setColor(16752384);
                if (shotPower > 12) {
                    g.fillRect(146, 193, 4, 7);
                }
                g.setColor(16744192);
                if (shotPower > 16) {
                    g.fillRect(151, 191, 4, 9);
                }
                g.setColor(16736000);
                if (shotPower > 20) {
                    g.fillRect(156, 191, 4, 9);
                }
                g.setColor(16727808);
                if (shotPower > 24) {
                    g.fillRect(161, 189, 4, 11);
                }
                g.setColor(16715520);
                if (shotPower > 28) {
                    g.fillRect(166, 189, 4, 11);
                }
                // Key -6 during play opens screen 13 through changeScreen and clears the keys so
                // the press is not handled again.
                if (lastKey == -6) {
                    changeScreen((byte) 13);
                    clearKeys();
                    return;
                }
                // Touch controls are drawn after everything else so they sit on top.
                drawControls(g);
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            }
            case 9:
                // キックオフの準備
                if (fadeTimer == 1) {
                    clearKeys();
                    if (activeShell != null && activeShell.carried != null) {
                        activeShell.carried = null;
                        // A carrier whose role is not 2 returns to its facing frame (state % 8);
                        // role 2 uses animation 1.
                        if (activeShell.role != 2) {
                            activeShell.animTick = -1;
                            activeShell.setAnimation((byte) (activeShell.state % 8));
                        } else {
                            activeShell.setAnimation((byte) 1);
                        }
                        activeShell.selected = false;
                        activeShell = null;
                        current.setAnimation((byte) 0);
                        current.elevation = 20;
                        current.holder = null;
                        lastKey = -10000;
                    }
                    // Elevation is 0 while the buttons and camera are set, then 20 for drawing,
                    // the same pair other poses use.
                    current.position.copyFrom(pitch.markerA);
                    current.setMotion(current.position, new GridPoint());
                    current.setAnimation((byte) 0);
                    current.elevation = 0;
                    buildButtons(kickingSide);
                    blinkPhase = 0;
                    moveCamera(current.position.posX, current.position.posY);
                    current.elevation = 20;
                    offsetX = 0;
                    offsetY = 0;
                    is_playing = false;
                    for (int i = 0; i < 10; i++) {
                        firstTeam[i].update(-1);
                        byte homeFacing;
                        // directionTo gives -1 when the piece stands on the ball, which is treated
                        // as direction 0.
                        if ((homeFacing = GridPoint.directionTo(firstTeam[i].position.posX, firstTeam[i].position.posY,
                                current.position.posX, current.position.posY)) == -1) {
                            homeFacing = 0;
                        }
                        firstTeam[i].animTick = -1;
                        firstTeam[i].setAnimation((byte) (homeFacing + 0));
                        awayPieces[i].update(-1);
                        byte awayFacing;
                        if ((awayFacing = GridPoint.directionTo(awayPieces[i].position.posX, awayPieces[i].position.posY,
                                current.position.posX, current.position.posY)) == -1) {
                            awayFacing = 0;
                        }
                        awayPieces[i].animTick = -1;
                        awayPieces[i].setAnimation((byte) (awayFacing + 0));
                    }
                    // Control goes back to the first piece of the player's side, in mode 0.
                    if (aimingSide == 0) {
                        activePiece = firstTeam[0];
                    } else {
                        activePiece = awayPieces[0];
                    }
                    activePiece.mode = 0;
                } else {
                    int key;
                    // Confirm starts play: keys cleared, lastKey consumed, elevation 0 and
                    // scoreText nulled so the score string is rebuilt.
                    if ((key = popKey()) == 8 || key == -6 || key == 53) {
                        clearKeys();
                        lastKey = -10000;
                        current.elevation = 0;
                        is_playing = false;
                        scoreText = null;
                        startMode((byte) 8);
                        return;
                    }
                }
                // The kickoff banner is painted on step 1 only, over the board, unless it already
                // is the shown message.
                if (fadeTimer == 1 && !getText(0, 0, -1).equals(shownMessage)) {
                    paintBoard(g);
                    current.paint(g);
                    paintAll(g);
                    drawTextRow(g, getText(0, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 10:
                // フリーキック
                switch (fadeTimer) {
                    // Step 1 is the free-kick banner. The carrier lets go first; then, unless
                    // confirm was just pressed with a free ball, fadeTimer goes back to 0 so step
                    // 1 repeats and the pieces stay frozen with delay 500.
                    case 1: {
                        dirty = true;
                        pendingEvent = 0;
                        if (activeShell != null && activeShell.carried != null) {
                            activeShell.carried = null;
                            activeShell.animTick = -1;
                            activeShell.setAnimation((byte) (activeShell.state % 8));
                            activeShell.selected = false;
                            activeShell = null;
                            current.setAnimation((byte) 0);
                            current.elevation = 20;
                            current.holder = null;
                        }
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        if (current.holder != null && isOnScreen(current.position)
                                || lastKey != 8 && lastKey != -6 && lastKey != 53) {
                            clearKeys();
                            fadeTimer = 0;
                            current.update(-1);
                            current.elevation = 20;
                            for (int i = 0; i < 10; i++) {
                                firstTeam[i].delay = 500;
                                firstTeam[i].update(-1);
                                awayPieces[i].delay = 500;
                                awayPieces[i].update(-1);
                            }
                            break;
                        }
                        // On confirm the press is consumed and fadeTimer set to 1, so the next
                        // frame is step 2.
                        lastKey = -10000;
                        fadeTimer = 1;
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        current.elevation = 100;
                        Piece taker = null;
                        Piece partner = null;
                        // The nearest piece of the kicking side within 1000 of the spot becomes
                        // the taker, with animation 53 for home or 52 for away, and the nearest
                        // opponent stands 60 and 30 units off the spot.
                        switch (kickingSide) {
                            case 0:
                                resetLayout((byte) -1, (byte) -1, true);
                                (taker = findNearestButton((byte) -1, (byte) 0, deadBallPoint, 1000)).position
                                        .copyFrom(deadBallPoint);
                                taker.setup(taker.index, (byte) 0, (byte) 1, "", null, homeTactic);
                                taker.target = current.position;
                                taker.setAnimation((byte) 53);
                                (partner = findNearestButton((byte) -1, (byte) 1, deadBallPoint, 1000)).position
                                        .setPosition(deadBallPoint.posX + 60, deadBallPoint.posY - 30);
                                partner.setup(partner.index, (byte) 1, (byte) 1, "", null, awayTactic);
                                current.position.copyFrom(deadBallPoint);
                                current.setMotion(current.position, new GridPoint());
                                current.setAnimation((byte) 0);
                                current.elevation = 0;
                                // For the player's own kick the aim point moves 40 and 20 units
                                // along the diagonal, toward positive x for home and negative x
                                // for away.
                                if (aimingSide == 0) {
                                    deadBallPoint.posX += 40;
                                    deadBallPoint.posY -= 20;
                                }
                                break;
                            case 1:
                                resetLayout((byte) -1, (byte) -1, true);
                                (taker = findNearestButton((byte) -1, (byte) 1, deadBallPoint, 1000)).position
                                        .copyFrom(deadBallPoint);
                                taker.setup(taker.index, (byte) 1, (byte) 1, "", null, awayTactic);
                                taker.target = current.position;
                                taker.setAnimation((byte) 52);
                                (partner = findNearestButton((byte) -1, (byte) 0, deadBallPoint, 1000)).position
                                        .setPosition(deadBallPoint.posX - 60, deadBallPoint.posY + 30);
                                partner.setup(partner.index, (byte) 0, (byte) 1, "", null, homeTactic);
                                current.position.copyFrom(deadBallPoint);
                                current.setMotion(current.position, new GridPoint());
                                current.setAnimation((byte) 0);
                                current.elevation = 0;
                                if (aimingSide == 1) {
                                    deadBallPoint.posX -= 40;
                                    deadBallPoint.posY += 20;
                                }
                                break;
                            default:
                                break;
                        }
                        // Everyone except the taker and that opponent goes back to the layout.
                        resetLayoutExcept(taker.team, taker.index, partner.team, partner.index, true);
                        break;
                    }
                    // Step 2 runs with input and writes 1, so it repeats while a piece holds the
                    // ball; once activeShell is null it writes 2, and the next frame enters the
                    // default step with the camera on the kicking side's panel piece.
                    case 2: {
                        dirty = true;
                        fadeTimer = 1;
                        current.update(-1);
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].delay = 500;
                            firstTeam[i].update(lastKey);
                            awayPieces[i].delay = 500;
                            awayPieces[i].update(lastKey);
                        }
                        if (activeShell == null) {
                            fadeTimer = 2;
                            deadBallPoint.copyFrom(panels[kickingSide].position);
                            moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                            dirty = false;
                            break;
                        }
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        break;
                    }
                    // The default step lets the ball fly until update returns 0, then play resumes
                    // with the banner cleared.
                    default: {
                        dirty = true;
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        byte ballState = current.update(-1);
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].update(lastKey);
                            awayPieces[i].update(lastKey);
                        }
                        if (ballState == 0) {
                            shownMessage = "";
                            startMode((byte) 8);
                        }
                        break;
                    }
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        // fadeTimer has its post-logic value here: 0 paints the banner once with
                        // song 3, 1 paints the blinking aim mark when the player's side takes the
                        // kick.
                        switch (fadeTimer) {
                            case 0:
                                if (current.holder != null && isOnScreen(current.position)) {
                                    paintBoard(g);
                                    current.paint(g);
                                    paintAll(g);
                                    break;
                                }
                                if (!getText(0, 4, -1).equals(shownMessage)) {
                                    paintBoard(g);
                                    current.paint(g);
                                    paintAll(g);
                                    playSong(3);
                                    initialize();
                                    drawTextRow(g, getText(0, 4, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                }
                                break;
                            case 1:
                                paintBoard(g);
                                if (kickingSide == aimingSide) {
                                    GridPoint screen = toScreenXY(deadBallPoint.posX, deadBallPoint.posY);
                                    // The aim mark is a 20 by 10 ellipse with an 8 by 4 centre in
                                    // the other shade, swapped by blinkPhase and clipped to its
                                    // own box.
                                    g.setClip(screen.posX - 10, screen.posY - 5, 20, 10);
                                    if (blinkPhase == 1) {
                                        g.setColor(0);
                                    } else {
                                        g.setColor(16777215);
                                    }
                                    g.fillArc(screen.posX - 10, screen.posY - 5, 20, 10, 0, 360);
                                    if (blinkPhase == 0) {
                                        g.setColor(0);
                                    } else {
                                        g.setColor(16777215);
                                    }
                                    g.fillArc(screen.posX - 4, screen.posY - 2, 8, 4, 0, 360);
                                }
                                current.paint(g);
                                paintAll(g);
                                break;
                            default:
                                paintBoard(g);
                                current.paint(g);
                                paintAll(g);
                                break;
                        }
                    }
                    if (current.holder == null) {
                        is_live = 0;
                    }
                    if (is_live > 0) {
                        int textWidth = BitmapFontMetrics.textWidthTable(statusText, 6);
                        drawTextWithImages(g, statusText, 174 - textWidth, 193, 0, -1);
                    }
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 11:
                // stepState returns 1 when its sequence is done, and play resumes.
                if (stepState(g, flag) == 1) {
                    startMode((byte) 8);
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 12:
                // スローイン
                moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                throwIn: switch (fadeTimer) {
                    case 1:
                        dirty = true;
                        if (activeShell != null && activeShell.carried != null) {
                            activeShell.carried = null;
                            activeShell.animTick = -1;
                            activeShell.setAnimation((byte) (activeShell.state % 8));
                            activeShell.selected = false;
                            activeShell = null;
                            current.setAnimation((byte) 0);
                            current.elevation = 20;
                            current.holder = null;
                            lastKey = -10000;
                        }
                        // Same banner loop as the free kick: step 1 repeats until confirm arrives
                        // with a free ball.
                        if (current.holder != null && isOnScreen(current.position)
                                || lastKey != 8 && lastKey != -6 && lastKey != 53) {
                            clearKeys();
                            fadeTimer = 0;
                            current.update(-1);
                            current.elevation = 20;
                            for (int i = 0; i < 10; i++) {
                                firstTeam[i].delay = 500;
                                firstTeam[i].update(-1);
                                awayPieces[i].delay = 500;
                                awayPieces[i].update(-1);
                            }
                            break;
                        }
                        lastKey = -10000;
                        fadeTimer = 1;
                        current.position.copyFrom(deadBallPoint);
                        current.setMotion(current.position, new GridPoint());
                        current.setAnimation((byte) 0);
                        current.elevation = 0;
                        // Piece 9 of the side other than kickingSide is placed on the line with
                        // its team's tactic and told to target the ball, and the rest of that side
                        // re-forms around it.
                        switch ((kickingSide + 1) % 2) {
                            case 0: {
                                Piece thrower;
                                (thrower = firstTeam[9]).position.copyFrom(deadBallPoint);
                                thrower.setup((byte) 9, (byte) 0, (byte) 1, "", null, homeTactic);
                                thrower.target = current.position;
                                resetLayout((byte) 0, (byte) 9, true);
                                break;
                            }
                            case 1: {
                                Piece thrower;
                                (thrower = awayPieces[9]).position.copyFrom(deadBallPoint);
                                thrower.setup((byte) 9, (byte) 1, (byte) 1, "", null, awayTactic);
                                thrower.target = current.position;
                                resetLayout((byte) 1, (byte) 9, true);
                                break;
                            }
                            default:
                                break;
                        }
                        // Piece 9 of kickingSide gets animation 48 or 49, chosen by the sign of
                        // isometricY at the dead-ball point.
                        switch (kickingSide) {
                            case 0:
                                firstTeam[9].setAnimation(pitch.isometricY(deadBallPoint) < 0 ? (byte) 48 : (byte) 49);
                                break throwIn;
                            case 1:
                                awayPieces[9].setAnimation(pitch.isometricY(deadBallPoint) < 0 ? (byte) 48 : (byte) 49);
                                break throwIn;
                            default:
                                break throwIn;
                        }
                    // Step 2 repeats while a piece carries the ball and hands over to the default
                    // step once activeShell is null.
                    case 2: {
                        dirty = true;
                        fadeTimer = 1;
                        current.update(-1);
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].delay = 500;
                            firstTeam[i].update(lastKey);
                            awayPieces[i].delay = 500;
                            awayPieces[i].update(lastKey);
                        }
                        if (activeShell == null) {
                            fadeTimer = 2;
                        }
                        break;
                    }
                    default: {
                        dirty = true;
                        byte ballState = current.update(-1);
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].update(lastKey);
                            awayPieces[i].update(lastKey);
                        }
                        if (ballState == 0) {
                            shownMessage = "";
                            startMode((byte) 8);
                        }
                        break;
                    }
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        switch (fadeTimer) {
                            case 0:
                                if (current.holder != null && isOnScreen(current.position)) {
                                    paintBoard(g);
                                    current.paint(g);
                                    paintAll(g);
                                    break;
                                }
                                if (!getText(0, 1, -1).equals(shownMessage)) {
                                    paintBoard(g);
                                    current.paint(g);
                                    paintAll(g);
                                    playSong(3);
                                    initialize();
                                    drawTextRow(g, getText(0, 1, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                }
                                break;
                            case 1: {
                                paintBoard(g);
                                // During step 1 the ball sprite is drawn 30 units above piece 9 of
                                // kickingSide instead of at its own position.
                                GridPoint throwerPos = null;
                                switch (kickingSide) {
                                    case 0:
                                        throwerPos = firstTeam[9].position;
                                        break;
                                    case 1:
                                        throwerPos = awayPieces[9].position;
                                        break;
                                    default:
                                        break;
                                }
                                drawPieceAt(g, current.sprite, throwerPos.posX, throwerPos.posY - 30, current.spriteFrame,
                                        current.spriteFlags);
                                paintAll(g);
                                break;
                            }
                            default:
                                paintBoard(g);
                                current.paint(g);
                                paintAll(g);
                                break;
                        }
                    }
                    if (current.holder == null) {
                        is_live = 0;
                    }
                    if (is_live > 0) {
                        int textWidth = BitmapFontMetrics.textWidthTable(statusText, 6);
                        drawTextWithImages(g, statusText, 174 - textWidth, 193, 0, -1);
                    }
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 13:
                // コーナーキック
                switch (fadeTimer) {
                    case 1: {
                        dirty = true;
                        if (activeShell != null && activeShell.carried != null) {
                            activeShell.carried = null;
                            activeShell.animTick = -1;
                            activeShell.setAnimation((byte) (activeShell.state % 8));
                            activeShell.selected = false;
                            activeShell = null;
                            current.setAnimation((byte) 0);
                            current.elevation = 20;
                            current.holder = null;
                            lastKey = -10000;
                        }
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        // Same banner loop as the other restarts, with the camera on the dead-ball
                        // point.
                        if (current.holder != null && isOnScreen(current.position)
                                || lastKey != 8 && lastKey != -6 && lastKey != 53) {
                            clearKeys();
                            fadeTimer = 0;
                            current.update(-1);
                            current.elevation = 20;
                            for (int i = 0; i < 10; i++) {
                                firstTeam[i].delay = 500;
                                firstTeam[i].update(-1);
                                awayPieces[i].delay = 500;
                                awayPieces[i].update(-1);
                            }
                            break;
                        }
                        lastKey = -10000;
                        fadeTimer = 1;
                        int lengthPos;
                        int kickAnim;
                        // The corner spot follows where the ball left: beyond +447600 uses labels
                        // 9 or 8, otherwise 5 or 4, by the sign of isometricY; the spot moves 14
                        // and 7 units outward and the kick animation is 50 or 51.
                        if ((lengthPos = pitch.isometricX(deadBallPoint)) >= 447600) {
                            if (pitch.isometricY(deadBallPoint) > 0) {
                                kickAnim = 50;
                                deadBallPoint.setPosition(pitch.labelX[9], pitch.labelY[9]);
                                deadBallPoint.posX += 14;
                                deadBallPoint.posY += 7;
                            } else {
                                kickAnim = 51;
                                deadBallPoint.setPosition(pitch.labelX[8], pitch.labelY[8]);
                                deadBallPoint.posX -= 14;
                                deadBallPoint.posY -= 7;
                            }
                        } else if (pitch.isometricY(deadBallPoint) > 0) {
                            kickAnim = 50;
                            deadBallPoint.setPosition(pitch.labelX[5], pitch.labelY[5]);
                            deadBallPoint.posX += 14;
                            deadBallPoint.posY += 7;
                        } else {
                            kickAnim = 51;
                            deadBallPoint.setPosition(pitch.labelX[4], pitch.labelY[4]);
                            deadBallPoint.posX -= 14;
                            deadBallPoint.posY -= 7;
                        }
                        current.position.copyFrom(deadBallPoint);
                        current.setMotion(current.position, new GridPoint());
                        current.setAnimation((byte) 0);
                        current.elevation = 0;
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        // Piece 9 of the other side is moved to the spot as in a throw-in.
                        switch ((kickingSide + 1) % 2) {
                            case 0: {
                                Piece kicker;
                                (kicker = firstTeam[9]).position.copyFrom(deadBallPoint);
                                kicker.setup((byte) 9, (byte) 0, (byte) 1, "", null, homeTactic);
                                kicker.target = current.position;
                                resetLayout((byte) 0, (byte) 9, true);
                                break;
                            }
                            case 1: {
                                Piece kicker;
                                (kicker = awayPieces[9]).position.copyFrom(deadBallPoint);
                                kicker.setup((byte) 9, (byte) 1, (byte) 1, "", null, awayTactic);
                                kicker.target = current.position;
                                resetLayout((byte) 1, (byte) 9, true);
                                break;
                            }
                            default:
                                break;
                        }
                        // Piece 9 of kickingSide gets the kick animation, and mode 0 when the
                        // player controls that side.
                        switch (kickingSide) {
                            case 0:
                                firstTeam[9].setAnimation((byte) kickAnim);
                                if (aimingSide == 0) {
                                    firstTeam[9].mode = 0;
                                }
                                break;
                            case 1:
                                awayPieces[9].setAnimation((byte) kickAnim);
                                if (aimingSide == 1) {
                                    awayPieces[9].mode = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        // The aim point the camera frames is then shifted 56 units along x or y,
                        // chosen by end and animation.
                        if (lengthPos >= 447600) {
                            switch (kickAnim) {
                                case 50:
                                    deadBallPoint.posX -= 56;
                                    break;
                                case 51:
                                    deadBallPoint.posY += 56;
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (kickAnim) {
                                case 50:
                                    deadBallPoint.posY -= 56;
                                    break;
                                case 51:
                                    deadBallPoint.posX += 56;
                                    break;
                                default:
                                    break;
                            }
                        }
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        break;
                    }
                    // Step 2 waits for the ball to leave the kicker exactly as in the free kick.
                    case 2: {
                        dirty = true;
                        fadeTimer = 1;
                        current.update(-1);
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].delay = 500;
                            firstTeam[i].update(lastKey);
                            awayPieces[i].delay = 500;
                            awayPieces[i].update(lastKey);
                        }
                        if (activeShell == null) {
                            fadeTimer = 2;
                            deadBallPoint.copyFrom(panels[kickingSide].position);
                            moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                            dirty = false;
                            break;
                        }
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        break;
                    }
                    default: {
                        dirty = true;
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        byte ballState = current.update(-1);
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].update(lastKey);
                            awayPieces[i].update(lastKey);
                        }
                        if (ballState == 0) {
                            shownMessage = "";
                            startMode((byte) 8);
                        }
                        break;
                    }
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        switch (fadeTimer) {
                            case 0:
                                if (current.holder != null && isOnScreen(current.position)) {
                                    paintBoard(g);
                                    current.paint(g);
                                    paintAll(g);
                                    break;
                                }
                                if (!getText(0, 2, -1).equals(shownMessage)) {
                                    paintBoard(g);
                                    current.paint(g);
                                    paintAll(g);
                                    playSong(3);
                                    initialize();
                                    drawTextRow(g, getText(0, 2, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                }
                                break;
                            case 1:
                                paintBoard(g);
                                if (kickingSide == aimingSide) {
                                    GridPoint screen = toScreenXY(deadBallPoint.posX, deadBallPoint.posY);
                                    g.setClip(screen.posX - 10, screen.posY - 5, 20, 10);
                                    if (blinkPhase == 1) {
                                        g.setColor(0);
                                    } else {
                                        g.setColor(16777215);
                                    }
                                    g.fillArc(screen.posX - 10, screen.posY - 5, 20, 10, 0, 360);
                                    if (blinkPhase == 0) {
                                        g.setColor(0);
                                    } else {
                                        g.setColor(16777215);
                                    }
                                    g.fillArc(screen.posX - 4, screen.posY - 2, 8, 4, 0, 360);
                                }
                                current.paint(g);
                                paintAll(g);
                                break;
                            default:
                                paintBoard(g);
                                current.paint(g);
                                paintAll(g);
                                break;
                        }
                    }
                    if (current.holder == null) {
                        is_live = 0;
                    }
                    if (is_live > 0) {
                        int textWidth = BitmapFontMetrics.textWidthTable(statusText, 6);
                        drawTextWithImages(g, statusText, 174 - textWidth, 193, 0, -1);
                    }
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 14:
                // ゴールキック
                dirty = true;
                if (activeShell != null && activeShell.carried != null) {
                    activeShell.carried = null;
                    activeShell.animTick = -1;
                    activeShell.setAnimation((byte) (activeShell.state % 8));
                    activeShell.selected = false;
                    activeShell = null;
                    current.setAnimation((byte) 0);
                    current.elevation = 20;
                    current.holder = null;
                    lastKey = -10000;
                }
                // Banner loop as in other restarts, with painting done inline before the break.
                if (current.holder != null && isOnScreen(current.position)
                        || lastKey != 8 && lastKey != -6 && lastKey != 53) {
                    clearKeys();
                    fadeTimer = 0;
                    moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                    current.update(-1);
                    current.elevation = 20;
                    for (int i = 0; i < 10; i++) {
                        firstTeam[i].delay = 500;
                        firstTeam[i].update(-1);
                        awayPieces[i].delay = 500;
                        awayPieces[i].update(-1);
                    }
                    if (flag && dirty) {
                        dirty = false;
                        // With the ball held and visible the players are drawn before the ball,
                        // unlike other screens.
                        if (current.holder != null && isOnScreen(current.position)) {
                            paintBoard(g);
                            paintAll(g);
                            current.paint(g);
                        } else if (!getText(0, 3, -1).equals(shownMessage)) {
                            paintBoard(g);
                            current.paint(g);
                            paintAll(g);
                            playSong(3);
                            initialize();
                            drawTextRow(g, getText(0, 3, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                        }
                    }
                    if (current.holder == null) {
                        is_live = 0;
                    }
                    if (is_live > 0) {
                        int textWidth = BitmapFontMetrics.textWidthTable(statusText, 6);
                        drawTextWithImages(g, statusText, 174 - textWidth, 193, 0, -1);
                    }
                    if (isSoftKeyTapped(0)) {
                        instance.keyPressed(-6);
                    }
                    break;
                }
                lastKey = -10000;
                fadeTimer = 1;
                // The ball is placed on that piece's spot first, then grabBall(true) gives it the
                // ball.
                current.position.copyFrom(actionButtons[(kickingSide + 1) % 2].position);
                current.setMotion(current.position, new GridPoint());
                current.setAnimation((byte) 0);
                current.elevation = 0;
                actionButtons[(kickingSide + 1) % 2].grabBall(true);
                shownMessage = "";
                startMode((byte) 8);
                return;
            case 15:
                // ゴール
                switch (fadeTimer) {
                    // Step 1 waits on the goal banner; the scoring end is read from the sign of
                    // pitch.viewOffset.
                    case 1: {
                        dirty = true;
                        if (activeShell != null && activeShell.carried != null) {
                            activeShell.carried = null;
                            activeShell.animTick = -1;
                            activeShell.setAnimation((byte) (activeShell.state % 8));
                            activeShell.selected = false;
                            activeShell = null;
                            current.setAnimation((byte) 0);
                            current.elevation = 20;
                            current.holder = null;
                            lastKey = -10000;
                        }
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        // On confirm with a free ball, a positive viewOffset sets kickingSide 0,
                        // home pieces to animation 56, away to 57 and the away kind-2 piece to 1,
                        // the opposite otherwise; the ball goes to the centre and fadeTimer 1
                        // leads to the default step.
                        if (current.holder == null && (lastKey == 8 || lastKey == -6 || lastKey == 53)) {
                            lastKey = -10000;
                            if (pitch.viewOffset > 0) {
                                kickingSide = 0;
                                goalkeeper.setAnimation((byte) 1);
                                for (int i = 0; i < 10; i++) {
                                    firstTeam[i].setAnimation((byte) 56);
                                    awayPieces[i].setAnimation((byte) 57);
                                }
                            } else {
                                kickingSide = 1;
                                ball.setAnimation((byte) 1);
                                for (int i = 0; i < 10; i++) {
                                    firstTeam[i].setAnimation((byte) 57);
                                    awayPieces[i].setAnimation((byte) 56);
                                }
                            }
                            current.position.copyFrom(pitch.markerA);
                            current.setMotion(current.position, new GridPoint());
                            current.setAnimation((byte) 0);
                            current.elevation = 0;
                            fadeTimer = 1;
                            return;
                        }
                        clearKeys();
                        fadeTimer = 0;
                        // A ball beyond 512000 from the centre on isometricX loses its holder and
                        // animation before the frozen update.
                        if (Math.abs(pitch.isometricX(current.position)) > 512000) {
                            current.setAnimation((byte) 0);
                            current.elevation = 20;
                            current.holder = null;
                            lastKey = -10000;
                        }
                        current.update(-1);
                        current.elevation = 20;
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].delay = 500;
                            firstTeam[i].update(-1);
                            awayPieces[i].delay = 500;
                            awayPieces[i].update(-1);
                        }
                        break;
                    }
                    default: {
                        dirty = true;
                        // The camera pans 4 and 2 units per frame back along the diagonal toward
                        // the centre.
                        if (pitch.viewOffset > 0) {
                            deadBallPoint.posX -= 4;
                            deadBallPoint.posY += 2;
                        } else {
                            deadBallPoint.posX += 4;
                            deadBallPoint.posY -= 2;
                        }
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        current.update(-1);
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].update(-1);
                            awayPieces[i].update(-1);
                        }
                        // The pan stops once the view offset is within 20000 of the centre or on
                        // confirm; kickingSide is then flipped, so after a home goal (kickingSide
                        // 0) the away side kicks off.
                        if (Math.abs(pitch.viewOffset) >= 20000 && lastKey != 8 && lastKey != 53 && lastKey != -6) {
                            break;
                        }
                        shownMessage = "";
                        kickingSide = (byte) ((kickingSide + 1) % 2);
                        playSong(3);
                        initialize();
                        startMode((byte) 9);
                        return;
                    }
                }
                if (flag && dirty) {
                    dirty = false;
                    switch (fadeTimer) {
                        case 0:
                            if (current.holder != null && isOnScreen(current.position)) {
                                paintBoard(g);
                                current.paint(g);
                                paintAll(g);
                                break;
                            }
                            // The goal is added only while this banner is painted and differs from
                            // shownMessage; storing shownMessage right after keeps later repaints
                            // from counting it again, so the count happens on the first frame with
                            // flag true.
                            if (!getText(0, 8, -1).equals(shownMessage)) {
                                paintBoard(g);
                                current.paint(g);
                                paintAll(g);
                                if (pitch.viewOffset > 0) {
                                    goals[0] = (byte) (goals[0] + 1);
                                } else {
                                    goals[1] = (byte) (goals[1] + 1);
                                }
                                drawMatchResult(g, true, homeTeam, goals[0], awayTeam, goals[1]);
                                shownMessage = getText(0, 8, -1);
                                playSong(5);
                                initialize();
                            }
                            break;
                        default:
                            paintBoard(g);
                            paintAll(g);
                            break;
                    }
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 16:
                // ハーフタイム／試合終了
                if (fadeTimer == 1) {
                    dirty = true;
                    clearKeys();
                    pendingEvent = 0;
                    playSong(6);
                    initialize();
                    // At the end of the final period a level non-knockout match leaves everyone
                    // facing the ball; otherwise winners get animation 56 and losers 57, and a
                    // knockout draw gives both sides 57 because neither score is higher.
                    if (periodEnd == matchLength) {
                        if (!knockout && goals[1] == goals[0]) {
                            for (int i = 0; i < 10; i++) {
                                firstTeam[i].delay = 500;
                                firstTeam[i].update(-1);
                                firstTeam[i].animTick = -1;
                                firstTeam[i].setAnimation((byte) (0 + facingBall(firstTeam[i])));
                                awayPieces[i].delay = 500;
                                awayPieces[i].update(-1);
                                awayPieces[i].animTick = -1;
                                awayPieces[i].setAnimation((byte) (0 + facingBall(awayPieces[i])));
                            }
                        } else {
                            for (int i = 0; i < 10; i++) {
                                firstTeam[i].animTick = -1;
                                firstTeam[i].setAnimation(goals[0] > goals[1] ? (byte) 56 : (byte) 57);
                                firstTeam[i].direction = firstTeam[i].defaultDirection;
                                firstTeam[i].delay = 500;
                                firstTeam[i].update(-1);
                                awayPieces[i].animTick = -1;
                                awayPieces[i].setAnimation(goals[0] < goals[1] ? (byte) 56 : (byte) 57);
                                awayPieces[i].direction = awayPieces[i].defaultDirection;
                                awayPieces[i].delay = 500;
                                awayPieces[i].update(-1);
                            }
                        }
                    } else {
                        // At halftime every piece faces the ball.
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].delay = 500;
                            firstTeam[i].update(-1);
                            firstTeam[i].animTick = -1;
                            firstTeam[i].setAnimation((byte) (0 + facingBall(firstTeam[i])));
                            awayPieces[i].delay = 500;
                            awayPieces[i].update(-1);
                            awayPieces[i].animTick = -1;
                            awayPieces[i].setAnimation((byte) (0 + facingBall(awayPieces[i])));
                        }
                    }
                } else {
                    // After step 1 of full time, song 7 or 8 is chosen from winSoundFlag and
                    // whether the away score is higher, as long as resultSoundState is 0.
                    if (periodEnd != matchLength >> 1 && resultSoundState == 0) {
                        if (winSoundFlag) {
                            playSong(7);
                        } else if (goals[1] > goals[0]) {
                            playSong(7);
                        } else {
                            playSong(8);
                        }
                        initialize();
                    }
                    int key;
                    // Confirm at halftime starts the second half: clock at half the length,
                    // periodEnd at full length, sides swapped and marked, home kicking off.
                    if ((key = popKey()) == 8 || key == -6 || key == 53) {
                        if (periodEnd == matchLength >> 1) {
                            clockSeconds = 0;
                            clockMinutes = (byte) (matchLength >> 1);
                            periodEnd = matchLength;
                            swapSides();
                            halvesSwapped = 1;
                            kickingSide = 0;
                            playSong(3);
                            initialize();
                            startMode((byte) 9);
                            return;
                        }
                        // Confirm at full time resets the clock; a knockout draw goes to the
                        // shootout.
                        clockSeconds = 0;
                        clockMinutes = 0;
                        if (knockout && goals[1] == goals[0]) {
                            pendingAction = 0;
                            shootoutKick = 0;
                            startMode((byte) 17);
                            return;
                        }
                        switch (frameIndex) {
                            case 0:
                                // Tournament mode counts the match: while the incremented round
                                // is at most 3 the result goes to recordMatch with rows 0 and
                                // round and the group screen follows; otherwise updateSortRow
                                // runs for rounds above 3 and the knockout screen
                                // follows, with -2 asking for a save.
                                if (++tournamentRound <= 3) {
                                    recordMatch(goals[1], goals[0], 0, tournamentRound);
                                    startMode((byte) 19);
                                    pendingAction = -2;
                                    return;
                                }
                                if (tournamentRound > 3) {
                                    updateSortRow(goals[1], goals[0]);
                                }
                                startMode((byte) 20);
                                pendingAction = -2;
                                return;
                            case 1:
                                // Mode 1 leaves through changeScreen(0) with the same save flag.
                                changeScreen((byte) 0);
                                pendingAction = -2;
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                }
                if (flag && dirty) {
                    dirty = false;
                    // Result box: banner 6 at halftime or 7 at full time; after the swap the
                    // banner text's first argument is the outcome code 9, 10 or 11 (away ahead,
                    // home ahead, level).
                    if (!getText(0, periodEnd == matchLength >> 1 ? 6 : 7, -1).equals(shownMessage)) {
                        paintBoard(g);
                        current.paint(g);
                        paintAll(g);
                        int resultText;
                        if (goals[1] > goals[0]) {
                            resultText = 9;
                        } else if (goals[1] < goals[0]) {
                            resultText = 10;
                        } else {
                            resultText = 11;
                        }
                        int lineHeight;
                        if (halvesSwapped == 0) {
                            lineHeight = drawTextRow(g, getText(0, periodEnd == matchLength >> 1 ? 6 : 7, -1), 0, 1, 8, 0,
                                    4491331, 176, 22, 0, 0, false);
                        } else {
                            lineHeight = drawTextRow(g, getText(resultText, periodEnd == matchLength >> 1 ? 6 : 7, -1), 0,
                                    1, 8, 0, 4491331, 176, 22, 0, 0, false);
                        }
                        String homeName = getText(6, homeTeam, -1);
                        String awayName = getText(6, awayTeam, -1);
                        // The box width comes from the padded title "  A VS B " in the system
                        // font; it starts 4 line heights down and is 28 tall, with labels and
                        // values at 7, 9, 12, 14, 17, 19, 22, 24, 27 and 29 line heights.
                        String title = new StringBuffer().append("  ").append(homeName).append(" VS ").append(awayName)
                                .append(" ").toString();
                        Font font = Font.getFont(64, 0, 8);
                        int stringWidth = font.stringWidth(title);
                        g.setColor(45, 56, 144);
                        g.fillRect(88 - (stringWidth >> 1), lineHeight << 2, stringWidth, lineHeight * 28);
                        g.setColor(255, 255, 255);
                        g.drawRect(88 - (stringWidth >> 1), lineHeight << 2, stringWidth, lineHeight * 28);
                        g.setFont(font);
                        // After the swap the names and goals are listed away first, mirroring the
                        // swapped sides.
                        if (halvesSwapped == 0) {
                            g.drawString(new StringBuffer().append(homeName).append(" VS ").append(awayName).toString(), 88,
                                    lineHeight << 2, 17);
                        } else {
                            g.drawString(new StringBuffer().append(getText(6, awayTeam, -1)).append(" VS ")
                                    .append(getText(6, homeTeam, -1)).toString(), 88, lineHeight << 2, 17);
                        }
                        g.drawString(GameText.localeStrings[selectedIndex][7], 88, lineHeight * 7, 17);
                        g.drawString(new StringBuffer().append(tallyHome).append(" - ").append(tallyAway).toString(), 88,
                                lineHeight * 9, 17);
                        g.drawString(GameText.localeStrings[selectedIndex][8], 88, lineHeight * 12, 17);
                        g.drawString(new StringBuffer().append(scoreLeft).append(" - ").append(scoreRight).toString(), 88,
                                lineHeight * 14, 17);
                        g.drawString(GameText.localeStrings[selectedIndex][9], 88, lineHeight * 17, 17);
                        g.drawString(new StringBuffer().append(freeKicksHome).append(" - ").append(freeKicksAway)
                                .toString(), 88, lineHeight * 19, 17);
                        g.drawString(GameText.localeStrings[selectedIndex][10], 88, lineHeight * 22, 17);
                        g.drawString(new StringBuffer().append(cornersHome).append(" - ").append(cornersAway).toString(),
                                88, lineHeight * 24, 17);
                        g.drawString(GameText.localeStrings[selectedIndex][11], 88, lineHeight * 27, 17);
                        if (goals != null) {
                            if (halvesSwapped == 0) {
                                g.drawString(new StringBuffer().append(goals[0]).append(" - ").append(goals[1]).toString(),
                                        88, lineHeight * 29, 17);
                            } else {
                                g.drawString(new StringBuffer().append(goals[1]).append(" - ").append(goals[0]).toString(),
                                        88, lineHeight * 29, 17);
                            }
                        }
                    }
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 17:
                // PK戦
                switch (pendingAction) {
                    // Setup before each kick: the record is made on the first kick, sides swap
                    // every kick, buttons are built with no kicking side, the ball is placed at
                    // markerC shifted (-14, +7) and all pieces freeze in place.
                    case 0: {
                        if (highScores == null) {
                            highScores = new byte[20][2];
                            for (int i = 0; i < 20; i++) {
                                highScores[i][0] = -1;
                                highScores[i][1] = -1;
                            }
                        }
                        swapSides();
                        buildButtons((byte) -1);
                        deadBallPoint.setPosition(pitch.markerC.posX - 14, pitch.markerC.posY + 7);
                        current.position.copyFrom(deadBallPoint);
                        current.setMotion(current.position, new GridPoint());
                        current.setAnimation((byte) 0);
                        current.elevation = 0;
                        current.holder = null;
                        moveCamera(deadBallPoint.posX, deadBallPoint.posY);
                        current.update(-1);
                        current.elevation = 20;
                        is_playing = false;
                        for (int i = 0; i < 10; i++) {
                            firstTeam[i].delay = 500;
                            firstTeam[i].update(lastKey);
                            awayPieces[i].delay = 500;
                            awayPieces[i].update(lastKey);
                        }
                        kickingSide = 0;
                        pendingAction = 1;
                        fadeTimer = 0;
                        clearKeys();
                        break;
                    }
                    case 1:
                        // The kick runs inside stepState; when it reports 1 the result wait
                        // begins.
                        if (stepState(g, flag) == 1) {
                            pendingAction = 2;
                            menuIndex = 0;
                            fadeTimer = 0;
                        }
                        // Key -6 during a kick opens screen 13 through changeScreen, as in live
                        // play.
                        if (lastKey == -6) {
                            changeScreen((byte) 13);
                            clearKeys();
                            return;
                        }
                        break;
                    case 2: {
                        // updateRound gives the outcome: leaving 2 counts as a goal, so menuIndex
                        // stays 2, and 1 counts as a miss; both move on to the result step.
                        byte previousChoice = menuIndex;
                        if ((menuIndex = (byte) updateRound(g)) != previousChoice && previousChoice == 2) {
                            menuIndex = 2;
                            pendingAction = 3;
                            fadeTimer = 0;
                            return;
                        }
                        if (menuIndex == 1) {
                            menuIndex = 1;
                            pendingAction = 3;
                            fadeTimer = 0;
                            return;
                        }
                        break;
                    }
                    case 3:
                        if (fadeTimer == 1) {
                            clearKeys();
                            // The shootout is decided after an odd kick from round 4 on, once both
                            // sides have taken at least five kicks, if goals differ; kick 9 is
                            // round 4's second kick.
                            if (shootoutKick % 2 == 1 && shootoutKick / 2 > 3 && Math.abs(goals[0] - goals[1]) > 0) {
                                String winner;
                                if (goals[0] < goals[1]) {
                                    winner = getText(6, awayTeam, -1);
                                } else {
                                    winner = getText(6, homeTeam, -1);
                                }
                                drawTextRow(g, new StringBuffer().append(getText(0, 10, -1)).append(" ").append(winner)
                                        .toString(), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                drawMatchResult(g, false, homeTeam, goals[0], awayTeam, goals[1]);
                                if (!winSoundFlag && goals[0] < goals[1]) {
                                    playSong(8);
                                } else {
                                    playSong(7);
                                }
                                initialize();
                                break;
                            }
                            // Otherwise the banner shows text 8 for a goal or 9 for a miss, the
                            // record cell gets 1 or 0, and a goal adds to goals[0]; the board
                            // lists the sides in an order that alternates with the kick.
                            if (menuIndex == 2) {
                                drawTextRow(g, getText(0, 8, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                highScores[shootoutKick / 2][shootoutKick % 2] = 1;
                                goals[0] = (byte) (goals[0] + 1);
                            } else {
                                drawTextRow(g, getText(0, 9, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                highScores[shootoutKick / 2][shootoutKick % 2] = 0;
                            }
                            if (shootoutKick % 2 != 0) {
                                drawMatchResult(g, false, homeTeam, goals[0], awayTeam, goals[1]);
                                break;
                            }
                            drawMatchResult(g, false, awayTeam, goals[1], homeTeam, goals[0]);
                            break;
                        }
                        // Confirm ends the result step: a decided shootout feeds the knockout
                        // table in tournament mode or leaves through changeScreen(0), and the
                        // record is cleared.
                        if ((lastKey = popKey()) != -6 && lastKey != 8 && lastKey != 53) {
                            break;
                        }
                        if (shootoutKick % 2 == 1 && shootoutKick / 2 > 3 && Math.abs(goals[0] - goals[1]) > 0) {
                            if (frameIndex == 0) {
                                tournamentRound++;
                                updateSortRow(goals[1], goals[0]);
                                startMode((byte) 20);
                                pendingAction = -2;
                            } else {
                                changeScreen((byte) 0);
                                pendingAction = -2;
                            }
                            for (int i = 0; i < 20; i++) {
                                highScores[i][0] = -1;
                                highScores[i][1] = -1;
                            }
                            highScores = null;
                            return;
                        }
                        // An undecided shootout moves to the next kick and back to setup.
                        shootoutKick++;
                        pendingAction = 0;
                        break;
                    default:
                        break;
                }
                if (isSoftKeyTapped(0)) {
                    instance.keyPressed(-6);
                }
                break;
            case 19:
                // グループリーグ
                switch (fadeTimer) {
                    // Step 1 shows the loading card, step 2 loads menu images and restores or
                    // starts the group, step 3 builds or advances the table, and later steps wait
                    // for input.
                    case 1:
                        dirty = true;
                        resetProgress();
                        break;
                    case 2:
                        dirty = true;
                        // A save requested by the last match is written before anything else.
                        if (pendingAction == -2) {
                            saveState(false);
                            pendingAction = 0;
                        }
                        frameIndex = 0;
                        BitmapFontMetrics.loadImage(2);
                        BitmapFontMetrics.loadImage(18);
                        BitmapFontMetrics.loadImage(40);
                        BitmapFontMetrics.loadImage(29);
                        BitmapFontMetrics.loadImage(30);
                        BitmapFontMetrics.loadImage(20);
                        BitmapFontMetrics.loadImage(21);
                        BitmapFontMetrics.loadImage(22);
                        BitmapFontMetrics.loadImage(31);
                        BitmapFontMetrics.loadImage(32);
                        BitmapFontMetrics.loadImage(24);
                        // A saved round restores the player's team from row 0; otherwise a new
                        // group starts at round 0.
                        if (tournamentRound >= 0) {
                            homeTeam = groupTeams[0];
                        } else {
                            tournamentRound = 0;
                        }
                        awayTeam = -1;
                        homeTactic = -1;
                        awayTactic = -1;
                        knockout = false;
                        break;
                    case 3: {
                        dirty = true;
                        switch (tournamentRound) {
                            case 0: {
                                // Teams form groups of four by index, so homeTeam 6 lands in teams
                                // 4 to 7.
                                groupTeams = new byte[4];
                                if (homeTeam < 4) {
                                    for (int i = 0; i < 4; i++) {
                                        groupTeams[i] = (byte) i;
                                    }
                                } else if (homeTeam < 8) {
                                    for (int i = 4; i < 8; i++) {
                                        groupTeams[i - 4] = (byte) i;
                                    }
                                } else if (homeTeam < 12) {
                                    for (int i = 8; i < 12; i++) {
                                        groupTeams[i - 8] = (byte) i;
                                    }
                                } else {
                                    for (int i = 12; i < 16; i++) {
                                        groupTeams[i - 12] = (byte) i;
                                    }
                                }
                                // 自チームを先頭に入れ替える
                                int slot;
                                // The player's team is swapped into row 0: with team 6, [4, 5, 6,
                                // 7] finds it at slot 2 and becomes [6, 5, 4, 7].
                                for (slot = 0; groupTeams[slot] != homeTeam; slot++) {}
                                byte swap = groupTeams[slot];
                                groupTeams[slot] = groupTeams[0];
                                groupTeams[0] = swap;
                                groupTable = new byte[4][7];
                                for (int row = 0; row < 4; row++) {
                                    for (int column = 0; column < 7; column++) {
                                        groupTable[row][column] = 0;
                                    }
                                }
                                // The first opponent is row 1, using its roster tactic.
                                awayTeam = groupTeams[1];
                                awayTactic = (byte) Integer.parseInt(GameText.teamRosterData[awayTeam][4]);
                                break;
                            }
                            // Each later round simulates the other two teams' match with random 0
                            // to 3 goals and sets the next opponent: rows 2 and 3 before facing
                            // row 2, rows 1 and 3 before row 3, rows 1 and 2 after the last match,
                            // so every pair plays once.
                            case 1:
                                if (advanceRound) {
                                    recordMatch(randomInt(4), randomInt(4), 2, 3);
                                }
                                awayTeam = groupTeams[2];
                                awayTactic = (byte) Integer.parseInt(GameText.teamRosterData[awayTeam][4]);
                                break;
                            case 2:
                                if (advanceRound) {
                                    recordMatch(randomInt(4), randomInt(4), 1, 3);
                                }
                                awayTeam = groupTeams[3];
                                awayTactic = (byte) Integer.parseInt(GameText.teamRosterData[awayTeam][4]);
                                break;
                            case 3:
                                if (advanceRound) {
                                    recordMatch(randomInt(4), randomInt(4), 1, 2);
                                }
                                // After the group, findBestSlot(-1) gives the winner and
                                // findBestSlot(winner) the runner-up, both as rows of groupTeams.
                                groupRunnerUp = findBestSlot(groupWinner = findBestSlot((byte) -1));
                                break;
                            default:
                                break;
                        }
                        // The saved round is -1 when the player finished outside the top two,
                        // ending the tournament in storage, while the live value is put back for
                        // this screen after six sections are written.
                        byte savedRound = tournamentRound;
                        if (tournamentRound == 3 && groupWinner != 0 && groupRunnerUp != 0) {
                            tournamentRound = -1;
                        }
                        saveSection(1);
                        saveSection(2);
                        saveSection(3);
                        saveSection(4);
                        saveSection(5);
                        saveSection(6);
                        advanceRound = true;
                        tournamentRound = savedRound;
                        break;
                    }
                    default:
                        // Back reloads settings and leaves through changeScreen(1); confirm goes
                        // to the next match's tactics, or after the group to the knockout screen,
                        // or to changeScreen(0) when the player is out.
                        switch (popKey()) {
                            case -7:
                                keyStates = null;
                                loadSettings();
                                changeScreen((byte) 1);
                                break;
                            case -6:
                            case 8:
                            case 53:
                                playSong(2);
                                initialize();
                                if (tournamentRound == 3) {
                                    if (groupWinner != 0 && groupRunnerUp != 0) {
                                        changeScreen((byte) 0);
                                        pendingAction = -2;
                                        return;
                                    }
                                    startMode((byte) 20);
                                    pendingAction = -2;
                                    return;
                                }
                                startMode((byte) 2);
                                return;
                            default:
                                break;
                        }
                        if (isSoftKeyTapped(0)) {
                            playSong(2);
                            initialize();
                            if (tournamentRound == 3) {
                                if (groupWinner != 0 && groupRunnerUp != 0) {
                                    changeScreen((byte) 0);
                                    pendingAction = -2;
                                    return;
                                }
                                startMode((byte) 20);
                                pendingAction = -2;
                                return;
                            }
                            startMode((byte) 2);
                            return;
                        }
                        if (isSoftKeyTapped(1)) {
                            keyStates = null;
                            loadSettings();
                            changeScreen((byte) 1);
                        }
                        break;
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        switch (fadeTimer) {
                            case 1:
                            case 2:
                                drawLoading(g, 3, true, getText(4, 2, -1));
                                break;
                            case 3: {
                                // Table layout: image 20 centred at (88, 102); the name column
                                // takes 4/9 of its width and five equal columns share the rest, so
                                // a 162-wide image puts the first divider 72 pixels in with
                                // columns 18 wide.
                                MapLayer.drawBackground(g);
                                if (tournamentRound < 3) {
                                    drawTextRow(g, getText(2, 4, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                }
                                int tableX = 88 - (images[20].getWidth() >> 1);
                                int tableY = 102 - (images[20].getHeight() >> 1);
                                drawSprite(g, 20, tableX, tableY, 0);
                                g.setColor(16777215);
                                int columnX = tableX + 4 * images[20].getWidth() / 9;
                                int columnWidth = 5 * images[20].getWidth() / 9 / 5;
                                g.drawLine(columnX + 0, tableY + 0 + 2, columnX + 0, tableY + 0 + images[20].getHeight() - 4);
                                g.drawLine(columnX + 0 + columnWidth, tableY + 0 + 2, columnX + 0 + columnWidth,
                                        tableY + 0 + images[20].getHeight() - 4);
                                g.drawLine(columnX + 0 + columnWidth * 2, tableY + 0 + 2, columnX + 0 + columnWidth * 2,
                                        tableY + 0 + images[20].getHeight() - 4);
                                g.drawLine(columnX + 0 + columnWidth * 3, tableY + 0 + 2, columnX + 0 + columnWidth * 3,
                                        tableY + 0 + images[20].getHeight() - 4);
                                g.drawLine(columnX + 0 + columnWidth * 4, tableY + 0 + 2, columnX + 0 + columnWidth * 4,
                                        tableY + 0 + images[20].getHeight() - 4);
                                g.drawRect(tableX + 0 + 2, tableY + 0 + 3, images[20].getWidth() - 5,
                                        images[20].getHeight() - 6);
                                tableY += 10;
                                drawTextWithImages(g, getText(2, 4, 1), tableX + 3, tableY + 2, 0, -1);
                                drawTextWithImages(g, getText(2, 4, 2), columnX + columnWidth / 2, tableY, 2, 1);
                                drawTextWithImages(g, getText(2, 4, 3), columnX + columnWidth * 1 + columnWidth / 2, tableY,
                                        2, 1);
                                drawTextWithImages(g, getText(2, 4, 4), columnX + columnWidth * 2 + columnWidth / 2, tableY,
                                        2, 1);
                                drawTextWithImages(g, getText(2, 4, 5), columnX + columnWidth * 3 + columnWidth / 2, tableY,
                                        2, 1);
                                drawTextWithImages(g, getText(2, 4, 8), columnX + columnWidth * 4 + columnWidth / 2, tableY,
                                        2, 1);
                                tableY += 6;
                                // Rows are spaced by a fifth of the height left after 16 pixels of
                                // header.
                                int rowSpace = images[20].getHeight() - 16;
                                for (int row = 0; row < 4; row++) {
                                    tableY += rowSpace / 5;
                                    drawTextWithImages(g, getText(6, groupTeams[row], -1), tableX + 4, tableY, 2, -1);
                                    drawTextWithImages(g, new StringBuffer().append("").append(groupTable[row][0])
                                            .toString(), columnX + columnWidth / 2, tableY, 2, 1);
                                    drawTextWithImages(g, new StringBuffer().append("").append(groupTable[row][1])
                                            .toString(), columnX + columnWidth + columnWidth / 2, tableY, 2, 1);
                                    drawTextWithImages(g, new StringBuffer().append("").append(groupTable[row][2])
                                            .toString(), columnX + columnWidth * 2 + columnWidth / 2, tableY, 2, 1);
                                    drawTextWithImages(g, new StringBuffer().append("").append(groupTable[row][3])
                                            .toString(), columnX + columnWidth * 3 + columnWidth / 2, tableY, 2, 1);
                                    drawTextWithImages(g, new StringBuffer().append("").append(groupTable[row][6])
                                            .toString(), columnX + columnWidth * 4 + columnWidth / 2, tableY, 2, 1);
                                }
                                // After the group the two qualifiers are named at y 166 and 180.
                                if (tournamentRound == 3) {
                                    drawTextRow(g, new StringBuffer().append(getText(6, groupTeams[groupWinner], -1))
                                            .append(" ").append(getText(2, 4, 11)).toString(), 2, 1, 9, 1, 4491331, 176,
                                            14, 0, 166, false);
                                    drawTextRow(g, new StringBuffer().append(getText(6, groupTeams[groupRunnerUp], -1))
                                            .append(" ").append(getText(2, 4, 11)).toString(), 2, 1, 9, 1, 4491331, 176,
                                            14, 0, 180, false);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // A blinking prompt box at the top: text 10 when the player is out, 9 when
                    // through.
                    if (tournamentRound == 3) {
                        if (groupWinner != 0 && groupRunnerUp != 0) {
                            if (blinkPhase == 0) {
                                g.setColor(70, 102, 0);
                            } else {
                                g.setColor(41, 61, 0);
                            }
                            String prompt = getText(2, 4, 10);
                            Font font = Font.getFont(32, 0, 16);
                            int stringWidth = font.stringWidth(prompt);
                            g.fillRect(88 - (stringWidth >> 1), 3, stringWidth, 25);
                            g.setColor(16777215);
                            g.setFont(font);
                            g.drawString(prompt, 88 - (stringWidth >> 1), 6, 0);
                            break;
                        }
                        if (blinkPhase == 0) {
                            g.setColor(70, 102, 0);
                        } else {
                            g.setColor(41, 61, 0);
                        }
                        String prompt = getText(2, 4, 9);
                        Font font = Font.getFont(32, 0, 16);
                        int stringWidth = font.stringWidth(prompt);
                        g.fillRect(88 - (stringWidth >> 1), 3, stringWidth, 25);
                        g.setColor(16777215);
                        g.setFont(font);
                        g.drawString(prompt, 88 - (stringWidth >> 1), 6, 0);
                    }
                }
                break;
            case 20:
                // 決勝トーナメント
                switch (fadeTimer) {
                    case 1:
                        dirty = true;
                        resetProgress();
                        break;
                    case 2:
                        dirty = true;
                        if (pendingAction == -2) {
                            groupTable = null;
                            saveState(false);
                            pendingAction = 0;
                        }
                        frameIndex = 0;
                        // Rounds before the last stage load the menu images; the last stage needs
                        // only images 2, 19 and 23.
                        if (tournamentRound - 3 < 4) {
                            BitmapFontMetrics.loadImage(2);
                            BitmapFontMetrics.loadImage(18);
                            BitmapFontMetrics.loadImage(19);
                            BitmapFontMetrics.loadImage(40);
                            BitmapFontMetrics.loadImage(29);
                            BitmapFontMetrics.loadImage(30);
                            BitmapFontMetrics.loadImage(20);
                            BitmapFontMetrics.loadImage(21);
                            BitmapFontMetrics.loadImage(22);
                            BitmapFontMetrics.loadImage(31);
                            BitmapFontMetrics.loadImage(32);
                            BitmapFontMetrics.loadImage(24);
                        } else {
                            BitmapFontMetrics.loadImage(2);
                            BitmapFontMetrics.loadImage(19);
                            BitmapFontMetrics.loadImage(23);
                        }
                        if (tournamentRound >= 0) {
                            homeTeam = groupTeams[0];
                        }
                        awayTeam = -1;
                        homeTactic = -1;
                        awayTactic = -1;
                        knockout = true;
                        break;
                    case 3: {
                        // Entering the knockout at round 3 builds the bracket: levels of 8, 4, 2
                        // and 1 slots set to -1, the group winner in a random slot 0 to 3 and the
                        // runner-up in 4 to 7.
                        switch (tournamentRound) {
                            case 3:
                                if (advanceRound) {
                                    bracket = new byte[4][];
                                    int size = 8;
                                    for (int level = 0; level < 4; level++) {
                                        bracket[level] = new byte[size];
                                        for (int k = 0; k < bracket[level].length; k++) {
                                            bracket[level][k] = -1;
                                        }
                                        size /= 2;
                                    }
                                    int winnerSlot = randomInt(4);
                                    bracket[tournamentRound - 3][winnerSlot] = groupTeams[groupWinner];
                                    int runnerUpSlot = randomInt(4) + 4;
                                    bracket[tournamentRound - 3][runnerUpSlot] = groupTeams[groupRunnerUp];
                                    // bracketSlot becomes whichever slot holds row 0, the player's
                                    // team, and groupRunnerUp records which half that was.
                                    if (groupWinner == 0) {
                                        bracketSlot = (byte) winnerSlot;
                                        groupRunnerUp = 0;
                                    } else {
                                        bracketSlot = (byte) runnerUpSlot;
                                        groupRunnerUp = 1;
                                    }
                                    // グループ外のチームで残りの枠を埋める
                                    Vector vector = new Vector();
                                    // The other six slots get random distinct teams from all
                                    // roster rows outside the group; each pick is removed from the
                                    // pool.
                                    for (int team = 0; team < GameText.teamRosterData.length; team++) {
                                        boolean inGroup = false;
                                        for (int k = 0; k < 4; k++) {
                                            if (groupTeams[k] == team) {
                                                inGroup = true;
                                            }
                                        }
                                        if (!inGroup) {
                                            vector.addElement(new Integer(team));
                                        }
                                    }
                                    int slot = 0;
                                    do {
                                        int pick = randomInt(vector.size());
                                        if (bracket[tournamentRound - 3][slot] == -1) {
                                            bracket[tournamentRound - 3][slot] = (byte) ((Integer) vector.elementAt(pick))
                                                    .intValue();
                                            vector.removeElementAt(pick);
                                        }
                                    } while (++slot < 8);
                                }
                                // The opponent is the other slot of the pair, so slot 5 meets slot
                                // 4 and slot 2 meets slot 3.
                                homeTeam = bracket[tournamentRound - 3][bracketSlot];
                                if (bracketSlot % 2 == 0) {
                                    awayTeam = bracket[tournamentRound - 3][bracketSlot + 1];
                                } else {
                                    awayTeam = bracket[tournamentRound - 3][bracketSlot - 1];
                                }
                                homeTactic = (byte) Integer.parseInt(GameText.teamRosterData[homeTeam][4]);
                                awayTactic = (byte) Integer.parseInt(GameText.teamRosterData[awayTeam][4]);
                                dirty = true;
                                break;
                            default: {
                                int matches;
                                // Later rounds fill level 1 (4 slots) or 2 (2 slots): each slot
                                // still -1 takes one of its two feeders at random, slot s from 2s
                                // or 2s + 1 one level down; slots already set are kept.
                                switch (tournamentRound - 3) {
                                    case 1:
                                        matches = 4;
                                        break;
                                    case 2:
                                        matches = 2;
                                        break;
                                    default:
                                        matches = -1;
                                        break;
                                }
                                if (matches > 0) {
                                    // 前の回戦の勝者をランダムに決める
                                    for (int slot = 0; slot < matches; slot++) {
                                        if (bracket[tournamentRound - 3][slot] == -1) {
                                            if (randomInt(2) == 1) {
                                                bracket[tournamentRound - 3][slot] = bracket[tournamentRound - 3 - 1][slot << 1];
                                            } else {
                                                bracket[tournamentRound - 3][slot] = bracket[tournamentRound - 3 - 1][(slot << 1)
                                                        + 1];
                                            }
                                        }
                                    }
                                    // With the player still in, the new pairing sets both teams
                                    // and their roster tactics.
                                    if (bracketSlot != -1) {
                                        homeTeam = bracket[tournamentRound - 3][bracketSlot];
                                        if (bracketSlot % 2 == 0) {
                                            awayTeam = bracket[tournamentRound - 3][bracketSlot + 1];
                                        } else {
                                            awayTeam = bracket[tournamentRound - 3][bracketSlot - 1];
                                        }
                                        homeTactic = (byte) Integer.parseInt(GameText.teamRosterData[homeTeam][4]);
                                        awayTactic = (byte) Integer.parseInt(GameText.teamRosterData[awayTeam][4]);
                                    }
                                }
                                break;
                            }
                        }
                        byte savedRound = tournamentRound;
                        // Saved progress ends (-1) when the player is out or past the final;
                        // afterwards groupRunnerUp is cleared, so the bracket drawing indexes
                        // slots directly.
                        if (bracketSlot == -1 || tournamentRound - 3 > 2) {
                            tournamentRound = -1;
                        }
                        saveSection(1);
                        saveSection(2);
                        saveSection(3);
                        saveSection(4);
                        saveSection(5);
                        saveSection(6);
                        advanceRound = true;
                        tournamentRound = savedRound;
                        groupRunnerUp = 0;
                        dirty = true;
                        break;
                    }
                    default:
                        switch (popKey()) {
                            case -7:
                                keyStates = null;
                                loadSettings();
                                changeScreen((byte) 1);
                                break;
                            case -6:
                            case 8:
                            case 53:
                                playSong(2);
                                initialize();
                                // Confirm goes to the next match's tactics while the player is in
                                // and not past knockout level 2; otherwise the tournament ends
                                // through changeScreen(0).
                                if (bracketSlot != -1 && tournamentRound - 3 <= 2) {
                                    startMode((byte) 2);
                                    return;
                                }
                                tournamentRound = -1;
                                changeScreen((byte) 0);
                                pendingAction = -2;
                                return;
                            // Left and right only play the move sound here.
                            case 2:
                            case 52:
                                playSong(1);
                                initialize();
                                break;
                            case 5:
                            case 54:
                                playSong(1);
                                initialize();
                                break;
                            default:
                                break;
                        }
                        if (isSoftKeyTapped(0)) {
                            playSong(2);
                            initialize();
                            if (bracketSlot != -1 && tournamentRound - 3 <= 2) {
                                startMode((byte) 2);
                                return;
                            }
                            tournamentRound = -1;
                            changeScreen((byte) 0);
                            pendingAction = -2;
                            return;
                        }
                        if (isSoftKeyTapped(1)) {
                            keyStates = null;
                            loadSettings();
                            changeScreen((byte) 1);
                        }
                        break;
                }
                if (flag) {
                    if (dirty) {
                        dirty = false;
                        switch (fadeTimer) {
                            case 1:
                            case 2:
                                drawLoading(g, 3, true, getText(4, 2, -1));
                                break;
                            default: {
                                MapLayer.drawBackground(g);
                                // Title text 14 + (round - 2) while the player is in, 11 when out.
                                if (bracketSlot != -1) {
                                    drawTextRow(g, getText(0, 14 + (tournamentRound - 2), 0), 0, 1, 8, 0, 4491331, 176, 22, 0,
                                            0, false);
                                } else {
                                    drawTextRow(g, getText(0, 11, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
                                }
                                // Past the final with the player still in, picture 23, if loaded,
                                // and the winner's flag replace the bracket.
                                if (tournamentRound - 3 >= 3 && bracketSlot != -1) {
                                    MapLayer.drawBackground(g);
                                    if (images[23] != null) {
                                        drawSprite(g, 23, 88 - images[23].getWidth() / 2, 102 - images[23].getHeight() / 2,
                                                -1);
                                    }
                                    drawSprite(g, 19, 80, 97, homeTeam);
                                    break;
                                }
                                // トーナメント表の線
                                g.setClip(0, 0, 176, 205);
                                // Bracket lines: 8 legs at x = 19(i + 1) from y 176 to 147, 4 at
                                // 35(i + 1) from 147 to 118, 2 at 58 and 116 from 118 to 89, each
                                // pair joined by a bar.
                                g.setColor(0);
                                for (int i = 0; i < 8; i++) {
                                    g.drawLine(0 + 19 * (i + 1), 147, 0 + 19 * (i + 1), 176);
                                    if (i % 2 == 0) {
                                        g.drawLine(0 + 19 * (i + 1), 147, 0 + 19 * (i + 2), 147);
                                    }
                                }
                                for (int i = 0; i < 4; i++) {
                                    g.drawLine(0 + 35 * (i + 1), 118, 0 + 35 * (i + 1), 147);
                                    if (i % 2 == 0) {
                                        g.drawLine(0 + 35 * (i + 1), 118, 0 + 35 * (i + 2), 118);
                                    }
                                }
                                for (int i = 0; i < 2; i++) {
                                    g.drawLine(0 + 58 * (i + 1), 89, 0 + 58 * (i + 1), 118);
                                    if (i % 2 == 0) {
                                        g.drawLine(58, 89, 116, 89);
                                    }
                                }
                                // Flags per level: count halves 8, 4, 2, 1 and spacing is 176 /
                                // (count + 1), giving 19, 35, 58 and 88, the same x as the lines;
                                // level L sits at y 205 - 29L - 5.
                                int round = -1;
                                int level = 0;
                                int count = 16;
                                for (int step = 0; step < 4; step++) {
                                    round++;
                                    level++;
                                    count /= 2;
                                    int spacing = 176 / (count + 1);
                                    for (int k = 0; k < count; k++) {
                                        if (bracket[round][k + groupRunnerUp * count] != -1) {
                                            drawSprite(g, 19, spacing * (k + 1) - 8, 205 - level * 29 - 5,
                                                    bracket[round][k + groupRunnerUp * count]);
                                        }
                                        // 敗退したチームに×印
                                        if (round < 3 && bracket[round + 1][(k + groupRunnerUp * count) / 2] != -1
                                                && bracket[round + 1][(k + groupRunnerUp * count) / 2]
                                                != bracket[round][k + groupRunnerUp * count]) {
                                            // A cross marks a team whose slot in the next level
                                            // holds a different team.
                                            g.setColor(16711680);
                                            g.drawLine(0 + spacing * (k + 1) - 8, 0 + (205 - level * 29) - 5,
                                                    0 + spacing * (k + 1) + 8, 0 + (205 - level * 29) + 5);
                                            g.drawLine(0 + spacing * (k + 1) - 8, 0 + (205 - level * 29) + 5,
                                                    0 + spacing * (k + 1) + 8, 0 + (205 - level * 29) - 5);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Champion screen: the banner and team name blink by swapping style and colour
                    // with blinkPhase.
                    if (tournamentRound - 3 > 2 && bracketSlot != -1) {
                        drawTextRow(g, getText(0, 18, 0), 0, 1, 8, blinkPhase == 0 ? 2 : 1,
                                blinkPhase == 0 ? 11158596 : 13097314, 176, 22, 0, 0, false);
                        drawTextRow(g, getText(6, homeTeam, -1), 0, 1, 8, blinkPhase == 0 ? 2 : 1,
                                blinkPhase == 0 ? 11158596 : 13097314, 176, 22, 0, 181, false);
                    }
                }
                break;
            case 21:
            case 22:
                // スタジアム選択
                if (fadeTimer == 1) {
                    dirty = true;
                }
                switch (frameIndex) {
                    case 0: {
                        // Tournament mode draws a random stadium 0 to 7 once and then shows the
                        // menu; other modes clear the pick so the player chooses. A result other
                        // than -1 moves on to the weather screen.
                        if (MapLayer.selectionStep == -1) {
                            MapLayer.selectionStep = (byte) Math.abs(new Random().nextInt() % 8);
                        }
                        if (MapLayer.runStageMenu(g, flag) != -1) {
                            startMode((byte) 24);
                        }
                        break states;
                    }
                    default:
                        MapLayer.selectionStep = -1;
                        if ((MapLayer.selectionStep = (byte) MapLayer.runStageMenu(g, flag)) != -1) {
                            startMode((byte) 23);
                        }
                        break states;
                }
            case 23:
            case 24:
                // 天候選択
                if (fadeTimer == 1) {
                    dirty = true;
                }
                switch (frameIndex) {
                    case 0: {
                        // Tournament weather is 0 two times in three; when the first draw is 1 a
                        // second draw gives 1 or 2.
                        if (MapLayer.menuDelta == -1) {
                            if ((MapLayer.menuDelta = (byte) Math.abs(new Random().nextInt() % 3)) == 1) {
                                MapLayer.menuDelta = (byte) (Math.abs(new Random().nextInt() % 2) + 1);
                            } else {
                                MapLayer.menuDelta = 0;
                            }
                        }
                        if ((byte) MapLayer.runLevelMenu(g, flag) != -1) {
                            startMode((byte) 3);
                        }
                        break states;
                    }
                    default:
                        // Other modes clear the choice every frame and take the menu's answer,
                        // moving to the length screen once it is not -1.
                        MapLayer.menuDelta = -1;
                        if ((MapLayer.menuDelta = (byte) MapLayer.runLevelMenu(g, flag)) != -1) {
                            startMode((byte) 3);
                        }
                        break states;
                }
            default:
                break;
        }
        // ソフトキーのアイコン
        switch (subState) {
            // Soft-key icons after the screen logic: menus show both once past step 0, the tactic
            // card hides the back icon in tournament mode, restarts show confirm only on their
            // banner step and live play shows none.
            case 1:
            case 3:
            case 4:
            case 21:
            case 22:
            case 23:
            case 24:
                if (fadeTimer > 0) {
                    drawCenterIcon(g);
                    drawRightKeyIcon(g);
                    return;
                }
                break;
            case 2:
                if (frameIndex != 0) {
                    drawCenterIcon(g);
                    drawRightKeyIcon(g);
                    return;
                }
                drawCenterIcon(g);
                return;
            case 6:
            case 9:
            case 15:
            case 16:
                drawCenterIcon(g);
                return;
            case 8:
                return;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                if (fadeTimer == 0) {
                    drawCenterIcon(g);
                    return;
                }
                break;
            case 19:
            case 20:
                // Group and knockout screens show both icons once their loading steps are over.
                if (fadeTimer > 2) {
                    drawCenterIcon(g);
                    drawRightKeyIcon(g);
                }
                break;
            default:
                break;
        }
    }

    private static byte facingBall(Piece piece) {
        byte facing = GridPoint.directionTo(piece.position.posX, piece.position.posY, current.position.posX,
                current.position.posY);
        return facing == -1 ? 0 : facing;
    }
}
