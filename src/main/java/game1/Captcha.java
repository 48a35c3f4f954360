/*
 * Runs a captcha exchange over packet type 127. requestCaptcha sends REQUEST, and handleMessage
 * reads the action tag of each reply. CAPTCHA_DATA stores the decoded image and installs an answer
 * dialog as GameCanvas.inputSystem. Submitting sends the typed text. VERIFY_RESULT then either
 * closes the dialog or, like Cancel, clears it and requests a new captcha. Image, dialog and
 * result are static, so one captcha is active at a time.
 */
package game1;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import javax.microedition.lcdui.v_2;

public class Captcha {

	private static v_2 captchaImage;

   
   private static boolean verified = false;
   private static MenuScreen dialog;

   public static v_2 getCaptchaImage() {
      return captchaImage;
   }

   private static void readCaptchaImage(DataInputStream dis) throws IOException {
      // The payload is a 4-byte length followed by that many image bytes.
      int size = dis.readInt();
      byte[] imageBytes = readBytes(dis, size);
      
      try {
         captchaImage = v_2.f(imageBytes, 0, size);

         // Runs only if decoding succeeded; a decode failure is printed and no dialog appears, but
         // the bytes have already been consumed.
         showInputDialog();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private static byte[] readBytes(DataInputStream dis, int size) throws IOException {
      if (size < 0) {
         throw new IOException("Invalid image size: " + size);
      }
      // Capacity is capped at 8192 so a large declared size is not reserved up front.
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
      byte[] buf = new byte[8192];
      int remaining = size;
      while (remaining > 0) {
         // read may return fewer bytes than asked, so this loops. A 20000-byte image takes at
         // least three reads of at most 8192 each, and an early end of stream throws EOFException.
         int n = dis.read(buf, 0, Math.min(buf.length, remaining));
         if (n < 0) {
            throw new EOFException();
         }
         out.write(buf, 0, n);
         remaining -= n;
      }
      return out.toByteArray();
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

         // An unknown tag reads nothing more of the message.
         default:
            System.out.println("Unknown captcha action: " + action);
      }
   }

   private static void readVerifyResult(DataInputStream dis) throws IOException {
      verified = dis.readBoolean();

      if (verified) {
         System.out.println("Captcha verification successful!");
         closeDialog();
      } else {
         System.out.println("Captcha verification failed!");
         resetCaptcha();
      }
   }

   private static void resetCaptcha() {
      // Failure and Cancel both drop the dialog before asking for a new image.
      if (dialog != null) {
         GameCanvas.inputSystem = null;
         dialog = null;
      }

      reRequestCaptcha();
   }
   
    private static void closeDialog() {
      if (dialog != null) {
         GameCanvas.inputSystem = null;
         dialog = null;
      }
   }

   public static void requestCaptcha() {
      try {
         Packet pk = new Packet((byte) 127);

         pk.getOutput().writeUTF("REQUEST");
         ConnectionManager.getInstance().send(pk);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void reRequestCaptcha() {
      requestCaptcha();
   }

   private static void showInputDialog() {
      try {
         dialog = new MenuScreen();
         dialog.showMessage(
                 "Nhập đáp án captcha:",
                 new SubmitAction(), // Ok là "Submit" (Gửi)
                 new CancelAction(), // Cancel là "Cancel" (Hủy)
                 1
         );
         GameCanvas.inputSystem = dialog;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void submitAnswer(String answer) {
      try {
         Packet pk = new Packet((byte) 127);

         pk.getOutput().writeUTF("SUBMIT");
         pk.getOutput().writeUTF(answer);

         ConnectionManager.getInstance().send(pk);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private static class SubmitAction implements Callback {

      @Override
      public void execute() {
         if (dialog != null) {
            String answer = dialog.panel.getText();

            // An empty answer sends nothing, and the dialog stays open until VERIFY_RESULT arrives
            // or Cancel is pressed.
            if (answer != null && !answer.isEmpty()) {
               submitAnswer(answer);
            }
         }
      }
   }

   private static class CancelAction implements Callback {

      @Override
      public void execute() {
         resetCaptcha();
      }
   }
}
