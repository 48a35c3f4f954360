/*
 * Builds the option menu's entries on every call and hands them to GameCanvas.optionMenu. The
 * toggle labels therefore reflect the Unit flags at that moment. Entries appear in the order they
 * are added, with the back entry last.
 */
package game1;

import java.util.Vector;

final class BuildMenuTask implements Callback {
	@Override
	public final void execute() {
		Vector toggle = new Vector();
		// Each toggle label starts with "TẮT" when its flag is set and with "BẬT" when it is
		// clear.
		toggle.addElement(new MenuItem((Unit.effectsOn ? "TẮT" : "BẬT") + " VẼ CĂN GÓC", new ToggleAngleAction()));
		toggle.addElement(new MenuItem((Unit.soundOn ? "TẮT" : "BẬT") + " VẼ HP", new ToggleHpAction()));
		toggle.addElement(new MenuItem((Unit.hintsOn ? "TẮT" : "BẬT") + " NHẬN LOA LỚN", new ToggleBroadcastAction()));
		toggle.addElement(new MenuItem("CÀI SỐ FRAME", new FrameInputTask()));
		// The second frame entry is added only when the local player's entity has charType 6 or 8.
		// ImageBank.localPlayerIndex must be a valid index into PlayerRegistry.entities.
		if (PlayerRegistry.entities[ImageBank.localPlayerIndex].charType == 6
				|| PlayerRegistry.entities[ImageBank.localPlayerIndex].charType == 8)
			toggle.addElement(new MenuItem("CÀI FRAME 2", new FrameTwoInputTask()));
		toggle.addElement(new MenuItem("XEM GIỜ", new ShowTimeAction()));
		toggle.addElement(new MenuItem("TRỞ LẠI", new BackAction()));
		GameCanvas.optionMenu.setItems(toggle);
	}

}
