/*
 * Runs the captcha exchange over packet type 127. requestCaptcha and submitCaptcha send a UTF
 * action string, plus the answer for submit. handleMessage dispatches each reply by its leading
 * UTF action. A CAPTCHA_DATA reply carries a length-prefixed image, which is decoded and shown in
 * a MessageScreen2 installed as GameCanvas.inputSystem. A VERIFY_RESULT reply closes that dialog
 * on success; on failure it drops the dialog and requests a new captcha. Image, dialog and result
 * flag are static, so one captcha is handled at a time.
 */
package game2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Image;

public class CaptchaManager {
    private static Image captchaImage;
    private static boolean verified = false;
    private static MessageScreen2 dialog;
    
    public static Image getCaptchaImage() {
        return captchaImage;
    }
    
    public static void handleMessage(DataInputStream dis) throws IOException {
        String action = dis.readUTF();
        
        // An unknown action is only logged, and any payload that follows it is left unread in the
        // stream.
        switch (action) {
            case "CAPTCHA_DATA":
                readCaptchaImage(dis);
                break;
                
            case "VERIFY_RESULT":
                handleVerifyResult(dis);
                break;
                
            default:
                System.out.println("Unknown captcha action: " + action);
                break;
        }
    }
    
    private static void readCaptchaImage(DataInputStream dis) throws IOException {
        // The image is preceded by a 4-byte length; a negative length is rejected before any
        // allocation.
        int imageSize = dis.readInt();
        if (imageSize < 0) {
            throw new IOException("Invalid captcha image size: " + imageSize);
        }
        byte[] imageBytes = readBytes(dis, imageSize);
        
        // If decoding or building the dialog throws, the error is printed and no dialog appears; a
        // failed decode leaves the previous image in place.
        try {
            captchaImage = Image.createImage(imageBytes, 0, imageBytes.length);
            showCaptchaDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Copies the data through a fixed 4096-byte buffer, so a large length grows only the output
     * stream, whose initial capacity is capped at 4096. readFully throws EOFException if the
     * stream ends early. A length of 0 returns an empty array.
     */
    private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, buffer.length);
            dis.readFully(buffer, 0, n);
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    private static void handleVerifyResult(DataInputStream dis) throws IOException {
        boolean success = dis.readBoolean();
        // The result is stored whether verification passed or failed.
        verified = success;
        
        if (success) {
            System.out.println("Captcha verification successful!");
            closeDialog();
        } else {
            System.out.println("Captcha verification failed!");
            // Request a new captcha
            cancelCaptcha();
        }
    }
    
    /**
     * Clears the input screen only when a dialog was shown, but always asks the server for a fresh
     * captcha.
     */
    private static void cancelCaptcha() {
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }
        refreshCaptcha();
    }
    
    /**
     * Same clearing as cancelCaptcha but without a new request, used after a successful
     * verification.
     */
    private static void closeDialog() {
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }
    }
    
    public static void requestCaptcha() {
        try {
            // Send failures are printed, not rethrown, so callers get no signal that the request
            // was lost.
            Packet packet = new Packet((byte) 127);
            packet.getOutput().writeUTF("REQUEST");
            ConnectionManager.getInstance().send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void refreshCaptcha() {
        requestCaptcha();
    }
    
    private static void showCaptchaDialog() {
        try {
            // Replaces any dialog already open; its confirm and cancel run the two nested actions
            // below.
            dialog = new MessageScreen2();
            dialog.setMessage("Nhập đáp án captcha:", new CaptchaSubmitAction(), new CaptchaCancelAction(), 1);
            GameCanvas.inputSystem = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void submitCaptcha(String answer) {
        try {
            Packet packet = new Packet((byte) 127);
            packet.getOutput().writeUTF("SUBMIT");
            packet.getOutput().writeUTF(answer);
            ConnectionManager.getInstance().send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static class CaptchaSubmitAction implements Command {
        public void run() {
            // Null or empty answers are ignored. The dialog stays open until a VERIFY_RESULT
            // arrives.
            if (dialog != null) {
                String answer = dialog.panel.getText();
                if (answer != null && !answer.isEmpty()) {
                    submitCaptcha(answer);
                }
            }
        }
    }
    
    private static class CaptchaCancelAction implements Command {
        public void run() {
            cancelCaptcha();
        }
    }
}
