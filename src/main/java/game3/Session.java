package game3;

public final class Session {
    private static Session instance;
    private static boolean auth;
    /**
     * Stays -1 until setId is called.
     */
    private static int userId = -1;
    private static int playerState;
    
    // Init
    public static void init() {
        // Only the first call creates the instance and sets auth; later calls change nothing.
        if (Session.instance == null) {
            Session.instance = new Session();
            Session.auth = true;
        }
    }
    
    /**
     * Sets the user ID.
     * 
     * @param userId New user ID
     */
    public static void setId(final int userId) {
        Session.userId = userId;
    }
    
    /**
     * Sets the player state.
     * 
     * @param playerState New player state
     */
    public static void setValue(final int playerState) {
        Session.playerState = playerState;
    }
}
