/*
 * Holds the frames of a sprite and paints one by index, using whichever source the chosen
 * constructor set up. A slice id other than -1 makes both paint methods first ask
 * GameCanvas.cutImageFromSlices for the frame, falling back to the stored image only when that
 * returns null. The strip constructor indexes frames by a source offset of frameHeight * index.
 * The rotation constructor precomputes rotated copies for angles that are not multiples of 90 and
 * uses fixed transform values for 0, 90, 180 and 270.
 */
package game4;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class FrameSet {

	public FrameSet(v_2 image, int frameHeight, int y) {
		this.sliceId = -1;
		this.image = image;
		this.frameWidth = frameHeight;
		this.frameHeight = y;
		// frameCount is image.k() divided by the value stored as frameHeight, and integer division
		// drops the remainder: 100 / 16 gives 6.
		this.frameCount = image.k() / y;
		this.rotated = false;
	}

	public final void paintFrame(int index, int x, int y, int transform, int anchor,
			q_2 g) {
		// A null slice result falls through to the image path below.
		if (this.sliceId != -1) {
			v_2 sliceImg = GameCanvas.cutImageFromSlices(this.sliceId,
					index);
			if (sliceImg != null) {
				g.d(sliceImg, x, y, transform);
				return;
			}
		}

		if (!this.rotated) {
			// An index outside 0..frameCount-1 paints nothing. For index 2 and frameHeight 16 the
			// source offset passed is 32.
			if (index >= 0 && index < this.frameCount) {
				g.g(this.image, 0, this.frameHeight * index,
						this.frameWidth, this.frameHeight, transform, x, y, anchor);
			}
		} else {
			if (index < 0 || index >= this.frameCount) {
				return;
			}
			// Each frame is 360 / frameCount degrees apart. With 8 frames, index 3 gives 135 and
			// uses a precomputed copy. Index 2 gives 90 and reuses the base image with a fixed
			// transform.
			int angle = index * (360 / this.frameCount);
			if (angle == 0) {
				g.d(this.image, x, y, 3);
			} else if (angle == 90) {
				g.g(this.image, 0, 0, this.frameWidth,
						this.frameHeight, 5, x, y, anchor);
			} else if (angle == 270) {
				g.g(this.image, 0, 0, this.frameWidth,
						this.frameHeight, 6, x, y, anchor);
			} else if (angle == 180) {
				g.g(this.image, 0, 0, this.frameWidth,
						this.frameHeight, 3, x, y, anchor);
			} else {
				g.g(this.rotatedFrames[index], 0, 0, this.frameWidth,
						this.frameHeight, transform, x, y, anchor);
			}
		}
	}

	public final void paintTile(q_2 g, int x, int index, int y,
			int frameCount, int row) {
		// The slice number is row * frameCount + x, so row 2, frameCount 10 and x 3 give 23. The
		// arguments index and y are passed as the position, and row is passed as the last
		// argument.
		if (this.sliceId != -1) {
			v_2 sliceImg = GameCanvas.cutImageFromSlices(this.sliceId,
					row * frameCount + x);
			if (sliceImg != null) {
				g.d(sliceImg, index, y, row);
				return;
			}
		}
		if (this.image != null) {
			v_2 img = this.image;
			v_2 img2 = this.image;
			// Without slices, img.m() is used as the offset step and as both size arguments, with
			// the same tile number row * frameCount + x.
			g.g(img, 0, img.m() * (row * frameCount + x),
					img2.m(), img2.m(), 0, index, y, 3);
		}
	}

	public FrameSet(v_2 img, int count) {
		this.sliceId = -1;
		this.image = img;
		this.frameWidth = img.m();
		this.frameHeight = img.k();
		this.frameCount = count;
		this.rotatedFrames = new v_2[count];
		this.rotated = true;
		// A count of 0 throws ArithmeticException here. With count 12 the step is 30, so copies
		// are made for 30, 60, 120, 150 and so on, skipping 90, 180 and 270.
		int step = 360 / count;
		// The loop starts at 1 because frame 0 has angle 0 and needs no copy.
		int i = 1;
		while (i < this.frameCount) {
			int angle = i * step;

			if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
				this.rotatedFrames[i] = GameCanvas.rotateImage(img, angle, null,
						-1, -1, false);
			}
			i++;
		}
	}

	public FrameSet(int sliceId2, int width, int height) {
		this.sliceId = sliceId2;
		this.frameWidth = width;
		this.frameHeight = height;
		this.image = null;
		// In slice mode frameCount takes the height argument.
		this.frameCount = height;
		this.rotated = false;
	}

	public int frameCount;
	private v_2 image;
	private int frameWidth;
	private int frameHeight;
	private int sliceId;
	private boolean rotated;
	private v_2[] rotatedFrames;

}
