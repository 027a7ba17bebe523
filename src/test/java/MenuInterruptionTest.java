/*
 * Checks that hiding the canvas on the main menu stops the music, paints black and ignores keys.
 * Showing it again repaints the menu background and makes keys work once more.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuInterruptionTest {

   @Test
   public void hideNotifyPausesAndShowNotifyRedrawsTheMenu() throws Exception {
      Phone.toMainMenu();
      Phone.waitFor(SoundManager::isPlaying);
      Phone.canvas.hideNotify();
      assertFalse(SoundManager.isPlaying());
      assertEquals(0xff000000, Phone.pixel(5, 5));
      // Keys do nothing while paused.
      Phone.press(-2);
      assertEquals(0, Menu.selection);
      Phone.canvas.showNotify();
      // menu.png's colour, drawn while the menu is redrawn.
      assertEquals(0xff003060, Phone.pixel(5, 5));
      Phone.press(-2);
      assertEquals(1, Menu.selection);
   }
}
