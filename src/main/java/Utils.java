/*
 * Provides static helpers for a game: big-endian number readers for input streams, width
 * measurement for four bitmap fonts, width measurement with the device's system font, and
 * on-demand loading of font images. Measuring a string goes from stringSize to charSize. charSize
 * maps each character to a glyph slot, through glyphIndex for fonts 4 and 5 or through
 * charPositionExtra for fonts 6 and 7, and then reads that slot in a width table held in cGame.
 * charTotalShift instead adds up the widths of all slots before a character's slot. The width
 * tables and cGame.gImages are shared static state, so they must be filled before any measuring.
 * Two constant byte tables, indexed first by language, close the class.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Every member is static and reads or fills arrays held in cGame, so callers reach it through the
 * class name and share that state.
 */
public final class Utils {
  
  /**
   * Reads two bytes as a big-endian signed 16-bit value and widens it to int, so bytes 0xFF 0xFE
   * give -2 and bytes 0x01 0x00 give 256.
   */
  static int readShort(InputStream in) throws IOException {
      short s = (short) 0;
      // The first byte read is shifted into the high half, and the short cast keeps the sign, so a
      // first byte of 0x80 or above makes the result negative. Nothing checks read() for -1, so
      // the stream must still hold both bytes.
      s = (short) ((short) (s | (int) in.read() << 8) | (int) in.read());
      return s;
  }
  
  /**
   * Reads four bytes as a big-endian int with the first byte highest. Bytes 0x00 0x00 0x01 0x2C
   * give 300, and a first byte of 0x80 or above gives a negative value. As in readShort, the
   * stream must hold all four bytes, because a -1 from read() is not detected.
   */
  static int readInt(InputStream in) throws IOException { 
      int i = (int) in.read() << 24;
      i |= (int) in.read() << 16;
      i |= (int) in.read() << 8;
      i |= (int) in.read();
      return i;
  }

  /**
   * Maps a character to its glyph slot in the layout that charSize uses for fonts 4 and 5.
   * Accented capitals and the inverted marks are matched by their Unicode values, for instance 192
   * is À and 209 is Ñ. Digits '1' to '9' take slots 33 to 41, and '0' comes after them in 42.
   */
  private static int glyphIndex(char c) {
    int i;
    switch (c) {
        // Accented capitals fill slots 49 to 66, and within each vowel the Unicode order runs
        // backwards. À, Á, Â and Ã (192 to 195) take 52, 51, 50 and 49, and È, É and Ê take 59, 58
        // and 57.
        case 192:
            i = 52;
            break;
        case 193:
            i = 51;
            break;
        case 194:
            i = 50;
            break;
        case 195:
            i = 49;
            break;
        // Ç (199) takes 66, the last slot.
        case 199:
            i = 66;
            break;
        case 200:
            i = 59;
            break;
        case 201:
            i = 58;
            break;
        case 202:
            i = 57;
            break;
        // Ì, Í and Î take 62, 61 and 60.
        case 204:
            i = 62;
            break;
        case 205:
            i = 61;
            break;
        case 206:
            i = 60;
            break;
        // Ñ lands between 'N', which gives 13 in the default branch, and 'O', which gives 15.
        case 209:
            i = 14;
            break;
        // Ò, Ó, Ô and Õ take 56, 55, 54 and 53. Ù, Ú and Û, further down, take 65, 64 and 63.
        case 210:
            i = 56;
            break;
        case 211:
            i = 55;
            break;
        case 212:
            i = 54;
            break;
        case 213:
            i = 53;
            break;
        case 217:
            i = 65;
            break;
        case 218:
            i = 64;
            break;
        case 219:
            i = 63;
            break;
        // The inverted marks sit beside their plain forms: '¿' is 44, '?' is 45, '¡' is 46 and '!'
        // is 47.
        case 161:
            i = 46;
            break;
        case 191:
            i = 44;
            break;
        // '<' and '>' take 27 and 28, the first slots after 'Z' at 26.
        case 60:
            i = 27;
            break;
        case 62:
            i = 28;
            break;
        case 48:
            i = 42;
            break;
        case 49:
            i = 33;
            break;
        case 50:
            i = 34;
            break;
        case 51:
            i = 35;
            break;
        case 52:
            i = 36;
            break;
        case 53:
            i = 37;
            break;
        case 54:
            i = 38;
            break;
        case 55:
            i = 39;
            break;
        case 56:
            i = 40;
            break;
        case 57:
            i = 41;
            break;
        case 63:
            i = 45;
            break;
        // ',' ';' '.' and ':' take 29, 30, 31 and 32, just before the digits, which start at 33.
        case 44:
            i = 29;
            break;
        case 59:
            i = 30;
            break;
        case 33:
            i = 47;
            break;
        case 58:
            i = 32;
            break;
        // Space takes 48, the slot just before the accented capitals, and '-' takes 43, between
        // '0' and '¿'.
        case 32:
            i = 48;
            break;
        case 45:
            i = 43;
            break;
        case 46:
            i = 31;
            break;
        // Every character that is not listed is treated as an uppercase letter, so 'O' gives 14 +
        // 1 = 15 and 'Z' gives 26. Nothing is rejected. 'a' gives 32 + 1 = 33, the slot of '1'. An
        // unlisted character below 'A', such as '"' (34), stays at -31, and charSize turns that
        // into a width of 0 through its catch.
        default:
            // letters; glyph 14 is reserved for the N with tilde
            i = c - 'A';
            // The test is on the raw offset, so only offsets of 14 and up move. 'N', at 13, keeps
            // its slot.
            if (i > 13)
                i++;
            break;
    }
    // The switch assigns i on every branch, so a slot is always returned even when it lies outside
    // any width table.
    return i;
  }

