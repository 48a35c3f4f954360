/*
 * Opens named resources by passing the name to the shared AssetProvider instance.
 */
package game4;

import java.io.InputStream;

public class ResourceOpener
{

    public ResourceOpener()
    {
    }

    public static InputStream open(String name)
    {
        return AssetProvider.instance.open(name);
    }
}
