/*
 * Moves and draws the sky layers. updateClouds and updateOffsets advance horizontal positions once
 * per call, and the two draw methods paint the layers at those positions. Each moving layer wraps
 * to minus its image width once it passes the screen width, so it slides back in from the left
 * edge.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CloudLayer {
	private static int offsetA = 60;
	private static int offsetB = 170;
	/**
	 * The static initializers read GameCanvas and RoomScreen fields when the class loads, so those
	 * fields must be set before CloudLayer is first used. images holds the same array reference as
	 * RoomScreen.iconImages.
	 */
	private static int[] xPositions = { 0, GameCanvas.hw, 20, GameCanvas.wdith / 2 + 10 };
	private static int[] yPositions = { 30, 80, 40, 0 };
	private static int[] speeds = { 2, 1, 1, 1 };
	private static Image image = RoomScreen.pageImageAlt;
	public static Image[] images = RoomScreen.iconImages;

	public static void updateClouds() {
		for (int i = 0; i < 2; i++) {
			xPositions[i] += speeds[i];
			if (xPositions[i] > GameCanvas.wdith)
				xPositions[i] = -images[i].getWidth();
		}
		// Slots 2 and 3 both draw images[2], so both wrap by its width. Slot 3 moves on every
		// call, while slot 2 moves only on even ticks, after its wrap check.
		xPositions[3] += speeds[3];
		if (xPositions[2] > GameCanvas.wdith)
			xPositions[2] = -images[2].getWidth();
		if (xPositions[3] > GameCanvas.wdith)
			xPositions[3] = -images[2].getWidth();
		if (GameCanvas.gameTick % 2 == 0)
			xPositions[2] += speeds[2];
	}

	/**
	 * offsetB gains 1 on every second tick and offsetA on every third. At tick 6 both move; at
	 * tick 4 only offsetB moves.
	 */
	public static void updateOffsets() {
		int t = GameCanvas.gameTick;
		if (t % 2 == 0)
			offsetB++;
		if (t % 3 == 0)
			offsetA++;
		if (offsetA > GameCanvas.wdith)
			offsetA = -Background.cloudImage.getWidth();
		if (offsetB > GameCanvas.wdith)
			offsetB = -Background.cloudImage.getWidth();
	}

	public static void drawFrontClouds(Graphics g) {
		g.drawImage(Background.cornerImage, GameCanvas.wdith - 20, 20, 24);
		g.drawImage(images[2], xPositions[2], 100, 0);
		g.drawImage(images[2], xPositions[3], 20, 0);
		g.drawImage(images[1], xPositions[1], yPositions[1], 0);
		g.drawImage(Background.cloudImage, offsetA, 20, 0);
		g.drawImage(Background.cloudImage, offsetB, 50, 0);
		g.drawImage(images[0], xPositions[0], yPositions[0], 0);
	}

	public static void drawBackClouds(Graphics g) {
		g.drawImage(image, 30, 40, 0);
		// Drawn from index 2 down to 0, so images[0] ends up on top.
		for (int i = 2; i >= 0; i--)
			g.drawImage(images[i], xPositions[i], yPositions[i], 0);
	}
}
