package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The in-battle settings: the "V9 MENU" entry for the aim arc is kept in "V9Data", and "LUC MAX"
 * (the portrait keypad's button, the battle menu's "LỰC MAX") fires the shot at full power.
 */
class BattleSettingsTest {
    @Test
    void aimArcSettingAndFullPowerShot() throws Exception {
        BattleRoomTest.startBattle("lan");
        CombatUnit me = PlayerRoster.entities[GameScreen.myIndex];
        BattleRoomTest.awaitMyTurn();

        boolean arc = CombatUnit.showTrajectory;
        new ToggleTrajectoryAction().perform();
        assertEquals(!arc, CombatUnit.showTrajectory);
        assertEquals(arc ? 0 : 1, GameUtil.loadBytes("V9Data")[1], "kept as the second flag");

        new LucMax().show();
        GameHarness.await(() -> EffectList.queued, "the shot");
        assertEquals(CombatUnit.projectileSpeed, me.savedCharge, "fired at full charge");
    }
}
