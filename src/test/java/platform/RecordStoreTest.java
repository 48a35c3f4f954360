package platform;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import recordstore.RecordStore;
import recordstore.RecordStoreException;

class RecordStoreTest extends GdxTest {
    @Test
    void recordsSurviveReopenInTheirFile() throws Exception {
        String name = "junit-" + System.nanoTime();
        RecordStore rs = RecordStore.openRecordStore(name, true);
        assertEquals(1, rs.addRecord(new byte[]{9, 1, 2, 3}, 1, 3));
        rs.closeRecordStore();
        // count byte, then id, length and bytes per record
        byte[] file = Gdx.files.external("rms/" + name).readBytes();
        assertArrayEquals(new byte[]{1, 0, 0, 0, 1, 0, 0, 0, 3, 1, 2, 3}, file);

        rs = RecordStore.openRecordStore(name, true);
        assertEquals(2, rs.addRecord(new byte[]{7}, 0, 1));
        rs.setRecord(1, new byte[]{4, 5}, 0, 2);
        rs.closeRecordStore();
        RecordStore again = RecordStore.openRecordStore(name, false);
        assertEquals(2, again.getNumRecords());
        assertArrayEquals(new byte[]{4, 5}, again.getRecord(1));
        assertArrayEquals(new byte[]{7}, again.getRecord(2));
        assertThrows(RecordStoreException.class, () -> again.getRecord(3));
        assertThrows(RecordStoreException.class, () -> RecordStore.deleteRecordStore(name));
        again.closeRecordStore();
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains(name));
        RecordStore.deleteRecordStore(name);
        assertFalse(Arrays.asList(RecordStore.listRecordStores()).contains(name));
    }

    @Test
    void aFileFromAnEarlierRunOpens() throws Exception {
        String name = "junit-" + System.nanoTime();
        Gdx.files.external("rms/" + name).writeBytes(new byte[]{1, 0, 0, 0, 5, 0, 0, 0, 2, 8, 9}, false);
        RecordStore rs = RecordStore.openRecordStore(name, false);
        assertArrayEquals(new byte[]{8, 9}, rs.getRecord(5));
        assertEquals(6, rs.addRecord(new byte[0], 0, 0));
        rs.closeRecordStore();
        RecordStore.deleteRecordStore(name);
    }
}
