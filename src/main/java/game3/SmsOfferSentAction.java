package game3;

/**
 * sendSms's success for an SMS offer (reply 121): says the message was sent.
 */
final class SmsOfferSentAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.smsSentText());
    }
}
