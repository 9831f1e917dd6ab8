/*
 * Holds a football pitch read from a binary resource: two tile grids (collision and render), line
 * segments and arcs drawn over the tiles, and player positions for each formation. It answers
 * collision and area queries against that data. init or readWorld must run before any other
 * instance method, because they all read the arrays it fills. render draws the tiles around
 * cGame.gPositionReference and, when cGame.gFrames is zero, refreshes sideChamp, the signed side
 * of that reference relative to the testMiddleCamp line; the testArea family and the choice of
 * which half's markings to draw then read this cached value. The static update methods drive the
 * weather, stadium and team menus: they are called repeatedly, use cGame.giIterator == 1 to seed
 * the selection, and return -1 until a choice is confirmed.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

class cWorld {
  
  
  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  // Member variables
  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  
  byte[][] cMatrix;    // Collision Matrix
  /**
   * Both grids are indexed [column][row] in cell units and sized iMatrixWidth by iMatrixHeight by
   * readWorld; convert pixel positions with getPositionCell first.
   */
  byte[][] rMatrix;    // Render Matrix
  
  // Data of the matrix
  byte idMapTiles;
  byte idMapTilesWeather;
  /**
   * The grid size in cells and the size of one cell in pixels are read from the header as ints and
   * stored as bytes, so only values from 0 to 127 keep their value.
   */
  byte iMatrixWidth;
  byte iMatrixHeight;
  byte iWidthBlock;
  byte iHeightBlock;
  
  // Front lines porterias
  boolean flagLinePorteriaNorth = false;
  /**
   * render sets these goal flags once a visible cell holds the matching goal collision type;
   * render itself never clears them, and renderPorterias uses them to decide which goal image to
   * draw.
   */
  boolean flagLinePorteriaSouth = false;
  
  /**
   * Result of testMiddleCamp for the reference position, recomputed by render only on frames where
   * cGame.gFrames is 0; its sign picks the half of the field whose markings are drawn, and its
   * size is compared against the LINE_* thresholds.
   */
  int sideChamp;
  /**
   * Receives the previous sideChamp just before render recomputes it.
   */
  int sideChampLast;
  
  // Frontiers
  int iFrontierXLow;
  /**
   * The low bounds are fixed at half the 176 by 204 screen; the high bounds are the field size in
   * pixels minus those halves, as computed in readWorld.
   */
  int iFrontierYLow;
  int iFrontierXHigh;
  int iFrontierYHigh;
  
  // Frontiers linear
  public short[] myLines_xExtreme1;
  /**
   * The line arrays are parallel and share an index z: two end points, half the stored detection
   * range, and the midpoint derived from the two ends.
   */
  public short[] myLines_yExtreme1;
  public short[] myLines_xExtreme2;
  public short[] myLines_yExtreme2;
  public short[] myLines_detectionRange;
  public short[] myLines_x;
  public short[] myLines_y;
  
  // Frontiers circle
  public short[] myCircles_xExtreme1;
  /**
   * The circle arrays are parallel: xExtreme1/yExtreme1 give the top-left corner and
   * xExtreme2/yExtreme2 the width and height passed to drawArc/fillArc, with start and arc angles,
   * a filled flag (1 means filled), and a derived centre and detection range.
   */
  public short[] myCircles_yExtreme1;
  public short[] myCircles_xExtreme2;
  public short[] myCircles_yExtreme2;
  public short[] myCircles_iniAngle;
  public short[] myCircles_endAngle;
  public short[] myCircles_isFilled;
  public short[] myCircles_detectionRange;
  public short[] myCircles_x;
  public short[] myCircles_y;
  
  // Areas para las alineaciones
  short[][][] myAlineacion;
  
  // Puntos de los saques
  Point2D circleCenterField;
  /**
   * Set to the centres of circles INITIAL_CIRCLE_GAME, PENALTY_CIRCLE_SOUTH and
   * PENALTY_CIRCLE_NORTH at the end of readWorld.
   */
  Point2D circleSouthField;
  Point2D circleNorthField;
  
  // Porterias
  Point2D porteriaSouth;
  /**
   * The two goal points are set by the constructor, not by readWorld, so loading a new world
   * leaves them unchanged.
   */
  Point2D porteriaNorth;
  
  static short[][] myPublicidad;
  
  
  
  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  // Public constants
  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  
  // Matrix enumeration
  public static final int COLLISION_MATRIX = 0;
  /**
   * getContentCell and setContentCell test only for COLLISION_MATRIX; any other type value reads
   * or writes the render grid.
   */
  public static final int RENDER_MATRIX    = 1;
  
  // Velocity frontiers for out of field
  public static final int FRONTIER_FUERA_BANDA     = 252160;
  public static final int FRONTIER_FUERA_FONDO     = 447600;
  
  public static final int RANGO_PORTERIA = 4320;
  
  public static final int LINE_AREA_GOALKEEPER_HEIGHT      =   284800;
  public static final int LINE_AREA_GOALKEEPER_WIDTH       =   152960;
  public static final int LINE_PENALTY_GOALKEEPER_HEIGHT   =   310400;
  public static final int LINE_PENALTY_GOALKEEPER_WIDTH    =   145920;
  public static final int LINE_SUBPENALTY_GOALKEEPER_HEIGHT=   382720;
  public static final int LINE_SUBPENALTY_GOALKEEPER_WIDTH =    48000;
  
  
  // Colision values for the field
  public static final byte COLISION_TYPE_EMPTY            = 0;
  /**
   * Values 2 to 5 and the two goal values mark cells cut by a diagonal edge; collision tests which
   * side of the diagonal a point lies on. Unknown values are treated as type 1.
   */
  public static final byte COLISION_TYPE_1                = 1;        // Bandas
  public static final byte COLISION_TYPE_2                = 2;        // Diagonal top
  public static final byte COLISION_TYPE_3                = 3;        // diagonal top
  public static final byte COLISION_TYPE_4                = 4;        // diagonal top
  public static final byte COLISION_TYPE_5                = 5;        // diagonal top
  public static final byte COLISION_TYPE_GOAL1            = 6;        // Fondo 1
  public static final byte COLISION_TYPE_GOAL2            = 7;        // Fondo 2
  
  
  // Index de las lineas del campo
  public static final byte INDEX_LINE_MIDDLE_FIELD        = 4;
  public static final byte NUMBER_OF_LINES_PER_FIELD                = 6;        // Numero de lineas que componen el campo
  /**
   * Evaluates to 17.
   */
  public static final byte INDEX_LINES_PORTERIA_SOUTH    = 11 + NUMBER_OF_LINES_PER_FIELD;
  public static final byte NUMBER_OF_LINES_PER_PORTERIA_SOUTH       = 11;
  /**
   * Evaluates to 28 (17 + 11).
   */
  public static final byte INDEX_LINES_PORTERIA_NORTH   = INDEX_LINES_PORTERIA_SOUTH + NUMBER_OF_LINES_PER_PORTERIA_SOUTH;
  public static final byte NUMBER_OF_LINES_PER_PORTERIA_NORTH       = 11;
  
  
  
  
  // Index de los circles del campo
  public static final byte NUMBER_OF_CIRCLES_PER_FIELD       = 4;        // Numero de circulos que componen el campo
  
  /**
   * These are positions in the circle arrays; readWorld and render index those arrays with them,
   * so the world file needs at least ten circles.
   */
  public static final byte INITIAL_CIRCLE_GAME        = 1;
  public static final byte PENALTY_CIRCLE_SOUTH       = 2;
  public static final byte CORNER_EAST_FIELD_SOUTH    = 4;
  public static final byte CORNER_WEST_FIELD_SOUTH    = 5;
  public static final byte PENALTY_CIRCLE_NORTH       = 6;
  public static final byte CORNER_EAST_FIELD_NORTH    = 8;
  public static final byte CORNER_WEST_FIELD_NORTH    = 9;
  
