/*
 * Opens a resource path through the shared AssetProvider instance's open method.
 */
package game2;

import java.io.InputStream;

public class ResourceLoader {

    public static InputStream open(String path) {
        return AssetProvider.instance.open(path);
    }
}
