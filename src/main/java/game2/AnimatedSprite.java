/*
 * Draws one frame of a sprite from one of three sources: a cached slice looked up through
 * GameCanvas.cutImageFromSlices, one image split into equal strips, or one image shown at evenly
 * spaced rotation angles. The constructor picks the source. Both draw methods try the slice cache
 * first and fall back to the image only when that lookup returns null.
 */
package game2;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class AnimatedSprite {

    private v_2 image;
    /**
     * Slice id for the cache lookup; -1 means there is no slice source, so drawing goes straight
     * to the image.
     */
    private int cachedSliceId;
    private int frameWidth;
    private int frameHeight;
    public int frameCount;
    private v_2[] rotatedFrames;
    private boolean rotated;


    public AnimatedSprite(v_2 image, int frameWidth, int frameHeight) {
        this.cachedSliceId = -1;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // frameCount is image.k() divided by frameHeight, so a k() of 64 with frameHeight 16 gives
        // frames 0 to 3.
        this.frameCount = image.k() / frameHeight;
        rotated = false;
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, q_2 graphics) {
        if (cachedSliceId != -1) {
            final v_2 su = GameCanvas.cutImageFromSlices(this.cachedSliceId, frame);
            if (su != null) {
                graphics.d(su, x, y, transform);
                return;
            }
        }
        if (rotated) {
            if (frame < 0 || frame >= frameCount) return;
            int part = 360 / frameCount;
            int angle = frame * part;
            // transforms 5, 6 and 3 turn the source image by 90, 270 and 180 degrees
            if (angle == 0) graphics.d(image, x, y, 3);
            else if (angle == 90)
                graphics.g(image, 0, 0, frameWidth, frameHeight, 5, x, y, anchor);
            else if (angle == 270)
                graphics.g(image, 0, 0, frameWidth, frameHeight, 6, x, y, anchor);
            else if (angle == 180)
                graphics.g(image, 0, 0, frameWidth, frameHeight, 3, x, y, anchor);
            else graphics.g(rotatedFrames[frame], 0, 0, frameWidth, frameHeight, transform, x, y, anchor);
        } else {
            if (frame < 0 || frame >= frameCount) return;
            graphics.g(image, 0, frame * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
        }
    }

    public final void drawGridFrame(q_2 graphics, int col, int x, int y, int rowWidth, int row) {
        if (cachedSliceId != -1) {
            // Row-major index: rowWidth 4, row 2 and col 1 give frame 9.
            int frame = rowWidth * row + col;
            v_2 su = GameCanvas.cutImageFromSlices(cachedSliceId, frame);
            if (su != null) {
                graphics.d(su, x, y, 3);
                return;
            }
        }
        if (image != null) {
            // The image's m() serves as both the square cell size and the vertical step between
            // frames.
            int ww = image.m();
            int frame = row * rowWidth + col;
            graphics.g(image, 0, frame * ww, ww, ww, 0, x, y, 3);
        }
    }

    public AnimatedSprite(int sliceId, int colWidth, int rowHeight) {
        this.cachedSliceId = sliceId;
        this.frameWidth = colWidth;
        this.frameHeight = rowHeight;
        this.image = null;
        this.frameCount = rowHeight;
        rotated = false;
    }

    public AnimatedSprite(v_2 image, int frameCount) {
        this.cachedSliceId = -1;
        this.image = image;
        this.frameWidth = image.m();
        this.frameHeight = image.k();
        this.frameCount = frameCount;
        this.rotatedFrames = new v_2[frameCount];
        rotated = true;
        // frameCount must be positive or this divides by zero. With 8 frames, frames 1, 3, 5 and 7
        // get rotated copies. Frames 0, 2, 4 and 6 stay null and drawFrame handles them with
        // transforms.
        int part = 360 / frameCount;
        for (int i = 1; i < this.frameCount; i++) {
            int angle = part * i;
            if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
                this.rotatedFrames[i] = GameCanvas.rotateImage(image, angle, null, -1, -1, false);
            }
        }
    }
}
