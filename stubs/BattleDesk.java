/*
 * Part of the stand-in game server (StandInServer), NOT the real one: battles: the match start, turns, wind, moves, shots and results.
 *
 * Its maps are drawn here: a plain ground shape per map id (a wavy hill with open edges and a pit
 * in the middle, half of it under a thin ledge), sent in the data download as PNGs whose sky is transparent. The stand-in keeps
 * its own copy of the ground, computes each shot's path with plain ballistics (the client's aim
 * arc: speed from the charge, gravity 1 px per step, the wind in hundredths per step) until it
 * meets the ground or leaves the map, carves the same hole the client carves, and takes HP from
 * the units near the impact. A board with one player gets a passive opponent that passes its turns.
 */
package stubs;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import stubs.StandInServer.Account;
import stubs.StandInServer.Board;
import stubs.StandInServer.Client;
import stubs.StandInServer.Msg;

final class BattleDesk {
    static final int MAP_WIDTH = 1000;
    static final int MAP_HEIGHT = 520;
    /** Half the width of the pit in the middle of every map; its right half is a thin ledge. */
    static final int PIT = 24;
    static final int LEDGE = 10;
    /** The client's BattleManager hole radius. */
    static final int HOLE_RADIUS = 16;
    static final int DAMAGE_RADIUS = 40;
    static final int DAMAGE = 300;
    static final long HP = 500;
    static final int TURN_SECONDS = 30;
    static final int BONUS = 1000;
    /** Bullet types whose impact hurts no one (the client's Bullet.detonate skips them too). */
    static final int[] HARMLESS = {5, 6, 22, 30, 36};
    static final Map<Board, Match> matches = new HashMap<>();
    /** Training matches (MainController.startTraining), one per client. */
    static final Map<Client, Match> trainings = new HashMap<>();

    /** One unit of a match: a seated client, or the passive opponent (client null). */
    static final class Unit {
        final int seat;
        final Client client;
        final Account account;
        int x;
        int y;
        long hp = HP;

        Unit(int seat, Client client, Account account) {
            this.seat = seat;
            this.client = client;
            this.account = account;
        }

        boolean alive() {
            return hp > 0;
        }
    }

    /** A running match: its ground, its units by seat, whose turn it is and the wind. */
    static final class Match {
        final Board board;
        final byte mapId;
        final boolean[] solid;
        final Unit[] units = new Unit[StandInServer.SEATS];
        Account bot;
        int turn = -1;
        int windX;
        int windY;
        /** The current unit fired; its client's next-turn request passes the turn. */
        boolean shot;
        boolean over;
        /** A training: the player keeps the turn and the match has no end. */
        boolean training;

        Match(Board board, byte mapId) {
            this.board = board;
            this.mapId = mapId;
            this.solid = ground(mapId);
        }

        void toAll(Msg m) {
            for (Unit u : units) {
                if (u != null && u.client != null) {
                    u.client.send(m);
                }
            }
        }

        boolean isSolid(int x, int y) {
            return x >= 0 && y >= 0 && x < MAP_WIDTH && y < MAP_HEIGHT && solid[y * MAP_WIDTH + x];
        }
    }

    /** Top of the ground at x, or MAP_HEIGHT where there is none (the edges, the pit's left half). */
    static int surface(int mapId, int x) {
        if (x < 20 || x >= MAP_WIDTH - 20 || x > MAP_WIDTH / 2 - PIT && x < MAP_WIDTH / 2) {
            return MAP_HEIGHT;
        }
        double a = 2 * Math.PI * x / 430 + mapId;
        double b = 2 * Math.PI * x / 170 + 2 * mapId;
        return (int) (MAP_HEIGHT - 190 + 45 * Math.sin(a) + 20 * Math.sin(b));
    }

    /** Where the ground at x ends: a ledge over the pit's right half, elsewhere the bottom. */
    static int bottom(int mapId, int x) {
        return x >= MAP_WIDTH / 2 && x < MAP_WIDTH / 2 + PIT ? surface(mapId, x) + LEDGE : MAP_HEIGHT;
    }

    static boolean[] ground(int mapId) {
        boolean[] solid = new boolean[MAP_WIDTH * MAP_HEIGHT];
        for (int x = 0; x < MAP_WIDTH; x++) {
            for (int y = surface(mapId, x); y < bottom(mapId, x); y++) {
                solid[y * MAP_WIDTH + x] = true;
            }
        }
        return solid;
    }

