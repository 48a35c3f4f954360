/*
 * Part of the stand-in game server (StandInServer), NOT the real one: the Bau Cua dice room: bets, the roll and the payouts.
 *
 * The stand-in is the dealer of every board of the Bau Cua room (level LEVEL) and owns it (id
 * DEALER, no account's). A round starts once every player at the board is ready: betting for
 * `seconds`, then each player with chips in turn may move them (tả) for as long or skip, then
 * three dice. Each die showing a face pays the stake on that face once more; a face no die shows
 * loses its stake. A chip is worth the board's money. Replies are -98 [sub-command] as
 * BauCuaPackets reads them, and 105 with the player's new money.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import stubs.StandInServer.Board;
import stubs.StandInServer.Client;
import stubs.StandInServer.Msg;

final class BauCuaDesk {
    /** The room level whose boards are Bau Cua tables. */
    static final byte LEVEL = 3;
    static final int DEALER = 0;
    static final String[] FACES = {"Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm"};
    /** Betting time and each player's moving turn, in seconds; tests may shorten it. */
    static int seconds = 10;
    static final Map<Board, Round> rounds = new HashMap<>();
    static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "bau cua dealer");
        t.setDaemon(true);
        return t;
    });

    /** One board's round: phase 0 waiting, 1 betting, 2 moving (tả) led by active. */
    static final class Round {
        final int[][] chips = new int[StandInServer.SEATS][6];
        int phase;
        int active = -1;
        /** Counts phase changes, so a timer set for an earlier phase does nothing. */
        int step;
        final List<String> history = new ArrayList<>();
    }

    /** Answers the request when it is one of this part's; false leaves it to the next part. */
    static boolean handle(Client c, byte command, DataInputStream body) throws IOException {
        switch (command) {
            case -98 -> { // sendBets: the six chip counts
                byte[] bets = new byte[body.readUnsignedShort()];
                body.readFully(bets);
                bet(c, bets);
            }
            case -72 -> { // sendTransfer(room, board, from, to, amount)
                body.readByte();
                body.readByte();
                move(c, body.readByte(), body.readByte(), body.readByte());
            }
            case -71 -> { // sendPayment(room, board): the mover skips the rest of the turn
                Round r = round(c);
                if (r != null && r.phase == 2 && r.active == seat(c)) {
                    nextTurn(c.board, r);
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    static Round round(Client c) {
        return c.board == null || !c.board.bauCua ? null : rounds.computeIfAbsent(c.board, b -> new Round());
    }

    static int seat(Client c) {
        for (int i = 0; i < c.board.seats.length; i++) {
            if (c.board.seats[i] == c) {
                return i;
            }
        }
        return -1;
    }

    static Msg row(int seat, int[] chips) {
        Msg m = new Msg(-98).b(1).b(seat);
        for (int v : chips) {
            m.b(v);
        }
        return m;
    }

    /** The joiner gets the clock, the history, the chips on the table and the phase running. */
    static void joined(Client c) {
        Round r = round(c);
        if (r == null) {
            return;
        }
        c.send(new Msg(-98).b(0).b(seconds));
        Msg history = new Msg(-98).b(5).b(r.history.size());
        for (String line : r.history) {
            history.utf(line);
        }
        c.send(history);
        for (int s = 0; s < r.chips.length; s++) {
            if (c.board.seats[s] != null && total(r.chips[s]) > 0) {
                c.send(row(s, r.chips[s]));
            }
        }
        if (r.phase > 0) {
            c.send(new Msg(-98).b(3).b(r.phase).b(r.active));
        }
    }

    /** After a ready flag: the round starts once everyone at the board is ready. */
    static void ready(Client c) {
        Round r = round(c);
        if (r == null || r.phase != 0) {
            return;
        }
        for (Client other : c.board.seats) {
            if (other != null && !other.ready) {
                return;
            }
        }
        Board b = c.board;
        for (int[] row : r.chips) {
            java.util.Arrays.fill(row, 0);
        }
        r.phase = 1;
        r.active = -1;
        int step = ++r.step;
        b.toAll(new Msg(-98).b(3).b(1).b(-1));
        later(b, r, step, () -> nextTurn(b, r));
    }

    /** Runs the task after `seconds` unless the round has moved on since. */
    static void later(Board b, Round r, int step, Runnable task) {
        clock.schedule(() -> {
            synchronized (StandInServer.class) {
                if (r.step == step && rounds.get(b) == r) {
                    task.run();
                }
            }
        }, seconds * 1000L, TimeUnit.MILLISECONDS);
    }

    static int total(int[] chips) {
        int n = 0;
        for (int v : chips) {
            n += v;
        }
        return n;
    }

    /**
     * Bets only while betting, and no more chips than the player's money pays for at the board's
     * price. A refused bet gets the reason and the player's chips as they stand.
     */
    static void bet(Client c, byte[] bets) {
        Round r = round(c);
        int seat = r == null ? -1 : seat(c);
        if (seat < 0 || bets.length != 6) {
            return;
        }
        int[] chips = new int[6];
        for (int i = 0; i < 6; i++) {
            chips[i] = bets[i] & 255;
        }
        if (r.phase != 1) {
            c.notice("Đã hết thời gian đặt cược.");
            c.send(row(seat, r.chips[seat]));
        } else if ((long) total(chips) * c.board.money > c.account.money) {
            c.notice("Bạn không đủ tiền");
            c.send(row(seat, r.chips[seat]));
        } else {
            r.chips[seat] = chips;
            c.board.toAll(row(seat, chips));
        }
    }

    /** The mover takes its own chips (amount at most) off one face onto another. */
    static void move(Client c, int from, int to, int amount) {
        Round r = round(c);
        int seat = r == null ? -1 : seat(c);
        if (seat < 0 || r.phase != 2 || r.active != seat) {
            c.notice("Chưa đến lượt tả của bạn.");
            return;
        }
        if (from < 0 || from > 5 || to < 0 || to > 5 || from == to || r.chips[seat][from] == 0) {
            c.notice("Không có chip để tả.");
            return;
        }
        int n = amount > 0 ? Math.min(amount, r.chips[seat][from]) : r.chips[seat][from];
        r.chips[seat][from] -= n;
        r.chips[seat][to] += n;
        c.board.toAll(row(seat, r.chips[seat]));
    }

    /** The next seat after the active one that has chips moves; after the last, the roll. */
    static void nextTurn(Board b, Round r) {
        for (int s = r.active + 1; s < r.chips.length; s++) {
            if (b.seats[s] != null && total(r.chips[s]) > 0) {
                r.phase = 2;
                r.active = s;
                int step = ++r.step;
                b.toAll(new Msg(-98).b(3).b(2).b(s));
                later(b, r, step, () -> nextTurn(b, r));
                return;
            }
        }
        roll(b, r);
    }

    /** The winnings of chips on each face for a roll: counts[face] times the stake, or minus it. */
    static long payout(int[] chips, int[] dice, long price) {
        long net = 0;
        for (int face = 0; face < 6; face++) {
            int shown = 0;
            for (int d : dice) {
                shown += d == face ? 1 : 0;
            }
            net += chips[face] * price * (shown > 0 ? shown : -1);
        }
        return net;
    }

    /** Three dice; each player's winnings credited, sent to the table and, as money, to each. */
    static void roll(Board b, Round r) {
        int[] dice = new int[3];
        for (int i = 0; i < 3; i++) {
            dice[i] = StandInServer.random.nextInt(6);
        }
        Msg m = new Msg(-98).b(4).b(dice[0]).b(dice[1]).b(dice[2]).b(r.chips.length);
        for (int s = 0; s < r.chips.length; s++) {
            Client c = b.seats[s];
            long won = c == null ? 0 : payout(r.chips[s], dice, b.money);
            if (c != null) {
                c.account.money += won;
                c.ready = false;
            }
            m.l(won);
        }
        b.toAll(m);
        for (Client c : b.seats) {
            if (c != null) {
                c.sendBalance();
            }
        }
        StringBuilder line = new StringBuilder(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + ":");
        for (int d : dice) {
            line.append(' ').append(FACES[d]);
        }
        if (r.history.size() >= 10) {
            r.history.remove(0);
        }
        r.history.add(line.toString());
        r.phase = 0;
        r.active = -1;
        r.step++;
        for (int[] row : r.chips) {
            java.util.Arrays.fill(row, 0);
        }
    }

    /** A player leaving: its chips go, the others are told (-98 6), its turn passes on. */
    static void leaving(Client c, Board b) {
        Round r = round(c);
        int seat = r == null ? -1 : seat(c);
        if (seat < 0) {
            return;
        }
        java.util.Arrays.fill(r.chips[seat], 0);
        c.toBoard(new Msg(-98).b(6).b(seat), false);
        if (b.players() == 1) {
            rounds.remove(b);
        } else if (r.phase == 2 && r.active == seat) {
            nextTurn(b, r);
        }
    }
}
