/*
 * Holds a lazily created singleton and static settings. ensureInitialized creates the instance
 * only once, and the setters overwrite the id and value.
 */
package game;

public final class GameState {
	private static GameState instance;
	private static boolean initialized;
	private static int value;
	private static int stateId = -1;

	public static void ensureInitialized() {
		if (instance == null) {
			instance = new GameState();
			initialized = true;
		}
	}

	public static void setStateId(int id) {
		stateId = id;
	}

	public static void setValue(int val) {
		value = val;
	}
}
