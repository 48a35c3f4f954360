/*
 * Plain holder for a title, subtitle and footer string; all start null.
 */
package game;

public final class LabelSet {
    public String title;
    public String subtitle;
    public String footer;
}
