/*
 * Groups CheckBox widgets into one item; Displayable adds each box as its own table row and maps
 * every box to this group.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxGroup extends Item {

    private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();

    public List<CheckBox> getCheckBoxes() {
        return checkBoxes;
    }
}
