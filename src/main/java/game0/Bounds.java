/*
 * Mutable holder for either a point (x, y) or a rectangle (left, top, width, height). Each
 * constructor sets only its own fields and leaves the others at zero.
 */
package game0;

public final class Bounds 
{
	public int x;
	public int y;
	public int left;
	public int top;
	public int width;
	public int height;
	
	public Bounds(final int x, final int y) 
	{
		this.x = x;
		this.y = y;
	}
	
	public Bounds(final int left, final int top, final int width, final int height) 
	{
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
