package javax.microedition.lcdui;

import app.GameApp;
import core.Assets;
import scene.SceneManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Base screen backed by a scene2d Stage. Widgets are built inside GameApp.runOnMainThread tasks,
 * and the calling method blocks on a one-shot latch until that task counts it down.
 */
public abstract class Displayable {
    /**
     * Maps each widget to the item that owns it; a checkbox group maps several widgets to one
     * item.
     */
    protected Map<Actor, Item> itemMap = new ConcurrentHashMap<>();
    protected List<Command> commandList;
    protected List<TextFieldItem> textFieldList;
    protected Stage stage;
    private Skin skin;
    private Label label;
    protected Table table;
    protected CommandListener listener;
    private boolean closed;
    private Displayable parent;
    private ScrollPane scrollPane;

    private ItemCommandListener itemCommandListener;
    private int currCell = 0;

    Displayable(String title) {
        // stage, skin, table and scrollPane are assigned only inside the main-thread task; the
        // latch keeps the constructor from returning before they exist.
        CountDownLatch latch = new CountDownLatch(1);
        GameApp.runOnMainThread(0, ()->{
        stage = new Stage(new ScreenViewport());
        skin = Assets.getInstance().getSkin();

        table = new Table();
        table.setFillParent(true);

        scrollPane = new ScrollPane(table);
        scrollPane.setFillParent(true);
        // Horizontal scrolling off, vertical on, since items stack in one column.
        scrollPane.setScrollingDisabled(true, false);

        addActor(scrollPane);
        filterUnsupportedChars(title, Assets.getInstance().getUiFont());

        latch.countDown();
        });
        commandList = new ArrayList<>();
        textFieldList = new ArrayList<>();
        lock(latch);
    }

    public static void appendWithListener(Displayable displayable, String text, ItemCommandListener listener, CountDownLatch latch) {
        displayable.appendLabelWithListener(text, listener, latch);
    }

    private static String filterUnsupportedChars(String text, BitmapFont font) {
        if (text == null) return ""; // Handle null input gracefully
        return text;

    }

    private void appendLabelWithListener(String text, ItemCommandListener listener, CountDownLatch latch) {
            text = filterUnsupportedChars(text, Assets.getInstance().getUiFont());
            Label label = new Label(text, skin);
            addToTable(label);
            latch.countDown();
    }

    protected void append(int i, Item item){

    }

    public void setItemCommandListener(ItemCommandListener listener) {

    }



    private Cell<Actor> addToTable(Actor actor) {
        Cell<Actor> cell = table.add(actor);
        // Bottom padding grows by 50 per added cell: the first add pads 0, the second 50, the
        // third 100.
        table.padBottom(currCell * 50);
        currCell++;
        stage.setScrollFocus(actor);
        stage.getViewport().getCamera().update();
        scrollToFirstCell();
        return cell;
    }

    public void addCommand(Command c) {
            // The command joins commandList only inside the task, after its button exists, so
            // updateCommandList does not see it without a button.
            CountDownLatch latch = new CountDownLatch(1);
            GameApp. runOnMainThread(2, ()->{
            TextButton buttonWidget = new TextButton(c.getLabel(), skin);
                c.setButton(buttonWidget);

                commandList.add(c);
            // Adding a ClickListener that handles the click action on the button
            buttonWidget.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Execute the command action when the button is clicked
                            if (listener != null) listener.commandAction(c, Displayable.this);  // Trigger the action when clicked
                        }
                    });
                stage.addActor(buttonWidget);

