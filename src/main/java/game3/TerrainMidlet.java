package game3;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet. The host may start several instances; the game is built once, by the first,
 * and every instance shows the same canvas.
 */
public class TerrainMidlet extends MIDlet {
    public static GameCanvas gameCanvas;
    /** The first instance started; platformRequest and notifyDestroyed go through it. */
    public static TerrainMidlet midlet;
    public static PlayerState myInfo;
    /** Per character index. */
    public static boolean[] isVip = new boolean[10];
    /** -1 until a server is chosen; login then asks for the default one. */
    public static int serverId = -1;
    /** The address the next login connects to. */
    public static String host;
    public static int port;
    public static byte provider;
    /** 0..10; higher means a shorter frame delay. */
    public static int speed;
    /** The server list file: one server a line, "name host port", the name may hold spaces. */
    static final String SERVER_LIST = "/servers.txt";
    /** No audio files ship with the game, so music is only a state. */
    private static boolean musicOn;
    private static int volume;

    public TerrainMidlet() {
    }

    @Override
    protected void startApp() {
        synchronized (TerrainMidlet.class) {
            if (gameCanvas == null) {
                midlet = this;
                myInfo = new PlayerState();
                // The game speed saved by OptionsScreen; -1 when never saved.
                speed = Math.max(0, GameUtil.loadFirstByte("speed"));
                Settings.getInstance();
                loadServer();
                gameCanvas = new GameCanvas();
            }
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void destroyApp(boolean unconditional) {
    }

    /**
     * Fills the server list Mover.labels/names/offsets from SERVER_LIST. A missing file leaves
     * empty lists.
     */
    public static void loadData() {
        Vector lines = new Vector();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(ResourceStreams.open(SERVER_LIST), "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().length() > 0) {
                    lines.addElement(line.trim());
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] labels = new String[lines.size()];
        String[] names = new String[lines.size()];
        short[] offsets = new short[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            String[] fields = line.split("\\s+");
            names[i] = fields[fields.length - 2];
            offsets[i] = (short) Integer.parseInt(fields[fields.length - 1]);
            labels[i] = line.substring(0, line.lastIndexOf(names[i])).trim();
        }
        Mover.names = names;
        Mover.offsets = offsets;
        Mover.labels = labels;
    }

    /**
     * The address used until a server is picked from the list: the one saved by
     * ServerMessageHandler.reloadServer ("host:port"), else the last picked entry of the list.
     */
    static void loadServer() {
        try {
            String saved = ServerMessageHandler.loadServerName();
            int colon = saved.indexOf(':');
            Settings.getInstance().setServer(saved.substring(0, colon), Integer.parseInt(saved.substring(colon + 1).trim()));
            return;
        } catch (RuntimeException e) {
            // none saved, or not "host:port"
        }
        loadData();
        int i = GameUtil.loadFirstByte("mcntn_data");
        i = i >= 0 && i < Mover.names.length ? i : 0;
        if (Mover.names.length > 0) {
            Settings.getInstance().setServer(Mover.names[i], Mover.offsets[i] & 0xFFFF);
        }
    }

    /** Sends an SMS on its own thread; ok or fail runs when it ends. */
    public static void sendSms(String text, String url, Action ok, Action fail) {
        new Thread(new LookupTask(url, text, ok, fail)).start();
    }

    public static void playMusic() {
        musicOn = volume > 0;
    }

    public static void stopMusic() {
        musicOn = false;
    }

    public static void updateVolume(int value) {
        volume = value;
    }

    /** Ends this game, as the links that leave it do. */
    public static void exit() {
        midlet.notifyDestroyed();
    }

    /** The login screen (re)opens: its music plays at the saved volume. */
    public static void onLoginEnter() {
        updateVolume(LoginScreen.soundVolume);
        playMusic();
    }
}
