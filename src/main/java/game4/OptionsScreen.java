/*
 * Settings screen with five rows: sound, vibrate and game speed as 0–10 sliders, then a graphic
 * level chosen from graphicNames and an RGB drawing on/off switch. onShow loads the saved bytes,
 * update moves the cursor and changes the current row, saving it at once, and render draws sliders
 * as ten ticks each with blinking markers beside the cursor row. Touch taps are turned into the
 * same key flags that update reads.
 */
package game4;

public final class OptionsScreen extends GameScreen {

    public static OptionsScreen instance;
    /**
     * Selected row, 0 to 4: sound, vibrate, speed, graphic level, RGB drawing.
     */
    private int cursor;
    /**
     * Index into graphicNames, taken from BattleScreen.viewMode and written back to it when rows 3
     * or 4 change.
     */
    private byte graphicLevel;
    /**
     * Slider levels 0 to 10 for sound, vibrate and speed, indexed by cursor rows 0 to 2.
     */
    private int[] values;
    public static String[] graphicNames;
    /**
     * Index 0 is drawn for ticks below a slider's level, index 1 for the rest.
     */
    private static javax.microedition.lcdui.Image[] tickImages = new javax.microedition.lcdui.Image[2];
    /**
     * Local copy of Effect2.drawRgb, pushed back when rows 3 or 4 change.
     */
    private boolean drawRgb;

    static {
        // A failed image load is swallowed and leaves the slot null; graphic names load
        // regardless.
        try {
            tickImages[0] = javax.microedition.lcdui.Image.createImage("/tick0.png");
            tickImages[1] = javax.microedition.lcdui.Image.createImage("/tick1.png");
        } catch (Exception e) {
        }
        graphicNames = Strings.loadGraphicNames();
    }

    public OptionsScreen() {
        values = new int[3];
        // onShow later reloads drawRgb from storage but keeps this graphic level, only mapping -1
        // to 1.
        graphicLevel = BattleScreen.viewMode;
        drawRgb = Effect2.drawRgb;
        leftCommand = new MenuItem("OK", new DismissAction());
    }

    @Override
    public final void onShow() {
        // Sound is stored as 0–100 and shown as 0–10, so a stored 75 gives 7 ticks.
        values[0] = GameUtils.loadFirstByte("sound") / 10;
        values[1] = GameUtils.loadFirstByte("vibrate");
        values[2] = GameUtils.loadFirstByte("speed");
        // An unset level of -1 would break indexing into graphicNames during render, so it becomes
        // 1.
        if (graphicLevel == -1) {
            graphicLevel = 1;
        }
        new StringBuffer("[dx] curr Graphic level = ").append(graphicLevel);
        // A stored 0 means on and anything else off, the inverse of a plain boolean, matching how
        // update saves it.
        drawRgb = GameUtils.loadFirstByte("drawRGB") == 0;
        super.onShow();
    }

