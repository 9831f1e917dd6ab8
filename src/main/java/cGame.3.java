import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class cGame extends Canvas implements Runnable, PlayerListener
{

	static cGame gTheGame = null;

	static byte gState;
	static byte gLastState;
	static byte gStateFootball;
	static byte gLastStateFootball;

    static boolean[] bConfiguration;
    static Image[] gImages;
    static boolean gPainting = true;

    //SOUND
    static Player gSound = null;
    static int idSoundSeleted = -1;


    static boolean bDirty = true;
    static byte giIterator = 0;
    static byte giSelection = 0;
    static short gWidthScreenShift = 0;
    static short gHeightScreenShift = 0;

    static short gTimeDif = 0;
    static short gTimeAcum = 0;

    static byte gTypeRunGameFootballSelected = -1;
    static cWorld gWorld = null;
    static cObject gPlayerControled = null;
    static short[] gMariconadaBalon;
    static int[] TshiftYFont = new int[5];
	static int ms_iScreenTouched_X_ant, ms_iScreenTouched_Y_ant;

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
        gl.setColor(0xFFFFFF);
        gl.drawRect(gWidthScreenShift,ypos*(204/divisor)+4+gHeightScreenShift,175,204 -(ypos*(204/divisor)+5));	
    }

    static void clearConstantRegionFixed(Graphics gl, int ypos, int heigthTotal,int xpos, int widthTotal)
	{
        gl.setClip(gWidthScreenShift,gHeightScreenShift,176, 204);       
        gl.setColor(0x0C0C0C);        
		// The height is one less than heigthTotal because drawRect covers one pixel more than
		// fillRect.
		gl.fillRect(xpos+gWidthScreenShift,ypos+gHeightScreenShift,widthTotal,heigthTotal-1);

        gl.setColor(0xFFFFFF);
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

    public int HNR = 0;

	/**
	 * Leaving the screen always releases the player. During the listed football sub-states it also
	 * switches to state 13.
	 */
	public void hideNotify() {
        HNR ++;
		bDirty = true;
		try {
			freeSound(-1);	
		} catch (Exception e) {
		}
        try
        {
            if(gState == 12 && (gStateFootball == 8 || gStateFootball == 9 ||
                    gStateFootball == 6 || gStateFootball == 10 ||
                    gStateFootball == 11 || gStateFootball == 12 ||
                    gStateFootball == 13 || gStateFootball == 14 ||
                    gStateFootball == 15 || gStateFootball == 16 ||
                    gStateFootball == 17 || gStateFootball == 18))
                changeState((byte) 13);
            if (gState == 12 && gStateFootball == 8)
                    resetInput();
		} catch (Exception e) {

		}
	}

    public int SNR =0;

	public void showNotify()
	{
        SNR ++;
        // The iterator is set to 80 and the canvas is marked dirty so the whole screen is redrawn
        // after the canvas is shown again.
        giIterator = 80;
		bDirty = true;
		repaint();
        if(gState == 1)
        {
            // hideNotify closed the player, so the cached id is cleared to force playSound to load
            // it again instead of calling stop on null.
            idSoundSeleted = -1;
            playSound(0, 1);
        }
	}

    static int mypaint = 0;
	public void paint(Graphics g) {
       mypaint++;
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
				if (idSoundSeleted != id) {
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
        gLastStateFootball = 0;
		gLastState = gState;
		gState = newstate;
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
		
}
