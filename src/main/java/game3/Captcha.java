/*
 * Runs a captcha exchange with the server using packets of type 127 that start with a UTF action
 * string. handleMessage reads an incoming action. "CAPTCHA_DATA" carries a length-prefixed image,
 * which is decoded and then shown in an input dialog installed as GameCanvas.inputSystem.
 * "VERIFY_RESULT" carries a boolean: success closes the dialog, and failure closes it and requests
 * a new captcha. The dialog's submit action sends the typed text as "SUBMIT". Its cancel action
 * also closes the dialog and asks for a fresh captcha. All state is static and shared.
 */
package game3;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * CAPTCHA handling.
 * Handles:
 * - Receiving CAPTCHA image from server
 * - Displaying CAPTCHA dialog
 * - Sending user's answer
 * - Receiving verification result
  */

public class Captcha {
    
    /**
     * Last image decoded successfully. It stays set after the dialog closes and is replaced only
     * when a later image decodes.
     */
    private static Image image;
    private static boolean verified = false;

    /**
     * Non-null while the captcha dialog is shown. cancel and clearDialog null both this and
     * GameCanvas.inputSystem.
     */
    private static MessageScreen dialog;
    
    // Getter for image
    public static Image getImage() {
        return image;
    }
    
    /**
     * Handle captcha messages from server
     */
    public static void handleMessage(DataInputStream dis) throws IOException {
        // The action string comes first in the message body. An unknown action is only logged, and
        // its remaining bytes are left unread.
        String action = dis.readUTF();
        
        switch (action) {
            case "CAPTCHA_DATA":
                loadImage(dis);
                break;
            case "VERIFY_RESULT":
                handleVerifyResult(dis);
                break;
            default:
                System.out.println("Unknown captcha action: " + action);
        }
    }
    
    /**
     * Load CAPTCHA image from server data
     */
    private static void loadImage(DataInputStream dis) throws IOException {
        // readInt takes a 4-byte big-endian length. readBytes rejects a negative value with an
        // IOException.
        int imageLength = dis.readInt();
        byte[] imageData = readBytes(dis, imageLength);

        // If decoding fails, the exception is printed, image keeps its previous value and no
        // dialog opens.
        try {
            image = Image.createImage(imageData, 0, imageData.length);
            // Auto show dialog after loading image
            showInputDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Read the given number of bytes, growing the buffer only as data arrives
     */
    private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid captcha image length: " + length);
        }
        // The buffer is capped at 8192 bytes, so a large declared length does not allocate all at
        // once. Example: 20000 bytes arrive in reads of at most 8192, and the output stream grows
        // as data comes in. A length of 0 skips the loop and returns an empty array.
        byte[] buffer = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            int read = dis.read(buffer, 0, Math.min(buffer.length, remaining));
            // A stream that ends before length bytes raises EOFException instead of returning a
            // short array.
            if (read < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }
    
    /**
     * Handle verification result from server
     */
    private static void handleVerifyResult(DataInputStream dis) throws IOException {
        verified = dis.readBoolean();
        if (verified) {
            System.out.println("Captcha verification successful!");
            clearDialog();
        } else {
            System.out.println("Captcha verification failed!");
            // On failure, cancel also calls refresh, so a new captcha is requested at once.
            cancel();
        }
    }

    private static void cancel() {
        // When no dialog is open, GameCanvas.inputSystem is left as it is.
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }
        refresh();
    }

    private static void clearDialog() {
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }
    }
    
    /**
     * Request new CAPTCHA from server
     */
    public static void requestCaptcha() {
        try {
            // "REQUEST" uses the same type-127 packet as "SUBMIT". The server replies through
            // handleMessage.
            Packet packet = new Packet((byte) 127);
            packet.data().writeUTF("REQUEST");
            Settings.getInstance().send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Refresh CAPTCHA (request new one)
     */
    public static void refresh() {
        requestCaptcha();
    }
    
    /**
     * Show CAPTCHA input dialog
     */
    private static void showInputDialog() {
        try {
            dialog = new MessageScreen();
            // SubmitAction and CancelAction read the static dialog field, so they act on whichever
            // dialog is current.
            dialog.showMessage("Nhập đáp án captcha:", new SubmitAction(), new CancelAction(), 1);
            GameCanvas.inputSystem = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Submit user's answer to server
     */
    public static void submitAnswer(String answer) {
        try {
            Packet packet = new Packet((byte) 127);
            packet.data().writeUTF("SUBMIT");
            packet.data().writeUTF(answer);
            Settings.getInstance().send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static class SubmitAction implements Action {
        @Override
        public void perform() {
            // A null or empty answer sends nothing, and the dialog stays open.
            if (dialog != null) {
                String answer = dialog.list.getText();
                if (answer != null && !answer.isEmpty()) {
                    submitAnswer(answer);
                }
            }
        }
    }
    
    private static class CancelAction implements Action {
        @Override
        public void perform() {
            // Cancelling does more than close the dialog: cancel also requests a new captcha.
            cancel();
        }
    }
}
