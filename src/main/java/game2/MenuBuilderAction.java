/*
 * Fills the item menu with option entries, including an extra frame entry that depends on the
 * local player's weapon.
 */
package game2;

import java.util.Vector;

final class MenuBuilderAction implements game2.Action
{
	MenuBuilderAction()
	{
	}

	@Override
	public final void run()
	{
		Vector items;
		(items = new Vector()).addElement(new MenuItem((Unit.showAim ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc C\u0102N G\u00d3C", new ToggleFlagAction3()));
		items.addElement(new MenuItem((Unit.showHp ? "T\u1eaeT" : "B\u1eacT") + " V\u1ebc HP", new ToggleSoundAction()));
		items.addElement(new MenuItem((Unit.optionA ? "T\u1eaeT" : "B\u1eacT") + " NH\u1eacN LOA L\u1edaN", new ToggleFlagAction()));
		items.addElement(new MenuItem("C\u00c0I S\u1ed0 FRAME", new FrameInputAction()));
		byte weaponType;
		// The second frame entry is added only when the local player's weaponType is 6 or 8; the
		// entity at localPlayerIndex is cast to EntityState.
		if((weaponType = ((EntityState) game2.EntityManager.entities[game2.GameScreen.localPlayerIndex ]).weaponType) == 6 || weaponType == 8)
		{
			items.addElement(new MenuItem("C\u00c0I FRAME 2", new FrameInputAction2()));
		}

		items.addElement(new MenuItem("XEM GI\u1edc", new ViewTimeAction()));
		items.addElement(new MenuItem("TR\u1ede L\u1ea0I", new NoOpActionB()));
		GameCanvas.itemMenu.setItems(items);
	}
}
