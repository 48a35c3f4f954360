/*
 * Loads the UI skin and fonts, then walks the asset root directory and queues each .png found
 * there into an AssetManager, blocking until all are loaded. Textures are later fetched by a path
 * relative to assetRoot. One shared instance is created lazily through a holder class. load() must
 * run before getTexture, because the AssetManager is only created inside load().
 */
package core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import assets.Paths;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides support for game resources
 */
public class Assets {

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built
     * lazily, and the JVM's class initialisation makes that creation happen once.
     */
    private static final class InstanceHolder {
        public static final Assets INSTANCE = new Assets();
    }

    /**
     * On desktop the resource folder is looked up under ./assets/, and elsewhere the folder name
     * is used as it is. The value is computed when the class loads, so Gdx.app must already exist
     * by then.
     */
    public static String assetRoot =  (Gdx.app.getType() == Application.ApplicationType.Desktop ? "./assets/" + Paths.resFolder : Paths.resFolder);

    public static Assets getInstance() {
        return Assets.InstanceHolder.INSTANCE;
    }

    public static FileHandle getFileHandle(String path) {
        return Gdx.files.internal(path);
    }

    public static BitmapFont loadFont(String name) {
        // Fonts come from the internal "resources/" folder, not from assetRoot.
        return new BitmapFont(Gdx.files.internal("resources/" + name));
    }

    public BitmapFont getUiFont() {
        return uiFont;
    }

    public BitmapFont getLabelFont() {
        return labelFont;
    }

    private BitmapFont uiFont;
    private BitmapFont labelFont;

    private AssetManager assetManager;
    /**
     * Holds an empty skin until load() replaces it.
     */
    private Skin skin = new Skin();

    public Skin getSkin() {
        return skin;
    }

    public void load() {
        skin = new Skin(Gdx.files.internal("skin/freezing/freezing-ui.json"));
        uiFont = skin.getFont("font");
        // uiFont is the skin's own "font" object, so this half scale is also seen by anything else
        // that takes "font" from this skin.
        uiFont.getData().setScale(0.5f);
        BitmapFont defaultFont = loadFont("default.fnt");
        BitmapFont monospace = loadFont("monospace.fnt");
        BitmapFont proportional = loadFont("proportional.fnt");
        // A second BitmapFont is built from the same font file so that its scale stays apart from
        // uiFont. The negative y scale flips its glyphs vertically.
        labelFont = new BitmapFont(skin.getFont("font").getData().fontFile);
        labelFont.getData().setScale(0.4f, -0.4f);
        skin.add("default-font", defaultFont);
        skin.add("FACE_MONOSPACE", monospace);
        skin.add("FACE_PROPORTIONAL", proportional);

        assetManager = new AssetManager();

        FileHandle root = getFileHandle(assetRoot);

        List<String> list = new ArrayList<>();

        // Every file path is gathered here, not only images, and the suffix check below keeps just
        // the .png ones.
        collectPngs(root, list);

        for (String s : list) {
            if (s.endsWith(".png")) {
                assetManager.load(s, Texture.class);
            }
        }
        // Blocks until every queued texture is loaded, so getTexture works as soon as load
        // returns.
        assetManager.finishLoading();
    }

    /**
     * Recurses depth first. A plain file adds its own FileHandle.path(), and an empty directory
     * adds nothing.
     */
    public void collectPngs(FileHandle directory, List<String> textures) {
        if (directory.isDirectory()) {
            for (FileHandle child : directory.list()) {
                collectPngs(child, textures);
            }
        } else {
            textures.add(directory.path());
        }
    }

    public Texture getTexture(String alias) {
        // The key must equal the loaded path exactly, e.g. alias "x.png" is looked up as assetRoot
        // + "x.png". If that texture is not loaded, a message is printed and null is returned.
        if (!assetManager.isLoaded(assetRoot + alias, Texture.class)) {
            System.out.println("Texture not found: " + alias);
            return null;
        }
        return assetManager.get(assetRoot + alias, Texture.class);
    }

}
