/*
 * Base for panels that slide in from the left over a parent screen. setParentScreen puts the
 * offset one screen width to the left with a target of 0. update moves the offset and keeps
 * updating the parent; once closing is set, it slides back out, and after 5 updates it clears the
 * current screen and shows the parent again. paint draws the parent first and then shifts drawing
 * by the offset.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public class SlideInScreen extends BaseScreen
{
	public int posX;
	public int posY;
	public int cursorY;
	public int panelHeight;
	public String description;
	public boolean closing;
	private int closeTicks;
	public int visibleRows = 4;
	
	@Override
	public void setParentScreen(final BaseScreen parent) 
	{
		this.parent = parent;
		offsetX = -GameCanvas.wdith;
		targetX = 0;
		super.onShow();
	}
	
	@Override
	public void paint(final Graphics lcdGraphics) 
	{
		parent.paint(lcdGraphics);
		// The translation is left in place, so what subclasses draw after this call moves with the
		// panel.
		lcdGraphics.translate(offsetX, 0);
		BaseScreen.drawDescriptionPanel(lcdGraphics, posY, visibleRows, panelHeight, description);
	}
	
	@Override
	public void update() 
	{
		updateOffset();
		parent.update();
		
		if (closing) 
		{
			targetX = -GameCanvas.wdith;
			if (++closeTicks == 5) 
			{
				closeTicks = 0;
				closing = false;
				GameCanvas.cScreen = null;
				parent.onShow();
			}
		}
	}
	
	public final void updateCursorY() 
	{
		// With 4 visible rows, cursorY is 56 + 4 * 32 = 184.
		cursorY = 56 + (visibleRows << 5);
	}
	
	public final void renderBase(final Graphics lcdGraphics) 
	{
		super.paint(lcdGraphics);
	}
}
