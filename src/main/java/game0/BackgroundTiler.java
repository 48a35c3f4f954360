/*
 * Covers a rectangle with copies of one 120 by 40 pixel image, drawing only where the rectangle
 * overlaps the current clip and restoring that clip afterwards; with no overlap nothing is drawn.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BackgroundTiler {

	private static Image bg;

	static {
		bg = GameWorldScreen.transparentImage;
	}

	public static void fillTiled( Graphics g, int x,
			int y, int width, int height )
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		int startX = Math.max( x, clipX );
		int startY = Math.max( y, clipY );
		int endX = Math.min( x + width, clipX + clipWidth );
		int endY = Math.min( y + height, clipY + clipHeight );

		int drawWidth = endX - startX;
		int drawHeight = endY - startY;

		if ( drawWidth > 0 && drawHeight > 0 ) {
			g.setClip( startX, startY, drawWidth, drawHeight );

			int i = 0;

			// Tiles are counted as width/120 + 1 columns, so a 250-wide area gets 3 columns ending
			// at 360, and the narrowed clip trims the overhang.
			while ( i < width / 120 + 1 ) {
				int j = 0;

				while ( j < height / 40 + 1 ) {
					int drawX = x + i * 120;
					int drawY = y + j * 40;

					g.drawImage( bg, drawX, drawY, 0 );

					j++;
				}

				i++;
			}

			g.setClip( clipX, clipY, clipWidth, clipHeight );
		}
	}
}
