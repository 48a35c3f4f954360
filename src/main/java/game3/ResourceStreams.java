package game3;

import java.io.InputStream;

public class ResourceStreams {
    /**
     * Opens a path through assets.Assets (the files under res/). A missing file gives null, as
     * getResourceAsStream does.
     */
    public static InputStream open(String path) {
        try {
            return assets.Assets.openAsset(path);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
