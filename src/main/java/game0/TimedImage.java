package game0;

/** Pairs an image with a timestamp. */
public final class TimedImage {
    /**
     * expiresAt is stored exactly as given; nothing in this class checks it.
     */
    public javax.microedition.lcdui.Image image;
    public long expiresAt;

    public TimedImage(javax.microedition.lcdui.Image image, long expiresAt) {
        this.image = image;
        this.expiresAt = expiresAt;
    }
}
