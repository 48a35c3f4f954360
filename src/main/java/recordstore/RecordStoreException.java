package recordstore;

/**
 * Thrown by RecordStore for a bad name, a closed store, a missing record or a failed file access.
 */
public class RecordStoreException extends Exception {
    public RecordStoreException(String message) {
        super(message);
    }
}
