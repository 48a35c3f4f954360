/*
 * Runs the captcha exchange with the server over Packet opcode 0x7F. requestCaptcha sends REQUEST,
 * and onMessage dispatches each reply by its UTF action string; CAPTCHA_DATA carries a
 * length-prefixed image that is decoded and shown in an input dialog installed as
 * GameCanvas.inputSystem. Submitting sends SUBMIT with the typed answer. VERIFY_RESULT removes the
 * dialog and asks for a new captcha when the answer failed. All state is static, so only one
 * captcha is tracked at a time.
 */
package game4;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import javax.microedition.lcdui.Image;

public class CaptchaManager {
    private static Image image;
    /**
     * Last verification outcome reported by the server.
     */
    private static boolean verified;

    /**
     * The open answer dialog, or null. Whether it is set decides if a result must also clear
     * GameCanvas.inputSystem.
     */
    private static MessageScreen dialog;

    public static Image getImage()
    {
        return image;
    }

    public static void onMessage(DataInputStream input) throws IOException {
        String action = input.readUTF();

        switch (action) {
            case "CAPTCHA_DATA":
                readImage(input);
                break;

            case "VERIFY_RESULT":
                readVerifyResult(input);
                break;

            // Unknown actions are only logged, and their remaining payload is left unread in the
            // stream.
            default:
                System.out.println("Unknown captcha action: " + action);
        }
    }

    private static void readImage(DataInputStream input) throws IOException
    {
        int imageLength = input.readInt();
        // Negative lengths are rejected before any allocation; zero passes and yields an empty
        // array.
        if (imageLength < 0) {
            throw new IOException("Invalid image length: " + imageLength);
        }

        byte[] imageData = readBytes(input, imageLength);

        try {

            // A decode failure is caught and printed, leaving the previous image in place and no
            // dialog shown.
            image = Image.createImage(imageData,0,imageLength);
            showInputDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readBytes(DataInputStream input, int length) throws IOException
    {
        byte[] buffer = new byte[4096];
        // Initial capacity is capped at the 4096-byte buffer size, so a large claimed length does
        // not allocate up front.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop repeats until length bytes are
            // copied. A stream that ends early raises EOFException.
            int n = input.read(buffer, 0, Math.min(remaining, buffer.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    private static void readVerifyResult(DataInputStream input) throws IOException {
        verified = input.readBoolean();
        if (verified) {
            System.out.println("Captcha verification successful!");
            onVerifySuccess();
        } else {
            System.out.println("Captcha verification failed!");
            onVerifyFailed();
        }
    }

    private static void onVerifyFailed()
    {
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }

        // Every failure, including a cancel, immediately requests a fresh captcha.
        retryCaptcha();
    }

    private static void onVerifySuccess()
    {
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }
    }

    public static void requestCaptcha() {
        try {
            Packet p = new Packet((byte) 0x7F); // CAPTCHA_CMD

            p.output().writeUTF("REQUEST");

            Connection.getInstance().send(p);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void retryCaptcha()
    {
        requestCaptcha();
    }

    private static void showInputDialog() {
        try {
            dialog = new MessageScreen();
            dialog.showMessage(
                    "Nhập đáp án captcha:",
                    new SubmitCaptchaAction(),
                    new CancelCaptchaAction(),
                    1
            );

            GameCanvas.inputSystem = dialog;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SubmitCaptchaAction implements Callback
    {
        @Override
        public void run()
        {
            if (dialog != null) {
                String answer = dialog.menu.getText();
                // A null or empty answer sends nothing and leaves the dialog open.
                if (answer != null && !answer.isEmpty()) {
                    submitAnswer(answer);
                }
            }
        }
    }

    private static class CancelCaptchaAction implements Callback
    {
        @Override
        public void run()
        {
            // Cancelling is handled as a failed verification, which closes the dialog and requests
            // a new captcha.
            onVerifyFailed();
        }
    }

    public static void submitAnswer(String answer)
    {
        try {
            Packet p = new Packet((byte) 0x7F);

            p.output().writeUTF("SUBMIT");
            p.output().writeUTF(answer);

            Connection.getInstance().send(p);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
