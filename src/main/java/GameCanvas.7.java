/*
 * Steps a kick-from-the-spot match and keeps its tables, with all state in static fields that
 * every method reads and writes. runFrame drives a phase held in soundId. Phase 1 clears any
 * message, then either drops to phase 0 or places ball, kicker, goalkeeper and a random aim. Phase
 * 2 sweeps the human's aim until the ball is linked, and every other phase steps the flying ball
 * until its update returns 0; runFrame then paints the matching screen. updateGame steps a ball in
 * flight, paints it and returns 0, 1 for a player change or 2 for end of play, while recordResult,
 * pickBestSlot and advanceBracket keep a four-team table and a knockout tree.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends Canvas implements Runnable, PlayerListener
{
    private static long lastTime;
    static int selectedIndex = -1;
    private static GameCanvas instance;
    static byte gameMode;
    /**
     * level2 equal to 17 selects the kick board and track 3 in runFrame.
     */
    static byte level2;
    static Point cameraPoint;
    private static Random random = null;
    private static RecordStore universe = null;
    private static boolean[] enabledFlags;
    // Tecla pressionada.
    private static int lastKey;
    private static int[] counters;
    /**
     * aimSide picks which part of the target mark is black: 1 darkens the outer ellipse, 0 the
     * inner core, and any other value leaves both white.
     */
    static int aimSide = 0;
    // Necessário o redesenho do canvas.
    static boolean needsRedraw = true;
    // Estado atual da jogada.
    static byte soundId = 0x00;
    static short scrollX2;
    private static boolean paused = false;
    private static boolean expertMode = false;
    // Lado do campo do jogador.
    static byte playerSide = 0;
    private static byte[] buffer;
    private static String recordName = null;
    /**
     * cursorX and cursorY are the two team indexes shown on the kick board, passed to loadText(6,
     * ...) for names and to drawImage for pictures.
     */
    static byte cursorX;
    static byte cursorY;
    /**
     * leftPower is handed to configure as the last argument for a side-0 kicker; maxRounds plays
     * the same part for a side-1 kicker.
     */
    private static byte leftPower = 5;
    private static byte maxRounds = 4;
    static int depth = 0;
    // Campo de jogo.
    static Battlefield battlefield = null;
    // Bola do jogo.
    static ImageLoader ballSprite;
    /**
     * centerPanel is the message sprite: phase 1 hides it and sets it to null, and updateGame
     * points the camera at its position whenever the ball status is not 0.
     */
    static ImageLoader centerPanel;
    /**
     * anchorPieces is indexed by currentPlayer2, so it needs entries for 0 and 1; phase 2 copies
     * that entry's position into targetPoint once the ball is linked.
     */
    static ImageLoader[] anchorPieces;
    /**
     * buttons and menus are stepped together over indexes 0 to 9 every frame, so both need at
     * least ten entries.
     */
    private static ImageLoader[] buttons;
    private static ImageLoader[] menus;
    private static ImageLoader[] extraSprites;
    /**
     * leftBench and focusItem are stepped as the left and right goalkeepers; each updates only
     * while battlefield.offsetX is past -223800 or 223800 on its side, or while its own status is
     * 4.
     */
    private static ImageLoader leftBench;
    private static ImageLoader focusItem;
    static boolean hasRecord;
    /**
     * aimPoint is the moving aim in world coordinates, drawn as a small bar and made to follow the
     * ball while updateGame gets code 0.
     */
    static Point aimPoint;
    /**
     * targetPoint is where the camera is sent and where the target mark is drawn during phase 1.
     */
    static Point targetPoint;
    /**
     * currentPlayer2 is the side taking the kick; only 0 and 1 lead to a kick setup, and comparing
     * it with playerSide decides whether the human aims.
     */
    static byte currentPlayer2;
    /**
     * fieldState enlarges the aim sweep step, and its parity swaps which team is drawn on the
     * upper row of the kick board.
     */
    private static byte fieldState;
    /**
     * fieldGrid holds one row per kick, up to 20, with columns 0 and 1 for the two teams: 0 paints
     * a red box, 1 a green one, and -1 in column 0 marks the first unused row.
     */
    private static byte[][] fieldGrid;
    /**
     * bracketRow and bracketCol locate the player's match in bonusTable; advanceBracket reads row
     * bracketRow-3 and writes row bracketRow-2, so bracketRow must be at least 3 when it runs.
     */
    private static byte bracketRow = -1;
    // Tabela de classificação.
    private static byte[][] pieceCounts;
    private static byte bracketCol;
    /**
     * bonusTable holds knockout rounds as rows; each entry of a later row is filled from the pair
     * at twice and twice plus one its index in the row before.
     */
    private static byte[][] bonusTable;
    /**
     * currentText starts empty and is cleared when the ball stops; phase 0 paints the message only
     * while it differs from loadText(0, 5, -1).
     */
    private static String currentText = "";

    /**
     * Ajusta a classificação pontuando as equipes.
     * 
     * @param goals Placar do time da casa.
     * @param sheets Placar do time visitante.
     * @param s1 Código do time da casa.
     * @param s2 Código do time visitante.
     */
    private static void recordResult(final int goals, final int sheets, final int s1, final int s2)
    {
        // Registra a partida.
        pieceCounts[s1][0]++;
        pieceCounts[s2][0]++;
        
        // Verifica os gols.
        pieceCounts[s1][4] += goals;
        // Column 4 collects goals for and column 5 goals against, written crosswise: for a 2-1
        // result s1 gains 2 and 1, and s2 gains 1 and 2.
        pieceCounts[s2][4] += sheets;
        pieceCounts[s1][5] += sheets;
        pieceCounts[s2][5] += goals;
        
        // Empate.
        if (goals == sheets)
        {
            // Seta os pontos.
            pieceCounts[s1][6]++;
            // A draw gives each team one point in column 6 and one tick in column 2.
            pieceCounts[s2][6]++;
            
            // Registra o empate.
            pieceCounts[s1][2]++;
            pieceCounts[s2][2]++;
        }
        // Vitória da casa.
        else if (goals > sheets)
        {
            // Seta os pontos.
            pieceCounts[s1][6] += 3;
            
            // Registra o resultado.
            pieceCounts[s1][1]++;
            // A home win gives s1 three points and a tick in column 1 while s2 gets a tick in
            // column 3 and no points.
            pieceCounts[s2][3]++;
        }
        // Vitória do visitante.
        else
        {
            // Seta os pontos.
            pieceCounts[s2][6] += 3;
            
            // Registra o resultado.
            pieceCounts[s1][3]++;
            // The away win mirrors it: s2 takes the three points and column 1, and s1 takes column
            // 3.
            pieceCounts[s2][1]++;
        }
        
        return;
    }
    
    /**
     * Retorna o índice do melhor colocado no campeonato.
     * 
     * @param i Índice a ser excluído.
     * @return Índice do melhor.
     */
    private static byte pickBestSlot(byte i)
    {
        // Time posicionado em primeiro lugar.
        byte best;
        
        // Pontos atuais do primeiro.
        byte p1;
        
        // Gols marcados pelo primeiro.
        byte s1;
        
        // Gols sofridos pelo primeiro.
        byte sheets;

        // Inicializa o primeiro.
        if ((i == -1) || (i != 0))
        {
            // The starting leader is slot 0 unless slot 0 is the one excluded, in which case slot
            // 1 starts; -1 excludes nothing.
            best = 0;
            p1 = pieceCounts[0][6];
            s1 = pieceCounts[0][4];
            sheets = pieceCounts[0][5];
        }
        else
        {
            best = 1;
            p1 = pieceCounts[1][6];
            s1 = pieceCounts[1][4];
            sheets = pieceCounts[1][5];
        }

        // Verifica todos os times.
        for (int α = best + 1; α < 4; α++)
        {
            // Pula o time indicado.
            if (α == i)
                continue;
            
            // Only slots below 4 are scanned, so the table is ranked as four teams, and slot i is
            // never returned unless it is the starting slot.
            final byte pointTmp = pieceCounts[α][6];
            
            // Verifica se âlfa está a frente.
            if (p1 < pointTmp)
            {
                // More points always take the lead, whatever the goal difference.
                best = (byte)α;
                p1 = pieceCounts[best][6];
                s1 = pieceCounts[best][4];
                sheets = pieceCounts[best][5];
            }
            // Desempate pelo saldo de gols.
            else if ((p1 == pointTmp) && ((s1 - sheets) < (pieceCounts[α][4] - pieceCounts[α][5])))
            {
                // On equal points the larger goal difference wins, and a full tie keeps the
                // earlier slot because the test is strict. Example: slot 0 with 4 points and 3-2
                // against slot 2 with 4 points and 5-3 gives 1 < 2, so slot 2 leads.
                best = (byte)α;
                p1 = pieceCounts[best][6];
                s1 = pieceCounts[best][4];
                sheets = pieceCounts[best][5];
            }
        }

        // The result is always a slot between 0 and 3.
        return best;
    }
    
    /**
     * Avança o vencedor da partida na tabela eliminatória.
     * 
     * @param goals Placar do time da casa.
     * @param sheets Placar do time visitante.
     */
    private static void advanceBracket(final int goals, final int sheets)
    {
        // Jogador da casa é o vencedor.
        if (goals > sheets)
        {
            // A home win copies the entry at bracketCol into column bracketCol/2 of the next row
            // and keeps following it there; for bracketCol 5 the winner lands in column 2 and
            // bracketCol becomes 2.
            bonusTable[bracketRow - 2][(byte)(bracketCol / 2)] = bonusTable[bracketRow - 2 - 1][bracketCol];
            bracketCol = (byte)(bracketCol / 2);
        }
        // Jogador visitante é o vencedor.
        else if ((bracketCol % 2) == 0)
        {
            // An away win copies the other member of the pair instead, bracketCol+1 for an even
            // column, and sets bracketCol to -1 in both away branches, so it must be set again
            // before another call uses it as a column.
            bonusTable[bracketRow - 2][(byte)(bracketCol / 2)] = bonusTable[bracketRow - 2 - 1][bracketCol + 1];
            bracketCol = -1;
        }
        // Jogador da casa não passou.
        else
        {
            // For an odd column the partner sits one to the left; column 3 pairs with 2, and both
            // write column 1.
            bonusTable[bracketRow - 2][(byte)(bracketCol / 2)] = bonusTable[bracketRow - 2 - 1][bracketCol - 1];
            bracketCol = -1;
        }

        return;
    }
    
    /**
     * Executa o frame atual do jogo.
     * 
     * @param g Contexto gráfico.
     * @param isPaint Verdadeiro se for para desenhar a tela.
     * @return 1 quando a bola parou, 0 caso contrário.
     */
    private static int runFrame(Graphics g, final boolean isPaint)
    {
        // Atualiza o jogo conforme o estado atual.
        switch (soundId)
        {
            // Phase 1 first hides any message, then reads the key to either fall back to phase 0
            // or set up a new kick.
            case 1:
                // Força a atualização de tela.
                needsRedraw = true;
                
                // Destroi a mensagem.
                if ((centerPanel != null) && (centerPanel.label != null))
                {
                    // Dropping the label and frame, keeping status modulo 8 and deactivating the
                    // panel hides the message; the ball is also put back to state 0 with timer 20
                    // and no link.
                    centerPanel.label = null;
                    centerPanel.frameIndex = -1;
                    centerPanel.setState((byte)(centerPanel.status % 8));
                    centerPanel.active = false;
                    centerPanel = null;
                    
                    ballSprite.setState((byte)0);
                    ballSprite.timer = 20;
                    ballSprite.link = null;
                    // -10000 matches none of the keys tested below, so the same press is not read
                    // twice.
                    lastKey = -10000;
                }
                
                // Trata da câmera.
                moveCamera(targetPoint.x, targetPoint.y);

                // Volta ao estado inicial se nenhuma tecla de confirmação foi pressionada.
                if (((ballSprite.link != null) && consumeSoftKey(ballSprite.position)) || ((lastKey != 8) && (lastKey != -6) && (lastKey != 53)))
                {
                    // Any key other than 8, -6 or 53 (Canvas.KEY_NUM5), or a linked ball whose
                    // soft key is consumed, returns to phase 0 and restarts the ball and all
                    // buttons with a 500 delay.
                    clearKeys();
                    soundId = 0;
                    ballSprite.update(-1);
                    ballSprite.timer = 20;

                    // Reseta os botões.
                    for (int α = 0; α < 10; α++)
                    {
                        buttons[α].delayTime = 500;
                        buttons[α].update(-1);
                        menus[α].delayTime = 500;
                        menus[α].update(-1);
                    }
                }
                // Prepara a cobrança.
                else
                {
                    // Level 17 plays track 3 before the kick is set up; other levels play nothing
                    // here.
                    if (level2 == 17)
                        playMusic(3);

                    reset();

                    // Ajusta os estados.
                    lastKey = -10000;
                    // soundId stays 1, so the next frame enters this phase again.
                    soundId = 1;

                    ImageLoader substitutePoint = null;

                    switch (currentPlayer2)
                    {
                        // Side 0 kicks from 14 left and 7 below battlefield.rightSpot against
                        // focusItem, and side 1 mirrors this from leftSpot against leftBench; any
                        // other value leaves substitutePoint null for the last resetPositions
                        // call, so currentPlayer2 must be 0 or 1 here.
                        case 0:
                            // Centraliza a bola.
                            targetPoint.setPosition(battlefield.rightSpot.x - 14, battlefield.rightSpot.y + 7);
                            ballSprite.position.set(targetPoint); // Ajusta a posição da bola.
                            ballSprite.setMotion(ballSprite.position, new Point());
                            ballSprite.setState((byte)0);
                            ballSprite.timer = 0;

                            // Recupera o jogador mais próximo da bola.
                            resetPositions((byte)-1, (byte)-1, false);
                            (substitutePoint = findNearestPlayer((byte)-1, (byte)0, targetPoint, 1000)).position.set(targetPoint);
                            // The nearest side-0 player within 1000 is moved onto the ball and
                            // configured with leftPower; apart from the mirrored positions, state
                            // 55 here against 54 for side 1 is the other difference between the
                            // branches.
                            substitutePoint.configure(substitutePoint.role, (byte)0, (byte)1, "", null, leftPower);
                            // basePoint receives the ball's own Point object, so later moves of
                            // the ball position are seen by the kicker.
                            substitutePoint.basePoint = ballSprite.position;
                            substitutePoint.setState((byte)55);

                            focusItem.setState((byte)5);
                            focusItem.update(-1);

                            // Posição aleatória da mira.
                            final int out = randomInt(40);
                            // deflate is out with a random sign and the vertical shift is half of
                            // it, keeping the aim on a diagonal; out 12 made negative puts the aim
                            // 12 right of and 6 below the goalkeeper, and -13 shifts by -7 because
                            // >> rounds down.
                            final int deflate = randomInt(2) > 0 ? out : -out;
                            aimPoint.setPosition(focusItem.basePoint.x - deflate, focusItem.basePoint.y - (deflate >> 1));
                            // targetPoint becomes the spot 40 right and 20 up of the goalkeeper,
                            // which the camera then follows.
                            targetPoint.setPosition(focusItem.basePoint.x + 40, focusItem.basePoint.y - 20);
                            break;

                        case 1:
                            // Centraliza a bola.
                            targetPoint.setPosition(battlefield.leftSpot.x + 14, battlefield.leftSpot.y - 7);
                            ballSprite.position.set(targetPoint); // Ajusta a posição da bola.
                            ballSprite.setMotion(ballSprite.position, new Point());
                            ballSprite.setState((byte)0);
                            ballSprite.timer = 0;

                            // Recupera o jogador mais próximo da bola.
                            resetPositions((byte)-1, (byte)-1, false);
                            (substitutePoint = findNearestPlayer((byte)-1, (byte)1, targetPoint, 1000)).position.set(targetPoint);
                            substitutePoint.configure(substitutePoint.role, (byte)1, (byte)1, "", null, maxRounds);
                            substitutePoint.basePoint = ballSprite.position;
                            substitutePoint.setState((byte)54);

                            leftBench.setState((byte)5);
                            leftBench.update(-1);

                            // Posição aleatória da mira.
                            final int result2 = randomInt(40);
                            final int lines = randomInt(2) > 0 ? result2 : -result2;
                            aimPoint.setPosition(leftBench.basePoint.x - lines, leftBench.basePoint.y - (lines >> 1));
                            // Mirrored target for side 1: 40 left and 20 below leftBench.
                            targetPoint.setPosition(leftBench.basePoint.x - 40, leftBench.basePoint.y + 20);
                            break;
                    }

                    // Trata da câmera.
                    moveCamera(targetPoint.x, targetPoint.y);

                    // The remaining players are placed around the kicker's side and role only
                    // after the camera has moved.
                    resetPositions(substitutePoint.side, substitutePoint.role, false);
                }
                break;

            // Phase 2 runs one frame as phase 1 unless the ball has a link by its end, which
            // restores phase 2.
            case 2:
                // Ajusta o desenho e o estado.
                needsRedraw = true;
                soundId = 1;
                
                ballSprite.update(-1);
                
                // Verifica se é o jogador.
                if (currentPlayer2 == playerSide)
                {
                    // Move a mira.
                    aimPoint.x += 10 + (fieldState >> 1 << 1);
                    aimPoint.y += 5 + (fieldState >> 1);
                    
                    // Goleiro esquerdo.
                    if (((battlefield.offsetX < -223800) || (leftBench.status == 4)) && (battlefield.offsetX < 0))
                    {
                        // The human's key drives a goalkeeper only while the field offset lies on
                        // its side; once aimPoint passes 40 right of its base point it jumps to 40
                        // left and 20 up, so the sweep repeats.
                        leftBench.update(lastKey);
                        if (aimPoint.x > (leftBench.basePoint.x + 40))
                            aimPoint.setPosition(leftBench.basePoint.x - 40, leftBench.basePoint.y - 20);

                        // Ajusta a câmera.
                        moveCamera(leftBench.basePoint.x + 10, leftBench.basePoint.y);
                    }
                    
                    // Goleiro direito.
                    if (((battlefield.offsetX > 223800) || (focusItem.status == 4)) && (battlefield.offsetX > 0))
                    {
                        // The right goalkeeper uses the same wrap, but the camera sits 10 left of
                        // it instead of 10 right.
                        focusItem.update(lastKey);
                        if (aimPoint.x > (focusItem.basePoint.x + 40))
                            aimPoint.setPosition(focusItem.basePoint.x - 40, focusItem.basePoint.y - 20);
                        
                        // Ajusta a câmera.
                        moveCamera(focusItem.basePoint.x - 10, focusItem.basePoint.y);
                    }
                }
                else
                {
                    // Goleiro esquerdo.
                    if ((battlefield.offsetX < -223800) || (leftBench.status == 4))
                    {
                        // Centraliza a câmera.
                        aimPoint.setPosition(leftBench.basePoint.x, leftBench.basePoint.y);
                        // For the computer side the aim rests on the goalkeeper's base point and
                        // never sweeps.
                        moveCamera(leftBench.basePoint.x + 10, leftBench.basePoint.y);
                    }
                    
                    // Goleiro direito.
                    if ((battlefield.offsetX > 223800) || (focusItem.status == 4))
                    {
                        // Centraliza a câmera.
                        aimPoint.setPosition(focusItem.basePoint.x, focusItem.basePoint.y);
                        moveCamera(focusItem.basePoint.x - 10, focusItem.basePoint.y);
                    }
                }
                
                // Reseta os botões.
                for (int α = 0; α < 10; α++)
                {
                    // Buttons and menus receive lastKey here, with their delay reset to 500 on
                    // every frame.
                    buttons[α].delayTime = 500;
                    buttons[α].update(lastKey);
                    menus[α].delayTime = 500;
                    menus[α].update(lastKey);
                }
                
                if (ballSprite.link != null)
                {
                    // A linked ball keeps phase 2 and the camera target moves to the kicking
                    // side's anchor piece.
                    soundId = 2;
                    targetPoint.set(anchorPieces[currentPlayer2].position);
                }
                break;
            
            // Trata do chute e do lançamento da bola.
            default:
                // Ajusta a pintura em qualquer estado.
                needsRedraw = true;
                
                // Ajusta o estado da câmera.
                moveCamera(targetPoint.x, targetPoint.y);
                
                // Executa a bola.
                byte switcher = ballSprite.update(-1);
                
                // Trata da movimentação dos goleiros.
                if ((battlefield.offsetX < -223800) || (leftBench.status == 4))
                    leftBench.update(lastKey);
                if ((battlefield.offsetX > 223800) || (focusItem.status == 4))
                    focusItem.update(lastKey);
                
                // Atualiza os botões.
                for (int α = 0; α < 10; α++)
                {
                    // Unlike phase 2, delayTime is left as it is while the ball flies.
                    buttons[α].update(lastKey);
                    menus[α].update(lastKey);
                }
                
                // Bola parou.
                if (switcher == 0)
                {
                    // An update result of 0 means the ball stopped: the message is cleared and 1
                    // returned before the painting below, so nothing is drawn on that call.
                    currentText = "";
                    return 1;
                }
                break;
        }

        //
        // Desenha a tela.
        //
        if (isPaint && needsRedraw)
        {
            // Ajusta a flag.
            needsRedraw = false;
            
            // Verifica a fase.
            switch (soundId)
            {
                case 0:
                    // Phase 0 with a linked ball whose soft key is consumed draws only field, ball
                    // and scene.
                    if ((ballSprite.link != null) && consumeSoftKey(ballSprite.position))
                    {
                        // Desenha o campo de jogo.
                        battlefield.paint(g);
                        
                        // Desenha a bola.
                        ballSprite.paint(g);
                        
                        // Desenha a cena.
                        paintScene(g);
                        break;
                    }
                
                    // Desenha a mensagem.
                    if (!loadText(0, 5, -1).equals(currentText))
                    {
                        // Desenha o campo de jogo.
                        battlefield.paint(g);

                        // Desenha a bola.
                        ballSprite.paint(g);
                        
                        // Desenha a cena.
                        paintScene(g);
                        
                        // Level 17 overlays the kick board; every other level plays track 3 and
                        // resets instead.
                        if (level2 == 17)
                        {
                            // Quadro com os dois times.
                            final Graphics g2 = g;
                            // The board is a 172 by 100 black box split at y 110 into an upper row
                            // from 60 and a lower row from 110, inside the 176 by 208 screen.
                            g.setClip(0, 0, 176, 208);
                            g2.setColor(0);
                            g2.fillRect(2, 60, 172, 100);
                            g2.setColor(0x00ffffff);
                            g2.drawRect(2, 60, 172, 100);
                            g2.drawLine(2, 110, 174, 110);
                            
                            // Nomes e imagens dos times.
                            if ((fieldState % 2) == 0)
                            {
                                // Even fieldState puts team cursorX on top and odd puts cursorY
                                // there; names start at x 4 and pictures come from drawImage with
                                // type 18.
                                drawGlyphText(g2, loadText(6, cursorX, -1), 4, 103, 2, -1);
                                drawGlyphText(g2, loadText(6, cursorY, -1), 4, 153, 2, -1);
                                drawImage(g2, 18, 3, 67, cursorX);
                                drawImage(g2, 18, 3, 117, cursorY);
                            }
                            else
                            {
                                drawGlyphText(g2, loadText(6, cursorY, -1), 4, 103, 2, -1);
                                drawGlyphText(g2, loadText(6, cursorX, -1), 4, 153, 2, -1);
                                drawImage(g2, 18, 3, 67, cursorY);
                                drawImage(g2, 18, 3, 117, cursorX);
                            }
                            
                            g2.setClip(0, 0, 176, 208);
                            
                            // Última posição preenchida.
                            int u = 20;
                            // The first row whose column 0 is -1 ends the filled rows; if none is
                            // found u stays 20, as all twenty rows are filled.
                            for (int α = 0; α < 20; α++)
                            {
                                if (fieldGrid[α][0] == -1)
                                {
                                    u = α;
                                    break;
                                }
                            }

                            // Stepping back one row picks the page holding the last filled kick:
                            // the first -1 at row 7 gives u 6 and page 1, drawing rows 5 to 9,
                            // while no -1 at all shows page 3, rows 15 to 19.
                            u = Math.max(0, u - 1);

                            // Página atual de cinco posições.
                            final int v = u / 5;
                            
                            // Coordenada X da casa.
                            int i = 62;

                            // Desenha cinco casas por página.
                            for (int α = (int) v * 5; α < (v * 5) + 5; α++)
                            {
                                // Casa do primeiro time.
                                switch (fieldGrid[α][0])
                                {
                                    // Vermelho.
                                    case 0:
                                        // Cells step 22 pixels from x 62, so the five 16-wide
                                        // cells end at x 166.
                                        g2.setColor(0x00ff0000);
                                        g2.fillRect(i, 72, 16, 25);
                                        break;

                                    // Verde.
                                    case 1:
                                        g2.setColor(0x0000bd49);
                                        g2.fillRect(i, 72, 16, 25);
                                        break;
                                        
                                    default:
                                        break;
                                }
                                
                                // Every cell gets a white border whether or not it was filled, so
                                // values other than 0 and 1 show an empty box.
                                g2.setClip(0, 0, 176, 208);

                                // Borda.
                                g2.setColor(0x00ffffff);
                                g2.drawRect(i, 72, 16, 25);
                                
                                // Casa do segundo time.
                                switch (fieldGrid[α][1])
                                {
                                    // Vermelho.
                                    case 0:
                                        g2.setColor(0x00ff0000);
                                        g2.fillRect(i, 122, 16, 25);
                                        break;

                                    // Verde.
                                    case 1:
                                        g2.setColor(0x0000bd49);
                                        g2.fillRect(i, 122, 16, 25);
                                        break;
                                        
                                    default:
                                        break;
                                }
                                
                                g2.setClip(0, 0, 176, 208);
                                
                                // Borda.
                                g2.setColor(0x00ffffff);
                                g2.drawRect(i, 122, 16, 25);
                                
                                // Próxima casa.
                                i += 22;
                            }
                            
                            drawSecondaryIcon(g2);
                        }
                        else
                        {
                            playMusic(3);

                            reset();
                        }
                        
                        // Desenha o status.
                        drawMenuRow(g, loadText(0, 5, -1), 0, 1, 8, 0, 0x00448843, 176, 22, 0, 0, false);
                    }
                    break;
                  
                // Phase 1 draws the target mark and the aim bar only when the human is kicking.
                case 1:
                    // Pinta a tela.
                    battlefield.paint(g);
                    
                    // Marca do alvo.
                    if (currentPlayer2 == playerSide)
                    {
                        // The target is a 20 by 10 ellipse with an 8 by 4 core, both centred on
                        // targetPoint and clipped to the ellipse box.
                        Point m5 = toViewPoint(targetPoint.x, targetPoint.y);
                        
                        // Parte externa.
                        g.setClip(m5.x - 10, m5.y - 5, 20, 10);
                        if (aimSide == 1)
                            g.setColor(0);
                        else
                            g.setColor(0x00ffffff);
                        g.fillArc(m5.x - 10, m5.y - 5, 20, 10, 0, 360);
                        
                        // Parte interna.
                        if (aimSide == 0)
                            g.setColor(0);
                        else
                            g.setColor(0x00ffffff);
                        g.fillArc(m5.x - 4, m5.y - 2, 8, 4, 0, 360);
                    }
                    
                    // Desenha a bola e a cena.
                    ballSprite.paint(g);
                    paintScene(g);

                    // Pinta a mira do jogador.
                    if (currentPlayer2 == playerSide)
                    {
                        // The clip is set back to the full screen before the aim bar, a 4 by 10
                        // black box with a white border centred on aimPoint.
                        g.setClip(0, 0, 176, 208);
                        g.setColor(0);
                        final Point point = toViewPoint(aimPoint.x, aimPoint.y);
                        g.fillRect(point.x - 2, point.y - 5, 4, 10);
                        g.setColor(0x00ffffff);
                        g.drawRect(point.x - 2, point.y - 5, 4, 10);
                    }
                    
                    // Desenha o ícone.
                    drawStatusIcon(g);
                    break;
                    
                // Any other phase draws field, ball, scene and status icon with no overlay.
                default:
                    battlefield.paint(g);
                    ballSprite.paint(g);
                    paintScene(g);
                    drawStatusIcon(g);
                    break;
            }
        }

        // Every path returns 0 except the stopped ball.
        return 0;
    }
    
    //---------------------------------------------------------------------------------------------------------------
    /**
     * Atualiza o estado atual do jogo.
     * 
     * @param g Contexto gráfico.
     * @return 0 => normal, 1 => troca de jogador, 2 => fim da jogada.
     */
    private static int updateGame(Graphics g)
    {
        // Valor de retorno, 0 é normal.
        int _r = 0;
        
        // Verifica o estado da bola.
        final byte _codec = ballSprite.update(-1);
        // Ball codes: 0 makes the aim follow the ball, 1, 3 and 4 hand over to the other player
        // unless the ball is linked and its soft key consumed, and 6 and 7 end the play unless
        // ball status is 2; other codes change nothing.
        switch (_codec)
        {
            case 0:
                aimPoint.set(ballSprite.position);
                break;
                
            case 1:
            case 3:
            case 4:
                // Bola ainda em jogo.
                if ((ballSprite.link != null) && consumeSoftKey(ballSprite.position))
                    break;
                
                // Troca de jogador.
                _r = 1;
                break;
                
            case 6:
                if (ballSprite.status != 2)
                {
                    // Fim da jogada.
                    _r = 2;
                    // Ending the play plays track 5 and resets before 2 is returned.
                    playMusic(5);
                    reset();
                }
                break;
                
            case 7:
                if (ballSprite.status != 2)
                {
                    // Fim da jogada.
                    _r = 2;
                    playMusic(5);
                    reset();
                }
                break;
                
            default:
                break;
        }

        // Trata da câmera.
        if (ballSprite.status == 0)
            moveCamera(aimPoint.x, aimPoint.y);
        else
            moveCamera(centerPanel.position.x, centerPanel.position.y);

        // Atualiza o goleiro esquerdo.
        if ((battlefield.offsetX < -223800) || (leftBench.status == 4))
        {
            // A goalkeeper that has stayed in status 0 for over 500 while ball status is 2 forces
            // a player change; this runs after the switch, so it can replace a 2 set there with 1.
            leftBench.update(lastKey);
            if ((ballSprite.status == 2) && (leftBench.status == 0) && (leftBench.stateTime > 500))
                _r = 1;
        }
        
        // Atualiza o goleiro direito.
        if ((battlefield.offsetX > 223800) || (focusItem.status == 4))
        {
            focusItem.update(lastKey);
            if ((ballSprite.status == 2) && (focusItem.status == 0) && (focusItem.stateTime > 500))
                _r = 1;
        }

        // Verifica o estado dos botões.
        hasRecord = false;
        for (int α = 0; α < 10; α++)
        {
            buttons[α].update(lastKey);
            menus[α].update(lastKey);
        }
        
        // Desenha o campo.
        battlefield.paint(g);
        
        // Bola no alto: desenhada por cima da cena.
        if (ballSprite.height > 15)
        {
            // Above height 15 the ball is painted after the scene so it covers the players; lower
            // down it is painted first and can be hidden.
            paintScene(g);
            ballSprite.paint(g);
        }
        else
        {
            ballSprite.paint(g);
            paintScene(g);
        }
                
        return _r;
    }

    /**
     * Desenha uma barra de cinco segmentos preenchida conforme o resultado.
     * 
     * @param g Contexto gráfico.
     * @param x Coordenada X da barra.
     * @param y Coordenada Y da barra.
     * @param height Não utilizado.
     * @param yOffset Deslocamento vertical.
     * @param xOffset Não utilizado.
     * @param w Não utilizado.
     * @param featureStart Não utilizado.
     * @param result Quantidade de segmentos preenchidos.
     */
    static void drawSegmentBar(Graphics g, int x, int y, int height, int yOffset, int xOffset, int w, int featureStart, final int result)
    {
        // Variável de controle.
        int count;

        // Limpa a área.
        g.setColor(0);
        // Only x, y, yOffset and result affect the drawing; the bar starts 72 right of x and is
        // first cleared as a 35 by 10 black block.
        g.fillRect(x + 68 + 4, y + yOffset, 35, 10);
    
        for (count = 0; count < 5; count++)
        {
            if (result > count)
            {
                g.setColor(0x00ff0000);
                // Segment n is 5 wide at x+73+7n, red while n < result and dark brown otherwise;
                // result 3 lights segments 0 to 2, 5 or more lights all, and 0 or less none.
                g.fillRect(x + 68 + (7 * count) + 5, y + yOffset + 1, 5, 8);
            }
            else
            {
                g.setColor(0x0076360c);
                g.fillRect(x + 68 + (7 * count) + 5, y + yOffset + 1, 5, 8);
            }
        }
    }

    /**
     * Desenha dois pontos distribuídos na largura indicada.
     * 
     * @param g Contexto gráfico.
     * @param x Coordenada X.
     * @param y Coordenada Y.
     * @param h Não utilizado.
     * @param p Largura da área.
     */
    private static void drawDotPair(Graphics g, int x, int y, final short h, final short p)
    {
        // Sombra.
        g.setColor(0);
        // Dots are 6 wide with their right edge at p/3 and 2*(p/3), divided first; p 100 gives
        // left edges at x+27 and x+60. The black shadow is the same disc moved 1 right and down,
        // drawn first so the red dot sits on top.
        g.fillArc(x + (p / 3) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);
        g.fillArc(x + (2 * (p / 3)) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);

        // Pontos.
        g.setColor(0x00ff0000);
        g.fillArc(x + (p / 3) - 6, y - 6, 6, 6, 0, 360);
        g.fillArc(x + (2 * (p / 3)) - 6, y - 6, 6, 6, 0, 360);
    }
    
    /**
     * Desenha três pontos distribuídos na largura indicada.
     * 
     * @param g Contexto gráfico.
     * @param x Coordenada X.
     * @param y Coordenada Y.
     * @param h Não utilizado.
     * @param p Largura da área.
     */
    private static void drawTriDots(Graphics g, int x, int y, final short h, final short p)
    {
        // Sombra.
        g.setColor(0);
        // Same layout in quarters; p 100 puts the right edges at 25, 50 and 75.
        g.fillArc(x + (p / 4) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);
        g.fillArc(x + (2 * (p / 4)) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);
        g.fillArc(x + (3 * (p / 4)) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);

        // Pontos.
        g.setColor(0x00ff0000);
        g.fillArc(x + (p / 4) - 6, y - 6, 6, 6, 0, 360);
        g.fillArc(x + (2 * (p / 4)) - 6, y - 6, 6, 6, 0, 360);
        g.fillArc(x + (3 * (p / 4)) - 6, y - 6, 6, 6, 0, 360);
    }
    
    /**
     * Desenha quatro pontos distribuídos na largura indicada.
     * 
     * @param g Contexto gráfico.
     * @param x Coordenada X.
     * @param y Coordenada Y.
     * @param h Não utilizado.
     * @param p Largura da área.
     */
    private static void drawQuadDots(Graphics g, int x, int y, final short h, final short p)
    {
        // Sombra.
        g.setColor(0);
        // Eighths 1, 3, 5 and 7 put one dot at the middle of each quarter; p 64 puts the right
        // edges at 8, 24, 40 and 56.
        g.fillArc(x + (p / 8) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);
        g.fillArc(x + (3 * (p / 8)) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);
        g.fillArc(x + (5 * (p / 8)) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);
        g.fillArc(x + (7 * (p / 8)) - 6 + 1, y - 6 + 1, 6, 6, 0, 360);

        // Pontos.
        g.setColor(0x00ff0000);
        g.fillArc(x + (p / 8) - 6, y - 6, 6, 6, 0, 360);
        g.fillArc(x + (3 * (p / 8)) - 6, y - 6, 6, 6, 0, 360);
        g.fillArc(x + (5 * (p / 8)) - 6, y - 6, 6, 6, 0, 360);
        g.fillArc(x + (7 * (p / 8)) - 6, y - 6, 6, 6, 0, 360);
    }
}
