/*
 * Pairs an image with a long timestamp supplied by the caller.
 */
package game2;

import javax.microedition.lcdui.Image;

public final class TimedImage {

	public Image image;

	public long timestamp;

	public TimedImage(Image image, long timestamp) {
		this.image = image;
		this.timestamp = timestamp;
	}
}
