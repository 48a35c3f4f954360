package game3;

/**
 * sendSms's failure for an SMS offer (reply 121): says the message was not sent.
 */
final class SmsOfferFailedAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.smsFailedText());
    }
}
