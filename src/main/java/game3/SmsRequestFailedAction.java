package game3;

/**
 * sendSms's failure for an SMS request (reply 48): says the message was not sent.
 */
final class SmsRequestFailedAction
implements Action {
    SmsRequestFailedAction() {
    }

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.smsFailedText());
    }
}
