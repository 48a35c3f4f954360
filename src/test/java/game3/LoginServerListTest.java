package game3;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** TerrainMidlet.loadData: the server list file, "name host port" a line, into Mover's lists. */
class LoginServerListTest {
    @Test
    void theShippedListPointsAtThisMachine() {
        Gdx.files = new HeadlessFiles();
        TerrainMidlet.loadData();
        assertArrayEquals(new String[] {"Máy chủ 1"}, Mover.labels);
        assertArrayEquals(new String[] {"127.0.0.1"}, Mover.names);
        assertArrayEquals(new short[] {8700}, Mover.offsets);
    }

    @Test
    void namesWithSpacesBlankLinesAndAMissingFile() throws Exception {
        Gdx.files = new HeadlessFiles();
        Path folder = Path.of("target", "logintest-res");
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("servers.txt"), "Máy chủ 1  127.0.0.1 8700\n\n  Thử nghiệm localhost 8701  \n", StandardCharsets.UTF_8);
        String before = assets.Assets.assetFolder;
        try {
            assets.Assets.assetFolder = folder.toString();
            TerrainMidlet.loadData();
            assertArrayEquals(new String[] {"Máy chủ 1", "Thử nghiệm"}, Mover.labels);
            assertArrayEquals(new String[] {"127.0.0.1", "localhost"}, Mover.names);
            assertArrayEquals(new short[] {8700, 8701}, Mover.offsets);

            Files.delete(folder.resolve("servers.txt"));
            TerrainMidlet.loadData();
            assertEquals(0, Mover.labels.length, "no file: an empty list, which the login screen offers to load again");
            assertEquals(0, Mover.names.length);

            Files.writeString(folder.resolve("servers.txt"), "Máy chủ 2 127.0.0.1 40000\n", StandardCharsets.UTF_8);
            TerrainMidlet.loadData();
            assertEquals(40000, Mover.offsets[0] & 0xFFFF, "a port above 32767 is read, not refused");
        } finally {
            assets.Assets.assetFolder = before;
        }
    }
}
