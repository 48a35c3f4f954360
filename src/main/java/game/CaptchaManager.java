/*
 * Runs a captcha exchange with the server through packets of command 127. handleMessage reads an
 * action string. CAPTCHA_DATA carries a length-prefixed image, which is decoded and shown in a
 * MessageBox installed as GameCanvas.inputSystem. VERIFY_RESULT carries a boolean: success closes
 * the dialog, failure drops it and sends REQUEST for a new captcha. The dialog's submit button
 * sends the typed text with SUBMIT, and cancel behaves like a failed check.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Quản lý Captcha xác thực từ Server
 */
public class CaptchaManager {

	private static Image captchaImage;
	private static boolean verified = false;
	private static MessageBox captchaDialog;

	public static Image getCaptchaImage() {
		return captchaImage;
	}

	/** Lưu ảnh captcha nhận từ server */
	private static void readCaptchaImage(DataInputStream is) throws IOException {
		int size = is.readInt();
		// A negative length is rejected before any buffer is allocated.
		if (size < 0) {
			throw new IOException("Invalid captcha image size: " + size);
		}
		byte[] imageData = readBytes(is, size);

		// captchaImage changes only when decoding succeeds; a decode failure is printed and no
		// dialog opens.
		try {
			captchaImage = Image.createImage(imageData, 0, imageData.length);
			showCaptchaInput();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads exactly length bytes, looping because read may return fewer than asked. The buffer is
	 * at most 8192 bytes, so 20000 bytes arrive in reads of up to 8192, 8192 and 3616. A stream
	 * that ends early throws EOFException.
	 */
	private static byte[] readBytes(DataInputStream is, int length) throws IOException {
		int chunk = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte[] buffer = new byte[chunk];
		int remaining = length;
		while (remaining > 0) {
			int n = is.read(buffer, 0, Math.min(remaining, buffer.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/** Xử lý tất cả các gói tin captcha */
	public static void handleMessage(DataInputStream is) throws IOException {
		String action = is.readUTF();
		switch (action) {
			case "CAPTCHA_DATA":
				readCaptchaImage(is);
				break;
			case "VERIFY_RESULT":
				handleVerifyResult(is);
				break;
			default:
				// Unknown actions are only logged, and the rest of the packet is left unread.
				System.out.println("Unknown captcha action: " + action);
		}
	}

	private static void handleVerifyResult(DataInputStream is) throws IOException {
		verified = is.readBoolean();
		if (verified) {
			System.out.println("Captcha verification successful!");
			closeCaptchaInput();
		} else {
			System.out.println("Captcha verification failed!");
			cancelCaptcha();
		}
	}

	/** Hủy dialog và yêu cầu captcha mới */
	private static void cancelCaptcha() {
		// inputSystem is cleared only when this class has a dialog open, but a new captcha is
		// requested either way.
		if (captchaDialog != null) {
			GameCanvas.inputSystem = null;
			captchaDialog = null;
		}
		requestNewCaptcha();
	}

	/** Đóng dialog khi xác nhận thành công */
	private static void closeCaptchaInput() {
		if (captchaDialog != null) {
			GameCanvas.inputSystem = null;
			captchaDialog = null;
		}
	}

	/** Gửi yêu cầu lấy captcha mới */
	public static void sendCaptchaRequest() {
		try {
			Packet packet = new Packet((byte) 127);
			packet.getWriter().writeUTF("REQUEST");
			Account.getInstance().sendPacket(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Yêu cầu captcha mới */
	public static void requestNewCaptcha() {
		sendCaptchaRequest();
	}

	/** Hiển thị dialog nhập captcha */
	private static void showCaptchaInput() {
		try {
			captchaDialog = new MessageBox();
			captchaDialog.show("Nhập đáp án captcha:",
					new SubmitAnswerAction(),
					new CancelCaptchaAction(),
					1);
			GameCanvas.inputSystem = captchaDialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Gửi đáp án captcha lên server */
	public static void sendCaptchaAnswer(String answer) {
		try {
			Packet packet = new Packet((byte) 127);
			packet.getWriter().writeUTF("SUBMIT");
			packet.getWriter().writeUTF(answer);
			Account.getInstance().sendPacket(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Xử lý nút xác nhận */
	private static class SubmitAnswerAction implements Action {
		@Override
		public void run() {
			if (captchaDialog != null) {
				String answer = captchaDialog.scrollBox.getText();
				// An empty answer sends nothing and leaves the dialog open.
				if (answer != null && !answer.isEmpty()) {
					sendCaptchaAnswer(answer);
				}
			}
		}
	}

	/** Xử lý nút hủy */
	private static class CancelCaptchaAction implements Action {
		@Override
		public void run() {
			cancelCaptcha();
		}
	}
}
