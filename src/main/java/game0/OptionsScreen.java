/*
 * Settings screen with five rows: sound, vibration and game speed as 0–10 tick bars, then a
 * graphics level chosen from graphicNames, then an RGB on/off toggle. onShow loads the stored
 * values. handleInput moves the cursor with up/down keys or taps and changes the selected value
 * with left/right, saving it at once and applying sound, speed and graphics immediately. paint
 * draws the bars and labels with a blinking marker on each side of the selected row. The tick
 * images and the level names are loaded once, when the class loads.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends BaseScreen
{
	public static OptionsScreen instance;
	/**
	 * Index 0 is drawn for filled ticks and index 1 for empty ticks; if image loading fails, the
	 * slots stay null.
	 */
	private static Image[] tickImages;
	public static String[] graphicNames;
	private int selectedRow;
	/**
	 * Starts from the world's current mode; onShow replaces -1 with 1.
	 */
	private byte graphicLevel = GameWorldScreen.gameMode;	
	/**
	 * Mirrors Effect2.rgbEnabled, which is stored under drawRGB as 0 when on and 1 when off.
	 */
	private boolean rgbEnabled = Effect2.rgbEnabled;

	/**
	 * Slots 0 to 2 hold sound, vibration and speed, and handleInput keeps each one within 0..10.
	 */
	private int[] values;
	
	static 
	{
		OptionsScreen.tickImages = new Image[2];
		try 
		{
			OptionsScreen.tickImages[0] = Image.createImage("/tick0.png");
			OptionsScreen.tickImages[1] = Image.createImage("/tick1.png");
		}
		catch (final Exception ex) {}
		OptionsScreen.graphicNames = Text.getGraphicNames();
	}
	
	public OptionsScreen() 
	{
		values = new int[3];
		super.primaryButton = new MenuItem("OK", new MenuCloseAction());
	}
	
	@Override
	public final void onShow() 
	{
		// Sound is stored as ten times its tick count, so a stored 70 gives 7 ticks.
		values[0] = GameUtil.loadFirstByte("sound") / 10;
		values[1] = GameUtil.loadFirstByte("vibrate");
		values[2] = GameUtil.loadFirstByte("speed");
		
		if (graphicLevel == -1) 
		{
			graphicLevel = 1;
		}
		
		new StringBuffer().append("[dx] curr Graphic level = ").append(graphicLevel);
		// drawRGB is inverted: a stored 0 means enabled.
		rgbEnabled = (GameUtil.loadFirstByte("drawRGB") == 0);
		
		super.onShow();
	}
	
	@Override
	public final void handleInput() 
	{
		final boolean[] inputKey = GameCanvas.inputKey;
		
		// Key 8 moves down and key 2 moves up, wrapping between rows 0 and 4.
		if (inputKey[8]) 
		{
			inputKey[8] = false;
			
			if (++this.selectedRow > 4) 
			{
				this.selectedRow = 0;
			}
		}
		else if (inputKey[2]) 
		{
			inputKey[2] = false;
			
			if (--this.selectedRow < 0) 
			{
				this.selectedRow = 4;
			}
		}
		else if (inputKey[4] || inputKey[6]) 
		{
			if (inputKey[4]) 
			{
				inputKey[4] = false;
				
				// Row 3 steps the graphics level and row 4 toggles RGB, so left and right both
				// flip it; rows 0 to 2 step their value.
				if (this.selectedRow == 3) 
				{
					if (this.graphicLevel > 0) 
					{
						--this.graphicLevel;
					}
				}
				else if (this.selectedRow == 4) 
				{
					this.rgbEnabled = !this.rgbEnabled;
				}
				else 
				{
					if (this.selectedRow > this.values.length) 
					{
						return;
					}
					
					// Clamped at 0 here; the right key clamps at 10 instead.
					--this.values[this.selectedRow];
					
					if (this.values[this.selectedRow] < 0) 
					{
						this.values[this.selectedRow] = 0;
					}
				}
			}
			else 
			{
				inputKey[6] = false;
				
				if (this.selectedRow == 3) 
				{
					if (this.graphicLevel < OptionsScreen.graphicNames.length - 1) 
					{
						++this.graphicLevel;
					}
				}
				else if (this.selectedRow == 4) 
				{
					this.rgbEnabled = !this.rgbEnabled;
				}
				else 
				{
					if (this.selectedRow > this.values.length) 
					{
						return;
					}
					
					++this.values[this.selectedRow];
					
					if (this.values[this.selectedRow] > 10) 
					{
						this.values[this.selectedRow] = 10;
					}
				}
			}
			
			// Settings are saved only after a left/right change
			if (this.selectedRow == 0) 
			{
				// Sound goes to the player, the game flags and storage as ten times the tick
				// count, so 7 ticks saves 70.
				TerrainMidlet.updateVolume(10 * this.values[0]);
				GameFlags.setLevel(10 * this.values[0]);
				GameUtil.saveByte("sound", 10 * this.values[0]);
			}
			else if (this.selectedRow == 1) 
			{
				GameUtil.saveByte("vibrate", this.values[1]);
			}
			else if (this.selectedRow == 2) 
			{
				// Speed is saved and also takes effect at once through TerrainMidlet.Speed.
				GameUtil.saveByte("speed", this.values[2]);
				TerrainMidlet.Speed = this.values[2];
			}
			else 
			{
				// Rows 3 and 4 both land in this branch, so changing either one saves both the
				// graphics level and the RGB flag and copies them into their global fields.
				GameUtil.saveByte("graphic", GameWorldScreen.gameMode = this.graphicLevel);
				GameUtil.saveByte("drawRGB", ((Effect2.rgbEnabled = this.rgbEnabled) != false) ? 0 : 1);
				
				// Mode 2 refreshes graphics through Level; every other mode refreshes through the
				// battle manager.
				if (GameWorldScreen.gameMode != 2) 
				{
					GameWorldScreen.battleManager.refreshGraphics();
				}
				else 
				{
					Level.refreshGraphics();
				}
			}
			BaseScreen.refresh();
		}
		
		if (GameCanvas.onClick) 
		{
			// Rows are 33 pixels apart, starting 47 pixels below the screen top, so a tap at
			// screenY + 113 gives (113 - 47) / 33 = row 2. Taps above the first row map to row 0.
			final int n = Math.max(0, (GameCanvas.yTouch - BaseScreen.screenY - 47) / 33);
			
			// The first tap on a row only selects it. A further tap on the selected row sets the
			// left or right key flag, depending on which 100-pixel half beside the center it hits.
			// The left/right branch above has already run, so those flags are handled on the next
			// call.
			if (this.selectedRow != n) 
			{
				this.selectedRow = n;
			}
			else 
			{
				if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, 0, 100, GameCanvas.hieght)) 
				{
					GameCanvas.inputKey[4] = true;
				}
				
				if (GameCanvas.checkClick(GameCanvas.wdith / 2, 0, 100, GameCanvas.hieght)) 
				{
					GameCanvas.inputKey[6] = true;
				}
			}
		}
		
		super.handleInput();
	}
	
	@Override
	public final void paint(final Graphics lcdGraphics) 
	{
		lcdGraphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		Background.draw(lcdGraphics);
		
		ScrollingBackground.drawLayers(lcdGraphics);
		
		// Tiles the ground image every 32 pixels across the bottom 62 pixels of the screen.
		for (int i = 0; i <= GameCanvas.wdith; i += 32) 
		{
			lcdGraphics.drawImage(MapScreen.backgroundImage, i, GameCanvas.hieght - 62, 0);
		}
		
		Fonts.TitleFont.drawText(lcdGraphics, Text.getTitle(), GameCanvas.wdith >> 1, 5, 2);
		
		final int n = GameCanvas.hw - 50;
		final int n2 = GameCanvas.hh - 60;
		
		// The cursor markers show for 7 of every 10 ticks (remainders 3 to 9), so they blink.
		if (GameCanvas.gameTick % 10 > 2) 
		{
			// Markers sit 46 pixels above center plus 33 pixels per row, the same spacing the tap
			// mapping in handleInput uses.
			Fonts.LabelFont.drawText(lcdGraphics, "$", GameCanvas.hw - 65, GameCanvas.hh - 46 + selectedRow * 33, 0);
			Fonts.LabelFont.drawText(lcdGraphics, "#", GameCanvas.hw + 53, GameCanvas.hh - 46 + selectedRow * 33, 0);
		}
		Fonts.LabelFont.drawText(lcdGraphics, Text.getSoundLabel() + ":", n, n2, 0);
		
		int i = n2 + BaseScreen.lineHeight;
		
		for (int j = 0; j < 10; ++j) 
		{
			// Draws ten ticks 10 pixels apart, with the first values[0] of them filled; a value of
			// 4 gives four filled ticks and six empty ones.
			lcdGraphics.drawImage(tickImages[(j >= values[0]) ? 1 : 0], j * 10 + n, i, 0);
		}
		
		// Each label sits 14 pixels below the previous bar, and each bar sits one lineHeight below
		// its label.
		Fonts.LabelFont.drawText(lcdGraphics, Text.getVibrateLabel() + ":", n, i += 14, 0);
		
		i += BaseScreen.lineHeight;
		
		for (int k = 0; k < 10; ++k) 
		{
			lcdGraphics.drawImage(tickImages[(k >= values[1]) ? 1 : 0], k * 10 + n, i, 0);
		}
		Fonts.LabelFont.drawText(lcdGraphics, "T\u1ed1c \u0110\u1ed9 Game:", n, i += 14, 0);
		
		i += BaseScreen.lineHeight;
		
		for (int l = 0; l < 10; ++l) 
		{
			lcdGraphics.drawImage(tickImages[(l >= values[2]) ? 1 : 0], l * 10 + n, i, 0);
		}
		Fonts.LabelFont.drawText(lcdGraphics, Text.getGraphicLabel() + ":", n, i + 13, 0);
		// graphicLevel indexes graphicNames directly; the left/right limits in handleInput keep it
		// within 0..length-1.
		Fonts.LabelFont.drawText(lcdGraphics, OptionsScreen.graphicNames[this.graphicLevel], GameCanvas.hw, i + 29, 2);
		Fonts.LabelFont.drawText(lcdGraphics, Text.getRgbLabel() + ":", n, i + 48, 0);
		Fonts.LabelFont.drawText(lcdGraphics, this.rgbEnabled ? Text.getOnText() : Text.getOffText(), GameCanvas.hw, i + 62, 2);
		
		super.paint(lcdGraphics);
	}
	
	@Override
	public final void update() 
	{
		// Only the background layers animate here; the settings change only through handleInput.
		ScrollingBackground.scrollLayers();
	}
}
