/*
 * Bottom-of-screen message box with a one-line text entry. showMessage fills the wrapped message
 * lines and the Back/OK soft keys. After that, each frame passes keys and updates to the embedded
 * GameHost before the base screen's own handling. On touch devices everything is lifted 15 pixels,
 * and tapping the entry box opens input. showMessage must run before the first paint, because
 * paint reads the lines array.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen {
	private String[] lines;
	private Callback okAction;
	private Callback cancelAction;
	private int topOffset = 0;
	public GameHost panel;



	public MenuScreen() {
		this.topOffset = GameCanvas.isTouch ? 15 : 0;
		this.panel = new GameHost();
		panel.x = 20;
		// The entry sits 48 pixels plus one line height above the bottom edge, with a 20-pixel
		// inset on each side.
		panel.y = GameCanvas.hieght - BaseScreen2.lineHeight - 48 - topOffset;
		panel.width = GameCanvas.wdith - 40;
		panel.height = BaseScreen2.lineHeight + 2;
		panel.focused = true;
		rightSoftKey = panel.deleteCommand;
	}


	@Override
	public final void onTick(int key) {
		this.panel.onTick(key);
		super.onTick(key);
	}

	@Override
	public final void handleInput() {
		this.panel.update();
		if (GameCanvas.isTouch && GameCanvas.onClick) {
			GameHost host = this.panel;
			if (GameCanvas.checkClick(host.x, host.y, host.width, host.height)) {
				this.panel.openInput();
			}
		}

		super.handleInput();
	}

	@Override
	public final void paint(Graphics g) {
		// Hiển thị ảnh captcha nếu có
		if (Captcha.getCaptchaImage() != null) {
			// Căn giữa ảnh captcha theo chiều ngang
			int imgWidth = Captcha.getCaptchaImage().m();
			int drawX = (GameCanvas.wdith - imgWidth) / 2;
			// Vẽ ở phía trên vùng tin nhắn (y = 20)
			g.drawImage(Captcha.getCaptchaImage(), drawX, 20, Graphics.u_3 | Graphics.s);
		}
		BaseScreen2.drawFrame(8, GameCanvas.hieght - 102 - this.topOffset, GameCanvas.wdith - 16, 69, g);
		// Starts the text so the block sits around hieght - 85; with 3 lines of height 12, 3/2 =
		// 1, so the first line is drawn at hieght - 97.
		int lineY = GameCanvas.hieght - 85 - this.lines.length / 2 * Fonts.SmallFont.getHeight();

		for (int line = 0; line < this.lines.length; ++line) {
			Fonts.SmallFont.drawString(g, this.lines[line], GameCanvas.hw, lineY - this.topOffset, 2);
			lineY += Fonts.SmallFont.getHeight();
		}

		this.panel.paint(g);
		super.paint(g);
	}

	public final void showMessage(String message, Callback okAction, Callback cancelAction, int inputMode) {
		this.panel.setText("");
		this.panel.setInputMode(inputMode);
		this.lines = Fonts.SmallFont.splitLines(message, GameCanvas.wdith - 40);
		this.okAction = okAction;
		this.cancelAction = cancelAction;
		this.leftSoftKey = new MenuItem(Strings.back(), this.cancelAction);
		this.centerSoftKey = new MenuItem("OK", this.okAction);
	}
}
