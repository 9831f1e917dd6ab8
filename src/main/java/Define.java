/**
 * Holds the build-time configuration read by the rest of the game: feature and debug switches,
 * screen and tile geometry, raw key codes, indices of image and sound slots with their pixel
 * sizes, and logo timing. Nearly every member is static final, so the Java compiler can drop
 * branches guarded by a false constant, and turning a feature on or off means editing the constant
 * and rebuilding. MAX_DELAY and ENABLE_BORDER_FONTS_SYSTEM are the only non-final fields and can
 * change while the game runs. Several constants come in one copy per resolution, and a plain-named
 * alias picks the copy in use.
 */
class Define {

	
	
	static final byte NUMBER_OF_LANGUAGES = 3;
	static final byte DEVICE_TYPE = -1;
	
	static final byte ENABLE_MORE_GAMES = 0;
	static final boolean ENABLE_GAME_KEYCODES = true;
	static final boolean ENABLE_TWO_SECTIONS_FOR_TREE_CHART = false;
	static final short POSITION_TEXTS_INFO_CREDITS_1 = -1;
	static final short POSITION_TEXTS_INFO_CREDITS_2 = -1;
	static final short POSITION_TEXTS_INFO_CREDITS_3 = -1;
	
	
	/**
	 * The half sizes are computed at compile time: 176/2 = 88 and 204/2 = 102.
	 */
	static final short SCREEN_WIDTH = 176,
					   SCREEN_HEIGHT = 204 ,
		
					HALF_SCREEN_WIDTH = SCREEN_WIDTH/2,
					HALF_SCREEN_HEIGHT = SCREEN_HEIGHT/2;
	/**
	 * One value per resolution; the alias below selects the 176x208 value, so a port to another
	 * resolution changes this alias together with the tile aliases.
	 */
	static final int DISTANCE_HALF_FIELD_TO_PAINT_LINE_176x208 = 194560;
	static final int DISTANCE_HALF_FIELD_TO_PAINT_LINE_176x176 = 174080;
	static final int DISTANCE_HALF_FIELD_TO_PAINT_LINE_128x128 = 128000;
	
	static final int DISTANCE_HALF_FIELD_TO_PAINT_LINE = DISTANCE_HALF_FIELD_TO_PAINT_LINE_176x208;              
	
	/**
	 * Lower and upper tile counts across and down the screen for each resolution; the aliases
	 * further on take the 176x208 set, giving 3 to 4 tiles across and 4 to 5 down.
	 */
	static final byte 	  TILE_SCREEN_WIDTH_INF_176x208 = 3,
						  TILE_SCREEN_WIDTH_SUP_176x208 = 4,
						  TILE_SCREEN_HEIGHT_INF_176x208 = 4,
						  TILE_SCREEN_HEIGHT_SUP_176x208 = 5;
			  
	static final byte 	  TILE_SCREEN_WIDTH_INF_176x176 = 2,
						  TILE_SCREEN_WIDTH_SUP_176x176 = 3,
					      TILE_SCREEN_HEIGHT_INF_176x176 = 3,
						  TILE_SCREEN_HEIGHT_SUP_176x176 = 4;
			  
    static final byte     TILE_SCREEN_WIDTH_INF_128x128 = 1,
						  TILE_SCREEN_WIDTH_SUP_128x128 = 2,
					      TILE_SCREEN_HEIGHT_INF_128x128 = 2,
					      TILE_SCREEN_HEIGHT_SUP_128x128 = 3;
					
					
	static final byte TILE_SCREEN_WIDTH_INF = TILE_SCREEN_WIDTH_INF_176x208,
					  TILE_SCREEN_WIDTH_SUP = TILE_SCREEN_WIDTH_SUP_176x208;
								    
	static final byte TILE_SCREEN_HEIGHT_INF = TILE_SCREEN_HEIGHT_INF_176x208,
					  TILE_SCREEN_HEIGHT_SUP = TILE_SCREEN_HEIGHT_SUP_176x208;
	
	static final byte IS_SMALL_SCREEN = 1;
					
	
	static final boolean ENABLE_BIG_FLAGS = false;
	static final int								
					  SPECIFIC_SIZE_CHAR = 8;
	
