/*
 * Sends an SMS with the stored title to the stored number, adding the sms URL scheme prefix and
 * passing confirm and cancel commands.
 */
package game2;

final class SmsAction
        implements Command {

    private final String title;
    private final String phoneNumber;

    SmsAction(final String title, final String to) {
        this.title = title;
        this.phoneNumber = to;
    }

    @Override
    public final void run() {
        TerrainMidlet.sendSms(title, "sms://" + phoneNumber, new SmsConfirmAction(), new SmsCancelAction());
    }
}
