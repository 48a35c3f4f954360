package game3;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sub-commands 0..6 of packet -98, the Bau Cua table. PacketReceiver has already read the
 * sub-command byte and calls these only while BauCuaGame.instance is on screen. Bodies:
 * 0 [byte minutes], 1 [byte seat][6 bytes bets], 2 [byte seat][byte from][byte to][byte amount],
 * 3 [byte phase][byte activeSeat], 4 [3 bytes dice][byte n][n longs winnings],
 * 5 [byte n][n UTF lines], 6 [byte seat].
 */
public final class BauCuaPackets {

    /** Round length the table was opened with. */
    public static void onJoin(Packet packet) throws IOException {
        BauCuaGame.instance.setRoundMinutes(packet.stream().readByte());
    }

    /** A seat's chips on the six symbols. */
    public static void onBet(Packet packet) throws IOException {
        DataInputStream in = packet.stream();
        byte seat = in.readByte();
        byte[] bets = new byte[6];
        in.readFully(bets);
        BauCuaGame.instance.setPlayerBets(seat, bets);
    }

    /** A seat moves the chips off one symbol onto another. */
    public static void onCancelBet(Packet packet) throws IOException {
        DataInputStream in = packet.stream();
        byte seat = in.readByte();
        byte from = in.readByte();
        byte to = in.readByte();
        byte amount = in.readByte();
        BauCuaGame.instance.applyTransfer(seat, from, to, amount);
    }

    /** Phase 1 opens betting; any other phase is paying, led by activeSeat. */
    public static void onStart(Packet packet) throws IOException {
        DataInputStream in = packet.stream();
        byte phase = in.readByte();
        BauCuaGame.instance.startPhase(phase, in.readByte());
    }

    /** The three dice, then each seat's winnings. */
    public static void onResult(Packet packet) throws IOException {
        DataInputStream in = packet.stream();
        byte d0 = in.readByte();
        byte d1 = in.readByte();
        byte d2 = in.readByte();
        long[] winnings = new long[in.readByte()];
        for (int i = 0; i < winnings.length; i++) {
            winnings[i] = in.readLong();
        }
        BauCuaGame.instance.applyRoll(d0, d1, d2);
        BauCuaGame.instance.setWinnings(winnings);
    }

    /** Earlier results, oldest first; replaces the table's log. */
    public static void onHistory(Packet packet) throws IOException {
        DataInputStream in = packet.stream();
        byte count = in.readByte();
        BauCuaGame.logLines.removeAllElements();
        for (int i = 0; i < count; i++) {
            BauCuaGame.logLines.addElement(in.readUTF());
        }
    }

    /** A seat left the table; its chips go. */
    public static void onLeave(Packet packet) throws IOException {
        BauCuaGame.instance.setPlayerBets(packet.stream().readByte(), new byte[6]);
    }
}
