/*
 * Acts on a link by type: 0 shows a three-slot dialog to open or visit it, 1 hands the url to the
 * platform and ends the MIDlet, and 2 hands it over and clears the canvas; any other type does
 * nothing.
 */
package game2;

final class PlatformAction implements Action
{
	private final byte type;
	private final String url;

	PlatformAction(byte type, String url)
	{
		this.type = type;
		this.url = url;
	}

	@Override
	public final void run()
	{
		game2.OpenLinkAction openAction = new game2.OpenLinkAction(url);
		byte kind = type;
		if(kind == 0)
		{
			// With platformDirect, the first slot stays empty and the visit entry uses
			// OpenUrlAction2; otherwise the open action fills the first two slots, the second with
			// a blank label.
			if(GameCanvas.platformDirect)
			{
				GameCanvas.inputDialog.show(Strings.platformMessage(), null, new MenuItem(Strings.openLabel(), openAction), new MenuItem(Strings.visitLabel(), new game2.OpenUrlAction2(url)));
			}
			else
			{
				GameCanvas.inputDialog.show(Strings.platformMessage(), new MenuItem(Strings.openLabel(), openAction), new MenuItem("", openAction), new MenuItem(Strings.visitLabel(), new game2.OpenUrlAction(url)));
			}
		}
		else if(kind == 1)
		{
			TerrainMidlet.midlet.platformRequest(url);
			TerrainMidlet.midlet.notifyDestroyed();
		}
		else if(kind == 2)
		{
			TerrainMidlet.midlet.platformRequest(url);
			GameCanvas.clean();
		}
	}
}
