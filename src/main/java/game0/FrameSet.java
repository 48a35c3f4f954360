/*
 * Draws numbered frames of a sprite from one of three sources: a cached slice table when built
 * with a cache id, vertically stacked tiles of one image, or rotations of one image. The rotation
 * constructor stores rotated copies only for angles that are not multiples of 90; drawFrame draws
 * those right angles with drawRegion transforms instead. drawFrame tries the cache first, and on
 * the image paths an out-of-range index draws nothing.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameSet {

	private boolean rotated;
	private Image[] rotatedFrames;
	private int cacheId;
	public int frameCount;
	private int tileH;
	private int tileW;
	private Image image;

	public FrameSet(Image imageA, int rotationSteps)
	{
		cacheId = -1;
		image = imageA;
		tileW = imageA.getWidth();
		tileH = imageA.getHeight();
		frameCount = rotationSteps;
		rotatedFrames = new Image[frameCount];
		rotated = true;

		// Each frame turns by 360/frameCount degrees, so 8 steps give 45, 90, 135 and so on; frame
		// 0 is the unrotated image and is never stored.
		int step = 360 / frameCount;

		int i = 1;

		while ( i < frameCount ) {
			int angle = i * step;

			// right angles are drawn with a transform instead of a pre-rotated copy
			if ( angle != 0 && angle != 90 && angle != 180
					&& angle != 270 ) {
				rotatedFrames[i] = GameCanvas.rotateImage( imageA,
						angle, null, -1, -1, false );
			}

			i++;
		}
	}

	public final void drawFrame( int index, int x, int y,
			int transform, int anchor, Graphics g )
	{
		if ( cacheId != -1 ) {
			Image cached = GameCanvas.cutImageFromSlices( cacheId, index );

			if ( cached != null ) {
				g.drawImage( cached, x, y, anchor );

				return;
			}
		}

		if ( !rotated ) {
			if ( index < 0 || index >= frameCount ) {
				return;
			}

			g.drawRegion( image, 0, index * tileH, tileW,
					tileH, transform, x, y, anchor );
		} else if ( index >= 0 && index < frameCount ) {
			// With 4 frames, index 1 gives 90 and uses transform 5, index 2 gives 180 with
			// transform 3, and index 3 gives 270 with transform 6 (the MIDP rotation transforms);
			// frame 0 ignores the anchor and uses 3, which centres the image.
			int angle = index * ( 360 / frameCount );

			if ( angle == 0 ) {
				g.drawImage( image, x, y, 3 );
			} else if ( angle == 90 ) {
				g.drawRegion( image, 0, 0, tileW, tileH, 5,
						x, y, anchor );
			} else if ( angle == 270 ) {
				g.drawRegion( image, 0, 0, tileW, tileH, 6,
						x, y, anchor );
			} else if ( angle == 180 ) {
				g.drawRegion( image, 0, 0, tileW, tileH, 3,
						x, y, anchor );
			} else {
				g.drawRegion( rotatedFrames[index], 0, 0, tileW,
						tileH, transform, x, y, anchor );
			}
		}
	}

	public final void drawTile( Graphics g, int column, int x, int y,
			int row, int rowLength )
	{
		if ( cacheId != -1 ) {
			Image cached = GameCanvas.cutImageFromSlices( cacheId, row * rowLength + column );

			if ( cached != null ) {
				g.drawImage( cached, x, y, 3 );

				return;
			}
		}

		if ( image == null ) {
			return;
		}

		// Tiles are square and stacked vertically, so tile number row*rowLength+column starts at
		// that number times the image width; row 1, column 2 with rowLength 4 starts at 6 widths.
		g.drawRegion( image, 0, ( rowLength * row + column ) * image.getWidth(),
				image.getWidth(), image.getWidth(), 0, x, y, 3 );
	}

	public FrameSet(int cacheIdA, int frameWidth, int frameHeight)
	{
		cacheId = cacheIdA;
		tileW = frameWidth;
		tileH = frameHeight;
		image = null;
		frameCount = frameHeight;
		rotated = false;
	}

	public FrameSet(Image imageA, int w, int h)
	{
		cacheId = -1;
		image = imageA;
		tileW = w;
		tileH = h;
		// With frames stacked vertically, 32-pixel frames in a 128-pixel-high image give 4 frames.
		frameCount = imageA.getHeight() / h;
		rotated = false;
	}
}
