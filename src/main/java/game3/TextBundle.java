package game3;

/**
 * Plain holder of three strings, all null until assigned.
 */
public final class TextBundle {

    public TextBundle() {
    }

    public String text;
    public String label;
    public String title;
}
