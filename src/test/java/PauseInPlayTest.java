/*
 * In a round, the left soft key opens the pause menu and Continue returns to play; key -11 opens
 * the pause menu too.
 */
import org.junit.Test;

public class PauseInPlayTest {

   @Test
   public void leftSoftKeyAndBackOpenThePauseMenu() throws Exception {
      Phone.toPlay();
      Phone.press(-6);
      Phone.waitFor(() -> GameCanvas.screen == 7 && Menu.currentMenu == 0);
      Phone.press(-5);
      Phone.waitFor(() -> GameCanvas.screen == 6);
      Phone.press(-11);
      Phone.waitFor(() -> GameCanvas.screen == 7 && Menu.currentMenu == 0);
   }
}
