import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

public class cGame extends Canvas implements Runnable, PlayerListener {

    static int idioma = -1;
    static byte gState;
    static byte gStateFootball;

    static RecordStore gRecordStore = null;
    static boolean[] bConfiguration;
    static int iLastKeyPressed;
    public static int iActualKeyPressed;
    static int[] keysListPressed;
    static int keyListIndex;
    static int giKeyACTION, giKeyPAUSE, giKeyCANCEL;
    static Image[] gImages;
    static short gWidthScreenShift, gHeightScreenShift;
    static boolean gControlSystemMode = true;

    static byte gIndexWinner;
    static byte gIndexSecond;
    static byte gRound = -1;
    static byte[] gTeamsGroup;
    static byte[][] gMatrixClassification;
    static byte gPosPlayerInTree;
    static byte[][] gMatrixTree;
    static byte gCounterDemoTimes;
    static byte gIsPayed;

    /**
     * Saves one section of the store per step; readConfigurationData reads record ids back in the
     * order steps 1 to 6 add them, so steps must run in that order and each step must add the same
     * number of records the reader expects.
     */
    static void writeConfigurationData(int step) throws Exception {
        int i = 0, j = 0;
        byte[] tmpByte;
        String sIndexTmp;

        switch (step) {
            // Write configuration
            case 1:
                // The store is cleared and reopened so that the following addRecord calls get ids
                // from 1, which is where readConfigurationData starts reading.
                deleteRMS();

                openRMS();
                for (i = 0; i < 1; i++) {
                    // Every value is stored as decimal text and read back with Integer.parseInt.
                    String sConfBuf = "" + (bConfiguration[i] ? 1 : 0);
                    byte[] rConfBuf = sConfBuf.getBytes();
                    gRecordStore.addRecord(rConfBuf, 0, rConfBuf.length);
                }
                break;

            case 2:
                // Write button configuration
                sIndexTmp = "" + giKeyACTION;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                sIndexTmp = "" + giKeyPAUSE;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                sIndexTmp = "" + giKeyCANCEL;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                break;

            case 3:
                sIndexTmp = "" + (gControlSystemMode ? 1 : 0);
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                break;

            case 4:
                sIndexTmp = "" + gRound;
                tmpByte = sIndexTmp.getBytes();
                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                // A round of -1 writes only this one record, and the reader then skips the winner,
                // second and group records.
                if (gRound != -1) {
                    sIndexTmp = "" + gIndexWinner;
                    tmpByte = sIndexTmp.getBytes();
                    gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                    sIndexTmp = "" + gIndexSecond;
                    tmpByte = sIndexTmp.getBytes();
                    gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                    for (i = 0; i < 4; i++) {
                        sIndexTmp = "" + gTeamsGroup[i];
                        tmpByte = sIndexTmp.getBytes();
                        gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                    }
                }
                break;

            case 5:
                if (gRound != -1) {
                    // Rounds 0 to 2 store the 4x7 classification (28 records); later rounds store
                    // the tree position plus the tree rows.
                    if (gRound < 3) {
                        for (i = 0; i < 4; i++) {
                            for (j = 0; j < 7; j++) {
                                sIndexTmp = "" + gMatrixClassification[i][j];
                                tmpByte = sIndexTmp.getBytes();
                                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                            }
                        }
                    } else {
                        sIndexTmp = "" + gPosPlayerInTree;
                        tmpByte = sIndexTmp.getBytes();
                        gRecordStore.addRecord(tmpByte, 0, tmpByte.length);

                        for (i = 0; i < 4; i++) {
                            // Writes each row at its own length, but the reader rebuilds rows of
                            // 8, 4, 2 and 1 entries, so the tree must keep that 15-entry shape to
                            // load back.
                            for (j = 0; j < gMatrixTree[i].length; j++) {
                                sIndexTmp = "" + gMatrixTree[i][j];
                                tmpByte = sIndexTmp.getBytes();
                                gRecordStore.addRecord(tmpByte, 0, tmpByte.length);
                            }
                        }
                    }
                }
                break;

            case 6:
            {
                String sDemoTime = "" + gCounterDemoTimes;
                byte[] rDemoTime = sDemoTime.getBytes();
                gRecordStore.addRecord(rDemoTime, 0, rDemoTime.length);
                String sIsPayed = "" + gIsPayed;
                byte[] rIsPayed = sIsPayed.getBytes();
                gRecordStore.addRecord(rIsPayed, 0, rIsPayed.length);
            }

            // Only step 6 closes the store; steps 2 to 5 add to the store step 1 left open.
            closeRMS();
            break;
        }
    }

