import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;

public class cGame extends Canvas implements Runnable, PlayerListener {
	
	static short gWidthScreenShift, gHeightScreenShift;

	static byte gSelectedTeamA, gSelectedTeamB;
	static byte gCounterCiclesPenalties;
	static byte gScoreCiclesPenalties[][];

	static void drawScorePenalties(Graphics g){
		
		int xIni = gWidthScreenShift + 2;
		int yIni = gHeightScreenShift + 60;
		int widthScore = 172;
		int heightScore = 100;
		
		g.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
													
		g.setColor(0);
		g.fillRect(xIni, yIni, widthScore, heightScore);
		
		g.setColor(0xFFFFFF);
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
		
			int iLimitTmp=0;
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
					case 0:	g.setColor(0xFF0000);g.fillRect(xIni, yIni+heightScore/8,widthScoreReal/7 , heightScore/4);break;
					case 1:	g.setColor(0x00BD49);g.fillRect(xIni, yIni+heightScore/8,widthScoreReal/7 , heightScore/4);break;
				}		
				g.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
				g.setColor(0xFFFFFF);g.drawRect(xIni, yIni+heightScore/8,widthScoreReal/7 , heightScore/4);
				
					
				switch (gScoreCiclesPenalties[i][1]) {
				case -1: break;
				case 0:	g.setColor(0xFF0000);g.fillRect(xIni, yIni+heightScore/2+heightScore/8,widthScoreReal/7 , heightScore/4);break;
				case 1:	g.setColor(0x00BD49);g.fillRect(xIni, yIni+heightScore/2+heightScore/8,widthScoreReal/7 , heightScore/4);break;
				}		
				g.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
				g.setColor(0xFFFFFF);g.drawRect(xIni, yIni+heightScore/2+heightScore/8,widthScoreReal/7 , heightScore/4);
				xIni+=widthScoreReal/5;
			}
		paintChinoOk(g);
	}
	
	static void drawBarraProperties(Graphics g,int x,int y,int xSB,int ySB,
			int wSB,int hSB, int nSubBars,int nSubBarsFilled){
		
		g.setColor(0);
		// The first nSubBarsFilled slots are red and the rest brown, each inset 1 pixel within its
		// wSB slot.
		g.fillRect(gWidthScreenShift+x+xSB+4, gHeightScreenShift + y+ySB , wSB*nSubBars, hSB);
		for(int nS=0;nS<nSubBars;nS++){
			if(nSubBarsFilled>nS){
				g.setColor(0xFF0000);
				g.fillRect(gWidthScreenShift+x+xSB+nS*wSB+5,gHeightScreenShift + y+ySB+1,wSB-2 , hSB-2);
			}else{
				g.setColor(0x76360C);
			g.fillRect(gWidthScreenShift+x+xSB+nS*wSB+5,gHeightScreenShift + y+ySB+1, wSB-2 , hSB-2);
			}
		}
	}
	
	static void drawTwoPointsAlineation(Graphics g, int xIni, int yIni, short spa, short wa){
        // The black shadow is drawn first, 1 pixel down-right, so the red dots cover it.
        g.setColor(0);
        g.fillArc(xIni + wa / 3 - spa+1, yIni - spa+1, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 3) - spa+1, yIni - spa+1, spa, spa, 0, 360);
        g.setColor(0xFF0000);
        g.fillArc(xIni + wa / 3 - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 3) - spa, yIni - spa, spa, spa, 0, 360);
    }
	
	static void drawThreePointsAlineation(Graphics g, int xIni, int yIni, short spa, short wa){
        g.setColor(0);
        g.fillArc(xIni + wa / 4 - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 4) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 3 * (wa / 4) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.setColor(0xFF0000);
        g.fillArc(xIni + wa / 4 - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 2 * (wa / 4) - spa, yIni - spa, spa, spa, 0, 360);
        g.fillArc(xIni + 3 * (wa / 4) - spa, yIni - spa, spa, spa, 0, 360);
    }
	
	static void drawFourPointsAlineation(Graphics g, int xIni, int yIni, short spa, short wa){
        g.setColor(0);
        g.fillArc(xIni + wa / 8 - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 3 * (wa / 8) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 5 * (wa / 8) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.fillArc(xIni + 7 * (wa / 8) - spa + 1, yIni - spa + 1, spa, spa, 0, 360);
        g.setColor(0xFF0000);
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
