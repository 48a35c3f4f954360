/*
 * Part of the stand-in game server (StandInServer), NOT the real one: the shop, items, equipment, upgrades, crafting and trade.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import stubs.StandInServer.Account;
import stubs.StandInServer.Client;
import stubs.StandInServer.Msg;

final class ShopDesk {
    /** The battle shop keeps at most this many of one item, as the client's quantity dialog does. */
    static final int MAX_COUNT = 99;

    /** Answers the request when it is one of this part's; false leaves it to the next part. */
    static boolean handle(Client c, byte command, DataInputStream body) throws IOException {
        switch (command) {
            case 72 -> { // buyItem(currency, index, quantity); requestBuy(int[] slots) is the room's
                if (body.available() != 3) {
                    return false;
                }
                buyItems(c, body.readByte(), body.readByte(), body.readByte());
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
        if (index < 2 || index >= StandInServer.ITEMS || quantity <= 0 || a.items[index] + quantity > MAX_COUNT) {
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
}