    /**
     * Reads records in a fixed order from id 1. With round -1 that is 8 records; with round 0 to 2
     * it is 1+3+1+1+2+4+28+2 = 42; in the tree stage it is 1+3+1+1+2+4+1+15+2 = 30.
     */
    static void readConfigurationData() throws Exception {
        // Each record is a short decimal string, so 400 bytes is far more than any stored value
        // needs.
        byte[] data = new byte[400];
        int i, dataLen, iIni = 1, iEnd = 1;
        String sdat;
        for (i = iIni; i <= iEnd; i++) {
            dataLen = gRecordStore.getRecord(i, data, 0);
            sdat = new String(data, 0, dataLen);
            if (Integer.parseInt(sdat) == 1) {
                bConfiguration[i - 1] = true;
            } else {
                bConfiguration[i - 1] = false;
            }
        }

        // Get button
        iIni = iEnd + 1;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        // Narrowed to byte, so only key codes in -128..127 load back unchanged.
        giKeyACTION = (byte) Integer.parseInt(sdat);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        giKeyPAUSE = (byte) Integer.parseInt(sdat);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        giKeyCANCEL = (byte) Integer.parseInt(sdat);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        gControlSystemMode = (Integer.parseInt(sdat) != 0);
        iIni++;

        dataLen = gRecordStore.getRecord(iIni, data, 0);
        sdat = new String(data, 0, dataLen);
        gRound = (byte) Integer.parseInt(sdat);
        if (gRound != -1) {
            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gIndexWinner = (byte) Integer.parseInt(sdat);

            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gIndexSecond = (byte) Integer.parseInt(sdat);

            gTeamsGroup = new byte[4];
            for (i = 0; i < 4; i++) {
                iIni++;
                dataLen = gRecordStore.getRecord(iIni, data, 0);
                sdat = new String(data, 0, dataLen);
                gTeamsGroup[i] = (byte) Integer.parseInt(sdat);
            }

            if (gRound < 3) {
                gMatrixClassification = new byte[4][7];
                for (i = 0; i < 4; i++) {
                    for (int j = 0; j < 7; j++) {
                        iIni++;
                        dataLen = gRecordStore.getRecord(iIni, data, 0);
                        sdat = new String(data, 0, dataLen);
                        gMatrixClassification[i][j] = (byte) Integer.parseInt(sdat);
                    }
                }
            } else {
                iIni++;
                dataLen = gRecordStore.getRecord(iIni, data, 0);
                sdat = new String(data, 0, dataLen);
                gPosPlayerInTree = (byte) Integer.parseInt(sdat);

                // Each tree column holds half the entries of the previous one
                gMatrixTree = new byte[4][];
                // Row lengths halve each column: 8, 4, 2, 1.
                int wshift = 8;
                for (int k = 0; k < 4; k++) {
                    gMatrixTree[k] = new byte[wshift];
                    for (int z = 0; z < gMatrixTree[k].length; z++) {
                        iIni++;
                        dataLen = gRecordStore.getRecord(iIni, data, 0);
                        sdat = new String(data, 0, dataLen);
                        gMatrixTree[k][z] = (byte) Integer.parseInt(sdat);
                    }
                    wshift = wshift / 2;
                }
            }
        }

        {
            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gCounterDemoTimes = (byte) Integer.parseInt(sdat);

            iIni++;
            dataLen = gRecordStore.getRecord(iIni, data, 0);
            sdat = new String(data, 0, dataLen);
            gIsPayed = (byte) Integer.parseInt(sdat);
        }

    }

    public static int mygetinput = 0;

