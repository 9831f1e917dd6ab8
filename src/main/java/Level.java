/*
 * Loads a tile-based level from a resource stream, answers geometry questions about it, paints it,
 * and runs three static selection menus. loadLevel fills the tile grids, line segments, arcs and
 * zone point lists. checkCollision, getSpritePoint and the iso-axis tests read those arrays, so
 * they all need a completed loadLevel first. paint walks a small tile window around
 * GameCanvas.camera and records which slope and goal tile types it saw; those flags and scrollPos
 * decide which segments, arcs and goal sprites get drawn. The menu handlers share
 * GameCanvas.cursor, mode and needRedraw: mode 1 seeds the cursor, later calls poll keys and
 * pointer, and a redraw happens only when drawing is requested and needRedraw is set.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Each instance holds one loaded level, but markers and all menu state are static and shared by
 * every instance.
 */
final class Level {
   /**
    * Tile type per cell, indexed [column][row]. For collision, 0 is open, 1 is solid, 2 to 7 are
    * sloped, and any other value is solid.
    */
   private byte[][] tileTypes;
   /**
    * Per-cell draw flag with the same indexing; paint subtracts one from it to pick the sprite
    * frame.
    */
   private byte[][] tileFlags;
   /**
    * Sprite id passed to GameCanvas.drawSprite for every tile; only the constructor sets it.
    */
   private byte side;
   /**
    * Map size in tiles, held as signed bytes, so a file value above 127 becomes negative after the
    * cast.
    */
   private byte mapWidth;
   private byte mapHeight;
   /**
    * Tile size in pixels. Every pixel-to-tile conversion divides by these, so a zero value makes
    * checkCollision and paint throw ArithmeticException.
    */
   byte tileWidth;
   private byte tileHeight;
   /**
    * paint sets these once a type 6 or type 7 tile enters its window, and nothing clears them
    * later. From then on paintGoals keeps drawing that goal for the life of this instance.
    */
   private boolean hasGoalA;
   private boolean hasGoalB;
   /**
    * Camera position along the computeIsoX axis, refreshed by paint only while
    * GameCanvas.aimDirection is 0. Its sign chooses which half of the segments and arcs paint
    * draws, and the edge tests compare it to fixed limits.
    */
   int scrollPos;
   /**
    * Holds the value scrollPos had before paint last refreshed it.
    */
   int savedScrollPos;
   /**
    * loadLevel fixes these at 64 and 74 and subtracts them from the map's pixel size to get
    * boundsWidth and boundsHeight.
    */
   int originX;
   int originY;
   int boundsWidth;
   int boundsHeight;
   /**
    * Line segment records that share one index: endpoints, a radius equal to half the stored size,
    * and the midpoint that isNearCenter tests against.
    */
   private short[] startXs;
   private short[] startYs;
   private short[] endXs;
   private short[] endYs;
   private short[] radii;
   private short[] centerXs;
   private short[] centerYs;
   /**
    * Arc records in the argument layout of Graphics.drawArc. Each also gets a derived centre and a
    * radius of half its larger absolute side, which isNearSprite uses.
    */
   private short[] arcXs;
   private short[] arcYs;
   private short[] arcWidths;
   private short[] arcHeights;
   private short[] arcStarts;
   private short[] arcSweeps;
   private short[] arcFilled;
   private short[] arcRadii;
   public short[] spriteCenterXs;
   public short[] spriteCenterYs;
   /**
    * Point lists per zone, laid out as [zone][point][0 = x, 1 = y]; getSpritePoint picks positions
    * from them.
    */
   private short[][][] zonePoints;
   /**
    * Centres of arcs 1, 2 and 6, captured right after the arcs are read.
    */
   Point pointA;
   Point pointB;
   Point pointC;
   /**
    * Fixed pixel positions where paintGoals draws the two goal sprites.
    */
   private Point goalBPos;
   private Point goalAPos;
   /**
    * One row per SpriteMap.decorations entry: image index (-1 for none), x, y, then the image
    * centre x and y used by paint's distance check. Being static, it always holds the table from
    * the most recent constructor call.
    */
   private static short[][] markers;
   /**
    * Top-left corner of the stage menu image. The redraw in handleStageMenu computes it, and the
    * pointer hit tests reuse it; both values stay 0 until the first redraw.
    */
   private static int menuX = 0;
   private static int menuY = 0;
   /**
    * Last chosen stage, or -1 for none. In mode 1, handleStageMenu starts the cursor from it, and
    * backing out of phase 23 resets it to -1.
    */
   static byte selectedStage;
   /**
    * Top of the lower info panel in handleLevelMenu. It is set during redraw and used for the
    * arrow touch areas.
    */
   private static int menuBottomY = 0;
   /**
    * Last chosen level, or -1 for none; it plays the same role for handleLevelMenu that
    * selectedStage plays for the stage menu.
    */
   static byte selectedLevel;
   private static int pendingCount = 0;

   /**
    * Stores the sprite id and rebuilds the shared markers table from SpriteMap.decorations.
    * GameCanvas.images must already hold every image a decoration names.
    */
   Level(int side, int index) {
      this.hasGoalA = false;
      this.hasGoalB = false;
      this.side = (byte)side;
      // The goal positions are fixed values here, not read from the level file.
      this.goalBPos = new Point(199, 442);
      this.goalAPos = new Point(955, 62);
      markers = new short[SpriteMap.decorations.length][5];

      // Copies each decoration's image, x and y. For a real image it also precomputes the centre
      // as x plus half the image width: x 40 with a 24-pixel-wide image gives 52. Entries with -1
      // keep centre 0, and paint skips them.
      for(int i = 0; i < SpriteMap.decorations.length; ++i) {
         markers[i][0] = SpriteMap.decorations[i][0];
         markers[i][1] = SpriteMap.decorations[i][1];
         markers[i][2] = SpriteMap.decorations[i][2];
         if (markers[i][0] != -1) {
            markers[i][3] = (short)(markers[i][1] + GameCanvas.images[markers[i][0]].getWidth() / 2);
            markers[i][4] = (short)(markers[i][2] + GameCanvas.images[markers[i][0]].getHeight() / 2);
         }
      }

   }

   /**
    * Drops every array and point so they can be collected. Only loadLevel rebuilds the level data,
    * and only the constructor rebuilds markers and the goal positions, so a released instance
    * needs both before paint or any query runs again.
    */
   final void release() {
      this.tileTypes = null;
      this.tileFlags = null;
      this.startXs = null;
      this.startYs = null;
      this.endXs = null;
      this.endYs = null;
      this.radii = null;
      this.centerXs = null;
      this.centerYs = null;
      this.arcXs = null;
      this.arcYs = null;
      this.arcWidths = null;
      this.arcHeights = null;
      this.arcStarts = null;
      this.arcSweeps = null;
      this.arcFilled = null;
      this.arcRadii = null;
      this.spriteCenterXs = null;
      this.spriteCenterYs = null;
      this.zonePoints = null;
      this.pointA = null;
      this.pointB = null;
      this.pointC = null;
      this.goalBPos = null;
      this.goalAPos = null;
      markers = null;
   }

