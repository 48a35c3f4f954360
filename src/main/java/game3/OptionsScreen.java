package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Options screen with five rows: sound, vibrate and speed (each 0 to 10 ticks), then graphic level
 * and RGB drawing.
 */
public final class OptionsScreen
extends BaseScreen {
    public static OptionsScreen instance;
    /**
     * Index 0 is drawn for filled ticks and index 1 for empty ones.
     */
    private static Image[] tickImages = new Image[2];
    public static String[] graphicModeNames;
    private int selected;
    private byte graphicLevel = GameScreen.gameMode;
    private boolean rgbMode = MapObject.useDrawRGB;
    private int[] values = new int[3];

    static {
        // A failed image load is swallowed and leaves that entry null.
        try {
            OptionsScreen.tickImages[0] = Image.createImage("/tick0.png");
            OptionsScreen.tickImages[1] = Image.createImage("/tick1.png");
        }
        catch (Exception exception) {}
        graphicModeNames = Strings.loadOptionNames();
    }

    public OptionsScreen() {
        this.leftCommand = new MenuItem("OK", new BackToMainMenuAction());
    }

    @Override
    public final void show() {
        // Sound is stored as 0 to 100 in steps of ten, so a stored 70 shows as 7 ticks.
        this.values[0] = GameUtil.loadFirstByte("sound") / 10;
        this.values[1] = GameUtil.loadFirstByte("vibrate");
        this.values[2] = GameUtil.loadFirstByte("speed");
        // The graphic level indexes graphicModeNames in paint, so the unset value -1 is mapped to 1
        // first.
        if (this.graphicLevel == -1) {
            this.graphicLevel = 1;
        }
        new StringBuffer("[dx] curr Graphic level = ").append(this.graphicLevel);
        // A stored "drawRGB" of 0 means RGB drawing is on; the value is saved inverted below.
        this.rgbMode = GameUtil.loadFirstByte("drawRGB") == 0;
        super.show();
    }

    @Override
    public final void handleInput() {
        // Rows: 0 sound, 1 vibrate, 2 speed, 3 graphic level, 4 RGB drawing.
        boolean[] keys = GameCanvas.inputKey;
        // Each key flag is cleared once read, so one press moves exactly one step.
        if (keys[8]) {
            keys[8] = false;
            ++this.selected;
            // Selection wraps from the last row to the first and back.
            if (this.selected > 4) {
                this.selected = 0;
            }
        } else if (keys[2]) {
            keys[2] = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = 4;
            }
        } else if (keys[4]) {
            keys[4] = false;
            // On the graphic row this key steps the level down, stopping at 0; on the RGB row it
            // flips the flag.
            if (this.selected == 3) {
                if (this.graphicLevel > 0) {
                    --this.graphicLevel;
                }
            } else if (this.selected == 4) {
                this.rgbMode ^= true;
            } else {
                if (this.selected > this.values.length) return;
                // Decrease by one, then clamp at 0.
                this.values[this.selected] = this.values[this.selected] - 1;
                if (this.values[this.selected] < 0) {
                    this.values[this.selected] = 0;
                }
            }
            if (this.selected == 0) {
                // Sound is applied to the midlet and the player state, then saved times ten (7
                // ticks saves 70).
                TerrainMidlet.updateVolume(this.values[0] * 10);
                Session.setValue(this.values[0] * 10);
                GameUtil.saveByte("sound", this.values[0] * 10);
            } else if (this.selected == 1) {
                GameUtil.saveByte("vibrate", this.values[1]);
            } else if (this.selected == 2) {
                GameUtil.saveByte("speed", this.values[2]);
                TerrainMidlet.speed = this.values[2];
            } else {
                // Rows 3 and 4 both save the graphic level and the RGB flag together. Level 2
                // resets Collision; any other level reloads the game server.
                GameScreen.gameMode = this.graphicLevel;
                GameUtil.saveByte("graphic", GameScreen.gameMode);
                MapObject.useDrawRGB = this.rgbMode;
                GameUtil.saveByte("drawRGB", !MapObject.useDrawRGB ? 1 : 0);
                if (GameScreen.gameMode != 2) {
                    GameScreen.roomManager.reset();
                } else {
                    Background.reset();
                }
            }
            BaseScreen.refresh();
        } else if (keys[6]) {
            keys[6] = false;
            if (this.selected == 3) {
                if (this.graphicLevel < graphicModeNames.length - 1) {
                    ++this.graphicLevel;
                }
            } else if (this.selected == 4) {
                this.rgbMode ^= true;
            } else {
                if (this.selected > this.values.length) return;
                this.values[this.selected] = this.values[this.selected] + 1;
                // Increase by one, then clamp at 10.
                if (this.values[this.selected] > 10) {
                    this.values[this.selected] = 10;
                }
            }
            if (this.selected == 0) {
                TerrainMidlet.updateVolume(this.values[0] * 10);
                Session.setValue(this.values[0] * 10);
                GameUtil.saveByte("sound", this.values[0] * 10);
            } else if (this.selected == 1) {
                GameUtil.saveByte("vibrate", this.values[1]);
            } else if (this.selected == 2) {
                GameUtil.saveByte("speed", this.values[2]);
                TerrainMidlet.speed = this.values[2];
            } else {
                GameScreen.gameMode = this.graphicLevel;
                GameUtil.saveByte("graphic", GameScreen.gameMode);
                MapObject.useDrawRGB = this.rgbMode;
                GameUtil.saveByte("drawRGB", !MapObject.useDrawRGB ? 1 : 0);
                if (GameScreen.gameMode != 2) {
                    GameScreen.roomManager.reset();
                } else {
                    Background.reset();
                }
            }
            BaseScreen.refresh();
        }
        if (GameCanvas.onClick) {
            // Rows sit 33 px apart, starting 47 px below listTop. For example, a tap 117 px below
            // listTop gives (117 - 47) / 33 = row 2.
            int row = (GameCanvas.pointerY - BaseScreen.listTop - 47) / 33;
            // The first tap only selects a row. A second tap on the same row sets the left or
            // right key flag, depending on the 100 px band hit either side of centre.
            if (this.selected != row) {
                if (row >= 0) {
                    this.selected = row;
                }
            } else {
                if (GameCanvas.checkClick(GameCanvas.width / 2 - 100, 0, 100, GameCanvas.height)) {
                    GameCanvas.inputKey[4] = true;
                }
                if (GameCanvas.checkClick(GameCanvas.width / 2, 0, 100, GameCanvas.height)) {
                    GameCanvas.inputKey[6] = true;
                }
            }
        }
        super.handleInput();
    }

    @Override
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        Background.draw(g);
        ParallaxBackground.drawLayers(g);
        for (int n = 0; n <= GameCanvas.width; n += 32) {
            g.drawImage(TerrainMapScreen.tileBackground, n, GameCanvas.height - 62, 0);
        }
        Fonts.highlightFont.draw(g, Strings.optionsTitle(), GameCanvas.width >> 1, 5, 2);
        int x = GameCanvas.centerX - 50;
        int y = GameCanvas.centerY - 60;
        BaseScreen.listTop = y - 47;
        // The selection arrows blink: they are visible on 7 of every 10 ticks.
        if (GameCanvas.gameTick % 10 > 2) {
            // Arrow y uses the same 33 px row pitch as the touch mapping above.
            Fonts.normalFont.draw(g, "$", GameCanvas.centerX - 65, GameCanvas.centerY - 46 + this.selected * 33, 0);
            Fonts.normalFont.draw(g, "#", GameCanvas.centerX + 53, GameCanvas.centerY - 46 + this.selected * 33, 0);
        }
        Fonts.normalFont.draw(g, Strings.soundLabel() + ":", x, y, 0);
        int tickY = y + BaseScreen.lineHeight;
        // Ten ticks 10 px apart; ticks below the current value use the filled image.
        for (int i = 0; i < 10; ++i) {
            g.drawImage(OptionsScreen.tickImages[i >= this.values[0] ? 1 : 0], i * 10 + x, tickY, 0);
        }
        y = tickY + 14;
        Fonts.normalFont.draw(g, Strings.vibrateLabel() + ":", x, y, 0);
        y += BaseScreen.lineHeight;
        for (int i = 0; i < 10; ++i) {
            g.drawImage(OptionsScreen.tickImages[i >= this.values[1] ? 1 : 0], i * 10 + x, y, 0);
        }
        y += 14;
        Fonts.normalFont.draw(g, "Tốc Độ Game:", x, y, 0);
        y += BaseScreen.lineHeight;
        for (int i = 0; i < 10; ++i) {
            g.drawImage(OptionsScreen.tickImages[i >= this.values[2] ? 1 : 0], i * 10 + x, y, 0);
        }
        Fonts.normalFont.draw(g, Strings.graphicsLabel() + ":", x, y + 13, 0);
        // graphicLevel must be a valid index into graphicModeNames.
        Fonts.normalFont.draw(g, graphicModeNames[this.graphicLevel], GameCanvas.centerX, y + 29, 2);
        Fonts.normalFont.draw(g, Strings.rgbLabel() + ":", x, y + 48, 0);
        Fonts.normalFont.draw(g, this.rgbMode ? Strings.onText() : Strings.offText(), GameCanvas.centerX, y + 62, 2);
        super.paint(g);
    }

    @Override
    public final void update() {
        ParallaxBackground.scrollLayers();
    }
}
