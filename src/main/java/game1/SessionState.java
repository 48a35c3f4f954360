package game1;

/**
 * Holds a static level and an index that starts at -1. init creates the single instance and sets
 * initialized only on its first call.
 */
public final class SessionState {
	private static SessionState instance;
	private static boolean initialized = false;
	
	private static int level;
	private static int index = -1;

	public static void init() {
		if (instance == null) {
			instance = new SessionState();
			initialized = true;
		}
	}
	
	public static void setIndex(int index_) {
		index = index_;
	}
	
	public static void setLevel(int level_) {
		level = level_;
	}

}