    /**
     * -10000 is the "no key" value also used by resetInput and keyReleased.
     */
    public static int getInput() {
        mygetinput++;

        if (cGame.keyListIndex < 0) {
            return -10000;
        }
        int tmp = cGame.keysListPressed[0];
        cGame.keyListIndex--;
        return tmp;
    }

    public static void resetInput() {
        // keysListPressed must hold at least 4 entries; keyPressed writes to slots up to index 3.
        for (int i = 0; i < 4; i++) {
            cGame.keysListPressed[i] = -10000;
        }
        cGame.iActualKeyPressed = -10000;
        cGame.iLastKeyPressed = -10000;
        cGame.keyListIndex = 0;
    }

    public static int mapToNumeric(int keyCode) {
        // Only in football states 8 to 14 are game actions turned into numeric keys; elsewhere the
        // value passes through unchanged.
        if (gStateFootball >= 8 && gStateFootball <= 14) {
            switch (keyCode) {
                case Canvas.LEFT:
                    return Canvas.KEY_NUM4;
                case Canvas.UP:
                    return Canvas.KEY_NUM2;
                case Canvas.RIGHT:
                    return Canvas.KEY_NUM6;
                case Canvas.DOWN:
                    return Canvas.KEY_NUM8;
                case Canvas.FIRE:
                    return Canvas.KEY_NUM5;
            }
        }
        return keyCode;
    }

    public static int mapToNumericCte(int keyCode) {
        // Maps raw codes -1 to -5 onto the 2/8/4/6/5 numeric keys.
        switch (keyCode) {
            case -1:
                return Canvas.KEY_NUM2;
            case -2:
                return Canvas.KEY_NUM8;
            case -3:
                return Canvas.KEY_NUM4;
            case -4:
                return Canvas.KEY_NUM6;
            case -5:
                return Canvas.KEY_NUM5;
            default:
                return keyCode;
        }
    }
    static byte debugCurrentCircle = 0;
    int prese = 0;

    public static int mykey = 0, mykey2 = 0;

