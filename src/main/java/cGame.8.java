import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;

public class cGame extends Canvas implements Runnable, PlayerListener {	
	 static byte gStateFootball;
	 public static int iActualKeyPressed;
	 static int gFrames = 0;
	 static boolean bDirty = true;
	 static byte giIterator = 0;
	 static short gWidthScreenShift;
	 static short gHeightScreenShift;
	 static byte gTeamControled = 0;
	 static byte gSelectedAlineationA = 5;
	 static byte gSelectedAlineationB = 4;
	 static cWorld gWorld = null;

	 static cObject gBall;
	 static cObject gPlayerWidthTheBall;// puntero al objeto de tipo jugador que actualmente controla la pelota
	
 	 static cObject []gPlayerProtagonist;// jugadores que se controlan en cada equipo
	 static cObject []gPlayersTeamA;
	 static cObject []gPlayersTeamB;
	 static cObject gGoalKeeperTeamA;
	 static cObject gGoalKeeperTeamB;
	
	 static boolean asignedDistanceFromBall;
	 static Point2D gPosBallInsideTheField;
	 static Point2D gPosOutsideField;
	 static byte gLastTeamTouchBall;// determina que equipo toco la pelota por ultima vez
	 static byte gCounterCiclesPenalties; 
	
	/** REGISTRA LA RONDA ACTUAL */
	 static byte gRound = -1;
	/** INFORMACION DE LA FASE DE GRUPOS
	ARRAY BIDIMENSIONAL QUE DETERMINA LA MATRIZ DE CLASIFICACION DE LA FASE DE GRUPOS
	[4][7]	0-PARTIDOS JUGADOS	1-PARTIDOS GANADOS  2-PARTIDOS EMPATADOS	3-PARTIDOS PERDIDOS  4-GOLES A FAVOR 5-GOLES EN CONTRA   6-PUNTOS    */
	 static byte [][]gMatrixClassification;

	 static byte gPosPlayerInTree;

	/** ARBOL DE LAS ELIMINATORIAS: CADA FILA ES UNA RONDA Y GUARDA LOS ID DE LOS CLUBES QUE LA JUEGAN */
	 static byte [][]gMatrixTree;
	
	 static String stringCenteredText = "";// texto mostrado en la barra centrada de la pantalla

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
				gBall.changeState((byte)0);
				gBall.iterationsToFree = 20;
				gBall.vy0 = null;
				// Clears the pending key so the same press is not consumed again on the next
				// frame.
				iActualKeyPressed = -10000;
			}
			setPositionReference(gPosOutsideField.x , gPosOutsideField.y);
			// Only key codes 8, -6 or 53 go on to place the shooter. Any other input, or a ball
			// still moving on screen, returns to phase 0.
			if(gBall.vy0 != null && isInsideWindow(gBall.pos)==true
			|| 	iActualKeyPressed!=8 
			&& 	iActualKeyPressed!=-6 
			&& 	iActualKeyPressed!=53){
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
				if(gStateFootball== 17){
					playSound(3,1);
				}
				VibrationStart(500);
				// Clears the pending key so the same press is not consumed again on the next
				// frame.
				iActualKeyPressed=-10000;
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
				gBall.changeState((byte)0);
				gBall.iterationsToFree=0;
				resetPlayerInWaypointsPositions((byte)-1,(byte)-1,false);
				playerToThrowTheBall=getNearestPlayerToPosition((byte)-1,(byte)0,gPosOutsideField,1000);
				playerToThrowTheBall.pos.setLocation(gPosOutsideField);
				playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte)0, (byte)1, "",null, gSelectedAlineationA);
				playerToThrowTheBall.waypoint= gBall.pos;
				playerToThrowTheBall.changeState((byte)55);
				gGoalKeeperTeamB.changeState((byte)5);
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
				gBall.changeState((byte)0);
				gBall.iterationsToFree=0;
				resetPlayerInWaypointsPositions((byte)-1,(byte)-1,false);
				playerToThrowTheBall=getNearestPlayerToPosition((byte)-1,(byte)1,gPosOutsideField,1000);
				playerToThrowTheBall.pos.setLocation(gPosOutsideField);
				playerToThrowTheBall.initFootballPlayer(playerToThrowTheBall.index, (byte)1, (byte)1, "",null , gSelectedAlineationB);
				playerToThrowTheBall.waypoint= gBall.pos;
				playerToThrowTheBall.changeState((byte)54);
				gGoalKeeperTeamA.changeState((byte)5);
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
						if(gStateFootball== 17){
							drawScorePenalties(gl);
						}
						else{
							playSound(3,1);
							VibrationStart(500);
						}
						drawGoodBarWithCenteredText(gl, 
						getTextoStatic(0, 5, -1, -1),0, 1, 8
						, 0,4491331 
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
						gl.setColor(0);
					}
					else{
						gl.setColor(0x00FFFFFF);
					}
					gl.fillArc(centerScreen.x-10,centerScreen.y-5,20,10, 0, 360);
					if(gFrames==0){
						gl.setColor(0);
					}
					else{
						gl.setColor(0x00FFFFFF);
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
					gl.setColor(0);
					Point2D barraLanzamientoScreen= getScreenPoint(gPosBallInsideTheField.x+gWidthScreenShift , gPosBallInsideTheField.y+gHeightScreenShift);
					gl.fillRect(barraLanzamientoScreen.x-2,barraLanzamientoScreen.y-5, 4, 10);
					gl.setColor(0x00FFFFFF);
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
}
