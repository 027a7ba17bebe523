/*
 * Checks that the letter keys b, t and g act as down, up and fire on the main menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class QwertyTest {

   @Test
   public void lettersMoveAndPickLikeTheKeypad() throws Exception {
      Phone.toMainMenu();
      Phone.press('b');
      assertEquals(1, Menu.selection);
      Phone.press('t');
      assertEquals(0, Menu.selection);
      Phone.press('g');
      Phone.waitFor(() -> GameCanvas.screen == 6);
   }
}
