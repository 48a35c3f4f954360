/*
 * Starts an SMS send with the stored title to an sms: URI built from the number. SmsSentAction and
 * SmsFailedAction handle the two outcomes.
 */
package game3;

final class SmsLinkAction implements Action {
   private final String title;
   private final String number;

   SmsLinkAction(String title, String number) {
      this.title = title;
      this.number = number;
   }

   @Override
   public final void perform() {
    TerrainMidlet.sendSms(this.title, "sms://" + this.number, new SmsSentAction(), new SmsFailedAction());
   }
}
