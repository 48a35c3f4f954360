/*
 * Pairs an Image with a long millisecond time value; both fields are public and set by the
 * constructor.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class TimedImage
	{
	 public  Image image;
    public  long  timeMillis;

       public  TimedImage(Image image, long timeMillis)
        {
        this.image = image;
        this.timeMillis=timeMillis;
        }

    }
