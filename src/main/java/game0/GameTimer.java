/*
 * Counts down whole seconds for a level. tick is called repeatedly and subtracts one second each
 * time at least a second has passed, while the timer is visible; paint shows the count at the top
 * right on the world or grid menu screen. reset restores the value given to setStartSeconds, and
 * finishLevel or hide stops counting and drawing.
 */
package game0;

import javax.microedition.lcdui.q_2;

public final class GameTimer
{
	public int seconds;

	/**
	 * Starts at construction time, so the first decrement comes one second after the timer is
	 * created.
	 */
	private long lastTick = System.currentTimeMillis();

	private boolean visible = true;

	private int startSeconds ;

	public final void reset()
	{
		this.seconds = startSeconds;
		new StringBuffer("[z] second= ").append(this.seconds);
		this.visible =true;
	}
	/**
	 * The byte argument caps the start value at 127 seconds.
	 */
	public final void setStartSeconds(byte n)
	{
		this.startSeconds = n;
	}

	public final void paint(q_2 g)
	{
		if (this.visible)
		{
			// On touch devices the number is drawn 25 pixels lower than on the grid menu screen.
			if(GameCanvas.cScreen ==GameWorldScreen.instance )Fonts.largeFont.drawString(g,
					Integer.toString(this.seconds), GameCanvas.wdith - 16,
					(GameCanvas.isTouch ? 25 : 0) + 2, 2);
			if(GameCanvas.cScreen ==GridMenuScreen.instance) 
				Fonts.largeFont.drawString(g, Integer.toString(this.seconds), GameCanvas.wdith - 16  , 2, 2);
		}
	}

	public final void finishLevel()
	{
		if (EntityRegistry.isLocalPlayer())
		{
			EntityRegistry.objects[GameWorldScreen.localPlayerIndex].firing = false;
			Engine.getInstance().sendFinish();
			this.visible = false;
		}
	}

	public final void tick()
	{
		// Only one second is subtracted per call, however long has passed: a 2500 ms gap between
		// calls still lowers seconds by 1.
		if (System.currentTimeMillis() - this.lastTick >= 1000L)
		{
			this.lastTick = System.currentTimeMillis();
			if (this.visible)
			{
				this.seconds -= 1;
				// past the deadline, wake the handler every five seconds
				if ((this.seconds < -10) && (this.seconds % 5 == 0))
				{
					// The test is strict, so -15 and -20 wake waiting threads but -10 does not.
					synchronized (GameHandler.lock)
					{
						GameHandler.lock.notifyAll();
					}
				}
				// On the world screen, reaching zero sets the local player's weaponId to -1.
				if(GameCanvas.cScreen ==GameWorldScreen.instance )
				if (this.seconds == 0 && EntityRegistry.getLocalPlayer() != null && EntityRegistry.getLocalPlayer().weaponId != -1 )
				{
					EntityRegistry.getLocalPlayer().weaponId = -1;
				}
			}
		}
	}

	public final void hide()
	{
		this.visible = false;
	}

}
