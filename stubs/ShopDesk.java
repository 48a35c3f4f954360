/*
 * Part of the stand-in game server (StandInServer), NOT the real one: the shop, items, equipment, upgrades, crafting and trade.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import stubs.StandInServer.Account;
import stubs.StandInServer.Client;
import stubs.StandInServer.Msg;

final class ShopDesk {
    /** The battle shop keeps at most this many of one item, as the client's quantity dialog does. */
    static final int MAX_COUNT = 99;
    /**
     * Pieces of gear per character and slot in the catalogue the data download carries. The
     * client's ItemRack.findItem scans a slot's pieces with the index of its slot loop, so a slot
     * needs at least as many pieces as slots come before it, or a search for a piece it lacks
     * never ends.
     */
    static final int PIECES = 4;
    static final String[] SLOT_NAMES = {"Súng", "Nón", "Áo", "Kính", "Giày"};
    /** Each account's gear, by account id; a new account gets a starter set on its first look. */
    static final Map<Integer, List<Gear>> gear = new HashMap<>();
    /** Gear keys start above the material ids: item updates (27) name either by the same number. */
    static int nextKey = 1000;
    /**
     * Crafting materials by id (ids fit a byte: the client sends them so): a recipe code, whose
     * detail starts with "Mã" so the bag offers its formulas, and two kinds of parts.
     */
    static final String[] MATERIALS = {null, "Mã chế tạo", "Mảnh sắt", "Mảnh vải"};
    static final String[] MATERIAL_DETAILS = {null, "Mã chế tạo: ghép mảnh thành kính.",
        "Nguyên liệu chế tạo.", "Nguyên liệu chế tạo."};
    /** The recipe's formulas: {result slot, result piece, part id, parts needed}. */
    static final int[][] FORMULAS = {{3, 2, 2, 2}, {3, 3, 3, 2}};
    /** Each account's materials by id, by account id; a new account has a recipe and 3 iron parts. */
    static final Map<Integer, long[]> materials = new HashMap<>();
    /** Event points by account id (the event shop's money); a new account has START_POINTS. */
    static final Map<Integer, Integer> points = new HashMap<>();
    static final int START_POINTS = 100;
    /** Event-shop price of each material, in points. */
    static final int POINT_PRICE = 10;
    /**
     * Clients sent the equipment list: the client puts bag icons (126 kind 0) on its equipment
     * screen, which exists only from that list on, so they are answered only then.
     */
    static final Set<Client> listed = Collections.newSetFromMap(new WeakHashMap<>());
    /** Gear keys each client asked to sell, until it confirms. */
    static final Map<Client, int[]> pendingSale = new HashMap<>();
    /** Material ids and amounts each client asked to sell, until it confirms. */
    static final Map<Client, int[][]> pendingMaterials = new HashMap<>();

    /** One owned piece of gear: its database key, catalogue entry, days left and where it is worn. */
    static final class Gear {
        final int key = nextKey++;
        final byte character;
        final byte slot;
        final short id;
        byte days;

        Gear(int character, int slot, int id, int days) {
            this.character = (byte) character;
            this.slot = (byte) slot;
            this.id = (short) id;
            this.days = (byte) days;
        }
    }

    /** Catalogue id of a piece: 1 + slot * PIECES + piece. */
    static short gearId(int slot, int piece) {
        return (short) (1 + slot * PIECES + piece);
    }

    /** A piece's bonuses, (flat, percent) per stat: its slot's stat gets 5 flat per piece rank. */
    static long[] bonuses(int slot, int id) {
        long[] b = new long[10];
        b[2 * slot] = 5L * ((id - 1) % PIECES + 1);
        return b;
    }

    /**
     * One character's group of the equipment download (data step 4): [character][rate][slots],
     * then per slot [slot][pieces] and per piece [id][colour, slot 0 only][icon][colours][six
     * colour entries][ten bonus bytes].
     */
    static void gearGroup(Msg blob, int character) {
        blob.b(character).s(100).b(5);
        for (int slot = 0; slot < 5; slot++) {
            blob.b(slot).b(PIECES);
            for (int piece = 0; piece < PIECES; piece++) {
                short id = gearId(slot, piece);
                blob.s(id);
                if (slot == 0) {
                    blob.b(0);
                }
                blob.s(id).b(0);
                for (int k = 0; k < 6; k++) {
                    blob.s(0).s(0).b(0).b(0).b(0).b(0);
                }
                for (long v : bonuses(slot, id)) {
                    blob.b((int) v);
                }
            }
        }
    }

    static String gearName(Gear g) {
        return SLOT_NAMES[g.slot] + " " + ((g.id - 1) % PIECES + 1);
    }

    /** The account's gear; a new account starts with the first two pieces of three slots per character. */
    static List<Gear> gearOf(Account a) {
        return gear.computeIfAbsent(a.id, id -> {
            List<Gear> list = new ArrayList<>();
            for (int c = 0; c < 3; c++) {
                for (int slot = 0; slot < 3; slot++) {
                    for (int piece = 0; piece < 2; piece++) {
                        list.add(new Gear(c, slot, gearId(slot, piece), 30 - 10 * piece));
                    }
                }
            }
            return list;
        });
    }

    static Gear findGear(Account a, int key) {
        for (Gear g : gearOf(a)) {
            if (g.key == key) {
                return g;
            }
        }
        return null;
    }

    /** The key of the piece worn in the slot by the account's character, or -1. */
    static int wornKey(Account a, int slot) {
        for (Gear g : gearOf(a)) {
            if (g.character == a.character && g.slot == slot && g.id == a.equips[a.character][slot]) {
                return g.key;
            }
        }
        return -1;
    }

    /**
     * 101 [count] per piece [key][character][slot][id][name][bonuses][quality][state][days left]
     * [upgrade][grade], then the keys worn in the five slots; then 102 [2] with every character's
     * worn ids, which opens the equipment screen.
     */
    static void equipment(Client c) {
        Account a = c.account;
        List<Gear> list = gearOf(a);
        listed.add(c);
        Msg m = new Msg(101).b(list.size());
        for (Gear g : list) {
            long[] b = bonuses(g.slot, g.id);
            m.i(g.key).b(g.character).b(g.slot).s(g.id).utf(gearName(g)).b(b.length);
            for (long v : b) {
                m.l(v);
            }
            m.b(1).b(0).b(g.days).b(0).b(0);
        }
        for (int slot = 0; slot < 5; slot++) {
            m.i(wornKey(a, slot));
        }
        c.send(m);
        Msg worn = new Msg(102).b(2);
        for (short[] e : a.equips) {
            for (short id : e) {
                worn.s(id);
            }
        }
        c.send(worn);
        Msg m27 = new Msg(27);
        long[] owned = materialsOf(a);
        int n = 0;
        for (int id = 1; id < owned.length; id++) {
            if (owned[id] > 0) {
                m27.b(3).l(id).l(owned[id]).utf(MATERIALS[id]).utf(MATERIAL_DETAILS[id]);
                n++;
            }
        }
        if (n > 0) {
            Msg head = new Msg(27).b(n);
            c.send(head.raw(m27.bytes()));
        }
    }

    static long[] materialsOf(Account a) {
        return materials.computeIfAbsent(a.id, id -> new long[] {0, 1, 3, 0});
    }

    /**
     * -18 [1][recipe] and per formula [result id][name][level][character][slot][parts: id, name,
     * needed, owned][gear it needs: none, so the result's id][name, upgrade][can make][made]
     * [detail lines], for the account's character; 4 when it holds no such recipe.
     */
    static void formulas(Client c, byte recipe) {
        Account a = c.account;
        if (recipe != 1 || materialsOf(a)[1] <= 0) {
            c.notice("Bạn không có mã chế tạo này.");
            return;
        }
        Msg m = new Msg(-18).b(1).l(recipe).b(FORMULAS.length);
        for (int[] f : FORMULAS) {
            short id = gearId(f[0], f[1]);
            String name = SLOT_NAMES[f[0]] + " " + (f[1] + 1);
            long owned = materialsOf(a)[f[2]];
            m.l(id).utf(name).b(1).b(a.character).b(f[0]).b(1);
            m.l(f[2]).utf(MATERIALS[f[2]]).l(f[3]).l(owned);
            m.l(id).utf("Không cần trang bị").b(0).bool(owned >= f[3]).bool(false);
            m.b(1).utf("Cần " + f[3] + " " + MATERIALS[f[2]] + ".");
        }
        c.send(m);
    }

    /**
     * A formula made: its parts go (27 [1][0][part id][needed]), the piece comes (104 [0] as in
     * 101, 30 days) and -18 [0] says so; without the parts only -18 [0] with the refusal.
     */
    static void craft(Client c, byte recipe, byte index) {
        Account a = c.account;
        long[] owned = materialsOf(a);
        if (recipe != 1 || owned[1] <= 0 || index < 0 || index >= FORMULAS.length) {
            c.send(new Msg(-18).b(0).utf("Công thức không hợp lệ."));
            return;
        }
        int[] f = FORMULAS[index];
        if (owned[f[2]] < f[3]) {
            String need = f[3] + " " + MATERIALS[f[2]];
            c.send(new Msg(-18).b(0).utf("Không đủ nguyên liệu: cần " + need + "."));
            return;
        }
        owned[f[2]] -= f[3];
        Gear g = new Gear(a.character, f[0], gearId(f[0], f[1]), 30);
        gearOf(a).add(g);
        c.send(new Msg(27).b(1).b(0).i(f[2]).l(f[3]));
        long[] b = bonuses(g.slot, g.id);
        Msg m = new Msg(104).b(0).i(g.key).b(g.character).b(g.slot).s(g.id).utf(gearName(g)).b(b.length);
        for (long v : b) {
            m.l(v);
        }
        c.send(m.b(1).b(g.days).b(0).b(0));
        c.send(new Msg(-18).b(0).utf("Chế tạo thành công: " + gearName(g) + "."));
    }

    /**
     * 126 [kind][id][png], and for kinds 3 and 4 the index asked with; kinds 0 (bag) and 4
     * (formula parts) only.
     */
    static void icon(Client c, byte kind, long id, byte index) throws IOException {
        if (kind != 0 && kind != 4 || kind == 0 && !listed.contains(c)) {
            return;
        }
        byte[] png = StandInServer.png(16, 16, 0x607020, String.valueOf(id % 10));
        Msg m = new Msg(126).b(kind).l(id).s(png.length).raw(png);
        c.send(kind == 4 ? m.b(index) : m);
    }

    /**
     * sendEquipSlots: per slot the key of the piece to wear, -1 to keep it. 102 [0] when every
     * piece is the account's, of its character and slot and not expired; 102 [1] and no change
     * otherwise.
     */
    static void wear(Client c, int[] keys) {
        Account a = c.account;
        Gear[] chosen = new Gear[5];
        for (int slot = 0; slot < Math.min(5, keys.length); slot++) {
            if (keys[slot] != -1) {
                Gear g = findGear(a, keys[slot]);
                if (g == null || g.character != a.character || g.slot != slot || g.days <= 0) {
                    c.send(new Msg(102).b(1));
                    return;
                }
                chosen[slot] = g;
            }
        }
        for (int slot = 0; slot < 5; slot++) {
            if (chosen[slot] != null) {
                a.equips[a.character][slot] = chosen[slot].id;
            }
        }
        c.send(new Msg(102).b(0));
    }

    /** Answers the request when it is one of this part's; false leaves it to the next part. */
    static boolean handle(Client c, byte command, DataInputStream body) throws IOException {
        switch (command) {
            case 72 -> { // buyItem(currency, index, quantity); requestBuy(int[] slots) is the room's
                if (body.available() != 3) {
                    return false;
                }
                buyItems(c, body.readByte(), body.readByte(), body.readByte());
            }
            case 101 -> { // requestScreen(screen, page): 6 the equipment
                byte screen = body.readByte();
                if (screen == 6) {
                    equipment(c);
                } else if (screen == 3) {
                    eventShop(c);
                }
            }
            case -75 -> wear(c, StandInServer.ints(body)); // sendEquipSlots
            case -62 -> formulas(c, body.readByte()); // requestItemAction(id, 1, -1): the recipe's formulas
            case -73 -> { // send(recipe, 2, formula): craft
                byte recipe = body.readByte();
                body.readByte();
                craft(c, recipe, body.readByte());
            }
            case 126 -> icon(c, body.readByte(), body.readLong(), body.readByte()); // requestIcon
            case -38 -> { // sendRecharge(1, 0, item, amount): the event shop's exchange
                body.readByte();
                body.readByte();
                exchange(c, body.readLong(), body.readLong());
            }
            case -56 -> { // sendEquipment(mode, count, ids, amounts): 0 asks to sell materials, 1 confirms
                byte mode = body.readByte();
                body.readByte();
                int[] ids = StandInServer.ints(body);
                int[] amounts = StandInServer.ints(body);
                if (mode == 0) {
                    offerMaterials(c, ids, amounts);
                } else if (mode == 1) {
                    sellMaterials(c);
                }
            }
            case -57 -> { // sendItemCommand(mode, ids, itemId, flag): 1 asks to sell gear, 2 confirms
                byte mode = body.readByte();
                int[] keys = StandInServer.ints(body);
                if (mode == 1) {
                    offerSale(c, keys);
                } else if (mode == 2) {
                    sell(c);
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * 72 [1][index][new count][xu][luong] for a battle item bought with xu (currency 0) or luong
     * (1) at the prices the login reply listed; 4 with the reason when it is refused.
     */
    static void buyItems(Client c, byte currency, byte index, byte quantity) {
        Account a = c.account;
        if (index < 2 || index >= StandInServer.ITEMS || quantity <= 0
            || a.items[index] + quantity > MAX_COUNT) {
            c.notice("Không mua được vật phẩm này.");
            return;
        }
        long xu = currency == 0 ? (long) StandInServer.itemPriceXu(index) * quantity : 0;
        long luong = currency == 0 ? 0 : (long) StandInServer.itemPriceLuong(index) * quantity;
        if (a.money < xu || a.gold < luong) {
            c.notice("Bạn không đủ tiền");
            return;
        }
        a.money -= xu;
        a.gold -= luong;
        a.items[index] += quantity;
        c.send(new Msg(72).b(1).b(index).b(a.items[index]).l(a.money).l(a.gold));
    }

    /** What a piece of gear sells for: 100 xu a day left. */
    static long salePrice(Gear g) {
        return 100L * Math.max(0, g.days);
    }

    /**
     * The marked gear the client wants to sell: 104 [1] with the question (the client's yes sends
     * sendItemCommand 2), or 4 when a piece is not the account's or is worn.
     */
    static void offerSale(Client c, int[] keys) {
        Account a = c.account;
        long total = 0;
        for (int key : keys) {
            Gear g = findGear(a, key);
            if (g == null) {
                c.notice("Không tìm thấy trang bị.");
                return;
            }
            if (g.id == a.equips[g.character][g.slot]) {
                c.notice("Không bán được trang bị đang mặc: " + gearName(g) + ".");
                return;
            }
            total += salePrice(g);
        }
        pendingSale.put(c, keys);
        c.send(new Msg(104).b(1).utf("Bán " + keys.length + " trang bị được " + total + " xu?"));
    }

    /**
     * The confirmed sale: 27 [count] per piece [0][key][1] removes it, 105 the money, and 4 says
     * so (it replaces the client's waiting dialog).
     */
    static void sell(Client c) {
        Account a = c.account;
        int[] keys = pendingSale.remove(c);
        if (keys == null) {
            return;
        }
        Msg m = new Msg(27).b(keys.length);
        for (int key : keys) {
            Gear g = findGear(a, key);
            if (g != null) {
                a.money += salePrice(g);
                gearOf(a).remove(g);
            }
            m.b(0).i(key).l(1);
        }
        c.send(m);
        c.sendBalance();
        c.notice("Đã bán " + keys.length + " trang bị, còn " + a.money + " xu.");
    }

    /**
     * -3 [3][points] and per material [id][name][detail][price in points][icon][quality][seen]:
     * the event shop (ShopScreen).
     */
    static void eventShop(Client c) {
        Msg m = new Msg(-3).b(3).i(points.getOrDefault(c.account.id, START_POINTS));
        for (int id = 2; id < MATERIALS.length; id++) {
            m.l(id).utf(MATERIALS[id]).utf(MATERIAL_DETAILS[id]).i(POINT_PRICE).i(id).b(1).b(1);
        }
        c.send(m);
    }

    /**
     * The exchange of points for materials: -3 [4][points left] and 27 [1][3] with the material
     * for the bag, then 4 says so; 4 alone refuses an unknown item, a bad amount or short points.
     */
    static void exchange(Client c, long id, long amount) {
        Account a = c.account;
        int have = points.getOrDefault(a.id, START_POINTS);
        if (id < 2 || id >= MATERIALS.length || amount <= 0 || amount > 99) {
            c.notice("Không đổi được vật phẩm này.");
            return;
        }
        if (have < POINT_PRICE * amount) {
            c.notice("Không đủ điểm sự kiện.");
            return;
        }
        points.put(a.id, have - (int) (POINT_PRICE * amount));
        materialsOf(a)[(int) id] += amount;
        c.send(new Msg(-3).b(4).i(points.get(a.id)));
        c.send(new Msg(27).b(1).b(3).l(id).l(amount).utf(MATERIALS[(int) id]).utf(MATERIAL_DETAILS[(int) id]));
        c.notice("Đã đổi " + amount + " " + MATERIALS[(int) id] + ".");
    }

    /** What a material sells for, each. */
    static final long MATERIAL_PRICE = 50;

    /**
     * The marked materials the client wants to sell: 17 [0] with the question (the client's yes
     * sends sendEquipment 1), or 4 when the account holds fewer than asked.
     */
    static void offerMaterials(Client c, int[] ids, int[] amounts) {
        long[] owned = materialsOf(c.account);
        long count = 0;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] <= 0 || ids[i] >= owned.length || amounts[i] <= 0 || owned[ids[i]] < amounts[i]) {
                c.notice("Không đủ nguyên liệu để bán.");
                return;
            }
            count += amounts[i];
        }
        pendingMaterials.put(c, new int[][] {ids, amounts});
        c.send(new Msg(17).b(0).utf("Bán " + count + " nguyên liệu được " + count * MATERIAL_PRICE + " xu?"));
    }

    /** The confirmed sale: 27 [count] per material [0][id][amount], 105 the money, 4 says so. */
    static void sellMaterials(Client c) {
        Account a = c.account;
        int[][] sale = pendingMaterials.remove(c);
        if (sale == null) {
            return;
        }
        long[] owned = materialsOf(a);
        Msg m = new Msg(27).b(sale[0].length);
        for (int i = 0; i < sale[0].length; i++) {
            owned[sale[0][i]] -= sale[1][i];
            a.money += sale[1][i] * MATERIAL_PRICE;
            m.b(0).i(sale[0][i]).l(sale[1][i]);
        }
        c.send(m);
        c.sendBalance();
        c.notice("Đã bán nguyên liệu, còn " + a.money + " xu.");
    }
}