  /**
   * Glyph slot in the layout used for fonts 6 and 7 and by charTotalShift. Letters take slots 0
   * to 25 with no gap. Digits '1' to '9' take 26 to 34 and '0' takes 35, Ñ is 36, and space is
   * last at 62. Several characters share a slot: '¡', ',', '¿' and '.' all give 41, and ':' and
   * ';' both give 42.
   */
  static int charPositionExtra(char c) {
    int i;
    switch (c) {
        // Accented capitals fill 44 to 61, again in reverse Unicode order within each vowel. À to
        // Ã (192 to 195) take 47 down to 44, Õ to Ò take 48 up to 51, Ê to È take 52 to 54, Î to Ì
        // take 55 to 57, and Û to Ù take 58 to 60.
        case 192:
            i = 47;
            break;
        case 193:
            i = 46;
            break;
        case 194:
            i = 45;
            break;
        case 195:
            i = 44;
            break;
        // Ç takes 61, which leaves 62 for space.
        case 199:
            i = 61;
            break;
        case 200:
            i = 54;
            break;
        case 201:
            i = 53;
            break;
        case 202:
            i = 52;
            break;
        case 204:
            i = 57;
            break;
        case 205:
            i = 56;
            break;
        case 206:
            i = 55;
            break;
        // Ñ takes 36, right after '0' at 35. Unlike glyphIndex, this layout leaves no gap among
        // the letters for it.
        case 209:
            i = 36;
            break;
        case 210:
            i = 51;
            break;
        case 211:
            i = 50;
            break;
        case 212:
            i = 49;
            break;
        case 213:
            i = 48;
            break;
        case 217:
            i = 60;
            break;
        case 218:
            i = 59;
            break;
        case 219:
            i = 58;
            break;
        // '?' 37, '!' 38, '<' 39 and '>' 40 follow Ñ. Slot 39 is also the highest entry that
        // charSize reads for font 6.
        case 63:
            i = 37;
            break;
        case 60:
            i = 39;
            break;
        case 62:
            i = 40;
            break;
        case 48:
            i = 35;
            break;
        case 49:
            i = 26;
            break;
        case 50:
            i = 27;
            break;
        case 51:
            i = 28;
            break;
        case 52:
            i = 29;
            break;
        case 53:
            i = 30;
            break;
        case 54:
            i = 31;
            break;
        case 55:
            i = 32;
            break;
        case 56:
            i = 33;
            break;
        case 57:
            i = 34;
            break;
        case 161:
            i = 41;
            break;
        case 44:
            i = 41;
            break;
        case 191:
            i = 41;
            break;
        case 58:
            i = 42;
            break;
        case 59:
            i = 42;
            break;
        case 32:
            i = 62;
            break;
        case 33:
            i = 38;
            break;
        case '.':
            i = 41;
            break;
        // '-' takes 43, just before the accented capitals.
        case '-':
            i = 43;
            break;
        // Unlisted characters are taken as uppercase letters with no shift. 'Z' gives 25,
        // lowercase 'a' gives 32 (the slot of '7'), and an unlisted character below 'A' gives a
        // negative slot.
        default:
            i = c - 'A';
            break;
    }
    return i;
  }

