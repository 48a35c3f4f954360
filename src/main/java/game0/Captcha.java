/*
 * Handles captcha traffic: handleMessage reads a UTF action tag, then either a length-prefixed
 * image or a boolean verdict from the same stream. A decoded image opens a text-input dialog that
 * becomes GameCanvas.inputSystem. Submitting sends the answer; closing the dialog or receiving a
 * failed verdict drops the dialog and asks the server for a new captcha. Outgoing requests and
 * answers both use message type 127 followed by a UTF command string, and send failures are only
 * printed.
 */
package game0;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

public class Captcha {

    /**
     * Last decoded image, returned by getCaptchaImage.
     */
    private static javax.microedition.lcdui.Image captchaImage;
    private static boolean verified = false;
    private static MessageDialog captchaDialog;

    public static javax.microedition.lcdui.Image getCaptchaImage() {
        return captchaImage;
    }

    public static void handleMessage(DataInputStream dis) throws IOException {
        String action = dis.readUTF();

        switch (action) {
            case "CAPTCHA_DATA":
                readCaptchaImage(dis);
                break;

            case "VERIFY_RESULT":
                readVerifyResult(dis);
                break;

            default:
                // Unknown actions are only logged; any payload after the tag is left unread in the
                // stream.
                System.out.println("Unknown captcha action: " + action);
        }
    }

    private static void readCaptchaImage(DataInputStream dis) throws IOException {
        int length = dis.readInt();
        // The bytes are read before decoding, so the stream stays aligned even when the image
        // fails to decode.
        byte[] bytes = readBytes(dis, length);

        try {
            captchaImage = javax.microedition.lcdui.Image.createImage(bytes, 0, bytes.length);
            // Reached only after a successful decode; a decode exception is printed and no dialog
            // appears.
            showCaptchaDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops because read may return fewer bytes than requested, so a length of 10000 takes at
     * least three reads of up to 4096 bytes. A negative length or an early end of stream raises an
     * IOException.
     */
    private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid captcha image length: " + length);
        }
        byte[] buffer = new byte[4096];
        // The initial capacity is capped at the buffer size, so a large declared length is not
        // preallocated.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            int n = dis.read(buffer, 0, Math.min(remaining, buffer.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static void readVerifyResult(DataInputStream dis) throws IOException {
        verified = dis.readBoolean();
        if (verified) {
            System.out.println("Captcha verification successful!");
            onVerified();
        } else {
            System.out.println("Captcha verification failed!");
            // A failed verdict tears down the dialog, which also triggers a fresh request.
            clearDialog();
        }
    }

    private static void clearDialog() {
        if (captchaDialog != null) {
            // Clearing inputSystem detaches the dialog from canvas input.
            GameCanvas.inputSystem = null;
            captchaDialog = null;
        }
        // Runs even when no dialog is open, so every failure or close sends a new REQUEST.
        requestCaptchaAgain();
    }

    private static void onVerified() {
        if (captchaDialog != null) {
            GameCanvas.inputSystem = null;
            captchaDialog = null;
        }
    }

    public static void requestCaptcha() {
        try {
            // Type 127 carries all captcha commands; the UTF string after it selects which one.
            Message msg = new Message((byte) 127);
            msg.writer().writeUTF("REQUEST");
            NetworkService.getInstance().send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestCaptchaAgain() {
        requestCaptcha();
    }

    private static void showCaptchaDialog() {
        try {
            captchaDialog = new MessageDialog();
            captchaDialog.show("Nhập đáp án captcha:", new CaptchaSubmitAction(), new CaptchaCloseAction(), 1);
            // Registering the dialog as inputSystem routes canvas input to it until it is cleared.
            GameCanvas.inputSystem = captchaDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void submitAnswer(String answer) {
        try {
            Message msg = new Message((byte) 127);
            msg.writer().writeUTF("SUBMIT");
            msg.writer().writeUTF(answer);
            NetworkService.getInstance().send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class CaptchaSubmitAction implements Action {
        @Override
        public void perform() {
            if (captchaDialog != null) {
                String answer = captchaDialog.input.getText();
                // Null or empty text sends nothing and leaves the dialog open.
                if (answer != null && !answer.isEmpty()) {
                    submitAnswer(answer);
                }
            }
        }
    }

    private static class CaptchaCloseAction implements Action {
        @Override
        public void perform() {
            clearDialog();
        }
    }
}
