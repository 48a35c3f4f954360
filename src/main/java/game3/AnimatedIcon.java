/*
 * Shows a reward slot as a shaking box until it is revealed, then draws its content according to
 * mode. While active, tick advances the frame and shake counters. Once more than 15 frames have
 * passed and done is set (and, for mode 2, an icon is present), tick stops, switches to showing
 * and spawns an Effect just below the last drawn position. draw records that position, so it must
 * run before the reveal for the effect to appear at the box.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public final class AnimatedIcon {
	public int index;

	public String text;

	public Image icon;

	public int mode;

	public long startTime = -1L;

	private int frame = 0;

	private int shakeStep;

	private int drawX;

	private int drawY;

	public boolean active;

	public boolean done;

	private boolean showing;

	/**
	 * Horizontal shake offsets cycled by shakeStep; the trailing zeros hold the box still between
	 * shakes.
	 */
	private int[] shakeOffsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};

	public final void tick() {
		if (this.active) {
			++this.frame;
			++this.shakeStep;
			if (this.shakeStep == this.shakeOffsets.length) {
				this.shakeStep = 0;
			}

			if (this.mode != 2) {
				if (this.frame > 15 && this.done) {
					this.active = false;
					this.showing = true;
					this.done = false;
					new Effect(this.drawX,
							this.drawY + 6, (byte) 1);
				}

			} else if (this.frame > 15 && this.icon != null
					&& this.done) {
				this.active = false;
				this.showing = true;
				this.done = false;
				new Effect(this.drawX,
						this.drawY + 6, (byte) 1);
			}
		}
	}

	public final void draw(Graphics g, int x, int y) {
		this.drawX = x;
		this.drawY = y;
		if (this.showing) {
			if (this.mode == 0 || this.mode == 1) {
				Fonts.normalFont.drawString(g, this.text, x, y, 3);
			}

			if (this.mode == 3) {
				ItemIcon.drawIcon(g, this.startTime, x - 8,
						y - 8);
				Fonts.normalFont.drawString(g, this.text, x + 8, y + 6, 3);
			}

			if (this.mode == 2 && this.icon != null) {
				g.drawImage(this.icon, x, y, 3);
				Fonts.normalFont.drawString(g, this.text, x + 8, y + 6, 3);
			}
		} else {
			g.drawImage(Creature.boxImage,
					x + this.shakeOffsets[this.shakeStep], y, 3);
		}

	}

	public AnimatedIcon() {
		this.shakeStep = GameUtil.randomRange(0, 5);
		this.active = false;
		this.done = false;
		this.showing = false;
	}
}