  /**
   * Width of one character in font i, which only has meaning for 4 to 7; any other id gives 0.
   * Fonts 4 and 5 look the character up through glyphIndex, and fonts 6 and 7 through
   * charPositionExtra, each in its own width table.
   */
  static int charSize(char c, int i)
  {
      // Any exception from a table lookup, such as an index past the end or below 0, becomes a
      // width of 0 in the catch at the end.
      try
      {
          switch(i)
          {
          case 4: // '\004'
              // Fonts 4 and 5 index their tables by glyphIndex, so those tables follow that slot
              // order; for example, 'Ñ' reads entry 14 and space reads entry 48.
              return cGame.gSizeFontsBig[glyphIndex(c)];

          case 5: // '\005'
              return cGame.gSizeFontsSmall[glyphIndex(c)];

          case 6: // '\006'
              byte byte0;
              // The slot is stored in a byte and clamped to 39, so every later slot is measured
              // with entry 39. For example, ',' at 41, É at 53 and space at 62 all read entry 39.
              // Negative slots pass the test unchanged and fail the lookup.
              if((byte0 = (byte)charPositionExtra(c)) > 39)
                  byte0 = 39;
              return cGame.gSizeFontsBigExtra[byte0];

          case 7: // '\007'
              // Font 7 has no clamp, so its table is read at slots up to 62; a slot past the
              // table's end gives 0 through the catch.
              return cGame.gSizeFontsSmallExtra[charPositionExtra(c)];

          default:
              return 0;
          }
      }
      catch(Exception exception)
      {
          // This also covers a width table that is still null, because indexing a null array
          // throws NullPointerException.
          return 0;
      }
  }

  /**
   * Sums the widths of every slot that comes before the slot of c in the charPositionExtra order,
   * using the width table of font i. For 'C' (slot 2) that is the width of slot 0 plus the width
   * of slot 1. 'A', any negative slot and any font id other than 4 to 7 give 0. The slot comes
   * from charPositionExtra for all four fonts, including 4 and 5.
   */
  static int charTotalShift(char c, int i) {
    // Running total; each case adds entries 0 to k - 1 of one width table.
    int j = 0;
    // For space (slot 62) the loops read 62 entries, so any entries the table lacks are skipped
    // through the per-entry catch.
    int k = charPositionExtra(c);
    switch(i) {
        case 6:
            // Each entry is added in its own try, so an index past the table's end is logged and
            // skipped while the valid entries are still summed. For '1' (slot 26) this adds
            // entries 0 to 25.
            for (int l = 0; l < k; l++) {
                try {
                    j += cGame.gSizeFontsBigExtra[l];
                } catch(Exception exception1) {
                    exception1.printStackTrace();
                    // Logs the table length, the loop index and the character, to show which slot
                    // went past the table.
                    System.out.println(new StringBuffer().append("Esto pet\u00f3: cGame.gSizeFontsBigExtra[i].lenght es ").append(cGame.gSizeFontsBigExtra.length).append(" i es ").append(l)
                            .append(" char es ").append(c).toString());
                }
            }

            break;

        case 7:
            for (int i1 = 0; i1 < k; i1++) {
                try {
                    // For font 7, a failing entry is skipped after printing only the stack trace.
                    j += cGame.gSizeFontsSmallExtra[i1];
                } catch(Exception exception2) {
                    exception2.printStackTrace();
                }
            }

            break;

        case 4:
            for (int j1 = 0; j1 < k; j1++) {
                try {
                    j += cGame.gSizeFontsBig[j1];
                } catch(Exception exception3) {
                    exception3.printStackTrace();
                    System.out.println(new StringBuffer().append("Esto pet\u00f3: cGame.gSizeFontsBig[i].lenght es ").append(cGame.gSizeFontsBig.length).append(" i es ").append(j1)
                            .append(" char es ").append(c).toString());
                }
            }

            break;

        case 5:
            for (int k1 = 0; k1 < k; k1++) {
                try {
                    j += cGame.gSizeFontsSmall[k1];
                } catch(Exception exception) {
                    exception.printStackTrace();
                    System.out.println(new StringBuffer().append("Esto pet\u00f3: cGame.gSizeFontsBig[i].lenght es ").append(cGame.gSizeFontsBig.length).append(" i es ").append(k1)
                            .append(" char es ").append(c).toString());
                }
            }

            break;
    }
    // A font id outside 4 to 7 matches no case and returns the untouched 0.
    return j;
  }

  /**
   * Adds charSize over every character, so an empty string gives 0 and unmapped characters
   * contribute nothing. s must not be null, because its length is read first.
   */
  static int stringSize(String s, int i)
  {
      int j = 0;
      int k = s.length();
      for(int l = 0; l < k; l++)
          j += charSize(s.charAt(l), i);

      return j;
  }

  /**
   * Measures s in the device's small plain system font and adds the spacing i after every
   * character, including the last. With i = 1, "AB" gives charWidth('A') + charWidth('B') + 2. An
   * empty string gives 0, and s must not be null.
   */
  static int stringSystemSize(String s, int i)
  {
      int j = 0;
      int k = s.length();
      // The arguments are the MIDP constants FACE_SYSTEM (0), STYLE_PLAIN (0) and SIZE_SMALL (8),
      // and the font is fetched again on every call.
      Font font = Font.getFont(0, 0, 8);
      for(int l = 0; l < k; l++)
          j += font.charWidth(s.charAt(l)) + i;

      return j;
  }

