/*
 * Keeps named stores of byte-array records, each persisted as one file under the rms folder in
 * external storage. openStores caches open instances by name, and closing removes the entry.
 * Records live in memory, and every add or set rewrites the whole file. Ids start at 1 and rise by
 * one per add, continuing past the highest id found on load.
 */
package recordstore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import assets.Paths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class RecordStore {
    /**
     * Shared across the program; a name stays here from a successful open until closeRecordStore,
     * and meanwhile deleteRecordStore refuses it.
     */
    private static final Hashtable<String, RecordStore> openStores = new Hashtable<>();
    private final String name;
    /**
     * Next id addRecord hands out; after loading ids 1 and 5 it is 6.
     */
    private int nextRecordId;
    private final Hashtable<Integer, byte[]> records;
    /**
     * Cleared only by closeRecordStore; after that addRecord, getRecord and setRecord throw.
     */
    private boolean open;

    private RecordStore(String name) throws RecordStoreException {
        this.name = name;
        this.nextRecordId = 1;
        this.records = new Hashtable<>();
        this.open = true;
        loadRecords();
    }
    private static void deleteStoreFile(String name) {
        FileHandle file = Gdx.files.external(Paths.rmsFolder + "/" + name);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
        if (recordStoreName == null || recordStoreName.isEmpty()) {
            throw new RecordStoreException("Record store name cannot be null or empty");
        }

        if (openStores.containsKey(recordStoreName)) {
            throw new RecordStoreException("Cannot delete open record store");
        }

        deleteStoreFile(recordStoreName);
    }
    public static String[] listRecordStores() {
        List<String> storeNames = new ArrayList<>();
        // A missing folder, or a file in its place, gives an empty array; otherwise each entry's
        // file name is listed.
        FileHandle root = Gdx.files.external(Paths.rmsFolder);

        if (root.exists() && root.isDirectory()) {
            for (FileHandle file : root.list()) {
                storeNames.add(file.name());
            }
        }

        return storeNames.toArray(new String[0]);
    }

    /**
     * File layout: one byte holding the low eight bits of the record count, then an int id, an int
     * length and the bytes for each record. Loading reads records to the end of the data rather than
     * trusting that byte. One 3-byte record takes 1 + 4 + 4 + 3 = 12 bytes. No file means an empty
     * store.
     */
    private void loadRecords() throws RecordStoreException {
        byte[] storeData = readStoreBytes(name);
        if (storeData != null) {
            try (ByteArrayInputStream bais = new ByteArrayInputStream(storeData);
                 DataInputStream dis = new DataInputStream(bais)) {

                dis.readByte();
                // available() counts bytes left in the in-memory array, so the loop stops at the
                // data's end; fewer than eight trailing bytes make readInt throw.
                while (dis.available() > 0) {
                    int id = dis.readInt();
                    int size = dis.readInt();
                    byte[] data = new byte[size];
                    dis.read(data);
                    records.put(id, data);
                    // Keeps nextRecordId above every loaded id, whatever order the ids appear in.
                    if (id >= nextRecordId) {
                        nextRecordId = id + 1;
                    }
                }
            } catch (IOException e) {
                throw new RecordStoreException("Failed to load data: " + e.getMessage());
            }
        }
    }

    private static byte[] readStoreBytes(String name) {
        FileHandle file = Gdx.files.external(Paths.rmsFolder + "/" + name);
        if (file.exists()) {
            return file.readBytes();
        }
        return null;
    }

    public static RecordStore openRecordStore(String recordStoreName, boolean create) throws RecordStoreException {
        return openOrCreateStore(recordStoreName, create, 0, false);
    }

    /**
     * A name with no file yields an empty store; no file is written until the first add or set.
     */
    public static RecordStore openOrCreateStore(String name, boolean createIfNecessary, int authmode, boolean writable) throws RecordStoreException {
        if (name == null || name.isEmpty()) {
            throw new RecordStoreException("Record store name cannot be null or empty");
        }

        if (openStores.containsKey(name)) {
            return openStores.get(name);
        }

        // Cached only after loading succeeds, so a failed load leaves no entry behind.
        RecordStore store = new RecordStore(name);
        openStores.put(name, store);
        return store;
    }

    private static void writeStoreBytes(String name, byte[] data) {
        // false overwrites instead of appending, so the file holds only the latest snapshot.
        Gdx.files.external(Paths.rmsFolder + "/" + name).writeBytes(data, false);
    }

    private void saveRecords() throws RecordStoreException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Only the low eight bits are written: 300 records store 44.
            dos.writeByte(records.size());
            // Hashtable order is unspecified; loading does not depend on it because each record
            // carries its id.
            for (Map.Entry<Integer, byte[]> entry : records.entrySet()) {
                dos.writeInt(entry.getKey());
                dos.writeInt(entry.getValue().length);
                dos.write(entry.getValue());
            }
            writeStoreBytes(name, baos.toByteArray());
        } catch (IOException e) {
            throw new RecordStoreException("Failed to store data: " + e.getMessage());
        }
    }

    /**
     * The slice is copied into a new array, so later changes to the caller's array stay out of the
     * store. With a 10-byte array, offset 4 and numBytes 6 pass, but numBytes 7 fails since 4 + 7
     * > 10.
     */
    public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
        if (!open) {
            throw new RecordStoreException("Record store is closed");
        }
        if (data == null) {
            throw new RecordStoreException("Data cannot be null");
        }
        if (offset < 0 || numBytes < 0 || offset + numBytes > data.length) {
            throw new RecordStoreException("Invalid offset or length");
        }

        byte[] recordData = new byte[numBytes];
        System.arraycopy(data, offset, recordData, 0, numBytes);

        // Post-increment: the first add to a new store returns 1 and leaves 2 for the next.
        int recordId = nextRecordId++;
        records.put(recordId, recordData);
        saveRecords();
        return recordId;
    }
    /**
     * Nothing is saved here, since each change already was. The next open of this name builds a
     * fresh instance that reloads the file.
     */
    public void closeRecordStore() {
        if (!open) {
            return;
        }

        open = false;
        openStores.remove(name);
    }

    public int getNumRecords(){
        return records.size();
    }

    public byte[] getRecord(int recordId) throws RecordStoreException {
        if (!open) {
            throw new RecordStoreException("Record store is closed");
        }
        if (!records.containsKey(recordId)) {
            throw new RecordStoreException("Record does not exist");
        }
        // The stored array itself is returned, so caller edits change the in-memory record and
        // reach the file at the next save.
        return records.get(recordId);
    }

    /**
     * Validates as addRecord does, but the id must already exist; nextRecordId is unchanged.
     */
    public void setRecord(int recordId, byte[] data, int offset, int numBytes) throws RecordStoreException {
        if (!open) {
            throw new RecordStoreException("Record store is closed");
        }
        if (data == null) {
            throw new RecordStoreException("Data cannot be null");
        }
        if (offset < 0 || numBytes < 0 || offset + numBytes > data.length) {
            throw new RecordStoreException("Invalid offset or length");
        }
        if (!records.containsKey(recordId)) {
            throw new RecordStoreException("Record does not exist");
        }

        byte[] recordData = new byte[numBytes];
        System.arraycopy(data, offset, recordData, 0, numBytes);

        records.put(recordId, recordData);
        saveRecords();
    }
}