	/**
	 * Compared against raw keyCode values, which is why they are negative; the softkeys further on
	 * continue the sequence with -6 and -7.
	 */
	static final int CURSOR_UP=   -1,
					 CURSOR_DOWN= -2,
					 CURSOR_LEFT= -3,
					 CURSOR_RIGHT= -4,
					 SOFTKEY_ACTION= -5;
					
	
	static final byte TYPE_ANIMATION_SELECT = 1;
	
	static final boolean ENABLE_MENU_LIST = true;
	static final boolean ENABLE_EXTENDED_FONTS = true;
	static final boolean ENABLE_BLUETOOTH_GAME = false;
	/**
	 * The trailing "|| true" makes this true whatever ENABLE_GAME_KEYCODES holds.
	 */
	static final boolean ENABLE_IMAGE_MISCELANEA = ENABLE_GAME_KEYCODES || true;
	static final boolean ENABLE_IMAGE_MENU_FRAGMENTS = false;
	static final boolean ENABLE_POTENCE_SHOOT = false;
	static final boolean ENABLE_PORTERIAS_WITH_LINES = false;
	static final boolean ENABLE_PAINT_LINES_OF_BORDER = false;
	
	
	
	
	static final boolean ENABLE_IMAGE_TILE_MAP =  true;
	static final boolean ENABLE_IMAGE_GOOD_BAR = true;
	static final boolean ENABLE_IMAGE_OF_SOFTKEYS = true;
	
	
	
	static final boolean ENABLE_SPECIAL_JAIMITO_PENALTY_SCORE = true;
	
	static final boolean ACTIVE_SOUND_OPTION = true;
	
	static final boolean SHOW_WINNERS_IN_CLASSIFICATION_CHART = true;
	
	static final boolean SHOW_CONTROL_SYSTEM_EXPLANATION = true;
	
	static final boolean ENABLE_EXIT_IN_MAIN_MENU = true;
	
	static final boolean SHOW_INGAME_TIME = true;
	static final boolean SHOW_INGAME_SCORE = false;
	static final boolean SHOW_INGAME_PLAYERNAME = true;
	static final boolean ENABLE_ALL_NAME_PLAYERS = true;
	static final boolean ENABLE_GIRO_PLAYERS = true;
	static final short TIME_GIRO_PLAYERS = 70;
	
	
	
	static final boolean ENABLE_NOKIA_FLIPPING_CODE = false;
	static final boolean DEBUG_NOKIA_FLIPPING = false;
	
	static final boolean ENABLE_REALLY_SHORT_GAME = false;
	static final boolean ENABLE_GO_DIRECTLY_TO_TREE = false;
	
	static final boolean ENABLE_KEY0_AS_GOAL_FOR_TEAMA = false;
	
	
	
	/**
	 * Every debug switch is false; DEBUG_NUMBER_THINGS_PAINTED just follows DEBUG_SHOW_KEY,
	 * because "|| false" adds nothing.
	 */
	static final boolean DEBUG1 = false,
						 DEBUG_TEST_PAINTED_FONTS = false,
						 DEBUG_SHOW_IMAGES_IN_MEMORY = false,
						 DEBUG_SHOW_KEY = false,
						 DEBUG_NUMBER_THINGS_PAINTED = DEBUG_SHOW_KEY || false;
						 
	static final boolean DEBUG_FOOTBALL_BALL = false,
						DEBUG_FOOTBALL_BALL_CINEMATICS = false,
						DEBUG_FOOTBALL_PLAYER = false,
						DEBUG_FOOTBALL_GOALKEEPER = false ,
						DEBUG_STOP_TEAM_A = false,
						DEBUG_STOP_TEAM_B = false,
						DEBUG_PORTERIA_POSITION = false,
						DEBUG_CIRCULOS_RADIO = false;
			
	/**
	 * Not final, unlike its neighbours, so code can change it while running and its value is read
	 * at run time rather than folded in as a constant.
	 */
	static int MAX_DELAY = 75;							
	
	
	

	
	static final String	RECORD_STORE = "Germany2005Za";
	
	static final byte TOTAL_BASIC_CONFIGURATIONS =1;
	
	static final byte ENABLE_SOUND = 0;
	
	
	static final boolean CONTROL_MODE_EASY = true,
						 CONTROL_MODE_FULL = false; 
	
	
	/**
	 * The team indices 0 and 1 let team-A and team-B data sit in two-element arrays.
	 */
	static final byte	NUMBER_OF_TEAM_PLAYERS = 10,
						INDEX_TEAM_A = 0 ,
						INDEX_TEAM_B = 1 ;
						