    /**
     * The map's PNG: the ground in earth colours with a grass top, the sky transparent. Three
     * palette colours keep the ten maps within the download step's u16 length.
     */
    static byte[] mapPng(int mapId) throws IOException {
        IndexColorModel colours = new IndexColorModel(2, 3, new byte[] {0, (byte) 0x8B, 0x4C},
            new byte[] {0, 0x5A, (byte) 0xAF}, new byte[] {0, 0x2B, 0x50}, new byte[] {0, -1, -1});
        BufferedImage image = new BufferedImage(MAP_WIDTH, MAP_HEIGHT, BufferedImage.TYPE_BYTE_BINARY, colours);
        WritableRaster r = image.getRaster();
        for (int x = 0; x < MAP_WIDTH; x++) {
            int top = surface(mapId, x);
            for (int y = top; y < bottom(mapId, x); y++) {
                r.setSample(x, y, 0, y < top + 6 ? 2 : 1);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Step 2 of the data download (GameCanvas.loadData type 0): per map a background type, the
     * PNG, five shorts, the name and a line of text.
     */
    static Msg mapTable() throws IOException {
        Msg blob = new Msg(90).b(StandInServer.MAPS);
        for (int i = 0; i < StandInServer.MAPS; i++) {
            byte[] png = mapPng(i);
            blob.b(0).s(png.length).raw(png).s(0).s(0).s(0).s(0).s(0).utf("Bản đồ " + (i + 1))
                .utf("Đồi có hố ở giữa");
        }
        return blob;
    }

    /** Starts the board's match; the room part calls it once the owner's start is allowed. */
    static void begin(Board b) {
        if (b == null || matches.containsKey(b)) {
            return;
        }
        Match m = new Match(b, (byte) 0);
        int players = 0;
        for (int i = 0; i < b.seats.length; i++) {
            Client c = b.seats[i];
            if (c != null) {
                m.units[i] = new Unit(i, c, c.account);
                players++;
            }
        }
        if (players == 0) {
            return;
        }
        if (players == 1) {
            // The passive opponent sits in the first free seat of the other side.
            int own = 0;
            while (m.units[own] == null) {
                own++;
            }
            int seat = own % 2 == 0 ? 1 : 0;
            while (m.units[seat] != null) {
                seat += 2;
            }
            m.bot = new Account("Máy", "");
            m.units[seat] = new Unit(seat, null, m.bot);
            m.toAll(new Msg(12).b(seat).i(m.bot.id).s(0).utf(m.bot.name).l(m.bot.level).b(0).equips(m.bot));
        }
        int left = 0;
        int right = 0;
        for (Unit u : m.units) {
            if (u != null) {
                u.x = u.seat % 2 == 0 ? 140 + 70 * left++ : MAP_WIDTH - 140 - 70 * right++;
                u.y = surface(m.mapId, u.x);
            }
        }
        matches.put(b, m);
        Msg start = new Msg(20).b(0).b(TURN_SECONDS).s(0);
        for (Unit u : m.units) {
            if (u == null) {
                start.s(-1);
            } else {
                start.s(u.x).s(u.y).l(u.hp);
            }
        }
        m.toAll(start);
        nextTurn(m);
    }

    /** A new wind (25) and the next living unit's turn (24), in seat order. */
    static void nextTurn(Match m) {
        if (m.over) {
            return;
        }
        m.shot = false;
        for (int i = 1; i <= m.units.length; i++) {
            Unit u = m.units[Math.floorMod(m.turn + i, m.units.length)];
            if (u != null && u.alive() && (!m.training || u.client != null)) {
                m.turn = u.seat;
                break;
            }
        }
        m.windX = m.training ? 0 : StandInServer.random.nextInt(41) - 20;
        m.windY = m.training ? 0 : StandInServer.random.nextInt(11) - 5;
        m.toAll(new Msg(25).b(m.windX).b(m.windY));
        m.toAll(new Msg(24).b(m.turn));
        if (m.units[m.turn].client == null) {
            passLater(m, m.turn);
        }
    }

    /** The passive opponent's turn passes after a moment. */
    static void passLater(Match m, int seat) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (StandInServer.class) {
                if (matches.get(m.board) == m && m.turn == seat && !m.shot) {
                    nextTurn(m);
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * The points of a shot from (x, y) at angle degrees and force: it leaves 20 px out along the
     * aim from 12 px above the feet, and each step adds the velocity, then the wind and gravity
     * (hundredths per step, the remainders kept) to it. The path ends at the first point in the
     * ground or past the map's sides or bottom; {xs, ys, hit} with hit 1 when it met the ground.
     */
    static int[][] path(Match m, int x, int y, int angle, int force, int windX, int windY) {
        double rad = Math.toRadians(angle);
        int px = x + (int) (Math.cos(rad) * 20);
        int py = y - 12 - (int) (Math.sin(rad) * 20);
        int vx = (int) Math.round(force * Math.cos(rad));
        int vy = -(int) Math.round(force * Math.sin(rad));
        int wx = 0;
        int wy = 0;
        int gravity = 0;
        int[] xs = new int[1000];
        int[] ys = new int[1000];
        int n = 0;
        xs[n] = px;
        ys[n++] = py;
        int hit = 0;
        while (n < xs.length) {
            // Walk the step pixel by pixel so the path stops at the ground's edge.
            int steps = Math.max(Math.abs(vx), Math.abs(vy));
            int nx = px + vx;
            int ny = py + vy;
            for (int s = 1; s <= steps; s++) {
                int sx = px + vx * s / steps;
                int sy = py + vy * s / steps;
                if (m.isSolid(sx, sy)) {
                    nx = sx;
                    ny = sy;
                    hit = 1;
                    break;
                }
            }
            px = nx;
            py = ny;
            xs[n] = px;
            ys[n++] = py;
            if (hit == 1 || px < -64 || px > MAP_WIDTH + 64 || py > MAP_HEIGHT + 100) {
                break;
            }
            wx += windX;
            wy += windY;
            gravity += 100;
            vx += wx / 100;
            wx %= 100;
            vy += wy / 100 + gravity / 100;
            wy %= 100;
            gravity %= 100;
            vx = Math.max(-120, Math.min(120, vx));
            vy = Math.max(-120, Math.min(120, vy));
        }
        return new int[][] {java.util.Arrays.copyOf(xs, n), java.util.Arrays.copyOf(ys, n), {hit}};
    }

    /** Clears the round hole the client's BattleManager.carveHole clears. */
    static void carve(Match m, int x, int y) {
        for (int dy = -HOLE_RADIUS; dy <= HOLE_RADIUS; dy++) {
            for (int dx = -HOLE_RADIUS; dx <= HOLE_RADIUS; dx++) {
                int px = x + dx;
                int py = y + dy;
                if (dx * dx + dy * dy <= HOLE_RADIUS * HOLE_RADIUS && px >= 0 && py >= 0 && px < MAP_WIDTH
                    && py < MAP_HEIGHT) {
                    m.solid[py * MAP_WIDTH + px] = false;
                }
            }
        }
    }

    /**
     * Units drop onto the ground left under them, and the other clients get the new place (53);
     * one with no ground below falls out of the map.
     */
    static void settle(Match m) {
        for (Unit u : m.units) {
            if (u != null && u.alive()) {
                int y = u.y;
                while (u.y < MAP_HEIGHT && !m.isSolid(u.x, u.y)) {
                    u.y++;
                }
                if (u.y >= MAP_HEIGHT) {
                    u.hp = 0;
                    u.y = MAP_HEIGHT + 100;
                }
                if (u.y != y) {
                    for (Unit o : m.units) {
                        if (o != null && o.client != null && o != u) {
                            o.client.send(new Msg(53).b(u.seat).s(u.x).s(u.y));
                        }
                    }
                }
            }
        }
    }

    /**
     * 22/84 to everyone: [path mode 0][variant 0][shooter][bullet][x][y][angle], the bullet's extra
     * bytes, [force][1 path]: u16 count, the first point in full, the others as byte steps; the
     * super flag 0. Then 51 for each unit whose HP changed.
     */
    static void shoot(Client c, byte reply, DataInputStream body) throws IOException {
        byte bullet = body.readByte();
        short x = body.readShort();
        short y = body.readShort();
        short angle = body.readShort();
        byte charge = body.readByte();
        body.readByte(); // hold
        byte power = body.readByte();
        Match m = match(c);
        Unit u = m == null ? null : m.units[m.turn];
        if (u == null || u.client != c || m.shot || m.over) {
            return;
        }
        m.shot = true;
        u.x = x;
        u.y = y;
        int[][] p = path(m, x, y, angle, charge, m.windX * 80 / 100, m.windY * 80 / 100);
        int[] xs = p[0];
        int[] ys = p[1];
        Msg shot = new Msg(reply).b(0).b(0).b(u.seat).b(bullet).s(x).s(y).s(angle);
        if (bullet == 17 || bullet == 19) {
            shot.b(0);
        }
        if (bullet == 14 || bullet == 40) {
            shot.b(0).b(0);
        }
        if (bullet == 44 || bullet == 45 || bullet == 47) {
            shot.b(0);
        }
        shot.b(charge).b(1).s(xs.length).s(xs[0]).s(ys[0]);
        for (int i = 1; i < xs.length; i++) {
            if (i == xs.length - 1 && bullet == 49) {
                shot.s(xs[i]).s(ys[i]).b(0).b(0);
            } else {
                shot.b(xs[i] - xs[i - 1]).b(ys[i] - ys[i - 1]);
            }
        }
        if (bullet == 48) {
            shot.b(0);
        }
        m.toAll(shot.b(0));
        int hx = xs[xs.length - 1];
        int hy = ys[ys.length - 1];
        long[] before = new long[m.units.length];
        for (Unit t : m.units) {
            if (t != null) {
                before[t.seat] = t.hp;
            }
        }
        if (p[2][0] == 1) {
            if (java.util.Arrays.stream(HARMLESS).noneMatch(h -> h == bullet)) {
                for (Unit t : m.units) {
                    if (t != null && t.alive()) {
                        double d = Math.hypot(t.x - hx, t.y - 12 - hy);
                        if (d < DAMAGE_RADIUS) {
                            t.hp = Math.max(0, t.hp - (long) (DAMAGE * Math.max(1, power) * (DAMAGE_RADIUS - d) / DAMAGE_RADIUS));
                        }
                    }
                }
            }
            carve(m, hx, hy);
        }
        if (bullet == 5 || bullet == 36) {
            u.x = hx;
            u.y = hy;
        }
        settle(m);
        for (Unit t : m.units) {
            if (t != null && t.hp != before[t.seat]) {
                m.toAll(hp(t));
            }
        }
        checkEnd(m);
    }

    /** 51 [seat][hp][bar width of 25]. */
    static Msg hp(Unit t) {
        return new Msg(51).b(t.seat).l(t.hp).b((int) (25 * t.hp / HP));
    }

    /**
     * When at most one side (seat parity) has a living unit: 50 [result][0][bonus] (1 the even
     * seats won, 2 the odd ones, 0 a draw), the winners' bonus (52), and a moment later -6 with
     * the board's map, which takes the clients back to the room, and the room as it is now (8,
     * without the passive opponent), which ends their wait.
     */
    static void checkEnd(Match m) {
        boolean even = false;
        boolean odd = false;
        for (Unit u : m.units) {
            if (u != null && u.alive()) {
                even |= u.seat % 2 == 0;
                odd |= u.seat % 2 == 1;
            }
        }
        if (even && odd || m.over || m.training) {
            return;
        }
        m.over = true;
        int result = even ? 1 : odd ? 2 : 0;
        m.toAll(new Msg(50).b(result).b(0).i(result == 0 ? 0 : BONUS));
        for (Unit u : m.units) {
            if (u != null && u.client != null) {
                u.client.ready = false;
                if (result != 0 && u.seat % 2 == (result == 1 ? 0 : 1)) {
                    u.account.money += BONUS;
                    m.toAll(new Msg(52).i(u.account.id).i(BONUS).l(u.account.money));
                }
            }
        }
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            synchronized (StandInServer.class) {
                m.toAll(new Msg(-6).b(m.mapId));
                m.toAll(Client.boardState(m.board));
                matches.remove(m.board);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static Match match(Client c) {
        Match m = trainings.get(c);
        return m != null ? m : matches.get(c.board);
    }

    /**
     * The training: the player left of the pit, a passive "Enemy" on the ledge over it, no wind, and
     * 20 in its training form (five item ids first: none worn). The client gives itself the first
     * turn.
     */
    static void train(Client c) {
        Match m = new Match(null, (byte) 0);
        m.training = true;
        m.units[0] = new Unit(0, c, c.account);
        m.units[1] = new Unit(1, null, new Account("Enemy", ""));
        m.units[0].x = MAP_WIDTH / 2 - PIT - 6;
        m.units[1].x = MAP_WIDTH / 2 + PIT / 2;
        Msg start = new Msg(20).s(-1).s(-1).s(-1).s(-1).s(-1).b(0).b(TURN_SECONDS).s(0);
        for (Unit u : m.units) {
            if (u == null) {
                start.s(-1);
            } else {
                u.y = surface(m.mapId, u.x);
                start.s(u.x).s(u.y).l(u.seat == 0 ? 100 : u.hp);
            }
        }
        // The client starts its unit at 70 of 100 HP; an item heals it to full.
        m.units[0].hp = 70;
        m.turn = 0;
        trainings.put(c, m);
        c.send(start);
    }

    /** The unit is out (0 HP to all); the match goes on for the others or ends. */
    static void out(Match m, Unit me) {
        Unit out = new Unit(me.seat, null, me.account);
        out.x = me.x;
        out.y = me.y;
        out.hp = 0;
        m.units[me.seat] = out;
        m.toAll(hp(out));
        checkEnd(m);
        if (!m.over && m.turn == me.seat) {
            nextTurn(m);
        }
    }

    /** The player leaves its match or training without a word back (the room list follows). */
    static void quit(Client c) {
        Match m = match(c);
        if (trainings.remove(c) != null || m == null) {
            return;
        }
        for (Unit u : m.units) {
            if (u != null && u.client == c) {
                out(m, u);
            }
        }
    }

    /** Answers the request when it is one of this part's; false leaves it to the next part. */
    static boolean handle(Client c, byte command, DataInputStream body) throws IOException {
        Match m = match(c);
        if (m == null && command != -54) {
            return false;
        }
        Unit me = null;
        if (m != null) {
            for (Unit u : m.units) {
                if (u != null && u.client == c) {
                    me = u;
                }
            }
        }
        switch (command) {
            case 21 -> { // sendMove(x, y): relayed to the others
                short x = body.readShort();
                short y = body.readShort();
                if (me != null && m.turn == me.seat) {
                    me.x = x;
                    me.y = y;
                    for (Unit u : m.units) {
                        if (u != null && u.client != null && u != me) {
                            u.client.send(new Msg(21).b(me.seat).s(x).s(y));
                        }
                    }
                }
            }
            case 22, 84 -> shoot(c, command, body); // sendShot, sendSpectatorShot
            case 24 -> { // sendStart: the shot is played out
                if (me != null && m.shot && m.turn == me.seat) {
                    nextTurn(m);
                }
            }
            case 95 -> { // sendItemUse(item): 26 to everyone
                byte item = body.readByte();
                if (me != null && m.turn == me.seat) {
                    m.toAll(new Msg(26).b(me.seat).b(item));
                }
            }
            case 26 -> { // sendAction(action)
                byte action = body.readByte();
                if (me != null) {
                    m.toAll(new Msg(26).b(me.seat).b(action));
                }
            }
            case 53 -> { // sendFellOut(x, y): the unit is out
                short x = body.readShort();
                short y = body.readShort();
                if (me != null && me.alive()) {
                    me.x = x;
                    me.y = y;
                    me.hp = 0;
                    for (Unit u : m.units) {
                        if (u != null && u.client != null && u != me) {
                            u.client.send(new Msg(53).b(me.seat).s(x).s(y));
                        }
                    }
                    m.toAll(hp(me));
                    checkEnd(m);
                    if (!m.over && m.turn == me.seat && !m.shot) {
                        nextTurn(m);
                    }
                }
            }
            case -52 -> { // leave(): the unit is out; the leaver goes back to the room
                if (me != null) {
                    c.send(new Msg(-6).b(m.mapId));
                    if (m.board != null) {
                        c.send(Client.boardState(m.board));
                    }
                    out(m, me);
                }
            }
            case -54 -> { // sendState: 0 starts a training, 1 ends it (the tutorial is done)
                if (body.readByte() == 0) {
                    train(c);
                } else {
                    trainings.remove(c);
                }
            }
            case -55 -> { // leaveSpectate(flag): the training is left
                body.skip(body.available());
                trainings.remove(c);
            }
            default -> {
                return false;
            }
        }
        return true;
    }
}
