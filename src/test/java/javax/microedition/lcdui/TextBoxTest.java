package javax.microedition.lcdui;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class TextBoxTest extends platform.GdxTest {
    @Test
    void fieldDialogAndButtonFireTheListener() throws InterruptedException {
        core.Assets.getInstance().load();
        TextBox tb = new TextBox("Ten", "ab", 10, 0);
        Command ok = new Command("OK", 4, 1);
        tb.addCommand(ok);
        List<String> fired = new ArrayList<>();
        tb.setCommandListener((c, d) -> fired.add(c.getLabel() + ":" + ((TextBox) d).getString()));
        scene.SceneManager.init();
        Display.getDisplay(null).setCurrent(tb);
        assertSame(tb, Display.getDisplay(null).getCurrent());

        TextField field = (TextField) tb.table.getChildren().get(1);
        while (tb.stage.getKeyboardFocus() != field) {
            Thread.sleep(5); // the field takes the focus one frame later
        }
        tb.stage.keyTyped('c');
        tb.stage.keyTyped('\r');
        new TextBoxCallback(tb, ok).input("xyz");
        ((ClickListener) ok.getButton().getListeners().peek()).clicked(null, 0, 0);
        assertEquals(List.of("OK:abc", "OK:xyz", "OK:xyz"), fired);
    }
}
