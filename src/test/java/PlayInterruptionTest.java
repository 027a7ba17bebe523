/*
 * Checks that hiding the canvas mid-round paints black and that showing it again opens the pause
 * menu. Once the round is over, a hide and show leave the game on screen 6 with the round still
 * over.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayInterruptionTest {

   @Test
   public void pauseInARoundOpensThePauseMenuAndAtRoundOverStays() throws Exception {
      Phone.toPlay();
      Phone.canvas.hideNotify();
      assertEquals(0xff000000, Phone.pixel(160, 120));
      Phone.canvas.showNotify();
      Phone.waitFor(() -> GameCanvas.screen == 7 && Menu.currentMenu == 0);
      Phone.press(-5);
      Game.lives = 1;
      Phone.dropItem(false);
      Phone.waitFor(() -> Game.currentState == 128);
      Phone.canvas.hideNotify();
      Phone.canvas.showNotify();
      Thread.sleep(500);
      assertEquals(6, GameCanvas.screen);
      assertEquals(128, Game.currentState);
   }
}
