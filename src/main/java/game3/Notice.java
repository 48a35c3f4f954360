/*
 * Plain mutable holder for a notice's text, identifiers, time, count and seen flag.
 */
package game3;

public final class Notice {
    public String title;
    public String body;
    public int id;
    public int type;
    public int time;
    public int count;
    public boolean seen;
}
