/*
 * Counts a turn timer down once per second of wall-clock time and draws it in the top-right corner
 * on the game and grid screens. setPending stores the next start value, and reset applies it and
 * restarts counting; pause and stop halt it, stop only on the local player's turn. tick must be
 * called often, because it acts only once at least 1000 ms have passed.
 */
package game;

public final class SecondTimer
{
    /**
     * Start value applied by reset, set through setPending.
     */
    private int pendingSeconds;
    
    private long lastTick = System.currentTimeMillis();
    
    private boolean running = true;
    
    public int seconds;
    
    public final void pause()
    {
        this.running = false;
    }
    
    public final void reset()
    {
        seconds = pendingSeconds;
        
        new StringBuffer("[z] second= ").append(seconds);
        
        running = true;
    }
    
    public final void setPending(byte seconds)
    {
        pendingSeconds = seconds;
    }
    
    public final void drawTimer(javax.microedition.lcdui.q_2 g)
    {
        if (running)
        {
            if (GameCanvas.cScreen == GameScreen.instance)
            {
                // On touch screens the count sits 25 pixels lower on the game screen.
                Fonts.large.drawString(
                        g,
                        Integer.toString(seconds),
                        GameCanvas.wdith - 16,
                        (GameCanvas.isTouch ? 25 : 0) + 2,
                        2);
            }
            
            if (GameCanvas.cScreen == GridMenuScreen.instance)
            {
                Fonts.large.drawString(
                        g,
                        Integer.toString(seconds),
                        GameCanvas.wdith - 16,
                        2,
                        2);
            }
        }
    }
    
    public final void stop()
    {
        // Does nothing unless the current entity is the local player.
        if (EntitySlots.isCurrentPlayer())
        {
            EntitySlots.entities[GameScreen.localPlayerIndex].active = false;
            GameController.instance().sendEndTurn();
            running = false;
        }
    }
    
    public final void tick()
    {        
        long time = System.currentTimeMillis();
        
        if (time - lastTick >= 1000)
        {
            // lastTick advances even while paused, so resuming does not count the paused time all
            // at once.
            lastTick = time;
         
            if (running)
            {
                int s = --seconds;
                
                // Past -10 the count keeps falling, and every fifth second (-15, -20, ...) wakes
                // all threads waiting on PacketDispatcher.lock; Java's % gives 0 for these
                // negatives.
                if (s < -10 && s % 5 == 0)
                {
                    synchronized(PacketDispatcher.lock)
                    {
                        PacketDispatcher.lock.notifyAll();
                    }
                }
                
                if (GameCanvas.cScreen == GameScreen.instance)
                {
                    // On the game screen, reaching 0 resets the current entity's weaponType to -1.
                    if (seconds == 0 &&
                            EntitySlots.getCurrentEntity() != null && 
                            EntitySlots.getCurrentEntity().weaponType != -1)
                    {
                        EntitySlots.getCurrentEntity().weaponType = -1;
                    }
                }
            }
        }
    }
}
