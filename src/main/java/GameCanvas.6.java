/*
 * Runs a soccer game on a 176 by 208 canvas as one static state machine. updateAndPaint is given a
 * Graphics and a draw flag, advances the screen chosen by currentState, and paints it when draw is
 * set. Screens hand over through startMatch or changeState, and stateTicks, capped at 10, lets a
 * screen spread its set-up over its first frames, such as one batch of images or one team per
 * frame. Teams, formations, ball, players, camera, score, statistics and cup data all sit in
 * static fields shared by every screen. Menus read keys through pollKey, soft keys through
 * consumeSoftKey and touches through pointerInRect and consumeReleaseInRect; 8, 53 and -6 confirm
 * throughout, and -7 backs out.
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
 * Every field is static, so the canvas acts as a singleton; screens reach the Canvas object only
 * through instance, for example to replay soft key 0 as a -6 key press.
 */
public final class GameCanvas extends Canvas implements Runnable, PlayerListener {
	private static long lastTime;
	static int language = -1;
	private static Copaamerica midlet;
	private static GameCanvas instance;
	static byte lastState;
	/**
	 * Picks the branch of updateAndPaint that runs; the values handled there are 0 to 24, and 7
	 * and 18 fall to the default branch and do nothing.
	 */
	static byte currentState;
	/**
	 * Step of the penalty shoot-out in state 17 (0 set up, 1 kick, 2 keeper turn, 3 result); the
	 * value -2 instead marks that states 19 and 20 must call reloadMenu on their second tick
	 * before loading their images.
	 */
	private static byte phase = 0;
	static Point cameraPos;
	private static Random random = null;
	private static RecordStore rs = null;
	private static boolean[] progressFlags;
	/**
	 * Last key the match screens saw; -10000 is written whenever a press must not be acted on
	 * again, and the restart screens compare it with the confirm codes 8, -6 and 53.
	 */
	private static int lastKey;
	private static int[] keyBuffer;
	private static int tickCount;
	static Image[] images;
	static int blink = 0;
	static int cursor = -1;
	static boolean needsRedraw = true;
	/**
	 * Frames spent in the current screen, raised at the top of updateAndPaint and capped at 10 so
	 * the byte never overflows; screens treat its low values as a staged script and write it back
	 * to 0, 1 or 2 to repeat or hold a step.
	 */
	static byte stateTicks = 0;
	/**
	 * Highlighted row of the current menu; in the shoot-out it also carries the value returned by
	 * runKeeperTurn into phase 3.
	 */
	static byte selection = 0;
	static short frameStart;
	private static short frameEnd;
	/**
	 * Added to clockMillis and closestTimer, which are compared with 1000 and 500, so it is read
	 * as milliseconds elapsed per frame.
	 */
	static short frameDelta;
	/**
	 * Collects frameDelta; once it passes 1000 the match clock gains one second and this drops to
	 * 0, discarding the excess.
	 */
	private static short clockMillis;
	/**
	 * The first index of these three arrays matches the kind byte given to new ImageLoader: 0 for
	 * the ball, 1 for outfield players, 2 for keepers; state 5 fills them with 3, 58 and 6
	 * animations.
	 */
	static byte[][] animCounts;
	static byte[][][][] animFrames;
	static short[][][][] animOffsets;
	/**
	 * Set by the knockout screen (state 20) and cleared by the group screen (state 19); when set,
	 * a level score at full time leads to penalties instead of ending the match.
	 */
	private static boolean knockout = false;
	/**
	 * 4, 6 or 8 minutes, chosen in state 3; periodLimit starts at half of it, so with 6 the half
	 * ends when minutes reaches 3 and the match when it reaches 6.
	 */
	private static byte matchLength;
	private static byte periodLimit;
	private static byte minutes;
	private static byte seconds;
	/**
	 * 0 runs the cup (group and knockout screens), 1 a single match with formation and length
	 * menus, 2 goes from team choice straight to the penalty shoot-out.
	 */
	private static byte gameMode = -1;
	private static boolean victoryJingle = false;
	/**
	 * Side the user controls, 0 home or 1 away; it picks activePlayer and the team whose restarts
	 * show the aiming marker.
	 */
	static byte playerTeam = 0;
	/**
	 * Goals, index 0 for homeTeam and 1 for awayTeam; after half time the end-of-match panel
	 * prints them in reverse order.
	 */
	private static byte[] score;
	/**
	 * Cached clock-bar score string; setting it to null makes the next play frame rebuild it and
	 * remeasure its width.
	 */
	private static String scoreText = null;
	private static byte scoreTextWidth;
	static byte homeTeam;
	static byte awayTeam;
	/**
	 * Formations run from 4 to 8, matching the five rows of the formation menu through selection =
	 * formation - 4.
	 */
	private static byte homeFormation = 5;
	private static byte awayFormation = 4;
	private static byte homeSpriteImage;
	private static byte awaySpriteImage;
	static boolean soundEnabled = true;
	static int offsetX = 0;
	static int offsetY = 0;
	static Battlefield battlefield = null;
	static ImageLoader ballSprite;
	/**
	 * Event code returned by ballSprite.update during play: 0 is normal play, 1 to 7 send the
	 * match to a restart or scoring state.
	 */
	static byte ballState;
	static ImageLoader activePlayer;
	static ImageLoader ballHolder;
	/**
	 * Player 0 of each team, flagged as leader; the free-kick and corner screens centre the camera
	 * on the kicking side's captain once the ball has left the taker.
	 */
	static ImageLoader[] captains;
	private static ImageLoader[] homePlayers;
	private static ImageLoader[] awayPlayers;
	private static ImageLoader[] goalkeepers;
	private static ImageLoader homeKeeper;
	private static ImageLoader awayKeeper;
	static byte subTick;
	/**
	 * closestPlayer holds, per team, a distance that starts at the 10000 sentinel and two ids that
	 * start at -1; the play state resets the distances every 500 ms.
	 */
	static short[][] markers;
	static short[][] closestPlayer;
	static boolean positionsReady;
	static short closestTimer;
	static Point lastBallPos;
	static Point restartPos;
	/**
	 * Side taking the next restart or kickoff; the restart screens also use (kickingTeam + 1) % 2
	 * to pick the other side.
	 */
	static byte kickingTeam;
	/**
	 * Set outside this method during play; 1 counts a foul and opens state 10, any other non-zero
	 * value opens state 11, and either way it is cleared before play resumes.
	 */
	static byte pendingEvent = 0;
	private static byte penaltyIndex;
	/**
	 * One row per pair of kicks and one column per side, indexed by penaltyIndex / 2 and
	 * penaltyIndex % 2; -1 means not yet taken, 1 scored, 0 missed, and its 20 rows limit
	 * penaltyIndex to below 40.
	 */
	private static byte[][] penaltyResults;
	/**
	 * Index into groupTeams, not a team number; since the user's team is kept at groupTeams[0], a
	 * value of 0 means the user qualified.
	 */
	private static byte firstQualifier;
	// also reused as the shown half of the knockout bracket
	private static byte secondQualifier;
	/**
	 * -1 when no cup is running, 0 to 2 for the group matches, 3 once the group is done, and 3 + r
	 * for knockout round r, which is why the bracket is indexed with cupRound - 3.
	 */
	private static byte cupRound = -1;
	/**
	 * The four teams of the group, with the user's team swapped to index 0.
	 */
	private static byte[] groupTeams;
	/**
	 * Four rows, one per groupTeams entry, of seven counters; the table screen shows columns 0 to
	 * 3 and column 6.
	 */
	private static byte[][] groupTable;
	/**
	 * Slot of the user's team in the current knockout round; -1 is treated as having no further
	 * match, so the knockout screen then shows the final title and confirm ends the cup.
	 */
	private static byte bracketSlot;
	/**
	 * Four rounds of 8, 4, 2 and 1 slots, with -1 for an empty slot; slots 2k and 2k + 1 of one
	 * round play for slot k of the next.
	 */
	private static byte[][] bracket;
	/**
	 * False until the group or knockout screen has done its first round set-up; it gates the
	 * simulated group results and the building of the bracket.
	 */
	private static boolean roundPlayed;
	static String playerName;
	static byte nameTimer;
	/**
	 * Shot power drawn as eight bar segments during play; each segment lights once power passes
	 * the next multiple of 4.
	 */
	static byte power;
	/**
	 * Entry 7 holds the y of the highlighted menu row, which places the cursor icons; arrowState
	 * entries 0 and 4 to 7 position and orient the animated arrows.
	 */
	static short[] uiPositions;
	static short[] arrowState;
	/**
	 * Menu text is placed at 176 / textDivisor, which with the value 2 centres it at x 88.
	 */
	private static int textDivisor = 2;
	private static int textAnchor = 1;
	private static byte jingleLock = 0;
	/**
	 * Text of the last banner shown; screens skip drawing a banner equal to it and reset it to ""
	 * when the next banner must be allowed.
	 */
	private static String lastMessage = "";
	private static int homeAttempts = 0;
	private static int awayAttempts = 0;
	public static int homeShots = 0;
	public static int awayShots = 0;
	private static int homeCorners = 0;
	private static int awayCorners = 0;
	private static int homeFouls = 0;
	private static int awayFouls = 0;
	/**
	 * 0 in the first half and 1 after half time; fouls and corners are credited to the opposite
	 * column once it is set, and the final panel swaps the team order.
	 */
	public static int sidesSwapped = 0;
	private static int homePossession;
	private static int awayPossession;
	/**
	 * Top of each menu row's touch area, filled lazily the first time a row is drawn while its
	 * entry is still 0, so the first screen to draw a row fixes its bound.
	 */
	private static int[] rowBounds = { 0, 0, 0, 0, 0 };

