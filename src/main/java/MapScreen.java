/*
 * Loads a binary map resource into per-cell tile arrays and into line, arc and marker geometry. It
 * then uses them for collision tests, edge tests and for painting the area around Game.playerPos.
 * loadMap must run before checkCollision, paint, getMarkerPoint and the edge tests, since they
 * read the arrays and cell sizes it fills. paint also refreshes scrollOffset, whose sign picks
 * which line segments and arcs are drawn and which the edge tests compare against fixed
 * thresholds. The static methods drive three selection menus that share Game.selection,
 * Game.menuPhase, Game.needsRedraw and Game.arrowAnim, and each returns the chosen index or -1.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

final class MapScreen {

    /**
     * Collision type per cell, indexed [column][row]. checkCollision treats 0 as free and 1 as
     * solid, and 2 to 7 as half-blocked cells split by a diagonal. paint also scans the types to
     * decide which extra line segments to draw.
     */
    private byte[][] tileTypes;

    /**
     * Image number per cell, indexed [column][row] and stored one higher than the frame paint
     * passes to Game.drawSprite.
     */
    private byte[][] tileImages;

    /**
     * Sprite set that paint passes to Game.drawSprite for every map tile.
     */
    private byte stage;

    /**
     * Map size in cells, read as single bytes by loadMap; the byte casts make any value above 127
     * wrap to a negative count.
     */
    private byte columnCount;

    private byte rowCount;

	/**
	 * Cell size in pixels. checkCollision and paint divide by it, so a map whose header gives zero
	 * throws ArithmeticException there.
	 */
	byte cellWidth;

	private byte cellHeight;

    /**
     * Latches to true the first time paint sees a type 6 tile and then makes paintIcons draw
     * sprite 17; nothing in this class clears it.
     */
    private boolean showIcon17 = false;

    /**
     * Same latch for type 7 tiles and sprite 16.
     */
    private boolean showIcon16 = false;

	/**
	 * isoScreenX of the player, taken at the last paint while Game.pauseState was 0. Its sign
	 * chooses between the two line and arc sets in paint, and the edge tests compare it against
	 * thresholds.
	 */
	int scrollOffset;
	
	/**
	 * Value scrollOffset held before paint last replaced it.
	 */
	int savedScrollOffset;
	
	/**
	 * Fixed by loadMap at 160 by 120 and used only to derive maxScrollX and maxScrollY.
	 */
	int viewWidth;
	
	int viewHeight;
	
	/**
	 * Map size in pixels minus the view size; for 40 columns of 32 pixels that is 1280 - 160 =
	 * 1120.
	 */
	int maxScrollX;
	
	int maxScrollY;

    /**
     * Parallel arrays of line segments read by loadMap, all indexed by segment number: endpoints,
     * half the stored length as a radius, and the midpoint used by isNearLine.
     */
    private short[] lineStartX;

    private short[] lineStartY;

    private short[] lineEndX;

    private short[] lineEndY;

    private short[] lineRadius;

    private short[] lineCenterX;

    private short[] lineCenterY;

    /**
     * Parallel arrays of arcs, all indexed by arc number: bounding box, start and sweep angles, a
     * flag where 1 means filled, plus a center and radius derived at load for isNearArc.
     */
    private short[] arcX;

    private short[] arcY;

    private short[] arcWidth;

    private short[] arcHeight;

    private short[] arcStartAngle;

    private short[] arcSweepAngle;

    private short[] arcFilled;

    private short[] arcRadius;

    public short[] arcCenterX;

    public short[] arcCenterY;

    /**
     * Marker coordinates indexed [group][point][0 for x, 1 for y]; getMarkerPoint reads groups 0
     * to 12 and, for the mirrored side, needs 10 points in groups 4 to 8.
     */
    private short[][][] markerPoints;

    /**
     * Centers of arcs 1, 2 and 6 as loaded. They keep the loaded size even after drawArc shrinks
     * those arcs.
     */
    Point anchorA;

    Point anchorB;

    Point anchorC;

    /**
     * Fixed map positions where paintIcons draws sprites 16 and 17.
     */
    private Point icon16Position;

    private Point icon17Position;

    /**
     * Shared by every instance: one row per Tables.triplesTable row holding image id, x, y, then
     * center x and y. Rows whose image id is -1 keep a zero center and paint skips them.
     */
    private static short[][] markerTable;

	/**
	 * Top-left of the first menu's panel, recomputed on each redraw and then reused by that menu's
	 * hit tests. Before the first redraw both are 0.
	 */
	private static int panelX = 0;

	private static int panelY = 0;

	/**
	 * Last choice in the first menu; -1 means none, and updateFirstMenu then starts at entry 0.
	 */
	static byte lastSelectionA;

	/**
	 * Top of the second menu's two-line info strip, set on redraw and reused for its touch arrow
	 * rows.
	 */
	private static int listY = 0;

	/**
	 * Last choice in the second menu, with -1 meaning none.
	 */
	static byte lastSelectionB;

	/**
	 * Bottom edge of the third menu's panel, set on redraw and used as the top of its touch arrow
	 * buttons.
	 */
	private static int bottomY = 0;

    /**
     * Builds the static marker table from Tables.triplesTable. Each row gets its image id and
     * top-left, and a center at half the image size when the id is not -1. For an image 24 by 16
     * at (100, 50) the center is (112, 58). Constructing a second instance rebuilds the table that
     * all instances share.
     */
    MapScreen(int i, int extra) {
        this.stage = (byte)i;
        this.icon16Position = new Point(199, 442);
        this.icon17Position = new Point(955, 62);
        markerTable = new short[Tables.triplesTable.length][5];
        for(int k = 0; k < Tables.triplesTable.length; k++) {
            markerTable[k][0] = Tables.triplesTable[k][0];
            markerTable[k][1] = Tables.triplesTable[k][1];
            markerTable[k][2] = Tables.triplesTable[k][2];
            if(markerTable[k][0] != -1) {
                markerTable[k][3] = (short)(markerTable[k][1] + Game.images[markerTable[k][0]].getWidth() / 2);
                markerTable[k][4] = (short)(markerTable[k][2] + Game.images[markerTable[k][0]].getHeight() / 2);
            }
        }
    }

    /**
     * Drops every loaded array and point, including the shared marker table. paint reads that
     * table, so a new instance must be constructed before painting again.
     */
    final void release() {
        this.tileTypes = null;
        this.tileImages = null;
        this.lineStartX = null;
        this.lineStartY = null;
        this.lineEndX = null;
        this.lineEndY = null;
        this.lineRadius = null;
        this.lineCenterX = null;
        this.lineCenterY = null;
        this.arcX = null;
        this.arcY = null;
        this.arcWidth = null;
        this.arcHeight = null;
        this.arcStartAngle = null;
        this.arcSweepAngle = null;
        this.arcFilled = null;
        this.arcRadius = null;
        this.arcCenterX = null;
        this.arcCenterY = null;
        this.markerPoints = null;
        this.anchorA = null;
        this.anchorB = null;
        this.anchorC = null;
        this.icon16Position = null;
        this.icon17Position = null;
        markerTable = null;
    }

    /**
     * Reads the map resource named s. Any failure, including a missing resource, is rethrown
     * unchanged through sneakyThrow without being wrapped.
     */
    public final void loadMap(String s) {
        try {
            InputStream in = s.getClass().getResourceAsStream(s);
            InputStream stream = in;
            MapScreen screen = this;
            String text = "";
            int count;
            // Optional header: a count byte, and if it is positive, one byte skipped by
            // Util.readByte followed by count single-byte characters.
            if((count = stream.read() & 0xFF) > 0) {
                Util.readByte(stream);
                for(int k = 0; k < count; k++) {
                    text = new StringBuffer().append(text).append((char)(stream.read() & 0xFF)).toString();
                }
            }
            // The four size fields are read in this fixed order, so changing the file format means
            // changing this order too.
            screen.columnCount = (byte)Util.readByte(stream);
            screen.rowCount = (byte)Util.readByte(stream);
            screen.cellWidth = (byte)Util.readByte(stream);
            screen.cellHeight = (byte)Util.readByte(stream);
            screen.viewWidth = 160;
            screen.viewHeight = 120;
            // The cast to short keeps only 16 bits of the result; a map smaller than the view
            // gives a negative limit.
            screen.maxScrollX = (short)(screen.columnCount * screen.cellWidth - screen.viewWidth);
            screen.maxScrollY = (short)(screen.rowCount * screen.cellHeight - screen.viewHeight);
            screen.tileTypes = new byte[screen.columnCount][screen.rowCount];
            screen.tileImages = new byte[screen.columnCount][screen.rowCount];
            // Tiles are stored column by column, with two raw bytes per cell: collision type, then
            // image number.
            for(int k = 0; k < screen.columnCount; k++) {
                for(int j = 0; j < screen.rowCount; j++) {
                    screen.tileTypes[k][j] = (byte)stream.read();
                    screen.tileImages[k][j] = (byte)stream.read();
                }
            }
            // Each segment record is five shorts: start x, start y, end x, end y and a length. The
            // length is halved into a radius, and the midpoint is kept as the center.
            int lineCount = Util.readByte(stream);
            screen.lineStartX = new short[lineCount];
            screen.lineStartY = new short[lineCount];
            screen.lineEndX = new short[lineCount];
            screen.lineEndY = new short[lineCount];
            screen.lineRadius = new short[lineCount];
            screen.lineCenterX = new short[lineCount];
            screen.lineCenterY = new short[lineCount];
            for(int k = 0; k < lineCount; k++) {
                screen.lineStartX[k] = (short)Util.readShort(stream);
                screen.lineStartY[k] = (short)Util.readShort(stream);
                screen.lineEndX[k] = (short)Util.readShort(stream);
                screen.lineEndY[k] = (short)Util.readShort(stream);
                // Integer division truncates, so a stored length of 101 gives a radius of 50.
                screen.lineRadius[k] = (short)(Util.readShort(stream) / 2);
                screen.lineCenterX[k] = (short)((screen.lineStartX[k] + screen.lineEndX[k]) / 2);
                screen.lineCenterY[k] = (short)((screen.lineStartY[k] + screen.lineEndY[k]) / 2);
            }
            // Each arc record is seven shorts: x, y, width, height, start angle, sweep angle and
            // the filled flag.
            int arcCount = Util.readByte(stream);
            screen.arcX = new short[arcCount];
            screen.arcY = new short[arcCount];
            screen.arcWidth = new short[arcCount];
            screen.arcHeight = new short[arcCount];
            screen.arcStartAngle = new short[arcCount];
            screen.arcSweepAngle = new short[arcCount];
            screen.arcFilled = new short[arcCount];
            screen.arcRadius = new short[arcCount];
            screen.arcCenterX = new short[arcCount];
            screen.arcCenterY = new short[arcCount];
            for(int k = 0; k < arcCount; k++) {
                screen.arcX[k] = (short)Util.readShort(stream);
                screen.arcY[k] = (short)Util.readShort(stream);
                screen.arcWidth[k] = (short)Util.readShort(stream);
                screen.arcHeight[k] = (short)Util.readShort(stream);
                screen.arcStartAngle[k] = (short)Util.readShort(stream);
                screen.arcSweepAngle[k] = (short)Util.readShort(stream);
                screen.arcFilled[k] = (short)Util.readShort(stream);
                screen.arcCenterX[k] = (short)(screen.arcX[k] + screen.arcWidth[k] / 2);
                screen.arcCenterY[k] = (short)(screen.arcY[k] + screen.arcHeight[k] / 2);
                // The radius is half of the larger absolute side. For width 40 and height -20 that
                // is 20; the halving happens before Math.abs, so odd sizes truncate toward zero
                // first.
                screen.arcRadius[k] = (short)(Math.abs(screen.arcWidth[k]) > Math.abs(screen.arcHeight[k]) ? Math.abs(screen.arcWidth[k] / 2) : Math.abs(screen.arcHeight[k] / 2));
            }
            // These anchors index arcs 1, 2 and 6, so a map with fewer than seven arcs fails here
            // with ArrayIndexOutOfBoundsException.
            screen.anchorA = new Point(screen.arcCenterX[1], screen.arcCenterY[1]);
            screen.anchorB = new Point(screen.arcCenterX[2], screen.arcCenterY[2]);
            screen.anchorC = new Point(screen.arcCenterX[6], screen.arcCenterY[6]);
            // Marker groups follow: a group count, then for each group a point count and that many
            // x, y short pairs.
            int markerGroupCount = Util.readByte(stream);
            screen.markerPoints = new short[markerGroupCount][][];
            for(int k = 0; k < markerGroupCount; k++) {
                int markerCount = Util.readByte(stream);
                screen.markerPoints[k] = new short[markerCount][2];
                for(int j = 0; j < markerCount; j++) {
                    screen.markerPoints[k][j][0] = (short)Util.readShort(stream);
                    screen.markerPoints[k][j][1] = (short)Util.readShort(stream);
                }
            }
            in.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a marker position for a group index and step, with side 0 reading the groups
     * directly and any other side mirroring some of them. Indexes outside 0 to 12 fall through
     * every case and return null.
     */
    final Point getMarkerPoint(int side, int index, int step) {
        Point result = null;
        if(side == 0) {
            switch(index) {
                case 0: {
					// Group 0 slides back diagonally by a quarter cell per step. With 32 by 16
					// cells and step 2, the point moves by (-16, -8).
					result = new Point(this.markerPoints[index][0][0] - (this.cellWidth >> 2) * step, this.markerPoints[index][0][1] - (this.cellHeight >> 2) * step);
                    break;
                }
                case 1: {
                    result = new Point(this.markerPoints[index][0][0], this.markerPoints[index][0][1]);
                    break;
                }
                case 2:
                case 3:
                case 9:
                case 10: {
                    // Groups 2, 3, 9 and 10 use the step-th point directly, so step must be below
                    // that group's point count.
                    result = new Point(this.markerPoints[index][step][0], this.markerPoints[index][step][1]);
                    break;
                }
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
					// Groups 4 to 8 use the step-th point shifted left and down by a sixth of a
					// cell; with 32 by 16 cells that is 5 pixels left and 2 down.
					result = new Point(this.markerPoints[index][step][0] - this.cellWidth / 6, this.markerPoints[index][step][1] + this.cellHeight / 6);
                    break;
                }
                case 11:
                case 12: {
                    result = new Point(this.markerPoints[index][0][0], this.markerPoints[index][0][1]);
                    break;
                }
            }
        } else {
            switch(index) {
                case 0: {
					// The mirrored side of group 0 starts from its second point instead of its
					// first.
					result = new Point(this.markerPoints[index][1][0] - (this.cellWidth >> 2) * step, this.markerPoints[index][1][1] - (this.cellHeight >> 2) * step);
                    break;
                }
                case 1: {
                    result = new Point(this.markerPoints[index][1][0], this.markerPoints[index][1][1]);
                    break;
                }
                case 2:
                case 3:
                case 9:
                case 10: {
                    result = new Point(this.markerPoints[index][step][0], this.markerPoints[index][step][1]);
                    break;
                }
                case 4: {
					// Mirrored groups 4 to 8 read their points in reverse from a swapped group: 4
					// reads 6, 5 reads 5, 6 reads 4, 7 reads 8 and 8 reads 7. Point 9 - step is
					// used, so step 0 takes point 9 and step 9 takes point 0. The shift is the
					// opposite sixth of a cell, right and up.
					result = new Point(this.markerPoints[6][10 - (step + 1)][0] + this.cellWidth / 6, this.markerPoints[6][10 - (step + 1)][1] - this.cellHeight / 6);
                    break;
                }
                case 5: {
					result = new Point(this.markerPoints[5][10 - (step + 1)][0] + this.cellWidth / 6, this.markerPoints[5][10 - (step + 1)][1] - this.cellHeight / 6);
                    break;
                }
                case 6: {
					result = new Point(this.markerPoints[4][10 - (step + 1)][0] + this.cellWidth / 6, this.markerPoints[4][10 - (step + 1)][1] - this.cellHeight / 6);
                    break;
                }
                case 7: {
					result = new Point(this.markerPoints[8][10 - (step + 1)][0] + this.cellWidth / 6, this.markerPoints[8][10 - (step + 1)][1] - this.cellHeight / 6);
                    break;
                }
                case 8: {
					result = new Point(this.markerPoints[7][10 - (step + 1)][0] + this.cellWidth / 6, this.markerPoints[7][10 - (step + 1)][1] - this.cellHeight / 6);
                    break;
                }
                case 11:
                case 12: {
                    result = new Point(this.markerPoints[index][0][0], this.markerPoints[index][0][1]);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 for free space. Otherwise it returns 1, or the tile type of a half-blocked cell,
     * for the cell containing map pixel (x, y). Unknown types fall through to 1, so they block
     * like solid cells.
     */
    final int checkCollision(int x, int y) {
        int yCopy = y;
        int xCopy = x;
        MapScreen screen = this;
        // Cell coordinates come from integer division, which truncates toward zero.
        Point pt = new Point(xCopy / screen.cellWidth, yCopy / screen.cellHeight);
        int zero = 0;
        Point pt1 = pt;
        MapScreen other = this;
        byte tile;
        // cells outside the map count as solid
        switch(tile = pt1.x < 0 ? (byte)1 : (pt1.y < 0 ? (byte)1 : (pt1.x >= other.columnCount ? (byte)1 : (pt1.y >= other.rowCount ? (byte)1 : other.tileTypes[pt1.x][pt1.y])))) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            case 2: {
                // Converts to a position inside the cell with y flipped to count upward from the
                // cell's bottom edge. Then only the triangle on one side of the diagonal blocks.
                pt.set(x - pt.x * this.cellWidth,this.cellHeight - (y - pt.y * this.cellHeight));
                // Type 2 blocks above the rising diagonal.
                if(MapScreen.isBeyondLine(315, pt)) {
                    return 2;
                }
                return 0;
            }
            case 3:
            case 6: {
                pt.set(x - pt.x * this.cellWidth,this.cellHeight - (y - pt.y * this.cellHeight));
                // Types 3 and 6 block above the falling diagonal and return their own type, which
                // lets callers tell them apart.
                if(MapScreen.isBeyondLine(225, pt)) {
                    return tile;
                }
                return 0;
            }
            case 4:
            case 7: {
                pt.set(x - pt.x * this.cellWidth,this.cellHeight - (y - pt.y * this.cellHeight));
                // Types 4 and 7 block below the falling diagonal and also return their own type.
                if(MapScreen.isBeyondLine(45, pt)) {
                    return tile;
                }
                return 0;
            }
            case 5: {
                pt.set(x - pt.x * this.cellWidth,this.cellHeight - (y - pt.y * this.cellHeight));
                // Type 5 blocks below the rising diagonal.
                if(MapScreen.isBeyondLine(135, pt)) {
                    return 5;
                }
                return 0;
            }
        }
        return 1;
    }

    /**
     * True when the last painted scrollOffset is beyond 284800 toward the given side (positive for
     * 0, negative otherwise). The player's isoScreenY must also lie strictly within ±152960.
     */
    final boolean isPastEdge(byte side) {
        if(side == 0) {
            int pos;
            if(this.scrollOffset > 284800 && (pos = this.isoScreenY(Game.playerPos)) < 152960 && pos > -152960) {
                return true;
            }
        } else {
            int pos;
            if(this.scrollOffset < -284800 && (pos = this.isoScreenY(Game.playerPos)) < 152960 && pos > -152960) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same kind of test for an arbitrary point, using its own isoScreenX against ±310400 and an
     * isoScreenY band of -145920 inclusive to 145920 exclusive.
     */
    final boolean isOutsideBounds(byte side, Point pt) {
        int a1 = this.isoScreenX(pt);
        int b2 = this.isoScreenY(pt);
        if(side == 0) {
            if(a1 > 310400 && b2 < 145920 && b2 >= -145920) {
                return true;
            }
        } else {
            if(a1 < -310400 && b2 < 145920 && b2 >= -145920) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter variant of isPastEdge: scrollOffset must pass ±382720 and the player's isoScreenY
     * must lie strictly within ±48000.
     */
    final boolean isFarEdge(byte side) {
        int offset = this.scrollOffset;
        if(side == 0) {
            int pos;
            if(offset > 382720 && (pos = this.isoScreenY(Game.playerPos)) < 48000 && pos > -48000) {
                return true;
            }
        } else {
            int pos;
            if(offset < -382720 && (pos = this.isoScreenY(Game.playerPos)) < 48000 && pos > -48000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Signed measure that is zero on the line x·cellHeight·columnCount = y·cellWidth·rowCount and
     * changes sign across it. With 40 by 30 cells of 32 by 16, (300, 100) gives 640·300 - 960·100
     * = 96000.
     */
    final int isoScreenX(Point pt) {
        return this.cellHeight * this.columnCount * pt.x + -(this.cellWidth * this.rowCount) * pt.y;
    }

    /**
     * Signed measure that is zero on the line through (cellWidth·rowCount, 0) and (0,
     * cellHeight·columnCount) and negative on the origin's side. The product grows quickly with
     * map size, so very large maps can overflow int.
     */
    final int isoScreenY(Point pt) {
        return this.cellHeight * this.columnCount * pt.x + this.cellWidth * this.rowCount * pt.y - this.cellHeight * this.columnCount * (this.cellWidth * this.rowCount);
    }

    // tests which side of a diagonal cell edge the in-cell point lies on
    private static boolean isBeyondLine(int angle, Point pt) {
        // The four lines are fixed to an 80 by 40 box whatever the cell size. 45 and 225 use the
        // line from (0, 40) to (80, 0), and 135 and 315 use the line from (0, 0) to (80, 40). For
        // 315 at (40, 30): -1600 + 2400 = 800 > 0, so it is true. Points exactly on a line, and
        // unknown angles, give 0 and return false.
        int value = 0;
        switch(angle) {
            case 45: {
                value = -40 * pt.x + -80 * pt.y + 3200;
                break;
            }
            case 135: {
                value = 40 * pt.x + -80 * pt.y;
                break;
            }
            case 225: {
                value = 40 * pt.x + 80 * pt.y - 3200;
                break;
            }
            case 315: {
                value = -40 * pt.x + 80 * pt.y;
                break;
            }
        }
        if(value > 0) {
            return true;
        }
        return false;
    }

    /**
     * Box test, not a distance test: the segment's midpoint must be within radius + 160
     * horizontally and radius + 120 vertically. For midpoint (500, 300), radius 50 and point (650,
     * 300), 150 < 210 holds.
     */
    private boolean isNearLine(int i, Point pt) {
        if(Math.abs(this.lineCenterX[i] - pt.x) < this.lineRadius[i] + 160 && Math.abs(this.lineCenterY[i] - pt.y) < this.lineRadius[i] + 120) {
            return true;
        }
        return false;
    }

    /**
     * Draws the segment in white after mapping both endpoints through Game.toScreenAt.
     */
    private void drawLine(int i, Graphics graphics) {
        graphics.setColor(16777215);
        Point pt = Game.toScreenAt(this.lineStartX[i], this.lineStartY[i]);
        Point pt1 = Game.toScreenAt(this.lineEndX[i], this.lineEndY[i]);
        graphics.drawLine(pt.x, pt.y, pt1.x, pt1.y);
    }

    /**
     * Same box test as isNearLine, using the arc's derived center and radius.
     */
    private boolean isNearArc(int i, Point pt) {
        if(Math.abs(this.arcCenterX[i] - pt.x) < this.arcRadius[i] + 160 && Math.abs(this.arcCenterY[i] - pt.y) < this.arcRadius[i] + 120) {
            return true;
        }
        return false;
    }

    /**
     * Arcs 1, 2 and 6 are resized to 5 by 3 in the stored arrays on every draw. After their first
     * draw they stay that size, while the centers and radii computed at load keep the original
     * size.
     */
    private void drawArc(int i, Graphics graphics) {
        if(i == 1 || i == 2 || i == 6) {
            this.arcWidth[i] = 5;
            this.arcHeight[i] = 3;
        }
        graphics.setColor(16777215);
        Point pt = Game.toScreenAt(this.arcX[i], this.arcY[i]);
        if(this.arcFilled[i] != 1) {
            graphics.drawArc(pt.x, pt.y, this.arcWidth[i], this.arcHeight[i], this.arcStartAngle[i], this.arcSweepAngle[i]);
        } else {
            graphics.fillArc(pt.x, pt.y, this.arcWidth[i], this.arcHeight[i], this.arcStartAngle[i], this.arcSweepAngle[i]);
        }
    }

    /**
     * Draws the tiles near the player, then the line segments and arcs, then nearby markers. It
     * must run before paintIcons in a frame so that the icon latches reflect the current view.
     */
    final void paint(Graphics graphics) {
        boolean flag2 = false;
        boolean flag6 = false;
        boolean flag4 = false;
        boolean flag5 = false;
        Point pt = new Point();
        Point pt1 = new Point(Game.playerPos.x, Game.playerPos.y);
        MapScreen screen = this;
        // Player's cell, which is the center of the drawing window.
        Point pt2 = new Point(pt1.x / screen.cellWidth, pt1.y / screen.cellHeight);
        // scrollOffset is frozen while paused, so the chosen line and arc set and the edge tests
        // keep their last values.
        if(Game.pauseState == 0) {
			this.savedScrollOffset = this.scrollOffset;
			this.scrollOffset = this.isoScreenX(Game.playerPos);
        }
        // The window spans 7 columns and 13 rows around the player's cell; cells outside the map
        // are skipped.
        for(int col = pt2.x - 3; col < pt2.x + 4; col++) {
            for(int row = pt2.y - 6; row < pt2.y + 7; row++) {
                if(col >= 0 && row >= 0 && col < this.columnCount && row < this.rowCount) {
                    byte tileImage = (byte)(this.tileImages[col][row] - 1);
                    byte tileType = this.tileTypes[col][row];
                    // Records which diagonal tile kinds appear in the window so the matching extra
                    // segments can be drawn afterwards.
                    if(!flag2 && tileType == 2) {
                        flag2 = true;
                    }
                    if(!flag6 && (tileType == 3 || tileType == 6)) {
                        flag6 = true;
                    }
                    if(!flag4 && (tileType == 4 || tileType == 7)) {
                        flag4 = true;
                    }
                    if(!flag5 && tileType == 5) {
                        flag5 = true;
                    }
                    if(!this.showIcon17 && tileType == 6) {
                        this.showIcon17 = true;
                    }
                    if(!this.showIcon16 && tileType == 7) {
                        this.showIcon16 = true;
                    }
                    // Stored image 2 (frame 1) is drawn only on the window's top row or the map's
                    // first row.
                    if(tileImage == 1) {
                        if(row == pt2.y - 6 || row == 0) {
							pt.set(col * this.cellWidth,row * this.cellHeight);
                            pt = Game.toScreen(pt);
                            Game.drawSprite(graphics, this.stage, pt.x, pt.y, tileImage);
                        }
                    } else if(tileImage == 0) {
						pt.set(col * this.cellWidth,row * this.cellHeight);
                        pt = Game.toScreen(pt);
                        Game.drawSprite(graphics, this.stage, pt.x, pt.y, -1);
                    } else {
						pt.set(col * this.cellWidth,row * this.cellHeight);
                        pt = Game.toScreen(pt);
                        Game.drawSprite(graphics, this.stage, pt.x, pt.y, tileImage);
                    }
                }
            }
        }
        graphics.setClip(0, 0, 320, 240);
        // The sign of scrollOffset picks the set: negative draws segments 5 to 10 and arcs 2 to 5,
        // otherwise segments 11 to 16 and arcs 6 to 9. A map therefore needs at least 17 segments
        // and 10 arcs.
        if(this.scrollOffset < 0) {
            for(int idx = 5; idx < 11; idx++) {
                if(this.isNearLine(idx, Game.playerPos)) {
                    this.drawLine(idx, graphics);
                }
            }
            for(int idx = 2; idx < 6; idx++) {
                if(this.isNearArc(idx, Game.playerPos)) {
                    this.drawArc(idx, graphics);
                }
            }
        } else {
            for(int idx = 11; idx < 17; idx++) {
                if(this.isNearLine(idx, Game.playerPos)) {
                    this.drawLine(idx, graphics);
                }
            }
            for(int idx = 6; idx < 10; idx++) {
                if(this.isNearArc(idx, Game.playerPos)) {
                    this.drawArc(idx, graphics);
                }
            }
        }
        graphics.setClip(0, 0, 320, 240);
        // Segment 4 shows only while |scrollOffset| < 194560.
        if(Math.abs(this.scrollOffset) < 194560) {
            this.drawLine(4, graphics);
        }
        // Segments 1, 2, 0 and 3 follow the tile kinds found in the window: types 2, types 3 or 6,
        // types 4 or 7, and type 5.
        if(flag2) {
            this.drawLine(1, graphics);
        }
        if(flag6) {
            this.drawLine(2, graphics);
        }
        if(flag4) {
            this.drawLine(0, graphics);
        }
        if(flag5) {
            this.drawLine(3, graphics);
        }
        // Nearness to arc 0 alone decides whether both arc 0 and arc 1 are drawn.
        if(this.isNearArc(0, Game.playerPos)) {
            this.drawArc(0, graphics);
            this.drawArc(1, graphics);
        }
        // Markers whose center is within 360 of the player by Point.distanceTo are drawn at their
        // top-left. While Game.state is 6, marker 3 is skipped.
        for(int idx = 0; idx < Tables.triplesTable.length; idx++) {
            if(markerTable[idx][0] != -1 && Game.playerPos.distanceTo(markerTable[idx][3], markerTable[idx][4]) < 360) {
                pt.set(markerTable[idx][1], markerTable[idx][2]);
                pt = Game.toScreen(pt);
				if(Game.state != 6 || idx != 3) {
				    switch(markerTable[idx][0]) {
				        // Image ids 55 to 58 are drawn whole with Graphics.drawImage, where anchor
				        // 0 means top-left. Any other id goes through Game.drawSprite with frame
				        // 0.
				        case 55: {
				            graphics.drawImage(Game.images[55], pt.x, pt.y, 0);
				            break;
				        }
				        case 56: {
				            graphics.drawImage(Game.images[56], pt.x, pt.y, 0);
				            break;
				        }
				        case 57: {
				            graphics.drawImage(Game.images[57], pt.x, pt.y, 0);
				            break;
				        }
				        case 58: {
				            graphics.drawImage(Game.images[58], pt.x, pt.y, 0);
				            break;
				        }
				        default: {
				            Game.drawSprite(graphics, markerTable[idx][0], pt.x, pt.y, 0);
				            break;
				        }
				    }
				}
            }
        }
    }

    /**
     * Draws sprites 17 and 16 at their fixed map positions once paint has latched their flags.
     */
    final void paintIcons(Graphics graphics) {
        if(this.showIcon17) {
            Point pt = Game.toScreen(this.icon17Position);
            Game.drawSprite(graphics, 17, pt.x, pt.y, 0);
        }
        if(this.showIcon16) {
            Point pt = Game.toScreen(this.icon16Position);
            Game.drawSprite(graphics, 16, pt.x, pt.y, 0);
        }
    }

    /**
     * Fills the 320 by 240 screen with a solid color, then draws sprite 2 over it only when that
     * image is loaded.
     */
    static void drawBackground(Graphics graphics) {
        if(Game.images != null && Game.images[2] != null) {
            graphics.setClip(0, 0, 320, 240);
            graphics.setColor(628690);
            graphics.fillRect(0, 0, 320, 240);
            Game.drawSprite(graphics, 2, 0, 0, 0);
        } else {
            graphics.setClip(0, 0, 320, 240);
            graphics.setColor(628690);
            graphics.fillRect(0, 0, 320, 240);
        }
    }

    /**
     * Runs one frame of the first menu. When flag is true it also paints and animates. It returns
     * the chosen entry when confirmed and -1 otherwise, including on back.
     */
    static int updateFirstMenu(Graphics graphics, boolean flag) {
        // Phase 1 only picks the starting entry and requests a redraw; input is read from the next
        // call. Coming back from state 23, the entry after the last choice is chosen, wrapping to
        // 0.
        if(Game.menuPhase == 1) {
            if(lastSelectionA == -1) {
                Game.selection = 0;
            } else if(Game.previousState == 23) {
                if((Game.selection = (byte)(lastSelectionA + 1)) >= (GameData.texts[5].length - 1)) {
                    Game.selection = 0;
                }
            } else {
                Game.selection = lastSelectionA;
            }
            Game.needsRedraw = true;
        } else {
            switch(Game.readKey()) {
                // Back: from state 23 it forgets the last choice and switches to state 21,
                // otherwise to state 22.
                case -7: {
                    if(Game.state == 23) {
                        lastSelectionA = -1;
                        Game.setState((byte)21);
                    } else {
                        Game.setState((byte)22);
                    }
                    Game.menuPhase = 0;
                    return -1;
                }
                case 1:
                case 2:
                case 50:
                // Navigation works only in state 23. Entries come from text list 5 without its
                // first item, which is the title, so valid selections are 0 to length - 2. With 4
                // texts, moving back from 0 gives 2.
                case 52: {
                    if(Game.state == 23) {
                        Game.playSound(1);
                        Game.clearKeys();
                        if(--Game.selection < 0) {
                            Game.selection = (byte)(GameData.texts[Game.language][5].length - 2);
                        }
                        Game.needsRedraw = true;
                        MapScreen.resetLayout(false);
                    }
                    break;
                }
                case 5:
                case 6:
                case 54:
                case 56: {
                    if(Game.state == 23) {
                        Game.playSound(1);
                        Game.clearKeys();
                        if(++Game.selection >= GameData.texts[Game.language][5].length - 1) {
                            Game.selection = 0;
                        }
                        Game.needsRedraw = true;
                        MapScreen.resetLayout(false);
                    }
                    break;
                }
                case 8:
                case 53:
                // Confirm returns the current entry in any state and resets menuPhase to 0.
                case -6: {
                    Game.playSound(2);
                    Game.clearKeys();
                    Game.menuPhase = 0;
                    return Game.selection;
                }
            }
        }
        if(flag) {
            if(Game.needsRedraw) {
                Game.needsRedraw = false;
                MapScreen.drawBackground(graphics);
                Game.drawTextBox(graphics, Game.getText(2, 5, 0), 0, 1, 8, 0, 4491331, 320, 30, 0, 0, true);
                // Centers the panel from the size of image 32. These static coordinates are also
                // used by the hit tests below, so those tests follow the last redraw.
                panelX = 160 - (Game.images[32].getWidth() >> 1);
                panelY = 120 - (Game.images[32].getHeight() >> 1);
                graphics.setClip(0, 0, 320, 240);
                graphics.setColor(7747084);
                graphics.fillRect(0, panelY - 4 - 20, 320, 16);
                graphics.setColor(16777215);
                graphics.drawRect(0, panelY - 4 - 20, 319, 15);
                // Shows the entry's label in a strip 20 pixels above the panel; text item
                // selection + 1 is used because item 0 is the title.
                Game.drawText(graphics, Game.getText(2, 5, Game.selection + 1), 160, panelY - 20, 0, 1);
                Game.drawSprite(graphics, 32, 0, 0, 0);
                graphics.setColor(3340053);
                // Two nested frames, 60 by 45 and 62 by 47, mark the selected cell. The cell
                // offsets come from Tables.pairTable as x, y pairs at 2·selection.
                graphics.drawRect(panelX + Tables.pairTable[Game.selection << 1], panelY + Tables.pairTable[(Game.selection << 1) + 1], 59, 44);
                graphics.drawRect(panelX + Tables.pairTable[Game.selection << 1] - 1, panelY + Tables.pairTable[(Game.selection << 1) + 1] - 1, 61, 46);
            }
            if(Game.state == 23) {
                // Arrow frames alternate: frame 0 of the animation draws sprite frames 3 and 2,
                // any other frame draws 1 and 0.
                MapScreen.advanceAnimation();
                Game.drawSprite(graphics, 3, Game.arrowAnim[4], Game.arrowAnim[5], Game.arrowAnim[0] == 0 ? 3 : 1);
                Game.drawSprite(graphics, 3, Game.arrowAnim[6], Game.arrowAnim[7], Game.arrowAnim[0] == 0 ? 2 : 0);
            }
        }
        // Pointing at one of the three cells, 60 by 45 pixels each, moves the selection to it
        // without confirming. This works only in state 23.
        if(Game.isPointerOver(panelX + Tables.pairTable[0], panelY + Tables.pairTable[1], panelX + Tables.pairTable[0] + 60 - 1, 44 + panelY + Tables.pairTable[1], false, true)) {
            if(Game.state == 23) {
                Game.playSound(1);
                Game.clearKeys();
                Game.selection = 0;
                Game.needsRedraw = true;
                MapScreen.resetLayout(false);
            }
        }
        if(Game.isPointerOver(panelX + Tables.pairTable[2], panelY + Tables.pairTable[3], panelX + Tables.pairTable[2] + 60 - 1, 44 + panelY + Tables.pairTable[3], false, true)) {
            if(Game.state == 23) {
                Game.playSound(1);
                Game.clearKeys();
                Game.selection = 1;
                Game.needsRedraw = true;
                MapScreen.resetLayout(false);
            }
        }
        if(Game.isPointerOver(panelX + Tables.pairTable[4], panelY + Tables.pairTable[5], panelX + Tables.pairTable[4] + 60 - 1, 44 + panelY + Tables.pairTable[5], false, true)) {
            if(Game.state == 23) {
                Game.playSound(1);
                Game.clearKeys();
                Game.selection = 2;
                Game.needsRedraw = true;
                MapScreen.resetLayout(false);
            }
        }
        // Tapping a cell selects and confirms it at once in state 23.
        if(Game.isTapped(panelX + Tables.pairTable[0], panelY + Tables.pairTable[1], panelX + Tables.pairTable[0] + 60 - 1, 44 + panelY + Tables.pairTable[1]) && Game.state == 23) {
            Game.selection = 0;
            Game.playSound(2);
            Game.clearKeys();
            Game.menuPhase = 0;
            return Game.selection;
        }
        if(Game.isTapped(panelX + Tables.pairTable[2], panelY + Tables.pairTable[3], panelX + Tables.pairTable[2] + 60 - 1, 44 + panelY + Tables.pairTable[3]) && Game.state == 23) {
            Game.selection = 1;
            Game.playSound(2);
            Game.clearKeys();
            Game.menuPhase = 0;
            return Game.selection;
        }
        if(Game.isTapped(panelX + Tables.pairTable[4], panelY + Tables.pairTable[5], panelX + Tables.pairTable[4] + 60 - 1, 44 + panelY + Tables.pairTable[5]) && Game.state == 23) {
            Game.selection = 2;
            Game.playSound(2);
            Game.clearKeys();
            Game.menuPhase = 0;
            return Game.selection;
        }
        // Soft key 0 confirms and soft key 1 backs out, the same as the confirm and back keys.
        if(Game.isSoftKeyTapped(0)) {
            Game.playSound(2);
            Game.clearKeys();
            Game.menuPhase = 0;
            return Game.selection;
        }
        if(Game.isSoftKeyTapped(1)) {
            if(Game.state == 23) {
                lastSelectionA = -1;
                Game.setState((byte)21);
            } else {
                Game.setState((byte)22);
            }
            Game.menuPhase = 0;
            return -1;
        }
        return -1;
    }

    /**
     * Runs one frame of the second menu over text list 6. Its valid selections are 0 to length -
     * 1. It returns the chosen entry or -1.
     */
    static int updateSecondMenu(Graphics graphics, boolean flag) {
        if(Game.menuPhase == 1) {
            if(lastSelectionB == -1) {
                Game.selection = 0;
            } else if(Game.state == 21) {
                if((Game.selection = (byte)(lastSelectionB + 1)) >= GameData.texts[6].length) {
                    Game.selection = 0;
                }
            } else {
                Game.selection = lastSelectionB;
            }
            Game.needsRedraw = true;
        } else {
            switch(Game.readKey()) {
                // Back sets menuPhase to 2 and state 2, and forgets the last choice only in state
                // 21.
                case -7: {
                    if(Game.state == 21) {
                        lastSelectionB = -1;
                    }
                    Game.menuPhase = 2;
                    Game.setState((byte)2);
                    return -1;
                }
                case 1:
                case 2:
                case 50:
                case 52: {
                    if(Game.state == 21) {
                        Game.playSound(1);
                        Game.clearKeys();
                        if(--Game.selection < 0) {
                            Game.selection = (byte)(GameData.texts[Game.language][6].length - 1);
                        }
                        Game.needsRedraw = true;
                        MapScreen.resetLayout(false);
                    }
                    break;
                }
                case 5:
                case 6:
                case 54:
                case 56: {
                    if(Game.state == 21) {
                        Game.playSound(1);
                        Game.clearKeys();
                        if(++Game.selection >= GameData.texts[Game.language][6].length) {
                            Game.selection = 0;
                        }
                        Game.needsRedraw = true;
                        MapScreen.resetLayout(false);
                    }
                    break;
                }
                case 8:
                case 53:
                case -6: {
                    Game.playSound(2);
                    Game.clearKeys();
                    Game.menuPhase = 0;
                    return Game.selection;
                }
            }
        }
        if(flag) {
            if(Game.needsRedraw) {
                Game.needsRedraw = false;
                MapScreen.drawBackground(graphics);
                Game.drawTextBox(graphics, Game.getText(8, 0, 0), 0, 1, 8, 0, 4491331, 320, 30, 0, 0, true);
                int x0 = 160 - (Game.images[31].getWidth() >> 1);
                int y0 = 120 - (Game.images[31].getHeight() >> 1);
                // Sprite 31 is drawn 15 pixels up, so the selection frame below also subtracts 15
                // to stay aligned with it.
                Game.drawSprite(graphics, 31, 0, -15, 0);
                graphics.setClip(0, 0, 320, 240);
                graphics.setColor(7747084);
                graphics.fillRect(1, y0 - 4 - 30, 316, 15);
                graphics.setColor(16777215);
                graphics.drawRect(1, y0 - 4 - 30, 316, 15);
                // The info strip sits at y0 + 104 (y0 + 12 + 107 - 15). Its two label lines are
                // followed by values aligned after the wider label plus 15 pixels.
                listY = (listY = y0 + 12 + 107) - 15;
                int w2 = Util.textWidth(Game.getText(8, 0, 2), 7);
				int w3 = Util.textWidth(Game.getText(8, 0, 3), 7);
                Game.drawText(graphics, Game.getText(7, Game.selection, -1), 160, y0 - 30, 0, 1);
                graphics.setColor(7747084);
                graphics.fillRect(0, listY - 2, 320, 25);
                graphics.setColor(16777215);
                graphics.drawRect(0, listY - 2, 319, 24);
                Game.drawText(graphics, Game.getText(8, 0, 2), x0 + 5, listY, 2, -1);
                Game.drawText(graphics, Game.getText(8, 0, 3), x0 + 5, listY + 12, 2, -1);
                if(w2 < w3) {
                    w2 = w3;
                }
                // Each entry owns two value lines in text list 4, at 2·selection and 2·selection +
                // 1.
                Game.drawText(graphics, Game.getText(8, 4, Game.selection << 1), x0 + w2 + 15, listY, 2, -1);
                Game.drawText(graphics, Game.getText(8, 4, (Game.selection << 1) + 1), x0 + w2 + 15, listY + 14, 2, -1);
                if(Game.hasTouch && Game.state == 21) {
                    Game.drawSprite(graphics, 53, 0, listY - 2 + 25, 0);
                    Game.drawSprite(graphics, 54, 320 - Game.images[54].getWidth(), listY - 2 + 25, 0);
                }
                graphics.setColor(16711680);
                // Two nested frames centered on the entry's point from Tables.indexBytes (x, y
                // pairs at 2·selection): 20 by 20 and 22 by 22.
                graphics.drawRect(x0 + Tables.indexBytes[Game.selection << 1] - 10, y0 + Tables.indexBytes[(Game.selection << 1) + 1] - 10 - 15, 20, 20);
                graphics.drawRect(x0 + Tables.indexBytes[Game.selection << 1] - 10 - 1, y0 + Tables.indexBytes[(Game.selection << 1) + 1] - 10 - 1 - 15, 22, 22);
            }
            if(Game.state == 21) {
                MapScreen.advanceAnimation();
                Game.drawSprite(graphics, 3, Game.arrowAnim[4], Game.arrowAnim[5], Game.arrowAnim[0] == 0 ? 3 : 1);
                Game.drawSprite(graphics, 3, Game.arrowAnim[6], Game.arrowAnim[7], Game.arrowAnim[0] == 0 ? 2 : 0);
            }
            // Touch input is checked only when flag is true. The left half of the arrow row steps
            // back and the right half steps forward, both in state 21 only.
            if(Game.hasTouch) {
                if(Game.isTapped(0, listY - 2 + 25, 160, listY - 2 + 25 + Game.images[53].getHeight()) && Game.state == 21) {
                    Game.playSound(1);
                    Game.clearKeys();
                    if(--Game.selection < 0) {
                        Game.selection = (byte)(GameData.texts[Game.language][6].length - 1);
                    }
                    Game.needsRedraw = true;
                    MapScreen.resetLayout(false);
                }
                if(Game.isTapped(160, listY - 2 + 25, 320, listY - 2 + 25 + Game.images[53].getHeight()) && Game.state == 21) {
                    Game.playSound(1);
                    Game.clearKeys();
                    if(++Game.selection >= GameData.texts[Game.language][6].length) {
                        Game.selection = 0;
                    }
                    Game.needsRedraw = true;
                    MapScreen.resetLayout(false);
                }
                if(Game.isSoftKeyTapped(0)) {
                    Game.playSound(2);
                    Game.clearKeys();
                    Game.menuPhase = 0;
                    return Game.selection;
                }
                if(Game.isSoftKeyTapped(1)) {
                    if(Game.state == 21) {
                        lastSelectionB = -1;
                    }
                    Game.menuPhase = 2;
                    Game.setState((byte)2);
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Adds Game.frameDelta to the timer in arrowAnim[2] and advances frame arrowAnim[0] once it
     * reaches arrowAnim[3], wrapping at arrowAnim[1]. The timer restarts at 0, so the overshoot is
     * dropped. With a period of 500 and deltas of 60, the frame changes on the ninth call, at 540.
     */
    static void advanceAnimation() {
        Game.arrowAnim[2] += Game.frameDelta;
        if(Game.arrowAnim[2] >= Game.arrowAnim[3]) {
            Game.arrowAnim[2] = 0;
            if(++Game.arrowAnim[0] >= Game.arrowAnim[1]) {
                Game.arrowAnim[0] = 0;
            }
        }
    }

    /**
     * Always resets the text scroll values. The menus call it with false so the arrow animation
     * keeps its timing across selection changes, while true also restarts it with 2 frames and a
     * period of 500.
     */
    static void resetLayout(boolean flag) {
        Game.textScroll[0] = 0;
        Game.textScroll[1] = 4;
        Game.textScroll[2] = 0;
        Game.textScroll[3] = 120;
        Game.textScroll[4] = 0;
        Game.textScroll[5] = 2;
        Game.textScroll[6] = 0;
        Game.textScroll[7] = 0;
        if(flag) {
            Game.arrowAnim[0] = 0;
            Game.arrowAnim[1] = 2;
            Game.arrowAnim[2] = 0;
            Game.arrowAnim[3] = 500;
            Game.arrowAnim[4] = 0;
            Game.arrowAnim[5] = 0;
            Game.arrowAnim[6] = 0;
            Game.arrowAnim[7] = 0;
        }
    }

    /**
     * Runs one frame of the character menu over GameData.characterStats and returns the chosen
     * index or -1. Its arrows animate whenever flag is true, in any state.
     */
    static int updateThirdMenu(Graphics graphics, boolean flag) {
        if(Game.menuPhase == 1) {
            // On entry it starts from the character after the last one chosen, wrapping to 0, or
            // at 0 when none was chosen.
            if(Game.lastCharacter == -1) {
                Game.selection = 0;
            } else if((Game.selection = (byte)(Game.lastCharacter + 1)) >= GameData.characterStats.length) {
            	Game.selection = 0;
            }
            Game.needsRedraw = true;
        } else {
            switch(Game.readKey()) {
                // Back clears both Game.lastCharacter and Game.lastOption, then calls
                // Game.returnToMenu.
                case -7: {
					Game.lastCharacter = -1;
                	Game.lastOption = -1;
                    Game.returnToMenu();
                    return -1;
                }
                case 1:
                case 2:
                case 50:
                case 52: {
                    Game.playSound(1);
                    Game.clearKeys();
                    if(--Game.selection < 0) {
                        Game.selection = (byte)(GameData.characterStats.length - 1);
                    }
                    Game.needsRedraw = true;
                    MapScreen.resetLayout(false);
                    break;
                }
                case 5:
                case 6:
                case 54:
                case 56: {
                    Game.playSound(1);
                    Game.clearKeys();
                    if(++Game.selection >= GameData.characterStats.length) {
                        Game.selection = 0;
                    }
                    Game.needsRedraw = true;
                    MapScreen.resetLayout(false);
                    break;
                }
                case 8:
                case 53:
                case -6: {
                    Game.playSound(2);
                    Game.clearKeys();
                    Game.menuPhase = 0;
                    return Game.selection;
                }
            }
        }
        if(flag) {
            if(Game.needsRedraw) {
                Game.needsRedraw = false;
                MapScreen.drawBackground(graphics);
                // The title text depends on whether a character was chosen before.
                if(Game.lastCharacter == -1) {
                	Game.drawTextBox(graphics, Game.getText(2, 0, 0), 2, 1, 8, 0, 4491331, 320, 30, 0, 0, true);
                } else {
                	Game.drawTextBox(graphics, Game.getText(2, 0, 1), 2, 1, 8, 0, 4491331, 320, 30, 0, 0, true);
                }
                int x0 = 160 - (Game.images[20].getWidth() >> 1);
                int y0 = 120 - (Game.images[20].getHeight() >> 1);
                Game.drawSprite(graphics, 20, x0, y0, 0);
                if(Game.hasTouch) {
                    Game.drawSprite(graphics, 53, x0, y0 + Game.images[20].getHeight(), 0);
                    Game.drawSprite(graphics, 54, x0 + Game.images[20].getWidth() - Game.images[54].getWidth(), y0 + Game.images[20].getHeight(), 0);
                }
                bottomY = y0 + Game.images[20].getHeight();
                Game.drawText(graphics, Game.getText(6, Game.selection, -1), 160, y0 + 10, 0, 1);
                // The portrait uses the selection itself as the frame of sprite 18, so that sprite
                // needs one frame per character.
                Game.drawSprite(graphics, 18, x0 + Game.images[20].getWidth() / 2 - 28, y0 + 29, Game.selection);
                int x1 = x0 + Game.images[20].getHeight() / 4;
                Game.drawText(graphics, Game.getText(2, 0, 2), x1 + 5, y0 + 75, 2, -1);
                Util.textWidth(Game.getText(2, 0, 2), 7);
                Game.drawText(graphics, Game.getText(2, 0, 3), x1 + 5, y0 + 87, 2, -1);
                Util.textWidth(Game.getText(2, 0, 3), 7);
                Game.drawText(graphics, Game.getText(2, 0, 4), x1 + 5, y0 + 99, 2, -1);
                Util.textWidth(Game.getText(2, 0, 4), 7);
                // Stat columns 1 to 3 are parsed as integers on each redraw; a value that is not a
                // number throws NumberFormatException.
                Game.drawStatBar(graphics, x1, y0, 68, 72, 7, 10, 5, Integer.parseInt(GameData.characterStats[Game.selection][1]));
                Game.drawStatBar(graphics, x1, y0, 68, 84, 7, 10, 5, Integer.parseInt(GameData.characterStats[Game.selection][2]));
                Game.drawStatBar(graphics, x1, y0, 68, 96, 7, 10, 5, Integer.parseInt(GameData.characterStats[Game.selection][3]));
            }
            MapScreen.advanceAnimation();
            Game.drawSprite(graphics, 3, Game.arrowAnim[4], Game.arrowAnim[5], Game.arrowAnim[0] == 0 ? 3 : 1);
            Game.drawSprite(graphics, 3, Game.arrowAnim[6], Game.arrowAnim[7], Game.arrowAnim[0] == 0 ? 2 : 0);
        }
        // Unlike the second menu, touch input here is checked even when flag is false, using
        // bottomY from the last redraw.
        if(Game.hasTouch) {
            if(Game.isTapped(0, bottomY, 160, bottomY + Game.images[53].getHeight())) {
                Game.playSound(1);
                Game.clearKeys();
                if(--Game.selection < 0) {
                    Game.selection = (byte)(GameData.characterStats.length - 1);
                }
                Game.needsRedraw = true;
                MapScreen.resetLayout(false);
            }
            if(Game.isTapped(160, bottomY, 320, bottomY + Game.images[54].getHeight())) {
                Game.playSound(1);
                Game.clearKeys();
                if(++Game.selection >= GameData.characterStats.length) {
                    Game.selection = 0;
                }
                Game.needsRedraw = true;
                MapScreen.resetLayout(false);
            }
            if(Game.isSoftKeyTapped(0)) {
                Game.playSound(2);
                Game.clearKeys();
                Game.menuPhase = 0;
                return Game.selection;
            }
            if(Game.isSoftKeyTapped(1)) {
			    Game.lastCharacter = -1;
                Game.lastOption = -1;
                Game.returnToMenu();
                return -1;
            }
        }
        return -1;
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
