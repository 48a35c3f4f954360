/*
 * Mutable offset and per-frame step that LevelListScreen uses for marquee text.
 */
package game3;

public class Scroller
{
  public int offset;
  public int step;

  public Scroller(int offset, int step)
  {
    this.offset = offset;
    this.step = step;
  }
}