	// Runs one frame of the current screen and paints it when draw is set.
	private static void updateAndPaint(Graphics graphics, boolean draw) {
		// Capping at 10 keeps the byte from wrapping, so screens that wait many frames still read
		// a value above their set-up steps.
		if (stateTicks < 10) {
			stateTicks++;
		}

		subTick = 0;
		// The label lets nested switches leave the whole screen switch with break screen and go
		// straight to the soft key labels.
		screen: switch (currentState) {
			// Loading screen: ticks 1 to 4 load one batch of images each, so the splash can
			// repaint between batches.
			case 0:
				loading: switch (stateTicks) {
					case 1:
						needsRedraw = true;
						initSplash();
						break;

					case 2:
						Loader.loadImage(18);
						Loader.loadImage(40);
						Loader.loadImage(29);
						Loader.loadImage(30);
						needsRedraw = true;
						break;

					case 3:
						Loader.loadImage(53);
						Loader.loadImage(54);
						Loader.loadImage(20);
						Loader.loadImage(21);
						Loader.loadImage(31);
						Loader.loadImage(32);
						needsRedraw = true;
						break;

					case 4:
						Loader.loadImage(22);
						needsRedraw = true;
						break;

					// From tick 5 on, team and formation choices are cleared and the flow is
					// routed: a cup in progress resumes on the group screen (19) when cupRound is
					// below 3, otherwise on the knockout screen (20); everything else goes to team
					// selection (1).
					default:
						homeTeam = -1;
						awayTeam = -1;
						homeFormation = -1;
						awayFormation = -1;

						switch (gameMode) {
							case 0:
								if (cupRound != -1) {
									if (cupRound < 3) {
										startMatch((byte) 19);
										break loading;
									}
									startMatch((byte) 20);
									break loading;
								}
								break;

							default:
								break;
						}
						startMatch((byte) 1);
						break;
				}

				if (draw && needsRedraw) {
					needsRedraw = false;
					drawSplash(graphics, 5, true, loadText(4, 2, -1));
				}
				break;

			// Team selection: selectTeam returns -1 until a team is chosen, so these calls repeat
			// every frame until then.
			case 1:
				switch (gameMode) {
					case 0:
						// In the cup one choice is enough: cupRound -1 makes the group screen
						// start a new cup at round 0, and pitch and weather at -1 let the cup
						// screens pick them at random.
						if ((homeTeam = (byte) Battlefield.selectTeam(graphics, draw)) != -1) {
							cupRound = -1;
							startMatch((byte) 19);
							Battlefield.pitchType = -1;
							Battlefield.weather = -1;
							return;
						}
						break screen;

					default:
						// Other modes choose home then away; each field is only asked for while it
						// still holds -1, so a chosen team is kept.
						if (homeTeam == -1) {
							homeTeam = (byte) Battlefield.selectTeam(graphics, draw);
						}
						if (awayTeam == -1) {
							awayTeam = (byte) Battlefield.selectTeam(graphics, draw);
						}
						if (homeTeam != -1 && awayTeam != -1) {
							switch (gameMode) {
								case 1:
									startMatch((byte) 2);
									return;

								case 2:
									// Column 4 of a team record holds its formation as text, so
									// mode 2 skips the formation menu and parses both formations
									// from the data.
									homeFormation = (byte) Integer.parseInt(Data.teams[homeTeam][4]);
									awayFormation = (byte) Integer.parseInt(Data.teams[awayTeam][4]);
									startMatch((byte) 5);
									break;

								default:
									break;
							}
							return;
						}
						break screen;
				}

			// Two views share this state: at stateTicks 1 the match-up screen, and from 2 on the
			// formation list.
			case 2:
				// Resetting stateTicks to 0 makes the increment at the top return it to 1, so the
				// match-up screen holds; a confirm sets it to 1, the next frame raises it to 2,
				// and the formation list starts.
				if (stateTicks == 1) {
					stateTicks = 0;
					needsRedraw = true;
					switch (pollKey()) {
						case -7:
							if (gameMode != 0) {
								homeTeam = -1;
								awayTeam = -1;
								homeFormation = -1;
								awayFormation = -1;
								startMatch((byte) 1);
							}
							return;

						case -6:
						case 8:
						case 53:
							playMusic(2);
							reset();
							stateTicks = 1;
							return;

						default:
							if (consumeSoftKey(0)) {
								playMusic(2);
								stateTicks = 1;
							}

							if (consumeSoftKey(1) && gameMode != 0) {
								homeTeam = -1;
								awayTeam = -1;
								homeFormation = -1;
								awayFormation = -1;
								startMatch((byte) 1);
							}
							break;
					}
				} else {
					switch (stateTicks) {
						case 2:
							needsRedraw = true;
							// Opens the list on the formation already chosen, or on the team's own
							// formation from its record; for formation 5 the highlighted row is 1.
							if (homeFormation != -1) {
								selection = (byte) (homeFormation - 4);
								break;
							}
							selection = (byte) (Integer.parseInt(Data.teams[homeTeam][4]) - 4);
							break;

						default:
							switch (pollKey()) {
								case -7:
									if (gameMode != 0) {
										homeTeam = -1;
										awayTeam = -1;
										homeFormation = -1;
										awayFormation = -1;
										startMatch((byte) 1);
									}
									return;

								case -6:
								case 8:
								case 53:
									playMusic(2);
									reset();
									// The chosen row becomes formation 4 + selection; the cup
									// continues to state 22 and other modes to state 21.
									homeFormation = (byte) (4 + selection);
									if (gameMode == 0) {
										startMatch((byte) 22);
										return;
									}
									startMatch((byte) 21);
									return;

								case 1:
								case 2:
								case 50:
								case 52:
									playMusic(1);
									reset();
									// Up and down wrap around the five rows, so moving up from row
									// 0 lands on row 4.
									if (--selection < 0) {
										selection = 4;
									}

									needsRedraw = true;
									Battlefield.resetAnimation(false);
									break;

								case 5:
								case 6:
								case 54:
								case 56:
									playMusic(1);
									reset();
									if (++selection > 4) {
										selection = 0;
									}

									needsRedraw = true;
									Battlefield.resetAnimation(false);
									break;

								default:
									break;
							}
							break;
					}

					// Soft key 0 repeats the confirm path; soft key 1 returns to team selection,
					// except in the cup where the teams are fixed.
					if (consumeSoftKey(0)) {
						playMusic(2);
						reset();
						homeFormation = (byte) (4 + selection);
						if (gameMode == 0) {
							startMatch((byte) 22);
						} else {
							startMatch((byte) 21);
						}
					}

					if (consumeSoftKey(1) && gameMode != 0) {
						homeTeam = -1;
						awayTeam = -1;
						homeFormation = -1;
						awayFormation = -1;
						startMatch((byte) 1);
					}
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						Battlefield.drawMenuBackground(graphics);
						// Because the match-up branch set stateTicks to 0 before drawing, 0 here
						// means the match-up view; any other value draws the formation list.
						if (stateTicks == 0) {
							drawImage(graphics, 18, 60, 41, homeTeam);
							drawImage(graphics, 18, 60, 145, awayTeam);
							graphics.setClip(0, 0, 176, 208);
							drawGlyphText(graphics, loadText(6, homeTeam, -1), 88, 20, 0, 1);
							drawGlyphText(graphics, loadText(0, 12, -1), 88, 104, 0, 1);
							drawGlyphText(graphics, loadText(6, awayTeam, -1), 88, 187, 0, 1);
						} else {
							drawMenuRow(graphics, loadText(2, 1, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
							drawMenuRow(graphics, loadText(2, 1, 1), 2, 1, 9, 0, 4491331, 176, 14, 0, 59, true);

							// drawMenuRow returns an offset that is added to the row's y to place
							// its text; the same sum is cached as the row's touch top.
							int startY = drawMenuRow(graphics, "", 2, -1, 8, (selection == 0 ? 2 : 1), (selection == 0 ? 11158596 : 13097314), 176, 22, 0, 73, false);
							if (rowBounds[0] == 0) {
								rowBounds[0] = startY + 73;
							}
							drawGlyphText(graphics, loadText(2, 1, 2), 40, startY + 73, 2, -1);

							// Records the y of the highlighted row for the cursor icons drawn
							// further down.
							if (selection == 0) {
								uiPositions[7] = 73;
							}

							startY = drawMenuRow(graphics, "", 2, -1, 8, (selection == 1 ? 2 : 1), (selection == 1 ? 11158596 : 13097314), 176, 22, 0, 95, false);
							if (rowBounds[1] == 0) {
								rowBounds[1] = startY + 95;
							}
							drawGlyphText(graphics, loadText(2, 1, 3), 40, startY + 95, 2, -1);

							if (selection == 1) {
								uiPositions[7] = 95;
							}

							startY = drawMenuRow(graphics, "", 2, -1, 8, (selection == 2 ? 2 : 1), (selection == 2 ? 11158596 : 13097314), 176, 22, 0, 117, false);
							if (rowBounds[2] == 0) {
								rowBounds[2] = startY + 117;
							}
							drawGlyphText(graphics, loadText(2, 1, 4), 40, startY + 117, 2, -1);

							if (selection == 2) {
								uiPositions[7] = 117;
							}

							startY = drawMenuRow(graphics, "", 2, -1, 8, (selection == 3 ? 2 : 1), (selection == 3 ? 11158596 : 13097314), 176, 22, 0, 139, false);
							if (rowBounds[3] == 0) {
								rowBounds[3] = startY + 139;
							}
							drawGlyphText(graphics, loadText(2, 1, 5), 40, startY + 139, 2, -1);

							if (selection == 3) {
								uiPositions[7] = 139;
							}

							startY = drawMenuRow(graphics, "", 2, -1, 8, (selection == 4 ? 2 : 1), (selection == 4 ? 11158596 : 13097314), 176, 22, 0, 161, false);
							if (rowBounds[4] == 0) {
								rowBounds[4] = startY + 161;
							}
							drawGlyphText(graphics, loadText(2, 1, 6), 40, startY + 161, 2, -1);

							if (selection == 4) {
								uiPositions[7] = 161;
							}

							drawImage(graphics, 21, 90, 75, 0);
							graphics.setClip(0, 0, 176, 208);

							// preview of the chosen formation, one row of dots per line
							short selW = (short) images[21].getWidth();
							short selH = (short) images[21].getHeight();
							// Each formation is three lines of 3, 4 or 2 dots at a quarter, half
							// and three quarters of the picture height, ten dots in all; formation
							// 7 draws 4, 4 and 2.
							switch (selection + 4) {
								case 4:
									drawTriDots(graphics, 93, 78 + selH / 4, (short) 6, selW);
									drawTriDots(graphics, 93, 78 + 2 * (selH / 4), (short) 6, selW);
									drawQuadDots(graphics, 93, 78 + 3 * (selH / 4), (short) 6, selW);
									break;

								case 5:
									drawTriDots(graphics, 93, 78 + selH / 4, (short) 6, selW);
									drawQuadDots(graphics, 93, 78 + 2 * (selH / 4), (short) 6, selW);
									drawTriDots(graphics, 93, 78 + 3 * (selH / 4), (short) 6, selW);
									break;

								case 6:
									drawQuadDots(graphics, 93, 78 + selH / 4, (short) 6, selW);
									drawTriDots(graphics, 93, 78 + 2 * (selH / 4), (short) 6, selW);
									drawTriDots(graphics, 93, 78 + 3 * (selH / 4), (short) 6, selW);
									break;

								case 7:
									drawQuadDots(graphics, 93, 78 + selH / 4, (short) 6, selW);
									drawQuadDots(graphics, 93, 78 + 2 * (selH / 4), (short) 6, selW);
									drawDotPair(graphics, 93, 78 + 3 * (selH / 4), (short) 6, selW);
									break;

								case 8:
									drawDotPair(graphics, 93, 78 + selH / 4, (short) 6, selW);
									drawQuadDots(graphics, 93, 78 + 2 * (selH / 4), (short) 6, selW);
									drawQuadDots(graphics, 93, 78 + 3 * (selH / 4), (short) 6, selW);
									break;

								default:
									break;
							}

							// The keeper dot sits at nine tenths of the picture height; a black
							// dot one pixel lower right is painted first, so the red one on top
							// looks shadowed.
							graphics.setColor(0);
							graphics.fillArc(93 + selW / 2 - 6 + 1, 78 + selH * 9 / 10 - 6 + 1, 6, 6, 0, 360);
							graphics.setColor(16711680);
							graphics.fillArc(93 + selW / 2 - 6, 78 + selH * 9 / 10 - 6, 6, 6, 0, 360);
						}
					}

					// Drawn every frame, not only on redraw, so the cursor icons beside the
					// highlighted row and the animated arrows keep moving.
					if (stateTicks > 0) {
						drawImage(graphics, 24, 4, uiPositions[7] + 11 - 8, 5);
						drawImage(graphics, 24, 156, uiPositions[7] + 11 - 8, 5);
						Battlefield.animateArrows();
						drawImage(graphics, 3, arrowState[4], arrowState[5], (arrowState[0] == 0 ? 3 : 1));
						drawImage(graphics, 3, arrowState[6], arrowState[7], (arrowState[0] == 0 ? 2 : 0));
					}
				}

				// Touch input only applies to the formation list; each row spans from its own
				// cached top to the next row's, and the last row is 22 pixels high.
				if (stateTicks > 1) {
					if (pointerInRect(0, rowBounds[0], 176, rowBounds[1], false, true)) {
						selection = 0;
						needsRedraw = true;
					}

					if (pointerInRect(0, rowBounds[1], 176, rowBounds[2], false, true)) {
						selection = 1;
						needsRedraw = true;
					}

					if (pointerInRect(0, rowBounds[2], 176, rowBounds[3], false, true)) {
						selection = 2;
						needsRedraw = true;
					}

					if (pointerInRect(0, rowBounds[3], 176, rowBounds[4], false, true)) {
						selection = 3;
						needsRedraw = true;
					}

					if (pointerInRect(0, rowBounds[4], 176, rowBounds[4] + 22, false, true)) {
						selection = 4;
						needsRedraw = true;
					}

					// Releasing a touch inside a row picks that formation and leaves the screen
					// exactly as a confirm key would.
					if (consumeReleaseInRect(0, rowBounds[0], 176, rowBounds[1])) {
						playMusic(2);
						reset();
						selection = 0;
						homeFormation = (byte) (4 + selection);
						if (gameMode == 0) {
							startMatch((byte) 22);
							return;
						}
						startMatch((byte) 21);
						return;
					}

					if (consumeReleaseInRect(0, rowBounds[1], 176, rowBounds[2])) {
						playMusic(2);
						reset();
						selection = 1;
						homeFormation = (byte) (4 + selection);
						if (gameMode == 0) {
							startMatch((byte) 22);
							return;
						}
						startMatch((byte) 21);
						return;
					}

					if (consumeReleaseInRect(0, rowBounds[2], 176, rowBounds[3])) {
						playMusic(2);
						reset();
						selection = 2;
						homeFormation = (byte) (4 + selection);
						if (gameMode == 0) {
							startMatch((byte) 22);
							return;
						}
						startMatch((byte) 21);
						return;
					}

					if (consumeReleaseInRect(0, rowBounds[3], 176, rowBounds[4])) {
						playMusic(2);
						reset();
						selection = 3;
						homeFormation = (byte) (4 + selection);
						if (gameMode == 0) {
							startMatch((byte) 22);
							return;
						}
						startMatch((byte) 21);
						return;
					}

					if (consumeReleaseInRect(0, rowBounds[4], 176, rowBounds[4] + 22)) {
						playMusic(2);
						reset();
						selection = 4;
						homeFormation = (byte) (4 + selection);
						if (gameMode == 0) {
							startMatch((byte) 22);
							return;
						}
						startMatch((byte) 21);
						return;
					}
				}
				break;

			// Match length menu: the first tick opens on the middle row, and rows 0, 1 and 2 set
			// 4, 6 and 8 minutes before moving on to the sound menu (state 4).
			case 3:
				switch (stateTicks) {
					case 1:
						needsRedraw = true;
						selection = 1;
						break;

					default:
						switch (pollKey()) {
							// Back returns to the weather screen matching the mode, 24 in the cup
							// and 23 otherwise, with stateTicks cleared.
							case -7:
								if (gameMode == 0) {
									startMatch((byte) 24);
								} else {
									startMatch((byte) 23);
								}
								stateTicks = 0;
								return;

							case -6:
							case 8:
							case 53:
								playMusic(2);
								reset();
								switch (selection) {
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
								startMatch((byte) 4);
								return;

							case 1:
							case 2:
							case 50:
								playMusic(1);
								reset();
								if (--selection < 0) {
									selection = 2;
								}

								needsRedraw = true;
								Battlefield.resetAnimation(false);
								break;

							case 5:
							case 6:
							case 56:
								playMusic(1);
								reset();
								if (++selection > 2) {
									selection = 0;
								}

								needsRedraw = true;
								Battlefield.resetAnimation(false);
								break;

							default:
								break;
						}
						break;
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						Battlefield.drawMenuBackground(graphics);

						int titleH = drawMenuRow(graphics, loadText(2, 2, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
						// Rows start below 59 by a quarter of the height of image 22, which is
						// itself drawn under the title at three times the title offset.
						int y = 59 + (images[22].getHeight() >> 2);

						int rowH = drawMenuRow(graphics, "", 2, -1, 8, (selection == 0 ? 2 : 1), (selection == 0 ? 11158596 : 13097314), 176, 22, 0, y,
								false);
						if (rowBounds[0] == 0) {
							rowBounds[0] = y + rowH;
						}

						String shortText = loadText(2, 2, 1);
						Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
						// Each option is centred by hand from its width in the small proportional
						// font: x = 88 - width / 2.
						drawGlyphText(graphics, shortText, 88 - (f.stringWidth(shortText) >> 1), y + rowH, 2, -1);

						if (selection == 0) {
							uiPositions[7] = (short) y;
						}
						y += 22;

						rowH = drawMenuRow(graphics, "", 2, -1, 8, (selection == 1 ? 2 : 1), (selection == 1 ? 11158596 : 13097314), 176, 22, 0, y,
								false);
						if (rowBounds[1] == 0) {
							rowBounds[1] = y + rowH;
						}

						String mediumText = loadText(2, 2, 2);
						f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
						drawGlyphText(graphics, mediumText, 88 - (f.stringWidth(mediumText) >> 1), y + rowH, 2, -1);

						if (selection == 1) {
							uiPositions[7] = (short) y;
						}
						y += 22;

						rowH = drawMenuRow(graphics, "", 2, -1, 8, (selection == 2 ? 2 : 1), (selection == 2 ? 11158596 : 13097314), 176, 22, 0, y,
								false);
						if (rowBounds[2] == 0) {
							rowBounds[2] = y + rowH;
						}

						String longText = loadText(2, 2, 3);
						f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
						drawGlyphText(graphics, longText, 88 - (f.stringWidth(longText) >> 1), y + rowH, 2, -1);

						if (selection == 2) {
							uiPositions[7] = (short) y;
						}
						drawImage(graphics, 22, 88 - (images[22].getWidth() >> 1), titleH * 3, 0);
					}

					drawImage(graphics, 24, 4, uiPositions[7] + 11 - 8, 5);
					drawImage(graphics, 24, 156, uiPositions[7] + 11 - 8, 5);
				}

				// Touching a row only moves the highlight, with the same click sound as a key; the
				// break keeps it to one row per frame, and only a release inside a row confirms.
				if (pointerInRect(0, rowBounds[0], 176, rowBounds[1], false, true)) {
					playMusic(1);
					reset();
					selection = 0;
					needsRedraw = true;
					Battlefield.resetAnimation(false);
					break;
				}

				if (pointerInRect(0, rowBounds[1], 176, rowBounds[2], false, true)) {
					playMusic(1);
					reset();
					selection = 1;
					needsRedraw = true;
					Battlefield.resetAnimation(false);
					break;
				}

				if (pointerInRect(0, rowBounds[2], 176, rowBounds[2] + 22, false, true)) {
					playMusic(1);
					reset();
					selection = 2;
					needsRedraw = true;
					Battlefield.resetAnimation(false);
					break;
				}

				if (consumeReleaseInRect(0, rowBounds[0], 176, rowBounds[1])) {
					selection = 0;
					playMusic(2);
					reset();
					switch (selection) {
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
					startMatch((byte) 4);
					return;
				}

				if (consumeReleaseInRect(0, rowBounds[1], 176, rowBounds[2])) {
					selection = 1;
					playMusic(2);
					reset();
					switch (selection) {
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
					startMatch((byte) 4);
					return;
				}

				if (consumeReleaseInRect(0, rowBounds[2], 176, rowBounds[2] + 22)) {
					selection = 2;
					playMusic(2);
					reset();
					switch (selection) {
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
					startMatch((byte) 4);
					return;
				}

				if (consumeSoftKey(0)) {
					playMusic(2);
					reset();
					switch (selection) {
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
					startMatch((byte) 4);
					return;
				}

				if (consumeSoftKey(1)) {
					if (gameMode == 0) {
						startMatch((byte) 24);
					} else {
						startMatch((byte) 23);
					}
					stateTicks = 0;
					return;
				}
				break;

			// Sound menu: it opens on the current setting, row 0 switches sound on and row 1 off,
			// and confirming always hands control of the home side to the user before loading the
			// match (state 5).
			case 4:
				switch (stateTicks) {
					case 1:
						needsRedraw = true;
						selection = (byte) (soundEnabled ? 0 : 1);
						break;

					default:
						switch (pollKey()) {
							case -7:
								startMatch((byte) 3);
								return;

							case -6:
							case 8:
							case 53:
								playMusic(2);
								reset();
								switch (selection) {
									case 0:
										soundEnabled = true;
										break;

									case 1:
										soundEnabled = false;
										break;

									default:
										break;
								}
								playerTeam = 0;
								startMatch((byte) 5);
								return;

							case 1:
							case 2:
							case 50:
								playMusic(1);
								reset();
								if (--selection < 0) {
									selection = 1;
								}

								needsRedraw = true;
								Battlefield.resetAnimation(false);
								break;

							case 5:
							case 6:
							case 56:
								playMusic(1);
								reset();
								if (++selection > 1) {
									selection = 0;
								}

								needsRedraw = true;
								Battlefield.resetAnimation(false);
								break;

							default:
								break;
						}
						break;
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						Battlefield.drawMenuBackground(graphics);

						// The first option sits 28 pixels below the offset returned for the title
						// row.
						int y = drawMenuRow(graphics, loadText(2, 3, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false) + 14;
						y += 14;

						int rowH = drawMenuRow(graphics, "", 0, 1, 8, (selection == 0 ? 2 : 1), (selection == 0 ? 11158596 : 13097314), 176, 22, 0,
								y, false);
						if (rowBounds[0] == 0) {
							rowBounds[0] = y + rowH;
						}

						drawGlyphText(graphics, loadText(2, 3, 1), 176 / textDivisor, y + rowH, 0, textAnchor);

						if (selection == 0) {
							uiPositions[7] = (short) y;
						}

						y += 22;
						rowH = drawMenuRow(graphics, "", 0, 1, 8, (selection == 1 ? 2 : 1), (selection == 1 ? 11158596 : 13097314), 176, 22, 0,
								y, false);
						if (rowBounds[1] == 0) {
							rowBounds[1] = y + rowH;
						}

						drawGlyphText(graphics, loadText(2, 3, 2), 176 / textDivisor, y + rowH, 0, textAnchor);

						if (selection == 1) {
							uiPositions[7] = (short) y;
						}

						// Under the options a wrapped description is shown for the highlighted
						// one, text 3 for on and text 4 for off.
						drawRowHighlight(graphics, 5, 10);
						drawWrappedText(graphics, loadText(2, 3, (selection == 0 ? 3 : 4)), 120, 176, 2, 1, false);
					}

					drawImage(graphics, 24, 4, uiPositions[7] + 11 - 8, 5);
				}

				if (pointerInRect(0, rowBounds[0], 176, rowBounds[1], false, true)) {
					playMusic(1);
					reset();
					selection = 0;
					needsRedraw = true;
					Battlefield.resetAnimation(false);
					break;
				}

				if (pointerInRect(0, rowBounds[1], 176, rowBounds[1] + 22, false, true)) {
					playMusic(1);
					reset();
					selection = 1;
					needsRedraw = true;
					Battlefield.resetAnimation(false);
					break;
				}

				if (consumeReleaseInRect(0, rowBounds[0], 176, rowBounds[1])) {
					selection = 0;
					playMusic(2);
					reset();
					switch (selection) {
						case 0:
							soundEnabled = true;
							break;

						case 1:
							soundEnabled = false;
							break;

						default:
							break;
					}
					playerTeam = 0;
					startMatch((byte) 5);
					return;
				}

				if (consumeReleaseInRect(0, rowBounds[1], 176, rowBounds[1] + 22)) {
					selection = 1;
					playMusic(2);
					reset();
					switch (selection) {
						case 0:
							soundEnabled = true;
							break;

						case 1:
							soundEnabled = false;
							break;

						default:
							break;
					}
					playerTeam = 0;
					startMatch((byte) 5);
					return;
				}

				if (consumeSoftKey(0)) {
					playMusic(2);
					reset();
					switch (selection) {
						case 0:
							soundEnabled = true;
							break;

						case 1:
							soundEnabled = false;
							break;

						default:
							break;
					}
					playerTeam = 0;
					startMatch((byte) 5);
					return;
				}

				if (consumeSoftKey(1)) {
					startMatch((byte) 3);
					return;
				}
				break;

			// Match loading spreads over ticks: 1 the splash, 2 the pitch, 3 the ball, 4 the home
			// team, 5 the away team, 6 the keepers, then the match state is set up and play
			// begins.
			case 5:
				switch (stateTicks) {
					case 1:
						needsRedraw = true;
						initSplash();
						break;

					case 2:
						// Menu images are released and the garbage collector asked to run before
						// the pitch images are loaded.
						unloadImage(32);
						unloadImage(31);
						unloadImage(2);
						unloadImage(21);
						unloadImage(22);
						unloadImage(20);
						Loader.loadImage(19);
						Loader.loadImage(25);
						System.gc();

						// Cup and single matches load the pitch image chosen by pitchType and, for
						// weather above 0, a weather image; the shoot-out mode builds a
						// Battlefield from the fixed ids 40 and 50.
						if (gameMode < 2) {
							int pitchImage = 40 + Pitches.imageOffset[Battlefield.pitchType];
							Loader.loadImage(pitchImage);
							if (Battlefield.weather > 0) {
								Loader.loadImage(50 + Battlefield.weather);
							}

							battlefield = new Battlefield(pitchImage, 50 + Battlefield.weather);
							System.gc();
						} else {
							battlefield = new Battlefield(40, 50);
						}
						battlefield.initParams("/w.bin");
						break;

					case 3:
						animCounts = new byte[3][];
						animFrames = new byte[3][][][];
						animOffsets = new short[3][][][];
						animCounts[0] = new byte[3];
						animFrames[0] = new byte[3][2][2];
						animOffsets[0] = new short[3][2][2];
						loadAnimations("/a0.bin", 0, 3);
						Loader.loadImage(11);
						// The ball starts on the battlefield's reference point 1 with a zero
						// motion vector.
						ballSprite = new ImageLoader((byte) 0, battlefield.pointX[1], battlefield.pointY[1], (byte) 11);
						ballSprite.setMotion(ballSprite.position, new Point());
						ballSprite.setAnimation((byte) 0);
						needsRedraw = true;
						break;

					case 4: {
						animCounts[1] = new byte[58];
						animFrames[1] = new byte[58][3][2];
						animOffsets[1] = new short[58][3][2];
						loadAnimations("/a1.bin", 1, 58);

						loadTeamImage(12, homeTeam);
						homeSpriteImage = 12;
						homePlayers = new ImageLoader[10];

						// entries look like "name;...%name;...%"
						String squad = new String(Data.teams[homeTeam][5]);
						// Each turn peels one %-terminated entry off the front of the squad text
						// and takes the name before its first ';'; with "A;x%B;y%" the first entry
						// is "A;x", the name "A" and the rest "B;y%". The record needs at least
						// ten entries, since indexOf returns -1 otherwise and substring throws.
						for (int i = 0; i < 10; i++) {
							// formationPoint is asked for set 0 to place each player and set 1 for
							// where he first heads.
							Point start = battlefield.formationPoint(0, 0, i);
							homePlayers[i] = new ImageLoader((byte) 1, start.x, start.y, (byte) 12);
							String entry = new String(squad.substring(0, squad.indexOf("%")));
							squad = squad.substring(squad.indexOf("%") + 1, squad.length());
							homePlayers[i].init((byte) i, (byte) 0, (byte) 1, entry.substring(0, entry.indexOf(";")), Label.DEFAULT, homeFormation);
							homePlayers[i].target = battlefield.formationPoint(0, 1, i);
						}

						if (playerTeam == 0) {
							activePlayer = homePlayers[0];
						}

						needsRedraw = true;
						break;
					}

					case 5: {
						loadTeamImage(13, awayTeam);
						awaySpriteImage = 13;
						// The away formation always comes from its team record, since the menus
						// only let the user pick the home formation.
						awayFormation = (byte) Integer.parseInt(Data.teams[awayTeam][4]);
						awayPlayers = new ImageLoader[10];

						String squad = new String(Data.teams[awayTeam][5]);
						for (int i = 0; i < 10; i++) {
							Point start = battlefield.formationPoint(1, 0, i);
							awayPlayers[i] = new ImageLoader((byte) 1, start.x, start.y, (byte) 13);
							String entry = new String(squad.substring(0, squad.indexOf("%")));
							squad = squad.substring(squad.indexOf("%") + 1, squad.length());
							awayPlayers[i].init((byte) i, (byte) 1, (byte) 1, entry.substring(0, entry.indexOf(";")), Label.DEFAULT, awayFormation);
							awayPlayers[i].target = battlefield.formationPoint(1, 1, i);
						}

						if (playerTeam == 1) {
							activePlayer = awayPlayers[0];
						}

						needsRedraw = true;
						break;
					}

					case 6: {
						Loader.loadImage(16);
						Loader.loadImage(17);
						animCounts[2] = new byte[6];
						animFrames[2] = new byte[6][3][2];
						animOffsets[2] = new short[6][3][2];
						loadAnimations("/a2.bin", 2, 6);

						goalkeepers = new ImageLoader[2];

						Loader.loadImage(14);
						// A keeper record has the form "name;rest": the name goes to setup and the
						// text after the first ';' builds the keeper's Label.
						String keeperInfo0 = new String(Data.teams[homeTeam][6]);
						goalkeepers[0] = new ImageLoader((byte) 2, battlefield.homeGoal.x - 60, battlefield.homeGoal.y + 30, (byte) 14);
						goalkeepers[0].setup((byte) -1, (byte) 0, (byte) 1,
								keeperInfo0.substring(0, keeperInfo0.indexOf(";")),
								new Label(keeperInfo0.substring(keeperInfo0.indexOf(";") + 1, keeperInfo0.length())));
						goalkeepers[0].target = new Point(goalkeepers[0].position);
						homeKeeper = goalkeepers[0];

						Loader.loadImage(15);
						String keeperInfo1 = new String(Data.teams[awayTeam][6]);
						goalkeepers[1] = new ImageLoader((byte) 2, battlefield.awayGoal.x + 60, battlefield.awayGoal.y - 30, (byte) 15);
						goalkeepers[1].setup((byte) -1, (byte) 1, (byte) 1,
								keeperInfo1.substring(0, keeperInfo1.indexOf(";")),
								new Label(keeperInfo1.substring(keeperInfo1.indexOf(";") + 1, keeperInfo1.length())));
						goalkeepers[1].target = new Point(goalkeepers[1].position);
						awayKeeper = goalkeepers[1];

						needsRedraw = true;
						break;
					}

					// Final set-up step: distances start at 10000 and ids at -1 so any real player
					// is closer, the first player of each team becomes captain, the clock restarts
					// and periodLimit is half the match length, for example 3 for a 6-minute
					// match.
					default:
						subTick = 0;
						markers = new short[20][3];
						closestPlayer = new short[2][3];
						closestPlayer[0][0] = 10000;
						closestPlayer[0][1] = -1;
						closestPlayer[0][2] = -1;
						closestPlayer[1][0] = 10000;
						closestPlayer[1][1] = -1;
						closestPlayer[1][2] = -1;
						positionsReady = false;

						captains = new ImageLoader[2];
						captains[0] = homePlayers[0];
						captains[0].leader = true;
						captains[1] = awayPlayers[0];
						captains[1].leader = true;

						cameraPos = new Point();
						setCameraCenter(activePlayer.position.x, activePlayer.position.y);
						lastBallPos = new Point();
						restartPos = new Point();
						nameTimer = 0;
						power = 0;
						minutes = 0;
						seconds = 0;
						periodLimit = (byte) (matchLength >> 1);
						score = new byte[2];
						score[0] = 0;
						score[1] = 0;
						kickingTeam = 0;

						// Cup and single matches open with the walk-out (state 6); the shoot-out
						// mode goes straight to penalties with phase and penaltyIndex reset.
						switch (gameMode) {
							case 0:
							case 1:
								startMatch((byte) 6);
								break;

							case 2:
								phase = 0;
								penaltyIndex = 0;
								startMatch((byte) 17);
								break;

							default:
								break;
						}
						break;
				}

				if (draw && needsRedraw) {
					needsRedraw = false;
					// Any exception thrown while painting the splash or team names is swallowed so
					// loading carries on.
					try {
						drawSplash(graphics, 6, true, loadText(4, 2, -1));
						if (homeTeam != -1 && awayTeam != -1) {
							int rowH = drawMenuRow(graphics, loadText(6, homeTeam, -1), 0, 1, 8, 1, 13097314, 176, 22, 0, 22, false);
							drawGlyphText(graphics, loadText(0, 12, -1), 88, rowH + 44, 2, 1);
							drawMenuRow(graphics, loadText(6, awayTeam, -1), 0, 1, 8, 1, 13097314, 176, 22, 0, 66, false);
						}
					} catch (Exception ignored) {
					}
				}
				break;

			// Walk-out before kickoff: all match statistics and the half flag are cleared on every
			// frame spent here.
			case 6:
				homeAttempts = 0;
				awayAttempts = 0;
				homeShots = 0;
				awayShots = 0;
				homeCorners = 0;
				awayCorners = 0;
				homeFouls = 0;
				awayFouls = 0;
				sidesSwapped = 0;

				// Until the camera point comes within 30 of the centre spot the camera follows the
				// active player and stateTicks is held at 0, so the first frame after arrival
				// (tick 1) sends both teams to formation sets 2 and 3.
				if (cameraPos.distanceTo(battlefield.center.x, battlefield.center.y) < 30) {
					setCameraCenter(battlefield.center.x, battlefield.center.y);
					if (stateTicks == 1) {
						for (int i = 0; i < 10; i++) {
							homePlayers[i].target = battlefield.formationPoint(0, 2, i);
							awayPlayers[i].target = battlefield.formationPoint(1, 3, i);
						}
					}

					boolean settled = true;
					for (int i = 0; i < 10; i++) {
						if (homePlayers[i].stepsLeft > 0) {
							settled = false;
						}
						if (awayPlayers[i].stepsLeft > 0) {
							settled = false;
						}
					}

					int key = pollKey();

					// Kickoff starts once no player has steps left, or at once if a confirm key is
					// pressed; the home side always kicks off the first half.
					if (settled || key == 8 || key == 53 || key == -6) {
						kickingTeam = 0;
						playMusic(3);
						reset();
						startMatch((byte) 9);
						return;
					}
				} else {
					stateTicks = 0;
					setCameraCenter(activePlayer.position.x, activePlayer.position.y);

					int key = pollKey();

					if (key == 8 || key == 53 || key == -6) {
						kickingTeam = 0;
						playMusic(3);
						reset();
						startMatch((byte) 9);
						return;
					}
				}

				ballSprite.speed = 20;
				offsetX = 0;
				offsetY = 0;
				positionsReady = false;

				for (int i = 0; i < 10; i++) {
					homePlayers[i].update(-1);
					awayPlayers[i].update(-1);
				}

				drawField(graphics);
				ballSprite.draw(graphics);
				paintScene(graphics);

				// Soft key 0 is replayed as a -6 press so it takes the same path as the confirm
				// key on the next frame.
				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// Open play: the ball is advanced first and its event code decides whether play
			// continues or a restart screen opens.
			case 8: {
				switch (ballState = ballSprite.update(-1)) {
					case 0:
						// A pending event is handled only on a normal-play frame; a foul is
						// credited from kickingTeam and sidesSwapped, for example kickingTeam 0 in
						// the first half counts as an away foul.
						if (pendingEvent != 0) {
							if (pendingEvent == 1) {
								if (kickingTeam == 0) {
									if (sidesSwapped != 0) {
										homeFouls++;
									} else {
										awayFouls++;
									}
								} else if (sidesSwapped == 0) {
									homeFouls++;
								} else {
									awayFouls++;
								}
								startMatch((byte) 10);
							} else {
								startMatch((byte) 11);
							}
							pendingEvent = 0;
							return;
						}

						lastBallPos.set(ballSprite.position);
						// With 50 ms frames clockMillis passes 1000 after 21 frames and adds a
						// second; at second 60 the minute rises, and reaching periodLimit (minutes
						// 2 to 3 when the limit is 3) opens the half or full time screen (16).
						if ((clockMillis += frameDelta) > 1000) {
							clockMillis = 0;
							if (++seconds > 59) {
								if (++minutes < periodLimit) {
									seconds = 0;
									break;
								}
								startMatch((byte) 16);
								return;
							}
						}
						break;

					// Ball over a line: past +447600 along the length the end decides between a
					// goal kick (14) for kickingTeam 0 and a corner (13); past -447600 the same
					// with kickingTeam 1; otherwise past ±252160 across is a throw-in (12).
					case 1: {
						restartPos.set(ballSprite.position);
						int depth = battlefield.lengthOffset(restartPos);
						if (depth > 447600) {
							if (kickingTeam == 0) {
								startMatch((byte) 14);
								return;
							}
							if (kickingTeam == 0) {
								if (sidesSwapped != 0) {
									homeCorners++;
								} else {
									awayCorners++;
								}
							} else if (sidesSwapped == 0) {
								homeCorners++;
							} else {
								awayCorners++;
							}
							startMatch((byte) 13);
							return;
						}

						if (depth < -447600) {
							if (kickingTeam == 1) {
								startMatch((byte) 14);
								return;
							}
							if (kickingTeam == 0) {
								if (sidesSwapped != 0) {
									homeCorners++;
								} else {
									awayCorners++;
								}
							} else if (sidesSwapped == 0) {
								homeCorners++;
							} else {
								awayCorners++;
							}
							startMatch((byte) 13);
							return;
						}

						int width = battlefield.widthOffset(restartPos);
						if (width >= -252160 && width <= 252160) {
							break;
						}
						startMatch((byte) 12);
						return;
					}

					// Codes 2 and 5 go straight to the throw-in state with the ball's current spot
					// as the restart point.
					case 2:
					case 5:
						restartPos.set(ballSprite.position);
						startMatch((byte) 12);
						break;

					// Codes 3 and 4 lead to a goal kick or a corner like code 1, unless the ball's
					// state is 2, in which case play continues and only the last ball position is
					// updated.
					case 3:
						if (ballSprite.state != 2) {
							restartPos.set(ballSprite.position);
							if (kickingTeam == 0) {
								startMatch((byte) 14);
								break;
							}
							if (kickingTeam == 0) {
								if (sidesSwapped != 0) {
									homeCorners++;
								} else {
									awayCorners++;
								}
							} else if (sidesSwapped == 0) {
								homeCorners++;
							} else {
								awayCorners++;
							}
							startMatch((byte) 13);
							break;
						}
						lastBallPos.set(ballSprite.position);
						break;

					case 4:
						if (ballSprite.state != 2) {
							restartPos.set(ballSprite.position);
							if (kickingTeam == 1) {
								startMatch((byte) 14);
								break;
							}
							if (kickingTeam == 0) {
								if (sidesSwapped != 0) {
									homeCorners++;
								} else {
									awayCorners++;
								}
							} else if (sidesSwapped == 0) {
								homeCorners++;
							} else {
								awayCorners++;
							}
							startMatch((byte) 13);
							break;
						}
						lastBallPos.set(ballSprite.position);
						break;

					// Codes 6 and 7 open the scoring state (15) unless the ball's state is 2.
					case 6:
						if (ballSprite.state != 2) {
							restartPos.set(ballSprite.position);
							startMatch((byte) 15);
							break;
						}
						lastBallPos.set(ballSprite.position);
						break;

					case 7:
						if (ballSprite.state != 2) {
							restartPos.set(ballSprite.position);
							startMatch((byte) 15);
							break;
						}
						lastBallPos.set(ballSprite.position);
						break;

					default:
						break;
				}

				// The camera follows the loose ball's last in-play position, or the holder's
				// position while the ball has a holder.
				if (ballSprite.state == 0) {
					setCameraCenter(lastBallPos.x, lastBallPos.y);
				} else {
					setCameraCenter(ballHolder.position.x, ballHolder.position.y);
				}

				// Every 500 ms the closest-player distances go back to 10000 and positionsReady is
				// cleared so the search starts over.
				if ((closestTimer += frameDelta) > 500) {
					closestTimer = 0;
					closestPlayer[0][0] = 10000;
					closestPlayer[1][0] = 10000;
					positionsReady = false;
				}

				// A keeper only thinks while the ball is deep in his half (beyond half of 447600)
				// or while his state is 4; when the active depth is outside that zone he is first
				// snapped to his target spot and set up again.
				if (battlefield.ballDepth < -223800 || homeKeeper.state == 4) {
					if (battlefield.activeDepth > -223800) {
						homeKeeper.position.set(homeKeeper.target);
						homeKeeper.setup(homeKeeper.index, homeKeeper.team, homeKeeper.controller, null, null);
					}
					homeKeeper.update(lastKey);
				}

				if (battlefield.ballDepth > 223800 || awayKeeper.state == 4) {
					if (battlefield.activeDepth < 223800) {
						awayKeeper.position.set(awayKeeper.target);
						awayKeeper.setup(awayKeeper.index, awayKeeper.team, awayKeeper.controller, null, null);
					}
					awayKeeper.update(lastKey);
				}

				for (int i = 0; i < 10; i++) {
					homePlayers[i].update(lastKey);
					awayPlayers[i].update(lastKey);
				}

				// Set only after every player has updated, so positionsReady is false while this
				// frame's updates run.
				positionsReady = true;

				drawField(graphics);

				// a high ball is drawn over the players
				if (ballSprite.height > 15) {
					paintScene(graphics);
					ballSprite.draw(graphics);
				} else {
					ballSprite.draw(graphics);
					paintScene(graphics);
				}

				// Minutes and seconds are padded to two digits, so 3 minutes 7 seconds reads "03 :
				// 07".
				String minuteText = new StringBuffer().append("").append(minutes).toString();
				if (minutes < 10) {
					minuteText = new StringBuffer().append("0").append(minuteText).toString();
				}

				String secondText = new StringBuffer().append("").append(seconds).toString();
				if (seconds < 10) {
					secondText = new StringBuffer().append("0").append(secondText).toString();
				}

				drawGlyphText(graphics, new StringBuffer().append(minuteText).append(" : ").append(secondText).toString(), 116, 2, 1, -1);

				// The score string and its width are measured only when the cache is empty; the
				// away flag is placed after that width.
				if (scoreText == null) {
					scoreText = new StringBuffer().append(score[0]).append("-").append(score[1]).toString();
					scoreTextWidth = (byte) Loader.textWidth(scoreText, 7);
				}

				drawImage(graphics, 19, 2, 2, homeTeam);
				drawImage(graphics, 19, 16 + scoreTextWidth + 18, 2, awayTeam);
				drawGlyphText(graphics, scoreText, 26, 4, 1, -1);

				if (ballSprite.holder == null) {
					nameTimer = 0;
				}

				if (nameTimer > 0) {
					int nameW = Loader.textWidth(playerName, 6);
					drawGlyphText(graphics, playerName, 174 - nameW, 196, 0, -1);
				}

				// shot power bar
				graphics.setColor(16776960);
				// Segments are 4 pixels wide on a 5-pixel step and grow taller every two; power 13
				// passes 0, 4, 8 and 12 and lights four of them.
				if (power > 0) {
					graphics.fillRect(131, 198, 4, 5);
				}

				graphics.setColor(16768768);
				if (power > 4) {
					graphics.fillRect(136, 198, 4, 5);
				}

				graphics.setColor(16760576);
				if (power > 8) {
					graphics.fillRect(141, 196, 4, 7);
				}

				graphics.setColor(16752384);
				if (power > 12) {
					graphics.fillRect(146, 196, 4, 7);
				}

				graphics.setColor(16744192);
				if (power > 16) {
					graphics.fillRect(151, 194, 4, 9);
				}

				graphics.setColor(16736000);
				if (power > 20) {
					graphics.fillRect(156, 194, 4, 9);
				}

				graphics.setColor(16727808);
				if (power > 24) {
					graphics.fillRect(161, 192, 4, 11);
				}

				graphics.setColor(16715520);
				if (power > 28) {
					graphics.fillRect(166, 192, 4, 11);
				}

				// A -6 key hands over to changeState(13) and clears input before the overlay is
				// drawn.
				if (lastKey == -6) {
					changeState((byte) 13);
					clearInput();
					return;
				}

				drawOverlay(graphics);

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;
			}

			// Kickoff: tick 1 frees any held ball, puts it on the centre spot, lines the teams up
			// through setupKickoff and gives the user the first player of his side.
			case 9:
				if (stateTicks == 1) {
					clearInput();
					if (ballHolder != null && ballHolder.heldObject != null) {
						ballHolder.heldObject = null;
						if (ballHolder.kind != 2) {
							ballHolder.lastAnimation = -1;
							ballHolder.setAnimation((byte) (ballHolder.state % 8));
						} else {
							ballHolder.setAnimation((byte) 1);
						}

						ballHolder.holding = false;
						ballHolder = null;
						ballSprite.setAnimation((byte) 0);
						ballSprite.speed = 20;
						ballSprite.holder = null;
						lastKey = -10000;
					}

					ballSprite.position.set(battlefield.center);
					ballSprite.setMotion(ballSprite.position, new Point());
					ballSprite.setAnimation((byte) 0);
					ballSprite.speed = 0;
					setupKickoff(kickingTeam);
					blink = 0;
					setCameraCenter(ballSprite.position.x, ballSprite.position.y);
					ballSprite.speed = 20;
					offsetX = 0;
					offsetY = 0;
					positionsReady = false;

					for (int i = 0; i < 10; i++) {
						homePlayers[i].update(-1);
						// directionBetween gives -1 when a player stands on the ball's spot; that
						// is mapped to direction 0 so the animation index stays valid.
						byte dir = Point.directionBetween(homePlayers[i].position.x, homePlayers[i].position.y, ballSprite.position.x, ballSprite.position.y);
						if (dir == -1) {
							dir = 0;
						}
						homePlayers[i].lastAnimation = -1;
						homePlayers[i].setAnimation((byte) (dir + 0));

						awayPlayers[i].update(-1);
						byte awayDir = Point.directionBetween(awayPlayers[i].position.x, awayPlayers[i].position.y, ballSprite.position.x, ballSprite.position.y);
						if (awayDir == -1) {
							awayDir = 0;
						}
						awayPlayers[i].lastAnimation = -1;
						awayPlayers[i].setAnimation((byte) (awayDir + 0));
					}

					if (playerTeam == 0) {
						activePlayer = homePlayers[0];
					} else {
						activePlayer = awayPlayers[0];
					}

					activePlayer.controller = 0;
				} else {
					// After the first tick play starts on a confirm key; lastKey is cleared so the
					// same press is not taken as a kick, and the score string is rebuilt.
					int key = pollKey();

					if (key == 8 || key == -6 || key == 53) {
						clearInput();
						lastKey = -10000;
						ballSprite.speed = 0;
						positionsReady = false;
						scoreText = null;
						startMatch((byte) 8);
						return;
					}
				}

				// The kickoff banner is painted only on the first tick, and not when the same text
				// is already the last message.
				if (stateTicks == 1 && !loadText(0, 0, -1).equals(lastMessage)) {
					drawField(graphics);
					ballSprite.draw(graphics);
					paintScene(graphics);
					drawMenuRow(graphics, loadText(0, 0, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// Free kick: at tick 1 the screen waits, putting stateTicks back to 0 each frame,
			// until a confirm key arrives while the ball is not both held and in view.
			case 10:
				switch (stateTicks) {
					case 1: {
						needsRedraw = true;
						pendingEvent = 0;
						if (ballHolder != null && ballHolder.heldObject != null) {
							ballHolder.heldObject = null;
							ballHolder.lastAnimation = -1;
							ballHolder.setAnimation((byte) (ballHolder.state % 8));
							ballHolder.holding = false;
							ballHolder = null;
							ballSprite.setAnimation((byte) 0);
							ballSprite.speed = 20;
							ballSprite.holder = null;
						}

						setCameraCenter(restartPos.x, restartPos.y);

						if (ballSprite.holder != null && isInView(ballSprite.position) || lastKey != 8 && lastKey != -6 && lastKey != 53) {
							clearInput();
							stateTicks = 0;
							ballSprite.update(-1);
							ballSprite.speed = 20;
							for (int i = 0; i < 10; i++) {
								homePlayers[i].delay = 500;
								homePlayers[i].update(-1);
								awayPlayers[i].delay = 500;
								awayPlayers[i].update(-1);
							}
							break;
						}

						// Once confirmed, stateTicks 1 becomes 2 next frame; the nearest kicker of
						// the kicking side stands on the spot and the nearest opponent is placed
						// 60 and 30 away on the far side.
						lastKey = -10000;
						stateTicks = 1;
						setCameraCenter(restartPos.x, restartPos.y);
						ballSprite.speed = 100;

						ImageLoader taker = null;
						ImageLoader partner = null;
						switch (kickingTeam) {
							case 0:
								resetPositions((byte) -1, (byte) -1, true);
								taker = nearestPlayer((byte) -1, (byte) 0, restartPos, 1000);
								taker.position.set(restartPos);
								taker.init(taker.index, (byte) 0, (byte) 1, "", null, homeFormation);
								taker.target = ballSprite.position;
								taker.setAnimation((byte) 53);
								partner = nearestPlayer((byte) -1, (byte) 1, restartPos, 1000);
								partner.position.setTo(restartPos.x + 60, restartPos.y - 30);
								partner.init(partner.index, (byte) 1, (byte) 1, "", null, awayFormation);
								ballSprite.position.set(restartPos);
								ballSprite.setMotion(ballSprite.position, new Point());
								ballSprite.setAnimation((byte) 0);
								ballSprite.speed = 0;
								// When the user takes the kick, restartPos is moved 40 and 20 off
								// the ball and becomes the blinking aiming marker and camera
								// centre.
								if (playerTeam == 0) {
									restartPos.x += 40;
									restartPos.y -= 20;
								}
								break;

							case 1:
								resetPositions((byte) -1, (byte) -1, true);
								taker = nearestPlayer((byte) -1, (byte) 1, restartPos, 1000);
								taker.position.set(restartPos);
								taker.init(taker.index, (byte) 1, (byte) 1, "", null, awayFormation);
								taker.target = ballSprite.position;
								taker.setAnimation((byte) 52);
								partner = nearestPlayer((byte) -1, (byte) 0, restartPos, 1000);
								partner.position.setTo(restartPos.x - 60, restartPos.y + 30);
								partner.init(partner.index, (byte) 0, (byte) 1, "", null, homeFormation);
								ballSprite.position.set(restartPos);
								ballSprite.setMotion(ballSprite.position, new Point());
								ballSprite.setAnimation((byte) 0);
								ballSprite.speed = 0;
								if (playerTeam == 1) {
									restartPos.x -= 40;
									restartPos.y += 20;
								}
								break;

							default:
								break;
						}
						linkPlayers(taker.team, taker.index, partner.team, partner.index, true);
						break;
					}

					// Putting stateTicks back to 1 holds this step until the taker lets go of the
					// ball, then tick 3 onward follows the captain of the kicking side.
					case 2: {
						needsRedraw = true;
						stateTicks = 1;
						ballSprite.update(-1);
						for (int i = 0; i < 10; i++) {
							homePlayers[i].delay = 500;
							homePlayers[i].update(lastKey);
							awayPlayers[i].delay = 500;
							awayPlayers[i].update(lastKey);
						}

						if (ballHolder == null) {
							stateTicks = 2;
							restartPos.set(captains[kickingTeam].position);
							setCameraCenter(restartPos.x, restartPos.y);
							needsRedraw = false;
							break;
						}
						setCameraCenter(restartPos.x, restartPos.y);
						break;
					}

					default: {
						needsRedraw = true;
						setCameraCenter(restartPos.x, restartPos.y);
						byte result = ballSprite.update(-1);
						for (int i = 0; i < 10; i++) {
							homePlayers[i].update(lastKey);
							awayPlayers[i].update(lastKey);
						}
						// The restart ends when the ball reports normal play again; lastMessage is
						// cleared so the next banner can show.
						if (result == 0) {
							lastMessage = "";
							startMatch((byte) 8);
						}
						break;
					}
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						switch (stateTicks) {
							case 0:
								if (ballSprite.holder != null && isInView(ballSprite.position)) {
									drawField(graphics);
									ballSprite.draw(graphics);
									paintScene(graphics);
									break;
								}
								if (!loadText(0, 4, -1).equals(lastMessage)) {
									drawField(graphics);
									ballSprite.draw(graphics);
									paintScene(graphics);
									playMusic(3);
									reset();
									drawMenuRow(graphics, loadText(0, 4, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								}
								break;

							case 1:
								drawField(graphics);
								// aiming marker for the user's own restart
								if (kickingTeam == playerTeam) {
									Point p = toViewPoint(restartPos.x, restartPos.y);
									graphics.setClip(p.x - 10, p.y - 5, 20, 10);
									// blink swaps the outer and inner colours of the marker
									// between black and white.
									if (blink == 1) {
										graphics.setColor(0);
									} else {
										graphics.setColor(16777215);
									}
									graphics.fillArc(p.x - 10, p.y - 5, 20, 10, 0, 360);
									if (blink == 0) {
										graphics.setColor(0);
									} else {
										graphics.setColor(16777215);
									}
									graphics.fillArc(p.x - 4, p.y - 2, 8, 4, 0, 360);
								}
								ballSprite.draw(graphics);
								paintScene(graphics);
								break;

							default:
								drawField(graphics);
								ballSprite.draw(graphics);
								paintScene(graphics);
								break;
						}
					}

					if (ballSprite.holder == null) {
						nameTimer = 0;
					}

					if (nameTimer > 0) {
						int nameW = Loader.textWidth(playerName, 6);
						drawGlyphText(graphics, playerName, 174 - nameW, 196, 0, -1);
					}
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// runKick returns 1 when the kick is over, and play then resumes.
			case 11:
				if (runKick(graphics, draw) == 1) {
					startMatch((byte) 8);
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// Throw-in: the camera stays on the restart spot and ticks follow the same wait,
			// place, release and resume steps as the free kick.
			case 12:
				setCameraCenter(restartPos.x, restartPos.y);
				throwIn: switch (stateTicks) {
					case 1:
						needsRedraw = true;
						if (ballHolder != null && ballHolder.heldObject != null) {
							ballHolder.heldObject = null;
							ballHolder.lastAnimation = -1;
							ballHolder.setAnimation((byte) (ballHolder.state % 8));
							ballHolder.holding = false;
							ballHolder = null;
							ballSprite.setAnimation((byte) 0);
							ballSprite.speed = 20;
							ballSprite.holder = null;
							lastKey = -10000;
						}

						if (ballSprite.holder != null && isInView(ballSprite.position) || lastKey != 8 && lastKey != -6 && lastKey != 53) {
							clearInput();
							stateTicks = 0;
							ballSprite.update(-1);
							ballSprite.speed = 20;
							for (int i = 0; i < 10; i++) {
								homePlayers[i].delay = 500;
								homePlayers[i].update(-1);
								awayPlayers[i].delay = 500;
								awayPlayers[i].update(-1);
							}
							break;
						}

						lastKey = -10000;
						stateTicks = 1;
						ballSprite.position.set(restartPos);
						ballSprite.setMotion(ballSprite.position, new Point());
						ballSprite.setAnimation((byte) 0);
						ballSprite.speed = 0;

						// (kickingTeam + 1) % 2 maps 0 to 1 and 1 to 0; player 9 of that side is
						// moved onto the spot and the rest of that side is reset around him.
						switch ((kickingTeam + 1) % 2) {
							case 0: {
								ImageLoader thrower = homePlayers[9];
								thrower.position.set(restartPos);
								thrower.init((byte) 9, (byte) 0, (byte) 1, "", null, homeFormation);
								thrower.target = ballSprite.position;
								resetPositions((byte) 0, (byte) 9, true);
								break;
							}

							case 1: {
								ImageLoader thrower = awayPlayers[9];
								thrower.position.set(restartPos);
								thrower.init((byte) 9, (byte) 1, (byte) 1, "", null, awayFormation);
								thrower.target = ballSprite.position;
								resetPositions((byte) 1, (byte) 9, true);
								break;
							}

							default:
								break;
						}

						// The throw animation, 48 or 49, follows the sign of the restart spot's
						// width offset.
						switch (kickingTeam) {
							case 0:
								homePlayers[9].setAnimation(battlefield.widthOffset(restartPos) < 0 ? (byte) 48 : (byte) 49);
								break throwIn;

							case 1:
								awayPlayers[9].setAnimation(battlefield.widthOffset(restartPos) < 0 ? (byte) 48 : (byte) 49);
								break throwIn;

							default:
								break throwIn;
						}

					case 2: {
						needsRedraw = true;
						stateTicks = 1;
						ballSprite.update(-1);
						for (int i = 0; i < 10; i++) {
							homePlayers[i].delay = 500;
							homePlayers[i].update(lastKey);
							awayPlayers[i].delay = 500;
							awayPlayers[i].update(lastKey);
						}
						if (ballHolder == null) {
							stateTicks = 2;
						}
						break;
					}

					default: {
						needsRedraw = true;
						byte result = ballSprite.update(-1);
						for (int i = 0; i < 10; i++) {
							homePlayers[i].update(lastKey);
							awayPlayers[i].update(lastKey);
						}
						if (result == 0) {
							lastMessage = "";
							startMatch((byte) 8);
						}
						break;
					}
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						switch (stateTicks) {
							case 0:
								if (ballSprite.holder != null && isInView(ballSprite.position)) {
									drawField(graphics);
									ballSprite.draw(graphics);
									paintScene(graphics);
									break;
								}
								if (!loadText(0, 1, -1).equals(lastMessage)) {
									drawField(graphics);
									ballSprite.draw(graphics);
									paintScene(graphics);
									playMusic(3);
									reset();
									drawMenuRow(graphics, loadText(0, 1, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								}
								break;

							case 1: {
								drawField(graphics);
								Point p = null;
								switch (kickingTeam) {
									case 0:
										p = homePlayers[9].position;
										break;

									case 1:
										p = awayPlayers[9].position;
										break;

									default:
										break;
								}
								// ball held above the thrower's head
								drawSprite(graphics, ballSprite.imageId, p.x, p.y - 30, ballSprite.frame, ballSprite.flags);
								paintScene(graphics);
								break;
							}

							default:
								drawField(graphics);
								ballSprite.draw(graphics);
								paintScene(graphics);
								break;
						}
					}

					if (ballSprite.holder == null) {
						nameTimer = 0;
					}

					if (nameTimer > 0) {
						int nameW = Loader.textWidth(playerName, 6);
						drawGlyphText(graphics, playerName, 174 - nameW, 196, 0, -1);
					}
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// Corner: same wait, place, release and resume steps as the free kick, with the ball
			// moved to a corner point first.
			case 13:
				switch (stateTicks) {
					case 1: {
						needsRedraw = true;
						if (ballHolder != null && ballHolder.heldObject != null) {
							ballHolder.heldObject = null;
							ballHolder.lastAnimation = -1;
							ballHolder.setAnimation((byte) (ballHolder.state % 8));
							ballHolder.holding = false;
							ballHolder = null;
							ballSprite.setAnimation((byte) 0);
							ballSprite.speed = 20;
							ballSprite.holder = null;
							lastKey = -10000;
						}

						setCameraCenter(restartPos.x, restartPos.y);

						if (ballSprite.holder != null && isInView(ballSprite.position) || lastKey != 8 && lastKey != -6 && lastKey != 53) {
							clearInput();
							stateTicks = 0;
							ballSprite.update(-1);
							ballSprite.speed = 20;
							for (int i = 0; i < 10; i++) {
								homePlayers[i].delay = 500;
								homePlayers[i].update(-1);
								awayPlayers[i].delay = 500;
								awayPlayers[i].update(-1);
							}
							break;
						}

						lastKey = -10000;
						stateTicks = 1;

						// place the ball on the nearest corner flag
						int depth = battlefield.lengthOffset(restartPos);
						int cornerAnimation;
						// The sign of the length offset chooses the end (battlefield points 8 and
						// 9, or 4 and 5) and the width offset the side; the ball is then nudged 14
						// and 7 outward and the taker gets animation 50 or 51.
						if (depth >= 447600) {
							if (battlefield.widthOffset(restartPos) > 0) {
								cornerAnimation = 50;
								restartPos.setTo(battlefield.pointX[9], battlefield.pointY[9]);
								restartPos.x += 14;
								restartPos.y += 7;
							} else {
								cornerAnimation = 51;
								restartPos.setTo(battlefield.pointX[8], battlefield.pointY[8]);
								restartPos.x -= 14;
								restartPos.y -= 7;
							}
						} else if (battlefield.widthOffset(restartPos) > 0) {
							cornerAnimation = 50;
							restartPos.setTo(battlefield.pointX[5], battlefield.pointY[5]);
							restartPos.x += 14;
							restartPos.y += 7;
						} else {
							cornerAnimation = 51;
							restartPos.setTo(battlefield.pointX[4], battlefield.pointY[4]);
							restartPos.x -= 14;
							restartPos.y -= 7;
						}

						ballSprite.position.set(restartPos);
						ballSprite.setMotion(ballSprite.position, new Point());
						ballSprite.setAnimation((byte) 0);
						ballSprite.speed = 0;
						setCameraCenter(restartPos.x, restartPos.y);

						switch ((kickingTeam + 1) % 2) {
							case 0: {
								ImageLoader taker = homePlayers[9];
								taker.position.set(restartPos);
								taker.init((byte) 9, (byte) 0, (byte) 1, "", null, homeFormation);
								taker.target = ballSprite.position;
								resetPositions((byte) 0, (byte) 9, true);
								break;
							}

							case 1: {
								ImageLoader taker = awayPlayers[9];
								taker.position.set(restartPos);
								taker.init((byte) 9, (byte) 1, (byte) 1, "", null, awayFormation);
								taker.target = ballSprite.position;
								resetPositions((byte) 1, (byte) 9, true);
								break;
							}

							default:
								break;
						}

						switch (kickingTeam) {
							case 0:
								homePlayers[9].setAnimation((byte) cornerAnimation);
								if (playerTeam == 0) {
									homePlayers[9].controller = 0;
								}
								break;

							case 1:
								awayPlayers[9].setAnimation((byte) cornerAnimation);
								if (playerTeam == 1) {
									awayPlayers[9].controller = 0;
								}
								break;

							default:
								break;
						}

						// The aiming marker is then moved 56 along one axis into the field, the
						// axis and direction chosen by the end and the corner animation.
						if (depth >= 447600) {
							switch (cornerAnimation) {
								case 50:
									restartPos.x -= 56;
									break;

								case 51:
									restartPos.y += 56;
									break;

								default:
									break;
							}
						} else {
							switch (cornerAnimation) {
								case 50:
									restartPos.y -= 56;
									break;

								case 51:
									restartPos.x += 56;
									break;

								default:
									break;
							}
						}
						setCameraCenter(restartPos.x, restartPos.y);
						break;
					}

					case 2: {
						needsRedraw = true;
						stateTicks = 1;
						ballSprite.update(-1);
						for (int i = 0; i < 10; i++) {
							homePlayers[i].delay = 500;
							homePlayers[i].update(lastKey);
							awayPlayers[i].delay = 500;
							awayPlayers[i].update(lastKey);
						}
						if (ballHolder == null) {
							stateTicks = 2;
							restartPos.set(captains[kickingTeam].position);
							setCameraCenter(restartPos.x, restartPos.y);
							needsRedraw = false;
							break;
						}
						setCameraCenter(restartPos.x, restartPos.y);
						break;
					}

					default: {
						needsRedraw = true;
						setCameraCenter(restartPos.x, restartPos.y);
						byte result = ballSprite.update(-1);
						for (int i = 0; i < 10; i++) {
							homePlayers[i].update(lastKey);
							awayPlayers[i].update(lastKey);
						}
						if (result == 0) {
							lastMessage = "";
							startMatch((byte) 8);
						}
						break;
					}
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						switch (stateTicks) {
							case 0:
								if (ballSprite.holder != null && isInView(ballSprite.position)) {
									drawField(graphics);
									ballSprite.draw(graphics);
									paintScene(graphics);
									break;
								}
								if (!loadText(0, 2, -1).equals(lastMessage)) {
									drawField(graphics);
									ballSprite.draw(graphics);
									paintScene(graphics);
									playMusic(3);
									reset();
									drawMenuRow(graphics, loadText(0, 2, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								}
								break;

							case 1:
								drawField(graphics);
								if (kickingTeam == playerTeam) {
									Point p = toViewPoint(restartPos.x, restartPos.y);
									graphics.setClip(p.x - 10, p.y - 5, 20, 10);
									if (blink == 1) {
										graphics.setColor(0);
									} else {
										graphics.setColor(16777215);
									}
									graphics.fillArc(p.x - 10, p.y - 5, 20, 10, 0, 360);
									if (blink == 0) {
										graphics.setColor(0);
									} else {
										graphics.setColor(16777215);
									}
									graphics.fillArc(p.x - 4, p.y - 2, 8, 4, 0, 360);
								}
								ballSprite.draw(graphics);
								paintScene(graphics);
								break;

							default:
								drawField(graphics);
								ballSprite.draw(graphics);
								paintScene(graphics);
								break;
						}
					}

					if (ballSprite.holder == null) {
						nameTimer = 0;
					}

					if (nameTimer > 0) {
						int nameW = Loader.textWidth(playerName, 6);
						drawGlyphText(graphics, playerName, 174 - nameW, 196, 0, -1);
					}
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// Goal kick: the wait for a confirm key is the same, but nothing is drawn at the spot.
			case 14:
				needsRedraw = true;
				if (ballHolder != null && ballHolder.heldObject != null) {
					ballHolder.heldObject = null;
					ballHolder.lastAnimation = -1;
					ballHolder.setAnimation((byte) (ballHolder.state % 8));
					ballHolder.holding = false;
					ballHolder = null;
					ballSprite.setAnimation((byte) 0);
					ballSprite.speed = 20;
					ballSprite.holder = null;
					lastKey = -10000;
				}

				if (ballSprite.holder != null && isInView(ballSprite.position) || lastKey != 8 && lastKey != -6 && lastKey != 53) {
					clearInput();
					stateTicks = 0;
					setCameraCenter(restartPos.x, restartPos.y);
					ballSprite.update(-1);
					ballSprite.speed = 20;
					for (int i = 0; i < 10; i++) {
						homePlayers[i].delay = 500;
						homePlayers[i].update(-1);
						awayPlayers[i].delay = 500;
						awayPlayers[i].update(-1);
					}

					if (draw && needsRedraw) {
						needsRedraw = false;
						if (ballSprite.holder != null && isInView(ballSprite.position)) {
							drawField(graphics);
							paintScene(graphics);
							ballSprite.draw(graphics);
						} else if (!loadText(0, 3, -1).equals(lastMessage)) {
							drawField(graphics);
							ballSprite.draw(graphics);
							paintScene(graphics);
							playMusic(3);
							reset();
							drawMenuRow(graphics, loadText(0, 3, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
						}
					}

					if (ballSprite.holder == null) {
						nameTimer = 0;
					}

					if (nameTimer > 0) {
						int nameW = Loader.textWidth(playerName, 6);
						drawGlyphText(graphics, playerName, 174 - nameW, 196, 0, -1);
					}

					if (consumeSoftKey(0)) {
						instance.keyPressed(-6);
					}
					break;
				}

				// the defending goalkeeper takes the goal kick
				lastKey = -10000;
				// Once confirmed, the keeper of the side opposite kickingTeam gets the ball in
				// hand and play resumes at once.
				stateTicks = 1;
				ballSprite.position.set(goalkeepers[(kickingTeam + 1) % 2].position);
				ballSprite.setMotion(ballSprite.position, new Point());
				ballSprite.setAnimation((byte) 0);
				ballSprite.speed = 0;
				goalkeepers[(kickingTeam + 1) % 2].takeBall(true);
				lastMessage = "";
				startMatch((byte) 8);
				return;

			// Scoring: tick 1 waits, like the restarts, for a confirm key with the ball free;
			// meanwhile a ball more than 512000 along the length is released from any holder.
			case 15:
				switch (stateTicks) {
					case 1: {
						needsRedraw = true;
						if (ballHolder != null && ballHolder.heldObject != null) {
							ballHolder.heldObject = null;
							ballHolder.lastAnimation = -1;
							ballHolder.setAnimation((byte) (ballHolder.state % 8));
							ballHolder.holding = false;
							ballHolder = null;
							ballSprite.setAnimation((byte) 0);
							ballSprite.speed = 20;
							ballSprite.holder = null;
							lastKey = -10000;
						}

						setCameraCenter(restartPos.x, restartPos.y);

						if (ballSprite.holder == null && (lastKey == 8 || lastKey == -6 || lastKey == 53)) {
							lastKey = -10000;
							// The sign of ballDepth chooses the scoring side: its players get
							// animation 56, the others 57, the beaten keeper animation 1, and the
							// ball returns to the centre spot.
							if (battlefield.ballDepth > 0) {
								kickingTeam = 0;
								awayKeeper.setAnimation((byte) 1);
								for (int i = 0; i < 10; i++) {
									homePlayers[i].setAnimation((byte) 56);
									awayPlayers[i].setAnimation((byte) 57);
								}
							} else {
								kickingTeam = 1;
								homeKeeper.setAnimation((byte) 1);
								for (int i = 0; i < 10; i++) {
									homePlayers[i].setAnimation((byte) 57);
									awayPlayers[i].setAnimation((byte) 56);
								}
							}

							ballSprite.position.set(battlefield.center);
							ballSprite.setMotion(ballSprite.position, new Point());
							ballSprite.setAnimation((byte) 0);
							ballSprite.speed = 0;
							stateTicks = 1;
							return;
						}

						clearInput();
						stateTicks = 0;
						if (Math.abs(battlefield.lengthOffset(ballSprite.position)) > 512000) {
							ballSprite.setAnimation((byte) 0);
							ballSprite.speed = 20;
							ballSprite.holder = null;
							lastKey = -10000;
						}

						ballSprite.update(-1);
						ballSprite.speed = 20;
						for (int i = 0; i < 10; i++) {
							homePlayers[i].delay = 500;
							homePlayers[i].update(-1);
							awayPlayers[i].delay = 500;
							awayPlayers[i].update(-1);
						}
						break;
					}

					default: {
						needsRedraw = true;
						// From tick 2 the camera point drifts 4 and 2 per frame toward the centre
						// until |ballDepth| drops below 20000 or a confirm key arrives;
						// kickingTeam then flips, so after a home goal the away side kicks off.
						if (battlefield.ballDepth > 0) {
							restartPos.x -= 4;
							restartPos.y += 2;
						} else {
							restartPos.x += 4;
							restartPos.y -= 2;
						}

						setCameraCenter(restartPos.x, restartPos.y);
						ballSprite.update(-1);
						for (int i = 0; i < 10; i++) {
							homePlayers[i].update(-1);
							awayPlayers[i].update(-1);
						}

						if (Math.abs(battlefield.ballDepth) >= 20000 && lastKey != 8 && lastKey != 53 && lastKey != -6) {
							break;
						}

						lastMessage = "";
						kickingTeam = (byte) ((kickingTeam + 1) % 2);
						playMusic(3);
						reset();
						startMatch((byte) 9);
						return;
					}
				}

				if (draw && needsRedraw) {
					needsRedraw = false;
					switch (stateTicks) {
						case 0:
							if (ballSprite.holder != null && isInView(ballSprite.position)) {
								drawField(graphics);
								ballSprite.draw(graphics);
								paintScene(graphics);
								break;
							}
							if (!loadText(0, 8, -1).equals(lastMessage)) {
								drawField(graphics);
								ballSprite.draw(graphics);
								paintScene(graphics);
								// The goal is credited here, in the drawing step; lastMessage is
								// set afterwards, so later frames skip this block and the goal is
								// not counted twice.
								if (battlefield.ballDepth > 0) {
									score[0] = (byte) (score[0] + 1);
								} else {
									score[1] = (byte) (score[1] + 1);
								}
								drawResult(graphics, true, homeTeam, score[0], awayTeam, score[1]);
								lastMessage = loadText(0, 8, -1);
								playMusic(5);
								reset();
							}
							break;

						default:
							drawField(graphics);
							paintScene(graphics);
							break;
					}
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// Half or full time: tick 1 plays the whistle and turns every player toward the ball,
			// except at the end of a decided match, when winners get animation 56 and losers 57.
			case 16:
				if (stateTicks == 1) {
					needsRedraw = true;
					clearInput();
					pendingEvent = 0;
					playMusic(6);
					reset();

					if (periodLimit == matchLength) {
						if (!knockout && score[1] == score[0]) {
							for (int i = 0; i < 10; i++) {
								homePlayers[i].delay = 500;
								homePlayers[i].update(-1);
								homePlayers[i].lastAnimation = -1;
								homePlayers[i].setAnimation((byte) (0 + facingBall(homePlayers[i])));

								awayPlayers[i].delay = 500;
								awayPlayers[i].update(-1);
								awayPlayers[i].lastAnimation = -1;
								awayPlayers[i].setAnimation((byte) (0 + facingBall(awayPlayers[i])));
							}
						} else {
							// winners celebrate, losers hang their heads
							for (int i = 0; i < 10; i++) {
								homePlayers[i].lastAnimation = -1;
								homePlayers[i].setAnimation(score[0] > score[1] ? (byte) 56 : (byte) 57);
								homePlayers[i].currentFrame = homePlayers[i].firstFrame;
								homePlayers[i].delay = 500;
								homePlayers[i].update(-1);

								awayPlayers[i].lastAnimation = -1;
								awayPlayers[i].setAnimation(score[0] < score[1] ? (byte) 56 : (byte) 57);
								awayPlayers[i].currentFrame = awayPlayers[i].firstFrame;
								awayPlayers[i].delay = 500;
								awayPlayers[i].update(-1);
							}
						}
					} else {
						for (int i = 0; i < 10; i++) {
							homePlayers[i].delay = 500;
							homePlayers[i].update(-1);
							homePlayers[i].lastAnimation = -1;
							homePlayers[i].setAnimation((byte) (0 + facingBall(homePlayers[i])));

							awayPlayers[i].delay = 500;
							awayPlayers[i].update(-1);
							awayPlayers[i].lastAnimation = -1;
							awayPlayers[i].setAnimation((byte) (0 + facingBall(awayPlayers[i])));
						}
					}
				} else {
					if (periodLimit != matchLength >> 1 && jingleLock == 0) {
						if (victoryJingle) {
							playMusic(7);
						} else if (score[1] > score[0]) {
							playMusic(7);
						} else {
							playMusic(8);
						}
						reset();
					}

					int key = pollKey();

					// At half time a confirm resumes the clock at half the length, raises
					// periodLimit to the full length, resets the teams, sets sidesSwapped and
					// gives the home side the kickoff.
					if (key == 8 || key == -6 || key == 53) {
						// half time: swap sides and kick off the second half
						if (periodLimit == matchLength >> 1) {
							seconds = 0;
							minutes = (byte) (matchLength >> 1);
							periodLimit = matchLength;
							resetTeams();
							sidesSwapped = 1;
							kickingTeam = 0;
							playMusic(3);
							reset();
							startMatch((byte) 9);
							return;
						}

						seconds = 0;
						minutes = 0;

						// A level knockout match goes to penalties; otherwise the cup moves on to
						// the next round and single matches return to state 0.
						if (knockout && score[1] == score[0]) {
							phase = 0;
							penaltyIndex = 0;
							startMatch((byte) 17);
							return;
						}

						switch (gameMode) {
							case 0:
								// After each of the three group matches the round rises and the
								// group screen returns; after that the knockout screen opens, and
								// awardPlayers runs for rounds past 3.
								if (++cupRound <= 3) {
									recordMatchResults(score[1], score[0], 0, cupRound);
									startMatch((byte) 19);
									phase = -2;
									return;
								}

								if (cupRound > 3) {
									awardPlayers(score[1], score[0]);
								}
								startMatch((byte) 20);
								phase = -2;
								return;

							case 1:
								changeState((byte) 0);
								phase = -2;
								break;

							default:
								break;
						}
						return;
					}
				}

				if (draw && needsRedraw) {
					needsRedraw = false;
					// The panel is built once per message, and the title is taken from group 0
					// before the sides are swapped and from the result group (9, 10 or 11) after.
					if (!loadText(0, (periodLimit == matchLength >> 1 ? 6 : 7), -1).equals(lastMessage)) {
						drawField(graphics);
						ballSprite.draw(graphics);
						paintScene(graphics);

						int resultText;
						if (score[1] > score[0]) {
							resultText = 9;
						} else if (score[1] < score[0]) {
							resultText = 10;
						} else {
							resultText = 11;
						}

						int rowH;
						if (sidesSwapped == 0) {
							rowH = drawMenuRow(graphics, loadText(0, (periodLimit == matchLength >> 1 ? 6 : 7), -1), 0, 1, 8, 0, 4491331,
									176, 22, 0, 0, false);
						} else {
							rowH = drawMenuRow(graphics, loadText(resultText, (periodLimit == matchLength >> 1 ? 6 : 7), -1), 0, 1, 8, 0, 4491331,
									176, 22, 0, 0, false);
						}

						String homeName = loadText(6, homeTeam, -1);
						String awayName = loadText(6, awayTeam, -1);
						String header = new StringBuffer().append("  ").append(homeName).append(" VS ").append(awayName).append(" ").toString();
						Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
						int headerW = f.stringWidth(header);

						// match statistics panel
						graphics.setColor(45, 56, 144);
						// Every line of the statistics panel is placed at a multiple of the title
						// row offset, from 4 to 29 times it.
						graphics.fillRect(88 - (headerW >> 1), rowH << 2, headerW, rowH * 28);
						graphics.setColor(255, 255, 255);
						graphics.drawRect(88 - (headerW >> 1), rowH << 2, headerW, rowH * 28);

						graphics.setFont(f);
						if (sidesSwapped == 0) {
							graphics.drawString(new StringBuffer().append(homeName).append(" VS ").append(awayName).toString(), 88, rowH << 2, 17);
						} else {
							graphics.drawString(new StringBuffer().append(loadText(6, awayTeam, -1)).append(" VS ")
									.append(loadText(6, homeTeam, -1)).toString(), 88, rowH << 2, 17);
						}

						graphics.drawString(Data.texts[language][7], 88, rowH * 7, 17);
						graphics.drawString(new StringBuffer().append(homePossession).append(" - ").append(awayPossession).toString(), 88, rowH * 9, 17);
						graphics.drawString(Data.texts[language][8], 88, rowH * 12, 17);
						graphics.drawString(new StringBuffer().append(homeShots).append(" - ").append(awayShots).toString(), 88, rowH * 14, 17);
						graphics.drawString(Data.texts[language][9], 88, rowH * 17, 17);
						graphics.drawString(new StringBuffer().append(homeFouls).append(" - ").append(awayFouls).toString(), 88, rowH * 19, 17);
						graphics.drawString(Data.texts[language][10], 88, rowH * 22, 17);
						graphics.drawString(new StringBuffer().append(homeCorners).append(" - ").append(awayCorners).toString(), 88, rowH * 24, 17);
						graphics.drawString(Data.texts[language][11], 88, rowH * 27, 17);

						if (score != null) {
							if (sidesSwapped == 0) {
								graphics.drawString(new StringBuffer().append(score[0]).append(" - ").append(score[1]).toString(),
										88, rowH * 29, 17);
							} else {
								graphics.drawString(new StringBuffer().append(score[1]).append(" - ").append(score[0]).toString(),
										88, rowH * 29, 17);
							}
						}
					}
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			case 17:
				// penalty shoot-out
				switch (phase) {
					// Each kick starts by allocating the results table once, resetting the teams
					// and placing the ball 14 and 7 off the away goal, with the home side always
					// taking the kick.
					case 0: {
						if (penaltyResults == null) {
							penaltyResults = new byte[20][2];
							for (int i = 0; i < 20; i++) {
								penaltyResults[i][0] = -1;
								penaltyResults[i][1] = -1;
							}
						}

						resetTeams();
						setupKickoff((byte) -1);
						restartPos.setTo(battlefield.awayGoal.x - 14, battlefield.awayGoal.y + 7);
						ballSprite.position.set(restartPos);
						ballSprite.setMotion(ballSprite.position, new Point());
						ballSprite.setAnimation((byte) 0);
						ballSprite.speed = 0;
						ballSprite.holder = null;
						setCameraCenter(restartPos.x, restartPos.y);
						ballSprite.update(-1);
						ballSprite.speed = 20;
						positionsReady = false;
						for (int i = 0; i < 10; i++) {
							homePlayers[i].delay = 500;
							homePlayers[i].update(lastKey);
							awayPlayers[i].delay = 500;
							awayPlayers[i].update(lastKey);
						}

						kickingTeam = 0;
						phase = 1;
						stateTicks = 0;
						clearInput();
						break;
					}

					case 1:
						if (runKick(graphics, draw) == 1) {
							phase = 2;
							selection = 0;
							stateTicks = 0;
						}

						if (lastKey == -6) {
							changeState((byte) 13);
							clearInput();
							return;
						}
						break;

					case 2: {
						byte previousSelection = selection;
						// The keeper turn ends when runKeeperTurn gives 1, or moves away from a
						// previous 2, in which case the result is kept as 2.
						if ((selection = (byte) runKeeperTurn(graphics)) != previousSelection && previousSelection == 2) {
							selection = 2;
							phase = 3;
							stateTicks = 0;
							return;
						}

						if (selection == 1) {
							selection = 1;
							phase = 3;
							stateTicks = 0;
							return;
						}
						break;
					}

					case 3:
						// Tick 1 of phase 3 records and shows the kick once: 2 counts a goal in
						// score[0] and stores 1, anything else stores 0.
						if (stateTicks == 1) {
							clearInput();
							// A winner is decided only after the second kick of a pair from the
							// fifth pair on (penaltyIndex 9 gives pair 4) and only when the scores
							// differ.
							if (penaltyIndex % 2 == 1 && penaltyIndex / 2 > 3 && Math.abs(score[0] - score[1]) > 0) {
								String winnerName;
								if (score[0] < score[1]) {
									winnerName = loadText(6, awayTeam, -1);
								} else {
									winnerName = loadText(6, homeTeam, -1);
								}
								drawMenuRow(graphics, new StringBuffer().append(loadText(0, 10, -1)).append(" ").append(winnerName).toString(),
										0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								drawResult(graphics, false, homeTeam, score[0], awayTeam, score[1]);
								if (!victoryJingle && score[0] < score[1]) {
									playMusic(8);
								} else {
									playMusic(7);
								}
								reset();
								break;
							}

							if (selection == 2) {
								drawMenuRow(graphics, loadText(0, 8, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								penaltyResults[penaltyIndex / 2][penaltyIndex % 2] = 1;
								score[0] = (byte) (score[0] + 1);
							} else {
								drawMenuRow(graphics, loadText(0, 9, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								penaltyResults[penaltyIndex / 2][penaltyIndex % 2] = 0;
							}

							if (penaltyIndex % 2 != 0) {
								drawResult(graphics, false, homeTeam, score[0], awayTeam, score[1]);
								break;
							}
							drawResult(graphics, false, awayTeam, score[1], homeTeam, score[0]);
							break;
						}

						// Until a confirm key arrives the result stays on screen; then either the
						// winner moves on and the table is discarded, or penaltyIndex rises and
						// the next kick is set up.
						if ((lastKey = pollKey()) != -6 && lastKey != 8 && lastKey != 53) {
							break;
						}

						if (penaltyIndex % 2 == 1 && penaltyIndex / 2 > 3 && Math.abs(score[0] - score[1]) > 0) {
							if (gameMode == 0) {
								cupRound++;
								awardPlayers(score[1], score[0]);
								startMatch((byte) 20);
								phase = -2;
							} else {
								changeState((byte) 0);
								phase = -2;
							}

							for (int i = 0; i < 20; i++) {
								penaltyResults[i][0] = -1;
								penaltyResults[i][1] = -1;
							}
							penaltyResults = null;
							return;
						}

						penaltyIndex++;
						phase = 0;
						break;

					default:
						break;
				}

				if (consumeSoftKey(0)) {
					instance.keyPressed(-6);
				}
				break;

			// Group screen: tick 1 splash, tick 2 images and the start of the cup if none is
			// running, tick 3 the opponent and simulated results, then the table and keys.
			case 19:
				switch (stateTicks) {
					case 1:
						needsRedraw = true;
						initSplash();
						break;

					case 2:
						needsRedraw = true;
						if (phase == -2) {
							reloadMenu(false);
							phase = 0;
						}

						gameMode = 0;
						Loader.loadImage(2);
						Loader.loadImage(18);
						Loader.loadImage(40);
						Loader.loadImage(29);
						Loader.loadImage(30);
						Loader.loadImage(20);
						Loader.loadImage(21);
						Loader.loadImage(22);
						Loader.loadImage(31);
						Loader.loadImage(32);
						Loader.loadImage(24);

						if (cupRound >= 0) {
							homeTeam = groupTeams[0];
						} else {
							cupRound = 0;
						}

						awayTeam = -1;
						homeFormation = -1;
						awayFormation = -1;
						knockout = false;
						break;

					case 3: {
						needsRedraw = true;
						switch (cupRound) {
							case 0: {
								// the group holds the four teams of the chosen team's block
								groupTeams = new byte[4];
								// The group is the block of four team numbers holding the chosen
								// team; with team 6 it is 4 to 7, and team numbers must stay below
								// 16 for the search below to end.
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

								// Swaps the user's team to index 0, so [4, 5, 6, 7] with team 6
								// becomes [6, 5, 4, 7].
								int own;
								for (own = 0; groupTeams[own] != homeTeam; own++) {
								}
								byte swap = groupTeams[own];
								groupTeams[own] = groupTeams[0];
								groupTeams[0] = swap;

								groupTable = new byte[4][7];
								for (int row = 0; row < 4; row++) {
									for (int col = 0; col < 7; col++) {
										groupTable[row][col] = 0;
									}
								}

								awayTeam = groupTeams[1];
								awayFormation = (byte) Integer.parseInt(Data.teams[awayTeam][4]);
								break;
							}

							// Before each later group match, the previous match between the other
							// two teams is given random scores from randomInt(4).
							case 1:
								if (roundPlayed) {
									recordMatchResults(randomInt(4), randomInt(4), 2, 3);
								}
								awayTeam = groupTeams[2];
								awayFormation = (byte) Integer.parseInt(Data.teams[awayTeam][4]);
								break;

							case 2:
								if (roundPlayed) {
									recordMatchResults(randomInt(4), randomInt(4), 1, 3);
								}
								awayTeam = groupTeams[3];
								awayFormation = (byte) Integer.parseInt(Data.teams[awayTeam][4]);
								break;

							// After the last group match, the two qualifiers are picked, the
							// second never equal to the first.
							case 3:
								if (roundPlayed) {
									recordMatchResults(randomInt(4), randomInt(4), 1, 2);
								}
								firstQualifier = pickQualifier((byte) -1);
								secondQualifier = pickQualifier(firstQualifier);
								break;

							default:
								break;
						}

						byte savedRound = cupRound;
						// When neither qualifier is index 0, the user's team is out, and the table
						// updates run with cupRound at -1 before it is restored.
						if (cupRound == 3 && firstQualifier != 0 && secondQualifier != 0) {
							cupRound = -1;
						}

						updateTable(1);
						updateTable(2);
						updateTable(3);
						updateTable(4);
						updateTable(5);
						updateTable(6);
						roundPlayed = true;
						cupRound = savedRound;
						break;
					}

					default:
						switch (pollKey()) {
							case -7:
								progressFlags = null;
								storeProgress();
								changeState((byte) 1);
								break;

							case -6:
							case 8:
							case 53:
								playMusic(2);
								reset();
								// Confirm after the group: out of the cup returns to state 0,
								// qualified goes to the knockout screen, and between group matches
								// it opens the next match.
								if (cupRound == 3) {
									if (firstQualifier != 0 && secondQualifier != 0) {
										changeState((byte) 0);
										phase = -2;
										return;
									}
									startMatch((byte) 20);
									phase = -2;
									return;
								}
								startMatch((byte) 2);
								return;

							default:
								break;
						}

						if (consumeSoftKey(0)) {
							playMusic(2);
							reset();
							if (cupRound == 3) {
								if (firstQualifier != 0 && secondQualifier != 0) {
									changeState((byte) 0);
									phase = -2;
									return;
								}
								startMatch((byte) 20);
								phase = -2;
								return;
							}
							startMatch((byte) 2);
							return;
						}

						if (consumeSoftKey(1)) {
							progressFlags = null;
							storeProgress();
							changeState((byte) 1);
						}
						break;
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						switch (stateTicks) {
							case 1:
							case 2:
								drawSplash(graphics, 3, true, loadText(4, 2, -1));
								break;

							case 3: {
								// group table
								Battlefield.drawMenuBackground(graphics);
								if (cupRound < 3) {
									drawMenuRow(graphics, loadText(2, 4, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								}

								int left = 88 - (images[20].getWidth() >> 1);
								int top = 104 - (images[20].getHeight() >> 1);
								drawImage(graphics, 20, left, top, 0);
								graphics.setColor(16777215);

								// The five number columns share the right five ninths of the table
								// picture; with a 162-pixel picture they start 72 pixels in and
								// are 18 pixels wide.
								int columnX = left + 4 * images[20].getWidth() / 9;
								int columnW = 5 * images[20].getWidth() / 9 / 5;
								graphics.drawLine(columnX + 0, top + 0 + 2, columnX + 0, top + 0 + images[20].getHeight() - 4);
								graphics.drawLine(columnX + 0 + columnW, top + 0 + 2, columnX + 0 + columnW,
										top + 0 + images[20].getHeight() - 4);
								graphics.drawLine(columnX + 0 + columnW * 2, top + 0 + 2, columnX + 0 + columnW * 2,
										top + 0 + images[20].getHeight() - 4);
								graphics.drawLine(columnX + 0 + columnW * 3, top + 0 + 2, columnX + 0 + columnW * 3,
										top + 0 + images[20].getHeight() - 4);
								graphics.drawLine(columnX + 0 + columnW * 4, top + 0 + 2, columnX + 0 + columnW * 4,
										top + 0 + images[20].getHeight() - 4);
								graphics.drawRect(left + 0 + 2, top + 0 + 3, images[20].getWidth() - 5,
										images[20].getHeight() - 6);

								top += 10;
								drawGlyphText(graphics, loadText(2, 4, 1), left + 3, top + 2, 0, -1);
								drawGlyphText(graphics, loadText(2, 4, 2), columnX + columnW / 2, top, 2, 1);
								drawGlyphText(graphics, loadText(2, 4, 3), columnX + columnW * 1 + columnW / 2, top, 2, 1);
								drawGlyphText(graphics, loadText(2, 4, 4), columnX + columnW * 2 + columnW / 2, top, 2, 1);
								drawGlyphText(graphics, loadText(2, 4, 5), columnX + columnW * 3 + columnW / 2, top, 2, 1);
								drawGlyphText(graphics, loadText(2, 4, 8), columnX + columnW * 4 + columnW / 2, top, 2, 1);

								top += 6;
								int rowsH = images[20].getHeight() - 16;
								for (int row = 0; row < 4; row++) {
									top += rowsH / 5;
									drawGlyphText(graphics, loadText(6, groupTeams[row], -1), left + 4, top, 2, -1);
									drawGlyphText(graphics, new StringBuffer().append("").append(groupTable[row][0]).toString(),
											columnX + columnW / 2, top, 2, 1);
									drawGlyphText(graphics, new StringBuffer().append("").append(groupTable[row][1]).toString(),
											columnX + columnW + columnW / 2, top, 2, 1);
									drawGlyphText(graphics, new StringBuffer().append("").append(groupTable[row][2]).toString(),
											columnX + columnW * 2 + columnW / 2, top, 2, 1);
									drawGlyphText(graphics, new StringBuffer().append("").append(groupTable[row][3]).toString(),
											columnX + columnW * 3 + columnW / 2, top, 2, 1);
									drawGlyphText(graphics, new StringBuffer().append("").append(groupTable[row][6]).toString(),
											columnX + columnW * 4 + columnW / 2, top, 2, 1);
								}

								if (cupRound == 3) {
									drawMenuRow(graphics,
											new StringBuffer().append(loadText(6, groupTeams[firstQualifier], -1)).append(" ")
													.append(loadText(2, 4, 11)).toString(), 2, 1, 9, 1, 4491331, 176, 14, 0, 169,
											false);
									drawMenuRow(graphics,
											new StringBuffer().append(loadText(6, groupTeams[secondQualifier], -1)).append(" ")
													.append(loadText(2, 4, 11)).toString(), 2, 1, 9, 1, 4491331, 176, 14, 0, 183,
											false);
								}
								break;
							}

							default:
								break;
						}
					}

					// The closing banner of the group blinks between two greens and shows text 10
					// when the user's team is out, text 9 when it qualified.
					if (cupRound == 3) {
						if (firstQualifier != 0 && secondQualifier != 0) {
							if (blink == 0) {
								graphics.setColor(70, 102, 0);
							} else {
								graphics.setColor(41, 61, 0);
							}
							String banner = loadText(2, 4, 10);
							Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
							int bannerW = f.stringWidth(banner);
							graphics.fillRect(88 - (bannerW >> 1), 3, bannerW, 26);
							graphics.setColor(16777215);
							graphics.setFont(f);
							graphics.drawString(banner, 88 - (bannerW >> 1), 6, 0);
							break;
						}

						if (blink == 0) {
							graphics.setColor(70, 102, 0);
						} else {
							graphics.setColor(41, 61, 0);
						}
						String banner = loadText(2, 4, 9);
						Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
						int bannerW = f.stringWidth(banner);
						graphics.fillRect(88 - (bannerW >> 1), 3, bannerW, 26);
						graphics.setColor(16777215);
						graphics.setFont(f);
						graphics.drawString(banner, 88 - (bannerW >> 1), 6, 0);
					}
				}
				break;

			// Knockout screen: tick 2 loads the menu images while cupRound - 3 is below 4, or the
			// trophy set once the cup is over.
			case 20:
				switch (stateTicks) {
					case 1:
						needsRedraw = true;
						initSplash();
						break;

					case 2:
						needsRedraw = true;
						if (phase == -2) {
							groupTable = null;
							reloadMenu(false);
							phase = 0;
						}

						gameMode = 0;
						if (cupRound - 3 < 4) {
							Loader.loadImage(2);
							Loader.loadImage(18);
							Loader.loadImage(19);
							Loader.loadImage(40);
							Loader.loadImage(29);
							Loader.loadImage(30);
							Loader.loadImage(20);
							Loader.loadImage(21);
							Loader.loadImage(22);
							Loader.loadImage(31);
							Loader.loadImage(32);
							Loader.loadImage(24);
						} else {
							Loader.loadImage(2);
							Loader.loadImage(19);
							Loader.loadImage(23);
						}

						if (cupRound >= 0) {
							homeTeam = groupTeams[0];
						}

						awayTeam = -1;
						homeFormation = -1;
						awayFormation = -1;
						knockout = true;
						break;

					case 3: {
						switch (cupRound) {
							case 3:
								// The first knockout round builds the bracket once: the two
								// qualifiers take a random slot in each half, so they can only
								// meet in the final.
								if (roundPlayed) {
									// first knockout round: the two qualifiers plus random teams from outside the group
									bracket = new byte[4][];
									int roundSize = 8;
									for (int round = 0; round < 4; round++) {
										bracket[round] = new byte[roundSize];
										for (int slot = 0; slot < bracket[round].length; slot++) {
											bracket[round][slot] = -1;
										}
										roundSize /= 2;
									}

									int firstSlot = randomInt(4);
									bracket[cupRound - 3][firstSlot] = groupTeams[firstQualifier];
									int secondSlot = randomInt(4) + 4;
									bracket[cupRound - 3][secondSlot] = groupTeams[secondQualifier];

									// The user's team is groupTeams[0], so bracketSlot becomes
									// whichever slot the qualifier at index 0 took.
									if (firstQualifier == 0) {
										bracketSlot = (byte) firstSlot;
										secondQualifier = 0;
									} else {
										bracketSlot = (byte) secondSlot;
										secondQualifier = 1;
									}

									// The other six slots are filled with random teams from
									// outside the group, each removed from the list once placed,
									// so no team appears twice.
									Vector others = new Vector();
									for (int team = 0; team < Data.teams.length; team++) {
										boolean inGroup = false;
										for (int k = 0; k < 4; k++) {
											if (groupTeams[k] == team) {
												inGroup = true;
											}
										}
										if (!inGroup) {
											others.addElement(new Integer(team));
										}
									}

									int slot = 0;
									do {
										int pick = randomInt(others.size());
										if (bracket[cupRound - 3][slot] == -1) {
											bracket[cupRound - 3][slot] = (byte) ((Integer) others.elementAt(pick)).intValue();
											others.removeElementAt(pick);
										}
									} while (++slot < 8);
								}

								homeTeam = bracket[cupRound - 3][bracketSlot];
								// The opponent is the other slot of the pair: slot 5 plays slot 4,
								// slot 2 plays slot 3.
								if (bracketSlot % 2 == 0) {
									awayTeam = bracket[cupRound - 3][bracketSlot + 1];
								} else {
									awayTeam = bracket[cupRound - 3][bracketSlot - 1];
								}
								homeFormation = (byte) Integer.parseInt(Data.teams[homeTeam][4]);
								awayFormation = (byte) Integer.parseInt(Data.teams[awayTeam][4]);
								needsRedraw = true;
								break;

							default: {
								int slots;
								switch (cupRound - 3) {
									case 1:
										slots = 4;
										break;

									case 2:
										slots = 2;
										break;

									default:
										slots = -1;
										break;
								}

								// Later rounds fill each empty slot with one of the two teams from
								// the pair below, chosen by a coin flip; slot 3 takes slot 6 or 7
								// of the previous round.
								if (slots > 0) {
									// the other pairings of the round are decided at random
									for (int slot = 0; slot < slots; slot++) {
										if (bracket[cupRound - 3][slot] == -1) {
											if (randomInt(2) == 1) {
												bracket[cupRound - 3][slot] = bracket[cupRound - 3 - 1][slot << 1];
											} else {
												bracket[cupRound - 3][slot] = bracket[cupRound - 3 - 1][(slot << 1) + 1];
											}
										}
									}

									if (bracketSlot != -1) {
										homeTeam = bracket[cupRound - 3][bracketSlot];
										if (bracketSlot % 2 == 0) {
											awayTeam = bracket[cupRound - 3][bracketSlot + 1];
										} else {
											awayTeam = bracket[cupRound - 3][bracketSlot - 1];
										}
										homeFormation = (byte) Integer.parseInt(Data.teams[homeTeam][4]);
										awayFormation = (byte) Integer.parseInt(Data.teams[awayTeam][4]);
									}
								}
								break;
							}
						}

						byte savedRound = cupRound;
						// The table updates run with cupRound at -1 when the user has no match
						// left or the final is over.
						if (bracketSlot == -1 || cupRound - 3 > 2) {
							cupRound = -1;
						}

						updateTable(1);
						updateTable(2);
						updateTable(3);
						updateTable(4);
						updateTable(5);
						updateTable(6);
						roundPlayed = true;
						cupRound = savedRound;
						secondQualifier = 0;
						needsRedraw = true;
						break;
					}

					default:
						switch (pollKey()) {
							case -7:
								progressFlags = null;
								storeProgress();
								changeState((byte) 1);
								break;

							case -6:
							case 8:
							case 53:
								playMusic(2);
								reset();
								// Confirm plays the next match while the user is still in and the
								// final is not past; otherwise the cup ends.
								if (bracketSlot != -1 && cupRound - 3 <= 2) {
									startMatch((byte) 2);
									return;
								}
								cupRound = -1;
								changeState((byte) 0);
								phase = -2;
								return;

							case 2:
							case 52:
								playMusic(1);
								reset();
								break;

							case 5:
							case 54:
								playMusic(1);
								reset();
								break;

							default:
								break;
						}

						if (consumeSoftKey(0)) {
							playMusic(2);
							reset();
							if (bracketSlot != -1 && cupRound - 3 <= 2) {
								startMatch((byte) 2);
								return;
							}
							cupRound = -1;
							changeState((byte) 0);
							phase = -2;
							return;
						}

						if (consumeSoftKey(1)) {
							progressFlags = null;
							storeProgress();
							changeState((byte) 1);
						}
						break;
				}

				if (draw) {
					if (needsRedraw) {
						needsRedraw = false;
						switch (stateTicks) {
							case 1:
							case 2:
								drawSplash(graphics, 3, true, loadText(4, 2, -1));
								break;

							default: {
								Battlefield.drawMenuBackground(graphics);
								if (bracketSlot != -1) {
									drawMenuRow(graphics, loadText(0, 14 + (cupRound - 2), 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								} else {
									drawMenuRow(graphics, loadText(0, 11, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, false);
								}

								// cup won: show the trophy with the champion's flag
								if (cupRound - 3 >= 3 && bracketSlot != -1) {
									Battlefield.drawMenuBackground(graphics);
									if (images[23] != null) {
										drawImage(graphics, 23, 88 - images[23].getWidth() / 2,
												104 - images[23].getHeight() / 2, -1);
									}
									drawImage(graphics, 19, 80, 99, homeTeam);
									break;
								}

								// bracket lines
								graphics.setClip(0, 0, 176, 208);
								graphics.setColor(0);
								for (int i = 0; i < 8; i++) {
									graphics.drawLine(0 + 19 * (i + 1), 150, 0 + 19 * (i + 1), 179);
									if (i % 2 == 0) {
										graphics.drawLine(0 + 19 * (i + 1), 150, 0 + 19 * (i + 2), 150);
									}
								}

								for (int i = 0; i < 4; i++) {
									graphics.drawLine(0 + 35 * (i + 1), 121, 0 + 35 * (i + 1), 150);
									if (i % 2 == 0) {
										graphics.drawLine(0 + 35 * (i + 1), 121, 0 + 35 * (i + 2), 121);
									}
								}

								for (int i = 0; i < 2; i++) {
									graphics.drawLine(0 + 58 * (i + 1), 92, 0 + 58 * (i + 1), 121);
									if (i % 2 == 0) {
										graphics.drawLine(58, 92, 116, 92);
									}
								}

								// Round r draws 8, 4, 2 or 1 flags spaced 176 / (count + 1) apart
								// (19, 35, 58, 88) at heights stepping up 29 pixels per round,
								// matching the lines above.
								int round = -1;
								int level = 0;
								int count = 16;
								for (int r = 0; r < 4; r++) {
									round++;
									level++;
									count /= 2;
									int spacing = 176 / (count + 1);
									for (int k = 0; k < count; k++) {
										if (bracket[round][k + secondQualifier * count] != -1) {
											drawImage(graphics, 19, spacing * (k + 1) - 8, 208 - level * 29 - 5,
													bracket[round][k + secondQualifier * count]);
										}

										// cross out teams that did not advance
										if (round < 3 && bracket[round + 1][(k + secondQualifier * count) / 2] != -1
												&& bracket[round + 1][(k + secondQualifier * count) / 2] != bracket[round][k + secondQualifier * count]) {
											graphics.setColor(16711680);
											graphics.drawLine(0 + spacing * (k + 1) - 8, 0 + (208 - level * 29) - 5,
													0 + spacing * (k + 1) + 8, 0 + (208 - level * 29) + 5);
											graphics.drawLine(0 + spacing * (k + 1) - 8, 0 + (208 - level * 29) + 5,
													0 + spacing * (k + 1) + 8, 0 + (208 - level * 29) - 5);
										}
									}
								}
								break;
							}
						}
					}

					if (cupRound - 3 > 2 && bracketSlot != -1) {
						drawMenuRow(graphics, loadText(0, 18, 0), 0, 1, 8, (blink == 0 ? 2 : 1), (blink == 0 ? 11158596 : 13097314), 176, 22, 0,
								0, false);
						drawMenuRow(graphics, loadText(6, homeTeam, -1), 0, 1, 8, (blink == 0 ? 2 : 1), (blink == 0 ? 11158596 : 13097314), 176, 22,
								0, 184, false);
					}
				}
				break;

			case 21:
			case 22:
				if (stateTicks == 1) {
					needsRedraw = true;
				}

				switch (gameMode) {
					case 0: {
						// The cup picks a random pitch from 0 to 7 up front; selectPitch returns
						// -1 until a choice is made.
						if (Battlefield.pitchType == -1) {
							Battlefield.pitchType = (byte) Math.abs(new Random().nextInt() % 8);
						}

						if (Battlefield.selectPitch(graphics, draw) != -1) {
							startMatch((byte) 24);
						}
						break screen;
					}

					default:
						Battlefield.pitchType = -1;
						if ((Battlefield.pitchType = (byte) Battlefield.selectPitch(graphics, draw)) != -1) {
							startMatch((byte) 23);
						}
						break screen;
				}

			case 23:
			case 24:
				if (stateTicks == 1) {
					needsRedraw = true;
				}

				switch (gameMode) {
					case 0: {
						// The cup rolls 0 to 2; only a roll of 1 gives weather 1 or 2, so non-zero
						// weather comes up one time in three.
						if (Battlefield.weather == -1) {
							if ((Battlefield.weather = (byte) Math.abs(new Random().nextInt() % 3)) == 1) {
								Battlefield.weather = (byte) (Math.abs(new Random().nextInt() % 2) + 1);
							} else {
								Battlefield.weather = 0;
							}
						}

						if ((byte) Battlefield.selectWeather(graphics, draw) != -1) {
							startMatch((byte) 3);
						}
						break screen;
					}

					default:
						Battlefield.weather = -1;
						if ((Battlefield.weather = (byte) Battlefield.selectWeather(graphics, draw)) != -1) {
							startMatch((byte) 3);
						}
						break screen;
				}

			default:
				break;
		}

		// soft key labels
		switch (currentState) {
			case 1:
			case 3:
			case 4:
			case 21:
			case 22:
			case 23:
			case 24:
				// Screens that returned early above skip these labels; menu screens show both soft
				// keys only after their first tick.
				if (stateTicks > 0) {
					drawSecondaryIcon(graphics);
					drawTertiaryIcon(graphics);
					return;
				}
				break;

			case 2:
				if (gameMode != 0) {
					drawSecondaryIcon(graphics);
					drawTertiaryIcon(graphics);
					return;
				}
				drawSecondaryIcon(graphics);
				return;

			case 6:
			case 9:
			case 15:
			case 16:
				drawSecondaryIcon(graphics);
				return;

			case 8:
				return;

			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				if (stateTicks == 0) {
					drawSecondaryIcon(graphics);
					return;
				}
				break;

			case 19:
			case 20:
				if (stateTicks > 2) {
					drawSecondaryIcon(graphics);
					drawTertiaryIcon(graphics);
				}
				break;

			default:
				break;
		}
	}

	private static byte facingBall(ImageLoader player) {
		byte facing = Point.directionBetween(player.position.x, player.position.y, ballSprite.position.x, ballSprite.position.y);
		return facing == -1 ? 0 : facing;
	}
}