   /**
    * Reads the resource in one fixed order: optional name, map and tile size, tile grid, segments,
    * arcs, zones. Any failure is rethrown unchanged through sneakyThrow, including a null stream
    * for a missing resource or too few arcs, and fields assigned before the failure keep their new
    * values.
    */
   public final void loadLevel(String path) {
      try {
         // Class.getResourceAsStream resolves a path without a leading slash against the package
         // of String, so level paths need one to reach a root resource.
         InputStream stream = path.getClass().getResourceAsStream(path);
         String name = "";
         int nameLength;
         // A length byte above zero is followed by one more byte, which is skipped, and then by
         // that many name characters. The name is read only to move the stream past it.
         if ((nameLength = stream.read() & 255) > 0) {
            DataReader.readByte(stream);

            for(int c = 0; c < nameLength; ++c) {
               name = name + (char)(stream.read() & 255);
            }
         }

         this.mapWidth = (byte)DataReader.readByte(stream);
         this.mapHeight = (byte)DataReader.readByte(stream);
         this.tileWidth = (byte)DataReader.readByte(stream);
         this.tileHeight = (byte)DataReader.readByte(stream);
         this.originX = 64;
         this.originY = 74;
         // Example: 20 columns of 16-pixel tiles give boundsWidth 20 * 16 - 64 = 256.
         this.boundsWidth = (short)(this.mapWidth * this.tileWidth - this.originX);
         this.boundsHeight = (short)(this.mapHeight * this.tileHeight - this.originY);
         this.tileTypes = new byte[this.mapWidth][this.mapHeight];
         this.tileFlags = new byte[this.mapWidth][this.mapHeight];

         // Tiles are stored column by column, each as a type byte followed by a flag byte.
         // InputStream.read returns -1 at end of stream, and the cast stores that as type -1,
         // which collision treats as solid.
         for(int col = 0; col < this.mapWidth; ++col) {
            for(int row = 0; row < this.mapHeight; ++row) {
               this.tileTypes[col][row] = (byte)stream.read();
               this.tileFlags[col][row] = (byte)stream.read();
            }
         }

         int segmentCount = DataReader.readByte(stream);
         this.startXs = new short[segmentCount];
         this.startYs = new short[segmentCount];
         this.endXs = new short[segmentCount];
         this.endYs = new short[segmentCount];
         this.radii = new short[segmentCount];
         this.centerXs = new short[segmentCount];
         this.centerYs = new short[segmentCount];

         for(int i = 0; i < segmentCount; ++i) {
            this.startXs[i] = (short)DataReader.readShort(stream);
            this.startYs[i] = (short)DataReader.readShort(stream);
            this.endXs[i] = (short)DataReader.readShort(stream);
            this.endYs[i] = (short)DataReader.readShort(stream);
            // The stored size is halved to get the radius. For example, start (10, 20), end (30,
            // 60) and size 40 give radius 20 and centre (20, 40).
            this.radii[i] = (short)(DataReader.readShort(stream) / 2);
            this.centerXs[i] = (short)((this.startXs[i] + this.endXs[i]) / 2);
            this.centerYs[i] = (short)((this.startYs[i] + this.endYs[i]) / 2);
         }

         int arcCount = DataReader.readByte(stream);
         this.arcXs = new short[arcCount];
         this.arcYs = new short[arcCount];
         this.arcWidths = new short[arcCount];
         this.arcHeights = new short[arcCount];
         this.arcStarts = new short[arcCount];
         this.arcSweeps = new short[arcCount];
         this.arcFilled = new short[arcCount];
         this.arcRadii = new short[arcCount];
         this.spriteCenterXs = new short[arcCount];
         this.spriteCenterYs = new short[arcCount];

         for(int i = 0; i < arcCount; ++i) {
            this.arcXs[i] = (short)DataReader.readShort(stream);
            this.arcYs[i] = (short)DataReader.readShort(stream);
            this.arcWidths[i] = (short)DataReader.readShort(stream);
            this.arcHeights[i] = (short)DataReader.readShort(stream);
            this.arcStarts[i] = (short)DataReader.readShort(stream);
            this.arcSweeps[i] = (short)DataReader.readShort(stream);
            this.arcFilled[i] = (short)DataReader.readShort(stream);
            // Example: x 100, width 40 and height -60 give centre x 120 and radius 30, because the
            // larger absolute side is 60.
            this.spriteCenterXs[i] = (short)(this.arcXs[i] + this.arcWidths[i] / 2);
            this.spriteCenterYs[i] = (short)(this.arcYs[i] + this.arcHeights[i] / 2);
            this.arcRadii[i] = (short)(Math.abs(this.arcWidths[i]) > Math.abs(this.arcHeights[i]) ? Math.abs(this.arcWidths[i] / 2) : Math.abs(this.arcHeights[i] / 2));
         }

         // This needs at least seven arcs; with fewer, the array access throws and the load fails
         // through the catch below.
         this.pointA = new Point(this.spriteCenterXs[1], this.spriteCenterYs[1]);
         this.pointB = new Point(this.spriteCenterXs[2], this.spriteCenterYs[2]);
         this.pointC = new Point(this.spriteCenterXs[6], this.spriteCenterYs[6]);
         // Zones can hold different numbers of points, so each row is sized from its own count.
         int zoneCount = DataReader.readByte(stream);
         this.zonePoints = new short[zoneCount][][];

         for(int zone = 0; zone < zoneCount; ++zone) {
            int pointCount = DataReader.readByte(stream);
            this.zonePoints[zone] = new short[pointCount][2];

            for(int i = 0; i < pointCount; ++i) {
               this.zonePoints[zone][i][0] = (short)DataReader.readShort(stream);
               this.zonePoints[zone][i][1] = (short)DataReader.readShort(stream);
            }
         }

         stream.close();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns a pixel position for slot index in a zone, or null for zones outside 0 to 12. For
    * zones 0 and 1, team 0 uses the first point and any other team uses the second; zones 2, 3, 9
    * and 10 are indexed directly for both teams. For zones 4 to 8 the other team reads a partner
    * zone (4 and 6 swapped, 7 and 8 swapped, 5 itself) from the far end, at point 9 - index, and
    * shifts the opposite way, so those zones need at least ten points.
    */
   final Point getSpritePoint(int team, int zone, int index) {
      Point point = null;
      if (team == 0) {
         switch(zone) {
         case 0:
            // Each further index steps a quarter tile up and left from the first point: with 16 x
            // 8 tiles, index 2 gives (x - 8, y - 4).
            point = new Point(this.zonePoints[zone][0][0] - (this.tileWidth >> 2) * index, this.zonePoints[zone][0][1] - (this.tileHeight >> 2) * index);
            break;
         case 1:
            point = new Point(this.zonePoints[zone][0][0], this.zonePoints[zone][0][1]);
            break;
         case 2:
         case 3:
         case 9:
         case 10:
            point = new Point(this.zonePoints[zone][index][0], this.zonePoints[zone][index][1]);
            break;
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
            // Shifts a sixth of a tile left and down: with 12 x 6 tiles, (50, 30) becomes (48,
            // 31).
            point = new Point(this.zonePoints[zone][index][0] - this.tileWidth / 6, this.zonePoints[zone][index][1] + this.tileHeight / 6);
            break;
         case 11:
         case 12:
            point = new Point(this.zonePoints[zone][0][0], this.zonePoints[zone][0][1]);
         }
      } else {
         switch(zone) {
         case 0:
            point = new Point(this.zonePoints[zone][1][0] - (this.tileWidth >> 2) * index, this.zonePoints[zone][1][1] - (this.tileHeight >> 2) * index);
            break;
         case 1:
            point = new Point(this.zonePoints[zone][1][0], this.zonePoints[zone][1][1]);
            break;
         case 2:
         case 3:
         case 9:
         case 10:
            point = new Point(this.zonePoints[zone][index][0], this.zonePoints[zone][index][1]);
            break;
         case 4:
            // 10 - (index + 1) runs the list backwards, so index 0 reads point 9 of zone 6 and
            // index 9 reads point 0.
            point = new Point(this.zonePoints[6][10 - (index + 1)][0] + this.tileWidth / 6, this.zonePoints[6][10 - (index + 1)][1] - this.tileHeight / 6);
            break;
         case 5:
            point = new Point(this.zonePoints[5][10 - (index + 1)][0] + this.tileWidth / 6, this.zonePoints[5][10 - (index + 1)][1] - this.tileHeight / 6);
            break;
         case 6:
            point = new Point(this.zonePoints[4][10 - (index + 1)][0] + this.tileWidth / 6, this.zonePoints[4][10 - (index + 1)][1] - this.tileHeight / 6);
            break;
         case 7:
            point = new Point(this.zonePoints[8][10 - (index + 1)][0] + this.tileWidth / 6, this.zonePoints[8][10 - (index + 1)][1] - this.tileHeight / 6);
            break;
         case 8:
            point = new Point(this.zonePoints[7][10 - (index + 1)][0] + this.tileWidth / 6, this.zonePoints[7][10 - (index + 1)][1] - this.tileHeight / 6);
            break;
         case 11:
         case 12:
            point = new Point(this.zonePoints[zone][0][0], this.zonePoints[zone][0][1]);
         }
      }

      return point;
   }

   /**
    * Classifies a pixel position: 0 is open, 1 is solid, 2 and 5 mean those slopes, and types 3,
    * 4, 6 and 7 return themselves so callers can tell 6 and 7 apart from 3 and 4. A slope tile
    * counts as a hit only when isPastLine places the point on the solid side of its diagonal;
    * otherwise the result is 0.
    */
   final int checkCollision(int x, int y) {
      Point tile = new Point(x / this.tileWidth, y / this.tileHeight);
      // tiles outside the map count as solid
      byte type = tile.x < 0 ? 1 : (tile.y < 0 ? 1 : (tile.x >= this.mapWidth ? 1 : (tile.y >= this.mapHeight ? 1 : this.tileTypes[tile.x][tile.y])));
      switch(type) {
      case 0:
         return 0;
      case 1:
         return 1;
      case 2:
         // Converts to coordinates inside the tile, with y flipped to count up from the tile's
         // bottom edge. With 16 x 8 tiles, pixel (35, 13) lies in tile (2, 1) and becomes (3, 3).
         tile.set(x - tile.x * this.tileWidth, this.tileHeight - (y - tile.y * this.tileHeight));
         if (isPastLine(315, tile)) {
            return 2;
         }
         return 0;
      case 3:
      case 6:
         tile.set(x - tile.x * this.tileWidth, this.tileHeight - (y - tile.y * this.tileHeight));
         if (isPastLine(225, tile)) {
            return type;
         }
         return 0;
      case 4:
      case 7:
         tile.set(x - tile.x * this.tileWidth, this.tileHeight - (y - tile.y * this.tileHeight));
         if (isPastLine(45, tile)) {
            return type;
         }
         return 0;
      case 5:
         tile.set(x - tile.x * this.tileWidth, this.tileHeight - (y - tile.y * this.tileHeight));
         if (isPastLine(135, tile)) {
            return 5;
         }
         return 0;
      // Any stored type outside 0 to 7 counts as solid.
      default:
         return 1;
      }
   }

   /**
    * True when the last scrollPos from paint is beyond 284800 on the team's side (positive for
    * team 0, negative otherwise) and the camera's computeIsoY is strictly within ±152960.
    * scrollPos changes only while aimDirection is 0, so this result can lag behind the camera.
    */
   final boolean isScrolledToEdge(byte team) {
      if (team == 0) {
         if (this.scrollPos > 284800) {
            int isoY = this.computeIsoY(GameCanvas.camera);
            if (isoY < 152960 && isoY > -152960) {
               return true;
            }
         }
      } else {
         if (this.scrollPos < -284800) {
            int isoY = this.computeIsoY(GameCanvas.camera);
            if (isoY < 152960 && isoY > -152960) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Same kind of test for any point, using that point's own computeIsoX against ±310400. The isoY
    * band includes its lower limit of -145920 but excludes 145920.
    */
   final boolean isHitBoundary(byte team, Point point) {
      int isoX = this.computeIsoX(point);
      int isoY = this.computeIsoY(point);
      if (team == 0) {
         if (isoX > 310400 && isoY < 145920 && isoY >= -145920) {
            return true;
         }
      } else if (isoX < -310400 && isoY < 145920 && isoY >= -145920) {
         return true;
      }

      return false;
   }

   /**
    * A stricter form of isScrolledToEdge: scrollPos must be beyond ±382720 and the camera's isoY
    * strictly within ±48000.
    */
   final boolean isScrolledFar(byte team) {
      int pos = this.scrollPos;
      if (team == 0) {
         if (pos > 382720) {
            int isoY = this.computeIsoY(GameCanvas.camera);
            if (isoY < 48000 && isoY > -48000) {
               return true;
            }
         }
      } else {
         if (pos < -382720) {
            int isoY = this.computeIsoY(GameCanvas.camera);
            if (isoY < 48000 && isoY > -48000) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Cross product of the point with the map diagonal (tileWidth * mapHeight, tileHeight *
    * mapWidth). It is zero on that diagonal through the origin and has opposite signs on either
    * side. With 16 x 8 tiles and a 20 x 20 map it equals 160x - 320y, so (100, 50) gives 0.
    */
   final int computeIsoX(Point point) {
      return this.tileHeight * this.mapWidth * point.x - this.tileWidth * this.mapHeight * point.y;
   }

   /**
    * Zero on the line joining (tileWidth * mapHeight, 0) and (0, tileHeight * mapWidth). With the
    * same sizes it equals 160x + 320y - 51200, so (320, 0) gives 0 and (100, 50) gives -19200.
    */
   final int computeIsoY(Point point) {
      return this.tileHeight * this.mapWidth * point.x + this.tileWidth * this.mapHeight * point.y - this.tileHeight * this.mapWidth * (this.tileWidth * this.mapHeight);
   }

   // Tests on which side of a slope tile's diagonal the local point lies.
   private static boolean isPastLine(int angle, Point local) {
      // Each case compares the local point with a straight line: 45 holds when x + 2y < 80, 135
      // when x > 2y, 225 when x + 2y > 80, and 315 when 2y > x. Points exactly on the line, and
      // any other angle (value stays 0), return false. For example, (3, 3) under 315 gives 6 > 3,
      // which is true.
      int value = 0;
      switch(angle) {
      case 45:
         value = -40 * local.x + -80 * local.y + 3200;
         break;
      case 135:
         value = 40 * local.x + -80 * local.y;
         break;
      case 225:
         value = 40 * local.x + 80 * local.y - 3200;
         break;
      case 315:
         value = -40 * local.x + 80 * local.y;
      }

      return value > 0 ? true : false;
   }

   private boolean isNearCenter(int index, Point point) {
      // This is a box test, not a distance test. The camera must be within radius + 64
      // horizontally and radius + 74 vertically of the midpoint, the same 64 and 74 loadLevel uses
      // for originX and originY. Radius 20 with centre x 200 accepts x from 117 to 283.
      if (Math.abs(this.centerXs[index] - point.x) < this.radii[index] + 64 && Math.abs(this.centerYs[index] - point.y) < this.radii[index] + 74) {
         return true;
      } else {
         return false;
      }
   }

   private void drawSegment(int index, Graphics graphics) {
      graphics.setColor(16777215);
      // Both endpoints go through GameCanvas.toScreenAt before the line is drawn.
      Point start = GameCanvas.toScreenAt(this.startXs[index], this.startYs[index]);
      Point end = GameCanvas.toScreenAt(this.endXs[index], this.endYs[index]);
      graphics.drawLine(start.x, start.y, end.x, end.y);
   }

   private boolean isNearSprite(int index, Point point) {
      // Same box test as isNearCenter, applied around an arc's centre with arcRadii as the radius.
      if (Math.abs(this.spriteCenterXs[index] - point.x) < this.arcRadii[index] + 64 && Math.abs(this.spriteCenterYs[index] - point.y) < this.arcRadii[index] + 74) {
         return true;
      } else {
         return false;
      }
   }

   private void drawArcItem(int index, Graphics graphics) {
      // For arcs 1, 2 and 6 the stored width and height are overwritten with 5 and 3 in the arrays
      // themselves. The centres and radii derived at load time are not changed by this.
      if (index == 1 || index == 2 || index == 6) {
         this.arcWidths[index] = 5;
         this.arcHeights[index] = 3;
      }

      graphics.setColor(16777215);
      Point screen = GameCanvas.toScreenAt(this.arcXs[index], this.arcYs[index]);
      // An arcFilled value of 1 selects fillArc. Any other value draws the outline.
      if (this.arcFilled[index] != 1) {
         graphics.drawArc(screen.x, screen.y, this.arcWidths[index], this.arcHeights[index], this.arcStarts[index], this.arcSweeps[index]);
      } else {
         graphics.fillArc(screen.x, screen.y, this.arcWidths[index], this.arcHeights[index], this.arcStarts[index], this.arcSweeps[index]);
      }
   }

   /**
    * Draws the visible tiles, the context-dependent segments and arcs, and nearby decorations, and
    * updates scrollPos and the goal flags along the way. It expects loadLevel to have supplied at
    * least 17 segments and 10 arcs, since it indexes up to those fixed positions.
    */
   final void paint(Graphics graphics) {
      boolean hasType2 = false;
      boolean hasType3 = false;
      boolean hasType4 = false;
      boolean hasType5 = false;
      Point screen = new Point();
      Point camera = new Point(GameCanvas.camera.x, GameCanvas.camera.y);
      Point cameraTile = new Point(camera.x / this.tileWidth, camera.y / this.tileHeight);
      // scrollPos is refreshed here, before the segment choice below reads it. While aimDirection
      // is non-zero, the previous value is kept.
      if (GameCanvas.aimDirection == 0) {
         this.savedScrollPos = this.scrollPos;
         this.scrollPos = this.computeIsoX(GameCanvas.camera);
      }

      // Visits a 7 x 13 tile window around the camera tile (3 columns either side, 6 rows above
      // and below) and skips cells that fall off the map.
      for(int col = cameraTile.x - 3; col < cameraTile.x + 4; ++col) {
         for(int row = cameraTile.y - 6; row < cameraTile.y + 7; ++row) {
            if (col >= 0 && row >= 0 && col < this.mapWidth && row < this.mapHeight) {
               // A stored flag of 2 becomes frame 1, drawn only on the window's top row or map row
               // 0. Stored 0 and 1 both end up drawn with frame -1, and other values draw frame
               // flag - 1.
               byte flag = (byte)(this.tileFlags[col][row] - 1);
               byte type = this.tileTypes[col][row];
               // These local flags record which slope types are inside the window, so each
               // matching segment is drawn only once after the loop.
               if (!hasType2 && type == 2) {
                  hasType2 = true;
               }

               if (!hasType3 && (type == 3 || type == 6)) {
                  hasType3 = true;
               }

               if (!hasType4 && (type == 4 || type == 7)) {
                  hasType4 = true;
               }

               if (!hasType5 && type == 5) {
                  hasType5 = true;
               }

               if (!this.hasGoalA && type == 6) {
                  this.hasGoalA = true;
               }

               if (!this.hasGoalB && type == 7) {
                  this.hasGoalB = true;
               }

               if (flag == 1) {
                  if (row == cameraTile.y - 6 || row == 0) {
                     screen.set(col * this.tileWidth, row * this.tileHeight);
                     screen = GameCanvas.toScreen(screen);
                     GameCanvas.drawSprite(graphics, this.side, screen.x, screen.y, flag);
                  }
               } else if (flag == 0) {
                  screen.set(col * this.tileWidth, row * this.tileHeight);
                  screen = GameCanvas.toScreen(screen);
                  GameCanvas.drawSprite(graphics, this.side, screen.x, screen.y, -1);
               } else {
                  screen.set(col * this.tileWidth, row * this.tileHeight);
                  screen = GameCanvas.toScreen(screen);
                  GameCanvas.drawSprite(graphics, this.side, screen.x, screen.y, flag);
               }
            }
         }
      }

      graphics.setClip(0, 0, 128, 149);
      // A negative scrollPos draws segments 5 to 10 and arcs 2 to 5; otherwise segments 11 to 16
      // and arcs 6 to 9 are drawn. In both cases each one is drawn only when it is near the
      // camera.
      if (this.scrollPos < 0) {
         for(int i = 5; i < 11; ++i) {
            if (this.isNearCenter(i, GameCanvas.camera)) {
               this.drawSegment(i, graphics);
            }
         }

         for(int i = 2; i < 6; ++i) {
            if (this.isNearSprite(i, GameCanvas.camera)) {
               this.drawArcItem(i, graphics);
            }
         }
      } else {
         for(int i = 11; i < 17; ++i) {
            if (this.isNearCenter(i, GameCanvas.camera)) {
               this.drawSegment(i, graphics);
            }
         }

         for(int i = 6; i < 10; ++i) {
            if (this.isNearSprite(i, GameCanvas.camera)) {
               this.drawArcItem(i, graphics);
            }
         }
      }

      graphics.setClip(0, 0, 128, 149);
      // Segment 4 appears while |scrollPos| is below 194560. Segments 0 to 3 follow the slope
      // types seen: type 4 or 7 gives 0, type 2 gives 1, type 3 or 6 gives 2, and type 5 gives 3.
      if (Math.abs(this.scrollPos) < 194560) {
         this.drawSegment(4, graphics);
      }

      if (hasType2) {
         this.drawSegment(1, graphics);
      }

      if (hasType3) {
         this.drawSegment(2, graphics);
      }

      if (hasType4) {
         this.drawSegment(0, graphics);
      }

      if (hasType5) {
         this.drawSegment(3, graphics);
      }

      // Arcs 0 and 1 are drawn together, both decided by arc 0's proximity test.
      if (this.isNearSprite(0, GameCanvas.camera)) {
         this.drawArcItem(0, graphics);
         this.drawArcItem(1, graphics);
      }

      for(int i = 0; i < SpriteMap.decorations.length; ++i) {
         // A decoration is drawn when the camera is within 223 of its image centre, except that
         // entry 3 is hidden while GameCanvas.phase is 6. Images 55 to 58 are drawn whole with
         // drawImage; every other index goes through drawSprite with frame 0.
         if (markers[i][0] != -1 && GameCanvas.camera.distanceTo(markers[i][3], markers[i][4]) < 223) {
            screen.set(markers[i][1], markers[i][2]);
            screen = GameCanvas.toScreen(screen);
            if (GameCanvas.phase != 6 || i != 3) {
               switch(markers[i][0]) {
               case 55:
                  graphics.drawImage(GameCanvas.images[55], screen.x, screen.y, 0);
                  break;
               case 56:
                  graphics.drawImage(GameCanvas.images[56], screen.x, screen.y, 0);
                  break;
               case 57:
                  graphics.drawImage(GameCanvas.images[57], screen.x, screen.y, 0);
                  break;
               case 58:
                  graphics.drawImage(GameCanvas.images[58], screen.x, screen.y, 0);
                  break;
               default:
                  GameCanvas.drawSprite(graphics, markers[i][0], screen.x, screen.y, 0);
               }
            }
         }
      }

   }

   /**
    * Draws each goal sprite at its fixed position once paint has seen the matching tile type, so
    * nothing appears until paint has run with those tiles in view.
    */
   final void paintGoals(Graphics graphics) {
      Point screen;
      if (this.hasGoalA) {
         screen = GameCanvas.toScreen(this.goalAPos);
         GameCanvas.drawSprite(graphics, 17, screen.x, screen.y, 0);
      }

      if (this.hasGoalB) {
         screen = GameCanvas.toScreen(this.goalBPos);
         GameCanvas.drawSprite(graphics, 16, screen.x, screen.y, 0);
      }

   }

   /**
    * Fills the whole 128 x 149 area with one colour and, once image 2 is loaded, draws sprite 2
    * over it at the top-left. The null checks let this run before any images exist.
    */
   static void clearScreen(Graphics graphics) {
      if (GameCanvas.images != null && GameCanvas.images[2] != null) {
         graphics.setClip(0, 0, 128, 149);
         graphics.setColor(628690);
         graphics.fillRect(0, 0, 128, 149);
         GameCanvas.drawSprite(graphics, 2, 0, 0, 0);
      } else {
         graphics.setClip(0, 0, 128, 149);
         graphics.setColor(628690);
         graphics.fillRect(0, 0, 128, 149);
      }

   }

   /**
    * Runs one step of the stage picker and returns the chosen stage index, or -1 when nothing was
    * chosen or the player backed out. In mode 1 it only seeds the cursor. Later calls handle keys,
    * presses and releases over three 32 x 32 icons, and soft keys, with cursor movement allowed
    * only in phase 23. Every selecting path sets mode back to 0.
    */
   static int handleStageMenu(Graphics graphics, boolean draw) {
      if (GameCanvas.mode == 1) {
         byte previous = selectedStage;
         // Seeding rules: with no earlier stage the cursor starts at 0. With pendingKey 23 it
         // moves to the stage after the last one, wrapping to 0 at textTable[5].length - 1.
         // Otherwise it returns to the last stage.
         if (previous == -1) {
            GameCanvas.cursor = 0;
         } else if (GameCanvas.pendingKey == 23) {
            if ((GameCanvas.cursor = (byte)(previous + 1)) >= GameData.textTable[5].length - 1) {
               GameCanvas.cursor = 0;
            }
         } else {
            GameCanvas.cursor = previous;
         }

         GameCanvas.needRedraw = true;
      } else {
         // The two key groups below step the cursor back and forward, wrapping over
         // textTable[currentLevel][5].length - 1 stages. With four entries, stepping back from 0
         // lands on 2.
         switch(GameCanvas.pollKey()) {
         case -7:
            // Backing out from phase 23 also forgets the chosen stage and calls GameCanvas.reset
            // with 21; from other phases it calls reset with 22.
            if (GameCanvas.phase == 23) {
               selectedStage = -1;
               GameCanvas.reset((byte)21);
            } else {
               GameCanvas.reset((byte)22);
            }

            GameCanvas.mode = 0;
            return -1;
         case -6:
         case 8:
         case 53:
            GameCanvas.playTrack(2);
            GameCanvas.startSound();
            GameCanvas.mode = 0;
            return GameCanvas.cursor;
         case 1:
         case 2:
         case 50:
         case 52:
            if (GameCanvas.phase == 23) {
               GameCanvas.playTrack(1);
               GameCanvas.startSound();
               if (--GameCanvas.cursor < 0) {
                  GameCanvas.cursor = (byte)(GameData.textTable[GameCanvas.currentLevel][5].length - 2);
               }

               GameCanvas.needRedraw = true;
            }
            break;
         case 5:
         case 6:
         case 54:
         case 56:
            if (GameCanvas.phase == 23) {
               GameCanvas.playTrack(1);
               GameCanvas.startSound();
               if (++GameCanvas.cursor >= GameData.textTable[GameCanvas.currentLevel][5].length - 1) {
                  GameCanvas.cursor = 0;
               }

               GameCanvas.needRedraw = true;
            }
         }
      }

      if (draw && GameCanvas.needRedraw) {
         GameCanvas.needRedraw = false;
         clearScreen(graphics);
         GameCanvas.drawMenuBar(graphics, GameCanvas.getText(2, 5, 0), 1, 8, 0, 4491331, 128, 14, 0, 0, true);
         // Centres image 32 on (64, 74) and records its corner for the hit tests below. The
         // highlight frames the icon at stageIconOffsets[cursor * 2] and [cursor * 2 + 1] from
         // that corner.
         menuX = 64 - (GameCanvas.images[32].getWidth() >> 1);
         menuY = 74 - (GameCanvas.images[32].getHeight() >> 1);
         graphics.setClip(0, 0, 128, 149);
         graphics.setColor(7747084);
         graphics.fillRect(0, menuY - 4, 128, 16);
         graphics.setColor(16777215);
         graphics.drawRect(0, menuY - 4, 127, 15);
         GameCanvas.drawText(graphics, GameCanvas.getText(2, 5, GameCanvas.cursor + 1), 64, menuY, 1);
         GameCanvas.drawSprite(graphics, 32, 0, 0, 0);
         graphics.setColor(3340053);
         graphics.drawRect(menuX + SpriteMap.stageIconOffsets[GameCanvas.cursor << 1], menuY + SpriteMap.stageIconOffsets[(GameCanvas.cursor << 1) + 1], 31, 31);
         graphics.drawRect(menuX + SpriteMap.stageIconOffsets[GameCanvas.cursor << 1] - 1, menuY + SpriteMap.stageIconOffsets[(GameCanvas.cursor << 1) + 1] - 1, 33, 33);
      }

      // A press (isPointerInRect) only moves the highlight; a release (wasReleasedIn) further down
      // selects and returns. Both rely on menuX and menuY from the latest redraw.
      if (GameCanvas.isPointerInRect(menuX + SpriteMap.stageIconOffsets[0], menuY + SpriteMap.stageIconOffsets[1], menuX + SpriteMap.stageIconOffsets[0] + 32 - 1, 31 + menuY + SpriteMap.stageIconOffsets[1], false, true) && GameCanvas.phase == 23) {
         GameCanvas.playTrack(1);
         GameCanvas.startSound();
         GameCanvas.cursor = 0;
         GameCanvas.needRedraw = true;
      }

      if (GameCanvas.isPointerInRect(menuX + SpriteMap.stageIconOffsets[2], menuY + SpriteMap.stageIconOffsets[3], menuX + SpriteMap.stageIconOffsets[2] + 32 - 1, 31 + menuY + SpriteMap.stageIconOffsets[3], false, true) && GameCanvas.phase == 23) {
         GameCanvas.playTrack(1);
         GameCanvas.startSound();
         GameCanvas.cursor = 1;
         GameCanvas.needRedraw = true;
      }

      if (GameCanvas.isPointerInRect(menuX + SpriteMap.stageIconOffsets[4], menuY + SpriteMap.stageIconOffsets[5], menuX + SpriteMap.stageIconOffsets[4] + 32 - 1, 31 + menuY + SpriteMap.stageIconOffsets[5], false, true) && GameCanvas.phase == 23) {
         GameCanvas.playTrack(1);
         GameCanvas.startSound();
         GameCanvas.cursor = 2;
         GameCanvas.needRedraw = true;
      }

      if (GameCanvas.wasReleasedIn(menuX + SpriteMap.stageIconOffsets[0], menuY + SpriteMap.stageIconOffsets[1], menuX + SpriteMap.stageIconOffsets[0] + 32 - 1, 31 + menuY + SpriteMap.stageIconOffsets[1]) && GameCanvas.phase == 23) {
         GameCanvas.cursor = 0;
         GameCanvas.playTrack(2);
         GameCanvas.startSound();
         GameCanvas.mode = 0;
         return GameCanvas.cursor;
      }

      if (GameCanvas.wasReleasedIn(menuX + SpriteMap.stageIconOffsets[2], menuY + SpriteMap.stageIconOffsets[3], menuX + SpriteMap.stageIconOffsets[2] + 32 - 1, 31 + menuY + SpriteMap.stageIconOffsets[3]) && GameCanvas.phase == 23) {
         GameCanvas.cursor = 1;
         GameCanvas.playTrack(2);
         GameCanvas.startSound();
         GameCanvas.mode = 0;
         return GameCanvas.cursor;
      }

      if (GameCanvas.wasReleasedIn(menuX + SpriteMap.stageIconOffsets[4], menuY + SpriteMap.stageIconOffsets[5], menuX + SpriteMap.stageIconOffsets[4] + 32 - 1, 31 + menuY + SpriteMap.stageIconOffsets[5]) && GameCanvas.phase == 23) {
         GameCanvas.cursor = 2;
         GameCanvas.playTrack(2);
         GameCanvas.startSound();
         GameCanvas.mode = 0;
         return GameCanvas.cursor;
      }

      // Soft key 0 confirms the current cursor, and soft key 1 backs out the same way as the back
      // key.
      if (GameCanvas.wasSoftKeyPressed(0)) {
         GameCanvas.playTrack(2);
         GameCanvas.startSound();
         GameCanvas.mode = 0;
         return GameCanvas.cursor;
      }

      if (GameCanvas.wasSoftKeyPressed(1)) {
         if (GameCanvas.phase == 23) {
            selectedStage = -1;
            GameCanvas.reset((byte)21);
         } else {
            GameCanvas.reset((byte)22);
         }

         GameCanvas.mode = 0;
         return -1;
      }

      return -1;
   }

   /**
    * Level picker with the same contract as handleStageMenu, over
    * textTable[currentLevel][6].length levels and movable only in phase 21. Backing out sets mode
    * to 2 and calls GameCanvas.reset with 2. The pointer arrows and soft keys are checked only
    * when draw is true and GameCanvas.pointerSupported is set.
    */
   static int handleLevelMenu(Graphics graphics, boolean draw) {
      if (GameCanvas.mode == 1) {
         byte previous = selectedLevel;
         if (previous == -1) {
            GameCanvas.cursor = 0;
         } else if (GameCanvas.phase == 21) {
            // In phase 21 the cursor starts on the level after the last one, wrapping to 0; in
            // other phases it returns to the last level.
            if ((GameCanvas.cursor = (byte)(previous + 1)) >= GameData.textTable[6].length) {
               GameCanvas.cursor = 0;
            }
         } else {
            GameCanvas.cursor = previous;
         }

         GameCanvas.needRedraw = true;
      } else {
         switch(GameCanvas.pollKey()) {
         case -7:
            if (GameCanvas.phase == 21) {
               selectedLevel = -1;
            }

            GameCanvas.mode = 2;
            GameCanvas.reset((byte)2);
            return -1;
         case -6:
         case 8:
         case 53:
            GameCanvas.playTrack(2);
            GameCanvas.startSound();
            GameCanvas.mode = 0;
            return GameCanvas.cursor;
         case 1:
         case 2:
         case 50:
         case 52:
            if (GameCanvas.phase == 21) {
               GameCanvas.playTrack(1);
               GameCanvas.startSound();
               if (--GameCanvas.cursor < 0) {
                  GameCanvas.cursor = (byte)(GameData.textTable[GameCanvas.currentLevel][6].length - 1);
               }

               GameCanvas.needRedraw = true;
            }
            break;
         case 5:
         case 6:
         case 54:
         case 56:
            if (GameCanvas.phase == 21) {
               GameCanvas.playTrack(1);
               GameCanvas.startSound();
               if (++GameCanvas.cursor >= GameData.textTable[GameCanvas.currentLevel][6].length) {
                  GameCanvas.cursor = 0;
               }

               GameCanvas.needRedraw = true;
            }
         }
      }

      if (draw) {
         if (GameCanvas.needRedraw) {
            GameCanvas.needRedraw = false;
            clearScreen(graphics);
            GameCanvas.drawMenuBar(graphics, GameCanvas.getText(8, 0, 0), 1, 8, 0, 4491331, 128, 14, 0, 0, true);
            int left = 64 - (GameCanvas.images[31].getWidth() >> 1);
            int top = 74 - (GameCanvas.images[31].getHeight() >> 1);
            GameCanvas.drawSprite(graphics, 31, 0, -10, 0);
            graphics.setClip(0, 0, 128, 149);
            graphics.setColor(7747084);
            graphics.fillRect(1, top - 4 - 25, 124, 15);
            graphics.setColor(16777215);
            graphics.drawRect(1, top - 4 - 25, 124, 15);
            // Example: top 40 places the info panel at 40 + 49 = 89.
            menuBottomY = top + 12 + 107 - 70;
            int labelWidth = DataReader.textWidth(GameCanvas.getText(8, 0, 2), 7);
            int otherWidth = DataReader.textWidth(GameCanvas.getText(8, 0, 3), 7);
            GameCanvas.drawText(graphics, GameCanvas.getText(7, GameCanvas.cursor, -1), 64, top - 25, 1);
            graphics.setColor(7747084);
            graphics.fillRect(0, menuBottomY - 2, 128, 25);
            graphics.setColor(16777215);
            graphics.drawRect(0, menuBottomY - 2, 127, 24);
            GameCanvas.drawText(graphics, GameCanvas.getText(8, 0, 2), left + 5, menuBottomY, -1);
            GameCanvas.drawText(graphics, GameCanvas.getText(8, 0, 3), left + 5, menuBottomY + 12, -1);
            // Both values line up in one column past the wider of the two labels: widths 30 and 42
            // put them at left + 57.
            if (labelWidth < otherWidth) {
               labelWidth = otherWidth;
            }

            GameCanvas.drawText(graphics, GameCanvas.getText(8, 4, GameCanvas.cursor << 1), left + labelWidth + 15, menuBottomY, -1);
            GameCanvas.drawText(graphics, GameCanvas.getText(8, 4, (GameCanvas.cursor << 1) + 1), left + labelWidth + 15, menuBottomY + 14, -1);
            if (GameCanvas.pointerSupported && GameCanvas.phase == 21) {
               GameCanvas.drawSprite(graphics, 53, 0, menuBottomY - 2 + 25, 0);
               GameCanvas.drawSprite(graphics, 54, 128 - GameCanvas.images[54].getWidth(), menuBottomY - 2 + 25, 0);
            }

            graphics.setColor(16711680);
            // A 20 x 20 frame, plus a 22 x 22 outer frame, centred horizontally on the icon offset
            // and centred vertically 10 pixels above it.
            graphics.drawRect(left + SpriteMap.levelIconOffsets[GameCanvas.cursor << 1] - 10, top + SpriteMap.levelIconOffsets[(GameCanvas.cursor << 1) + 1] - 10 - 10, 20, 20);
            graphics.drawRect(left + SpriteMap.levelIconOffsets[GameCanvas.cursor << 1] - 10 - 1, top + SpriteMap.levelIconOffsets[(GameCanvas.cursor << 1) + 1] - 10 - 1 - 10, 22, 22);
         }

         if (GameCanvas.pointerSupported) {
            // The two arrow images form touch halves below the panel: the left half steps back and
            // the right half steps forward, with the same wrap as the keys.
            if (GameCanvas.wasReleasedIn(0, menuBottomY - 2 + 25, 64, menuBottomY - 2 + 25 + GameCanvas.images[53].getHeight()) && GameCanvas.phase == 21) {
               GameCanvas.playTrack(1);
               GameCanvas.startSound();
               if (--GameCanvas.cursor < 0) {
                  GameCanvas.cursor = (byte)(GameData.textTable[GameCanvas.currentLevel][6].length - 1);
               }

               GameCanvas.needRedraw = true;
            }

            if (GameCanvas.wasReleasedIn(64, menuBottomY - 2 + 25, 128, menuBottomY - 2 + 25 + GameCanvas.images[53].getHeight()) && GameCanvas.phase == 21) {
               GameCanvas.playTrack(1);
               GameCanvas.startSound();
               if (++GameCanvas.cursor >= GameData.textTable[GameCanvas.currentLevel][6].length) {
                  GameCanvas.cursor = 0;
               }

               GameCanvas.needRedraw = true;
            }

            if (GameCanvas.wasSoftKeyPressed(0)) {
               GameCanvas.playTrack(2);
               GameCanvas.startSound();
               GameCanvas.mode = 0;
               return GameCanvas.cursor;
            }

            if (GameCanvas.wasSoftKeyPressed(1)) {
               if (GameCanvas.phase == 21) {
                  selectedLevel = -1;
               }

               GameCanvas.mode = 2;
               GameCanvas.reset((byte)2);
               return -1;
            }
         }
      }

      return -1;
   }

   /**
    * Team picker over GameData.teamStats; returns the chosen team index or -1. Unlike the other
    * two menus it ignores phase, and backing out clears homeTeam and awayTeam2 before calling
    * GameCanvas.restoreScreen.
    */
   static int handleOptionsMenu(Graphics graphics, boolean draw) {
      if (GameCanvas.mode == 1) {
         // With no home team chosen the cursor starts at 0. Otherwise it starts at the team after
         // the home team, wrapping to 0 past the last one.
         if (GameCanvas.homeTeam == -1) {
            GameCanvas.cursor = 0;
         } else if ((GameCanvas.cursor = (byte)(GameCanvas.homeTeam + 1)) >= GameData.teamStats.length) {
            GameCanvas.cursor = 0;
         }

         GameCanvas.needRedraw = true;
      } else {
         switch(GameCanvas.pollKey()) {
         case -7:
            GameCanvas.homeTeam = -1;
            GameCanvas.awayTeam2 = -1;
            GameCanvas.restoreScreen();
            return -1;
         case -6:
         case 8:
         case 53:
            GameCanvas.playTrack(2);
            GameCanvas.startSound();
            GameCanvas.mode = 0;
            return GameCanvas.cursor;
         case 1:
         case 2:
         case 50:
         case 52:
            GameCanvas.playTrack(1);
            GameCanvas.startSound();
            if (--GameCanvas.cursor < 0) {
               GameCanvas.cursor = (byte)(GameData.teamStats.length - 1);
            }

            GameCanvas.needRedraw = true;
            break;
         case 5:
         case 6:
         case 54:
         case 56:
            GameCanvas.playTrack(1);
            GameCanvas.startSound();
            if (++GameCanvas.cursor >= GameData.teamStats.length) {
               GameCanvas.cursor = 0;
            }

            GameCanvas.needRedraw = true;
         }
      }

      if (draw && GameCanvas.needRedraw) {
         GameCanvas.needRedraw = false;
         clearScreen(graphics);
         // The title text depends on whether a home team has already been chosen.
         if (GameCanvas.homeTeam == -1) {
            GameCanvas.drawMenuBar(graphics, GameCanvas.getText(2, 0, 0), 1, 8, 0, 4491331, 128, 14, 0, 0, true);
         } else {
            GameCanvas.drawMenuBar(graphics, GameCanvas.getText(2, 0, 1), 1, 8, 0, 4491331, 128, 14, 0, 0, true);
         }

         GameCanvas.drawRowHighlight(graphics, 2, 10);
         GameCanvas.drawText(graphics, GameCanvas.getText(6, GameCanvas.cursor, -1), 4, 42, -1);
         GameCanvas.drawSprite(graphics, 18, 68, 34, GameCanvas.cursor);
         graphics.setClip(0, 0, 128, 149);
         GameCanvas.drawText(graphics, GameCanvas.getText(2, 0, 2), 42, 82, 1);
         int maxWidth = DataReader.textWidth(GameCanvas.getText(2, 0, 2), 7);
         GameCanvas.drawText(graphics, GameCanvas.getText(2, 0, 3), 42, 102, 1);
         int width = DataReader.textWidth(GameCanvas.getText(2, 0, 3), 7);
         if (maxWidth < width) {
            maxWidth = width;
         }

         GameCanvas.drawText(graphics, GameCanvas.getText(2, 0, 4), 42, 122, 1);
         width = DataReader.textWidth(GameCanvas.getText(2, 0, 4), 7);
         if (maxWidth < width) {
            maxWidth = width;
         }

         // The stat labels are drawn at x 42, and the bars start 4 pixels past half the widest
         // label, so a widest label of 40 gives barX 66.
         int barX = 42 + (maxWidth / 2 + 4);
         // Columns 1 to 3 of the team's teamStats row must parse as integers; a non-numeric entry
         // makes Integer.parseInt throw here.
         GameCanvas.drawScoreBar(graphics, 0, 32, barX, 50, 7, 10, 5, Integer.parseInt(GameData.teamStats[GameCanvas.cursor][1]));
         GameCanvas.drawScoreBar(graphics, 0, 32, barX, 70, 7, 10, 5, Integer.parseInt(GameData.teamStats[GameCanvas.cursor][2]));
         GameCanvas.drawScoreBar(graphics, 0, 32, barX, 90, 7, 10, 5, Integer.parseInt(GameData.teamStats[GameCanvas.cursor][3]));
      }

      if (GameCanvas.pointerSupported) {
         // The touch areas are the left and right halves of a strip at the top of the screen, as
         // tall as images 53 and 54.
         if (GameCanvas.wasReleasedIn(0, 0, 64, 0 + GameCanvas.images[53].getHeight())) {
            GameCanvas.playTrack(1);
            GameCanvas.startSound();
            if (--GameCanvas.cursor < 0) {
               GameCanvas.cursor = (byte)(GameData.teamStats.length - 1);
            }

            GameCanvas.needRedraw = true;
         }

         if (GameCanvas.wasReleasedIn(64, 0, 128, 0 + GameCanvas.images[54].getHeight())) {
            GameCanvas.playTrack(1);
            GameCanvas.startSound();
            if (++GameCanvas.cursor >= GameData.teamStats.length) {
               GameCanvas.cursor = 0;
            }

            GameCanvas.needRedraw = true;
         }

         if (GameCanvas.wasSoftKeyPressed(0)) {
            GameCanvas.playTrack(2);
            GameCanvas.startSound();
            GameCanvas.mode = 0;
            return GameCanvas.cursor;
         }

         if (GameCanvas.wasSoftKeyPressed(1)) {
            GameCanvas.homeTeam = -1;
            GameCanvas.awayTeam2 = -1;
            GameCanvas.restoreScreen();
            return -1;
         }
      }

      return -1;
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable propagates as it is. The
      // RuntimeException return type lets callers write throw sneakyThrow(x), which satisfies the
      // compiler's flow checks.
      throw (T)thrown;
   }
}
