/*
 * A game canvas that keeps the whole match in static fields and offers helpers that load, place,
 * draw and free it. loadFrameData fills the three per-frame tables from a resource stream.
 * buildButtons reads each roster string into ten players and a keeper per team, at tile points
 * from mapView. resetLayout and resetLayoutExcept put players back on their formation points and
 * run two update passes. paintAll depth-sorts drawOrder and paints the pieces. The team arrays,
 * keepers, mapView and m_matchStats must exist before any of these run; freeResources drops them
 * all, so the match must be built again before the next paint.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

public final class Game extends Canvas implements Runnable, PlayerListener {

    private static long    timestamp;
    static   int           currentIndex          = -1;
    /**
     * Set to the requested mode by startMode, which also zeroes the per-mode timers.
     */
    static   byte          uiSubState;
    private static int     counter;
    static   Image[]       m_images;
    static   boolean       m_needRepaint         = true;
    static   byte          m_animTimer           = 0;
    static   byte          m_gameTime            = 0;
    /**
     * Added to slideProgress between the two update passes of resetLayout and resetLayoutExcept.
     */
    static   short         slideSpeed;
    private static short   elapsed;

    /* ---- 每帧的条目数量：[index][frame] ---- */
    static   byte[][]             m_dialogText;
    /* ---- 每帧数据：[index][frame][i][2] ---- */
    static   byte[][][][]         m_terrainTiles;
    /* ---- 帧坐标对：[index][frame][i][2] ---- */
    static   short[][][][]        m_bonusTargets;
    private static boolean dataLoaded            = false;
    /**
     * Shown only in the flash overlay, as "<text> a : b" after the text from getText(4, 6, -1).
     */
    private static byte    m_aScore;
    private static byte    m_bScore;
    /**
     * freeResources reads this: below 2 it unloads direction and sound images, otherwise only
     * image 40; it is reset to -1 afterwards.
     */
    private static byte    difficultyFlag        = -1;
    private static boolean m_showCountdown       = false;
    static   byte          playerId              = 0;       // 0 或 1
    /**
     * Holds at least two entries, one per side; swapSides exchanges [0] and [1].
     */
    private static byte[]  menuItemIds;
    /**
     * Roster row of GameText.teamRosterData used for team 0 (sampelA) and team 1 (sampelB);
     * freeResources sets both to -1.
     */
    static   byte          sampelA;
    static   byte          sampelB;
    /**
     * Formation index for team 0 (selectedMin) and team 1 (nextItemChar), passed as the second
     * argument of mapView.getTilePoint; freeResources restores the defaults 5 and 4.
     */
    private static byte    selectedMin           = 5;
    private static byte    nextItemChar          = 4;
    /**
     * Copied into startLane of every team-0 player (uniformStartLane) and every team-1 player
     * (highestRowFilled).
     */
    private static byte    uniformStartLane;
    private static byte    highestRowFilled;
    static   boolean       m_active              = true;
    /**
     * Added to every repositioned player's tile point by both reset methods; resetLayout zeroes
     * them when resetOffsets is false.
     */
    static   int           playerAttackOffset    = 0;
    static   int           playerDefenseOffset   = 0;
    static   MapLayer      mapView               = null;
    static   Piece         bgBoard;
    static   Piece         ballOwnerPiece;
    static   Piece         currentBallPiece;
    static   Piece[]       gameSprites;
    /**
     * The code reads exactly ten players from each team array, indices 0 to 9.
     */
    private static Piece[] team1Pieces;
    private static Piece[] team2Pieces;
    /**
     * In buildButtons slot 0 is the team-0 keeper and slot 1 the team-1 keeper; paintAll draws
     * keeperA and keeperB instead.
     */
    private static Piece[] keepers;
    private static Piece   keeperA;
    private static Piece   keeperB;
    /**
     * Number of valid rows in drawOrder; paintAll sorts and paints exactly this many.
     */
    static   byte          playerHasball;
    /**
     * Each row is {player index, y sort key, team}; team 0 selects team1Pieces, any other value
     * selects team2Pieces.
     */
    static   short[][]     drawOrder;
    /**
     * Entries [0][0] and [1][0] are set to 10000 before each layout update pass.
     */
    static   short[][]     m_matchStats;
    /**
     * False during the first update pass of a layout reset and true for the second.
     */
    static   boolean       keeperAutoMove;
    static   short         slideProgress;
    static   GridPoint     scrollY;
    static   GridPoint     scoreBar;
    private static byte    m_gameMode;
    /**
     * Twenty rows of two bytes; freeResources fills them with -1 before dropping the array.
     */
    private static byte[][] m_bonusData;
    static   String        m_playerName;
    private static int     m_prevSel;
    private static int     selectedIdx;
    /**
     * Five entries, all zeroed by every startMode call.
     */
    private static int[]   flatOffsets           = {0, 0, 0, 0, 0};

    /**
     * With showFlash the image-25 panel shows team frames, scores, the player name and the match
     * total; without it, two text rows show "team name score" at y 157 and y 181. Both paths end
     * by drawing the centre icon.
     */
    private static void drawOverlay(Graphics g, boolean showFlash, byte teamA, byte scoreA, byte teamB, byte scoreB) {
        if (showFlash) {
            System.out.println("gool 25");
            int fw = m_images[25].getWidth();
            int fh = m_images[25].getHeight();
            // The panel is centred on (88, 102); for a 120x60 image bx = 88 - 60 = 28 and by = 102
            // - 30 = 72.
            int bx = 88 - fw / 2;
            int by = 102 - fh / 2;
            drawSprite(g, 25, bx, by, 0);
            // Frames teamA and teamB of image 19 sit 18 px left of and 2 px right of the panel's
            // horizontal centre, 26 px below its top.
            drawSprite(g, 19, bx + fw / 2 - 16 - 2, by + 26, teamA);
            drawSprite(g, 19, bx + fw / 2 + 2, by + 26, teamB);
            BitmapFontMetrics.textWidthTable(new StringBuffer().append("").append(scoreA).toString(), 6);
            drawTextWithImages(g, new StringBuffer().append("").append(scoreA).toString(),
                bx + fw / 2 - 48, by + 26, 0, -1);
            int bw = BitmapFontMetrics.textWidthTable(new StringBuffer().append("").append(scoreB).toString(), 6);
            drawTextWithImages(g, new StringBuffer().append("").append(scoreB).toString(),
                bx + fw / 2 + 32 + bw / 2, by + 26, 0, -1);
            // Names over 7 characters are cut to 6 plus "." (e.g. "Wanderers" becomes "Wander.");
            // a name of exactly 7 is drawn whole.
            if (m_playerName.length() > 7) {
                drawTextWithImages(g, new StringBuffer().append(m_playerName.substring(0, 6)).append(".").toString(),
                    bx + 2, by + fh - 7 - 2, 2, -1);
            } else {
                drawTextWithImages(g, m_playerName, bx + 2, by + fh - 7 - 2, 2, -1);
            }
            String numText = new StringBuffer().append(getText(4, 6, -1)).append(" ")
                .append(m_aScore).append(" : ").append(m_bScore).toString();
            // The total is right-aligned with a 2 px margin: x = bx + fw - numW - 2, measured with
            // width table 7.
            int numW = BitmapFontMetrics.textWidthTable(numText, 7);
            drawTextWithImages(g, numText, bx + fw - numW - 2, by + fh - 7 - 2, 2, -1);
        } else {
            drawTextRow(g, new StringBuffer().append(getText(6, teamA, -1)).append(" ")
                .append(scoreA).toString(), 0, 1, 8, 1, 0xC7D962, 176, 22, 0, 157, false);
            drawTextRow(g, new StringBuffer().append(getText(6, teamB, -1)).append(" ")
                .append(scoreB).toString(), 0, 1, 8, 1, 0xC7D962, 176, 22, 0, 181, false);
        }
        drawCenterIcon(g);
    }

    /**
     * Stream layout: one byte skipped, then numFrames entry counts of one byte each, then for
     * every entry two ints (narrowed to short) into m_bonusTargets and two bytes into
     * m_terrainTiles. All three tables must already be allocated for dataIdx and large enough for
     * the counts.
     */
    private static void loadFrameData(String res, int dataIdx, int numFrames) {
        try {
            InputStream dis = res.getClass().getResourceAsStream(res);
            dis.read(); /* 首字节跳过 */
            for (int i = 0; i < numFrames; i++) {
                // Counts are stored as signed bytes, so a count above 127, or -1 at end of stream,
                // reads as negative and that frame gets no entries.
                m_dialogText[dataIdx][i] = (byte) dis.read();
            }
            for (int i = 0; i < numFrames; i++) {
                for (int j = 0; j < (int) m_dialogText[dataIdx][i]; j++) {
                    m_bonusTargets[dataIdx][i][j][0] = (short) BitmapFontMetrics.readInt(dis);
                    m_bonusTargets[dataIdx][i][j][1] = (short) BitmapFontMetrics.readInt(dis);
                    m_terrainTiles[dataIdx][i][j][0] = (byte) dis.read();
                    m_terrainTiles[dataIdx][i][j][1] = (byte) dis.read();
                }
            }
            // The stream is closed only on success; a missing resource gives a null stream, and
            // the resulting exception goes through rethrow like any other failure.
            dis.close();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Used on every mode change: forces a repaint, restarts the per-mode timers and MapLayer
     * counters, and clears both selection indices to -1.
     */
    static void startMode(byte mode) {
        m_needRepaint = true;
        uiSubState = mode;
        m_animTimer = 0;
        m_gameTime = 0;
        elapsed = 0;
        MapLayer.resetCounters(true);
        m_prevSel = -1;
        selectedIdx           = -1;
        for (int i = 0; i < 5; i++) flatOffsets[i] = 0;
    }

    /** 释放比赛资源；若释放了地图或对象则触发 GC，并返回 true */
    private static boolean freeResources(boolean flashScreen) {
        boolean hasResources = false;

        unloadImage(23);
        unloadImage(19);
        if (difficultyFlag < 2) {
            // Example: with soundEnabledCount 2 this branch unloads 40 + DIRECTIONS[selectionStep]
            // and image 52.
            int rowIdx = 40 + GameData.DIRECTIONS[MapLayer.selectionStep];
            unloadImage(rowIdx);
            if (MapLayer.soundEnabledCount > 0) {
                unloadImage(50 + MapLayer.soundEnabledCount);
            }
        } else {
            unloadImage(40);
        }
        unloadImage(29);
        unloadImage(30);
        unloadImage(11);
        unloadImage(12);
        unloadImage(13);
        unloadImage(14);
        unloadImage(15);
        unloadImage(16);
        unloadImage(17);

        m_dialogText = null;
        m_terrainTiles = null;
        m_bonusTargets = null;
        dataLoaded = false;
        difficultyFlag = -1;
        m_showCountdown = false;
        playerId = 0;
        menuItemIds = null;
        sampelA = -1;
        sampelB = -1;
        selectedMin = 5;
        nextItemChar = 4;
        uniformStartLane = -1;
        highestRowFilled = -1;
        playerAttackOffset = 0;
        playerDefenseOffset = 0;
        if (m_bonusData != null) {
            for (int i = 0; i < 20; i++) {
                m_bonusData[i][0] = (byte) -1;
                m_bonusData[i][1] = (byte) -1;
            }
            m_bonusData = null;
        }
        m_gameMode = 0;
        // Only an existing mapView or bgBoard makes the result true; clearing sprite or team
        // arrays alone does not trigger System.gc.
        if (mapView != null) {
            hasResources = true;
            mapView.clear();
            try { mapView = null; } catch (Exception ignored) {}
        }
        if (bgBoard != null) {
            hasResources = true;
            bgBoard.release();
            try { bgBoard = null; } catch (Exception ignored) {}
        }
        if (gameSprites != null) {
            ballOwnerPiece = null;
            currentBallPiece = null;
            int gi = 0;
            // Slots are cleared one by one before the array is dropped, so the array itself holds
            // no pieces while it is still referenced.
            while (gi < gameSprites.length) { gameSprites[gi] = null; gi++; }
            try { gameSprites = null; } catch (Exception ignored) {}
        }
        if (team1Pieces != null) {
            int pi = 0;
            while (pi < team1Pieces.length) { team1Pieces[pi] = null; pi++; }
            try { team1Pieces = null; } catch (Exception ignored) {}
        }
        if (team2Pieces != null) {
            int pi = 0;
            while (pi < team2Pieces.length) { team2Pieces[pi] = null; pi++; }
            try { team2Pieces = null; } catch (Exception ignored) {}
        }
        // The keeper slots and keeperA/keeperB are cleared, but the keepers array itself stays
        // allocated.
        if (keepers != null) {
            keeperA = null;
            keeperB = null;
            int di = 0;
            while (di < keepers.length) { keepers[di] = null; di++; }
        }
        drawOrder = null;
        m_matchStats = null;
        scrollY = null;
        scoreBar = null;
        m_bonusData = null;
        if (hasResources) {
            System.gc();
        }
        return hasResources;
    }

    /**
     * Linear scan over the ten players of team 0 or 1; a player wins only with a distance strictly
     * below the best so far, which starts at max. Ties keep the lower index: with max 50 and
     * distances 40, 30, 30 it returns index 1. It returns null if nobody is under max or team is
     * not 0 or 1. A skip outside 0..9 considers everyone.
     */
    static Piece xzClosedPlayer(byte skip, byte team, GridPoint ball, int max) {
        Piece ret = null;
        int best = max;
        switch (team) {
            case 0:
                for (int i = 0; i < 10; i++) {
                    if (i == skip) continue;
                    int d = team1Pieces[i].position.distanceTo(ball.posX, ball.posY);
                    if (d < best) { best = d; ret = team1Pieces[i]; }
                }
                break;
            case 1:
                for (int i = 0; i < 10; i++) {
                    if (i == skip) continue;
                    int d = team2Pieces[i].position.distanceTo(ball.posX, ball.posY);
                    if (d < best) { best = d; ret = team2Pieces[i]; }
                }
                break;
            default:
                break;
        }
        return ret;
    }

    // 交换两队的队伍、阵型、起始位置和菜单数据
    private static void swapSides() {
        byte v = sampelA; sampelA = sampelB; sampelB = v;
        v = selectedMin;   selectedMin   = nextItemChar; nextItemChar   = v;
        v = uniformStartLane;  uniformStartLane  = highestRowFilled; highestRowFilled = v;
        v = (byte) menuItemIds[0]; menuItemIds[0] = menuItemIds[1]; menuItemIds[1] = v;
        // Flips 0 to 1 and 1 to 0, so playerId follows its team after the swap.
        playerId = (byte)((playerId + 1) % 2);
    }

    /** 按队伍名单初始化双方球员与守门员；名单条目以 "%" 分隔，条目内以 ";" 分隔名字与数据 */
    private static void buildButtons(byte kickoffSide) {
        // Roster slot 5 holds ten "%"-terminated entries of the form "name;data", e.g.
        // "Ab;7%Cd;9%..." gives name "Ab" and Decimal("7") first. Each entry needs its "%" and
        // ";", or indexOf returns -1 and substring throws.
        String team1Data = new String(GameText.teamRosterData[sampelA][5]);
        String team2Data = new String(GameText.teamRosterData[sampelB][5]);

        for (int i = 0; i < 10; i++) {
            String entry = new String(team1Data.substring(0, team1Data.indexOf("%")));
            team1Data = team1Data.substring(team1Data.indexOf("%") + 1, team1Data.length());
            // Kickoff side 0 starts team 0 on formation 2 and team 1 on 3; any other side uses 10
            // and 9. pathPoints always come from the selected formation.
            if (kickoffSide == 0) team1Pieces[i].position.copyFrom(mapView.getTilePoint(0,  2, i));
            else                        team1Pieces[i].position.copyFrom(mapView.getTilePoint(0, 10, i));
            team1Pieces[i].init((byte)i, (byte)0, (byte)1,
                entry.substring(0, entry.indexOf(";")),
                new Decimal(entry.substring(entry.indexOf(";") + 1, entry.length())),
                selectedMin);
            team1Pieces[i].startLane = uniformStartLane;
            team1Pieces[i].pathPoints  = mapView.getTilePoint(0, (int) selectedMin, i);

            String entry2 = new String(team2Data.substring(0, team2Data.indexOf("%")));
            team2Data = team2Data.substring(team2Data.indexOf("%") + 1, team2Data.length());
            if (kickoffSide == 0) team2Pieces[i].position.copyFrom(mapView.getTilePoint(1,  3, i));
            else                        team2Pieces[i].position.copyFrom(mapView.getTilePoint(1,  9, i));
            team2Pieces[i].init((byte)i, (byte)1, (byte)1,
                entry2.substring(0, entry2.indexOf(";")),
                new Decimal(entry2.substring(entry2.indexOf(";") + 1, entry2.length())),
                nextItemChar);
            team2Pieces[i].startLane = highestRowFilled;
            team2Pieces[i].pathPoints  = mapView.getTilePoint(1, (int) nextItemChar, i);
        }

        /* 守门员条目（名单索引 6） */
        String kEntry = new String(GameText.teamRosterData[sampelA][6]);
        keepers[0].init((byte)-1, (byte)0, (byte)1,
            kEntry.substring(0, kEntry.indexOf(";")),
            new Decimal(kEntry.substring(kEntry.indexOf(";") + 1, kEntry.length())));

        kEntry = new String(GameText.teamRosterData[sampelB][6]);
        keepers[1].init((byte)-1, (byte)1, (byte)1,
            kEntry.substring(0, kEntry.indexOf(";")),
            new Decimal(kEntry.substring(kEntry.indexOf(";") + 1, kEntry.length())));
    }

    /** 将双方队员重新放到当前阵型位置，跳过指定队伍的指定队员 */
    private static void resetLayout(byte activeTeam, byte activeIdx, boolean resetOffsets) {
        // When resetOffsets is true, Piece.resetState runs and the offsets are left as they are
        // here; when false, the offsets are zeroed so players land exactly on their formation
        // points.
        if (resetOffsets) Piece.resetState();
        else {
            playerAttackOffset = 0;
            playerDefenseOffset = 0;
        }
        for (int i = 0; i < 10; i++) {
            // The player at activeIdx of activeTeam keeps its position; an activeTeam other than 0
            // or 1 repositions everyone.
            if (activeTeam != 0 || i != activeIdx) {
                team1Pieces[i].position.copyFrom(mapView.getTilePoint(0, (int) selectedMin, i));
                team1Pieces[i].position.posX += playerAttackOffset;
                team1Pieces[i].position.posY += playerDefenseOffset;
                team1Pieces[i].init((byte)i, (byte)0, (byte)1, "", null, selectedMin);
                team1Pieces[i].pathPoints = mapView.getTilePoint(0, (int) selectedMin, i);
            }
            if (activeTeam != 1 || i != activeIdx) {
                team2Pieces[i].position.copyFrom(mapView.getTilePoint(1, (int) nextItemChar, i));
                team2Pieces[i].position.posX += playerAttackOffset;
                team2Pieces[i].position.posY += playerDefenseOffset;
                team2Pieces[i].init((byte)i, (byte)1, (byte)1, "", null, nextItemChar);
                team2Pieces[i].pathPoints = mapView.getTilePoint(1, (int) nextItemChar, i);
            }
        }
        slideProgress  = 0;
        m_matchStats[0][0] = 10000;
        m_matchStats[1][0] = 10000;
        keeperAutoMove = false;
        // All twenty players, including the one not repositioned, get update(-1) twice: first with
        // slideProgress 0 and keeperAutoMove false, then with slideProgress equal to slideSpeed
        // and keeperAutoMove true.
        for (int i = 0; i < 10; i++) {
            team1Pieces[i].update(-1);
            team2Pieces[i].update(-1);
        }
        keeperAutoMove = true;
        slideProgress += slideSpeed;
        for (int i = 0; i < 10; i++) {
            team1Pieces[i].update(-1);
            team2Pieces[i].update(-1);
        }
    }

    /** 同上，但可跳过两名队员 */
    private static void resetLayoutExcept(byte team0, byte idx0, byte team1, byte idx1, boolean resetOffsets) {
        try {
            Piece.resetState();
            for (int i = 0; i < 10; i++) {
                // A player is skipped if it matches either (team0, idx0) or (team1, idx1); pass a
                // team outside 0/1 to skip no one for that pair.
                if ((team0 != 0 || i != idx0) && (team1 != 0 || i != idx1)) {
                    team1Pieces[i].position.copyFrom(mapView.getTilePoint(0, (int) selectedMin, i));
                    team1Pieces[i].position.posX += playerAttackOffset;
                    team1Pieces[i].position.posY += playerDefenseOffset;
                    team1Pieces[i].init((byte)i, (byte)0, (byte)1, "", null, selectedMin);
                    team1Pieces[i].pathPoints = mapView.getTilePoint(0, (int) selectedMin, i);
                }
                if ((team0 != 1 || i != idx0) && (team1 != 1 || i != idx1)) {
                    team2Pieces[i].position.copyFrom(mapView.getTilePoint(1, (int) nextItemChar, i));
                    team2Pieces[i].position.posX += playerAttackOffset;
                    team2Pieces[i].position.posY += playerDefenseOffset;
                    team2Pieces[i].init((byte)i, (byte)1, (byte)1, "", null, nextItemChar);
                    team2Pieces[i].pathPoints = mapView.getTilePoint(1, (int) nextItemChar, i);
                }
            }
            slideProgress  = 0;
            m_matchStats[0][0] = 10000;
            m_matchStats[1][0] = 10000;
            keeperAutoMove = false;
            for (int i = 0; i < 10; i++) {
                team1Pieces[i].update(-1);
                team2Pieces[i].update(-1);
            }
            keeperAutoMove = true;
            slideProgress += slideSpeed;
            for (int i = 0; i < 10; i++) {
                team1Pieces[i].update(-1);
                team2Pieces[i].update(-1);
            }
        } catch (Exception e) {}
    }

    private static void paintBoard(Graphics g) {
        mapView.paint(g);
    }

    /** 按 y 值（第 1 列）对绘制顺序表 drawOrder 做快速排序 */
    private static void quickSortDrawOrder(int left, int right) {
        // Rows move as whole triples so index and team stay with their y. The range's first row is
        // the pivot. a scans up and is clamped to the last valid row, playerHasball - 1; b scans
        // down and is clamped at 0. The pivot ends at b, giving ascending y; the left part
        // recurses while the right part continues in this loop.
        while (left < right) {
            int i = right;
            int j = left;
            short px = drawOrder[j][0];
            short py = drawOrder[j][1];
            short pt = drawOrder[j][2];
            int a = j;
            int b = i;
            while (true) {
                a++;
                if (a >= playerHasball - 1) a = playerHasball - 1;
                if (drawOrder[a][1] > py || a == playerHasball - 1) {
                    do { b--; if (b < 0) b = 0; }
                    while (drawOrder[b][1] > py && b != 0);
                    if (a < b) {
                        short tx = drawOrder[b][0], ty = drawOrder[b][1], tp = drawOrder[b][2];
                        drawOrder[b][0] = drawOrder[a][0];
                        drawOrder[b][1] = drawOrder[a][1];
                        drawOrder[b][2] = drawOrder[a][2];
                        drawOrder[a][0] = tx; drawOrder[a][1] = ty; drawOrder[a][2] = tp;
                    }
                    if (a >= b) {
                        drawOrder[j][0] = drawOrder[b][0];
                        drawOrder[j][1] = drawOrder[b][1];
                        drawOrder[j][2] = drawOrder[b][2];
                        drawOrder[b][0] = px; drawOrder[b][1] = py; drawOrder[b][2] = pt;
                        int mid = b;
                        if (left < mid) quickSortDrawOrder(left, mid);
                        if (mid + 1 < i) { left = mid + 1; break; }
                        return;
                    }
                }
            }
        }
    }

    private static void paintAll(Graphics g) {
        // Sorting by ascending y paints players higher on the board first, so lower ones overlap
        // them; with 0 or 1 rows no sort is needed.
        if (playerHasball > 1) quickSortDrawOrder(0, playerHasball);
        for (int i = 0; i < playerHasball; i++) {
            if (drawOrder[i][2] == 0) team1Pieces[drawOrder[i][0]].paint(g);
            else                        team2Pieces[drawOrder[i][0]].paint(g);
        }
        // Keepers are drawn after the field players: keeperA when viewOffset is below -223800 and
        // keeperB when it is above 223800, or either one whenever its state is 4. Markers are
        // drawn last, on top of everything.
        if (mapView.viewOffset < -223800 || keeperA.state == 4) keeperA.paint(g);
        if (mapView.viewOffset > 223800 || keeperB.state == 4) keeperB.paint(g);
        mapView.paintMarkers(g);
    }
}
