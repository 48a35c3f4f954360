/*
 * Opens a named resource through the shared AssetLoader instance and returns its stream.
 */
package game1;

import java.io.InputStream;

public class ResourceStreamOpener {
    public static InputStream open(String path) {
        return AssetLoader.instance.open(path);
    }
}
