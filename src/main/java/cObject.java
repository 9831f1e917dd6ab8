/*
 * Models the ball, the field players and the goalkeepers in one class. Its type byte picks the
 * handler that changeState, logic and render dispatch to, and each handler animates through
 * changeFrame, which reads frame metrics from cGame tables indexed by type, state and frame. A
 * kicked ball follows the line from its start to its goal built by setUpEquation, and
 * moveCinematic gives it a parabolic height. Hand-overs through releaseBall and the throw methods
 * call initFootballBall, then setUpEquation, then the ball's changeState, in that order. The ball
 * holder, each team's protagonist and closest-to-ball records, the formation shift and the
 * set-piece target live in cGame statics. Static helpers splice packed palettes into PNG buffers.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance serves as a ball, a player or a goalkeeper. Several fields carry a different
 * meaning per type: axis is the flight axis for the ball but an inside-window flag for players,
 * and the two height fields hold the goalkeeper's dive step. Check type before reading one of
 * them.
 */
class cObject {

	byte index;
	byte type;
	/**
	 * Starts at STATE_NULL (-1). initFootballPlayer and initFootballGoalKeeper read that as "never
	 * set" and replace it. While it is -1 it must not reach initFrame or changeFrame, because both
	 * use state as an index into the cGame frame tables.
	 */
	byte state = (byte) STATE_NULL;
	/**
	 * Written by changeState before the type handler overwrites state. The DERROTA branch of
	 * changeStateFootballPlayer takes lastState % 8 to keep the previous facing direction.
	 */
	byte lastState;
	/**
	 * For players, the category state >> 3 (0..5) for states below 48, and the state itself for
	 * the set-piece and end states. logicFootballPlayer switches on this rather than on state.
	 */
	byte megaState;
	Point2D pos;
	Point2D goal;
	Point2D size;
	Point2D posImage;
	byte indexImage;
	/**
	 * Reset to 0 by every state change and counted up by some logic branches. CHUTAR acts when it
	 * reaches 1. The goalkeeper's KICK and QUIET_PENALTY cap it at 10, so their iterator == 1
	 * checks fire only on the first tick of the state.
	 */
	byte iterator;
	/**
	 * 0 means the human drives this object and any other value means the AI does. Handing control
	 * over always sets the old cGame.gPlayerControled to 1 before the new one is set to 0.
	 */
	byte isMachine;
	// para objetos que modifican su posicion dinamicamente suavemente, es decir,
	// a subpixeles
	FloatInt posFloat_X;
	/**
	 * Sub-pixel position. pos is re-derived from posFloat_X and posFloat_Y after each move, so
	 * code that moves pos directly must also reset these two, or the next move jumps back.
	 */
	FloatInt posFloat_Y;
	/**
	 * Per-tick step. For a player it comes from initFootballPlayer. For the ball it is reset by
	 * each initFootballBall and divided by ONE_AND_HALF on each bounce.
	 */
	FloatInt speed;
	/**
	 * Integer copies of speed and speedDiv2. followWaypointFootballPlayer uses them as snap
	 * thresholds: an axis snaps once it is within speedByte + 2 or speedDiv2Byte + 2.
	 */
	byte speedByte;
	FloatInt speedDiv2;
	byte speedDiv2Byte;
	/**
	 * Frame index within the current state's animation, kept in 0..totalFrameCurAnim-1 by
	 * changeFrame.
	 */
	byte frameCurAnim;
	byte totalFrameCurAnim;
	/**
	 * Time per frame: the state's total animation time divided by its frame count. The times are
	 * in the same unit as cGame.gTimeDif; timeToWait = 2000 is marked as 2 seconds, so
	 * milliseconds.
	 */
	short timeToNextFrame;
	/**
	 * Time gathered since the last frame step. Set-piece code zeroes it to freeze the animation,
	 * or sets it to timeToNextFrame to force the next changeFrame to step.
	 */
	short timeAcum;
	/**
	 * ANIMATION_END once the last frame has been passed. It persists until the next frame step, so
	 * a state checked one tick later still sees it.
	 */
	byte eventAnimation;
	String name;
	/**
	 * 0 or 1. Used directly as an index into cGame.gPlayerProtagonist and
	 * cGame.gPlayerDistanceFromBall; (team + 1) % 2 gives the rival.
	 */
	byte team;
	/**
	 * Point the player walks to. It can be the very cGame.gBall.pos object, in which case it
	 * follows the ball without being reassigned.
	 */
	Point2D waypoint;
	byte alineationSelected;
	/**
	 * Manhattan distance when set by followWaypointFootballPlayer and Euclidean elsewhere. After
	 * the ball is released it is seeded to 40 so the follow branch of artificialInteligence runs
	 * at once.
	 */
	short distanceToWaypoint;
	/**
	 * The ball this object holds, or null. It is set only in attachBallToPlayer and cleared by
	 * releaseBall and the throw methods. Many branches dereference it only after a null check.
	 */
	cObject ballAttached;
	/**
	 * Recomputed only in some branches of preLogicFootballPlayer and getBallFootballGoalKeeper, so
	 * the pickup test may read a value from an earlier tick.
	 */
	short distanceToBall;
	/**
	 * For players, true for the team's current closest-to-ball player. For the ball, render sets
	 * it when the height starts to fall, and setUpEquation clears it for each new flight.
	 */
	boolean theProtagonist;
	/**
	 * Countdown. While it is above 0, preLogicFootballPlayer(true) turns the player to a standing
	 * pose and skips the rest of its logic. A pass receiver gets 2000.
	 */
	short timeToWait;
	/**
	 * For the ball, the distance travelled along the flight (X) and the height (Y). For a
	 * goalkeeper, the X and Y steps of a dive, set in initFootballGoalKeeper.
	 */
	FloatInt posFloat_Height_Ball_X;
	FloatInt posFloat_Height_Ball_Y;
	// se usa como altura del balon y como tiempo acumulado de giro del jugador,
	// porque no se utilizan simultaneamente
	short posByte_Height_BallY_timeAcumTurn;

	// para el balon
	int distance_and_range;
	/**
	 * Slope (parameterA) and intercept (parameterB) of the flight line y = A*x + B through the
	 * ball's start and goal. moveEquationY inverts it as x = (y - B) / A.
	 */
	FloatInt parameterA;
	FloatInt parameterB;
	/**
	 * Ball: 0 steps the main axis upward, 1 steps it downward. Player: the target state of a
	 * gradual turn, or -1 for none; changeStateFootballPlayer clears it to -1 for every category
	 * except standing and running.
	 */
	byte flagDirection_stateObjetive;
	/**
	 * Ball: 0 steps along x, 1 steps along y. Players: preLogicFootballPlayer reuses it as 1 when
	 * pos is inside the visible window.
	 */
	byte axis;
	/**
	 * Height factor of a kick: the flight distance divided by 120, so a 240 kick gives 2. null
	 * means the ball is on the ground. logicFootballBall, render and the goalkeeper all test for
	 * null.
	 */
	FloatInt vy0;
	/**
	 * Ticks during which the ball cannot be picked up by a player. Set to ITERATIONS_TO_FREE on
	 * every release and attach, counted down in logicFootballBall, and zeroed by render when an
	 * airborne ball starts to fall.
	 */
	byte iterationsToFree;
	/**
	 * Ball: passed to changeFrame, where true holds the last frame. Player: holds
	 * cGame.gWorld.testArea(team) while dribbling; releaseBall and artificialInteligence use it to
	 * decide to shoot at the goal point.
	 */
	boolean keepRollingAnimation;
	// final para el balon

	// para el portero
	Point2D goal_ant = null;
	// final para el portero

	static final byte ITERATIONS_TO_FREE = 20;
	/**
	 * Dribble offset passed to moveFootballPlayerBall: the ball sits 14 ahead on x and 7 on y, for
	 * example (+14, +7) when facing down-right.
	 */
	static final byte DISTANCE_FROM_BALL = 14;

	// for states cObject
	static final byte ANIMATION_ACTIVE = 0;
	static final byte ANIMATION_END = 1;
	// final for states cObject

	//**********************************************************************************
	// cObject TYPES
	// *********************************************************************************
	public static final byte STATE_NULL = -1;
	// *********************************************************************************
	public static final byte TYPE_FOOTBALL_BALL = 0;
	public static final byte TYPE_FOOTBALL_PLAYER = 1;
	public static final byte TYPE_FOOTBALL_GOALKEEPER = 2;
	public static final byte TOTAL_TYPES = 3;
	// final de cObject TYPES
	//**********************************************************************************

	cObject(byte ptype, int px, int py, byte pindexImage) {
		// Shared with init so an object can be set up again without a new allocation.
		init(ptype, px, py, pindexImage);
	}

	/**
	 * Leaves state and every other field as it was. initFootballPlayer relies on that, keeping the
	 * current animation unless state is STATE_NULL or an end-of-match state.
	 */
	void init(byte ptype, int px, int py, byte pindexImage) {
		type = ptype;
		pos = new Point2D(px, py);
		size = new Point2D();
		posImage = new Point2D();
		indexImage = pindexImage;
		isMachine = 0;
	}

	/**
	 * After this, any method that reads pos, size or posImage throws until init is called again.
	 */
	void free() {
		pos = null;
		goal = null;
		size = null;
		posImage = null;
		posFloat_X = null;
		posFloat_Y = null;
		speed = null;
		speedDiv2 = null;
		waypoint = null;
		ballAttached = null;
		posFloat_Height_Ball_X = null;
		posFloat_Height_Ball_Y = null;
		parameterA = null;
		parameterB = null;
		vy0 = null;
	}

	/**
	 * The box is anchored at the bottom centre: x within pos.x ± size.x/2 and y from pos.y -
	 * size.y up to pos.y. For pos (100,200) and size (20,30) that is x 90..110 and y 170..200.
	 * This overload includes the edges; the int overload excludes them.
	 */
	boolean isInsideBox(Point2D ppos) {
		return pos.x - (size.x >> 1) <= ppos.x && pos.y - size.y <= ppos.y && pos.x + (size.x >> 1) >= ppos.x
				&& pos.y >= ppos.y;
	}

	/**
	 * Same box with strict comparisons, so a point exactly on an edge, such as x = 90 in the
	 * example above, is outside.
	 */
	boolean isInsideBox(int px, int py) {
		return pos.x - (size.x >> 1) < px && pos.y - size.y < py && pos.x + (size.x >> 1) > px && pos.y > py;
	}

	/**
	 * Restarts the animation at frame 0 and loads that frame's size and image offset. changeState
	 * calls it last, so the tables are read with the new state.
	 */
	void initFrame() {

		timeAcum = 0;
		// Only players zero this short here, since for players it is the turn timer. For the ball
		// the same field is the last drawn height, which render needs.
		if (type == TYPE_FOOTBALL_PLAYER) posByte_Height_BallY_timeAcumTurn = 0;
		frameCurAnim = 0;
		eventAnimation = ANIMATION_ACTIVE;
		// Tables indexed [type][state][frame], with [0] and [1] giving x and y.
		size.setLocation(cGame.gSizeFrame[type][state][frameCurAnim][0], cGame.gSizeFrame[type][state][frameCurAnim][1]);
		posImage.setLocation(cGame.gPosFrame[type][state][frameCurAnim][0], cGame.gPosFrame[type][state][frameCurAnim][1]);

	}

	// devuelve true si cambio de frame
	boolean changeFrame(boolean option) {

		// incremento el contador del tiempo acumulado
		timeAcum += cGame.gTimeDif;
		// The turn timer grows with the animation clock; logicFootballPlayer takes one turn step
		// once it passes 70. A frame advances at most once per call and the leftover time is
		// dropped: with timeToNextFrame 100 and gTimeDif 250 the animation moves one frame and
		// timeAcum restarts at 0.
		if (type == TYPE_FOOTBALL_PLAYER) posByte_Height_BallY_timeAcumTurn += cGame.gTimeDif;

		// el tiempo acumulado es superior al tiempo entre frames?
		if (timeAcum >= timeToNextFrame) {
			// nos movemos al proximo frame
			frameCurAnim++;

			// se acabo la animacion?
			if (frameCurAnim >= totalFrameCurAnim) {

				// quedate en el bucle
				if (!option) {
					// option false loops back to frame 0; ANIMATION_ACTIVE is also 0.
					// eventAnimation still reports END for this one step, so looping states can
					// see the wrap.
					frameCurAnim = ANIMATION_ACTIVE;
				}
				else {
					// quedate en la ultima
					frameCurAnim = (byte) (totalFrameCurAnim - 1);
				}
				// se acabo la animacion
				eventAnimation = ANIMATION_END;

				// The turn timer is also cleared at the end of each animation cycle, which delays
				// the next turn step.
				if (type == TYPE_FOOTBALL_PLAYER) posByte_Height_BallY_timeAcumTurn = 0;
			}
			// no se acabo
			else eventAnimation = ANIMATION_ACTIVE;

			// resetea el contador
			timeAcum = 0;
			// Reload the metrics because frameCurAnim changed; size feeds both drawing and
			// isInsideBox.
			size.setLocation(cGame.gSizeFrame[type][state][frameCurAnim][0], cGame.gSizeFrame[type][state][frameCurAnim][1]);
			posImage.setLocation(cGame.gPosFrame[type][state][frameCurAnim][0], cGame.gPosFrame[type][state][frameCurAnim][1]);

			// cambie de frame: TRUE
			return true;
		}
		else {

			// No frame step, so eventAnimation keeps its last value. A held animation (option
			// true) therefore reports END again on every later step, because frameCurAnim
			// overflows and is pinned back to the last frame each time.
			return false;
		}
	}

	/**
	 * Records the outgoing state, lets the type handler set state and timing, then restarts the
	 * animation. The order matters: the player handler's DERROTA branch reads lastState, and
	 * initFrame needs the new state.
	 */
	void changeState(byte newState) {

		lastState = state;

		switch (type) {
		case TYPE_FOOTBALL_BALL:
			changeStateFootballBall(newState);
			break;
		case TYPE_FOOTBALL_PLAYER:
			changeStateFootballPlayer(newState);
			break;
		case TYPE_FOOTBALL_GOALKEEPER:
			changeStateFootballGoalKeeper(newState);
			break;
		}

		initFrame();

	}

	/**
	 * Counts logic calls across all objects.
	 */
	public static int logicCount = 0;

	/**
	 * The ball returns its collision code from cGame.gWorld.collision. The player and goalkeeper
	 * handlers always return 0.
	 */
	byte logic(int code) {
		logicCount++;
		byte result = 0;
		switch (type) {
		case TYPE_FOOTBALL_BALL:
			result = logicFootballBall(code);
			break;
		case TYPE_FOOTBALL_PLAYER:
			result = logicFootballPlayer(code);
			break;
		case TYPE_FOOTBALL_GOALKEEPER:
			result = logicFootballGoalKeeper(code);
			break;
		}
		return result;
	}

