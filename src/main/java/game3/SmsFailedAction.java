package game3;

/**
 * Run by TerrainMidlet.sendSms when the message could not be sent.
 */
final class SmsFailedAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.smsFailedText());
    }
}
