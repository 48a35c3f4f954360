/*
 * Keeps a per-turn countdown. tick drops seconds by one for each real second that elapses while
 * running, and draw shows the value near the top-right corner on the game or menu screen. complete
 * ends the local player's turn. reset loads the value staged by setPending, so setPending must be
 * called first.
 */
package game2;

import javax.microedition.lcdui.Graphics;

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

    public final void draw(Graphics g) {
        if (running) {
            if (GameCanvas.cScreen == GameScreen.instance)
                Fonts.FontYellow.draw(g, Integer.toString(seconds), GameCanvas.wdith
                        - 16, (GameCanvas.isTouch ? 25 : 0) + 2, 2);
            if (GameCanvas.cScreen == MenuScreen.instance)
                Fonts.FontYellow.draw(g, Integer.toString(seconds), GameCanvas.wdith
                        - 16, 2, 2);
        }
    }

    /**
     * Acts only when EntityManager.isLocalPlayer() is true: it unlocks input on the local player's
     * entity, sends endTurn, and stops the count.
     */
    public final void complete() {
        if (EntityManager.isLocalPlayer()) {

            EntityManager.entities[GameScreen.localPlayerIndex].inputLocked = false;
            GameClient.getClient().endTurn();

            running = false;
        }
    }

    public final void tick() {
        // Measured against the last tick, so a stall of three seconds still removes only one
        // second per call.
        if (System.currentTimeMillis() - lastTick >= 1000L) {
            lastTick = System.currentTimeMillis();
            if (running) {
                seconds--;
                // Past the deadline the count keeps going negative. At -15, -20 and every later
                // multiple of five, it wakes threads waiting on PacketHandler.lock.
                if (seconds < -10 && seconds % 5 == 0) {
                    synchronized (PacketHandler.lock) {
                        PacketHandler.lock.notifyAll();
                    }
                }

                // When the count reaches exactly zero on the game screen, the current player's
                // itemId is cleared to -1.
                if (GameCanvas.cScreen == GameScreen.instance && seconds == 0) {
                    if (EntityManager.getCurrentPlayer() != null && EntityManager.getCurrentPlayer
                            ().itemId != -1) {
                        EntityManager.getCurrentPlayer().itemId = -1;
                    }
                }
            }
        }
    }

    public final void pause() {
        running = false;
    }

    public int seconds;
    private int pendingSeconds;
    private long lastTick;
    private boolean running;
}