	static final short TIME_TO_RECALCULATE_DISTANCE_FROM_BALL = 500;
						  
	static final short LIMIT_MAXIMUM_WIDTH_FROM_MIDDLE = 120,
					   LIMIT_MAXIMUM_HEIGHT_FROM_MIDDLE = 60	;
					   
	static final short TIME_ONE_SECOND_GAME_FOOTBALL = 1000;
	
	
	static final byte NUM_TEAMS_GROUP_TOURNAMENT = 4;
	static final byte SCORE_TEAMS_GROUP_TOURNAMENT = 7;
	
	
	public static final String	
								MAIN_DIRECTORY = "",
								ANIMATION_DATA = "/a";
		
	/**
	 * Font ids and alignment ids reuse the same values 0 to 2, so a bare int does not show which
	 * kind it is; note that ALIGN_RIGHT is 0 and ALIGN_LEFT is 2.
	 */
	public static final int	FONT_LARGE_GAME = 0,
			                FONT_MEDIUM_GAME = 1,
							FONT_SMALL_GAME = 2,
			                ALIGN_RIGHT = 0,
			                ALIGN_CENTER = 1,
			                ALIGN_LEFT = 2;
								
	
	/**
	 * Named sound ids below use 0 to 8 of these 11 slots.
	 */
	public static final byte   NUMBER_SOUNDS = 11;        
	
	public static final byte 	 SND_LOGO_MENU=0,
								 SND_SELECTION = 1,
								 SND_ACTION = 2,
								 SND_PITIDO = 3,
								 SND_CHUTAR  = 4,
								 SND_GOOL=  5,
								 SND_PITIDO_FINAL=  6,
								 SND_VICTORIA=  7,
								 SND_DERROTA=8;
	/**
	 * Image ids are slot indices into a table of NUMBER_TOTAL_OF_IMAGES (59) entries; they are not
	 * contiguous, and the highest id, IMG_DOCK at 58, is the last valid slot.
	 */
	public static final byte   IMG_LOGO_KITMAKER = 0,
							   IMG_GERMANY2005 = 1,
							   IMG_MENU = 2;
    public static final short  IMG_MENU_WIDTH = 36,
							   IMG_MENU_HEIGHT = 208;							
							   
	public static final byte   IMG_MISCELANEA = 3;	
    public static final short  IMG_MISCELANEA_WIDTH = 32,
							   IMG_MISCELANEA_HEIGHT = 32;
	
	/**
	 * Only the four ids 4 to 7 are image slots; the *_HEIGHT values in this declaration are pixel
	 * heights of 8, 5, 10 and 7.
	 */
	public static final byte   IMG_BIG_FONTS = 4,
							   IMG_SMALL_FONTS = 5,
							   IMG_BIG_FONTS_HEIGHT = 8,
							   IMG_SMALL_FONTS_HEIGHT = 5,
							   IMG_BIG_FONTS_EXTRA = 6,
							   IMG_SMALL_FONTS_EXTRA = 7,
							   IMG_BIG_FONTS_EXTRA_HEIGHT = 10,
							   IMG_SMALL_FONTS_EXTRA_HEIGHT = 7 ;
	
	public static final byte   IMG_BARRAS_SELECCION = 8;	
    public static final short  IMG_BARRAS_SELECCION_WIDTH = 176,
							   IMG_BARRAS_SELECCION_HEIGHT = 22;		
	
	public static final byte   IMG_BARRAS_SELECCION_SMALL = 9;	
    public static final short  IMG_BARRAS_SELECCION_SMALL_WIDTH = 176,
							   IMG_BARRAS_SELECCION_SMALL_HEIGHT = 14;					
							   
	/**
	 * Declared as byte, so these values and the tile-map sizes must stay within 127.
	 */
	public static final byte   IMG_TILE_MAP = 40;
	public static final byte   IMG_TILE_MAP_WIDTH = 80,
							   IMG_TILE_MAP_HEIGHT = 40;
							   
	public static final byte   IMG_TILE_MAP_WEATHER = 50,
								IMG_TILE_MAP_RAIN = 51,
								IMG_TILE_MAP_SNOW = 52;						   						   						
							   
	public static final byte   IMG_BALL = 11;						   						   							   					
							   					
