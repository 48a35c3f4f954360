/*
 * Base for screens with up to three soft-key commands. update turns a key flag or a soft-key tap
 * into the matching command's action, and paint draws each command's label along the bottom edge.
 * Subclasses fill leftCmd, centerCmd and rightCmd; MenuScreen, for example, calls super.update and
 * super.paint after its own work.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public abstract class CommandScreen {

	protected MenuItem centerCmd;
	protected MenuItem rightCmd;
	protected MenuItem leftCmd;

	public void keyPressed( int keyCode )
	{
	}

	public void update()
	{
		if ( GameCanvas.inputKey[5]
				|| BaseScreen.isSoftKeyTapped( ( byte ) 2 ) ) {
			// The key flag is cleared before the action runs, so one press fires the command only
			// once; a missing command or a command with no action is skipped.
			GameCanvas.inputKey[5] = false;

			if ( centerCmd != null && centerCmd.action != null ) {
				centerCmd.action.perform();
			}
		}

		if ( GameCanvas.inputKey[12]
				|| BaseScreen.isSoftKeyTapped( ( byte ) 0 ) ) {
			GameCanvas.inputKey[12] = false;

			if ( leftCmd != null && leftCmd.action != null ) {
				leftCmd.action.perform();
			}
		}

		if ( GameCanvas.inputKey[13]
				|| BaseScreen.isSoftKeyTapped( ( byte ) 1 ) ) {
			GameCanvas.inputKey[13] = false;

			if ( rightCmd != null && rightCmd.action != null ) {
				rightCmd.action.perform();
			}
		}
	}

	public void paint( Graphics g )
	{
		// Undoes any translation left by earlier drawing, so the labels are placed in screen
		// coordinates.
		g.translate( -g.getTranslateX(),
				-g.getTranslateY() );

		g.setClip( 0, 0, GameCanvas.wdith, GameCanvas.hieght );

		// On touch screens the labels sit 10 pixels above the bottom instead of 3; they are drawn
		// at x = 5, hw and wdith - 5.
		int controlYOffset = GameCanvas.isTouch ? 10 : 3;

		if ( leftCmd != null ) {
			Fonts.SmallFont.drawString( g, leftCmd.text,
					5, GameCanvas.hieght - Fonts.SmallFont.getLineHeight() - controlYOffset, 0 );
		}

		if ( centerCmd != null ) {
			Fonts.SmallFont.drawString( g, centerCmd.text,
					GameCanvas.hw, GameCanvas.hieght - Fonts.SmallFont.getLineHeight() - controlYOffset, 2 );
		}

		if ( rightCmd != null ) {
			Fonts.SmallFont.drawString( g, rightCmd.text,
					GameCanvas.wdith - 5, GameCanvas.hieght - Fonts.SmallFont.getLineHeight() - controlYOffset, 1 );
		}
	}
}
