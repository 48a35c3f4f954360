package game1;

import javax.microedition.lcdui.v_2;

/**
 * Pairs an image with a long duration in one mutable holder that has no logic of its own.
 */
public final class TimedImage {
          public v_2 icon;
          public long duration;

          public TimedImage(v_2 icon, long duration) {
              this.icon = icon;
              this.duration = duration;
          }
      }
