import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

public class cGame extends Canvas implements Runnable, PlayerListener
{
	//-----------------------------------------------------------------
	static Image virtualpadImage;
	static long ms_lInitMillics;
	public final static int ENGLISH=0, SPANISH=1, PORTUGUESE_BR=2;
	static int idioma=-1;
	static boolean vibration=false;

	static Copaamerica gTheMIDlet;
	static cGame gTheGame;
	static byte gState;
	static byte gLastState;
	static byte gStateFootball;
	static byte gLastStateFootball;
	static byte gStatePenalty = 0;

	static Point2D gPositionReference;
	static Point2D gLastPositionReference;
	static Random randomNumber = null;

	static RecordStore gRecordStore = null;
	static boolean bConfiguration[];
	static int iLastKeyPressed;
	public static int iActualKeyPressed;
	static int keysListPressed[];
	static int keyListIndex,giKeyACTION,giKeyPAUSE,giKeyCANCEL;

	static final byte[] gSizeFontsSmall = {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
		6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
		6, 6, 6, 6, 6};

	static final byte[] gSizeFontsBig = {9, 8, 9, 9, 9, 8, 9, 10, 7, 8, 9, 8, 12, 10, 10, 9, 8, 9, 9, 7, 9, 9, 9, 13,
		10, 9, 7, 7, 7, 5, 5, 5, 5, 7, 8, 7, 8, 7, 7, 8, 7, 7, 8, 5, 7, 7, 7, 5, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
		8, 8, 8, 8, 8, 8, 8};

	static final byte[] gSizeFontsSmallExtra = {6, 6, 6, 6, 6, 6, 6, 6, 3, 6, 6, 6, 9, 6, 6, 6, 6, 6, 6, 5, 6, 6, 9, 6,
		6, 5, 3, 9, 9, 9, 9, 10, 9, 10, 9, 10, 6, 5, 3, 7, 7, 3, 3, 8, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7,
		7, 7, 7, 7};

	static final byte[] gSizeFontsBigExtra = {14, 13, 14, 13, 14, 13, 14, 13, 4, 9, 14, 13, 21, 13, 14, 13, 14, 14, 13,
		13, 14, 13, 21, 12, 13, 13, 4, 12, 11, 12, 12, 13, 12, 14, 13, 14, 10, 11, 7, 14, 14, 14, 14, 14, 14, 14,
		14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14};

	static Image[] gImages;
	static int gFrames = 0;
	static boolean gPainting = true;
	static Player gSound;
	static int gSoundCurrentLevel;
	static int idSoundSeleted = -1;

	static boolean bDirty = true;
	static short giIterator=0;
	static byte giSelection=0;
	static short gWidthScreenShift, gHeightScreenShift;
	static short giXIniWindow, giYIniWindow, giXEndWindow, giYEndWindow;
	static short gTimeDif, gTimeAcum;

	static byte[][] gTotalFrameAnim;
	static byte[][][][] gSizeFrame;
	static short[][][][] gPosFrame;

	static boolean gSomeoneMustWin = false;

	static byte gTimeLimitRunGameFootball;
	static byte gTimeLimitHalfGameFootball;
	static byte gTimeMinutesCounter, gTimeSecondsCounter;
	static byte gTypeRunGameFootballSelected=-1;
	static boolean gModeTwoPlayers= false;
	static byte gTeamControled=0;
	static byte[] gScoreFootballGame;
	static String gStringScore=null;
	static byte gStringScoreLenght;

	static byte gSelectedTeamA;
	static byte gSelectedTeamB;
	static byte gSelectedAlineationA=5;
	static byte gSelectedAlineationB=4;
	static byte gIndexImageTeamA;
	static byte gIndexImageTeamB;

	static boolean gControlSystemMode = true;

	static int shiftOfAlineacionX=0, shiftOfAlineacionY=0;

	static cWorld  gWorld= null;
	static cObject gBall;
	static byte gTypeCellBall;
	static cObject gPlayerControled;
	static cObject gPlayerWidthTheBall;
	static cObject[] gPlayerProtagonist;
	static cObject[] gPlayersTeamA, gPlayersTeamB;
	static cObject[] gGoalKeeperTeam;
	static cObject gGoalKeeperTeamA, gGoalKeeperTeamB;

	static byte indexToRenderTeam;
	static short[][] gTeamRender;
	static short[][] gPlayerDistanceFromBall;
	static boolean asignedDistanceFromBall;
	static short gTimeAcumRecalDistancias;
	static Point2D gPosBallInsideTheField;

	static Point2D gPosOutsideField;
	static byte gLastTeamTouchBall;
	static byte gExistFault=0;

	static byte gCounterCiclesPenalties;
	static byte[][] gScoreCiclesPenalties;
	static byte gIndexWinner;
	static byte gIndexSecond;
	static byte gRound=-1;

	static byte[] gTeamsGroup;
	static byte[][] gMatrixClassification;

	static byte gPosPlayerInTree;
	static byte[][] gMatrixTree;
	static boolean gEnableExecution;

	static String gStringPlayerWidthBall;
	static byte gIterationsPlayerWidthBall;
	static byte gPotenceShoot;

	static short[] gMariconadaBalon;
	static short[] gMariconadaFlechas;

	static boolean gIsConnectionMade;
	static byte gCounterDemoTimes;
	static byte gIsPayed;

	// control system
	static Vector gKeyCodesTeam = null;
	static boolean gEnableTeam = false;

	static int divisor=2,alineacion=1;
	public static boolean TOUCHSCREEN_SUPPORTED = true;

	static final int ACTION_UP = 0;
	static final int ACTION_DOWN = 1;
	static final int ACTION_MOVE = 2;
	static int ms_iScreenOrigin_X;
	static int ms_iScreenOrigin_Y;
	static int ms_iScreenTouched_X;
	static int ms_iScreenTouched_Y;
	static int ms_iScreenTouched_Map = 0; // 0 - Up, 1 - Down, 2 - Move
	static int ms_iScreenTouched_Frames = 0;
	static boolean ms_bScreenTouchReset;
	public static int TOUCH_ICON_SIZE_X,TOUCH_ICON_SIZE_Y;

	public int GameHeight,GameWidth;
	static final int TOUCH_L_SOFTK = 0,TOUCH_R_SOFTK = 1;
	static final int TOUCH_SPANISH = 0,TOUCH_ENGLISH = 1;

	static boolean VIBRATION_SUPPORTED = false;
	/**
	 * Vibration is always reported as unsupported, so VibrationStart never does anything.
	 */
	static void VibrationCheck() { VIBRATION_SUPPORTED = false; }

	static void VibrationStart( int _iDuration )
	{
		try { if( VIBRATION_SUPPORTED && vibration){} }
		catch( Exception e ) { System.err.println( e ); }
	}

	public cGame( Copaamerica pTheMIDlet )
	{
		try
		{
			Calendar ahora = Calendar.getInstance();			// create a new calendar
			// Seeds the generator from the current time so each run differs.
			randomNumber = new Random(ahora.getTime().hashCode());

			gTheMIDlet = pTheMIDlet;
			gState = State.LOAD_MENU;
			gTheGame = this;

			TOUCH_ICON_SIZE_X=29;
			TOUCH_ICON_SIZE_Y=20;

			GameHeight=204;
			GameWidth=176;

			TouchScreenCheck();
			RecordLanguage.openLanguage();
			String mylanguage=RecordLanguage.readLanguage();
			RecordLanguage.closeLanguage();

			// A non-numeric stored language throws here, the empty catch swallows it, and idioma
			// stays -1.
			idioma=Integer.parseInt(mylanguage);
		}
		catch (Exception eConstructor)
		{
		}
	}

	static int ancla=0;
	static boolean pulsada=false;

	void TouchScreenCheck()
	{
		TOUCHSCREEN_SUPPORTED = false;
		// Touch handling needs both press and drag events, since drags drive the 5-frame press
		// window.
		TOUCHSCREEN_SUPPORTED= hasPointerEvents() && hasPointerMotionEvents();
	}

	protected void pointerPressed( int _iX, int _iY )
	{
		// Counters presse, dragge and release are only incremented by the pointer callbacks.
		detectatouch=true;presse++;
		ms_iScreenTouched_Map = ACTION_DOWN;
		ms_iScreenTouched_X = _iX;
		ms_iScreenTouched_Y = _iY;
		ms_iScreenTouched_Frames = 0;
		ms_iScreenOrigin_X = ms_iScreenTouched_X;
		ms_iScreenOrigin_Y = ms_iScreenTouched_Y;
	}

	protected void pointerDragged( int _iX, int _iY )
	{
		dragge++;
		ms_iScreenTouched_Map = ACTION_MOVE;
		ms_iScreenTouched_X = _iX;
		ms_iScreenTouched_Y = _iY;
		ms_iScreenTouched_Frames++;
	}
	int release=0;
int dragge=0;
int presse=0;

	static int ms_iScreenTouched_X_ant;
	static int ms_iScreenTouched_Y_ant;

	protected void pointerReleased( int _iX, int _iY )
	{
		detectatouch=false;
		release++;
		// A release keeps the last touch point in the _ant fields for the released-checks, which
		// then consume it.
		int anterior=ms_iScreenTouched_Map;
		ms_iScreenTouched_Map = ACTION_UP;
		ms_iScreenTouched_X_ant = ms_iScreenTouched_X;
		ms_iScreenTouched_Y_ant = ms_iScreenTouched_Y;
		pulsada=false;
		ms_iScreenTouched_Frames = 0;
		keyReleased(-1);
	}
	static boolean GameScreenTouched( boolean _bResetTouch,boolean _bGetMove)
	{
		// A touch counts as pressed when just put down, during its first 5 drag events, or during
		// any drag if _bGetMove is set.
		boolean bPressed = ((ms_iScreenTouched_Map == ACTION_DOWN) ||
						 	(( ms_iScreenTouched_Map == ACTION_MOVE ) && (ms_iScreenTouched_Frames<5) )||
						 	(( ms_iScreenTouched_Map == ACTION_MOVE ) && (_bGetMove) ) ) && TOUCHSCREEN_SUPPORTED;
		// Setting ACTION_UP consumes the touch so later callers in the same frame do not see it
		// again; drags asked for with _bGetMove are never consumed.
		if( bPressed && _bResetTouch&&!_bGetMove ) { ms_iScreenTouched_Map = ACTION_UP; }
		return bPressed;
	}
	static boolean GameScreenTouched( int _iX0, int _iY0, int _iX1, int _iY1, boolean _bResetTouch,boolean _bGetMove ) {
		boolean bPressed = ((ms_iScreenTouched_Map == ACTION_DOWN)
							 ||(( ms_iScreenTouched_Map == ACTION_MOVE )&& (ms_iScreenTouched_Frames<5) )
							 ||(( ms_iScreenTouched_Map == ACTION_MOVE )&&(_bGetMove))
							 												)
			               					&& TOUCHSCREEN_SUPPORTED
			               					&& ( ms_iScreenTouched_X > _iX0 )
			               					&& ( ms_iScreenTouched_X < _iX1 )
			               					&& ( ms_iScreenTouched_Y > _iY0 )
			               					&& ( ms_iScreenTouched_Y < _iY1 );
		if( bPressed && _bResetTouch&&!_bGetMove ) { ms_iScreenTouched_Map = ACTION_UP; }

		return bPressed;
	}



	static boolean GameScreenTouchedReleased(int _iX0, int _iY0, int _iX1, int _iY1) {
		boolean bPressed = (ms_iScreenTouched_Map == ACTION_UP ) && TOUCHSCREEN_SUPPORTED
		               					&& ( ms_iScreenTouched_X_ant > _iX0 )
		               					&& ( ms_iScreenTouched_X_ant < _iX1 )
		               					&& ( ms_iScreenTouched_Y_ant > _iY0 )
		               					&& ( ms_iScreenTouched_Y_ant < _iY1 );

		if(bPressed)
		{
			// Coordinates of -1 mark the release as consumed; the bounds are strict, so -1 only
			// matches a box whose low edge is below -1.
			ms_iScreenTouched_X_ant=-1;
			ms_iScreenTouched_Y_ant=-1;
		}
		return bPressed;
	}


	boolean GameScreenSoftkey( int _iSoftKey, boolean _bResetTouch )
	{
		int Alto=GameHeight;

		boolean bPressed = false;
		if( TOUCHSCREEN_SUPPORTED )
		{
			if( (ms_iScreenTouched_Map == ACTION_DOWN) ||
				(( ms_iScreenTouched_Map == ACTION_MOVE )&& (ms_iScreenTouched_Frames<5) ) )
			{
				if( _iSoftKey == TOUCH_L_SOFTK )
				{
					if( ( ms_iScreenTouched_X > 1 ) && ( ms_iScreenTouched_X < TOUCH_ICON_SIZE_X )
				    && ( ms_iScreenTouched_Y > (Alto - TOUCH_ICON_SIZE_Y) ) && ( ms_iScreenTouched_Y < Alto ) )
					{
						// Frames set to 5 so a following drag of the same touch is no longer taken
						// as a fresh press.
						ms_iScreenTouched_Frames=5; bPressed = true;
					}
				}
				if( _iSoftKey == TOUCH_R_SOFTK )
				{
					if( ( ms_iScreenTouched_X > (GameWidth - TOUCH_ICON_SIZE_X ) ) && ( ms_iScreenTouched_X < GameWidth )
					    && ( ms_iScreenTouched_Y > (Alto - TOUCH_ICON_SIZE_Y) ) && ( ms_iScreenTouched_Y < Alto ) )
					{
						ms_iScreenTouched_Frames=5; bPressed = true;
					}
				}
			}
			if( bPressed && _bResetTouch ) { ms_iScreenTouched_Map = ACTION_UP; }
		}
		return bPressed;
	}
	boolean detectatouch=false;
	static boolean GameScreenSoftkeyReleased(int _iSoftKey)
	{
		// This method is static, so it cannot read GameHeight and GameWidth; 204 here and 176
		// below must stay equal to the values set in the constructor.
		int Alto=204;

		int altoSoft=TOUCH_ICON_SIZE_Y;
		boolean bPressed = false;
		if( TOUCHSCREEN_SUPPORTED )
		{
			// -1,-1 marks a release that has already been consumed
			if( ms_iScreenTouched_Map == ACTION_UP&&(ms_iScreenTouched_X_ant != -1||ms_iScreenTouched_Y_ant!= -1))
			{
				if( _iSoftKey == TOUCH_L_SOFTK )
				{
					if( ( ms_iScreenTouched_X_ant > 1 ) &&  ( ms_iScreenTouched_X_ant < TOUCH_ICON_SIZE_X )
				    && ( ms_iScreenTouched_Y_ant > (Alto - altoSoft) ) && ( ms_iScreenTouched_Y_ant < Alto ) )
					{

						bPressed = true;
					}
				}
				if( _iSoftKey == TOUCH_R_SOFTK )
				{
					if( ( ms_iScreenTouched_X_ant > (176 - TOUCH_ICON_SIZE_X) ) &&  ( ms_iScreenTouched_X_ant < 176 )
					    && ( ms_iScreenTouched_Y_ant > (Alto - altoSoft) ) && ( ms_iScreenTouched_Y_ant < Alto ) )
					{

						bPressed = true;
					}
				}
			}
		}
		if( bPressed ) { ms_iScreenTouched_X_ant = -1;
						 ms_iScreenTouched_Y_ant = -1; }
		return bPressed;
	}

	public boolean TouchScreenReleased(){
		if(ms_iScreenTouched_X==-1){
			return true;
		}
		else {
			return false;
		}
	}

	public void start()
	{
		// Runs the game loop on the caller's thread, not on a new one.
		run();
	}

	static int iTotalTime=0;

	void initScreenBuffer()
	{
		// Up to 4 keys can be held; index -1 means none.
		keysListPressed = new int[4];
		keyListIndex = -1;
		gWidthScreenShift = 0;
		gHeightScreenShift = 0;
		if(gWidthScreenShift<0) gWidthScreenShift = 0;
		if(gHeightScreenShift<0) gHeightScreenShift = 0;
	}

		 public static boolean checkVB=false;



		int myrun=0;

		public void run() {
		      try
		      {
		    	  initScreenBuffer();
				  cObject.loadPalettes();

		    	// loop
		    	while( gState != State.EXIT_APPLICATION )
		    	{
		    		myrun++;
		    		if(!checkVB){
		    			VibrationCheck();
		    			checkVB=true;
		    		}
		    	  //-----------------------
		    	  long lTimeInit=0;
		    	  long lTimeEnd=0, lFrameDelay=0;

		    	  lTimeInit = System.currentTimeMillis();


		    	  if( gPainting )
		    	  {
				      repaint();
				  }

				  // gFrames alternates between 0 and 1.
				  ++gFrames;
				  if( gFrames > 1 )
				  {
					    gFrames = 0;
				  }


				  lTimeEnd = System.currentTimeMillis();

					  lFrameDelay = lTimeEnd - lTimeInit;
					  // A frame shorter than Define.MAX_DELAY sleeps the remainder, so gTimeDif
					  // comes out equal to MAX_DELAY; a longer frame does not sleep.
					  if( lFrameDelay < Define.MAX_DELAY )
					  {
					  	lFrameDelay = Define.MAX_DELAY - lFrameDelay;
					  }
					  else
					  {
					  	lFrameDelay = 0;
					  }

					  try
					   {
					   	Thread.sleep( lFrameDelay );
					   }
					   catch (Exception eThread){}

				  // Elapsed time plus the sleep, stored as a short for time accumulators such as
				  // gTimeAcum.
				  gTimeDif = (short)(lTimeEnd-lTimeInit + lFrameDelay);
				  }


	    	  // end loop



	          // destroyMidlet
		      try { gTheMIDlet.destroyApp(false); }
		      catch (Exception eMIDlet) {}
		      }
		      catch (Exception e)
		      {
		        System.out.println("ERROR EN EL RUN PRINCIPAL "+e.toString());
		        e.printStackTrace();
		      }
	}

	static int rand(int scale)
	{
	    // Shifting left then unsigned right clears the sign bit, so the result is always in
	    // 0..scale-1; scale 0 throws ArithmeticException.
	    return (randomNumber.nextInt()<<1>>>1) % scale;
	}

/*
*	Metodo para establecer la posicion de referencia del juego.
*	Es la posicion origen de donde se tomara la ventana
*/
	static void setPositionReference(int x, int y){
			// Clamping tests the requested x and y against the world frontiers; gPositionReference
			// and gWorld must exist before the first call.
			gPositionReference.setLocation(x,y);
			//Verificacion
			if(x<gWorld.iFrontierXLow)
				gPositionReference.x = gWorld.iFrontierXLow;
			if(y<gWorld.iFrontierYLow)
				gPositionReference.y = gWorld.iFrontierYLow;
			if(x>gWorld.iFrontierXHigh)
				gPositionReference.x = gWorld.iFrontierXHigh;
			if(y>gWorld.iFrontierYHigh)
				gPositionReference.y = gWorld.iFrontierYHigh;

			//Posiciones de ventanas en coordenadas de mundo para futura verificacion de si esta dentro de la camara o no
			giXIniWindow = (short)(gPositionReference.x - 88 - 20);
			giYIniWindow = (short)(gPositionReference.y - 102 - 20);
			giXEndWindow = (short)(gPositionReference.x + 88 + 20);
			giYEndWindow = (short)(gPositionReference.y + 102 + 20);
	}

static int contTrue=0;
 static int contFalse=0;

static boolean isInsideWindow(Point2D pos){
		 boolean inside= (giXIniWindow < pos.x) && (giYIniWindow < pos.y)&&
					(giXEndWindow > pos.x) && (giYEndWindow > pos.y);
		if(!inside) contFalse++;
		else contTrue++;
		return inside;
	}
//Funcion para convertir de coordenadas mundo a coordenadas pantalla
	static Point2D getScreenPoint(Point2D ppos){
		Point2D pos_output= new Point2D(ppos);
		int ref_x = gPositionReference.x;
		int ref_y = gPositionReference.y;
		pos_output.x = pos_output.x-ref_x;
		pos_output.y = pos_output.y-ref_y;
		// The reference point lands at screen centre (88,102); world (150,120) with reference
		// (100,100) gives screen (138,122).
		pos_output.x = pos_output.x+88;
		pos_output.y = pos_output.y+102;
		return pos_output;
	}
//Igual a la anterior, pero con Point2D solamente asignado con ints
	static Point2D getScreenPoint(int px, int py){
		// Same mapping as the Point2D overload; each call returns a new point.
		Point2D pos_output= new Point2D(px,py);
		int ref_x = gPositionReference.x;
		int ref_y = gPositionReference.y;
		pos_output.x = pos_output.x-ref_x;
		pos_output.y = pos_output.y-ref_y;
		pos_output.x = pos_output.x+88;
		pos_output.y = pos_output.y+102;
		return pos_output;
	}


	static void loadConfiguration()
	{
		try {
				// Loaded only once; the defaults are set first so stored data can override them,
				// and a failed read leaves the defaults in place.
				if( bConfiguration == null )
				{
					gCounterDemoTimes  = 0;
					gIsPayed           = 0;
					bConfiguration = new boolean[1];
					for(int i=0; i<1; ++i)
					{
						bConfiguration[i] = false;
					}
					// Valores definidos de caracteristicas para el juego
					giKeyACTION = 8;
					giKeyPAUSE = -6;
					giKeyCANCEL = -7;
					gControlSystemMode = true;
					gTimeLimitRunGameFootball = 6;
					openRMS();
					try{ readConfigurationData(); } catch( Exception ef ){}
					closeRMS();
				}
			}
		catch (Exception e) {
		}
	}

	static void openRMS() throws Exception
	{
		try
		{
			// The same store name is used by deleteRMS; true creates the store when it does not
			// exist.
			gRecordStore = RecordStore.openRecordStore("Germany2005Za", true);
		}
		catch (Exception e)
		{
		}
	}

