/*
 * Loads one level from a binary resource into per-cell tile arrays and tables of line, arc and
 * point data, and answers map queries about tile shape and position for code elsewhere. Each paint
 * call draws the tiles around the cursor, then any lines and arcs whose boxes reach the cursor,
 * then images within a fixed distance of it. paintMarkers draws the markers that paint has
 * switched on. loadLevel must run before paint, probeDirection or getTilePoint, because those read
 * the arrays it fills. The static menu loops share Game's selection, redraw and animation fields:
 * while menuMode is 1 they set the starting index, and otherwise they handle one polled command,
 * redraw when needsRedraw is set, and return the chosen index or -1.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

final class MapLayer  
{

    /**
     * Shape code for each cell, indexed [x][y]: probeDirection reads it for collisions, and paint
     * uses values 2 to 7 to switch on overlays.
     */
    private byte mapData[][];
    /**
     * Sprite frame for each cell plus one, indexed [x][y]; paint subtracts one before drawing.
     */
    private byte mapBehaviour[][];
    private byte mapLevel;
    /**
     * Held as bytes, so the int read from the file keeps only its low eight bits.
     */
    private byte mapWidth;
    private byte mapHeight;
          byte tileWidth;
    private byte tileHeight;
    /**
     * Latched true by paint once any scanned cell has shape 6, and never reset in this class;
     * paintMarkers reads it.
     */
    private boolean marker1 = false;
    /**
     * Latched true by paint once any scanned cell has shape 7, and never reset in this class.
     */
    private boolean marker2 = false;
          /**
           * isometricX of the cursor, refreshed by paint only while Game.initState is 0;
           * atVerticalEdge, atScrollEdge and paint's side choice read this cached value.
           */
          int cursorIsoX;
          int prevCursorIsoX;
          /**
           * Set to 88 and 102 on load, which are half the 176 by 205 area that the drawing code
           * clips to.
           */
          int world_x;
          int world_y;
          /**
           * Map size in pixels minus the half-screen offset, e.g. 20 tiles of 32 pixels gives 640
           * - 88 = 552.
           */
          int world_max_x;
          int world_max_y;
    /**
     * Line records: start x in hotspot_loc, start y in hotspot_loc2, end x in hotspot_loc3 and end
     * y in hotspot_loc4.
     */
    private short hotspot_loc[];
    private short hotspot_loc2[];
    private short hotspot_loc3[];
    private short hotspot_loc4[];
    /**
     * Half of the range read from the file; isNearCenter widens its box test by this much.
     */
    private short hotspot_range[];
    /**
     * Midpoint of each line, worked out at load time.
     */
    private short hotspot_x[];
    private short hotspot_y[];
    /**
     * Arc records: bounding box, start angle, arc angle and a filled flag, one index per arc.
     */
    private short hotspot2_x[];
    private short hotspot2_y[];
    private short hotspot2_w[];
    private short hotspot2_h[];
    private short hotspot2_aStart[];
    private short hotspot2_aEnd[];
    private short hotspot2_filled[];
    /**
     * Half the larger absolute side of the arc box, used like hotspot_range by isNearArc.
     */
    private short hotspot2_minDistance[];
    /**
     * Centre of each arc box.
     */
    public short hotspot2_x2[];
    public short hotspot2_y2[];
    /**
     * For each state, a list of (x, y) points; getTilePoint picks from these.
     */
    private short hotspotStates[][][];
    /**
     * Centres of arcs 1, 2 and 6, set during load.
     */
    GridPoint hotspot_point0;
    GridPoint hotspot_point1;
    GridPoint hotspot_point2;
    /**
     * Fixed positions set in the constructor; paintMarkers draws sprites here.
     */
    private GridPoint hotspot_point3;
    private GridPoint hotspot_point4;
         /**
          * Static, so all instances share it. Columns are image index (-1 for none), x, y, centre
          * x and centre y, one row per POSITIONS_TABLE entry.
          */
         private static short visiblePoints[][];
         /**
          * Top-left of the level-menu panel, set only when that menu redraws; its hit tests use
          * the last drawn value, which starts at 0.
          */
         private static int menuX = 0;
         private static int menuY = 0;
         /**
          * Previous level choice; -1 makes the level menu start at index 0.
          */
         static byte menuDelta;
         /**
          * Top of the stats panel in the stage menu, set on redraw and used by the arrow hit
          * boxes.
          */
         private static int SlistY = 0;
         /**
          * Previous stage choice; -1 makes the stage menu start at index 0.
          */
         static byte selectionStep;
         /**
          * Bottom edge of the team panel, set on redraw; the settings arrow hit boxes start here.
          */
         private static int MBottom = 0;

         /**
          * Stores the level and marker positions and rebuilds the shared visiblePoints table. Each
          * image centre is the position plus half the image size, e.g. a 40 by 20 image at (100,
          * 50) has its centre at (120, 60). Rows with image -1 keep 0 in the centre columns.
          * scrWidth is not read.
          */
         MapLayer(int l, int scrWidth)
         {
             mapLevel = (byte)l;
             hotspot_point3 = new GridPoint(199, 442);
             hotspot_point4 = new GridPoint(955, 62);
             visiblePoints = new short[GameData.POSITIONS_TABLE.length][5];
             for(int i = 0; i < GameData.POSITIONS_TABLE.length; i++)
             {
                 visiblePoints[i][0] = GameData.POSITIONS_TABLE[i][0];
                 visiblePoints[i][1] = GameData.POSITIONS_TABLE[i][1];
                 visiblePoints[i][2] = GameData.POSITIONS_TABLE[i][2];
                 // Game.images is only indexed for rows that name an image.
                 if(visiblePoints[i][0] != -1)
                 {
                     visiblePoints[i][3] = (short)(visiblePoints[i][1] + Game.images[visiblePoints[i][0]].getWidth() / 2);
                     visiblePoints[i][4] = (short)(visiblePoints[i][2] + Game.images[visiblePoints[i][0]].getHeight() / 2);
                 }
             }

         }

    /**
     * Drops every array and point so they can be collected. visiblePoints is static, so this
     * clears it for all instances. paint reads visiblePoints and paintMarkers reads the fixed
     * points, so a new MapLayer must be built before either is called again.
     */
    final void clear()
    {
        mapData = null;
        mapBehaviour = null;
        hotspot_loc = null;
        hotspot_loc2 = null;
        hotspot_loc3 = null;
        hotspot_loc4 = null;
        hotspot_range = null;
        hotspot_x = null;
        hotspot_y = null;
        hotspot2_x = null;
        hotspot2_y = null;
        hotspot2_w = null;
        hotspot2_h = null;
        hotspot2_aStart = null;
        hotspot2_aEnd = null;
        hotspot2_filled = null;
        hotspot2_minDistance = null;
        hotspot2_x2 = null;
        hotspot2_y2 = null;
        hotspotStates = null;
        hotspot_point0 = null;
        hotspot_point1 = null;
        hotspot_point2 = null;
        hotspot_point3 = null;
        hotspot_point4 = null;
        visiblePoints = null;
    }

    
    /**
     * Reads the level in this order: a header, four ints (width, height, tile width, tile height),
     * two bytes per cell, then the line table, the arc table and the state point lists. Each table
     * starts with its own count. Any failure is rethrown unchecked, and the fields filled so far
     * keep their new values.
     */
    public final void loadLevel(String filePath) 
    {
        try 
        { 
        		// The lookup goes through String's Class, so a leading '/' makes the path absolute
        		// from the resource root.
        		InputStream f = filePath.getClass().getResourceAsStream(filePath);
        		
        		// Header length as an unsigned byte; when it is nonzero, an int is skipped and
        		// that many bytes are read as one-byte characters.
        		int temp= f.read() & 0xff;
        		String temp2 = "";
        		if(temp > 0){
	        		 BitmapFontMetrics.readInt(f);
	        		 for(int i = 0; i<temp; i++){
	        			int temp3 = f.read();
	        			temp3 = temp3 &0xff;
	        			char temp4 = (char)temp3;
	        			temp2+=temp4;
	        		 }
        		}
        		
        		mapWidth =(byte)BitmapFontMetrics.readInt(f);
        		mapHeight =(byte)BitmapFontMetrics.readInt(f);
        		tileWidth =(byte)BitmapFontMetrics.readInt(f);
        		tileHeight =(byte)BitmapFontMetrics.readInt(f);
        		
                world_x = 88;
                world_y = 102;
                // Uses the bytes just stored, widened to int before the multiply.
                world_max_x = (short)((int)(mapWidth * tileWidth) - world_x);
                world_max_y = (short)((int)(mapHeight * tileHeight) - world_y);
                mapData = new byte[mapWidth][mapHeight];
                mapBehaviour = new byte[mapWidth][mapHeight];
                // x is the outer loop, so the file lists all cells of column 0 first, and each
                // cell is stored as a shape byte followed by a behaviour byte.
                for(int i = 0; i < mapWidth; i++)
                    for(int j = 0; j < mapHeight; j++)
                    {
                        // read() returns -1 at end of stream, which the cast stores as byte -1.
                        mapData[i][j] = (byte)f.read();
                        mapBehaviour[i][j] = (byte)f.read();
                    }

                int hotspot_loc_count = BitmapFontMetrics.readInt(f);
                hotspot_loc = new short[hotspot_loc_count];
                hotspot_loc2 = new short[hotspot_loc_count];
                hotspot_loc3 = new short[hotspot_loc_count];
                hotspot_loc4 = new short[hotspot_loc_count];
                hotspot_range = new short[hotspot_loc_count];
                hotspot_x = new short[hotspot_loc_count];
                hotspot_y = new short[hotspot_loc_count];
                for(int i = 0; i < hotspot_loc_count; i++)
                {
                    hotspot_loc[i] = (short)BitmapFontMetrics.readShort(f); 
                    hotspot_loc2[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot_loc3[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot_loc4[i] = (short)BitmapFontMetrics.readShort(f);
                    // e.g. a stored range of 41 becomes 20, since integer division truncates.
                    hotspot_range[i] = (short)(BitmapFontMetrics.readShort(f) / 2);
                    // Midpoint of the two endpoints, e.g. x values 10 and 31 give (10 + 31) / 2 =
                    // 20.
                    hotspot_x[i] = (short)((hotspot_loc[i] + hotspot_loc3[i]) / 2);
                    hotspot_y[i] = (short)((hotspot_loc2[i] + hotspot_loc4[i]) / 2);
                }

                int s = BitmapFontMetrics.readInt(f);
                hotspot2_x = new short[s];
                hotspot2_y = new short[s];
                hotspot2_w = new short[s];
                hotspot2_h = new short[s];
                hotspot2_aStart = new short[s];
                hotspot2_aEnd = new short[s];
                hotspot2_filled = new short[s];
                hotspot2_minDistance = new short[s];
                hotspot2_x2 = new short[s];
                hotspot2_y2 = new short[s];
                for(int i = 0; i < s; i++)
                {
                    hotspot2_x[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot2_y[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot2_w[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot2_h[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot2_aStart[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot2_aEnd[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot2_filled[i] = (short)BitmapFontMetrics.readShort(f);
                    hotspot2_x2[i] = (short)(hotspot2_x[i] + hotspot2_w[i] / 2);
                    hotspot2_y2[i] = (short)(hotspot2_y[i] + hotspot2_h[i] / 2);
                    // e.g. w = -20 and h = 10: |w| is larger, so the value is |-20 / 2| = 10.
                    hotspot2_minDistance[i] = (short)(Math.abs(hotspot2_w[i]) <= Math.abs(hotspot2_h[i]) ? Math.abs(hotspot2_h[i] / 2) : Math.abs(hotspot2_w[i] / 2));
                }

                // Needs at least seven arc records, or indexing arc 6 throws and load fails.
                hotspot_point0 = new GridPoint(hotspot2_x2[1], hotspot2_y2[1]);
                hotspot_point1 = new GridPoint(hotspot2_x2[2], hotspot2_y2[2]);
                hotspot_point2 = new GridPoint(hotspot2_x2[6], hotspot2_y2[6]);
                int k = BitmapFontMetrics.readInt(f);
                hotspotStates = new short[k][][];
                for(int i = 0; i < k; i++)
                {
                    // Each state can have a different number of points, so the rows are allocated
                    // one by one.
                    int state_points = BitmapFontMetrics.readInt(f);
                    hotspotStates[i] = new short[state_points][2];
                    for(int i2 = 0; i2 < state_points; i2++)
                    {
                        hotspotStates[i][i2][0] = (short)BitmapFontMetrics.readShort(f);
                        hotspotStates[i][i2][1] = (short)BitmapFontMetrics.readShort(f);
                    }

                }

                f.close();
        }
        catch(Throwable exc)
        {
            throw rethrow(exc);
        }
    }

    /**
     * Picks a point from hotspotStates by state i and step j. For states 0 and 1 the base is point
     * 0 when mark is 0 and point 1 otherwise. States 0 and 1 use only that base point, while
     * states 2, 3, 9 and 10 use point j. Any i outside 0 to 12 returns null.
     */
    final GridPoint getTilePoint(int mark, int i, int j)
    {
        GridPoint point = null;
        if(mark == 0)
            switch(i)
            {
            case 0:
                // Steps back a quarter tile per j along both axes, e.g. a 32 by 16 tile and j = 2
                // gives base x - 16 and y - 8.
                point = new GridPoint(hotspotStates[i][0][0] - (tileWidth >> 2) * j, hotspotStates[i][0][1] - (tileHeight >> 2) * j);
                break;

            case 1:
                point = new GridPoint(hotspotStates[i][0][0], hotspotStates[i][0][1]);
                break;

            case 2:
            case 3:
            case 9:
            case 10:
                point = new GridPoint(hotspotStates[i][j][0], hotspotStates[i][j][1]);
                break;

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Shifted left by a sixth of the tile width and down by a sixth of its height;
                // integer division, so 32 / 6 = 5.
                point = new GridPoint(hotspotStates[i][j][0] - tileWidth / 6, hotspotStates[i][j][1] + tileHeight / 6);
                break;

            case 11:
            case 12:
                point = new GridPoint(hotspotStates[i][0][0], hotspotStates[i][0][1]);
                break;
            }
        else
            switch(i)
            {
            case 0:
                point = new GridPoint(hotspotStates[i][1][0] - (tileWidth >> 2) * j, hotspotStates[i][1][1] - (tileHeight >> 2) * j);
                break;

            case 1:
                point = new GridPoint(hotspotStates[i][1][0], hotspotStates[i][1][1]);
                break;

            case 2:
            case 3:
            case 9:
            case 10:
                point = new GridPoint(hotspotStates[i][j][0], hotspotStates[i][j][1]);
                break;

            case 4:
                // The other mark reads a paired state in reverse order, at point 9 - j, and shifts
                // the opposite way. The pairs are 4 and 6, 5 with itself, and 7 and 8, so these
                // lists need ten points for j from 0 to 9.
                point = new GridPoint(hotspotStates[6][10 - (j + 1)][0] + tileWidth / 6, hotspotStates[6][10 - (j + 1)][1] - tileHeight / 6);
                break;

            case 5:
                point = new GridPoint(hotspotStates[5][10 - (j + 1)][0] + tileWidth / 6, hotspotStates[5][10 - (j + 1)][1] - tileHeight / 6);
                break;

            case 6:
                point = new GridPoint(hotspotStates[4][10 - (j + 1)][0] + tileWidth / 6, hotspotStates[4][10 - (j + 1)][1] - tileHeight / 6);
                break;

            case 7:
                point = new GridPoint(hotspotStates[8][10 - (j + 1)][0] + tileWidth / 6, hotspotStates[8][10 - (j + 1)][1] - tileHeight / 6);
                break;

            case 8:
                point = new GridPoint(hotspotStates[7][10 - (j + 1)][0] + tileWidth / 6, hotspotStates[7][10 - (j + 1)][1] - tileHeight / 6);
                break;

            case 11:
            case 12:
                point = new GridPoint(hotspotStates[i][0][0], hotspotStates[i][0][1]);
                break;
            }
        return point;
    }

    /**
     * Classifies a pixel position. It returns 0 for open space and 1 for blocked space, and for a
     * diagonal shape code from 2 to 7 it returns that code when the point lies on the shape's side
     * of the diagonal, else 0. Cells outside the map count as blocked. Codes 6 and 7 are tested
     * like 3 and 4.
     */
    final int probeDirection(int x, int y)
    {
        int i = 0;
        GridPoint point = new GridPoint(x / tileWidth, y / tileHeight);
        int j;
        if(point.posX < 0)
            j = 1;
        else
        if(point.posY < 0)
            j = 1;
        else
        if(point.posX >= mapWidth)
            j = 1;
        else
        if(point.posY >= mapHeight)
            j = 1;
        else
            j = mapData[point.posX][point.posY];
        // Negative shape bytes and codes above 7 fall to default and count as blocked.
        switch(j)
        {
        case 0:
            return 0;

        case 1:
            return 1;

        case 2:
            // Converts to a position inside the tile, with y flipped so it grows upward from the
            // tile's bottom edge, e.g. y = 37 in a 16-pixel row 2 becomes 16 - (37 - 32) = 11.
            point.setPosition(x - point.posX * tileWidth, tileHeight - (y - point.posY * tileHeight));
            i = !isOnSide(315, point) ? 0 : 2;
            break;

        case 3:
        case 6:
            point.setPosition(x - point.posX * tileWidth, tileHeight - (y - point.posY * tileHeight));
            i = !isOnSide(225, point) ? 0 : j;
            break;

        case 4:
        case 7:
            point.setPosition(x - point.posX * tileWidth, tileHeight - (y - point.posY * tileHeight));
            i = !isOnSide(45, point) ? 0 : j;
            break;

        case 5:
            point.setPosition(x - point.posX * tileWidth, tileHeight - (y - point.posY * tileHeight));
            i = !isOnSide(135, point) ? 0 : 5;
            break;

        default:
            i = 1;
            break;
        }
        return i;
    }

    /**
     * Direction 0 tests the positive side of the isometric x axis, and any other value tests the
     * negative side; isometric y must also fall within a band. It reads the cached cursorIsoX, so
     * it lags until paint refreshes that value.
     */
    final boolean atVerticalEdge(byte direction)
    {
        int j;
        if(direction == 0)
        {
            if(cursorIsoX > 284800 && (j = isometricY(Game.cursor)) < 152960 && j > -152960)
                return true;
        } else
        if(cursorIsoX < -284800 && (j = isometricY(Game.cursor)) < 152960 && j > -152960)
            return true;
        return false;
    }

    /**
     * Same style of test as atVerticalEdge, but computed fresh from the given point with wider x
     * limits and a narrower y band. The lower y bound is inclusive and the upper one exclusive.
     */
    final boolean isBeyondEdge(byte direction, GridPoint gridpoint)
    {
        int i = isometricX(gridpoint);
        int j = isometricY(gridpoint);
        if(direction == 0)
        {
            if(i > 310400 && j < 145920 && j >= -145920)
                return true;
        } else
        if(i < -310400 && j < 145920 && j >= -145920)
            return true;
        return false;
    }

    /**
     * Outermost of the three edge tests: the x limit is 382720 and the y band is only ±48000.
     */
    final boolean atScrollEdge(byte direction)
    {
        int i = cursorIsoX;
        int j;
        if(direction == 0)
        {
            if(i > 382720 && (j = isometricY(Game.cursor)) < 48000 && j > -48000)
                return true;
        } else
        if(i < -382720 && (j = isometricY(Game.cursor)) < 48000 && j > -48000)
            return true;
        return false;
    }

    /**
     * Rotates a position onto a diagonal axis. e.g. tileHeight 16, mapWidth 20, tileWidth 32 and
     * mapHeight 10 give 320 * x - 320 * y, which is zero along x = y.
     */
    final int isometricX(GridPoint gridpoint)
    {
        return tileHeight * mapWidth * gridpoint.posX + -(tileWidth * mapHeight) * gridpoint.posY;
    }

    /**
     * The other diagonal axis, offset by the product of both scales. With the numbers above it is
     * 320 * x + 320 * y - 102400, so (160, 160) gives 0.
     */
    final int isometricY(GridPoint gridpoint)
    {
        return tileHeight * mapWidth * gridpoint.posX + tileWidth * mapHeight * gridpoint.posY - tileHeight * mapWidth * (tileWidth * mapHeight);
    }

    /**
     * Tests which side of a line a point lies on, for one of four fixed angles: 45 means x + 2y <
     * 80, 135 means x > 2y, 225 means x + 2y > 80 and 315 means 2y > x. A point exactly on the
     * line, or any other angle, gives false. e.g. (10, 20) with 315 gives -400 + 1600 > 0, so
     * true.
     */
    private static boolean isOnSide(int axis, GridPoint coord)
    {
        int i = 0;
        switch(axis)
        {
        case 45:
            i = -40 * coord.posX + -80 * coord.posY + 3200;
            break;

        case 135:
            i = 40 * coord.posX + -80 * coord.posY;
            break;

        case 225:
            i = 40 * coord.posX + 80 * coord.posY - 3200;
            break;

        case 315:
            i = -40 * coord.posX + 80 * coord.posY;
            break;
        }
        return i > 0;
    }

    /**
     * Box test around the line's midpoint, widened by the line's range plus half the 176 by 205
     * area. e.g. range 20 and midpoint x 100 accept x from 0 to 199 in whole pixels, because |100
     * - x| < 108.
     */
    private boolean isNearCenter(int wall, GridPoint guy)
    {
        return Math.abs(hotspot_x[wall] - guy.posX) < hotspot_range[wall] + 88 && Math.abs(hotspot_y[wall] - guy.posY) < hotspot_range[wall] + 102;
    }

    /**
     * Draws line idx in white between its endpoints after Game.toPoint has converted them.
     */
    private void drawWall(int idx, Graphics g) {
    	g.setColor(0x00FFFFFF);
    	GridPoint start =  Game.toPoint(hotspot_loc[idx], hotspot_loc2[idx]);
    	GridPoint end = Game.toPoint(hotspot_loc3[idx], hotspot_loc4[idx]);
    	g.drawLine(start.posX, start.posY, end.posX, end.posY);
    }

    /**
     * Same box test as isNearCenter, using the arc centre and its half side.
     */
    private boolean isNearArc(int range, GridPoint guy)
    {
        return Math.abs(hotspot2_x2[range] - guy.posX) < hotspot2_minDistance[range] + 88 && Math.abs(hotspot2_y2[range] - guy.posY) < hotspot2_minDistance[range] + 102;
    }

    /**
     * Arcs 1, 2 and 6 are overwritten in the array to 5 by 3 before drawing, so later draws see
     * the new size; minDistance and the centres were set at load and keep the old size.
     */
    private void drawArcShape(int gate, Graphics g)
    {
        if(gate == 1 || gate == 2 || gate == 6)
        {
            hotspot2_w[gate] = 5;
            hotspot2_h[gate] = 3;
        }
        g.setColor(0x00FFFFFF);
        GridPoint coord = Game.toPoint(hotspot2_x[gate], hotspot2_y[gate]);
        // MIDP drawArc and fillArc take a start angle and an arc angle, so aEnd is the sweep, not
        // an end angle. A filled value of 1 selects fillArc.
        if(hotspot2_filled[gate] != 1)
            g.drawArc(coord.posX, coord.posY, hotspot2_w[gate], hotspot2_h[gate], hotspot2_aStart[gate], hotspot2_aEnd[gate]);
        else
            g.fillArc(coord.posX, coord.posY, hotspot2_w[gate], hotspot2_h[gate], hotspot2_aStart[gate], hotspot2_aEnd[gate]);
    }

    /**
     * Draws the tiles, the overlays and the nearby images in that order, so later layers cover
     * earlier ones. The overlay side is chosen from the sign of cursorIsoX. The four local flags
     * record which diagonal shapes appear in the scanned window.
     */
    final void paint(Graphics g)
    {
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        int type = 0;
        GridPoint point = new GridPoint();
        GridPoint cursor = new GridPoint(Game.cursor.posX, Game.cursor.posY);
        GridPoint point2 = new GridPoint(cursor.posX / tileWidth, cursor.posY / tileHeight);
        if(Game.initState == 0)
        {
            prevCursorIsoX = cursorIsoX;
            cursorIsoX = isometricX(Game.cursor);
        }
        // Scans 7 columns (cursor tile - 3 to + 3) by 9 rows (- 4 to + 4) and skips cells outside
        // the map.
        for(int i = point2.posX - 3; i < point2.posX + 4; i++)
        {

            for(int j = point2.posY - 4; j < point2.posY + 5; j++)
            {

                if(i < 0 || j < 0 || i >= mapWidth || j >= mapHeight)
                    continue;
                // A behaviour byte of 0 gives type -1, which takes the last branch and draws frame
                // -1, the same frame that type 0 draws.
                type = (byte)(mapBehaviour[i][j] - 1);
                byte behaviour = mapData[i][j];
                if(!flag && behaviour == 2)
                    flag = true;
                if(!flag1 && (behaviour == 3 || behaviour == 6))
                    flag1 = true;
                if(!flag2 && (behaviour == 4 || behaviour == 7))
                    flag2 = true;
                if(!flag3 && behaviour == 5)
                    flag3 = true;
                if(!marker1 && behaviour == 6)
                    marker1 = true;
                if(!marker2 && behaviour == 7)
                    marker2 = true;
                if(type == 1)
                {
                    // Type 1 is drawn only on the window's top row or on map row 0.
                    if(j == point2.posY - 4 || j == 0)
                    {
                        point.setPosition(i * tileWidth, j * tileHeight);
                        point = Game.toScreen(point);
                        Game.drawSprite(g, mapLevel, point.posX, point.posY, type);
                    }
                } else
                if(type == 0)
                {
                    point.setPosition(i * tileWidth, j * tileHeight);
                    point = Game.toScreen(point);
                    Game.drawSprite(g, mapLevel, point.posX, point.posY, -1);
                } else
                {
                    point.setPosition(i * tileWidth, j * tileHeight);
                    point = Game.toScreen(point);
                    Game.drawSprite(g, mapLevel, point.posX, point.posY, type);
                }
            }

        }

        // Both overlay passes use the same full clip.
        g.setClip(0, 0, 176, 205);
        if(cursorIsoX < 0)
        {
            for(int l2 = 5; l2 < 11; l2++)
                if(isNearCenter(l2, Game.cursor))
                    drawWall(l2, g);

            for(int i3 = 2; i3 < 6; i3++)
                if(isNearArc(i3, Game.cursor))
                    drawArcShape(i3, g);

        } else
        {
            for(int j3 = 11; j3 < 17; j3++)
                if(isNearCenter(j3, Game.cursor))
                    drawWall(j3, g);

            for(int k3 = 6; k3 < 10; k3++)
                if(isNearArc(k3, Game.cursor))
                    drawArcShape(k3, g);

        }
        g.setClip(0, 0, 176, 205);
        if(Math.abs(cursorIsoX) < 194560)
            drawWall(4, g);
        if(flag)
            drawWall(1, g);
        if(flag1)
            drawWall(2, g);
        if(flag2)
            drawWall(0, g);
        if(flag3)
            drawWall(3, g);
        // Arc 1 is drawn whenever the cursor is near arc 0, without a test of its own.
        if(isNearArc(0, Game.cursor))
        {
            drawArcShape(0, g);
            drawArcShape(1, g);
        }
        for(int l3 = 0; l3 < GameData.POSITIONS_TABLE.length; l3++)
        {
            // Skips rows with no image and rows whose centre is 307 or more from the cursor.
            if(visiblePoints[l3][0] == -1 || Game.cursor.distanceTo(visiblePoints[l3][3], visiblePoints[l3][4]) >= 307)
                continue;
            point.setPosition(visiblePoints[l3][1], visiblePoints[l3][2]);
            point = Game.toScreen(point);
            // On screen 6, row 3 is left out.
            if(Game.screenId == 6 && l3 == 3)
                continue;
            // Images 55 to 58 are drawn whole, where MIDP treats anchor 0 as TOP|LEFT; any other
            // index is drawn as frame 0 of that sprite.
            switch(visiblePoints[l3][0])
            {
            case 55:
                g.drawImage(Game.images[55], point.posX, point.posY, 0);
                break;
            case 56:
                g.drawImage(Game.images[56], point.posX, point.posY, 0);
                break;
            case 57:
                g.drawImage(Game.images[57], point.posX, point.posY, 0);
                break;
            case 58:
                g.drawImage(Game.images[58], point.posX, point.posY, 0);
                break;
            default:
                Game.drawSprite(g, visiblePoints[l3][0], point.posX, point.posY, 0);
                break;
            }
        }

    }

    /**
     * Draws sprite 17 at the fixed point (955, 62) once marker1 is set, and sprite 16 at (199,
     * 442) once marker2 is set. paint must have run first for either flag to be set.
     */
    final void paintMarkers(Graphics g)
    {
        if(marker1)
        {
            GridPoint point = Game.toScreen(hotspot_point4);
            Game.drawSprite(g, 17, point.posX, point.posY, 0);
        }
        if(marker2)
        {
            GridPoint point1 = Game.toScreen(hotspot_point3);
            Game.drawSprite(g, 16, point1.posX, point1.posY, 0);
        }
    }

    /**
     * Fills the 176 by 205 area with the backdrop colour, and when image 2 is loaded also draws
     * sprite 2 over it. The null check lets this run before images are loaded.
     */
    static void drawBackground(Graphics g)
    {
        if(Game.images == null || Game.images[2] == null)
        {
            g.setClip(0, 0, 176, 205);
            g.setColor(0x0997D2);
            g.fillRect(0, 0, 176, 205);
            return;
        } else
        {
            g.setClip(0, 0, 176, 205);
            g.setColor(0x0997D2);
            g.fillRect(0, 0, 176, 205);
            Game.drawSprite(g, 2, 0, 0, 0);
            return;
        }
    }

    /**
     * Runs the level menu for one call. While menuMode is 1 it only sets the starting index;
     * otherwise it handles one polled command. When flag is set it redraws and advances the
     * animation, and then it checks taps and the two soft buttons. It returns the confirmed index,
     * or -1 when nothing is confirmed or the menu is left.
     */
    static int runLevelMenu(Graphics g, boolean flag)
    {
        if(Game.menuMode == 1)
        {
            if(menuDelta == -1)
            {
                Game.selectedIndex = 0;
            }
            else
            {
                // On menu 23 the previous choice is advanced by one and wraps. e.g. if
                // encodedHelpTexts[5] has length 4, the valid indices are 0 to 2, so a previous 2
                // becomes 3, which is >= 3, and wraps to 0.
                if(Game.menuId == 23)
                {
                    Game.selectedIndex = (byte)(menuDelta + 1);
                    if(Game.selectedIndex >= GameText.encodedHelpTexts[5].length - 1)
                        Game.selectedIndex = 0;
                }
                else
                {
                    Game.selectedIndex = menuDelta;
                }
            }
            Game.needsRedraw = true;
        } else
        {
            // 50, 52, 54, 56 and 53 are the MIDP key codes for keypad 2, 4, 6 and 8 and fire key
            // 5.
            switch(Game.pollCommand())
            {
            // Back: screen 23 clears the remembered choice and goes to screen 21, and any other
            // screen goes to 22.
            case -7:
                if(Game.screenId == 23)
                {
                    menuDelta = -1;
                    Game.setScreen((byte)21);
                } else
                {
                    Game.setScreen((byte)22);
                }
                Game.menuMode = 0;
                return -1;

            case -6:
            case 8:
            case 53:
                Game.setMenuAction(2);
                Game.clearInput();
                Game.menuMode = 0;
                return Game.selectedIndex;

            case 1:
            case 2:
            case 50:
            case 52:
                if(Game.screenId == 23)
                {
                    Game.setMenuAction(1);
                    Game.clearInput();
                    // selectedIndex is a byte; wrapping below zero moves to the last index, which
                    // is the array length minus 2.
                    Game.selectedIndex--;
                    if(Game.selectedIndex < 0)
                        Game.selectedIndex = (byte)(GameText.encodedHelpTexts[Game.stageIndex][5].length - 2);
                    Game.needsRedraw = true;
                    // Moving the selection resets the settings counters but keeps the animation
                    // state.
                    resetCounters(false);
                }
                break;

            case 5:
            case 6:
            case 54:
            case 56:
                if(Game.screenId == 23)
                {
                    Game.setMenuAction(1);
                    Game.clearInput();
                    Game.selectedIndex++;
                    if(Game.selectedIndex >= GameText.encodedHelpTexts[Game.stageIndex][5].length - 1)
                        Game.selectedIndex = 0;
                    Game.needsRedraw = true;
                    resetCounters(false);
                }
                break;

            default:
                break;
            }
        }
        if(flag)
        {
            if(Game.needsRedraw)
            {
                Game.needsRedraw = false;
                drawBackground(g);
                Game.drawText(g, Game.getString(2, 5, 0), 0, 1, 8, 0, 0x448843, 176, 22, 0, 0, true);
                // Centres image 32 on (88, 102) and keeps that origin in menuX and menuY for the
                // hit tests below.
                menuX = 88 - (Game.images[32].getWidth() >> 1);
                menuY = 102 - (Game.images[32].getHeight() >> 1);
                g.setClip(0, 0, 176, 205);
                g.setColor(0x76360C);
                g.fillRect(0, menuY - 4 - 20, 176, 16);
                g.setColor(0xFFFFFF);
                g.drawRect(0, menuY - 4 - 20, 175, 15);
                Game.drawText(g, Game.getString(2, 5, Game.selectedIndex + 1), 88, menuY - 20, 0, 1);
                Game.drawSprite(g, 32, 0, 0, 0);
                g.setColor(0x32F715);
                // OFFSETS holds an (x, y) pair for each index, at positions 2i and 2i + 1. Two
                // rectangles one pixel apart make a two-pixel frame around a 44 by 33 cell.
                g.drawRect(menuX + GameData.OFFSETS[Game.selectedIndex << 1], menuY + GameData.OFFSETS[(Game.selectedIndex << 1) + 1], 43, 32);
                g.drawRect(menuX + GameData.OFFSETS[Game.selectedIndex << 1] - 1, menuY + GameData.OFFSETS[(Game.selectedIndex << 1) + 1] - 1, 45, 34);
            }
            if(Game.screenId == 23)
            {
                // Runs on every call with flag set, not only on redraw, so the two sprites animate
                // between full redraws.
                advanceAnimation();
                Game.drawSprite(g, 3, Game.animState[4], Game.animState[5], Game.animState[0] == 0 ? 3 : 1);
                Game.drawSprite(g, 3, Game.animState[6], Game.animState[7], Game.animState[0] == 0 ? 2 : 0);
            }
        }
        // These three tests, with the extra arguments, only select a cell: setMenuAction(1). They
        // use the same boxes as the three confirm tests after them, so when both variants report a
        // hit, the cell is selected and then confirmed in the same call.
        if(Game.isInside(menuX + GameData.OFFSETS[0], menuY + GameData.OFFSETS[1], (menuX + GameData.OFFSETS[0]) + 44 - 1, 32 + (menuY + GameData.OFFSETS[1]), false, true) && Game.screenId == 23)
        {

            Game.setMenuAction(1);
            Game.clearInput();
            Game.selectedIndex = 0;
            Game.needsRedraw = true;
            resetCounters(false);
        }
        if(Game.isInside(menuX + GameData.OFFSETS[2], menuY + GameData.OFFSETS[3], (menuX + GameData.OFFSETS[2]) + 44 - 1, 32 + (menuY + GameData.OFFSETS[3]), false, true) && Game.screenId == 23)
        {

            Game.setMenuAction(1);
            Game.clearInput();
            Game.selectedIndex = 1;
            Game.needsRedraw = true;
            resetCounters(false);
        }
        if(Game.isInside(menuX + GameData.OFFSETS[4], menuY + GameData.OFFSETS[5], (menuX + GameData.OFFSETS[4]) + 44 - 1, 32 + (menuY + GameData.OFFSETS[5]), false, true) && Game.screenId == 23)
        {

            Game.setMenuAction(1);
            Game.clearInput();
            Game.selectedIndex = 2;
            Game.needsRedraw = true;
            resetCounters(false);
        }
        // The four-argument tests confirm a cell: they set the index, setMenuAction(2) and return
        // it.
        if(Game.isInside(menuX + GameData.OFFSETS[0], menuY + GameData.OFFSETS[1], (menuX + GameData.OFFSETS[0]) + 44 - 1, 32 + (menuY + GameData.OFFSETS[1])) && Game.screenId == 23)
        {

            Game.selectedIndex = 0;
            Game.setMenuAction(2);
            Game.clearInput();
            Game.menuMode = 0;
            return Game.selectedIndex;
        }
        if(Game.isInside(menuX + GameData.OFFSETS[2], menuY + GameData.OFFSETS[3], (menuX + GameData.OFFSETS[2]) + 44 - 1, 32 + (menuY + GameData.OFFSETS[3])) && Game.screenId == 23)
        {

            Game.selectedIndex = 1;
            Game.setMenuAction(2);
            Game.clearInput();
            Game.menuMode = 0;
            return Game.selectedIndex;
        }
        if(Game.isInside(menuX + GameData.OFFSETS[4], menuY + GameData.OFFSETS[5], (menuX + GameData.OFFSETS[4]) + 44 - 1, 32 + (menuY + GameData.OFFSETS[5])) && Game.screenId == 23)
        {

            Game.selectedIndex = 2;
            Game.setMenuAction(2);
            Game.clearInput();
            Game.menuMode = 0;
            return Game.selectedIndex;
        }
        // Button 0 confirms the current index, and button 1 goes back the same way as the -7
        // command.
        if(Game.isPressed(0))
        {
            Game.setMenuAction(2);
            Game.clearInput();
            Game.menuMode = 0;
            return Game.selectedIndex;
        }
        if(Game.isPressed(1))
        {
            if(Game.screenId == 23)
            {
                menuDelta = -1;
                Game.setScreen((byte)21);
            } else
            {
                Game.setScreen((byte)22);
            }
            Game.menuMode = 0;
            return -1;
        } else
        {
            return -1;
        }
    }

    /**
     * Runs the stage menu in the same pattern as runLevelMenu, for screen 21, with selectionStep
     * as the remembered choice. Unlike the level menu, its wrap limits use the full list length.
     * When redraw is false it returns -1 before any tap or button test.
     */
    static int runStageMenu(Graphics g, boolean redraw)
    {
        if(Game.menuMode == 1)
        {
            if(selectionStep == -1)
            {
                Game.selectedIndex = 0;
            } else
            if(Game.screenId == 21)
            {
                Game.selectedIndex = (byte)(selectionStep + 1);
                if(Game.selectedIndex >= GameText.encodedHelpTexts[6].length)
                    Game.selectedIndex = 0;
            } else
            {
                Game.selectedIndex = selectionStep;
            }
            Game.needsRedraw = true;
        } else
        {
            switch(Game.pollCommand())
            {
            // Back always goes to screen 2 with menuMode 2; only screen 21 forgets the previous
            // choice.
            case -7:
                if(Game.screenId == 21)
                {
                    selectionStep = -1;
                }
                Game.menuMode = 2;
                Game.setScreen((byte)2);
                return -1;

            case -6:
            case 8:
            case 53:
                Game.setMenuAction(2);
                Game.clearInput();
                Game.menuMode = 0;
                return Game.selectedIndex;

            case 1:
            case 2:
            case 50:
            case 52:
                if(Game.screenId == 21)
                {
                    Game.setMenuAction(1);
                    Game.clearInput();
                    Game.selectedIndex--;
                    if(Game.selectedIndex < 0)
                        Game.selectedIndex = (byte)(GameText.encodedHelpTexts[Game.stageIndex][6].length - 1);
                    Game.needsRedraw = true;
                    resetCounters(false);
                }
                break;

            case 5:
            case 6:
            case 54:
            case 56:
                if(Game.screenId == 21)
                {
                    Game.setMenuAction(1);
                    Game.clearInput();
                    Game.selectedIndex++;
                    if(Game.selectedIndex >= GameText.encodedHelpTexts[Game.stageIndex][6].length)
                        Game.selectedIndex = 0;
                    Game.needsRedraw = true;
                    resetCounters(false);
                }
                break;

            default:
                break;
            }
        }
        if(redraw)
        {
            if(Game.needsRedraw)
            {
                Game.needsRedraw = false;
                drawBackground(g);
                Game.drawText(g, Game.getString(8, 0, 0), 0, 1, 8, 0, 0x448843, 176, 22, 0, 0, true);
                // Centres image 31 on (88, 102); i and j are its top-left corner.
                int i = 88 - (Game.images[31].getWidth() >> 1);
                int j = 102 - (Game.images[31].getHeight() >> 1);
                Game.drawSprite(g, 31, 0, 0, 0);
                g.setClip(0, 0, 176, 205);
                g.setColor(0x76360C);
                g.fillRect(1, j - 4 - 20, 172, 15);
                g.setColor(0xFFFFFF);
                g.drawRect(1, j - 4 - 20, 172, 15);
                // The stats panel top is j + 12 + 107 - 30 = j + 89, e.g. a 100-pixel-high image
                // gives j = 52 and SlistY = 141.
                int k = j + 12;
                SlistY = k += 107;
                SlistY -= 30;
                int l = BitmapFontMetrics.textWidthTable(Game.getString(8, 0, 2), 7);
                int i1 = BitmapFontMetrics.textWidthTable(Game.getString(8, 0, 3), 7);
                Game.drawText(g, Game.getString(7, Game.selectedIndex, -1), 88, j - 20, 0, 1);
                g.setColor(0x76360C);
                g.fillRect(0, SlistY - 2, 176, 25);
                g.setColor(0xFFFFFF);
                g.drawRect(0, SlistY - 2, 175, 24);
                Game.drawText(g, Game.getString(8, 0, 2), i + 5, SlistY, 2, -1);
                Game.drawText(g, Game.getString(8, 0, 3), i + 5, SlistY + 12, 2, -1);
                // The value column starts 15 pixels past the wider of the two labels, so both
                // values line up.
                if(l < i1)
                    l = i1;
                // Each stage has two value strings, at 2 * index and 2 * index + 1.
                Game.drawText(g, Game.getString(8, 4, Game.selectedIndex << 1), (i + l) + 15, SlistY, 2, -1);
                Game.drawText(g, Game.getString(8, 4, (Game.selectedIndex << 1) + 1), (i + l) + 15, SlistY + 14, 2, -1);
                if(Game.showArrows && Game.screenId == 21)
                {
                    // The arrows sit just under the 25-pixel panel, one at the left edge and one
                    // at the right.
                    Game.drawSprite(g, 53, 0, SlistY - 2 + 25, 0);
                    Game.drawSprite(g, 54, 176 - Game.images[54].getWidth(), SlistY - 2 + 25, 0);
                }
                g.setColor(0xFF0000);
            }
            if(Game.screenId == 21)
            {
                advanceAnimation();
                Game.drawSprite(g, 3, Game.animState[4], Game.animState[5], Game.animState[0] == 0 ? 3 : 1);
                Game.drawSprite(g, 3, Game.animState[6], Game.animState[7], Game.animState[0] == 0 ? 2 : 0);
            }
            // The tap halves, the left one from 0 to 88 and the right one from 88 to 176, step the
            // selection back or forward. Both use image 53's height. Buttons 0 and 1 are only
            // checked while arrows are shown.
            if(Game.showArrows)
            {
                if(Game.isInside(0, (SlistY - 2) + 25, 88, (SlistY - 2) + 25 + Game.images[53].getHeight()) && Game.screenId == 21)
                {
                    Game.setMenuAction(1);
                    Game.clearInput();
                    Game.selectedIndex--;
                    if(Game.selectedIndex < 0)
                        Game.selectedIndex = (byte)(GameText.encodedHelpTexts[Game.stageIndex][6].length - 1);
                    Game.needsRedraw = true;
                    resetCounters(false);
                }
                if(Game.isInside(88, (SlistY - 2) + 25, 176, (SlistY - 2) + 25 + Game.images[53].getHeight()) && Game.screenId == 21)
                {
                    Game.setMenuAction(1);
                    Game.clearInput();
                    Game.selectedIndex++;
                    if(Game.selectedIndex >= GameText.encodedHelpTexts[Game.stageIndex][6].length)
                        Game.selectedIndex = 0;
                    Game.needsRedraw = true;
                    resetCounters(false);
                }
                if(Game.isPressed(0))
                {
                    Game.setMenuAction(2);
                    Game.clearInput();
                    Game.menuMode = 0;
                    return Game.selectedIndex;
                }
                if(Game.isPressed(1))
                {
                    if(Game.screenId == 21)
                    {
                        selectionStep = -1;
                    }
                    Game.menuMode = 2;
                    Game.setScreen((byte)2);
                    return -1;
                }
            }
            return -1;
        } else
        {
            return -1;
        }
    }

    /**
     * Adds animStep to the timer in slot 2. When the timer reaches the limit in slot 3, it resets
     * to 0 and the frame in slot 0 moves on, wrapping at the count in slot 1; any amount past the
     * limit is dropped. e.g. after resetCounters(true) and a step of 50, the frame flips every ten
     * calls between 0 and 1.
     */
    static void advanceAnimation()
    {
        Game.animState[2] += Game.animStep;
        if(Game.animState[2] >= Game.animState[3])
        {
            Game.animState[2] = 0;
            Game.animState[0]++;
            if(Game.animState[0] >= Game.animState[1])
                Game.animState[0] = 0;
        }
    }

    /**
     * Puts Game.settings back to fixed starting values; when flag is true it also resets the
     * animation to two frames with a limit of 500 and all positions at 0. The menus pass false, so
     * moving a selection keeps the animation running.
     */
    static void resetCounters(boolean flag)
    {
        Game.settings[0] = 0;
        Game.settings[1] = 4;
        Game.settings[2] = 0;
        Game.settings[3] = 120;
        Game.settings[4] = 0;
        Game.settings[5] = 2;
        Game.settings[6] = 0;
        Game.settings[7] = 0;
        if(flag)
        {
            Game.animState[0] = 0;
            Game.animState[1] = 2;
            Game.animState[2] = 0;
            Game.animState[3] = 500;
            Game.animState[4] = 0;
            Game.animState[5] = 0;
            Game.animState[6] = 0;
            Game.animState[7] = 0;
        }
    }

    /**
     * Runs the team menu over teamRosterData in the same pattern as the other menus, with
     * Game.selectedTeam as the remembered choice. Back clears the team and cursor and calls
     * leaveMenu. Taps and buttons are checked whether or not flag is set, but only while arrows
     * are shown.
     */
    static int runSettingsMenu(Graphics g, boolean flag)
    {
        if(Game.menuMode == 1)
        {
            if(Game.selectedTeam == -1)
            {
                Game.selectedIndex = 0;
            } else
            {
                // The previous team plus one, wrapping to 0 past the last roster row.
                Game.selectedIndex = (byte)(Game.selectedTeam + 1);
                if(Game.selectedIndex >= GameText.teamRosterData.length)
                    Game.selectedIndex = 0;
            }
            Game.needsRedraw = true;
        } else
        {
            switch(Game.pollCommand())
            {
            case -7:
                Game.selectedTeam = -1;
                Game.teamCursor = -1;
                Game.leaveMenu();
                return -1;

            case -6:
            case 8:
            case 53:
                Game.setMenuAction(2);
                Game.clearInput();
                Game.menuMode = 0;
                return Game.selectedIndex;

            case 1:
            case 2:
            case 50:
            case 52:
                Game.setMenuAction(1);
                Game.clearInput();
                Game.selectedIndex--;
                if(Game.selectedIndex < 0)
                    Game.selectedIndex = (byte)(GameText.teamRosterData.length - 1);
                Game.needsRedraw = true;
                resetCounters(false);
                break;

            case 5:
            case 6:
            case 54:
            case 56:
                Game.setMenuAction(1);
                Game.clearInput();
                Game.selectedIndex++;
                if(Game.selectedIndex >= GameText.teamRosterData.length)
                    Game.selectedIndex = 0;
                Game.needsRedraw = true;
                resetCounters(false);
                break;

            default:
                break;
            }
        }
        if(flag)
        {
            if(Game.needsRedraw)
            {
                Game.needsRedraw = false;
                drawBackground(g);
                // The title string depends on whether a team has already been chosen.
                if(Game.selectedTeam == -1)
                    Game.drawText(g, Game.getString(2, 0, 0), 2, 1, 8, 0, 0x448843, 176, 22, 0, 0, true);
                else
                    Game.drawText(g, Game.getString(2, 0, 1), 2, 1, 8, 0, 0x448843, 176, 22, 0, 0, true);
                int i = 88 - (Game.images[20].getWidth() >> 1);
                int j = 102 - (Game.images[20].getHeight() >> 1);
                Game.drawSprite(g, 20, i, j, 0);
                if(Game.showArrows)
                {
                    Game.drawSprite(g, 53, i, j + Game.images[20].getHeight(), 0);
                    Game.drawSprite(g, 54, (i + Game.images[20].getWidth()) - Game.images[54].getWidth(), j + Game.images[20].getHeight(), 0);
                }
                // Stored so the arrow hit boxes line up with the arrows drawn under image 20.
                MBottom = j + Game.images[20].getHeight();
                Game.drawText(g, Game.getString(6, Game.selectedIndex, -1), 88, j + 10, 0, 1);
                // Sprite 18 uses the selected index as its frame, so there is one frame per roster
                // row.
                Game.drawSprite(g, 18, (i + Game.images[20].getWidth() / 2) - 28, j + 29, Game.selectedIndex);
                int k = i + Game.images[20].getHeight() / 4;
                Game.drawText(g, Game.getString(2, 0, 2), k + 5, j + 75, 2, -1);
                BitmapFontMetrics.textWidthTable(Game.getString(2, 0, 2), 7);
                Game.drawText(g, Game.getString(2, 0, 3), k + 5, j + 87, 2, -1);
                BitmapFontMetrics.textWidthTable(Game.getString(2, 0, 3), 7);
                Game.drawText(g, Game.getString(2, 0, 4), k + 5, j + 99, 2, -1);
                BitmapFontMetrics.textWidthTable(Game.getString(2, 0, 4), 7);
                // Roster columns 1 to 3 are parsed as ints for the three stat bars, so a
                // non-numeric entry throws NumberFormatException.
                Game.drawStat(g, k, j, 68, 72, 7, 10, 5, Integer.parseInt(GameText.teamRosterData[Game.selectedIndex][1]));
                Game.drawStat(g, k, j, 68, 84, 7, 10, 5, Integer.parseInt(GameText.teamRosterData[Game.selectedIndex][2]));
                Game.drawStat(g, k, j, 68, 96, 7, 10, 5, Integer.parseInt(GameText.teamRosterData[Game.selectedIndex][3]));
            }
            advanceAnimation();
            Game.drawSprite(g, 3, Game.animState[4], Game.animState[5], Game.animState[0] == 0 ? 3 : 1);
            Game.drawSprite(g, 3, Game.animState[6], Game.animState[7], Game.animState[0] == 0 ? 2 : 0);
        }
        if(Game.showArrows)
        {
            if(Game.isInside(0, MBottom, 88, MBottom + Game.images[53].getHeight()))
            {
                Game.setMenuAction(1);
                Game.clearInput();
                Game.selectedIndex--;
                if(Game.selectedIndex < 0)
                    Game.selectedIndex = (byte)(GameText.teamRosterData.length - 1);
                Game.needsRedraw = true;
                resetCounters(false);
            }
            if(Game.isInside(88, MBottom, 176, MBottom + Game.images[54].getHeight()))
            {
                Game.setMenuAction(1);
                Game.clearInput();
                Game.selectedIndex++;
                if(Game.selectedIndex >= GameText.teamRosterData.length)
                    Game.selectedIndex = 0;
                Game.needsRedraw = true;
                resetCounters(false);
            }
            if(Game.isPressed(0))
            {
                Game.setMenuAction(2);
                Game.clearInput();
                Game.menuMode = 0;
                return Game.selectedIndex;
            }
            if(Game.isPressed(1))
            {
                Game.selectedTeam = -1;
                Game.teamCursor = -1;
                Game.leaveMenu();
                return -1;
            }
        }
        return -1;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased and not checked, so the original throwable propagates unchanged;
        // the RuntimeException return type lets callers write throw rethrow(...) so the compiler
        // sees that the method ends there.
        throw (T) thrown;
    }
}
