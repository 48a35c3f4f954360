/*
 * Keeps one static ScaledStage as the libGDX input processor and manages the processors inside it.
 * init must run first. It builds the stage, adds the overlay's processor when one exists, and then
 * adds an InputHandler, so the overlay sees events before the canvas does. Each change registers
 * the stage with Gdx.input again.
 */
package scene;

import ui.Overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.scenes.scene2d.Stage;

public class SceneManager {
    public static InputHandler inputHandler;
    private static ScaledStage activeStage;

    public static void addInputProcessor(InputProcessor inputProcessor) {
        // New processors go after the existing ones, so they only see events that earlier
        // processors did not consume.
        activeStage.addProcessor(inputProcessor);
        Gdx.input.setInputProcessor(activeStage);
    }

    public static void init() {
        activeStage = new ScaledStage();
        if (Overlay.getInputProcessor() != null) {
            activeStage.addProcessor(Overlay.getInputProcessor());
        }
        inputHandler = new InputHandler();
        activeStage.addProcessor(inputHandler);
        Gdx.input.setInputProcessor(activeStage);
    }

    public static void removeInputProcessor(InputProcessor inputProcessor) {
        activeStage.removeProcessor(inputProcessor);
        Gdx.input.setInputProcessor(activeStage);
    }

    public static void setStage(Stage stage) {
        // Clearing also drops the overlay processor and the InputHandler, so afterwards only the
        // given Stage receives input.
        activeStage.clear();
        activeStage.addProcessor(stage);
        Gdx.input.setInputProcessor(activeStage);
    }

    public static void updateStage(float scale) {
        // Replaces the scale for all later touches, including any value taken from RenderContext
        // at construction.
        activeStage.setScale(scale);
    }
}
