/*
 * Drives a J2ME game screen: `paint` checks the current state in `lastKeyCode` and hands the frame
 * to the match renderer or the other screens. `changeState` and `restoreState` switch states and
 * clear the per-state counters, and `hideNotify`/`showNotify` stop the music when the canvas is
 * hidden and re-arm it when shown. `playSong` streams MIDI resources and registers this canvas as
 * listener, so `gameStage` follows whether music is playing. All state is static and shared by
 * every method, with fixed 176x205 screen bounds used for clipping throughout.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class Game extends Canvas
        implements Runnable, PlayerListener {

    private static long startTime;
    private static Game instance;
    /**
     * Current state id; `changeState` moves the old value into `phase` before overwriting it.
     */
    static byte lastKeyCode;
    private static byte phase;
    static byte subState;
    static GridPoint camera;
    /**
     * Element 0 gates music: `playSong` does nothing while it is false.
     */
    private static boolean keyStates[];
    static Image images[];
    private static boolean needsRedraw2 = true;
    private static javax.microedition.media.Player player;
    static int currentSong = -1;
    static boolean needsRedraw = true;
    static byte fadeTimer = 0;
    static byte counter = 0;
    private static short elapsed;
    static byte currentPlayer;
    /**
     * Entries 4–7 receive the left and right arrow positions computed in `drawTitleBar`.
     */
    static short arrowCoords[];
    private static int lastRow;
    private static int lastCol;
    /**
     * Cached soft-key icon positions; -1 in both of a pair means not computed yet.
     */
    private static short selectedA = -1;
    private static short selectedB = -1;
    private static short selectedC = -1;
    private static short selectedD = -1;
    private static short selectedE = -1;
    private static short selectedF = -1;
    private int hideCount = 0;
    private int lastTick = 0;
    private static int menuIndex = 0;
    private int scrollOffset = 0;
    /**
     * Set to 1 when a song starts and back to 0 by `playerUpdate` when playback stops or ends.
     */
    private static byte gameStage = (byte) 0;
    /**
     * Loading-bar state: `progress` is the filled width, `prevScreen` the step per call and
     * `nextScreen` the full width; -1 marks them uninitialised.
     */
    private static short progress = (short) 0;
    private static short prevScreen = (short) -1;
    private static short nextScreen = (short) -1;
    private static String message = "";
    private static int hitsA = 0;
    private static int awayScore = 0;
    public static int screenZoom = 0;
    private static int clockMinute;
    private static int clockSecond;
    private static int itemOffsets[] = {
        0, 0, 0, 0, 0
    };

    // Draws an image centred on a grid position, clipped to the 176x205 screen.
    static void drawClipped(Graphics g, int ci, int x, int y, GridPoint cornerPos, GridPoint size) {
        // `cornerPos` is the cell size and `size` the offset into the image, so a cell 20x30
        // centred at screen (100,50) starts at (90,35).
        GridPoint geo = toScreen(x, y);
        int xl = geo.posX - (cornerPos.posX >> 1);
        int ww = cornerPos.posX;
        int yl = geo.posY - (cornerPos.posY >> 1);
        int hh = cornerPos.posY;
        if (images[ci] == null)
            return;

        Graphics g_ = g;
        // A cell lying wholly off screen is skipped before any clip is set.
        if (xl + ww < 0 || xl > 176 || yl + hh < 0 || yl > 205)
            return;

        // Edges are trimmed to the screen, e.g. xl -5 with width 20 becomes xl 0 with width 15;
        // the image is still drawn at the untrimmed origin so only the clip changes.
        if (xl < 0) {
            ww = cornerPos.posX - (0 - xl);
            xl = 0;
        }
        if (yl < 0) {
            hh = cornerPos.posY - (0 - yl);
            yl = 0;
        }
        if (xl + ww > 176)
            ww = 176 - xl;
        if (yl + hh > 205)
            hh = 205 - yl;
        g_.setClip(xl, yl, ww, hh);
        g_.drawImage(images[ci], geo.posX - (cornerPos.posX >> 1) - size.posX, geo.posY - (cornerPos.posY >> 1) - size.posY, 0);
    }

    private static void drawBottomPanel(Graphics g, int heightUsed, int color) {
        g.setClip(0, 0, 176, 205);
        g.setColor(0x0c0c0c);
        // The panel starts below `heightUsed` rows of 20 px and runs to y 204, e.g. 3 rows gives a
        // rectangle from y 64 with height 136.
        g.fillRect(0, heightUsed * 20 + 4, 175, 205 - (heightUsed * 20 + 5));
        g.setColor(0xffffff);
        g.drawRect(0, heightUsed * 20 + 4, 175, 205 - (heightUsed * 20 + 5));
    }

    private static void drawContentPanel(Graphics g, int xl, int yl, int ww, int hh) {
        g.setClip(0, 0, 176, 205);
        g.setColor(0x0c0c0c);
        // Fixed panel from y 23 to y 204.
        g.fillRect(0, 23, 175, 181);
        g.setColor(0xffffff);
        g.drawRect(0, 23, 175, 181);
    }

    // Soft-key icon in the bottom left corner.
    private static void drawLeftSoftkey(Graphics g) {
        try {
            // The position is derived from the image size on first use and cached, leaving a 1 px
            // margin; a missing image throws here and the icon is not drawn.
            if (selectedA == -1 && selectedB == -1) {
                selectedA = (short) (205 - images[28].getHeight() - 1);
                selectedB = 1;
            }
            drawImageAt(g, 28, selectedB, selectedA, -1);
        } catch (Exception exception) {
            System.out.println("ERROR");
        }
    }

    // Alternative soft-key icon in the bottom left corner.
    private static void drawLeftSoftkeyAlt(Graphics g) {
        try {
            if (selectedC == -1 && selectedD == -1) {
                selectedC = (short) (205 - images[26].getHeight() - 1);
                selectedD = 1;
            }
            drawImageAt(g, 26, selectedD, selectedC, -1);
        } catch (Exception exception) { }
    }

    // Soft-key icon in the bottom right corner.
    private static void drawRightSoftkey(Graphics g) {
        try {
            if (selectedE == -1 && selectedF == -1) {
                selectedE = (short) (205 - images[27].getHeight() - 1);
                selectedF = (short) (176 - images[27].getWidth() - 1);
            }
            drawImageAt(g, 27, selectedF, selectedE, -1);
        } catch (Exception exception) { }
    }

    public final void hideNotify() {
        hideCount++;
        needsRedraw = true;
        try {
            // Music always stops when the canvas is hidden, which also nulls `player`.
            stopPlayer();
        } catch (Exception exception) { }
        try {
            boolean inMatch = lastKeyCode == 12 && subState == 8;
            // During state 12 with any of these sub-states the game is moved to state 13.
            if (lastKeyCode == 12 && (subState == 8 || subState == 9 || subState == 6 || subState == 10 || subState == 11 || subState == 12 || subState == 13 || subState == 14 || subState == 15 || subState == 16 || subState == 17 || subState == 18))
                changeState((byte) 13);
            if (!inMatch)
                return;
            pauseMatch();
        } catch (Exception exception) { }
    }

    public final void showNotify() {
        lastTick++;
        fadeTimer = 80;
        needsRedraw = true;
        repaint();
        // `hideNotify` closed the player, so clearing `currentSong` makes `playSong` build a new
        // one instead of reusing a null player.
        if (lastKeyCode == 1) {
            currentSong = -1;
            playSong(0);
        }
    }

    public final void paint(Graphics g) {
        menuIndex++;
        try {
            boolean forceClear = needsRedraw2;
            // In state 12 every frame adds one to a tally: player 0 with zoom 0 counts to `hitsA`,
            // player 0 with zoom set to `awayScore`, and the reverse for other players.
            if (lastKeyCode == 12) {
                if (subState == 8) {
                    if (currentPlayer == 0) {
                        if (screenZoom != 0)
                            awayScore++;
                        else
                            hitsA++;
                    } else if (screenZoom == 0) {
                        awayScore++;
                    } else {
                        hitsA++;
                    }
                }
                int total = hitsA + awayScore;
                // share of each side in percent
                if (hitsA != 0) {
                    clockMinute = hitsA * 100 / total;
                    clockSecond = 100 - clockMinute;
                }
                paintMatch(g, forceClear);
                return;
            }
            paintScreens(g, forceClear);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected final void sizeChanged(int ww, int hh) {
        scrollOffset++;
    }

    static void stopPlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) { }
            player.close();
            player = null;
            // The player is released before a new one is created, freeing the audio resources.
            System.gc();
        }
    }

    static void playSong(int nSong) {
        try {
            if (keyStates[0]) {
                // A different song is loaded fresh; the same song reuses the existing player.
                if (currentSong != nSong || player == null) {
                    stopPlayer();
                    // Song n is read from the resource "/s" + n + ".mid", e.g. song 3 from
                    // "/s3.mid".
                    player = Manager.createPlayer("m".getClass().getResourceAsStream((new StringBuffer()).append("/s").append(nSong).append(".mid").toString()), "audio/midi");
                    player.realize();
                    player.addPlayerListener(instance);
                } else {
                    player.stop();
                }
                player.start();
                currentSong = nSong;
                gameStage = (byte) 1;
            }
        } catch (Exception exception) { }
    }

    public final void playerUpdate(javax.microedition.media.Player p, String s, Object obj) {
        // Songs 7 and 8 leave `gameStage` at 1 even after they finish.
        if ((s == PlayerListener.STOPPED || s == PlayerListener.END_OF_MEDIA) && currentSong != 7 && currentSong != 8)
            gameStage = 0;
    }

    static void changeState(byte nextPhase) {
        needsRedraw = true;
        // Only one level of history is kept, so two calls in a row lose the earlier state.
        phase = lastKeyCode;
        lastKeyCode = nextPhase;
        fadeTimer = 0;
        counter = 0;
        elapsed = 0;
        MapLayer.resetCounters(true);
        lastRow = -1;
        lastCol = -1;
        for (int i = 0; i < 5; i++)
            itemOffsets[i] = 0;
    }

    static void restoreState() {
        needsRedraw = true;
        // `phase` is left unchanged, so calling this twice returns to the same state.
        lastKeyCode = phase;
        fadeTimer = 0;
        counter = 0;
        elapsed = 0;
        MapLayer.resetCounters(true);
        lastRow = -1;
        lastCol = -1;
        for (int i = 0; i < 5; i++)
            itemOffsets[i] = 0;
    }

    private static void resetProgress() {
        progress = (short) 0;
        prevScreen = (short) -1;
        nextScreen = (short) -1;
    }

    // Loading screen with a progress bar split into leftMax steps.
    private static void drawLoading(Graphics g, int leftMax, boolean isRedraw, String text) {
        g.setClip(0, 0, 176, 205);
        // The first call sets the full width to 156 and the step to 156 / `leftMax`, e.g. 4 steps
        // of 39.
        if (nextScreen == -1 && prevScreen == -1 || nextScreen < 0) {
            progress = (short) 0;
            nextScreen = (short) 156;
            prevScreen = (short) (156 / leftMax);
        }
        g.setColor(0x0997d2);
        g.fillRect(0, 0, 176, 205);
        // State 0 with `fadeTimer` 1 uses the system font at x 68; otherwise the text is drawn at
        // the screen centre.
        if (lastKeyCode == 0 && fadeTimer == 1) {
            g.setColor(0xffffff);
            g.drawString(text, 68, 165, 20);
        } else {
            drawText(g, text, 88, 165, 0, 1);
        }
        g.setColor(0x0c0c0c);
        g.drawRect(10, 185, 156, 10);
        // Each call advances the bar one step, so the bar fills after `leftMax` repaints.
        progress += prevScreen;
        // The fill starts 2 px inside the 156 px frame at x 10 and is 3 px shorter, e.g. 36 px
        // after the first of 4 steps.
        g.fillRect(12, 188, progress - 3, 5);
    }

    // Draws a bar with text and optional arrows; returns the text's vertical offset in the bar.
    static int drawTitleBar(Graphics graphics, String shownText, int xl, int yl, int shown_text_mode, int x_loc_control, int color1, int color2, int w, int h,
            int img_y_loc, boolean has_arrows) {
        // Keeps the last shown text in `message`.
        message = shownText;
        graphics.setClip(0, 0, 176, 205);
        if (images[shown_text_mode] != null) {
            drawImageAt(graphics, shown_text_mode, 0, img_y_loc, x_loc_control);
        } else {
            graphics.setColor(color1);
            graphics.fillRect(0, img_y_loc, 176, w);
            graphics.setColor(0);
            graphics.drawRect(0, img_y_loc, 176, w);
        }
        int y_putter = -1;
        // `xl` selects a text height of 10 or 7 px and centres it in the bar height `w`, rounding
        // up on an odd remainder, e.g. w 25 with mode 0 gives 7 + 1 = 8; other modes leave -1.
        switch (xl) {
        case 0: // '\0'
            y_putter = (w - 10) / 2;
            if ((w - 10) % 2 == 1)
                y_putter++;
            break;

        case 2: // '\002'
        case 1: // '\001'
            y_putter = (w - 7) / 2;
            if ((w - 7) % 2 == 1)
                y_putter++;
            break;
        }
        if (shownText.length() > 0)
            switch (yl) {
            case 0: // '\0'
                drawText(graphics, shownText, 0, img_y_loc + y_putter, xl, yl);
                break;

            case 1: // '\001'
                drawText(graphics, shownText, 88, img_y_loc + y_putter, xl, yl);
                break;

            case 2: // '\002'
                drawText(graphics, shownText, 176, img_y_loc + y_putter, xl, yl);
                break;
            }
        if (has_arrows)
            if (images[3] == null) {
                drawText(graphics, "<", 4, img_y_loc + y_putter, xl, -1);
                drawText(graphics, ">", 166, img_y_loc + y_putter, xl, -1);
            } else {
                // Arrow y is img_y_loc + ceil(w / 2) - 16, e.g. w 25 gives img_y_loc - 3; left
                // arrow at x 0, right at x 144.
                short temp_y = (short) (w / 2);

                if (w % 2 == 1) {
                    temp_y++;
                }

                short tempTempY = (short) (temp_y - 16);
                arrowCoords[4] = 0;
                arrowCoords[5] = (short) (img_y_loc + tempTempY);

                arrowCoords[6] = 144;
                arrowCoords[7] = (short) (img_y_loc + tempTempY);
            }
        return y_putter;
    }
}
