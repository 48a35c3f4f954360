package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import recordstore.RecordStore;

/** The record-store rules the login screen's saved settings rest on (one record a store). */
class LoginStorageTest {
    @BeforeAll
    static void files() throws IOException {
        NetFixture.freshStorage();
    }

    @Test
    void bytesAndStringsRoundTrip() throws Exception {
        assertEquals(-1, GameUtil.loadFirstByte("logintest-byte"), "nothing saved reads as -1");
        GameUtil.saveByte("logintest-byte", 70);
        assertEquals(70, GameUtil.loadFirstByte("logintest-byte"));
        GameUtil.saveByte("logintest-byte", 200);
        assertEquals(-56, GameUtil.loadFirstByte("logintest-byte"), "a later save replaces the record; the byte is signed");
        RecordStore store = RecordStore.openRecordStore("logintest-byte", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();

        assertEquals("", GameUtil.loadString("logintest-string"));
        GameUtil.saveString("logintest-string", "người chơi");
        assertEquals("người chơi", GameUtil.loadString("logintest-string"));
    }
}
