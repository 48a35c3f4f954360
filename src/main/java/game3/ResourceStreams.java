package game3;

import java.io.InputStream;

public class ResourceStreams {
    /**
     * Opens a path through the shared Assets instance.
     */
    public static InputStream open(String path) {
        return Assets.instance.openAsset(path);
    }
}
