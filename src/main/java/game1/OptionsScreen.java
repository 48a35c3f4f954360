/*
 * Shows and edits five settings rows: three levels (sound, vibrate, speed) kept from 0 to 10 by
 * the key handlers, a graphics level from 0 to 2, and an RGB drawing switch. onEnter reloads the
 * levels from stored bytes; handleInput moves the highlighted row by keys or taps and saves every
 * change at once while also pushing it into live game state; render draws the labels, ten-icon
 * bars and blinking row markers.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends BaseScreen2 {
    public static OptionsScreen instance;
    /**
     * Index 0 marks steps below the current level, index 1 the rest.
     */
    private static Image[] icons;
    /**
     * Sound, vibrate and speed levels, in row order 0 to 2.
     */
    private int[] values;
    public static String[] levelNames;
    /**
     * Graphics level shown on row 3; it indexes levelNames.
     */
    private byte graphicLevel;
    /**
     * Highlighted row, kept from 0 to 4 by the key handlers.
     */
    private int selectedRow;
    private boolean drawRgb;

    public OptionsScreen() {
        this.drawRgb = FloatText.drawRgb;
        leftCommand = new MenuItem("OK", new ConfirmAction());
        this.values = new int[3];
        this.graphicLevel = GameData.viewMode;
    }

    @Override
    public final void onEnter() {
        // Sound is stored scaled by ten, so a stored 70 becomes level 7; the handlers multiply by
        // ten again when saving.
        this.values[0] = GameUtil.loadFirstByte("sound") / 10;
        this.values[1] = GameUtil.loadFirstByte("vibrate");
        this.values[2] = GameUtil.loadFirstByte("speed");
        // -1 is treated as unset and replaced by the middle level 1.
        if (this.graphicLevel == -1) {
            this.graphicLevel = 1;
        }
        // debug message that is built but never printed
        new StringBuffer("[dx] curr Graphic level = ").append(this.graphicLevel);
        // The RGB flag is stored inverted: a byte of 0 means on.
        this.drawRgb = GameUtil.loadFirstByte("drawRGB") == 0;
        super.onEnter();
    }

    @Override
    public final void handleInput() {
        boolean[] blArray = GameCanvas.inputKey;
        // Key 8 moves to the next row and wraps from 4 to 0; key 2 moves back and wraps from 0 to
        // 4.
        if (blArray[8]) {
            blArray[8] = false;
            if (++this.selectedRow > 4) {
                this.selectedRow = 0;
            }
        } else if (blArray[2]) {
            blArray[2] = false;
            if (--this.selectedRow < 0) {
                this.selectedRow = 4;
            }
        } else if (blArray[4]) {
            blArray[4] = false;
            if (this.selectedRow == 3) {
                if (this.graphicLevel > 0) {
                    --this.graphicLevel;
                }
            } else if (this.selectedRow == 4) {
                this.drawRgb = !this.drawRgb;
            } else {
                if (this.selectedRow > this.values.length) return;
                int[] nArray = this.values;
                int n = this.selectedRow;
                if (--this.values[n] < 0) {
                    nArray[n] = 0;
                }
            }
            // Rows 3 and 4 share one save path, so changing either stores both the graphics level
            // and the RGB flag and rebuilds the scene.
            if (this.selectedRow == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                SessionState.setLevel(this.values[0] * 10);
                GameUtil.saveByte("sound", this.values[0] * 10);
            } else if (this.selectedRow == 1) {
                GameUtil.saveByte("vibrate", this.values[1]);
            } else if (this.selectedRow == 2) {
                GameUtil.saveByte("speed", this.values[2]);
                TerrainMidlet.Speed = this.values[2];
            } else {
                GameUtil.saveByte("graphic", this.graphicLevel);
                FloatText.drawRgb = this.drawRgb;
                GameUtil.saveByte("drawRGB", this.drawRgb ? 0 : 1);
                GameData.viewMode = this.graphicLevel;
                // View mode 2 rebuilds through GameMap; every other mode rebuilds the scene
                // manager.
                if (GameData.viewMode != 2) {
                    GameData.sceneManager.rebuild();
                } else {
                    GameMap.rebuildGraphics();
                }
            }
            // Clearing keys stops the same key flag from being acted on again on the next call.
            BaseScreen2.clearKeys();
        } else if (blArray[6]) {
            blArray[6] = false;
            // Key 6 sets graphics straight to 2 rather than stepping up, toggles RGB, or raises a
            // level to at most 10.
            if (this.selectedRow == 3) {
                this.graphicLevel = 2;
            } else if (this.selectedRow == 4) {
                this.drawRgb = !this.drawRgb;
            } else {
                if (this.selectedRow > this.values.length) return;
                int[] nArray = this.values;
                int n = this.selectedRow;
                if (++this.values[n] > 10) {
                    nArray[n] = 10;
                }
            }
            if (this.selectedRow == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                SessionState.setLevel(this.values[0] * 10);
                GameUtil.saveByte("sound", this.values[0] * 10);
            } else if (this.selectedRow == 1) {
                GameUtil.saveByte("vibrate", this.values[1]);
            } else if (this.selectedRow == 2) {
                GameUtil.saveByte("speed", this.values[2]);
                TerrainMidlet.Speed = this.values[2];
            } else {
                GameUtil.saveByte("graphic", this.graphicLevel);
                FloatText.drawRgb = this.drawRgb;
                GameUtil.saveByte("drawRGB", this.drawRgb ? 0 : 1);
                GameData.viewMode = this.graphicLevel;
                if (GameData.viewMode != 2) {
                    GameData.sceneManager.rebuild();
                } else {
                    GameMap.rebuildGraphics();
                }
            }
            BaseScreen2.clearKeys();
        }
        if (GameCanvas.onClick) {
            // Rows are 33 pixels apart starting 47 below BaseScreen2.y: a touch 113 pixels down
            // gives (113 - 47) / 33 = 2, the speed row.
            int n = (GameCanvas.yTouch - BaseScreen2.y - 47) / 33;
            if (n < 0) {
                n = 0;
            }
            // A first tap only moves the highlight; a tap on the already highlighted row sets key
            // 4 or key 6 depending on whether it lands in the 100 pixels left or right of centre,
            // simulating that key press.
            if (this.selectedRow != n) {
                this.selectedRow = n;
            } else {
                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[4] = true;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith / 2, 0, 100, GameCanvas.hieght)) {
                    GameCanvas.inputKey[6] = true;
                }
            }
        }
        super.handleInput();
    }

    @Override
    public final void render(Graphics g) {
        int n;
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        CloudLayer.drawBackClouds(g);
        for (n = 0; n <= GameCanvas.wdith; n += 32) {
            g.drawImage(RoomScreen.tileImage, n, GameCanvas.hieght - 62, 0);
        }
        Fonts.titleFont.drawText(g, Strings.getTitle(), GameCanvas.wdith >> 1, 5, 2);
        n = GameCanvas.hw - 50;
        int n2 = GameCanvas.hh - 60;
        // Markers show when gameTick % 10 is 3 to 9, so they blink; their 33-pixel row step
        // matches the touch mapping.
        if (GameCanvas.gameTick % 10 > 2) {
            Fonts.regularFont.drawText(g, "$", GameCanvas.hw - 65, GameCanvas.hh - 46 + this.selectedRow * 33, 0);
            Fonts.regularFont.drawText(g, "#", GameCanvas.hw + 53, GameCanvas.hh - 46 + this.selectedRow * 33, 0);
        }
        Fonts.regularFont.drawText(g, Strings.getSoundLabel() + ":", n, n2, 0);
        int n3 = n2 + BaseScreen2.lineHeight;
        // Ten icons 10 pixels apart: with a level of 7, icons 0 to 6 use icons[0] and 7 to 9 use
        // icons[1].
        for (int i = 0; i < 10; ++i) {
            g.drawImage(icons[i >= this.values[0] ? 1 : 0], i * 10 + n, n3, 0);
        }
        Fonts.regularFont.drawText(g, Strings.getVibrateLabel() + ":", n, n3 + 14, 0);
        n3 = n3 + 14 + BaseScreen2.lineHeight;
        for (int i = 0; i < 10; ++i) {
            g.drawImage(icons[i >= this.values[1] ? 1 : 0], i * 10 + n, n3, 0);
        }
        // This label is a literal rather than coming from Strings.
        Fonts.regularFont.drawText(g, "T\u1ed1c \u0110\u1ed9 Game:", n, n3 + 14, 0);
        n3 = n3 + 14 + BaseScreen2.lineHeight;
        for (int i = 0; i < 10; ++i) {
            g.drawImage(icons[i >= this.values[2] ? 1 : 0], i * 10 + n, n3, 0);
        }
        Fonts.regularFont.drawText(g, Strings.getGraphicLabel() + ":", n, n3 + 13, 0);
        // graphicLevel indexes levelNames directly, so it has to stay within that array.
        Fonts.regularFont.drawText(g, levelNames[this.graphicLevel], GameCanvas.hw, n3 + 29, 2);
        Fonts.regularFont.drawText(g, Strings.getRgbLabel() + ":", n, n3 + 48, 0);
        Fonts.regularFont.drawText(g, this.drawRgb ? Strings.getOnText() : Strings.getOffText(), GameCanvas.hw, n3 + 48 + 14, 2);
        super.render(g);
    }

    @Override
    public final void update() {
        // Only the cloud layer animates here; settings change only through input.
        CloudLayer.update();
    }

    static {
        try {
            // A load failure is caught, and any entry not yet created stays null.
            OptionsScreen.icons = new Image[2];
            OptionsScreen.icons[0] = Image.createImage("/tick0.png");
            OptionsScreen.icons[1] = Image.createImage("/tick1.png");
        }
        catch (Exception exception) {
        }
        levelNames = Strings.getLevelNames();
    }
}
