/*
 * Holds either a point or a rectangle; each constructor fills only its own group of fields,
 * leaving the other group at zero.
 */
package game;

public final class Box {

  public int x;
  public int y;
  public int left;
  public int top;
  public int width;
  public int height;

  public Box(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public Box(int left, int top, int width, int height) {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }
}
