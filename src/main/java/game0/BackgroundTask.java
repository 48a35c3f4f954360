/*
 * Runs as a Runnable: opens a connection to the stored url, looks up "text" on it as a Registry,
 * then calls the success action.
 */
package game0;

import connection.Connector;
import lookup.Registry;

public final class BackgroundTask implements Runnable
{
	private final String url ;
	private final String data ;

	private final  Action onSuccessAction ;
	private final Action onFailAction ;

	public BackgroundTask(String url_,String p_data,  Action fail, Action success)
	{
		url = url_;
		data = p_data;
		onSuccessAction=success;
		onFailAction=fail;
	}
	@Override
	public final void run()
	{
		try
		{
			((Registry) Connector.open(this.url)).find("text");
			// throw null raises a NullPointerException, so control always ends in the catch block
			// below.
			throw null;
		}
		catch (Exception e) {
			onSuccessAction.perform();
		}
	}

}
