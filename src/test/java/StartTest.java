import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

   @Test
   public void startsFullScreenLoadsTheSoundsAndReachesScreenOne() throws Exception {
      Phone.start();
      assertTrue(Phone.canvas.isShown());
      assertEquals(320, Phone.canvas.getWidth());
      assertEquals(240, Phone.canvas.getHeight());
      Phone.waitFor(() -> GameCanvas.screen == 1);
      // Each of the nine sounds was found, so each plays.
      SoundManager.setSoundEnabled(true);
      for (int i = 0; i < 9; ++i) {
         SoundManager.playSoundNow(i);
         assertTrue("sound " + i, SoundManager.isPlaying());
      }
   }
}
