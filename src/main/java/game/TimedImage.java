/*
 * Pairs an image with a timestamp, both kept as public mutable fields.
 */
package game;

import javax.microedition.lcdui.Image;

public final class TimedImage {
	public Image image;
	public long timestamp;

	public TimedImage(Image image, long timestamp) {
		this.image = image;
		this.timestamp = timestamp;
	}
}
