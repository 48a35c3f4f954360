/*
 * Pairs a byte type tag with an items Vector that the constructor leaves null.
 */
package game2;

import java.util.Vector;

public final class ByteIndexedList {

    public byte type;
    public Vector items;
    
    public ByteIndexedList(byte type) {
        this.type = type;
    } 
}
