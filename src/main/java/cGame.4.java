import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

public class cGame extends Canvas implements Runnable, PlayerListener {

    static byte gState;
    static byte gStateFootball;
    static Image[] gImages;
    static byte giIterator = 0;
    static short gWidthScreenShift;
    static short gHeightScreenShift;
    static byte gLastTeamTouchBall;

    static short sPositionLoading = 0;
    static short sIncrementLoading = -1;
    static short sSizeLoadingBar = -1;

    /**
     * Setting both values to -1 makes the next renderLoadingScreen call recompute the bar size and
     * step.
     */
    static void resetLoadingBar() {
        sPositionLoading = 0;
        sIncrementLoading = -1;
        sSizeLoadingBar = -1;
    }

    static void renderLoadingScreen(Graphics gl, int iterations, int type, boolean fullScreenClear, String textShow) {

        int LoadingHeight = 204;

        gl.setClip(0, 0, 176, LoadingHeight);
        // First call after a reset: size the bar and compute the step per iteration
        if (cGame.sSizeLoadingBar == -1 && cGame.sIncrementLoading == -1 || cGame.sSizeLoadingBar < 0) {
            sPositionLoading = 0;
            sSizeLoadingBar = 156;
            // The step per call is 156 divided by iterations, truncated, and iterations must be
            // nonzero. For example, 12 iterations give 13 per call, and 13 iterations give 12, so
            // the bar stops at 156.
            sIncrementLoading = (short) (sSizeLoadingBar / iterations);
        }
        if (fullScreenClear) {
            gl.setColor(628690);
            gl.fillRect(0, 0, 176, LoadingHeight);
        }
        // Game fonts may not be loaded yet during the first loading state
        if (gState == 0 && giIterator == 1) {
            gl.setColor(0xFFFFFF);
            gl.drawString(textShow, gWidthScreenShift + 88 - 20, gHeightScreenShift + 164, Graphics.TOP | Graphics.LEFT);
        } else {
            drawGameString(gl, textShow, 88, 164, 0, 1);
        }
        gl.setColor(789516);
        gl.drawRect(10 + cGame.gWidthScreenShift, 184 + cGame.gHeightScreenShift, 156, 10);
        sPositionLoading += sIncrementLoading;
        // The fill starts two pixels inside the border and is drawn 3 pixels narrower than the
        // progress so far. After 12 steps of 13, the position is 156 and the fill is 153 wide.
        gl.fillRect(12 + cGame.gWidthScreenShift, 187 + cGame.gHeightScreenShift, sPositionLoading - 3, 5);
    }


    static String stringCenteredText = "";

    /**
     * Draws frame selection of image idImageBar, or a filled and outlined rectangle when that
     * image is absent. Returns the vertical text offset used.
     */
    static int drawGoodBarWithCenteredText(Graphics gl, String text, int fontGame, int alignGame, int idImageBar, int selection, int colorBar, int barWidth, int barHeight, int x, int y, boolean arrowShow) {

        stringCenteredText = text;
        gl.setClip(gWidthScreenShift, gHeightScreenShift, 176, 204);
        if (gImages[idImageBar] != null) {
            drawImage(gl, idImageBar, x, y, selection);
        } else {
            gl.setColor(colorBar);
            gl.fillRect(gWidthScreenShift + x, gHeightScreenShift + y, barWidth, barHeight);
            gl.setColor(0);
            gl.drawRect(gWidthScreenShift + x, gHeightScreenShift + y, barWidth, barHeight);
        }

        int shiftHeightText = -1;

        fontGame = 2;

        // Vertical offset that centers the text in the bar for the font's height
        switch (fontGame) {
            case 0:
                shiftHeightText = (barHeight - 10) / 2;
                if (((barHeight - 10) % 2) == 1) {
                    shiftHeightText++;
                }
                break;

            case 1:
            case 2:

                // Any odd leftover pixel goes above the text. For example, a bar height of 20
                // gives (20-7)/2 = 6, plus 1 = 7.
                shiftHeightText = (barHeight - 7) / 2;
                if (((barHeight - 7) % 2) == 1) {
                    shiftHeightText++;
                }
                break;
        }

        if (text.length() > 0) {
            switch (alignGame) {
                case 0:
                    drawGameString(gl, text, x, y + shiftHeightText, fontGame, alignGame);
                    break;

                case 1:
                    drawGameString(gl, text, (x + barWidth) / 2, y + shiftHeightText, fontGame, alignGame);
                    break;

                case 2:
                    drawGameString(gl, text, x + barWidth, y + shiftHeightText, fontGame, alignGame);
                    break;
            }
        }

        if (arrowShow) {

            // Without image 3, plain text arrows are drawn instead.
            if (gImages[3] == null) {
                drawGameString(gl, "<", x + 4, y + shiftHeightText, fontGame, -1);
                drawGameString(gl, ">", x + barWidth - 10, y + shiftHeightText, fontGame, -1);
            } else {
                // This is half the bar height rounded up, minus 16. For example, a height of 20
                // gives 10 - 16 = -6.
                short shiftArrowMiscelanea = (short) (barHeight / 2);
                if ((barHeight % 2) == 1) {
                    shiftArrowMiscelanea++;
                }
                shiftArrowMiscelanea -= 16;

                drawImage(gl, 3, x, y + shiftArrowMiscelanea, 3);
                drawImage(gl, 3, x + barWidth - 32, y + shiftArrowMiscelanea, 2);
            }

        }

        return shiftHeightText;
    }

    static void free() {
        freeMenu();
        freeImage(6);
        freeImage(7);
    }

    static void freeMenu() {
        freeImage(0);
        freeImage(1);
        freeImage(2);
        freeImage(3);
        freeImage(8);
        freeImage(9);
    }

    public static int possesionA = 0;
    public static int possesionB = 0;
    public static int ShootA = 0;
    public static int ShootB = 0;
    public static int CornerA = 0;
    public static int CornerB = 0;
    public static int FaultA = 0;
    public static int FaultB = 0;
    public static int secondHalf = 0;
    public static int posA;
    public static int posB;
    public static int virtualpadDraw = 0;
    public static int virtualpadHeight = 0;
    /**
     * Runs the match update in state 12 and the menu update in every other state.
     */
    public static void update(Graphics gl, boolean painting) throws Exception {

            if (gState == 12) {
                // Count possession for the team last touching the ball; sides swap in the second half
                if(gStateFootball == 8) {
                    if (gLastTeamTouchBall == 0) {
                        if (secondHalf == 0) {
                            possesionA++;
                        } else {
                            possesionB++;
                        }
                    } else if (secondHalf == 0) {
                        possesionB++;
                    } else {
                        possesionA++;
                    }
                }

                int total = possesionA + possesionB;
                // When possesionA is nonzero, total is positive, so the division is defined. Until
                // then, posA and posB keep their earlier values.
                if(possesionA != 0){
                    // Integer division truncates the percentage. For example, 1 against 2 gives
                    // posA 33 and posB 67.
                    posA = possesionA * 100/total;
                    posB = 100 - posA;
                }
                updateRunGameFootball(gl, painting);

            } else {
                updateMenu(gl, painting);
            }
    }
    static int[] TshiftYFont = {0, 0, 0, 0, 0};
    static int ms_iInitState = 1;
}
