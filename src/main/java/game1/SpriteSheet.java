/*
 * Draws animation frames in one of three modes chosen by the constructor. In slice mode, frames
 * come from GameCanvas.cutImageFromSlices by slice id and index. In strip mode, frames are stacked
 * vertically in one image. In rotation mode, one image is shown at frameCount evenly spaced
 * angles. Right angles use drawRegion transforms; the other angles are rendered once in the
 * constructor and kept in rotatedFrames. drawTile serves square tiles from the same sources.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private int sliceId = -1;
    private int frameWidth;
    private int frameHeight;
    private Image image;
    public int frameCount;
    private boolean rotated;
    private Image[] rotatedFrames;

    /**
     * Slice mode keeps no image, and frameCount takes the frameHeight argument.
     */
    public SpriteSheet(int sliceIndex, int frameWidth, int frameHeight) {
        this.sliceId = sliceIndex;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.image = null;
        this.frameCount = frameHeight;
        this.rotated = false;
    }

    public SpriteSheet(Image spriteImage, int frameWidth, int frameHeight) {
        this.image = spriteImage;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Strip mode: a 64-pixel-tall sheet with frameHeight 16 holds 4 frames.
        this.frameCount = spriteImage.getHeight() / frameHeight;
        this.rotated = false;
    }

    public SpriteSheet(Image spriteImage, int frameCount) {
        this.image = spriteImage;
        this.frameWidth = spriteImage.getWidth();
        this.frameHeight = spriteImage.getHeight();
        this.frameCount = frameCount;
        this.rotatedFrames = new Image[frameCount];
        this.rotated = true;
        // The step uses integer division: frameCount 8 gives 45 degrees, so frames 2, 4 and 6 fall
        // on right angles and only 1, 3, 5 and 7 are prerendered. Frame 0 is never prerendered.
        int step = 360 / frameCount;

        // right angles are drawn with transforms, other angles are prerendered
        for(int i = 1; i < this.frameCount; ++i) {
            int angle = i * step;
            if(angle != 0 && angle != 90 && angle != 180 && angle != 270) {
                this.rotatedFrames[i] = GameCanvas.rotateImage(spriteImage, angle, null, -1, -1, false);
            }
        }

    }

    public final void drawFrame(int frameIndex, int x, int y, int transform, int anchor, Graphics g) {
        // If the slice lookup returns null, drawing falls through to the image paths below.
        if(this.sliceId != -1) {
            Image slice = GameCanvas.cutImageFromSlices(this.sliceId, frameIndex);
            if(slice != null) {
                g.drawRegion(slice, 0, 0, slice.getWidth(), slice.getHeight(), transform, x, y, anchor);
                return;
            }
        }
        if(!this.rotated) {
            // Frame indices outside 0 to frameCount - 1 draw nothing.
            if(frameIndex >= 0 && frameIndex < this.frameCount) {
                g.drawRegion(this.image, 0, frameIndex * this.frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
            }
        } else if(frameIndex >= 0 && frameIndex < this.frameCount) {
            // Right angles apply the MIDP Sprite transforms (5 rotates 90, 3 rotates 180, 6
            // rotates 270) to the base image and ignore the caller's transform. Angle 0 is drawn
            // centred and ignores both transform and anchor.
            int angle = frameIndex * (360 / this.frameCount);
            if(angle == 0) {
                g.drawImage(this.image, x, y, 3);
            } else if(angle == 90) {
                g.drawRegion(this.image, 0, 0, frameWidth, this.frameHeight, 5, x, y, anchor);
            } else if(angle == 270) {
                g.drawRegion(this.image, 0, 0, frameWidth, this.frameHeight, 6, x, y, anchor);
            } else if(angle == 180) {
                g.drawRegion(this.image, 0, 0, frameWidth, this.frameHeight, 3, x, y, anchor);
            } else {
                g.drawRegion(this.rotatedFrames[frameIndex], 0, 0, frameWidth, this.frameHeight, transform, x, y, anchor);
            }
        }
    }

    public final void drawTile(Graphics g, int tileIndex, int x, int y, int columns, int rotation) {
        if(this.sliceId != -1) {
            // The slice index is columns * rotation + tileIndex: columns 4, rotation 2 and tile 1
            // give 9.
            Image slice = GameCanvas.cutImageFromSlices(this.sliceId, columns * rotation + tileIndex);
            if(slice != null) {
                g.drawImage(slice, x, y, 3);
                return;
            }
        }
        if(this.image != null) {
            // Without slices the image is read as a column of square tiles as wide as the image;
            // tile 9 of a 24-pixel-wide image starts at y 216.
            g.drawRegion(this.image, 0, (rotation * columns + tileIndex) * this.image.getWidth(), this.image.getWidth(), this.image.getWidth(), 0, x, y, 3);
        }

    }
}
