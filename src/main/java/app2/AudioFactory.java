/*
 * Creates libGDX Sound and Music objects from file handles.
 */
package app2;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public interface AudioFactory {
    Sound newSound(FileHandle fileHandle);
    Music newMusic(FileHandle file);
}
