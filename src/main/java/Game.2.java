/*
 * Handles key input, text lookup and sprite drawing for a 176x205 pixel canvas, all through static
 * state that other game code reads and changes. Key presses become numeric keypad codes: arrow and
 * fire actions become the characters '2', '4', '6', '8' and '5'. Each code is saved in lastKey and
 * in a small buffer that popKey drains. Text comes from UTF-8 byte tables chosen by selectedIndex.
 * It is drawn either with the platform font and a black outline, or with bitmap font strips in
 * images[6] or images[7], and drawWrappedParagraph breaks it into centred lines. drawSprite picks
 * a layout and a frame grid from the image slot id, and clips each draw to one cell of a sprite
 * sheet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

/**
 * Every field and helper except the key callbacks is static, so drawing and input code can use
 * them without holding the canvas instance.
 */
public final class Game
extends Canvas
implements Runnable, PlayerListener {

    private static long lastTime;
    /**
     * First index into every text table in getText; while it is still -1, every lookup fails and
     * returns "".
     */
    static int selectedIndex = -1;
    private static Copaamerica midlet;
    /**
     * Tested together with subState in drawCenteredText: the outline is skipped only when this is
     * 12 and subState is 8.
     */
    static byte lastKeyCode;
    /**
     * Values 8 to 14 switch mapKeyCode on; other values leave game actions as raw action numbers.
     */
    static byte subState;
    // 0 --> frame counter estados de texto
    // 1 --> total frames
    // 2 --> time counter para cada estado
    // 3 --> total time animacion
    // 4 --> total ciclos hechos
    // 5 --> total ciclos a hacer
    static short[] animState;
    /**
     * Holds 59 slots indexed by drawSprite ids; a null slot means the image is not loaded, and
     * drawSprite then draws nothing.
     */
    static Image[] images;

    static boolean soundEnabled = true;
    /**
     * Holds the last code stored by keyPressed, or -10000 when no key is held or after clearKeys.
     */
    private static int lastKey;
    /**
     * Stores pressed keys in slots 1 to 3, and popKey takes the oldest from slot 1; keyCount
     * counts the stored entries.
     */
    private static int keyBuffer[] = new int[4];
    private static int keyCount;
    /**
     * Added to the time counter animState[2] on each drawSprite call for id 24, so the animation
     * speed depends on how often that sprite is drawn.
     */
    static short animSpeed;
    /**
     * The layered sprites 40 to 47 get their overlay only while this is below 2.
     */
    private static byte displayMode = -1;

    private static int drawCount = 0;

    /**
     * Returns -10000 when no key is stored. Otherwise returns the oldest stored key from slot 1
     * and moves the later ones down.
     */
    public static int popKey() {
        Game.drawCount++;
        if (Game.keyCount <= 0) {
            return -10000;
        }
        int n = Game.keyBuffer[1];
        Game.keyBuffer[1] = Game.keyBuffer[2];
        Game.keyBuffer[2] = Game.keyBuffer[3];
        Game.keyCount--;
        return n;
    }

    public static void clearKeys() {
        // Uses -10000 as the empty marker in all four slots, so keyBuffer must already have at
        // least four entries.
        for (int i = 0; i < 4; i++) Game.keyBuffer[i] = -10000;
        Game.lastKey = -10000;
        Game.keyCount = 0;
    }

    private int eventCount = 0;

    // Translates game actions to numeric key codes while in sub states 8..14
    private static int mapKeyCode(int keyCode) {
        // For example, with subState 10, Canvas.UP (1) becomes 50 ('2') and FIRE (8) becomes 53
        // ('5'). Any other action number, and every action outside states 8 to 14, is returned
        // unchanged.
        if(Game.subState >= 8 && Game.subState <= 14) {
            switch (keyCode) {
            case 1:
                return 50;
            case 2:
                return 52;
            case 5:
                return 54;
            case 6:
                return 56;
            case 8:
                return 53;
            }
        }
        return keyCode;
    }

    public final void keyPressed(int keyCode) {
        // Direction and fire keys are mapped onto the numeric keypad first
        switch(keyCode) {
            case -1:     keyCode = '2'; break;
            case -2:     keyCode = '4'; break;
            case -5:     keyCode = '6'; break;
            case -6:     keyCode = '8'; break;
            case -20: keyCode = '5'; break;
        }
        try {
            // Codes of 35 ('#') and above skip translation, so the digit keys '0' to '9' and '*'
            // are stored as they are.
            if(keyCode < 35) {
                switch (keyCode) {
                case -1:
                    // A raw -1 has already been replaced by '2' above, so this case sees only
                    // codes that reach it unmodified.
                    if (this.getGameAction(keyCode) == 8) keyCode = -6;
                    else keyCode = mapKeyCode(this.getGameAction(keyCode));
                    break;
                // When -4 reports the FIRE action, it is stored as -7; otherwise it goes through
                // the game-action mapping.
                case -4: 
                    if(this.getGameAction(keyCode) == 8) keyCode = -7;
                    else keyCode = mapKeyCode(this.getGameAction(keyCode));
                    break;
                case -6:
                case -7:   break;
                case 22:
                case -22:
                    // Codes ±22 with no game action become -7, and ±21 with none become -6, so
                    // these keys share codes with -7 and -6.
                    if(this.getGameAction(keyCode) == 0) keyCode = -7;
                    else keyCode = mapKeyCode(this.getGameAction(keyCode));
                    break;
                case 21:
                case -21:
                    if(this.getGameAction(keyCode) == 0) keyCode = -6;
                    else keyCode = mapKeyCode(this.getGameAction(keyCode));
                    break;
                default:
                    // Any other low or negative code is replaced by its game action, which
                    // mapKeyCode may turn into a digit code.
                    keyCode = mapKeyCode(this.getGameAction(keyCode));
                }
            }
            lastKey = keyCode;
            // Once three keys are stored, further presses update lastKey but are dropped from the
            // buffer; eventCount still counts them.
            if(keyCount < 3) {
                Game.keyBuffer[++Game.keyCount] = keyCode;
            }
            eventCount++;
        } catch (Exception exception) {}
    }

    public final void keyReleased(int keyCode) {
        // Clears the held key on any release, even when another key is still down.
        lastKey = -10000;
    }

    /**
     * type selects the table, and index and subIndex pick the entry inside the selectedIndex row.
     * Types 9 and 10 return fixed entries 12 and 13 of Journal.strings without decoding. Any
     * exception, such as an index out of range, leaves the result as "".
     */
    static String getText(int type, int index, int subIndex) {
        String str = "";
        try
        { 
            switch(type) {
                case 0: str = new String(Journal.texts[selectedIndex][index], "UTF-8"); 
                    break;
                case 1: str = new String(Journal.texts_a[selectedIndex][index], "UTF-8"); 
                    break;
                case 2: str = new String(Journal.texts_b_b[selectedIndex][index][subIndex], "UTF-8");
                    break;
                case 3: str = new String(GameA.texts_a_b[selectedIndex][index][subIndex], "UTF-8");
                    break;
                case 4: str = new String(Journal.texts_b[selectedIndex][index], "UTF-8");
                    break;
                case 5: str = new String(Journal.labels[selectedIndex][index], "UTF-8");
                    break;
                case 6: str = new String(GameA.texts_b[selectedIndex][index], "UTF-8");
                    break;
                // Type 7 always reads row 6 of texts_b_b, and its index argument chooses the entry
                // in that row.
                case 7: str = new String(Journal.texts_b_b[selectedIndex][6][index], "UTF-8");
                    break;
                // Type 8 adds index and subIndex into a single position in texts_c.
                case 8: str = new String(Journal.texts_c[selectedIndex][index + subIndex], "UTF-8");
                    break;
                case 9: str = Journal.strings[selectedIndex][12];
                    break;
                case 10: str = Journal.strings[selectedIndex][13];
                    break;
            }
        }catch(Exception ex) {}

        return str;
    }

    private static void drawCenteredText(Graphics g, String str, int x, int y, int anchor) {
        // Measures the string with GameA's own metrics, not with the Font set on the next line, so
        // centring depends on the two agreeing.
        int width = GameA.fontStringWidth(str, 0);
        g.setFont(Font.getFont(64, 0, Font.SIZE_SMALL));
        switch(anchor) {
            // Anchor 1 centres on column 88, half the 176 pixel width, and anchor 2 ends the text
            // at 88. Both ignore the x argument; any other anchor uses x as given.
            case 1:
                x = 88 - (width >> 1);
                break;
            case 2:
                x = 88 - width;
                break;
        }
        int x_ = x;
        int y_ = y;
        int x2 = 176;
        int y2 = 205;
        // Resets the clip to the full screen, because earlier glyph or sprite draws may have left
        // a smaller clip in place.
        g.setClip(0, 0, x2, y2);

        if(lastKeyCode != 12 || subState != 8) {
            if(Config.outlineText) {
                // Draws four black copies one pixel left, right, up and down, so the white text
                // drawn last gets a one-pixel border.
                g.setColor(0);
                g.drawString(str, x_ - 1, y_, 20);
                g.drawString(str, x_ + 1, y_, 20);
                g.drawString(str, x_, y_ - 1, 20);
                g.drawString(str, x_, y_ + 1, 20);
            }
        }

        g.setColor(16777215);
        g.drawString(str, x_, y_, 20);
    }

    // Draws a string with the bitmap font stored in images[6] or images[7]
    static void drawTextWithImages(Graphics g, String str, int x, int y, int type, int anchor) {
        // offset is the pen advance from the anchored x. The font strip defaults to slot 7, so any
        // type other than 0 uses the 7 pixel font.
        int offset = 0, n_ = 7;

        switch(type) {
            case 0:
                n_ = 6;
                break;
            case 1:
            case 2:
                n_ = 7;
                break;
        }
        int width = GameA.stringWidth(str, n_);

        switch(anchor) {
            case 1:
                // Centring subtracts half the measured width: a 40 pixel string anchored at 88
                // starts at 68.
                x -= width >> 1;
                break;
            case 2:
                x -= width;
        }

        int length = str.length();
        for (int i = 0; i < length; i++) {
            char c_ = str.charAt(i);

            int advance = GameA.charWidth(c_, n_);
            // A space only moves the pen. Every other glyph is drawn by clipping a cell one
            // advance wide and the strip's height at the pen, and shifting the strip left by
            // charOffset so only that glyph shows.
            if(c_ != ' ') {
                int c_2 = GameA.charOffset(c_, n_);
                int x_ = x + offset;
                int y_ = y;
                int clipX = x_;
                int clipW = advance;
                int clipY = y_;
                int clipH;
                switch(n_) {
                case 6:
                    clipH = 10;
                    // A cell that starts off-screen is clamped to 0 and shortened by the
                    // overshoot: x_ = -3 with advance 6 gives clipX 0 and width 3. The right and
                    // bottom edges are then cut to 176 and 205.
                    if(x_ < 0) {
                        clipX = 0;
                        clipW = advance - (0 - x_);
                    }
                    if(y_ < 0) {
                        clipY = 0;
                        clipH = 10 - (0 - y_);
                    }
                    if(clipX + clipW > 176) clipW = 176 - clipX;
                    if(clipY + clipH > 205) clipH = 205 - clipY;
                    g.setClip(clipX, clipY, clipW, clipH);
                    g.drawImage(images[n_], x_ - c_2, y_, 0);
                    break;
                case 7:
                    clipH = 7;
                    if(x_ < 0) {
                        clipX = 0;
                        clipW = advance - (0 - x_);
                    }
                    if(y_ < 0) {
                        clipY = 0;
                        clipH = 7 - (0 - y_);
                    }
                    if(clipX + clipW > 176) clipW = 176 - clipX;
                    if(clipY + clipH > 205) clipH = 205 - clipY;
                    g.setClip(clipX, clipY, clipW, clipH);
                    g.drawImage(images[n_], x_ - c_2, y_, 0);
                    break;
                }
                // Restores the full-screen clip after each glyph so the next one, or later
                // drawing, is not limited to this cell.
                g.setClip(0, 0, 176, 205);

            }
            offset += advance;
        }
    }

    // Word-wraps a paragraph to lines of at most 162 pixels; '@' forces a line break
    private static short drawWrappedParagraph(Graphics g, String str, int y, int x, int width, int amount, boolean centered) {
        char[] ch = new char[1];
        int index = 0;
        String partial = "";
        String partial2 = "";
        int height = 7;

        if(centered) height += 7;

        int x_;
        while (true) {
            // x_ is the width before the new character is read, so after the loop it measures the
            // text without the final character.
            if (centered) {
                x_ = GameA.fontStringWidth(partial, 0);
            } else {
                x_ = GameA.stringWidth(partial, 7);
            }

            ch[0] = str.charAt(index++);
            // The last character is never added inside the loop; the code after the loop adds it
            // when it draws the final line.
            if(index >= str.length()) break;

            if(ch[0] == ' ' || ch[0] == '@' || ch[0] == ',') {
                int x_2;
                if (centered) {
                    x_2 = GameA.fontStringWidth(partial, 1);
                } else {
                    x_2 = GameA.stringWidth(partial, 7);
                }

                // When the text is too wide at a break, the line up to the previous break
                // (partial2) is drawn. The rest is carried over past that break's delimiter:
                // partial2 "Hola" and partial "Hola mundo" draw "Hola" and keep "mundo", and
                // the current delimiter is then handled as below.
                if (x_2 > 162) {
                    if (!centered) {
                        drawTextWithImages(g, partial2, 88, y, 2, 1);
                    } else {
                        drawCenteredText(g, partial2, 88, y, 1);
                    }
                    y += height + 3;
                    partial = partial.substring(partial2.length() + 1);
                    partial2 = "";
                }

                // '@' draws everything collected so far and starts an empty line; the '@' itself
                // is never drawn.
                if(ch[0] == '@') {
                    if(!centered) {
                        drawTextWithImages(g, partial, 88, y, 2, 1);
                        y += height + 3;
                    } else {
                        drawCenteredText(g, partial, 88, y, 1);
                        y += height + 3;
                    }
                    partial = "";
                    partial2 = "";
                } else {
                    // Remembers the text before this delimiter as the fallback line. A comma is
                    // kept without a following space.
                    partial2 = partial;
                    if(ch[0] == ' ') {
                        partial = new StringBuffer().append(partial).append(" ").toString();
                    } else {
                        partial = new StringBuffer().append(partial).append(",").toString();
                    }
                }
                continue;
            }
            partial = new StringBuffer().append(partial).append(ch[0]).toString();
        }
        // If the text before the final character is too wide, the last fitting part and the
        // carried remainder (plus the final character) are drawn as two lines.
        if (x_ > 162) {
            if(!centered) {
                drawTextWithImages(g, partial2, 88, y, 2, 1);
            } else {
                drawCenteredText(g, partial2, 88, y, 1);
            }
            y += height + 3;

            if(!centered) {
                drawTextWithImages(g, new StringBuffer().append(partial.substring(partial2.length() + 1)).append(ch[0]).append(" ").toString(), 88, y, 2, 1);
            } else {
                drawCenteredText(g, new StringBuffer().append(partial.substring(partial2.length() + 1)).append(ch[0]).append(" ").toString(), 88, y, 1);
            }
        } else {
            String partial_2 = new StringBuffer().append(partial).append(ch[0]).toString();

            if(!centered) {
                drawTextWithImages(g, partial_2, 88, y, 2, 1);
            } else {
                drawCenteredText(g, partial_2, 88, y, 1);
            }
        }
        y += height + 3;
        
        return (short)y;
    }
  
    private static void initImages() {
        // All 59 slots start null, so drawSprite skips every id until its image is loaded.
        images = new Image[59];
        for (int i = 0; i < 59; i++) {
            Game.images[i] = null;
        }
    }

    private static void loadImage(int n, int n_){
        try {
            // Loading errors are printed but not rethrown, so a failed load leaves the slot as it
            // was and drawSprite keeps skipping it.
            ImageLoader.load(n, n_, 9554, "/im12.png");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        System.out.println(new StringBuffer().append("Error cargando imagnes ").append(ex.toString()).toString());
        }
    }
    private static void unloadImage(int index) {
        // Only an occupied slot is cleared, so unloading an empty slot never triggers a collection
        // request.
        if (Game.images[index] != null) {
            Game.images[index] = null;
            System.gc();
        }
    }

    static void drawSprite(Graphics g, int id, int x, int y, int n) {
        int x2, y2, x_, y_, n_;
        x_ = x;
        y_ = y;

        // Only images[id] is checked here; sprites 40 to 47 draw other slots, which also must be
        // loaded.
        if(images[id] == null) return;
        switch(id) {
            case 0:
            case 1:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                g.setClip(0, 0, 176, 205);
                // Centres the image on (88, 102), the middle of the 176x205 screen, then shifts it
                // by x and y.
                g.drawImage(images[id], x_ + 88 - (images[id].getWidth() >> 1), y_ + 102 - (images[id].getHeight() >> 1), 0);
                break;
            case 2:
                if (Game.images[id] != null) {
                    g.setClip(0, 0, 176, 205);
                    g.drawImage(Game.images[id], x_ + 88 - (Game.images[id].getWidth() >> 1), y_, 0);
                } else {
                    Scene.drawBackground(g);
                }
                break;
            case 3:
                x2 = 32;
                y2 = 32;
                x_ = x;
                y_ = y;
                n_ = y2;
                // The clip rectangle follows the rule used for every sprite here: a negative
                // origin is clamped to 0 and the size shrunk by the overshoot, then the size is
                // cut at 176 and 205.
                if(x < 0) {
                    x_ = 0;
                    x2 = 32 - (0 - x);
                }
                if(y < 0) {
                    y_ = 0;
                    n_ = 32 - (0 - y);
                }
                if(x_ + x2 > 176) x2 = 176 - x_;
                if(y_ + n_ > 205) n_ = 205 - y_;
                g.setClip(x_, y_, x2, n_);

                // Frames are 32x32, four to a column: frame 6 is column 1, row 2, so the sheet is
                // shifted by (32, 64).
                n_ = n >> 2;
                y2 = n % 4;
                g.drawImage(Game.images[id], x - (n_ << 5), y - (y2 << 5), 0);
                break;
            case 8:
                x_ = x + (88 - (images[id].getWidth() >> 1));
                y_ = y;
                x2 = 176;
                y2 = 22;
                n_ = x_;
                int y_2 = y_;
                if(x_ < 0) {
                    n_ = 0;
                    x2 = 176 - (0 - x_);
                }
                if(y_ < 0) {
                    y_2 = 0;
                    y2 = 22 - (0 - y_);
                }
                if(n_ + x2 > 176) x2 = 176 - n_;
                if(y_2 + y2 > 205) y2 = 205 - y_2;
                g.setClip(n_, y_2, x2, y2);
                // The sheet is centred horizontally plus x, and frame n sits n*22 pixels down; id
                // 9 below does the same with 14 pixel frames.
                g.drawImage(images[id], x_, y_ - n * 22, 0);
                break;
            case 9:
                x_ = x + (88 - (images[id].getWidth() >> 1));
                y_ = y;
                x2 = 176;
                y2 = 14;
                n_ = x_;
                y_2 = y_;

                if(x_ < 0) {
                    n_ = 0;
                    x2 = 176 - (0 - x_);
                }
                if(y_ < 0) {
                    y_2 = 0;
                    y2 = 14 - (0 - y_);
                }
                if(n_ + x2 > 176) x2 = 176 - n_;
                if(y_2 + y2 > 205) y2 = 205 - y_2;
                g.setClip(n_, y_2, x2, y2);
                g.drawImage(images[id], x_, y_ - n * 14, 0);
                break;
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
                x_ = x;
                x2 = 80;
                // n == -1 shows an 80x80 area of the sheet from its top; any other n shows one 40
                // pixel tall frame n*40 pixels down.
                y2 = (n == -1) ? 80 : 40;
                n_ = x_;
                y_2 = y_;
                if(x_ < 0) {
                    n_ = 0;
                    x2 = 80 - (0 - x_);
                }
                if(y_ < 0) {
                    y_2 = 0;
                    y2 = y2 - (0 - y_);
                }
                if(n_ + x2 > 176) x2 = 176 - n_;
                if(y_2 + y2 > 205) y2 = 205 - y_2;
                g.setClip(n_, y_2, x2, y2);
                if(n == -1) {
                    // The base image is slot 40 plus Config.spriteVariant for this id, not
                    // images[id], and when enabled the overlay images[50 + Scene.overlayIndex] is
                    // drawn at the same spot.
                    x = 40 + Config.spriteVariant[id - 40];
                    g.drawImage(Game.images[x], x_, y_, 0);

                    if(displayMode < 2 && Scene.overlayIndex > 0) {
                        g.drawImage(Game.images[50 + Scene.overlayIndex], x_, y_, 0);
                    }
                } else {
                    x = 40 + Config.spriteVariant[id - 40];
                    g.drawImage(Game.images[x], x_, y_ - n * 40, 0);

                    if(displayMode < 2 && Scene.overlayIndex > 0) {
                        g.drawImage(Game.images[50 + Scene.overlayIndex], x_, y_ - n * 40, 0);
                    }
                }
                break;
            case 16:
            case 17:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
                g.setClip(0, 0, 176, 205);
                g.drawImage(images[id], x_, y_, 0);
                break;
            case 53:
            case 54:
                // Unlike the other ids, these keep whatever clip an earlier draw left, so part of
                // the image may not show.
                g.drawImage(images[id], x_, y, 0);
                break;

            case 18:
                x2 = 56;
                y2 = 35;
                n_ = x_;
                y_2 = y_;
                if(x_ < 0) {
                    n_ = 0;
                    x2 = 56 - (0 - x_);
                }
                if(y_ < 0) {
                    y_2 = 0;
                    y2 = 35 - (0 - y_);
                }
                if(n_ + x2 > 176) x2 = 176 - n_;
                if(y_2 + y2 > 205) y2 = 205 - y_2;
                g.setClip(n_, y_2, x2, y2);
                // Cells are 56x35, eight to a row: n = 10 is column 2, row 1, so the sheet is
                // shifted by (112, 35).
                x = n % 8;
                g.drawImage(images[id], x_ - x * 56, y_ - (n >> 3) * 35, 0);
                break;
            case 19:
                x2 = 16;
                y2 = 10;
                n_ = x_;
                y_2 = y_;
                if(x_ < 0) {
                    n_ = 0;
                    x2 = 16 - (0 - x_);
                }
                if(y_ < 0) {
                    y_2 = 0;
                    y2 = 10 - (0 - y_);
                }
                if(n_ + x2 > 176) x2 = 176 - n_;
                if(y_2 + y2 > 205) y2 = 205 - y_2;
                g.setClip(n_, y_2, x2, y2);
                x = n % 8;


                // Cells are 16x10, eight to a row, so frame n = 9 is column 1, row 1.
                g.drawImage(images[id], x_ - (x << 4), y_ - (n >> 3) * 10, 0);
                break;
            case 24:
                // Each call advances the timer while fewer cycles are done than requested. The
                // frame steps when the timer reaches the total time, and a cycle is counted when
                // the frame wraps. After the last cycle, the current frame keeps being drawn.
                if(animState[4] < animState[5]){
                    animState[2] += animSpeed;
                    if(animState[2] >= animState[3]) {
                        animState[2] = 0;
                        animState[0]++;
                        if(animState[0] >= animState[1]) {
                            animState[0] = 0;
                            animState[4]++;
                        }
                    }
                }
                x = animState[0];
                x2 = 16;
                y2 = 16;
                n_ = x_;
                y_2 = y_;
                if(x_ < 0) {
                    n_ = 0;
                    x2 = 16 - (0 - x_);
                }
                if(y_ < 0) {
                    y_2 = 0;
                    y2 = 16 - (0 - y_);
                }
                if(n_ + x2 > 176) x2 = 176 - n_;
                if(y_2 + y2 > 205) y2 = 205 - y_2;

                g.setClip(n_, y_2, x2, y2);
                // 16x16 frames are stored two to a column: frame 3 is column 1, row 1, so the
                // sheet is shifted by (16, 16).
                n = x >> 1;
                int y3 = x % 2;
                g.drawImage(images[id], x_ - (n << 4), y_ - (y3 << 4), 0);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            g.setClip(0, 0, 176, 205);
            g.drawImage(images[id], x_, y_, 0);
                break;
        }
    }
}
