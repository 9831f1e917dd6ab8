/**
 * Int codes for input keys and key states; NUM0 to NUM9 are 48 to 57, the character codes of the
 * digits.
 */
interface Key {
	/**
	 * Some names share a value, such as UP_LEFT and NUM1, or OK and PAUSE_GAME.
	 */
	public static final int
		UP         		= 1,
		DOWN       		= 6,
		LEFT      		= 2,
		RIGHT      		= 5,
		UP_RIGHT   		= 51,
		UP_LEFT    		= 49,
		DOWN_RIGHT 		= 57,
		DOWN_LEFT  		= 55,
		FIRE1       	= 8,
		FIRE2      		= 999,
		ON 		  		= -10,
		OFF       		= -11,
		NUM1           	= 49,
		NUM2           	= 50,
		NUM3          	= 51,
		NUM4           	= 52,
		NUM5           	= 53,
		NUM6           	= 54,
		NUM7           	= 55,
		NUM8           	= 56,
		NUM9           	= 57,
		NUM0           	= 48,
		OK				= -6,
		CANCEL	   		= -7,
		PAUSE_GAME		= -6,
		RETURN_GAME		= -7,
		EQUAL 			= 0,
		NONE		  	= -10000;
	
};
