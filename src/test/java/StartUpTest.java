/*
 * Follows start-up: the sound prompt on screen 1 and Yes turning sound on. The logos on screen 2
 * must last over 8.5 seconds, and the main menu must then reach screen 4 with music playing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartUpTest {

   @Test
   public void soundPromptLeadsThroughTheLogosToTheMainMenuWithMusic() throws Exception {
      Phone.start();
      Phone.waitFor(() -> GameCanvas.screen == 1 && Menu.currentMenu == 1);
      Phone.press(-5);
      assertTrue(SoundManager.isSoundEnabled());
      Phone.waitFor(() -> GameCanvas.screen == 2);
      long start = System.currentTimeMillis();
      // logo0.png is grey 64.
      Phone.waitFor(() -> Phone.pixel(160, 120) == 0xff404040);
      Phone.waitFor(() -> GameCanvas.screen >= 3);
      assertTrue(System.currentTimeMillis() - start > 8500);
      Phone.waitFor(() -> GameCanvas.screen == 4 && SoundManager.isPlaying());
      assertEquals(6, Menu.currentMenu);
   }
}
