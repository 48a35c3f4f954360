package game3;

import java.util.Hashtable;
import java.util.Vector;
import app.GameApp;
import javax.microedition.lcdui.Image;

/**
 * The battle map. The terrain is a bitmap: every pixel whose alpha is not 0 is solid, and bullets
 * carve round holes into it. The map table (count, names, descriptions, items) is read from the
 * values data by GameCanvas.loadData; map index i (TerrainMapScreen.currentMap) is item i, a
 * PackedStats whose data is the map's PNG. The map thumbnails in the icon archive are named after
 * the maps.
 */
public final class BattleManager {
    public static int itemCount;
    public static String[] names;
    public static String[] descriptions;
    public static Vector items = new Vector();
    /** Ids sent by packet 92. */
    public static short[] itemIds;
    /** Terrain size in pixels; the height defaults to the screen height until a map is loaded. */
    public static int mapWidth;
    public static int mapHeight;
    /** y below which a unit counts as sunk (the tutorial's third step waits for it). */
    public static int threshold;
    public static Background background;
    /** Drawn over the units when overlayShown. */
    public static Image overlay;
    public static boolean overlayShown;
    /** Map objects (MapObject) drawn behind the units, such as webs. */
    public static Vector mapObjects = new Vector();
    /** Effects spawned on the map; cleared when a match ends. */
    public static Vector events = new Vector();
    /** True while mapObjects holds objects that units can stand on or bullets can hit. */
    public static boolean surfaceEnabled;
    public static boolean hazardsActive;
    /** One ARGB value per terrain pixel, row by row. */
    private static int[] pixels = new int[0];
    private static Image terrainImage;
    private static boolean dirty;
    /** Radius of the hole a bullet carves. */
    private static final int HOLE_RADIUS = 16;
    public byte mapId;
    private Hashtable icons = new Hashtable();

    /**
     * The room's map changed (or a match ended and names the next one): builds its terrain.
     */
    public void endGame(byte mapId) {
        this.mapId = mapId;
        mapObjects.removeAllElements();
        surfaceEnabled = false;
        hazardsActive = false;
        loadTerrain(mapId);
    }

    /**
     * Starts a match on mapId: a fresh terrain, the map's background and no map objects.
     */
    public void reset() {
        mapObjects.removeAllElements();
        events.removeAllElements();
        surfaceEnabled = false;
        hazardsActive = false;
        overlay = null;
        overlayShown = false;
        loadTerrain(this.mapId);
        background = new Background();
    }

    /**
     * Decodes the PNG of map index mapId into the pixels. A map with no record or an
     * undecodable image gives an empty terrain of screen size. The record's type is the map's
     * background type.
     */
    private static void loadTerrain(int mapId) {
        Image image = null;
        Background.backgroundType = 0;
        if (mapId >= 0 && mapId < items.size()) {
            PackedStats map = (PackedStats) items.elementAt(mapId);
            Background.backgroundType = map.type;
            try {
                image = Image.createImage(map.data, 0, map.data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (image != null) {
            mapWidth = image.getWidth();
            mapHeight = image.getHeight();
            pixels = new int[mapWidth * mapHeight];
            image.getRGB(pixels, 0, mapWidth, 0, 0, mapWidth, mapHeight);
        } else {
            mapWidth = GameCanvas.width;
            mapHeight = GameCanvas.height;
            pixels = new int[mapWidth * mapHeight];
        }
        threshold = mapHeight - 40;
        dirty = true;
    }

    public void setIcon(long iconId, Image icon) {
        this.icons.put(Long.valueOf(iconId), icon);
    }

    public static boolean isSolid(int x, int y) {
        if (x < 0 || y < 0 || x >= mapWidth || y >= mapHeight || pixels.length < mapWidth * mapHeight) {
            return false;
        }
        return (pixels[y * mapWidth + x] >>> 24) != 0;
    }

    /**
     * Carves a round hole centred on (x, y).
     */
    public static void carveHole(int x, int y, int bulletType) {
        int r = HOLE_RADIUS;
        for (int dy = -r; dy <= r; dy++) {
            int py = y + dy;
            if (py < 0 || py >= mapHeight) {
                continue;
            }
            for (int dx = -r; dx <= r; dx++) {
                int px = x + dx;
                if (px >= 0 && px < mapWidth && dx * dx + dy * dy <= r * r) {
                    pixels[py * mapWidth + px] = 0;
                }
            }
        }
        dirty = true;
    }

    /**
     * The terrain image, rebuilt from the pixels after a hole was carved.
     */
    public static Image getTerrain() {
        if (dirty && mapWidth > 0 && mapHeight > 0) {
            final Image old = terrainImage;
            terrainImage = Image.createRGBImage(pixels, mapWidth, mapHeight, true);
            dirty = false;
            if (old != null && old.texture != null) {
                GameApp.runOnMainThread(0, () -> old.texture.dispose());
            }
        }
        return terrainImage;
    }

    public static void add(MapObject effect) {
        mapObjects.addElement(effect);
        surfaceEnabled = true;
        hazardsActive = true;
    }

    public static void spawnEffect(int x, int y, byte type) {
        events.addElement(new Effect(x, y, type));
    }

    /**
     * Mode 2 asks whether a unit stands on a map object; other modes are a bullet passing through
     * one, which destroys it. Returns true on a hit.
     */
    public static boolean checkSurface(int x, int y, byte mode) {
        for (int i = 0; i < mapObjects.size(); i++) {
            MapObject e = (MapObject) mapObjects.elementAt(i);
            if (e.contains(x, y)) {
                if (mode != 2) {
                    mapObjects.removeElementAt(i);
                    new Effect(x, y, (byte) 1);
                }
                return true;
            }
        }
        return false;
    }

    public static boolean checkTrigger(int x, int y, byte mode) {
        return checkSurface(x, y, mode);
    }

    /**
     * Drops finished map objects and clears the flags once none is left.
     */
    public static void update() {
        for (int i = mapObjects.size() - 1; i >= 0; i--) {
            MapObject e = (MapObject) mapObjects.elementAt(i);
            e.update();
            if (!e.active) {
                mapObjects.removeElementAt(i);
            }
        }
        if (mapObjects.size() == 0) {
            surfaceEnabled = false;
            hazardsActive = false;
        }
    }
}