	static void closeRMS() throws Exception
	{
		try
		{
			// If the open failed, gRecordStore may be null; the resulting exception is swallowed.
			gRecordStore.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	static void deleteRMS() throws Exception
	{
		try {
				// listRecordStores returns null when the suite owns no stores, so deletion is only
				// tried when at least one exists.
				if ( RecordStore.listRecordStores(  ) != null )
				{
					RecordStore.deleteRecordStore( "Germany2005Za" );
				}
			}
		catch( Exception e ) {}
	}

    /**
     * Saves one section of the store per step; readConfigurationData reads record ids back in the
     * order steps 1 to 6 add them, so steps must run in that order and each step must add the same
     * number of records the reader expects.
     */
    static void writeConfigurationData(int step) throws Exception {
        int i = 0, j = 0;
        byte[] tmpByte;
        String sIndexTmp;

        switch (step) {
            // Write configuration
            case 1:
                // The store is cleared and reopened so that the following addRecord calls get ids
                // from 1, which is where readConfigurationData starts reading.
                deleteRMS();

                openRMS();
                for (i = 0; i < 1; i++) {
                    // Every value is stored as decimal text and read back with Integer.parseInt.
                    String sConfBuf = "" + (bConfiguration[i] ? 1 : 0);
                    byte[] rConfBuf = sConfBuf.getBytes();
                    gRecordStore.addRecord(rConfBuf, 0, rConfBuf.length);
                }
                break;

            case 2:
                // Write button configuration
                sIndexTmp = "" + giKeyACTION;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                sIndexTmp = "" + giKeyPAUSE;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                sIndexTmp = "" + giKeyCANCEL;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                break;

            case 3:
                sIndexTmp = "" + (gControlSystemMode ? 1 : 0);
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                break;

            case 4:
                sIndexTmp = "" + gRound;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                // A round of -1 writes only this one record, and the reader then skips the winner,
                // second and group records.
                if (gRound != -1) {
                    sIndexTmp = "" + gIndexWinner;
                    tmpByte = sIndexTmp.getBytes();
                    gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                    sIndexTmp = "" + gIndexSecond;
                    tmpByte = sIndexTmp.getBytes();
                    gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                    for (i = 0; i < 4; i++) {
                        sIndexTmp = "" + gTeamsGroup[i];
                        tmpByte = sIndexTmp.getBytes();
                        gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                    }
                }
                break;

            case 5:
                if (gRound != -1) {
                    // Rounds 0 to 2 store the 4x7 classification (28 records); later rounds store
                    // the tree position plus the tree rows.
                    if (gRound < 3) {
                        for (i = 0; i < 4; i++) {
                            for (j = 0; j < 7; j++) {
                                sIndexTmp = "" + gMatrixClassification[i][j];
                                tmpByte = sIndexTmp.getBytes();
                                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                            }
                        }
                    } else {
                        sIndexTmp = "" + gPosPlayerInTree;
                        tmpByte = sIndexTmp.getBytes();
                        gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                        for (i = 0; i < 4; i++) {
                            // Writes each row at its own length, but the reader rebuilds rows of
                            // 8, 4, 2 and 1 entries, so the tree must keep that 15-entry shape to
                            // load back.
                            for (j = 0; j < gMatrixTree[i].length; j++) {
                                sIndexTmp = "" + gMatrixTree[i][j];
                                tmpByte = sIndexTmp.getBytes();
                                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                            }
                        }
                    }
                }
                break;

            case 6:
            {
                String sDemoTime = "" + gCounterDemoTimes;
                byte[] rDemoTime = sDemoTime.getBytes();
                gRecordStore.addRecord(rDemoTime, 0, rDemoTime.length);
                String sIsPayed = "" + gIsPayed;
                byte[] rIsPayed = sIsPayed.getBytes();
                gRecordStore.addRecord(rIsPayed, 0, rIsPayed.length);
            }

            // Only step 6 closes the store; steps 2 to 5 add to the store step 1 left open.
            closeRMS();
            break;
        }
    }

    /**
     * Reads records in a fixed order from id 1. With round -1 that is 8 records; with round 0 to 2
     * it is 1+3+1+1+2+4+28+2 = 42; in the tree stage it is 1+3+1+1+2+4+1+15+2 = 30.
     */
    static void readConfigurationData() throws Exception {
        // Each record is a short decimal string, so 400 bytes is far more than any stored value
        // needs.
        byte[] data = new byte[400];
        int i, dataLen, iIni = 1, iEnd = 1;
        String sdat;
        for (i = iIni; i <= iEnd; i++) {
            dataLen = gRecordStore.getRecord(i, data, 0);
            sdat = new String(data, 0, dataLen);
            if (Integer.parseInt(sdat) == 1) {
                bConfiguration[i - 1] = true;
            } else {
                bConfiguration[i - 1] = false;
            }
        }

        // Get button
        iIni = iEnd + 1;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        // Narrowed to byte, so only key codes in -128..127 load back unchanged.
        giKeyACTION = (byte) Integer.parseInt(sdat);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        giKeyPAUSE = (byte) Integer.parseInt(sdat);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        giKeyCANCEL = (byte) Integer.parseInt(sdat);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        gControlSystemMode = (Integer.parseInt(sdat) != 0);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        gRound = (byte) Integer.parseInt(sdat);
        if (gRound != -1) {
            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gIndexWinner = (byte) Integer.parseInt(sdat);

            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gIndexSecond = (byte) Integer.parseInt(sdat);

            gTeamsGroup = new byte[4];
            for (i = 0; i < 4; i++) {
                iIni++;
                dataLen = gRecordStore.getRecord(iIni, data, 0);
                sdat = new String(data, 0, dataLen);
                gTeamsGroup[i] = (byte) Integer.parseInt(sdat);
            }

            if (gRound < 3) {
                gMatrixClassification = new byte[4][7];
                for (i = 0; i < 4; i++) {
                    for (int j = 0; j < 7; j++) {
                        iIni++;
                        dataLen = gRecordStore.getRecord(iIni, data, 0);
                        sdat = new String(data, 0, dataLen);
                        gMatrixClassification[i][j] = (byte) Integer.parseInt(sdat);
                    }
                }
            } else {
                iIni++;
                dataLen = gRecordStore.getRecord(iIni, data, 0);
                sdat = new String(data, 0, dataLen);
                gPosPlayerInTree = (byte) Integer.parseInt(sdat);

                // Each tree column holds half the entries of the previous one
                gMatrixTree = new byte[4][];
                // Row lengths halve each column: 8, 4, 2, 1.
                int wshift = 8;
                for (int k = 0; k < 4; k++) {
                    gMatrixTree[k] = new byte[wshift];
                    for (int z = 0; z < gMatrixTree[k].length; z++) {
                        iIni++;
                        dataLen = gRecordStore.getRecord(iIni, data, 0);
                        sdat = new String(data, 0, dataLen);
                        gMatrixTree[k][z] = (byte) Integer.parseInt(sdat);
                    }
                    wshift = wshift / 2;
                }
            }
        }

        {
            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gCounterDemoTimes = (byte) Integer.parseInt(sdat);

            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gIsPayed = (byte) Integer.parseInt(sdat);
        }

    }

    public static int getInputCount = 0;

    /**
     * -10000 is the "no key" value also used by resetInput and keyReleased.
     */
    public static int getInput() {
        getInputCount++;

        if (cGame.keyListIndex < 0) {
            return Key.NONE;
        }
        int tmp = cGame.keysListPressed[0];
        System.arraycopy(cGame.keysListPressed, 1, cGame.keysListPressed, 0, 3);
        cGame.keyListIndex--;
        return tmp;
    }

    public static void resetInput() {
        // keysListPressed must hold at least 4 entries; keyPressed writes to slots up to index 3.
        for (int i = 0; i < 4; i++) {
            cGame.keysListPressed[i] = Key.NONE;
        }
        cGame.iActualKeyPressed = Key.NONE;
        cGame.iLastKeyPressed = Key.NONE;
        cGame.keyListIndex = -1;
    }

    public static int mapToNumeric(int keyCode) {
        // Only in football states 8 to 14 are game actions turned into numeric keys; elsewhere the
        // value passes through unchanged.
        if (gStateFootball >= StateFootball.RUN && gStateFootball <= StateFootball.RUN_SAQUE_DE_PUERTA) {
            switch (keyCode) {
                case Canvas.LEFT:
                    return Canvas.KEY_NUM4;
                case Canvas.UP:
                    return Canvas.KEY_NUM2;
                case Canvas.RIGHT:
                    return Canvas.KEY_NUM6;
                case Canvas.DOWN:
                    return Canvas.KEY_NUM8;
                case Canvas.FIRE:
                    return Canvas.KEY_NUM5;
            }
        }
        return keyCode;
    }

    public static int mapToNumericCte(int keyCode) {
        // Maps raw codes -1 to -5 onto the 2/8/4/6/5 numeric keys.
        switch (keyCode) {
            case -1:
                return Canvas.KEY_NUM2;
            case -2:
                return Canvas.KEY_NUM8;
            case -3:
                return Canvas.KEY_NUM4;
            case -4:
                return Canvas.KEY_NUM6;
            case -5:
                return Canvas.KEY_NUM5;
            default:
                return keyCode;
        }
    }
    static byte debugCurrentCircle = 0;
    int pressCount = 0;

    public static int rawKeyCode = 0, mappedKeyCode = 0;

    @Override
    public void keyPressed(int keyCode) {
        rawKeyCode = keyCode;

        // Remap device-specific key codes to numeric keys
        switch (keyCode) {
            case -20:
                keyCode = Canvas.KEY_NUM5;
                break;
            case -1:
                keyCode = Canvas.KEY_NUM2;
                break;
            case -2:
                keyCode = Canvas.KEY_NUM4;
                break;
            case -5:
                keyCode = Canvas.KEY_NUM6;
                break;
        }
        mappedKeyCode = keyCode;

        try {
            // Digit keys (48..57), '#' (35) and '*' (42) are kept as they are; only lower codes
            // are turned into game actions.
            if (keyCode < 35) {
                switch (keyCode) {
                    case -22:
                    case 22:
                        // No game action: treat as soft key
                        if (getGameAction(keyCode) == 0) {
                            keyCode = -7;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    case -21:
                    case 21:
                        if (getGameAction(keyCode) == 0) {
                            keyCode = -6;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    // -7 and -6 are kept unchanged as soft-key codes.
                    case -7:
                    case -6:
                        break;
                    case -4:
                        // On devices where -4 is FIRE, it is reported as soft key -7 instead.
                        if (getGameAction(keyCode) == Canvas.FIRE) {
                            keyCode = -7;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    case -1:
                        if (getGameAction(keyCode) == Canvas.FIRE) {
                            keyCode = -6;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    default:

                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                }
            }

            iActualKeyPressed = keyCode;

            // Holds at most 3 buffered presses; further presses are dropped until input is
            // consumed or reset.
            if (keyListIndex < 3) {
                keyListIndex++;
                keysListPressed[keyListIndex] = keyCode;
            }
            pressCount++;
        } catch (Exception e) {
        }
    }
    public static int releasedKeyCode = 0;

    public void keyReleased(int keyCode) {
        releasedKeyCode = keyCode;
        // Only the held key is cleared; buffered presses remain in keysListPressed.
        iActualKeyPressed = Key.NONE;
    }

    /**
     * Text tables hold UTF-8 bytes indexed by language, so idioma must be set to a valid index
     * first. Any failure, including idioma still at -1 or an unknown type, yields "".
     */
    static String getTextoStatic(int type, int pos, int subpos, int extrapos) {
        String output = "";
        try {
            switch (type) {
                case 0:
                    output = new String(Texts.gTextsFootballGame[idioma][pos], "UTF-8");
                    break;
                case 1:
                    output = new String(Texts.gTextsPause[idioma][pos], "UTF-8");
                    break;
                case 2:
                    output = new String(Texts.gTextsSetUpGameOptions[idioma][pos][subpos], "UTF-8");
                    break;
                case 3:
                    output = new String(Utils.gTextsStates[idioma][pos][subpos], "UTF-8");
                    break;
                case 4:
                    output = new String(Texts.gsVariousText[idioma][pos], "UTF-8");
                    break;
                case 5:
                    output = new String(Texts.gsSoftkeyText[idioma][pos], "UTF-8");
                    break;
                case 6:
                    output = new String(Utils.gTeamsNames[idioma][pos], "UTF-8");
                    break;
                case 7:
                    output = new String(Texts.gTextsSetUpGameOptions[idioma][6][pos], "UTF-8");
                    break;
                case 8:
                    // The stadium index is pos + subpos.
                    output = new String(Texts.gStadiums[idioma][pos + subpos], "UTF-8");
                    break;
                case 9:
                    // These news entries are already Strings and are returned without decoding.
                    output = Texts.gsNews[idioma][12];
                    break;
                case 10:
                    output = Texts.gsNews[idioma][13];
                    break;
                case 11:
                    output = Texts.gsNews[idioma][14];
                    break;
            }
        } catch (Exception e) {
        }
        return output;
    }

    static void drawGameStringSystem(Graphics gl, String str, int x, int y, int fontGame, int alignGame) {

        int size = 0, width = 0;
        int fontType = 5, fontHeight = 5;
        width = Utils.stringSystemSize(str, 0);

        gl.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // alignGame 1 centres on x, 2 right-aligns at x; any other value draws from x.
        switch (alignGame) {
            case 1:
                x -= (width >> 1);
                break;

            case 2:
                x -= width;
                break;
        }


        x += gWidthScreenShift;
        y += gHeightScreenShift;
        // Drawing is clipped to the 176x204 game area at the screen offset.
        gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);

        // Football state 8 inside game state 12 draws plain white text with no outline.
        if (gState == State.RUN_GAME_FOOTBALL && gStateFootball == StateFootball.RUN) {
            gl.setColor(Colors.WHITE_PURE);
            gl.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            if (Define.ENABLE_BORDER_FONTS_SYSTEM) {
                gl.setColor(Colors.BLACK_PURE);
                // Four one-pixel black copies form an outline behind the white text.
                gl.drawString(str, x - 1, y, Graphics.TOP | Graphics.LEFT);
                gl.drawString(str, x + 1, y, Graphics.TOP | Graphics.LEFT);
                gl.drawString(str, x, y - 1, Graphics.TOP | Graphics.LEFT);
                gl.drawString(str, x, y + 1, Graphics.TOP | Graphics.LEFT);
            }
            gl.setColor(Colors.WHITE_PURE);
            gl.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    static void drawGameString(Graphics gl, String str, int x, int y, int fontGame, int alignGame) {

        int size = 0, width = 0;
        int fontType = 5, fontHeight = 5;

        fontType = 7;
        fontHeight = 7;


        // The width must be measured first so that x can be moved for centre or right alignment.
        width = Utils.stringSize(str, fontType);


        switch (alignGame) {
            case 1:
                x -= (width >> 1);
                break;

            case 2:
                x -= width;
                break;
        }

        int lengtString = str.length(), charSize = 0;
        char schar;
        for (int i = 0; i < lengtString; i++) {
            schar = str.charAt(i);
            charSize = Utils.charSize(schar, fontType);
            // Spaces take up width but draw nothing.
            if (schar != ' ') {
                drawFontImage(gl, fontType, x + size, y, Utils.charPositionExtra(schar), charSize, Utils.charTotalShift(schar, fontType));
            }
            size += charSize;
        }
    }

    /**
     * Word-wraps str to width w and returns the y just below the last line. str must not be empty,
     * since its first char is read before any length check.
     */
    static short drawGameMultilineString(Graphics gl, String str, int x, int y, int w, int fontGame, int alignGame, boolean useSystemFonts) {
        char[] c = new char[1];
        int pos = 0, last_pos = 0, size_str = 0;
        String current = "", last = "";
        int fontType = 5, fontHeight = 8;


        fontType = 7;
        fontHeight = 10;

        switch (fontGame) {
            case 0:
                fontType = 6;
                fontHeight = 10;
                break;

            case 1:
            case 2:
                fontType = 7;
                fontHeight = 7;
                break;
        }

        if (useSystemFonts) {
            // System fonts are taller. For example fontGame 0 gives 10 + 7 = 17, so each line
            // steps down 17 + 3 = 20 pixels.
            fontHeight += 7;
        }

        int withText = w - 4;
        // x is forced to 88, the centre of the 176-wide area, whatever was passed in.
        x = 88;


        // '@' forces a line break; ' ' and ',' are wrap points
        while (true) {
            if (useSystemFonts) {
                size_str = Utils.stringSystemSize(current, 0);
            } else {
                size_str = Utils.stringSize(current, fontType);
            }
            c[0] = str.charAt(pos++);
            // The last character is added here, and the remaining text is drawn on one or two
            // lines.
            if (pos >= str.length()) {

                if (size_str > withText) {
                    if (!useSystemFonts) {
                        drawGameString(gl, last, x, y, fontGame, alignGame);
                    } else {
                        drawGameStringSystem(gl, last, x, y, fontGame, alignGame);
                    }
                    // The +1 skips the separator that followed the part already drawn.
                    current = current.substring(last.length() + 1) + c[0] + " ";
                    y += fontHeight + 3;
                    if (!useSystemFonts) {
                        drawGameString(gl, current, x, y, fontGame, alignGame);
                    } else {
                        drawGameStringSystem(gl, current, x, y, fontGame, alignGame);
                    }
                } else {
                    current += c[0];
                    if (!useSystemFonts) {
                        drawGameString(gl, current, x, y, fontGame, alignGame);
                    } else {
                        drawGameStringSystem(gl, current, x, y, fontGame, alignGame);
                    }
                }
                c = null;
                current = null;
                last = null;
                return (short) (y + (fontHeight + 3));
            } else {

                // When the text gets too wide at a separator, 'last' (the text up to the previous
                // separator) is drawn and the rest carries over to the next line.
                if (c[0] == ' ' || c[0] == '@' || c[0] == ',') {
                    if (useSystemFonts) {
                        size_str = Utils.stringSystemSize(current, 1);
                    } else {
                        size_str = Utils.stringSize(current, fontType);
                    }
                    if (size_str > withText) {
                        if (!useSystemFonts) {
                            drawGameString(gl, last, x, y, fontGame, alignGame);
                        } else {
                            drawGameStringSystem(gl, last, x, y, fontGame, alignGame);
                        }
                        current = current.substring(last.length() + 1);
                        y += fontHeight + 3;
                        last = "";
                    }
                    if (c[0] == '@') {
                        if (!useSystemFonts) {
                            drawGameString(gl, current, x, y, fontGame, alignGame);
                        } else {
                            drawGameStringSystem(gl, current, x, y, fontGame, alignGame);
                        }
                        y += fontHeight + 3;
                        current = "";
                        last = "";
                    } else {
                        last = current;
                        last_pos = pos;
                        if (c[0] == ' ') {
                            current += " ";
                        } else {
                            current += ",";
                        }
                    }
                } else {
                    current += c[0];
                }
            }
        }
    }

    static void loadFATImages() throws Exception {
        // 59 empty slots; valid ids for freeImage are 0 to 58.
        gImages = new Image[59];

        for (int i = 0; i < 59; i++) {
            gImages[i] = null;
        }
    }

    static void loadImagePlayers(int id, int palette) throws Exception {
        try {
            cObject.loadPaletteImage(id, palette, 9554, "/im12.png");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error cargando imagnes " + e.toString());
        }
    }

    static void freeImage(int id) {
        // Nothing happens if the slot is already empty.
        if (gImages[id] != null) {
            switch (id) {
                default:
                    gImages[id] = null;
                    System.gc();
                    break;

            }
        }
    }
    static int[] TshiftYFont = new int[5];

	static void drawImage(Graphics gl, int id , int x, int y, int selection)
	{
        x  = x+gWidthScreenShift;
        y  = y+gHeightScreenShift;
        if(gImages[id] == null)
            return;
		switch(id)
		{
			case 0:
			case 1:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
                // The image is centred on the 176x204 area: x+88 and y+102, minus half its size.
                gl.drawImage(gImages[id],x + 88 - (gImages[id].getWidth()>>1), y + 102 - (gImages[id].getHeight()>>1),  0);
                break;
            case 2:
                if(gImages[id] != null)
                {
                    gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
                    gl.drawImage(gImages[id],x + 88 - (gImages[id].getWidth()>>1), y, 0);
                }else
                {
                    cWorld.clearScreen(gl);
                }
                break;
			case 3:
                int x1, y1, x2, y2;

                x1=x;
                x2=32;
                y1=y;
                y2=32;
                // These checks clamp the clip to the 176x204 area offset by the screen shift. With
                // x = shift-10 the clip starts at the shift and is 22 wide, so a part-offscreen
                // cell still shows only its own pixels.
                if(x<gWidthScreenShift)	{x1=gWidthScreenShift;     x2=32-(gWidthScreenShift-x);}
                if(y<gHeightScreenShift)   {y1=gHeightScreenShift;    y2=32-(gHeightScreenShift-y);}
                if (x1+x2>176+gWidthScreenShift){x2 = 176+gWidthScreenShift-x1;}
                if (y1+y2>204+gHeightScreenShift){y2 = 204+gHeightScreenShift-y1;}

                gl.setClip(x1,y1,x2,y2);
                // The sheet holds four frames per column: selection 6 gives column 1, row 2, so
                // the image is drawn 32 left and 64 up.
                int col =  selection >> 2;
                int fil =  selection % 4;
                gl.drawImage(gImages[id],x-col*32,y-fil*32, 0);	
                break;
        
            case 8:               
                x += 88 - (gImages[id].getWidth()>>1);

                int x1_, y1_, x2_, y2_;
                x1_=x;
                x2_=176;
                y1_=y;
                y2_=22;
                if(x<gWidthScreenShift)	{x1_=gWidthScreenShift;     x2_=176-(gWidthScreenShift-x);}
                if(y<gHeightScreenShift)   {y1_=gHeightScreenShift;    y2_=22-(gHeightScreenShift-y);}
                if (x1_+x2_>176+gWidthScreenShift){x2_ = 176+gWidthScreenShift-x1_;}
                if (y1_+y2_>204+gHeightScreenShift){y2_ = 204+gHeightScreenShift-y1_;}
                
                gl.setClip(x1_,y1_,x2_,y2_);
                // The sheet is a stack of 22-pixel rows, and selection picks the row drawn inside
                // the clip.
                gl.drawImage(gImages[id],x,y-selection*22, 0);
                break;


            case 9:        
                x += 88 - (gImages[id].getWidth()>>1);

                int x1M, y1M, x2M, y2M;
                x1M=x;
                x2M=176;
                y1M=y;
                y2M=14;
                if(x<gWidthScreenShift)	{x1M=gWidthScreenShift;     x2M=176-(gWidthScreenShift-x);}
                if(y<gHeightScreenShift){y1M=gHeightScreenShift;    y2M=14-(gHeightScreenShift-y);}
                if (x1M+x2M>176+gWidthScreenShift){x2M = 176+gWidthScreenShift-x1M;}
                if (y1M+y2M>204+gHeightScreenShift){y2M = 204+gHeightScreenShift-y1M;}

                gl.setClip(x1M,y1M,x2M,y2M);
                // The same scheme with 14-pixel rows.
                gl.drawImage(gImages[id],x,y-selection*14, 0);
                break;
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
                gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
                gl.drawImage(gImages[id], x ,y ,0);
                break;
            case 18:
                {
                    int xIni = x;
                    int xEnd = 56;
                    int yIni = y;
                    int yEnd = 35;	
                    if(x<gWidthScreenShift)	{xIni=gWidthScreenShift;     xEnd=56-(gWidthScreenShift-x);}
                    if(y<gHeightScreenShift){yIni=gHeightScreenShift;    yEnd=35-(gHeightScreenShift-y);}
                    if (xIni+xEnd>176+gWidthScreenShift){xEnd = 176+gWidthScreenShift-xIni;}
                    if (yIni+yEnd>204+gHeightScreenShift){yEnd = 204+gHeightScreenShift-yIni;}
                    gl.setClip(xIni,yIni,xEnd,yEnd);
                    // The sheet holds eight cells per row: selection 10 gives column 2, row 1, an
                    // offset of 112 and 35 pixels.
                    int cBorder =   selection % 8;
                    int fBorder =   selection >> 3;
                    gl.drawImage(gImages[id],x-cBorder*56, y-fBorder*35, 0);
                }
                break;
            case 19:
                {
                    int xIni = x;
                    int xEnd = 16;
                    int yIni = y;
                    int yEnd = 10;
                    if(x<gWidthScreenShift)	{xIni=gWidthScreenShift;     xEnd=16-(gWidthScreenShift-x);}
                    if(y<gHeightScreenShift){yIni=gHeightScreenShift;    yEnd=10-(gHeightScreenShift-y);} 
                    if (xIni+xEnd>176+gWidthScreenShift){xEnd = 176+gWidthScreenShift-xIni;}
                    if (yIni+yEnd>204+gHeightScreenShift){yEnd = 204+gHeightScreenShift-yIni;} 
                    gl.setClip(xIni,yIni,xEnd,yEnd);
                    int cBorder =   selection % 8;
                    int fBorder =   selection >> 3;
                    gl.drawImage(gImages[id],x-cBorder*16, y-fBorder*10, 0);
                }
                break;
            case 24:
            {
                // advance the ball animation frame; the frame drawn ignores the selection argument
                if(gMariconadaBalon[4] < gMariconadaBalon[5])
                {
                    gMariconadaBalon[2] += (short)gTimeDif;
                    if(gMariconadaBalon[2] >= gMariconadaBalon[3])
                    {
                        gMariconadaBalon[2] = 0;
                        gMariconadaBalon[0] ++;
                        if(gMariconadaBalon[0] >= gMariconadaBalon[1])
                        {
                            gMariconadaBalon[0] = 0;
                            gMariconadaBalon[4] ++;
                        }
                    }
                }
                int cMario =   gMariconadaBalon[0];
                int xIni = x;
                int xEnd = 16;
                int yIni = y;
                int yEnd = 16;
                if(x<gWidthScreenShift)	{xIni=gWidthScreenShift;     xEnd=16-(gWidthScreenShift-x);}
                if(y<gHeightScreenShift){yIni=gHeightScreenShift;    yEnd=16-(gHeightScreenShift-y);}
                if (xIni+xEnd>176+gWidthScreenShift){xEnd = 176+gWidthScreenShift-xIni;}
                if (yIni+yEnd>204+gHeightScreenShift){yEnd = 204+gHeightScreenShift-yIni;}
                gl.setClip(xIni,yIni,xEnd,yEnd);
                // Frames are stacked two per column: frame 3 gives column 1, row 1, so the sheet
                // is shifted by 16 and 16 pixels.
                int cBorder =   cMario >> 1;
                int fBorder =   cMario % 2;
                gl.drawImage(gImages[id],x-cBorder*16, y-fBorder*16, 0);
            }
            break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                gl.setClip(gWidthScreenShift,gHeightScreenShift,176,204);
                gl.drawImage(gImages[id],x,y,0);
                break;
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
                {
                    int xIni = x;
                    int xEnd = 80;
                    int yIni = y;
                    int yEnd;
                    // Selection -1 shows the whole 80-high tile; any other value clips to a
                    // 40-high strip and picks it by selection.
                    if(selection == -1)
                    {
                        yEnd= 80;
                    }else
                    {
                        yEnd=40;
                    }
                    if(x<gWidthScreenShift)	{xIni=gWidthScreenShift;     xEnd-=(gWidthScreenShift-x);}
                    if(y<gHeightScreenShift){yIni=gHeightScreenShift;    yEnd-=(gHeightScreenShift-y);}
                    if (xIni+xEnd>176+gWidthScreenShift){xEnd = 176+gWidthScreenShift-xIni;}
                    if (yIni+yEnd>204+gHeightScreenShift){yEnd = 204+gHeightScreenShift-yIni;}

                    gl.setClip(xIni,yIni,xEnd,yEnd);
                    if(selection == -1)
                    {
                        int idd = id-40;
                        // The tile index goes through Define.IMG_TILE_ARRAY, so several ids can
                        // share one image from index 40 on.
                        idd = 40 + Define.IMG_TILE_ARRAY[idd];
                        gl.drawImage(gImages[idd],x,y, 0);
                        // The weather overlay at 50+gSelectedWeather is drawn only when
                        // gTypeRunGameFootballSelected is below 2 and a weather is set.
                        if (gTypeRunGameFootballSelected < 2 && cWorld.gSelectedWeather > 0)
                        {
                            //Draw El Weather
                            gl.drawImage(gImages[50+cWorld.gSelectedWeather],x,y, 0);
                        }
                    }else
                    {
                        int idd = id-40;
                        idd = 40 + Define.IMG_TILE_ARRAY[idd];
                        gl.drawImage(gImages[idd],x,y-selection*40, 0);
                        if(gTypeRunGameFootballSelected < 2 && cWorld.gSelectedWeather >0)
                        {
                            //Draw El Weather
                            gl.drawImage(gImages[50+cWorld.gSelectedWeather],x,y-selection*40 , 0);
                        }
                    }
                }
                break;
            case 53:
            case 54:
                gl.drawImage(gImages[id],x,y,0);
                break;
            default:
                break;
		}
	}

	static void drawAnimImage(Graphics gl, int id , int pos_x, int pos_y, Point2D size, Point2D posImage)
	{
        Point2D posScreen = getScreenPoint(pos_x, pos_y);

        posScreen.x += gWidthScreenShift;
        posScreen.y += gHeightScreenShift;

        int xIni = posScreen.x-(size.x>>1);
        int xEnd = size.x;
        int yIni = posScreen.y-(size.y>>1);
        int yEnd = size.y;
        if(gImages[id] == null)
            return;
        // A sprite wholly outside the area returns before setClip, so the clip left by the
        // previous draw stays in force.
        if(xIni+xEnd < gWidthScreenShift || xIni > 176+gWidthScreenShift || yIni+yEnd <gHeightScreenShift || yIni > 204+gHeightScreenShift  )
            return;		
        // The width is computed from the old xIni before xIni is clamped; swapping the two
        // assignments would give the wrong width.
        if(xIni<gWidthScreenShift)	    {xEnd=size.x-(gWidthScreenShift-xIni);xIni=gWidthScreenShift;}
        if(yIni<gHeightScreenShift)	    {yEnd=size.y-(gHeightScreenShift-yIni);yIni=gHeightScreenShift;}
        if (xIni+xEnd>176+gWidthScreenShift){xEnd = 176+gWidthScreenShift-xIni;}
        if (yIni+yEnd>204+gHeightScreenShift){yEnd = 204+gHeightScreenShift-yIni;}
        gl.setClip(xIni,yIni,xEnd,yEnd);
        // The image is placed at the unclamped top-left minus the frame offset in posImage, so the
        // clip alone decides which frame shows.
        gl.drawImage(gImages[id],posScreen.x-(size.x>>1)-posImage.x, posScreen.y-(size.y>>1)-posImage.y, 0);
    }

    static void drawAnimFlippedImage(Graphics gl, int id , int pos_x, int pos_y, Point2D size, Point2D posImage)
	{
    }

	static void drawFontImage(Graphics gl, int id , int x, int y, int selection, int sizeChar, int shiftToChar)
	{
        x  = x+gWidthScreenShift;
        y  = y+gHeightScreenShift;

		switch(id)
		{
			case 6:
				{
                    int x1, y1, x2, y2;
                    x1=x;
                    x2=sizeChar;
                    y1=y;
                    y2=10;	
                    if(x1<gWidthScreenShift)	{x1=gWidthScreenShift;     x2=sizeChar-(gWidthScreenShift-x);}
                    if(y1<gHeightScreenShift)   {y1=gHeightScreenShift;    y2=10-(gHeightScreenShift-y);}
                    if (x1+x2>176+gWidthScreenShift){x2 = 176+gWidthScreenShift-x1;}
                    if (y1+y2>204+gHeightScreenShift){y2 = 204+gHeightScreenShift-y1;}

                    gl.setClip(x1,y1,x2,y2);
                    gl.drawImage(gImages[id], x-shiftToChar,y,0);
                break;
                }
			case 7:
				{
                    int x_, y_, x2_, y2_;
                    x_=x;
                    x2_=sizeChar;
                    y_=y;
                    y2_=7;	
                    if(x_<gWidthScreenShift)	{x_=gWidthScreenShift;     x2_=sizeChar-(gWidthScreenShift-x);}
                    if(y_<gHeightScreenShift)   {y_=gHeightScreenShift;    y2_=7-(gHeightScreenShift-y);}
                    if (x_+x2_>176+gWidthScreenShift){x2_ = 176+gWidthScreenShift-x_;}
                    if (y_+y2_>204+gHeightScreenShift){y2_ = 204+gHeightScreenShift-y_;}

                    gl.setClip(x_,y_,x2_,y2_);
                    gl.drawImage(gImages[id], x-shiftToChar,y,0);
                    break;
                }
            default:
                break;
		}
        // The full area clip is restored, otherwise every later draw would be cut to the last
        // glyph's cell.
        gl.setClip(gWidthScreenShift,gHeightScreenShift,176, 204);
	}

	static void clearConstantRegion(Graphics gl, int ypos, int divisor)
	{
        gl.setClip(gWidthScreenShift,gHeightScreenShift,176, 204);
        gl.setColor(0x0C0C0C);
        // Integer division sets the band top: divisor 3 and ypos 1 give 68+4 = 72 and a height of
        // 204-73 = 131. A width of 175 keeps drawRect's right edge inside the 176-wide clip.
        gl.fillRect(gWidthScreenShift,ypos*(204/divisor)+4+gHeightScreenShift,175,204 -(ypos*(204/divisor)+5));
        gl.setColor(Colors.WHITE_PURE);
        gl.drawRect(gWidthScreenShift,ypos*(204/divisor)+4+gHeightScreenShift,175,204 -(ypos*(204/divisor)+5));	
    }

    static void clearConstantRegionFixed(Graphics gl, int ypos, int heigthTotal,int xpos, int widthTotal)
	{
        gl.setClip(gWidthScreenShift,gHeightScreenShift,176, 204);       
        gl.setColor(0x0C0C0C);        
		// The height is one less than heigthTotal because drawRect covers one pixel more than
		// fillRect.
		gl.fillRect(xpos+gWidthScreenShift,ypos+gHeightScreenShift,widthTotal,heigthTotal-1);

        gl.setColor(Colors.WHITE_PURE);
        gl.drawRect(xpos+gWidthScreenShift,ypos+gHeightScreenShift,widthTotal,heigthTotal-1);	
    }

    static short yPosPause	= -1;
    static short xPosPause	= -1;

    static String gCadMenu	= null;
    static byte gLengthCadMenu		= 0;
	static void paintMenu(Graphics g)
	{
		int Heightvirtual = 204;
		try
		{
            
			// The -1 pair marks the position as not yet computed, so it is worked out once from
			// the image size on first paint. A missing image throws inside the try and nothing is
			// drawn.
			if(yPosPause == -1 && xPosPause == -1)
			{
                yPosPause = (short)(Heightvirtual-gImages[28].getHeight()-1);
                xPosPause = 1;
			}
            drawImage(g, 28, xPosPause, yPosPause, -1); 

		}catch(Exception e){
			System.out.println("ERROR");
		}
	}

    static short yPosOk		= -1;
    static short xPosOk		= -1;

	static  String gCadIzquierda = null;
    static byte gLengthCadIzquierda		= 0;

	static void paintChinoOk(Graphics g)
	{
		int Heightvirtual = 204;
		try
		{
			if(yPosOk == -1 && xPosOk == -1)
			{
                yPosOk = (short)(Heightvirtual-gImages[26].getHeight()-1);
                xPosOk = 1;
			}
            drawImage(g, 26, xPosOk, yPosOk, -1); 
		}catch(Exception e){}
	}

	static short yPosBack		= -1;
    static short xPosBack		= -1;

	static String gCadDerecha = null;
	static byte gLengthCadDerecha		= 0;

	static void paintChinoBack(Graphics g)
	{
		try
		{
			if(yPosBack == -1 && xPosBack == -1)
			{
                // The back button is anchored to the bottom-right corner with a one-pixel margin.
                yPosBack = (short)(204-gImages[27].getHeight()-1);
				xPosBack = (short)(176-gImages[27].getWidth()-1);
			}
			drawImage(g, 27 ,xPosBack,yPosBack,-1);
		}catch(Exception e){}
	}

    public int hideNotifyCount = 0;

	/**
	 * Leaving the screen always releases the player. During the listed football sub-states it also
	 * switches to state 13.
	 */
	public void hideNotify() {
        hideNotifyCount ++;
		bDirty = true;
		try {
			freeSound(-1);	
		} catch (Exception e) {
		}
        try
        {
            boolean inMatch = gState == State.RUN_GAME_FOOTBALL && gStateFootball == StateFootball.RUN;
            if(gState == State.RUN_GAME_FOOTBALL && (gStateFootball == StateFootball.RUN || gStateFootball == StateFootball.RUN_SAQUE_INICIAL ||
                    gStateFootball == StateFootball.PRESENTATION || gStateFootball == StateFootball.RUN_FAULT ||
                    gStateFootball == StateFootball.RUN_PENALTY || gStateFootball == StateFootball.RUN_FUERA_DE_BANDA ||
                    gStateFootball == StateFootball.RUN_CORNER || gStateFootball == StateFootball.RUN_SAQUE_DE_PUERTA ||
                    gStateFootball == StateFootball.RUN_GOAL || gStateFootball == StateFootball.END_GAME ||
                    gStateFootball == StateFootball.PENALTIES || gStateFootball == StateFootball.SHOW_SCORERES))
                changeState(State.PAUSE_GAME);
            if (inMatch)
                    resetInput();
		} catch (Exception e) {

		}
	}

    public int showNotifyCount =0;

	public void showNotify()
	{
        showNotifyCount ++;
        // The iterator is set to 80 and the canvas is marked dirty so the whole screen is redrawn
        // after the canvas is shown again.
        giIterator = 80;
		bDirty = true;
		repaint();
        if(gState == State.MENU)
        {
            // hideNotify closed the player, so the cached id is cleared to force playSound to load
            // it again instead of calling stop on null.
            idSoundSeleted = -1;
            playSound(0, 1);
        }
	}

    static int paintCount = 0;
	public void paint(Graphics g) {
       paintCount++;
		try {
			update(g, gPainting);
		} catch (Exception e) {
			e.printStackTrace();
		}

        if(cGame.gWorld != null && gPlayerControled !=null)
        {
            // zoneGoal is cleared after each paint while a world and a controlled player exist.
            cWorld.zoneGoal = 0;
        }
	}

    int WL = 0,HL=0;
    short oriW = 0,oriH=0;
    int SC = 0;
    protected void sizeChanged(int newWidth, int newHeight) {
        SC++;
    }

    static byte gSoundIsFinished = 0;
	static void loadFATSounds() throws Exception
	{
	}

	static void loadSound(int id) throws Exception{

		// The sound for id n is loaded from the resource /s<n>.mid as MIDI. The canvas is
		// registered so playerUpdate receives stop events.
		gSound = Manager.createPlayer("m".getClass().getResourceAsStream("/s"+ id +".mid"),"audio/midi");
		gSound.realize();
		gSound.addPlayerListener(gTheGame);
	}

	static void freeSound(int id) throws Exception{
		if (gSound != null) {
            gSound.stop();
            gSound.close();
            gSound = null;
            // The player is closed and dropped before the collector runs, so its memory can be
            // reclaimed before the next load.
            System.gc();
		}
	}

	static void playSound(int id, int iter)
	{
		
		try{
			// Sound plays only when bConfiguration[0] is set. The same id is stopped and started
			// again rather than reloaded.
			if (bConfiguration[0]) {
				if (idSoundSeleted != id || gSound == null) {
					freeSound(-1);
					loadSound(id);
				}else
				{
					gSound.stop();
				}
				gSound.start();
				// If loading fails, the exception skips this line, so the next call with the same
				// id tries to load it again.
				idSoundSeleted = id;
                gSoundIsFinished = 1;
			}
		}catch(Exception e)
		{
        }
	}

	public void playerUpdate(Player player, String state, Object data) {
        if(state == PlayerListener.STOPPED || state == PlayerListener.END_OF_MEDIA)
		{
            // After sounds 7 and 8 stop, gSoundIsFinished stays at 1.
            if(idSoundSeleted != 7 && idSoundSeleted != 8)
            {
                gSoundIsFinished = 0;
            }
		}
	}

	/**
	 * Per-state counters, touch history and font offsets are reset, and gState is kept in
	 * gLastState for recoverLastState.
	 */
	static void changeState(byte newstate)
	{
		bDirty = true;
        gLastStateFootball = StateFootball.LOAD;
		gLastState = gState;
		gState = newstate;
		// A match hands back to state 0, which runs its loading steps again from the first.
		if(newstate==0)	{ms_iInitState = 1;}
		giIterator = 0;
		giSelection = 0;
		ms_iScreenTouched_X_ant = -1;
		ms_iScreenTouched_Y_ant =-1;

        gTimeAcum = 0;
        for(int i=0;i<5;i++)	{TshiftYFont[i] = 0;}
	}
	/**
	 * gLastState is not updated here, so calling this twice leaves the game in the same state.
	 */
	static void recoverLastState()
	{
		bDirty = true;
		gState = gLastState;
		giIterator = 0;
		giSelection = 0;
		ms_iScreenTouched_X_ant = -1;
		ms_iScreenTouched_Y_ant =-1;
        gTimeAcum = 0;
        for(int i=0;i<5;i++)	{TshiftYFont[i] = 0;}
		
	}

    static short sPositionLoading = 0;
    static short sIncrementLoading = -1;
    static short sSizeLoadingBar = -1;

    /**
     * Setting both values to -1 makes the next renderLoadingScreen call recompute the bar size and
     * step.
     */
    static void resetLoadingBar() {
        sPositionLoading = 0;
        sIncrementLoading = -1;
        sSizeLoadingBar = -1;
    }

    static void renderLoadingScreen(Graphics gl, int iterations, int type, boolean fullScreenClear, String textShow) {

        int LoadingHeight = 204;

        gl.setClip(0, 0, 176, LoadingHeight);
        // First call after a reset: size the bar and compute the step per iteration
        if (cGame.sSizeLoadingBar == -1 && cGame.sIncrementLoading == -1 || cGame.sSizeLoadingBar < 0) {
            sPositionLoading = 0;
            sSizeLoadingBar = 156;
            // The step per call is 156 divided by iterations, truncated, and iterations must be
            // nonzero. For example, 12 iterations give 13 per call, and 13 iterations give 12, so
            // the bar stops at 156.
            sIncrementLoading = (short) (sSizeLoadingBar / iterations);
        }
        if (fullScreenClear) {
            gl.setColor(628690);
            gl.fillRect(0, 0, 176, LoadingHeight);
        }
        // Game fonts may not be loaded yet during the first loading state
        if (gState == State.LOAD_MENU && giIterator == 1) {
            gl.setColor(Colors.WHITE_PURE);
            gl.drawString(textShow, gWidthScreenShift + 88 - 20, gHeightScreenShift + 164, Graphics.TOP | Graphics.LEFT);
        } else {
            drawGameString(gl, textShow, 88, 164, 0, 1);
        }
        gl.setColor(789516);
        gl.drawRect(10 + cGame.gWidthScreenShift, 184 + cGame.gHeightScreenShift, 156, 10);
        sPositionLoading += sIncrementLoading;
        // The fill starts two pixels inside the border and is drawn 3 pixels narrower than the
        // progress so far. After 12 steps of 13, the position is 156 and the fill is 153 wide.
        gl.fillRect(12 + cGame.gWidthScreenShift, 187 + cGame.gHeightScreenShift, sPositionLoading - 3, 5);
    }


    static String stringCenteredText = "";

    /**
     * Draws frame selection of image idImageBar, or a filled and outlined rectangle when that
     * image is absent. Returns the vertical text offset used.
     */
    static int drawGoodBarWithCenteredText(Graphics gl, String text, int fontGame, int alignGame, int idImageBar, int selection, int colorBar, int barWidth, int barHeight, int x, int y, boolean arrowShow) {

        stringCenteredText = text;
        gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
        if (gImages[idImageBar] != null) {
            drawImage(gl, idImageBar, x, y, selection);
        } else {
            gl.setColor(colorBar);
            gl.fillRect(gWidthScreenShift + x, gHeightScreenShift + y, barWidth, barHeight);
            gl.setColor(Colors.BLACK_PURE);
            gl.drawRect(gWidthScreenShift + x, gHeightScreenShift + y, barWidth, barHeight);
        }

        int shiftHeightText = -1;

        fontGame = 2;

        // Vertical offset that centers the text in the bar for the font's height
        switch (fontGame) {
            case 0:
                shiftHeightText = (barHeight - 10) / 2;
                if (((barHeight - 10) % 2) == 1) {
                    shiftHeightText++;
                }
                break;

            case 1:
            case 2:

                // Any odd leftover pixel goes above the text. For example, a bar height of 20
                // gives (20-7)/2 = 6, plus 1 = 7.
                shiftHeightText = (barHeight - 7) / 2;
                if (((barHeight - 7) % 2) == 1) {
                    shiftHeightText++;
                }
                break;
        }

        if (text.length() > 0) {
            switch (alignGame) {
                case 0:
                    drawGameString(gl, text, x, y + shiftHeightText, fontGame, alignGame);
                    break;

                case 1:
                    drawGameString(gl, text, (x + barWidth) / 2, y + shiftHeightText, fontGame, alignGame);
                    break;

                case 2:
                    drawGameString(gl, text, x + barWidth, y + shiftHeightText, fontGame, alignGame);
                    break;
            }
        }

        if (arrowShow) {

            // Without image 3, plain text arrows are drawn instead.
            if (gImages[3] == null) {
                drawGameString(gl, "<", x + 4, y + shiftHeightText, fontGame, -1);
                drawGameString(gl, ">", x + barWidth - 10, y + shiftHeightText, fontGame, -1);
            } else {
                // This is half the bar height rounded up, minus 16. For example, a height of 20
                // gives 10 - 16 = -6.
                short shiftArrowMiscelanea = (short) (barHeight / 2);
                if ((barHeight % 2) == 1) {
                    shiftArrowMiscelanea++;
                }
                shiftArrowMiscelanea -= 16;

                drawImage(gl, 3, x, y + shiftArrowMiscelanea, 3);
                drawImage(gl, 3, x + barWidth - 32, y + shiftArrowMiscelanea, 2);
            }

        }

        return shiftHeightText;
    }

    static void free() {
        freeMenu();
        freeImage(6);
        freeImage(7);
    }

    static void freeMenu() {
        freeImage(0);
        freeImage(1);
        freeImage(2);
        freeImage(3);
        freeImage(8);
        freeImage(9);
    }

    public static int possesionA = 0;
    public static int possesionB = 0;
    public static int ShootA = 0;
    public static int ShootB = 0;
    public static int CornerA = 0;
    public static int CornerB = 0;
    public static int FaultA = 0;
    public static int FaultB = 0;
    public static int secondHalf = 0;
    public static int posA;
    public static int posB;
    public static int virtualpadDraw = 0;
    public static int virtualpadHeight = 0;
    /**
     * Runs the match update in state 12 and the menu update in every other state.
     */
    public static void update(Graphics gl, boolean painting) throws Exception {

            if (gState == State.RUN_GAME_FOOTBALL) {
                // Count possession for the team last touching the ball; sides swap in the second half
                if(gStateFootball == StateFootball.RUN) {
                    if (gLastTeamTouchBall == 0) {
                        if (secondHalf == 0) {
                            possesionA++;
                        } else {
                            possesionB++;
                        }
                    } else if (secondHalf == 0) {
                        possesionB++;
                    } else {
                        possesionA++;
                    }
                }

                int total = possesionA + possesionB;
                // When possesionA is nonzero, total is positive, so the division is defined. Until
                // then, posA and posB keep their earlier values.
                if(possesionA != 0){
                    // Integer division truncates the percentage. For example, 1 against 2 gives
                    // posA 33 and posB 67.
                    posA = possesionA * 100/total;
                    posB = 100 - posA;
                }
                updateRunGameFootball(gl, painting);

            } else {
                updateMenu(gl, painting);
            }
    }
    static int ms_iInitState = 1;

    // Steps the menu state machine from the input and paints the current menu screen.
    public static void updateMenu(final Graphics gl, final boolean painting) throws Exception {
        // Input and state changes run first and screen drawing after. A branch that changes state
        // returns at once, so the old state is not painted on that call. Screens are drawn only
        // when painting and bDirty are both set.
        int posY_1, posY_2, posY_3, posY_4;
        // Capping at 10 keeps the counter from growing during long stays and leaves the
        // first-call checks (== 1, == 2) false afterwards.
        if (giIterator < 10) {
            giIterator++;
        }

        switch (gState) {
            case State.LOAD_MENU: {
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
                                changeState(State.MENU);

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
                            case Key.OK:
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

                                    changeState(State.MENU);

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
                                gl.setColor(Colors.WHITE_PURE);
                                gl.fillRect(0, 0, 176, 204);

                                drawImage(gl, 0, 0, 0, 0);
                                break;
                            case 6:
                                gl.setClip(0, 0, 176, 204);
                                gl.setColor(Colors.BLACK_PURE);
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
                                    drawGoodBarWithCenteredText(gl, Texts.gsNews[giSelection][0], 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, posY_1, true);
                                } else {
                                    drawGoodBarWithCenteredText(gl, getTextoStatic(3, 0, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, posY_1, true);
                                }

                                if (idioma == -1) {
                                    if (giSelection == 0) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, Colors.COLOR_BAR3, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_3, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_4, false);
                                    } else if (giSelection == 1) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, Colors.COLOR_BAR3, 176, 22, 0, posY_3, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_4, false);
                                    } else if (giSelection == 2) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_3, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, Colors.COLOR_BAR3, 176, 22, 0, posY_4, false);
                                    }
                                } else {
                                    if (giSelection == 0) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, Colors.COLOR_BAR3, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_3, false);
                                    } else if (giSelection == 1) {
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, posY_2, false);
                                        drawGoodBarWithCenteredText(gl, "", 0, -1, 8, 2, Colors.COLOR_BAR3, 176, 22, 0, posY_3, false);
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
                        changeState(State.MENU);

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

                        changeState(State.MENU);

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

                        changeState(State.MENU);

                        gStatePenalty = 0;
                    }

                    return;
                }

                break;
            }
            case State.MENU:
                if (giIterator == 1) {
                    // The first call in state 1 frees menu images and requests a collection before
                    // images 2 and 3 are loaded, so the freed memory is available for the new
                    // loads.
                    freeMenu();
                    freeMenuGameFootball();

                    System.gc();

                    Utils.loadImage(2);
                    Utils.loadImage(3);

                    gStateFootball = StateFootball.LOAD;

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
                        if (getInput() != Key.NONE) {
                            giIterator = 10;
                        }
                    } else {
                        switch (getInput()) {
                            case Key.CANCEL:
                                changeState(State.ENDED);
                                return;
                            case Key.OK:
                            case FIRE:
                            case KEY_NUM5:
                                playSound(2, 1);
                                VibrationStart(500);

                                // Entries map to states as follows: 0 to 2, 1 to 6, 2 to 5, 3 to 9
                                // and 5 to 10. State 11 is reached only if giSelection already
                                // holds 4.
                                switch (giSelection) {
                                    case 0:
                                        changeState(State.MENU_PLAY);
                                        return;
                                    case 1:
                                        changeState(State.OPTIONS);
                                        return;
                                    case 2:
                                        changeState(State.HELP);
                                        return;
                                    case 3:
                                        changeState(State.CREDITS);
                                        return;
                                    case 4:
                                        changeState(State.MORE_GAMES);
                                        return;
                                    case 5:
                                        changeState(State.ENDED);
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

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 1, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, yIni, true);
                        yIni += 14;

                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 1] == 0) {
                            TshiftYFont[ 1] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 2) ? 2 : 1, (giSelection == 2) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 2] == 0) {
                            TshiftYFont[ 2] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 3, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 2) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 3) ? 2 : 1, (giSelection == 3) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 3] == 0) {
                            TshiftYFont[ 3] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 4, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 3) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 5) ? 2 : 1, (giSelection == 5) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 4] == 0) {
                            TshiftYFont[ 4] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 1, 5, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 5) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }
                    }
                }

                // Row i's press zone runs from its own text y to the next row's text y plus 22, so
                // adjacent zones overlap by 22 pixels and the later assignment wins. The last row
                // covers only its own 22 pixels. A release acts on the first zone that holds it,
                // so release zones end at the next row's text y.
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

                if (GameScreenTouchedReleased(0, TshiftYFont[ 0], 176, TshiftYFont[ 1])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 0;
                    changeState(State.MENU_PLAY);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 2])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 1;
                    changeState(State.OPTIONS);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 2], 176, TshiftYFont[ 3])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 2;
                    changeState(State.HELP);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 3], 176, TshiftYFont[ 4])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 3;
                    changeState(State.CREDITS);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 4], 176, TshiftYFont[ 4] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 5;
                    changeState(State.ENDED);
                    return;
                }

                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);

                    switch (giSelection) {
                        case 0:
                            changeState(State.MENU_PLAY);
                            return;
                        case 1:
                            changeState(State.OPTIONS);
                            return;
                        case 2:
                            changeState(State.HELP);
                            return;
                        case 3:
                            changeState(State.CREDITS);
                            return;
                        case 4:
                            changeState(State.MORE_GAMES);
                            return;
                        case 5:
                            changeState(State.ENDED);
                            return;
                        default:
                            break;
                    }
                }

                // Softkey 1 leads to state 10, the same state as entry 5.
                if (GameScreenSoftkeyReleased(1)) {
                    changeState(State.ENDED);
                    return;
                }

                break;
            case State.MENU_PLAY:
                if (giIterator == 1) {
                    giSelection = 0;
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case Key.CANCEL:
                            changeState(State.MENU);
                            return;
                        case Key.OK:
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
                                    changeState(State.ASK_NEW_TOURNAMENT);
                                    return;
                                case 1:
                                    gTypeRunGameFootballSelected = giSelection;
                                    changeState(State.RUN_GAME_FOOTBALL);
                                    return;
                                case 2:
                                    gTypeRunGameFootballSelected = giSelection;
                                    changeState(State.RUN_GAME_FOOTBALL);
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

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 2, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, yIni, true);
                        yIni += 14;

                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 0] == 0) {
                            TshiftYFont[ 0] = yIni + shiftYFont;
                        }
                        drawGameString(gl, getTextoStatic(3, 2, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                        if (giSelection == 0) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        if (TshiftYFont[ 1] == 0) {
                            TshiftYFont[ 1] = yIni + shiftYFont;
                        }
                        drawGameString(gl, getTextoStatic(3, 2, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;

                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 2) ? 2 : 1, (giSelection == 2) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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
                    changeState(State.ASK_NEW_TOURNAMENT);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 2])) {
                    giSelection = 1;
                    gTypeRunGameFootballSelected = giSelection;
                    changeState(State.RUN_GAME_FOOTBALL);
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[ 2], 176, TshiftYFont[ 2] + 22)) {
                    giSelection = 2;
                    gTypeRunGameFootballSelected = giSelection;
                    changeState(State.RUN_GAME_FOOTBALL);
                    return;
                }

                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);

                    switch (giSelection) {
                        case 0:
                            gTypeRunGameFootballSelected = giSelection;
                            changeState(State.ASK_NEW_TOURNAMENT);
                            return;
                        case 1:
                            gTypeRunGameFootballSelected = giSelection;
                            changeState(State.RUN_GAME_FOOTBALL);
                            return;
                        case 2:
                            gTypeRunGameFootballSelected = giSelection;
                            changeState(State.RUN_GAME_FOOTBALL);
                            return;
                        default:
                            break;
                    }
                }

                if (GameScreenSoftkeyReleased(1)) {
                    changeState(State.MENU);
                    return;
                }

                break;
            case State.ASK_NEW_TOURNAMENT:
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
                            case Key.CANCEL:
                                changeState(State.MENU);
                                return;
                            case Key.OK:
                            case FIRE:
                            case KEY_NUM5:
                                playSound(2, 1);
                                VibrationStart(500);

                                // Entry 0 clears gRound and sets gEnableExecution. Entry 1 keeps
                                // gRound and clears gEnableExecution. Both go to state 12.
                                if (giSelection == 0) {
                                    gRound = -1;
                                    gEnableExecution = true;
                                    changeState(State.RUN_GAME_FOOTBALL);
                                } else {
                                    gEnableExecution = false;
                                    changeState(State.RUN_GAME_FOOTBALL);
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

                            drawGoodBarWithCenteredText(gl, getTextoStatic(3, 3, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, yIni, true);
                            yIni += 14;

                            int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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
                                shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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
                        changeState(State.RUN_GAME_FOOTBALL);
                        return;
                    }
                    if (GameScreenTouchedReleased(0, TshiftYFont[ 1], 176, TshiftYFont[ 1] + 22)) {
                        giSelection = 1;
                        gEnableExecution = false;
                        changeState(State.RUN_GAME_FOOTBALL);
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
                        changeState(State.RUN_GAME_FOOTBALL);
                        return;
                    }
                }

                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);

                    if (giSelection == 0) {
                        gRound = -1;
                        gEnableExecution = true;
                        changeState(State.RUN_GAME_FOOTBALL);
                    } else {
                        gEnableExecution = false;
                        changeState(State.RUN_GAME_FOOTBALL);
                    }
                    return;
                }

                if (GameScreenSoftkeyReleased(1)) {
                    changeState(State.MENU);
                    return;
                }

                break;
            case State.ASK_MODE:
                if (giIterator == 1) {
                    giSelection = 0;
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case Key.CANCEL:
                            changeState(State.MENU);
                            return;
                        case Key.OK:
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
                                    changeState(State.RUN_GAME_FOOTBALL);
                                    break;
                                case 1:
                                    changeState(State.RUN_GAME_FOOTBALL);
                                    break;
                                case 2:
                                    changeState(State.RUN_GAME_FOOTBALL);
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
                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        drawGameString(gl, getTextoStatic(3, 4, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 0) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;
                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        drawGameString(gl, getTextoStatic(3, 4, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 1) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }
                    }
                }

                break;
            case State.HELP:
                if (giIterator == 1) {
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case Key.CANCEL:
                            // State 5 is entered from both state 1 and state 13, so leaving goes
                            // through recoverLastState rather than to a fixed state.
                            recoverLastState();
                            return;
                        case Key.OK:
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

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 5, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, true);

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
            case State.OPTIONS:
                if (giIterator == 1) {
                    bDirty = true;
                } else {
                    switch (getInput()) {
                        case Key.CANCEL:
                            // Back leads to state 13 while gWorld exists, and to state 1
                            // otherwise.
                            if (gWorld == null) {
                                changeState(State.MENU);
                            } else {
                                changeState(State.PAUSE_GAME);
                            }
                            return;
                        case Key.OK:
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
                                    changeState(State.CONTROL_SYSTEM);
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

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 6, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, yIni, true);
                        yIni += 14;

                        int shiftYFontS = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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

                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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

                        int shiftYFontS1 = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 2) ? 2 : 1, (giSelection == 2) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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
                            int shiftYFontV = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 3) ? 2 : 1, (giSelection == 3) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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
                    changeState(State.CONTROL_SYSTEM);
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
                            changeState(State.CONTROL_SYSTEM);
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
                        changeState(State.MENU);
                    } else {
                        changeState(State.PAUSE_GAME);
                    }
                    return;
                }

                break;
            case State.SETUP_KEYS:
                if (giIterator == 1) {
                    bDirty = true;
                } else if (giIterator == 2) {
                    // Forcing the counter back to 1 keeps it at 2 on every following call, since
                    // the top of the method adds one, so input is polled on each call while
                    // painting still takes the prompt branch.
                    giIterator = 1;

                    int keyCodeSetUp = getInput();
                    if (keyCodeSetUp != Key.NONE) {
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
                                    keyCodeSetUp = Key.NONE;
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
                                    keyCodeSetUp = Key.NONE;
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
                                    keyCodeSetUp = Key.NONE;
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
                        if (keyCodeSetUp != Key.NONE) {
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

                            drawGoodBarWithCenteredText(gl, getTextoStatic(3, 7, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, yIni, false);
                            yIni += 14;
                            drawGoodBarWithCenteredText(gl, getTextoStatic(3, 7, giSelection + 1, -1), 0, 1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        } else {
                            renderLoadingScreen(gl, 4, 0, true, getTextoStatic(4, 3, -1, -1));
                        }
                    }
                }

                break;
            case State.CONTROL_SYSTEM:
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
                        case Key.CANCEL:
                            changeState(State.OPTIONS);
                            return;
                        case Key.OK:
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
                            changeState(State.OPTIONS);
                            return;
                    }
                }

                if (painting) {
                    if (bDirty) {
                        bDirty = false;
                        if (giIterator == 1) {
                            cWorld.clearScreen(gl);

                            int yIni = 0;

                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 3, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, yIni, true);
                            yIni += 14;
                            int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                            if (TshiftYFont[ 0] == 0) {
                                TshiftYFont[ 0] = yIni + shiftYFont;
                            }
                            drawGameString(gl, getTextoStatic(2, 3, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                            if (giSelection == 0) {
                                drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                            }
                            yIni += 22;
                            shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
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
                    changeState(State.OPTIONS);
                    return;
                }

                break;
            case State.CREDITS:
                switch (0) {
                    case 0:
                        if (giIterator == 1) {
                            bDirty = true;

                            giSelection = 0;

                            resetInput();
                        } else {
                            final int keyCodeTmp = getInput();
                            switch (keyCodeTmp) {
                                case Key.CANCEL:
                                    playSound(2, 1);
                                    VibrationStart(500);

                                    changeState(State.MENU);
                                    return;
                                case Key.OK:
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
                                        if (giSelection >= (Utils.gTextsStates[idioma][9].length - 1 - 3)) {
                                            playSound(2, 1);
                                            VibrationStart(500);
                                            changeState(State.MENU);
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
                                    switch (keyCodeTmp) {
                                        case Key.OK:
                                        case FIRE:
                                        case KEY_NUM5:
                                            changeState(State.MENU);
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
                                        if (keyCodeTmp == KEY_NUM1) {
                                            gKeyCodesTeam = new Vector();
                                            gKeyCodesTeam.addElement(new Integer(keyCodeTmp));
                                        }
                                    } else {
                                        // The size of gKeyCodesTeam is the number of correct keys
                                        // so far. Any wrong key drops it to null, and only
                                        // KEY_NUM1 starts a new sequence, so after 1, 3, 1 the
                                        // player must start again from 1.
                                        switch (gKeyCodesTeam.size()) {
                                            case 1:
                                                if (keyCodeTmp == KEY_NUM3) {
                                                    gKeyCodesTeam.addElement(new Integer(keyCodeTmp));
                                                } else {
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;
                                                }
                                                break;
                                            case 2:
                                                if (keyCodeTmp == KEY_NUM7) {
                                                    gKeyCodesTeam.addElement(new Integer(keyCodeTmp));
                                                } else {
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;
                                                }
                                                break;
                                            case 3:
                                                if (keyCodeTmp == KEY_NUM9) {
                                                    gKeyCodesTeam.addElement(new Integer(keyCodeTmp));
                                                } else {
                                                    gKeyCodesTeam.removeAllElements();
                                                    gKeyCodesTeam = null;
                                                }
                                                break;
                                            case 4:
                                                if (keyCodeTmp == KEY_NUM0) {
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

                                    drawGoodBarWithCenteredText(gl, getTextoStatic(3, 9, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, true);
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

                                    drawGoodBarWithCenteredText(gl, getTextoStatic(3, 9, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, true);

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

                            changeState(State.MENU);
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
                                case Key.CANCEL:
                                    freeImage(32);

                                    changeState(State.MENU);
                                    return;
                                case Key.OK:
                                case FIRE:
                                    freeImage(32);

                                    changeState(State.MENU);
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
                                case Key.CANCEL:
                                    changeState(State.MENU);
                                    return;
                                case Key.OK:
                                case RIGHT:
                                case DOWN:
                                case FIRE:
                                case KEY_NUM5:
                                case KEY_NUM6:
                                case KEY_NUM8:
                                    playSound(1, 1);
                                    VibrationStart(500);
                                    giSelection++;
                                    if (giSelection >= (Utils.gTextsStates[idioma][9].length - 4)) {
                                        playSound(2, 1);
                                        VibrationStart(500);
                                        changeState(State.MENU);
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

                                drawGoodBarWithCenteredText(gl, getTextoStatic(3, 9, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, true);

                                clearConstantRegion(gl, 2, 10);

                                drawGameMultilineString(gl, getTextoStatic(3, 9, giSelection + 1, -1), 20, 60, 176, 2, 1, false);
                            }
                        }

                        break;
                    default:
                        break;
                }

                break;
            case State.ENDED:
                if (giIterator == 1) {
                    bDirty = true;

                    resetInput();
                } else {
                    switch (getInput()) {
                        case Key.CANCEL:
                            recoverLastState();
                            return;
                        case Key.OK:
                        case FIRE:
                        case KEY_NUM5:
                            playSound(2, 1);
                            VibrationStart(500);

                            // giSelection is not reset on entry, so any value other than 0 counts
                            // as the second entry until an arrow sets it to 0 or 1.
                            if (giSelection == 0) {
                                changeState(State.EXIT_APPLICATION);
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

                        drawGoodBarWithCenteredText(gl, getTextoStatic(3, 10, 0, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0, yIni, true);
                        yIni += 14;
                        int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 0) ? 2 : 1, (giSelection == 0) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);

                        if (TshiftYFont[ 0] == 0) {
                            TshiftYFont[ 0] = yIni + shiftYFont;
                        }

                        drawGameString(gl, getTextoStatic(3, 10, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);

                        if (giSelection == 0) {
                            drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                        }

                        yIni += 22;
                        shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, -1, 8, (giSelection == 1) ? 2 : 1, (giSelection == 1) ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);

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
                    changeState(State.EXIT_APPLICATION);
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
                        changeState(State.EXIT_APPLICATION);
                    } else {
                        recoverLastState();
                    }
                }

                if (GameScreenSoftkeyReleased(1)) {
                    recoverLastState();
                    return;
                }

                break;
            case State.PAUSE_GAME: {
                // This state has no first-call setup. It reads input from the first call and keeps
                // giSelection from before.
                switch (getInput()) {
                    case Key.OK:
                    case FIRE:
                    case KEY_NUM5:
                        playSound(2, 1);
                        VibrationStart(500);
                        switch (giSelection) {
                            case 0:
                                bDirty = true;
                                changeState(State.RUN_GAME_FOOTBALL);
                                resetInput();
                                return;
                            case 1:
                                changeState(State.OPTIONS);
                                return;
                            case 2:
                                changeState(State.HELP);
                                return;
                            case 3:
                                // Clearing gWorld makes the back action of state 6 lead to state 1
                                // instead of 13.
                                gWorld = null;
                                changeState(State.MENU);
                                return;
                            case 4:
                                changeState(State.ENDED);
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
                        drawGoodBarWithCenteredText(gl, getTextoStatic(1, giSelection, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, yIni, true);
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
            case State.LOAD_MENU:
                // During the intro the OK label appears only from step 7 on, and only once at
                // least 8 calls have passed since the state was entered.
                if (giIterator > 7 && ms_iInitState > 6) {
                    paintChinoOk(gl);
                }
                break;
            case State.MENU:
                paintChinoOk(gl);
                break;
            case State.HELP:
            // States 5 and 9 show only the back label, and state 7 shows none.
            case State.CREDITS:
                paintChinoBack(gl);
                break;
            case State.SETUP_KEYS:
                break;
            case State.PAUSE_GAME:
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
	
	
	static void showGoalInGame(Graphics gl,boolean activeGool,byte indexTeamA,byte scoreTeamA,byte indexTeamB,byte scoreTeamB)
	{			
		int yIni=156;
		drawGoodBarWithCenteredText(gl, 
					getTextoStatic(6, indexTeamA, -1, -1)+" "+scoreTeamA, 
	                0, 
	                1,
	                8,
	                1,
	                Colors.COLOR_BAR2, 
	                176,
	                22, 
	                0, 
	                yIni,
	                false);
		// The second team's bar sits 24 pixels below the first, each 22 high.
		yIni+=24;		
		drawGoodBarWithCenteredText(gl, 
					getTextoStatic(6, indexTeamB, -1, -1)+" "+scoreTeamB, 
	                0, 
	                1,
	                8,
	                1,
	                Colors.COLOR_BAR2, 
	                176,
	                22, 
	                0, 
	                yIni,
	                false);
		
		paintChinoOk(gl);
	}
		
	static void readAnimationInfo(String file,int type,int animations)throws IOException
	{
		
		InputStream is = (file.getClass()).getResourceAsStream(file);
		// The first byte, the stored animation count, is read only to advance the stream. The
		// caller's animations argument decides how many frame counts follow. The arrays must
		// already be sized for type, animation and frame.
		byte animationsReaded = (byte) (is.read() & 0xFF);
		
		int i=0;
		
		for(i=0;i<animations;i++)
		{
			
			// Counts above 127 turn negative after the byte cast, and that animation's frame loop
			// is then skipped. At end of stream read() gives -1, which also becomes -1.
			gTotalFrameAnim[type][i]= (byte) (is.read() & 0xFF);
			
		}
		for(i=0;i<animations;i++)
			{
				
			for (int j = 0; j < gTotalFrameAnim[type][i]; j++) {
					// Each frame is two ints for x and y, truncated to short, then one byte each
					// for width and height.
					gPosFrame[type][i][j][0]=(short) Utils.readInt(is);
					gPosFrame[type][i][j][1]=(short) Utils.readInt(is);
					gSizeFrame[type][i][j][0]=(byte) (is.read() & 0xFF);
					gSizeFrame[type][i][j][1]=(byte) (is.read() & 0xFF);
				}
				
			}
		is.close();
	}
	
	/**
	 * The previous state is kept in gLastStateFootball. The touch coordinates are set to -1 so the
	 * first touch in the new state has no previous point to compare against.
	 */
	static void changeStateFootball(byte newstate)
	{
		bDirty = true;
		gLastStateFootball = gStateFootball;
		gStateFootball = newstate;

		giIterator = 0;
		giSelection=0;
		gTimeAcum = 0;
		ms_iScreenTouched_X_ant = -1;
		ms_iScreenTouched_Y_ant = -1;
		for(int i=0;i<5;i++)
			TshiftYFont[i]=0;
	}

	/**
	 * Direction from the player to the ball. getDirectionFrom gives -1 for a player standing on the
	 * ball, and that is taken as 0 so a state built on it stays inside 0-7.
	 */
	static byte directionToBall(cObject player)
	{
		byte direction = Point2D.getDirectionFrom(player.pos.x, player.pos.y, gBall.pos.x, gBall.pos.y);
		return direction == -1 ? 0 : direction;
	}
	
	static void freeMenuGameFootball()
	{
		freeImage(53);
		freeImage(54);
		freeImage(32);		
		freeImage(31);		
		freeImage(2);		
		freeImage(21);				
		freeImage(22);
		freeImage(20);		
		freeImage(3);	
		freeImage(24);	
		freeImage(19);	
		freeImage(40);
		System.gc();
	}

	/**
	 * Returns true only if the world or the ball still existed; garbage collection is forced only
	 * then. Tournament data survives unless freeTournament is true.
	 */
	static boolean freeRunGameFootball(boolean freeTournament)
	{
		boolean output = false;
		

		freeImage(23);
		freeImage(19);
		
		
		// Game types below 2 loaded a stadium tile image (40 plus its tile index) and a weather
		// image (50 plus the weather) when weather is above 0. Other types used image 40.
		if(gTypeRunGameFootballSelected<2)
		{
			int idd  = 40+Define.IMG_TILE_ARRAY[cWorld.gSelectedStadium];
			freeImage(idd);
			if(cWorld.gSelectedWeather>0)
			{
				freeImage(50+cWorld.gSelectedWeather);				
			}			
		}
		else
		{
			freeImage(40);
		}		
		freeImage(11);
		freeImage(12);
		freeImage(13);
		freeImage(14);
		freeImage(15);
		freeImage(16);
		freeImage(17);		
		gTotalFrameAnim=null;		
		gSizeFrame=null;		
		gPosFrame=null;
		
		
/////////////////////////////////////////////
//// FOOTBALL
		gSomeoneMustWin				= false;
		gTypeRunGameFootballSelected= -1;
		gModeTwoPlayers             = false;
		gTeamControled				= 0;
		gScoreFootballGame			= null;
		gSelectedTeamA				= -1;
		gSelectedTeamB				= -1;		
		gSelectedAlineationA		= 5;
		gSelectedAlineationB		= 4;
		gIndexImageTeamA	= -1;
		gIndexImageTeamB	= -1;
		shiftOfAlineacionX=0;
		shiftOfAlineacionY=0;
		if(freeTournament)
		{
			gRound						= -1;		
			if(gTeamsGroup!=null)
				gTeamsGroup				= null;
			if(gMatrixClassification!=null)
			{
				gMatrixClassification	= null;
			}
			gPosPlayerInTree			= -1;
			if(gMatrixTree!=null)
			{
				gMatrixTree				= null;
			}
		}
		
		// Writes 20 rows before dropping the array, so it must have at least 20 rows.
		if(gScoreCiclesPenalties!=null)
		{
			for(int i=0;i<20;i++){gScoreCiclesPenalties[i][0]=-1;gScoreCiclesPenalties[i][1]=-1;}	
			gScoreCiclesPenalties=null;
		}
			gCounterCiclesPenalties=0;
		////////////
		////// WORLD
		if (gWorld != null) {
			output = true;
			gWorld.free();
			try { gWorld = null; }
			catch (Exception e) {}
		}		
		if(gBall!=null)
		{
			output = true;	
			gBall.free();
			try { gBall = null; }
			catch (Exception e) {}
		}

		if(gPlayerProtagonist!=null)
		{
			gPlayerControled=null;
			gPlayerWidthTheBall=null;
			for(int i=0;i<gPlayerProtagonist.length;i++)
			{
				gPlayerProtagonist[i]=null;
			}
			try { gPlayerProtagonist = null; }
			catch (Exception e) {}
		}
		if(gPlayersTeamA!=null)
		{	
			for(int i=0;i<gPlayersTeamA.length;i++)
			{
				
				gPlayersTeamA[i]=null;
			}
			try { gPlayersTeamA = null; }
			catch (Exception e) {}
		}
		if(gPlayersTeamB!=null)
		{
			for(int i=0;i<gPlayersTeamB.length;i++)
			{
				
				gPlayersTeamB[i]=null;
			}
			try { gPlayersTeamB = null; }
			catch (Exception e) {}
		}
		// Only the slots are cleared; the gGoalKeeperTeam array itself stays allocated.
		if(gGoalKeeperTeam!=null)
		{	
			gGoalKeeperTeamA=null;
			gGoalKeeperTeamB=null;
			for(int i=0;i<gGoalKeeperTeam.length;i++)
			{
				
				gGoalKeeperTeam[i]=null;
			}
		}
		gTeamRender=null;
		
		gPlayerDistanceFromBall=null;	
		
		gPosBallInsideTheField=null;
		gPosOutsideField=null;
		
		gScoreCiclesPenalties=null;
		
		if (output) {
			System.gc(); // forzar la recolección de basura si vamos a liberar elementos		
		}

		return output;
	}

	/**
	 * Returns the team's field player closest to posBall, skipping the one at index. Only
	 * distances strictly below maxRange count. Returns null when none qualifies or when team is
	 * neither 0 nor 1.
	 */
	static cObject getNearestPlayerToPosition(byte index,byte team,Point2D posBall,int maxRange)
	{

		cObject output=null;
		int minDistance=maxRange;
		int tmpDist;
		switch(team)
		{
		case 0:
			for(int i=0;i<10;i++)
			{
				if(i!=index)
				{
					tmpDist=gPlayersTeamA[i].pos.distance(posBall.x,posBall.y);
					if(tmpDist<minDistance)
					{
						minDistance=tmpDist;
						output=gPlayersTeamA[i];		
					}
				}
			}
			
			break;
		case 1:
			for(int i=0;i<10;i++)
			{
				if(i!=index)
				{
					tmpDist=gPlayersTeamB[i].pos.distance(posBall.x,posBall.y);
					if(tmpDist<minDistance)
					{
						minDistance=tmpDist;
						output=gPlayersTeamB[i];		
					}
				}
			}
			
			break;
		}
		
		return output;
	}
	
	
	/**
	 * Swaps every A/B selection and the score, and flips the controlled team between 0 and 1. The
	 * player arrays are not swapped. gScoreFootballGame must be non-null.
	 */
	static void interchangeTeamOfField()
	{
		byte tmp = gSelectedTeamA;
		gSelectedTeamA = gSelectedTeamB;
		gSelectedTeamB = tmp;
		
		tmp=gSelectedAlineationA;
		gSelectedAlineationA=gSelectedAlineationB;
		gSelectedAlineationB=tmp;
		
		tmp=gIndexImageTeamA;
		gIndexImageTeamA=gIndexImageTeamB;
		gIndexImageTeamB=tmp;
		
		tmp=gScoreFootballGame[0];
		gScoreFootballGame[0]=gScoreFootballGame[1];
		gScoreFootballGame[1]=tmp;
		
		gTeamControled= (byte)((gTeamControled+1)%2);
	}

	
    
    static void setUpPlayersSaqueInicial(byte pteam)
    {
	    String bufPlayer;
    	String bufTeamA=new String(Texts.gTeams[gSelectedTeamA][5]);
		String bufTeamB=new String(Texts.gTeams[gSelectedTeamB][5]);
	    for(int i=0;i<10;i++)
	    {			
			// Field 5 of the team text holds ten "name;value%" entries, one per field player. An
			// entry without '%' or ';' makes indexOf return -1 and substring throw.
			bufPlayer=new String(bufTeamA.substring(0,bufTeamA.indexOf("%")));	
			bufTeamA=bufTeamA.substring(bufTeamA.indexOf("%")+1,bufTeamA.length());						
			// Team 0 kicking off puts A in layout 2 and B in layout 3, otherwise A in 10 and B in
			// 9. Waypoints still point at the selected formations.
			if(pteam==0)  gPlayersTeamA[i].pos.setLocation(cGame.gWorld.getPositionInField(0,2,i));
			else gPlayersTeamA[i].pos.setLocation(cGame.gWorld.getPositionInField(0,10,i));
			gPlayersTeamA[i].initFootballPlayer((byte)i,(byte)0,(byte)1,bufPlayer.substring(0,bufPlayer.indexOf(";")),new FloatInt(bufPlayer.substring(bufPlayer.indexOf(";")+1,bufPlayer.length())),gSelectedAlineationA);
			gPlayersTeamA[i].indexImage=gIndexImageTeamA;							
			gPlayersTeamA[i].waypoint=cGame.gWorld.getPositionInField(0,gSelectedAlineationA,i);
					
		    bufPlayer=new String(bufTeamB.substring(0,bufTeamB.indexOf("%")));
			bufTeamB=bufTeamB.substring(bufTeamB.indexOf("%")+1,bufTeamB.length());
			if(pteam==0) gPlayersTeamB[i].pos.setLocation(cGame.gWorld.getPositionInField(1,3,i));
			else gPlayersTeamB[i].pos.setLocation(cGame.gWorld.getPositionInField(1,9,i));
			gPlayersTeamB[i].initFootballPlayer((byte)i,(byte)1,(byte)1,bufPlayer.substring(0,bufPlayer.indexOf(";")),new FloatInt(bufPlayer.substring(bufPlayer.indexOf(";")+1,bufPlayer.length())),gSelectedAlineationB);
			gPlayersTeamB[i].indexImage=gIndexImageTeamB;							
			gPlayersTeamB[i].waypoint=cGame.gWorld.getPositionInField(1,gSelectedAlineationB,i);
		}
	    
	    // Field 6 holds the goalkeeper as a single "name;value" entry.
	    String bufTeamAGoalkeeper=new String(Texts.gTeams[gSelectedTeamA][6]);
	    gGoalKeeperTeam[0].initFootballGoalKeeper((byte) -1,(byte)0,(byte)1,bufTeamAGoalkeeper.substring(0,bufTeamAGoalkeeper.indexOf(";")),new FloatInt(bufTeamAGoalkeeper.substring(bufTeamAGoalkeeper.indexOf(";")+1,bufTeamAGoalkeeper.length())));
		String bufTeamBGoalkeeper=new String(Texts.gTeams[gSelectedTeamB][6]); 
		gGoalKeeperTeam[1].initFootballGoalKeeper((byte) -1,(byte)1,(byte)1,bufTeamBGoalkeeper.substring(0,bufTeamBGoalkeeper.indexOf(";")),new FloatInt(bufTeamBGoalkeeper.substring(bufTeamBGoalkeeper.indexOf(";")+1,bufTeamBGoalkeeper.length())));
    }
    static void resetPlayerInWaypointsPositions(byte pteam,byte pindex,boolean calculateShift)
    {
    	if(calculateShift){
    		gBall.calculateShiftFromAlineacion();
    	}else{
    		shiftOfAlineacionX=0;
    		shiftOfAlineacionY=0;
    	}    	
    	for(int i=0;i<10;i++)
	    {			
    		// The player given by pteam/pindex keeps its position and state. Passing a team other
    		// than 0 or 1 resets all twenty players.
    		if(!(pteam==0 && i==pindex))	
    		{
				gPlayersTeamA[i].pos.setLocation(cGame.gWorld.getPositionInField(0,gSelectedAlineationA,i));
				
				// The alignment shift moves only the position; the waypoint below stays on the
				// unshifted formation spot.
				gPlayersTeamA[i].pos.x+=shiftOfAlineacionX;
				gPlayersTeamA[i].pos.y+=shiftOfAlineacionY;
				
				gPlayersTeamA[i].initFootballPlayer((byte)i,(byte)0,(byte)1,"",null,gSelectedAlineationA);				
				gPlayersTeamA[i].waypoint=cGame.gWorld.getPositionInField(0,gSelectedAlineationA,i);
    		}		
    		if(!(pteam==1 && i==pindex))	
    		{
				gPlayersTeamB[i].pos.setLocation(cGame.gWorld.getPositionInField(1,gSelectedAlineationB,i));			
				
				gPlayersTeamB[i].pos.x+=shiftOfAlineacionX;
				gPlayersTeamB[i].pos.y+=shiftOfAlineacionY;
				
				gPlayersTeamB[i].initFootballPlayer((byte)i,(byte)1,(byte)1,"",null,gSelectedAlineationB);
				gPlayersTeamB[i].waypoint=cGame.gWorld.getPositionInField(1,gSelectedAlineationB,i);
					
    		}		
		}

		gTimeAcumRecalDistancias=0;
	    gPlayerDistanceFromBall[0][0]=10000;
	    gPlayerDistanceFromBall[1][0]=10000;		    
		asignedDistanceFromBall=false;
		// logic(-1) runs twice. The first pass runs with asignedDistanceFromBall false and both
		// distance slots seeded at 10000. The second runs with the flag true, so it sees whatever
		// the first pass stored.
		for(int i=0;i<10;i++)
		{
			gPlayersTeamA[i].logic(-1);
			gPlayersTeamB[i].logic(-1);				
		}
		asignedDistanceFromBall=true;
		gTimeAcumRecalDistancias+=gTimeDif;
	
		for(int i=0;i<10;i++)
		{
			gPlayersTeamA[i].logic(-1);
			gPlayersTeamB[i].logic(-1);				
		}
    	
    }
    
    static void resetPlayerInWaypointsPositions(byte pteam,byte pindex,byte pteam2,byte pindex2,boolean calculateShift)
    {
    	// Any exception is swallowed, so a failure can leave some players reset and others not.
    	try
	    {
	    	if(calculateShift){
	    		gBall.calculateShiftFromAlineacion();
	    	}else{
	    		shiftOfAlineacionX=0;
	    		shiftOfAlineacionY=0;
	    	}        	
			for(int i=0;i<10;i++)
		    {
				if(!(pteam==0 && i==pindex) && !(pteam2==0 && i==pindex2))	
	    		{	
					gPlayersTeamA[i].pos.setLocation(cGame.gWorld.getPositionInField(0,gSelectedAlineationA,i));		
					
					gPlayersTeamA[i].pos.x+=shiftOfAlineacionX;
					gPlayersTeamA[i].pos.y+=shiftOfAlineacionY;
					
					gPlayersTeamA[i].initFootballPlayer((byte)i,(byte)0,(byte)1,"",null,gSelectedAlineationA);
					gPlayersTeamA[i].waypoint=cGame.gWorld.getPositionInField(0,gSelectedAlineationA,i);			
	    		}
				if(!(pteam==1 && i==pindex) && !(pteam2==1 && i==pindex2))	
	    		{
					gPlayersTeamB[i].pos.setLocation(cGame.gWorld.getPositionInField(1,gSelectedAlineationB,i));		
					
					gPlayersTeamB[i].pos.x+=shiftOfAlineacionX;
					gPlayersTeamB[i].pos.y+=shiftOfAlineacionY;
					
					gPlayersTeamB[i].initFootballPlayer((byte)i,(byte)1,(byte)1,"",null,gSelectedAlineationB);
					gPlayersTeamB[i].waypoint=cGame.gWorld.getPositionInField(1,gSelectedAlineationB,i);				
					
				}
		    }
	
			gTimeAcumRecalDistancias=0;
		    gPlayerDistanceFromBall[0][0]=10000;
		    gPlayerDistanceFromBall[1][0]=10000;		    
			asignedDistanceFromBall=false;
			for(int i=0;i<10;i++)
			{
				gPlayersTeamA[i].logic(-1);
				gPlayersTeamB[i].logic(-1);				
			}
			asignedDistanceFromBall=true;
			gTimeAcumRecalDistancias+=gTimeDif;
		
			for(int i=0;i<10;i++)
			{
				gPlayersTeamA[i].logic(-1);
				gPlayersTeamB[i].logic(-1);				
			}
	    }
	    catch(Exception e)
	    {
	    	
	    }
    	
    }

	static void renderPlayfield(Graphics gl)
	{			
		gWorld.render(gl);		
	}

	// Devuelve la posición del equipo ta dentro de grup (num si no está)
	static byte getTeam(int num,byte[] grup,byte ta)
	{
		byte nt;
		// Stops at the first match, so with duplicates the lowest position is returned.
		for (nt = 0;nt<num && grup[nt]!=ta;nt++);
		System.out.println("enet "+nt);
		return nt;
	}

	/**
	 * Partitions gTeamRender rows [first, last) on column 1, using the first row as pivot. up
	 * scans right for a key above the pivot and stops at indexToRenderTeam-1, down scans left for
	 * a key at or below it and stops at 0. Crossed rows are swapped, and the pivot row ends at the
	 * returned index.
	 */
	static int doPartition(int first, int last)
	{
		short pivot_index =  gTeamRender[first][0];
		short pivot       =  gTeamRender[first][1];
		short pivot_team  =  gTeamRender[first][2];
	
		int up = first;
		int down = last;
		
		do
		{
			do
			{	
				up++;
				
				if(up >= (indexToRenderTeam - 1))
					up = indexToRenderTeam - 1;
			}
			while(gTeamRender[up][1] <= pivot && up != (indexToRenderTeam - 1));
	
			do
			{	
				down--;
				
				if(down < 0)
					down = 0;
			}
			while(gTeamRender[down][1] > pivot && down != 0);
	
	
			if(up < down)
			{
				short exchange_index =  gTeamRender[down][0];
				short exchange_value =  gTeamRender[down][1];
				short exchange_team  =  gTeamRender[down][2];
	
				gTeamRender[down][0]  =  gTeamRender[up][0];
				gTeamRender[down][1]  =  gTeamRender[up][1];
				gTeamRender[down][2]  =  gTeamRender[up][2];
				
				gTeamRender[up][0] = exchange_index;
				gTeamRender[up][1] = exchange_value;
				gTeamRender[up][2] = exchange_team;
			}			
		}
		while(up < down);
		
		
		gTeamRender[first][0] = gTeamRender[down][0];
		gTeamRender[first][1] = gTeamRender[down][1];
		gTeamRender[first][2] = gTeamRender[down][2];
		
		gTeamRender[down][0]   = pivot_index;
		gTeamRender[down][1]   = pivot;		
		gTeamRender[down][2]   = pivot_team;

		return down;
	}
	
	static void quicksort(int first, int last)
	{
		if(first < last)
		{
			int pindex = doPartition(first,last);
			
			if(first < pindex)
		    	quicksort(first, pindex);
		 
		 	if((pindex + 1) < last)
		    	quicksort(pindex + 1, last);
		}
	}
		
	// 0 A - 1 B
	static void renderPlayers(Graphics gl)
	{			
		// The upper bound is exclusive: down starts at last and is decremented before use. Rows
		// end up in ascending order of column 1, so lower keys are drawn first and later players
		// overlap them. Each row is [player index, sort key, team], with team 0 for A and 1 for B.
		if(indexToRenderTeam > 1)
			quicksort(0, indexToRenderTeam);

		for(int i = 0; i < indexToRenderTeam; i++)
		{
			if(gTeamRender[i][2] == 0)
				gPlayersTeamA[gTeamRender[i][0]].render(gl);
			else
				gPlayersTeamB[gTeamRender[i][0]].render(gl);		
		}
		// Goalkeepers are drawn after the field players, but only when sideChamp is past plus or
		// minus 223800 or the keeper is in state 4. The goals are drawn last, on top of
		// everything.
		if(gWorld.sideChamp<-223800 || gGoalKeeperTeamA.state==4)
			gGoalKeeperTeamA.render(gl);
		
		if(gWorld.sideChamp>223800 || gGoalKeeperTeamB.state==4)
			gGoalKeeperTeamB.render(gl);
		gWorld.renderPorterias(gl);
	}
	
	
	
	
	public static int centro = 0;
	public static int izquierda = 0;
	public static int derecha = 0;
	public static int arriba = 0;
	public static int abajo = 0;
	public static int ai = 0;
	public static int ad = 0;
	public static int di = 0;
	public static int dd = 0;

    /**
     * Runs one frame of the football mode. gStateFootball picks the screen or match phase, and
     * giIterator counts the calls made since it was last set to 0. Inside a state, giIterator 1 is
     * the first frame. A state that wants to redo its first-frame work sets giIterator back to 0,
     * so the increment at the top brings it to 1 again on the next call. With painting false the
     * logic still advances but nothing is drawn, and every state also checks painting before it
     * paints.
     */
    public static void updateRunGameFootball(Graphics gl, boolean painting) throws Exception {
        // The cap of 10 stops the byte counter from wrapping. It also keeps the default branch of
        // each step switch running on every later call: the loader in state 0, for example,
        // reaches its default at 5 and stays there.
        if (giIterator < 10) {
            giIterator ++;
        }
        indexToRenderTeam = 0;
        stateSwitch: switch (gStateFootball) {
        case StateFootball.LOAD:
            loadSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                Utils.loadImage(19);
                Utils.loadImage(40);
                bDirty = true;
                break;
            case 3:
                Utils.loadImage(53);
                Utils.loadImage(54);
                Utils.loadImage(20);
                Utils.loadImage(21);
                Utils.loadImage(31);
                Utils.loadImage(32);
                bDirty = true;
                break;
            case 4:
                bDirty = true;
                break;
            default:
                gSelectedTeamA = -1;
                gSelectedTeamB = -1;
                gSelectedAlineationA = -1;
                gSelectedAlineationB = -1;
                // When loading ends, all four selections are reset and the route depends on the
                // mode. A tournament (type 0) with no round yet (gRound -1) starts at team choice.
                // Rounds 0-2 go to the group screen 19, and later rounds go to the knockout screen
                // 20. Every other type starts at team choice.
                switch (gTypeRunGameFootballSelected) {
                case 0:
                    if (gRound == -1) {
                        changeStateFootball(StateFootball.SELECT_TEAM);
                        break loadSwitch;
                    }
                    if (gRound < 3) {
                        changeStateFootball(StateFootball.CLASSIFICATION_CHART);
                        break loadSwitch;
                    }
                    changeStateFootball(StateFootball.CLASSIFICATION_TREE);
                    break loadSwitch;
                default:
                    changeStateFootball(StateFootball.SELECT_TEAM);
                    break loadSwitch;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                renderLoadingScreen(gl, 5, 0, true, getTextoStatic(4, 2, -1, -1));
            }
            break;
        case StateFootball.SELECT_TEAM:
            switch (gTypeRunGameFootballSelected) {
            case 0:
                // In the tournament only team A is picked here. The opponents come from the group
                // and the tree, and gRound -1 with stadium and weather -1 tells state 19 and the
                // random picks in 21-24 to start fresh.
                gSelectedTeamA = (byte) cWorld.updateSelectTeam(gl, painting);
                if (gSelectedTeamA != -1) {
                    gRound = -1;
                    changeStateFootball(StateFootball.CLASSIFICATION_CHART);
                    cWorld.gSelectedStadium = -1;
                    cWorld.gSelectedWeather = -1;
                    return;
                }
                break stateSwitch;
            default:
                // updateSelectTeam keeps returning -1 until a choice is made. A is filled first
                // and B next with the same selector; once both are set the mode decides the next
                // screen.
                if (gSelectedTeamA == -1) {
                    gSelectedTeamA = (byte) cWorld.updateSelectTeam(gl, painting);
                }
                if (gSelectedTeamB == -1) {
                    gSelectedTeamB = (byte) cWorld.updateSelectTeam(gl, painting);
                }
                if (gSelectedTeamA != -1 && gSelectedTeamB != -1) {
                    switch (gTypeRunGameFootballSelected) {
                    case 1:
                        changeStateFootball(StateFootball.SET_GAME_ALINEACION);
                        break;
                    case 2:
                        // Type 2 takes both formations from column 4 and goes straight to loading.
                        // It skips the formation, stadium, weather, time and control screens.
                        gSelectedAlineationA = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]);
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        changeStateFootball(StateFootball.LOAD_GAME);
                        break;
                    default:
                        break;
                    }
                    return;
                }
                break stateSwitch;
            }
        case StateFootball.SET_GAME_ALINEACION:
            // giIterator 1 is the team-against-team preview.
            if (giIterator == 1) {
                // Resetting to 0 keeps the preview on screen: the increment at the top brings it
                // back to 1 on every call. A confirm sets 1 here, which becomes 2 on the next call
                // and opens the formation list.
                giIterator = 0;
                bDirty = true;
                switch (getInput()) {
                case Key.CANCEL:
                    // Going back to team choice is refused in the tournament (type 0), where the
                    // teams are fixed. The same rule is used for the back key and soft key 1 in
                    // the list below.
                    if (gTypeRunGameFootballSelected != 0) {
                        gSelectedTeamA = -1;
                        gSelectedTeamB = -1;
                        gSelectedAlineationA = -1;
                        gSelectedAlineationB = -1;
                        changeStateFootball(StateFootball.SELECT_TEAM);
                    }
                    return;
                case Key.OK:
                case FIRE:
                case KEY_NUM5:
                    playSound(2, 1);
                    VibrationStart(500);
                    giIterator = 1;
                    return;
                default:
                    if (GameScreenSoftkeyReleased(0)) {
                        playSound(2, 1);
                        giIterator = 1;
                    }
                    if (GameScreenSoftkeyReleased(1) && gTypeRunGameFootballSelected != 0) {
                        gSelectedTeamA = -1;
                        gSelectedTeamB = -1;
                        gSelectedAlineationA = -1;
                        gSelectedAlineationB = -1;
                        changeStateFootball(StateFootball.SELECT_TEAM);
                    }
                    break;
                }
            } else {
                alineationSwitch: switch (giIterator) {
                case 2:
                    bDirty = true;
                    if (gSelectedAlineationA != -1) {
                        // The list shows five formations, and giSelection 0-4 stands for the
                        // values 4-8. The start value comes from a formation already chosen, or
                        // else from the team's default in column 4: a default of 6 starts the
                        // cursor on row 2.
                        giSelection = (byte) (gSelectedAlineationA - 4);
                        break;
                    }
                    giSelection = (byte) (Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]) - 4);
                    break;
                default:
                    switch (getInput()) {
                    case Key.CANCEL:
                        if (gTypeRunGameFootballSelected != 0) {
                            gSelectedTeamA = -1;
                            gSelectedTeamB = -1;
                            gSelectedAlineationA = -1;
                            gSelectedAlineationB = -1;
                            changeStateFootball(StateFootball.SELECT_TEAM);
                        }
                        return;
                    case Key.OK:
                    case FIRE:
                    case KEY_NUM5:
                        playSound(2, 1);
                        VibrationStart(500);
                        // The stored formation is 4 + giSelection, so row 3 gives 7. The
                        // tournament then goes to stadium state 22, other modes to 21.
                        gSelectedAlineationA = (byte) (4 + giSelection);
                        if (gTypeRunGameFootballSelected == 0) {
                            changeStateFootball(StateFootball.GET_GAME_STADIUM);
                        } else {
                            changeStateFootball(StateFootball.SET_GAME_STADIUM);
                        }
                        return;
                    case UP:
                    case LEFT:
                    case KEY_NUM2:
                    case KEY_NUM4:
                        playSound(1, 1);
                        VibrationStart(500);
                        // The cursor wraps, so stepping up from row 0 lands on row 4 and stepping
                        // down from row 4 lands on row 0.
                        giSelection--;
                        if (giSelection < 0) {
                            giSelection = 4;
                        }
                        bDirty = true;
                        break alineationSwitch;
                    case RIGHT:
                    case DOWN:
                    case KEY_NUM6:
                    case KEY_NUM8:
                        playSound(1, 1);
                        VibrationStart(500);
                        giSelection++;
                        if (giSelection > 4) {
                            giSelection = 0;
                        }
                        bDirty = true;
                        break alineationSwitch;
                    default:
                        break alineationSwitch;
                    }
                }
                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball(StateFootball.GET_GAME_STADIUM);
                    } else {
                        changeStateFootball(StateFootball.SET_GAME_STADIUM);
                    }
                }
                if (GameScreenSoftkeyReleased(1) && gTypeRunGameFootballSelected != 0) {
                    gSelectedTeamA = -1;
                    gSelectedTeamB = -1;
                    gSelectedAlineationA = -1;
                    gSelectedAlineationB = -1;
                    changeStateFootball(StateFootball.SELECT_TEAM);
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                cWorld.clearScreen(gl);
                if (giIterator == 0) {
                    drawImage(gl, 19, 80, 40, gSelectedTeamA);
                    drawImage(gl, 19, 80, 142, gSelectedTeamB);
                    gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
                    drawGameString(gl, getTextoStatic(6, gSelectedTeamA, -1, -1), 88, 20, 0, 1);
                    drawGameString(gl, getTextoStatic(0, 12, -1, -1), 88, 102, 0, 1);
                    drawGameString(gl, getTextoStatic(6, gSelectedTeamB, -1, -1), 88, 183, 0, 1);
                } else {
                    drawGoodBarWithCenteredText(gl, getTextoStatic(2, 1, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0,
                            false);
                    int yIni = 58;
                    if (yIni < 0) {
                        yIni = 0;
                    }
                    drawGoodBarWithCenteredText(gl, getTextoStatic(2, 1, 1, -1), 2, 1, 9, 0, Colors.COLOR_BAR1, 176, 14, 0,
                            yIni, true);
                    yIni += 14;
                    int shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 0 ? 2 : 1,
                            giSelection == 0 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                    // Each row's touch band runs from its own text top to the next row's top, and
                    // the last row's band is 22 tall. The values are written only while still 0.
                    // The array is shared by states 2, 3 and 4, so whichever of these screens is
                    // painted first sets the bands the others use.
                    if (TshiftYFont[0] == 0) {
                        TshiftYFont[0] = yIni + shiftYFont;
                    }
                    int separe = 40;
                    drawGameString(gl, getTextoStatic(2, 1, 2, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 0) {
                        // The marker image sits in column 0, 5 pixels above the 22-pixel bar (yIni
                        // + 11 - 16).
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 1 ? 2 : 1,
                            giSelection == 1 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                    if (TshiftYFont[1] == 0) {
                        TshiftYFont[1] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 3, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 1) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 2 ? 2 : 1,
                            giSelection == 2 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                    if (TshiftYFont[2] == 0) {
                        TshiftYFont[2] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 4, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 2) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 3 ? 2 : 1,
                            giSelection == 3 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                    if (TshiftYFont[3] == 0) {
                        TshiftYFont[3] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 5, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 3) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                    yIni += 22;
                    shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 4 ? 2 : 1,
                            giSelection == 4 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                    if (TshiftYFont[4] == 0) {
                        TshiftYFont[4] = yIni + shiftYFont;
                    }
                    drawGameString(gl, getTextoStatic(2, 1, 6, -1), 93, yIni + shiftYFont, 2, 1);
                    if (giSelection == 4) {
                        drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                    }
                }
            }
            // Touch is not read on the frame where giIterator is 1. A press only moves the
            // highlight; a release inside a band picks that row and leaves the screen at once.
            if (giIterator != 1) {
                if (GameScreenTouched(0, TshiftYFont[0], 176, TshiftYFont[1], false, true)) {
                    giSelection = 0;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[1], 176, TshiftYFont[2], false, true)) {
                    giSelection = 1;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[2], 176, TshiftYFont[3], false, true)) {
                    giSelection = 2;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[3], 176, TshiftYFont[4], false, true)) {
                    giSelection = 3;
                    bDirty = true;
                }
                if (GameScreenTouched(0, TshiftYFont[4], 176, TshiftYFont[4] + 22, false, true)) {
                    giSelection = 4;
                    bDirty = true;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[0], 176, TshiftYFont[1])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 0;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball(StateFootball.GET_GAME_STADIUM);
                    } else {
                        changeStateFootball(StateFootball.SET_GAME_STADIUM);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[1], 176, TshiftYFont[2])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 1;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball(StateFootball.GET_GAME_STADIUM);
                    } else {
                        changeStateFootball(StateFootball.SET_GAME_STADIUM);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[2], 176, TshiftYFont[3])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 2;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball(StateFootball.GET_GAME_STADIUM);
                    } else {
                        changeStateFootball(StateFootball.SET_GAME_STADIUM);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[3], 176, TshiftYFont[4])) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 3;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball(StateFootball.GET_GAME_STADIUM);
                    } else {
                        changeStateFootball(StateFootball.SET_GAME_STADIUM);
                    }
                    return;
                }
                if (GameScreenTouchedReleased(0, TshiftYFont[4], 176, TshiftYFont[4] + 22)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    giSelection = 4;
                    gSelectedAlineationA = (byte) (4 + giSelection);
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball(StateFootball.GET_GAME_STADIUM);
                    } else {
                        changeStateFootball(StateFootball.SET_GAME_STADIUM);
                    }
                    return;
                }
            }
            break;
        case StateFootball.SET_GAME_TIME:
            timeSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                giSelection = 1;
                break;
            default:
                switch (getInput()) {
                case Key.CANCEL:
                    // Going back from the time screen leads to the weather screen: 24 in the
                    // tournament, 23 otherwise. giIterator is cleared so that screen opens on its
                    // first frame.
                    if (gTypeRunGameFootballSelected == 0) {
                        changeStateFootball(StateFootball.GET_GAME_WEATHER);
                    } else {
                        changeStateFootball(StateFootball.SET_GAME_WEATHER);
                    }
                    giIterator = 0;
                    return;
                case Key.OK:
                case FIRE:
                case KEY_NUM5:
                    playSound(2, 1);
                    VibrationStart(500);
                    // Rows 0, 1 and 2 give a match of 4, 6 or 8 minutes. The cursor starts on row
                    // 1, so 6 minutes is the default.
                    switch (giSelection) {
                    case 0:
                        gTimeLimitRunGameFootball = 4;
                        break;
                    case 1:
                        gTimeLimitRunGameFootball = 6;
                        break;
                    case 2:
                        gTimeLimitRunGameFootball = 8;
                        break;
                    default:
                        break;
                    }
                    changeStateFootball(StateFootball.SET_GAME_CONTROL);
                    return;
                case UP:
                case LEFT:
                case KEY_NUM2:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection--;
                    if (giSelection < 0) {
                        giSelection = 2;
                    }
                    bDirty = true;
                    break timeSwitch;
                case RIGHT:
                case DOWN:
                case KEY_NUM8:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection++;
                    if (giSelection > 2) {
                        giSelection = 0;
                    }
                    bDirty = true;
                    break timeSwitch;
                default:
                    break timeSwitch;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                cWorld.clearScreen(gl);
                int yIni = 0;
                if (yIni < 0) {
                    yIni = 0;
                }
                drawGoodBarWithCenteredText(gl, getTextoStatic(2, 2, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0,
                        false);
                yIni = 58;
                int shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 0 ? 2 : 1,
                        giSelection == 0 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                if (TshiftYFont[0] == 0) {
                    TshiftYFont[0] = yIni + shiftYFont;
                }
                String nameAll = getTextoStatic(2, 2, 1, -1);
                Font newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                int ancho_4 = newF.stringWidth(nameAll);
                // Text is centred on x 88, half of the 176-pixel width: a string 60 pixels wide
                // starts at 58.
                drawGameString(gl, nameAll, 88 - (ancho_4 >> 1), yIni + shiftYFont, 2, 1);
                if (giSelection == 0) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                yIni += 22;
                shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 1 ? 2 : 1,
                        giSelection == 1 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                if (TshiftYFont[1] == 0) {
                    TshiftYFont[1] = yIni + shiftYFont;
                }
                nameAll = getTextoStatic(2, 2, 2, -1);
                newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                int ancho_6 = newF.stringWidth(nameAll);
                drawGameString(gl, nameAll, 88 - (ancho_6 >> 1), yIni + shiftYFont, 2, 1);
                if (giSelection == 1) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                yIni += 22;
                shiftYFont = drawGoodBarWithCenteredText(gl, "", 2, -1, 8, giSelection == 2 ? 2 : 1,
                        giSelection == 2 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                if (TshiftYFont[2] == 0) {
                    TshiftYFont[2] = yIni + shiftYFont;
                }
                nameAll = getTextoStatic(2, 2, 3, -1);
                newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                int ancho_8 = newF.stringWidth(nameAll);
                drawGameString(gl, nameAll, 88 - (ancho_8 >> 1), yIni + shiftYFont, 2, 1);
                if (giSelection == 2) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
            }
            if (GameScreenTouched(0, TshiftYFont[0], 176, TshiftYFont[1], false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 0;
                bDirty = true;
                // This break leaves the whole state switch. A frame with a press therefore skips
                // the release and soft-key checks below.
                break;
            }
            if (GameScreenTouched(0, TshiftYFont[1], 176, TshiftYFont[2], false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 1;
                bDirty = true;
                break;
            }
            // The last row has no row after it, so its band is 22 tall from its own top.
            if (GameScreenTouched(0, TshiftYFont[2], 176, TshiftYFont[2] + 22, false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 2;
                bDirty = true;
                break;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[0], 176, TshiftYFont[1])) {
                giSelection = 0;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball(StateFootball.SET_GAME_CONTROL);
                return;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[1], 176, TshiftYFont[2])) {
                giSelection = 1;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball(StateFootball.SET_GAME_CONTROL);
                return;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[2], 176, TshiftYFont[2] + 22)) {
                giSelection = 2;
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball(StateFootball.SET_GAME_CONTROL);
                return;
            }
            if (GameScreenSoftkeyReleased(0)) {
                playSound(2, 1);
                VibrationStart(500);
                switch (giSelection) {
                case 0:
                    gTimeLimitRunGameFootball = 4;
                    break;
                case 1:
                    gTimeLimitRunGameFootball = 6;
                    break;
                case 2:
                    gTimeLimitRunGameFootball = 8;
                    break;
                default:
                    break;
                }
                changeStateFootball(StateFootball.SET_GAME_CONTROL);
                return;
            }
            if (GameScreenSoftkeyReleased(1)) {
                if (gTypeRunGameFootballSelected == 0) {
                    changeStateFootball(StateFootball.GET_GAME_WEATHER);
                } else {
                    changeStateFootball(StateFootball.SET_GAME_WEATHER);
                }
                giIterator = 0;
                return;
            }
            break;
        case StateFootball.SET_GAME_CONTROL:
            controlSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                // The cursor starts on the current mode: row 0 for true, row 1 for false.
                giSelection = (byte) (gControlSystemMode ? 0 : 1);
                break;
            default:
                switch (getInput()) {
                case Key.CANCEL:
                    changeStateFootball(StateFootball.SET_GAME_TIME);
                    return;
                case Key.OK:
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
                    // The human always controls team 0 after this screen. Step 4 or 5 of loading
                    // uses this value to pick gPlayerControled.
                    gTeamControled = 0;
                    changeStateFootball(StateFootball.LOAD_GAME);
                    return;
                case UP:
                case LEFT:
                case KEY_NUM2:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection--;
                    if (giSelection < 0) {
                        giSelection = 1;
                    }
                    bDirty = true;
                    break controlSwitch;
                case RIGHT:
                case DOWN:
                case KEY_NUM8:
                    playSound(1, 1);
                    VibrationStart(500);
                    giSelection++;
                    if (giSelection > 1) {
                        giSelection = 0;
                    }
                    bDirty = true;
                    break controlSwitch;
                default:
                    break controlSwitch;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                cWorld.clearScreen(gl);
                int yIni = 0;
                int Ywatch2 = drawGoodBarWithCenteredText(gl, getTextoStatic(2, 3, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176,
                        22, 0, 0, false);
                yIni += Ywatch2;
                yIni += 14;
                int shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, giSelection == 0 ? 2 : 1,
                        giSelection == 0 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                if (TshiftYFont[0] == 0) {
                    TshiftYFont[0] = yIni + shiftYFont;
                }
                // x is 176 / divisor with alignment alineacion. With divisor 2 that is 88, the
                // screen centre.
                drawGameString(gl, getTextoStatic(2, 3, 1, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                if (giSelection == 0) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                yIni += 22;
                shiftYFont = drawGoodBarWithCenteredText(gl, "", 0, 1, 8, giSelection == 1 ? 2 : 1,
                        giSelection == 1 ? Colors.COLOR_BAR3 : Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                if (TshiftYFont[1] == 0) {
                    TshiftYFont[1] = yIni + shiftYFont;
                }
                drawGameString(gl, getTextoStatic(2, 3, 2, -1), 176 / divisor, yIni + shiftYFont, 0, alineacion);
                if (giSelection == 1) {
                    drawImage(gl, 3, 0, yIni + 11 - 16, 5);
                }
                clearConstantRegion(gl, 4, 10);
                // The help text below the two rows follows the highlighted row: text 3 for row 0
                // and text 4 for row 1.
                drawGameMultilineString(gl, getTextoStatic(2, 3, giSelection == 0 ? 3 : 4, -1), 20, 100, 176, 2, 1,
                        false);
            }
            if (GameScreenTouched(0, TshiftYFont[0], 176, TshiftYFont[1], false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 0;
                bDirty = true;
                break;
            }
            if (GameScreenTouched(0, TshiftYFont[1], 176, TshiftYFont[1] + 22, false, true)) {
                playSound(1, 1);
                VibrationStart(500);
                giSelection = 1;
                bDirty = true;
                break;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[0], 176, TshiftYFont[1])) {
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
                gTeamControled = 0;
                changeStateFootball(StateFootball.LOAD_GAME);
                return;
            }
            if (GameScreenTouchedReleased(0, TshiftYFont[1], 176, TshiftYFont[1] + 22)) {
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
                gTeamControled = 0;
                changeStateFootball(StateFootball.LOAD_GAME);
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
                gTeamControled = 0;
                changeStateFootball(StateFootball.LOAD_GAME);
                return;
            }
            if (GameScreenSoftkeyReleased(1)) {
                changeStateFootball(StateFootball.SET_GAME_TIME);
                return;
            }
            break;
        case StateFootball.LOAD_GAME:
            initSwitch: switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                freeImage(32);
                freeImage(31);
                freeImage(2);
                freeImage(21);
                freeImage(22);
                freeImage(20);
                freeImage(3);
                freeImage(24);
                freeImage(19);
                System.gc();
                // The menu images are freed and collected before the match images are loaded.
                // Types 0 and 1 load the stadium tile 40 + IMG_TILE_ARRAY[stadium]. The weather
                // image is loaded only for weather above 0, but the world still receives 50 +
                // weather. Type 2 always uses tile 40 and 50.
                if (gTypeRunGameFootballSelected < 2) {
                    int idd = 40 + Define.IMG_TILE_ARRAY[cWorld.gSelectedStadium];
                    Utils.loadImage(idd);
                    if (cWorld.gSelectedWeather > 0) {
                        Utils.loadImage(50 + cWorld.gSelectedWeather);
                    }
                    gWorld = new cWorld(idd, 50 + cWorld.gSelectedWeather);
                    System.gc();
                } else {
                    gWorld = new cWorld(40, 50);
                }
                gWorld.init("/w.bin");
                break;
            case 3:
                // There are three animation groups, each sized before readAnimationInfo fills it,
                // and the count passed must match the size allocated. Group 0 (3 entries) is read
                // in the step that creates the ball. Group 1 (58) is read with the field players
                // and group 2 (6) with the goalkeepers.
                gTotalFrameAnim = new byte[3][];
                gSizeFrame = new byte[3][][][];
                gPosFrame = new short[3][][][];
                gTotalFrameAnim[0] = new byte[3];
                gSizeFrame[0] = new byte[3][2][2];
                gPosFrame[0] = new short[3][2][2];
                readAnimationInfo("/a0.bin", 0, 3);
                Utils.loadImage(11);
                // The ball starts on myCircles entry 1 of the world read just before, so step 2
                // must run before this step.
                gBall = new cObject((byte) 0, gWorld.myCircles_x[1], gWorld.myCircles_y[1], (byte) 11);
                gBall.initFootballBall(gBall.pos, new Point2D());
                gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                bDirty = true;
                break;
            case 4:
                {
                    gTotalFrameAnim[1] = new byte[58];
                    gSizeFrame[1] = new byte[58][3][2];
                    gPosFrame[1] = new short[58][3][2];
                    readAnimationInfo("/a1.bin", 1, 58);
                    loadImagePlayers(12, gSelectedTeamA);
                    gIndexImageTeamA = 12;
                    gPlayersTeamA = new cObject[10];
                    // Column 5 of the team row must hold at least ten entries, each ended by '%',
                    // with the player name before the first ';'. A missing '%' or ';' makes
                    // indexOf return -1, and substring then throws
                    // StringIndexOutOfBoundsException.
                    String bufTeamA = new String(Texts.gTeams[gSelectedTeamA][5]);
                    for (int i = 0; i < 10; i ++) {
                        Point2D posTmpA = gWorld.getPositionInField(0, 0, i);
                        gPlayersTeamA[i] = new cObject((byte) 1, posTmpA.x, posTmpA.y, (byte) 12);
                        String bufPlayerA = new String(bufTeamA.substring(0, bufTeamA.indexOf("%")));
                        bufTeamA = bufTeamA.substring(bufTeamA.indexOf("%") + 1, bufTeamA.length());
                        gPlayersTeamA[i].initFootballPlayer((byte) i, (byte) 0, (byte) 1,
                                bufPlayerA.substring(0, bufPlayerA.indexOf(";")), FloatInt.TWO, gSelectedAlineationA);
                        // Each player starts on formation row 0 and gets its first waypoint from
                        // row 1 of the same slot.
                        gPlayersTeamA[i].waypoint = gWorld.getPositionInField(0, 1, i);
                    }
                    if (gTeamControled == 0) {
                        gPlayerControled = gPlayersTeamA[0];
                    }
                    bDirty = true;
                    break;
                }
            case 5:
                {
                    loadImagePlayers(13, gSelectedTeamB);
                    gIndexImageTeamB = 13;
                    // Team B's formation always comes from column 4 of its row, replacing any
                    // value set earlier.
                    gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                    gPlayersTeamB = new cObject[10];
                    String bufTeamB = new String(Texts.gTeams[gSelectedTeamB][5]);
                    for (int i = 0; i < 10; i ++) {
                        Point2D posTmpB = gWorld.getPositionInField(1, 0, i);
                        gPlayersTeamB[i] = new cObject((byte) 1, posTmpB.x, posTmpB.y, (byte) 13);
                        String bufPlayerB = new String(bufTeamB.substring(0, bufTeamB.indexOf("%")));
                        bufTeamB = bufTeamB.substring(bufTeamB.indexOf("%") + 1, bufTeamB.length());
                        gPlayersTeamB[i].initFootballPlayer((byte) i, (byte) 1, (byte) 1,
                                bufPlayerB.substring(0, bufPlayerB.indexOf(";")), FloatInt.TWO, gSelectedAlineationB);
                        gPlayersTeamB[i].waypoint = gWorld.getPositionInField(1, 1, i);
                    }
                    if (gTeamControled == 1) {
                        gPlayerControled = gPlayersTeamB[0];
                    }
                    bDirty = true;
                    break;
                }
            case 6:
                {
                    Utils.loadImage(16);
                    Utils.loadImage(17);
                    gTotalFrameAnim[2] = new byte[6];
                    gSizeFrame[2] = new byte[6][3][2];
                    gPosFrame[2] = new short[6][3][2];
                    readAnimationInfo("/a2.bin", 2, 6);
                    gGoalKeeperTeam = new cObject[2];
                    Utils.loadImage(14);
                    // Column 6 holds "name;value". The part after the first ';' is handed to
                    // FloatInt, so a missing ';' throws here as well.
                    String bufTeamAGoalkeeper = new String(Texts.gTeams[gSelectedTeamA][6]);
                    // Team A's keeper starts at circleSouthField moved (-60, +30), and team B's at
                    // circleNorthField moved (+60, -30). Each waypoint is built from that start
                    // position.
                    gGoalKeeperTeam[0] = new cObject((byte) 2, gWorld.circleSouthField.x - 60,
                            gWorld.circleSouthField.y + 30, (byte) 14);
                    gGoalKeeperTeam[0].initFootballGoalKeeper((byte) -1, (byte) 0, (byte) 1,
                            bufTeamAGoalkeeper.substring(0, bufTeamAGoalkeeper.indexOf(";")),
                            new FloatInt(bufTeamAGoalkeeper.substring(bufTeamAGoalkeeper.indexOf(";") + 1,
                                    bufTeamAGoalkeeper.length())));
                    gGoalKeeperTeam[0].waypoint = new Point2D(gGoalKeeperTeam[0].pos);
                    gGoalKeeperTeamA = gGoalKeeperTeam[0];
                    Utils.loadImage(15);
                    String bufTeamBGoalkeeper = new String(Texts.gTeams[gSelectedTeamB][6]);
                    gGoalKeeperTeam[1] = new cObject((byte) 2, gWorld.circleNorthField.x + 60,
                            gWorld.circleNorthField.y - 30, (byte) 15);
                    gGoalKeeperTeam[1].initFootballGoalKeeper((byte) -1, (byte) 1, (byte) 1,
                            bufTeamBGoalkeeper.substring(0, bufTeamBGoalkeeper.indexOf(";")),
                            new FloatInt(bufTeamBGoalkeeper.substring(bufTeamBGoalkeeper.indexOf(";") + 1,
                                    bufTeamBGoalkeeper.length())));
                    gGoalKeeperTeam[1].waypoint = new Point2D(gGoalKeeperTeam[1].pos);
                    gGoalKeeperTeamB = gGoalKeeperTeam[1];
                    bDirty = true;
                    break;
                }
            default:
                indexToRenderTeam = 0;
                gTeamRender = new short[20][3];
                gPlayerDistanceFromBall = new short[2][3];
                // Each team's row holds a distance that starts at 10000 and two slots that start
                // at -1. State 8 puts the 10000 back every 500 ms.
                gPlayerDistanceFromBall[0][0] = 10000;
                gPlayerDistanceFromBall[0][1] = -1;
                gPlayerDistanceFromBall[0][2] = -1;
                gPlayerDistanceFromBall[1][0] = 10000;
                gPlayerDistanceFromBall[1][1] = -1;
                gPlayerDistanceFromBall[1][2] = -1;
                asignedDistanceFromBall = false;
                // Player 0 of each team is marked as the protagonist. The set-piece states move
                // the camera to gPlayerProtagonist[team] once the ball is released.
                gPlayerProtagonist = new cObject[2];
                gPlayerProtagonist[0] = gPlayersTeamA[0];
                gPlayerProtagonist[0].theProtagonist = true;
                gPlayerProtagonist[1] = gPlayersTeamB[0];
                gPlayerProtagonist[1].theProtagonist = true;
                gPositionReference = new Point2D();
                // gPlayerControled must already have been set in step 4 or 5. Those steps set it
                // only for gTeamControled 0 or 1; any other value leaves it unset and this line
                // throws.
                setPositionReference(gPlayerControled.pos.x, gPlayerControled.pos.y);
                gPosBallInsideTheField = new Point2D();
                gPosOutsideField = new Point2D();
                gIterationsPlayerWidthBall = 0;
                gTimeMinutesCounter = 0;
                gTimeSecondsCounter = 0;
                // The half limit is half the match length: 4, 6 and 8 minutes give 2, 3 and 4.
                // State 16 reads "half limit equals full limit" as the end of the second half.
                gTimeLimitHalfGameFootball = (byte) (gTimeLimitRunGameFootball >> 1);
                gScoreFootballGame = new byte[2];
                gScoreFootballGame[0] = 0;
                gScoreFootballGame[1] = 0;
                gLastTeamTouchBall = 0;
                // Types 0 and 1 walk to the kick-off (state 6). Type 2 goes straight to state 17
                // with the shoot-out counters reset.
                switch (gTypeRunGameFootballSelected) {
                case 0:
                case 1:
                    changeStateFootball(StateFootball.PRESENTATION);
                    break initSwitch;
                case 2:
                    gStatePenalty = 0;
                    gCounterCiclesPenalties = 0;
                    changeStateFootball(StateFootball.PENALTIES);
                    break initSwitch;
                default:
                    break initSwitch;
                }
            }
            // The loading screen is repainted after each step. Any exception thrown while it is
            // drawn is swallowed, so a failed paint does not stop the loading steps.
            if (painting && bDirty) {
                bDirty = false;
                try {
                    renderLoadingScreen(gl, 6, 0, true, getTextoStatic(4, 2, -1, -1));
                    if (gSelectedTeamA != -1 && gSelectedTeamB != -1) {
                        int yIni = 22;
                        int shiftY = drawGoodBarWithCenteredText(gl, getTextoStatic(6, gSelectedTeamA, -1, -1), 0,
                                1, 8, 1, Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                        yIni += 22;
                        drawGameString(gl, getTextoStatic(0, 12, -1, -1), 88, yIni + shiftY, 2, 1);
                        yIni += 22;
                        drawGoodBarWithCenteredText(gl, getTextoStatic(6, gSelectedTeamB, -1, -1), 0, 1, 8, 1,
                                Colors.COLOR_BAR2, 176, 22, 0, yIni, false);
                    }
                } catch (Exception e) { }
            }
            break;
        case StateFootball.PRESENTATION:
            // The match statistics are zeroed on every frame of state 6. The second half starts
            // through state 9, not 6, so the figures carry over half time.
            possesionA = 0;
            possesionB = 0;
            ShootA = 0;
            ShootB = 0;
            CornerA = 0;
            CornerB = 0;
            FaultA = 0;
            FaultB = 0;
            secondHalf = 0;
            // Within 30 of the centre circle, the camera locks onto the centre and the teams walk
            // to kick-off rows 2 (team 0) and 3 (team 1). Play starts when every player has
            // reached its waypoint, or when a confirm code skips the wait.
            if (gPositionReference.distance(gWorld.circleCenterField.x, gWorld.circleCenterField.y) < 30) {
                setPositionReference(gWorld.circleCenterField.x, gWorld.circleCenterField.y);
                if (giIterator == 1) {
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].waypoint = gWorld.getPositionInField(0, 2, i);
                        gPlayersTeamB[i].waypoint = gWorld.getPositionInField(1, 3, i);
                    }
                }
                boolean allReady = true;
                for (int i = 0; i < 10; i ++) {
                    if (gPlayersTeamA[i].distanceToWaypoint > 0) {
                        allReady = false;
                    }
                    if (gPlayersTeamB[i].distanceToWaypoint > 0) {
                        allReady = false;
                    }
                }
                int keyCodeTmp = getInput();
                if (allReady || keyCodeTmp == FIRE || keyCodeTmp == KEY_NUM5 || keyCodeTmp == Key.OK) {
                    gLastTeamTouchBall = 0;
                    playSound(3, 1);
                    VibrationStart(500);
                    changeStateFootball(StateFootball.RUN_SAQUE_INICIAL);
                    return;
                }
            } else {
                // Holding giIterator at 0 while the camera travels means the first frame within 30
                // of the centre arrives with giIterator 1. That is the frame where the kick-off
                // waypoints are handed out.
                giIterator = 0;
                setPositionReference(gPlayerControled.pos.x, gPlayerControled.pos.y);
                int keyCodeTmp = getInput();
                if (keyCodeTmp == FIRE || keyCodeTmp == KEY_NUM5 || keyCodeTmp == Key.OK) {
                    gLastTeamTouchBall = 0;
                    playSound(3, 1);
                    VibrationStart(500);
                    changeStateFootball(StateFootball.RUN_SAQUE_INICIAL);
                    return;
                }
            }
            gBall.iterationsToFree = 20;
            shiftOfAlineacionX = 0;
            shiftOfAlineacionY = 0;
            asignedDistanceFromBall = false;
            for (int i = 0; i < 10; i ++) {
                gPlayersTeamA[i].logic(-1);
                gPlayersTeamB[i].logic(-1);
            }
            renderPlayfield(gl);
            gBall.render(gl);
            renderPlayers(gl);
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.RUN:
            {
                gTypeCellBall = gBall.logic(-1);
                switch (gTypeCellBall) {
                case 0:
                    // gExistFault 1 counts a foul and opens the free-kick state 10. Any other
                    // non-zero value opens state 11, which runs runPenalty. In the first half a
                    // last touch by team 0 is booked to FaultB and any other to FaultA; in the
                    // second half the two counters swap.
                    if (gExistFault != 0) {
                        if (gExistFault == 1) {
                            if (gLastTeamTouchBall == 0) {
                                if (secondHalf == 0) {
                                    FaultB++;
                                } else {
                                    FaultA++;
                                }
                            } else if (secondHalf == 0) {
                                FaultA++;
                            } else {
                                FaultB++;
                            }
                            changeStateFootball(StateFootball.RUN_FAULT);
                        } else {
                            changeStateFootball(StateFootball.RUN_PENALTY);
                        }
                        gExistFault = 0;
                        return;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    // gTimeAcum collects gTimeDif milliseconds. Past 1000 one second is added and
                    // the remainder is dropped: 980 + 40 = 1020 gives one second and loses 20 ms.
                    // Only frames where the ball cell is 0 and no foul is pending advance the
                    // clock.
                    gTimeAcum += gTimeDif;
                    if (gTimeAcum > 1000) {
                        gTimeAcum = 0;
                        gTimeSecondsCounter++;
                        // At 60 seconds a minute is added. Below the half limit the seconds
                        // restart. On reaching it, state 16 is entered with the seconds still at
                        // 60, and state 16 zeroes them when play goes on. With a 6-minute match
                        // the half limit is 3, so the first half ends when minutes reach 3.
                        if (gTimeSecondsCounter > 59) {
                            gTimeMinutesCounter++;
                            if (gTimeMinutesCounter < gTimeLimitHalfGameFootball) {
                                gTimeSecondsCounter = 0;
                                break;
                            }
                            changeStateFootball(StateFootball.END_GAME);
                            return;
                        }
                    }
                    break;
                case 1:
                    {
                        gPosOutsideField.setLocation(gBall.pos);
                        int tmpLineaFondo = gWorld.testMiddleCamp(gPosOutsideField);
                        // testMiddleCamp is compared with ±447600. On the positive side, a last
                        // touch by team 0 leads to state 14 and any other team to the corner state
                        // 13. The negative side mirrors this with team 1. Once past both end
                        // checks, a testMiddleCampHorizontal result within ±252160 leaves the ball
                        // in play for this frame; anything beyond that leads to state 12
                        // (throwInSwitch).
                        if (tmpLineaFondo > 447600) {
                            if (gLastTeamTouchBall == 0) {
                                changeStateFootball(StateFootball.RUN_SAQUE_DE_PUERTA);
                            } else {
                                if (gLastTeamTouchBall == 0) {
                                    if (secondHalf == 0) {
                                        CornerB++;
                                    } else {
                                        CornerA++;
                                    }
                                } else if (secondHalf == 0) {
                                    CornerA++;
                                } else {
                                    CornerB++;
                                }
                                changeStateFootball(StateFootball.RUN_CORNER);
                            }
                            return;
                        }
                        if (tmpLineaFondo < -447600) {
                            if (gLastTeamTouchBall == 1) {
                                changeStateFootball(StateFootball.RUN_SAQUE_DE_PUERTA);
                            } else {
                                if (gLastTeamTouchBall == 0) {
                                    if (secondHalf == 0) {
                                        CornerB++;
                                    } else {
                                        CornerA++;
                                    }
                                } else if (secondHalf == 0) {
                                    CornerA++;
                                } else {
                                    CornerB++;
                                }
                                changeStateFootball(StateFootball.RUN_CORNER);
                            }
                            return;
                        }
                        int tmpLineaFueraDeBanda = gWorld.testMiddleCampHorizontal(gPosOutsideField);
                        if (tmpLineaFueraDeBanda >= -252160 && tmpLineaFueraDeBanda <= 252160) {
                            break;
                        }
                        changeStateFootball(StateFootball.RUN_FUERA_DE_BANDA);
                        return;
                    }
                case 2:
                case 5:
                    gPosOutsideField.setLocation(gBall.pos);
                    changeStateFootball(StateFootball.RUN_FUERA_DE_BANDA);
                    break;
                case 3:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        if (gLastTeamTouchBall == 0) {
                            changeStateFootball(StateFootball.RUN_SAQUE_DE_PUERTA);
                            break;
                        }
                        if (gLastTeamTouchBall == 0) {
                            if (secondHalf == 0) {
                                CornerB++;
                            } else {
                                CornerA++;
                            }
                        } else if (secondHalf == 0) {
                            CornerA++;
                        } else {
                            CornerB++;
                        }
                        changeStateFootball(StateFootball.RUN_CORNER);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                case 4:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        if (gLastTeamTouchBall == 1) {
                            changeStateFootball(StateFootball.RUN_SAQUE_DE_PUERTA);
                            break;
                        }
                        if (gLastTeamTouchBall == 0) {
                            if (secondHalf == 0) {
                                CornerB++;
                            } else {
                                CornerA++;
                            }
                        } else if (secondHalf == 0) {
                            CornerA++;
                        } else {
                            CornerB++;
                        }
                        changeStateFootball(StateFootball.RUN_CORNER);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                case 6:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        changeStateFootball(StateFootball.RUN_GOAL);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                case 7:
                    if (gBall.state != 2) {
                        gPosOutsideField.setLocation(gBall.pos);
                        changeStateFootball(StateFootball.RUN_GOAL);
                        break;
                    }
                    gPosBallInsideTheField.setLocation(gBall.pos);
                    break;
                default:
                    break;
                }
                // In ball state 0 the camera follows the last in-field ball position. In any other
                // ball state it follows gPlayerWidthTheBall, which must then be non-null or this
                // line throws.
                if (gBall.state == 0) {
                    setPositionReference(gPosBallInsideTheField.x, gPosBallInsideTheField.y);
                } else {
                    setPositionReference(gPlayerWidthTheBall.pos.x, gPlayerWidthTheBall.pos.y);
                }
                // Every 500 ms of play, both teams' best distance goes back to 10000 and
                // asignedDistanceFromBall to false, so the players' logic picks its ball chasers
                // again.
                gTimeAcumRecalDistancias += gTimeDif;
                if (gTimeAcumRecalDistancias > 500) {
                    gTimeAcumRecalDistancias = 0;
                    gPlayerDistanceFromBall[0][0] = 10000;
                    gPlayerDistanceFromBall[1][0] = 10000;
                    asignedDistanceFromBall = false;
                }
                // Each goalkeeper runs its logic only while sideChamp is past -223800 (team A) or
                // 223800 (team B), or while the keeper is in state 4. On the first frame past the
                // threshold (sideChampLast still inside it), the keeper is moved back to its
                // waypoint and re-initialised with a null name and null FloatInt.
                // initFootballGoalKeeper therefore has to accept those nulls.
                if (gWorld.sideChamp < -223800 || gGoalKeeperTeamA.state == 4) {
                    if (gWorld.sideChampLast > -223800) {
                        gGoalKeeperTeamA.pos.setLocation(gGoalKeeperTeamA.waypoint);
                        gGoalKeeperTeamA.initFootballGoalKeeper(gGoalKeeperTeamA.index, gGoalKeeperTeamA.team,
                                gGoalKeeperTeamA.isMachine, null, null);
                    }
                    gGoalKeeperTeamA.logic(iActualKeyPressed);
                }
                if (gWorld.sideChamp > 223800 || gGoalKeeperTeamB.state == 4) {
                    if (gWorld.sideChampLast < 223800) {
                        gGoalKeeperTeamB.pos.setLocation(gGoalKeeperTeamB.waypoint);
                        gGoalKeeperTeamB.initFootballGoalKeeper(gGoalKeeperTeamB.index, gGoalKeeperTeamB.team,
                                gGoalKeeperTeamB.isMachine, null, null);
                    }
                    gGoalKeeperTeamB.logic(iActualKeyPressed);
                }
                for (int i = 0; i < 10; i ++) {
                    gPlayersTeamA[i].logic(iActualKeyPressed);
                    gPlayersTeamB[i].logic(iActualKeyPressed);
                }
                // This is set only after every field player has run its logic for the frame.
                // States 6, 9 and 17 set it back to false before they run the players.
                asignedDistanceFromBall = true;
                renderPlayfield(gl);
                // The ball height value decides draw order. Above 15 the ball is painted after the
                // players, so it shows over them; otherwise the players cover it.
                if (gBall.posByte_Height_BallY_timeAcumTurn > 15) {
                    renderPlayers(gl);
                    gBall.render(gl);
                } else {
                    gBall.render(gl);
                    renderPlayers(gl);
                }
                // The clock is zero-padded to two digits, so 3 minutes and 7 seconds shows as "03
                // : 07".
                String tmpm = "" + gTimeMinutesCounter;
                if (gTimeMinutesCounter < 10) {
                    tmpm = "0" + tmpm;
                }
                String tmps = "" + gTimeSecondsCounter;
                if (gTimeSecondsCounter < 10) {
                    tmps = "0" + tmps;
                }
                drawGameString(gl, tmpm + " : " + tmps, 116, 2, 1, -1);
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
                // A -6 code during play leaves through changeState(13), the outer state machine.
                // gStateFootball is not changed here.
                if (iActualKeyPressed == Key.OK) {
                    changeState(State.PAUSE_GAME);
                    resetInput();
                    return;
                }
                paintMenu(gl);
                // Releasing soft key 0 on the touch screen is sent back in as keyPressed(-6), so
                // it acts like the -6 key on a later frame. The same line closes most states
                // below.
                if (GameScreenSoftkeyReleased(0)) {
                    gTheGame.keyPressed(-6);
                }
                break;
            }
        case StateFootball.RUN_SAQUE_INICIAL:
            if (giIterator == 1) {
                resetInput();
                // Kick-off reset: a ball still held is taken away first. A holder of type 2 goes
                // to state 1. Any other holder goes to state % 8, which is the 0-7 range the
                // facing code below passes to changeState.
                if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                    gPlayerWidthTheBall.ballAttached = null;
                    if (gPlayerWidthTheBall.type != 2) {
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                    } else {
                        gPlayerWidthTheBall.changeState((byte) 1);
                    }
                    gPlayerWidthTheBall.keepRollingAnimation = false;
                    gPlayerWidthTheBall = null;
                    gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                    gBall.iterationsToFree = 20;
                    gBall.vy0 = null;
                    iActualKeyPressed = Key.NONE;
                }
                gBall.pos.setLocation(gWorld.circleCenterField);
                gBall.initFootballBall(gBall.pos, new Point2D());
                gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                gBall.iterationsToFree = 0;
                setUpPlayersSaqueInicial(gLastTeamTouchBall);
                gFrames = 0;
                setPositionReference(gBall.pos.x, gBall.pos.y);
                gBall.iterationsToFree = 20;
                shiftOfAlineacionX = 0;
                shiftOfAlineacionY = 0;
                asignedDistanceFromBall = false;
                for (int i = 0; i < 10; i ++) {
                    gPlayersTeamA[i].logic(-1);
                    gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                    gPlayersTeamA[i].changeState((byte) (cObject.STATE_FOOTBALL_PLAYER_QUIETO_ABAJO + directionToBall(gPlayersTeamA[i])));
                    gPlayersTeamB[i].logic(-1);
                    gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                    gPlayersTeamB[i].changeState((byte) (cObject.STATE_FOOTBALL_PLAYER_QUIETO_ABAJO + directionToBall(gPlayersTeamB[i])));
                }
                // The controlled player is always player 0 of the controlled team after a
                // kick-off. It is switched to human control with isMachine 0.
                if (gTeamControled == 0) {
                    gPlayerControled = gPlayersTeamA[0];
                } else {
                    gPlayerControled = gPlayersTeamB[0];
                }
                gPlayerControled.isMachine = 0;
            } else {
                int keyCodeTemp = getInput();
                if (keyCodeTemp == FIRE || keyCodeTemp == Key.OK || keyCodeTemp == KEY_NUM5) {
                    resetInput();
                    // -10000 replaces the confirm code, so state 8 does not pass that same press
                    // to the players' logic on its first frame.
                    iActualKeyPressed = Key.NONE;
                    gBall.iterationsToFree = 0;
                    asignedDistanceFromBall = false;
                    changeStateFootball(StateFootball.RUN);
                    return;
                }
            }
            // The centred bar is painted only on the first frame of the kick-off. Later frames
            // leave the screen as it is until a confirm code arrives.
            if (giIterator == 1 && !getTextoStatic(0, 0, -1, -1).equals(stringCenteredText)) {
                renderPlayfield(gl);
                gBall.render(gl);
                renderPlayers(gl);
                drawGoodBarWithCenteredText(gl, getTextoStatic(0, 0, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0,
                        false);
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.RUN_FAULT:
            switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    gExistFault = 0;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    // The set piece waits here. While the ball is still flying inside the window,
                    // or no confirm code (8, -6 or 53) is held, giIterator goes back to 0. The
                    // next call then re-enters step 1 and simulates one more frame. The set-up
                    // below runs only when the ball has stopped or left the window and a confirm
                    // code is present.
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                            || iActualKeyPressed != FIRE && iActualKeyPressed != Key.OK && iActualKeyPressed != KEY_NUM5) {
                        resetInput();
                        giIterator = 0;
                        gBall.logic(-1);
                        gBall.iterationsToFree = 20;
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                        break;
                    }
                    iActualKeyPressed = Key.NONE;
                    // This starts the phase sequence. The 1 set here becomes 2 on the next call.
                    // Step 2 keeps putting it back to 1, so it reads 2 again, until the taker lets
                    // go of the ball (gPlayerWidthTheBall null). Step 2 then stores 2, the next
                    // call reads 3, and the default step runs play until gBall.logic returns 0 and
                    // state 8 resumes.
                    giIterator = 1;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.iterationsToFree = 100;
                    cObject playerToThrowTheBall = null;
                    cObject playerBarrierTheBall = null;
                    switch (gLastTeamTouchBall) {
                    case 0:
                        resetPlayerInWaypointsPositions((byte) -1, (byte) -1, true);
                        // When team 0 touched last, the taker is the team-0 player nearest the
                        // spot, within the 1000 limit passed here. The barrier is the nearest
                        // team-1 player, placed at (+60, -30) from the spot. The case for team 1
                        // mirrors this with (-60, +30).
                        playerToThrowTheBall = getNearestPlayerToPosition((byte) -1, (byte) 0,
                                gPosOutsideField, 1000);
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte) 0,
                                (byte) 1, "", null, gSelectedAlineationA);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        playerToThrowTheBall.changeState(cObject.STATE_FOOTBALL_SAQUE_DE_FALTA_IZQUIERDA);
                        playerBarrierTheBall = getNearestPlayerToPosition((byte) -1, (byte) 1,
                                gPosOutsideField, 1000);
                        playerBarrierTheBall.pos.setLocation(gPosOutsideField.x + 60,
                                gPosOutsideField.y - 30);
                        playerBarrierTheBall.initFootballPlayer(playerBarrierTheBall.index, (byte) 1,
                                (byte) 1, "", null, gSelectedAlineationB);
                        gBall.pos.setLocation(gPosOutsideField);
                        gBall.initFootballBall(gBall.pos, new Point2D());
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 0;
                        // When the controlled team takes the kick, gPosOutsideField moves (+40,
                        // -20) after the ball has already been placed on the old spot.
                        // gPosOutsideField is both the camera point and the centre of the blinking
                        // marker drawn in step 1, so the marker stands off from the ball.
                        if (gTeamControled == 0) {
                            gPosOutsideField.x += 40;
                            gPosOutsideField.y -= 20;
                        }
                        break;
                    case 1:
                        resetPlayerInWaypointsPositions((byte) -1, (byte) -1, true);
                        playerToThrowTheBall = getNearestPlayerToPosition((byte) -1, (byte) 1,
                                gPosOutsideField, 1000);
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte) 1,
                                (byte) 1, "", null, gSelectedAlineationB);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        playerToThrowTheBall.changeState(cObject.STATE_FOOTBALL_SAQUE_DE_FALTA_DERECHA);
                        playerBarrierTheBall = getNearestPlayerToPosition((byte) -1, (byte) 0,
                                gPosOutsideField, 1000);
                        playerBarrierTheBall.pos.setLocation(gPosOutsideField.x - 60,
                                gPosOutsideField.y + 30);
                        playerBarrierTheBall.initFootballPlayer(playerBarrierTheBall.index, (byte) 0,
                                (byte) 1, "", null, gSelectedAlineationA);
                        gBall.pos.setLocation(gPosOutsideField);
                        gBall.initFootballBall(gBall.pos, new Point2D());
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 0;
                        if (gTeamControled == 1) {
                            gPosOutsideField.x -= 40;
                            gPosOutsideField.y += 20;
                        }
                        break;
                    default:
                        break;
                    }
                    // playerToThrowTheBall and playerBarrierTheBall are assigned only for
                    // gLastTeamTouchBall 0 or 1. Any other value leaves them null, and this call
                    // then throws NullPointerException.
                    resetPlayerInWaypointsPositions(playerToThrowTheBall.team, playerToThrowTheBall.index,
                            playerBarrierTheBall.team, playerBarrierTheBall.index, true);
                    break;
                }
            case 2:
                {
                    bDirty = true;
                    giIterator = 1;
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (gPlayerWidthTheBall == null) {
                        giIterator = 2;
                        // Once the ball leaves the taker, the camera point jumps to player 0 (the
                        // protagonist) of gLastTeamTouchBall. bDirty is cleared so this frame is
                        // not repainted.
                        gPosOutsideField.setLocation(gPlayerProtagonist[gLastTeamTouchBall].pos);
                        setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                        bDirty = false;
                        break;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    break;
                }
            default:
                {
                    bDirty = true;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    int tmpRet = gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (tmpRet == 0) {
                        stringCenteredText = "";
                        changeStateFootball(StateFootball.RUN);
                    }
                    break;
                }
            }
            if (painting) {
                if (bDirty) {
                    bDirty = false;
                    switch (giIterator) {
                    case 0:
                        if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            break;
                        }
                        if (!getTextoStatic(0, 4, -1, -1).equals(stringCenteredText)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            playSound(3, 1);
                            VibrationStart(500);
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 4, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1,
                                    176, 22, 0, 0, false);
                        }
                        break;
                    case 1:
                        renderPlayfield(gl);
                        // The marker is drawn only for the side whose turn matches gTeamControled.
                        // gFrames picks the colours: with 0 the outer ellipse is white and the
                        // inner black, with 1 they swap, and any other value draws both white. The
                        // clip is narrowed to the 20 by 10 box around the marker before the
                        // ellipses are filled.
                        if (gLastTeamTouchBall == gTeamControled) {
                            Point2D centerScreen = getScreenPoint(gPosOutsideField.x + gWidthScreenShift,
                                    gPosOutsideField.y + gHeightScreenShift);
                            gl.setClip(centerScreen.x - 10, centerScreen.y - 5, 20, 10);
                            if (gFrames == 1) {
                                gl.setColor(Colors.BLACK_PURE);
                            } else {
                                gl.setColor(Colors.WHITE_PURE);
                            }
                            gl.fillArc(centerScreen.x - 10, centerScreen.y - 5, 20, 10, 0, 360);
                            if (gFrames == 0) {
                                gl.setColor(Colors.BLACK_PURE);
                            } else {
                                gl.setColor(Colors.WHITE_PURE);
                            }
                            gl.fillArc(centerScreen.x - 4, centerScreen.y - 2, 8, 4, 0, 360);
                        }
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    default:
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                }
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
                int Heightvirtual = 204;
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.RUN_PENALTY:
            // runPenalty returns 1 when the kick is over, and play goes back to state 8.
            if (runPenalty(gl, painting) == 1) {
                changeStateFootball(StateFootball.RUN);
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.RUN_FUERA_DE_BANDA:
            setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
            throwInSwitch: switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = Key.NONE;
                    }
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                            || iActualKeyPressed != FIRE && iActualKeyPressed != Key.OK && iActualKeyPressed != KEY_NUM5) {
                        resetInput();
                        giIterator = 0;
                        gBall.logic(-1);
                        gBall.iterationsToFree = 20;
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                        break;
                    }
                    iActualKeyPressed = Key.NONE;
                    giIterator = 1;
                    gBall.pos.setLocation(gPosOutsideField);
                    gBall.initFootballBall(gBall.pos, new Point2D());
                    gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                    gBall.iterationsToFree = 0;
                    cObject playerToThrowTheBall = null;
                    // The throw-in goes to player 9 of the team that did not touch last: a last
                    // touch by team 1 gives team A's player 9, and a last touch by team 0 gives
                    // team B's.
                    switch ((gLastTeamTouchBall + 1) % 2) {
                    case 0:
                        playerToThrowTheBall = gPlayersTeamA[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 0, (byte) 1, "", null,
                                gSelectedAlineationA);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 0, (byte) 9, true);
                        break;
                    case 1:
                        playerToThrowTheBall = gPlayersTeamB[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 1, (byte) 1, "", null,
                                gSelectedAlineationB);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 1, (byte) 9, true);
                        break;
                    default:
                        break;
                    }
                    switch (gLastTeamTouchBall) {
                    case 0:
                        gPlayersTeamA[9].changeState(gWorld.testMiddleCampHorizontal(gPosOutsideField) < 0
                                ? cObject.STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA : cObject.STATE_FOOTBALL_SAQUE_DE_BANDA_IZQUIERDA);
                        break throwInSwitch;
                    case 1:
                        gPlayersTeamB[9].changeState(gWorld.testMiddleCampHorizontal(gPosOutsideField) < 0
                                ? cObject.STATE_FOOTBALL_SAQUE_DE_BANDA_DERECHA : cObject.STATE_FOOTBALL_SAQUE_DE_BANDA_IZQUIERDA);
                        break throwInSwitch;
                    default:
                        break throwInSwitch;
                    }
                }
            case 2:
                {
                    bDirty = true;
                    giIterator = 1;
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (gPlayerWidthTheBall == null) {
                        giIterator = 2;
                    }
                    break;
                }
            default:
                {
                    bDirty = true;
                    int tmpRet = gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (tmpRet == 0) {
                        stringCenteredText = "";
                        changeStateFootball(StateFootball.RUN);
                    }
                    break;
                }
            }
            if (painting) {
                if (bDirty) {
                    bDirty = false;
                    switch (giIterator) {
                    case 0:
                        if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            break;
                        }
                        if (!getTextoStatic(0, 1, -1, -1).equals(stringCenteredText)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            playSound(3, 1);
                            VibrationStart(500);
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 1, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1,
                                    176, 22, 0, 0, false);
                        }
                        break;
                    case 1:
                        {
                            renderPlayfield(gl);
                            Point2D posBetweeHandsTmp = null;
                            switch (gLastTeamTouchBall) {
                            case 0:
                                posBetweeHandsTmp = gPlayersTeamA[9].pos;
                                break;
                            case 1:
                                posBetweeHandsTmp = gPlayersTeamB[9].pos;
                                break;
                            default:
                                break;
                            }
                            // the ball is drawn above the head of the player throwing it in
                            drawAnimImage(gl, gBall.indexImage, posBetweeHandsTmp.x, posBetweeHandsTmp.y - 30,
                                    gBall.size, gBall.posImage);
                            renderPlayers(gl);
                            break;
                        }
                    default:
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                }
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.RUN_CORNER:
            switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = Key.NONE;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                            || iActualKeyPressed != FIRE && iActualKeyPressed != Key.OK && iActualKeyPressed != KEY_NUM5) {
                        resetInput();
                        giIterator = 0;
                        gBall.logic(-1);
                        gBall.iterationsToFree = 20;
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                        break;
                    }
                    iActualKeyPressed = Key.NONE;
                    giIterator = 1;
                    byte stateForThrowTheCorner = -1;
                    // The corner spot depends on the end and the side. The end is a testMiddleCamp
                    // result at or beyond 447600; the side is the sign of
                    // testMiddleCampHorizontal. That end uses myCircles 9 or 8 and the other end 5
                    // or 4. The ball is pushed 14 and 7 outward: added on the state-50 side,
                    // subtracted on the state-51 side.
                    int tmpLineaFondo = gWorld.testMiddleCamp(gPosOutsideField);
                    if (tmpLineaFondo >= 447600) {
                        if (gWorld.testMiddleCampHorizontal(gPosOutsideField) > 0) {
                            stateForThrowTheCorner = cObject.STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA;
                            gPosOutsideField.setLocation(gWorld.myCircles_x[9], gWorld.myCircles_y[9]);
                            gPosOutsideField.x += 14;
                            gPosOutsideField.y += 7;
                        } else {
                            stateForThrowTheCorner = cObject.STATE_FOOTBALL_SAQUE_DE_CORNER_IZQUIERDA;
                            gPosOutsideField.setLocation(gWorld.myCircles_x[8], gWorld.myCircles_y[8]);
                            gPosOutsideField.x -= 14;
                            gPosOutsideField.y -= 7;
                        }
                    } else if (gWorld.testMiddleCampHorizontal(gPosOutsideField) > 0) {
                        stateForThrowTheCorner = cObject.STATE_FOOTBALL_SAQUE_DE_CORNER_DERECHA;
                        gPosOutsideField.setLocation(gWorld.myCircles_x[5], gWorld.myCircles_y[5]);
                        gPosOutsideField.x += 14;
                        gPosOutsideField.y += 7;
                    } else {
                        stateForThrowTheCorner = cObject.STATE_FOOTBALL_SAQUE_DE_CORNER_IZQUIERDA;
                        gPosOutsideField.setLocation(gWorld.myCircles_x[4], gWorld.myCircles_y[4]);
                        gPosOutsideField.x -= 14;
                        gPosOutsideField.y -= 7;
                    }
                    gBall.pos.setLocation(gPosOutsideField);
                    gBall.initFootballBall(gBall.pos, new Point2D());
                    gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                    gBall.iterationsToFree = 0;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    cObject playerToThrowTheBall = null;
                    // As with the throw-in, the taker is player 9 of the team that did not touch
                    // last.
                    switch ((gLastTeamTouchBall + 1) % 2) {
                    case 0:
                        playerToThrowTheBall = gPlayersTeamA[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 0, (byte) 1, "", null,
                                gSelectedAlineationA);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 0, (byte) 9, true);
                        break;
                    case 1:
                        playerToThrowTheBall = gPlayersTeamB[9];
                        playerToThrowTheBall.pos.setLocation(gPosOutsideField);
                        playerToThrowTheBall.initFootballPlayer((byte) 9, (byte) 1, (byte) 1, "", null,
                                gSelectedAlineationB);
                        playerToThrowTheBall.waypoint = gBall.pos;
                        resetPlayerInWaypointsPositions((byte) 1, (byte) 9, true);
                        break;
                    default:
                        break;
                    }
                    switch (gLastTeamTouchBall) {
                    case 0:
                        gPlayersTeamA[9].changeState(stateForThrowTheCorner);
                        if (gTeamControled == 0) {
                            gPlayersTeamA[9].isMachine = 0;
                        }
                        break;
                    case 1:
                        gPlayersTeamB[9].changeState(stateForThrowTheCorner);
                        if (gTeamControled == 1) {
                            gPlayersTeamB[9].isMachine = 0;
                        }
                        break;
                    default:
                        break;
                    }
                    // After the ball and taker are placed, the camera point moves 56 along one
                    // axis. At the 447600 end, state 50 moves x by -56 and state 51 moves y by
                    // +56. At the other end, 50 moves y by -56 and 51 moves x by +56.
                    if (tmpLineaFondo >= 447600) {
                        switch (stateForThrowTheCorner) {
                        case 50:
                            gPosOutsideField.x -= 56;
                            break;
                        case 51:
                            gPosOutsideField.y += 56;
                            break;
                        default:
                            break;
                        }
                    } else {
                        switch (stateForThrowTheCorner) {
                        case 50:
                            gPosOutsideField.y -= 56;
                            break;
                        case 51:
                            gPosOutsideField.x += 56;
                            break;
                        default:
                            break;
                        }
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    break;
                }
            case 2:
                {
                    bDirty = true;
                    giIterator = 1;
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (gPlayerWidthTheBall == null) {
                        giIterator = 2;
                        gPosOutsideField.setLocation(gPlayerProtagonist[gLastTeamTouchBall].pos);
                        setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                        bDirty = false;
                        break;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    break;
                }
            default:
                {
                    bDirty = true;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    int tmpRet = gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    if (tmpRet == 0) {
                        stringCenteredText = "";
                        changeStateFootball(StateFootball.RUN);
                    }
                    break;
                }
            }
            if (painting) {
                if (bDirty) {
                    bDirty = false;
                    switch (giIterator) {
                    case 0:
                        if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            break;
                        }
                        if (!getTextoStatic(0, 2, -1, -1).equals(stringCenteredText)) {
                            renderPlayfield(gl);
                            gBall.render(gl);
                            renderPlayers(gl);
                            playSound(3, 1);
                            VibrationStart(500);
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 2, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1,
                                    176, 22, 0, 0, false);
                        }
                        break;
                    case 1:
                        renderPlayfield(gl);
                        if (gLastTeamTouchBall == gTeamControled) {
                            Point2D centerScreen = getScreenPoint(gPosOutsideField.x + gWidthScreenShift,
                                    gPosOutsideField.y + gHeightScreenShift);
                            gl.setClip(centerScreen.x - 10, centerScreen.y - 5, 20, 10);
                            if (gFrames == 1) {
                                gl.setColor(Colors.BLACK_PURE);
                            } else {
                                gl.setColor(Colors.WHITE_PURE);
                            }
                            gl.fillArc(centerScreen.x - 10, centerScreen.y - 5, 20, 10, 0, 360);
                            if (gFrames == 0) {
                                gl.setColor(Colors.BLACK_PURE);
                            } else {
                                gl.setColor(Colors.WHITE_PURE);
                            }
                            gl.fillArc(centerScreen.x - 4, centerScreen.y - 2, 8, 4, 0, 360);
                        }
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    default:
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                }
                if (gBall.vy0 == null) {
                    gIterationsPlayerWidthBall = 0;
                }
                if (gIterationsPlayerWidthBall > 0) {
                    int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                    drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.RUN_SAQUE_DE_PUERTA:
            // This state has only a default step. It waits like the other set pieces, paints
            // inside the wait, and then restarts play in the same frame once confirmed.
            switch (giIterator) {
            default:
                bDirty = true;
                if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                    gPlayerWidthTheBall.ballAttached = null;
                    gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                    gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                    gPlayerWidthTheBall.keepRollingAnimation = false;
                    gPlayerWidthTheBall = null;
                    gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                    gBall.iterationsToFree = 20;
                    gBall.vy0 = null;
                    iActualKeyPressed = Key.NONE;
                }
                if (gBall.vy0 != null && isInsideWindow(gBall.pos)
                        || iActualKeyPressed != FIRE && iActualKeyPressed != Key.OK && iActualKeyPressed != KEY_NUM5) {
                    resetInput();
                    giIterator = 0;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.logic(-1);
                    gBall.iterationsToFree = 20;
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(-1);
                    }
                    if (painting && bDirty) {
                        bDirty = false;
                        switch (giIterator) {
                        default:
                            if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                                renderPlayfield(gl);
                                renderPlayers(gl);
                                gBall.render(gl);
                                break;
                            }
                            if (!getTextoStatic(0, 3, -1, -1).equals(stringCenteredText)) {
                                renderPlayfield(gl);
                                gBall.render(gl);
                                renderPlayers(gl);
                                playSound(3, 1);
                                VibrationStart(500);
                                drawGoodBarWithCenteredText(gl, getTextoStatic(0, 3, -1, -1), 0, 1, 8, 0,
                                        Colors.COLOR_BAR1, 176, 22, 0, 0, false);
                            }
                            break;
                        }
                    }
                    if (gBall.vy0 == null) {
                        gIterationsPlayerWidthBall = 0;
                    }
                    if (gIterationsPlayerWidthBall > 0) {
                        int sizeTmpPlayerWidthBall = Utils.stringSize(gStringPlayerWidthBall, 6);
                        drawGameString(gl, gStringPlayerWidthBall, 174 - sizeTmpPlayerWidthBall, 192, 0, -1);
                    }
                    if (GameScreenSoftkeyReleased(0)) {
                        gTheGame.keyPressed(-6);
                    }
                    break stateSwitch;
                }
                iActualKeyPressed = Key.NONE;
                giIterator = 1;
                // The ball goes to the goalkeeper of the team that did not touch last,
                // (gLastTeamTouchBall + 1) % 2. The keeper takes it, and state 8 resumes without
                // the release phases of the other set pieces.
                gBall.pos.setLocation(gGoalKeeperTeam[(gLastTeamTouchBall + 1) % 2].pos);
                gBall.initFootballBall(gBall.pos, new Point2D());
                gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                gBall.iterationsToFree = 0;
                gGoalKeeperTeam[(gLastTeamTouchBall + 1) % 2].getBallFootballGoalKeeper(true);
                stringCenteredText = "";
                changeStateFootball(StateFootball.RUN);
                return;
            }
        case StateFootball.RUN_GOAL:
            switch (giIterator) {
            case 1:
                {
                    bDirty = true;
                    if (gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null) {
                        gPlayerWidthTheBall.ballAttached = null;
                        gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
                        gPlayerWidthTheBall.changeState((byte) (gPlayerWidthTheBall.state % 8));
                        gPlayerWidthTheBall.keepRollingAnimation = false;
                        gPlayerWidthTheBall = null;
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = Key.NONE;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    // The restart needs the ball at rest (vy0 null) and a confirm code. Until then
                    // the goal plays out through the simulation below.
                    if (gBall.vy0 == null
                            && (iActualKeyPressed == FIRE || iActualKeyPressed == Key.OK || iActualKeyPressed == KEY_NUM5)) {
                        iActualKeyPressed = Key.NONE;
                        // sideChamp above 0 means this goal raises gScoreFootballGame[0] in the
                        // painting step. Team 0 is stored here, its players get 56 and the other
                        // side 57. That is the same pair full time gives to the team ahead and the
                        // team behind.
                        if (gWorld.sideChamp > 0) {
                            gLastTeamTouchBall = 0;
                            gGoalKeeperTeamB.changeState(cObject.STATE_FOOTBALL_GOALKEEPER_WALK);
                            for (int i = 0; i < 10; i ++) {
                                gPlayersTeamA[i].changeState(cObject.STATE_FOOTBALL_PLAYER_VICTORIA);
                                gPlayersTeamB[i].changeState(cObject.STATE_FOOTBALL_PLAYER_DERROTA);
                            }
                        } else {
                            gLastTeamTouchBall = 1;
                            gGoalKeeperTeamA.changeState(cObject.STATE_FOOTBALL_GOALKEEPER_WALK);
                            for (int i = 0; i < 10; i ++) {
                                gPlayersTeamA[i].changeState(cObject.STATE_FOOTBALL_PLAYER_DERROTA);
                                gPlayersTeamB[i].changeState(cObject.STATE_FOOTBALL_PLAYER_VICTORIA);
                            }
                        }
                        gBall.pos.setLocation(gWorld.circleCenterField);
                        gBall.initFootballBall(gBall.pos, new Point2D());
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 0;
                        giIterator = 1;
                        return;
                    }
                    resetInput();
                    giIterator = 0;
                    // A ball further than 512000 from the middle along testMiddleCamp is stopped
                    // dead, with state 0, no vy0 and no key held.
                    if (Math.abs(gWorld.testMiddleCamp(gBall.pos)) > 512000) {
                        gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                        gBall.iterationsToFree = 20;
                        gBall.vy0 = null;
                        iActualKeyPressed = Key.NONE;
                    }
                    gBall.logic(-1);
                    gBall.iterationsToFree = 20;
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(-1);
                    }
                    break;
                }
            default:
                {
                    bDirty = true;
                    // The camera pans 4 by 2 per frame. The direction depends on which side
                    // scored, so 100 frames move it 400 by 200.
                    if (gWorld.sideChamp > 0) {
                        gPosOutsideField.x -= 4;
                        gPosOutsideField.y += 2;
                    } else {
                        gPosOutsideField.x += 4;
                        gPosOutsideField.y -= 2;
                    }
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.logic(-1);
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamB[i].logic(-1);
                    }
                    // The pan ends when sideChamp is within ±20000, or earlier on a confirm code.
                    if (Math.abs(gWorld.sideChamp) >= 20000 && iActualKeyPressed != FIRE && iActualKeyPressed != KEY_NUM5
                            && iActualKeyPressed != Key.OK) {
                        break;
                    }
                    stringCenteredText = "";
                    // The flip gives the kick-off in state 9 to the side that did not score: 0
                    // stored above becomes 1 here.
                    gLastTeamTouchBall = (byte) ((gLastTeamTouchBall + 1) % 2);
                    playSound(3, 1);
                    VibrationStart(500);
                    changeStateFootball(StateFootball.RUN_SAQUE_INICIAL);
                    return;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                switch (giIterator) {
                case 0:
                    if (gBall.vy0 != null && isInsideWindow(gBall.pos)) {
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        break;
                    }
                    if (!getTextoStatic(0, 8, -1, -1).equals(stringCenteredText)) {
                        renderPlayfield(gl);
                        gBall.render(gl);
                        renderPlayers(gl);
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 8, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176,
                                22, 0, 0, false);
                        // The goal is counted here, inside the painting branch. The guard is
                        // stringCenteredText: it is set to the goal text a few lines below, so the
                        // repeated first frames of state 15 skip this block. The pan phase clears
                        // it again before the kick-off. Counting the goal therefore needs at least
                        // one painted frame in this phase.
                        if (gWorld.sideChamp > 0) {
                            gScoreFootballGame[0] = (byte) (gScoreFootballGame[0] + 1);
                        } else {
                            gScoreFootballGame[1] = (byte) (gScoreFootballGame[1] + 1);
                        }
                        showGoalInGame(gl, true, gSelectedTeamA, gScoreFootballGame[0], gSelectedTeamB,
                                gScoreFootballGame[1]);
                        stringCenteredText = getTextoStatic(0, 8, -1, -1);
                        playSound(5, 1);
                        VibrationStart(500);
                    }
                    break;
                default:
                    renderPlayfield(gl);
                    renderPlayers(gl);
                    break;
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.END_GAME:
            // First frame: the whistle plays and any pending foul is dropped, then the players are
            // posed.
            if (giIterator == 1) {
                bDirty = true;
                resetInput();
                gExistFault = 0;
                playSound(6, 1);
                VibrationStart(500);
                if (gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball) {// se termino el partido
                    if (!gSomeoneMustWin && gScoreFootballGame[1] == gScoreFootballGame[0]) {// termino en empate y no debe ganar forzosamente
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                            gPlayersTeamA[i].changeState((byte) (cObject.STATE_FOOTBALL_PLAYER_QUIETO_ABAJO + directionToBall(gPlayersTeamA[i])));
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                            gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                            gPlayersTeamB[i].changeState((byte) (cObject.STATE_FOOTBALL_PLAYER_QUIETO_ABAJO + directionToBall(gPlayersTeamB[i])));
                        }
                    } else {
                        for (int i = 0; i < 10; i ++) {
                            gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                            // At full time the team ahead gets 56 and the team behind 57. A draw
                            // reaches this branch only when gSomeoneMustWin is set, and then both
                            // teams get 57.
                            gPlayersTeamA[i].changeState(gScoreFootballGame[0] > gScoreFootballGame[1] ? cObject.STATE_FOOTBALL_PLAYER_VICTORIA
                                    : cObject.STATE_FOOTBALL_PLAYER_DERROTA);
                            gPlayersTeamA[i].timeAcum = gPlayersTeamA[i].timeToNextFrame;
                            gPlayersTeamA[i].timeToWait = 500;
                            gPlayersTeamA[i].logic(-1);
                            gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                            gPlayersTeamB[i].changeState(gScoreFootballGame[0] < gScoreFootballGame[1] ? cObject.STATE_FOOTBALL_PLAYER_VICTORIA
                                    : cObject.STATE_FOOTBALL_PLAYER_DERROTA);
                            gPlayersTeamB[i].timeAcum = gPlayersTeamB[i].timeToNextFrame;
                            gPlayersTeamB[i].timeToWait = 500;
                            gPlayersTeamB[i].logic(-1);
                        }
                    }
                } else {// termino la primera parte
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(-1);
                        gPlayersTeamA[i].flagDirection_stateObjetive = -1;
                        gPlayersTeamA[i].changeState((byte) (cObject.STATE_FOOTBALL_PLAYER_QUIETO_ABAJO + directionToBall(gPlayersTeamA[i])));
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(-1);
                        gPlayersTeamB[i].flagDirection_stateObjetive = -1;
                        gPlayersTeamB[i].changeState((byte) (cObject.STATE_FOOTBALL_PLAYER_QUIETO_ABAJO + directionToBall(gPlayersTeamB[i])));
                    }
                }
            } else {
                // This runs only at the end of the second half. The end sound is requested on
                // every frame while gSoundIsFinished stays 0. Two-player mode plays sound 7;
                // one-player mode plays 7 only when gScoreFootballGame[1] is ahead, and 8
                // otherwise.
                if (gTimeLimitHalfGameFootball != gTimeLimitRunGameFootball >> 1 && gSoundIsFinished == 0) {
                    if (gModeTwoPlayers) {
                        playSound(7, 1);
                        VibrationStart(500);
                    } else {
                        if (gScoreFootballGame[1] > gScoreFootballGame[0]) {
                            playSound(7, 1);
                        } else {
                            playSound(8, 1);
                        }
                        VibrationStart(500);
                    }
                }
                int keyCodeTemp = getInput();
                if (keyCodeTemp == FIRE || keyCodeTemp == Key.OK || keyCodeTemp == KEY_NUM5) {
                    // Continuing from half time moves the clock to the half limit and lifts the
                    // limit to the whole match. With an 8-minute match the clock restarts at 4:00
                    // and runs to 8. secondHalf 1 swaps the foul and corner counters and the
                    // summary order.
                    if (gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1) {
                        gTimeSecondsCounter = 0;
                        gTimeMinutesCounter = (byte) (gTimeLimitRunGameFootball >> 1);
                        gTimeLimitHalfGameFootball = gTimeLimitRunGameFootball;
                        interchangeTeamOfField();
                        secondHalf = 1;
                        gLastTeamTouchBall = 0;
                        playSound(3, 1);
                        VibrationStart(500);
                        changeStateFootball(StateFootball.RUN_SAQUE_INICIAL);
                        return;
                    }
                    // The clock is zeroed for whatever comes next, whether the shoot-out, the next
                    // tournament round or the menu.
                    gTimeSecondsCounter = 0;
                    gTimeMinutesCounter = 0;
                    if (gSomeoneMustWin && gScoreFootballGame[1] == gScoreFootballGame[0]) {// empate, se tiran penales
                        gStatePenalty = 0;
                        gCounterCiclesPenalties = 0;
                        changeStateFootball(StateFootball.PENALTIES);
                    } else {
                        switch (gTypeRunGameFootballSelected) {
                        case 0:
                            // The match is recorded in the round it was played, then gRound is
                            // raised. The third group match leaves it at 3 for the group's end on
                            // the table screen 19.
                            if (gRound < 3) {// estamos en grupos
                                updateResultChartTournament(gScoreFootballGame[1], gScoreFootballGame[0], 0,
                                        gRound + 1);
                                gRound++;
                                changeStateFootball(StateFootball.CLASSIFICATION_CHART);
                                // -2 is not a shoot-out step. It tells step 2 of state 19 or 20,
                                // or of the next match, to free the match data once with
                                // freeRunGameFootball.
                                gStatePenalty = -2;
                                break;
                            }
                            updateResultTreeTournament(gScoreFootballGame[1], gScoreFootballGame[0]);
                            gRound++;
                            changeStateFootball(StateFootball.CLASSIFICATION_TREE);
                            gStatePenalty = -2;
                            break;
                        case 1:
                            // A single match (type 1) ends in the outer state machine through
                            // changeState(0).
                            changeState(State.LOAD_MENU);
                            gStatePenalty = -2;
                            break;
                        default:
                            break;
                        }
                    }
                    return;
                }
            }
            if (painting && bDirty) {
                bDirty = false;
                // The summary is drawn once. It is skipped while stringCenteredText already holds
                // the title for this half: text 6 at half time, 7 at full time.
                if (!getTextoStatic(0, gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1 ? 6 : 7, -1, -1)
                        .equals(stringCenteredText)) {
                    renderPlayfield(gl);
                    gBall.render(gl);
                    renderPlayers(gl);
                    // After the second half the title comes from group 9, 10 or 11: team B ahead,
                    // team A ahead, or level.
                    int result;
                    if (gScoreFootballGame[1] > gScoreFootballGame[0]) {
                        result = 9;
                    } else if (gScoreFootballGame[1] < gScoreFootballGame[0]) {
                        result = 10;
                    } else {
                        result = 11;
                    }
                    int MyY = 0;
                    if (secondHalf == 0) {
                        MyY = drawGoodBarWithCenteredText(gl,
                                getTextoStatic(0, gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1 ? 6 : 7,
                                        -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, false);
                    } else {
                        MyY = drawGoodBarWithCenteredText(gl,
                                getTextoStatic(result,
                                        gTimeLimitHalfGameFootball == gTimeLimitRunGameFootball >> 1 ? 6 : 7, -1, -1),
                                0, 1, 8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, false);
                    }
                    String nameteamA = getTextoStatic(6, gSelectedTeamA, -1, -1);
                    String nameteamB = getTextoStatic(6, gSelectedTeamB, -1, -1);
                    String nameAll = "  " + nameteamA + " VS " + nameteamB + " ";
                    Font newF = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    int ancho_statisti = newF.stringWidth(nameAll);
                    gl.setColor(45, 56, 144);
                    int supl = 0;
                    // The box is laid out in multiples of MyY, the height returned by the title
                    // bar. The box starts at 4 × MyY and is 28 × MyY tall, with text rows at 7, 9,
                    // 12 … 29 × MyY. If MyY were 6, the box would start at 24 and be 168 tall.
                    gl.fillRect(88 - (ancho_statisti >> 1), (MyY << 2) + supl, ancho_statisti, MyY * 28);
                    gl.setColor(255, 255, 255);
                    gl.drawRect(88 - (ancho_statisti >> 1), (MyY << 2) + supl, ancho_statisti, MyY * 28);
                    gl.setFont(newF);
                    if (secondHalf == 0) {
                        gl.drawString(nameteamA + " VS " + nameteamB, 88, (MyY << 2) + supl,
                                Graphics.TOP | Graphics.HCENTER);
                    } else {
                        // In the second half the names and the score are printed with team B
                        // first.
                        gl.drawString(getTextoStatic(6, gSelectedTeamB, -1, -1) + " VS "
                                + getTextoStatic(6, gSelectedTeamA, -1, -1), 88, (MyY << 2) + supl,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                    gl.drawString(Texts.gsNews[idioma][7], 88, MyY * 7 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(posA + " - " + posB, 88, MyY * 9 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][8], 88, MyY * 12 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(ShootA + " - " + ShootB, 88, MyY * 14 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][9], 88, MyY * 17 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(FaultA + " - " + FaultB, 88, MyY * 19 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][10], 88, MyY * 22 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(CornerA + " - " + CornerB, 88, MyY * 24 + supl, Graphics.TOP | Graphics.HCENTER);
                    gl.drawString(Texts.gsNews[idioma][11], 88, MyY * 27 + supl, Graphics.TOP | Graphics.HCENTER);
                    if (gScoreFootballGame != null) {
                        if (secondHalf == 0) {
                            gl.drawString(gScoreFootballGame[0] + " - " + gScoreFootballGame[1], 88,
                                    MyY * 29 + supl, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            gl.drawString(gScoreFootballGame[1] + " - " + gScoreFootballGame[0], 88,
                                    MyY * 29 + supl, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.PENALTIES:
            switch (gStatePenalty) {
            case 0:
                {
                    // One row per round and one column per kicking side, starting at -1 for "not
                    // taken". A goal stores 1 and a miss 0.
                    if (gScoreCiclesPenalties == null) {
                        gScoreCiclesPenalties = new byte[20][2];
                        for (int i = 0; i < 20; i ++) {
                            gScoreCiclesPenalties[i][0] = -1;
                            gScoreCiclesPenalties[i][1] = -1;
                        }
                    }
                    // The teams change ends before every kick. The ball is set on the north circle
                    // moved (-14, +7) and the camera is centred there.
                    interchangeTeamOfField();
                    setUpPlayersSaqueInicial((byte) -1);
                    gPosOutsideField.setLocation(gWorld.circleNorthField.x - 14, gWorld.circleNorthField.y + 7);
                    gBall.pos.setLocation(gPosOutsideField);
                    gBall.initFootballBall(gBall.pos, new Point2D());
                    gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
                    gBall.iterationsToFree = 0;
                    gBall.vy0 = null;
                    setPositionReference(gPosOutsideField.x, gPosOutsideField.y);
                    gBall.logic(-1);
                    gBall.iterationsToFree = 20;
                    asignedDistanceFromBall = false;
                    for (int i = 0; i < 10; i ++) {
                        gPlayersTeamA[i].timeToWait = 500;
                        gPlayersTeamA[i].logic(iActualKeyPressed);
                        gPlayersTeamB[i].timeToWait = 500;
                        gPlayersTeamB[i].logic(iActualKeyPressed);
                    }
                    gLastTeamTouchBall = 0;
                    gStatePenalty = 1;
                    giIterator = 0;
                    resetInput();
                    break;
                }
            case 1:
                if (runPenalty(gl, painting) == 1) {
                    gStatePenalty = 2;
                    giSelection = 0;
                    giIterator = 0;
                }
                if (iActualKeyPressed == Key.OK) {
                    changeState(State.PAUSE_GAME);
                    resetInput();
                    return;
                }
                break;
            case 2:
                {
                    // giSelection holds the logicForPenalty result across frames. A change away
                    // from 2 keeps 2 as the outcome; a result of 1 ends the kick at once. In step
                    // 3, 2 counts as scored and shows text 8, the same text the goal state 15
                    // uses.
                    int tmpLastValue = giSelection;
                    giSelection = (byte) logicForPenalty(gl, painting);
                    if (giSelection != tmpLastValue && tmpLastValue == 2) {
                        giSelection = 2;
                        gStatePenalty = 3;
                        giIterator = 0;
                        return;
                    }
                    if (giSelection == 1) {
                        giSelection = 1;
                        gStatePenalty = 3;
                        giIterator = 0;
                        return;
                    }
                    break;
                }
            case 3:
                // The first frame of step 3 draws the outcome whether or not painting is set. The
                // shoot-out ends only on an odd counter past the fourth round with the scores
                // apart. Counter 9 gives round 9 / 2 = 4, which means both sides have taken five
                // kicks.
                if (giIterator == 1) {
                    resetInput();
                    // agregamos una penalti mas
                    if (giSelection == 2) {
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 8, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176,
                                22, 0, 0, false);
                        // Kick n is stored at row n / 2, column n % 2. Counter 5, for example, is
                        // row 2, column 1. With 20 rows, a shoot-out still level after counter 39
                        // reaches row 20 and throws ArrayIndexOutOfBoundsException.
                        gScoreCiclesPenalties[gCounterCiclesPenalties / 2][gCounterCiclesPenalties % 2] = 1;
                        gScoreFootballGame[0] = (byte) (gScoreFootballGame[0] + 1);
                    } else {
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 9, -1, -1), 0, 1, 8, 0, Colors.COLOR_BAR1, 176,
                                22, 0, 0, false);
                        gScoreCiclesPenalties[gCounterCiclesPenalties / 2][gCounterCiclesPenalties % 2] = 0;
                    }
                    // verify penalty
                    if (gCounterCiclesPenalties % 2 == 1 && gCounterCiclesPenalties / 2 > 3
                            && Math.abs(gScoreFootballGame[0] - gScoreFootballGame[1]) > 0) {
                        // termino el juego
                        String textTeamWinner = "";
                        if (gScoreFootballGame[0] < gScoreFootballGame[1]) {
                            textTeamWinner = getTextoStatic(6, gSelectedTeamB, -1, -1);
                        } else {
                            textTeamWinner = getTextoStatic(6, gSelectedTeamA, -1, -1);
                        }
                        drawGoodBarWithCenteredText(gl, getTextoStatic(0, 10, -1, -1) + " " + textTeamWinner, 0, 1,
                                8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, false);
                        showGoalInGame(gl, false, gSelectedTeamA, gScoreFootballGame[0], gSelectedTeamB,
                                gScoreFootballGame[1]);
                        if (gModeTwoPlayers) {
                            playSound(7, 1);
                            VibrationStart(500);
                            break;
                        }
                        if (gScoreFootballGame[0] < gScoreFootballGame[1]) {
                            playSound(8, 1);
                        } else {
                            playSound(7, 1);
                        }
                        VibrationStart(500);
                        break;
                    }
                    // The score line is shown with team A first after odd-numbered kicks and team
                    // B first after even ones, matching the change of ends before each kick.
                    if (gCounterCiclesPenalties % 2 != 0) {
                        showGoalInGame(gl, false, gSelectedTeamA, gScoreFootballGame[0], gSelectedTeamB,
                                gScoreFootballGame[1]);
                        break;
                    }
                    showGoalInGame(gl, false, gSelectedTeamB, gScoreFootballGame[1], gSelectedTeamA,
                            gScoreFootballGame[0]);
                    break;
                }
                // Each later frame reads input, and only a confirm code moves on to the next kick
                // or ends the shoot-out.
                iActualKeyPressed = getInput();
                if (iActualKeyPressed != Key.OK && iActualKeyPressed != FIRE && iActualKeyPressed != KEY_NUM5) {
                    break;
                }
                if (gCounterCiclesPenalties % 2 == 1 && gCounterCiclesPenalties / 2 > 3
                        && Math.abs(gScoreFootballGame[0] - gScoreFootballGame[1]) > 0) {
                    // finalizo el juego penalti
                    if (gTypeRunGameFootballSelected == 0) {
                        updateResultTreeTournament(gScoreFootballGame[1], gScoreFootballGame[0]);
                        gRound++;
                        changeStateFootball(StateFootball.CLASSIFICATION_TREE);
                        gStatePenalty = -2;
                    } else {
                        changeState(State.LOAD_MENU);
                        gStatePenalty = -2;
                    }
                    // The table is cleared and dropped, so the next shoot-out allocates a fresh
                    // one in step 0.
                    for (int i = 0; i < 20; i ++) {
                        gScoreCiclesPenalties[i][0] = -1;
                        gScoreCiclesPenalties[i][1] = -1;
                    }
                    gScoreCiclesPenalties = null;
                    return;
                }
                // Back to step 0, which changes ends and sets up the next kick.
                gCounterCiclesPenalties++;
                gStatePenalty = 0;
                break;
            default:
                break;
            }
            if (GameScreenSoftkeyReleased(0)) {
                gTheGame.keyPressed(-6);
            }
            break;
        case StateFootball.CLASSIFICATION_CHART:
            switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                bDirty = true;
                // The -2 left by the finished match frees its data here, once.
                if (gStatePenalty == -2) {
                    freeRunGameFootball(false);
                    gStatePenalty = 0;
                }
                gTypeRunGameFootballSelected = 0;
                Utils.loadImage(2);
                Utils.loadImage(19);
                Utils.loadImage(40);
                // gRound -1 marks a new tournament and becomes round 0. Otherwise team A is the
                // player's team, kept at index 0 of the group.
                if (gRound >= 0) {
                    gSelectedTeamA = gTeamsGroup[0];
                } else {
                    gRound = 0;
                }
                gSelectedTeamB = -1;
                gSelectedAlineationA = -1;
                gSelectedAlineationB = -1;
                gSomeoneMustWin = false;
                break;
            case 3:
                {
                    bDirty = true;
                    switch (gRound) {
                    case 0:
                        {
                            // the group holds the four teams around the selected one
                            gTeamsGroup = new byte[4];
                            // The group is the block of four consecutive team indices that holds
                            // the player's team: team 6 gives 4-7. Any index from 12 up gets block
                            // 12-15.
                            if (gSelectedTeamA < 4) {
                                for (int i = 0; i < 4; i ++) {
                                    gTeamsGroup[i] = (byte) i;
                                }
                            } else if (gSelectedTeamA < 8) {
                                for (int i = 4; i < 8; i ++) {
                                    gTeamsGroup[i - 4] = (byte) i;
                                }
                            } else if (gSelectedTeamA < 12) {
                                for (int i = 8; i < 12; i ++) {
                                    gTeamsGroup[i - 8] = (byte) i;
                                }
                            } else {
                                for (int i = 12; i < 16; i ++) {
                                    gTeamsGroup[i - 12] = (byte) i;
                                }
                            }
                            // The player's team is swapped to index 0, so team 6 turns [4, 5, 6,
                            // 7] into [6, 5, 4, 7]. The search assumes the team is inside its
                            // block, so gSelectedTeamA must be below 16 or the loop runs past the
                            // array.
                            int t;
                            for (t = 0; gTeamsGroup[t] != gSelectedTeamA; t ++) {}
                            byte tt = gTeamsGroup[t];
                            gTeamsGroup[t] = gTeamsGroup[0];
                            gTeamsGroup[0] = tt;
                            // Four rows of seven zeroed figures. The table shows columns 0, 1, 2,
                            // 3 and 6.
                            gMatrixClassification = new byte[4][7];
                            for (int i = 0; i < 4; i ++) {
                                for (int j = 0; j < 7; j ++) {
                                    gMatrixClassification[i][j] = 0;
                                }
                            }
                            gSelectedTeamB = gTeamsGroup[1];
                            gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                            break;
                        }
                    // Team 0 meets indices 1, 2 and 3 in turn. Rounds 1, 2 and 3 add a random
                    // result from rand(4) for the pairs 2-3, 1-3 and 1-2, so every pair of the
                    // four meets once. The simulated result is added only when gEnableExecution is
                    // set.
                    case 1:
                        if (gEnableExecution) {
                            updateResultChartTournament(rand(4), rand(4), 2, 3);
                        }
                        gSelectedTeamB = gTeamsGroup[2];
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        break;
                    case 2:
                        if (gEnableExecution) {
                            updateResultChartTournament(rand(4), rand(4), 1, 3);
                        }
                        gSelectedTeamB = gTeamsGroup[3];
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        break;
                    case 3:
                        if (gEnableExecution) {
                            updateResultChartTournament(rand(4), rand(4), 1, 2);
                        }
                        // The winner is taken first and the runner-up is searched with the winner
                        // excluded. Both are indices into gTeamsGroup, where 0 is the player's
                        // team.
                        gIndexWinner = getWinnerGroup((byte) -1);
                        gIndexSecond = getWinnerGroup(gIndexWinner);
                        break;
                    default:
                        break;
                    }
                    // A team through the group has no tree to save yet: screen 20 builds it and
                    // saves the round.
                    if (gRound == 3 && (gIndexWinner == 0 || gIndexSecond == 0)) {
                        break;
                    }
                    // When the player's team (index 0) is neither first nor second, the saved data
                    // records gRound -1. gRound is then put back, so this screen still shows the
                    // final table.
                    byte tmpRound = gRound;
                    if (gRound == 3 && gIndexWinner != 0 && gIndexSecond != 0) {
                        gRound = -1;
                    }
                    writeConfigurationData(1);
                    writeConfigurationData(2);
                    writeConfigurationData(3);
                    writeConfigurationData(4);
                    writeConfigurationData(5);
                    writeConfigurationData(6);
                    // Set after the first save. Later rounds then add their simulated results.
                    gEnableExecution = true;
                    gRound = tmpRound;
                    break;
                }
            default:
                switch (getInput()) {
                case Key.CANCEL:
                    // Backing out reloads the saved configuration before leaving. Tournament
                    // progress is what writeConfigurationData stored in step 3.
                    bConfiguration = null;
                    loadConfiguration();
                    changeState(State.MENU);
                    break;
                case Key.OK:
                case FIRE:
                case KEY_NUM5:
                    playSound(2, 1);
                    VibrationStart(500);
                    // After round 3 the player goes out to the menu when neither first nor second,
                    // and otherwise on to the knockout screen. Earlier rounds go straight to the
                    // formation list, which skips team choice.
                    if (gRound == 3) {
                        if (gIndexWinner != 0 && gIndexSecond != 0) {
                            gRound = -1;
                            changeState(State.LOAD_MENU);
                            gStatePenalty = -2;
                        } else {
                            changeStateFootball(StateFootball.CLASSIFICATION_TREE);
                            gStatePenalty = -2;
                        }
                        return;
                    }
                    changeStateFootball(StateFootball.SET_GAME_ALINEACION);
                    return;
                default:
                    break;
                }
                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    if (gRound == 3) {
                        if (gIndexWinner != 0 && gIndexSecond != 0) {
                            gRound = -1;
                            changeState(State.LOAD_MENU);
                            gStatePenalty = -2;
                        } else {
                            changeStateFootball(StateFootball.CLASSIFICATION_TREE);
                            gStatePenalty = -2;
                        }
                        return;
                    }
                    changeStateFootball(StateFootball.SET_GAME_ALINEACION);
                    return;
                }
                if (GameScreenSoftkeyReleased(1)) {
                    bConfiguration = null;
                    loadConfiguration();
                    changeState(State.MENU);
                }
                break;
            }
            if (painting && bDirty) {
                bDirty = false;
                switch (giIterator) {
                case 1:
                case 2:
                    renderLoadingScreen(gl, 3, 0, true, getTextoStatic(4, 2, -1, -1));
                    break;
                case 3:
                    {
                        cWorld.clearScreen(gl);
                        if (gRound < 3) {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 4, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1,
                                    176, 22, 0, 0, false);
                        } else if (gIndexWinner != 0 && gIndexSecond != 0) {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 4, 10, -1), 0, 1, 8, 0, Colors.COLOR_BAR1,
                                    176, 22, 0, 0, false);
                        } else {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(2, 4, 9, -1), 0, 1, 8, 0, Colors.COLOR_BAR1,
                                    176, 22, 0, 0, false);
                        }
                        int xIniSelectionTmp = 0;
                        int anchoTableroScore = 125;
                        int yIniSelectionTmp = 25;
                        gl.setColor(Colors.WHITE_PURE);
                        int xLinIni = xIniSelectionTmp + 58;
                        // The name column takes 58 pixels and the other five share the rest: (176
                        // - 58) / 5 = 23. The column lines sit at x 58, 81, 104, 127 and 150.
                        int widthLin = (176 - xLinIni) / 5;
                        gl.setColor(789516);
                        gl.fillRect(gWidthScreenShift + xIniSelectionTmp + 2,
                                gHeightScreenShift + yIniSelectionTmp + 3, 171, anchoTableroScore - 6);
                        gl.setColor(Colors.WHITE_PURE);
                        gl.drawLine(gWidthScreenShift + xLinIni, gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + 2 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + 2 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + 3 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + 3 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawLine(gWidthScreenShift + xLinIni + 4 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + 2,
                                gWidthScreenShift + xLinIni + 4 * widthLin,
                                gHeightScreenShift + yIniSelectionTmp + anchoTableroScore - 4);
                        gl.drawRect(gWidthScreenShift + xIniSelectionTmp + 2,
                                gHeightScreenShift + yIniSelectionTmp + 3, 171, anchoTableroScore - 6);
                        yIniSelectionTmp += 10;
                        drawGameString(gl, getTextoStatic(2, 4, 1, -1), xIniSelectionTmp + 6,
                                yIniSelectionTmp - 4, 0, -1);
                        drawGameString(gl, getTextoStatic(2, 4, 2, -1), xLinIni + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 3, -1), xLinIni + 1 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 4, -1), xLinIni + 2 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 5, -1), xLinIni + 3 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        drawGameString(gl, getTextoStatic(2, 4, 8, -1), xLinIni + 4 * widthLin + widthLin / 2,
                                yIniSelectionTmp - 4, 2, 1);
                        yIniSelectionTmp += 8;
                        gl.drawLine(gWidthScreenShift + xIniSelectionTmp + 2,
                                gHeightScreenShift + yIniSelectionTmp + 12, gWidthScreenShift + 176 - 2,
                                gHeightScreenShift + yIniSelectionTmp + 12);
                        // The four team rows step down by (125 - 18) / 5 = 21 pixels each.
                        int heightScoreEfectivoT = anchoTableroScore - 18;
                        for (int i = 0; i < 4; i ++) {
                            yIniSelectionTmp += heightScoreEfectivoT / 5;
                            String strTeamTmp = getTextoStatic(6, gTeamsGroup[i], -1, -1);
                            drawGameString(gl, strTeamTmp, xIniSelectionTmp + 4, yIniSelectionTmp, 2, -1);
                            drawGameString(gl, "" + gMatrixClassification[i][0],
                                    xLinIni + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][1],
                                    xLinIni + widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][2],
                                    xLinIni + 2 * widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][3],
                                    xLinIni + 3 * widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                            drawGameString(gl, "" + gMatrixClassification[i][6],
                                    xLinIni + 4 * widthLin + widthLin / 2, yIniSelectionTmp, 2, 1);
                        }
                        // After the third group match the winner and runner-up are listed in two
                        // 14-pixel bars from y 176.
                        if (gRound == 3) {
                            int yIni = 176;
                            drawGoodBarWithCenteredText(gl,
                                    getTextoStatic(6, gTeamsGroup[gIndexWinner], -1, -1) + " "
                                            + getTextoStatic(2, 4, 11, -1), 2, 1, 9, 1, Colors.COLOR_BAR1, 176,
                                    14, 0, yIni, false);
                            yIni += 14;
                            drawGoodBarWithCenteredText(gl,
                                    getTextoStatic(6, gTeamsGroup[gIndexSecond], -1, -1) + " "
                                            + getTextoStatic(2, 4, 11, -1), 2, 1, 9, 1, Colors.COLOR_BAR1, 176,
                                    14, 0, yIni, false);
                        }
                        break;
                    }
                default:
                    break;
                }
            }
            break;
        case StateFootball.CLASSIFICATION_TREE:
            switch (giIterator) {
            case 1:
                bDirty = true;
                resetLoadingBar();
                break;
            case 2:
                bDirty = true;
                if (gStatePenalty == -2) {
                    gMatrixClassification = null;
                    freeRunGameFootball(false);
                    gStatePenalty = 0;
                }
                gTypeRunGameFootballSelected = 0;
                // The knockout screens load image 40, and after the final (level 3) image 23
                // instead. The last screen draws image 23 for the champion.
                if (gRound - 3 < 3) {
                    Utils.loadImage(2);
                    Utils.loadImage(19);
                    Utils.loadImage(40);
                } else {
                    Utils.loadImage(2);
                    Utils.loadImage(19);
                    Utils.loadImage(23);
                }
                if (gRound >= 0) {
                    gSelectedTeamA = gTeamsGroup[0];
                }
                gSelectedTeamB = -1;
                gSelectedAlineationA = -1;
                gSelectedAlineationB = -1;
                // Knockout matches cannot end level: a draw at full time goes to the shoot-out.
                gSomeoneMustWin = true;
                break;
            case 3:
                {
                    switch (gRound) {
                    case 3:
                        if (gEnableExecution) {
                            // builds the knockout tree: 8, 4, 2 and 1 slots
                            gMatrixTree = new byte[4][];
                            int wshift = 8;
                            for (int k = 0; k < 4; k ++) {
                                gMatrixTree[k] = new byte[wshift];
                                for (int z = 0; z < gMatrixTree[k].length; z ++) {
                                    gMatrixTree[k][z] = -1;
                                }
                                wshift /= 2;
                            }
                            // posA and posB here are locals that hide the static fields of the
                            // same name. The statics shown in the half-time summary are not
                            // touched. The group winner is placed in a random slot 0-3 and the
                            // runner-up in 4-7. The two halves feed level-1 slots 0-1 and 2-3 and
                            // level-2 slots 0 and 1, so those two teams can only meet in the
                            // level-2 match.
                            int posA = rand(4);
                            gMatrixTree[gRound - 3][posA] = gTeamsGroup[gIndexWinner];
                            int posB = rand(4) + 4;
                            gMatrixTree[gRound - 3][posB] = gTeamsGroup[gIndexSecond];
                            // gIndexSecond is reused here for the half of the tree holding the
                            // player's team: 0 for slots 0-3, 1 for 4-7. It is set before the data
                            // is written and put back to 0 after.
                            if (gIndexWinner == 0) {
                                gPosPlayerInTree = (byte) posA;
                                gIndexSecond = 0;
                            } else {
                                gPosPlayerInTree = (byte) posB;
                                gIndexSecond = 1;
                            }
                            // Every team outside the player's group is a candidate. The six empty
                            // first-level slots need at least six of them, so Texts.gTeams must
                            // hold at least ten rows.
                            Vector allTeams = new Vector<>();
                            int i;
                            for (i = 0; i < Texts.gTeams.length; i ++) {
                                boolean isInside = false;
                                for (int j = 0; j < 4; j ++) {
                                    if (gTeamsGroup[j] == i) {
                                        isInside = true;
                                    }
                                }
                                if (!isInside) {
                                    allTeams.addElement(new Integer(i));
                                }
                            }
                            i = 0;
                            // Each empty slot takes a random remaining team, which is then
                            // removed, so no team appears twice. Slots already holding a group
                            // team are passed over.
                            do {
                                int randSel = rand(allTeams.size());
                                if (gMatrixTree[gRound - 3][i] == -1) {
                                    gMatrixTree[gRound - 3][i] = (byte) ((Integer) allTeams.elementAt(randSel))
                                            .intValue();
                                    allTeams.removeElementAt(randSel);
                                }
                            } while (++i < 8);
                        }
                        gSelectedTeamA = gMatrixTree[gRound - 3][gPosPlayerInTree];
                        // Slots pair as 0-1, 2-3, 4-5 and 6-7. An even slot plays the next one and
                        // an odd slot the previous one, so slot 5 meets slot 4.
                        if (gPosPlayerInTree % 2 == 0) {
                            gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree + 1];
                        } else {
                            gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree - 1];
                        }
                        gSelectedAlineationA = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]);
                        gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                        bDirty = true;
                        break;
                    default:
                        {
                            int numTeamClasTmp = 0;
                            // Level 1 has 4 slots and level 2 has 2. Any other level fills nothing
                            // here.
                            switch (gRound - 3) {
                            case 1:
                                numTeamClasTmp = 4;
                                break;
                            case 2:
                                numTeamClasTmp = 2;
                                break;
                            default:
                                numTeamClasTmp = -1;
                                break;
                            }
                            if (numTeamClasTmp > 0) {
                                for (int i = 0; i < numTeamClasTmp; i ++) {
                                    if (gMatrixTree[gRound - 3][i] == -1) {
                                        // A slot still -1 at this level is decided by a coin toss
                                        // between the two teams that fed it, from slots i * 2 and
                                        // i * 2 + 1 one level down.
                                        if (rand(2) == 1) {
                                            gMatrixTree[gRound - 3][i] = gMatrixTree[gRound - 3 - 1][i * 2];
                                        } else {
                                            gMatrixTree[gRound - 3][i] = gMatrixTree[gRound - 3 - 1][i * 2 + 1];
                                        }
                                    }
                                }
                                // gPosPlayerInTree -1 means the player's team is out. The
                                // opponents are then left as they were.
                                if (gPosPlayerInTree != -1) {
                                    gSelectedTeamA = gMatrixTree[gRound - 3][gPosPlayerInTree];
                                    if (gPosPlayerInTree % 2 == 0) {
                                        gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree + 1];
                                    } else {
                                        gSelectedTeamB = gMatrixTree[gRound - 3][gPosPlayerInTree - 1];
                                    }
                                    gSelectedAlineationA = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamA][4]);
                                    gSelectedAlineationB = (byte) Integer.parseInt(Texts.gTeams[gSelectedTeamB][4]);
                                }
                            }
                            break;
                        }
                    }
                    byte tmpRound = gRound;
                    // While saving, gRound -1 records an ended tournament, either because the
                    // player is out or because the level is past 2. It is put back afterwards for
                    // this screen.
                    if (gPosPlayerInTree == -1 || gRound - 3 > 2) {
                        gRound = -1;
                    }
                    writeConfigurationData(1);
                    writeConfigurationData(2);
                    writeConfigurationData(3);
                    writeConfigurationData(4);
                    writeConfigurationData(5);
                    writeConfigurationData(6);
                    gEnableExecution = true;
                    gRound = tmpRound;
                    gIndexSecond = 0;
                    bDirty = true;
                    break;
                }
            default:
                switch (getInput()) {
                case Key.CANCEL:
                    bConfiguration = null;
                    loadConfiguration();
                    changeState(State.MENU);
                    break;
                case Key.OK:
                case FIRE:
                case KEY_NUM5:
                    playSound(2, 1);
                    VibrationStart(500);
                    // A confirm leads to the next formation list while the player is in and the
                    // level is at most 2. Otherwise the tournament ends with gRound -1 and the
                    // game goes to the menu.
                    if (gPosPlayerInTree != -1 && gRound - 3 <= 2) {
                        changeStateFootball(StateFootball.SET_GAME_ALINEACION);
                        return;
                    }
                    gRound = -1;
                    changeState(State.LOAD_MENU);
                    gStatePenalty = -2;
                    return;
                case LEFT:
                case KEY_NUM4:
                    playSound(1, 1);
                    VibrationStart(500);
                    break;
                case RIGHT:
                case KEY_NUM6:
                    playSound(1, 1);
                    VibrationStart(500);
                    break;
                default:
                    break;
                }
                if (GameScreenSoftkeyReleased(0)) {
                    playSound(2, 1);
                    VibrationStart(500);
                    if (gPosPlayerInTree != -1 && gRound - 3 <= 2) {
                        changeStateFootball(StateFootball.SET_GAME_ALINEACION);
                        return;
                    }
                    gRound = -1;
                    changeState(State.LOAD_MENU);
                    gStatePenalty = -2;
                    return;
                }
                if (GameScreenSoftkeyReleased(1)) {
                    bConfiguration = null;
                    loadConfiguration();
                    changeState(State.MENU);
                }
                break;
            }
            if (painting && bDirty) {
                bDirty = false;
                switch (giIterator) {
                case 1:
                case 2:
                    renderLoadingScreen(gl, 3, 0, true, getTextoStatic(4, 2, -1, -1));
                    break;
                default:
                    {
                        cWorld.clearScreen(gl);
                        int stepVer = 29;
                        if (gPosPlayerInTree != -1) {
                            // The title follows gRound: text 14 + (gRound - 2), so gRound 3 reads
                            // text 15. An eliminated player sees text 11 instead.
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 14 + (gRound - 2), 0, -1), 0, 1,
                                    8, 0, Colors.COLOR_BAR1, 176, 22, 0, 0, false);
                        } else {
                            drawGoodBarWithCenteredText(gl, getTextoStatic(0, 11, 0, -1), 0, 1, 8, 0, Colors.COLOR_BAR1,
                                    176, 22, 0, 0, false);
                        }
                        // From level 3 on, the tree is replaced by the champion screen with image
                        // 23 centred around (88, 102), the title and the team name.
                        if (gRound - 3 >= 3 && gPosPlayerInTree != -1) {
                            cWorld.clearScreen(gl);
                            if (gImages[23] != null) {
                                drawImage(gl, 23, 88 - gImages[23].getWidth() / 2,
                                        102 - gImages[23].getHeight() / 2, -1);
                            }
                            drawImage(gl, 19, 80, 97, gSelectedTeamA);
                            if (gRound - 3 > 2) {
                                drawGoodBarWithCenteredText(gl, getTextoStatic(0, 18, 0, -1), 0, 1, 8, 0,
                                        Colors.COLOR_BAR1, 176, 22, 0, 0, false);
                                drawGoodBarWithCenteredText(gl, getTextoStatic(6, gSelectedTeamA, -1, -1), 0, 1,
                                        8, 1, Colors.COLOR_BAR2, 176, 22, 0, 180, false);
                            }
                            break;
                        }
                        // The bracket lines use spacings of 19, 35 and 58 for 8, 4 and 2 slots,
                        // with rows stepped 29 pixels up from y 204.
                        gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
                        gl.setColor(Colors.BLACK_PURE);
                        int stepHor = 19;
                        int i;
                        for (i = 0; i < 8; i ++) {
                            gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 2),
                                    gWidthScreenShift + stepHor * (i + 1), gHeightScreenShift + (204 - stepVer));
                            if (i % 2 == 0) {
                                gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                        gHeightScreenShift + (204 - stepVer * 2),
                                        gWidthScreenShift + stepHor * (i + 2),
                                        gHeightScreenShift + (204 - stepVer * 2));
                            }
                        }
                        stepHor = 35;
                        for (i = 0; i < 4; i ++) {
                            gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 3),
                                    gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 2));
                            if (i % 2 == 0) {
                                gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                        gHeightScreenShift + (204 - stepVer * 3),
                                        gWidthScreenShift + stepHor * (i + 2),
                                        gHeightScreenShift + (204 - stepVer * 3));
                            }
                        }
                        stepHor = 58;
                        for (i = 0; i < 2; i ++) {
                            gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 4),
                                    gWidthScreenShift + stepHor * (i + 1),
                                    gHeightScreenShift + (204 - stepVer * 3));
                            if (i % 2 == 0) {
                                gl.drawLine(gWidthScreenShift + stepHor * (i + 1),
                                        gHeightScreenShift + (204 - stepVer * 4),
                                        gWidthScreenShift + stepHor * (i + 2),
                                        gHeightScreenShift + (204 - stepVer * 4));
                            }
                        }
                        int filTree = -1;
                        int indexVerTmp = 0;
                        int indexSubArray = 16;
                        for (int v = 0; v < 4; v ++) {
                            filTree++;
                            indexVerTmp++;
                            indexSubArray /= 2;
                            // Slots are spread evenly across the 176-pixel width: 8, 4, 2 and 1
                            // slots give steps of 19, 35, 58 and 88. Each badge is drawn 8 pixels
                            // left of its slot centre.
                            stepHor = 176 / (indexSubArray + 1);
                            for (i = 0; i < indexSubArray; i ++) {
                                if (gMatrixTree[filTree][i + gIndexSecond * indexSubArray] != -1) {
                                    drawImage(gl, 19, stepHor * (i + 1) - 8, 204 - stepVer * indexVerTmp - 5,
                                            gMatrixTree[filTree][i + gIndexSecond * indexSubArray]);
                                }
                                // a red cross marks the teams that did not pass to the next level
                                if (filTree < 3 && gMatrixTree[filTree + 1][(i + gIndexSecond * indexSubArray) / 2] != -1
                                        && gMatrixTree[filTree + 1][(i + gIndexSecond * indexSubArray) / 2]
                                        != gMatrixTree[filTree][i + gIndexSecond * indexSubArray]) {
                                    gl.setColor(Colors.RED);
                                    gl.drawLine(gWidthScreenShift + stepHor * (i + 1) - 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) - 5,
                                            gWidthScreenShift + stepHor * (i + 1) + 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) + 5);
                                    gl.drawLine(gWidthScreenShift + stepHor * (i + 1) - 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) + 5,
                                            gWidthScreenShift + stepHor * (i + 1) + 8,
                                            gHeightScreenShift + (204 - stepVer * indexVerTmp) - 5);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            break;
        case StateFootball.SET_GAME_STADIUM:
        case StateFootball.GET_GAME_STADIUM:
            if (giIterator == 1) {
                bDirty = true;
                Utils.loadImage(31);
            }
            switch (gTypeRunGameFootballSelected) {
            case 0:
                {
                    if (cWorld.gSelectedStadium == -1) {
                        // The tournament picks a random stadium 0-7 on first entry. The % result
                        // can be negative, and Math.abs brings it into range.
                        cWorld.gSelectedStadium = (byte) Math.abs(new Random().nextInt() % 8);
                    }
                    int tmp = cWorld.updateSelectStadium(gl, painting);
                    if (tmp != -1) {
                        // The tournament goes from stadium to weather state 24, other modes to 23.
                        // For the other modes the stadium is reset every frame and set by the
                        // selector's return value.
                        changeStateFootball(StateFootball.GET_GAME_WEATHER);
                    }
                    break stateSwitch;
                }
            default:
                cWorld.gSelectedStadium = -1;
                cWorld.gSelectedStadium = (byte) cWorld.updateSelectStadium(gl, painting);
                if (cWorld.gSelectedStadium != -1) {
                    changeStateFootball(StateFootball.SET_GAME_WEATHER);
                }
                break stateSwitch;
            }
        case StateFootball.SET_GAME_WEATHER:
        case StateFootball.GET_GAME_WEATHER:
            if (giIterator == 1) {
                bDirty = true;
                Utils.loadImage(32);
            }
            switch (gTypeRunGameFootballSelected) {
            case 0:
                {
                    if (cWorld.gSelectedWeather == -1) {
                        // The tournament's random weather is 0 two times in three. Otherwise it is
                        // 1 or 2 with equal chance, so one time in six each.
                        cWorld.gSelectedWeather = (byte) Math.abs(new Random().nextInt() % 3);
                        if (cWorld.gSelectedWeather == 1) {
                            cWorld.gSelectedWeather = (byte) (Math.abs(new Random().nextInt() % 2) + 1);
                        } else {
                            cWorld.gSelectedWeather = 0;
                        }
                    }
                    byte tmp = (byte) cWorld.updateSelectWeather(gl, painting);
                    if (tmp != -1) {
                        changeStateFootball(StateFootball.SET_GAME_TIME);
                    }
                    break stateSwitch;
                }
            default:
                cWorld.gSelectedWeather = -1;
                cWorld.gSelectedWeather = (byte) cWorld.updateSelectWeather(gl, painting);
                if (cWorld.gSelectedWeather != -1) {
                    changeStateFootball(StateFootball.SET_GAME_TIME);
                }
                break stateSwitch;
            }
        default:
            break;
        }

        // Soft-key labels. The selection screens show OK and back after their first frame, but the
        // formation list hides back in the tournament. Match phases show OK, and set pieces only
        // while waiting on giIterator 0. The tournament tables show both after loading.
        switch (gStateFootball) {
        case StateFootball.SELECT_TEAM:
        case StateFootball.SET_GAME_TIME:
        case StateFootball.SET_GAME_CONTROL:
        case StateFootball.SET_GAME_STADIUM:
        case StateFootball.GET_GAME_STADIUM:
        case StateFootball.SET_GAME_WEATHER:
        case StateFootball.GET_GAME_WEATHER:
            if (giIterator > 0) {
                paintChinoOk(gl);
                paintChinoBack(gl);
            }
            break;
        case StateFootball.SET_GAME_ALINEACION:
            if (gTypeRunGameFootballSelected != 0) {
                paintChinoOk(gl);
                paintChinoBack(gl);
                break;
            }
            paintChinoOk(gl);
            break;
        case StateFootball.PRESENTATION:
        case StateFootball.RUN_SAQUE_INICIAL:
        case StateFootball.RUN_GOAL:
        case StateFootball.END_GAME:
            paintChinoOk(gl);
            break;
        case StateFootball.RUN_FAULT:
        case StateFootball.RUN_PENALTY:
        case StateFootball.RUN_FUERA_DE_BANDA:
        case StateFootball.RUN_CORNER:
        case StateFootball.RUN_SAQUE_DE_PUERTA:
            if (giIterator == 0) {
                paintChinoOk(gl);
            }
            break;
        case StateFootball.CLASSIFICATION_CHART:
        case StateFootball.CLASSIFICATION_TREE:
            if (giIterator > 2) {
                paintChinoOk(gl);
                paintChinoBack(gl);
            }
            break;
        default:
            break;
        }
    }

	 /**
	  * Cells are bytes, and += narrows silently, so a column wraps past 127. A win gives 3 points
	  * and a draw gives 1 to each side.
	  */
	 static void updateResultChartTournament(int scoreA, int scoreB , int indexA , int indexB){
		// actualizacion del juego en modo torneo
		
		gMatrixClassification[indexA][0]++;
		gMatrixClassification[indexB][0]++;
					
		gMatrixClassification[indexA][4]+= scoreA; // anotacion a favor de equipo
		gMatrixClassification[indexB][4]+= scoreB;
					
		gMatrixClassification[indexA][5]+= scoreB; // incremento la anotacion en contra del oponente
		gMatrixClassification[indexB][5]+= scoreA;
					
		if(scoreA > scoreB){//equipo A gano
			gMatrixClassification[indexA][6]+=3;
			gMatrixClassification[indexA][1]++;
			gMatrixClassification[indexB][3]++;
		}
		else if(scoreA<scoreB){//equipo A perdio
			gMatrixClassification[indexB][6]+=3;
			gMatrixClassification[indexA][3]++;
			gMatrixClassification[indexB][1]++;
		}
		else if(scoreA==scoreB){//empate
			gMatrixClassification[indexA][6]++;
			gMatrixClassification[indexB][6]++;
						
			gMatrixClassification[indexA][2]++;
			gMatrixClassification[indexB][2]++;
		}
	}
	// devuelve el ID del equipo que paso la fase de grupos: gana el de mas puntos y, si hay empate a puntos,
	// el de mejor diferencia entre goles marcados y encajados.
	//pindex -> ID del equipo que no se tiene en cuenta, en caso contrario pasar -1
	 static byte getWinnerGroup(byte pindex){
		int pointsMax, goalsFavor, goalsContra ,tmpPoints ,difActual;
		byte indexMax;
		
		if(pindex== -1){
			indexMax =0;
			pointsMax= gMatrixClassification[indexMax][6];
			goalsFavor = gMatrixClassification[indexMax][4];
			goalsContra= gMatrixClassification[indexMax][5];
		}
		else if(pindex==0){
			indexMax =1;
			pointsMax= gMatrixClassification[indexMax][6];
			goalsFavor = gMatrixClassification[indexMax][4];
			goalsContra= gMatrixClassification[indexMax][5];
		}
		else {
			indexMax =0;
			pointsMax= gMatrixClassification[indexMax][6];
			goalsFavor = gMatrixClassification[indexMax][4];
			goalsContra= gMatrixClassification[indexMax][5];
		}
		// Only four teams are scanned. The start index is the first one not excluded. On equal
		// points the higher goal difference wins; if that is also equal, the earlier index is kept
		// because the test is strict.
		for(int i=indexMax+1;i<4;i++){
			if(i!= pindex){
				tmpPoints= gMatrixClassification[i][6];
				if(pointsMax < tmpPoints){
					indexMax = (byte)i;
					pointsMax =gMatrixClassification[indexMax][6];
					goalsFavor = gMatrixClassification[indexMax][4];
					goalsContra = gMatrixClassification[indexMax][5];
				}
				else if(pointsMax == tmpPoints){ // mismos puntos tendremos en cuenta los goles a favor y en contra
					// Goals for alone never break a tie. For example, 4 points at +2 against 4
					// points at +3 picks the +3 team.
					difActual= goalsFavor- goalsContra;
					if(difActual< (gMatrixClassification[i][4] - gMatrixClassification[i][5])){
						indexMax = (byte)i;
						pointsMax =gMatrixClassification[indexMax][6];
						goalsFavor = gMatrixClassification[indexMax][4];
						goalsContra = gMatrixClassification[indexMax][5];
					}	
				}
			}
		}
		return indexMax;
	}
	/**
	 Actualiza el arbol para saber en que posicion ha quedado el jugador
	 */
	 static void updateResultTreeTournament(int scorePlayer, int scoreRival){		
	if(scorePlayer > scoreRival){//equipo elegido gano
			// Pairings sit in the previous row (gRound-3), so gRound must be at least 3. Slots 2k
			// and 2k+1 play each other and the winner goes to slot k; e.g. position 5 wins, fills
			// slot 2 and the player moves to 2.
			gMatrixTree[gRound-2][gPosPlayerInTree/2] = gMatrixTree[(gRound-2) -1][gPosPlayerInTree];
			gPosPlayerInTree/=2;
		}
		else {//equipo elegido perdio
			// On a loss the rival is the sibling slot: an even position takes the next one, an odd
			// position the one before.
			if((gPosPlayerInTree % 2)==0){// Es par?
				gMatrixTree[gRound-2][gPosPlayerInTree/2] = gMatrixTree[(gRound-2) -1][gPosPlayerInTree+1];
			}
			else{// Impar
				gMatrixTree[gRound-2][gPosPlayerInTree/2] = gMatrixTree[(gRound-2) -1][gPosPlayerInTree-1];
			}
			// -1 marks the player as out, so this method must not run again until a new position
			// is set.
			gPosPlayerInTree=-1;
		}
} 
	static int runPenalty(Graphics gl, boolean painting){
		// Phase 0 falls into the default branch, like any value other than 1 and 2.
		switch(giIterator){
		case 1:
			bDirty = true;
			// si un jugador lleva la pelota se la quito
			if(gPlayerWidthTheBall != null && gPlayerWidthTheBall.ballAttached != null){
				gPlayerWidthTheBall.ballAttached = null;
				gPlayerWidthTheBall.flagDirection_stateObjetive = -1;
				gPlayerWidthTheBall.changeState((byte)(gPlayerWidthTheBall.state % 8));
				gPlayerWidthTheBall.keepRollingAnimation = false;
				gPlayerWidthTheBall = null;
				gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
				gBall.iterationsToFree = 20;
				gBall.vy0 = null;
				// Clears the pending key so the same press is not consumed again on the next
				// frame.
				iActualKeyPressed = Key.NONE;
			}
			setPositionReference(gPosOutsideField.x , gPosOutsideField.y);
			// Only key codes 8, -6 or 53 go on to place the shooter. Any other input, or a ball
			// still moving on screen, returns to phase 0.
			if(gBall.vy0 != null && isInsideWindow(gBall.pos)==true
			|| 	iActualKeyPressed!=FIRE 
			&& 	iActualKeyPressed!=Key.OK 
			&& 	iActualKeyPressed!=KEY_NUM5){
				resetInput();
				giIterator=0;
				gBall.logic(-1);
				gBall.iterationsToFree= 20;
				for(int i=0;i<10;++i){
					gPlayersTeamA[i].timeToWait= 500;
					gPlayersTeamA[i].logic(-1);
					gPlayersTeamB[i].timeToWait= 500;
					gPlayersTeamB[i].logic(-1);
			}
			
			}
			else{
				if(gStateFootball== StateFootball.PENALTIES){
					playSound(3,1);
				}
				VibrationStart(500);
				// Clears the pending key so the same press is not consumed again on the next
				// frame.
				iActualKeyPressed=Key.NONE;
/* PREPARO EL GOLEADOR PARA LANZAR LA PELOTA */
			giIterator=1;// nueva fase
			cObject playerToThrowTheBall=null;
			int shiftToLanzarAlea=-1;
			// Only teams 0 and 1 set up a shooter. Any other value leaves playerToThrowTheBall
			// null.
			switch (gLastTeamTouchBall){
			case 0:
				gPosOutsideField.setLocation( gWorld.circleNorthField.x-14 , gWorld.circleNorthField.y+7  );
				gBall.pos.setLocation(gPosOutsideField);
				gBall.initFootballBall(gBall.pos, new Point2D());
				gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
				gBall.iterationsToFree=0;
				resetPlayerInWaypointsPositions((byte)-1,(byte)-1,false);
				playerToThrowTheBall=getNearestPlayerToPosition((byte)-1,(byte)0,gPosOutsideField,1000);
				playerToThrowTheBall.pos.setLocation(gPosOutsideField);
				playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte)0, (byte)1, "",null, gSelectedAlineationA);
				playerToThrowTheBall.waypoint= gBall.pos;
				playerToThrowTheBall.changeState(cObject.STATE_FOOTBALL_SAQUE_DE_PENALTY_IZQUIERDA);
				gGoalKeeperTeamB.changeState(cObject.STATE_FOOTBALL_GOALKEEPER_QUIET_PENALTY);
				gGoalKeeperTeamB.logic(-1);							
				// The aim is the keeper's waypoint offset by rand(40), negated on half the draws.
				shiftToLanzarAlea= rand(40);
				if(rand(2)<1){// cambio el valor de positivo a negativo
					shiftToLanzarAlea=-shiftToLanzarAlea;
				}
/*WAYPOINT DEL ARQUERO */
				gPosBallInsideTheField.setLocation(gGoalKeeperTeamB.waypoint.x-shiftToLanzarAlea, gGoalKeeperTeamB.waypoint.y-(shiftToLanzarAlea>>1));
				gPosOutsideField.setLocation(gGoalKeeperTeamB.waypoint.x+40,gGoalKeeperTeamB.waypoint.y-20);
				break;
			case 1:
				gPosOutsideField.setLocation( gWorld.circleSouthField.x+14 , gWorld.circleSouthField.y-7);
				gBall.pos.setLocation(gPosOutsideField);
				gBall.initFootballBall(gBall.pos, new Point2D());
				gBall.changeState(cObject.STATE_FOOTBALL_BALL_FREE);
				gBall.iterationsToFree=0;
				resetPlayerInWaypointsPositions((byte)-1,(byte)-1,false);
				playerToThrowTheBall=getNearestPlayerToPosition((byte)-1,(byte)1,gPosOutsideField,1000);
				playerToThrowTheBall.pos.setLocation(gPosOutsideField);
				playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte)1, (byte)1, "",null , gSelectedAlineationB);
				playerToThrowTheBall.waypoint= gBall.pos;
				playerToThrowTheBall.changeState(cObject.STATE_FOOTBALL_SAQUE_DE_PENALTY_DERECHA);
				gGoalKeeperTeamA.changeState(cObject.STATE_FOOTBALL_GOALKEEPER_QUIET_PENALTY);
				gGoalKeeperTeamA.logic(-1);	
				shiftToLanzarAlea= rand(40);
				if(rand(2)<1){// cambio el valor de positivo a negativo
					shiftToLanzarAlea=-shiftToLanzarAlea;
				}
