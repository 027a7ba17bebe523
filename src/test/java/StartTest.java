/*
 * Starts the MIDlet and checks the full-screen 320 by 240 canvas, and that each of the nine sounds
 * plays once sound is on. It also checks that a stopped player is closed before the next sound, by
 * reading the emulator's private list of players through reflection.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

   @Test
   public void startsFullScreenLoadsTheSoundsAndReachesScreenOne() throws Exception {
      Phone.start();
      assertTrue(Phone.canvas.isShown());
      assertEquals(320, Phone.canvas.getWidth());
      assertEquals(240, Phone.canvas.getHeight());
      Phone.waitFor(() -> GameCanvas.screen == 1);
      // Each of the nine sounds gets a player and plays.
      SoundManager.setSoundEnabled(true);
      for (int i = 0; i < 9; ++i) {
         SoundManager.playSoundNow(i);
         assertTrue("sound " + i, SoundManager.isPlaying());
      }
      // A stopped sound's player is closed when the next sound plays, as when the logos end. The
      // emulator lists each player until it is closed.
      Field field = MIDletBridge.class.getDeclaredField("players");
      field.setAccessible(true);
      List<?> players = (List<?>) field.get(null);
      int open = players.size();
      SoundManager.stopSound();
      SoundManager.playSoundNow(0);
      // An unchanged count means one player was closed for the one just opened.
      assertEquals(open, players.size());
   }
}
