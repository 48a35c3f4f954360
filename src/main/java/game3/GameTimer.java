package game3;

import javax.microedition.lcdui.Graphics;

/**
 * Counts seconds down while running. A value set by setPending takes effect only on reset.
 */
public final class GameTimer {

    public GameTimer() {
        lastTick = System.currentTimeMillis();
        running = true;
    }

    public final void reset() {
        seconds = pendingSeconds;
        new StringBuffer("[z] second= ").append(seconds);
        running = true;
    }

    public final void setPending(byte value) {
        pendingSeconds = value;
    }

    public final void paint(Graphics g) {
        if(!running)
            return;
        if(GameCanvas.cScreen == GameScreen.instance)
            Fonts.LargeFont.drawString(g, Integer.toString(seconds), GameCanvas.width - 16, (GameCanvas.isTouch ? 25 : 0) + 2, 2);
        if(GameCanvas.cScreen == ListScreen.instance)
            Fonts.LargeFont.drawString(g, Integer.toString(seconds), GameCanvas.width - 16, 2, 2);
    }

    /**
     * Only the local player stops the timer. It clears aiming and flushes the network client
     * first.
     */
    public final void stop() {
        if(PlayerRoster.isLocalPlayer()) {
            PlayerRoster.entities[GameScreen.myIndex].aiming = false;
            NetworkClient.getInstance().flush();
            running = false;
        }
    }

    /**
     * lastTick advances even while stopped, and at most one second is counted per call.
     */
    public final void tick() {
        if(System.currentTimeMillis() - lastTick < 1000L)
            return;
        lastTick = System.currentTimeMillis();
        if(!running)
            return;
        seconds--;
        // Below -10, every fifth second wakes threads waiting on PacketReceiver.lock: at -15, -20
        // and so on.
        if(seconds < -10 && seconds % 5 == 0)
            synchronized(PacketReceiver.lock) {
                PacketReceiver.lock.notifyAll();
            }
        // At zero on the game screen, the current player's held item is cleared.
        if(GameCanvas.cScreen == GameScreen.instance && seconds == 0 && PlayerRoster.getCurrentPlayer() != null && PlayerRoster.getCurrentPlayer().currentItem != -1)
            PlayerRoster.getCurrentPlayer().currentItem = -1;
    }

    public final void pause() {
        running = false;
    }

    public int seconds;
    private int pendingSeconds;
    private long lastTick;
    private boolean running;
}
