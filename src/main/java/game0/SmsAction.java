package game0;

final class SmsAction implements Action {

	private final String title;
	private final String number;

	SmsAction( String titleA, String numberA )
	{
		title = titleA;
		number = numberA;
	}

	@Override
	public final void perform()
	{
		// Asks for confirmation before opening an sms: URI for the number through a platform
		// request.
		TerrainMidlet.confirmPlatformRequest( title, new StringBuffer(
				"sms://" ).append( number ).toString(), new RequestDoneAction(),
				new RequestCancelAction() );
	}
}
