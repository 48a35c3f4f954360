/*
 * Pairs a byte tag with a Vector. The constructor sets only the tag and leaves list null.
 */
package game3;

import java.util.Vector;

public final class ByteTagList {
   public byte tag;
   public Vector list;
 
   public ByteTagList(byte tag) {
     this.tag = tag;
 }
}