//------------------------------------------------------------------------------------------------------
 
  
  
  
  // Alineaciones
  public static final byte VESTIDORES               = 0;
  /**
   * These values are the first index into myAlineacion, so their order must match the order of the
   * point groups in the world file.
   */
  public static final byte CENTRO_CAMPO             = 1;
  public static final byte SAQUE_INICIAL_ATAQUE_NORTE  = 2;
  public static final byte SAQUE_INICIAL_DEFENSA_NORTE = 3;
  public static final byte ALINEACION_4_3_3         = 4;
  public static final byte ALINEACION_3_4_3         = 5;
  public static final byte ALINEACION_3_3_4         = 6;
  public static final byte ALINEACION_2_4_4         = 7;
  public static final byte ALINEACION_4_4_2         = 8;
  public static final byte SAQUE_INICIAL_ATAQUE_SUR = 9;
  public static final byte SAQUE_INICIAL_DEFENSA_SUR= 10;
  
  public static final byte PORTERO_NORTE            = 11;
  public static final byte PORTERO_SUR              = 12;
  
  
  
  
  
  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  // Methods
  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  
  // The contructor
  cWorld(int pidMapTiles, int pidMapTilesWeather) {
    
    // Initialize the member variables
    idMapTiles = (byte) pidMapTiles;
    idMapTilesWeather = (byte) pidMapTilesWeather;
    // Fixed pixel positions for the goal images: south at (199, 442) and north at (955, 62).
    porteriaSouth   = new Point2D(363-164, 504-62);
    porteriaNorth   = new Point2D(779+176, 0+62);
  }
  
  
  // Free all the memory
  void free() {
    // Drops the references to every loaded array and point so they can be garbage collected; the
    // instance must be reloaded through readWorld before it is used again, and the goal points
    // must be recreated through the constructor.
    cMatrix = null;
    rMatrix = null;
    
    myLines_xExtreme1 = null;
    myLines_yExtreme1 = null;
    myLines_xExtreme2 = null;
    myLines_yExtreme2 = null;
    myLines_detectionRange = null;
    myLines_x = null;
    myLines_y = null;
    
    myCircles_xExtreme1 = null;
    myCircles_yExtreme1 = null;
    myCircles_xExtreme2 = null;
    myCircles_yExtreme2 = null;
    myCircles_iniAngle = null;
    myCircles_endAngle = null;
    myCircles_isFilled = null;
    myCircles_detectionRange = null;
    myCircles_x = null;
    myCircles_y = null;
    
    myAlineacion = null;
    
    circleCenterField   = null;
    circleSouthField    = null;
    circleNorthField    = null;
    porteriaSouth       = null;
    porteriaNorth       = null;
  }
  
  
  // Inicializa los valores del world
  // Load the .bin that contains the Matrix world
  public void init(String file) throws IOException {
    
    // The lookup goes through String's Class, so a name without a leading slash is resolved under
    // the java/lang package path.
    InputStream isFile = (file.getClass().getResourceAsStream(file));
    
    readWorld(isFile, true);
    
    isFile.close();
  }
  
  // Lee el contenido del mundo desde el input stream de un archivo
  void readWorld(InputStream is, boolean isBlock) throws IOException {
    // The stream layout is: one length byte; if the length is non-zero, a skipped int followed by
    // that many name characters; four header ints; the interleaved grids; the line block; the
    // circle block; and the formation block. The fields must be read in exactly this order.
    String fileTileImages = "";
    
    // Obtenemos el name data
    int lengthFileTileImages = is.read() & 0xFF;
    // A zero length means there is no name and no skipped int; the name characters are read as
    // single bytes.
    if (lengthFileTileImages >  0) {
      // Skip the CRC32 of the bin
      Utils.readInt(is);
      for (int i = 0; i < lengthFileTileImages; i++) {
        fileTileImages += (char) (is.read() & 0xFF);
      }
    }
    
    // Read header data
    iMatrixWidth   = (byte) Utils.readInt(is);
    // The header gives grid width and height in cells, then cell width and height in pixels.
    iMatrixHeight  = (byte) Utils.readInt(is);
    iWidthBlock    = (byte) Utils.readInt(is);
    iHeightBlock   = (byte) Utils.readInt(is);
    
    
    
    // Calculate the extremes of the field (Only rectangular fields)
    iFrontierXLow   = 88;     // Half the screen width
    iFrontierYLow   = 102;    // Half the screen height
    // Example: 20 columns of 40 pixels give 800 pixels, so iFrontierXHigh is 800 - 88 = 712.
    iFrontierXHigh  = (short) ((iMatrixWidth * iWidthBlock) - iFrontierXLow);
    iFrontierYHigh  = (short) ((iMatrixHeight * iHeightBlock) - iFrontierYLow);
    
    // Alloc memory for matrix
    cMatrix = new byte[iMatrixWidth][iMatrixHeight];
    // The grids are filled from the stream right below, column by column.
    rMatrix = new byte[iMatrixWidth][iMatrixHeight];
    
    // Read the data of the field
    for (int i = 0; i < iMatrixWidth; i++) {
      // Each cell takes two bytes in the stream, the collision byte first and then the render
      // byte, and rows vary fastest.
      for (int j = 0; j < iMatrixHeight; j++) {
        cMatrix[i][j] = (byte) (is.read() & 0xFF);
        rMatrix[i][j] = (byte) (is.read() & 0xFF);
      }
    }
    
    // Read data frontiers línea
    int numberOfLines = Utils.readInt(is);
    // One int count, then five shorts for each line: x1, y1, x2, y2 and the raw detection range.
    myLines_xExtreme1 = new short[numberOfLines];
    myLines_yExtreme1 = new short[numberOfLines];
    myLines_xExtreme2 = new short[numberOfLines];
    myLines_yExtreme2 = new short[numberOfLines];
    myLines_detectionRange = new short[numberOfLines];
    myLines_x = new short[numberOfLines];
    myLines_y = new short[numberOfLines];
    for (int z = 0; z < numberOfLines; z++) {
      myLines_xExtreme1[z] = (short) (Utils.readShort(is));
      myLines_yExtreme1[z] = (short) (Utils.readShort(is));
      myLines_xExtreme2[z] = (short) (Utils.readShort(is));
      myLines_yExtreme2[z] = (short) (Utils.readShort(is));
      
      // The stored range is half the file value, and the midpoint is the average of the two ends.
      // For example, ends (10,20) and (110,24) with a raw range of 50 give a midpoint of (60,22)
      // and a range of 25.
      myLines_detectionRange[z] = (short) (Utils.readShort(is) /2);
      myLines_x[z] = (short) ((myLines_xExtreme1[z] + myLines_xExtreme2[z]) / 2);
      myLines_y[z] = (short) ((myLines_yExtreme1[z] + myLines_yExtreme2[z]) / 2);
    }
    
    // Read data frontiers circle
    int numberOfCircles = Utils.readInt(is);
    // One int count, then seven shorts for each circle: x, y, width, height, start angle, arc
    // angle and the filled flag.
    myCircles_xExtreme1 = new short[numberOfCircles];
    myCircles_yExtreme1 = new short[numberOfCircles];
    myCircles_xExtreme2 = new short[numberOfCircles];
    myCircles_yExtreme2 = new short[numberOfCircles];
    myCircles_iniAngle = new short[numberOfCircles];
    myCircles_endAngle = new short[numberOfCircles];
    myCircles_isFilled = new short[numberOfCircles];
    myCircles_detectionRange = new short[numberOfCircles];
    myCircles_x = new short[numberOfCircles];
    myCircles_y = new short[numberOfCircles];
    for (int z = 0; z < numberOfCircles; z++) {
      myCircles_xExtreme1[z] = (short) (Utils.readShort(is));
      myCircles_yExtreme1[z] = (short) (Utils.readShort(is));
      myCircles_xExtreme2[z] = (short) (Utils.readShort(is));
      myCircles_yExtreme2[z] = (short) (Utils.readShort(is));
      myCircles_iniAngle[z] = (short) Utils.readShort(is);
      myCircles_endAngle[z] = (short) Utils.readShort(is);
      myCircles_isFilled[z] = (short) Utils.readShort(is);
      
      // The centre is the corner plus half the size, for example x 100 and width 60 give 130.
      myCircles_x[z] = (short) (myCircles_xExtreme1[z] + (myCircles_xExtreme2[z] / 2));
      myCircles_y[z] = (short) (myCircles_yExtreme1[z] + (myCircles_yExtreme2[z] / 2));
      // The range is half of the larger absolute dimension: width 60 and height -40 give 30.
      myCircles_detectionRange[z] = (short) (Math.abs(myCircles_xExtreme2[z]) > Math.abs(myCircles_yExtreme2[z]) ?  Math.abs(myCircles_xExtreme2[z] / 2) : Math.abs(myCircles_yExtreme2[z] / 2));   
    }
    
    // Calcula los puntos donde van los saques
    circleCenterField = new Point2D(myCircles_x[INITIAL_CIRCLE_GAME],myCircles_y[INITIAL_CIRCLE_GAME]);
    // Reading circles 1, 2 and 6 here throws if the file holds fewer than seven circles.
    circleSouthField  = new Point2D(myCircles_x[PENALTY_CIRCLE_SOUTH],myCircles_y[PENALTY_CIRCLE_SOUTH]);
    circleNorthField  = new Point2D(myCircles_x[PENALTY_CIRCLE_NORTH],myCircles_y[PENALTY_CIRCLE_NORTH]);
  
    // Leemos los puntos de las zonas de alineaciones
    int numberOfAlineaciones = Utils.readInt(is);
    // One int count of groups; each group has its own int point count followed by x,y short pairs,
    // stored as [group][point][0 for x, 1 for y].
    myAlineacion = new short[numberOfAlineaciones][][];
    for(int z=0; z<numberOfAlineaciones; z++) {
      int numberOfPointsAlineacion = Utils.readInt(is);
      myAlineacion[z] = new short[numberOfPointsAlineacion][2];
      for(int y=0; y<numberOfPointsAlineacion; y++) {
        myAlineacion[z][y][0] = (short)Utils.readShort(is);
        myAlineacion[z][y][1] = (short)Utils.readShort(is);
      }
    }
    
    
  }
  
  // Returns the position on the grid to which a player should be positioned according to the team and position type
  Point2D getPositionInField(int team, int positionType, int indexPlayer) {
    // Results are in world pixels. Which point is used depends on team (0 or any other value) and
    // on the group; indexPlayer selects the point or scales an offset, so it must stay within the
    // group's point count.
    Point2D output = null;
    
    // Team 0 reads point 0 for the changing room and centre positions, and reads the formation
    // groups directly.
    if (team == 0) {
      switch (positionType) {
        case VESTIDORES:
          // Players in the changing room line up diagonally, a quarter block apart: with 40-pixel
          // blocks, player 3 sits 30 pixels left of and 30 pixels above point 0.
          output = new Point2D(myAlineacion[positionType][0][0] - ((iWidthBlock >> 2) * indexPlayer),
          myAlineacion[positionType][0][1] - ((iHeightBlock >> 2) * indexPlayer));
          break;
        case CENTRO_CAMPO:
          output = new Point2D(myAlineacion[positionType][0][0],
          myAlineacion[positionType][0][1]);
          break;
        case SAQUE_INICIAL_ATAQUE_NORTE:
        case SAQUE_INICIAL_DEFENSA_NORTE:
        case SAQUE_INICIAL_ATAQUE_SUR:
        case SAQUE_INICIAL_DEFENSA_SUR:
          // Kick-off positions are shared by both teams and indexed by player, so each kick-off
          // group needs one point per player.
          output = new Point2D(myAlineacion[positionType][indexPlayer][0],
          myAlineacion[positionType][indexPlayer][1]);
          break;
        case ALINEACION_4_3_3:
        case ALINEACION_3_4_3:
        case ALINEACION_3_3_4:
        case ALINEACION_2_4_4:
        case ALINEACION_4_4_2:
          // Formation points are moved left and down by a sixth of a block: with 40-pixel blocks,
          // x - 6 and y + 6.
          output = new Point2D(myAlineacion[positionType][indexPlayer][0] - (iWidthBlock / 6),
          myAlineacion[positionType][indexPlayer][1] + (iHeightBlock / 6));
          break;
        case PORTERO_NORTE:
        case PORTERO_SUR:
          output = new Point2D(myAlineacion[positionType][0][0],
          myAlineacion[positionType][0][1]);
          break;
      }
    } else {
      // Any non-zero team uses point 1 of the changing room and centre groups, and uses mirrored
      // formations with the opposite sixth-of-a-block shift.
      switch (positionType) {
        case VESTIDORES:
          // The same quarter-block diagonal line-up as team 0, starting from point 1.
          output = new Point2D(myAlineacion[positionType][1][0] - ((iWidthBlock >> 2) * indexPlayer),
          myAlineacion[positionType][1][1] - ((iHeightBlock >> 2) * indexPlayer));
          break;
        case CENTRO_CAMPO:
          output = new Point2D(myAlineacion[positionType][1][0],
          myAlineacion[positionType][1][1]);
          break;
        case SAQUE_INICIAL_ATAQUE_NORTE:
        case SAQUE_INICIAL_DEFENSA_NORTE:
        case SAQUE_INICIAL_ATAQUE_SUR:
        case SAQUE_INICIAL_DEFENSA_SUR:
          output = new Point2D(myAlineacion[positionType][indexPlayer][0],
          myAlineacion[positionType][indexPlayer][1]);
          break;
        // The other team uses the mirrored formation, with the players in reverse order
        case ALINEACION_4_3_3:
          // The index 10 - (indexPlayer + 1) maps player 0 to point 9 and player 9 to point 0, so
          // each formation group needs at least ten points. The pairs are 4_3_3 with 3_3_4, 2_4_4
          // with 4_4_2, and 3_4_3 with itself.
          output = new Point2D(myAlineacion[ALINEACION_3_3_4][10 - (indexPlayer+1)][0] + (iWidthBlock / 6),
          myAlineacion[ALINEACION_3_3_4][10 - (indexPlayer+1)][1] - (iHeightBlock / 6));
          break;
        case ALINEACION_3_4_3:
          output = new Point2D(myAlineacion[ALINEACION_3_4_3][10 - (indexPlayer+1)][0] + (iWidthBlock / 6),
          myAlineacion[ALINEACION_3_4_3][10 - (indexPlayer+1)][1] - (iHeightBlock / 6));
          break;
        case ALINEACION_3_3_4:
          output = new Point2D(myAlineacion[ALINEACION_4_3_3][10 - (indexPlayer+1)][0] + (iWidthBlock / 6),
          myAlineacion[ALINEACION_4_3_3][10 - (indexPlayer+1)][1] - (iHeightBlock / 6));
          break;
        case ALINEACION_2_4_4:
          output = new Point2D(myAlineacion[ALINEACION_4_4_2][10 - (indexPlayer+1)][0] + (iWidthBlock / 6),
          myAlineacion[ALINEACION_4_4_2][10 - (indexPlayer+1)][1] - (iHeightBlock / 6));
          break;
        case ALINEACION_4_4_2:
          output = new Point2D(myAlineacion[ALINEACION_2_4_4][10 - (indexPlayer+1)][0] + (iWidthBlock / 6),
          myAlineacion[ALINEACION_2_4_4][10 - (indexPlayer+1)][1] - (iHeightBlock / 6));
          break;
        case PORTERO_NORTE:
        case PORTERO_SUR:
          // Goalkeepers of both teams use point 0 of their group.
          output = new Point2D(myAlineacion[positionType][0][0],
          myAlineacion[positionType][0][1]);
          break;
      }
    }
    // Any positionType not listed in the switch leaves output null.
    return output;
  }
  

  // isCellCorrect(Point2D pos)
  // Return boolean if the cell is into the range matrix
  boolean isCellCorrect(Point2D pos) {
    
    // Test out the extremes of the matrix
    if ((pos.x < 0) || (pos.x >= iMatrixWidth)) {
      // The bounds are in cell units, so pixel positions must pass through getPositionCell first.
      return false;
    }
    if ((pos.y < 0) || (pos.y >= iMatrixHeight)) {
      return false;
    }
    
    return true;
  }
  
  // getPositionCell(Point2D pos)
  // Returns the correspondent point for the position passed converted to the coordinates to be able to access the matrix
  Point2D getPositionCell(Point2D pos) {
    // Integer division truncates toward zero, so a pixel x of -10 with 40-pixel blocks maps to
    // cell 0, not -1.
    return new Point2D(pos.x / iWidthBlock, pos.y / iHeightBlock);
  }
  Point2D getPositionCell(int x, int y) {
    return new Point2D(x / iWidthBlock, y / iHeightBlock);
  }
  
  // getContentCell(Point2D pos, int type)
  // Returns the value in the cell depending on the matrix it is asked for
  byte getContentCell(Point2D pos, int type) {
    // Cells outside the grid report 1, which matches COLISION_TYPE_1, so positions off the grid
    // collide like the side boundary in either grid.
    if (pos.x < 0) {
      return 1;
    }
    if (pos.y < 0) {
      return 1;
    }
    if (pos.x >= iMatrixWidth) {
      return 1;
    }   
    if (pos.y >= iMatrixHeight) {
      return 1;
    }
    // Asks the correspondent matrix
    if (type == COLLISION_MATRIX) {
      return cMatrix[pos.x][pos.y];
    }
    
    // Any type other than COLLISION_MATRIX reads the render grid.
    return rMatrix[pos.x][pos.y];
  }
  byte getContentCell(int x, int y, int type) {
    // Pixel-free variant of the method above, taking cell coordinates directly with the same
    // out-of-range result of 1.
    if (x < 0) {
      return 1;
    }
    if (y < 0) {
      return 1;
    }
    if (x >= iMatrixWidth) {
      return 1;
    }   
    if (y >= iMatrixHeight) {
      return 1;
    }
    // Asks the correspondent matrix
    if (type == COLLISION_MATRIX) {
      return cMatrix[x][y];
    }
    
    return rMatrix[x][y];
  }
  
  // setContentCell(Point2D pos, byte value, int type)
  // Sets the value pass into the parameters in the desired cell
  void setContentCell(Point2D pos, byte value, int type) {
    // Writes outside the grid are ignored without any signal to the caller.
    if (!isCellCorrect(pos)) {
      return;
    }
    // Sets the correspondent matrix
    if (type == COLLISION_MATRIX) {
      cMatrix[pos.x][pos.y] = value;
    } else
    rMatrix[pos.x][pos.y] = value;
  }
  
  // collision(int x, int y)
  // Retorna si se ha colisionado con algo del mapa
  int collision(int x, int y) {
    
    // Takes pixel coordinates, finds the cell, and for diagonal cell types checks which side of
    // that cell's diagonal the point falls on. It returns the cell type on a hit and
    // COLISION_TYPE_EMPTY otherwise; type 1 and out-of-grid positions always collide.
    Point2D cellColided = getPositionCell(x,y);
    int contentCell = getContentCell(cellColided,COLLISION_MATRIX);
    switch(contentCell) {
      case COLISION_TYPE_EMPTY:
        return COLISION_TYPE_EMPTY;
      case COLISION_TYPE_1:
        return COLISION_TYPE_1;
      case COLISION_TYPE_2:
        // Converts the cell object into a point local to the cell, with y flipped to count up from
        // the cell's bottom edge. Example: with 40 by 40 cells, point (95,50) is cell (2,1),
        // giving local (15, 40 - 10) = (15,30); for type 2, -600 + 2400 > 0, so it is a hit.
        cellColided.setLocation(x - (cellColided.x * iWidthBlock), iHeightBlock - (y - (cellColided.y * iHeightBlock)));
        if (testColisionDiagonal(315,cellColided)) {
          return COLISION_TYPE_2;
        }
        return COLISION_TYPE_EMPTY;
      case COLISION_TYPE_3:
      // A goal cell shares its diagonal test with a plain type and returns its own value, so
      // callers can tell a goal-line hit apart.
      case COLISION_TYPE_GOAL1:
        cellColided.setLocation(x - (cellColided.x * iWidthBlock), iHeightBlock - (y - (cellColided.y * iHeightBlock)));
        if (testColisionDiagonal(225,cellColided)) {
          return contentCell;
        }
        return COLISION_TYPE_EMPTY;
      case COLISION_TYPE_4:
      case COLISION_TYPE_GOAL2:
        cellColided.setLocation(x - (cellColided.x * iWidthBlock), iHeightBlock - (y - (cellColided.y * iHeightBlock)));
        if (testColisionDiagonal(45,cellColided)) {
          return contentCell;
        }
        return COLISION_TYPE_EMPTY;      
      case COLISION_TYPE_5:
        cellColided.setLocation(x - (cellColided.x * iWidthBlock), iHeightBlock - (y - (cellColided.y * iHeightBlock)));
        if (testColisionDiagonal(135,cellColided)) {
          return COLISION_TYPE_5;
        }
      return COLISION_TYPE_EMPTY;      
    }
    
    // Cell values outside the listed cases are treated as a side boundary.
    return COLISION_TYPE_1;
    
  }
  
  
  // testArea(byte pteam)
  // Reports if the reference position is inside the goal area of the team
  public static int zoneGoal = 0;
  /**
   * Reads the cached sideChamp rather than the current position, so the result lags until render
   * recomputes it. Team 0 is tested on the positive side of the middle line and any other team on
   * the negative side.
   */
  boolean testArea(byte pteam) {
    if(pteam==0) {
      if (sideChamp > LINE_AREA_GOALKEEPER_HEIGHT) {
        // zoneGoal is recorded as soon as the depth line is passed, before the width check, and
        // nothing here resets it.
        zoneGoal = 1;
        int distFromMiddleHorizontal = testMiddleCampHorizontal(cGame.gPositionReference);
        // The width test is strict at both ends against the value from testMiddleCampHorizontal.
        if (distFromMiddleHorizontal < LINE_AREA_GOALKEEPER_WIDTH && distFromMiddleHorizontal > -LINE_AREA_GOALKEEPER_WIDTH) {
          return true;
        }
      }
    } else {
      if (sideChamp < -LINE_AREA_GOALKEEPER_HEIGHT) {
        zoneGoal = 2;
        int distFromMiddleHorizontal = testMiddleCampHorizontal(cGame.gPositionReference);
        if (distFromMiddleHorizontal < LINE_AREA_GOALKEEPER_WIDTH && distFromMiddleHorizontal > -LINE_AREA_GOALKEEPER_WIDTH) {
          return true;
        }
      }
    }
    return false;
  }
  
  // testAreaPenalty(byte pteam)
  // Reports if the reference position is inside the penalty area of the team
  boolean testAreaPenalty(byte pteam) {
    
    if (pteam == 0) {
      // The same test as testArea with the penalty-area thresholds, and without touching zoneGoal.
      if (sideChamp > LINE_PENALTY_GOALKEEPER_HEIGHT) {
        int distFromMiddleHorizontal = testMiddleCampHorizontal(cGame.gPositionReference);
        if (distFromMiddleHorizontal < LINE_PENALTY_GOALKEEPER_WIDTH && distFromMiddleHorizontal > (-LINE_PENALTY_GOALKEEPER_WIDTH)) {
          return true;
        }
      }
    } else {
      if (sideChamp < -LINE_PENALTY_GOALKEEPER_HEIGHT) {
        int distFromMiddleHorizontal = testMiddleCampHorizontal(cGame.gPositionReference);
        if (distFromMiddleHorizontal < LINE_PENALTY_GOALKEEPER_WIDTH && distFromMiddleHorizontal > (-LINE_PENALTY_GOALKEEPER_WIDTH)) {
          return true;
        }
      }
    }
    return false;
  }
  
  // testAreaPenalty(byte pteam,Point2D ppos)
  // Reports if the given position is inside the penalty area of the team
  boolean testAreaPenalty(byte pteam,Point2D ppos) {
    // Computes both side values for ppos at call time instead of reading the cached sideChamp.
    int distFromMiddleVertical = testMiddleCamp(ppos);
    int distFromMiddleHorizontal = testMiddleCampHorizontal(ppos);
    
    if (pteam == 0) {
      if (distFromMiddleVertical > LINE_PENALTY_GOALKEEPER_HEIGHT) {
        // Here the lower width bound is inclusive (>=), unlike the other area tests.
        if (distFromMiddleHorizontal < LINE_PENALTY_GOALKEEPER_WIDTH && distFromMiddleHorizontal >= (-LINE_PENALTY_GOALKEEPER_WIDTH)) {
          return true;
        }
      }
    } else {
      if (distFromMiddleVertical < -LINE_PENALTY_GOALKEEPER_HEIGHT) {
        if (distFromMiddleHorizontal < LINE_PENALTY_GOALKEEPER_WIDTH && distFromMiddleHorizontal >= (-LINE_PENALTY_GOALKEEPER_WIDTH)) {
          return true;
        }
      }
    }
    return false;
  }
  
  
  // testSubAreaPenalty(byte pteam)
  // Reports if the reference position is inside the small zone in front of the goal of the team
  boolean testSubAreaPenalty(byte pteam) {
    // The same two-step test as testArea, with the thresholds of the small zone in front of the
    // goal.
    int newsideChamp = sideChamp;
    if (pteam == 0) {
      if (newsideChamp > LINE_SUBPENALTY_GOALKEEPER_HEIGHT) {
        int distFromMiddleHorizontal = testMiddleCampHorizontal(cGame.gPositionReference);
        if (distFromMiddleHorizontal < LINE_SUBPENALTY_GOALKEEPER_WIDTH && distFromMiddleHorizontal > (-LINE_SUBPENALTY_GOALKEEPER_WIDTH)) {
          return true;
        }
      }
    } else {
      if ((newsideChamp < -LINE_SUBPENALTY_GOALKEEPER_HEIGHT)) {
        int distFromMiddleHorizontal = testMiddleCampHorizontal(cGame.gPositionReference);
        if (distFromMiddleHorizontal < LINE_SUBPENALTY_GOALKEEPER_WIDTH && distFromMiddleHorizontal > (-LINE_SUBPENALTY_GOALKEEPER_WIDTH)) {
          return true;
        }
      }
    }
    return false;
  }
  
  // testMiddleCamp(Point2D pointTest)
  // Function to be able to know proportionately where the ball, player or entity is in every one of the cases where the relative position to the line which we call in here middle field is calculated as a linear formula general for two points
  int testMiddleCamp(Point2D pointTest) {
    int newSideChamp = (iHeightBlock * iMatrixWidth) * pointTest.x + (-(iWidthBlock * iMatrixHeight) * pointTest.y);
    // Returns a*x - b*y with a = iHeightBlock*iMatrixWidth and b = iWidthBlock*iMatrixHeight. The
    // result is zero on the line through the origin and (b, a), and its sign tells the side.
    // Example: 40-pixel blocks on a 20 by 30 grid give a = 800 and b = 1200; the point (600,400)
    // gives 0 and (600,300) gives 120000.
    return (iHeightBlock * iMatrixWidth) * pointTest.x + (-(iWidthBlock * iMatrixHeight) * pointTest.y);
  }
  
  // testMiddleCampHorizontal(Point2D pointTest)
  // Function to be able to know proportionately where the ball, player or entity is in every one of the cases where the relative position to the line which we call in here middle field is calculated as a linear formula general for two points
  int testMiddleCampHorizontal(Point2D pointTest) {
    // Returns a*x + b*y - a*b, which is zero on the line through (b,0) and (0,a). It crosses the
    // testMiddleCamp line at (b/2, a/2); with a = 800 and b = 1200, the point (600,400) gives
    // 480000 + 480000 - 960000 = 0.
    return (iHeightBlock * iMatrixWidth) * pointTest.x + ((iWidthBlock * iMatrixHeight) * pointTest.y) - ((iHeightBlock * iMatrixWidth) * (iWidthBlock * iMatrixHeight));
  }
  
  // testColisionDiagonal(int grad, Point2D pointTest)
  // Function where the correct equation to obtain where the point is, is used, taking as a parameter the angle where it is pointing and the point is that we must locate
  boolean testColisionDiagonal(int grad, Point2D pointTest) {
    
    // Uses local cell coordinates from collision, with y measured upward, and returns true when
    // val is positive. Any angle other than the four listed leaves val at 0 and returns false.
    int val = 0;
    switch (grad) {
      case 315:
        // 315: positive above the line from (0,0) to (80,40), that is where y > x/2.
        val = (-40 * pointTest.x) +  (80 * pointTest.y);
        break;
      case 225:
        // 225: positive beyond the line from (80,0) to (0,40); for example (40,30) gives 1600 +
        // 2400 - 3200 = 800.
        val = (40 * pointTest.x) +  (80 * pointTest.y) - 3200;
        break;
      case 135:
        // 135: positive below the line from (0,0) to (80,40).
        val = (40 * pointTest.x) +  (-80 * pointTest.y);
        break;
      case 45:
        // 45: positive on the origin side of the line from (80,0) to (0,40).
        val = (-40 * pointTest.x) +  (-80 * pointTest.y) + 3200;
        break;
    }
    
    return (val > 0);
  }
  
  
  // myLines_insideRange(int z, Point2D pos)
  // Function that tells if the ball, player or entity is inside a specific line
  boolean myLines_insideRange(int z, Point2D pos) {
    
    // A box test around the midpoint, padded by the half-screen sizes 88 and 102. Example:
    // midpoint (400,300) with range 25 and reference (480,250) gives 80 < 113 and 50 < 127, so the
    // test is true.
    return ((Math.abs(myLines_x[z] - pos.x) < (myLines_detectionRange[z] + 88)) && (Math.abs(myLines_y[z] - pos.y) < (myLines_detectionRange[z] + 102)));
    
  }
  
  // myLines_render(int z, Graphics gl)
  // Function that renders a specific line
  void myLines_render(int z,Graphics gl) {
    
    // Both end points are mapped to screen space by cGame.getScreenPoint and then shifted by the
    // screen offsets.
    gl.setColor(Colors.WHITE_PURE);
    // Dibuja una linea
    Point2D posIni = cGame.getScreenPoint(myLines_xExtreme1[z],myLines_yExtreme1[z]);
    Point2D posEnd = cGame.getScreenPoint(myLines_xExtreme2[z],myLines_yExtreme2[z]);
    gl.drawLine(posIni.x + cGame.gWidthScreenShift, posIni.y + cGame.gHeightScreenShift, posEnd.x + cGame.gWidthScreenShift, posEnd.y + cGame.gHeightScreenShift);
  }
  
  // myCircles_insideRange(int z, Point2D pos)
  // Function that tells if the ball, player or entity is inside a specific circle  
  boolean myCircles_insideRange(int z, Point2D pos) {
    // The same padded box test as for lines, around the circle centre computed in readWorld.
    return ((Math.abs(myCircles_x[z] - pos.x) < (myCircles_detectionRange[z] + 88)) && (Math.abs(myCircles_y[z] - pos.y) < (myCircles_detectionRange[z] + 102)));
  }
  
  // myCircles_render(int z, Graphics gl)
  // Function that renders a specific circle
  void myCircles_render(int z,Graphics gl) {
    
    // Dibuja una circulo
    if ((z == 1) || (z == 2) || (z == 6)) {
       // For circles 1, 2 and 6 the stored width and height are overwritten with 5 by 3 before
       // drawing, and the change stays in the arrays; the centre and range were computed earlier
       // in readWorld and are not affected.
       myCircles_xExtreme2[z] = 5;
       myCircles_yExtreme2[z] = 3;
     }
     gl.setColor(Colors.WHITE_PURE);
     Point2D posIni = cGame.getScreenPoint(myCircles_xExtreme1[z],myCircles_yExtreme1[z]);
     // Any flag value other than 1 draws an outline; the angles are passed in the order drawArc
     // expects, start angle then arc angle.
     if (myCircles_isFilled[z] != 1) {
       gl.drawArc(posIni.x + cGame.gWidthScreenShift, posIni.y + cGame.gHeightScreenShift, myCircles_xExtreme2[z], myCircles_yExtreme2[z], myCircles_iniAngle[z], myCircles_endAngle[z]);
     } else {
       gl.fillArc(posIni.x + cGame.gWidthScreenShift, posIni.y + cGame.gHeightScreenShift, myCircles_xExtreme2[z], myCircles_yExtreme2[z], myCircles_iniAngle[z], myCircles_endAngle[z]);
     }
   }
  
  
  
  boolean arrayview = false;
  
  // render(Graphics gl)
  // The renderization of the world
  void render(Graphics gl) {
    // Draws the tile window around the reference position, then overlays the field markings for
    // the current half. The edge lines and goal flags depend on which collision types appear among
    // the visited cells.
    byte flag,colVal = -1;
    boolean flagLine1 = false;      // diagonal top
    boolean flagLine2 = false;      // Diagonal bottom 1
    boolean flagLine3 = false;      // Diagonal bottom 2
    boolean flagLine4 = false;
    
    // Position
    Point2D posCell = new Point2D();
    
    // Get the central position
    Point2D centralPos = getPositionCell(new Point2D(cGame.gPositionReference.x, cGame.gPositionReference.y));
    
    // Test for the side goal
    if (cGame.gFrames == 0) {
      // sideChamp is refreshed only on frames where cGame.gFrames is 0; between refreshes the area
      // tests read the older value.
      sideChampLast = sideChamp;
      sideChamp = testMiddleCamp(cGame.gPositionReference);
    }
    
    // Iterate for the cells around the central position
    for (int i = centralPos.x - 3; i < (centralPos.x + 4); i++) {
      // The window covers 7 columns (cx-3 to cx+3) and 9 rows (cy-4 to cy+4) of cells around the
      // reference cell.
      for (int j = centralPos.y - 4; j < (centralPos.y + 5); j++) {
        // Cells of the window that fall off the grid are skipped, with no tile drawn for them.
        if ((i >= 0) && (j >= 0) && (i < iMatrixWidth) && (j < iMatrixHeight)) {
          
          // Decrement render matrix value because 0 is the blank color
          flag = (byte)(rMatrix[i][j] - 1);
          // Each diagonal edge line is drawn if at least one visible cell has the matching
          // collision type; goal cells count toward the same lines as types 3 and 4.
          colVal = cMatrix[i][j];
          if (!flagLine1) {
            if (colVal == COLISION_TYPE_2) {
              flagLine1 = true;
            }
          }
          
          if (!flagLine2) {
            if ((colVal == COLISION_TYPE_3) || (colVal == COLISION_TYPE_GOAL1)) {
              flagLine2 = true;
            }
          }
          
          if (!flagLine3) {
            if ((colVal == COLISION_TYPE_4) || (colVal == COLISION_TYPE_GOAL2)) {
              flagLine3 = true;
            }
          }
          
          if (!flagLine4) {
            if (colVal == COLISION_TYPE_5)  {
              flagLine4 = true;
            }
          }
          
          if (!flagLinePorteriaNorth) {
            // These goal flags are fields, so unlike the local line flags they stay true on later
            // frames.
            if (cMatrix[i][j] == COLISION_TYPE_GOAL1) {
              flagLinePorteriaNorth = true;
            }
          }
          
          if (!flagLinePorteriaSouth) {
            if (cMatrix[i][j] == COLISION_TYPE_GOAL2) {
              flagLinePorteriaSouth = true;
            }
          }
          
          // Render the image
          if (flag == COLISION_TYPE_1) {
            // Tiles whose render value is 2 are drawn only in the top row of the window or in grid
            // row 0.
            if ((j == (centralPos.y - 4)) || (j == 0)) {
              posCell.setLocation((i * iWidthBlock), (j * iHeightBlock));
              posCell = cGame.getScreenPoint(posCell);
              cGame.drawImage(gl, idMapTiles, posCell.x, posCell.y, flag);
            }
          } else {
            if (flag == COLISION_TYPE_EMPTY) {
              posCell.setLocation((i * iWidthBlock), (j * iHeightBlock));
              posCell = cGame.getScreenPoint(posCell);
              // Render value 1 is drawn with frame -1.
              cGame.drawImage(gl, idMapTiles, posCell.x, posCell.y, -1);
            } else {
              posCell.setLocation((i * iWidthBlock), (j * iHeightBlock));
              posCell = cGame.getScreenPoint(posCell);
              // Render value 0 makes flag -1, so it also reaches drawImage with frame -1.
              cGame.drawImage(gl, idMapTiles, posCell.x, posCell.y, flag);
            }
          }
        }
      }
    }
    
    // Restores a full-screen clip before the markings are drawn.
    gl.setClip(cGame.gWidthScreenShift, cGame.gHeightScreenShift, 176, 204);
    
    // Lines and circles of the half of the field where the reference is
    if (sideChamp < 0) {
      for(int z=5; z<11; z++) {
        if (myLines_insideRange(z, cGame.gPositionReference)) {
          myLines_render(z,gl);
        }
      }
      for(int z=2; z<6; z++) {
        if (myCircles_insideRange(z, cGame.gPositionReference)) {
          myCircles_render(z,gl);
        }
      }
    } else {
      for(int z=11; z<17; z++) {
        if (myLines_insideRange(z, cGame.gPositionReference)) {
          myLines_render(z,gl);
        }
      }
      for(int z=6; z<10; z++) {
        if (myCircles_insideRange(z, cGame.gPositionReference)) {
          myCircles_render(z,gl);
        }
      }
    }
    gl.setClip(cGame.gWidthScreenShift, cGame.gHeightScreenShift, 176, 204);
    
    // The halfway line is drawn only while the reference is near the middle line by this measure.
    if (Math.abs(sideChamp) < 194560) {
      // Linea de medio campo.
      myLines_render(INDEX_LINE_MIDDLE_FIELD,gl);
    }
    
    // Render front lines
    if (flagLine1) {
      myLines_render(1,gl);
    }
    
    // Render front lines
    if (flagLine2) {
      myLines_render(2,gl);
    }
    
    // Render front lines
    if (flagLine3) {
      myLines_render(0,gl);
    }
    
    // Render front lines
    if (flagLine4) {
      myLines_render(3,gl);
    }
    
    // Circle 0 and circle 1 are drawn together when the reference is within range of circle 0.
    if (myCircles_insideRange(0,cGame.gPositionReference)) {
      // Dibuja una circulo
      myCircles_render(0,gl);
      myCircles_render(1,gl);
    }
  }
  /**
   * Draws image 17 at the north goal point and image 16 at the south goal point once render has
   * seen the matching goal cells; call it after render so the flags are current.
   */
  void renderPorterias(Graphics gl) {
    Point2D posCell;
    if (flagLinePorteriaNorth) {
      posCell = cGame.getScreenPoint(porteriaNorth);
      cGame.drawImage(gl, 17, posCell.x, posCell.y, 0);
      
    }
    if (flagLinePorteriaSouth) {
      posCell = cGame.getScreenPoint(porteriaSouth);
      cGame.drawImage(gl, 16, posCell.x, posCell.y, 0);
    }
  }
  
  
  // clearScreen(Graphics gl)
  // Cleans the internal screen created to be able to render all the objects from the game
  static void clearScreen(Graphics gl) {
    
    // The whole 176 by 204 screen is filled with a colour; when image slot 2 is loaded, it is also
    // drawn over the fill.
    if ((cGame.gImages == null) || (cGame.gImages[2] == null)) {
      gl.setClip(0, 0, 176, 204);
      gl.setColor(0x0997D2);
      gl.fillRect(0, 0, 176, 204);
    } else {
      gl.setClip(0, 0, 176, 204);
      
      gl.setColor(0x0997D2);
      gl.fillRect(0, 0, 176, 204);
      
      // Background image of the field
      cGame.drawImage(gl, 2, 0, 0, 0);
    }
    
  }
  
  
  
  
  /**
   * These are shared with the touch tests below, which run whether or not painting happens; they
   * hold the position from the last paint, or 0 before the first paint.
   */
  static int xIniSelectionTmp = 0;
  static int yIniSelectionTmp = 0;
  
  // Weather selection
  
  static byte gSelectedWeather;
  
  // Devuelve el tiempo seleccionado
  static int updateSelectWeather(Graphics gl,boolean painting) {
    
    // The first call (giIterator 1) only seeds the selection and marks the screen dirty; key input
    // is read on later calls. The method returns -1 while browsing, the index on confirm, and -1
    // after cancel.
    if (cGame.giIterator == 1) {
      // With no stored weather the selection starts at 0.
      if (gSelectedWeather == -1) {
        cGame.giSelection = 0;
      } else {
        // In football state 23 the previous choice is advanced by one, wrapping to 0 at the last
        // selectable entry.
        if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
          // En este caso tengo que dar otro tiempo
          cGame.giSelection = (byte)(gSelectedWeather + 1);
          // Example: if the text row has 4 entries, the selectable indices are 0 to 2, so a stored
          // 2 becomes 3, which is >= 3 and wraps to 0.
          if (cGame.giSelection >= (Texts.gTextsSetUpGameOptions[cGame.idioma][5].length - 1)) {
            cGame.giSelection = 0;
          }
        } else {
          // Dejo el tiempo igual
          cGame.giSelection = gSelectedWeather;
        }
      }
      // Forces a full repaint on the next painting call.
      cGame.bDirty = true;
    } else {
      // Key handling reads one input per call; the OK keys confirm in any state, while the arrow
      // keys only move the selection in SET_GAME_WEATHER.
      switch (cGame.getInput()) {
        case Key.CANCEL:
          // Caso cancelar
          if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
            // Cancel in the setting state also forgets the stored choice before going back to the
            // stadium step; the other state keeps it.
            gSelectedWeather = -1;
            cGame.changeStateFootball(StateFootball.SET_GAME_STADIUM);
          } else {
            cGame.changeStateFootball(StateFootball.GET_GAME_STADIUM);
          }
          cGame.giIterator = 0;
          return -1;

        case Key.OK:
        case Key.FIRE1:
        case Key.NUM5:
          cGame.playSound(2, 1);
          cGame.VibrationStart(500);
          cGame.giIterator = 0;
          // Resets giIterator to 0 and returns the current index; storing it in gSelectedWeather
          // is left to the caller.
          return cGame.giSelection;
          
        case Key.UP:
        case Key.LEFT:
        case Key.NUM2:
        case Key.NUM4:
          // In states other than SET_GAME_WEATHER the choice is shown but cannot be changed.
          if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
            cGame.playSound(1, 1);
            cGame.VibrationStart(500);
            cGame.giSelection--;
            if (cGame.giSelection < 0) {
              // Wrapping backwards goes to length - 2, the highest index that forward wrapping
              // allows.
              cGame.giSelection = (byte)(Texts.gTextsSetUpGameOptions[cGame.idioma][5].length - 2);
            }
            
            cGame.bDirty = true;
          }
          break;
          
        case Key.RIGHT:
        case Key.DOWN:
        case Key.NUM6:
        case Key.NUM8:
          if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
            cGame.playSound(1, 1);
            cGame.VibrationStart(500);
            cGame.giSelection++;
            if (cGame.giSelection >= (Texts.gTextsSetUpGameOptions[cGame.idioma][5].length - 1)) {
              cGame.giSelection = 0;
            }
            
            cGame.bDirty = true;
          }
          break;
      }
    }
    
    // Drawing happens only when painting is requested and something changed since the last paint.
    if (painting) {
      if (cGame.bDirty) {
        cGame.bDirty = false;
        
        clearScreen(gl);
        int yIni=0;

        cGame.drawGoodBarWithCenteredText(gl, cGame.getTextoStatic(2, 5, 0, -1), 0,1,8,0,0x448843,176,22,0,yIni,true);
        
        // Centres image 32 on the 176 by 204 screen: an image 140 wide gives x = 88 - 70 = 18.
        xIniSelectionTmp = 88 - (cGame.gImages[32].getWidth() >> 1);
        yIniSelectionTmp = 102 - (cGame.gImages[32].getHeight() >> 1);

        int ajusteY = 20;

        gl.setClip(0, 0, 176, 204);
        gl.setColor(0x76360C);
        // The name band sits 24 pixels above the weather image (4 plus the 20-pixel adjustment).
        gl.fillRect(cGame.gWidthScreenShift,yIniSelectionTmp -4 -ajusteY+ cGame.gHeightScreenShift, 176,16);
        gl.setColor(Colors.WHITE_PURE);
        gl.drawRect(cGame.gWidthScreenShift,yIniSelectionTmp -4 -ajusteY+ cGame.gHeightScreenShift, 175, 15);

        // Text entry 0 of this row is the title, so the name of option n is at n + 1.
        cGame.drawGameString(gl,cGame.getTextoStatic(2, 5, cGame.giSelection + 1, -1), 88, yIniSelectionTmp-ajusteY, 0, 1);

        cGame.drawImage(gl,32,0,0,0);
        // The selected option gets a double green frame; IMG_WEATHER_COORDS holds an x,y offset
        // pair for each option, at index selection*2.
        gl.setColor(0x32F715);

        // Enmarco el tiempo seleccionado
        gl.drawRect(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[cGame.giSelection*2]+cGame.gWidthScreenShift,
                    yIniSelectionTmp + Define.IMG_WEATHER_COORDS[cGame.giSelection*2+1]+cGame.gHeightScreenShift,
                    43,32);
        gl.drawRect(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[cGame.giSelection*2]-1+cGame.gWidthScreenShift,
                    yIniSelectionTmp + Define.IMG_WEATHER_COORDS[cGame.giSelection*2+1]-1+cGame.gHeightScreenShift,
                    45,34);

      }

    }
    
    // Verify if the user is changing an option of the setting
    if (cGame.GameScreenTouched(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[0]+cGame.gWidthScreenShift,
                                yIniSelectionTmp + Define.IMG_WEATHER_COORDS[1]+cGame.gHeightScreenShift,
                                xIniSelectionTmp + Define.IMG_WEATHER_COORDS[0]+cGame.gWidthScreenShift+44-1,
                                32+yIniSelectionTmp + Define.IMG_WEATHER_COORDS[1]+cGame.gHeightScreenShift,
                                false,true)) {
      // A press on one of the three option boxes (44 pixels wide, from the image offset down 32
      // pixels) only moves the highlight; releasing on it confirms.
      if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
        
        cGame.playSound(1, 1);
        cGame.VibrationStart(500);
        
        cGame.giSelection = 0;
        cGame.bDirty = true;
      }
    }
    if (cGame.GameScreenTouched(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[2]+cGame.gWidthScreenShift,
                                yIniSelectionTmp + Define.IMG_WEATHER_COORDS[3]+cGame.gHeightScreenShift,
                                xIniSelectionTmp + Define.IMG_WEATHER_COORDS[2]+cGame.gWidthScreenShift+44-1,
                                32+yIniSelectionTmp + Define.IMG_WEATHER_COORDS[3]+cGame.gHeightScreenShift,
                                false,true)) {
      if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
        cGame.playSound(1, 1);
        cGame.VibrationStart(500);

        cGame.giSelection = 1;
        cGame.bDirty = true;
      }
    }
    if (cGame.GameScreenTouched(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[4]+cGame.gWidthScreenShift,
                                yIniSelectionTmp + Define.IMG_WEATHER_COORDS[5]+cGame.gHeightScreenShift,
                                xIniSelectionTmp + Define.IMG_WEATHER_COORDS[4]+cGame.gWidthScreenShift+44-1,
                                32+yIniSelectionTmp + Define.IMG_WEATHER_COORDS[5]+cGame.gHeightScreenShift,
                                false,true)) {
      if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
        cGame.playSound(1, 1);
        cGame.VibrationStart(500);

        cGame.giSelection = 2;
        cGame.bDirty = true;
      }
    }

    //Testing for release
    if (cGame.GameScreenTouchedReleased(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[0]+cGame.gWidthScreenShift,
                                        yIniSelectionTmp + Define.IMG_WEATHER_COORDS[1]+cGame.gHeightScreenShift,
                                        xIniSelectionTmp + Define.IMG_WEATHER_COORDS[0]+cGame.gWidthScreenShift+44-1,
                                        32+yIniSelectionTmp + Define.IMG_WEATHER_COORDS[1]+cGame.gHeightScreenShift)) {
      // A release inside a box selects that option and returns it straight away, but only in
      // SET_GAME_WEATHER.
      if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
        cGame.giSelection = 0;
        cGame.playSound(2, 1);
        cGame.VibrationStart(500);
        cGame.giIterator = 0;
        return cGame.giSelection;
      }
    }
    if (cGame.GameScreenTouchedReleased(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[2]+cGame.gWidthScreenShift,
                                        yIniSelectionTmp + Define.IMG_WEATHER_COORDS[3]+cGame.gHeightScreenShift,
                                        xIniSelectionTmp + Define.IMG_WEATHER_COORDS[2]+cGame.gWidthScreenShift+44-1,
                                        32+yIniSelectionTmp + Define.IMG_WEATHER_COORDS[3]+cGame.gHeightScreenShift)) {
      if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
        cGame.giSelection = 1;
        cGame.playSound(2, 1);
        cGame.VibrationStart(500);
        cGame.giIterator = 0;
        return cGame.giSelection;
      }
    }
    if (cGame.GameScreenTouchedReleased(xIniSelectionTmp + Define.IMG_WEATHER_COORDS[4]+cGame.gWidthScreenShift,
                                        yIniSelectionTmp + Define.IMG_WEATHER_COORDS[5]+cGame.gHeightScreenShift,
                                        xIniSelectionTmp + Define.IMG_WEATHER_COORDS[4]+cGame.gWidthScreenShift+44-1,
                                        32+yIniSelectionTmp + Define.IMG_WEATHER_COORDS[5]+cGame.gHeightScreenShift)) {

      if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
        cGame.giSelection = 2;
        cGame.playSound(2, 1);
        cGame.VibrationStart(500);
        cGame.giIterator = 0;
        return cGame.giSelection;
      }
    }

    // Me fijo si esta tuscheando alguno de los SK
    if (cGame.GameScreenSoftkeyReleased(0)) {
      // Softkey 0 confirms the current choice in any state, like the OK keys.
      cGame.playSound(2, 1);
      cGame.VibrationStart(500);
      cGame.giIterator = 0;
      return cGame.giSelection;
    }

    if (cGame.GameScreenSoftkeyReleased(1)) {
      // Caso cancelar
      if (cGame.gStateFootball == StateFootball.SET_GAME_WEATHER) {
        // Softkey 1 follows the same cancel path as the CANCEL key.
        gSelectedWeather = -1;
        cGame.changeStateFootball(StateFootball.SET_GAME_STADIUM);
      } else {
        cGame.changeStateFootball(StateFootball.GET_GAME_STADIUM);
      }
      cGame.giIterator = 0;
      return -1;
    }

    // -1 here means no decision was made this call.
    return -1;
  }
  
  
  
  
  /**
   * Holds the y of the stadium data box from the last paint; the touch arrows under the box use
   * it.
   */
  static int yyy=0;

  // Stadium selection
  static byte gSelectedStadium;
  
  // Devuelve el stadiumo seleccionado
  static int updateSelectStadium(Graphics gl,boolean painting) {
    
    // Works like the weather menu, except that every entry of the text row can be selected, so
    // indices wrap at length instead of length - 1.
    if (cGame.giIterator == 1) {
      if (gSelectedStadium == -1) {
        cGame.giSelection = 0;
      } else {
        if (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM) {
          // En este caso tengo que dar otro stadiumo
          cGame.giSelection = (byte)(gSelectedStadium + 1);
          // Example: with 3 stadiums, a stored 2 becomes 3 and wraps to 0.
          if (cGame.giSelection >= Texts.gTextsSetUpGameOptions[cGame.idioma][6].length) {
            cGame.giSelection = 0;
          }
        } else {
          // Dejo el stadiumo igual
          cGame.giSelection = gSelectedStadium;
        }
      }
      cGame.bDirty = true;
    } else {
      switch (cGame.getInput()) {
        case Key.CANCEL:
          // Caso cancelar
          if (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM) {
            gSelectedStadium = -1;
          }
          // Cancel returns to the line-up step with giIterator set to 2 in both states, and
          // forgets the stored stadium only in SET_GAME_STADIUM.
          cGame.giIterator = 2;
          cGame.changeStateFootball(StateFootball.SET_GAME_ALINEACION);
          return -1;

        case Key.OK:
        case Key.FIRE1:
        case Key.NUM5:
          cGame.playSound(2, 1);
          cGame.VibrationStart(500);
          cGame.giIterator = 0;
          return cGame.giSelection;
          
        case Key.UP:
        case Key.LEFT:
        case Key.NUM2:
        case Key.NUM4:
          if (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM) {
            cGame.playSound(1, 1);
            cGame.VibrationStart(500);
            cGame.giSelection--;
            if (cGame.giSelection <  0) {
              cGame.giSelection = (byte)(Texts.gTextsSetUpGameOptions[cGame.idioma][6].length - 1);
            }
            cGame.bDirty = true;
          }
          break;
          
        case Key.RIGHT:
        case Key.DOWN:
        case Key.NUM6:
        case Key.NUM8:
          if (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM) {
            cGame.playSound(1, 1);
            cGame.VibrationStart(500);
            cGame.giSelection++;
            if (cGame.giSelection >= Texts.gTextsSetUpGameOptions[cGame.idioma][6].length) {
              cGame.giSelection = 0;
            }
            cGame.bDirty = true;
          }
          break;
      }
    }
    
    if (painting) {
      if (cGame.bDirty) {
        cGame.bDirty = false;
        
        clearScreen(gl);
        int yIni=0;

        cGame.drawGoodBarWithCenteredText(gl, cGame.getTextoStatic(8,0,0,-1), 0,1,8,0,0x448843,176,22,0,yIni,true);
        
        // These locals hide the static fields of the same name, so the weather menu's stored
        // positions are not changed here.
        int xIniSelectionTmp = 88 - (cGame.gImages[31].getWidth() >> 1);
        int yIniSelectionTmp = 102 - (cGame.gImages[31].getHeight() >> 1);
        
        int Ymap=0;

        cGame.drawImage(gl,31,0,Ymap,0);
        int ajusteY = 20;


        gl.setClip(0, 0, 176, 204);
        gl.setColor(0x76360C);
        gl.fillRect(1,yIniSelectionTmp -4 -ajusteY+ cGame.gHeightScreenShift,172,15);
        gl.setColor(Colors.WHITE_PURE);
        gl.drawRect(1,yIniSelectionTmp -4 -ajusteY+ cGame.gHeightScreenShift,172,15);


        int ajusteY2 = 30;

        // The data box starts 89 pixels below the image's top (12 + 107 - 30); an image 100 tall
        // centred gives 52 + 89 = 141.
        yyy=yIniSelectionTmp + 12 + 107;


        yyy-=ajusteY2;
        

        int sizeMaxTmp = Utils.stringSize(cGame.getTextoStatic(8,0,2,-1),7);
        int sizeTmp = Utils.stringSize(cGame.getTextoStatic(8,0,3,-1),7);

        // Stadium Name
        cGame.drawGameString(gl,cGame.getTextoStatic(7,cGame.giSelection,-1,-1), 88, yIniSelectionTmp-ajusteY, 0, 1);


        // Draw a rectangle with the background color
        gl.setColor(0x76360C);
        gl.fillRect(cGame.gWidthScreenShift,yyy-2+ cGame.gHeightScreenShift, 176,25);
        gl.setColor(Colors.WHITE_PURE);
        gl.drawRect(cGame.gWidthScreenShift,yyy-2+ cGame.gHeightScreenShift, 175,24);

        int sep=5;

        cGame.drawGameString(gl,cGame.getTextoStatic(8,0,2,-1),             xIniSelectionTmp+(sep),yyy,           2,   -1);
        cGame.drawGameString(gl,cGame.getTextoStatic(8,0,3,-1),             xIniSelectionTmp+(sep),yyy+12,        2,   -1);
        // The value column starts 15 pixels past the wider of the two label texts so the values
        // line up.
        if (sizeMaxTmp<sizeTmp) sizeMaxTmp=sizeTmp;
        // Each stadium has two text entries in row 4 of section 8, at 2*index and 2*index + 1.
        cGame.drawGameString(gl,cGame.getTextoStatic(8,4,cGame.giSelection*2,-1),xIniSelectionTmp+sizeMaxTmp+(sep)*3,yyy,           2,   -1);
        cGame.drawGameString(gl,cGame.getTextoStatic(8,4,cGame.giSelection*2+1,-1),xIniSelectionTmp+sizeMaxTmp+(sep)*3,yyy+14,        2,   -1);

        // The arrow images are drawn only where a touch screen exists and the choice can be
        // changed.
        if (cGame.TOUCHSCREEN_SUPPORTED && (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM)) {
          cGame.drawImage(gl, 53, cGame.gWidthScreenShift, yyy-2+ cGame.gHeightScreenShift+25, 0);
          cGame.drawImage(gl, 54, 176 - cGame.gImages[54].getWidth(), yyy-2+ cGame.gHeightScreenShift+25, 0);
        }



        gl.setColor(Colors.RED);
      }

      // Unlike the weather and team menus, touch handling here runs only on calls made with
      // painting set.
      if (cGame.TOUCHSCREEN_SUPPORTED) {
        if (cGame.GameScreenTouchedReleased(0, yyy-2+ cGame.gHeightScreenShift+25,88, yyy-2+ cGame.gHeightScreenShift+25+cGame.gImages[53].getHeight())) {
          if (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM) {
            cGame.playSound(1, 1);
            cGame.VibrationStart(500);
            cGame.giSelection--;
            if (cGame.giSelection <  0) {
              cGame.giSelection = (byte)(Texts.gTextsSetUpGameOptions[cGame.idioma][6].length - 1);
            }
            cGame.bDirty = true;
          }
        }

        // A release on the right half of the area under the box moves to the next stadium, and the
        // left half moves to the previous one.
        if (cGame.GameScreenTouchedReleased(88, yyy-2+ cGame.gHeightScreenShift+25,176, yyy-2+ cGame.gHeightScreenShift+25+cGame.gImages[53].getHeight())) {
          if (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM) {
            cGame.playSound(1, 1);
            cGame.VibrationStart(500);
            cGame.giSelection++;
            if (cGame.giSelection >= Texts.gTextsSetUpGameOptions[cGame.idioma][6].length) {
              cGame.giSelection = 0;
            }
            cGame.bDirty = true;
          }
        }

        // Me fijo si esta tuscheando alguno de los SK
        if (cGame.GameScreenSoftkeyReleased(0)) {
          cGame.playSound(2, 1);
          cGame.VibrationStart(500);
          cGame.giIterator = 0;
          return cGame.giSelection;
        }

        // Softkey 1 takes the same cancel path as the CANCEL key.
        if (cGame.GameScreenSoftkeyReleased(1)) {
          // Caso cancelar
          if (cGame.gStateFootball == StateFootball.SET_GAME_STADIUM) {
            gSelectedStadium = -1;
          }
          cGame.giIterator = 2;
          cGame.changeStateFootball(StateFootball.SET_GAME_ALINEACION);
          return -1;
        }

      }
      
    }

    return -1;
  }
  
  
  static void updateMariconadaFlechas() {
  }
  
  /**
   * Resets the first eight slots of cGame.gMariconadaBalon to their starting values; the array
   * needs at least eight entries.
   */
  static void resetMariconadaBalon(boolean resetFlechas) {
    
    
    // Para darle efecto al balon.
    cGame.gMariconadaBalon[0] =0;                             // Posicion inicial del efecto
    cGame.gMariconadaBalon[1] =4;                             // Aumento para la posicion de efecto
    cGame.gMariconadaBalon[2] =0;                             // El incremento se reduce segun la cantidad de efecto que ya se le ha hecho al balon
    cGame.gMariconadaBalon[3] =120;                           // Maxima distancia en x/ a la que puede ir
    cGame.gMariconadaBalon[4] = 0;                            // Posicion x actual
    cGame.gMariconadaBalon[5] = 2;                       // Velocidad aplicada al efecto
    cGame.gMariconadaBalon[6] = 0;                            // Posicion y actual
    cGame.gMariconadaBalon[7] = 0;                       // Balon se mueve de derecha a izquier
    
    
    // The arrow state is reset only when asked, so the ball effect can restart while the arrows
    // keep their state.
    if (resetFlechas) {
    // Tambien seteo los valores para las flechas de arriba
    cGame.gMariconadaFlechas[0] = 0;                             // Posicion inicial del efecto
    cGame.gMariconadaFlechas[1] = 2;                             // Aumento para la posicion de efecto
    cGame.gMariconadaFlechas[2] = 0;                             // El incremento se reduce segun la cantidad de efecto que ya se le ha hecho al balon
    cGame.gMariconadaFlechas[3] =500;          // Maxima distancia en x/ a la que puede ir
    cGame.gMariconadaFlechas[4] = 0;                             // Posicion x actual
    cGame.gMariconadaFlechas[5] = 0;                       // Velocidad aplicada al efecto
    cGame.gMariconadaFlechas[6] = 0;                             // Posicion y actual
    cGame.gMariconadaFlechas[7] = 0;                       // Balon se mueve de derecha a izquier
    }
    

  }
  
  /**
   * Top edge of the touch areas for the team arrows; each area spans half the screen width and the
   * height of the arrow image.
   */
  static int AyIniSelectionTmp = 0;
  
  /**
   * Team menu following the same call pattern as the stadium menu. Choices wrap over all of
   * Texts.gTeams, and confirming returns the index without storing it.
   */
  static int updateSelectTeam(Graphics gl,boolean painting) {
    
    if (cGame.giIterator == 1) {
      if (cGame.gSelectedTeamA == -1) { 
        cGame.giSelection = 0;
      } else {
        // When team A is already chosen, the second choice starts at the next team, wrapping to 0
        // past the end of the list.
        cGame.giSelection = (byte)(cGame.gSelectedTeamA + 1);
          // Lo muevo tambien a la proxima
        if (cGame.giSelection >= Texts.gTeams.length) {
          cGame.giSelection = 0;
        }
      }
      cGame.bDirty = true;
    } else {
      switch (cGame.getInput()) {
        // Cancel clears both team choices and the set-up step before returning to the previous state.
        case Key.CANCEL:
          cGame.gSelectedTeamA = -1;
          cGame.gSelectedTeamB = -1;
          cGame.gStateFootball = StateFootball.LOAD;
          cGame.recoverLastState();
          return -1;

        case Key.OK:
        case Key.FIRE1:
        case Key.NUM5:
          // Selecciono al jugador
          cGame.playSound(2, 1);
          cGame.VibrationStart(500);
          cGame.giIterator = 0;
          return cGame.giSelection;
          
        case Key.UP:
        case Key.LEFT:
        case Key.NUM2:
        case Key.NUM4:
          cGame.playSound(1, 1);
          cGame.VibrationStart(500);
          cGame.giSelection--;
          if (cGame.giSelection <  0) {
            cGame.giSelection = (byte)(Texts.gTeams.length - 1);
          }
          cGame.bDirty = true;
          break;
          
        case Key.RIGHT:
        case Key.DOWN:
        case Key.NUM6:
        case Key.NUM8:
          cGame.playSound(1, 1);
          cGame.VibrationStart(500);
          cGame.giSelection++;
          if (cGame.giSelection >= Texts.gTeams.length) {
            cGame.giSelection = 0;
          }
          cGame.bDirty = true;
          break;
      }
    }
    
    if (painting) {
      if (cGame.bDirty) {
        cGame.bDirty = false;

        clearScreen(gl);
        int yIni=0;

        // The title changes once team A has been chosen, telling the user that the second team is
        // being picked.
        if (cGame.gSelectedTeamA == -1) {
          yIni=0;
          cGame.drawGoodBarWithCenteredText(gl, cGame.getTextoStatic(2,0,0,-1), 2,1,8,0,0x448843,176,22,0,yIni,true);
        } else {
          cGame.drawGoodBarWithCenteredText(gl, cGame.getTextoStatic(2,0,1,-1), 2,1,8,0,0x448843,176,22,0,yIni,true);
        }
        cGame.clearConstantRegion(gl,2,10);


        int xIniSelectionTmp = 2;
        int yIniSelectionTmp = 44;

        int xWidthSelectionTmp = 172;
        int yHeightSelectionTmp = 148;


        // Team name, then the crest as frame giSelection of image 19.
        cGame.drawGameString(gl,cGame.getTextoStatic(6,cGame.giSelection,-1,-1),88,yIniSelectionTmp+20,0,1);


        // Actualizo el escudo
        cGame.drawImage(gl,19,80,yIniSelectionTmp+2,cGame.giSelection);

        // The labels start at x 58, and their rows are 14 pixels apart in steps of two (148/10 =
        // 14): 44 + 70, 44 + 98 and 44 + 126.
        xIniSelectionTmp=58;
        // Seteo el clip correcto para que me entren todas las cosas.
        gl.setClip(cGame.gWidthScreenShift,cGame.gHeightScreenShift,176,204);

        // Bar 1
        // Attack
        cGame.drawGameString(gl,cGame.getTextoStatic(2,0,2,-1),xIniSelectionTmp,yIniSelectionTmp + 5 * (yHeightSelectionTmp/10),2,1);
        int sizeMaxTmp=Utils.stringSize(cGame.getTextoStatic(2,0,2,-1), 7);
        // Defense
        cGame.drawGameString(gl,cGame.getTextoStatic(2,0,3,-1),xIniSelectionTmp,yIniSelectionTmp + 7 * (yHeightSelectionTmp/10),2,1);
        int sizeTmp=Utils.stringSize(cGame.getTextoStatic(2,0,3,-1), 7);
        if (sizeMaxTmp<sizeTmp) sizeMaxTmp=sizeTmp;
        // Condition
        cGame.drawGameString(gl,cGame.getTextoStatic(2,0,4,-1),xIniSelectionTmp,yIniSelectionTmp + 9 * (yHeightSelectionTmp/10),2,1);
        sizeTmp=Utils.stringSize(cGame.getTextoStatic(2,0,4,-1), 7);
        if (sizeMaxTmp<sizeTmp) sizeMaxTmp=sizeTmp;
            // The bars start half of the widest label width plus 4 pixels to the right of the
            // label x.
            xIniSelectionTmp += sizeMaxTmp/2+4;
        // Columns 1 to 3 of the team's entry hold the attack, defence and condition values as
        // decimal text, parsed on each paint.
        cGame.drawBarraProperties(gl,0,yIniSelectionTmp,xIniSelectionTmp,5 * (yHeightSelectionTmp/10),7,10,5,Integer.parseInt(Texts.gTeams[cGame.giSelection][1]));
        cGame.drawBarraProperties(gl,0,yIniSelectionTmp,xIniSelectionTmp,7 * (yHeightSelectionTmp/10),7,10,5,Integer.parseInt(Texts.gTeams[cGame.giSelection][2]));
        cGame.drawBarraProperties(gl,0,yIniSelectionTmp,xIniSelectionTmp,9 * (yHeightSelectionTmp/10),7,10,5,Integer.parseInt(Texts.gTeams[cGame.giSelection][3]));

      }
    }


    // Team touch input is checked on every call after the first, whether or not painting happens.
    if (cGame.TOUCHSCREEN_SUPPORTED) {
      if (cGame.GameScreenTouchedReleased(0,AyIniSelectionTmp,88, AyIniSelectionTmp+cGame.gImages[53].getHeight())) {
        // Selecciono el equipo
          cGame.playSound(1, 1);
          cGame.VibrationStart(500);
          cGame.giSelection--;
          if (cGame.giSelection <  0) {
            cGame.giSelection = (byte)(Texts.gTeams.length - 1);
          }
          cGame.bDirty = true;
      }
      
      if (cGame.GameScreenTouchedReleased(88,AyIniSelectionTmp, 176, AyIniSelectionTmp+cGame.gImages[54].getHeight())) {
        // Selecciono el equipo
          cGame.playSound(1, 1);
          cGame.VibrationStart(500);
          cGame.giSelection++;
          if (cGame.giSelection >= Texts.gTeams.length) {
            cGame.giSelection = 0;
          }
          cGame.bDirty = true;
      }

      // Me fijo si esta tuscheando alguno de los SK
      if (cGame.GameScreenSoftkeyReleased(0)) {
        
        // Selecciono al jugador
          cGame.playSound(2, 1);
          cGame.VibrationStart(500);
          cGame.giIterator = 0;

          return cGame.giSelection;

      }
      
      if (cGame.GameScreenSoftkeyReleased(1)) {
        
        // Softkey 1 clears both team choices and leaves the menu, the same as the CANCEL key.
        cGame.gSelectedTeamA = -1;
        cGame.gSelectedTeamB = -1;
        cGame.gStateFootball = StateFootball.LOAD;

        cGame.recoverLastState();
        return -1;

        
      }
    }

    // -1 means no confirmed choice on this call.
    return -1;
  }
  
  
  
}
