package game1;

final class SmsAction implements Callback {
	private final String title;
	private final String number;

	SmsAction(String messageBody, String destination) {
		this.title = messageBody;
		this.number = destination;
	}

	@Override
	public final void execute() {
		TerrainMidlet.sendSms(this.title, "sms://".concat(String.valueOf(this.number)), new SmsOkAction(), new SmsCancelAction());
	}
}
