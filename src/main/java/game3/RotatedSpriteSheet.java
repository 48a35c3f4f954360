/*
 * Draws numbered frames from one of three sources chosen by the constructor. These are a vertical
 * strip image cut into sliceHeight rows, images fetched from GameCanvas slices by index, or a
 * single image rotated to evenly spaced angles. In the rotated form, quarter-turn angles use
 * drawRegion transforms and other angles use images rotated once in the constructor.
 * drawSliceFrame adds a row-and-column lookup for the slice and square-strip forms.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RotatedSpriteSheet {
  /**
   * -1 means no slice source. Any other value makes both draw methods try
   * GameCanvas.cutImageFromSlices first.
   */
  private int sliceIndex;
  private int sliceWidth;
  private int sliceHeight;
  private Image image;
  public int frameCount;
  private boolean rotated;
  private Image[] frames;

  public RotatedSpriteSheet(Image image, int sliceWidth, int sliceHeight) {
    this.sliceIndex = -1;
    this.image = image;
    this.sliceWidth = sliceWidth;
    this.sliceHeight = sliceHeight;
    // A missing image gives no frames, so nothing is drawn.
    this.frameCount = image == null ? 0 : image.getHeight() / sliceHeight;
    this.rotated = false;
  }

  /**
   * Slice-source form: no image is kept, and frameCount is taken from the sliceHeight argument.
   */
  public RotatedSpriteSheet(int sliceIndex, int sliceWidth, int sliceHeight) {
    this.sliceIndex = sliceIndex;
    this.sliceWidth = sliceWidth;
    this.sliceHeight = sliceHeight;
    this.image = null;
    this.frameCount = sliceHeight;
    this.rotated = false;
  }

  public final void drawFrame(int frame, int x, int y, int flip, int anchor, Graphics g) {
    // A slice that yields null falls through to the image path below.
    if (this.sliceIndex != -1) {
      Image sliceImg = GameCanvas.cutImageFromSlices(this.sliceIndex, frame);
      if (sliceImg != null) {
        g.drawRegion(sliceImg, 0, 0, sliceImg.getWidth(), sliceImg.getHeight(), flip, x, y, anchor);
        return;
      }
    }

    if (!this.rotated) {
      if (frame >= 0 && frame < this.frameCount) {
        // Strip frame n starts at y = n * sliceHeight, so frame 3 of 20-pixel slices starts at y
        // 60. Frames out of range draw nothing.
        g.drawRegion(this.image, 0, frame * this.sliceHeight, this.sliceWidth, this.sliceHeight, flip, x, y, anchor);
      }
    } else if (frame >= 0 && frame < this.frameCount) {
        // With 8 frames the step is 45. Frame 2 is 90 degrees and uses Sprite transform 5 (rotate
        // 90), while frame 1 is 45 degrees and uses the prebuilt frames[1]. The quarter turns pass
        // their transform where the flip argument would go.
        int angle = frame * (360 / this.frameCount);
        if (angle == 0) {
          // Angle 0 draws the source image itself, centred on x, y with anchor 3.
          g.drawImage(this.image, x, y, 3);
          return;
        }

        if (angle == 90) {
          g.drawRegion(this.image, 0, 0, this.sliceWidth, this.sliceHeight, 5, x, y, anchor);
          return;
        }

        if (angle == 270) {
          g.drawRegion(this.image, 0, 0, this.sliceWidth, this.sliceHeight, 6, x, y, anchor);
          return;
        }

        if (angle == 180) {
          g.drawRegion(this.image, 0, 0, this.sliceWidth, this.sliceHeight, 3, x, y, anchor);
          return;
        }

        g.drawRegion(this.frames[frame], 0, 0, this.sliceWidth, this.sliceHeight, flip, x, y, anchor);
    }
  }

  public RotatedSpriteSheet(Image image, int frameCount) {
    this.sliceIndex = -1;
    this.image = image;
    this.sliceWidth = image == null ? 0 : image.getWidth();
    this.sliceHeight = image == null ? 0 : image.getHeight();
    this.frameCount = frameCount;
    this.frames = new Image[frameCount];
    this.rotated = true;
    // frameCount must be non-zero. With 12 frames the step is 30, and frames 3, 6 and 9 are right
    // angles, so they stay null. The loop starts at 1 because frame 0 is the source image.
    int step = 360 / this.frameCount;

    for (int i = 1; image != null && i < this.frameCount; i++) {
      int angle = i * step;
      if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
        this.frames[i] = GameCanvas.rotateImage(image, angle, null, -1, -1, false);
      }
    }
  }

  public final void drawSliceFrame(Graphics g, int frame, int x, int y, int row, int columns) {
    if (this.sliceIndex != -1) {
      // The slice index is row * columns + frame, so row 2, frame 1 with 4 columns gives index 9.
      Image sliceImg = GameCanvas.cutImageFromSlices(this.sliceIndex, row * columns + frame);
      if (sliceImg != null) {
        g.drawImage(sliceImg, x, y, 3);
        return;
      }
    }

    if (this.image != null) {
      // This fallback treats the image as square cells as tall as it is wide. With width 24, index
      // 9 starts at y 216 and is centred on x, y.
      g.drawRegion(
          this.image,
          0,
          (columns * row + frame) * this.image.getWidth(),
          this.image.getWidth(),
          this.image.getWidth(),
          0,
          x,
          y,
          3);
    }
  }
}
