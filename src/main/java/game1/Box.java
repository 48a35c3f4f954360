/*
 * Holds either a position or a frame rectangle: each constructor fills only its own pair or four
 * fields and leaves the rest at zero.
 */
package game1;

public final class Box {
    public int posX;
    public int posY;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;

    public Box(int n, int n2) {
        this.posX = n;
        this.posY = n2;
    }

    public Box(int n, int n2, int n3, int n4) {
        this.frameX = n;
        this.frameY = n2;
        this.frameWidth = n3;
        this.frameHeight = n4;
    }
}