	/**
	 * The ball is drawn raised by its height above its ground position, a player is drawn half its
	 * height above pos, and a goalkeeper's anchor depends on its team.
	 */
	void render(Graphics gl) {

		viewFootballPlayerProperties();

		// Current ball height, or 0 when the ball is on the ground (vy0 null).
		int tmpValHeight = 0;
		Point2D posShadow;
		switch (type) {
		case TYPE_FOOTBALL_BALL:
			tmpValHeight = (vy0 != null) ? posFloat_Height_Ball_Y.toInteger() : 0;
			// posByte_Height_BallY_timeAcumTurn still holds last frame's height here, so the
			// shadow appears only while the ball was airborne on the previous frame.
			if (posByte_Height_BallY_timeAcumTurn > 0) {
				// Limits the marks to a 176 by 204 area offset by the screen shift.
				gl.setClip(cGame.gWidthScreenShift, cGame.gHeightScreenShift, 176, 204);
				posShadow = cGame.getScreenPoint(pos.x + cGame.gWidthScreenShift, pos.y + cGame.gHeightScreenShift);
				gl.setColor(Colors.BLACK_PURE);

				gl.fillArc(posShadow.x - 4, posShadow.y - 2, 8, 4, 0, 360);

				if (!theProtagonist) {
					// A height below last frame's means the ball has passed its peak. It becomes
					// claimable at once (iterationsToFree 0), and gTimeAcumRecalDistancias 500
					// makes preLogicFootballPlayer re-elect each team's protagonist while that
					// value stays above 0.
					if (tmpValHeight < posByte_Height_BallY_timeAcumTurn) {
						theProtagonist = true;
						iterationsToFree = 0;
						cGame.gTimeAcumRecalDistancias = 500;
					}

				}
			}
			// Stored for the next frame's peak test, and read by players (below 16 to pick up) and
			// by goalkeepers (below 36).
			posByte_Height_BallY_timeAcumTurn = (short) tmpValHeight;

			cGame.drawAnimImage(gl, indexImage, pos.x, pos.y - posByte_Height_BallY_timeAcumTurn, size, posImage);
			break;
		case TYPE_FOOTBALL_PLAYER:
			// The marker ring appears only under the protagonist of the human team. It is an
			// outline normally, and a filled ellipse alternating blue and red with cGame.gFrames
			// while keepRollingAnimation is set.
			if (theProtagonist) {
				gl.setClip(cGame.gWidthScreenShift, cGame.gHeightScreenShift, 176, 204);
				Point2D markPositionPlayer = cGame.getScreenPoint(pos.x + cGame.gWidthScreenShift, pos.y
						+ cGame.gHeightScreenShift);

				if (cGame.gTeamControled == team) {

					if (!keepRollingAnimation) {

						gl.setColor(0x361096);
						gl.drawArc((markPositionPlayer.x) - 8, (markPositionPlayer.y) - 4, 16, 8, 0, 360);
					}
					else {

						if (cGame.gFrames == 0) {
							gl.setColor(Colors.BLUE);
						}
						else {
							gl.setColor(Colors.RED);
						}

						gl.fillArc((markPositionPlayer.x) - 8, (markPositionPlayer.y) - 4, 16, 8, 0, 360);

					}
				}

			}

			// Players use pos as the middle of the sprite's height; see isInsideBox for the
			// bottom-anchored box.
			cGame.drawAnimImage(gl, indexImage, pos.x, pos.y - (size.y >> 1), size, posImage);

			break;

		case TYPE_FOOTBALL_GOALKEEPER:
			// Aim marker for the human goalkeeper's kick at cGame.gPosOutsideField: two concentric
			// ellipses whose colours swap as gFrames toggles. At 0 the outer one is white and the
			// inner black; at 1 it is the reverse.
			if (state == STATE_FOOTBALL_GOALKEEPER_KICK && team == cGame.gTeamControled) {
				gl.setClip(cGame.gWidthScreenShift, cGame.gHeightScreenShift, 176, 204);
				Point2D centerScreen = cGame.getScreenPoint(cGame.gPosOutsideField.x + cGame.gWidthScreenShift,
						cGame.gPosOutsideField.y + cGame.gHeightScreenShift);
				if (cGame.gFrames == 1) {
					gl.setColor(Colors.BLACK_PURE);
				}
				else {
					gl.setColor(Colors.WHITE_PURE);
				}
				gl.fillArc(centerScreen.x - 10, centerScreen.y - 5, 20, 10, 0, 360);
				if (cGame.gFrames == 0) {
					gl.setColor(Colors.BLACK_PURE);
				}
				else {
					gl.setColor(Colors.WHITE_PURE);
				}
				gl.fillArc(centerScreen.x - 4, centerScreen.y - 2, 8, 4, 0, 360);
			}

			// Team 0 draws from pos itself and team 1 from half a height above it.
			// logicFootballGoalKeeper offsets the held ball the same way per team.
			if (team == 0) {
				cGame.drawAnimImage(gl, indexImage, pos.x, pos.y, size, posImage);
			}
			else {
				cGame.drawAnimImage(gl, indexImage, pos.x, pos.y - (size.y >> 1), size, posImage);
			}

			break;
		}

	}

	// final interfaces cObject

	//**********************************************************************************
	//  FOOTBALLBALL
	//**********************************************************************************
	static final byte STATE_FOOTBALL_BALL_FREE = 0;
	/**
	 * The two attached states differ only in who holds the ball; the goalkeeper version blocks
	 * steals and protagonist elections.
	 */
	static final byte STATE_FOOTBALL_BALL_ATTACHED = 1;
	static final byte STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER = 2;
	public static final byte TOTAL_STATES_FOOTBALL_BALL = 3;

	/**
	 * Total time of one animation cycle, divided by the frame count in changeStateFootballBall.
	 */
	public static final int TIME_FOOTBALL_BALL_FREE = 100;
	public static final int TIME_FOOTBALL_BALL_ATTACHED = 200;

	/**
	 * Resets the ball for a new flight from ppos toward pgoal. parameterA and parameterB stay
	 * stale until setUpEquation runs, so callers must call it next.
	 */
	void initFootballBall(Point2D ppos, Point2D pgoal) {

		pos.setLocation(ppos);
		if (goal == null) {
			goal = new Point2D(pgoal);
		}
		else {
			goal.setLocation(pgoal);
		}
		// Each new kick starts from FloatInt(7, 0) again, undoing the divisions applied by earlier
		// bounces.
		speed = new FloatInt(7, 0);
		// null marks the ball as on the ground until setUpEquation computes the height factor.
		vy0 = null;

		posFloat_X = new FloatInt(pos.x);
		posFloat_Y = new FloatInt(pos.y);

		posFloat_Height_Ball_X = new FloatInt();
		posFloat_Height_Ball_Y = new FloatInt();

		iterationsToFree = 0;
		keepRollingAnimation = false;
		// Zero height, so render draws no shadow on the next frame.
		posByte_Height_BallY_timeAcumTurn = 0;
		distance_and_range = 0;

	}

	void viewFootballBallProperties() {

	}

	/**
	 * Builds the flight line and chooses the stepping axis and direction, then derives the height
	 * factor from the flight distance. Call it only after initFootballBall, since it uses pos,
	 * goal, speed and the float fields set there.
	 */
	void setUpEquation() {
		axis = 0;
		theProtagonist = false;

		// The float position restarts from the integer pos, dropping any sub-pixel remainder.
		posFloat_X.set(new FloatInt(pos.x));
		posFloat_Y.set(new FloatInt(pos.y));

		FloatInt posGoal_X = new FloatInt(goal.x);
		FloatInt posGoal_Y = new FloatInt(goal.y);

		// posGoal_X and posGoal_Y now hold dx and dy from start to goal.
		posGoal_X.Sub(posFloat_X);
		posGoal_Y.Sub(posFloat_Y);

		// The longer span becomes the stepping axis, so one step never moves more than speed along
		// it. From (0,0) to (10,100), |10| < |100| gives axis 1: y steps by speed and x is solved
		// from the line.
		if (Math.abs(posGoal_X.m_Val) < Math.abs(posGoal_Y.m_Val)) {
			axis = 1;
			// A vertical shot would divide by zero, so dx is forced to 1 and the line becomes
			// almost vertical through the start.
			if (posGoal_X.m_Val == 0) {
				posGoal_X.m_Val = 1;
				posGoal_X.m_E = 0;

			}
		}

		// A = dy / dx, then B = y0 - A * x0.
		posGoal_Y.Div(posGoal_X);
		parameterA = new FloatInt(posGoal_Y);
		parameterB = new FloatInt(posFloat_Y);
		FloatInt tmp = new FloatInt(posFloat_X);
		tmp.Mul(parameterA);
		parameterB.Sub(tmp);

		// Trial step in the increasing direction. From (100,0) toward (0,0) a step to x 107 makes
		// the distance 107, above 100, so the flag flips to 1 and the ball steps down the axis.
		flagDirection_stateObjetive = 0;
		distance_and_range = calcDistance(pos, goal);

		FloatInt posFloat_X_Security = new FloatInt(posFloat_X);
		FloatInt posFloat_Y_Security = new FloatInt(posFloat_Y);

		moveEquation(speed);

		// la distancia es mayor ahora??? . . .
		if (distance_and_range < calcDistance(pos, goal)) {
			flagDirection_stateObjetive = 1;
		}

		// Put the ball back at its start; the trial step only served to pick the direction.
		posFloat_X.set(posFloat_X_Security);
		posFloat_Y.set(posFloat_Y_Security);
		pos.setLocation(posFloat_X.toInteger(), posFloat_Y.toInteger());

		// balon
		posFloat_Height_Ball_X.set(FloatInt.ZERO);
		posFloat_Height_Ball_Y.set(FloatInt.ZERO);

		// Longer kicks fly higher: distance 240 gives vy0 2, distance 60 gives 0.5.
		if (vy0 == null) {
			vy0 = new FloatInt(distance_and_range);
			vy0.Div(new FloatInt(120));
		}
		else {
			vy0.set(new FloatInt(distance_and_range));
			vy0.Div(new FloatInt(120));
		}

	} // void setUpEquation

	/**
	 * Euclidean distance worked in FloatInt and returned as an int.
	 */
	int calcDistance(Point2D pos, Point2D goal) {
		FloatInt out = new FloatInt();
		return out.distance(new FloatInt(pos.x), new FloatInt(pos.y), new FloatInt(goal.x), new FloatInt(goal.y));
	}

	/**
	 * Steps the ball one pspeed along its main axis and solves the other coordinate from the line,
	 * then refreshes the integer pos.
	 */
	void moveEquation(FloatInt pspeed) {
		if (axis == 0) moveEquationX(pspeed);
		else moveEquationY(pspeed);

		pos.setLocation(posFloat_X.toInteger(), posFloat_Y.toInteger());
	}

	/**
	 * Solves x from y with x = (y - B) / A.
	 */
	void moveEquationY(FloatInt pspeed) {
		if (flagDirection_stateObjetive == 0) posFloat_Y.Add(pspeed);
		else posFloat_Y.Sub(pspeed);
		posFloat_X.set(posFloat_Y);
		posFloat_X.Sub(parameterB);
		posFloat_X.Div(parameterA);
	}

	/**
	 * Solves y from x with y = A * x + B.
	 */
	void moveEquationX(FloatInt pspeed) {
		if (flagDirection_stateObjetive == 0) posFloat_X.Add(pspeed);
		else posFloat_X.Sub(pspeed);

		posFloat_Y.set(posFloat_X);
		posFloat_Y.Mul(parameterA);
		posFloat_Y.Add(parameterB);

	}

	/**
	 * Height h = vy0 * s - GRAVITY * s * s, where s grows by speed each tick. h goes negative
	 * after landing, which logicFootballBall checks.
	 */
	void moveCinematic() {

		posFloat_Height_Ball_X.Add(speed);

		posFloat_Height_Ball_Y.set(vy0);
		posFloat_Height_Ball_Y.Mul(posFloat_Height_Ball_X);
		FloatInt gravityAplied = new FloatInt(posFloat_Height_Ball_X);
		gravityAplied.Mul(posFloat_Height_Ball_X);
		gravityAplied.Mul(FloatInt.GRAVITY);
		posFloat_Height_Ball_Y.Sub(gravityAplied);

	}

	String getNameStateFootballBall() {
		return "";
	}

	/**
	 * Sets timing for the new state; changeState then restarts the animation.
	 */
	void changeStateFootballBall(byte newState) {

		iterator = 0;
		frameCurAnim = 0;
		state = newState;
		totalFrameCurAnim = cGame.gTotalFrameAnim[type][state];

		switch (state) {
		case STATE_FOOTBALL_BALL_FREE:
			// For example, 4 frames give 100 / 4 = 25 per frame.
			timeToNextFrame = (short) (TIME_FOOTBALL_BALL_FREE / totalFrameCurAnim);
			break;
		case STATE_FOOTBALL_BALL_ATTACHED:
		case STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER:

			// Clears the height so a held ball renders at ground level if vy0 is still set.
			posFloat_Height_Ball_Y.set(0);
			timeToNextFrame = (short) (TIME_FOOTBALL_BALL_ATTACHED / totalFrameCurAnim);

			break;

		}

	}

	/**
	 * Picks the formation offset from the band cGame.gWorld.sideChamp falls in: 50000 gives (60,
	 * -30), and 97000 or more gives (120, -60). Values in the gaps between bands, such as 96500 or
	 * 18000, leave the previous shift unchanged. x and y always have opposite signs in a 2:1
	 * ratio.
	 */
	void calculateShiftFromAlineacion() {
		if (cGame.gWorld.sideChamp >= 97000) {
			cGame.shiftOfAlineacionX = 120;
			cGame.shiftOfAlineacionY = -60;
		}
		if (cGame.gWorld.sideChamp >= 18920 && cGame.gWorld.sideChamp <= 96000) {
			cGame.shiftOfAlineacionX = 60;
			cGame.shiftOfAlineacionY = -30;

		}
		// zaga
		if (cGame.gWorld.sideChamp > -60800 && cGame.gWorld.sideChamp < 17920) {
			cGame.shiftOfAlineacionX = -60;
			cGame.shiftOfAlineacionY = 30;

		}
		// Mirrors the first band.
		if (cGame.gWorld.sideChamp <= -61800) {
			cGame.shiftOfAlineacionX = -120;
			cGame.shiftOfAlineacionY = 60;
		}
	}

	byte logicFootballBall(int code) {

		// The pickup cooldown runs down every tick, whatever the ball's state.
		if (iterationsToFree > 0) {
			iterationsToFree--;
		}
		Point2D posSecurity = null;

		// Recomputed every ball tick. The goalkeeper's QUIET and KICK states set it back to 0.
		calculateShiftFromAlineacion();

		switch (state) {
		case STATE_FOOTBALL_BALL_FREE:
			// An airborne ball moves along its line and its height curve; a ball on the ground
			// never moves by itself.
			if (vy0 != null) {

				keepRollingAnimation = false;

				moveEquation(speed);
				moveCinematic();

				// Landed. A long flight bounces into a shorter hop, and a short one stops the
				// ball.
				if (posFloat_Height_Ball_Y.m_Val < 0) {

					// For a flat shot of 200 along x, the new goal is 100 further on with speed
					// divided by 1.5. setUpEquation then gives distance 100, the next hop goes 50,
					// and 50 is not above 60, so the ball then stops.
					if (distance_and_range > 60) {
						posFloat_Height_Ball_X.set(FloatInt.ZERO);
						posFloat_Height_Ball_Y.set(FloatInt.ZERO);
						// moveEquation writes pos, so the landing point is saved and restored
						// after the new goal is found.
						posSecurity = new Point2D(pos);

						moveEquation(new FloatInt(distance_and_range / 2));
						goal.setLocation(pos);
						pos.setLocation(posSecurity);

						speed.Div(FloatInt.ONE_AND_HALF);
						setUpEquation();

					}
					else {
						// The ball stays on the ground; keepRollingAnimation true holds its
						// animation on the last frame.
						vy0 = null;
						keepRollingAnimation = true;
					}

				}

			}
			else {
				// On the ground, the float position follows pos, so a pos moved by a dribbling
				// player is not overwritten on the next flight step.
				keepRollingAnimation = true;
				posFloat_X.set(pos.x);
				posFloat_Y.set(pos.y);

			}

			// la animacion es cambiada solo cuando el chute esta en el aire, no cuando esta parado
			changeFrame(keepRollingAnimation);

			break;

		// A holder places pos with moveFootballPlayerBall; the floats are only resynchronised
		// here.
		case STATE_FOOTBALL_BALL_ATTACHED:
			changeFrame(keepRollingAnimation);

			posFloat_X.set(pos.x);
			posFloat_Y.set(pos.y);

			break;
		case STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER:
			changeFrame(keepRollingAnimation);

			posFloat_X.set(pos.x);
			posFloat_Y.set(pos.y);

			break;

		}

		// Whatever the world reports for the ball's integer position becomes the result of logic.
		return (byte) cGame.gWorld.collision(pos.x, pos.y);

	} // byte logicFootbalBall ( byte ev )

