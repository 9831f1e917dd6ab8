/*
 * A full-screen game canvas that also runs the game loop on its own thread. It turns touch events
 * into taps and drags held in static fields, maps world coordinates to screen coordinates through
 * a camera, and stores settings in a record store. The constructor must run first: it seeds the
 * random source, stores the midlet and instance, detects touch support and reads the language
 * index. run() repaints and sleeps to keep a steady frame time until lastKeyCode becomes -1.
 * loadSettings reads records in a fixed order that saveSection produces only when it is called for
 * sections 1 to 6 in turn.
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

public final class Game extends Canvas implements Runnable, PlayerListener{

  private static long startTime;
  /**
   * Language index read in the constructor; it stays -1 if that read fails.
   */
  static int selectedIndex=-1;
  private static boolean suspended = false;
  private static Copaamerica midlet;
  private static Game instance;
  static byte lastKeyCode;
  private static byte previousState;
  static byte subState;
  private static byte pendingAction = 0;
  static GridPoint camera;
  private static java.util.Random random=null;
  private static javax.microedition.rms.RecordStore recordStore=null;
  private static boolean[] keyStates;
  private static int lastKey;
  private static int[] scores;
  private static int frameCount2;
  private static int firstKey;
  private static int offsetX;
  private static int offsetY;
  static final byte[] weights = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
            6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
            6, 6};

  static final byte[] moveCosts = {9, 8, 9, 9, 9, 8, 9, 10, 7, 8, 9, 8, 12, 10, 10, 9, 8, 9, 9, 7, 9, 9, 9, 13, 10, 9, 7, 7,
            7, 5, 5, 5, 5, 7, 8, 7, 8, 7, 7, 8, 7, 7, 8, 5, 7, 7, 7, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
            8, 8, 8};

  static final byte[] spanCosts = {6, 6, 6, 6, 6, 6, 6, 6, 3, 6, 6, 6, 9, 6, 6, 6, 6, 6, 6, 5, 6, 6, 9, 6, 6, 5, 3, 9, 9, 9,
            9, 10, 9, 10, 9, 10, 6, 5, 3, 7, 7, 3, 3, 8, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};

  static final byte[] limits = {14, 13, 14, 13, 14, 13, 14, 13, 4, 9, 14, 13, 21, 13, 14, 13, 14, 14, 13, 13, 14, 13, 21,
            12, 13, 13, 4, 12, 11, 12, 12, 13, 12, 14, 13, 14, 10, 11, 7, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
            14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14};

  static Image[] images;
   static int aimingSide=0;
   private static boolean needsRedraw2=true;

  private static Player player;

  static int currentSong=-1;
  static boolean needsRedraw=true;
  static byte fadeTimer = 0;
  static byte counter = 0;
  static short tickA;
  static short cursorX;
  private static short cursorY;
  private static short viewTop;
  private static short viewRight;
  private static short viewBottom;
  static short animSpeed;
  private static short elapsed;
  static byte[][] entryCounts;   
  static byte[][][][] entryFlags; 
  static short[][][][] entryCoords; 
  private static boolean loaded = false;
  private static byte difficulty;
 private static byte homeScore, awayScore2, panelIndex;
 private static byte frameIndex = -1;
 private static boolean difficultyFlag = false;
 static byte teamA = 0;
  private static byte[] order;
  private static String saveName=null;
  