	public static final byte   IMG_FOOTBALL_PLAYER_TEAM_A = 12,
							   IMG_FOOTBALL_PLAYER_TEAM_B = 13 ;
	static final short        SIZE_FILE_IMAGE_PLAYERS = 9554,
					          SIZE_PALLETTE_IMAGE_PLAYERS = 67;
	
	public static final byte   IMG_FOOTBALL_GOALKEEPER_TEAM_A = 14,
							   IMG_FOOTBALL_GOALKEEPER_TEAM_B = 15 ;

	public static final byte   IMG_FOOTBALL_PORTERIA_SOUTH = 16;
	public static final short  IMG_FOOTBALL_PORTERIA_SOUTH_WIDTH = 122,
							   IMG_FOOTBALL_PORTERIA_SOUTH_HEIGHT = 106;
	
	public static final byte   IMG_FOOTBALL_PORTERIA_NORTH = 17;
	public static final short  IMG_FOOTBALL_PORTERIA_NORTH_WIDTH = 124,
							   IMG_FOOTBALL_PORTERIA_NORTH_HEIGHT = 96;
	
	public static final byte   IMG_FLAGS = 18;	
    public static final  int   IMG_FLAGS_WIDTH = 56,
							   IMG_FLAGS_HEIGHT = 35;						   
	
	public static final byte   IMG_SMALL_FLAGS = 19;
    public static final byte   IMG_SMALL_FLAGS_WIDTH = 16,
							   IMG_SMALL_FLAGS_HEIGHT = 10;							   
							   
	public static final byte IMG_MARCO_SELECCION = 20;
	
	public static final byte IMG_MAP_STRATEGY = 21;
	                
	public static final byte IMG_RELOJ_BONITO = 22;								
	
	public static final byte IMG_COPA_DEL_MUNDO = 23;
	
	public static final byte IMG_BALON_MARICON = 24;
	public static final byte IMG_BALON_MARICON_WIDTH = 16,
							 IMG_BALON_MARICON_HEIGHT = 16;
             
	public static final boolean ENABLE_CARATULA_SHOW = false;
	public static final byte IMG_CARATULA_SHOW_GOOL = 25;
	
	public static final byte IMG_SOFTKEY_OK = 26,
							 IMG_SOFTKEY_BACK = 27,
							 IMG_SOFTKEY_PAUSE = 28;
	
	static final boolean ENABLE_PUBLICITY = false;
	public static final byte IMG_PUBLICITY1 = 29,
							 IMG_PUBLICITY2 = 30,
							 IMG_STANDS = 55,
							 IMG_MUD = 56,
							 IMG_FLAGY = 57,
							 IMG_DOCK = 58;
	
	public static final byte IMG_MAP = 31;
	public static final int  IMG_MAP_WIDTH = 240,
							 IMG_MAP_HEIGHT = 107;
	public static final byte IMG_MAP_OFFSET = 10;
	/**
	 * Eight entries, each equal to its position; IMG_MAP_COORDS holds eight x,y pairs with pair i
	 * at positions 2i and 2i+1, so pair 6 is (161,31), and every pair falls inside 240x107.
	 */
	public static final byte [] IMG_TILE_ARRAY	= {0,1,2,3,4,5,6,7};
	public static final short [] IMG_MAP_COORDS = {58,68, 104,16, 83,26, 93,19,
													21,29, 29,40,
													161,31,
													97,73 };
	
	public static final byte IMG_WEATHER = 32;
	public static final int  IMG_WEATHER_WIDTH = 176,
							 IMG_WEATHER_HEIGHT = 80,
							 IMG_WEATHER_RECTANGLE_WIDTH = 44,
							 IMG_WEATHER_RECTANGLE_HEIGHT = 33;						 
	/**
	 * Three x,y pairs sharing y = 21; x advances by 52 and then 53, which is more than the
	 * 44-pixel rectangle width, so rectangles placed at these points do not overlap.
	 */
	public static final short[] IMG_WEATHER_COORDS = { 25,21,
														77,21,
														130,21  };
	
	
	/**
	 * Each row is {image id, x, y}; the byte image ids widen to short to fit the array. Rows take
	 * effect only when ENABLE_PUBLICITY is true.
	 */
	static final short PUBLICITY_COORDINATES[][]={	
		{IMG_PUBLICITY2,174,506},
		{IMG_PUBLICITY2,980,45},
		{IMG_PUBLICITY1,113,275},
	{IMG_PUBLICITY1,335,167},
		{IMG_PUBLICITY1,550,53},
		{IMG_PUBLICITY1,542,511},
		{IMG_PUBLICITY1,781,391},
		{IMG_PUBLICITY1,1006,280}};
				