	// final state FOOTBALL BALL
	//**********************************************************************************
	// *********************************************************************************

	//**********************************************************************************
	// FOOTBALL PLAYER
	//**********************************************************************************

	void initFootballPlayer(byte pindex, byte pteam, byte pisMachine, String pname, FloatInt pspeed,
			byte palineationSelected) {

		index = pindex;
		// A null or empty name keeps the previous name.
		if (pname != null && pname.length() > 0) {
			name = new String(pname);
		}
		team = pteam;
		isMachine = pisMachine;
		// The FloatInt objects are reused on re-initialisation, with mantissa and exponent set
		// directly to the integer position.
		if (posFloat_X == null) {
			posFloat_X = new FloatInt(pos.x);
		}
		else {
			posFloat_X.m_Val = pos.x;
			posFloat_X.m_E = 0;
		}
		if (posFloat_Y == null) {
			posFloat_Y = new FloatInt(pos.y);
		}
		else {
			posFloat_Y.m_Val = pos.y;
			posFloat_Y.m_E = 0;
		}

		// A null pspeed keeps the previous speeds; the goalkeeper's QUIET_PENALTY reset relies on
		// this.
		if (pspeed != null) {
			if (speed == null) {
				speed = new FloatInt(pspeed);
			}
			else {
				speed.set(pspeed);
			}

			if (speedDiv2 == null) {
				speedDiv2 = new FloatInt(pspeed);
			}
			else {
				speedDiv2.set(pspeed);
			}

			// Half speed is the vertical part of diagonal moves. With speed 4 a down-right step is
			// (+4, +2).
			speedDiv2.Div(FloatInt.TWO);

			speedByte = (byte) speed.toInteger();
			speedDiv2Byte = (byte) speedDiv2.toInteger();
		}

		alineationSelected = palineationSelected;

		theProtagonist = false;
		keepRollingAnimation = false;
		// 40 makes the follow branch run at once, and 150 is the teammate search range releaseBall
		// uses.
		distanceToWaypoint = 40;
		distance_and_range = 150;
		timeToWait = 0;
		// Only a never-set state or an end-of-match pose is replaced; otherwise the current state
		// and animation carry over.
		if (state == STATE_NULL || state == STATE_FOOTBALL_PLAYER_VICTORIA || state == STATE_FOOTBALL_PLAYER_DERROTA) {
			changeState((byte) STATE_FOOTBALL_PLAYER_CORRER);
		}
	}

	// pdir == 0 -> abajo
	// pdir == 1 -> abajo derecha
	// pdir = 2 -> derecha
	// pdir = 3 -> arriba derecha
	// pdir = 4 -> arriba
	// pdir = 5 -> arriba izquierda
	// pdir = 6 -> izquierda
	// pdir = 7 -> abajo izquierda
	void moveFootballPlayer(int pdir) {

		// Straight moves use the full speed on one axis, and diagonals use speed on x and
		// speedDiv2 on y. With speed 4, dir 0 gives (0, +4) and dir 3 gives (+4, -2). Values
		// outside 0..7 leave the floats alone but still refresh pos.
		switch (pdir) {
		case 0:// abajo
			posFloat_Y.Add(speed);
			break;
		case 1:// abajo derecha
			posFloat_X.Add(speed);
			posFloat_Y.Add(speedDiv2);
			break;
		case 2:// derecha
			posFloat_X.Add(speed);
			break;
		case 3:// arriba derecha
			posFloat_X.Add(speed);
			posFloat_Y.Sub(speedDiv2);
			break;
		case 4:// arriba
			posFloat_Y.Sub(speed);
			break;
		case 5:// arriba izquierda
			posFloat_X.Sub(speed);
			posFloat_Y.Sub(speedDiv2);
			break;
		case 6:// izquierda
			posFloat_X.Sub(speed);
			break;
		case 7:// abajo izquierda
			posFloat_X.Sub(speed);
			posFloat_Y.Add(speedDiv2);
			break;

		}

		pos.setLocation(posFloat_X.toInteger(), posFloat_Y.toInteger());

	}

	void moveFootballPlayerDiv2(int pdir) {

		// Same pattern as moveFootballPlayer but with the fixed STEP_ENTRY and STEPDIV2_ENTRY
		// steps, independent of the player's speed; ENTRADA adds it as a second push each tick.
		switch (pdir) {

		case 0:
			posFloat_Y.Add(FloatInt.STEP_ENTRY);
			break;
		case 1:
			posFloat_X.Add(FloatInt.STEP_ENTRY);
			posFloat_Y.Add(FloatInt.STEPDIV2_ENTRY);
			break;
		case 2:
			posFloat_X.Add(FloatInt.STEP_ENTRY);
			break;
		case 3:
			posFloat_X.Add(FloatInt.STEP_ENTRY);
			posFloat_Y.Sub(FloatInt.STEPDIV2_ENTRY);
			break;
		case 4:
			posFloat_Y.Sub(FloatInt.STEP_ENTRY);
			break;
		case 5:
			posFloat_X.Sub(FloatInt.STEP_ENTRY);
			posFloat_Y.Sub(FloatInt.STEPDIV2_ENTRY);
			break;
		case 6:
			posFloat_X.Sub(FloatInt.STEP_ENTRY);
			break;
		case 7:
			posFloat_X.Sub(FloatInt.STEP_ENTRY);
			posFloat_Y.Add(FloatInt.STEPDIV2_ENTRY);
			break;

		}

		pos.setLocation(posFloat_X.toInteger(), posFloat_Y.toInteger());

	}

	void moveFootballPlayerBall(cObject pBall, byte pdir, int ppos_x, int ppos_y, int lengthToMove) {
		// Places the ball, not the player, at lengthToMove on x and half of it on y from (ppos_x,
		// ppos_y). Dir 3 with length 14 from (50,80) gives (64,73). Only the integer pos is
		// written; the ball's logic resynchronises its floats.
		switch (pdir) {

		case 0:
			pBall.pos.x = ppos_x;
			pBall.pos.y = ppos_y + (lengthToMove >> 1);
			break;
		case 1:
			pBall.pos.x = ppos_x + lengthToMove;
			pBall.pos.y = ppos_y + (lengthToMove >> 1);
			break;
		case 2:
			pBall.pos.x = ppos_x + lengthToMove;
			pBall.pos.y = ppos_y;
			break;
		case 3:
			pBall.pos.x = ppos_x + lengthToMove;
			pBall.pos.y = ppos_y - (lengthToMove >> 1);
			break;
		case 4:
			pBall.pos.x = ppos_x;
			pBall.pos.y = ppos_y - (lengthToMove >> 1);
			break;
		case 5:
			pBall.pos.x = ppos_x - lengthToMove;
			pBall.pos.y = ppos_y - (lengthToMove >> 1);
			break;
		case 6:
			pBall.pos.x = ppos_x - lengthToMove;
			pBall.pos.y = ppos_y;
			break;
		case 7:
			pBall.pos.x = ppos_x - lengthToMove;
			pBall.pos.y = ppos_y + (lengthToMove >> 1);
			break;

		}
	}

	void releaseBall(int lenghthShoot) {
		// First puts the ball at lenghthShoot in the facing direction (state % 8) as a probe
		// point, then looks near it for a player of this team within distance_and_range.
		moveFootballPlayerBall(ballAttached, (byte) (state % 8), pos.x, pos.y - (ballAttached.size.y >> 1), lenghthShoot);
		cObject cobjetPlayerNear = cGame.getNearestPlayerToPosition(index, team, ballAttached.pos, distance_and_range);
		if (cobjetPlayerNear == null) {

			// Counts a shot when no receiver is found. The last-touch team 0 counts as ShootA in
			// the first half and ShootB in the second, and team 1 the reverse.
			if (cGame.gLastTeamTouchBall == 0) {
				if (cGame.secondHalf == 0) {
					cGame.ShootA++;
				}
				else {
					cGame.ShootB++;
				}
			}
			else {
				if (cGame.secondHalf == 0) {
					cGame.ShootB++;
				}
				else {
					cGame.ShootA++;
				}
			}
			// no hay ningún compañero a menos de la distancia especificada
			if (keepRollingAnimation) {
				switch (team) {
				case 0:
					waypoint = new Point2D(cGame.gWorld.circleNorthField.x + 120, cGame.gWorld.circleNorthField.y - 60);
					break;
				case 1:
					waypoint = new Point2D(cGame.gWorld.circleSouthField.x - 120, cGame.gWorld.circleSouthField.y + 60);
					break;
				}
				throwBallInExactPosition(waypoint);
				return;
			}
			else {
				// Outside the area the target is the probe point. For the AI team the probe is
				// first redirected by the sign of testMiddleCampHorizontal: directions 4 or 2 for
				// team 0, 6 or 0 for team 1.
				if (team == 0) {
					if (cGame.gTeamControled != team) {
						if (cGame.gWorld.testMiddleCampHorizontal(ballAttached.pos) > 0) {
							moveFootballPlayerBall(ballAttached, (byte) 4, pos.x, pos.y - (ballAttached.size.y >> 1),
									lenghthShoot);

						}
						else {
							moveFootballPlayerBall(ballAttached, (byte) 2, pos.x, pos.y - (ballAttached.size.y >> 1),
									lenghthShoot);
						}
					}

					// The flight starts half a ball height above the player's feet and ends at the
					// ball's current probe position.
					ballAttached.initFootballBall(new Point2D(pos.x, pos.y - (ballAttached.size.y >> 1)), new Point2D(
							ballAttached.pos));
				}
				else {
					if (cGame.gTeamControled != team) {
						if (cGame.gWorld.testMiddleCampHorizontal(ballAttached.pos) > 0) {
							moveFootballPlayerBall(ballAttached, (byte) 6, pos.x, pos.y - (ballAttached.size.y >> 1),
									lenghthShoot);

						}
						else {
							moveFootballPlayerBall(ballAttached, (byte) 0, pos.x, pos.y - (ballAttached.size.y >> 1),
									lenghthShoot);
						}
					}

					ballAttached.initFootballBall(new Point2D(pos.x, pos.y - (ballAttached.size.y >> 1)), new Point2D(
							ballAttached.pos));
				}
			}
		}
		else {
			// The receiver stands still for 2000 so it waits for the pass.
			cobjetPlayerNear.timeToWait = 2000; //2 seg
			ballAttached.initFootballBall(new Point2D(pos.x, pos.y - (ballAttached.size.y >> 1)), new Point2D(
					cobjetPlayerNear.pos));
		}
		// The order is required: the cooldown first, setUpEquation after initFootballBall, then
		// the FREE state, and only then drop the reference.
		ballAttached.iterationsToFree = ITERATIONS_TO_FREE;
		ballAttached.setUpEquation();
		ballAttached.changeState((byte) STATE_FOOTBALL_BALL_FREE);
		ballAttached = null;

		// The kicker goes back to its formation slot and is handed to the AI; attachBallToPlayer
		// or artificialInteligence gives the human a player again.
		waypoint = cGame.gWorld.getPositionInField(team, alineationSelected, index);
		distanceToWaypoint = 40;

		cGame.gPlayerWidthTheBall = null;
		keepRollingAnimation = false;
		isMachine = 1;

	}

	void throwBallInDirection(byte pdirection, short rangeTest) {
		// rangeTest is both the throw length and the teammate search radius. Unlike releaseBall,
		// no shot is counted and there is no aim at goal.
		moveFootballPlayerBall(ballAttached, pdirection, pos.x, pos.y - (size.y >> 1), rangeTest);
		cObject cobjetPlayerNear = cGame.getNearestPlayerToPosition(index, team, ballAttached.pos, rangeTest);
		if (cobjetPlayerNear == null) { // no hay ningún compañero a menos de la distancia especificada
			ballAttached.initFootballBall(new Point2D(pos.x, pos.y - (ballAttached.size.y >> 1)), new Point2D(
					ballAttached.pos));
		}
		else {
			cobjetPlayerNear.timeToWait = 2000; //2 seg
			ballAttached.initFootballBall(new Point2D(pos.x, pos.y - (ballAttached.size.y >> 1)), new Point2D(
					cobjetPlayerNear.pos));
		}
		ballAttached.iterationsToFree = ITERATIONS_TO_FREE;
		ballAttached.setUpEquation();
		ballAttached.changeState((byte) STATE_FOOTBALL_BALL_FREE);
		ballAttached = null;

		waypoint = cGame.gWorld.getPositionInField(team, alineationSelected, index);
		distanceToWaypoint = 40;

		cGame.gPlayerWidthTheBall = null;
		keepRollingAnimation = false;
		isMachine = 1;

	}

	/**
	 * Passes straight to ppos with no teammate search. Goalkeepers call it too, which is why the
	 * waypoint reset is limited to players.
	 */
	void throwBallInExactPosition(Point2D ppos) {
		ballAttached.initFootballBall(new Point2D(pos.x, pos.y - (ballAttached.size.y >> 1)), new Point2D(ppos));
		ballAttached.iterationsToFree = ITERATIONS_TO_FREE;
		ballAttached.setUpEquation();
		ballAttached.changeState((byte) STATE_FOOTBALL_BALL_FREE);
		ballAttached = null;
		if (type == TYPE_FOOTBALL_PLAYER) {
			waypoint = cGame.gWorld.getPositionInField(team, alineationSelected, index);
			distanceToWaypoint = 40;
		}
		cGame.gPlayerWidthTheBall = null;
		keepRollingAnimation = false;
		isMachine = 1;
	}

	String getNameStateFootballPlayer() {
		return "";
	}

	// megaestados
	static final byte STATE_FOOTBALL_PLAYER_QUIETO = 0;
	/**
	 * Categories equal state >> 3, so each covers eight consecutive states, one per direction.
	 */
	static final byte STATE_FOOTBALL_PLAYER_CORRER = 1;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR = 2;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO = 3;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO = 4;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA = 5;
	// estado = megaestado * 8 + direccion
	// 0 -> abajo, 1 -> abajo derecha, 2 -> derecha, 3 -> arriba derecha
	// 4 -> arriba, 5 -> arriba izquierda, 6 -> izquierda, 7 -> abajo izquierda
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_ABAJO = 0;
	/**
	 * state = category * 8 + direction, so ENTRADA_ARRIBA is 5*8+4 = 44. Adding 16 to a standing
	 * state gives the kick in the same direction, and adding 40 gives the tackle.
	 */
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_DERECHA = 1;
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_DERECHA = 2;
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_DERECHA = 3;
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA = 4;
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_IZQUIERDA = 5;
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_IZQUIERDA = 6;
	static final byte STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_IZQUIERDA = 7;

	static final byte STATE_FOOTBALL_PLAYER_CORRER_ABAJO = 8;
	static final byte STATE_FOOTBALL_PLAYER_CORRER_ABAJO_DERECHA = 9;
	static final byte STATE_FOOTBALL_PLAYER_CORRER_DERECHA = 10;
	static final byte STATE_FOOTBALL_PLAYER_CORRER_ARRIBA_DERECHA = 11;
	static final byte STATE_FOOTBALL_PLAYER_CORRER_ARRIBA = 12;
	static final byte STATE_FOOTBALL_PLAYER_CORRER_ARRIBA_IZQUIERDA = 13;
	static final byte STATE_FOOTBALL_PLAYER_CORRER_IZQUIERDA = 14;
	static final byte STATE_FOOTBALL_PLAYER_CORRER_ABAJO_IZQUIERDA = 15;

	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO = 16;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO_DERECHA = 17;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_DERECHA = 18;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_ARRIBA_DERECHA = 19;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_ARRIBA = 20;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_ARRIBA_IZQUIERDA = 21;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_IZQUIERDA = 22;
	static final byte STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO_IZQUIERDA = 23;