/*WAYPOINT DEL ARQUERO */
				gPosBallInsideTheField.setLocation(gGoalKeeperTeamA.waypoint.x-shiftToLanzarAlea, gGoalKeeperTeamA.waypoint.y-(shiftToLanzarAlea>>1));
				gPosOutsideField.setLocation(gGoalKeeperTeamA.waypoint.x-40,gGoalKeeperTeamA.waypoint.y+20);

				break;
			default:
				break;
			}
			setPositionReference(gPosOutsideField.x , gPosOutsideField.y);
			resetPlayerInWaypointsPositions(playerToThrowTheBall.team,playerToThrowTheBall.index,false);
}
			break;
		case 2:
			//lanzamiento 		
			bDirty = true;
			giIterator=1;
			gBall.logic(-1);
			if(gLastTeamTouchBall== gTeamControled){	
/* DESPLAZO EL PUNTO DE MIRA DONDE DEBE CAER LA PELOTA */
				gPosBallInsideTheField.x+=10+(gCounterCiclesPenalties>>1<<1);
				gPosBallInsideTheField.y+=5+(gCounterCiclesPenalties>>1);
				// A keeper is driven only when sideChamp lies beyond its threshold or the keeper
				// is already in state 4.
				if(gWorld.sideChamp < -223800 || gGoalKeeperTeamA.state== 4){
					if(gWorld.sideChamp<0){
					gGoalKeeperTeamA.logic(iActualKeyPressed);
					// Once the aim passes 40 beyond the keeper it jumps back to 40 before, so the
					// marker sweeps across the goal.
					if(gPosBallInsideTheField.x > gGoalKeeperTeamA.waypoint.x+40){
						gPosBallInsideTheField.setLocation(gGoalKeeperTeamA.waypoint.x-40, gGoalKeeperTeamA.waypoint.y-20);
					}
					setPositionReference(gGoalKeeperTeamA.waypoint.x+10, gGoalKeeperTeamA.waypoint.y);
					}
				}
				
				if(gWorld.sideChamp > 223800 || gGoalKeeperTeamB.state== 4){
					if(gWorld.sideChamp>0){
					gGoalKeeperTeamB.logic(iActualKeyPressed);
					if(gPosBallInsideTheField.x > gGoalKeeperTeamB.waypoint.x+40){
						gPosBallInsideTheField.setLocation(gGoalKeeperTeamB.waypoint.x-40, gGoalKeeperTeamB.waypoint.y-20);
					}
					setPositionReference(gGoalKeeperTeamB.waypoint.x-10, gGoalKeeperTeamB.waypoint.y);
					}
				}					
			}
			else{// turno del I.A
				if(gWorld.sideChamp < -223800 || gGoalKeeperTeamA.state== 4){// el equipo a lanzar es contrario
					gPosBallInsideTheField.setLocation(gGoalKeeperTeamA.waypoint.x, gGoalKeeperTeamA.waypoint.y);
					setPositionReference(gGoalKeeperTeamA.waypoint.x+10, gGoalKeeperTeamA.waypoint.y);

				}				
				if(gWorld.sideChamp > 223800 || gGoalKeeperTeamB.state== 4){// el equipo a lanzar es contrario
				gPosBallInsideTheField.setLocation(gGoalKeeperTeamB.waypoint.x, gGoalKeeperTeamB.waypoint.y);
				setPositionReference(gGoalKeeperTeamB.waypoint.x-10, gGoalKeeperTeamB.waypoint.y);
				}
			}
			for(int i=0;i<10;++i){
				gPlayersTeamA[i].timeToWait= 500;
				gPlayersTeamA[i].logic(iActualKeyPressed);
				gPlayersTeamB[i].timeToWait= 500;
				gPlayersTeamB[i].logic(iActualKeyPressed);
			}
			
			if(gBall.vy0!= null){
				// The iterator stays at 1 for painting until the ball has a velocity, then moves
				// to 2.
				giIterator=2;
				gPosOutsideField.setLocation(gPlayerProtagonist[gLastTeamTouchBall].pos); //solo necesitamos saber por que lado caera la pelota, nos apoyamos en la posicion del goleador
			}
			break;
		default:			
			bDirty = true;
			setPositionReference(gPosOutsideField.x , gPosOutsideField.y);
			int tmpRet1 = gBall.logic(-1);	
			if(gWorld.sideChamp < -223800 || gGoalKeeperTeamA.state== 4){
				gGoalKeeperTeamA.logic(iActualKeyPressed);
			}
			if(gWorld.sideChamp > 223800 || gGoalKeeperTeamB.state== 4){
				gGoalKeeperTeamB.logic(iActualKeyPressed);
			}
			for(int i=0;i<10;++i){
				gPlayersTeamA[i].logic(iActualKeyPressed);
				gPlayersTeamB[i].logic(iActualKeyPressed);
			}
			// A zero from ball logic ends the penalty. The caller gets 1 and the centred text is
			// cleared.
			if(tmpRet1==0){
				stringCenteredText="";
				return 1;
			}
			break;
		}
		if(painting==true && bDirty==true){
			bDirty = false;
			switch(giIterator){
			case 0:
				if(gBall.vy0== null || isInsideWindow(gBall.pos)==false){ // bola quieta o fuera de la pantalla
					// Repaints only when the centred text differs, so a still frame is not redrawn
					// every tick.
					if(getTextoStatic(0, 5, -1, -1).equals(stringCenteredText)==false){// solo repinto si el texto centrado es distinto
						renderPlayfield(gl);
						gBall.render(gl);
						renderPlayers(gl);
						if(gStateFootball== StateFootball.PENALTIES){
							drawScorePenalties(gl);
						}
						else{
							playSound(3,1);
							VibrationStart(500);
						}
						drawGoodBarWithCenteredText(gl, 
						getTextoStatic(0, 5, -1, -1),0, 1, 8
						, 0,Colors.COLOR_BAR1 
						, 176, 22,0,0
						, false);
					}
				}
				else{
					renderPlayfield(gl);
					gBall.render(gl);
					renderPlayers(gl);
				}
				break;
			case 1:
				// mostramos flecha apuntadora ball
				renderPlayfield(gl);
				
				if(gLastTeamTouchBall== gTeamControled){	
					Point2D centerScreen = getScreenPoint(gPosOutsideField.x+gWidthScreenShift, gPosOutsideField.y+gHeightScreenShift);
					gl.setClip(centerScreen.x-10,centerScreen.y-5,20,10);
					// gFrames 1 darkens the outer ring and gFrames 0 the inner dot, so the marker
					// blinks between frames.
					if(gFrames==1){
						gl.setColor(Colors.BLACK_PURE);
					}
					else{
						gl.setColor(Colors.WHITE_PURE);
					}
					gl.fillArc(centerScreen.x-10,centerScreen.y-5,20,10, 0, 360);
					if(gFrames==0){
						gl.setColor(Colors.BLACK_PURE);
					}
					else{
						gl.setColor(Colors.WHITE_PURE);
					}
					gl.fillArc(centerScreen.x-4,centerScreen.y-2,8,4, 0, 360);					
				}
				gBall.render(gl);
				renderPlayers(gl);
				// flecha que indica el lanzamiento del tiro
				if(gLastTeamTouchBall== gTeamControled){
					// Restores a 176x204 clip at the screen shift, since the ellipse clip above is
					// narrower.
					gl.setClip(gWidthScreenShift,gHeightScreenShift,176,204);
					gl.setColor(Colors.BLACK_PURE);
					Point2D barraLanzamientoScreen= getScreenPoint(gPosBallInsideTheField.x+gWidthScreenShift , gPosBallInsideTheField.y+gHeightScreenShift);
					gl.fillRect(barraLanzamientoScreen.x-2,barraLanzamientoScreen.y-5, 4, 10);
					gl.setColor(Colors.WHITE_PURE);
					gl.drawRect(barraLanzamientoScreen.x-2,barraLanzamientoScreen.y-5, 4, 10);
				}
				paintMenu(gl);
				break;
			default:
				renderPlayfield(gl);
				// render ball in the football field
				gBall.render(gl);
				renderPlayers(gl);
				paintMenu(gl);
				break;
			}
		}
		return 0;
	}
	/*
	0: no hay nada importante que detectar o procesar 
	1: la jugada ha terminado
	2: la pelota choca contra postes o palo
	 */
	static int logicForPenalty(Graphics gl, boolean painting){
		int output=0;
		switch(gBall.logic(-1)){	
		case 0:			
			gPosBallInsideTheField.setLocation(gBall.pos);
			break;			
		case 1:
		case 3:
		case 4:
			if(gBall.vy0== null || isInsideWindow(gBall.pos)==false){
				output=1;// analizar gol?
			}
			break;		
		// Codes 6 and 7 both count as hitting the post, but not while the ball is in state 2.
		case 6:
			if(gBall.state != 2){
				output=2;// tiro al palo
				playSound(5,1);
				VibrationStart(500);
			}
			break;
		case 7:
			if(gBall.state != 2){
				output=2;// tiro al palo
				playSound(5,1);
				VibrationStart(500);
			}
			break;
		}
		if(gBall.state == 0){
			setPositionReference(gPosBallInsideTheField.x , gPosBallInsideTheField.y);
		}
		else{
			// A ball not in state 0 needs gPlayerWidthTheBall to be non-null here.
			setPositionReference(gPlayerWidthTheBall.pos.x , gPlayerWidthTheBall.pos.y);			
		}
		if(gWorld.sideChamp < -223800 || gGoalKeeperTeamA.state== 4){
			gGoalKeeperTeamA.logic(iActualKeyPressed);
			if(gBall.state==2){
				// With the ball in state 2, the play ends after the keeper is back in state 0 for
				// more than 500 in timeAcum.
				if(gGoalKeeperTeamA.state == 0 && gGoalKeeperTeamA.timeAcum>500){
					output=1;
				}
			}
		}				
		if(gWorld.sideChamp > 223800 || gGoalKeeperTeamB.state== 4){
			gGoalKeeperTeamB.logic(iActualKeyPressed);
			if(gBall.state==2){
				if(gGoalKeeperTeamB.state == 0 && gGoalKeeperTeamB.timeAcum>500){
					output=1;
				}				
			}
		}
		// Reset before player logic so the distance can be assigned afresh this frame.
		asignedDistanceFromBall =false;
		for(int i=0;i<10;++i){
			gPlayersTeamA[i].logic(iActualKeyPressed);
			gPlayersTeamB[i].logic(iActualKeyPressed);
		}
		renderPlayfield(gl);
// la pelota alta se pinta por encima de los jugadores
		if(gBall.posByte_Height_BallY_timeAcumTurn > 15){
			renderPlayers(gl);
			gBall.render(gl);
		}
		else{
			gBall.render(gl);
			renderPlayers(gl);			
		}
		return output;
	}

	static void drawScorePenalties(Graphics g){
		
		int xIni = gWidthScreenShift + 2;
		int yIni = gHeightScreenShift + 60;
		int widthScore = 172;
		int heightScore = 100;
		
		g.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
													
		g.setColor(Colors.BLACK_PURE);
		g.fillRect(xIni, yIni, widthScore, heightScore);
		
		g.setColor(Colors.WHITE_PURE);
		g.drawRect(xIni, yIni, widthScore, heightScore);
		g.drawLine(xIni, yIni+heightScore/2, xIni+widthScore, yIni+heightScore/2);
		
		// On an even counter team A is on the top half; on an odd one both names and badges swap
		// halves.
		if(gCounterCiclesPenalties%2==0){
			// Text and images are passed coordinates with the screen shift removed, while the
			// Graphics calls below use absolute ones.
			drawGameString(g, getTextoStatic(6, gSelectedTeamA, -1, -1),xIni-gWidthScreenShift+2, yIni-gHeightScreenShift+heightScore/2-7, 2, -1);
			drawGameString(g, getTextoStatic(6, gSelectedTeamB, -1, -1),xIni-gWidthScreenShift+2, yIni-gHeightScreenShift+heightScore-7, 2, -1);
		
			drawImage(g, 18,(xIni-gWidthScreenShift+1),yIni-gHeightScreenShift+7, gSelectedTeamA);
			drawImage(g, 18,(xIni-gWidthScreenShift+1),yIni-gHeightScreenShift+heightScore/2+7, gSelectedTeamB);
		}
		else{
			drawGameString(g, getTextoStatic(6, gSelectedTeamB, -1, -1),xIni-gWidthScreenShift+2, yIni-gHeightScreenShift+heightScore/2-7, 2, -1);
			drawGameString(g, getTextoStatic(6, gSelectedTeamA, -1, -1),xIni-gWidthScreenShift+2, yIni-gHeightScreenShift+heightScore-7, 2, -1);
		
			drawImage(g, 18,(xIni-gWidthScreenShift+1),yIni-gHeightScreenShift+7, gSelectedTeamB);
			drawImage(g, 18,(xIni-gWidthScreenShift+1),yIni-gHeightScreenShift+heightScore/2+7, gSelectedTeamA);
		}
		
		g.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
		
			int iLimitTmp=20;
			int iIndexToBeginRender=0;
			
			// find the last penalty taken and render the block of five that contains it
			for(int i=0;i<20;i++){if(gScoreCiclesPenalties[i][0]==-1){iLimitTmp=i;break;}}
			iLimitTmp--;
			// With no penalty taken, the first row is -1 and the decrement gives -1, so clamp it
			// to show block 0.
			if(iLimitTmp<0)iLimitTmp=0;
			// The last taken index 7 gives block 1, so rows 5 to 9 are drawn; reading up to row 19
			// needs at least 20 rows.
			iIndexToBeginRender = (iLimitTmp)/5;
			xIni+=widthScore/3+3;
			// The boxes use the right two thirds: 172*2/3 = 114, each box 114/7 = 16 wide and
			// stepped by 114/5 = 22.
			int widthScoreReal = widthScore*2/3;
			for(int i=iIndexToBeginRender*5;i<iIndexToBeginRender*5+5;i++){
				
				// A -1 leaves only the white outline; 0 fills red and 1 fills green.
				switch (gScoreCiclesPenalties[i][0]) {
				case -1: break;
					case 0:	g.setColor(Colors.RED);g.fillRect(xIni, yIni+heightScore/8,widthScoreReal/7 , heightScore/4);break;
					case 1:	g.setColor(Colors.GREEN);g.fillRect(xIni, yIni+heightScore/8,widthScoreReal/7 , heightScore/4);break;
				}		
				g.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
				g.setColor(Colors.WHITE_PURE);g.drawRect(xIni, yIni+heightScore/8,widthScoreReal/7 , heightScore/4);
				
					
				switch (gScoreCiclesPenalties[i][1]) {
				case -1: break;
				case 0:	g.setColor(Colors.RED);g.fillRect(xIni, yIni+heightScore/2+heightScore/8,widthScoreReal/7 , heightScore/4);break;
				case 1:	g.setColor(Colors.GREEN);g.fillRect(xIni, yIni+heightScore/2+heightScore/8,widthScoreReal/7 , heightScore/4);break;
				}		
				g.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
				g.setColor(Colors.WHITE_PURE);g.drawRect(xIni, yIni+heightScore/2+heightScore/8,widthScoreReal/7 , heightScore/4);
				xIni+=widthScoreReal/5;
			}
		paintChinoOk(g);
	}
	
	static void drawBarraProperties(Graphics g,int x,int y,int xSB,int ySB,
			int wSB,int hSB, int nSubBars,int nSubBarsFilled){
		
		g.setColor(Colors.BLACK_PURE);
		// The first nSubBarsFilled slots are red and the rest brown, each inset 1 pixel within its
		// wSB slot.
		g.fillRect(gWidthScreenShift+x+xSB+4, gHeightScreenShift + y+ySB , wSB*nSubBars, hSB);
		for(int nS=0;nS<nSubBars;nS++){
			if(nSubBarsFilled>nS){
				g.setColor(Colors.RED);
				g.fillRect(gWidthScreenShift+x+xSB+nS*wSB+5,gHeightScreenShift + y+ySB+1,wSB-2 , hSB-2);
			}else{
				g.setColor(0x76360C);
			g.fillRect(gWidthScreenShift+x+xSB+nS*wSB+5,gHeightScreenShift + y+ySB+1, wSB-2 , hSB-2);
			}
		}
	}
	
	static void drawTwoPointsAlineation(Graphics g, int xIni, int yIni, short spa, short wa){
        // The black shadow is drawn first, 1 pixel down-right, so the red dots cover it.
        g.setColor(Colors.BLACK_PURE);
        g.fillArc(xIni + wa / 3 - spa+1, yIni - spa+1, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 3) - spa+1, yIni - spa+1, spa, spa, 0, 360);
        g.setColor(Colors.RED);
        g.fillArc(xIni + wa / 3 - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 3) - spa, yIni - spa, spa, spa, 0, 360);
    }
	
	static void drawThreePointsAlineation(Graphics g, int xIni, int yIni, short spa, short wa){
        g.setColor(Colors.BLACK_PURE);
        g.fillArc(xIni + wa / 4 - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 4) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 3 * (wa / 4) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.setColor(Colors.RED);
        g.fillArc(xIni + wa / 4 - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 4) - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 3 * (wa / 4) - spa, yIni - spa, spa, spa, 0, 360);
    }
	
	static void drawFourPointsAlineation(Graphics g, int xIni, int yIni, short spa, short wa){
        g.setColor(Colors.BLACK_PURE);
        g.fillArc(xIni + wa / 8 - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 3 * (wa / 8) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 5 * (wa / 8) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 7 * (wa / 8) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.setColor(Colors.RED);
        g.fillArc(xIni + wa / 8 - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 3 * (wa / 8) - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 5 * (wa / 8) - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 7 * (wa / 8) - spa, yIni - spa, spa, spa, 0, 360);
    }
	
	static void enableSoftkeysMenu() throws Exception{	
		
	}

	static void enableSoftKeyInGame() throws Exception{
	}
}
