/*
 * Weather particles kept in parallel arrays, one slot per flake. reset(mode) sizes the arrays and
 * sets flakeCount; until it runs, flakeCount is 0 and nothing moves or draws. update moves each
 * flake by its fall speed plus a sideways speed taken from GameScreen.aimX. Flakes that leave the
 * area are moved to new random spots instead of being removed. draw paints the flakes of kinds
 * other than 2, and drawOverlay paints the rest.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect
{
	private int[] xPositions;
	private int[] yPositions;
	private int[] xSpeeds;
	private int[] ySpeeds;
	private int[] flakeKinds;
	private int flakeCount;
	private int mode;
	private boolean[] isSpecial;
	/**
	 * spawnBottomMargin narrows the starting height range in reset. minCount, maxCount, minFall,
	 * maxFall and windStrength are read only in mode 1.
	 */
	public int spawnBottomMargin = 0;
	public int minCount = 99;
	public int maxCount = 100;
	public int minFall = 15;
	public int maxFall = 20;
	public int windStrength = 7;
	
	/**
	 * Shared by all instances and loaded at most once; it stays null while loading keeps failing.
	 */
	private static Image image;
	
	public final void update()
	{
		for (int i = 0; i < flakeCount; i++)
		{
			this.yPositions[i] += this.ySpeeds[i];
      // Mode 0 drift is aimX shifted right by 4, which rounds toward negative: aimX 40 gives 2 and
      // aimX -40 gives -3.
      if (mode == 0)
				xSpeeds[i] = GameScreen.aimX >> 4;
			
			// Mode 1 uses a fixed windStrength in the direction of aimX, or 1 pixel to the right
			// while aimX is 0.
			if (mode == 1)
			{
				xSpeeds[i] = 
							(GameScreen.aimX == 0 ? 1 :
									GameScreen.aimX > 0 ? windStrength : -windStrength);
			}
			{
				this.xPositions[i] += this.xSpeeds[i];
				
				// Out of bounds means y above -200 or below groundY + 40, or x outside -10 to the
				// map width. Such a flake is placed again, so flakeCount never changes here.
				if ((this.yPositions[i] < -200) || (this.yPositions[i] > Background.groundY + 40) || (this.xPositions[i] > BattleManager.mapWidth) ||
					(this.xPositions[i] < -10))
				{
					// Only flakes that fell below the ground line construct an Effect with id 6 at
					// their last position.
					if (this.yPositions[i] > Background.groundY + 40)
					{
						new Effect(
							this.xPositions[i], this.yPositions[i], (byte)6);
					}
					this.xPositions[i] = GameUtil.randomRange(-10, BattleManager.mapWidth);
					// Respawn y is drawn from -100 to groundY + 40, not from the range reset uses.
					this.yPositions[i] = GameUtil.randomRange(-100, Background.groundY + 40);
				}
			}
		}
	}
	
	public final void reset(int mode)
	{
		this.mode = mode;
		if (mode == 0)
		{
			// Mode 0 uses 150-200 flakes. Mode 1 takes its count from minCount-maxCount.
			this.flakeCount = GameUtil.randomRange(150, 200);
		}
		// A mode other than 0 or 1 keeps the previous flakeCount, but the arrays below are still
		// reallocated.
		if (this.mode == 1)
		{
			this.flakeCount = GameUtil.randomRange(this.minCount, this.maxCount);
		}
		// A failed load is ignored and tried again on the next reset.
		if (image == null)
		{
			try
			{
				image = Image.createImage("/tuyet.png");
			}
			catch (Exception e) {}
		}
		// Reallocated on every reset, which drops all earlier flake positions and speeds.
		this.xPositions = new int[this.flakeCount];
		this.yPositions = new int[this.flakeCount];
		this.xSpeeds = new int[this.flakeCount];
		this.ySpeeds = new int[this.flakeCount];
		this.flakeKinds = new int[this.flakeCount];
		this.isSpecial = new boolean[this.flakeCount];
		for (int i = 0; i < this.flakeCount; i++)
		{
			this.xPositions[i] = GameUtil.randomRange(-10, BattleManager.mapWidth);
			
			this.yPositions[i] = GameUtil.randomRange(-100, BattleManager.mapHeight - this.spawnBottomMargin);
			
			this.xSpeeds[i] = 0;
			// Mode 0 draws a fall speed from 1 to 3; mode 1 draws one from minFall to maxFall.
			if (this.mode == 0) this.ySpeeds[i] = GameUtil.randomRange(1, 3);
			if (this.mode == 1) { this.ySpeeds[i] = GameUtil.randomRange(this.minFall, this.maxFall);
			}
			this.flakeKinds[i] = GameUtil.randomRange(1, 3);
			if ((this.flakeKinds[i] == 2) && (i % 2 == 0))
			{
				this.isSpecial[i] = true;
			}
		}
	}
	
	/** Behind the units: the flakes that are not kind 2. */
	public final void draw(Graphics g)
	{
		drawLines(g);
	}

	/** Over the units: the kind 2 flakes and the mode 1 streaks. */
	public final void drawOverlay(Graphics g)
	{
		drawFlakes(g);
		drawStreaks(g);
	}

	public final void drawFlakes(Graphics g)
	{
		for (int i = 0; i < this.flakeCount; i++)
		{
			if (this.flakeKinds[i] == 2)
			{
				// Mode 0 draws the snow image with its top-left corner at the flake position.
				if (mode == 0)
				{
					g.drawImage(image, 
						this.xPositions[i], this.yPositions[i], 0);
				}
				
				if (mode == 1)
				{
					// In mode 1, a kind 2 flake is a streak 4 pixels tall slanted toward aimX. It
					// is drawn as two lines reaching 4 and 3 pixels sideways.
					g.setColor(15987699);
					int absAimX = Math.abs(GameScreen.aimX);
					int aimX = GameScreen.aimX;
					if (absAimX == 0) g.drawLine(
							this.xPositions[i], 
							this.yPositions[i], 
							this.xPositions[i] + 1, 
							this.yPositions[i] + 4);
					if (absAimX > 0) {
						g.drawLine(
							this.xPositions[i], 
							this.yPositions[i], 
							this.xPositions[i] + (aimX > 0 ? 4 : -4), 
							this.yPositions[i] + 4);
						g.drawLine(
							this.xPositions[i], 
							this.yPositions[i], 
							this.xPositions[i] + (aimX > 0 ? 3 : -3), 
							this.yPositions[i] + 4);
					}
				}
			}
		}
	}
	
	public final void drawStreaks(Graphics g)
	{
		for (int i = 0; i < this.flakeCount; i++)
		{
			// In mode 1, every flake of any kind gets a short streak 2 pixels tall; mode 0 draws
			// nothing here.
			if (mode == 1)
			{
				g.setColor(10921638);
				int absAimX = Math.abs(GameScreen.aimX);
				int aimX = GameScreen.aimX;
				if (absAimX == 0) g.drawLine(
						this.xPositions[i], 
						this.yPositions[i], 
						this.xPositions[i] + 1, 
						this.yPositions[i] + 2);
				if (absAimX > 0){
					g.drawLine(
						this.xPositions[i], 
						this.yPositions[i], 
						this.xPositions[i] + (aimX > 0 ? 2 : -2), 
						this.yPositions[i] + 2);
				}
			}
		}
	}
	
	public final void drawLines(Graphics g)
	{
		g.setColor(10742731);
		for (int i = 0; i < this.flakeCount; i++)
		{
			// Kind 2 is left to drawFlakes.
			if (this.flakeKinds[i] == 2) {
				continue;
			}
			
			if (this.mode == 0)
			{
				// Mode 0 draws each flake as a 2 by 2 square.
				g.fillRect(
					this.xPositions[i], this.yPositions[i], 2, 
					2);
			}
			
			if (mode == 1)
			{
				// Set inside the loop, so in mode 1 this colour replaces the one set before the
				// loop.
				g.setColor(11908790);
				int absAimX = Math.abs(GameScreen.aimX);
				int aimX = GameScreen.aimX;
				if (absAimX == 0) g.drawLine(
							this.xPositions[i], 
							this.yPositions[i], 
							this.xPositions[i] + 1, 
							this.yPositions[i] + 2);
				if (absAimX > 0) {
					g.drawLine(
								this.xPositions[i], 
								this.yPositions[i], 
								this.xPositions[i] + (aimX > 0 ? 2 : -2), 
								this.yPositions[i] + 2);
				}
			}
		}
	}
}
