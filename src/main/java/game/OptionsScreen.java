/*
 * Settings screen with five rows: three 0-to-10 sliders, a graphic level choice and an RGB drawing
 * switch. loadSettings pulls the stored bytes into fields, handleInput edits the selected row and
 * saves that row at once, and paint draws everything from the same fields. Keys 8 and 2 move the
 * selection, keys 4 and 6 step a value, and touch taps pick a row or, tapped again, press key 4 or
 * 6.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends GameScreen2 {

  public static OptionsScreen instance;
  /**
   * Filled and empty tick images, loaded once; a failed load is swallowed and leaves the slot
   * null.
   */
  private static Image[] tickImages = new Image[2];
  /**
   * Display names per graphic level; its length is the upper bound for graphicLevel.
   */
  public static String[] graphicNames;
  private int selectedRow;
  /**
   * Starts from the live view mode; loadSettings turns -1 into 1.
   */
  private byte graphicLevel = GameScreen.viewMode;
  private boolean drawRgb = Spawn.drawRgb;
  // sound, vibrate and speed levels, 0 to 10
  private int[] values = new int[3];

  static {
    try {
      tickImages[0] = Image.createImage("/tick0.png");
      tickImages[1] = Image.createImage("/tick1.png");
    } catch (Exception e) {
    }
    graphicNames = Strings.graphicLevelNames();
  }

  public OptionsScreen() {
    this.leftCommand = new MenuItem2("OK", new DelegateAction());
  }

  @Override
  public final void loadSettings() {
    // Sound is stored as 0 to 100 and shown in tenths, so a stored 70 gives 7 ticks; handleInput
    // saves it back times 10.
    this.values[0] = GameUtil.loadFirstByte("sound") / 10;
    this.values[1] = GameUtil.loadFirstByte("vibrate");
    this.values[2] = GameUtil.loadFirstByte("speed");
    if (this.graphicLevel == -1) {
      this.graphicLevel = 1;
    }

    new StringBuffer("[dx] curr Graphic level = ").append(this.graphicLevel);
    // A stored 0 means RGB drawing is on, matching how handleInput writes it.
    this.drawRgb = GameUtil.loadFirstByte("drawRGB") == 0;
    super.loadSettings();
  }

  @Override
  public final void handleInput() {
    boolean[] keys;
    if (GameCanvas.inputKey[8]) {
      keys = GameCanvas.inputKey;
      keys[8] = false;
      // Rows run 0 to 4, so moving past either end wraps to the other.
      if (++this.selectedRow > 4) {
        this.selectedRow = 0;
      }
    } else if (GameCanvas.inputKey[2]) {
      keys = GameCanvas.inputKey;
      keys[2] = false;
      if (--this.selectedRow < 0) {
        this.selectedRow = 4;
      }
    } else if (GameCanvas.inputKey[4] || GameCanvas.inputKey[6]) {
      // rows 0-2 are sliders, row 3 the graphic level, row 4 the RGB drawing switch
      int row;
      if (GameCanvas.inputKey[4]) {
        keys = GameCanvas.inputKey;
        keys[4] = false;
        row = this.selectedRow;
        if (row == 3) {
          // Left steps the graphic level down, stopping at the first level.
          if (--this.graphicLevel < 0) {
            this.graphicLevel = 0;
          }
        } else if (row == 4) {
          this.drawRgb = !this.drawRgb;
        } else {
          if (row < 0 || row > this.values.length) {
            return;
          }

          // Sliders clamp at 0 on the left key and at 10 on the right key.
          if (--this.values[row] < 0) {
            this.values[row] = 0;
          }
        }
      } else {
        keys = GameCanvas.inputKey;
        keys[6] = false;
        row = this.selectedRow;
        if (row == 3) {
          if (++this.graphicLevel >= graphicNames.length) {
            this.graphicLevel = (byte) (graphicNames.length - 1);
          }
        } else if (row == 4) {
          this.drawRgb = !this.drawRgb;
        } else {
          if (row < 0 || row > this.values.length) {
            return;
          }

          if (++this.values[row] > 10) {
            this.values[row] = 10;
          }
        }
      }

      // Only the changed row is applied and saved; rows 3 and 4 share one branch that writes both
      // the graphic level and the RGB flag.
      row = this.selectedRow;
      if (row == 0) {
        TerrainMidlet.updateVolume(this.values[0] * 10);
        GameState.setValue(this.values[0] * 10);
        GameUtil.saveByte("sound", this.values[0] * 10);
      } else if (row == 1) {
        GameUtil.saveByte("vibrate", this.values[1]);
      } else if (row == 2) {
        GameUtil.saveByte("speed", this.values[2]);
        TerrainMidlet.Speed = this.values[2];
      } else {
        GameScreen.viewMode = this.graphicLevel;
        GameUtil.saveByte("graphic", GameScreen.viewMode);
        Spawn.drawRgb = this.drawRgb;
        GameUtil.saveByte("drawRGB", !Spawn.drawRgb ? 1 : 0);
        // Any view mode other than 2 refreshes the stage; mode 2 releases the item catalog
        // instead.
        if (GameScreen.viewMode != 2) {
          GameScreen.stage.refresh();
        } else {
          ItemCatalog.release();
        }
      }

      resetKeys();
    }

    if (GameCanvas.onClick) {
      // Rows are 33 pixels apart starting 47 below originY; a tap 113 pixels below it gives (113 -
      // 47) / 33 = 2, the speed row.
      int clickedRow = (GameCanvas.yTouch - originY - 47) / 33;
      if (this.selectedRow != clickedRow) {
        this.selectedRow = clickedRow;
      } else {
        // a second tap on the selected row acts as left or right depending on the half
        if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, 0, 100, GameCanvas.hieght)) {
          // These key flags are acted on by the next call, because the key checks above have
          // already run this time.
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
  public final void paint(Graphics g) {
    int left = GameCanvas.hw - 50;
    int top = GameCanvas.hh - 60;
    g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    Background.paint(g);
    Effects.paint(g);

    int pos;
    int i;
    // Tiles the ground image every 32 pixels across the bottom strip.
    for (pos = 0; pos <= GameCanvas.wdith; pos += 32) {
      g.drawImage(GameScreen3.groundImage, pos, GameCanvas.hieght - 62, 0);
    }

    Fonts.titleFont.drawString(g, Strings.optionsTitle(), GameCanvas.wdith >> 1, 5, 2);
    // The selection markers blink, drawn on 7 of every 10 ticks.
    if (GameCanvas.gameTick % 10 > 2) {
      Fonts.labelFont.drawString(g, "$", GameCanvas.hw - 65, top + 14 + this.selectedRow * 33, 0);
      Fonts.labelFont.drawString(g, "#", GameCanvas.hw + 53, top + 14 + this.selectedRow * 33, 0);
    }

    Fonts.labelFont.drawString(g, Strings.soundLabel() + ":", left, top, 0);
    pos = top + lineHeight;

    for (i = 0; i < 10; ++i) {
      // Ten ticks 10 pixels apart; those below the value use the first image, so a value of 4
      // fills the first four.
      g.drawImage(tickImages[i < this.values[0] ? 0 : 1], i * 10 + left, pos, 0);
    }

    pos += 14;
    Fonts.labelFont.drawString(g, Strings.vibrateLabel() + ":", left, pos, 0);
    pos += lineHeight;

    for (i = 0; i < 10; ++i) {
      g.drawImage(tickImages[i < this.values[1] ? 0 : 1], i * 10 + left, pos, 0);
    }

    pos += 14;
    Fonts.labelFont.drawString(g, "T\u1ed1c \u0110\u1ed9 Game:", left, pos, 0);
    pos += lineHeight;

    for (i = 0; i < 10; ++i) {
      g.drawImage(tickImages[i < this.values[2] ? 0 : 1], i * 10 + left, pos, 0);
    }

    Fonts.labelFont.drawString(g, Strings.graphicLabel() + ":", left, pos + 13, 0);
    Fonts.labelFont.drawString(g, graphicNames[this.graphicLevel], GameCanvas.hw, pos + 29, 2);
    Fonts.labelFont.drawString(g, Strings.drawModeLabel() + ":", left, pos + 48, 0);
    Fonts.labelFont.drawString(g, this.drawRgb ? Strings.onLabel() : Strings.offLabel(), GameCanvas.hw, pos + 62, 2);
    super.paint(g);
  }

  @Override
  public final void update() {
    // Only the background effects advance; the rows change only through handleInput.
    Effects.update();
  }
}
