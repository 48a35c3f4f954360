/*
 * Builds and shows an options menu with three toggles labelled from current Gunner flags, a frame
 * count entry, an extra frame entry for some unit kinds, a time entry and a back entry.
 */
package game4;

import java.util.Vector;

final class ShopMenuAction implements Callback {
	@Override
	public final void run() {
		Vector entries = new Vector();
		// Each toggle's label prefix is chosen from its flag when the menu is built, so reopening
		// the menu after a toggle shows the other prefix.
		entries.addElement(new MenuItem((Gunner.showAimGuide ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc C\u0102N G\u00d3C", new ToggleAimGuideAction()));
		entries.addElement(new MenuItem((Gunner.showHealthBars ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc HP", new ToggleHealthBarAction()));
		entries.addElement(new MenuItem((Gunner.autoSave ? "T\u1eaeT" : "B\u1eacT") + " NH\u1eacN LOA L\u1edaN", new ToggleAutoSaveAction()));
		entries.addElement(new MenuItem("C\u00c0I S\u1ed0 FRAME", new FrameCountInputAction()));
		// The second frame entry appears only when the local player's unit kind is 6 or 8.
		byte kind = UnitRegistry.units[BattleScreen.localPlayerIndex].kind;
		if (kind == 6 || kind == 8) {
			entries.addElement(new MenuItem("C\u00c0I FRAME 2", new FrameInputAction()));
		}

		entries.addElement(new MenuItem("XEM GI\u1edc", new ShowTimeAction()));
		entries.addElement(new MenuItem("TR\u1ede L\u1ea0I", new BackAction()));
		GameCanvas.optionMenu.show(entries);
	}
}
