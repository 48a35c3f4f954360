/*
 * Modal text input box. open sets the prompt, the input mode and the OK and cancel actions. paint
 * draws a box with the wrapped prompt above the GameState2 field. update ticks the field and opens
 * its input on a touch tap before the base soft-key handling. The left and center soft keys run
 * the cancel and OK actions, and the right key uses the field's own clear command.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends CommandScreen {

	private int offsetY = 0;
	public GameState2 menu;
	private String[] lines;
	private Action okAction;
	private Action cancelAction;

	@Override
	public final void keyPressed( int code )
	{
		menu.keyPressed( code );

		super.keyPressed( code );
	}

	@Override
	public final void update()
	{
		menu.tick();

		if ( GameCanvas.isTouch && GameCanvas.onClick ) {
			if ( GameCanvas.checkClick( menu.x, menu.y, menu.width, menu.height ) ) {
				menu.openInput();
			}
		}

		super.update();
	}

	@Override
	public final void paint( Graphics g )
	{
		BaseScreen.drawBox( 8,
				GameCanvas.hieght - 102 - offsetY,
				GameCanvas.wdith - 16, 69, g );

		// The prompt starts half its line count above y = hieght - 85 so the block stays roughly
		// centred; 4 lines with a 12-pixel line height start 24 pixels higher.
		int startY = GameCanvas.hieght - 85 - ( lines.length >> 1 )
				* Fonts.SmallFont.getLineHeight();

		int i = 0;

		while ( i < lines.length ) {
			Fonts.SmallFont.drawString( g, lines[i],
					( GameCanvas.hw ), startY - offsetY, 2 );

			startY += Fonts.SmallFont.getLineHeight();

			i++;
		}

		menu.paint( g );
		super.paint( g );
	}

	public final void open( String text, Action okActionA,
			Action cancelActionA, int itemCount )
	{
		menu.setText( "" );
		menu.setInputMode( itemCount );
		lines = Fonts.SmallFont.splitLines( text, GameCanvas.wdith - 40 );
		okAction = okActionA;
		cancelAction = cancelActionA;
		leftCmd = new MenuItem( Strings.cancelLabel(), cancelAction );
		centerCmd = new MenuItem( "OK", okAction );
	}

	public MenuScreen()
	{
		// On touch screens the box and the field both sit 15 pixels higher.
		offsetY = GameCanvas.isTouch ? 15 : 0;
		menu = new GameState2();
		menu.x = 20;
		menu.y = GameCanvas.hieght - BaseScreen.barHeight - 48
				- offsetY;
		menu.width = GameCanvas.wdith - 40;
		menu.height = BaseScreen.barHeight + 2;
		menu.active = true;
		rightCmd = menu.clearCommand;
	}
}
