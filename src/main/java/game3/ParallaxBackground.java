/*
 * Static scrolling scenery. scrollLayers and updateClouds move layer and cloud x positions to the
 * right once per call, and wrap each one to just left of the screen after it passes the width.
 * drawClouds and drawLayers paint the images at those positions. The map sprite and the reference
 * to the layers array are read from TerrainMapScreen once, when the class initialises.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParallaxBackground
{
  private static int cloudX1 = 60; private static int cloudX2 = 170;

  /**
   * Slot 3 holds a second x position that drawClouds uses to draw layer 2's image again. layerY[3]
   * is never read.
   */
  private static int[] layerX = { 0, GameCanvas.centerX, 20, GameCanvas.width / 2 + 10 };

  private static int[] layerY = { 30, 80, 40, 0 };

  private static int[] layerSpeed = { 2, 1, 1, 1 };

  private static Image mapSprite = TerrainMapScreen.mapSpriteAlt;

  public static Image[] layers = TerrainMapScreen.images;

  public static void scrollLayers() {
    for (int i = 0; i < 2; i++) {
      layerX[i] += layerSpeed[i];
      if (layerX[i] > GameCanvas.width)
        layerX[i] = -width(i);
    }
    // Slot 3 moves on every call, while slot 2 moves only on even ticks, so the two copies of one
    // image drift at different speeds.
    layerX[3] += layerSpeed[3];

    if (layerX[2] > GameCanvas.width) layerX[2] = -width(2);
    // Slot 3 wraps by width(2) because the image it draws is layers[2].
    if (layerX[3] > GameCanvas.width) layerX[3] = -width(2);

    // Even ticks only: at speed 1, layer 2 gains about 1 pixel every 2 ticks.
    if (GameCanvas.gameTick % 2 == 0) {
      layerX[2] += layerSpeed[2];
    }
  }

  /** A layer's width; 0 while its art is missing. */
  static int width(int i) {
    return layers[i] == null ? 0 : layers[i].getWidth();
  }

  public static void updateClouds()
  {
    int tick = GameCanvas.gameTick;
    // Cloud 2 moves on ticks divisible by 2 and cloud 1 on ticks divisible by 3. Over 6 ticks,
    // cloud 2 gains 3 pixels and cloud 1 gains 2.
    if (tick % 2 == 0) {
      cloudX2 += 1;
    }
    if (tick % 3 == 0) cloudX1 += 1;

    // Resetting to minus the cloud width lets the cloud slide back in from the left; with no cloud
    // image it restarts at 0.
    if (cloudX1 > GameCanvas.width) cloudX1 = (Background.cloudImage == null ? 0 : -Background.cloudImage.getWidth());
    if (cloudX2 > GameCanvas.width) cloudX2 = (Background.cloudImage == null ? 0 : -Background.cloudImage.getWidth());
  }

  public static void drawClouds(Graphics g) {
    // Anchor 24 is Graphics.TOP | Graphics.RIGHT, so the sun's right edge sits 20 pixels in from
    // the screen's right side.
    g.drawImage(Background.sunImage, GameCanvas.width - 20, 20, 24);

    g.drawImage(layers[2], layerX[2], 100, 0);

    g.drawImage(layers[2], layerX[3], 20, 0);
    g.drawImage(layers[1], layerX[1], layerY[1], 0);

    g.drawImage(Background.cloudImage, cloudX1, 20, 0);
    g.drawImage(Background.cloudImage, cloudX2, 50, 0);

    // Painted last, so layer 0 covers the clouds.
    g.drawImage(layers[0], layerX[0], layerY[0], 0);
  }

  public static void drawLayers(Graphics g)
  {
    g.drawImage(mapSprite, 30, 40, 0);
    // Paints from layer 2 down to layer 0, so layer 0 ends up in front.
    for (int i = 2; i >= 0; i--)
      g.drawImage(layers[i], layerX[i], layerY[i], 0);
  }
}
