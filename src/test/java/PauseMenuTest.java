/*
 * Walks the pause menu's three items in play. Continue returns to the round, and Restart after a
 * miss brings lives back to 3 and clears the pending flag. Up from Continue wraps to Main menu,
 * which reaches the main menu screen.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseMenuTest {

   @Test
   public void continueRestartAndMainMenu() throws Exception {
      Phone.toPlay();
      Phone.press(-6);
      Phone.waitFor(() -> GameCanvas.screen == 7 && Menu.currentMenu == 0);
      // A paint that throws, here on no Graphics, does not stop the panel being drawn afterwards.
      Phone.canvas.paint(null);
      // 0xff202060 is the panel fill, colour 32, 32, 96.
      assertEquals(0xff202060, Phone.pixel(64, 74));
      Phone.press(-5);
      Phone.waitFor(() -> GameCanvas.screen == 6);
      Phone.dropItem(false);
      Phone.waitFor(() -> Game.lives == 2);
      Phone.press(-6);
      Phone.waitFor(() -> GameCanvas.screen == 7);
      // Down moves the selection to Restart.
      Phone.press(-2);
      Phone.press(-5);
      Phone.waitFor(() -> GameCanvas.screen == 6);
      assertEquals(3, Game.lives);
      assertFalse(Menu.hasPending);
      Phone.press(-6);
      Phone.waitFor(() -> GameCanvas.screen == 7);
      Phone.press(-1);
      Phone.press(-5);
      Phone.waitFor(() -> GameCanvas.screen == 4 && Menu.currentMenu == 6);
   }
}
