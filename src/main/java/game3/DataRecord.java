/*
 * Plain mutable holder for a record's kind, level, count, value range, flag and text.
 */
package game3;

public final class DataRecord {
    public byte kind;
    public byte level;
    public int count;
    public byte minValue;
    public byte maxValue;
    public boolean flag;
    public String text;
}
