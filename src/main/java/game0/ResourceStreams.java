/*
 * Opens a named resource as a stream through the shared Assets instance.
 */
package game0;

import java.io.InputStream;

public class ResourceStreams {

	public static InputStream open( String path )
	{
		return Assets.instance.openAsset( path );
	}
}
