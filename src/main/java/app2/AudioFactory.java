package app2;

import audio.Music;
import audio.Sound;
import files.FileHandle;

/**
 * Builds Sound and Music objects from file handles.
 */
public interface AudioFactory {
    Sound newSound(FileHandle fileHandle);
    Music newMusic(FileHandle file);
}
