/*
 * Plain holder for either a point (x, y) or a rectangle's four edges; each constructor fills only
 * its own group of fields, leaving the others at zero.
 */
package game4;

public final class Bounds {

    public int x;
    public int y;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds(int _x, int _y) {
        this.x = _x;
        this.y = _y;
    }

    public Bounds(int _l, int _t, int _r, int _b) {
        this.left = _l;
        this.top = _t;
        this.right = _r;
        this.bottom = _b;
    }
}
