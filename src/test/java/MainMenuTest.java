/*
 * Drives the main menu in the emulator. Down to Sound and fire turns sound off, and the left soft
 * key turns it back on. The next item toggles vibration, and wrapping up to Exit quits the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest {

   @Test
   public void soundAndVibrationToggleAndExitQuits() throws Exception {
      Phone.toMainMenu();
      Phone.press(-2);
      Phone.press(-5);
      assertFalse(SoundManager.isSoundEnabled());
      // The left soft key picks too.
      Phone.press(-6);
      assertTrue(SoundManager.isSoundEnabled());
      Phone.press(-2);
      Phone.press(-5);
      assertFalse(Settings.vibration);
      assertEquals(2, Menu.selection);
      // Up from Vibration passes Sound and Play, then wraps round to Exit.
      for (int i = 0; i < 3; ++i) {
         Phone.press(-1);
      }
      Phone.press(-5);
      Phone.waitFor(Phone::quit);
   }
}