                latch.countDown();
        });
        lock(latch);
    }

    protected void addActor(Actor actor) {
        stage.addActor(actor);
    }



    /**
     * An interrupt is printed and swallowed, and the thread's interrupt flag stays cleared; the
     * caller continues even if the task has not finished.
     */
    private void lock(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // Only the first call schedules removal and disposal; both happen on the main thread after
        // close returns.
        if (closed) return;
        closed = true;

        GameApp.runOnMainThread(1, ()->{
        SceneManager.removeInputProcessor(stage);

        stage.dispose();
        });
    }

    protected int getHeight() {
        return Display.getDisplayHeight() + 17;
    }

    public Displayable getParent() {
        return parent;
    }



    public abstract void paint(Graphics g);

    public int getWidth() {
        return Display.getDisplayWidth();
    }

    public void paint() {
        // Ensure stage is properly initialized
        if (stage == null) {
            return;
        }

        // Button sizes and positions are recomputed every frame before drawing.
        updateCommandList();

        // Set the background color
        Gdx.gl.glClearColor(
                Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // First, act the stage to update positions, sizes, etc.
        stage.act(Gdx.graphics.getDeltaTime());

        // Then, draw the stage
        stage.draw();

    }

    public void removeCommand(Command cmd) {
            // The command must have been added through addCommand, or button is null.
            CountDownLatch latch = new CountDownLatch(1);
            GameApp.runOnMainThread(2, ()->{
            cmd.getButton().remove();
            commandList.remove(cmd);
                latch.countDown();
            });
            lock(latch);
    }

    public void repaint() {
        Gdx.app.postRunnable(()->{
            // Let the stage update actors and then draw them
            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();         // Draw the stage with updated actor positions
        });
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    private void scrollToFirstCell() {
        if (stage == null || scrollPane == null) {
            return;
        }
        try {
            scrollPane.layout(); // Force layout refresh

            // Calculate the total height of the table
            float rowHeight = 34;
            float totalContentHeight = table.getRows() * rowHeight;

            // Set scroll position to last row
            scrollPane.setScrollY(totalContentHeight);
            scrollPane.updateVisualScroll(); // Force updating the scroll position
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParent(Displayable currScreen) {
        this.parent = currScreen;
    }

    public void setTitle(String title) {
        if (label == null) {
            return;
        }
        label.setText(title != null ? title : "");
    }

    public void updateCommandList() {
        // Sort commands by priority
        commandList.sort(Comparator.comparingInt(Command::getPriority));

        int screenWidth = Display.getDisplayWidth();  // Get the total screen width
        List<Command> sortedCommands = commandList;
        int n = sortedCommands.size();

        if (n == 0) return;

        // Calculate the maximum actor width based on the number of buttons
        float actorWidth = screenWidth / n;  // Divide screen width by the number of buttons

        // Apply a scaling factor (80% of the calculated width) to avoid exceeding screen width
        float scaledActorWidth = actorWidth * 0.8f;

        // Calculate total width of all buttons
        float totalButtonWidth = n * scaledActorWidth;

        // Calculate spacing pad (empty space between buttons)
        int spacing = (screenWidth - (int) totalButtonWidth) / (n + 1);  // Equal spacing on both ends and between actors

        // Start position for the first button
        int currentX = spacing;  // Start with padding before the first button

        // Position each command button
        for (int i = 0; i < n; i++) {
            Command cmd = sortedCommands.get(i);

            // Update priority based on the button's position
            cmd.setPriority(i);

            Button button = cmd.getButton();

            // Set the width and height of the button
            float actorH = Math.min(40, actorWidth * 0.3f);  // Height follows the unscaled width, clamped to 40
            button.setSize(scaledActorWidth, actorH);

            // Set position for the current button
            button.setX(currentX);

            // Increment the current position by actor width and add spacing before the next button
            currentX += button.getWidth() + spacing;  // Add spacing between buttons
        }
    }

    public void append(TextFieldItem textFieldItem) {
        CountDownLatch latch = new CountDownLatch(1);
        GameApp.runOnMainThread(2, ()->{
            TextField textField = new TextField(textFieldItem.getText(), skin);
            textFieldList.add(textFieldItem);
            BitmapFont font = Assets.getInstance().getUiFont();

            String caption = filterUnsupportedChars(textFieldItem.getCaption(), font);

            Label label = new Label(caption, skin);
            // Caption and field each take their own row; the field is 100 pixels narrower than the
            // display.
            addToTable(label)
                    .row();
            addToTable(textField).width(Display.getDisplayWidth() - 100)
                    .row();
            // Lets the widget be traced back to its item.
            itemMap.put(textField, textFieldItem);
            textFieldItem.setTextField(textField);
            textFieldItem.setLabelWidget(label);
            // Constraint values other than 0 to 4 accept every character.
            textField.setTextFieldFilter(
                    (field, c) -> {
                        if (textFieldItem.getConstraints() == 0) {
                            // Any input is allowed
                            return true;
                        }
                        if (textFieldItem.getConstraints() == 2) {
                            // Allow only numeric inputs (0-9)
                            return Character.isDigit(c);
                        }
                        if (textFieldItem.getConstraints() == 1) {
                            // Allow alphanumeric characters and '@', '.', '_'
                            return Character.isLetterOrDigit(c) || c == '@' || c == '.' || c == '_';
                        }
                        if (textFieldItem.getConstraints() == 3) {
                            // Allow phone numbers with digits, '+', '-', and spaces
                            return Character.isDigit(c) || c == '+' || c == '-' || c == ' ';
                        }
                        if (textFieldItem.getConstraints() == 4) {
                            // Allow alphanumeric characters and typical URL characters like '.', ':', '/'
                            return Character.isLetterOrDigit(c)
                                    || c == '.'
                                    || c == '/'
                                    || c == ':'
                                    || c == '-'
                                    || c == '_';
                        }


                        return true;
                    }
            );
            latch.countDown();
        });
        lock(latch);
        // Runs on the calling thread after the latch; the cast requires this screen to be a Panel,
        // or it throws ClassCastException.
        textFieldItem.setOwner((Panel) this);
    }

    public void append(String text) {
        CountDownLatch latch = new CountDownLatch(1);
        GameApp.runOnMainThread(2, ()-> {
            String filteredText = filterUnsupportedChars(text, Assets.getInstance().getUiFont());
            Label label = new Label(filteredText, skin);
            addToTable(label)
                    .row();

            latch.countDown();
        });
        lock(latch);

    }

    public void append(String text, ItemCommandListener listener) {
        CountDownLatch latch = new CountDownLatch(1);
        GameApp.runOnMainThread(2, () -> {
            appendWithListener(this, text, listener, latch);

        });
        lock(latch);
    }

    public void append(CheckBoxGroup checkBoxGroup) {
        CountDownLatch latch = new CountDownLatch(1);
        GameApp.runOnMainThread(2, ()-> {
            for (CheckBox checkBox : checkBoxGroup.getCheckBoxes()) {
                addToTable(checkBox)
                        .row();
                itemMap.put(checkBox, checkBoxGroup);
            }
            latch.countDown();
        });
        lock(latch);

        // Same Panel requirement as for text fields.
        checkBoxGroup.setOwner((Panel) this);
    }

    protected void delete(int itemNum) {
    }

    public void append(Item item) {
        // Only TextFieldItem and CheckBoxGroup are supported; any other type throws
        // IllegalArgumentException.
        if (item == null) {
            throw new NullPointerException("Item cannot be null");
        }
        if (item instanceof TextFieldItem) {
            append((TextFieldItem) item); // Handle TextFieldItem
        } else if (item instanceof CheckBoxGroup) {
            append((CheckBoxGroup) item); // Handle CheckBoxGroup

        } else {
            throw new IllegalArgumentException("Unsupported item type: " + item.getClass().getName());
        }
    }
}
