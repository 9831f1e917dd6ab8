/*
 * Runs the game's main canvas: a thread running run() repaints at a fixed frame rate until
 * screenState becomes -1, then destroys the MIDlet. The pointer callbacks store touch input in
 * shared static fields. The hit-test helpers read those fields and consume a release by setting
 * the stored position to -1. A camera point clamped to the battlefield bounds defines a 176x208
 * view window, which is used to cull points and to convert world coordinates to screen
 * coordinates. Settings and saved progress live in a record store as one decimal string per
 * record, and saveRecordGroup must be called for groups 1 to 6 in order so the record IDs match
 * the fixed layout loadSettings reads back.
 */
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends Canvas implements Runnable, PlayerListener {

	private static long timestamp;
	static int chosenIndex = -1;
	private static boolean com = false;
	private static Copaamerica midlet;
	private static GameCanvas instance;
	/**
	 * The run loop keeps going until this is set to -1; the constructor starts it at 0.
	 */
	static byte screenState;
	private static byte lostState;
	static byte subState;
	private static byte menuState = 0;
	static Point camera;
	private static Random random = null;
	private static RecordStore recordStore = null;
	private static boolean status[];
	private static int lastKey;
	private static int[] counters;
	private static int moveCount;
	private static int difficulty;
	private static int key2Code;
	private static int key3Code;
	static final byte[] tileHeights = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
			6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
			6, 6};

	static final byte[] tileWidths = {9, 8, 9, 9, 9, 8, 9, 10, 7, 8, 9, 8, 12, 10, 10, 9, 8, 9, 9, 7, 9, 9, 9, 13, 10, 9, 7, 7,
			7, 5, 5, 5, 5, 7, 8, 7, 8, 7, 7, 8, 7, 7, 8, 5, 7, 7, 7, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
			8, 8, 8};

	static final byte[] tileCosts = {6, 6, 6, 6, 6, 6, 6, 6, 3, 6, 6, 6, 9, 6, 6, 6, 6, 6, 6, 5, 6, 6, 9, 6, 6, 5, 3, 9, 9, 9,
			9, 10, 9, 10, 9, 10, 6, 5, 3, 7, 7, 3, 3, 8, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};

	static final byte[] tileSpeeds = {14, 13, 14, 13, 14, 13, 14, 13, 4, 9, 14, 13, 21, 13, 14, 13, 14, 14, 13, 13, 14, 13, 21,
			12, 13, 13, 4, 12, 11, 12, 12, 13, 12, 14, 13, 14, 10, 11, 7, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14};

	static Image[] images;
	/**
	 * Flipped between 0 and 1 on every pass of the run loop.
	 */
	static int aimSide = 0;
	private static boolean ready = true;
	private static Player player;
	static int currentTrack = -1;
	static boolean needsRedraw = true;
	static byte soundId = 0;
	static byte cursor = 0;
	static short scrollX;
	static short scrollX2;
	private static short viewLeft;
	private static short viewTop;
	private static short viewRight;
	private static short viewBottom;
	/**
	 * Length of the last frame in milliseconds, measured in run as work time plus sleep time.
	 */
	static short animSpeed;
	private static short timer;
	static byte[][] mapTiles;
	static byte[][][][] mapData;
	static short[][][][] mapWeights;
	private static boolean paused = false;
	private static byte direction;
	private static byte moveX;
	private static byte homeGoals;
	private static byte actionCode;
	private static byte lastChoice = -1;
	private static boolean expertMode = false;
	static byte playerSide = 0;
	private static byte[] buffer;
	private static String recordName = null;
	private static byte labelWidth;
	static byte cursorX;
	static byte cursorY;
	private static byte leftPower = 5;
	private static byte maxRounds = 4;
	private static byte leftCol;
	private static byte rightCol;
	static boolean active = true;
	static int depth = 0;
	static int dragY = 0;
	static Battlefield battlefield = null;
	static ImageLoader ballSprite;
	static byte lastResult;
	static ImageLoader leftGoalkeeper;
	static ImageLoader centerPanel;
	static ImageLoader[] anchorPieces;
	private static ImageLoader[] buttons;
	private static ImageLoader[] menus;
	private static ImageLoader[] goalPieces;
	private static ImageLoader leftBench;
	private static ImageLoader focusItem;
	static byte sortedCount;
	static short[][] drawOrder;
	static short[][] bestMoves;
	static boolean hasRecord;
	static short idleTimer;
	static Point aimPoint;
	static Point targetPoint;
	static byte currentPlayer2;
	static byte hintLevel = 0;
	private static byte fieldState;
	private static byte[][] fieldGrid;
	private static byte firstChoice;
	private static byte currentPlayer;
	/**
	 * -1 means no piece data is saved, and both the reader and the writer skip the piece records
	 * then; values below 3 select the pieceCounts layout instead of the bonus layout.
	 */
	private static byte bufRow = -1;
	private static byte[] pieces;
	private static byte[][] pieceCounts;
	private static byte bonus;
	private static byte[][] bonusTable;
	private static boolean bracketBuilt;
	static String homeTeamName;
	static byte messageTimer;
	static byte gaugeLevel;
	static short[] animState2;
	static short[] arrowPositions;
	private static byte level;
	private static byte lives;
	private static Vector keySequence = null;
	private static boolean cheatUnlocked = false;
	private static int columnCount = 2;
	private static int alignFlag = 1;
	public static boolean pointerSupported = true;
	private static int pointerX;
	private static int pointerY;
	/**
	 * 0 when released, 1 after a press, 2 while dragging; set only by the pointer callbacks.
	 */
	private static int pointerState = 0;
	private static int dragCount = 0;
	private static int itemWidth;
	private static int bottomMargin;
	private static boolean touchPending = false;
	private int pressCount = 0;
	private int dragEventCount = 0;
	private int pointerPressCount = 0;
	/**
	 * Position the pointer had when it was last released, reset to -1 once a hit test consumes
	 * that release.
	 */
	private static int lastSelectedRow;
	private static int lastSelectedCol;
	private static boolean initDone = false;
	private int frameCount = 0;
	private static int hitCount = 0;
	private static int missCount = 0;
	private static int clickCount = 0;
	private int keyCount = 0;
	private static short prevLeft = -1;
	private static short prevRight = -1;
	private static short prevUp = -1;
	private static short prevDown = -1;
	private static short prevFire = -1;
	private static short prevSelect = -1;
	private int hideCount = 0;
	private static int elapsedFrames = 0;
	private int sizeCount = 0;
	private static byte animState = 0;
	private static short animTimer = 0;
	private static short animTarget = -1;
	private static short animStep = -1;
	private static String currentText = "";
	private static int captureCountA = 0;
	private static int captureCountB = 0;
	public static int FLAG_fail = 0;
	public static int FLAG_draw = 0;
	private static int hitsScored = 0;
	private static int rightMisses = 0;
	private static int leftBlocks = 0;
	private static int menuCloses;
	public static int debugCounter = 0;
	private static int countTotal;
	private static int percentRight;
	private static int[] flags = {0, 0, 0, 0, 0};
	private static int multiplier = 1;

	static void reset()
	{
	}

	public GameCanvas(Copaamerica midlet)
	{
		// Any failure below, such as a config value that is not a number, is swallowed, so
		// chosenIndex keeps its prior value, which is -1 at first start.
		try
		{
			// Seeds the shared generator from the hash of the current time, so each start gets a
			// different sequence.
			Calendar calendar = Calendar.getInstance();
			random = new Random(calendar.getTime().hashCode());
			this.midlet = midlet;
			screenState = 0;
			instance = this;

			itemWidth = 29;
			bottomMargin = 20;

			GameCanvas microgame = this;
			pointerSupported = false;
			// Touch is used only when the device reports both press and motion events.
			pointerSupported = microgame.hasPointerEvents() && microgame.hasPointerMotionEvents();

			Config.open();
			String prs = Config.readValue();
			Config.close();
			chosenIndex = Integer.parseInt(prs);
		}
		catch (Exception e)
		{
		}
	}

	protected final void pointerPressed(int x, int y)
	{
		pointerPressCount++;
		pointerState = 1;
		pointerX = x;
		pointerY = y;
		dragCount = 0;
	}

	protected final void pointerDragged(int x, int y)
	{
		dragEventCount++;
		pointerState = 2;
		pointerX = x;
		pointerY = y;
		dragCount++;
	}

	protected final void pointerReleased(int x, int y)
	{
		pressCount++;
		pointerState = 0;
		// Stores the last press or drag position, not the x and y passed to this call, as the
		// release point that consumeReleaseInRect and consumeSoftKey test.
		lastSelectedRow = pointerX;
		lastSelectedCol = pointerY;
		dragCount = 0;
		int prs = -1;
		GameCanvas microgame = this;
		lastKey = -10000;
	}

	static boolean isTouchInside(int left, int top, int right, int bottom, boolean buttonPress, boolean releaseOnly)
	{
		boolean touchResult;
		// True after a press or during any drag, whatever dragCount is, while the pointer lies
		// strictly inside the rectangle; nothing is consumed, so it stays true on every frame
		// until release.
		touchResult = (pointerState == 1 || (pointerState == 2 && dragCount < 5) || pointerState == 2) && pointerSupported && pointerX > left && pointerX < right && pointerY > top && pointerY < bottom;
		return touchResult;
	}

	// True once when the last release lies inside the rectangle; the release is then consumed
	static boolean consumeReleaseInRect(int left, int top, int right, int bottom)
	{
		boolean released;
		if (released = (pointerState == 0 && pointerSupported && lastSelectedRow > left && lastSelectedRow < right && lastSelectedCol > top && lastSelectedCol < bottom))
		{
			lastSelectedRow = -1;
			lastSelectedCol = -1;
		}
		return released;
	}

	// Soft key 0 is the bottom left corner, soft key 1 the bottom right corner of the 176x208 screen
	static boolean consumeSoftKey(int keyCode)
	{
		boolean pressed = false;
		int margin = bottomMargin;
		// Needs a release that no other hit test has consumed yet.
		if (pointerSupported && pointerState == 0 && (lastSelectedRow != -1 || lastSelectedCol != -1))
		{
			// With itemWidth 29 and bottomMargin 20, the left zone is x 2..28 and y 189..207, and
			// the right zone is x 148..175 in the same band.
			if (keyCode == 0 && lastSelectedRow > 1 && lastSelectedRow < itemWidth && lastSelectedCol > 208 - margin && lastSelectedCol < 208)
			{
				pressed = true;
			}
			if (keyCode == 1 && lastSelectedRow > 176 - itemWidth && lastSelectedRow < 176 && lastSelectedCol > 208 - margin && lastSelectedCol < 208)
			{
				pressed = true;
			}
		}
		if (pressed)
		{
			lastSelectedRow = -1;
			lastSelectedCol = -1;
		}
		return pressed;
	}

	public final void run()
	{
		try
		{
			counters = new int[4];
			moveCount = -1;
			scrollX = 0;
			scrollX2 = 0;

			ImageLoader.init();

			while (screenState != -1)
			{
				frameCount++;
				if (!initDone)
				{
					touchPending = false;
					initDone = true;
				}

				long l = System.currentTimeMillis();
				if (ready)
				{
					repaint();
				}
				if (++aimSide > 1)
					aimSide = 0;

				long l1 = System.currentTimeMillis();
				long l2 = l1 - l;
				// Sleeps for the rest of the frame when the work took less than Timing.frameDelay,
				// and otherwise does not sleep. With a delay of 80 ms and 30 ms of work it sleeps
				// 50; with 100 ms of work it sleeps 0.
				l2 = (l2 < Timing.frameDelay) ? Timing.frameDelay - l2 : 0;

				try
				{
					Thread.sleep(l2);
				}
				catch (Exception exception1) { }
				// Work plus sleep: 30 + 50 = 80 in the first case and 100 + 0 = 100 in the
				// second.
				animSpeed = (short)(l1 + l2 - l);
			}

			try
			{
				// Reached only after screenState becomes -1; this ends the application.
				midlet.destroyApp(false);
			}
			catch (Exception e) {}
		}
		catch (Exception e)
		{
			System.out.println("ERROR EN EL RUN PRINCIPAL " + e.toString());
			e.printStackTrace();
		}
	}

	// Non-negative random number below maxPlusOne
	static int randomInt(int maxPlusOne)
	{
		// Shifting left and then unsigned right clears the sign bit, so the remainder falls in
		// 0..maxPlusOne-1; an argument of zero throws ArithmeticException.
		return ((random.nextInt() << 1) >>> 1) % maxPlusOne;
	}

	static void moveCamera(int left, int right)
	{
		camera.setPosition(left, right);

		// Clamps each axis to the battlefield limits. The tests use the requested coordinates, and
		// the parameter named right carries the y value.
		if (left < battlefield.minX)
		{
			camera.x = (battlefield.minX);
		}
		if (right < battlefield.minY)
		{
			camera.y = (battlefield.minY);
		}
		if (left > battlefield.maxX)
		{
			camera.x = (battlefield.maxX);
		}
		if (right > battlefield.maxY)
		{
			camera.y = (battlefield.maxY);
		}

		// The view is the 176x208 screen centred on the camera, widened by a 20 pixel margin on
		// each side; a camera at (200,300) gives x 92..308 and y 176..424.
		viewLeft = (short)((camera.x - 88) - 20); // view_left
		viewTop = (short)((camera.y - 104) - 20); // view_top
		viewRight = (short)((camera.x + 88) + 20); // view_right
		viewBottom = (short)((camera.y + 104) + 20); // view_bottom
	}

	static boolean isInView(Point point)
	{
		// The bounds are strict, so a point exactly on the margin edge counts as out; hitCount and
		// missCount tally the culling results.
		boolean result = viewLeft < point.x && viewTop < point.y && viewRight > point.x && viewBottom > point.y;

		if (!result)
			missCount++;
		else
			hitCount++;

		return result;
	}

	static Point toViewRect(Point point)
	{
		// Maps world to screen coordinates by putting the camera at the screen centre (88,104):
		// point (250,310) with the camera at (200,300) becomes (138,114). The result is a new
		// Point.
		Point result = new Point(point);
		int camera_left = camera.x;
		int camera_top = camera.y;
		result.x -= camera_left;
		result.y -= camera_top;
		result.x += 88;
		result.y += 104;
		return result;
	}

	static Point toViewPoint(int x, int y)
	{
		// Same mapping as toViewRect, applied to raw coordinates.
		Point point = new Point(x, y);
		int camera_left = camera.x;
		int camera_right = camera.y;
		point.x -= camera_left;
		point.y -= camera_right;
		point.x += 88;
		point.y += 104;
		return point;
	}

	// Each saved value is stored as text in its own record, in the order written by saveRecordGroup
	private static void loadSettings()
	{
		try
		{
			// Runs only while status is null. Because status is created before any read, later
			// calls do nothing even if loading failed.
			if (status == null)
			{
				level = 0;
				lives = 0;
				status = new boolean[1];
				for (int i = 0; i <= 0; i++)
				{
					status[0] = false;
				}

				// These defaults stay in effect for every value the reads below do not reach.
				difficulty = 8;
				key2Code = -6;
				key3Code = -7;
				active = true;
				direction = 6;

				openStore();

				// A missing record or a bad number stops the remaining reads, but closeStore still
				// runs after the catch.
				try
				{
					byte[] data = new byte[400];

					for (int i = 1; i <= 1; i++)
					{
						int readLength = recordStore.getRecord(1, data, 0);
						if (Integer.parseInt(new String(data, 0, readLength)) == 1)
						{
							status[0] = true;
						}
						else
						{
							status[0] = false;
						}
					}

					// Fixed layout: record 1 is status, 2 is difficulty, 3 and 4 are the key
					// codes, 5 is active and 6 is bufRow.
					int currentIndex = 2;
					int readLength = recordStore.getRecord(2, data, 0);
					// Each value is cast to byte, so a stored number outside -128..127 wraps.
					difficulty = (byte)Integer.parseInt(new String(data, 0, readLength));

					currentIndex++;
					readLength = recordStore.getRecord(3, data, 0);
					key2Code = (byte)Integer.parseInt(new String(data, 0, readLength));

					currentIndex++;
					readLength = recordStore.getRecord(4, data, 0);
					key3Code = (byte)Integer.parseInt(new String(data, 0, readLength));

					currentIndex++;
					readLength = recordStore.getRecord(5, data, 0);
					active = Integer.parseInt(new String(data, 0, readLength)) != 0;

					currentIndex++;
					readLength = recordStore.getRecord(6, data, 0);
					// Records 7 to 12 hold firstChoice, currentPlayer and the four pieces, and are
					// present only when bufRow is not -1.
					if ((bufRow = (byte)Integer.parseInt(new String(data, 0, readLength))) != -1)
					{
						currentIndex++;
						readLength = recordStore.getRecord(7, data, 0);
						firstChoice = (byte)Integer.parseInt(new String(data, 0, readLength));

						currentIndex++;
						readLength = recordStore.getRecord(8, data, 0);
						currentPlayer = (byte)Integer.parseInt(new String(data, 0, readLength));

						pieces = new byte[4];
						for (int i = 0; i < 4; i++)
						{
							currentIndex++;
							readLength = recordStore.getRecord(currentIndex, data, 0);
							String str = new String(data, 0, readLength);
							pieces[i] = (byte)Integer.parseInt(str);
						}

						if (bufRow < 3)
						{
							// When bufRow is below 3, the 28 counts fill records 13 to 40.
							pieceCounts = new byte[4][7];
							for (int i = 0; i < 4; i++)
							{
								for (int x = 0; x < 7; x++)
								{
									currentIndex++;
									readLength = recordStore.getRecord(currentIndex, data, 0);
									String str2 = new String(data, 0, readLength);
									pieceCounts[i][x] = (byte)Integer.parseInt(str2);
								}
							}
						}
						else
						{
							currentIndex++;
							// Otherwise record 13 is bonus, and the table rows shrink through 8,
							// 4, 2 and 1 entries to fill records 14 to 28.
							readLength = recordStore.getRecord(13, data, 0);
							bonus = (byte)Integer.parseInt(new String(data, 0, readLength));

							bonusTable = new byte[4][];
							int bonusCount = 8;
							for (int i = 0; i < 4; i++)
							{
								bonusTable[i] = new byte[bonusCount];
								for (int x = 0; x < bonusTable[i].length; x++)
								{
									currentIndex++;
									readLength = recordStore.getRecord(currentIndex, data, 0);
									String str4 = new String(data, 0, readLength);
									bonusTable[i][x] = (byte)Integer.parseInt(str4);
								}
								bonusCount /= 2;
							}
						}
					}

					// level and lives come after whatever precedes them: records 7 and 8 when
					// bufRow is -1, 41 and 42 in the counts layout, and 29 and 30 in the bonus
					// layout.
					currentIndex++;
					readLength = recordStore.getRecord(currentIndex, data, 0);
					level = (byte)Integer.parseInt(new String(data, 0, readLength));

					currentIndex++;
					readLength = recordStore.getRecord(currentIndex, data, 0);
					lives = (byte)Integer.parseInt(new String(data, 0, readLength));
				}
				catch (Exception e) { }

				closeStore();
			}
		}
		catch (Exception e) {}
	}

	private static void openStore()
	{
		try
		{
			// The true flag creates the store when it does not exist yet.
			recordStore = RecordStore.openRecordStore("Germany2005Za", true);
		}
		catch (Exception e) {}
	}

	private static void closeStore()
	{
		try
		{
			// Any failure here, including a store that was never opened, is swallowed.
			recordStore.closeRecordStore();
		}
		catch (Exception e) {}
	}

	// Writes one group of settings; group 1 recreates the store and group 6 closes it
	private static void saveRecordGroup(int siren) throws RecordStoreException
	{
		// addRecord hands out IDs in sequence, so groups 1 to 6 must each be written once and in
		// order to land on the IDs loadSettings expects.
		switch (siren)
		{
		case 0:
			return;
		case 1:
		{
			try
			{
				// Deleting and reopening the store means the first record added gets ID 1.
				if (RecordStore.listRecordStores() != null)
				{
					RecordStore.deleteRecordStore("Germany2005Za");
				}
			}
			catch (Exception e) {}
			openStore();
			for (int i = 0; i <= 0; i++)
			{
				// status must already exist, as set by loadSettings, before group 1 is written.
				String value = "" + (!status[0] ? 0 : 1);
				byte[] bytes = value.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);
			}
			break;
		}
		case 2:
		{
			String value = "" + difficulty;
			byte[] bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);

			value = "" + key2Code;
			bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);

			value = "" + key3Code;
			bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);
			return;
		}
		case 3:
		{
			String value = "" + (active ? 1 : 0);
			byte[] bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);
			return;
		}
		case 4:
		{
			String value = "" + bufRow;
			byte[] bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);

			// Skipped when bufRow is -1, matching the reader, which then expects level next.
			if (bufRow != -1)
			{
				value = "" + firstChoice;
				bytes = value.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);

				value = "" + currentPlayer;
				bytes = value.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);

				for (int i = 0; i < 4; i++)
				{
					value = "" + pieces[i];
					bytes = value.getBytes();
					recordStore.addRecord(bytes, 0, bytes.length);
				}
			}
			break;
		}
		case 5:
			if (bufRow != -1)
			{
				// pieceCounts is written when bufRow is below 3; otherwise bonus and the 15 table
				// values are written. The table rows must already have the lengths 8, 4, 2 and 1
				// that the reader assumes.
				if (bufRow < 3)
				{
					for (int i = 0; i < 4; i++)
					{
						for (int x = 0; x < 7; x++)
						{
							String value = "" + pieceCounts[i][x];
							byte[] bytes = value.getBytes();
							recordStore.addRecord(bytes, 0, bytes.length);
						}
					}
					break;
				}

				String value = "" + bonus;
				byte[] bytes = value.getBytes();
				recordStore.addRecord(bytes, 0, bytes.length);

				for (int i = 0; i < 4; i++)
				{
					for (int ix = 0; ix < bonusTable[i].length; ix++)
					{
						value = "" + bonusTable[i][ix];
						bytes = value.getBytes();
						recordStore.addRecord(bytes, 0, bytes.length);
					}
				}
				return;
			}
			break;
		case 6:
		{
			String value = "" + level;
			byte[] bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);

			value = "" + lives;
			bytes = value.getBytes();
			recordStore.addRecord(bytes, 0, bytes.length);

			// Group 6 is the last one, so it closes the store that group 1 opened.
			closeStore();
			break;
		}
		default:
			break;
		}
	}
}