  /**
   * Loads the image for a bitmap font once and keeps it in cGame.gImages under the remapped id.
   * Fonts 4 and 6 therefore both load "/im6.png" into the same slot. font must be a valid index
   * into cGame.gImages, because the cache check runs outside the try blocks.
   */
  static void loadImage(int font)
  {
      // fonts 4 and 5 share the images of fonts 6 and 7
      if(font==4)font=6;
      // Font 5 maps to 7; every other id is used as given.
      if(font==5)font=7;
        // A failed load leaves the slot null, so the next call with the same font tries again. A
        // loaded image is never reloaded.
        if(cGame.gImages[font]==null)
        {
            try
            {
                try
                {
                    // The resource name is built from the remapped id, so fonts 5 and 7 both read
                    // "/im7.png".
                    cGame.gImages[font] = Image.createImage( "/im" +font+".png");
                    System.out.println("Cargado /im"+font+".png");
                }
                catch(Exception error)
                {
                    // A missing or unreadable image is only logged, and its slot stays null.
                    System.out.println("Falla /im"+font+".png");
                }
            }
            catch(Exception error)
            {
                error.printStackTrace();
            }
    
        }
      
  }

  // Country names per language, as UTF-8 bytes
  public static final byte gTeamsNames[][][] = {
      { 
         {80, 79, 82, 84, 85, 71, 65, 76}	, { 85, 83, 65}	 , { 84, 85, 82, 75, 69, 89}	, { 69, 67, 85, 65, 68, 79, 82}	, { 77, 69, 88, 73, 67, 79}	, { 71, 69, 82, 77, 65, 78, 89}	,{ 65, 82, 71, 69, 78, 84, 73, 78, 65}   
        ,{ 80, 69, 82, 85}   ,{ 70, 82, 65, 78, 67, 69}   ,{ 73, 84, 65, 76, 89}   ,{ 67, 72, 73, 76, 69}   ,{ 67, 79, 76, 79, 77, 66, 73, 65}   ,{ 85, 82, 85, 71, 85, 65, 89}   ,{ 83, 80, 65, 73, 78}   ,{ 66, 82, 65, 90, 73, 76} ,{69, 78, 71, 76, 65, 78, 68}
      }
     ,{ {80, 79, 82, 84, 85, 71, 65, 76}, { 85, 83, 65}, { 84, 85, 82, 81, 85, 73, 65}, { 69, 67, 85, 65, 68, 79, 82}, { 77, 69, 88, 73, 67, 79}, { 65, 76, 69, 77, 65, 78, 73, 65}, { 65, 82, 71, 69, 78, 84, 73, 78, 65},{80, 69, 82, 85}, {70, 82, 65, 78, 67, 73, 65}, {73, 84, 65, 76, 73, 65}, {67, 72, 73, 76, 69},  {67, 79, 76, 79, 77, 66, 73, 65}, {85, 82, 85, 71, 85, 65, 89}, {69, 83, 80, 65, -61, -111, 65}  ,{66, 82, 65, 83, 73, 76} ,{73, 78, 71, 76, 65, 84, 69, 82, 82, 65}}                     
     ,{ {80, 79, 82, 84, 85, 71, 65, 76}, { 69, 85, 65}, { 84, 85, 82, 81, 85, 73, 65}, { 69, 67, 85, 65, 68, 79, 82}, { 77, 69, 88, 73, 67, 79}, { 65, 76, 69, 77, 65, 78, 72, 65}, { 65, 82, 71, 69, 78, 84, 73, 78, 65},{80, 69, 82, 85}, {70, 82, 65, 78, -61, -121, 65}, {73, 84, -61, -127, 76, 73, 65}, {67, 72, 73, 76, 69},  {67, 79, 76, -61, -108, 77, 66, 73, 65}, {85, 82, 85, 71, 85, 65, 73}, {69, 83, 80, 65, 78, 72, 65}  ,{66, 82, 65, 83, 73, 76} ,{73, 78, 71, 76, 65, 84, 69, 82, 82, 65}}        
  };

