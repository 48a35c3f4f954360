/*
 * Base class for screens with up to three soft buttons. Each button is a MenuItem whose label is
 * painted along the bottom edge and whose action runs on a key press or a touch. The default
 * update does nothing.
 */
package game2;

import javax.microedition.lcdui.q_2;

public abstract class Menu 
{
	protected MenuItem leftButton;
	protected MenuItem centerButton;
	protected MenuItem rightButton;
	public void update(final int deltaTime) {}
	public void handleKeys()
	{
            // input keys 5, 12 and 13 trigger the centre, left and right buttons
            if (GameCanvas.inputKey[5] || BaseScreen.isSoftKeyTouched((byte)2)) {
			// The flag is cleared before the action runs so the same flag does not fire again next
			// frame. Centre, left and right are checked in that order, so one call can run more
			// than one action.
			GameCanvas.inputKey[5] = false;
			if (this.centerButton != null && this.centerButton.action != null) this.centerButton.action.run();
		}
		if (GameCanvas.inputKey[12] || BaseScreen.isSoftKeyTouched((byte)0)) {
			GameCanvas.inputKey[12] = false;
			if (this.leftButton != null && this.leftButton.action != null) this.leftButton.action.run();
		}
                
		if (GameCanvas.inputKey[13] || BaseScreen.isSoftKeyTouched((byte)1)) {
			GameCanvas.inputKey[13] = false;
			if (this.rightButton != null && this.rightButton.action != null) this.rightButton.action.run();
		}
	}
	public void paint(final q_2 graphics) 
	{
		graphics.w(-graphics.r(), -graphics.s());
		graphics.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                
                // On touch screens the labels sit 10 pixels up instead of 3: with hieght 320 and
                // font height 12 on touch, they are drawn at y 298.
                int bottomMargin = GameCanvas.isTouch?10:3;
		if (this.leftButton != null) 
		{
			Fonts.FontSmall.drawString(graphics, this.leftButton.label, 5, GameCanvas.hieght - Fonts.FontSmall.getHeight()-bottomMargin, 0);
		}
		if (this.centerButton != null) 
		{
                    Fonts.FontSmall.drawString(graphics, this.centerButton.label,GameCanvas.hw , GameCanvas.hieght - Fonts.FontSmall.getHeight()-bottomMargin, 2);
		}
		if (this.rightButton != null) 
		{
                  Fonts.FontSmall.drawString(graphics, this.rightButton.label,GameCanvas.wdith -5, GameCanvas.hieght - Fonts.FontSmall.getHeight()-bottomMargin, 1);
		}
	}
}