private static byte animPhase;

  static byte ammoA;
  static byte ammoB;
  
  private static byte firstValue = 5;
  private static byte lineupCols=4;
  private static byte animX;
  private static byte animY;
  static boolean soundEnabled=true;
  
   static int moveCount=0;
  static int goalCount = 0;
  static Board board = null; 
  static Piece current;
  static byte dragState;
  static Piece selectedPiece;
  static Piece cursorPiece;
  static Piece[] panels; 
  private static Piece[] firstTeam;
  private static Piece[] awayPieces;
  private static Piece[] actionButtons;
  private static Piece ball;
  private static Piece goalkeeper;
  static byte ballOwner;
    static short[][] drawOrder;
  static short[][] awayFormation;
  static boolean aiTurn;
  static short distance;
  static GridPoint ballPos;
  static GridPoint aimPos;
  
  static byte currentPlayer;
  
  static byte minuteHalf = 0;
  private static byte gameState;
 private static byte[][] highScores;
  private static byte penaltyA, penaltyB; 
 private static  byte chosenMode = -1;    
 
  private static byte[] groupPoints;
   private static byte[][] gridResults;   
  private static byte knockoutRound;
   private static byte[][] bracketSlots;   
  private static boolean bracketReady;
  static String playerName;
  static byte lastCursorX;
  static byte lastCursorY;
  static short[] animState;
  static short[] arrowCoords;
   
  private static byte bestStreak;
  
  private static byte bestRank;
  
  private static Vector keySequence =null;
  private static boolean cheatActive = false;
   private static  int columnCount = 2;
   private static int anchorFlag= 1;
   public static boolean touchEnabled=true;
   private static int pointerX;
   private static int pointerY;
   private static int pointerState=0; // 0 = liberado, 1 = presionado, 2 = arrastrado
   private static int dragDistance=0;
   /**
    * Width in pixels of each soft-key touch zone, set to 29 by the constructor.
    */
   private static int boxWidth;
   /**
    * Height of the soft-key touch zones, which end at y = 205; set to 20 by the constructor.
    */
   private static int bottomInset;
   private static boolean inited=false;
   
 private int releaseCount=0,dragCount=0,pressCount=0; 
      /**
       * X of the last completed touch (lastCol holds its Y); both are set to -1 once a tap test
       * consumes it.
       */
      private static int lastRow;
      private static int lastCol;
     private static boolean initDone=false;
    private int frameCount=0;
    
    private static int hits=0;
    private static int misses=0;
     private static int drawCount=0;
    private int eventCount=0;
   private static short selectedA=-1,selectedB=-1,selectedC=-1,selectedD=-1,selectedE=-1,selectedF=-1;
    private int hideCount=0;
    
   private int lastTick=0;
    private static int menuIndex = 0;
     private int scrollOffset=0;
     private static byte gameStage=0;
     private static short progress = 0;
    private static short prevScreen = -1;
    private static short nextScreen = -1;
   private static String message = "";
       private static int textScrollX = 0;
    private static int hitsA = 0;
     public static int scoreLeft = 0;
    public static int scoreRight = 0;  
    private static int missesA = 0;
    private static int missesB = 0;
    private static int foulsA = 0; 
    private static int foulsB = 0; 
  
    public static int screenZoom = 0;  
    private static int clockMinute;
    private static int clockSecond;
   
    private static int[] itemOffsets = new int[] {0, 0, 0, 0, 0};    
    private static int rowStep = 1;
  
  static void initialize() {
  
  }
     public Game(Copaamerica game) {
      try {
   
       Calendar  calendar = Calendar.getInstance();

		// Seeds from the hash of the current time, so each launch gets a different sequence.
		random=new java.util.Random(calendar.getTime().hashCode());

        midlet=game;
        lastKeyCode =0;
        instance=this;
         
         boxWidth=29;
         bottomInset=20;
          
         // Replaced on the next line; touch counts as enabled only if the device reports both
         // press and drag events.
         touchEnabled=false;
         
         touchEnabled=this.hasPointerEvents() && this.hasPointerMotionEvents();

                 // A failed open or a non-numeric value lands in the catch below, which leaves
                 // selectedIndex at -1; the fields set above keep their values.
                 LanguageStore.openStore();
                 String aux=LanguageStore.loadLanguage();
                 LanguageStore.closeStore(); 
                 selectedIndex=Integer.parseInt(aux);
        
	  } catch (Exception e) {
        }
 
}

          
  protected final void pointerPressed(int x, int y)
    {
    pressCount++;
    pointerState = 1; // Estado: Presionado
    pointerX = x;
    pointerY = y;
    // A new press restarts the count of drag events.
    dragDistance = 0;
   
}

    protected final void pointerDragged(int x, int y)
{

    dragCount++;
    pointerState = 2; // Estado: Arrastrado
    pointerX = x;
    pointerY = y;
    
    // Counts the drag events since the last press.
    dragDistance++;
 
}

  protected final void pointerReleased(int x, int y)
{
    releaseCount++;
    pointerState = 0; // Estado: Liberado
   
    // The release is recorded at the last pressed or dragged point, not at the x and y passed to
    // this method.
    lastRow = pointerX; // Actualiza las coordenadas
     lastCol = pointerY;
     
    dragDistance = 0;
    lastKey=-10000;
  
}

  /**
   * True while the pointer is pressed or dragged strictly inside the box, where w and h are the
   * right and bottom edges, not a width and height. For example, isDragInRect(10, 20, 50, 60, ...)
   * is true at (30, 40) and false at (10, 40). isPress and enable are not read.
   */
  static boolean isDragInRect(int x, int y, int w, int h, boolean isPress, boolean enable)
{
    boolean isDragging=(pointerState == 1 || (pointerState == 2 && dragDistance < 5) || pointerState == 2) && touchEnabled && pointerX > x && pointerX < w && pointerY > y && pointerY < h;
     return isDragging;
}
    
  /**
   * Matches only after a release. A match clears the stored release point, so one tap is reported
   * at most once.
   */
  static boolean isTapInRect(int x, int y, int w, int h)
{
    boolean isTap = pointerState == 0 && touchEnabled && (lastRow > x && lastRow <w && lastCol > y && lastCol < h);
    if(isTap){lastRow=-1;lastCol=-1;}
    return isTap;
}
  // toque sobre la tecla blanda izquierda (0) o derecha (1)
  static boolean isSoftKeyTapped(int side){
      boolean result=false;
      int boty=bottomInset;
            // An earlier match sets both coordinates to -1, so the same tap cannot match a second
            // time.
            if(!touchEnabled || pointerState!=0 ||(lastRow==-1 && lastCol==-1)) return false;
             // With boxWidth 29 and bottomInset 20, the left zone is x in (1, 29) and y in (185,
             // 205). The right zone is x in (147, 176) over the same rows.
             if(side==0 && (lastRow >1 && lastRow < boxWidth && lastCol >205-boty && lastCol < 205)){result=true;} // base izquierda
             if(side==1 && (lastRow >176-boxWidth && lastRow<176 && lastCol >205-boty && lastCol < 205)){result=true;} // base derecha
        if(result){lastRow=-1;lastCol=-1;}
            return result;
      
  }
    
  @Override  
	public final void run() {
    
       try {
       scores = new int[4];   
       frameCount2 = -1;
     tickA = 0;
     cursorX = 0;

      Piece.init();

// Runs until some other code sets lastKeyCode to -1. The midlet is then destroyed.
while (lastKeyCode!=-1){
  frameCount++;
 					// Only on the first pass, inited is cleared and initDone is set.
 					if (!initDone) { inited=false; initDone=true; }
     long l=System.currentTimeMillis();
         
  if(needsRedraw2) {
        
          repaint();
         
     }
  // Switches between 0 and 1 on every frame.
  if(++aimingSide>1)aimingSide=0;
        long l1;
        long l2=(l1=System.currentTimeMillis())-l;
        // When the frame took less than GameData.baseValue ms, l2 becomes the time left to sleep.
        // For example, with a base of 50 and 12 ms of work, it sleeps 38 ms. Otherwise l2 becomes
        // 0, and no time is slept.
        if(l2< (long)GameData.baseValue)l2= (long)GameData.baseValue- l2; else l2=0;
        try{Thread.sleep(l2);}catch(Exception ex){}
        // Sleep plus work time for the frame, e.g. 38 + 12 = 50 ms.
        animSpeed=(short)(l2+l1-l);
        
       }
         try{midlet.destroyApp(false);}catch(Exception e1){}
       } catch (Exception exception) {
           System.out.println("ERROR EN EL RUN PRINCIPAL " + exception.toString());
         exception.printStackTrace();
      }
 	}
    
  //numero aleatorio entre 0 y k-1
   static int randomInt(int k){
     // Shifting left then unsigned right clears the sign bit, so the modulo is never negative. For
     // example, -3 becomes 2147483645, and % 10 gives 5. A k of zero throws ArithmeticException.
     return  (random.nextInt()<<1>>>1)%k;   
  }
 
  /**
   * Clamps the camera to the board bounds. It then builds the culling box: half the view (88 by
   * 102) plus a 20-pixel margin. For example, a camera at (200, 300) gives left 92, top 178, right
   * 308 and bottom 422. cursorY is used as the left edge.
   */
  static void moveCamera(int x, int y) {
    camera.setPosition(x, y);
    if(x<board.minX) camera.posX=board.minX;
    if(y<board.minY) camera.posY=board.minY;
    if(x>board.maxX) camera.posX=board.maxX;
    if(y>board.maxY) camera.posY=board.maxY;
    cursorY = (short)(camera.posX - 88 - 20);
    viewTop = (short)(camera.posY - 102 - 20);
    viewRight = (short)(camera.posX + 88 + 20);
    viewBottom = (short)(camera.posY + 102 + 20);
  }
  
  static boolean isOnScreen(GridPoint point) {
     boolean isOnScreen;
      // The bounds are strict, so a point exactly on an edge counts as off screen. Each call adds
      // to either hits or misses.
      if (!(isOnScreen=cursorY < point.posX && viewTop < point.posY && viewRight > point.posX && viewBottom > point.posY))
          misses++;
      else
          hits++;
    return isOnScreen;
  }
  
  /**
   * Works on a copy, so the argument is left unchanged. The camera position is subtracted and the
   * view centre (88, 102) added. For example, with the camera at (200, 300), the point (210, 290)
   * maps to (98, 92).
   */
  static GridPoint toScreenPoint(GridPoint screenPoint) {
    GridPoint point = new GridPoint(screenPoint);
    
    int screenX = camera.posX;
    int screenY = camera.posY;
    
    point.posX -= screenX;
    point.posY -= screenY;
    
    point.posX += 88;
    point.posY += 102;
    
    return point;
  }
  
  /**
   * Does the same mapping as toScreenPoint, but starts from raw coordinates.
   */
  static GridPoint toScreenXY(int x, int y) {
    GridPoint point = new GridPoint(x, y);
    
    int screenX = camera.posX;
    int screenY = camera.posY;
    
    point.posX -= screenX;
    point.posY -= screenY;
    
    point.posX += 88;
    point.posY += 102;
    
    return point;
  }

