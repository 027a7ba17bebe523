/*
 * Plays a round in the emulator. Play shows the loading screen with Get ready, and holding right
 * pins the bar at its 280 limit. An item dropped on the bar scores, and a miss at one life ends
 * the round with result 1 and the Round over panel drawn.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {

   @Test
   public void barCatchesAndMissesUntilTheRoundIsOver() throws Exception {
      Phone.toMainMenu();
      Phone.press(-5);
      // The Get ready panel goes over the loading bar.
      Phone.waitFor(() -> GameCanvas.screen == 5 && Menu.currentMenu == 4);
      Phone.waitFor(() -> GameCanvas.screen == 6);
      Phone.canvas.keyPressed(-4);
      Phone.waitFor(() -> Game.playerX == 280);
      // Waiting longer shows that the bar stays at the limit while the key is still held.
      Thread.sleep(300);
      assertEquals(280, Game.playerX);
      Phone.canvas.keyReleased(-4);
      int y = Game.itemY;
      Phone.waitFor(() -> Game.itemY != y);
      Phone.dropItem(true);
      Phone.waitFor(() -> Game.score == 1);
      Game.lives = 1;
      Phone.dropItem(false);
      Phone.waitFor(() -> Game.currentState == 128);
      assertEquals(1, Progress.result);
      // The Round over panel.
      assertEquals(0xff202060, Phone.pixel(64, 74));
      Phone.press(-5);
      Phone.waitFor(() -> GameCanvas.screen == 7 && Menu.currentMenu == 0);
   }
}