    @Override
    public final void update() {
        // Each key flag is cleared on use so one press moves one step; key 8 goes down a row,
        // wrapping from 4 to 0.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            cursor++;
            if (cursor > 4) {
                cursor = 0;
            }
        } else {
            // Key 2 goes up a row, wrapping from 0 to 4.
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                cursor--;
                if (cursor < 0) {
                    cursor = 4;
                }
            } else if (GameCanvas.inputKey[4] || GameCanvas.inputKey[6]) {
                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    // On the graphic row, left steps the level down, stopping at 0.
                    if (cursor == 3) {
                        if (graphicLevel > 0) {
                            graphicLevel--;
                        }
                    } else if (cursor == 4) {
                        // Both directions flip RGB drawing.
                        drawRgb = !drawRgb;
                    } else {
                        if (cursor < 0 || cursor > values.length) {
                            return;
                        }
                        values[cursor]--;
                        // Sliders stop at 0.
                        if (values[cursor] < 0) {
                            values[cursor] = 0;
                        }
                    }
                } else {
                    if (GameCanvas.inputKey[6]) {
                        GameCanvas.inputKey[6] = false;
                        if (cursor == 3) {
                            // Raising stops at the last name in graphicNames.
                            if (graphicLevel < graphicNames.length - 1) {
                                graphicLevel++;
                            }
                        } else if (cursor == 4) {
                            // Both directions flip RGB drawing.
                            drawRgb = !drawRgb;
                        } else {
                            if (cursor < 0 || cursor > values.length) {
                                return;
                            }
                            values[cursor]++;
                            // Sliders stop at 10.
                            if (values[cursor] > 10) {
                                values[cursor] = 10;
                            }
                        }
                    }
                }
                // Sound is applied and saved in tens: level 7 sets the midlet volume, the audio
                // volume and the stored byte to 70.
                if (cursor == 0) {
                    TerrainMidlet.updateVolume(values[0] * 10);
                    Audio.setVolume(values[0] * 10);
                    GameUtils.saveByte("sound", values[0] * 10);
                } else {
                    if (cursor == 1) {
                        GameUtils.saveByte("vibrate", values[1]);
                    } else if (cursor == 2) {
                        // Speed is stored and also copied to TerrainMidlet.Speed so it takes
                        // effect now.
                        GameUtils.saveByte("speed", values[2]);
                        TerrainMidlet.Speed = values[2];
                    } else {
                        // Rows 3 and 4 share this branch and save both the graphic level and the
                        // RGB flag, updating the live viewMode and Effect2.drawRgb as well; true
                        // is saved as 0.
                        GameUtils.saveByte("graphic", BattleScreen.viewMode = graphicLevel);
                        GameUtils.saveByte("drawRGB", !(Effect2.drawRgb = drawRgb) ? 1 : 0);
                        // View mode 2 reloads the map tiles; any other mode refreshes the scene
                        // manager.
                        if (BattleScreen.viewMode == 2) {
                            MapTiles.reload();
                        } else {
                            BattleScreen.sceneManager.refresh();
                        }
                    }
                }
                GameScreen.refreshScreen();
            }
        }
        // A tap picks the row from 33-pixel bands starting 47 below menuTop, so a tap 70 pixels
        // into them selects row 2; a tap on the row already selected sets key 4 or 6 by which
        // checkClick region it hits, and that step is handled on the next update because key
        // handling has already run.
        if (GameCanvas.onClick) {
            int cur = (GameCanvas.yTouch - GameScreen.menuTop - 47) / 33;
            if (cursor != cur) {
                cursor = cur;
            } else {
                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[4] = true;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith / 2, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[6] = true;
                }
            }
        }
        super.update();
    }

    @Override
    public final void render(javax.microedition.lcdui.Graphics g) {
        // Redraws the full backdrop each frame before the options.
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        ScrollingBackground.drawLayerBack(g);
        // Ground strip of 32-pixel tiles across the whole width, 62 pixels above the bottom.
        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(GameMenu2.backgroundTile, i, GameCanvas.hieght - 62, 0);
        }
        Fonts.titleFont.drawText(g, Strings.getTitle(), GameCanvas.wdith >> 1, 5, 2);
        int _x = GameCanvas.hw - 50;
        int _y = GameCanvas.baseY - 60;
        // Markers blink, showing on 7 of every 10 ticks, and step down 33 pixels per row, the same
        // spacing the touch code uses.
        if (GameCanvas.gameTick % 10 > 2) {
            Fonts.baseFont.drawText(g, "$", GameCanvas.hw - 65, _y + 14 + 33 * cursor, 0);
            Fonts.baseFont.drawText(g, "#", GameCanvas.hw + 53, _y + 14 + 33 * cursor, 0);
        }
        Fonts.baseFont.drawText(g, Strings.getSoundLabel() + ":", _x, _y, 0);
        _y += GameScreen.lineHeight;
        for (int i = 0; i < 10; i++) {
            // Ten ticks 10 pixels apart; the first values[0] of them use image 0.
            g.drawImage(tickImages[(i >= values[0]) ? 1 : 0], _x + i * 10, _y, 0);
        }
        _y += 14;
        Fonts.baseFont.drawText(g, Strings.getVibrateLabel() + ":", _x, _y, 0);
        _y += GameScreen.lineHeight;
        for (int i = 0; i < 10; i++) {
            g.drawImage(tickImages[(i >= values[1]) ? 1 : 0], _x + i * 10, _y, 0);
        }
        _y += 14;
        Fonts.baseFont.drawText(g, "Tốc Độ Game:", _x, _y, 0);
        _y += GameScreen.lineHeight;
        for (int i = 0; i < 10; i++) {
            g.drawImage(tickImages[(i >= values[2]) ? 1 : 0], _x + i * 10, _y, 0);
        }
        Fonts.baseFont.drawText(g, Strings.getGraphicLabel() + ":", _x, _y + 13, 0);
        // Indexes graphicNames directly; update keeps graphicLevel between 0 and the last name.
        Fonts.baseFont.drawText(g, OptionsScreen.graphicNames[graphicLevel], GameCanvas.hw, _y + 29, 2);
        Fonts.baseFont.drawText(g, Strings.getDrawRgbLabel() + ":", _x, _y + 48, 0);
        Fonts.baseFont.drawText(g, drawRgb ? Strings.getOn() : Strings.getOff(), GameCanvas.hw, _y + 62, 2);
        super.render(g);
    }

    @Override
    public final void onLeave() {
        // Nothing needs saving on leave, since update stores each setting as it changes.
        ScrollingBackground.update();
    }
}
