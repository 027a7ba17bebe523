/*
 * Acts as the test driver shared by the emulator tests: start launches the MIDlet headless and
 * takes its canvas. toMainMenu and toPlay walk the start-up and menu screens, and press sends a
 * timed key press and release. waitFor polls a condition until it holds or 15 seconds pass.
 * dropItem and pixel reach into the game's state and drawing, so tests need not wait on random
 * item positions.
 */
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ProjectMain in MicroEmulator, headless, as the emulator starts it, and sends keys through
 * the canvas: -1 up, -2 down, -3 left, -4 right, -5 fire, -6 and -7 the soft keys.
 */
final class Phone {

   static GameCanvas canvas;

   static void start() throws InterruptedException {
      Headless.main(new String[] {"--resizableDevice", "320", "240", "--appclassloader", "system",
         "--propertiesjad", "game.jad", "ProjectMain"});
      waitFor(() -> Display.getDisplay(GameCanvas.midlet).getCurrent() != null);
      canvas = (GameCanvas) Display.getDisplay(GameCanvas.midlet).getCurrent();
   }

   /** Answers Yes to the sound prompt and waits through the logos for the main menu. */
   static void toMainMenu() throws InterruptedException {
      start();
      waitFor(() -> GameCanvas.screen == 1);
      press(-5);
      waitFor(() -> GameCanvas.screen == 4);
   }

   /** Picks Play on the main menu and waits for the round. */
   static void toPlay() throws InterruptedException {
      toMainMenu();
      press(-5);
      waitFor(() -> GameCanvas.screen == 6);
   }

   static void press(int key) throws InterruptedException {
      canvas.keyPressed(key);
      // The hold and the pause after release give the game loop time to act on the key before the
      // next step.
      Thread.sleep(150);
      canvas.keyReleased(key);
      Thread.sleep(100);
   }

   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      long end = System.currentTimeMillis() + 15000;
      while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
         Thread.sleep(20);
      }
      // The last check is asserted, so a timeout fails the test rather than returning quietly.
      assertTrue(condition.getAsBoolean());
   }

   /** Drops the next item beside the bar, or onto it, so it lands within a few ticks. */
   static void dropItem(boolean onBar) {
      // Off the bar, the item goes 100 right of the bar's left edge, wrapped by 280: with the bar
      // at 280 that is x 100. y 190 puts its bottom at 202, so at level 1 it lands in 6 ticks.
      Game.itemX = onBar ? Game.playerX : (Game.playerX + 100) % 280;
      Game.itemY = 190;
   }

   static boolean quit() {
      // A null context is taken to mean the MIDlet has quit.
      return MIDletBridge.getMIDletContext(GameCanvas.midlet) == null;
   }

   /** Paints the canvas as the display would and reads one pixel; retries while the game paints. */
   static int pixel(int x, int y) {
      Image image = Image.createImage(320, 240);
      Graphics g = image.getGraphics();
      // The buffer starts at a marker colour that also fills the image, so the loop repeats, up to
      // 20 times, while paint leaves the pixel untouched.
      int[] rgb = {0xff123456};
      for (int i = 0; i < 20 && rgb[0] == 0xff123456; ++i) {
         g.setColor(0x123456);
         g.fillRect(0, 0, 320, 240);
         canvas.paint(g);
         image.getRGB(rgb, 0, 1, x, y, 1, 1);
      }
      return rgb[0];
   }
}
