/*
 * Text-input dialog that shows a wrapped prompt in a framed box above a one-line GameState2 field,
 * with OK and cancel commands. setup must run before the first paint, because it fills the prompt
 * lines and binds both actions. Key presses, updates and touch taps go to the field first, then to
 * the base screen.
 */
package game0;

public final class MessageDialog extends CommandScreen {

	public GameState2 state;

	private int buttonOffset = 0;

	private Action onCancel, onOk;

	public MessageDialog() {
		if (GameCanvas.isTouch)
			buttonOffset = 15;

		state = new GameState2();
		state.x = 20;
		// Places the field just above the bottom of the frame; for example, height 320 and line
		// height 14 give y 258, or 243 on touch screens, where buttonOffset is 15.
		state.y = GameCanvas.hieght - BaseScreen.lineHeight
				- 48 - buttonOffset;
		state.width = GameCanvas.wdith - 2 * state.x;
		state.height = BaseScreen.lineHeight + 2;
		state.focused = true;

		centerCommand = state.command;
	}

	@Override
	public final void keyPressed(int keyCode) {
		state.keyPressed(keyCode);
		super.keyPressed(keyCode);
	}

	@Override
	public final void update() {
		state.update();
		if(GameCanvas.isTouch && GameCanvas.onClick){
			if(GameCanvas.checkClick(state.x, state.y, state.width, state.height)){
				state.activate();
			}						
		}
		super.update();
	}

	/**
	 * Null until setup runs.
	 */
	private String[] lines;

	@Override
	public final void paint(javax.microedition.lcdui.q_2 g) {
		if(Captcha.getImage() != null){
			// Centres the captcha horizontally: a 100-wide image on a 240-wide screen lands at x
			// 70.
			int w = (GameCanvas.wdith - Captcha.getImage().m())/2;
			g.d(Captcha.getImage(), w, 20, javax.microedition.lcdui.q_2.u_3 | javax.microedition.lcdui.q_2.s);
		}

		BaseScreen
				.drawFrame(8, GameCanvas.hieght - 102
								- buttonOffset,
						GameCanvas.wdith - 16, 69, g);

		// message lines are centred vertically around the frame
		int y = GameCanvas.hieght - 85
				- (lines.length >> 1)
				* Fonts.SmallFont.getHeight();
		for (int i = 0; i < lines.length; i++) {
			Fonts.SmallFont.drawString(g, lines[i], GameCanvas.hw,
					y - buttonOffset, 2);
			y += Fonts.SmallFont.getHeight();
		}
		state.paint(g);
		super.paint(g);
	}

	public final void setup(String s, Action o,
						Action c, int hint) {

		state.setText("");
		state.setInputMode(hint);
		lines = Fonts.SmallFont.wrap(s, GameCanvas.wdith - 40);

		onOk = o;
		onCancel = c;

		cancelCommand = new MenuItem(Text.cancelLabel(), onCancel);
		okCommand = new MenuItem("OK", onOk);
	}

}
