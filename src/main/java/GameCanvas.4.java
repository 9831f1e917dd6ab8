/*
 * Runs the game's front-end screens as a frame-by-frame state machine. Each call switches on
 * screenState, reads at most one queued key through pollKey along with touch and soft-key hits,
 * moves the cursor in selection or leaves through changeState or restorePreviousState, and
 * repaints when refresh is set and needsRedraw was raised. All screens share the static fields:
 * intro counts frames so that intro == 1 marks a screen's first frame, animState[7] holds the y of
 * the highlighted row for the side markers, and counters2 caches row tops for touch hit-testing. A
 * closing switch then draws the soft-key icons that fit the current screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;

/**
 * A single Canvas whose menu logic keeps all of its state in static fields, so update can run as a
 * static routine; only the pause screen reaches the object itself, through instance, to inject key
 * codes.
 */
public final class GameCanvas extends Canvas implements Runnable, PlayerListener
{
    /**
     * Set from System.currentTimeMillis when a timed loading step begins. Steps 5, 6 and 7 each
     * wait until more than 1000 or 2000 ms have passed since it, then set it again for the next
     * step.
     */
    private static long startTime;
    /**
     * -1 until the first screen records a choice; after that it is 0, 1 or 2. It is written to
     * Config as its decimal text and used as the first index into Data.strings, Data.pauseItems
     * and Loader.textTable, so a value outside 0..2 would index past those tables.
     */
    static int activeIndex = -1;
    private static boolean loaded = false;
    /**
     * The canvas that the pause screen feeds synthetic key codes to through keyPressed. It must be
     * set before screenState 13 runs, or those calls throw NullPointerException.
     */
    private static GameCanvas instance;
    /**
     * Selects the branch of the big switch in update. The values handled are 0 to 10 and 13; any
     * other value skips all input and painting and reaches only the icon switch at the end.
     */
    static byte screenState;
    /**
     * Cleared to 0 on the main menu's first frame; update sets it nowhere else.
     */
    static byte hitCount;
    /**
     * Tested when loading step 7 finishes. A non-zero value skips the first-choice menu and goes
     * straight to screen 1. Every exit from the first screen clears it.
     */
    private static byte menuState = 0;
    static Point camera;
    /**
     * Only element 0 is used here. The first screen sets it from the confirmed row (row 0 gives
     * true, row 1 false), and row 0 of the options screen toggles it. Its value decides whether
     * loadText(3, 6, 1) or loadText(3, 6, 2) is shown beside that row.
     */
    private static boolean[] NUM_TEACHER;
    /**
     * Key codes captured in order by screen 7. None of them may be a digit key 1 to 9 (codes 49 to
     * 57, the Canvas KEY_NUM values), and each must differ from the ones captured before it.
     */
    private static int customKey1, customKey2, customKey3;
    /**
     * Dirty flag. Input handlers raise it, and the paint block clears it before drawing the static
     * part of a screen. The side markers and arrows are drawn on every refreshed frame whether or
     * not it is set.
     */
    static boolean needsRedraw = true;
    /**
     * Frame counter, bumped at the top of update while below 10. Screens treat 1 as their entry
     * frame and 2 as their second frame. Screens 1, 7 and 8 also move it themselves, either past
     * 10 or back to 1.
     */
    static byte intro = 0;
    static byte selection = 0;
    /**
     * Row confirmed on screen 2 (0, 1 or 2). Screen 4 switches on it.
     */
    private static byte lastChoice = -1;
    /**
     * Written by screen 4: row 0 sets it false and row 1 sets it true.
     */
    private static boolean expertMode = false;
    /**
     * Chosen on screen 8 (row 0 on, row 1 off). The options screen shows its state using the first
     * two characters of the same texts screen 8 uses for its rows.
     */
    static boolean musicEnabled = true;
    /**
     * When non-null, the back action on the options screen goes to pause screen 13 instead of the
     * main menu. Pause row 3 sets it back to null before going to the main menu.
     */
    static Battlefield battlefield = null;
    /**
     * -1 means screen 3 offers only its first row; any other value adds a second row and
     * preselects it. Confirming row 0 sets it back to -1.
     */
    private static byte levelDox = -1;
    /**
     * Set true when row 0 of screen 3 is chosen and false for row 1, always right before
     * changeState(12).
     */
    private static boolean bracketBuilt;
    /**
     * Allocated with 8 slots during loading step 5 if still null. update writes only slot 7: the
     * top y of the highlighted row. The two side markers are drawn at animState[7] + 11 - 8, which
     * is 3 px lower.
     */
    static short[] animState;
    /**
     * Allocated with 8 slots in step 5 if null. After Battlefield.updateArrows, slots 4,5 and 6,7
     * are read as two x,y pairs for the arrow images, and slot 0 chooses their frames.
     */
    static short[] positions;
    /**
     * Digits entered so far on screen 9 toward the 1-3-7-9-0 sequence. It is null when no sequence
     * is in progress. Any wrong digit, and any navigation key, empties it and sets it back to
     * null.
     */
    private static Vector keySequence = null;
    /**
     * Becomes true when the sequence on screen 9 is completed; update never clears it. Screen 9
     * then pages through numbered texts with arrows instead of showing its three fixed paragraphs.
     */
    private static boolean rollC = false;
    /**
     * Layout values. Labels are drawn at x = 176 / columnCount (88 with the default 2), so
     * columnCount must stay non-zero or the division throws ArithmeticException. alignFlag is the
     * anchor passed to drawGlyphText. The pause screen's touch columns reach down to y = 208 -
     * bottomMargin.
     */
    private static int columnCount = 2, alignFlag = 1, bottomMargin;
    /**
     * Cached top y of each menu row: drawMenuRow's return value plus the row's y. An entry is
     * written only while it is still 0. All screens read the same five entries to build their
     * touch rectangles.
     */
    private static int[] counters2 = {0, 0, 0, 0, 0};
    /**
     * Progress of screen 0. Steps 1 to 4 each load resources on one frame. Steps 5 and 6 show
     * timed full-screen images. Step 7 waits before the first-choice menu, and any value above 7
     * is that menu.
     */
    private static int loadStep = 1;

