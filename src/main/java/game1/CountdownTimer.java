/*
 * Once-a-second countdown of seconds: tick lowers it while running, and drawTimer shows it on the
 * GameData or SlotGridScreen screen. setStart stores the start value, and restart copies it into
 * seconds and resumes counting. stop and finishLevel halt it. Once the count is past -10, it also
 * wakes threads waiting on PacketDispatcher.lock every five seconds.
 */
package game1;

import javax.microedition.lcdui.q_2;

public final class CountdownTimer
{
    private int startValue;
    private long lastTick = System.currentTimeMillis();
    /**
     * running starts true and seconds starts at 0, so ticks before any restart count below zero.
     */
    private boolean running = true;

    public int seconds;

    public final void restart()
    {
        seconds = startValue;
        new StringBuffer("[z] second= "). append(seconds);
        running = true;
    }

    /**
     * The byte is widened to int, so start values range from -128 to 127.
     */
    public final void setStart(byte b)
    {
        startValue = (int) b;
    }

    public final void drawTimer(q_2 g)
    {
        if (running)
        {
            if (GameCanvas.cScreen == GameData.instance)
            {
                // On the GameData screen, touch devices draw the number 25 pixels lower than other
                // devices do.
                Fonts.largeFont.drawString(g, Integer.toString((int) seconds),
                    GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 2, 2);
            }
            if (GameCanvas.cScreen == SlotGridScreen.instance)
            {
                Fonts.largeFont.drawString(g, Integer.toString((int) seconds),
                    GameCanvas.wdith - 16, 0 + 2, 2);
            }
        }
    }

    public final void finishLevel()
    {
        // Acts only when PlayerRegistry.isLocal() is true; otherwise the timer keeps running.
        if (PlayerRegistry.isLocal())
        {
            PlayerRegistry.entities[GameData.localPlayerIndex].playing = false;
            NetworkClient.getInstance().finish();
            running = false;
        }
    }

    public final void tick()
    {
        // lastTick is set to the current time rather than advanced by 1000, so the milliseconds of
        // a late call are lost, and tick must be polled often to stay near one step per second.
        if (System.currentTimeMillis() - lastTick >= 1000L) {
            lastTick = System.currentTimeMillis();
            if (running) {
                seconds--;
                // Java's % keeps the sign, so with seconds below -10 this fires at -15, -20, -25
                // and so on.
                if (seconds < -10 && seconds % 5 == 0) {
                    synchronized (PacketDispatcher.lock)
                    {
                        PacketDispatcher.lock.notifyAll();
                    }
                }
                // When the count reaches exactly 0 on the game screen, the local entity's
                // targetAngle is set to -1 if it is not -1 already.
                if (GameCanvas.cScreen == GameData.instance && seconds == 0 && PlayerRegistry.getLocalEntity() != null && PlayerRegistry.getLocalEntity().targetAngle != -1) {
                    PlayerRegistry.getLocalEntity().targetAngle = -1;
                }
            }
        }
    }

    public final void stop()
    {
        this.running = false;
    }
}
