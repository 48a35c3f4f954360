package app2;

import com.badlogic.gdx.files.FileHandle;

/**
 * Each method returns a handle of one kind; getFileHandle takes the kind as a FileType.
 */
public interface Files {
    FileHandle classpath(String path);
    FileHandle internal(String path);

    /** Returns the string path to the local storage directory. */
    String getLocalStoragePath();

    /** Returns the string path to the external storage directory. */
    String getExternalStoragePath();

    FileHandle external(String path);

    // Returns a handle representing a file or directory
    FileHandle getFileHandle(String path, Files.FileType type);

    public enum FileType {
        Classpath, Internal, External, Absolute, Local
    }
}
