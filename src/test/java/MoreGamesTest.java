/*
 * Opens More games by going three down from Play and pressing fire, then checks the overlay's
 * mode. The right soft key returns to the main menu screen with mode 3, and fire stores the JAD's
 * link for the platform request and quits.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MoreGamesTest {

   private static void openMoreGames() throws InterruptedException {
      for (int i = 0; i < 3; ++i) {
         Phone.press(-2);
      }
      Phone.press(-5);
      Phone.waitFor(() -> GameCanvas.screen == 8 && Menu.overlay.active);
      assertEquals(1, Session.mode);
   }

   @Test
   public void backReturnsToTheMenuAndFireHandsTheUrlOn() throws Exception {
      Phone.toMainMenu();
      openMoreGames();
      Phone.press(-7);
      Phone.waitFor(() -> GameCanvas.screen == 4);
      assertEquals(3, Session.mode);
      openMoreGames();
      Phone.press(-5);
      Phone.waitFor(Phone::quit);
      assertEquals("http://localhost/games", GameCanvas.platformUrl);
   }
}
