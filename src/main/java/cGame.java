import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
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
	static byte giIterator=0, giSelection=0;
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
			gState = 0;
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
	int release=0;int dragge=0;int presse=0;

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
		    	while( gState != -1 )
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
					  // comes out equal to MAX_DELAY; a longer frame keeps the elapsed time as its
					  // delay.
					  if( lFrameDelay < Define.MAX_DELAY )
					  {
					  	lFrameDelay = Define.MAX_DELAY - lFrameDelay;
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

static int contTrue=0; static int contFalse=0;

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

}