	static final boolean ENABLE_LOGO_NOT_FOR_SALE = false;
	/**
	 * Uses the same index, 31, as IMG_MAP, so when enabled both names address one slot.
	 */
	static final byte IMG_LOGO_NOT_FOR_SALE = 31;
									  
	static final boolean ENABLE_FUCKING_LATERAL_BUTTONS = false;
							
							
	static final boolean ENABLE_PAINT_FUCKING_INGAME_MENU = true;
	static final boolean ENABLE_PAINT_OUTGAME_MENU = true;
					 
	static final boolean ENABLE_SOFTKEYS_GAME = true;
	
	static final boolean ENABLE_PAINT_INGAME_MENU = true;
	/**
	 * The trailing "|| true" makes softkeys in menus enabled whatever the lateral-button switch
	 * holds.
	 */
	static final boolean ENABLE_SOFTKEYS_MENU = ENABLE_FUCKING_LATERAL_BUTTONS || true;										
												 
	static final int SOFTKEY_LEFT 	=-6,
					 SOFTKEY_RIGHT	=-7;
	
	/**
	 * The in-game softkeys are aliases of -6 and -7, so one key check serves both menus and play.
	 */
	static final int SOFTKEY_LEFT_INGAME 	  =  SOFTKEY_LEFT ,
					 SOFTKEY_RIGHT_INGAME =  SOFTKEY_RIGHT ;	
	public static final byte WIDTH_SPECIFIC_SYSTEM_CHAR = 11;	

	static final byte ENABLE_IMAGEN_ABOUT_C_C = 0;
	/**
	 * Uses the same index, 32, as IMG_WEATHER; the switch above is 0.
	 */
	static final int IMG_ABOUT_C_C = 32;
	/**
	 * Not final, so code can switch it while running; "0==1 || true" evaluates to true.
	 */
	public static boolean ENABLE_BORDER_FONTS_SYSTEM = 0==1 || true;
	
	
	static final boolean ENABLE_P_CHINO_C = false;
	static final byte HEIGHT_SOFTKEYS_CHINESE_TEXTS = 8;
	
	static final boolean ENABLE_ASK_FONT_SIZE=true;
	
	
	
	
	
	static final boolean ENABLE_LOGO_EXTRA1 = false;
	static final boolean ENABLE_LOGO_EXTRA2 = false;
	static final boolean ENABLE_LOGO_EXTRA3 = false;
	
	
	static final int IMG_LOGO_EXTRA1 = 33;
	static final int IMG_LOGO_EXTRA2 = 34;
	static final int IMG_LOGO_EXTRA3 = 35;
	
	
	
	
	/**
	 * Size of the image table; any new image id must stay below 59 or this count must grow.
	 */
	static final int NUMBER_TOTAL_OF_IMAGES = 59;
	
	
	/**
	 * Each logo screen pairs a background color with a sleep value: 2000 for the game, maker and
	 * not-for-sale logos, and 1500, 1000 and 1000 for the three extra logos.
	 */
	static final int COLORBACKGROUND_LOGO_GAME = 0,
					 TIMESLEEP_LOGO_GAME=2000;
	
	static final int COLORBACKGROUND_LOGO_KITMAKER = Colors.WHITE_PURE,
					 TIMESLEEP_LOGO_KITMAKER = 2000; 
	
	static final int COLORBACKGROUND_LOGO_NOT_FOR_SALE = Colors.WHITE_PURE,
					 TIMESLEEP_LOGO_NOT_FOR_SALE= 2000;
	
	static final int COLORBACKGROUND_LOGO_EXTRA1 = Colors.WHITE_PURE,
					 TIMESLEEP_LOGO_EXTRA1 = 1500;
	
	static final int COLORBACKGROUND_LOGO_EXTRA2 = Colors.WHITE_PURE,
					 TIMESLEEP_LOGO_EXTRA2 = 1000;
	
	static final int COLORBACKGROUND_LOGO_EXTRA3 = Colors.WHITE_PURE,
					 TIMESLEEP_LOGO_EXTRA3 = 1000;
	
	static final int ARROW_LEFT = 53,
					 ARROW_RIGHT = 54;
	
	
	
	
	
}