private static void loadSettings()
{    
 try{
// Runs only while keyStates is null, which is once per run, because keyStates is created just
// below.
if(keyStates==null)
	{
	// Defaults are set before reading. If a record is missing or does not parse, the inner catch
	// stops reading, and the fields not yet read keep these defaults.
	bestStreak = 0;
	bestRank   = 0;
	keyStates = new boolean[1];
	for (int i = 0; i <= 0; i++)
	{
	    keyStates[0] = false;
        }
             
	// controles por defecto
	firstKey = 8;
	offsetX  = -6;
	offsetY  = -7;

	soundEnabled = true;

		difficulty = 6;
          openRecordStore();
    try{     
           // Each record holds one integer as a decimal string; 400 bytes bounds the record size.
           byte buf[]=new byte[400];
            String str;
            int len;
         //keyStates (registro 1)
            for (int i=1; i<=1;i++){
                len=recordStore.getRecord(1,buf,0);
		str=new String(buf,0,len);
                // Any stored value other than 1 reads as false.
                if(Integer.parseInt(str)==1) keyStates[0] = true;
                else keyStates[0] = false;
	       }
            //firstKey offsetX offsetY sound (registros 2 a 5)
            int head = 2;
            len=recordStore.getRecord(head,buf,0);
            str=new String(buf,0,len);
            firstKey=(byte)(Integer.parseInt(str));
            
            len=recordStore.getRecord(++head,buf,0);
            str=new String(buf,0,len);
            offsetX=(byte)(Integer.parseInt(str));
            
            len=recordStore.getRecord(++head,buf,0);
            str=new String(buf,0,len);
            offsetY=(byte)(Integer.parseInt(str));
         
            len=recordStore.getRecord(++head,buf,0);
            str=new String(buf,0,len);
            soundEnabled=Integer.parseInt(str)==0?false:true;

            len=recordStore.getRecord(++head,buf,0);
            str=new String(buf,0,len);
            chosenMode=(byte)(Integer.parseInt(str));//chosenMode
           
            // A mode of -1 means no competition data was saved, so the next record read is
            // bestStreak.
            if(chosenMode!=-1)
            { //params    
               len=recordStore.getRecord(++head,buf,0);
               str=new String(buf,0,len);
               penaltyA=(byte)(Integer.parseInt(str));
               len=recordStore.getRecord(++head,buf,0);
               str=new String(buf,0,len);
               penaltyB=(byte)(Integer.parseInt(str));
               groupPoints=new byte[4];
               //groupPoints
                for (int i=0; i<4;i++) {
                len=recordStore.getRecord(++head,buf,0);
                str=new String(buf,0,len);
                groupPoints[i]=(byte)(Integer.parseInt(str));
                }
                if(chosenMode<3){
             gridResults=new byte[4][7];
                //gridResults
                for (int i=0; i<4;i++){
                    for (int z=0;z<7;z++){
                len=recordStore.getRecord(++head,buf,0);
                str=new String(buf,0,len);
                gridResults[i][z]=(byte)(Integer.parseInt(str));
                    }
                }
                 }//chosenmode=torneo 
                  else 
                {  //knockoutRound
                len=recordStore.getRecord(++head,buf,0);
                str=new String(buf,0,len);
                knockoutRound=(byte)(Integer.parseInt(str));
               //bracketSlots
                bracketSlots=new byte[4][]; int hq=8;
                for (int i=0; i<4;i++){
                  bracketSlots[i]=new byte[hq];
                    for (int z=0;z<bracketSlots[i].length;z++){
                len=recordStore.getRecord(++head,buf,0);
                str=new String(buf,0,len);
                bracketSlots[i][z]=(byte)(Integer.parseInt(str));
                }
                hq/=2;
              }
                } 
                
           }//chosenmode!=-1
            
            //bestStreak
                len=recordStore.getRecord(++head,buf,0);
                str=new String(buf,0,len);
                bestStreak=(byte)(Integer.parseInt(str));
             //bestRank
              len=recordStore.getRecord(++head,buf,0);
                str=new String(buf,0,len);
                bestRank=(byte)(Integer.parseInt(str));
      } catch (Exception exception) {
            
	    }                                                          
          // Sits after the inner catch, so the store is closed even when a read fails.
          closeRecordStore(); 
}
} catch (Exception e){  
}//fin     
} // Loadsettings()
    /**
     * Creates the store if it is missing. On failure, recordStore keeps its previous value.
     */
    private static void openRecordStore() {
	try {
	    recordStore = (javax.microedition.rms.RecordStore.openRecordStore("Germany2005Za", true)); 
    	} catch (Exception error) {
    	}
    }
    private static void closeRecordStore() {
	        try {recordStore.closeRecordStore();} 
                catch (Exception e) {}
    }
