package game3;

/**
 * Run by TerrainMidlet.sendSms once the message went out.
 */
final class SmsSentAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.sendDialog(Strings.smsSentText());
    }
}
