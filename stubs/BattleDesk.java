/*
 * Part of the stand-in game server (StandInServer), NOT the real one: battles: the match start, turns, wind, moves, shots and results.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import stubs.StandInServer.Client;

final class BattleDesk {
    /** Starts the board's match; the room part calls it once the owner's start is allowed. */
    static void begin(StandInServer.Board b) {
    }

    /** Answers the request when it is one of this part's; false leaves it to the next part. */
    static boolean handle(Client c, byte command, DataInputStream body) throws IOException {
        switch (command) {
            default -> {
                return false;
            }
        }
    }
}