    @Override
    public void keyPressed(int keyCode) {
        mykey = keyCode;

        // Remap device-specific key codes to numeric keys
        switch (keyCode) {
            case -20:
                keyCode = Canvas.KEY_NUM5;
                break;
            case -1:
                keyCode = Canvas.KEY_NUM2;
                break;
            case -2:
                keyCode = Canvas.KEY_NUM4;
                break;
            case -5:
                keyCode = Canvas.KEY_NUM6;
                break;
            case -6:
                keyCode = Canvas.KEY_NUM8;
                break;
        }
        mykey2 = keyCode;

        try {
            // Digit keys (48..57), '#' (35) and '*' (42) are kept as they are; only lower codes
            // are turned into game actions.
            if (keyCode < 35) {
                switch (keyCode) {
                    case -22:
                    case 22:
                        // No game action: treat as soft key
                        if (getGameAction(keyCode) == 0) {
                            keyCode = -7;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    case -21:
                    case 21:
                        if (getGameAction(keyCode) == 0) {
                            keyCode = -6;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    // -7 and -6 are kept unchanged as soft-key codes.
                    case -7:
                    case -6:
                        break;
                    case -4:
                        // On devices where -4 is FIRE, it is reported as soft key -7 instead.
                        if (getGameAction(keyCode) == Canvas.FIRE) {
                            keyCode = -7;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    case -1:
                        if (getGameAction(keyCode) == Canvas.FIRE) {
                            keyCode = -6;
                            break;
                        }
                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                    default:

                        keyCode = getGameAction(keyCode);
                        keyCode = mapToNumeric(keyCode);
                        break;
                }
            }

            iActualKeyPressed = keyCode;

            // Holds at most 3 buffered presses; further presses are dropped until input is
            // consumed or reset.
            if (keyListIndex < 3) {
                keyListIndex++;
                keysListPressed[keyListIndex] = keyCode;
            }
            prese++;
        } catch (Exception e) {
        }
    }
    public static int myrele = 0;

    public void keyReleased(int keyCode) {
        myrele = keyCode;
        // Only the held key is cleared; buffered presses remain in keysListPressed.
        iActualKeyPressed = -10000;
    }

    /**
     * Text tables hold UTF-8 bytes indexed by language, so idioma must be set to a valid index
     * first. Any failure, including idioma still at -1 or an unknown type, yields "".
     */
    static String getTextoStatic(int type, int pos, int subpos, int extrapos) {
        String output = "";
        try {
            switch (type) {
                case 0:
                    output = new String(Texts.gTextsFootballGame[idioma][pos], "UTF-8");
                    break;
                case 1:
                    output = new String(Texts.gTextsPause[idioma][pos], "UTF-8");
                    break;
                case 2:
                    output = new String(Texts.gTextsSetUpGameOptions[idioma][pos][subpos], "UTF-8");
                    break;
                case 3:
                    output = new String(Utils.gTextsStates[idioma][pos][subpos], "UTF-8");
                    break;
                case 4:
                    output = new String(Texts.gsVariousText[idioma][pos], "UTF-8");
                    break;
                case 5:
                    output = new String(Texts.gsSoftkeyText[idioma][pos], "UTF-8");
                    break;
                case 6:
                    output = new String(Utils.gTeamsNames[idioma][pos], "UTF-8");
                    break;
                case 7:
                    output = new String(Texts.gTextsSetUpGameOptions[idioma][6][pos], "UTF-8");
                    break;
                case 8:
                    // The stadium index is pos + subpos.
                    output = new String(Texts.gStadiums[idioma][pos + subpos], "UTF-8");
                    break;
                case 9:
                    // These news entries are already Strings and are returned without decoding.
                    output = Texts.gsNews[idioma][12];
                    break;
                case 10:
                    output = Texts.gsNews[idioma][13];
                    break;
            }
        } catch (Exception e) {
        }
        return output;
    }

    static void drawGameStringSystem(Graphics gl, String str, int x, int y, int fontGame, int alignGame) {

        int size = 0, width = 0;
        int fontType = 5, fontHeight = 5;
        width = Utils.stringSystemSize(str, 0);

        gl.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // alignGame 1 centres on x, 2 right-aligns at x; any other value draws from x.
        switch (alignGame) {
            case 1:
                x -= (width >> 1);
                break;

            case 2:
                x -= width;
                break;
        }


        x += gWidthScreenShift;
        y += gHeightScreenShift;
        // Drawing is clipped to the 176x204 game area at the screen offset.
        gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);

        // Football state 8 inside game state 12 draws plain white text with no outline.
        if (gState == 12 && gStateFootball == 8) {
            gl.setColor(0xffffff);
            gl.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            if (Define.ENABLE_BORDER_FONTS_SYSTEM) {
                gl.setColor(0X000000);
                // Four one-pixel black copies form an outline behind the white text.
                gl.drawString(str, x - 1, y, Graphics.TOP | Graphics.LEFT);
                gl.drawString(str, x + 1, y, Graphics.TOP | Graphics.LEFT);
                gl.drawString(str, x, y - 1, Graphics.TOP | Graphics.LEFT);
                gl.drawString(str, x, y + 1, Graphics.TOP | Graphics.LEFT);
            }
            gl.setColor(0xffffff);
            gl.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    static void drawGameString(Graphics gl, String str, int x, int y, int fontGame, int alignGame) {

        int size = 0, width = 0;
        int fontType = 5, fontHeight = 5;

        fontType = 7;
        fontHeight = 7;


        // The width must be measured first so that x can be moved for centre or right alignment.
        width = Utils.stringSize(str, fontType);


        switch (alignGame) {
            case 1:
                x -= (width >> 1);
                break;

            case 2:
                x -= width;
                break;
        }

        int lengtString = str.length(), charSize = 0;
        char schar;
        for (int i = 0; i < lengtString; i++) {
            schar = str.charAt(i);
            charSize = Utils.charSize(schar, fontType);
            // Spaces take up width but draw nothing.
            if (schar != ' ') {
                drawFontImage(gl, fontType, x + size, y, Utils.charPositionExtra(schar), charSize, Utils.charTotalShift(schar, fontType));
            }
            size += charSize;
        }
    }

    /**
     * Word-wraps str to width w and returns the y just below the last line. str must not be empty,
     * since its first char is read before any length check.
     */
    static short drawGameMultilineString(Graphics gl, String str, int x, int y, int w, int fontGame, int alignGame, boolean useSystemFonts) {
        char[] c = new char[1];
        int pos = 0, last_pos = 0, size_str = 0;
        String current = "", last = "";
        int fontType = 5, fontHeight = 8;


        fontType = 7;
        fontHeight = 10;

        switch (fontGame) {
            case 0:
                fontType = 6;
                fontHeight = 10;
                break;

            case 1:
            case 2:
                fontType = 7;
                fontHeight = 7;
                break;
        }

        if (useSystemFonts) {
            // System fonts are taller. For example fontGame 0 gives 10 + 7 = 17, so each line
            // steps down 17 + 3 = 20 pixels.
            fontHeight += 7;
        }

        int withText = w - 4;
        // x is forced to 88, the centre of the 176-wide area, whatever was passed in.
        x = 88;


        // '@' forces a line break; ' ' and ',' are wrap points
        while (true) {
            if (useSystemFonts) {
                size_str = Utils.stringSystemSize(current, 0);
            } else {
                size_str = Utils.stringSize(current, fontType);
            }
            c[0] = str.charAt(pos++);
            // The last character is added here, and the remaining text is drawn on one or two
            // lines.
            if (pos >= str.length()) {

                if (size_str > withText) {
                    if (!useSystemFonts) {
                        drawGameString(gl, last, x, y, fontGame, alignGame);
                    } else {
                        drawGameStringSystem(gl, last, x, y, fontGame, alignGame);
                    }
                    // The +1 skips the separator that followed the part already drawn.
                    current = current.substring(last.length() + 1) + c[0] + " ";
                    y += fontHeight + 3;
                    if (!useSystemFonts) {
                        drawGameString(gl, current, x, y, fontGame, alignGame);
                    } else {
                        drawGameStringSystem(gl, current, x, y, fontGame, alignGame);
                    }
                } else {
                    current += c[0];
                    if (!useSystemFonts) {
                        drawGameString(gl, current, x, y, fontGame, alignGame);
                    } else {
                        drawGameStringSystem(gl, current, x, y, fontGame, alignGame);
                    }
                }
                c = null;
                current = null;
                last = null;
                return (short) (y + (fontHeight + 3));
            } else {

                // When the text gets too wide at a separator, 'last' (the text up to the previous
                // separator) is drawn and the rest carries over to the next line.
                if (c[0] == ' ' || c[0] == '@' || c[0] == ',') {
                    if (useSystemFonts) {
                        size_str = Utils.stringSystemSize(current, 1);
                    } else {
                        size_str = Utils.stringSize(current, fontType);
                    }
                    if (size_str > withText) {
                        if (!useSystemFonts) {
                            drawGameString(gl, last, x, y, fontGame, alignGame);
                        } else {
                            drawGameStringSystem(gl, last, x, y, fontGame, alignGame);
                        }
                        current = current.substring(last.length() + 1) + " ";
                        y += fontHeight + 3;
                        last = "";
                    } else if (c[0] == '@') {
                        if (!useSystemFonts) {
                            drawGameString(gl, current, x, y, fontGame, alignGame);
                        } else {
                            drawGameStringSystem(gl, current, x, y, fontGame, alignGame);
                        }
                        y += fontHeight + 3;
                        current = "";
                        last = "";
                    } else {
                        last = current;
                        last_pos = pos;
                        if (c[0] == ' ') {
                            current += " ";
                        } else {
                            current += ",";
                        }
                    }
                } else {
                    current += c[0];
                }
            }
        }
    }

    static void loadFATImages() throws Exception {
        // 59 empty slots; valid ids for freeImage are 0 to 58.
        gImages = new Image[59];

        for (int i = 0; i < 59; i++) {
            gImages[i] = null;
        }
    }

    static void loadImagePlayers(int id, int palette) throws Exception {
        try {
            cObject.loadPaletteImage(id, palette, 9554, "/im12.png");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error cargando imagnes " + e.toString());
        }
    }

    static void freeImage(int id) {
        // Nothing happens if the slot is already empty.
        if (gImages[id] != null) {
            switch (id) {
                default:
                    gImages[id] = null;
                    System.gc();
                    break;

            }
        }
    }
}
