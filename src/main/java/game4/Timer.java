/*
 * Countdown clock driven by repeated tick calls, which take at most one second off per call. reset
 * loads the value given to setPending and resumes the count. draw shows it on the battle or grid
 * screen. When the count falls well below zero, tick wakes threads waiting on the server message
 * lock.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class Timer {
    /**
     * The first second is measured from construction.
     */
    private long lastTick = System.currentTimeMillis();
    private boolean running = true;
    public int seconds;
    private int pendingSeconds;

    public final void reset() {
        seconds = pendingSeconds;
        new StringBuffer("[z] second= ").append(seconds);
        running = true;
    }

    public final void setPending(byte seconds) {
        pendingSeconds = seconds;
    }

    public final void draw(Graphics g) {
        if (running) {
            if (GameCanvas.cScreen == BattleScreen.instance) {
                // Touch screens draw the count 25 pixels lower.
                Fonts.LargeFont.drawString(g, Integer.toString(seconds),
                        GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 2, 2);
            }
            if (GameCanvas.cScreen == GridMenuScreen.instance) {
                Fonts.LargeFont.drawString(g, Integer.toString(seconds),
                        GameCanvas.wdith - 16, 2, 2);
            }
        }
    }

    public final void pause() {
        // Acts only for the local player's turn: it marks that unit not ready, submits the turn
        // and stops the count. Otherwise nothing changes.
        if (UnitRegistry.isCurrentLocal()) {
            UnitRegistry.units[BattleScreen.localPlayerIndex].ready = false;
            Game.instance().submitTurn();
            running = false;
        }
    }

    public final void tick() {
        // Each call takes off at most one second, and lastTick restarts from now. Calls 2500 ms
        // apart still count down by one.
        if (System.currentTimeMillis() - lastTick >= 1000L) {
            lastTick = System.currentTimeMillis();
            if (running) {
                // The count keeps falling past zero. From -15 on, every fifth second (-15, -20,
                // ...) notifies all threads waiting on the lock.
                if (--seconds < -10 && seconds % 5 == 0) {
                    synchronized (ServerMessageHandler.lock) {
                        ServerMessageHandler.lock.notifyAll();
                    }
                }
                // When the count hits zero on the battle screen, the current unit's item choice
                // resets to -1.
                if (GameCanvas.cScreen == BattleScreen.instance && seconds == 0
                        && UnitRegistry.getCurrentUnit() != null && UnitRegistry.getCurrentUnit().itemId != -1) {
                    UnitRegistry.getCurrentUnit().itemId = -1;
                }
            }
        }
    }

    public final void stop() {
        running = false;
    }
    public Timer() {
    }
}
