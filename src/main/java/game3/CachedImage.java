/*
 * Holds an Image together with a long time value, both public and set by the constructor.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class CachedImage {
    public long time;
    public Image image;
    
    public CachedImage(final Image image, final long time) {
        this.image = image;
        this.time = time;
    }
}
