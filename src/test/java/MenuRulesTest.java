/*
 * Tests Menu on its own, with the tables and overlay set up once for the class. On the main menu's
 * five items, up from the first wraps to the last and down from there wraps back to 0. On the
 * sound prompt, down to No and then fire turns sound off and moves to screen 2.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuRulesTest {

   @BeforeClass
   public static void tables() {
      Tables.init();
      Menu.init();
   }

   @Test
   public void selectionWrapsAtBothEnds() {
      Menu.open(6);
      // Bit 4 is up, 8 down.
      Menu.update(4, false);
      assertEquals(4, Menu.selection);
      Menu.update(8, false);
      assertEquals(0, Menu.selection);
   }

   @Test
   public void soundPromptNoTurnsSoundOffAndGoesToTheLogos() {
      SoundManager.setSoundEnabled(true);
      Menu.open(1);
      Menu.update(8, false);
      Menu.update(16, false);
      assertFalse(SoundManager.isSoundEnabled());
      assertEquals(2, GameCanvas.screen);
   }
}