  // Menu and screen texts per language, as UTF-8 bytes
  public static final byte gTextsStates[][][][] = {
      {
       {{65, 67, 84, 73, 86, 69, 32, 83, 79, 85, 78, 68, 63}, {89, 69, 83}, {78, 79}}
       ,{{77, 69, 78, 85}, {80, 76, 65, 89}, {79, 80, 84, 73, 79, 78, 83}, {72, 69, 76, 80}, {67, 82, 69, 68, 73, 84, 83}, {69, 88, 73, 84}, {77, 79, 82, 69, 32, 71, 65, 77, 69, 83}}
       ,{{80, 76, 65, 89}, {84, 79, 85, 82, 78, 65, 77, 69, 78, 84}, {70, 82, 73, 69, 78, 68, 76, 89}, {80, 69, 78, 65, 76, 84, 73, 69, 83}}
       ,{{84, 79, 85, 82, 78, 65, 77, 69, 78, 84}, {78, 69, 87}, {67, 79, 78, 84, 73, 78, 85, 69}}
       ,{}
       ,{{72, 69, 76, 80}
          ,{84, 72, 69, 82, 69, 32, 65, 82, 69, 32, 84, 87, 79, 32, 67, 79, 78, 84, 82, 79, 76, 32, 83, 89, 83, 84, 69, 77, 44, 32, 69, 65, 83, 89, 32, 80, 76, 65, 89, 32, 65, 78, 68, 32, 65, 68, 86, 65, 78, 67, 69, 68, 32, 80, 76, 65, 89}
          ,{65, 68, 86, 65, 78, 67, 69, 68, 32, 80, 76, 65, 89, 58, 64, 85, 83, 69, 32, 84, 72, 69, 32, 66, 85, 84, 84, 79, 78, 83, 32, 49, 44, 50, 44, 51, 44, 52, 44, 53, 44, 54, 44, 55, 44, 56, 44, 57, 32, 84, 79, 32, 77, 79, 86, 69, 64, 65, 84, 84, 65, 67, 75, 58, 32, 53, 32, 80, 65, 83, 83, 32, 65, 78, 68, 32, 83, 72, 79, 79, 84, 64, 68, 69, 70, 69, 78, 83, 69, 58, 32, 53, 32, 83, 84, 73, 76, 76, 32, 84, 72, 69, 32, 66, 65, 76, 76}
          ,{69, 65, 83, 89, 32, 77, 79, 68, 69, 58, 64, 65, 84, 84, 65, 67, 75, 58, 32, 85, 83, 69, 32, 84, 72, 69, 64, 66, 85, 84, 84, 79, 78, 83, 32, 49, 44, 50, 44, 51, 44, 52, 44, 53, 44, 54, 44, 55, 44, 56, 44, 57, 32, 84, 79, 32, 80, 65, 83, 83, 32, 65, 78, 68, 32, 53, 32, 84, 79, 32, 83, 72, 79, 79, 84, 46}}
       ,{{79, 80, 84, 73, 79, 78, 83}, {79, 78}, {79, 70, 70}, {83, 79, 85, 78, 68}, {83, 69, 84, 32, 85, 80, 32, 75, 69, 89, 83}, {67, 79, 78, 84, 82, 79, 76}, {69, 88, 73, 84}, {77, 79, 82, 69, 32, 71, 65, 77, 69, 83}}
       ,{}
       ,{}
       ,{{67, 82, 69, 68, 73, 84, 83}
         ,{74, 79, 72, 78, 32, 68, 79, 69, 32, 65, 83, 32, 80, 82, 79, 68, 85, 67, 69, 82, 46}
         ,{74, 65, 78, 69, 32, 82, 79, 69, 32, 65, 83, 32, 80, 82, 79, 71, 82, 65, 77, 77, 69, 82, 46}
         ,{65, 76, 69, 88, 32, 83, 77, 73, 84, 72, 32, 65, 78, 68, 32, 83, 65, 77, 32, 66, 82, 79, 87, 78, 32, 65, 83, 32, 68, 69, 83, 73, 71, 78, 69, 82, 83, 46}
         ,{67, 72, 82, 73, 83, 32, 71, 82, 69, 69, 78, 32, 65, 78, 68, 32, 80, 65, 84, 32, 66, 76, 65, 67, 75, 32, 65, 83, 32, 65, 82, 84, 73, 83, 84, 46}
         ,{68, 65, 78, 65, 32, 87, 72, 73, 84, 69, 32, 73, 78, 32, 81, 85, 65, 76, 73, 84, 89, 32, 67, 79, 78, 84, 82, 79, 76, 46}
         ,{80, 82, 79, 68, 85, 67, 84, 73, 79, 78, 83, 32, 83, 65, 77, 80, 76, 69, 83, 79, 70, 84, 46}
         ,{65, 78, 68, 32, 84, 72, 65, 78, 75, 83, 32, 84, 79, 32, 89, 79, 85, 46}
         ,{70, 111, 111, 116, 98, 97, 108, 108, 32, 67, 104, 97, 109, 112, 105, 111, 110, 115, 104, 105, 112, 32, 86, 49, 46, 48}
         ,{83, 97, 109, 112, 108, 101, 115, 111, 102, 116, 32, 83, 116, 117, 100, 105, 111, 115}
         ,{65, 108, 108, 32, 114, 105, 103, 104, 116, 115, 32, 114, 101, 115, 101, 114, 118, 101, 100}}
       ,{{69, 88, 73, 84, 32, 84, 72, 69, 32, 71, 65, 77, 69, 63}, {89, 69, 83}, {78, 79}}
       ,{{77, 79, 82, 69, 32, 71, 65, 77, 69, 83}, {87, 65, 73, 84, 44, 32, 87, 69, 32, 65, 82, 69, 32, 65, 67, 67, 69, 83, 83, 73, 78, 71, 32, 84, 79, 32, 84, 72, 69, 32, 87, 69, 66, 83, 73, 84, 69, 32, 84, 79, 32, 83, 69, 69, 32, 77, 79, 82, 69, 32, 71, 65, 77, 69, 83}, {77, 79, 82, 69, 32, 71, 65, 77, 69, 83, 32, 73, 78}, {104, 116, 116, 112, 58, 47, 47}, {119, 97, 112, 46, 115, 97, 109, 112, 108, 101, 115, 111, 102, 116, 46, 101, 120, 97, 109, 112, 108, 101, 47}, {85, 82, 76}}
      }
      ,{
       {{65, 67, 84, 73, 86, 65, 82, 32, 83, 79, 78, 73, 68, 79, 63}, {83, 73}, {78, 79}}
       ,{{77, 69, 78, 85}, {74, 85, 71, 65, 82}, {79, 80, 67, 73, 79, 78, 69, 83}, {65, 89, 85, 68, 65}, {67, 82, 69, 68, 73, 84, 79, 83}, {83, 65, 76, 73, 82}, {77, 65, 83, 32, 74, 85, 69, 71, 79, 83}}
       ,{{74, 85, 71, 65, 82}, {84, 79, 82, 78, 69, 79}, {65, 77, 73, 83, 84, 79, 83, 79}, {80, 69, 78, 65, 76, 84, 73, 83}}
       ,{{84, 79, 82, 78, 69, 79}, {78, 85, 69, 86, 79}, {67, 79, 78, 84, 73, 78, 85, 65, 82}}
       ,{}
       ,{{65, 89, 85, 68, 65}
          ,{69, 88, 73, 83, 84, 69, 78, 32, 68, 79, 83, 32, 77, 79, 68, 79, 83, 32, 68, 69, 32, 67, 79, 78, 84, 82, 79, 76, 44, 32, 77, 79, 68, 79, 32, 70, 65, 67, 73, 76, 32, 89, 32, 77, 79, 68, 79, 32, 65, 86, 65, 78, 90, 65, 68, 79, 46}
          ,{77, 79, 68, 79, 32, 65, 86, 65, 78, 90, 65, 68, 79, 58, 64, 85, 84, 73, 76, 73, 90, 65, 32, 76, 79, 83, 32, 66, 79, 84, 79, 84, 78, 69, 83, 32, 49, 44, 50, 44, 51, 44, 52, 44, 54, 44, 55, 44, 56, 44, 57, 32, 80, 65, 82, 65, 32, 77, 79, 86, 69, 82, 84, 69, 46, 64, 65, 84, 65, 81, 85, 69, 58, 32, 53, 32, 80, 65, 83, 69, 32, 89, 32, 84, 73, 82, 79, 64, 68, 69, 70, 69, 78, 83, 65, 58, 32, 53, 32, 81, 85, 73, 84, 65, 82, 32, 69, 76, 32, 66, 65, 76, 79, 78}
          ,{77, 79, 68, 79, 32, 70, 65, 67, 73, 76, 58, 32, 65, 84, 65, 81, 85, 69, 58, 32, 85, 84, 73, 76, 73, 90, 65, 32, 76, 79, 83, 32, 66, 79, 84, 79, 78, 69, 83, 32, 49, 44, 50, 44, 51, 44, 52, 44, 54, 44, 55, 44, 56, 44, 57, 32, 80, 65, 82, 65, 32, 80, 65, 83, 69, 32, 89, 32, 53, 32, 80, 65, 82, 65, 32, 84, 73, 82, 65, 82, 46, 32, 68, 69, 70, 69, 78, 83, 65, 58, 32, 85, 84, 73, 76, 73, 90, 65, 32, 76, 79, 83, 32, 66, 79, 84, 79, 78, 69, 83, 32, 49, 44, 50, 44, 51, 44, 52, 44, 53, 44, 54, 44, 55, 44, 56, 44, 57, 32, 80, 65, 82, 65, 32, 81, 85, 73, 84, 65, 82, 32, 69, 76, 32, 66, 65, 76, 79, 78, 46}}
       ,{{79, 80, 67, 73, 79, 78, 69, 83}, {83, 73}, {78, 79}, {83, 79, 78, 73, 68, 79}, {83, 69, 84, 32, 85, 80, 32, 75, 69, 89, 83}, {67, 79, 78, 84, 82, 79, 76}, {83, 65, 76, 73, 82}, {77, 65, 83, 32, 74, 85, 69, 71, 79, 83}}
       ,{}
       ,{}
       ,{{67, 82, 69, 68, 73, 84, 79, 83}
         ,{74, 79, 72, 78, 32, 68, 79, 69, 32, 67, 79, 77, 79, 32, 80, 82, 79, 68, 85, 67, 84, 79, 82, 46}
         ,{74, 65, 78, 69, 32, 82, 79, 69, 32, 67, 79, 77, 79, 32, 80, 82, 79, 71, 82, 65, 77, 65, 68, 79, 82, 46}
         ,{65, 76, 69, 88, 32, 83, 77, 73, 84, 72, 32, 67, 79, 77, 79, 32, 68, 73, 83, 69, -61, -111, 65, 68, 79, 82, 46}
         ,{67, 72, 82, 73, 83, 32, 71, 82, 69, 69, 78, 32, 67, 79, 77, 79, 32, 65, 82, 84, 73, 83, 84, 65, 46}
         ,{68, 65, 78, 65, 32, 87, 72, 73, 84, 69, 32, 69, 78, 32, 67, 79, 78, 84, 82, 79, 76, 32, 68, 69, 32, 67, 65, 76, 73, 68, 65, 68, 46}
         ,{80, 82, 79, 68, 85, 67, 73, 79, 78, 69, 83, 32, 83, 65, 77, 80, 76, 69, 83, 79, 70, 84, 46}
         ,{89, 32, 71, 82, 65, 67, 73, 65, 83, 32, 65, 32, 84, 73, 46}
         ,{70, 111, 111, 116, 98, 97, 108, 108, 32, 67, 104, 97, 109, 112, 105, 111, 110, 115, 104, 105, 112, 32, 86, 49, 46, 48}
         ,{83, 97, 109, 112, 108, 101, 115, 111, 102, 116, 32, 83, 116, 117, 100, 105, 111, 115}
         ,{65, 108, 108, 32, 114, 105, 103, 104, 116, 115, 32, 114, 101, 115, 101, 114, 118, 101, 100}}
       ,{{83, 65, 76, 73, 82, 32, 68, 69, 76, 32, 74, 85, 69, 71, 79, 63}, {83, 73}, {78, 79}}
       ,{{67, 79, 78, 69, 67, 84, 65, 78, 68, 79}, {69, 83, 80, 69, 82, 65, 44, 32, 83, 69, 32, 69, 83, 84, 65, 32, 65, 67, 67, 69, 68, 73, 69, 78, 68, 79, 32, 65, 32, 76, 65, 32, 80, 65, 71, 73, 78, 65, 32, 87, 69, 66, 32, 80, 65, 82, 65, 32, 86, 69, 82, 32, 77, 65, 83, 32, 74, 85, 69, 71, 79, 83}, {77, 65, 83, 32, 74, 85, 69, 71, 79, 83, 32, 69, 78}, {104, 116, 116, 112, 58, 47, 47}, {119, 97, 112, 46, 115, 97, 109, 112, 108, 101, 115, 111, 102, 116, 46, 101, 120, 97, 109, 112, 108, 101, 47}, {85, 82, 76}}
      }
      ,{
       {{65, 84, 73, 86, 65, 82, 32, 83, 79, 77, 63}, {83, 73, 77}, {78, -61, -125, 79}}
       ,{{77, 69, 78, 85}, {74, 79, 71, 65, 82}, {79, 80, -61, -121, -61, -107, 69, 83}, {65, 74, 85, 68, 65}, {67, 82, -61, -119, 68, 73, 84, 79, 83}, {83, 65, 73, 82}, {77, 65, 73, 83, 32, 74, 79, 71, 79, 83}}
       ,{{74, 79, 71, 65, 82}, {84, 79, 82, 78, 69, 73, 79}, {65, 77, 73, 83, 84, 79, 83, 79}, {80, 69, 78, 65, 76, 84, 73, 83}}
       ,{{84, 79, 82, 78, 69, 73, 79}, {78, 79, 86, 79}, {67, 79, 78, 84, 73, 78, 85, 65, 82}}
       ,{}
       ,{{65, 74, 85, 68, 65}
          ,{69, 88, 73, 83, 84, 69, 77, 32, 68, 79, 73, 83, 32, 77, 79, 68, 79, 83, 32, 68, 69, 32, 67, 79, 78, 84, 82, 79, 76, 69, 44, 32, 67, 79, 78, 84, 82, 79, 76, 69, 32, 67, 76, -61, -127, 83, 83, 73, 67, 79, 32, 69, 32, 67, 79, 78, 84, 82, 79, 76, 69, 32, -61, -127, 82, 67, 65, 68, 69, 46}
          ,{67, 79, 78, 84, 82, 79, 76, 69, 32, -61, -127, 82, 67, 65, 68, 69, 58, 32, 67, 79, 77, 32, 65, 32, 66, 79, 76, 65, 32, 85, 83, 69, 32, 79, 83, 32, 66, 79, 84, -61, -107, 69, 83, 32, 80, 65, 82, 65, 32, 67, 72, 85, 84, 65, 82, 32, 69, 32, 80, 65, 83, 83, 65, 82, 46, 32, 83, 69, 77, 32, 65, 32, 66, 79, 76, 65, 32, 82, 69, 65, 76, 73, 90, 69, 32, 65, 83, 32, 69, 78, 84, 82, 65, 68, 65, 83, 46}
          ,{67, 79, 78, 84, 82, 79, 76, 69, 32, 67, 76, -61, -127, 83, 83, 73, 67, 79, 58, 32, 85, 84, 73, 76, 73, 90, 69, 32, 79, 83, 32, 66, 79, 84, -61, -107, 69, 83, 32, 49, 44, 50, 44, 51, 44, 52, 44, 54, 44, 55, 44, 56, 44, 57, 32, 80, 65, 82, 65, 32, 77, 79, 86, 69, 82, 45, 83, 69, 32, 69, 32, 79, 85, 32, 53, 32, 80, 65, 82, 65, 32, 80, 65, 83, 83, 65, 82, 32, 69, 32, 67, 72, 85, 84, 65, 82, 32, 65, 32, 66, 79, 76, 65, 46}}
       ,{{79, 80, -61, -121, -61, -107, 69, 83}, {83, 73, 77}, {78, -61, -125, 79}, {83, 79, 77}, {83, 69, 84, 32, 85, 80, 32, 75, 69, 89, 83}, {67, 79, 78, 84, 82, 79, 76, 69}, {83, 65, 73, 82}, {77, 65, 73, 83, 32, 74, 79, 71, 79, 83}}
       ,{}
       ,{}
       ,{{67, 82, 69, 68, 73, 84, 79, 83}
         ,{74, 79, 72, 78, 32, 68, 79, 69, 32, 67, 79, 77, 79, 32, 80, 82, 79, 68, 85, 67, 84, 79, 82, 46}
         ,{74, 65, 78, 69, 32, 82, 79, 69, 32, 67, 79, 77, 79, 32, 80, 82, 79, 71, 82, 65, 77, 65, 68, 79, 82, 46}
         ,{65, 76, 69, 88, 32, 83, 77, 73, 84, 72, 32, 67, 79, 77, 79, 32, 68, 73, 83, 69, -61, -111, 65, 68, 79, 82, 46}
         ,{67, 72, 82, 73, 83, 32, 71, 82, 69, 69, 78, 32, 67, 79, 77, 79, 32, 65, 82, 84, 73, 83, 84, 65, 46}
         ,{68, 65, 78, 65, 32, 87, 72, 73, 84, 69, 32, 69, 78, 32, 67, 79, 78, 84, 82, 79, 76, 32, 68, 69, 32, 67, 65, 76, 73, 68, 65, 68, 46}
         ,{80, 82, 79, 68, 85, 67, 73, 79, 78, 69, 83, 32, 83, 65, 77, 80, 76, 69, 83, 79, 70, 84, 46}
         ,{89, 32, 71, 82, 65, 67, 73, 65, 83, 32, 65, 32, 84, 73, 46}
         ,{70, 111, 111, 116, 98, 97, 108, 108, 32, 67, 104, 97, 109, 112, 105, 111, 110, 115, 104, 105, 112, 32, 86, 49, 46, 48}
         ,{83, 97, 109, 112, 108, 101, 115, 111, 102, 116, 32, 83, 116, 117, 100, 105, 111, 115}
         ,{65, 108, 108, 32, 114, 105, 103, 104, 116, 115, 32, 114, 101, 115, 101, 114, 118, 101, 100}}
       ,{{83, 65, 73, 82, 32, 68, 79, 32, 74, 79, 71, 79, 63}, {83, 73, 77}, {78, -61, -125, 79}}
       ,{{67, 79, 78, 69, 67, 84, 65, 78, 68, 79}, {69, 83, 80, 69, 82, 65, 44, 32, 83, 69, 32, 69, 83, 84, 65, 32, 65, 67, 67, 69, 68, 73, 69, 78, 68, 79, 32, 65, 32, 76, 65, 32, 80, 65, 71, 73, 78, 65, 32, 87, 69, 66, 32, 80, 65, 82, 65, 32, 86, 69, 82, 32, 77, 65, 83, 32, 74, 85, 69, 71, 79, 83}, {77, 65, 83, 32, 74, 85, 69, 71, 79, 83, 32, 69, 78}, {104, 116, 116, 112, 58, 47, 47}, {119, 97, 112, 46, 115, 97, 109, 112, 108, 101, 115, 111, 102, 116, 46, 101, 120, 97, 109, 112, 108, 101, 47}, {85, 82, 76}}
      }
  };

}
