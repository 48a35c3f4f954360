package game3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

/** The battle display settings of the "V9 MENU", kept in the "V9Data" store. */
class OptionsV9Test {
    @Test
    void savedSettingsAreReadAndTheMenuEntriesWriteThem() throws Exception {
        // A previous session's settings: HP text off, trajectory off, big speaker on, 40 frames, 3.
        NetFixture.freshStorage();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(saved);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeShort(40);
        out.writeShort(3);
        GameUtil.saveBytes(saved.toByteArray(), "V9Data");
        GameHarness.start();
        assertFalse(CombatUnit.showHpText);
        assertFalse(CombatUnit.showTrajectory);
        assertTrue(CombatUnit.showDebug);
        assertEquals(40, CombatUnit.maxTrailPoints);
        assertEquals(3, CombatUnit.trailSpacing);

        // The battle's "V9 MENU" for the own unit.
        PlayerRoster.entities = new CombatUnit[] {new CombatUnit(0, (byte) 1, 0, 0, false, 2, (byte) 12, null, 100)};
        GameScreen.myIndex = 0;
        new MenuBuilderAction().perform();
        assertEquals("BẬT VẼ CĂN GÓC", ((MenuItem) GameCanvas.menuLayout.items.elementAt(0)).label);
        GameHarness.press(-5);
        GameHarness.await(() -> CombatUnit.showTrajectory, "the trajectory to be drawn");
        assertArrayEquals(new Object[] {false, true, true, 40, 3}, stored());

        new MenuBuilderAction().perform();
        for (int i = 0; i < 3; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(-5); // "CÀI SỐ FRAME": the prompt, prefilled
        GameHarness.await(() -> GameCanvas.inputSystem == GameCanvas.inputForm, "the frame prompt");
        assertEquals("40", GameCanvas.inputForm.textField.getText());
        GameHarness.press(-8);
        GameHarness.press(-8);
        GameHarness.press('2');
        GameHarness.press('5');
        GameHarness.press(-5); // OK
        GameHarness.await(() -> GameCanvas.inputSystem == null, "the prompt to close");
        assertEquals(25, CombatUnit.maxTrailPoints);
        assertArrayEquals(new Object[] {false, true, true, 25, 3}, stored());
    }

    private static Object[] stored() throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(GameUtil.loadBytes("V9Data")));
        return new Object[] {in.readBoolean(), in.readBoolean(), in.readBoolean(), (int) in.readShort(), (int) in.readShort()};
    }
}
