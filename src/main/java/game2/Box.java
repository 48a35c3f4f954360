/*
 * Plain holder for either a point (x, y) or a rectangle given by start and end corners; each
 * constructor fills only its own fields and leaves the others at zero.
 */
package game2;

public final class Box {
    public int x;
    public int y;
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public Box(int n, int n2) {
        this.x = n;
        this.y = n2;
    }

    public Box(int n, int n2, int n3, int n4) {
        this.startX = n;
        this.startY = n2;
        this.endX = n3;
        this.endY = n4;
    }
}
