/*
 * Runs every front-end screen of the game from one routine called once per frame. renderScreen
 * switches on lastKeyCode as the current screen id. Each screen first takes at most one queued key
 * from popKey and moves the highlighted entry in counter. When skipUpdate is true, it repaints the
 * static layer only if needsRedraw is set, then draws the animated markers every frame, tests
 * touch rectangles, and finally adds footers in a second switch. All state is static and shared
 * between screens: fadeTimer acts as a frame count on the current screen with 1 as the entry
 * frame, and itemOffsets and animState[7] carry row positions from drawing to hit-testing. Leaving
 * a screen always goes through changeScreen or restoreScreen, and choices persist through
 * LanguageStore and saveSection.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;

public final class Game extends Canvas implements Runnable, PlayerListener
{
    /**
     * Time mark taken whenever the start-up sequence enters a timed step; steps 5, 6 and 7 each
     * wait until more than 1000 or 2000 ms have passed since it before moving on.
     */
    private static long startTime;

    /**
     * Chosen language index, where -1 means none yet. While it is -1, screen 0 shows a three-entry
     * language list instead of its two-entry prompt. Once set, it indexes GameText.localeStrings
     * and BitmapFontMetrics.stringTable, is stored through LanguageStore as a decimal string such
     * as "2", and is cycled 0, 1, 2, 0 by the options screen.
     */
    static int selectedIndex = -1;

    /**
     * Flipped only when the options screen acts on entry 3; nothing in this routine reads it.
     */
    private static boolean initialized = false;

    /**
     * Canvas that screen 13 feeds synthetic key codes to through keyPressed when touch strips or
     * the left soft key are hit.
     */
    private static Game instance;

    /**
     * Despite its name, this is the id of the screen being shown; both switches in renderScreen
     * branch on it, and changeScreen is the way it is moved to another screen.
     */
    static byte lastKeyCode;
    /**
     * Reset to 0 on the main menu's entry frame.
     */
    static byte subState;

    /**
     * Tested at the end of the start-up sequence: when nonzero, the language and sound prompt is
     * skipped and the main menu opens at once. Every path from that prompt to the menu sets it
     * back to 0.
     */
    private static byte pendingAction = 0;

    static GridPoint camera;

    /**
     * Only element 0 is used here. The second prompt sets it true for entry 0 and false for entry
     * 1, and the options screen toggles it and shows label 1 or 2 to match.
     */
    private static boolean[] keyStates;
    /**
     * First of the three keys captured on screen 7; offsetX and offsetY hold the second and third.
     * A capture is refused if it equals a key already stored, so the three always differ.
     */
    private static int firstKey;
    private static int offsetX;
    private static int offsetY;
    /**
     * Raised whenever the static part of a screen changes; the draw pass clears it before
     * repainting, so background, title and rows are drawn once per change while markers and arrows
     * still animate every frame.
     */
    static boolean needsRedraw = true;
    /**
     * Per-screen frame count used as a phase. renderScreen bumps it at the start of each call
     * until it reaches 10, so a test like fadeTimer == 1 fires once, on the entry frame. The main
     * menu lets it keep counting as an idle timer, and screens 7 and 8 set it by hand to step
     * through their save frames.
     */
    static byte fadeTimer = 0;
    /**
     * Highlighted entry on menu screens, or the page number on text screens. Each screen wraps it
     * at its own entry count, so its meaning changes with the current screen.
     */
    static byte counter = 0;
    /**
     * Which entry of the screen 2 list was confirmed, 0 to 2, with -1 meaning none yet; screen 4
     * reads it before moving to screen 12.
     */
    private static byte frameIndex = -1;
    /**
     * Set false when screen 4 confirms its first entry and true for its second.
     */
    private static boolean difficultyFlag = false;

    /**
     * Chosen on screen 8, where entry 0 sets it true and entry 1 false; the options screen shows
     * the first two characters of the matching screen 8 label.
     */
    static boolean soundEnabled = true;
    /**
     * When non-null, leaving the options screen goes to screen 13 instead of the main menu; entry
     * 3 of screen 13 sets it to null before opening the main menu.
     */
    static MapLayer board = null;

    /**
     * -1 makes screen 3 show a single entry, and any other value adds a second one. Confirming the
     * first entry always resets it to -1.
     */
    private static byte chosenMode = -1;
    /**
     * True when screen 3 is left through its first entry and false through its second; both paths
     * lead to screen 12.
     */
    private static boolean bracketReady;

    /**
     * Allocated as 8 shorts in start-up step 5 and only if still null. Element 7 holds the y of
     * the highlighted row, and the side markers are drawn at that y plus 3.
     */
    static short[] animState;
    /**
     * Allocated as 8 shorts in start-up step 5 if still null. Elements 4–5 and 6–7 position the
     * two sprite-3 frames drawn on menus, and element 0 being 0 picks frames 3 and 2 instead of 1
     * and 0.
     */
    static short[] arrowCoords;

    /**
     * Digits typed so far on screen 9 toward the unlock sequence; null whenever no sequence is in
     * progress, and cleared on any wrong digit or navigation key.
     */
    private static Vector keySequence = null;
    /**
     * Set when the sequence completes. From then on, screen 9 pages through text entries instead
     * of drawing its fixed page. Nothing in this routine clears it.
     */
    private static boolean cheatActive = false;

    /**
     * Divisor for the x of every row label: 176 / 2 gives 88, the horizontal middle of the
     * 176-pixel-wide screen.
     */
    private static int columnCount = 2;
    /**
     * Last argument passed to drawTextWithImages for every row label.
     */
    private static int anchorFlag = 1;
    /**
     * Height left out at the bottom of screen 13's touch strips, which reach down to 205 minus
     * this value.
     */
    private static int bottomInset;
    /**
     * Touch-row tops, one slot per visible row. Each slot is filled only while it is still 0, with
     * the row's y plus the offset that drawTextRow returns. A value written by one screen
     * therefore stays in place until something outside this routine sets it back to 0.
     */
    private static int[] itemOffsets = {0, 0, 0, 0, 0};

    /**
     * Progress through start-up on screen 0. Steps 1–7 each do one piece of loading or waiting per
     * frame; 8 and above show the language list or the second prompt.
     */
    private static int bootStep = 1;

    // Key codes -6 and -7 are the left and right soft keys; -10000 means "no key".
    private static void renderScreen(Graphics graphics, boolean skipUpdate)
    {
        // Caps the per-screen count at 10 so entry-frame tests stay false once the screen is
        // running; the main menu bumps it further on its own.
        if ((fadeTimer & 0xFF) < 10)
            fadeTimer++;

        // Receives the offset drawTextRow returns; adding it to a row's y gives the height used
        // for that row's label and cached touch top.
        int j;

        // Each case handles input before drawing, so the repaint in the same call already shows
        // this frame's selection.
        switch (lastKeyCode)
        {
            // Start-up and first prompt. Steps advance one per frame, or after a time wait, so
            // loading is spread over several frames and a loading screen can be shown between
            // them.
            case 0:

                // Start-up sequence, one step per frame, then the language / sound prompt
                switch (bootStep)
                {
                    // Step 1 does the first loading; the draw pass below shows the loading text
                    // while steps 1 to 4 run.
                    case 1:
                        resetProgress();
                        initImages();
                        BitmapFontMetrics.loadImage(4);
                        needsRedraw = true;
                        bootStep++;
                        break;

                    // Step 2 loads nothing and only keeps the loading text up for one more frame.
                    case 2:
                        needsRedraw = true;
                        bootStep++;
                        break;

                    case 3:
                        BitmapFontMetrics.loadImage(5);
                        freeResources(false);
                        needsRedraw = true;
                        bootStep++;
                        break;

                    // Step 4 starts the clock that step 5 waits on.
                    case 4:
                        BitmapFontMetrics.loadImage(0);
                        needsRedraw = true;
                        bootStep++;
                        startTime = System.currentTimeMillis();
                        break;

                    // Step 5 draws image 0 on a white fill and, after more than a second, loads
                    // the images the menus use, allocates the shared arrays and unloads image 0
                    // again.
                    case 5:
                        if (System.currentTimeMillis() - startTime > 1000L)
                        {
                            BitmapFontMetrics.loadImage(26);
                            BitmapFontMetrics.loadImage(27);
                            BitmapFontMetrics.loadImage(28);
                            BitmapFontMetrics.loadImage(3);
                            BitmapFontMetrics.loadImage(1);
                            BitmapFontMetrics.loadImage(8);
                            BitmapFontMetrics.loadImage(9);
                            BitmapFontMetrics.loadImage(24);

                            // Allocated only when null, so a second run of start-up keeps the
                            // existing arrays and their contents.
                            if (animState == null)
                                animState = new short[8];

                            if (arrowCoords == null)
                                arrowCoords = new short[8];

                            // Passing true here, unlike the false used on selection changes
                            // elsewhere.
                            MapLayer.resetCounters(true);

                            unloadImage(0);

                            needsRedraw = true;
                            bootStep++;
                            startTime = System.currentTimeMillis();
                        }
                        break;

                    // Step 6 draws image 1 on black and, after more than two seconds, loads
                    // settings, swaps image 1 for image 2 and restarts the clock.
                    case 6:
                        if (System.currentTimeMillis() - startTime > 2000L)
                        {
                            loadSettings();
                            unloadImage(1);
                            BitmapFontMetrics.loadImage(2);

                            needsRedraw = true;
                            bootStep++;
                            startTime = System.currentTimeMillis();
                        }
                        break;

                    // Step 7 waits another two seconds. If pendingAction is set, it goes straight
                    // to the main menu and paints the whole 176 by 205 screen with one color,
                    // returning before the draw and footer passes.
                    case 7:
                        if (System.currentTimeMillis() - startTime > 2000L)
                        {
                            needsRedraw = false;

                            if (pendingAction != 0)
                            {
                                changeScreen((byte) 1);
                                pendingAction = 0;

                                graphics.setClip(0, 0, 176, 205);
                                graphics.setColor(628690);
                                graphics.fillRect(0, 0, 176, 205);

                                return;
                            }

                            // Otherwise start-up moves on to step 8, which shows the prompt.
                            needsRedraw = true;
                            bootStep++;
                            startTime = System.currentTimeMillis();
                        }
                        break;

                    // Step 8 and beyond: the key handler for the language list, or for the second
                    // prompt once a language exists.
                    default:

                        switch (popKey())
                        {
                            case -6:
                            case Canvas.FIRE:
                            case Canvas.KEY_NUM5:

                                // The first confirm stores counter as the language and resets
                                // counter to 0. The screen stays on 0 and redraws next frame as
                                // the two-entry prompt, starting on its first entry.
                                if (selectedIndex == -1)
                                {
                                    selectedIndex = counter;

                                    LanguageStore.openStore();
                                    LanguageStore.saveLanguage(selectedIndex + "");
                                    LanguageStore.closeStore();

                                    counter = 0;
                                    needsRedraw = true;

                                    return;
                                }

                                // With a language chosen, the confirm records whether entry 0 was
                                // picked and opens the main menu.
                                keyStates[0] = (counter == 0);
                                changeScreen((byte) 1);
                                pendingAction = 0;
                                return;

                            case Canvas.UP:
                            case Canvas.LEFT:
                            case Canvas.KEY_NUM2:
                            case Canvas.KEY_NUM4:

                                // Upward wrap: -1 becomes 2 in the three-entry language list and 1
                                // in the two-entry prompt.
                                if (--counter < 0)
                                {
                                    if (selectedIndex == -1)
                                    {
                                        counter = 2;
                                    }
                                    else
                                    {
                                        counter = 1;
                                    }
                                }

                                needsRedraw = true;
                                MapLayer.resetCounters(false);
                                break;

                            case Canvas.RIGHT:
                            case Canvas.DOWN:
                            case Canvas.KEY_NUM6:
                            case Canvas.KEY_NUM8:

                                // Downward wrap back to 0 after the last entry, which is 2 for the
                                // language list and 1 for the prompt.
                                counter++;

                                if (selectedIndex == -1)
                                {
                                    if (counter > 2)
                                        counter = 0;
                                }
                                else if (counter > 1)
                                {
                                    counter = 0;
                                }

                                needsRedraw = true;
                                MapLayer.resetCounters(false);
                                break;

                            default:
                                break;
                        }
                        break;
                }

                // Drawing happens only when skipUpdate is true; the touch checks further down run
                // either way.
                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        // Steps 1–4 show loading text, 5 and 6 a full-screen image, and later
                        // steps the prompt itself.
                        switch (bootStep)
                        {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                drawLoading(graphics, 8, true, getText(4, 2, -1));
                                break;

                            case 5:
                                graphics.setClip(0, 0, 176, 205);
                                graphics.setColor(16777215);
                                graphics.fillRect(0, 0, 176, 205);

                                drawSprite(graphics, 0, 0, 0, 0);
                                break;

                            case 6:
                                graphics.setClip(0, 0, 176, 205);
                                graphics.setColor(0);
                                graphics.fillRect(0, 0, 176, 205);

                                drawSprite(graphics, 1, 0, 0, 0);
                                break;

                            default:
                                MapLayer.drawBackground(graphics);

                                // Before a language is chosen, the title is the highlighted
                                // language's own name string; afterwards it is the heading from
                                // getText(3, 0, 0).
                                if (selectedIndex == -1)
                                {
                                    drawTextRow(graphics, GameText.localeStrings[counter][0], 2, 1, 9, 0, 4491331, 176, 14, 0, 58, true);
                                }
                                else
                                {
                                    drawTextRow(graphics, getText(3, 0, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 58, true);
                                }

                                // Row backgrounds at y 75, 100 and 125. The highlighted row is
                                // drawn with argument 2 and its own color, the others with 1 and a
                                // shared color. Only two rows exist once a language is chosen.
                                if (selectedIndex == -1)
                                {
                                    if (counter == 0)
                                    {
                                        drawTextRow(graphics, "", 0, -1, 8, 2, 11158596, 176, 22, 0, 75, false);
                                        drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 100, false);
                                        drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 125, false);
                                    }
                                    else if (counter == 1)
                                    {
                                        drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 75, false);
                                        drawTextRow(graphics, "", 0, -1, 8, 2, 11158596, 176, 22, 0, 100, false);
                                        drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 125, false);
                                    }
                                    else if (counter == 2)
                                    {
                                        drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 75, false);
                                        drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 100, false);
                                        drawTextRow(graphics, "", 0, -1, 8, 2, 11158596, 176, 22, 0, 125, false);
                                    }
                                }
                                else if (counter == 0)
                                {
                                    drawTextRow(graphics, "", 0, -1, 8, 2, 11158596, 176, 22, 0, 75, false);
                                    drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 100, false);
                                }
                                else if (counter == 1)
                                {
                                    drawTextRow(graphics, "", 0, -1, 8, 1, 13097314, 176, 22, 0, 75, false);
                                    drawTextRow(graphics, "", 0, -1, 8, 2, 11158596, 176, 22, 0, 100, false);
                                }

                                // Labels sit 6 pixels below each row, at 81, 106 and 131. In the
                                // language list, all three labels come from the highlighted
                                // language's strings, so moving the cursor changes the language of
                                // the whole list.
                                if (selectedIndex == -1)
                                {
                                    if (counter == 0)
                                    {
                                        drawTextWithImages(graphics, GameText.localeStrings[0][1], 176 / columnCount, 81, 0, anchorFlag);
                                        drawTextWithImages(graphics, GameText.localeStrings[0][2], 176 / columnCount, 106, 0, anchorFlag);
                                        drawTextWithImages(graphics, GameText.localeStrings[0][3], 176 / columnCount, 131, 0, anchorFlag);
                                    }
                                    else if (counter == 1)
                                    {
                                        drawTextWithImages(graphics, GameText.localeStrings[1][1], 176 / columnCount, 81, 0, anchorFlag);
                                        drawTextWithImages(graphics, GameText.localeStrings[1][2], 176 / columnCount, 106, 0, anchorFlag);
                                        drawTextWithImages(graphics, GameText.localeStrings[1][3], 176 / columnCount, 131, 0, anchorFlag);
                                    }
                                    else if (counter == 2)
                                    {
                                        drawTextWithImages(graphics, GameText.localeStrings[2][1], 176 / columnCount, 81, 0, anchorFlag);
                                        drawTextWithImages(graphics, GameText.localeStrings[2][2], 176 / columnCount, 106, 0, anchorFlag);
                                        drawTextWithImages(graphics, GameText.localeStrings[2][3], 176 / columnCount, 131, 0, anchorFlag);
                                    }
                                }
                                else
                                {
                                    drawTextWithImages(graphics, getText(3, 0, 1), 176 / columnCount, 81, 0, anchorFlag);
                                    drawTextWithImages(graphics, getText(3, 0, 2), 176 / columnCount, 106, 0, anchorFlag);
                                }

                                // Only entry 1 changes animState[7] in this drawing; for the
                                // others it keeps whatever value it had before.
                                if (counter == 1)
                                    animState[7] = 59;

                                break;
                        }
                    }

                    // From step 7 on, sprite 24 is drawn at x 5 and x 155 beside the highlighted
                    // row, 3 pixels above its row top, for example y 103 for entry 1 at 100, and
                    // this repeats every frame.
                    if (bootStep > 6)
                    {
                        if (counter == 0)
                        {
                            drawSprite(graphics, 24, 5, 78, 5);
                            drawSprite(graphics, 24, 155, 78, 5);
                        }

                        if (counter == 1)
                        {
                            drawSprite(graphics, 24, 5, 103, 5);
                            drawSprite(graphics, 24, 155, 103, 5);
                        }

                        if (counter == 2)
                        {
                            drawSprite(graphics, 24, 5, 128, 5);
                            drawSprite(graphics, 24, 155, 128, 5);
                        }

                        // Advances the shared animation before both sprite-3 frames are drawn at
                        // the positions held in arrowCoords.
                        MapLayer.advanceAnimation();

                        drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                        drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                    }
                }

                // Touch drags select without confirming. The checks run in order, so when several
                // bands report a drag, the later entry is the one left in counter.
                if (isDragInRect(0, 53, 176, 97, false, true))
                {
                    counter = 0;
                    needsRedraw = true;
                }

                if (isDragInRect(0, 78, 176, 122, false, true))
                {
                    counter = 1;
                    needsRedraw = true;
                }

                // The third band only counts in the three-entry language list.
                if (isDragInRect(0, 103, 176, 147, false, true) && selectedIndex == -1)
                {
                    counter = 2;
                    needsRedraw = true;
                }

                // Tapping the first band works like confirming entry 0: it stores language 0 the
                // first time, otherwise it records keyStates[0] and opens the main menu.
                if (isTapInRect(0, 53, 176, 97))
                {
                    counter = 0;

                    if (selectedIndex == -1)
                    {
                        selectedIndex = counter;
                        counter = 0;

                        LanguageStore.openStore();
                        LanguageStore.saveLanguage(selectedIndex + "");
                        LanguageStore.closeStore();

                        needsRedraw = true;

                        return;
                    }

                    if (counter == 0)
                    {
                        keyStates[0] = true;
                    }
                    else
                    {
                        keyStates[0] = false;
                    }

                    changeScreen((byte) 1);
                    pendingAction = 0;

                    return;
                }

                // Same as the first band, but for entry 1, which sets keyStates[0] false once a
                // language exists.
                if (isTapInRect(0, 78, 176, 122))
                {
                    counter = 1;

                    if (selectedIndex == -1)
                    {
                        selectedIndex = counter;
                        counter = 0;

                        LanguageStore.openStore();
                        LanguageStore.saveLanguage(selectedIndex + "");
                        LanguageStore.closeStore();

                        needsRedraw = true;

                        return;
                    }

                    if (counter == 0)
                    {
                        keyStates[0] = true;
                    }
                    else
                    {
                        keyStates[0] = false;
                    }

                    changeScreen((byte) 1);
                    pendingAction = 0;

                    return;
                }

                // While the language list is showing, only the third band is tested here, and the
                // routine then returns, so soft keys are never tested for the language list.
                if (selectedIndex == -1)
                {
                    if (isTapInRect(0, 103, 176, 147))
                    {
                        counter = 2;
                        selectedIndex = 2;
                        counter = 0;

                        LanguageStore.openStore();
                        LanguageStore.saveLanguage(selectedIndex + "");
                        LanguageStore.closeStore();

                        needsRedraw = true;
                    }
                    return;
                }

                // The left soft key confirms the highlighted prompt entry, as FIRE does.
                if (isSoftKeyTapped(0))
                {
                    if (selectedIndex == -1)
                    {
                        selectedIndex = counter;

                        LanguageStore.openStore();
                        LanguageStore.saveLanguage(selectedIndex + "");
                        LanguageStore.closeStore();

                        needsRedraw = true;

                        return;
                    }

                    if (counter == 0)
                    {
                        keyStates[0] = true;
                    }
                    else
                    {
                        keyStates[0] = false;
                    }

                    changeScreen((byte) 1);
                    pendingAction = 0;

                    return;
                }

                break;

            // Main menu. On the entry frame, it plays song 0, loads the menu images, and resets
            // the selection and subState.
            case 1:

                if (fadeTimer == 1)
                {
                    playSong(0);
                    initialize();

                    BitmapFontMetrics.loadImage(2);
                    BitmapFontMetrics.loadImage(3);
                    BitmapFontMetrics.loadImage(8);
                    BitmapFontMetrics.loadImage(9);

                    subState = 0;
                    counter = 0;
                    needsRedraw = true;
                }
                else
                {
                    // Past 10, the count goes on growing each frame as an idle timer. From 80 on,
                    // the menu redraws every frame, and any key only sets the timer back to 10.
                    // That key is consumed here, so the first press after idling does not move the
                    // selection.
                    if ((fadeTimer & 0xFF) >= 10 && (fadeTimer & 0xFF) <= 160)
                        fadeTimer++;

                    if ((fadeTimer & 0xFF) >= 80)
                    {
                        needsRedraw = true;

                        if ((fadeTimer & 0xFF) == 160)
                            playSong(0);

                        initialize();

                        if (popKey() != -10000)
                            fadeTimer = 10;
                    }
                    else
                    {
                        switch (popKey())
                        {
                            // The right soft key key code opens screen 10.
                            case -7:
                                changeScreen((byte) 10);
                                return;

                            case -6:
                            case Canvas.FIRE:
                            case Canvas.KEY_NUM5:

                                // Confirm plays song 2 and maps counter to a screen: 0 to 2, 1 to
                                // 6, 2 to 5, 3 to 9, 5 to 10. Entry 4 would open 11, but the
                                // navigation below never lands on 4.
                                playSong(2);
                                initialize();

                                switch (counter)
                                {
                                    case 0:
                                        changeScreen((byte) 2);
                                        return;
                                    case 1:
                                        changeScreen((byte) 6);
                                        return;
                                    case 2:
                                        changeScreen((byte) 5);
                                        return;
                                    case 3:
                                        changeScreen((byte) 9);
                                        return;
                                    case 4:
                                        changeScreen((byte) 11);
                                        return;
                                    case 5:
                                        changeScreen((byte) 10);
                                        return;
                                    default:
                                        break;
                                }
                                break;

                            case Canvas.UP:
                            case Canvas.LEFT:
                            case Canvas.KEY_NUM2:
                            case Canvas.KEY_NUM4:

                                playSong(1);
                                initialize();

                                // Item 4 is skipped in the menu
                                if (--counter == 4)
                                    counter = 3;

                                // Wrap from the top: -1 becomes 5. Going up from 5 gives 4, which
                                // the line above turns into 3.
                                if (counter < 0)
                                    counter = 5;

                                MapLayer.resetCounters(false);
                                needsRedraw = true;
                                break;

                            case Canvas.RIGHT:
                            case Canvas.DOWN:
                            case Canvas.KEY_NUM6:
                            case Canvas.KEY_NUM8:

                                playSong(1);
                                initialize();

                                // Down from 3 gives 4, which becomes 5, and past 5 wraps to 0, so
                                // the cursor cycles 0, 1, 2, 3, 5.
                                if (++counter == 4)
                                    counter = 5;

                                if (counter > 5)
                                    counter = 0;

                                MapLayer.resetCounters(false);
                                needsRedraw = true;
                                break;

                            default:
                                break;
                        }
                    }
                }

                // Draw pass: the title goes at y 26, then five rows 22 pixels apart from y 40.
                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        MapLayer.drawBackground(graphics);

                        drawTextRow(graphics, getText(3, 1, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 26, true);

                        // For each row, the offset j returned by drawTextRow plus the row y is the
                        // label height and, the first time, the cached touch top. For example, a j
                        // of 0 for the first row caches 40.
                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 0) ? 2 : 1, (counter == 0) ? 11158596 : 13097314, 176, 22, 0, 40, false);

                        if (itemOffsets[0] == 0)
                            itemOffsets[0] = j + 40;

                        drawTextWithImages(graphics, getText(3, 1, 1), 176 / columnCount, j + 40, 0, anchorFlag);
                        // Storing the highlighted row's y here is what moves the side markers to
                        // follow the selection.
                        if (counter == 0)
                            animState[7] = 40;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 1) ? 2 : 1, (counter == 1) ? 11158596 : 13097314, 176, 22, 0, 62, false);

                        if (itemOffsets[1] == 0)
                            itemOffsets[1] = j + 62;

                        drawTextWithImages(graphics, getText(3, 1, 2), 176 / columnCount, j + 62, 0, anchorFlag);
                        if (counter == 1)
                            animState[7] = 62;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 2) ? 2 : 1, (counter == 2) ? 11158596 : 13097314, 176, 22, 0, 84, false);

                        if (itemOffsets[2] == 0)
                            itemOffsets[2] = j + 84;

                        drawTextWithImages(graphics, getText(3, 1, 3), 176 / columnCount, j + 84, 0, anchorFlag);
                        if (counter == 2)
                            animState[7] = 84;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 3) ? 2 : 1, (counter == 3) ? 11158596 : 13097314, 176, 22, 0, 106, false);

                        if (itemOffsets[3] == 0)
                            itemOffsets[3] = j + 106;

                        drawTextWithImages(graphics, getText(3, 1, 4), 176 / columnCount, j + 106, 0, anchorFlag);
                        if (counter == 3)
                            animState[7] = 106;

                        // The fifth visible row stands for entry 5, not 4, matching the skip in
                        // navigation; its touch top still goes in itemOffsets[4].
                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 5) ? 2 : 1, (counter == 5) ? 11158596 : 13097314, 176, 22, 0, 128, false);

                        if (itemOffsets[4] == 0)
                            itemOffsets[4] = j + 128;

                        drawTextWithImages(graphics, getText(3, 1, 5), 176 / columnCount, j + 128, 0, anchorFlag);
                        if (counter == 5)
                            animState[7] = 128;
                    }

                    // Side markers are drawn every frame at x 4 and 156, at the highlighted y plus
                    // 11 minus 8. Entry 2 sits at y 84, so its markers are drawn at 87.
                    drawSprite(graphics, 24, 4, animState[7] + 11 - 8, 5);
                    drawSprite(graphics, 24, 156, animState[7] + 11 - 8, 5);

                    MapLayer.advanceAnimation();

                    drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                    drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                }

                // Each drag band is passed from the row's cached top to the next row's cached top
                // plus 22; the last row's band is its own top to 22 past it. Where bands overlap,
                // the later check sets counter.
                if (isDragInRect(0, itemOffsets[0], 176, itemOffsets[1] + 22, false, true))
                {
                    counter = 0;
                    needsRedraw = true;
                }
                if (isDragInRect(0, itemOffsets[1], 176, itemOffsets[2] + 22, false, true))
                {
                    counter = 1;
                    needsRedraw = true;
                }
                if (isDragInRect(0, itemOffsets[2], 176, itemOffsets[3] + 22, false, true))
                {
                    counter = 2;
                    needsRedraw = true;
                }
                if (isDragInRect(0, itemOffsets[3], 176, itemOffsets[4] + 22, false, true))
                {
                    counter = 3;
                    needsRedraw = true;
                }
                if (isDragInRect(0, itemOffsets[4], 176, itemOffsets[4] + 22, false, true))
                {
                    counter = 5;
                    needsRedraw = true;
                }
                // A tap plays the confirm sound and opens the row's screen directly, with the same
                // mapping as the confirm key.
                if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1] + 22))
                {
                    playSong(2);
                    initialize();

                    counter = 0;
                    changeScreen((byte) 2);
                    return;
                }
                if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[2] + 22))
                {
                    playSong(2);
                    initialize();

                    counter = 1;
                    changeScreen((byte) 6);
                    return;
                }
                if (isTapInRect(0, itemOffsets[2], 176, itemOffsets[3] + 22))
                {
                    playSong(2);
                    initialize();

                    counter = 2;
                    changeScreen((byte) 5);
                    return;
                }
                if (isTapInRect(0, itemOffsets[3], 176, itemOffsets[4] + 22))
                {
                    playSong(2);
                    initialize();

                    counter = 3;
                    changeScreen((byte) 9);
                    return;
                }
                // The last row opens screen 10, the same target as the right soft key.
                if (isTapInRect(0, itemOffsets[4], 176, itemOffsets[4] + 22))
                {
                    playSong(2);
                    initialize();

                    counter = 5;
                    changeScreen((byte) 10);
                    return;
                }
                // The left soft key confirms whatever counter holds, with the same mapping as
                // FIRE.
                if (isSoftKeyTapped(0))
                {
                    playSong(2);
                    initialize();

                    switch (counter)
                    {
                        case 0:
                            changeScreen((byte) 2);
                            return;
                        case 1:
                            changeScreen((byte) 6);
                            return;
                        case 2:
                            changeScreen((byte) 5);
                            return;
                        case 3:
                            changeScreen((byte) 9);
                            return;
                        case 4:
                            changeScreen((byte) 11);
                            return;
                        case 5:
                            changeScreen((byte) 10);
                            return;
                        default:
                            break;
                    }
                }
                // The right soft key opens screen 10 from the menu.
                if (isSoftKeyTapped(1))
                {
                    changeScreen((byte) 10);
                    return;
                }
                break;

            // Three-entry list. Confirming records the entry in frameIndex; entry 0 opens screen
            // 3, and entries 1 and 2 open screen 12.
            case 2:

                // The entry frame resets the cursor to the first entry.
                if (fadeTimer == 1)
                {
                    counter = 0;
                    needsRedraw = true;
                }
                else
                {
                    switch (popKey())
                    {
                        // The right soft key key code returns to the main menu.
                        case -7:
                            changeScreen((byte) 1);
                            return;

                        case -6:
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:

                            playSong(2);
                            initialize();

                            switch (counter)
                            {
                                case 0:
                                    frameIndex = counter;
                                    changeScreen((byte) 3);
                                    return;
                                case 1:
                                    frameIndex = counter;
                                    changeScreen((byte) 12);
                                    return;
                                case 2:
                                    frameIndex = counter;
                                    changeScreen((byte) 12);
                                    return;
                                default:
                                    break;
                            }
                            break;

                        case Canvas.UP:
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:

                            playSong(1);
                            initialize();

                            // Upward wrap from 0 to 2, the last of the three entries.
                            if (--counter < 0)
                                counter = 2;

                            MapLayer.resetCounters(false);
                            needsRedraw = true;
                            break;

                        case Canvas.RIGHT:
                        case Canvas.DOWN:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:

                            playSong(1);
                            initialize();

                            // Downward wrap: 3 or more goes back to 0.
                            if (++counter >= 3)
                                counter = 0;

                            MapLayer.resetCounters(false);
                            needsRedraw = true;
                            break;

                        default:
                            break;
                    }
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        MapLayer.drawBackground(graphics);

                        // Title at y 48, then rows at 62, 84 and 106.
                        drawTextRow(graphics, getText(3, 2, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 48, true);

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 0) ? 2 : 1, (counter == 0) ? 11158596 : 13097314, 176, 22, 0, 62, false);

                        if (itemOffsets[0] == 0)
                            itemOffsets[0] = j + 62;

                        drawTextWithImages(graphics, getText(3, 2, 1), 176 / columnCount, j + 62, 0, anchorFlag);

                        if (counter == 0)
                            animState[7] = 62;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 1) ? 2 : 1, (counter == 1) ? 11158596 : 13097314, 176, 22, 0, 84, false);

                        if (itemOffsets[1] == 0)
                            itemOffsets[1] = j + 84;

                        drawTextWithImages(graphics, getText(3, 2, 2), 176 / columnCount, j + 84, 0, anchorFlag);

                        if (counter == 1)
                            animState[7] = 84;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 2) ? 2 : 1, (counter == 2) ? 11158596 : 13097314, 176, 22, 0, 106, false);

                        if (itemOffsets[2] == 0)
                            itemOffsets[2] = j + 106;

                        drawTextWithImages(graphics, getText(3, 2, 3), 176 / columnCount, j + 106, 0, anchorFlag);

                        if (counter == 2)
                            animState[7] = 106;
                    }

                    // Markers and arrows are redrawn every frame, even when the rows are not, so
                    // they keep animating.
                    drawSprite(graphics, 24, 4, animState[7] + 11 - 8, 5);
                    drawSprite(graphics, 24, 156, animState[7] + 11 - 8, 5);

                    MapLayer.advanceAnimation();

                    drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                    drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                }

                // On this screen, drag bands end at the next row's cached top instead of 22 past
                // it. Dragging also plays song 1 and resets the animation counters.
                if (isDragInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true))
                {
                    playSong(1);
                    initialize();

                    counter = 0;
                    MapLayer.resetCounters(false);

                    needsRedraw = true;
                }

                if (isDragInRect(0, itemOffsets[1], 176, itemOffsets[2], false, true))
                {
                    playSong(1);
                    initialize();

                    counter = 1;
                    MapLayer.resetCounters(false);

                    needsRedraw = true;
                }

                if (isDragInRect(0, itemOffsets[2], 176, itemOffsets[2] + 22, false, true))
                {
                    playSong(1);
                    initialize();

                    counter = 2;
                    MapLayer.resetCounters(false);

                    needsRedraw = true;
                }

                // Taps open the target screen without the confirm sound that the key and soft-key
                // paths play.
                if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1]))
                {
                    counter = 0;
                    frameIndex = 0;
                    changeScreen((byte) 3);
                    return;
                }

                if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[2]))
                {
                    counter = 1;
                    frameIndex = 1;
                    changeScreen((byte) 12);
                    return;
                }

                if (isTapInRect(0, itemOffsets[2], 176, itemOffsets[2] + 22))
                {
                    counter = 2;
                    frameIndex = 2;
                    changeScreen((byte) 12);
                    return;
                }

                if (isSoftKeyTapped(0))
                {
                    playSong(2);
                    initialize();

                    switch (counter)
                    {
                        case 0:
                            frameIndex = counter;
                            changeScreen((byte) 3);
                            return;
                        case 1:
                            frameIndex = counter;
                            changeScreen((byte) 12);
                            return;
                        case 2:
                            frameIndex = counter;
                            changeScreen((byte) 12);
                            return;
                        default:
                            break;
                    }
                }

                if (isSoftKeyTapped(1))
                {
                    changeScreen((byte) 1);
                    return;
                }

                break;

            // Screen 3 uses fadeTimer as a two-frame setup: frame 1 resets progress and shows
            // loading text, and frame 2 loads settings and places the cursor.
            case 3:

                switch (fadeTimer)
                {
                    case 1:
                        resetProgress();
                        needsRedraw = true;
                        break;

                    case 2:
                        loadSettings();

                        // When chosenMode is set, the cursor starts on the second entry; otherwise
                        // on the only entry, 0.
                        if (chosenMode == -1)
                        {
                            counter = 0;
                        }
                        else
                        {
                            counter = 1;
                        }

                        needsRedraw = true;
                        break;

                    default:

                        switch (popKey())
                        {
                            // The right soft key key code returns to the main menu.
                            case -7:
                                changeScreen((byte) 1);
                                return;

                            case -6:
                            case Canvas.FIRE:
                            case Canvas.KEY_NUM5:

                                playSong(2);
                                initialize();

                                // Entry 0 clears chosenMode and sets bracketReady; entry 1 keeps
                                // chosenMode and clears bracketReady. Both go to screen 12.
                                if (counter == 0)
                                {
                                    chosenMode = -1;
                                    bracketReady = true;
                                    changeScreen((byte) 12);
                                    return;
                                }

                                bracketReady = false;
                                changeScreen((byte) 12);
                                return;

                            case Canvas.UP:
                            case Canvas.LEFT:
                            case Canvas.KEY_NUM2:
                            case Canvas.KEY_NUM4:

                                playSong(1);
                                initialize();

                                // With a single entry, navigation keeps counter at 0.
                                if (chosenMode == -1)
                                {
                                    counter = 0;
                                }
                                else if (--counter < 0)
                                {
                                    counter = 1;
                                }

                                MapLayer.resetCounters(false);
                                needsRedraw = true;
                                break;

                            case Canvas.RIGHT:
                            case Canvas.DOWN:
                            case Canvas.KEY_NUM6:
                            case Canvas.KEY_NUM8:

                                playSong(1);
                                initialize();

                                // With two entries, down wraps past 1 back to 0.
                                if (chosenMode == -1)
                                {
                                    counter = 0;
                                }
                                else if (++counter > 1)
                                {
                                    counter = 0;
                                }

                                MapLayer.resetCounters(false);
                                needsRedraw = true;
                                break;

                            default:
                                break;
                        }
                        break;
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        // The frame-1 repaint shows loading text; the list itself is first drawn
                        // on frame 2, after loadSettings has run and the cursor has been placed.
                        switch (fadeTimer)
                        {
                            case 1:
                                drawLoading(graphics, 2, true, getText(4, 2, -1));
                                break;

                            default:
                            {
                                MapLayer.drawBackground(graphics);

                                drawTextRow(graphics, getText(3, 3, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 59, true);

                                // First row at y 73, below the title at 59.
                                j = drawTextRow(graphics, "", 0, -1, 8, (counter == 0) ? 2 : 1, (counter == 0) ? 11158596 : 13097314, 176, 22, 0, 73, false);

                                if (itemOffsets[0] == 0)
                                    itemOffsets[0] = j + 73;

                                drawTextWithImages(graphics, getText(3, 3, 1), 176 / columnCount, j + 73, 0, anchorFlag);
                                if (counter == 0)
                                    animState[7] = 73;

                                // The second entry only exists when a saved game is present
                                if (chosenMode != -1)
                                {
                                    j = drawTextRow(graphics, "", 0, -1, 8, (counter == 1) ? 2 : 1, (counter == 1) ? 11158596 : 13097314, 176, 22, 0, 95, false);

                                    if (itemOffsets[1] == 0)
                                        itemOffsets[1] = j + 95;

                                    drawTextWithImages(graphics, getText(3, 3, 2), 176 / columnCount, j + 95, 0, anchorFlag);
                                    if (counter == 1)
                                        animState[7] = 95;
                                }

                                break;
                            }
                        }
                    }

                    // Markers and arrows wait until the list itself has been drawn.
                    if (fadeTimer > 1)
                    {
                        drawSprite(graphics, 24, 4, animState[7] + 11 - 8, 5);
                        drawSprite(graphics, 24, 156, animState[7] + 11 - 8, 5);

                        MapLayer.advanceAnimation();

                        drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                        drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                    }
                }

                // The touch bands follow the number of rows shown. With two rows, the first band
                // ends at the second row's top; with one, it covers 22 pixels from the first row's
                // top.
                if (chosenMode != -1)
                {
                    if (isDragInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true))
                    {
                        playSong(1);
                        initialize();

                        counter = 0;
                        MapLayer.resetCounters(false);

                        needsRedraw = true;
                    }

                    if (isDragInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22, false, true))
                    {
                        playSong(1);
                        initialize();

                        counter = 1;
                        MapLayer.resetCounters(false);

                        needsRedraw = true;
                    }

                    // Tapping the first row does the same as confirming entry 0, without the
                    // confirm sound.
                    if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1]))
                    {
                        counter = 0;
                        chosenMode = -1;
                        bracketReady = true;

                        changeScreen((byte) 12);

                        return;
                    }

                    if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22))
                    {
                        counter = 1;
                        bracketReady = false;

                        changeScreen((byte) 12);

                        return;
                    }
                }
                else
                {
                    // Single-row layout: dragging or tapping selects or confirms entry 0.
                    if (isDragInRect(0, itemOffsets[0], 176, itemOffsets[0] + 22, false, true))
                    {
                        playSong(1);
                        initialize();

                        counter = 0;
                        MapLayer.resetCounters(false);

                        needsRedraw = true;
                    }

                    if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[0] + 22))
                    {
                        counter = 0;
                        chosenMode = -1;
                        bracketReady = true;

                        changeScreen((byte) 12);

                        return;
                    }
                }

                // The left soft key confirms the highlighted entry, as FIRE does.
                if (isSoftKeyTapped(0))
                {
                    playSong(2);
                    initialize();

                    if (counter == 0)
                    {
                        chosenMode = -1;
                        bracketReady = true;
                        changeScreen((byte) 12);
                        return;
                    }

                    bracketReady = false;
                    changeScreen((byte) 12);
                    return;
                }

                if (isSoftKeyTapped(1))
                {
                    changeScreen((byte) 1);
                    return;
                }

                break;

            // Two-entry choice that sets difficultyFlag and then opens screen 12 when frameIndex
            // is 0, 1 or 2. This screen has no touch or soft-key handling and caches no
            // itemOffsets.
            case 4:

                if (fadeTimer == 1)
                {
                    counter = 0;
                    needsRedraw = true;
                }
                else
                {
                    switch (popKey())
                    {
                        case -7:
                            changeScreen((byte) 1);
                            return;

                        case -6:
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:

                            playSong(2);
                            initialize();

                            if (counter == 0)
                            {
                                difficultyFlag = false;
                            }
                            else
                            {
                                difficultyFlag = true;
                            }

                            // Every recorded frameIndex leads to screen 12; any other value leaves
                            // the screen unchanged after setting the flag.
                            switch (frameIndex)
                            {
                                case 0:
                                    changeScreen((byte) 12);
                                    break;
                                case 1:
                                    changeScreen((byte) 12);
                                    break;
                                case 2:
                                    changeScreen((byte) 12);
                                    break;
                                default:
                                    break;
                            }
                            break;

                        case Canvas.UP:
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:

                            playSong(1);
                            initialize();

                            // The two entries wrap onto each other in both directions.
                            if (--counter < 0)
                                counter = 1;

                            needsRedraw = true;
                            break;

                        case Canvas.RIGHT:
                        case Canvas.DOWN:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:

                            playSong(1);
                            initialize();

                            if (++counter > 1)
                                counter = 0;

                            needsRedraw = true;
                            break;

                        default:
                            break;
                    }
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;
                        MapLayer.drawBackground(graphics);

                        // Title at y 59, then rows at 73 and 95.
                        drawTextRow(graphics, getText(3, 4, 0), 2, 1, 9, 0, 0, 176, 14, 0, 59, true);

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 0) ? 2 : 1, (counter == 0) ? 11158596 : 13097314, 176, 22, 0, 73, false);

                        drawTextWithImages(graphics, getText(3, 4, 1), 176 / columnCount, j + 73, 0, anchorFlag);
                        if (counter == 0)
                            animState[7] = 73;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 1) ? 2 : 1, (counter == 1) ? 11158596 : 13097314, 176, 22, 0, 95, false);

                        drawTextWithImages(graphics, getText(3, 4, 2), 176 / columnCount, j + 95, 0, anchorFlag);
                        if (counter == 1)
                            animState[7] = 95;
                    }

                    // Markers are skipped on the entry frame and drawn from the next one on.
                    if (fadeTimer > 1)
                    {
                        drawSprite(graphics, 24, 4, animState[7] + 11 - 8, 5);
                        drawSprite(graphics, 24, 156, animState[7] + 11 - 8, 5);

                        MapLayer.advanceAnimation();

                        drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                        drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                    }
                }

                break;

            // Paged text. counter is the page, and page n shows entry n + 1 of getText(3, 5, ...),
            // since entry 0 is the title. Moving past the last page leaves through restoreScreen.
            case 5:

                if (fadeTimer == 1)
                {
                    needsRedraw = true;
                }
                else
                {
                    switch (popKey())
                    {
                        // The right soft key key code returns to the previous screen at once.
                        case -7:
                            restoreScreen();
                            return;

                        case -6:
                        case Canvas.RIGHT:
                        case Canvas.DOWN:
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:

                            // With L the length of stringTable[selectedIndex][5], the pages run
                            // from 0 to L − 2. For example, with L = 5, pages 0–3 are shown, and
                            // the press on page 3 makes counter 4, which is at least 4, so the
                            // screen exits with the confirm sound.
                            if (++counter >= BitmapFontMetrics.stringTable[selectedIndex][5].length - 1)
                            {
                                playSong(2);
                                initialize();

                                restoreScreen();

                                return;
                            }

                            playSong(1);
                            initialize();

                            needsRedraw = true;
                            break;

                        case Canvas.UP:
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:

                            playSong(1);
                            initialize();

                            // Going back stops at the first page instead of wrapping.
                            if (--counter < 0)
                                counter = 0;

                            needsRedraw = true;
                            break;

                        default:
                            break;
                    }
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        MapLayer.drawBackground(graphics);

                        // The title is drawn at the very top, then the body starts at y 60.
                        drawTextRow(graphics, getText(3, 5, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, true);
                        prepareTextArea(graphics, 2, 10);

                        String text = getText(3, 5, counter + 1);
                        // Text without & is wrapped from y 60 in one call; text with & is treated
                        // as a layout script, one chunk per &.
                        if (text.indexOf("&") == -1)
                        {
                            drawTextLine(graphics, text, 60, 176, 2, 1, false);
                        }
                        else
                        {
                            // Each "&"-terminated chunk is "<gap>%<x>$<text>"; x == -1 means wrapped text
                            int y = 60;
                            int end;

                            // After each chunk, the string is cut just past its &, so any text
                            // after the final & is never drawn.
                            for (; (end = text.indexOf("&")) != -1; text = text.substring(end + 1, text.length()))
                            {
                                // The number before % moves y down. For example, the chunk
                                // 10%-1$Hello& moves y from 60 to 70 and wraps Hello, and y
                                // becomes whatever drawTextLine returns.
                                y += Integer.parseInt(text.substring(0, text.indexOf("%")));

                                int x;
                                if ((x = Integer.parseInt(text.substring(text.indexOf("%") + 1, text.indexOf("$")))) == -1)
                                {
                                    y = drawTextLine(graphics, text.substring(text.indexOf("$") + 1, end), y, 176, 2, 1, false);
                                }
                                else
                                {
                                    // A chunk with a real x draws one line at that x and then
                                    // moves y by a fixed 8. For example, 4%30$Hi& draws Hi at x 30
                                    // after moving y by 4.
                                    drawTextWithImages(graphics, text.substring(text.indexOf("$") + 1, end), x, y, 2, -1);
                                    y += 8;
                                }
                            }
                        }
                    }

                    MapLayer.advanceAnimation();

                    drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                    drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                }

                // The left soft key turns the page exactly as the advance keys do.
                if (isSoftKeyTapped(0))
                {
                    if (++counter >= BitmapFontMetrics.stringTable[selectedIndex][5].length - 1)
                    {
                        playSong(2);
                        initialize();

                        restoreScreen();

                        return;
                    }

                    playSong(1);
                    initialize();
                    needsRedraw = true;
                }

                // The right soft key leaves on any page.
                if (isSoftKeyTapped(1))
                {
                    restoreScreen();
                    return;
                }

                break;

            // Options. Entry 0 toggles keyStates[0], entry 1 opens screen 8, and entry 2 cycles
            // the language and saves it at once.
            case 6:

                if (fadeTimer == 1)
                {
                    needsRedraw = true;
                }
                else
                {
                    switch (popKey())
                    {
                        // Back goes to screen 13 while board exists, otherwise to the main menu.
                        case -7:
                            if (board == null)
                            {
                                changeScreen((byte) 1);
                                return;
                            }
                            changeScreen((byte) 13);
                            return;

                        case -6:
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:

                            playSong(2);
                            initialize();

                            // needsRedraw is set before the switch because every branch returns,
                            // so the change is painted on the next frame.
                            needsRedraw = true;

                            switch (counter)
                            {
                                case 0:
                                    keyStates[0] = !keyStates[0];
                                    return;

                                case 1:
                                    changeScreen((byte) 8);
                                    return;

                                case 2:
                                    // The language cycles 0 to 1 to 2 and back to 0. Any other
                                    // value is left unchanged but still saved.
                                    switch (selectedIndex)
                                    {
                                        case 0:
                                            selectedIndex = 1;
                                            break;
                                        case 1:
                                            selectedIndex = 2;
                                            break;
                                        case 2:
                                            selectedIndex = 0;
                                            break;
                                        default:
                                            break;
                                    }

                                    LanguageStore.openStore();
                                    LanguageStore.saveLanguage(selectedIndex + "");
                                    LanguageStore.closeStore();
                                    return;

                                case 3:
                                    initialized = !initialized;
                                    return;

                                default:
                                    return;
                            }

                        case Canvas.UP:
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:

                            playSong(1);
                            initialize();

                            // Upward wrap to 2 here, so entry 3 is never reached by keys.
                            if (--counter < 0)
                                counter = 2;

                            needsRedraw = true;
                            MapLayer.resetCounters(false);
                            break;

                        case Canvas.RIGHT:
                        case Canvas.DOWN:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:

                            playSong(1);
                            initialize();

                            if (++counter > 2)
                                counter = 0;

                            needsRedraw = true;
                            MapLayer.resetCounters(false);
                            break;

                        default:
                            break;
                    }
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        MapLayer.drawBackground(graphics);

                        // Title at y 59, then rows at 73, 95 and 117, each with a label at x 88
                        // and a value at x 172.
                        drawTextRow(graphics, getText(3, 6, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 59, true);

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 0) ? 2 : 1, (counter == 0) ? 11158596 : 13097314, 176, 22, 0, 73, false);

                        if (itemOffsets[0] == 0)
                            itemOffsets[0] = j + 73;

                        drawTextWithImages(graphics, getText(3, 6, 3), 176 / columnCount, j + 73, 0, anchorFlag);
                        // The value column shows label 1 or 2 of this screen depending on
                        // keyStates[0], drawn at x 172 with anchor 2.
                        drawTextWithImages(graphics, getText(3, 6, (keyStates[0]) ? 1 : 2), 172, j + 73, 2, 2);

                        if (counter == 0)
                            animState[7] = 73;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 1) ? 2 : 1, (counter == 1) ? 11158596 : 13097314, 176, 22, 0, 95, false);

                        if (itemOffsets[1] == 0)
                            itemOffsets[1] = j + 95;

                        drawTextWithImages(graphics, getText(3, 6, 5), 176 / columnCount, j + 95, 0, anchorFlag);

                        // Shows the first two characters of screen 8's entry 1 or entry 2 label,
                        // chosen by soundEnabled.
                        if (soundEnabled)
                        {
                            drawTextWithImages(graphics, getText(2, 3, 1).substring(0, 2), 172, j + 95, 2, 2);
                        }
                        else
                        {
                            drawTextWithImages(graphics, getText(2, 3, 2).substring(0, 2), 172, j + 95, 2, 2);
                        }

                        if (counter == 1)
                            animState[7] = 95;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 2) ? 2 : 1, (counter == 2) ? 11158596 : 13097314, 176, 22, 0, 117, false);

                        if (itemOffsets[2] == 0)
                            itemOffsets[2] = j + 117;

                        // The language row shows the current language's name string and its string
                        // 15 as the value.
                        drawTextWithImages(graphics, GameText.localeStrings[selectedIndex][0], 176 / columnCount, j + 117, 0, anchorFlag);
                        drawTextWithImages(graphics, GameText.localeStrings[selectedIndex][15], 172, j + 117, 2, 2);

                        if (counter == 2)
                            animState[7] = 117;
                    }

                    // Only the left marker is drawn on this screen; the value column takes the
                    // right edge.
                    drawSprite(graphics, 24, 4, animState[7] + 11 - 8, 5);

                    MapLayer.advanceAnimation();

                    drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                    drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                }

                // Drag bands end at the next row's cached top; the last row's band covers 22
                // pixels.
                if (isDragInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true))
                {
                    counter = 0;
                    needsRedraw = true;
                }

                if (isDragInRect(0, itemOffsets[1], 176, itemOffsets[2], false, true))
                {
                    counter = 1;
                    needsRedraw = true;
                }

                if (isDragInRect(0, itemOffsets[2], 176, itemOffsets[2] + 22, false, true))
                {
                    counter = 2;
                    needsRedraw = true;
                }

                // Tapping the first row toggles keyStates[0] in place and stays on the screen.
                if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1]))
                {
                    playSong(2);
                    initialize();

                    needsRedraw = true;
                    counter = 0;

                    keyStates[0] = !keyStates[0];

                    return;
                }

                if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[2]))
                {
                    playSong(2);
                    initialize();

                    needsRedraw = true;
                    counter = 1;

                    changeScreen((byte) 8);

                    return;
                }

                // Tapping the language row cycles and saves the language, as the confirm key does.
                if (isTapInRect(0, itemOffsets[2], 176, itemOffsets[2] + 22))
                {
                    playSong(2);
                    initialize();

                    needsRedraw = true;
                    counter = 2;

                    switch (selectedIndex)
                    {
                        case 0:
                            selectedIndex = 1;
                            break;
                        case 1:
                            selectedIndex = 2;
                            break;
                        case 2:
                            selectedIndex = 0;
                            break;
                        default:
                            break;
                    }

                    LanguageStore.openStore();
                    LanguageStore.saveLanguage(selectedIndex + "");
                    LanguageStore.closeStore();

                    return;
                }

                // The left soft key acts on the highlighted entry, with the same cases as the
                // confirm key.
                if (isSoftKeyTapped(0))
                {
                    playSong(2);
                    initialize();
                    needsRedraw = true;

                    switch (counter)
                    {
                        case 0:
                            keyStates[0] = !keyStates[0];
                            return;

                        case 1:
                            changeScreen((byte) 8);
                            return;

                        case 2:
                            switch (selectedIndex)
                            {
                                case 0:
                                    selectedIndex = 1;
                                    break;
                                case 1:
                                    selectedIndex = 2;
                                    break;
                                case 2:
                                    selectedIndex = 0;
                                    break;
                                default:
                                    break;
                            }

                            LanguageStore.openStore();
                            LanguageStore.saveLanguage(selectedIndex + "");
                            LanguageStore.closeStore();
                            return;

                        case 3:
                            playSong(2);
                            initialize();
                            needsRedraw = true;

                            counter = 3;

                            initialized = !initialized;
                            return;

                        default:
                            return;
                    }
                }

                // The right soft key leaves with the same rule as the back key: screen 13 while
                // board exists, otherwise the main menu.
                if (isSoftKeyTapped(1))
                {
                    if (board == null)
                    {
                        changeScreen((byte) 1);
                        return;
                    }
                    changeScreen((byte) 13);
                    return;
                }
                break;

            // Key redefinition. counter is the slot being asked for, and fadeTimer alternates
            // between 1 and 2 while keys are captured. The count goes 1 (draw prompt), 2 (read a
            // key and drop back to 1), 2, 1, and so on.
            case 7:

                if (fadeTimer == 1)
                {
                    needsRedraw = true;
                }
                else if (fadeTimer == 2)
                {
                    // Dropping back to 1 means the increment at the top makes it 2 again next
                    // frame, so one key is polled per frame until all three are taken.
                    fadeTimer = 1;

                    // Redefine three keys; digit keys and keys already taken are rejected
                    int key;
                    if ((key = popKey()) != -10000)
                    {
                        switch (counter)
                        {
                            case 0:
                                // Keys 1 to 9 are refused for every slot, while 0 and non-digit
                                // codes are accepted.
                                if (key != Canvas.KEY_NUM1 && key != Canvas.KEY_NUM2 && key != Canvas.KEY_NUM3
                                        && key != Canvas.KEY_NUM4 && key != Canvas.KEY_NUM5 && key != Canvas.KEY_NUM6
                                        && key != Canvas.KEY_NUM7 && key != Canvas.KEY_NUM8 && key != Canvas.KEY_NUM9)
                                {
                                    firstKey = key;
                                    break;
                                }
                                // A refused key becomes -10000, so the check below neither
                                // advances counter nor redraws.
                                key = -10000;
                                break;

                            case 1:
                                if (key != Canvas.KEY_NUM1 && key != Canvas.KEY_NUM2 && key != Canvas.KEY_NUM3
                                        && key != Canvas.KEY_NUM4 && key != Canvas.KEY_NUM5 && key != Canvas.KEY_NUM6
                                        && key != Canvas.KEY_NUM7 && key != Canvas.KEY_NUM8 && key != Canvas.KEY_NUM9)
                                {
                                    // The second slot also refuses the key already stored in
                                    // firstKey.
                                    if (firstKey != key)
                                    {
                                        offsetX = key;
                                        break;
                                    }
                                    key = -10000;
                                    break;
                                }
                                key = -10000;
                                break;

                            case 2:
                                if (key != Canvas.KEY_NUM1 && key != Canvas.KEY_NUM2 && key != Canvas.KEY_NUM3
                                        && key != Canvas.KEY_NUM4 && key != Canvas.KEY_NUM5 && key != Canvas.KEY_NUM6
                                        && key != Canvas.KEY_NUM7 && key != Canvas.KEY_NUM8 && key != Canvas.KEY_NUM9)
                                {
                                    // The third slot refuses both earlier keys.
                                    if (firstKey != key && offsetX != key)
                                    {
                                        offsetY = key;
                                        break;
                                    }
                                    key = -10000;
                                    break;
                                }
                                key = -10000;
                                break;

                            default:
                                break;
                        }

                        if (key != -10000)
                        {
                            counter++;
                            needsRedraw = true;

                            // After the third key, fadeTimer is set to 2, and the next frame's
                            // increment makes it 3, which starts the saves below. Frame 3 saves
                            // sections 1–2, frame 4 saves 3–4, frame 5 saves 5–6, and frame 6
                            // leaves through restoreScreen.
                            if (counter > 2)
                            {
                                fadeTimer = 2;
                                resetProgress();
                            }
                        }
                    }
                }
                else
                {
                    switch (fadeTimer)
                    {
                        case 3:
                            saveSection(1);
                            saveSection(2);
                            break;

                        case 4:
                            saveSection(3);
                            saveSection(4);
                            break;

                        case 5:
                            saveSection(5);
                            saveSection(6);
                            break;

                        default:
                            restoreScreen();
                            return;
                    }
                }

                // While capturing, the title and the prompt for the current slot are drawn. Once
                // saving starts, loading text replaces them.
                if (skipUpdate && needsRedraw)
                {
                    needsRedraw = false;

                    if (fadeTimer == 1)
                    {
                        MapLayer.drawBackground(graphics);

                        drawTextRow(graphics, getText(3, 7, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 70, false);
                        // counter + 1 picks the prompt text for the slot being captured.
                        drawTextRow(graphics, getText(3, 7, counter + 1), 0, 1, 8, 1, 13097314, 176, 22, 0, 84, false);
                        break;
                    }

                    drawLoading(graphics, 4, true, getText(4, 3, -1));
                }

                break;

            // Sound choice, using the same 1 and 2 polling as screen 7. The confirm stores
            // soundEnabled and then runs the same three save frames, 3 to 5, before going back to
            // options on frame 6.
            case 8:

                if (fadeTimer == 1)
                {
                    needsRedraw = true;
                    // The cursor starts on entry 0 when sound is enabled and on entry 1 otherwise.
                    counter = (byte) (soundEnabled ? 0 : 1);
                }
                else if (fadeTimer == 2)
                {
                    // Holding the count at 1 keeps this branch running each frame until a choice
                    // is made.
                    fadeTimer = 1;

                    switch (popKey())
                    {
                        case -7:
                            changeScreen((byte) 6);
                            return;

                        case -6:
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:

                            playSong(2);
                            initialize();

                            switch (counter)
                            {
                                case 0:
                                    soundEnabled = true;
                                    break;
                                case 1:
                                    soundEnabled = false;
                                    break;
                                default:
                                    break;
                            }

                            // Setting 2 here means the next frame counts to 3 and starts saving.
                            fadeTimer = 2;
                            resetProgress();
                            return;

                        case Canvas.UP:
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:

                            playSong(1);
                            initialize();

                            if (--counter < 0)
                                counter = 1;

                            needsRedraw = true;
                            MapLayer.resetCounters(false);
                            break;

                        case Canvas.RIGHT:
                        case Canvas.DOWN:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:

                            playSong(1);
                            initialize();

                            if (++counter > 1)
                                counter = 0;

                            needsRedraw = true;
                            MapLayer.resetCounters(false);
                            break;

                        default:
                            break;
                    }
                }
                else
                {
                    // Forces the loading text to redraw on each save frame.
                    needsRedraw = true;

                    switch (fadeTimer)
                    {
                        case 3:
                            saveSection(1);
                            saveSection(2);
                            break;

                        case 4:
                            saveSection(3);
                            saveSection(4);
                            break;

                        case 5:
                            saveSection(5);
                            saveSection(6);
                            break;

                        default:
                            changeScreen((byte) 6);
                            return;
                    }
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        if (fadeTimer == 1)
                        {
                            MapLayer.drawBackground(graphics);

                            drawTextRow(graphics, getText(2, 3, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 14, true);

                            // Title at y 14, then rows at 28 and 50.
                            j = drawTextRow(graphics, "", 0, 1, 8, (counter == 0) ? 2 : 1, (counter == 0) ? 11158596 : 13097314, 176, 22, 0, 28, false);

                            if (itemOffsets[0] == 0)
                                itemOffsets[0] = j + 28;

                            drawTextWithImages(graphics, getText(2, 3, 1), 176 / columnCount, j + 28, 0, anchorFlag);

                            if (counter == 0)
                                animState[7] = 28;

                            j = drawTextRow(graphics, "", 0, 1, 8, (counter == 1) ? 2 : 1, (counter == 1) ? 11158596 : 13097314, 176, 22, 0, 50, false);

                            if (itemOffsets[1] == 0)
                                itemOffsets[1] = j + 50;

                            drawTextWithImages(graphics, getText(2, 3, 2), 176 / columnCount, j + 50, 0, anchorFlag);

                            if (counter == 1)
                                animState[7] = 50;

                            // Below the rows, text 3 or text 4 of the group is wrapped from y 120
                            // to match the highlighted entry.
                            prepareTextArea(graphics, 5, 10);
                            drawTextLine(graphics, getText(2, 3, (counter == 0) ? 3 : 4), 120, 176, 2, 1, false);
                        }
                        else
                        {
                            drawLoading(graphics, 4, true, getText(4, 3, -1));
                        }
                    }

                    // Markers and arrows are drawn only while the choice is on screen, not during
                    // saving.
                    if (fadeTimer == 1)
                    {
                        drawSprite(graphics, 24, 4, animState[7] + 11 - 8, 5);
                        drawSprite(graphics, 24, 156, animState[7] + 11 - 8, 5);

                        MapLayer.advanceAnimation();

                        drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                        drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                    }
                }

                // A drag ends this screen's handling for the frame with break, so taps are not
                // tested in the same call.
                if (isDragInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true))
                {
                    playSong(1);
                    initialize();

                    counter = 0;
                    needsRedraw = true;
                    MapLayer.resetCounters(false);
                    break;
                }

                if (isDragInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22, false, true))
                {
                    playSong(1);
                    initialize();

                    counter = 1;
                    needsRedraw = true;
                    MapLayer.resetCounters(false);
                    break;
                }

                // Each tap sets counter first, so the shared switch stores the tapped entry before
                // saving starts.
                if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1]))
                {
                    counter = 0;
                    playSong(2);
                    initialize();

                    switch (counter)
                    {
                        case 0:
                            soundEnabled = true;
                            break;
                        case 1:
                            soundEnabled = false;
                            break;
                        default:
                            break;
                    }

                    fadeTimer = 2;
                    resetProgress();

                    return;
                }

                if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22))
                {
                    counter = 1;
                    playSong(2);
                    initialize();

                    switch (counter)
                    {
                        case 0:
                            soundEnabled = true;
                            break;
                        case 1:
                            soundEnabled = false;
                            break;
                        default:
                            break;
                    }

                    fadeTimer = 2;
                    resetProgress();

                    return;
                }

                // The left soft key stores the highlighted entry and starts saving, as FIRE does.
                if (isSoftKeyTapped(0))
                {
                    playSong(2);
                    initialize();

                    switch (counter)
                    {
                        case 0:
                            soundEnabled = true;
                            break;
                        case 1:
                            soundEnabled = false;
                            break;
                        default:
                            break;
                    }

                    fadeTimer = 2;
                    resetProgress();

                    return;
                }

                // The right soft key goes back to options without changing soundEnabled.
                if (isSoftKeyTapped(1))
                {
                    changeScreen((byte) 6);
                    return;
                }

                break;

            // Until the digit sequence is typed, a fixed page is shown; after it, counter pages
            // through text entries. Every non-digit key handled here clears a partial sequence.
            case 9:

                if (fadeTimer == 1)
                {
                    needsRedraw = true;
                    counter = 0;
                    clearKeys();
                }
                else
                {
                    int key;
                    // The key is kept in key because the confirm-type codes are tested again
                    // below.
                    switch (key = popKey())
                    {
                        case -7:
                            playSong(2);
                            initialize();
                            changeScreen((byte) 1);
                            return;

                        case -6:
                        case Canvas.RIGHT:
                        case Canvas.DOWN:
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:

                            // In paged mode, advance keys turn the page, and the last page exits
                            // to the main menu.
                            if (cheatActive)
                            {
                                playSong(1);
                                initialize();

                                // With L the length of stringTable[selectedIndex][9], counter must
                                // stay below L − 4. For example, L = 10 allows pages 0 to 5, and
                                // the advance from page 5 returns to the main menu.
                                if (++counter >= BitmapFontMetrics.stringTable[selectedIndex][9].length - 1 - 3)
                                {
                                    playSong(2);
                                    initialize();
                                    changeScreen((byte) 1);
                                    return;
                                }

                                playSong(1);
                                initialize();
                                needsRedraw = true;
                                break;
                            }

                            // Without the unlock, these keys only drop a partial sequence; the
                            // confirm-type ones also return to the main menu.
                            if (keySequence != null)
                            {
                                keySequence.removeAllElements();
                                keySequence = null;
                            }

                            switch (key)
                            {
                                case -6:
                                case Canvas.FIRE:
                                case Canvas.KEY_NUM5:
                                    changeScreen((byte) 1);
                                    return;
                                default:
                                    break;
                            }
                            break;

                        case Canvas.UP:
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:

                            // Going back stops at page 0, and any partial sequence is dropped.
                            if (cheatActive)
                            {
                                playSong(1);
                                initialize();

                                if (--counter < 0)
                                    counter = 0;

                                needsRedraw = true;
                            }

                            if (keySequence != null)
                            {
                                keySequence.removeAllElements();
                                keySequence = null;
                            }
                            break;

                        // Typing 1, 3, 7, 9, 0 in order unlocks the extra pages
                        case Canvas.KEY_NUM0:
                        case Canvas.KEY_NUM1:
                        case Canvas.KEY_NUM3:
                        case Canvas.KEY_NUM7:
                        case Canvas.KEY_NUM9:

                            // Only 1 can start a sequence, and other digits are ignored until it
                            // does.
                            if (keySequence == null)
                            {
                                if (key == Canvas.KEY_NUM1)
                                {
                                    (keySequence = new Vector()).addElement(new Integer(key));
                                }
                                break;
                            }

                            // The sequence's size tells which digit is expected next: size 1 wants
                            // 3, 2 wants 7, 3 wants 9, and 4 wants 0. Any other digit discards the
                            // sequence, so the next try must start from 1.
                            switch (keySequence.size())
                            {
                                case 1:
                                    if (key == Canvas.KEY_NUM3)
                                    {
                                        keySequence.addElement(new Integer(key));
                                        break;
                                    }
                                    keySequence.removeAllElements();
                                    keySequence = null;
                                    break;

                                case 2:
                                    if (key == Canvas.KEY_NUM7)
                                    {
                                        keySequence.addElement(new Integer(key));
                                        break;
                                    }
                                    keySequence.removeAllElements();
                                    keySequence = null;
                                    break;

                                case 3:
                                    if (key == Canvas.KEY_NUM9)
                                    {
                                        keySequence.addElement(new Integer(key));
                                        break;
                                    }
                                    keySequence.removeAllElements();
                                    keySequence = null;
                                    break;

                                // Completing the sequence plays song 7, clears it, and switches
                                // the screen to paged mode from the next repaint.
                                case 4:
                                    if (key == Canvas.KEY_NUM0)
                                    {
                                        playSong(7);
                                        initialize();

                                        cheatActive = true;

                                        keySequence.removeAllElements();
                                        keySequence = null;

                                        needsRedraw = true;
                                        break;
                                    }
                                    keySequence.removeAllElements();
                                    keySequence = null;
                                    break;

                                default:
                                    break;
                            }
                            break;

                        default:
                            break;
                    }
                }

                if (skipUpdate)
                {
                    // Fixed page: title, a panel, and the group's last three entries wrapped from
                    // y 43, 103 and 163, drawn once with no arrows.
                    if (!cheatActive)
                    {
                        if (needsRedraw)
                        {
                            needsRedraw = false;

                            MapLayer.drawBackground(graphics);

                            drawTextRow(graphics, getText(3, 9, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, true);
                            drawCreditsPanel(graphics, 23, 182, 0, 175);

                            // The last three entries are found by counting back from the length of
                            // stringTable[selectedIndex][9]: length − 3, length − 2 and length −
                            // 1.
                            drawTextLine(graphics, getText(3, 9, BitmapFontMetrics.stringTable[selectedIndex][9].length - 3), 43, 176, 2, 1, true);
                            drawTextLine(graphics, getText(3, 9, BitmapFontMetrics.stringTable[selectedIndex][9].length - 2), 103, 176, 2, 1, true);
                            drawTextLine(graphics, getText(3, 9, BitmapFontMetrics.stringTable[selectedIndex][9].length - 1), 163, 176, 2, 1, true);
                        }
                    }
                    else
                    {
                        // Paged mode draws entry counter + 1 from y 60 and animates the arrows
                        // every frame.
                        if (needsRedraw)
                        {
                            needsRedraw = false;

                            MapLayer.drawBackground(graphics);

                            drawTextRow(graphics, getText(3, 9, 0), 0, 1, 8, 0, 4491331, 176, 22, 0, 0, true);
                            prepareTextArea(graphics, 2, 10);
                            drawTextLine(graphics, getText(3, 9, counter + 1), 60, 176, 2, 1, false);
                        }

                        MapLayer.advanceAnimation();

                        drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                        drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                    }
                }

                // Either soft key returns to the main menu with the confirm sound; otherwise
                // handling stops here.
                if (!isSoftKeyTapped(0) && !isSoftKeyTapped(1))
                {
                    break;
                }

                playSong(2);
                initialize();

                changeScreen((byte) 1);

                return;

            // Two-entry confirmation. Entry 0 calls changeScreen(-1), and entry 1 or back leaves
            // through restoreScreen.
            case 10:

                if (fadeTimer == 1)
                {
                    needsRedraw = true;
                    clearKeys();
                }
                else
                {
                    switch (popKey())
                    {
                        case -7:
                            restoreScreen();
                            return;

                        case -6:
                        case Canvas.FIRE:
                        case Canvas.KEY_NUM5:

                            playSong(2);
                            initialize();

                            if (counter == 0)
                            {
                                changeScreen((byte) -1);
                                return;
                            }

                            restoreScreen();
                            return;

                        case Canvas.UP:
                        case Canvas.LEFT:
                        case Canvas.KEY_NUM2:
                        case Canvas.KEY_NUM4:

                            playSong(1);
                            initialize();

                            // With two entries, up always selects 0 and down always 1, with no
                            // wrapping.
                            counter = 0;
                            needsRedraw = true;
                            MapLayer.resetCounters(false);
                            break;

                        case Canvas.RIGHT:
                        case Canvas.DOWN:
                        case Canvas.KEY_NUM6:
                        case Canvas.KEY_NUM8:

                            playSong(1);
                            initialize();

                            counter = 1;
                            needsRedraw = true;
                            MapLayer.resetCounters(false);
                            break;

                        default:
                            break;
                    }
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;

                        MapLayer.drawBackground(graphics);

                        // Title at y 59, then rows at 73 and 95.
                        drawTextRow(graphics, getText(3, 10, 0), 2, 1, 9, 0, 4491331, 176, 14, 0, 59, true);

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 0) ? 2 : 1, (counter == 0) ? 11158596 : 13097314, 176, 22, 0, 73, false);

                        if (itemOffsets[0] == 0)
                            itemOffsets[0] = j + 73;

                        drawTextWithImages(graphics, getText(3, 10, 1), 176 / columnCount, j + 73, 0, anchorFlag);

                        if (counter == 0)
                            animState[7] = 73;

                        j = drawTextRow(graphics, "", 0, -1, 8, (counter == 1) ? 2 : 1, (counter == 1) ? 11158596 : 13097314, 176, 22, 0, 95, false);

                        if (itemOffsets[1] == 0)
                            itemOffsets[1] = j + 95;

                        drawTextWithImages(graphics, getText(3, 10, 2), 176 / columnCount, j + 95, 0, anchorFlag);

                        if (counter == 1)
                            animState[7] = 95;
                    }

                    drawSprite(graphics, 24, 4, animState[7] + 11 - 8, 5);
                    drawSprite(graphics, 24, 156, animState[7] + 11 - 8, 5);

                    MapLayer.advanceAnimation();

                    drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                    drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                }

                // The first drag band ends at the second row's cached top; the second covers 22
                // pixels from its own.
                if (isDragInRect(0, itemOffsets[0], 176, itemOffsets[1], false, true))
                {
                    counter = 0;
                    needsRedraw = true;
                }

                if (isDragInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22, false, true))
                {
                    counter = 1;
                    needsRedraw = true;
                }

                // A tap on entry 0 calls changeScreen(-1) with the confirm sound.
                if (isTapInRect(0, itemOffsets[0], 176, itemOffsets[1]))
                {
                    playSong(2);
                    initialize();

                    counter = 0;
                    changeScreen((byte) -1);
                    return;
                }

                if (isTapInRect(0, itemOffsets[1], 176, itemOffsets[1] + 22))
                {
                    playSong(2);
                    initialize();

                    counter = 1;
                    restoreScreen();
                    return;
                }

                // The left soft key acts on the highlighted entry but does not return, so the
                // right soft key is still tested this frame.
                if (isSoftKeyTapped(0))
                {
                    if (counter == 0)
                    {
                        changeScreen((byte) -1);
                    }
                    else
                    {
                        restoreScreen();
                    }
                }

                // The right soft key leaves through restoreScreen, like entry 1.
                if (isSoftKeyTapped(1))
                {
                    restoreScreen();
                    return;
                }

                break;

            // List of labels from getText(1, counter, -1). Its length is that of
            // GameText.encodedDialogLabels[selectedIndex]. Entry 0 opens screen 12, 1 the options,
            // 2 screen 5, 3 clears board and opens the main menu, and 4 opens screen 10.
            case 13:

                switch (popKey())
                {
                    case -6:
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:

                        playSong(2);
                        initialize();

                        // Entry 0 also clears queued keys after switching to screen 12.
                        switch (counter)
                        {
                            case 0:
                                needsRedraw = true;
                                changeScreen((byte) 12);
                                clearKeys();
                                return;
                            case 1:
                                changeScreen((byte) 6);
                                return;
                            case 2:
                                changeScreen((byte) 5);
                                return;
                            case 3:
                                board = null;
                                changeScreen((byte) 1);
                                return;
                            case 4:
                                changeScreen((byte) 10);
                                return;
                            default:
                                break;
                        }
                        break;

                    case Canvas.UP:
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM4:

                        needsRedraw = true;

                        // Wraps both ways over the label count; for example, with 5 labels, up
                        // from 0 gives 4, and down from 4 gives 0.
                        if (--counter < 0)
                            counter = (byte) (GameText.encodedDialogLabels[selectedIndex].length - 1);

                        playSong(1);
                        initialize();
                        break;

                    case Canvas.RIGHT:
                    case Canvas.DOWN:
                    case Canvas.KEY_NUM6:
                    case Canvas.KEY_NUM8:

                        needsRedraw = true;

                        if (++counter >= GameText.encodedDialogLabels[selectedIndex].length)
                            counter = 0;

                        playSong(1);
                        initialize();
                        break;

                    default:
                        break;
                }

                if (skipUpdate)
                {
                    if (needsRedraw)
                    {
                        needsRedraw = false;
                        // Paints a solid fill instead of the menu background, then one centred
                        // label at y 92.
                        graphics.setClip(0, 0, 176, 205);
                        graphics.setColor(628690);
                        graphics.fillRect(0, 0, 176, 205);

                        drawTextRow(graphics, getText(1, counter, -1), 0, 1, 8, 0, 4491331, 176, 22, 0, 92, true);
                    }

                    MapLayer.advanceAnimation();

                    drawSprite(graphics, 3, arrowCoords[4], arrowCoords[5], (arrowCoords[0] == 0) ? 3 : 1);
                    drawSprite(graphics, 3, arrowCoords[6], arrowCoords[7], (arrowCoords[0] == 0) ? 2 : 0);
                }

                // Touch areas are mapped to key presses: left, right and middle strips
                if (isSoftKeyTapped(0))
                {
                    // The left soft-key tap is replayed as key -6 through keyPressed.
                    instance.keyPressed(-6);
                }
                // Touch strips down to 205 minus bottomInset: x 0–35 sends -3, x 141–176 sends -4,
                // and x 35–141 sends -5.
                if (isDragInRect(0, 0, 35, 205 - bottomInset, false, true))
                {
                    instance.keyPressed(-3);
                }
                if (isDragInRect(141, 0, 176, 205 - bottomInset, false, true))
                {
                    instance.keyPressed(-4);
                }
                if (isDragInRect(35, 0, 141, 205 - bottomInset, false, true))
                {
                    instance.keyPressed(-5);
                }

                break;

            default:
                break;
        }

        // Footer pass. Branches that returned after a screen change skip it for this frame.
        switch (lastKeyCode)
        {
            case 0:
                // The start-up screen gets the menu footer only once the prompt is showing and its
                // frame count has passed 7.
                if (fadeTimer > 7 && bootStep > 6)
                {
                    drawMenuFooter(graphics);
                    return;
                }
                break;

            case 1:
                // The main menu always gets the menu footer.
                drawMenuFooter(graphics);
                return;

            case 5:
            // Text screens 5 and 9 get only the text footer.
            case 9:
                drawTextFooter(graphics);
                return;

            case 7:
                // Key redefinition draws no footer.
                return;

            case 13:
                if (fadeTimer > 0)
                {
                    drawMenuFooter(graphics);
                    return;
                }
                break;

            default:
                // Every other screen gets both footers once the count is positive.
                if (fadeTimer > 0)
                {
                    drawMenuFooter(graphics);
                    drawTextFooter(graphics);
                }
                break;
        }
    }
}
