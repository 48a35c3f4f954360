/*
 * Static holder for a slot index (initially -1) and a level. init creates the single instance only
 * once, and the setters overwrite the static values.
 */
package game2;

public final class PlayerState2 {
	private static PlayerState2 instance;

	private static boolean initialized = false;

	private static int level;

	private static int slot = -1;

	public PlayerState2() {
	}
	
	public static void init(){
		if(instance == null) {
			instance = new PlayerState2();
			initialized = true;
		}
	}

	public static void setSlot(int slotIndex) {
		slot = slotIndex;
	}

	public static void setLevel(int levelValue) {
		level = levelValue;
	}

}