    /**
     * Handles one frame of the current screen. Within each screen the order is fixed: keys first,
     * then painting, then touch and soft keys. A touch that changes the selection is therefore
     * painted on a later refreshed frame. With refresh false nothing in the state switch is
     * painted, but input is still handled and the icon switch at the end still runs. Nearly every
     * exit calls changeState or restorePreviousState and then returns, so no later handler in the
     * same frame acts on the old screen.
     */
    private static void update(Graphics g, boolean refresh)
    {
        // This runs before the switch, so a screen whose intro was 0 sees 1 on its first frame and
        // 2 on its second. Above 10 only screen 1 moves the counter further.
        if((intro & 0xFF) < 10) ++intro;

        switch(screenState)
        {
        case 0://主菜单显示
            // Each step does its work, raises needsRedraw and advances loadStep. The refresh block
            // below therefore paints the loading screen between one heavy step and the next.
            switch(loadStep)
            {
            // The progress bar is reset before initialize and the first resource load, so the
            // loading screen drawn for steps 1 to 4 starts from an empty bar.
            case 1:
                resetProgressBar();
                initialize();
                Loader.load(4);
                needsRedraw = true;
                ++loadStep;
                break;
            case 2:
                needsRedraw = true;
                ++loadStep;
                break;
            case 3:
                Loader.load(5);
                freeResources(false);
                needsRedraw = true;
                ++loadStep;
                break;
            // Resource 0 is loaded here, image 0 is painted during step 5, and unloadImage(0) runs
            // when step 5 ends. The timer starts now, so the first image stays up for just over a
            // second.
            case 4:
                Loader.load(0);
                needsRedraw = true;
                ++loadStep;
                startTime = System.currentTimeMillis();
                break;
            case 5:
                // After 1000 ms the remaining resources are loaded in one frame. The two shared
                // arrays are created only if null, so returning to this step keeps arrays that
                // already exist. resetAnimation(true) runs once they exist.
                if(System.currentTimeMillis() - startTime > 1000)
                {
                    Loader.load(26);
                    Loader.load(27);
                    Loader.load(28);
                    Loader.load(3);
                    Loader.load(1);
                    Loader.load(8);
                    Loader.load(9);
                    Loader.load(24);
                    if(animState == null) animState = new short[8];
                    if(positions == null) positions = new short[8];
                    Battlefield.resetAnimation(true);
                    unloadImage(0);
                    needsRedraw = true;
                    ++loadStep;
                    startTime = System.currentTimeMillis();
                }
                break;
            case 6:
                // The second full-screen image (image 1, on black) stays up for 2000 ms. Then
                // loadSettings runs, the image is released and resource 2 is loaded.
                if(System.currentTimeMillis() - startTime > 2000)
                {
                    loadSettings();
                    unloadImage(1);
                    Loader.load(2);
                    needsRedraw = true;
                    ++loadStep;
                    startTime = System.currentTimeMillis();
                }
                break;
            case 7:
                // After 2000 ms more, a non-zero menuState skips the first-choice menu: the method
                // goes to screen 1, fills the full 176 by 208 area with one colour and returns.
                // Otherwise loadStep moves on to 8, the first-choice menu.
                if(System.currentTimeMillis() - startTime > 2000)
                {
                    needsRedraw = false;
                    if(menuState != 0)
                    {
                        changeState((byte) 1);
                        menuState = 0;
                        g.setClip(0, 0, 176, 208);
                        g.setColor(628690);
                        g.fillRect(0, 0, 176, 208);
                        return;
                    }
                    needsRedraw = true;
                    ++loadStep;
                    startTime = System.currentTimeMillis();
                }
                break;
            default://菜单处理
                // Confirm keys here are -6, 8 and 53 (KEY_NUM5). The up group is 1, 2, 50 and 52
                // (KEY_NUM2, KEY_NUM4). The down group is 5, 6, 54 and 56 (KEY_NUM6, KEY_NUM8).
                // The other screens use the same groups.
                switch(pollKey())
                {
                case -6:
                case 8:
                case 53:
                    // While no choice exists, confirming only records it. The row becomes
                    // activeIndex, is saved through Config, and the menu redraws in its two-row
                    // form with selection back at 0. A second confirm is needed to reach screen 1.
                    if(activeIndex == -1)
                    {
                        activeIndex = selection;
                        Config.open();
                        Config.write(activeIndex + "");
                        Config.close();
                        selection = 0;
                        needsRedraw = true;
                        return;
                    }
                    // In the two-row form, row 0 sets NUM_TEACHER[0] true and row 1 sets it false
                    // before screen 1 is entered.
                    NUM_TEACHER[0] = selection == 0;
                    changeState((byte) 1);
                    menuState = 0;
                    return;
                case 1:
                case 2:
                case 50:
                case 52:
                    // Moving up from the top wraps to the last row, which is 2 in the three-row
                    // form and 1 in the two-row form. Example: two-row form at selection 0, up
                    // gives -1, which becomes 1.
                    if(--selection < 0)
                    {
                        if(activeIndex == -1) selection = 2;
                        else selection = 1;
                    }
                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                case 5:
                case 6:
                case 54:
                case 56:
                    // Moving down wraps past the last row to 0. Example: three-row form at
                    // selection 2, down gives 3, which becomes 0.
                    ++selection;
                    if(activeIndex == -1)
                    {
                        if(selection > 2) selection = 0;
                    }
                    else if(selection > 1) selection = 0;

                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                }
                break;
            }//菜单处理

            if(refresh)//刷新
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    // Steps 1 to 4 paint the loading screen. Step 5 paints image 0 on white, step
                    // 6 paints image 1 on black, and step 7 onward paints the menu.
                    switch(loadStep)
                    {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        drawLoadingScreen(g, 8, true, loadText(4, 2, -1));
                        break;
                    case 5:
                        g.setClip(0, 0, 176, 208);
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, 176, 208);
                        drawImage(g, 0, 0, 0, 0);
                        break;
                    case 6:
                        g.setClip(0, 0, 176, 208);
                        g.setColor(0);
                        g.fillRect(0, 0, 176, 208);
                        drawImage(g, 1, 0, 0, 0);
                        break;
                    default:
                        Battlefield.drawBackground(g);
                        if(activeIndex == -1)//activeIndex=-1 代表没存档
                            drawMenuRow(g, Data.strings[selection][0], 2, 1, 9, 0, 0x448843, 176, 14, 0, 60, true);
                        else drawMenuRow(g, loadText(3, 0, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 60, true);

                        // The highlighted row is drawn with style 2 in one colour and the others
                        // with style 1 in another. Row tops are 78, 104 and 130, 26 px apart, with
                        // only the first two used in the two-row form.
                        if(activeIndex == -1)
                        {
                            if(selection == 0)
                            {
                                drawMenuRow(g, "", 0, -1, 8, 2, 0xAA4444, 176, 22, 0, 78, false);
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 104, false);
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 130, false);
                            } else if(selection == 1)
                            {
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 78, false);
                                drawMenuRow(g, "", 0, -1, 8, 2, 0xAA4444, 176, 22, 0, 104, false);
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 130, false);
                            } else if(selection == 2)
                            {
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 78, false);
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 104, false);
                                drawMenuRow(g, "", 0, -1, 8, 2, 0xAA4444, 176, 22, 0, 130, false);
                            }
                        }
                        else
                        {
                            if(selection == 0)
                            {
                                drawMenuRow(g, "", 0, -1, 8, 2, 0xAA4444, 176, 22, 0, 78, false);
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 104, false);
                            } else if(selection == 1)
                            {
                                drawMenuRow(g, "", 0, -1, 8, 1, 0xC7D962, 176, 22, 0, 78, false);
                                drawMenuRow(g, "", 0, -1, 8, 2, 0xAA4444, 176, 22, 0, 104, false);
                            }
                        }

                        // In the three-row form all three labels come from
                        // Data.strings[selection], and the title above them from
                        // Data.strings[selection][0]. Moving the cursor therefore swaps the whole
                        // set of texts. Label baselines sit 6 px below each row top (84, 110,
                        // 136).
                        if(activeIndex == -1)
                        {
                        	int split1 = 176/columnCount;
                            if(selection == 0)
                            {
                                drawGlyphText(g, Data.strings[0][1], split1, 84, 0, alignFlag);
                                drawGlyphText(g, Data.strings[0][2], split1, 110, 0, alignFlag);
                                drawGlyphText(g, Data.strings[0][3], split1, 136, 0, alignFlag);
                            } else if(selection == 1)
                            {
                                drawGlyphText(g, Data.strings[1][1], split1, 84, 0, alignFlag);
                                drawGlyphText(g, Data.strings[1][2], split1, 110, 0, alignFlag);
                                drawGlyphText(g, Data.strings[1][3], split1, 136, 0, alignFlag);
                            } else if(selection == 2)
                            {
                                drawGlyphText(g, Data.strings[2][1], split1, 84, 0, alignFlag);
                                drawGlyphText(g, Data.strings[2][2], split1, 110, 0, alignFlag);
                                drawGlyphText(g, Data.strings[2][3], split1, 136, 0, alignFlag);
                            }
                        }else
                        {
                            drawGlyphText(g, loadText(3, 0, 1), 176/columnCount, 84, 0, alignFlag);
                            drawGlyphText(g, loadText(3, 0, 2), 176/columnCount, 110, 0, alignFlag);
                        }
                        // Only selection 1 writes animState[7] on this screen. The markers here
                        // are placed at fixed coordinates below rather than from that slot.
                        if(selection == 1)
                        {
                            animState[7] = 61;
                        }
                        break;
                    }
                }
                // Once the splash steps are over, the side markers are drawn on every refreshed
                // frame at y 81, 107 or 133, which is row top + 3. They sit at x 5 and x 155,
                // outside the needsRedraw block.
                if(loadStep > 6)
                {
                    if(selection == 0)
                    {
                        drawImage(g, 24, 5, 81, 5);
                        drawImage(g, 24, 155, 81, 5);
                    }
                    if(selection == 1)
                    {
                        drawImage(g, 24, 5, 107, 5);
                        drawImage(g, 24, 155, 107, 5);
                    }
                    if(selection == 2)
                    {
                        drawImage(g, 24, 5, 133, 5);
                        drawImage(g, 24, 155, 133, 5);
                    }
                    // updateArrows advances positions before the two arrow images are drawn.
                    // positions[0] == 0 selects frames 3 and 2, any other value frames 1 and 0.
                    // Every screen that shows arrows repeats this pattern.
                    Battlefield.updateArrows();
                    drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                    drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
                }
            }
            // The three touch zones are 44 px tall and start 26 px apart, so neighbouring zones
            // overlap and the later check wins. Example: a touch at y 90 lies in 56..100 and in
            // 82..126, so selection ends at 1. Row 2's zone applies only in the three-row form.
            if(isTouchInside(0, 56, 176, 100, false, true)){selection = 0; needsRedraw = true;}
            if(isTouchInside(0, 82, 176, 126, false, true)){selection = 1; needsRedraw = true;}
            if(isTouchInside(0, 108, 176, 152, false, true) && activeIndex == -1){selection = 2; needsRedraw = true;}

            // A release in row 0's zone acts like confirming row 0. selection is set before it is
            // copied to activeIndex, so the saved choice equals the released row.
            if(consumeReleaseInRect(0, 56, 176, 100))
            {
                selection = 0;
                if(activeIndex == -1)
                {
                    activeIndex = selection;
                    selection = 0;
                    Config.open();
                    Config.write(activeIndex + "");
                    Config.close();
                    needsRedraw = true;
                    return;
                }
                if(selection == 0) NUM_TEACHER[0] = true;
                else NUM_TEACHER[0] = false;
                changeState((byte) 1);
                menuState = 0;
                return;
            }

            if(consumeReleaseInRect(0, 82, 176, 126))
            {
                selection = 1;
                if(activeIndex == -1)
                {
                    activeIndex = selection;
                    selection = 0;
                    Config.open();
                    Config.write(activeIndex + "");
                    Config.close();
                    needsRedraw = true;
                    return;
                }
                if(selection == 0) NUM_TEACHER[0] = true;
                else NUM_TEACHER[0] = false;
                changeState((byte) 1);
                menuState = 0;
                return;
            }
            // While no choice exists the method returns here on every frame, released or not. In
            // the three-row form the soft-key handler and the icon switch at the end are therefore
            // never reached.
            if(activeIndex == -1)
            {
            	if(consumeReleaseInRect(0, 108, 176, 152))
	            {
	                selection = 2;
	                // Row 2's release stores 2 directly as activeIndex, and selection goes back to
	                // 0 for the two-row form.
	                activeIndex = 2;
	                selection = 0;
	                Config.open();
	                Config.write(activeIndex + "");
	                Config.close();
	                needsRedraw = true;
	            }
            	return;
            }

            // Soft key 0 behaves like the confirm keys: it first records the choice, and once a
            // choice exists it sets NUM_TEACHER[0] and enters screen 1.
            if(consumeSoftKey(0))//选择
            {
                if(activeIndex == -1)
                {
                    activeIndex = selection;
                    Config.open();
                    Config.write(activeIndex + "");
                    Config.close();
                    needsRedraw = true;
                    return;
                }
                if(selection == 0) NUM_TEACHER[0] = true;
                else NUM_TEACHER[0] = false;
                changeState((byte) 1);
                menuState = 0;
                return;
            }
            break;
        case 1:
            // Main-menu entry frame: plays sound 0, loads resources 2, 3, 8 and 9, and clears
            // hitCount and selection.
            if(intro == 1)
            {
                playMusic(0);
                reset();
                Loader.load(2);
                Loader.load(3);
                Loader.load(8);
                Loader.load(9);
                hitCount = 0;
                selection = 0;
                needsRedraw = true;
            }
            else
            {
                // From 10 on, this screen keeps counting intro itself, and menu navigation does
                // not reset it. Once it reaches 80, an idle mode replaces the menu keys: it
                // repaints every frame, and any key only puts intro back to 10. intro is a byte,
                // so it is read as 0 to 255 here, and the count stops once it passes 160.
                if((intro & 0xFF) >= 10 && (intro & 0xFF) <= 160) ++intro;
                if((intro & 0xFF) >= 80)
                {
                	needsRedraw = true;
                	if((intro & 0xFF) == 160)
                	{
                    	playMusic(0);
                	}
                    reset();
                    if(pollKey() != -10000) intro = 10;
                }
                else
                {
                    switch(pollKey())
                    {
                    // -7 on this screen goes to screen 10, the same target as soft key 1 and row
                    // 5.
                    case -7:
                    	changeState((byte) 10);
                        return;
                    case -6:
                    case 8:
                    case 53:
                        playMusic(2);
                        reset();
                        // Each row leads to its own screen: 0 to 2, 1 to 6, 2 to 5, 3 to 9, 4 to
                        // 11 and 5 to 10. Sound 2 plays first.
                        switch(selection)
                        {
                        case 0:
                            changeState((byte) 2);
                            return;
                        case 1:
                            changeState((byte) 6);
                            return;
                        case 2:
                            changeState((byte) 5);
                            return;
                        case 3:
                            changeState((byte) 9);
                            return;
                        case 4:
                            changeState((byte) 11);
                            return;
                        case 5:
                            changeState((byte) 10);
                            return;
                        }
                        break;
                    case 1:
                    case 2:
                    case 50:
                    case 52:
                        playMusic(1);
                        reset();
                        // Index 4 is stepped over, so the cursor visits 0, 1, 2, 3 and 5. Example:
                        // up from 5 gives 4, which becomes 3, and up from 0 gives -1, which wraps
                        // to 5.
                        if(--selection == 4) selection = 3;
                        if(selection < 0) selection = 5;
                        Battlefield.resetAnimation(false);
                        needsRedraw = true;
                        break;
                    case 5:
                    case 6:
                    case 54:
                    case 56:
                        playMusic(1);
                        reset();
                        // Down from 3 gives 4, which becomes 5, and down from 5 gives 6, which
                        // wraps to 0.
                        if(++selection == 4) selection = 5;
                        if(selection > 5) selection = 0;
                        Battlefield.resetAnimation(false);
                        needsRedraw = true;
                        break;
                    }
                }
            }

            if(refresh)//刷新
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    Battlefield.drawBackground(g);

                    // The title is drawn at y 28, then five rows at 42, 64, 86, 108 and 130, each
                    // 22 px tall. The fifth row stands for selection 5. On first paint each row's
                    // top is cached into counters2[0..4], and the highlighted row's y goes into
                    // animState[7].
                    drawMenuRow(g, loadText(3, 1, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 28, true);
                    int offset = drawMenuRow(g,"",0,-1,8,selection == 0 ? 2:1,(selection == 0 ? 0xAA4444:0xC7D962),176,22,0,42,false);
                    if(counters2[0] == 0) counters2[0] = offset + 42;
                    drawGlyphText(g, loadText(3, 1, 1), 176/columnCount, offset + 42, 0, alignFlag);
                    if(selection == 0) animState[7] = 42;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 1 ? 2:1,(selection == 1 ? 0xAA4444:0xC7D962),176,22,0,64,false);
                    if(counters2[1] == 0) counters2[1] = offset + 64;
                    drawGlyphText(g, loadText(3, 1, 2), 176/columnCount, offset + 64, 0, alignFlag);
                    if(selection == 1) animState[7] = 64;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 2 ? 2:1,(selection == 2 ? 0xAA4444:0xC7D962),176,22,0,86,false);
                    if(counters2[2] == 0) counters2[2] = offset + 86;
                    drawGlyphText(g, loadText(3, 1, 3), 176/columnCount, offset + 86, 0, alignFlag);
                    if(selection == 2) animState[7] = 86;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 3 ? 2:1,(selection == 3 ? 0xAA4444:0xC7D962),176,22,0,108,false);
                    if(counters2[3] == 0) counters2[3] = offset + 108;
                    drawGlyphText(g, loadText(3, 1, 4), 176/columnCount, offset + 108, 0, alignFlag);
                    if(selection == 3) animState[7] = 108;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 5 ? 2:1,(selection == 5 ? 0xAA4444:0xC7D962),176,22,0,130,false);
                    if(counters2[4] == 0) counters2[4] = offset + 130;
                    drawGlyphText(g, loadText(3, 1, 5), 176/columnCount, offset + 130, 0, alignFlag);
                    if(selection == 5) animState[7] = 130;
                }
                // The two markers sit at x 4 and x 156, 3 px below the highlighted row's top. For
                // row 2 that is 86 + 11 - 8 = 89.
                drawImage(g, 24, 4, animState[7] + 11 - 8, 5);
                drawImage(g, 24, 156, animState[7] + 11 - 8, 5);

                Battlefield.updateArrows();
                drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
            }

            // Each zone runs from a row's cached top to the next row's top plus 22, so
            // neighbouring zones overlap by a full row and the later check wins. The last zone is
            // just counters2[4] to counters2[4] + 22, and it selects 5.
            if(isTouchInside(0, counters2[0], 176, counters2[1] + 22, false, true)){selection = 0; needsRedraw = true;}
            if(isTouchInside(0, counters2[1], 176, counters2[2] + 22, false, true)){selection = 1; needsRedraw = true;}
            if(isTouchInside(0, counters2[2], 176, counters2[3] + 22, false, true)){selection = 2; needsRedraw = true;}
            if(isTouchInside(0, counters2[3], 176, counters2[4] + 22, false, true)){selection = 3; needsRedraw = true;}
            if(isTouchInside(0, counters2[4], 176, counters2[4] + 22, false, true)){selection = 5; needsRedraw = true;}
            // Releases lead to the same screens as confirming those rows, with the same sound, and
            // set selection to match the released row first.
            if(consumeReleaseInRect(0, counters2[0], 176, counters2[1] + 22))
            {
                playMusic(2);
                reset();
                selection = 0;
                changeState((byte) 2);
                return;
            }
            if(consumeReleaseInRect(0, counters2[1], 176, counters2[2] + 22))
            {
                playMusic(2);
                reset();
                selection = 1;
                changeState((byte) 6);
                return;
            }
            if(consumeReleaseInRect(0, counters2[2], 176, counters2[3] + 22))
            {
                playMusic(2);
                reset();
                selection = 2;
                changeState((byte) 5);
                return;
            }
            if(consumeReleaseInRect(0, counters2[3], 176, counters2[4] + 22))
            {
                playMusic(2);
                reset();
                selection = 3;
                changeState((byte) 9);
                return;
            }
            if(consumeReleaseInRect(0, counters2[4], 176, counters2[4] + 22))
            {
                playMusic(2);
                reset();
                selection = 5;
                changeState((byte) 10);
                return;
            }
            // Soft key 0 repeats the confirm-key row mapping, including selection 4 leading to
            // screen 11.
            if(consumeSoftKey(0))//选择
            {
                playMusic(2);
                reset();
                switch(selection)
                {
                case 0:
                    changeState((byte) 2);
                    return;
                case 1:
                    changeState((byte) 6);
                    return;
                case 2:
                    changeState((byte) 5);
                    return;
                case 3:
                    changeState((byte) 9);
                    return;
                case 4:
                    changeState((byte) 11);
                    return;
                case 5:
                    changeState((byte) 10);
                    return;
                }
            }
            // Soft key 1 leaves to screen 10 without any sound, like the -7 key.
            if(consumeSoftKey(1))//返回
            {
                changeState((byte) 10);
                return;
            }
            break;
        // Three-row menu. Row 0 goes to screen 3, and rows 1 and 2 both go straight to screen 12.
        // Each confirm stores the row in lastChoice first.
        case 2:
            if(intro == 1)
            {
                selection = 0;
                needsRedraw = true;
            }
            else
            {
                switch(pollKey())
                {
                case -7:
                    changeState((byte) 1);
                    return;
                case -6:
                case 8:
                case 53:
                    playMusic(2);
                    reset();
                    switch(selection)
                    {
                    case 0:
                        lastChoice = selection;
                        changeState((byte) 3);
                        return;
                    case 1:
                        lastChoice = selection;
                        changeState((byte) 12);
                        return;
                    case 2:
                    	lastChoice = selection;
                        changeState((byte) 12);
                        return;
                    }
                    break;
                case 1:
                case 2:
                case 50:
                case 52:
                    playMusic(1);
                    reset();
                    // Wraps within 0..2 in both directions. Up from 0 gives 2, and down from 2
                    // gives 3, which becomes 0.
                    if(--selection < 0) selection = 2;
                    Battlefield.resetAnimation(false);
                    needsRedraw = true;
                    break;
                case 5:
                case 6:
                case 54:
                case 56:
                    playMusic(1);
                    reset();
                    if(++selection >= 3) selection = 0;
                    Battlefield.resetAnimation(false);
                    needsRedraw = true;
                    break;
                }
            }

            if(refresh)//刷新
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    Battlefield.drawBackground(g);
                    // The title is at y 50 and the rows at 64, 86 and 108. The same counters2
                    // entries 0..2 are filled only if still 0.
                    drawMenuRow(g, loadText(3, 2, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 50, true);

                    int offset = drawMenuRow(g,"",0,-1,8,selection == 0 ? 2:1,(selection == 0 ? 0xAA4444:0xC7D962),176,22,0,64,false);
                    if(counters2[0] == 0) counters2[0] = offset + 64;
                    drawGlyphText(g, loadText(3, 2, 1), 176/columnCount, offset + 64, 0, alignFlag);
                    if(selection == 0) animState[7] = 64;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 1 ? 2:1,(selection == 1 ? 0xAA4444:0xC7D962),176,22,0,86,false);
                    if(counters2[1] == 0) counters2[1] = offset + 86;
                    drawGlyphText(g, loadText(3, 2, 2), 176/columnCount, offset + 86, 0, alignFlag);
                    if(selection == 1) animState[7] = 86;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 2 ? 2:1,(selection == 2 ? 0xAA4444:0xC7D962),176,22,0,108,false);
                    if(counters2[2] == 0) counters2[2] = offset + 108;
                    drawGlyphText(g, loadText(3, 2, 3), 176/columnCount, offset + 108, 0, alignFlag);
                    if(selection == 2) animState[7] = 108;
                }
                drawImage(g, 24, 4, animState[7] + 11 - 8, 5);
                drawImage(g, 24, 156, animState[7] + 11 - 8, 5);

                Battlefield.updateArrows();
                drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
            }
            // Here each touch zone ends at the next cached top with no +22, so zones do not
            // overlap. The last row uses its own top + 22. Touch-highlighting also plays sound 1
            // and restarts the arrow animation, as the keys do.
            if(isTouchInside(0, counters2[0], 176, counters2[1], false, true))
            {
                playMusic(1);
                reset();
                selection = 0;
                Battlefield.resetAnimation(false);
                needsRedraw = true;
            }
            if(isTouchInside(0, counters2[1], 176, counters2[2], false, true))
            {
                playMusic(1);
                reset();
                selection = 1;
                Battlefield.resetAnimation(false);
                needsRedraw = true;
            }
            if(isTouchInside(0, counters2[2], 176, counters2[2] + 22, false, true))
            {
                playMusic(1);
                reset();
                selection = 2;
                Battlefield.resetAnimation(false);
                needsRedraw = true;
            }
            // Releases go straight to the next screen without the sound the key path plays. Each
            // still records lastChoice.
            if(consumeReleaseInRect(0, counters2[0], 176, counters2[1]))
            {
            	selection = 0;
            	lastChoice = 0;
                changeState((byte) 3);
                return;
            }
            if(consumeReleaseInRect(0, counters2[1], 176, counters2[2]))
            {
            	selection = 1;
            	lastChoice = 1;
                changeState((byte) 12);
                return;
            }
            if(consumeReleaseInRect(0, counters2[2], 176, counters2[2] + 22))
            {
            	selection = 2;
            	lastChoice = 2;
                changeState((byte) 12);
                return;
            }
            if(consumeSoftKey(0))//选择
            {
                playMusic(2);
                reset();
                switch(selection)
                {
                case 0:
                    lastChoice = selection;
                    changeState((byte) 3);
                    return;
                case 1:
                    lastChoice = selection;
                    changeState((byte) 12);
                    return;
                case 2:
                	lastChoice = selection;
                    changeState((byte) 12);
                    return;
                }
            }
            // Soft key 1 and the -7 key both return to the main menu.
            if(consumeSoftKey(1))//返回
            {
                changeState((byte) 1);
                return;
            }
            break;
        case 3:
            // Entry takes two frames. Frame 1 resets the progress bar and shows the loading
            // screen. Frame 2 runs loadSettings and then preselects row 1 whenever levelDox is not
            // -1, otherwise row 0.
            switch(intro)
            {
            case 1:
                resetProgressBar();
                needsRedraw = true;
                break;
            case 2:
                loadSettings();
                if(levelDox == -1) selection = 0;
                else selection = 1;
                needsRedraw = true;
                break;
            default:
                switch(pollKey())
                {
                case -7:
                    changeState((byte) 1);
                    return;
                case -6:
                case 8:
                case 53:
                    playMusic(2);
                    reset();
                    // Row 0 sets levelDox back to -1 and sets bracketBuilt. Row 1 keeps levelDox
                    // and clears bracketBuilt. Both continue to screen 12.
                    if(selection == 0)
                    {
                        levelDox = -1;
                        bracketBuilt = true;
                        changeState((byte) 12);
                        return;
                    }
                    bracketBuilt = false;
                    changeState((byte) 12);
                    return;
                case 1:
                case 2:
                case 50:
                case 52:
                    playMusic(1);
                    reset();
                    // With levelDox at -1 only row 0 exists, so both directions pin selection to
                    // 0. Otherwise the cursor toggles between 0 and 1.
                    if(levelDox == -1) selection = 0;
                    else if(--selection < 0) selection = 1;
                    Battlefield.resetAnimation(false);
                    needsRedraw = true;
                    break;
                case 5:
                case 6:
                case 54:
                case 56:
                    playMusic(1);
                    reset();
                    if(levelDox == -1) selection = 0;
                    else if(++selection > 1) selection = 0;
                    Battlefield.resetAnimation(false);
                    needsRedraw = true;
                    break;
                }
                break;
            }

            if(refresh)//刷新
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    switch(intro)
                    {
                    case 1:
                        // Only intro 1 shows the loading screen, matching the progress-bar reset
                        // done on that frame.
                        drawLoadingScreen(g, 2, true, loadText(4, 2, -1));
                        break;
                    default:
                        Battlefield.drawBackground(g);
                        drawMenuRow(g, loadText(3, 3, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 61, true);
                        int offset = drawMenuRow(g,"",0,-1,8,selection == 0 ? 2:1,(selection == 0 ? 0xAA4444:0xC7D962),176,22,0,75,false);
                        if(counters2[0] == 0) counters2[0] = offset + 75;
                        drawGlyphText(g, loadText(3, 3, 1), 176/columnCount, offset + 75, 0, alignFlag);
                        if(selection == 0) animState[7] = 75;

                        // The second row, at y 97, is drawn only when levelDox is not -1. The
                        // first row is at y 75.
                        if(levelDox != -1)
                        {
                            offset = drawMenuRow(g,"",0,-1,8,selection == 1 ? 2:1,(selection == 1 ? 0xAA4444:0xC7D962),176,22,0,97,false);
                            if(counters2[1] == 0) counters2[1] = offset + 97;
                            drawGlyphText(g, loadText(3, 3, 2), 176/columnCount, offset + 97, 0, alignFlag);
                            if(selection == 1) animState[7] = 97;
                        }
                        break;
                    }
                }
                // Markers and arrows are skipped on frame 1, while the loading screen is up.
                if(intro > 1)
                {
                    drawImage(g, 24, 4, animState[7] + 11 - 8, 5);
                    drawImage(g, 24, 156, animState[7] + 11 - 8, 5);

                    Battlefield.updateArrows();
                    drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                    drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
                }
            }

            // With two rows, the first zone spans counters2[0] up to counters2[1] and the second
            // its own 22 px. With one row, only counters2[0] to +22 responds, and its release
            // always takes the row-0 path.
            if(levelDox != -1)
            {
                if(isTouchInside(0, counters2[0], 176, counters2[1], false, true))
                {
                    playMusic(1);
                    reset();
                    selection = 0;
                    Battlefield.resetAnimation(false);
                    needsRedraw = true;
                }
                if(isTouchInside(0, counters2[1], 176, counters2[1] + 22, false, true))
                {
                    playMusic(1);
                    reset();
                    selection = 1;
                    Battlefield.resetAnimation(false);
                    needsRedraw = true;
                }
                if(consumeReleaseInRect(0, counters2[0], 176, counters2[1]))
                {
                    selection = 0;
                    levelDox = -1;
                    bracketBuilt = true;
                    changeState((byte) 12);
                    return;
                }
                if(consumeReleaseInRect(0, counters2[1], 176, counters2[1] + 22))
                {
                    selection = 1;
                    bracketBuilt = false;
                    changeState((byte) 12);
                    return;
                }
            }else
            {
                if(isTouchInside(0, counters2[0], 176, counters2[0] + 22, false, true))
                {
                    playMusic(1);
                    reset();
                    selection = 0;
                    Battlefield.resetAnimation(false);
                    needsRedraw = true;
                }
                if(consumeReleaseInRect(0, counters2[0], 176, counters2[0] + 22))
                {
                    selection = 0;
                    levelDox = -1;
                    bracketBuilt = true;
                    changeState((byte) 12);
                    return;
                }
            }
            // Soft key 0 follows the same row-0 and row-1 rules as the confirm keys.
            if(consumeSoftKey(0))//选择
            {
                playMusic(2);
                reset();
                if(selection == 0)
                {
                    levelDox = -1;
                    bracketBuilt = true;
                    changeState((byte) 12);
                    return;
                }
                bracketBuilt = false;
                changeState((byte) 12);
                return;
            }
            if(consumeSoftKey(1))//返回
            {
                changeState((byte) 1);
                return;
            }
            break;
        case 4:
            // Two-row screen that sets expertMode and then continues to screen 12 for any
            // lastChoice from 0 to 2. It reads only keys: no touch or soft-key checks follow.
            if(intro == 1)
            {
                selection = 0;
                needsRedraw = true;
            }
            else
            {
                switch(pollKey())
                {
                case -7:
                    changeState((byte) 1);
                    return;
                case -6:
                case 8:
                case 53:
                    playMusic(2);
                    reset();
                    if(selection == 0)
                    {
                        expertMode = false;
                    } else
                    {
                        expertMode = true;
                    }
                    // Any lastChoice outside 0..2, including the initial -1, leaves the screen
                    // unchanged after expertMode is set.
                    switch(lastChoice)
                    {
                    case 0:
                    	changeState((byte) 12);
                    	break;
                    case 1:
                    	changeState((byte) 12);
                    	break;
                    case 2:
                    	changeState((byte) 12);
                    	break;
                    }
                    break;
                case 1:
                case 2:
                case 50:
                case 52:
                    playMusic(1);
                    reset();
                    if(--selection < 0) selection = 1;
                    needsRedraw = true;
                    break;
                case 5:
                case 6:
                case 54:
                case 56:
                    playMusic(1);
                    reset();
                    if(++selection > 1) selection = 0;
                    needsRedraw = true;
                    break;
                }
            }

            if(refresh)//刷新
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    Battlefield.drawBackground(g);
                    // The title here is drawn with colour 0 rather than the green used elsewhere.
                    // This screen does not write counters2.
                    drawMenuRow(g, loadText(3, 4, 0), 2, 1, 9, 0, 0, 176, 14, 0, 61, true);

                    int offset = drawMenuRow(g,"",0,-1,8,selection == 0 ? 2:1,(selection == 0 ? 0xAA4444:0xC7D962),176,22,0,75,false);
                    drawGlyphText(g, loadText(3, 4, 1), 176/columnCount, offset + 75, 0, alignFlag);
                    if(selection == 0) animState[7] = 75;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 1 ? 2:1,(selection == 1 ? 0xAA4444:0xC7D962),176,22,0,97,false);
                    drawGlyphText(g, loadText(3, 4, 2), 176/columnCount, offset + 97, 0, alignFlag);
                    if(selection == 1) animState[7] = 97;
                }

                if(intro > 1)
                {
                    drawImage(g, 24, 4, animState[7] + 11 - 8, 5);
                    drawImage(g, 24, 156, animState[7] + 11 - 8, 5);

                    Battlefield.updateArrows();
                    drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                    drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
                }
            }
            break;
        case 5:
            // Paged text. selection is the page index, and the page text is loadText(3, 5,
            // selection + 1). Only the entry frame raises needsRedraw, and selection is not reset,
            // so the starting page is whatever the previous screen left.
            if(intro == 1)
            {
                needsRedraw = true;
            }
            else
            {
                switch(pollKey())
                {
                case -7:
                    restorePreviousState();
                    return;
                case -6:
                case 5:
                case 6:
                case 8:
                case 53:
                case 54:
                case 56:
                    // Forward keys advance a page and leave through restorePreviousState once the
                    // count reaches Loader.textTable[activeIndex][5].length - 1. Example: with
                    // length 4, pages 0, 1 and 2 show, and advancing from 2 to 3 exits.
                    if(++selection >= Loader.textTable[activeIndex][5].length - 1)
                    {
                        playMusic(2);
                        reset();
                        restorePreviousState();
                        return;
                    }
                    playMusic(1);
                    reset();
                    needsRedraw = true;
                    break;
                case 1:
                case 2:
                case 50:
                case 52:
                    playMusic(1);
                    reset();
                    // Going back stops at the first page rather than wrapping.
                    if(--selection < 0) selection = 0;
                    needsRedraw = true;
                    break;
                }
            }

            if(refresh)//显示
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    Battlefield.drawBackground(g);
                    drawMenuRow(g, loadText(3, 5, 0), 0, 1, 8, 0, 0x448843, 176, 22, 0, 0, true);

                    drawRowHighlight(g, 2, 10);

                    // 文本以 & 分段, 每段格式: 纵向偏移%横坐标$文字, 横坐标为 -1 时按段落绘制
                    String string = loadText(3, 5, selection + 1);
                    int dix, iz = 60;//位置
                    // Without any & the whole string is one paragraph at y 60. With segments, each
                    // number before % is added to iz, and an x of -1 draws a paragraph whose
                    // return value becomes the new iz. Any other x draws one line there and adds
                    // 8. Example: "10%-1$ab&4%20$cd&" draws a paragraph at 70, then "cd" at x 20
                    // four px below wherever the paragraph ended. A malformed number throws
                    // NumberFormatException.
                    if((dix = string.indexOf("&")) == -1)
                    {
                        drawParagraph(g, string, iz, 176, 2, 1, false);
                    }else
                    {
                        while((dix = string.indexOf("&")) != -1)
                        {
                            iz += Integer.parseInt(string.substring(0, string.indexOf("%")));//位置
                            int pos;
                            if((pos = Integer.parseInt(string.substring(string.indexOf("%") + 1, string.indexOf("$")))) == -1)
                                iz = drawParagraph(g, string.substring(string.indexOf("$") + 1, dix), iz, 176, 2, 1, false);
                            else
                            {
                                drawGlyphText(g, string.substring(string.indexOf("$") + 1, dix), pos, iz, 2, -1);
                                iz += 8;
                            }
                            // Drops the segment just drawn, including its &. Text after the last &
                            // is never drawn.
                            string = string.substring(dix + 1, string.length());
                        }
                    }
                }

                Battlefield.updateArrows();
                drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
            }
            // Soft key 0 advances pages under the same exit rule. There is no soft-key way back a
            // page.
            if(consumeSoftKey(0))//选择
            {
                if(++selection >= Loader.textTable[activeIndex][5].length - 1)
                {
                    playMusic(2);
                    reset();
                    restorePreviousState();
                    return;
                }
                playMusic(1);
                reset();
                needsRedraw = true;
            }
            if(consumeSoftKey(1))//返回
            {
                restorePreviousState();
                return;
            }
            break;
        case 6:
            // Options screen with three rows. Row 0 toggles NUM_TEACHER[0], row 1 opens sound
            // screen 8, and row 2 cycles activeIndex and saves it through Config. Back goes to
            // pause screen 13 when a battlefield exists, otherwise to the main menu.
            if(intro == 1)
            {
                needsRedraw = true;
            }
            else
            {
                switch(pollKey())
                {
                case -7:
                    if(battlefield == null)
                    {
                        changeState((byte) 1);
                        return;
                    }
                    changeState((byte) 13);
                    return;
                case -6:
                case 8:
                case 53:
                    playMusic(2);
                    reset();
                    // needsRedraw is raised before the row switch, so a toggle that returns at
                    // once still repaints on the next frame.
                    needsRedraw = true;
                    switch(selection)
                    {
                    case 0:
                    	NUM_TEACHER[0] = !NUM_TEACHER[0];
                        return;
                    case 1:
                    	changeState((byte) 8);
                        return;
                    case 2:
                    	// Cycles 0 to 1, 1 to 2 and 2 back to 0. Any other value is saved
                    	// unchanged.
                    	switch(activeIndex)
                        {
                        case 0:
                        	activeIndex = 1;
                        	break;
                        case 1:
                        	activeIndex = 2;
                        	break;
                        case 2:
                        	activeIndex = 0;
                        	break;
                        }
                        Config.open();
                        Config.write(activeIndex + "");
                        Config.close();
                        return;
                    case 3:
                    	loaded = !loaded;
                        return;
                    default:
                        return;
                    }
                case 1:
                case 2:
                case 50:
                case 52:
                    playMusic(1);
                    reset();
                    // Wraps within 0..2. Up from 0 gives 2, and down from 2 gives 0.
                    if(--selection < 0) selection = 2;
                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                case 5:
                case 6:
                case 54:
                case 56:
                    playMusic(1);
                    reset();
                    if(++selection > 2) selection = 0;
                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                }
            }

            if(refresh)//刷新
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    Battlefield.drawBackground(g);
                    drawMenuRow(g, loadText(3, 6, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 61, true);

                    int offset = drawMenuRow(g,"",0,-1,8,selection == 0 ? 2:1,(selection == 0 ? 0xAA4444:0xC7D962),176,22,0,75,false);
                    if(counters2[0] == 0) counters2[0] = offset + 75;
                    drawGlyphText(g, loadText(3, 6, 3), 176/columnCount, offset + 75, 0, alignFlag);
                    // Value column drawn at x 172 with anchor 2, on the same line as the label at
                    // x 88.
                    drawGlyphText(g, loadText(3, 6, NUM_TEACHER[0] ? 1:2), 172, offset + 75, 2, 2);
                    if(selection == 0) animState[7] = 75;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 1 ? 2:1,(selection == 1 ? 0xAA4444:0xC7D962),176,22,0,97,false);
                    if(counters2[1] == 0) counters2[1] = offset + 97;
                    drawGlyphText(g, loadText(3, 6, 5), 176/columnCount, offset + 97, 0, alignFlag);
                    if(musicEnabled)
                    {
                        // Shows only the first two characters of the sound-screen row text.
                        // substring(0, 2) throws StringIndexOutOfBoundsException if that text is
                        // shorter than two characters.
                        drawGlyphText(g, loadText(2, 3, 1).substring(0, 2), 172, offset + 97, 2, 2);
                    }
                    else
                    {
                        drawGlyphText(g, loadText(2, 3, 2).substring(0, 2), 172, offset + 97, 2, 2);
                    }
                    if(selection == 1) animState[7] = 97;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 2 ? 2:1,(selection == 2 ? 0xAA4444:0xC7D962),176,22,0,119,false);
                    if(counters2[2] == 0) counters2[2] = offset + 119;
                    // Both the label and the value of row 2 are read with the current activeIndex,
                    // so this row always shows the active choice's own texts.
                    drawGlyphText(g, Data.strings[activeIndex][0], 176/columnCount, offset + 119, 0, alignFlag);
                    drawGlyphText(g, Data.strings[activeIndex][15], 172, offset + 119, 2, 2);
                    if(selection == 2) animState[7] = 119;
                }

                // Unlike the other menus, only the left marker is drawn here.
                drawImage(g, 24, 4, animState[7] + 11 - 8, 5);

                Battlefield.updateArrows();
                drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
            }

            // Touch here only moves the highlight, with no sound or arrow restart. A release then
            // applies the row at once.
            if(isTouchInside(0, counters2[0], 176, counters2[1], false, true))
            {
                selection = 0;
                needsRedraw = true;
            }
            if(isTouchInside(0, counters2[1], 176, counters2[2], false, true))
            {
                selection = 1;
                needsRedraw = true;
            }
            if(isTouchInside(0, counters2[2], 176, counters2[2] + 22, false, true))
            {
                selection = 2;
                needsRedraw = true;
            }
            // Releases do what confirming does: row 0 toggles, row 1 opens screen 8, and row 2
            // cycles, saves and stays on this screen.
            if(consumeReleaseInRect(0, counters2[0], 176, counters2[1]))
            {
            	playMusic(2);
                reset();
                needsRedraw = true;
                selection = 0;
                NUM_TEACHER[0] = !NUM_TEACHER[0];
                return;
            }
            if(consumeReleaseInRect(0, counters2[1], 176, counters2[2]))
            {
            	playMusic(2);
                reset();
                needsRedraw = true;
                selection = 1;
                changeState((byte) 8);
                return;
            }
            if(consumeReleaseInRect(0, counters2[2], 176, counters2[2] + 22))
            {
            	playMusic(2);
                reset();
                needsRedraw = true;
                selection = 2;
                switch(activeIndex)
                {
                case 0:
                	activeIndex = 1;
                	break;
                case 1:
                	activeIndex = 2;
                	break;
                case 2:
                	activeIndex = 0;
                	break;
                }
                Config.open();
                Config.write(activeIndex + "");
                Config.close();
                return;
            }
            if(consumeSoftKey(0))//选择
            {
                playMusic(2);
                reset();
                needsRedraw = true;
                switch(selection)
                {
                case 0:
                	NUM_TEACHER[0] = !NUM_TEACHER[0];
                    return;
                case 1:
                	changeState((byte) 8);
                    return;
                case 2:
                	switch(activeIndex)
                    {
                    case 0:
                    	activeIndex = 1;
                    	break;
                    case 1:
                    	activeIndex = 2;
                    	break;
                    case 2:
                    	activeIndex = 0;
                    	break;
                    }
                    Config.open();
                    Config.write(activeIndex + "");
                    Config.close();
                    return;
                case 3:
                	playMusic(2);
                    reset();
                    needsRedraw = true;
                    selection = 3;
                	loaded = !loaded;
                    return;
                default:
                    return;
                }
            }
            // Back goes to pause screen 13 only while battlefield is non-null, the same rule as
            // the -7 key.
            if(consumeSoftKey(1))//返回
            {
                if(battlefield == null)
                {
                    changeState((byte) 1);
                    return;
                }
                changeState((byte) 13);
                return;
            }
            break;
        case 7:
            // Custom key capture. On the second frame intro is put back to 1, so the increment at
            // the top of update makes it 2 again on every following frame, and this branch runs
            // once per frame while waiting. selection counts how many keys have been captured.
            if(intro == 1)
            {
                needsRedraw = true;
            }
            else if(intro == 2)
            {
                intro = 1;
                int key;
                if((key = pollKey()) != -10000)
                {
                    // 依次设定三个自定义按键, 数字键 1~9 与已设定的按键不可用
                    switch(selection)
                    {
                    case 0:
                        if(key != 49 && key != 50 && key != 51 && key != 52 && key != 53 && key != 54
                                && key != 55 && key != 56 && key != 57)
                        {
                            customKey1 = key;
                            break;
                        }
                        // Setting key to -10000, the no-key value pollKey is compared against,
                        // marks the press as rejected. selection then does not advance and the
                        // same prompt stays.
                        key = -10000;
                        break;
                    case 1:
                        if(key != 49 && key != 50 && key != 51 && key != 52 && key != 53 && key != 54
                                && key != 55 && key != 56 && key != 57)
                        {
                            if(customKey1 != key)
                            {
                                customKey2 = key;
                                break;
                            }
                            key = -10000;
                            break;
                        }
                        key = -10000;
                        break;
                    case 2:
                        if(key != 49 && key != 50 && key != 51 && key != 52 && key != 53 && key != 54
                                && key != 55 && key != 56 && key != 57)
                        {
                            if(customKey1 != key && customKey2 != key)
                            {
                                customKey3 = key;
                                break;
                            }
                            key = -10000;
                            break;
                        }
                        key = -10000;
                        break;
                    }
                    // An accepted key moves to the next prompt. After the third, intro is set to
                    // 2, so the following frames count 3, 4 and 5 through the saves, and frame 6
                    // leaves.
                    if(key != -10000)
                    {
                        ++selection;
                        needsRedraw = true;
                        if(selection > 2)
                        {
                            intro = 2;
                            resetProgressBar();
                        }
                    }
                }
            }
            else
            {
                // Saving is spread over three frames, two records each, so the loading screen can
                // repaint between them. Any other intro value ends the screen through
                // restorePreviousState.
                switch(intro)
                {
                case 3:
                    saveRecord(1);
                    saveRecord(2);
                    break;
                case 4:
                    saveRecord(3);
                    saveRecord(4);
                    break;
                case 5:
                    saveRecord(5);
                    saveRecord(6);
                    break;
                default:
                    restorePreviousState();
                    return;
                }
            }
            if(refresh && needsRedraw)//显示
            {
                needsRedraw = false;
                // While waiting, intro was just set back to 1, so the prompt for key number
                // selection + 1 is drawn. The break then skips the loading screen. During the save
                // frames the loading screen is drawn instead.
                if(intro == 1)
                {
                    Battlefield.drawBackground(g);
                    drawMenuRow(g, loadText(3, 7, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 72, false);
                    drawMenuRow(g, loadText(3, 7, selection + 1), 0, 1, 8, 1, 0xC7D962, 176, 22, 0, 86, false);
                    break;
                }
                drawLoadingScreen(g, 4, true, loadText(4, 3, -1));
            }
            break;
        case 8:
            // Sound screen. The entry frame preselects row 0 when music is on and row 1 when it is
            // off. It uses the same intro pattern as screen 7: it waits while intro is held at 1
            // and 2, and after a choice it saves over frames 3 to 5 and then returns to options on
            // frame 6.
            if(intro == 1)
            {
                needsRedraw = true;
                selection = (byte)(musicEnabled ? 0 : 1);
            }
            else if(intro == 2)
            {
                intro = 1;
                switch(pollKey())
                {
                case -7:
                	changeState((byte) 6);
                    return;
                case -6:
                case 8:
                case 53:
                	playMusic(2);
                    reset();
                    // Applies the highlighted row. Setting intro to 2 starts the save frames on
                    // the next call.
                    switch(selection)
                    {
                    case 0:
                    	musicEnabled = true;
                        break;
                    case 1:
                    	musicEnabled = false;
                        break;
                    }
                    intro = 2;
                    resetProgressBar();
                    return;
                case 1:
                case 2:
                case 50:
                case 52:
                    playMusic(1);
                    reset();
                    if(--selection < 0) selection = 1;
                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                case 5:
                case 6:
                case 54:
                case 56:
                    playMusic(1);
                    reset();
                    if(++selection > 1) selection = 0;
                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                }
            }
            else
            {
                // Keeps repainting the loading screen on each save frame, because the paint block
                // below clears the flag every time.
                needsRedraw = true;
                switch(intro)
                {
                case 3:
                    saveRecord(1);
                    saveRecord(2);
                    break;
                case 4:
                    saveRecord(3);
                    saveRecord(4);
                    break;
                case 5:
                    saveRecord(5);
                    saveRecord(6);
                    break;
                default:
                	changeState((byte) 6);
                    return;
                }
            }

            if(refresh)//显示
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    if(intro == 1)
                    {
                        Battlefield.drawBackground(g);
                        drawMenuRow(g, loadText(2, 3, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 14, true);

                        // The title is at y 14 and the rows at 28 and 50. Below them a help
                        // paragraph at y 120 switches between texts 3 and 4 with the highlighted
                        // row.
                        int offset = drawMenuRow(g,"",0,1,8,selection == 0 ? 2:1,(selection == 0 ? 0xAA4444:0xC7D962),176,22,0,28,false);
                        if(counters2[0] == 0) counters2[0] = offset + 28;
                        drawGlyphText(g, loadText(2, 3, 1), 176/columnCount, offset + 28, 0, alignFlag);
                        if(selection == 0) animState[7] = 28;

                        offset = drawMenuRow(g,"",0,1,8,selection == 1 ? 2:1,(selection == 1 ? 0xAA4444:0xC7D962),176,22,0,50,false);
                        if(counters2[1] == 0) counters2[1] = offset + 50;
                        drawGlyphText(g, loadText(2, 3, 2), 176/columnCount, offset + 50, 0, alignFlag);
                        if(selection == 1) animState[7] = 50;

                        drawRowHighlight(g, 5, 10);

                        drawParagraph(g, loadText(2, 3, selection == 0 ? 3 : 4), 120, 176, 2, 1, false);
                    }
                    else
                    {
                        drawLoadingScreen(g, 4, true, loadText(4, 3, -1));
                    }
                }

                if(intro == 1)
                {
                    drawImage(g, 24, 4, animState[7] + 11 - 8, 5);
                    drawImage(g, 24, 156, animState[7] + 11 - 8, 5);

                    Battlefield.updateArrows();
                    drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                    drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
                }
            }
            // A touch that highlights a row breaks out of the screen at once. The release and
            // soft-key checks below are then skipped for that frame.
            if(isTouchInside(0, counters2[0], 176, counters2[1], false, true))
            {
                playMusic(1);
                reset();
                selection = 0;
                needsRedraw = true;
                Battlefield.resetAnimation(false);
                break;
            }
            if(isTouchInside(0, counters2[1], 176, counters2[1] + 22, false, true))
            {
                playMusic(1);
                reset();
                selection = 1;
                needsRedraw = true;
                Battlefield.resetAnimation(false);
                break;
            }

            // Each release sets selection before the switch, so row 0 always turns music on and
            // row 1 always turns it off.
            if(consumeReleaseInRect(0, counters2[0], 176, counters2[1]))
            {
            	selection = 0;
            	playMusic(2);
                reset();
                switch(selection)
                {
                case 0:
                	musicEnabled = true;
                    break;
                case 1:
                	musicEnabled = false;
                    break;
                }
                intro = 2;
                resetProgressBar();
                return;
            }
            if(consumeReleaseInRect(0, counters2[1], 176, counters2[1] + 22))
            {
            	selection = 1;
            	playMusic(2);
                reset();
                switch(selection)
                {
                case 0:
                	musicEnabled = true;
                    break;
                case 1:
                	musicEnabled = false;
                    break;
                }
                intro = 2;
            	resetProgressBar();
                return;
            }
            if(consumeSoftKey(0))//选择
            {
                playMusic(2);
                reset();
                switch(selection)
                {
                case 0:
                	musicEnabled = true;
                    break;
                case 1:
                	musicEnabled = false;
                    break;
                }
                intro = 2;
                resetProgressBar();
                return;
            }
            if(consumeSoftKey(1))//返回
            {
                changeState((byte) 6);
                return;
            }
            break;
        case 9:
            // The entry frame clears any pending keys before listening for the digit sequence.
            if(intro == 1)
            {
                needsRedraw = true;
                selection = 0;
                clearKeys();
            }
            else
            {
                int ac;
                switch(ac = pollKey())
                {
                // -7 leaves to the main menu with a sound, whether or not the sequence was
                // completed.
                case -7:
                    playMusic(2);
                    reset();
                	changeState((byte) 1);
                    return;
                case -6:
                case 5:
                case 6:
                case 8:
                case 53:
                case 54:
                case 56:
                    // Before the sequence is completed, forward keys only drop a partial sequence,
                    // and the confirm keys -6, 8 and 53 return to the main menu. Afterwards they
                    // page forward and exit when selection reaches
                    // Loader.textTable[activeIndex][9].length - 4.
                    // Example: with length 10 the exit comes on reaching 6.
                    if(rollC)
                    {
                        playMusic(1);
                        reset();
                        if(++selection >= Loader.textTable[activeIndex][9].length - 1 - 3)
                        {
                            playMusic(2);
                            reset();
                            changeState((byte) 1);
                            return;
                        }
                        playMusic(1);
                        reset();
                        needsRedraw = true;
                        break;
                    }
                    if(keySequence != null)
                    {
                        keySequence.removeAllElements();
                        keySequence = null;
                    }
                    switch(ac)
                    {
                    case -6:
                    case 8:
                    case 53:
                    	changeState((byte) 1);
                        return;
                    }
                    break;
                case 1:
                case 2:
                case 50:
                case 52:
                    // Up-group keys page back, without wrapping, only after the sequence. They
                    // also always drop a partial sequence.
                    if(rollC)
                    {
                        playMusic(1);
                        reset();
                        if(--selection < 0) selection = 0;
                        needsRedraw = true;
                    }
                    if(keySequence != null)
                    {
                        keySequence.removeAllElements();
                        keySequence = null;
                    }
                    break;
                case 48:
                case 49:
                case 51:
                case 55:
                case 57:
                    // 依次按下 1、3、7、9、0 后显示隐藏内容
                    if(keySequence == null)
                    {
                        // A sequence can only start with 1. Any other of these digits is ignored
                        // while none is in progress.
                        if(ac == Canvas.KEY_NUM1)
                        {
                            keySequence = new Vector();
                            keySequence.addElement(new Integer(ac));
                        }
                        break;
                    }
                    // size() is the number of correct digits entered so far. Each case accepts
                    // only the next expected digit; any other digit discards the whole sequence,
                    // so the next attempt must start again with 1.
                    switch(keySequence.size())
                    {
                    case 1:
                        if(ac == Canvas.KEY_NUM3) keySequence.addElement(new Integer(ac));
                        else
                        {
                            keySequence.removeAllElements();
                            keySequence = null;
                        }
                        break;
                    case 2:
                        if(ac == Canvas.KEY_NUM7) keySequence.addElement(new Integer(ac));
                        else
                        {
                            keySequence.removeAllElements();
                            keySequence = null;
                        }
                        break;
                    case 3:
                        if(ac == Canvas.KEY_NUM9) keySequence.addElement(new Integer(ac));
                        else
                        {
                            keySequence.removeAllElements();
                            keySequence = null;
                        }
                        break;
                    case 4:
                        if(ac == Canvas.KEY_NUM0)
                        {
                            // Completion plays sound 7 and sets rollC, which nothing here clears,
                            // so the paged mode lasts for the rest of the run.
                            playMusic(7);
                            reset();
                            rollC = true;
                            keySequence.removeAllElements();
                            keySequence = null;
                            needsRedraw = true;
                        }else
                        {
                            keySequence.removeAllElements();
                            keySequence = null;
                        }
                        break;
                    }
                    break;
                }
            }
            if(refresh)//显示
            {
                // Before the sequence, the page is static: a panel and the last three texts of
                // Loader.textTable[activeIndex][9], at y 43, 103 and 163, with no arrows. After
                // it, the page is loadText(3, 9, selection + 1) with arrows.
                if(!rollC)
                {
                    if(needsRedraw)
                    {
                        needsRedraw = false;
                        Battlefield.drawBackground(g);
                        drawMenuRow(g, loadText(3, 9, 0), 0, 1, 8, 0, 0x448843, 176, 22, 0, 0, true);
                        drawPanel(g, 23, 185, 0, 175);
                        drawParagraph(g, loadText(3, 9, Loader.textTable[activeIndex][9].length - 3), 43, 176, 2, 1, true);
                        drawParagraph(g, loadText(3, 9, Loader.textTable[activeIndex][9].length - 2), 103, 176, 2, 1, true);
                        drawParagraph(g, loadText(3, 9, Loader.textTable[activeIndex][9].length - 1), 163, 176, 2, 1, true);
                    }
                }else
                {
                    if(needsRedraw)
                    {
                        needsRedraw = false;
                        Battlefield.drawBackground(g);
                        drawMenuRow(g, loadText(3, 9, 0), 0, 1, 8, 0, 0x448843, 176, 22, 0, 0, true);
                        drawRowHighlight(g, 2, 10);
                        drawParagraph(g, loadText(3, 9, selection + 1), 60, 176, 2, 1, false);
                    }
                    Battlefield.updateArrows();
                    drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                    drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
                }
            }
            // Either soft key leaves to the main menu. Because of ||, consumeSoftKey(1) is not
            // called in a frame where soft key 0 was consumed.
            if(consumeSoftKey(0) || consumeSoftKey(1))
            {
                playMusic(2);
                reset();
                changeState((byte) 1);
                return;
            }
            break;
        case 10:
            // Two-row confirm screen. Row 0 calls changeState(-1), and row 1 or any back action
            // returns through restorePreviousState. The entry frame clears pending keys.
            if(intro == 1)
            {
                needsRedraw = true;
                clearKeys();
            }
            else
            {
                switch(pollKey())
                {
                case -7:
                	restorePreviousState();
                    return;
                case -6:
                case 8:
                case 53:
                    playMusic(2);
                    reset();
                    if(selection == 0)
                    {
                        changeState((byte) -1);
                        return;
                    }
                    restorePreviousState();
                    return;
                case 1:
                case 2:
                case 50:
                case 52:
                    playMusic(1);
                    reset();
                    // There is no wrap: up always selects row 0 and down always selects row 1.
                    selection = 0;
                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                case 5:
                case 6:
                case 54:
                case 56:
                    playMusic(1);
                    reset();
                    selection = 1;
                    needsRedraw = true;
                    Battlefield.resetAnimation(false);
                    break;
                }
            }

            if(refresh)//刷新
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    Battlefield.drawBackground(g);
                    drawMenuRow(g, loadText(3, 10, 0), 2, 1, 9, 0, 0x448843, 176, 14, 0, 61, true);

                    int offset = drawMenuRow(g,"",0,-1,8,selection == 0 ? 2:1,(selection == 0 ? 0xAA4444:0xC7D962),176,22,0,75,false);
                    if(counters2[0] == 0) counters2[0] = offset + 75;
                    drawGlyphText(g, loadText(3, 10, 1), 176/columnCount, offset + 75, 0, alignFlag);
                    if(selection == 0) animState[7] = 75;

                    offset = drawMenuRow(g,"",0,-1,8,selection == 1 ? 2:1,(selection == 1 ? 0xAA4444:0xC7D962),176,22,0,97,false);
                    if(counters2[1] == 0) counters2[1] = offset + 97;
                    drawGlyphText(g, loadText(3, 10, 2), 176/columnCount, offset + 97, 0, alignFlag);
                    if(selection == 1) animState[7] = 97;
                }

                drawImage(g, 24, 4, animState[7] + 11 - 8, 5);
                drawImage(g, 24, 156, animState[7] + 11 - 8, 5);

                Battlefield.updateArrows();
                drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
            }
            // The first zone spans from row 0's cached top to row 1's top, and the second covers
            // row 1's own 22 px.
            if(isTouchInside(0, counters2[0], 176, counters2[1], false, true))
            {
                selection = 0;
                needsRedraw = true;
            }
            if(isTouchInside(0, counters2[1], 176, counters2[1] + 22, false, true))
            {
                selection = 1;
                needsRedraw = true;
            }
            if(consumeReleaseInRect(0, counters2[0], 176, counters2[1]))
            {
                playMusic(2);
                reset();
                selection = 0;
                changeState((byte) -1);
                return;
            }
            if(consumeReleaseInRect(0, counters2[1], 176, counters2[1] + 22))
            {
                playMusic(2);
                reset();
                selection = 1;
                restorePreviousState();
                return;
            }
            // No return follows, and this path plays no sound. The soft-key-1 check below still
            // runs in the same frame.
            if(consumeSoftKey(0))//选择
            {
                if(selection == 0)
                {
                    changeState((byte) -1);
                }
                else
                {
                    restorePreviousState();
                }
            }
            if(consumeSoftKey(1))//返回
            {
                restorePreviousState();
                return;
            }
            break;
        case 13:
            // Pause screen with no entry-frame handling. The number of rows is
            // Data.pauseItems[activeIndex].length, and the cursor wraps both ways. Row 0 resumes
            // through screen 12 after clearing keys, row 1 opens options, row 2 screen 5, row 3
            // drops the battlefield and goes to the main menu, and row 4 goes to screen 10.
            switch(pollKey())
            {
            case -6:
            case 8:
            case 53:
                playMusic(2);
                reset();
                switch(selection)
                {
                case 0:
                    needsRedraw = true;
                    changeState((byte) 12);
                    clearKeys();
                    return;
                case 1:
                    changeState((byte) 6);
                    return;
                case 2:
                    changeState((byte) 5);
                    return;
                case 3:
                    battlefield = null;
                    changeState((byte) 1);
                    return;
                case 4:
                    changeState((byte) 10);
                    return;
                }
                break;
            case 1:
            case 2:
            case 50:
            case 52:
                needsRedraw = true;
                // The cast is needed because length - 1 is an int. With four items, up from 0
                // wraps to 3.
                if(--selection < 0) selection = (byte)(Data.pauseItems[activeIndex].length - 1);
                playMusic(1);
                reset();
                break;
            case 5:
            case 6:
            case 54:
            case 56:
                needsRedraw = true;
                if(++selection >= Data.pauseItems[activeIndex].length) selection = 0;
                playMusic(1);
                reset();
                break;
            }
            if(refresh)//显示
            {
                if(needsRedraw)
                {
                    needsRedraw = false;
                    g.setClip(0, 0, 176, 208);
                    g.setColor(628690);
                    g.fillRect(0, 0, 176, 208);
                    // Only the highlighted row's text, loadText(1, selection, -1), is drawn, at y
                    // 94 over a solid fill. The arrows on either side stand for switching rows.
                    drawMenuRow(g, loadText(1, selection, -1), 0, 1, 8, 0, 0x448843, 176, 22, 0, 94, true);
                }
                Battlefield.updateArrows();
                drawImage(g, 3, positions[4], positions[5], positions[0] == 0 ? 3 : 1);
                drawImage(g, 3, positions[6], positions[7], positions[0] == 0 ? 2 : 0);
            }
            // 触屏左、右、中区域分别映射为对应按键
            if(consumeSoftKey(0))
            {
                // Soft key 0 goes back through keyPressed with -6, one of the codes the confirm
                // case above handles.
                instance.keyPressed(-6);
            }
            // The touch area is split into columns of 0..35, 35..141 and 141..176 px, down to 208
            // - bottomMargin. Each column passes its own key code to keyPressed.
            if(isTouchInside(0, 0, 35, 208 - bottomMargin, false, true))
            {
                instance.keyPressed(-3);
            }
            if(isTouchInside(141, 0, 176, 208 - bottomMargin, false, true))
            {
                instance.keyPressed(-4);
            }
            if(isTouchInside(35, 0, 141, 208 - bottomMargin, false, true))
            {
                instance.keyPressed(-5);
            }
            break;
        }

        // Runs after the state's own handling, whether or not refresh is set. Screens that
        // returned earlier skip it. Screen 0 shows the secondary icon only after the splash steps
        // once intro exceeds 7. Screens 5 and 9 show the tertiary icon, and screen 7 shows none.
        // Screen 13 and all other screens draw icons only while intro > 0.
        switch(screenState)
        {
        case 0:
        	if(intro > 7 && loadStep > 6)
        	{
        		drawSecondaryIcon(g);
        		return;
        	}
        	break;
        case 1:
            drawSecondaryIcon(g);
            return;
        case 5:
        case 9:
        	drawTertiaryIcon(g);
            return;
        case 7:
            return;
        case 13:
            if(intro > 0)
            {
                drawSecondaryIcon(g);
                return;
            }
            break;
        default:
            if(intro > 0)
            {
                drawSecondaryIcon(g);
                drawTertiaryIcon(g);
            }
            break;
        }
    }
}