	static final byte STATE_FOOTBALL_PLAYER_ROBADO_ABAJO = 24;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO_ABAJO_DERECHA = 25;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO_DERECHA = 26;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO_ARRIBA_DERECHA = 27;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO_ARRIBA = 28;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO_ARRIBA_IZQUIERDA = 29;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO_IZQUIERDA = 30;
	static final byte STATE_FOOTBALL_PLAYER_ROBADO_ABAJO_IZQUIERDA = 31;

	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_ABAJO = 32;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_ABAJO_DERECHA = 33;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_DERECHA = 34;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_ARRIBA_DERECHA = 35;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_ARRIBA = 36;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_ARRIBA_IZQUIERDA = 37;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_IZQUIERDA = 38;
	static final byte STATE_FOOTBALL_PLAYER_LESIONADO_ABAJO_IZQUIERDA = 39;

	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_ABAJO = 40;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_ABAJO_DERECHA = 41;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_DERECHA = 42;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_ARRIBA_DERECHA = 43;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_ARRIBA = 44;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_ARRIBA_IZQUIERDA = 45;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_IZQUIERDA = 46;
	static final byte STATE_FOOTBALL_PLAYER_ENTRADA_ABAJO_IZQUIERDA = 47;

	/**
	 * From 48 on, states have no direction and changeStateFootballPlayer copies the state into
	 * megaState.
	 */
	static final byte STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA = 48;
	static final byte STATE_FOOTBALL_SAQUE_DE_BANDA_IZQUIERDA = 49;

	static final byte STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA = 50;
	static final byte STATE_FOOTBALL_SAQUE_DE_CORNER_IZQUIERDA = 51;

	static final byte STATE_FOOTBALL_SAQUE_DE_FALTA_DERECHA = 52;
	static final byte STATE_FOOTBALL_SAQUE_DE_FALTA_IZQUIERDA = 53;

	static final byte STATE_FOOTBALL_SAQUE_DE_PENALTY_DERECHA = 54;
	static final byte STATE_FOOTBALL_SAQUE_DE_PENALTY_IZQUIERDA = 55;

	static final byte STATE_FOOTBALL_PLAYER_VICTORIA = 56;
	static final byte STATE_FOOTBALL_PLAYER_DERROTA = 57;

	/**
	 * Row count for the player dimension of the cGame frame tables.
	 */
	public static final byte TOTAL_STATES_FOOTBALL_PLAYER = 58;

	/**
	 * Time of one full animation cycle; the per-frame time is this divided by the state's frame
	 * count.
	 */
	static final short TIME_FOOTBALL_PLAYER_QUIETO = 1000;
	static final short TIME_FOOTBALL_PLAYER_CORRER = 700;
	static final short TIME_FOOTBALL_PLAYER_CHUTAR = 1000;
	static final short TIME_FOOTBALL_PLAYER_ROBADO = 2000;
	static final short TIME_FOOTBALL_PLAYER_LESIONADO = 2000;
	static final short TIME_FOOTBALL_PLAYER_ENTRADA = 1500;

	static final short TIME_FOOTBALL_SAQUE_DE_BANDA = 4000;
	static final short TIME_FOOTBALL_SAQUE_DE_CORNER = 4000;
	static final short TIME_FOOTBALL_SAQUE_DE_FALTA = 4000;
	static final short TIME_FOOTBALL_SAQUE_DE_PENALTY = 4000;

	static final short TIME_FOOTBALL_PLAYER_VICTORIA = 2000;
	static final short TIME_FOOTBALL_PLAYER_DERROTA = 1000;

	void viewFootballPlayerProperties() {
		if (goal != null) {}
	}

	/**
	 * Turns gradually within the standing or running categories. Inside one category it only sets
	 * the target. Between standing and running it first switches category in the same direction,
	 * then sets the target. Any other change jumps straight to newState with no target. Running
	 * right (10) toward running up (12) sets target 12, and the logic steps 10, 11, 12.
	 */
	void setGiroStateObjetivo(byte newState) {
		int res0, res1;
		res0 = state >> 3;
		res1 = newState >> 3;
		if (res0 == res1 && (res0 == 0 || res0 == 1)) {
			flagDirection_stateObjetive = newState;
		}
		else {
			if (res0 == 0 && res1 == 1) {
				flagDirection_stateObjetive = newState;
				changeState((byte) (state + 8));
				return;
			}
			else {
				if (res0 == 1 && res1 == 0) {
					flagDirection_stateObjetive = newState;
					changeState((byte) (state - 8));
					return;
				}
				else {
					// Any other pair, such as a tackle ending in a standing state, jumps with no
					// gradual turn.
					flagDirection_stateObjetive = -1;
					changeState(newState);
					return;
				}
			}
		}

	}

