/*
 * Part of the stand-in game server (StandInServer), NOT the real one: the main menu's other screens: characters, wheel, roster, teams, social, top-up.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubs.StandInServer.Account;
import stubs.StandInServer.Client;
import stubs.StandInServer.Msg;

final class MenuDesk {
    /** The wheel's prices: kind 0 in xu, kind 1 in lượng (WheelScreen's bigValue and smallValue). */
    static final int SPIN_XU = 1000;
    static final int SPIN_LUONG = 1;
    /** The wheel's ten slots: [type (1 xu, 2 XP), amount]. */
    static final int[][] PRIZES = {{1, 500}, {2, 10}, {1, 2000}, {2, 20}, {1, 100}, {1, 5000}, {2, 50},
        {1, 1000}, {2, 5}, {1, 300}};
    /** Missions: title, reward text, xu reward, lượng reward. */
    static final String[][] MISSIONS = {{"Mua một nhân vật mới", "2000 xu"}, {"Kết bạn", "1000 xu"},
        {"Quay vòng quay may mắn", "1 lượng"}};
    static final Map<Integer, Integer> spins = new HashMap<>();
    static final Map<Integer, Set<Integer>> claimed = new HashMap<>();

    /** Answers the request when it is one of this part's; false leaves it to the next part. */
    static boolean handle(Client c, byte command, DataInputStream body) throws IOException {
        switch (command) {
            case -14 -> { // requestList(type, page, a, b): type 3 is the events list, the rest rankings
                byte type = body.readByte();
                byte page = body.readByte();
                if (type == 3) {
                    events(c);
                } else {
                    c.ranking(type, page);
                }
            }
            case -28 -> { // sendModeRequest(type, page): a ranking's next page ("Xem thêm"); an empty list is none
                byte type = body.readByte();
                int page = body.readInt();
                if (page * 10 < StandInServer.accounts.size()) {
                    c.ranking(type, (byte) page);
                } else {
                    c.notice("Hết danh sách.");
                }
            }
            case -39 -> { // sendPurchase(kind, title): an SMS to send; nothing is ever paid here
                body.readByte();
                c.send(new Msg(121).bool(true).utf("NAP " + c.account.name + " " + body.readUTF()).utf("0000"));
            }
            case -41 -> { // sendCard(card, serial, pin)
                String card = body.readUTF();
                c.notice(card.trim().equals("giftcode") ? "Mã quà tặng không hợp lệ."
                    : "Nạp thẻ không thành công: thẻ chưa được thanh toán.");
            }
            case -40 -> c.notice("Bạn không có quà nào để nhận."); // claimGift(code, a, b)
            case -100 -> { // selectAccount: the notice came with the login
            }
            case 110 -> spin(c, body.readByte());
            case -32 -> invite(c, body.readByte(), body.readUTF());
            case -65 -> inviteTo(c, body.readInt());
            case -66 -> rosterStatus(c);
            case -67 -> { // requestRosterTable(type, page, index): the ranking table
                byte type = body.readByte();
                c.ranking(type, body.readByte());
            }
            case -22, 118 -> noTeam(c); // requestTeamInfo, requestTeamMembers
            case 116 -> c.notice("Chưa có biệt đội nào."); // a page of teams: none kept, and an empty page is no list
            case 117 -> c.notice("Biệt đội không tồn tại.");
            case -23 -> missions(c, body.readByte(), body.readByte());
            case 5 -> mail(c, body.readInt(), body.readInt(), body.readUTF());
            case 99 -> points(c); // requestRestart: the level and ability points screen
            case -31 -> c.roomList(); // requestMatchList: the rooms and their players
            case -69 -> search(c, body.readUTF()); // sendName: players by name
            case 87 -> rename(c, body.readInt(), body.readUTF()); // renameItem(id, name)
            case -60 -> c.notice("Máy chủ thay thế không có chức năng vật phẩm."); // sendTradeRequest(id): no reply reads it
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * 122 kind 0: the events list (title, text, label): a card top-up, a gift code, an event gift,
     * an SMS purchase and the home page, with the player's name for @username.
     */
    static void events(Client c) {
        c.send(new Msg(122).b(0)
            .utf("Nạp thẻ cào").utf("Nạp lượng bằng thẻ điện thoại.").utf("napthe:VIETTEL")
            .utf("Giftcode").utf("Nhập mã quà tặng.").utf("napthe: giftcode")
            .utf("Quà sự kiện").utf("Nhận quà của sự kiện.").utf("nhanqua: " + c.account.id)
            .utf("Mua 10 lượng").utf("Mua lượng qua tin nhắn SMS.").utf("sms")
            .utf("Trang chủ").utf("Mở trang chủ của trò chơi.").utf("http://localhost/?u=@username"));
    }

    /** -100 before the login reply: the account and a notice ExitDialog shows. */
    static void loggedIn(Client c) {
        c.send(new Msg(-100).utf(c.account.name).utf("Thông báo")
            .utf("Đây là máy chủ thay thế, không phải máy chủ thật. Mọi dữ liệu mất khi máy chủ dừng."));
    }

    /** 110: the ten prizes and the slot drawn at random, the prize credited, 105 the new money. */
    static void spin(Client c, byte kind) {
        Account a = c.account;
        if (kind == 0 ? a.money < SPIN_XU : a.gold < SPIN_LUONG) {
            c.notice(kind == 0 ? "Không đủ xu để quay." : "Không đủ lượng để quay.");
            return;
        }
        if (kind == 0) {
            a.money -= SPIN_XU;
        } else {
            a.gold -= SPIN_LUONG;
        }
        int slot = StandInServer.random.nextInt(PRIZES.length);
        Msg m = new Msg(110);
        for (int[] p : PRIZES) {
            m.b(p[0]).b(0).i(p[1]);
        }
        c.send(m.b(slot));
        if (PRIZES[slot][0] == 1) {
            a.money += PRIZES[slot][1];
        } else {
            int percent = a.levelPercent + PRIZES[slot][1];
            a.level += percent / 100;
            a.levelPercent = (byte) (percent % 100);
        }
        spins.merge(a.id, 1, Integer::sum);
        c.sendBalance();
    }

    /** 78 [true][count] and a row per player online whose name holds the text, ten a page; 4 when none. */
    static void invite(Client c, byte page, String name) {
        List<Account> found = new ArrayList<>();
        for (Account a : StandInServer.accounts.values()) {
            if (a != c.account && a.online != null && a.name.contains(name.toLowerCase())) {
                found.add(a);
            }
        }
        int first = Math.max(0, page) * 10;
        int last = Math.min(found.size(), first + 10);
        if (first >= last) { // an empty list is none: its menu works on a row
            c.notice("Không có người chơi nào đang trực tuyến.");
            return;
        }
        Msg m = new Msg(78).bool(true).b(Math.max(0, last - first));
        for (int i = first; i < last; i++) {
            Account a = found.get(i);
            m.utf(a.name).i(a.id).b(a.character).l(a.money).l(a.level).b(a.levelPercent).equips(a);
        }
        c.send(m);
    }

    /** claimReward(id), the list's invite: 78 [false][text][room][board][password] to that player. */
    static void inviteTo(Client c, int id) {
        Account to = StandInServer.findById(id);
        if (c.board == null) {
            c.notice("Hãy vào một bàn trước khi mời.");
        } else if (to == null || to.online == null) {
            c.notice("Người chơi không trực tuyến.");
        } else {
            to.online.send(new Msg(78).bool(false).utf(c.account.name + " mời bạn vào " + c.board.name + ".")
                .b(c.board.room.id).b(c.board.id).utf(""));
            c.notice("Đã gửi lời mời.");
        }
    }

    /** -12: one row per room level, the player's level against it; nothing to play or leave from here. */
    static void rosterStatus(Client c) {
        Msg m = new Msg(-12).b(StandInServer.LEVEL_NAMES.length);
        for (int i = 0; i < StandInServer.LEVEL_NAMES.length; i++) {
            m.b(i).utf(StandInServer.LEVEL_NAMES[i]).i(-1).i(-1).b(0).b((int) Math.min(127, c.account.level));
        }
        c.send(m);
    }

    static void noTeam(Client c) {
        c.notice(c.account.clanId == 0 ? "Bạn chưa tham gia biệt đội nào." : "Biệt đội không tồn tại.");
    }

    /** How far the account is in mission i: [have, need]. */
    static int[] progress(Account a, int i) {
        int have = 0;
        if (i == 0) {
            for (int ch = 3; ch < StandInServer.CHARACTERS; ch++) {
                have += a.owned[ch] ? 1 : 0;
            }
        } else if (i == 1) {
            have = a.friends.size();
        } else {
            have = spins.getOrDefault(a.id, 0);
        }
        return new int[] {Math.min(have, 1), 1};
    }

    /** -23 mode 0: the list; mode 1: claims mission id when done and not claimed, then 105 and the list again. */
    static void missions(Client c, byte mode, byte id) {
        Account a = c.account;
        Set<Integer> mine = claimed.computeIfAbsent(a.id, k -> new HashSet<>());
        if (mode == 1) {
            if (id < 0 || id >= MISSIONS.length || mine.contains((int) id)) {
                c.notice("Phần thưởng đã được nhận.");
                return;
            }
            int[] p = progress(a, id);
            if (p[0] < p[1]) {
                c.notice("Nhiệm vụ chưa hoàn thành.");
                return;
            }
            mine.add((int) id);
            a.money += id == 0 ? 2000 : id == 1 ? 1000 : 0;
            a.gold += id == 2 ? 1 : 0;
            c.sendBalance();
        }
        Msg m = new Msg(-23);
        for (int i = 0; i < MISSIONS.length; i++) {
            int[] p = progress(a, i);
            m.b(i).b(0).utf(MISSIONS[i][0]).utf(MISSIONS[i][1]).i(p[1]).i(p[0]).bool(p[0] >= p[1] && !mine.contains(i)); // seen: the reward is ready
        }
        c.send(m);
    }

    /**
     * 99: level, percent, experience (100 a level), five ability values, free and bonus points
     * and cups; this server keeps no ability points, so those are 0.
     */
    static void points(Client c) {
        Account a = c.account;
        Msg m = new Msg(99).l(a.level).b(a.levelPercent).l(a.level * 100 + a.levelPercent);
        for (int i = 0; i < 5; i++) {
            m.l(0);
        }
        c.send(m.i(0).i(0).i(0));
    }

    /** 36: [id][name] of every player whose name holds the text; none when nobody has it. */
    static void search(Client c, String text) {
        Msg m = new Msg(36);
        for (Account a : StandInServer.accounts.values()) {
            if (!text.isEmpty() && a != c.account && a.name.contains(text.trim().toLowerCase())) {
                m.i(a.id).utf(a.name);
            }
        }
        c.send(m);
    }

    /**
     * renameItem(id, text): for the player itself a new name no one has, answered 87 [name]; for
     * another player (the mailbox's answer, the player list's entry) the text goes to that player
     * as a letter (5).
     */
    static void rename(Client c, int id, String text) {
        if (id != c.account.id) {
            mail(c, id, 0, text);
            return;
        }
        String name = text.trim();
        boolean taken = false;
        for (Account a : StandInServer.accounts.values()) {
            taken |= a.name.equalsIgnoreCase(name);
        }
        if (name.isEmpty() || taken) {
            c.notice("Tên này không dùng được.");
        } else {
            c.account.name = name;
            c.send(new Msg(87).utf(name));
        }
    }

    /** 5 to the player if online: [from id][from name][text]; the key is not used. */
    static void mail(Client c, int targetId, int key, String text) {
        Account to = StandInServer.findById(targetId);
        if (to == null || to.online == null) {
            c.notice("Người chơi không trực tuyến.");
            return;
        }
        to.online.send(new Msg(5).i(c.account.id).utf(c.account.name).utf(text));
        c.notice("Đã gửi tin nhắn.");
    }
}
