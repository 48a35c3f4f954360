/*
 * Resolves asset paths to libGDX internal file handles and opens them for reading.
 */
package assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

public class Assets {
    public static String assetFolder = "res";
    public static final String assetRoot = "./assets/" + assetFolder;

    public static InputStream openAsset(String path) {
        // No separator is added: "/a.png" opens "res/a.png".
        return resolveFile(assetFolder + path).read();
    }

    public static FileHandle resolveFile(String path) {
        return Gdx.files.internal(path);
    }
}
