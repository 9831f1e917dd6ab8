/**
 * Static lookup data: eight direction codes from 0 to 7, a flat array of six offsets, an eight-row
 * table of three shorts per row, and two static flags.
 */
final class GameData
{
	static int baseValue = 75;	
	/**
	 * These are the same 0 to 7 codes that Point2D.getDirectionFrom returns for two distinct
	 * points.
	 */
	public final static byte DIRECTIONS[] = { 0, 1, 2, 3, 4, 5, 6, 7 };

	static
	{
		short[] unusedValues = { 58, 68, 104, 16, 83, 26, 93, 19, 21, 29, 29, 40, 161, 31, 97, 73 };
	}

	public final static short OFFSETS[] 	=
	{
		25,
		21,

        77,			
		21,	
						
		130,
		21
	};

	/**
	 * Each of the eight rows holds exactly three values.
	 */
	final static short POSITIONS_TABLE[][] =
	{
		{ (short)( 30),(short)(174),(short)(506)                       },
		{ (short)( 30),(short)(980),(short)( 45)                       },
		{ (short)( 29),(short)(113),(short)(275)   					   },
		{ (short)( 29),(short)(335),(short)(167)   					   }, 
		{ (short)( 29),(short)(550),(short)( 53)   					   },
		{ (short)( 29),(short)(542),(short)(511)   					   },
		{ (short)( 29),(short)(781),(short)(391)   					   },
		{ (short)( 29),(short)(1006),(short)(280)   					   }
	};
	
	public static boolean ready = true;    
}
