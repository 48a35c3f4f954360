/*
 * Keeps one static list of id-tagged images and answers lookups by a linear scan from the front.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class ImageRegistry {

  private static Vector images = new Vector();

  /**
   * Appends without checking for an existing id, so with duplicates both lookups stop at the
   * earliest match.
   */
  public static void register(ImageEntry entry) {
    images.addElement(entry);
  }

  public static boolean contains(long id) {
    for (int i = 0; i < images.size(); ++i) {
      if (((ImageEntry) images.elementAt(i)).id == id) {
        return true;
      }
    }
    return false;
  }

  public static Image find(long id) {
    for (int i = 0; i < images.size(); ++i) {
      if (((ImageEntry) images.elementAt(i)).id == id) {
        return ((ImageEntry) images.elementAt(i)).image;
      }
    }
    // Null means no entry carries this id.
    return null;
  }
}
