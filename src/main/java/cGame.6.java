import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;

/**
 * Canvas whose static fields hold the whole match, tournament and world state shared by the static
 * helpers below.
 */
public class cGame extends Canvas implements Runnable , PlayerListener
{
	//////////////////
	/////// ENVIRONMENT
	static byte	gStateFootball;
	static byte	gLastStateFootball;
	static boolean bDirty = true;
	static byte	giIterator=0;
	static byte	giSelection=0;
	static short	gTimeDif,gTimeAcum;
	static byte	gTotalFrameAnim[][];
	static byte	gSizeFrame[][][][];
	static short	gPosFrame[][][][];
	
	
	//////////////
	////// FOOTBALL
	static boolean	gSomeoneMustWin=false;
	static byte		gTypeRunGameFootballSelected=-1;
	static boolean	gModeTwoPlayers=false;
	static byte		gTeamControled=0;
	static byte		gScoreFootballGame[];
	static byte		gSelectedTeamA,gSelectedTeamB;
	static byte		gSelectedAlineationA=5,gSelectedAlineationB=4;
	static byte		gIndexImageTeamA,gIndexImageTeamB;
	static int shiftOfAlineacionX=0;
	static int shiftOfAlineacionY=0;
	////////////
	////// WORLD
	static cWorld		gWorld = null;
	static cObject	gBall;
	static cObject	gPlayerControled;
	static cObject	gPlayerWidthTheBall;
	static cObject 	gPlayerProtagonist[];
	static cObject 	gPlayersTeamA[];
	static cObject 	gPlayersTeamB[];
	static cObject 	gGoalKeeperTeam[];
	static cObject	gGoalKeeperTeamA;
	static cObject	gGoalKeeperTeamB;
	static byte		indexToRenderTeam;
	static short	gTeamRender[][];
	static short	gPlayerDistanceFromBall[][];
	static boolean	asignedDistanceFromBall;
	static short	gTimeAcumRecalDistancias;
	static Point2D	gPosBallInsideTheField;
	static Point2D	gPosOutsideField;
	
	/////////////////////////
	//// PENALTIES MUERTE SUBITA
	static byte 	gCounterCiclesPenalties;
	static byte	gScoreCiclesPenalties[][];
	
	
	
	//////////////////////
	/////// TOURNAMENT
	static byte		gRound=-1;
	static byte		gTeamsGroup[];
	static byte		gMatrixClassification[][];
	static byte		gPosPlayerInTree;
	static byte		gMatrixTree[][];
	
	static int 		ms_iScreenTouched_X_ant;
	static int 		ms_iScreenTouched_Y_ant;
       
	
	static int		[]TshiftYFont ={0,0,0,0,0};
	
	
	static void showGoalInGame(Graphics gl,boolean activeGool,byte indexTeamA,byte scoreTeamA,byte indexTeamB,byte scoreTeamB)
	{			
		int yIni=156;
		drawGoodBarWithCenteredText(gl, 
					getTextoStatic(6, indexTeamA, -1, -1)+" "+scoreTeamA, 
	                0, 
	                1,
	                8,
	                1,
	                13097314, 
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
	                13097314, 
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
}
