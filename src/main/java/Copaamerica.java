/*
 * MIDlet entry point that builds one cGame canvas on the first startApp, shows it full screen and
 * runs it on its own thread. Later startApp calls only re-show the canvas, force a repaint and
 * restart the menu sound when the menu state is active. pauseApp calls cGame.freeSound(-1), moves
 * a game that is inside a match to the pause state and resets input. destroyApp blanks the display
 * and notifies the platform. All game state is reached through cGame's static fields, so these
 * lifecycle methods need no reference to the running thread.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Copaamerica extends MIDlet implements CommandListener 
{
    /**
     * Stays null until the first startApp; its null check is what separates first launch from a
     * resume.
     */
    private cGame theGame = null;
	
	
	public Command mOkCommandMenu = null;
	public Command mCancelCommandMenu = null;
     

    public void destroyApp(boolean unconditional)
    {
		try{
			// The display is fetched again here, so destroyApp works even if startApp never stored
			// it; any exception is swallowed, so notifyDestroyed is skipped if an earlier step
			// throws.
			ms_vDisplay=Display.getDisplay(this);
			ms_vDisplay.setCurrent(null);
            notifyDestroyed();
		}catch(Exception e){}
    }
 		
	/**
	 * Incremented once per pauseApp call.
	 */
	public int HN=0;
    protected void pauseApp()
    {	
		++HN;
		cGame.bDirty = true;
		try{
			
				cGame.freeSound(-1);
			
		}catch(Exception e){}
		try{
			
			// Captured before changeState runs below, so the input reset reflects the sub-state at
			// the moment of pausing, not the PAUSE_GAME state set afterwards.
			boolean inMatch = cGame.gState == State.RUN_GAME_FOOTBALL && cGame.gStateFootball == StateFootball.RUN;
			// pause the match when the game is interrupted during play
			if(cGame.gState == State.RUN_GAME_FOOTBALL  ) 
			{
				// These sub-states cover play, kick-off, set pieces, goals, the end of the match,
				// penalties and the scorer display; any other sub-state of the match leaves the
				// state unchanged.
				if (cGame.gStateFootball == StateFootball.RUN ||
						cGame.gStateFootball == StateFootball.RUN_SAQUE_INICIAL ||
						cGame.gStateFootball == StateFootball.PRESENTATION ||
						cGame.gStateFootball == StateFootball.RUN_FAULT ||
						cGame.gStateFootball == StateFootball.RUN_PENALTY ||
						cGame.gStateFootball == StateFootball.RUN_FUERA_DE_BANDA ||
						cGame.gStateFootball == StateFootball.RUN_CORNER ||
						cGame.gStateFootball == StateFootball.RUN_SAQUE_DE_PUERTA ||
						cGame.gStateFootball == StateFootball.RUN_GOAL ||
						cGame.gStateFootball == StateFootball.END_GAME ||
						cGame.gStateFootball == StateFootball.PENALTIES ||
						cGame.gStateFootball == StateFootball.SHOW_SCORERES)
				{
					cGame.changeState(State.PAUSE_GAME);
				 
				}
			}
			// Input is reset only when the game was in state 12 with sub-state 8.
			if(!inMatch) return ;
			cGame.resetInput();
		}catch(Exception e){}
    }
    
    /**
     * Incremented once per resumed startApp.
     */
    int SN=0;
    protected void startApp()
    {
		if ( this.theGame == null )
		{
            this.theGame = new cGame(this);
			
            this.theGame.setFullScreenMode(true);
			
			ms_vDisplay=Display.getDisplay(this);
            ms_vDisplay.setCurrent(theGame);
            
            try {
				
				
				
                // The canvas is the Runnable, so its run method drives the game loop; an Error
                // while creating or starting the thread ends the MIDlet through destroyApp.
                Thread myThread = new Thread(this.theGame);
                
                myThread.start();
            } 
            catch (Error e) 
            {
                destroyApp( false );
                notifyDestroyed();
            }
		} 
		else 
		{
			++SN;
			Display.getDisplay(this).setCurrent(theGame);
			cGame.giIterator=80;
			cGame.bDirty = true;
			theGame.repaint();
			if(cGame.gState==State.MENU){
				 cGame.idSoundSeleted=-1;
				 cGame.playSound(Define.SND_LOGO_MENU,1);
				
			}
            
		}
    }
	
	public void commandAction(Command c, Displayable s) 
	{
	}
	
	/**
	 * Forwards to the canvas; theGame is null until startApp has run, so calling this or
	 * removeCommando earlier throws NullPointerException.
	 */
	public void addCommando(Command c) 
	{
		theGame.addCommand(c);
	}
	
	public void removeCommando(Command c) 
	{
		theGame.removeCommand(c);
	}
    
    
    /**
     * Static display handle, assigned in startApp on first launch and again in destroyApp.
     */
    public static Display ms_vDisplay=null;
    
    
    
    
}
