/*
 * Handles three jobs on a fixed 176x208 screen: it queues key presses, it looks up and decodes
 * text, and it draws text and images. keyPressed turns raw key codes into game actions, or into
 * numeric key codes on screens 8 to 14, and stores them in a small queue that pollKey and
 * clearKeys manage. Text comes from loadText and is drawn with the system font plus an outline, or
 * glyph by glyph from bitmap strips held in images. drawParagraph word-wraps text onto either
 * renderer. drawImage cuts animation frames out of sprite sheets held in images by clipping. All
 * state is static and shared, so level2 and screenState affect both input and drawing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

public final class GameCanvas extends Canvas implements Runnable, PlayerListener {

    private static long startTime;
    /**
     * Checked together with level2: screenState 12 with level2 8 suppresses the outline in
     * drawAlignedText.
     */
    static byte screenState;
    private int keyCount = 0;
    /**
     * Values 8 to 14 make remapAction return numeric key codes instead of game actions.
     */
    static byte level2;
    /**
     * First index into every table loadText reads; while it is -1 every lookup throws inside the
     * try, and the result is an empty string.
     */
    static int chosenIndex = -1;

    static boolean active = true;

    private static Copaamerica midlet;

    private static int clickCount = 0;

    /**
     * Returns counters[moveCount] and then lowers moveCount by one; it returns the -10000 sentinel only
     * once moveCount has already gone negative.
     */
    public static int pollKey() {
        clickCount += 1;
        if (moveCount < 0) {
            return -10000;
        }
        int key = counters[ moveCount ];
        moveCount -= 1;
        return key;
    }


    /**
     * Puts -10000 into all four queue slots and lastKey, and sets moveCount back to 0.
     */
    public static void clearKeys() {
        for (int i = 0; i < 4; i++) {
            counters[ i ] = -10000;
        }
        lastKey = -10000;
        moveCount = 0;
    }


    /**
     * Queue slots: keyPressed writes at index moveCount after raising it, so slots 1 to 3 are the
     * ones it fills, while pollKey reads the slot at moveCount.
     */
    private static int[] counters;

    // On screens 8 to 14 the directional game actions are mapped to numeric key codes.
    private static int remapAction(int keys) {
        // Inputs are MIDP game actions (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8) and outputs are the
        // KEY_NUM codes for 2, 4, 6, 8 and 5. For example, DOWN on screen 10 becomes 56, while on
        // screen 3 it stays 6.
        if (level2 >= 8 && level2 <= 14) {
            switch (keys) {
                case 6:
                    keys = 56;
                    break;
                case 5:
                    keys = 54;
                    break;
                case 8:
                    keys = 53;
                    break;
                case 2:
                    keys = 52;
                    break;
                case 1:
                    keys = 50;
                    break;
            }
        }

        return keys;
    }
    /**
     * Last stored code, or -10000 after a key release or clearKeys.
     */
    private static int lastKey;

    /**
     * Stores every press as the translated code, so callers compare against game-action values,
     * remapped numeric codes or the soft-key codes -6 and -7.
     */
    public final void keyPressed(int keys) {

        try {
            // Codes 35 and above, which include '#', '*' and the digit keys, are stored unchanged.
            if (keys < 35) {

                switch (keys) {
                    // Code -1 becomes -6 if the device reports it as FIRE; otherwise it becomes
                    // its remapped game action. -4 is handled the same way but yields -7.
                    case -1:
                        if (getGameAction(keys) != FIRE) {
                            keys = remapAction(getGameAction(keys));
                        } else {
                            keys = -6;
                        }
                        break;
                    case -4:
                        if (getGameAction(keys) != FIRE) {
                            keys = remapAction(getGameAction(keys));
                        } else {
                            keys = -7;
                        }
                        break;
                    case -6:
                        break;
                    case -7:
                        break;
                    // Codes 21, -21, 22 and -22 are treated as soft keys (-6 and -7) only when
                    // they have no game action; otherwise they are translated like any other key.
                    case 21:
                    case -21:
                        if (getGameAction(keys) != 0) {
                            keys = remapAction(getGameAction(keys));
                        } else {
                            keys = -6;
                        }
                        break;
                    case -22:
                    case 22:
                        if (getGameAction(keys) != 0) {
                            keys = remapAction(getGameAction(keys));
                        } else {
                            keys = -7;
                        }
                        break;
                    // getGameAction throws IllegalArgumentException for a code that is not valid,
                    // and the catch then skips the press entirely, so nothing is queued.
                    default:
                        keys = remapAction(getGameAction(keys));
                        break;
                }
            }

            lastKey = keys;
            // The queue holds at most three pending presses; further presses are dropped until
            // pollKey or clearKeys lowers moveCount.
            if (moveCount < 3) {
                moveCount += 1;
                counters[ moveCount ] = keys;
            }
            keyCount+=1;
        } catch (Exception e) {
        }
    }

    /**
     * Only lastKey is reset; queued presses stay until polled.
     */
    public final void keyReleased(int keyCode) {
        lastKey = -10000;
    }
    private static byte lastChoice = -1;

    /**
     * Count of queued presses; pollKey can take it below zero, and that is what makes it return
     * the sentinel.
     */
    private static int moveCount;


     /**
      * Picks a table by textnumber, indexes it with chosenIndex and then is, plus subtra for the
      * two-level dialog tables, and decodes the UTF-8 bytes. Any failure, such as a bad index, and
      * any unknown textnumber, gives "".
      */
     static String loadText(int textnumber,int is,int subtra) {
        String sLine = "";
        try {
            switch (textnumber) {
                case 0:
                    sLine=new String(TextBank.menuTexts[chosenIndex][is], "UTF-8");
                    break;
                    
                case 1:                    
                    sLine=new String(TextBank.infoTexts[chosenIndex][is], "UTF-8");
                    break;
                case 2:
                    sLine=new String(TextBank.dialogTexts[chosenIndex][is][subtra], "UTF-8");
                    break;
                case 3:
                    sLine=new String(FontUtil.extraDialogTexts[chosenIndex][is][subtra], "UTF-8");
                    break;
                case 4:
                    sLine=new String(TextBank.titleTexts[chosenIndex][is], "UTF-8");
                    break;
                case 5:
                    sLine=new String(TextBank.optionTexts[chosenIndex][is], "UTF-8");
                    break;
                case 6:
                    sLine=new String(FontUtil.extraTexts[chosenIndex][is], "UTF-8");
                    break;
                case 7:
                    // Reads dialog group 6 directly, so is selects the entry within it.
                    sLine=new String(TextBank.dialogTexts[chosenIndex][6][is], "UTF-8");
                    break;
                case 8:
                    // The offset is added to the index. For example, is 2 with subtra 3 reads page
                    // entry 5.
                    sLine=new String(TextBank.pageTexts[chosenIndex][is+subtra], "UTF-8");
                    break;
                case 9:
                    // These two entries are already Strings and are returned without decoding,
                    // whatever is and subtra hold.
                    sLine=TextBank.plainTexts[chosenIndex][12];
                    break;
                case 10:
                    sLine=TextBank.plainTexts[chosenIndex][13];
                    break;
                
            }
        } catch (Exception e) {
        }
        return sLine;

    }

    
    /**
     * Draws with the small proportional system font but measures width with FontUtil.stringWidth,
     * so centring depends on the two widths agreeing.
     */
    private static void drawAlignedText(Graphics g, String text, int x, int y, int width) {
        int sW = FontUtil.stringWidth(text, 0);
        g.setFont(Font.getFont(
                Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
        int xpos = x;
        // width is an alignment mode. 1 centres on x 88 and 2 right-aligns at x 88, both ignoring
        // x; any other value draws at x. For example, a 40-pixel string in mode 1 starts at 68.
        switch (width) {
            
            case 1:
                xpos = 88 - (sW >> 1);
                break;
            case 2:
                xpos = 88 - sW;
                break;
        }
        x = xpos;
        int defx = x, defy = y;
        // Resets the clip to the full screen, because drawImage and drawGlyphText leave narrower
        // clips behind.
        g.setClip(0, 0, 176, 208);

        // Outline the text in black unless disabled or on the screen that skips it.
        if ((screenState != 12 || level2 != 8) && Config.textOutline) {
            // Four black copies, offset one pixel left, right, up and down, form the outline under
            // the white text; anchor 20 is TOP|LEFT.
            g.setColor(0);
            g.drawString(text, defx - 1, defy, 20);
            g.drawString(text, defx + 1, defy, 20);
            g.drawString(text, defx, defy - 1, 20);
            g.drawString(text, defx, defy + 1, 20);
        }
        g.setColor(0xffffff);
        g.drawString(text, defx, defy, 20);
        
    }
    /**
     * Draws each character by clipping a window onto a font strip image. type selects strip 6 (10
     * pixels tall) or strip 7 (7 pixels tall). width selects alignment around x: 1 centres, 2
     * right-aligns, anything else left-aligns.
     */
    static void drawGlyphText(Graphics g, String string, int x, int y, int type, int width)
    {
        int yorg = y;
        int xpos = 0;
        int xorg = x;
        int rol = 7;


        // Unknown types keep the default strip 7.
        switch (type) {
            case 0:
                rol = 6;
                break;
            case 1:
                rol = 7;
                break;
            case 2:
                rol = 7;
                break;
        }


        int sW = FontUtil.glyphStringWidth(string, rol);


        
        // For example, x 88 with a 60-pixel string in mode 1 gives a starting x of 58.
        switch (width) {
            
            case 1:
                xpos =(sW >> 1);
                xorg-=xpos;
                break;
            case 2:
                xpos=(sW);
                xorg-=xpos;
                break;
        }
        // xpos is reused as the running pen offset from the aligned start.
        xpos=0;
        for (int i = 0; i < string.length(); i++) {

            char cPos = string.charAt(i);
            int Pos = FontUtil.glyphWidth(cPos, rol);
            int alt;
            // Spaces advance the pen by their glyph width but draw nothing.
            if (cPos != 0x20) {
                // Each glyph is cut out of the font strip image by clipping.
                alt = FontUtil.glyphOffset(cPos, rol);
                x = xorg + xpos;
                
                switch (rol) {
                    case 6:

                        // The clip is the glyph cell cut to the screen. For example, a glyph 8
                        // wide at x -3 keeps cx 0 and cl 5, so only its visible part is drawn.
                        int cx = x;
                        int cl = Pos;
                        int cy = yorg;
                        int cu = 10;
                        if (x < 0) {
                            cx = 0;
                            cl = Pos - (0 - x);
                        }

                        if (yorg < 0) {
                            cy = 0;
                            cu = 10 - (0 - yorg);
                        }

                        if (cx + cl > 176) {
                            cl = 176 - cx;
                        }

                        if (cy + cu > 208) {
                            cu = 208 - cy;
                        }

                        g.setClip(cx, cy, cl, cu);
                        // The whole strip is drawn shifted left by the glyph's offset, so only
                        // that glyph falls inside the clip.
                        g.drawImage(images[rol], x - alt, yorg, 0);
                        break;
                    case 7:


                        cx = x;
                        cl = Pos;
                        cy = yorg;
                        cu = 7;
                        if (x < 0) {
                            cx = 0;
                            cl = Pos - (0 - x);
                        }
                        if (yorg < 0) {
                            cy = 0;
                            cu = 7 - (0 - yorg);
                        }

                        if (cx + cl > 176) {
                            cl = 176 - cx;
                        }

                        if (cy + cu > 208) {
                            cu = 208 - cy;
                        }

                        g.setClip(cx, cy, cl, cu);


                        g.drawImage(images[rol], x - alt, yorg, 0);
                        break;
                }
                // Restored after every glyph so later drawing is not limited to the last cell.
                g.setClip(0, 0, 176, 208);

            }
            // Applies to spaces too, keeping word spacing.
            xpos += Pos;
        }

    }

    // Draws word-wrapped, centred text; '@' forces a line break. Returns the y below the last line.
    private static short drawParagraph(Graphics g, String text1, int y, int spacing, int type, int width, boolean animated) {


        // text2 is the line being built, and text3 is that line up to the last space or comma,
        // which is where a wrap breaks.
        String text2 = "";
        String text3 = "";


        int i = 0;
        int axis = 0;

        char[] cPos = new char[ 1 ];

        // The line step is mt + 3: 10 pixels for glyph text, or 17 when animated selects the
        // system-font renderer.
        int mt = 7;
        int centery = 7;

        if (animated) {

            mt += centery;
        }


        // Requires non-empty text1, because charAt(0) on an empty string throws.
        while (true) {
            if (animated) {
                axis = FontUtil.stringWidth(text2, 0);
            } else {
                axis = FontUtil.glyphStringWidth(text2, 7);
            }

            cPos[ 0 ] = text1.charAt(i++);

            // The last character always ends the loop, even if it is a space or '@'. Its width is
            // judged from text2 as it was before that character was added.
            if (i >= text1.length()) {
                if (axis > 162) {
                    if (!animated) {
                        drawGlyphText(g, text3, 88, y, 2, 1);
                    } else {
                        drawAlignedText(g, text3, 88, y, 1);
                    }
                    y += mt + 3;

                    // The remainder after the break point, plus the final character and a space,
                    // goes on the next line.
                    text2 = text2.substring(text3.length() + 1) + cPos[ 0 ] + " ";
                    if (!animated) {
                        drawGlyphText(g, text2, 88, y, 2, 1);
                    } else {
                        drawAlignedText(g, text2, 88, y, 1);

                    }
                } else {
                    text2 = text2 + cPos[ 0 ];
                    if (!animated) {
                        drawGlyphText(g, text2, 88, y, 2, 1);
                    } else {
                        drawAlignedText(g, text2, 88, y, 1);

                    }

                }
                return (short) ((y) + (mt + 3));
            } else if (cPos[ 0 ] == 32 || cPos[ 0 ] == 64 || cPos[ 0 ] == 44) {
                // The animated width here is measured with argument 1, while the loop top uses 0.
                if (animated) {
                    axis = FontUtil.stringWidth(text2, 1);
                } else {
                    axis = FontUtil.glyphStringWidth(text2, 7);
                }

                // Once the line passes 162 pixels, it is cut at text3. For example, with text3
                // "HELLO" and text2 "HELLO WORLD" too wide, "HELLO" is drawn and text2 becomes
                // "WORLD". The separator just read is then handled as below.
                if (axis > 162) {
                    if (!animated) {
                        drawGlyphText(g, text3, 88, y, 2, 1);
                    } else {

                        drawAlignedText(g, text3, 88, y, 1);
                    }

                    y += (mt) + 3;

                    text2 = text2.substring(text3.length() + 1);
                    text3 = "";
                }
                // '@' outputs the current line and starts an empty one without adding any
                // character.
                if (cPos[ 0 ] == 64) {

                    if (!animated) {
                        drawGlyphText(g, text2, 88, y, 2, 1);
                    } else {
                        drawAlignedText(g, text2, 88, y, 1);

                    }

                    y += (mt) + 3;
                    text2 = "";
                    text3 = "";

                } else {
                    // The current line before the separator becomes the new wrap point.
                    text3 = text2;
                    if (cPos[ 0 ] == 32) {
                        text2 = text2 + " ";
                    } else {
                        text2 = text2 + ",";
                    }
                }
            } else {
                text2 = text2 + cPos[ 0 ];
            }
        }

    }

    /**
     * Image slots shared by the font strips (6 and 7), sprite sheets and backgrounds; a null slot
     * is simply skipped by drawImage.
     */
    static Image[] images;

    /**
     * Replaces the array outright, so references to earlier images are dropped.
     */
    private static void clearImages() {
        images = new Image[ 59 ];
        for (int i = 0; i < 59; i++) {
            images[ i ] = null;
        }
    }

    /**
     * Hands both indices to ImageLoader with the fixed arguments; any exception is only printed,
     * and the slots stay as they were.
     */
    private static void loadImageSet(int i1, int i2) {
        try {
            ImageLoader.load(i1, i2, 9554, "/im12.png");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error cargando imagnes " + e.toString());
        }
    }

    /**
     * Requests garbage collection only when the slot actually held an image.
     */
    private static void unloadImage(int index) {
        if (images[ index ] != null) {
            images[ index ] = null;
            System.gc();
        }
    }

    static short animSpeed2;
    /**
     * Animation state for image 24, advanced on each drawImage call, as the existing notes there
     * describe.
     */
    static short[] animState2;

    /**
     * Draws slot imgIndex at xf, yf. For sheets, it clips to one frame cell, trimmed to the
     * 176x208 screen, and offsets the sheet so that frame lands in the cell. Indices not listed
     * draw nothing.
     */
    static void drawImage(Graphics g, int imgIndex, int xf, int yf, int frame) {

        int fx;
        int fxf = xf, fyf = yf;
        int cx, cl, cy, cu;

        if (images[ imgIndex ] == null) {
            return;
        }

        switch (imgIndex) {
            case 0:
            case 1:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                g.setClip(0, 0, 176, 208);
                // The offsets are relative to the screen centre (88,104).
                g.drawImage(images[ imgIndex ], fxf + 88 - (images[ imgIndex ].getWidth() >> 1), fyf + 104 - (images[ imgIndex ].getHeight() >> 1), 0);
                return;
            case 2:
                if (images[ imgIndex ] != null) {
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(images[ imgIndex ], fxf + 88 - (images[ imgIndex ].getWidth() >> 1), fyf, 0);
                    return;
                }
                Hud.drawFallback(g);
                return;
            case 3:
                // 32x32 frames, four per column.
                cx = fxf;
                cl = 32;
                cy = fyf;
                cu = 32;
                if (fxf < 0) {
                    cx = 0;
                    cl = 32 - (0 - fxf);
                }
                if (fyf < 0) {
                    cy = 0;
                    cu = 32 - (0 - fyf);
                }
                if (cx + cl > 176) {
                    cl = 176 - cx;
                }
                if (cy + cu > 208) {
                    cu = 208 - cy;
                }
                g.setClip(cx, cy, cl, cu);
                // Frame 6, for example, is column 1, row 2, so the sheet is drawn at fxf-32,
                // fyf-64.
                g.drawImage(images[imgIndex], fxf - ((frame >> 2) << 5), fyf - ((frame % 4) << 5), 0);
                return;
            case 8:
                fx = fxf + (88 - (images[ imgIndex ].getWidth() >> 1));
                cx = fx;
                cl = 176;
                cy = fyf;
                cu = 22;
                if (fx < 0) {
                    cx = 0;
                    cl = 176 - (0 - fx);
                }
                if (fyf < 0) {
                    cy = 0;
                    cu = 22 - (0 - fyf);
                }
                if (cx + cl > 176) {
                    cl = 176 - cx;
                }
                if (cy + cu > 208) {
                    cu = 208 - cy;
                }
                g.setClip(cx, cy, cl, cu);
                // Frames are 22-pixel bands stacked vertically and centred horizontally; frame 2
                // shifts the sheet up by 44.
                g.drawImage(images[imgIndex], fx, fyf - frame * 22, 0);
                return;
            case 9:
                fx = fxf + (88 - (images[ imgIndex ].getWidth() >> 1));
                cx = fx;
                cl = 176;
                cy = fyf;
                cu = 14;
                if (fx < 0) {
                    cx = 0;
                    cl = 176 - (0 - fx);
                }
                if (fyf < 0) {
                    cy = 0;
                    cu = 14 - (0 - fyf);
                }
                if (cx + cl > 176) {
                    cl = 176 - cx;
                }
                if (cy + cu > 208) {
                    cu = 208 - cy;
                }
                g.setClip(cx, cy, cl, cu);
                // Same as image 8 but with 14-pixel bands.
                g.drawImage(images[imgIndex], fx, fyf - frame * 14, 0);
                return;
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
                g.setClip(0, 0, 176, 208);
                g.drawImage(images[ imgIndex ], fxf, fyf, 0);
                return;
            case 18:
                // 56x35 frames, eight per row.
                cx = fxf;
                cl = 56;
                cy = fyf;
                cu = 35;
                if (fxf < 0) {
                    cx = 0;
                    cl = 56 - (0 - fxf);
                }
                if (fyf < 0) {
                    cy = 0;
                    cu = 35 - (0 - fyf);
                }
                if (cx + cl > 176) {
                    cl = 176 - cx;
                }
                if (cy + cu > 208) {
                    cu = 208 - cy;
                }
                g.setClip(cx, cy, cl, cu);
                // Frame 10, for example, is column 2, row 1, so the sheet is drawn at fxf-112,
                // fyf-35.
                g.drawImage(images[imgIndex], fxf - (frame % 8) * 56, fyf - (frame >> 3) * 35, 0);
                break;
            case 19:
                // 16x10 frames, eight per row.
                cx = fxf;
                cl = 16;
                cy = fyf;
                cu = 10;
                if (fxf < 0) {
                    cx = 0;
                    cl = 16 - (0 - fxf);
                }
                if (fyf < 0) {
                    cy = 0;
                    cu = 10 - (0 - fyf);
                }
                if (cx + cl > 176) {
                    cl = 176 - cx;
                }
                if (cy + cu > 208) {
                    cu = 208 - cy;
                }
                g.setClip(cx, cy, cl, cu);
                // Frame 9, for example, is column 1, row 1, so the sheet is drawn at fxf-16,
                // fyf-10.
                g.drawImage(images[imgIndex], fxf - ((frame % 8) << 4), fyf - (frame >> 3) * 10, 0);
                return;
            case 24:
                // Advance the animation: [0] frame, [1] frame count, [2] timer, [3] timer limit, [4] loops done, [5] loop limit.
                if (animState2[ 4 ] < animState2[ 5 ]) {
                    // The timer advances by animSpeed2 per draw. For example, with speed 3 and
                    // limit 9, the frame changes every third draw.
                    animState2[ 2 ] = (short) ((short) animState2[ 2 ] + animSpeed2);


                    if (animState2[ 2 ] >= animState2[ 3 ]) {
                        animState2[ 2 ] = 0;
                        animState2[ 0 ]++;
                        if (animState2[ 0 ] >= animState2[ 1 ]) {
                            animState2[ 0 ] = 0;
                            animState2[ 4 ]++;
                        }
                    }
                }

                // After the loop limit is reached, the frame stays at 0, where the last wrap left
                // it. Frames are 16x16, two per column.
                short animFrame = animState2[ 0 ];
                cx = fxf;
                cl = 16;
                cy = fyf;
                cu = 16;
                if (fxf < 0) {
                    cx = 0;
                    cl = 16 - (0 - fxf);
                }
                if (fyf < 0) {
                    cy = 0;
                    cu = 16 - (0 - fyf);
                }
                if (cx + cl > 176) {
                    cl = 176 - cx;
                }
                if (cy + cu > 208) {
                    cu = 208 - cy;
                }
                g.setClip(cx, cy, cl, cu);
                g.drawImage(images[imgIndex], fxf - ((animFrame >> 1) << 4), fyf - ((animFrame % 2) << 4), 0);
                return;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                g.setClip(0, 0, 176, 208);
                g.drawImage(images[imgIndex], fxf, fyf, 0);
                return;

            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
                cx = fxf;
                cl = 80;
                cy = fyf;
                // Frame -1 shows a full 80x80 tile; otherwise 40-pixel-tall bands are selected
                // from the sheet.
                if (frame == -1) {
                    cu = 80;
                } else {
                    cu = 40;
                }

                if (fxf < 0) {
                    cx = 0;
                    cl = 80 - (0 - fxf);
                }

                if (fyf < 0) {
                    cy = 0;
                    cu = cu - (0 - fyf);
                }

                if (cx + cl > 176) {
                    cl = 176 - cx;
                }

                if (cy + cu > 208) {
                    cu = 208 - cy;
                }


                g.setClip(cx, cy, cl, cu);

                if (frame == -1) {

                    // The slot actually drawn is 40 plus the Config.imageVariants entry. The null
                    // check above applies only to imgIndex, not to this slot.
                    int variant = 40 + Config.imageVariants[ imgIndex - 40 ];

                    g.drawImage(images[variant], fxf, fyf, 0);

                    // The overlay from slot 50 + Hud.overlayIndex is drawn on top only while
                    // lastChoice is below 2 and the index is positive.
                    if (lastChoice < 2 && Hud.overlayIndex > 0) {
                        g.drawImage(images[50 + Hud.overlayIndex], fxf, fyf, 0);
                    }
                    return;
                }

                int variant = 40 + Config.imageVariants[ imgIndex - 40 ];

                g.drawImage(images[variant], fxf, fyf - frame * 40, 0);

                if (lastChoice < 2 && Hud.overlayIndex > 0) {
                    g.drawImage(images[50 + Hud.overlayIndex], fxf, fyf - frame * 40, 0);
                }
                return;
            case 53:
            case 54:
                // No setClip here, so whatever clip the previous draw left still applies.
                g.drawImage(images[ imgIndex ], fxf, fyf, 0);
                return;
        }

    }
}