/**
 * Adds one section of records. Sections 1 to 6 must be written in order, because loadSettings
 * reads records by consecutive ID. Section 0 writes nothing. Errors from addRecord are passed to
 * the caller.
 */
private static void saveSection(int num) throws RecordStoreException {
int z=0;
switch(num) {
case 0:return;
 
case 1:{
	// primero se borra el RecordStore
        try{
	  // Deleting first means the new store starts at record ID 1, which matches the IDs
	  // loadSettings reads.
	  if((javax.microedition.rms.RecordStore.listRecordStores()) != null ){
		RecordStore.deleteRecordStore("Germany2005Za");
        }
        }catch (Exception exception) {}
	
	// y se vuelve a abrir
	openRecordStore();
					
	String str;
        // Runs once and writes keyStates[0] as "0" or "1", which becomes record 1.
        for(int i=0; i<=(1-1); i++) {
	    str=""+(keyStates[z] == false ? 0 : 1);
	    byte a[]=str.getBytes();
	    recordStore.addRecord(a,0,a.length);
	}					
      
	}
 
    break;
// Writes records 2 to 4, in the order loadSettings reads them.
case 2://firstKey offsetX offsetY
    {
	String bytes;int numBytes;
	bytes=""+firstKey;
	numBytes=bytes.getBytes().length;
	recordStore.addRecord(bytes.getBytes(),0,numBytes);
	bytes=""+offsetX;
	numBytes=bytes.getBytes().length;
        recordStore.addRecord(bytes.getBytes(),0,numBytes);
	bytes=""+offsetY;
	numBytes=bytes.getBytes().length;
       	 recordStore.addRecord(bytes.getBytes(),0,numBytes);
    }
break;
    
   // Writes record 5 as "1" or "0".
   case 3: //sound
       {
       String bytes=""+(soundEnabled?1:0);
         int numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);
       }
        break;
   
case 4://chosenMode, params
       {
         String bytes;
         int numBytes;
       //chosenMode
         bytes=""+chosenMode;
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);
        // The parameters are written only when a mode is set, matching the branch in loadSettings.
        if(chosenMode!=-1){
         bytes=""+penaltyA;
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);
         bytes=""+penaltyB;
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);
         
         for (int i=0;i<4;i++){
          bytes=""+groupPoints[i];
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);  
         }
        }// chosen mode!=-1
       
       }
   break;    
	
case 5:
    {
        
	String bytes;int numBytes;
        if(chosenMode!=-1){
        // The grid is written for modes below 3 and the knockout round and bracket otherwise. The
        // row lengths come from bracketSlots itself.
        if(chosenMode<3){
        for (int i=0;i<4;i++){
            for (int j=0;j<7;j++){
         bytes=""+gridResults[i][j];
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);     
        }   
        }
        }else{
           bytes=""+knockoutRound;
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);
          for (int i=0;i<4;i++){
                for (int j=0;j<bracketSlots[i].length;j++){
         bytes=""+bracketSlots[i][j];
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);    
                }
            
        }
        }
        }
   }
    break;
     // Must be the last section written, because it closes the store that section 1 opened and the
     // sections between used.
     case 6:{
     String bytes;int numBytes;   
     //bestStreak
      bytes=""+bestStreak;
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);

    //bestrank
      bytes=""+bestRank;
         numBytes=bytes.getBytes().length;
         recordStore.addRecord(bytes.getBytes(),0,numBytes);
         closeRecordStore();
     }
    break;
 
}// fin case
	}  
}// fin clase Game
