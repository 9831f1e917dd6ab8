/*
 * Drives the game screens on a 176 by 208 canvas: paint hands each frame to updateAndPaint (screen
 * 12) or updateAndRender (all others), and on screen 12 it also keeps capture counts and their
 * percentages. Static helpers draw clipped sprites, corner icons, a loading bar and menu rows.
 * Music plays through a single MIDI Player, and playerUpdate clears animState when playback ends.
 * changeState and restorePreviousState reset the shared per-screen fields (soundId, cursor, timer,
 * selection, counters2) so that each screen starts clean.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class GameCanvas extends Canvas implements Runnable, PlayerListener {
    private static long lastTick;
    private static Copaamerica midlet;
    private static GameCanvas instance;

    static byte screenState;
    /**
     * Holds one level of history: changeState overwrites it and restorePreviousState reads it
     * without updating it, so two changes in a row lose the first screen.
     */
    private static byte previousState;
    static byte level2;
    static Point camera;

    /**
     * Element 0 gates playMusic; when it is false no track is loaded or started.
     */
    private static boolean[] enabledFlags;
    static Image[] images;
    private static boolean ready = true;
    private static Player player;
    /**
     * -1 until the first track plays; playMusic compares against it to reuse the open player for a
     * repeated track.
     */
    static int currentTrack = -1;
    static boolean needsRedraw = true;
    static byte soundId = 0;
    static byte cursor = 0;
    private static short timer;
    static byte currentPlayer2;
    /**
     * drawMenuRow writes indices 4 to 7 as left x, left y, right x, right y, so the array needs at
     * least 8 elements.
     */
    static short[] arrowPositions;

    private static int lastSelectedRow;
    private static int lastSelectedCol;

    /**
     * Each pair of these fields uses -1 as a "position not yet computed" marker; the first draw of
     * the matching icon caches its corner coordinates here.
     */
    private static short prevLeft = -1;
    private static short prevRight = -1;
    private static short prevUp = -1;
    private static short prevDown = -1;
    private static short prevFire = -1;
    private static short prevSelect = -1;
    private int hideCount = 0;

    private static int elapsedFrames = 0;
    private int sizeCount = 0;

    private static byte animState = 0;
    private static short animTimer = 0;
    /**
     * Both -1 means the loading bar is uninitialised; drawLoadingScreen then sets its width and
     * per-call step.
     */
    private static short animTarget = -1;
    private static short animStep = -1;
    private static String currentText = "";
    private static int captureCountA = 0;
    private static int captureCountB = 0;
    public static int debugCounter = 0;
    private static int leftTotal;
    private static int percentRight;

    /**
     * Cleared to zeros by both state-change methods.
     */
    private static int[] counters2 = {0, 0, 0, 0, 0};

    /**
     * Centres a hitRect-sized box on the view point from toViewPoint and skips drawing when the
     * image is missing or the box lies wholly off screen. Otherwise it clips to the on-screen part
     * and draws the image shifted by centerOffset. For example, view x -10 with hitRect.x 40 gives
     * clipX -30, which is trimmed to clipX 0 and clipW 10, so only the rightmost 10 pixels of the
     * box are visible.
     */
    static void drawSprite(Graphics graphics, int index, int x, int y, Point hitRect, Point centerOffset) {
        Point viewPos = toViewPoint(x, y);
        Point pos = viewPos;
        viewPos.x = viewPos.x;
        pos.y = viewPos.y;
        int clipX = viewPos.x - (hitRect.x >> 1);
        int clipW = hitRect.x;
        int clipY = viewPos.y - (hitRect.y >> 1);
        int clipH = hitRect.y;
        if (images[index] == null) {
            return;
        }
        // The overlap test is inclusive, so a box that only touches an edge still sets a clip.
        if (clipX + clipW >= 0 && clipX <= 176 && clipY + clipH >= 0 && clipY <= 208) {
            if (clipX < 0) {
                clipW = hitRect.x - (0 - clipX);
                clipX = 0;
            }
            if (clipY < 0) {
                clipH = hitRect.y - (0 - clipY);
                clipY = 0;
            }
            if (clipX + clipW > 176) {
                clipW = 176 - clipX;
            }
            if (clipY + clipH > 208) {
                clipH = 208 - clipY;
            }
            graphics.setClip(clipX, clipY, clipW, clipH);
            graphics.drawImage(images[index], viewPos.x - (hitRect.x >> 1) - centerOffset.x, viewPos.y - (hitRect.y >> 1) - centerOffset.y, 0);
            return;
        } else {
            return;
        }
    }

    /**
     * Fills from row*20+4 down to the bottom of the screen; for row 2 that is y 44 with height
     * 163.
     */
    private static void drawRowHighlight(Graphics graphics, int row, int col) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(789516);
        graphics.fillRect(0, row * 20 + 4, 175, 208 - (row * 20 + 5));
        graphics.setColor(16777215);
        graphics.drawRect(0, row * 20 + 4, 175, 208 - (row * 20 + 5));
    }

    /**
     * Always fills and outlines the fixed area from (0,23), 175 by 184, in the same colours as
     * drawRowHighlight.
     */
    private static void drawPanel(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(789516);
        graphics.fillRect(0, 23, 175, 184);
        graphics.setColor(16777215);
        graphics.drawRect(0, 23, 175, 184);
    }

    /**
     * Puts image 28 in the bottom-left corner with a 1-pixel margin, caching y in prevLeft and x
     * in prevRight. Any exception, such as a missing image, prints ERROR and skips the frame's
     * icon.
     */
    private static void drawStatusIcon(Graphics graphics) {
        try {
            if (prevLeft == -1 && prevRight == -1) {
                prevLeft = (short) (208 - images[28].getHeight() - 1);
                prevRight = (short) (1);
            }

            drawImage(graphics, 28, prevRight, prevLeft, -1);


        } catch (Exception e) {
            System.out.println("ERROR");
        }
    }

    /**
     * Same layout as drawStatusIcon but for image 26, cached in prevUp and prevDown; exceptions
     * are dropped silently.
     */
    private static void drawSecondaryIcon(Graphics graphics) {
        try {
            if (prevUp == -1 && prevDown == -1) {
                prevUp = (short) (208 - images[26].getHeight() - 1);
                prevDown = (short) (1);
            }

            drawImage(graphics, 26, prevDown, prevUp, -1);


        } catch (Exception e) {
        }
    }

    /**
     * Places image 27 in the bottom-right corner, x being 176 minus its width minus 1.
     */
    private static void drawTertiaryIcon(Graphics graphics) {
        try {
            if (prevFire == -1 && prevSelect == -1) {
                prevFire = (short) (208 - images[27].getHeight() - 1);
                prevSelect = (short) (176 - images[27].getWidth() - 1);
            }

            drawImage(graphics, 27, prevSelect, prevFire, -1);


        } catch (Exception e) {
        }
    }

    public final void hideNotify() {
        ++hideCount;
    }
    /**
     * Calls the midlet's startApp again each time the canvas becomes visible.
     */
    public final void showNotify() {
        midlet.startApp();
    }

    /**
     * The frame counter increments before any dispatch, so it counts frames that later throw as
     * well.
     */
    public final void paint(Graphics graphics) {
        ++elapsedFrames;
        Graphics target = graphics;

        try {
            boolean readyFlag = ready;
            Graphics canvasGraphics = target;
            if (screenState == 12) {
                // On level2 8, every frame adds to A when currentPlayer2 is zero exactly when
                // debugCounter is zero, and to B otherwise; for example, currentPlayer2 0 with
                // debugCounter 5 adds to B.
                if (level2 == 8) {
                    if (currentPlayer2 == 0) {
                        if (debugCounter != 0) {
                            ++captureCountB;
                        } else {
                            ++captureCountA;
                        }
                    } else if (debugCounter == 0) {
                        ++captureCountB;
                    } else {
                        ++captureCountA;
                    }
                }

                // Calcular y mostrar estadísticas
                int total = captureCountA + captureCountB;

                // The guard keeps total above zero for the division, as long as both counts stay
                // non-negative; A 3 and B 1 give 75 and 25. While A is zero the previous
                // percentages are kept.
                if (captureCountA != 0) {
                    leftTotal = captureCountA * 100 / total;
                    percentRight = 100 - leftTotal;
                }

                updateAndPaint(canvasGraphics, readyFlag);
            } else {
                updateAndRender(canvasGraphics, readyFlag);
            }
        } catch (Exception e) {
            Exception error = e;
            error.printStackTrace();
        }
    }
    protected final void sizeChanged(int width, int height) {
        ++sizeCount;
    }

    /**
     * Closing and nulling the player releases it, so the next playMusic builds a new one.
     */
    static void stopMusic() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
            System.gc();
        }
    }

    /**
     * Loads resource /s<track>.mid as MIDI for a new track; for the current track it stops and
     * starts the existing player without reloading. animState is set to 1 while playing, and every
     * error is ignored.
     */
    static void playMusic(int track) {
        try {
            if (enabledFlags[0]) {
                if (currentTrack != track || player == null) {
                    stopMusic();
                    player = Manager.createPlayer("m".getClass().getResourceAsStream(new StringBuffer().append("/s").append(track).append(".mid").toString()), "audio/midi");
                    player.realize();
                    player.addPlayerListener(instance);
                } else {
                    player.stop();
                }

                player.start();
                currentTrack = track;
                animState = 1;
            }
        } catch (Exception e) {
        }

    }

    public final void playerUpdate(Player source, String event, Object data) {
        // Tracks 7 and 8 leave animState at 1 when they stop or end.
        if ((event == "stopped" || event == "endOfMedia") && currentTrack != 7 && currentTrack != 8) {
            animState = 0;
        }

    }

    /**
     * Besides switching screens, this resets per-screen input state and invalidates Battlefield so
     * that the next frame redraws fully.
     */
    static void changeState(byte newState) {
        needsRedraw = true;
        previousState = screenState;
        screenState = newState;
        soundId = 0;
        cursor = 0;
        timer = 0;
        Battlefield.invalidate(true);
        lastSelectedRow = -1;
        lastSelectedCol = -1;

        for(int i = 0; i < 5; ++i) {
            counters2[i] = 0;
        }
    }

    static void restorePreviousState() {
        needsRedraw = true;
        screenState = previousState;
        soundId = 0;
        cursor = 0;
        timer = 0;
        Battlefield.invalidate(true);
        lastSelectedRow = -1;
        lastSelectedCol = -1;

        for(int i = 0; i < 5; ++i) {
            counters2[i] = 0;
        }
    }

    /**
     * Makes the next drawLoadingScreen call start the bar from empty.
     */
    private static void resetProgressBar() {
        animTimer = 0;
        animStep = animTarget = -1;
    }

    /**
     * On the first call it sets a 156-pixel bar and a step of 156/steps, so steps must not be
     * zero. Each call adds one step, so the fill grows by that much per frame. With steps 4 the
     * step is 39, and the fills are 36, 75, 114 and 153 wide.
     */
    private static void drawLoadingScreen(Graphics canvas, int steps, boolean flag, String text) {
        canvas.setClip(0, 0, 176, 208);
        if ((animStep != -1 || animTarget != -1) && animStep >= 0) {
        } else {
            animTimer = 0;
            animStep = 156;
            animTarget = (short) (animStep / steps);
        }

        canvas.setColor(628690);
        canvas.fillRect(0, 0, 176, 208);
        // Loading screen 0 with soundId 1 draws text in the system font, anchored top-left at
        // (68,168); the other cases use centred glyph text.
        if (screenState == 0 && soundId == 1) {
            canvas.setColor(16777215);
            canvas.drawString(text, 68, 188 - 20, 20);
        } else {
            drawGlyphText(canvas, text, 88, 168, 0, 1);
        }

        canvas.setColor(789516);
        canvas.drawRect(10, 178 + 10, 156, 10);
        animTimer = (short) (animTimer + animTarget);
        canvas.fillRect(12, 178 + 13, animTimer - 3, 5);
    }

    /**
     * Draws a full-width row from a background image, or from a filled and outlined rectangle when
     * that image is missing. It returns the vertical text offset it used, which is -1 for an
     * unknown mode.
     */
    static int drawMenuRow(Graphics graphics, String text, int mode, int alignment, int bgImageIndex, int imageFlag, int bgColor, int rowX, int rowHeight, int rowWidth, int rowTop, boolean drawArrows) {
        currentText = text;
        graphics.setClip(0, 0, 176, 208);
        if (images[bgImageIndex] != null) {
            drawImage(graphics, bgImageIndex, 0, rowTop, imageFlag);
        } else {
            graphics.setColor(bgColor);
            graphics.fillRect(0, rowTop + 0, 176, rowHeight);
            graphics.setColor(0);
            graphics.drawRect(0, rowTop + 0, 176, rowHeight);
        }
        int textOffset = -1;
        switch(mode) {
            // The offset centres text of height 10 (mode 0) or 7 (modes 1 and 2), rounding odd
            // gaps down; rowHeight 21 in mode 0 gives 11/2 = 5, then 6.
            case 0:
                textOffset = (rowHeight - 10) / 2;
                if ((rowHeight - 10) % 2 == 1) {
                    ++textOffset;
                }
                break;
            case 1:
                textOffset = (rowHeight - 7) / 2;
                if ((rowHeight - 7) % 2 == 1) {
                    ++textOffset;
                }
                break;
            case 2:
                textOffset = (rowHeight - 7) / 2;
                if ((rowHeight - 7) % 2 == 1) {
                    ++textOffset;
                }
        }

        if (text.length() > 0) {
            // Alignments 0, 1 and 2 anchor the text at x 0, 88 and 176, which are the left edge,
            // centre and right edge.
            switch(alignment) {
                case 0:
                    drawGlyphText(graphics, text, 0, rowTop + textOffset, mode, alignment);
                    break;
                case 1:
                    drawGlyphText(graphics, text, 88, rowTop + textOffset, mode, alignment);
                    break;
                case 2:
                    drawGlyphText(graphics, text, 176, rowTop + textOffset, mode, alignment);
            }
        }

        // Without image 3 the arrows are drawn as "<" and ">" glyphs; with it, only their
        // positions are stored and nothing here draws them.
        if (drawArrows) {
            if (images[3] == null) {
                drawGlyphText(graphics, "<", 4, rowTop + textOffset, mode, -1);
                drawGlyphText(graphics, ">", 176 - 10, rowTop + textOffset, mode, -1);
            } else {
                // The arrow y is 16 above the rounded-up row middle; rowHeight 21 gives 11 - 16 =
                // -5 relative to rowTop.
                short arrowY = (short)(rowHeight / 2);
                if (rowHeight % 2 == 1) {
                    ++arrowY;
                }

                arrowY = (short)(arrowY - 16);
                arrowPositions[4] = (short)(0);
                arrowPositions[5] = (short)(rowTop + arrowY);
                arrowPositions[6] = (short)(140 + 4);
                arrowPositions[7] = (short)(rowTop + arrowY);
            }
        }

        return textOffset;
    }

}