	void changeStateFootballPlayer(byte newState) {

		iterator = 0;
		frameCurAnim = 0;
		state = newState;
		// Any exception in this block is discarded, so state may already be set while the timing
		// fields still hold old values.
		try {

		totalFrameCurAnim = cGame.gTotalFrameAnim[type][state];
		// States below 48 carry a direction in their low three bits.
		if (state < STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA) {
			switch (state >> 3) {
			// Standing and running keep flagDirection_stateObjetive, so a turn target set by
			// setGiroStateObjetivo survives the category switch; the other categories clear it.
			case 0: // quieto
				megaState = STATE_FOOTBALL_PLAYER_QUIETO;
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_QUIETO / totalFrameCurAnim);
				break;
			case 1: // correr
				
				megaState = STATE_FOOTBALL_PLAYER_CORRER;
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_CORRER / totalFrameCurAnim);
				break;
			case 2: // chutar

				flagDirection_stateObjetive = -1;
				megaState = STATE_FOOTBALL_PLAYER_CHUTAR;
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_CHUTAR / totalFrameCurAnim);
				break;
			case 3: // robado
				flagDirection_stateObjetive = -1;
				megaState = STATE_FOOTBALL_PLAYER_ROBADO;
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_ROBADO / totalFrameCurAnim);
				break;
			case 4: // lesionado
				flagDirection_stateObjetive = -1;
				megaState = STATE_FOOTBALL_PLAYER_LESIONADO;
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_LESIONADO / totalFrameCurAnim);
				break;
			case 5: // entrada
				flagDirection_stateObjetive = -1;
				megaState = STATE_FOOTBALL_PLAYER_ENTRADA;
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_ENTRADA / totalFrameCurAnim);
				break;
			}

		}
		else {
			flagDirection_stateObjetive = -1;
			switch (state) {
			case STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_BANDA_IZQUIERDA:
				megaState = state;
				timeToNextFrame = (short) (TIME_FOOTBALL_SAQUE_DE_BANDA / totalFrameCurAnim);
				break;

			case STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_CORNER_IZQUIERDA:
				megaState = state;
				timeToNextFrame = (short) (TIME_FOOTBALL_SAQUE_DE_CORNER / totalFrameCurAnim);
				break;

			case STATE_FOOTBALL_SAQUE_DE_FALTA_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_FALTA_IZQUIERDA:
				megaState = state;
				timeToNextFrame = (short) (TIME_FOOTBALL_SAQUE_DE_FALTA / totalFrameCurAnim);
				break;

			case STATE_FOOTBALL_SAQUE_DE_PENALTY_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_PENALTY_IZQUIERDA:
				megaState = state;
				timeToNextFrame = (short) (TIME_FOOTBALL_SAQUE_DE_PENALTY / totalFrameCurAnim);
				break;

			case STATE_FOOTBALL_PLAYER_VICTORIA:
				megaState = state;
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_VICTORIA / totalFrameCurAnim);
				break;
			case STATE_FOOTBALL_PLAYER_DERROTA:
				megaState = state;
				// Outside END_GAME, megaState becomes DERROTA while state falls back to the
				// standing pose in lastState's direction: lastState 13 gives state 5.
				// totalFrameCurAnim was read for state 57 before that switch.
				if (cGame.gStateFootball != StateFootball.END_GAME) {
					state = (byte) (lastState % 8);
				}
				timeToNextFrame = (short) (TIME_FOOTBALL_PLAYER_DERROTA / totalFrameCurAnim);
				break;
			}

		}
		
		} catch ( Exception e ) { }
	}

	// devuelve -1 si ya ha llegado al waypoint
	// devuelve 0-7: 0 -> abajo, 1 -> abajo derecha, 2 -> derecha, 3 -> arriba derecha
	// 4 -> arriba, 5 -> arriba izquierda, 6 -> izquierda, 7 -> abajo izquierda
	byte followWaypointFootballPlayer(int goal_x, int goal_y) {
		int difX = Math.abs(pos.x - goal_x);
		// Snap an axis onto the goal when it is near enough, so the player does not overshoot and
		// swing around the target. With speedByte 3 a gap of 4 is below 5 and snaps.
		if (difX != 0 && difX < speedByte + 2) {
			posFloat_X.set(goal_x);
			pos.x = goal_x;
		}

		int difY = Math.abs(pos.y - goal_y);
		// The y axis uses the half-speed threshold, since vertical moves are smaller on diagonals.
		if (difY != 0 && difY < speedDiv2Byte + 2) {
			posFloat_Y.set(goal_y);
			pos.y = goal_y;

		}

		// Uses the differences taken before snapping, so a player just snapped from 4 away still
		// reports 4 this tick.
		distanceToWaypoint = (short) (difX + difY);

		return Point2D.getDirectionFrom(pos.x, pos.y, goal_x, goal_y);
	}

	void quitPreviousProtagonism() {
		cObject refPreviousProtagonist = cGame.gPlayerProtagonist[team];

		// Sends the old protagonist back to its formation slot. preLogicFootballPlayer calls this
		// before it overwrites cGame.gPlayerProtagonist[team], which this method reads.
		refPreviousProtagonist.theProtagonist = false;
		refPreviousProtagonist.keepRollingAnimation = false;
		refPreviousProtagonist.waypoint = cGame.gWorld.getPositionInField(refPreviousProtagonist.team,
				refPreviousProtagonist.alineationSelected, refPreviousProtagonist.index);
		refPreviousProtagonist.distanceToWaypoint = (short) refPreviousProtagonist.waypoint.distance(
				refPreviousProtagonist.pos.x, refPreviousProtagonist.pos.y);

	}

	void artificialInteligence() {
		// Ball-carrier decisions, made only once the closest-to-ball records have been assigned.
		if (ballAttached != null && cGame.asignedDistanceFromBall) {

			short distanceEnemy = 1000;

			switch (team) {
			case 0:// ataca norte -> 1

				// The goal point is a fixed offset from the center circle being attacked, so it is
				// recomputed each tick. distanceEnemy is the rival team's closest-to-ball record.
				waypoint = new Point2D(cGame.gWorld.circleNorthField.x + 120, cGame.gWorld.circleNorthField.y - 60);
				distanceToWaypoint = (short) waypoint.distance(pos.x, pos.y);
				distanceEnemy = cGame.gPlayerDistanceFromBall[1][0];

				// Inside the area, the carrier shoots toward the goal point in the direction
				// Point2D.getDirectionFrom gives. The AI always shoots here; a human player only
				// when gControlSystemMode is off.
				if (keepRollingAnimation) {
					if (isMachine == 0) {
						if (!cGame.gControlSystemMode) {

							changeState((byte) (STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO + Point2D.getDirectionFrom(pos.x, pos.y,
									waypoint.x, waypoint.y)));
							return;
						}
					}
					else {
						changeState((byte) (STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO + Point2D.getDirectionFrom(pos.x, pos.y,
								waypoint.x, waypoint.y)));
						return;

					}

				}
				break;
			case 1:// ataca sur -> 0

				waypoint = new Point2D(cGame.gWorld.circleSouthField.x - 120, cGame.gWorld.circleSouthField.y + 60);
				distanceToWaypoint = (short) waypoint.distance(pos.x, pos.y);
				distanceEnemy = cGame.gPlayerDistanceFromBall[0][0];

				if (keepRollingAnimation) {
					if (isMachine == 0) {
						if (!cGame.gControlSystemMode) {
							changeState((byte) (STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO + Point2D.getDirectionFrom(pos.x, pos.y,
									waypoint.x, waypoint.y)));
							return;
						}
					}
					else {
						changeState((byte) (STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO + Point2D.getDirectionFrom(pos.x, pos.y,
								waypoint.x, waypoint.y)));
						return;
					}
				}

				break;
			} // switch

			// hay algún enemigo muy cerca -> chuta hacia el waypoint
			if (distanceEnemy < (cGame.gBall.size.x << 2)) {
				// A rival's record within four ball widths also triggers a shot: a ball 8 wide
				// gives 32.
				if (isMachine != 0) {
					changeState((byte) (STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO + Point2D.getDirectionFrom(pos.x, pos.y,
							waypoint.x, waypoint.y)));
					return;
				}
				else if (!cGame.gControlSystemMode) {
					changeState((byte) (STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO + Point2D.getDirectionFrom(pos.x, pos.y,
							waypoint.x, waypoint.y)));
					return;
				}
			}

		}

		// soy el jugador del equipo más cercano al balón
		if (cGame.asignedDistanceFromBall && cGame.gBall.state != STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER) {
			// This player holds its team's closest-to-ball record.
			if (index == cGame.gPlayerDistanceFromBall[team][1]) {
				// On the human team, control moves to this player and the previous one becomes AI;
				// it returns without moving this tick.
				if (team == cGame.gTeamControled) {
					if (isMachine != 0) {
						cGame.gPlayerControled.isMachine = 1;
						cGame.gPlayerControled = this;
						cGame.gPlayerControled.isMachine = 0;
						return;
					}
					else if (!cGame.gControlSystemMode) {
						cGame.gPlayerControled.isMachine = 1;
						cGame.gPlayerControled = this;
						cGame.gPlayerControled.isMachine = 0;
						return;
					}
				}

				// nadie tiene el balón?
				if (cGame.gPlayerWidthTheBall == null) {
					// Shares the ball's Point2D, so the chase follows the ball without reassigning
					// waypoint.
					waypoint = cGame.gBall.pos;
					distanceToWaypoint = (short) waypoint.distance(pos.x, pos.y);
				}
				// lo tiene el otro equipo?
				else if (cGame.gPlayerWidthTheBall.team != team) {
					// The rival has the ball: chase it.
					waypoint = cGame.gBall.pos;
					distanceToWaypoint = (short) waypoint.distance(pos.x, pos.y);

					// An AI player tackles in its current direction when within four ball widths
					// and closer than the rival's record.
					if (team != cGame.gTeamControled) {
						// la máquina intenta una entrada al rival
						if (distanceToWaypoint < (cGame.gBall.size.x << 2)
								&& distanceToWaypoint < cGame.gPlayerDistanceFromBall[(team + 1) % 2][0]) {
							changeState((byte) (STATE_FOOTBALL_PLAYER_ENTRADA_ABAJO + (state % 8)));
							return;
						}
					}
				}

			}

		}

		// Moves only when a target exists and is not yet reached, or when the distance timer is 0.
		if (waypoint != null && (distanceToWaypoint > 0 || cGame.gTimeAcumRecalDistancias == 0)) {

			// si soy el protagonista sigo el waypoint sin el desplazamiento de la alineacion
			byte directionToFollow;
			// The protagonist heads for the exact point; the others add the formation shift from
			// calculateShiftFromAlineacion.
			if (theProtagonist) {
				directionToFollow = followWaypointFootballPlayer(waypoint.x, waypoint.y);
			}
			else {
				directionToFollow = followWaypointFootballPlayer(waypoint.x + cGame.shiftOfAlineacionX, waypoint.y
						+ cGame.shiftOfAlineacionY);
			}

			if (directionToFollow != -1) {

				// Running state in the returned direction; the turn is gradual through
				// setGiroStateObjetivo, and nothing happens if the player already runs that way.
				byte newCorrerState = (byte) (STATE_FOOTBALL_PLAYER_CORRER_ABAJO + directionToFollow);
				if (state != newCorrerState) {

					setGiroStateObjetivo(newCorrerState);

				}

			}
			else {

				if (axis == 1) { // dentro de la ventana: mirar hacia el balón

					// At the ball's exact spot the direction is 0. The target is a QUIETO state, so
					// a running player stops while it turns to face the ball.
					byte dirToBallTmp = cGame.directionToBall(this);
					if (state != dirToBallTmp) {
						setGiroStateObjetivo(dirToBallTmp);
					}

				}

			}

		}
	} // void artificialInteligence ()

	// entra por parametro cuando un jugador roba al otro (isGoalKeeper == false) o cuando
	// el portero coge el balon (isGoalKeeper == true)
	void attachBallToPlayer(boolean isGoalkeeper) {

		// Someone already holds the ball: steal only from a rival, or always when this is a
		// goalkeeper, and never while a goalkeeper holds it.
		if (cGame.gPlayerWidthTheBall != null) {
			// a un compañero de equipo no le robo la pelota, salvo que sea el portero
			if (cGame.gPlayerWidthTheBall.team != team || isGoalkeeper) {

				if (cGame.gBall.state != STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER) {
					cGame.gPlayerWidthTheBall.ballAttached = null;
					// The loser plays the stolen animation in its own direction: a player in state
					// 10 (facing right) goes to 26.
					cGame.gPlayerWidthTheBall.changeState((byte) (STATE_FOOTBALL_PLAYER_ROBADO_ABAJO + (cGame.gPlayerWidthTheBall.state % 8)));
					ballAttached = cGame.gBall;
					if (isGoalkeeper) {
						ballAttached.changeState(STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER);
					}
					else ballAttached.changeState(STATE_FOOTBALL_BALL_ATTACHED);
					// Restarts the pickup cooldown for when the ball is released again.
					ballAttached.iterationsToFree = ITERATIONS_TO_FREE;
					cGame.gPlayerWidthTheBall = this;
					cGame.gLastTeamTouchBall = team;
					timeToWait = 0;

					// Shows the new holder's name for 10 iterations.
					cGame.gStringPlayerWidthBall = new String(name);
					cGame.gIterationsPlayerWidthBall = 10;
				}
			}
		}
		else {
			// Free ball: take it directly. On the human team control also moves here, which the
			// steal branch does not do.
			ballAttached = cGame.gBall;
			if (isGoalkeeper) ballAttached.changeState(STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER);
			else ballAttached.changeState(STATE_FOOTBALL_BALL_ATTACHED);

			ballAttached.iterationsToFree = ITERATIONS_TO_FREE;

			cGame.gPlayerWidthTheBall = this;
			cGame.gLastTeamTouchBall = team;
			timeToWait = 0;

			if (cGame.gTeamControled == team) {
				cGame.gPlayerControled.isMachine = 1;
				cGame.gPlayerControled = this;
				cGame.gPlayerControled.isMachine = 0;

			}

			cGame.gStringPlayerWidthBall = new String(name);
			cGame.gIterationsPlayerWidthBall = 10;
		}

	}

	// devuelve 1 si el el logic del jugador debe ser interrumpido en virtud
	// de que el jugador está en algún momento de espera
	int preLogicFootballPlayer(boolean pApplyWait) {

		// While the timer runs, every player drops the protagonist flag and the team's record
		// holder takes it, replacing the previous protagonist. Goalkeeper possession blocks this.
		if (cGame.gTimeAcumRecalDistancias > 0) {
			theProtagonist = false;

			if (index == cGame.gPlayerDistanceFromBall[team][1] && cGame.gBall.state != STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER) {
				theProtagonist = true;

				if (cGame.gPlayerProtagonist[team].index != index) {
					quitPreviousProtagonism();
				}

				cGame.gPlayerProtagonist[team] = this;
			}
		}

		// While the ball is in the air the protagonist keeps improving its record, so it follows
		// the flight to the landing point.
		if (theProtagonist && cGame.gBall.posByte_Height_BallY_timeAcumTurn > 0) {

			distanceToBall = (short) cGame.gBall.pos.distance(pos.x, pos.y);

			if (distanceToBall < cGame.gPlayerDistanceFromBall[team][0]) // cojo record 
			{

				// Row layout: [0] best distance, [1] index of its holder, [2] previous holder.
				// With [50, 3, x], player 7 at 40 gives [40, 7, 3].
				cGame.gPlayerDistanceFromBall[team][0] = distanceToBall;
				cGame.gPlayerDistanceFromBall[team][2] = cGame.gPlayerDistanceFromBall[team][1];
				cGame.gPlayerDistanceFromBall[team][1] = index;

			} // if ball < recordDistance

		}

		// Normal record update when the timer is 0, skipped for a protagonist tracking an airborne
		// ball.
		if (cGame.gTimeAcumRecalDistancias == 0 && (!theProtagonist || cGame.gBall.posByte_Height_BallY_timeAcumTurn <= 0)) {

			distanceToBall = (short) cGame.gBall.pos.distance(pos.x, pos.y);

			if (distanceToBall < cGame.gPlayerDistanceFromBall[team][0]) // cojo record 
			{

				cGame.gPlayerDistanceFromBall[team][0] = distanceToBall;
				cGame.gPlayerDistanceFromBall[team][2] = cGame.gPlayerDistanceFromBall[team][1];
				cGame.gPlayerDistanceFromBall[team][1] = index;

			} // if ball < recordDistance

		} // if timerDistance == 0

		// axis is reused here as the inside-window flag that artificialInteligence checks on
		// arrival.
		axis = 0;
		if (cGame.isInsideWindow(pos)) {
			axis = 1; // dentro de la ventana

			// Up to 20 visible players are listed in cGame.gTeamRender as index, y and team; more
			// are ignored.
			if (cGame.indexToRenderTeam < 20) {
				cGame.gTeamRender[cGame.indexToRenderTeam][0] = (short) index;
				cGame.gTeamRender[cGame.indexToRenderTeam][1] = (short) pos.y;
				cGame.gTeamRender[cGame.indexToRenderTeam][2] = (short) team;
				cGame.indexToRenderTeam++;
			}

			if (ballAttached == null) {
				// Pickup radius is two ball widths, or three while tackling: a ball 8 wide gives
				// 16 or 24.
				int distToTakeBallTmp;
				if (megaState != STATE_FOOTBALL_PLAYER_ENTRADA)
				distToTakeBallTmp = cGame.gBall.size.x << 1;
				else distToTakeBallTmp = cGame.gBall.size.x * 3;

				if (distanceToBall < distToTakeBallTmp) {
					// el balon no se puede cojer pq es muy reciente la accion de chutar o tiene altura?
					if (cGame.gBall.iterationsToFree == 0 && cGame.gBall.posByte_Height_BallY_timeAcumTurn < 16) {
						attachBallToPlayer(false);
					}
				}
			}

		}

		// A waiting player drops to a standing pose in its direction, keeps animating, and returns
		// 1 so the caller skips movement and input.
		if (pApplyWait) {
			if (timeToWait > 0) {
				timeToWait -= cGame.gTimeDif;

				if (megaState != STATE_FOOTBALL_PLAYER_QUIETO) {

					setGiroStateObjetivo((byte) ((state % 8) + STATE_FOOTBALL_PLAYER_QUIETO));

				}

				changeFrame(true);
				return 1;
			}

		}

		return 0;

	} // int preLogicFootballPlayer ()

	// codigos de tecla: 49..57 -> teclas 1..9
	byte logicFootballPlayer(int code) {
		// Player and goalkeeper logic always return 0.
		byte output = 0;

		String MST = "";
		

		// Dispatch on the category; the set pieces and end poses fall to default.
		switch (megaState) {
		case STATE_FOOTBALL_PLAYER_QUIETO:
			MST = "STATE_FOOTBALL_PLAYER_QUIETO";

			if (preLogicFootballPlayer(true) == 1) return output;
			
			// The standing animation holds its last frame.
			changeFrame(true);
			// Keep the ball 14 ahead in the facing direction; states 0..7 equal the direction.
			// keepRollingAnimation then records whether the player is in the attacking area.
			if (ballAttached != null) {
				ballAttached.keepRollingAnimation = true;
				moveFootballPlayerBall(ballAttached, state, pos.x, pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
				keepRollingAnimation = cGame.gWorld.testArea(team);
			}

			// Keys act directly only when the human drives this player and gControlSystemMode is
			// off; otherwise the AI decides.
			if (isMachine == 0) {
				if (!cGame.gControlSystemMode) {
					switch (code) {

					// Key 5 (code 53, or 8): +16 kicks in the same direction with the ball, +40
					// tackles without it.
					case 8:
					case 53:

						if (ballAttached != null) {
							changeState((byte) (state + 16));
						}
						else {
							changeState((byte) (state + 40));
						}
						break;

					// The number keys map to running directions, for example key 1 to up and key 9
					// to down.
					case 49:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_ARRIBA);
						break;
					case 50:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_ARRIBA_DERECHA);
						break;
					case 51:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_DERECHA);
						break;
					case 52:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_ARRIBA_IZQUIERDA);
						break;
					case 54:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_ABAJO_DERECHA);
						break;
					case 55:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_IZQUIERDA);
						break;
					case 56:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_ABAJO_IZQUIERDA);
						break;
					case 57:
						setGiroStateObjetivo((byte) STATE_FOOTBALL_PLAYER_CORRER_ABAJO);
						break;
					} // code			
				}
				else {
					artificialInteligence();
				}
			}
			else {
				artificialInteligence();
			}

			// giro gradual hacia la direccion objetivo
			if (flagDirection_stateObjetive != state && flagDirection_stateObjetive != -1 && posByte_Height_BallY_timeAcumTurn > 70) {

				// One turn step every 70 time units toward the target.
				posByte_Height_BallY_timeAcumTurn = 0;
				// Positive gaps below 4 turn up, gaps of 4 or more turn down, gaps below -4 turn
				// up and the rest turn down. State 1 to target 6 gives 5, so the path is 1, 0, 7,
				// 6 instead of five steps upward.
				byte dif = (byte) (flagDirection_stateObjetive - state);
				byte signo = 0;
				if (dif > 0) {
					if (dif < 4) {
						signo = 1;
					}
					else {
						signo = -1;
					}
				}
				else // dif < 0
				{
					if (dif < -4) {
						signo = 1;
					}
					else {
						signo = -1;
					}
				}
				byte valTmpState = (byte) (state + signo);
				// Wrap within 0..7: one past 7 is 8, which maps to 0, and -1 maps to 7.
				if (valTmpState == STATE_FOOTBALL_PLAYER_CORRER_ABAJO) {
					valTmpState = STATE_FOOTBALL_PLAYER_QUIETO_ABAJO;
				}
				else if (valTmpState == -1) {
					valTmpState = STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_IZQUIERDA;
				}
				changeState(valTmpState);

				// A turn step ends the tick.
				return output;
			}

			break;

		case STATE_FOOTBALL_PLAYER_CORRER:
			MST = "STATE_FOOTBALL_PLAYER_CORRER";

			if (preLogicFootballPlayer(true) == 1) return output;

			// The running animation loops.
			changeFrame(false);

			if (ballAttached != null) {
				// Ball 14 ahead in the running direction (state - 8), with its animation running.
				ballAttached.keepRollingAnimation = false;
				moveFootballPlayerBall(ballAttached, (byte) (state - 8), pos.x, pos.y
						- (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
				keepRollingAnimation = cGame.gWorld.testArea(team);
			}

			if (isMachine == 0) {
				if (!cGame.gControlSystemMode) {
					// Code -10000 sets a standing target in the running direction.
					if (code == -10000) {
						setGiroStateObjetivo((byte) (state - 8));
					}
				}
				else {
					// The AI runs before keys in this mode, so a key can override its choice.
					artificialInteligence();

					switch (code) {
					case 8:
					case 53:
						if (!keepRollingAnimation) {
							// Range for releaseBall's teammate search: 1000 outside the area, -50
							// inside. The kick or tackle keeps the running direction.
							distance_and_range = 1000;
						}
						else {
							distance_and_range = -50;
						}
						if (ballAttached != null) {
							changeState((byte) (state - 8 + 16));
						}
						else {
							changeState((byte) (state - 8 + 40));
						}
						break;
					// Keys choose the kick or tackle direction directly, ignoring the running
					// direction.
					case 49:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_ARRIBA);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_ARRIBA);
						}
						break;
					case 50:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_ARRIBA_DERECHA);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_ARRIBA_DERECHA);
						}
						break;
					case 51:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_DERECHA);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_DERECHA);
						}
						break;
					case 52:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_ARRIBA_IZQUIERDA);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_ARRIBA_IZQUIERDA);
						}
						break;
					case 54:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO_DERECHA);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_ABAJO_DERECHA);
						}
						break;
					case 55:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_IZQUIERDA);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_IZQUIERDA);
						}
						break;
					case 56:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO_IZQUIERDA);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_ABAJO_IZQUIERDA);
						}
						break;
					case 57:
						if (ballAttached != null) {
							changeState((byte) STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO);
						}
						else {
							changeState((byte) STATE_FOOTBALL_PLAYER_ENTRADA_ABAJO);
						}
						break;
					}
				}
			}

			else {
				artificialInteligence();
			}

			// Any state change earlier in this tick makes state - 8 fall outside 0..7, so the step
			// only happens while the player is still running.
			moveFootballPlayer((byte) (state - 8));

			// giro gradual hacia la direccion objetivo
			if (flagDirection_stateObjetive != state && flagDirection_stateObjetive != -1 && posByte_Height_BallY_timeAcumTurn > 70) {

				posByte_Height_BallY_timeAcumTurn = 0;
				byte dif = (byte) (flagDirection_stateObjetive - state);
				byte signo = 0;
				if (dif > 0) {
					if (dif < 4) {
						signo = 1;
					}
					else {
						signo = -1;
					}
				}
				else // dif < 0
				{
					if (dif < -4) {
						signo = 1;
					}
					else {
						signo = -1;
					}
				}
				byte valTmpState = (byte) (state + signo);
				// Running wrap: 16 maps to 8 and 7 maps to 15.
				if (valTmpState == STATE_FOOTBALL_PLAYER_CHUTAR_ABAJO) {
					valTmpState = STATE_FOOTBALL_PLAYER_CORRER_ABAJO;
				}
				else if (valTmpState == 7) {
					valTmpState = STATE_FOOTBALL_PLAYER_CORRER_ABAJO_IZQUIERDA;
				}
				changeState(valTmpState);

				return output;
			}

			break;

		case STATE_FOOTBALL_PLAYER_CHUTAR:
			MST = "STATE_FOOTBALL_PLAYER_CHUTAR";

			if (preLogicFootballPlayer(true) == 1) return output;

			changeFrame(true);
			// The release happens on the first tick of the kick; releaseBall(150) needs
			// ballAttached set.
			iterator++;

			if (iterator == 1) {
				cGame.playSound(4, 1);
				cGame.VibrationStart(500);
				releaseBall(150);
				distance_and_range = 0;
			}

			// The kick ends in the standing pose in the same direction.
			if (eventAnimation == ANIMATION_END) {
				changeState((byte) (state - 16));
			}

			break;

		case STATE_FOOTBALL_PLAYER_ROBADO:
			MST = "STATE_FOOTBALL_PLAYER_ROBADO";

			if (preLogicFootballPlayer(true) == 1) return output;

			changeFrame(true);
			if (eventAnimation == ANIMATION_END) {
				// The stolen animation ends in the standing pose in the same direction.
				changeState((byte) (state - 24));
			}

			break;

		case STATE_FOOTBALL_PLAYER_LESIONADO:
			MST = "STATE_FOOTBALL_PLAYER_LESIONADO";
			// On every frame step that does not end the animation, with gTypeCellBall 0 and
			// cGame.rand(2) below 1, a foul is recorded: 1 outside the penalty area, 2 inside it.
			// Several frames can each record one.
			if (changeFrame(true) && eventAnimation == ANIMATION_ACTIVE) {
				// posible falta
				if (cGame.gTypeCellBall == 0 && cGame.rand(2) < 1) {
					if (!cGame.gWorld.testAreaPenalty(team, pos)) {
						cGame.gExistFault = 1;
					}
					// dentro del area: penalty
					else {
						cGame.gExistFault = 2;
					}

					// The fouled player's team and spot become the restart data.
					cGame.gLastTeamTouchBall = team;
					cGame.gPosOutsideField.setLocation(pos);
				}
			}

			// No wait: distances and pickup still update.
			preLogicFootballPlayer(false);

			if (eventAnimation == ANIMATION_END) {
				changeState((byte) (state - 32));
			}

			break;

		case STATE_FOOTBALL_PLAYER_ENTRADA:
			MST = "STATE_FOOTBALL_PLAYER_ENTRADA";

			// The frame advances before the wait check, unlike the other categories.
			changeFrame(true);

			if (preLogicFootballPlayer(true) == 1) return output;

			if (ballAttached != null) {
				ballAttached.keepRollingAnimation = false;
				moveFootballPlayerBall(ballAttached, (byte) (state - 40), pos.x, pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
			}

			// Full-speed step in the tackle direction.
			moveFootballPlayer((byte) (state - 40));

			// el balon lo tiene un equipo contrario -> cojemoslo
			if (cGame.gPlayerWidthTheBall != null && cGame.gPlayerWidthTheBall.team != team
					&& cGame.gPlayerWidthTheBall.pos.distance(pos.x, pos.y) < (cGame.gBall.size.x << 1)
					&& cGame.gBall.state != STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER) {
				// A rival holder within two ball widths is knocked down in its own direction and
				// releases the ball at length 80, unless a goalkeeper holds it.
				cGame.gPlayerWidthTheBall.changeState((byte) (STATE_FOOTBALL_PLAYER_LESIONADO_ABAJO + (cGame.gPlayerWidthTheBall.state % 8)));
				cGame.gPlayerWidthTheBall.releaseBall(80);
			}

			// Second pass: another wait and pickup check, then the fixed STEP_ENTRY push and a
			// second tackle check.
			if (preLogicFootballPlayer(true) == 1) return output;

			if (ballAttached != null) {
				ballAttached.keepRollingAnimation = false;
				moveFootballPlayerBall(ballAttached, (byte) (state - 40), pos.x, pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
			}
			moveFootballPlayerDiv2((byte) (state - 40));
			// el balon lo tiene un equipo contrario -> cojemoslo
			if (cGame.gPlayerWidthTheBall != null && cGame.gPlayerWidthTheBall.team != team
					&& cGame.gPlayerWidthTheBall.pos.distance(pos.x, pos.y) < (cGame.gBall.size.x << 1)
					&& cGame.gBall.state != STATE_FOOTBALL_BALL_ATTACHED_GOALKEEPER) {
				cGame.gPlayerWidthTheBall.changeState((byte) (STATE_FOOTBALL_PLAYER_LESIONADO_ABAJO + (cGame.gPlayerWidthTheBall.state % 8)));
				cGame.gPlayerWidthTheBall.releaseBall(80);
			}

			if (eventAnimation == ANIMATION_END) {
				// The end of the tackle jumps straight to the standing pose in the same direction.
				setGiroStateObjetivo((byte) (state - 40));
			}

			break;

			//**********************************************************************************
			// FOOTBALL SAQUE DE BANDA
			//**********************************************************************************
		default:
			// States 48..57 are stored in megaState unchanged.
			switch (megaState) {
			case STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_BANDA_IZQUIERDA:
				MST = "STATE_FOOTBALL_SAQUE_DE_BANDA";
			
				// Set pieces skip the wait but still update distances and pickup.
				preLogicFootballPlayer(false);
				if (isMachine == 0) {
					if (ballAttached != null) {
						// timeAcum is held at 0 so the animation waits for input. Setting it to
						// timeToNextFrame on the throw makes the changeFrame below step at once.
						timeAcum = 0;
						if (state == STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA) {
							switch (code) {
							case 51:
								timeAcum = timeToNextFrame;
								throwBallInDirection((byte) 2, (short) 150);
								break;
							case 54:
								timeAcum = timeToNextFrame;
								throwBallInDirection((byte) 2, (short) 150);
								break;
							case 57:
								timeAcum = timeToNextFrame;
								throwBallInDirection((byte) 0, (short) 150);
								break;
							}
						}
						else { // STATE_FOOTBALL_SAQUE_DE_BANDA_IZQUIERDA		
							switch (code) {
							case 49:
								timeAcum = timeToNextFrame;
								throwBallInDirection((byte) 4, (short) 150);
								break;
							case 52:
								timeAcum = timeToNextFrame;
								throwBallInDirection((byte) 6, (short) 150);
								break;
							case 55:
								timeAcum = timeToNextFrame;
								throwBallInDirection((byte) 6, (short) 150);
								break;
							}
						}

					}
					changeFrame(true);

				}
				// turno de la máquina
				else {

					// The AI throws on its first frame step: direction 2 from the right line, 6
					// from the left, range 150.
					if (changeFrame(true)) {

						if (ballAttached != null) {

							if (state == STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA) {
								throwBallInDirection((byte) 2, (short) 150);
							}
							else {
								throwBallInDirection((byte) 6, (short) 150);
							}

						}

					}
				}

				// After the throw the player faces up-right or up-left and stands.
				if (eventAnimation == ANIMATION_END) {
					if (state == STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA) {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_DERECHA));
					}
					else {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_IZQUIERDA));
					}
				}
				break;

				//**********************************************************************************
				// FOOTBALL SAQUE DE CORNER
				//**********************************************************************************
			case STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_CORNER_IZQUIERDA:
				MST = "STATE_FOOTBALL_SAQUE_DE_CORNER";
			
				preLogicFootballPlayer(false);

				if (ballAttached != null) {
					ballAttached.keepRollingAnimation = true;
					if (state == STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA) {
						// Standing states 0..7 double as directions here: the right corner puts
						// the ball up-left (5) and the left corner down-right (1).
						moveFootballPlayerBall(ballAttached, (byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_IZQUIERDA), pos.x,
								pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
					}
					else {
						moveFootballPlayerBall(ballAttached, (byte) (STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_DERECHA), pos.x,
								pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
					}
				}

				// is human??? . . .		
				if (isMachine == 0) {
					if (ballAttached != null) {
						timeAcum = 0;
						// Snapshot of the target, used to undo a key move that leaves the allowed
						// range.
						Point2D posTmp = new Point2D(cGame.gPosOutsideField);

						switch (code) {
						case 8:
						case 53:
							timeAcum = timeToNextFrame;
							throwBallInExactPosition(cGame.gPosOutsideField);

							break;
						case 49:
							// Keys move the target 20 on x and 10 on y, the same 2:1 ratio as
							// diagonal steps.
							cGame.gPosOutsideField.y -= 10;

							break;

						case 50:
							cGame.gPosOutsideField.x += 20;
							cGame.gPosOutsideField.y -= 10;
							break;

						case 51:
							cGame.gPosOutsideField.x += 20;
							break;

						case 52:
							cGame.gPosOutsideField.x -= 20;
							cGame.gPosOutsideField.y -= 10;
							break;

						case 54:
							cGame.gPosOutsideField.x += 20;
							cGame.gPosOutsideField.y += 10;
							break;

						case 55:
							cGame.gPosOutsideField.x -= 20;
							break;

						case 56:
							cGame.gPosOutsideField.x -= 20;
							cGame.gPosOutsideField.y += 10;
							break;

						case 57:
							cGame.gPosOutsideField.y += 10;
							break;
						}

						// posicion valida???
						if (cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) > 447600
								|| cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) < -447600
								|| cGame.gWorld.testMiddleCampHorizontal(cGame.gPosOutsideField) > 252160
								|| cGame.gWorld.testMiddleCampHorizontal(cGame.gPosOutsideField) < -252160) {
							// Reject the move if either world test leaves its range.
							cGame.gPosOutsideField.setLocation(posTmp);
						}

					}

					changeFrame(true);
				}
				// el turno es de la máquina
				else {

					if (changeFrame(true)) {

						if (ballAttached != null) {

							if (state == STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA) {

								// The AI kicks along the ball placement direction with range 200.
								throwBallInDirection((byte) 5, (short) 200);
							}
							else {
								throwBallInDirection((byte) 1, (short) 200);

							}

						}
					}
				}

				if (eventAnimation == ANIMATION_END) {
					if (state == STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA) {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_IZQUIERDA));
					}
					else {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_DERECHA));
					}
				}

				break;

				//**********************************************************************************
				// FOOTBALL SAQUE DE FALTA
				//**********************************************************************************
			case STATE_FOOTBALL_SAQUE_DE_FALTA_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_FALTA_IZQUIERDA:
				MST = "STATE_FOOTBALL_SAQUE_DE_FALTA";
				preLogicFootballPlayer(false);
				if (ballAttached != null) {
					ballAttached.keepRollingAnimation = true;
					// Free kicks place the ball the other way round from corners: IZQUIERDA uses
					// dir 3 and DERECHA dir 7.
					if (state == STATE_FOOTBALL_SAQUE_DE_FALTA_IZQUIERDA) {
						moveFootballPlayerBall(ballAttached, (byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_DERECHA), pos.x,
								pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
					}
					else // STATE_FOOTBALL_SAQUE_DE_FALTA_DERECHA
					{
						moveFootballPlayerBall(ballAttached, (byte) (STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_IZQUIERDA), pos.x,
								pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
					}
				}

				// is human??? . . .		
				if (isMachine == 0) {
					if (ballAttached != null) {
						timeAcum = 0;
						Point2D posTmp = new Point2D(cGame.gPosOutsideField);

						switch (code) {
						case 8:
						case 53:
							timeAcum = timeToNextFrame;
							throwBallInExactPosition(cGame.gPosOutsideField);
							break;
						case 49:
							cGame.gPosOutsideField.y -= 10;
							break;

						case 50:
							cGame.gPosOutsideField.x += 20;
							cGame.gPosOutsideField.y -= 10;
							break;

						case 51:
							cGame.gPosOutsideField.x += 20;
							break;

						case 52:
							cGame.gPosOutsideField.x -= 20;
							cGame.gPosOutsideField.y -= 10;
							break;

						case 54:
							cGame.gPosOutsideField.x += 20;
							cGame.gPosOutsideField.y += 10;
							break;

						case 55:
							cGame.gPosOutsideField.x -= 20;
							break;

						case 56:
							cGame.gPosOutsideField.x -= 20;
							cGame.gPosOutsideField.y += 10;
							break;

						case 57:
							cGame.gPosOutsideField.y += 10;
							break;
						}

						// posicion valida???
						if (team == 0) {

							// The target must stay within 250 of the kicker, and testMiddleCamp is
							// bounded on one side only, depending on the team.
							if (cGame.gPosOutsideField.distance(pos.x, pos.y) > 250
									|| cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) > 447600) {

								cGame.gPosOutsideField.setLocation(posTmp);
							}

						}

						else // equipo 1
						{
							if (cGame.gPosOutsideField.distance(pos.x, pos.y) > 250
									|| cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) < -447600) {
								cGame.gPosOutsideField.setLocation(posTmp);
							}

						}

						// The accepted target goes to cGame.setPositionReference every tick.
						cGame.setPositionReference(cGame.gPosOutsideField.x, cGame.gPosOutsideField.y);

					}
					changeFrame(true);

				}
				else {
					// The AI shoots on its first frame step: direction 7 or 3, range 200.
					if (changeFrame(true)) {
						if (ballAttached != null) {
							if (state == STATE_FOOTBALL_SAQUE_DE_FALTA_DERECHA) {

								throwBallInDirection((byte) 7, (short) 200);
							}
							else // state == 53
							{
								throwBallInDirection((byte) 3, (short) 200);
							}

						}
					}

				}

				if (eventAnimation == ANIMATION_END) {
					if (state == STATE_FOOTBALL_SAQUE_DE_FALTA_DERECHA) {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_IZQUIERDA));
					}
					else {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_DERECHA));
					}
				}

				break;

				//**********************************************************************************
				// FOOTBALL SAQUE DE PENALTY
				//**********************************************************************************
			case STATE_FOOTBALL_SAQUE_DE_PENALTY_DERECHA:
			case STATE_FOOTBALL_SAQUE_DE_PENALTY_IZQUIERDA:
				MST = "STATE_FOOTBALL_SAQUE_DE_PENALTY";
				preLogicFootballPlayer(false);

				if (ballAttached != null) {
					ballAttached.keepRollingAnimation = true;
					if (state == STATE_FOOTBALL_SAQUE_DE_PENALTY_IZQUIERDA) {
						moveFootballPlayerBall(ballAttached, (byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_DERECHA), pos.x,
								pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
					}
					else // STATE_FOOTBALL_SAQUE_DE_PENALTY_DERECHA
					{
						moveFootballPlayerBall(ballAttached, (byte) (STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_IZQUIERDA), pos.x,
								pos.y - (ballAttached.size.y >> 1), DISTANCE_FROM_BALL);
					}
				}

				// turno del humano
				if (isMachine == 0) {
					// Keys shift the penalty target by (-10,-5) or (+10,+5), with no bounds check;
					// key 5 (or 8) shoots at it.
					if (ballAttached != null) {
						timeAcum = 0;
						switch (code) {
						case 2:
						case 49:
						case 52:
						case 55:
							cGame.gPosOutsideField.x -= 10;
							cGame.gPosOutsideField.y -= 5;
							break;

						case 5:
						case 51:
						case 54:
						case 57:
							cGame.gPosOutsideField.x += 10;
							cGame.gPosOutsideField.y += 5;
							break;

						case 8:
						case 53:
							timeAcum = timeToNextFrame;
							throwBallInExactPosition(cGame.gPosOutsideField);
							break;

						}

					}
					changeFrame(true);
				}
				else {
					if (changeFrame(true)) {
						if (ballAttached != null) {

							// The AI picks one of three spots around gPosBallInsideTheField: base
							// offset (+50,-25) when sideChamp is positive, otherwise (-60,+30),
							// plus (-40,-20), (0,0) or (+40,+20). For a ball at (100,200),
							// positive side and rand 0, the target is (110,155).
							if (cGame.gWorld.sideChamp > 0) {

								switch (cGame.rand(3))
								{
								case 0:
									cGame.gPosOutsideField.x = cGame.gPosBallInsideTheField.x - 40 + 50;
									cGame.gPosOutsideField.y = cGame.gPosBallInsideTheField.y - 20 - 25;
									break;
								case 1:
									cGame.gPosOutsideField.x = cGame.gPosBallInsideTheField.x + 0 + 50;
									cGame.gPosOutsideField.y = cGame.gPosBallInsideTheField.y + 0 - 25;
									break;

								default:
									cGame.gPosOutsideField.x = cGame.gPosBallInsideTheField.x + 40 + 50;
									cGame.gPosOutsideField.y = cGame.gPosBallInsideTheField.y + 20 - 25;
									break;

								}
							}
							else {
								switch (cGame.rand(3))
								{

								case 0:
									cGame.gPosOutsideField.x = cGame.gPosBallInsideTheField.x - 40 - 60;
									cGame.gPosOutsideField.y = cGame.gPosBallInsideTheField.y - 20 + 30;
									break;
								case 1:
									cGame.gPosOutsideField.x = cGame.gPosBallInsideTheField.x + 0 - 60;
									cGame.gPosOutsideField.y = cGame.gPosBallInsideTheField.y + 0 + 30;
									break;

								default:
									cGame.gPosOutsideField.x = cGame.gPosBallInsideTheField.x + 40 - 60;
									cGame.gPosOutsideField.y = cGame.gPosBallInsideTheField.y + 20 + 30;
									break;

								}
							}

							throwBallInExactPosition(cGame.gPosOutsideField);

						}

					}

				}

				if (eventAnimation == ANIMATION_END) {
					if (state == STATE_FOOTBALL_SAQUE_DE_PENALTY_DERECHA) {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ARRIBA_IZQUIERDA));
					}
					else {
						setGiroStateObjetivo((byte) (STATE_FOOTBALL_PLAYER_QUIETO_ABAJO_DERECHA));
					}
				}

				break;

				//**********************************************************************************
				// FOOTBALL VICTORIA Y DERROTA
				//**********************************************************************************
			case STATE_FOOTBALL_PLAYER_VICTORIA:
				// End poses only loop their animation.
				MST = "STATE_FOOTBALL_PLAYER_VICTORIA";
				preLogicFootballPlayer(false);
				changeFrame(false);
				break;

			case STATE_FOOTBALL_PLAYER_DERROTA:
				MST = "STATE_FOOTBALL_PLAYER_DERROTA";
				preLogicFootballPlayer(false);
				changeFrame(false);
				break;
			}
			break;
		}

		String prota = "";
		if (theProtagonist) {
			prota = " Protagonista";
		}
		if (team == 0) {
			prota += " A";
		}
		else prota += " B";

		return output;
	} // byte logicFootbalPlayer ( byte ev )

	// final para FOOTBALL PLAYER
	//**********************************************************************************
	// *********************************************************************************

	//**********************************************************************************
	// FOOTBALL GOALKEEPER
	//**********************************************************************************
	static final byte STATE_FOOTBALL_GOALKEEPER_QUIET = 0;
	/**
	 * Goalkeeper states use no direction bits.
	 */
	static final byte STATE_FOOTBALL_GOALKEEPER_WALK = 1;
	static final byte STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT = 2;
	static final byte STATE_FOOTBALL_GOALKEEPER_FLY_LEFT = 3;
	static final byte STATE_FOOTBALL_GOALKEEPER_KICK = 4;
	static final byte STATE_FOOTBALL_GOALKEEPER_QUIET_PENALTY = 5;
	public static final byte TOTAL_STATES_FOOTBALL_GOALKEEPER = 6;

	/**
	 * Time of one full animation cycle, divided by the frame count.
	 */
	static final short TIME_FOOTBALL_GOALKEEPER_QUIET = 4000;
	static final short TIME_FOOTBALL_GOALKEEPER_WALK = 1000;
	static final short TIME_FOOTBALL_GOALKEEPER_FLY_RIGHT = 2000;
	static final short TIME_FOOTBALL_GOALKEEPER_FLY_LEFT = 2000;
	static final short TIME_FOOTBALL_GOALKEEPER_KICK = 4000;
	static final short TIME_FOOTBALL_GOALKEEPER_QUIET_PENALTY = 2000;

	/**
	 * Same field set-up as initFootballPlayer without a formation slot. With pspeed, the dive step
	 * fields also get 1.2 times speed and speedDiv2.
	 */
	void initFootballGoalKeeper(byte pindex, byte pteam, byte pisMachine, String pname, FloatInt pspeed) {

		index = pindex;
		if (pname != null && pname.length() > 0) {
			name = new String(pname);
		}
		team = pteam;
		isMachine = pisMachine;
		if (posFloat_X == null) {
			posFloat_X = new FloatInt(pos.x);
		}
		else {
			posFloat_X.m_Val = pos.x;
			posFloat_X.m_E = 0;
		}
		if (posFloat_Y == null) {
			posFloat_Y = new FloatInt(pos.y);
		}
		else {
			posFloat_Y.m_Val = pos.y;
			posFloat_Y.m_E = 0;
		}

		if (pspeed != null) {
			if (speed == null) {
				speed = new FloatInt(pspeed);
			}
			else {
				speed.set(pspeed);
			}

			if (speedDiv2 == null) {
				speedDiv2 = new FloatInt(pspeed);
			}
			else {
				speedDiv2.set(pspeed);
			}

			speedDiv2.Div(FloatInt.TWO);

			speedByte = (byte) speed.toInteger();
			speedDiv2Byte = (byte) speedDiv2.toInteger();

			// velocidad de la estirada: 1.2 veces la velocidad normal
			if (posFloat_Height_Ball_X == null) {
				posFloat_Height_Ball_X = new FloatInt(speed);
			}
			else {
				posFloat_Height_Ball_X.set(speed);
			}

			// The walk speed stays in speed; the dive step is kept in the height fields, which
			// goalkeepers do not use for height.
			posFloat_Height_Ball_X.Mul(new FloatInt(12, -1));

			if (posFloat_Height_Ball_Y == null) {
				posFloat_Height_Ball_Y = new FloatInt(speedDiv2);
			}
			else {
				posFloat_Height_Ball_Y.set(speedDiv2);
			}

			posFloat_Height_Ball_Y.Mul(new FloatInt(12, -1));

		}

		timeToWait = 0;
		// Only an unset state becomes WALK; QUIET_PENALTY calls this without changing its own
		// state.
		if (state == STATE_NULL) {
			changeState((byte) STATE_FOOTBALL_GOALKEEPER_WALK);
		}
	}

	void moveFootballGoalKeeper(int pdir, boolean fly) {
		// Only directions 0 and 4 are used, each moving diagonally at 2:1. fly true takes the walk
		// speeds and fly false the larger dive step.
		switch (pdir) {

		case 0:
			if (fly) {
				posFloat_X.Add(speed);
				posFloat_Y.Add(speedDiv2);
			}
			else {
				posFloat_X.Add(posFloat_Height_Ball_X);
				posFloat_Y.Add(posFloat_Height_Ball_Y);
			}

			break;
		case 4:
			if (fly) {
				posFloat_X.Sub(speed);
				posFloat_Y.Sub(speedDiv2);
			}
			else {
				posFloat_X.Sub(posFloat_Height_Ball_X);
				posFloat_Y.Sub(posFloat_Height_Ball_Y);
			}
			break;

		}

		pos.setLocation(posFloat_X.toInteger(), posFloat_Y.toInteger());

		// The keeper may stray at most half a world block from its waypoint on x: with iWidthBlock
		// 40 the limit is 20, and a step past it is undone. waypoint must be set.
		distanceToWaypoint = (short) Math.abs(pos.x - waypoint.x);

		if (distanceToWaypoint > cGame.gWorld.iWidthBlock >> 1)
		{

			// deshacemos el movimiento
			switch (pdir) {

			case 0:
				if (fly) {
					posFloat_X.Sub(speed);
					posFloat_Y.Sub(speedDiv2);
				}
				else {
					posFloat_X.Sub(posFloat_Height_Ball_X);
					posFloat_Y.Sub(posFloat_Height_Ball_Y);
				}
				break;
			case 4:
				if (fly) {
					posFloat_X.Add(speed);
					posFloat_Y.Add(speedDiv2);
				}
				else {
					posFloat_X.Add(posFloat_Height_Ball_X);
					posFloat_Y.Add(posFloat_Height_Ball_Y);
				}
				break;

			}

			pos.setLocation(posFloat_X.toInteger(), posFloat_Y.toInteger());
		}

	}

	/**
	 * Like throwBallInExactPosition but without resetting the waypoint or handing control to the
	 * AI.
	 */
	void throwBallInExactPositionFootballGoalKeeper(Point2D ppos) {

		ballAttached.initFootballBall(new Point2D(pos.x, pos.y - (ballAttached.size.y >> 1)), new Point2D(ppos));
		ballAttached.iterationsToFree = ITERATIONS_TO_FREE;
		ballAttached.setUpEquation();
		ballAttached.changeState((byte) STATE_FOOTBALL_BALL_FREE);

		ballAttached = null;
		cGame.gPlayerWidthTheBall = null;

	}

	String getNameStateFootballGoalKeeper() {
		return "";
	}

	void viewFootballGoalKeeperProperties() {

	}

	void changeStateFootballGoalKeeper(byte newState) {

		iterator = 0;
		frameCurAnim = 0;
		state = newState;
		// Any exception in this block is discarded, leaving state set even if the timing was not
		// updated.
		try {

		totalFrameCurAnim = cGame.gTotalFrameAnim[type][state];
		switch (state) {
		case STATE_FOOTBALL_GOALKEEPER_QUIET:
			timeToNextFrame = (short) (TIME_FOOTBALL_GOALKEEPER_QUIET / totalFrameCurAnim);
			break;
		case STATE_FOOTBALL_GOALKEEPER_WALK:
			timeToNextFrame = (short) (TIME_FOOTBALL_GOALKEEPER_WALK / totalFrameCurAnim);
			break;
		case STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT:
			timeToNextFrame = (short) (TIME_FOOTBALL_GOALKEEPER_FLY_RIGHT / totalFrameCurAnim);
			break;
		case STATE_FOOTBALL_GOALKEEPER_FLY_LEFT:
			timeToNextFrame = (short) (TIME_FOOTBALL_GOALKEEPER_FLY_LEFT / totalFrameCurAnim);
			break;
		case STATE_FOOTBALL_GOALKEEPER_KICK:
			timeToNextFrame = (short) (TIME_FOOTBALL_GOALKEEPER_KICK / totalFrameCurAnim);
			break;
		case STATE_FOOTBALL_GOALKEEPER_QUIET_PENALTY:
			timeToNextFrame = (short) (TIME_FOOTBALL_GOALKEEPER_QUIET_PENALTY / totalFrameCurAnim);
			break;

		}
		
		} catch ( Exception e2 ){
			
		}
	}

	/**
	 * The ball can be caught after its cooldown or while airborne, and only when its height is
	 * below 36. Reach is 12 + 17 = 29, so a ball 28 away is caught.
	 */
	void getBallFootballGoalKeeper(boolean applyStateTransition) {
		// la pelota es atrapable?
		// si está libre o en el aire y no tiene en ese instante altura la puedo agarrar
		if ((cGame.gBall.iterationsToFree == 0 || cGame.gBall.vy0 != null) && cGame.gBall.posByte_Height_BallY_timeAcumTurn < 72 / 2) { // 36
			distanceToBall = (short) cGame.gBall.pos.distance(pos.x, pos.y);
			if (distanceToBall < (3 * 4) + 17)
			{
				attachBallToPlayer(true);
			}
			// After a catch, both teams' protagonists return to their formation slots and become
			// AI-driven.
			if (ballAttached != null) {
				// cuando cogemos el balon nadie es protagonista
				if (applyStateTransition) changeState((byte) STATE_FOOTBALL_GOALKEEPER_QUIET);
				for (int i = 0; i < 2; i++) {
					cObject refPreviousProtagonist = cGame.gPlayerProtagonist[i];
					refPreviousProtagonist.theProtagonist = false;
					refPreviousProtagonist.waypoint = cGame.gWorld.getPositionInField(refPreviousProtagonist.team,
							refPreviousProtagonist.alineationSelected, refPreviousProtagonist.index);
					refPreviousProtagonist.distanceToWaypoint = (short) refPreviousProtagonist.waypoint.distance(
							refPreviousProtagonist.pos.x, refPreviousProtagonist.pos.y);
					refPreviousProtagonist.isMachine = 1;
				}
			}
		}
	}

	byte logicFootballGoalKeeper(int code) {
		byte output = 0;

		// Goalkeepers switch on state directly.
		switch (state) {
		case STATE_FOOTBALL_GOALKEEPER_QUIET:
			changeFrame(true);

			// QUIET is only entered holding the ball, so ballAttached is not null here.
			ballAttached.keepRollingAnimation = true;

			// The held ball sits 7 up-right of team 0's keeper, and down-left from above team 1's
			// keeper, matching the render anchors.
			if (team == 0) {
				moveFootballPlayerBall(ballAttached, (byte) 3, pos.x, pos.y, 7);
			}
			else {
				moveFootballPlayerBall(ballAttached, (byte) 7, pos.x, pos.y - (size.y >> 1) - (ballAttached.size.y >> 1), 7);
			}

			// Formation shift is zeroed while the keeper has the ball.
			cGame.shiftOfAlineacionX = 0;
			cGame.shiftOfAlineacionY = 0;

			if (eventAnimation == ANIMATION_END) {
				// The kick target starts at the keeper's position; KICK then moves it.
				cGame.gPosOutsideField.setLocation(pos);

				changeState((byte) STATE_FOOTBALL_GOALKEEPER_KICK);

			}

			break;

		case STATE_FOOTBALL_GOALKEEPER_WALK:
			changeFrame(false);

			// el balon se ha quedado libre -> vamos a cogerlo
			if (ballAttached == null) {
				// A catch is tried when the ball is free, or otherwise when the distance timer is
				// 0.
				if (cGame.gBall.state == STATE_FOOTBALL_BALL_FREE) {
					getBallFootballGoalKeeper(true);
				}
				else if (cGame.gTimeAcumRecalDistancias == 0) {
					getBallFootballGoalKeeper(true);
				}

			}

			if (team == 0) {
				// A flying free ball in team 0's sub-area triggers a dive toward the side of the
				// ball's goal y, adjusted by half the keeper's width. Otherwise the keeper walks
				// to match the ball's y.
				if ((cGame.gBall.vy0 != null) && cGame.gBall.state == STATE_FOOTBALL_BALL_FREE && cGame.gWorld.testSubAreaPenalty((byte) 1)) {
					// el destino del balon esta por encima del portero -> izquierda
					if (pos.y - (cGame.gBall.goal.y - (size.x >> 1)) > 0) {
						changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_LEFT));
					}
					// de lo contrario -> derecha
					else {
						changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT));
					}

				}
				else {
					int distToBallYTmp = pos.y - (cGame.gBall.pos.y - (size.x >> 1));

					if (distToBallYTmp > 0) {
						moveFootballGoalKeeper(4, true);

					}
					else {
						moveFootballGoalKeeper(0, true);
					}
				}
			}
			else {
				// Team 1 uses sub-area 0 and compares y without the half-width adjustment.
				if (cGame.gBall.vy0 != null && cGame.gBall.state == STATE_FOOTBALL_BALL_FREE && cGame.gWorld.testSubAreaPenalty((byte) 0)) {
					// el destino del balon esta por encima del portero -> izquierda
					if (pos.y - cGame.gBall.goal.y > 0) {
						changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_LEFT));
					}
					// de lo contrario -> derecha
					else {
						changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT));
					}

				}
				else {
					int distToBallYTmp = pos.y - cGame.gBall.pos.y;

					if (distToBallYTmp > 0) {
						moveFootballGoalKeeper(4, true);
					}
					else {
						moveFootballGoalKeeper(0, true);
					}
				}
			}

			break;

		case STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT:

			changeFrame(true);
			// Dive step, then a catch attempt that does not change state, since the dive must
			// finish first.
			moveFootballGoalKeeper(0, false);

			// tambien recoger al vuelo
			if (ballAttached == null) {
				getBallFootballGoalKeeper(false);
			}

			if (ballAttached != null) {
				ballAttached.keepRollingAnimation = true;

				// The caught ball is carried ahead of the dive; team 1 also lifts it by 20 to
				// match its drawing anchor.
				if (team == 0) {
					moveFootballPlayerBall(ballAttached, (byte) 1, pos.x + 10, pos.y, 7);
				}
				else {
					moveFootballPlayerBall(ballAttached, (byte) 1, pos.x + 10, pos.y - 20, 7);
				}

			}

			// A successful dive leads to QUIET and then the kick; a miss returns to WALK.
			if (eventAnimation == ANIMATION_END) {

				if (ballAttached != null) changeState((byte) (STATE_FOOTBALL_GOALKEEPER_QUIET));
				else changeState((byte) (STATE_FOOTBALL_GOALKEEPER_WALK));
			}

			break;

		case STATE_FOOTBALL_GOALKEEPER_FLY_LEFT:

			changeFrame(true);

			// Same as the right dive, mirrored to direction 4.
			moveFootballGoalKeeper(4, false);

			// tambien recoger al vuelo
			if (ballAttached == null) {
				getBallFootballGoalKeeper(false);
			}

			if (ballAttached != null) {
				ballAttached.keepRollingAnimation = true;

				if (team == 0) {
					moveFootballPlayerBall(ballAttached, (byte) 5, pos.x - 10, pos.y, 7);
				}
				else {
					moveFootballPlayerBall(ballAttached, (byte) 5, pos.x - 10, pos.y - 20, 7);
				}

			}

			if (eventAnimation == ANIMATION_END) {

				if (ballAttached != null) changeState((byte) (STATE_FOOTBALL_GOALKEEPER_QUIET));
				else changeState((byte) (STATE_FOOTBALL_GOALKEEPER_WALK));
			}

			break;

		case STATE_FOOTBALL_GOALKEEPER_KICK:

			cGame.shiftOfAlineacionX = 0;
			cGame.shiftOfAlineacionY = 0;

			// iterator is capped at 10 so it never wraps back to 1.
			if (iterator < 10) iterator++;
			// al empezar el saque, adelanta el punto de destino
			if (iterator == 1 && team == cGame.gTeamControled) {
				// The human keeper's target is first moved 40/20 toward the opponent.
				if (team == 0) {
					cGame.gPosOutsideField.x += 40;
					cGame.gPosOutsideField.y -= 20;
				}
				else {
					cGame.gPosOutsideField.x -= 40;
					cGame.gPosOutsideField.y += 20;
				}
			}

			if (cGame.gTeamControled == team) {

				if (ballAttached != null) {
					// Same animation hold as the player set pieces; shoot with key 5 or 8.
					timeAcum = 0;
					Point2D posTmp = new Point2D(cGame.gPosOutsideField);
					switch (code) {
					case 8:
					case 53:
						timeAcum = timeToNextFrame;
						cGame.playSound(4, 1);
						cGame.VibrationStart(500);
						throwBallInExactPosition(cGame.gPosOutsideField);
						break;
					case 49:
						cGame.gPosOutsideField.y -= 10;
						break;

					case 50:
						cGame.gPosOutsideField.x += 20;
						cGame.gPosOutsideField.y -= 10;
						break;

					case 51:
						cGame.gPosOutsideField.x += 20;
						break;

					case 52:
						cGame.gPosOutsideField.x -= 20;
						cGame.gPosOutsideField.y -= 10;
						break;

					case 54:
						cGame.gPosOutsideField.x += 20;
						cGame.gPosOutsideField.y += 10;
						break;

					case 55:
						cGame.gPosOutsideField.x -= 20;
						break;

					case 56:
						cGame.gPosOutsideField.x -= 20;
						cGame.gPosOutsideField.y += 10;
						break;

					case 57:
						cGame.gPosOutsideField.y += 10;
						break;
					}

					// posicion valida???
					if (team == 0) {

						// Team 0 rejects targets where testMiddleCamp is positive, and team 1
						// those where it is negative, along with the shared outer bounds.
						if (cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) > 0
								|| cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) > 447600
								|| cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) < -447600
								|| cGame.gWorld.testMiddleCampHorizontal(cGame.gPosOutsideField) > 252160
								|| cGame.gWorld.testMiddleCampHorizontal(cGame.gPosOutsideField) < -252160) {

							cGame.gPosOutsideField.setLocation(posTmp);
						}

					}

					else // equipo 1
					{
						if (cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) < 0
								|| cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) > 447600
								|| cGame.gWorld.testMiddleCamp(cGame.gPosOutsideField) < -447600
								|| cGame.gWorld.testMiddleCampHorizontal(cGame.gPosOutsideField) > 252160
								|| cGame.gWorld.testMiddleCampHorizontal(cGame.gPosOutsideField) < -252160) {

							cGame.gPosOutsideField.setLocation(posTmp);
						}

					}

					// The accepted target is passed to cGame.setPositionReference.
					cGame.setPositionReference(cGame.gPosOutsideField.x, cGame.gPosOutsideField.y);

				}

				changeFrame(true);
			}
			else // CPU calcula su jugada . . .
			{
				if (changeFrame(true)) {
					if (ballAttached != null) {
						cGame.playSound(4, 1);
						cGame.VibrationStart(500);

						// The AI kicks on its first frame step to the nearest player found within
						// 1000 of the ball. Index -1 excludes no player by index.
						cObject cobjetPlayerNear = cGame.getNearestPlayerToPosition((byte) -1, team, ballAttached.pos, 1000);
						throwBallInExactPositionFootballGoalKeeper(cobjetPlayerNear.pos);

					}

				}

			}

			// After the kick the keeper returns to walking.
			if (eventAnimation == ANIMATION_END) {
				changeState((byte) STATE_FOOTBALL_GOALKEEPER_WALK);
			}

			break;

		case STATE_FOOTBALL_GOALKEEPER_QUIET_PENALTY:
			// The animation loops while waiting for the penalty.
			changeFrame(false);

			if (iterator < 10) iterator++;

			if (iterator == 1) {
				// coloca al portero en su waypoint y reinicia sus variables de movimiento
				pos.setLocation(waypoint);
				// Null name and speed keep the current ones, so this only resets the float
				// position to the waypoint.
				initFootballGoalKeeper(index, team, isMachine, null, null);
			}

			if (cGame.gTeamControled == team) {

				switch (code) {
				case 2:
				case 49:
				case 52:
				case 55:
					changeState((byte) STATE_FOOTBALL_GOALKEEPER_FLY_LEFT);
					break;
				case 5:
				case 51:
				case 54:
				case 57:
					changeState((byte) STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT);
					break;
				}

			}
			else {

				if (team == 0) {

					if (cGame.gBall.vy0 != null && cGame.gWorld.testSubAreaPenalty((byte) 1)) {
						// AI: once the ball is airborne in the sub-area, dive toward the side of
						// the ball's spot relative to the keeper's waypoint.
						if (cGame.gPosBallInsideTheField.x < waypoint.x) {
							changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_LEFT));
						}
						// de lo contrario -> derecha
						else {
							changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT));
						}

					}
				}
				else {
					if (cGame.gBall.vy0 != null && cGame.gWorld.testSubAreaPenalty((byte) 0)) {
						if (cGame.gPosBallInsideTheField.x < waypoint.x) {
							changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_LEFT));
						}
						// de lo contrario -> derecha
						else {
							changeState((byte) (STATE_FOOTBALL_GOALKEEPER_FLY_RIGHT));
						}

					}
				}

			}

			break;

		}

		return output;
	}

	// final para FOOTBALL GOALKEEPER
	//**********************************************************************************
	//**********************************************************************************

	static byte[] ms_iBuildPalGfxBuffer = null;
	/**
	 * Ring of the last six bytes read by SearchPNGChunk. After a match, ms_iChunkSearchIndex
	 * points at the oldest byte, so loadPaletteImage can read the two bytes before the chunk name.
	 */
	static byte[] ms_iChunkSearchBuffer = new byte[6];
	static byte ms_iBuildSearchIndex;
	/**
	 * Offset of the palette chunk's data in ms_iBuildPalGfxBuffer, as returned by SearchPNGChunk.
	 */
	static int ms_iBuildPalettePos;
	/**
	 * Length of the image's own palette data, taken from the low two bytes of the chunk length.
	 */
	static int ms_iBuildPaletteSize;
	/**
	 * Chunk name SearchPNGChunk looks for.
	 */
	static final byte[] CHNK_PLTE = { 80, 76, 84, 69 };
	/**
	 * Resource holding the packed palettes after an offset table.
	 */
	static final String PAL_FILE = "/pal";
	static byte ms_iNumPalettes;
	/**
	 * Start offsets of each palette in PAL_FILE, plus one end offset.
	 */
	static int ms_iPalStart[];
	/**
	 * Byte length of each palette as stored; the check in loadPaletteImage treats 4 of these bytes
	 * as CRC.
	 */
	static int ms_iPalSize[];
	public static InputStream ms_vRscPalInput;
	/**
	 * Ring write position; 0..5 after every step.
	 */
	static int ms_iChunkSearchIndex;

	// -----------------------------------------------------------------
	// loadPalettes
	// Propósito: Lee el JAR en búsqueda de la info. de paletas 
	// empaquetadas
	// -----------------------------------------------------------------
	static void loadPalettes() {
		// Reads a count byte, then count + 1 big-endian 32-bit offsets, and stores the differences
		// between neighbours as sizes. Offsets 10, 50 and 98 give sizes 40 and 48.
		int i = 0;
		System.out.println("InitSprite() - Leyendo info. de paletas empaquetadas");
		try {
			InputStream ms_vRscInput = Copaamerica.ms_vDisplay.getClass().getResourceAsStream(PAL_FILE);
			ms_iNumPalettes = (byte) ms_vRscInput.read();
			// The extra offset marks where the last palette ends.
			ms_iPalStart = new int[ms_iNumPalettes + 1]; // +1 para indicar fin de dato
			ms_iPalSize = new int[ms_iNumPalettes];
			for (i = 0; i < ms_iNumPalettes + 1; i++) {
				// Four reads build one offset, high byte first.
				ms_iPalStart[i] = (ms_vRscInput.read() << 24) + (ms_vRscInput.read() << 16) + (ms_vRscInput.read() << 8)
						+ ms_vRscInput.read();
				if (i > 0) {
					ms_iPalSize[i - 1] = ms_iPalStart[i] - ms_iPalStart[i - 1];
					System.out.println("InitSprite() - Pal." + i + " - Inicio:" + ms_iPalStart[i - 1] + ", Tamaño: "
							+ ms_iPalSize[i - 1] + " (incluyendo CRC)");
				}
			}
			// On any failure the tables stay partly filled and only a message is printed.
			ms_vRscInput.close();
		} catch (Exception e) {
			System.out.println("InitSprite() - ERROR leyendo info. de paletas empaquetadas (Pal." + i + ")" + " Excpt:"
					+ e.getMessage() + "(" + e.toString() + ")");
		}
	}

	// -----------------------------------------------------------------
	// loadPaletteImage
	// Propósito: Carga la paleta indicada en el gráfico indicado
	// y guarda el gráfico resultante en cGame.gImages
	// -----------------------------------------------------------------
	static void loadPaletteImage(int _iImageID, int _iPaletteID, int sizeImage, String imgPath) {
		
		InputStream vGfxStream = null;
		InputStream vPalStream = null;

		// Resource lookup goes through the String class with imgPath as given.
		vGfxStream = imgPath.getClass().getResourceAsStream(imgPath);

		// One static buffer is shared by all calls and reallocated only when the size changes, so
		// sizeImage must equal the file's exact length.
		if (ms_iBuildPalGfxBuffer == null || ms_iBuildPalGfxBuffer.length != sizeImage)

			ms_iBuildPalGfxBuffer = new byte[sizeImage];

		try {

			int iBytesRead = 0;
			// read may return fewer bytes than asked, so the loop continues until the buffer is
			// full.
			while (iBytesRead < sizeImage)

				iBytesRead += vGfxStream.read(ms_iBuildPalGfxBuffer, iBytesRead, sizeImage - iBytesRead);

			vGfxStream.close();

			// Only the first 100 bytes are searched for the palette chunk.
			ms_iBuildPalettePos = SearchPNGChunk(ms_iBuildPalGfxBuffer, CHNK_PLTE, 0, 100);

			if (ms_iBuildPalettePos == -1) {
				System.out.println("BuildPalGfx(): Error analizando gráfico (buscando chunk PLTE)");
				return;

			}

			System.out.println("BuildPalGfx(): Gráfico analizado OK");

			// The two oldest ring bytes are the low half of the big-endian PNG chunk length: bytes
			// 0x01 and 0x80 give 384.
			ms_iBuildPaletteSize = (((char) ms_iChunkSearchBuffer[(ms_iChunkSearchIndex)] & 0xFF) << 8)
					+ ((char) ms_iChunkSearchBuffer[(ms_iChunkSearchIndex + 1) % 6] & 0xFF);

		}
		catch (Exception e) {
			System.out.println("BuildPalGfx(): Error cargando imagen en buffer. Excpt:" + e.getMessage() + "("
					+ e.toString() + ")");
			e.printStackTrace();
			return;

		}

		// The replacement must have the same data length: the stored size minus its 4 CRC bytes
		// must equal the image's palette length.
		if (ms_iPalSize[_iPaletteID] - 4 != ms_iBuildPaletteSize) {

			System.out.println("BuildPalGfx(): Paleta incorrecta ( tamaño erróneo, original:" + ms_iBuildPaletteSize
					+ ", paleta:" + (ms_iPalSize[_iPaletteID] - 8) + " )");
			return;
		}

		try {

			// The palette resource is reopened and read up to the selected palette's start offset.
			vPalStream = imgPath.getClass().getResourceAsStream(PAL_FILE);

			// Cargar la paleta en el buffer
			long lPalToSkip = ms_iPalStart[_iPaletteID];
			// skip may move fewer bytes than asked or none at all; a single read then either
			// progresses or proves the stream has ended.
			while (lPalToSkip > 0) {
				long lPalSkipped = vPalStream.skip(lPalToSkip);
				if (lPalSkipped <= 0) {
					if (vPalStream.read() < 0) throw new IOException("Fin de paleta inesperado");
					lPalSkipped = 1;
				}
				lPalToSkip -= lPalSkipped;
			}

			int iPalRead = 0;
			while (iPalRead < ms_iPalSize[_iPaletteID]) {
				// Overwrites the chunk data and the 4 CRC bytes after it in place, so the buffer
				// stays a complete PNG of the same length.
				int iPalChunk = vPalStream.read(ms_iBuildPalGfxBuffer, ms_iBuildPalettePos + iPalRead, ms_iPalSize[_iPaletteID] - iPalRead);
				if (iPalChunk < 0) throw new IOException("Fin de paleta inesperado");
				iPalRead += iPalChunk;
			}

			try {

				// Decodes the patched buffer into the image slot _iImageID; on failure the slot
				// keeps its previous image.
				cGame.gImages[_iImageID] = Image.createImage(ms_iBuildPalGfxBuffer, 0, sizeImage);
				System.gc();

			}
			catch (Exception e) {
				System.out.println("BuildPalGfx(): Error construyendo nuevo gráfico paletizado. Excpt:" + e.getMessage() + "("
						+ e.toString() + ")");
			}

		}
		catch (Exception e) {

			System.out.println("BuildPalGfx(): Error gestionando paleta. Excpt:" + e.getMessage() + "(" + e.toString() + ")");

		}

		// Closed in its own try, so a close failure cannot skip the rest.
		try {
			vPalStream.close();
		}
		catch (Exception e2) {
		}

		vPalStream = null;

		System.out.println("BuildPalGfx(): Procesado");

	}

	// -----------------------------------------------------------------
	// SearchPNGChunk
	// Propósito: Busca en un PNG el chunk indicado 
	// y devuelve el offset donde arranca su contenido (tras el 
	// nombre del chunk), o -1 si no lo encuentra
	// ------------------------------------------------------------------- 
	static int SearchPNGChunk(byte[] _iBuffer, byte[] _iChunkString, int _iStartPos, int _iMaxBlock)
	{
		// Returns the index just after the name (the start of the chunk data), or -1. A name
		// occupying bytes 37..40 gives 41.
		int iChunkDataStart = -1;
		int i, j;
		// The ring is cleared so bytes from an earlier search cannot complete a match.
		for (i = 0; i < 6; i++) ms_iChunkSearchBuffer[i] = 0;
		ms_iChunkSearchIndex = 0;
		// The search stops at the first match or after _iMaxBlock bytes from _iStartPos.
		for (i = _iStartPos; iChunkDataStart == -1 && i < _iStartPos + _iMaxBlock; i++) {
			ms_iChunkSearchBuffer[ms_iChunkSearchIndex] = _iBuffer[i];
			// The index now points at the oldest byte, so positions index+2..index+5 (mod 6) are
			// the four newest, oldest first.
			ms_iChunkSearchIndex = (byte) ((ms_iChunkSearchIndex + 1) % 6);
			// j stops at the first mismatching byte; j == 4 means all four name bytes matched.
			for (j = 0; j < 4 && ms_iChunkSearchBuffer[(ms_iChunkSearchIndex + 2 + j) % 6] == _iChunkString[j]; j++) ;
			if (j == 4) iChunkDataStart = i + 1;
		}
		return (iChunkDataStart);
	}

} // class cObject
