/*
 * Checks Game's rules without the emulator, starting each test with a fresh round by the same path
 * the pause menu's Restart uses. land puts the item 10 pixels above the bar's row, so one tick at
 * level 1 brings its bottom to 225 and settles it. A rising score marks a catch.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class GameRulesTest {

   @Before
   public void newRound() {
      Game.init();
      Game.keys = 0;
      Menu.applyPending();
   }

   // Lands the item with its left edge at x on the next tick; true when it was caught.
   private static boolean land(int x) {
      int score = Game.score;
      Game.itemX = x;
      Game.itemY = 210;
      Game.update(false);
      return Game.score > score;
   }

   @Test
   public void catchAndMissAtTheEdgesOfTheBar() {
      // The bar spans x 140 to 179 and the item is 12 wide.
      assertTrue(land(140 - 11));
      // The item's right edge, 128 + 12, only meets the bar's left edge at 140 and does not pass
      // it, so this is a miss.
      assertFalse(land(140 - 12));
      assertTrue(land(140 + 39));
      assertFalse(land(140 + 40));
      assertEquals(1, Game.lives);
      assertEquals(0, Game.currentState);
      // The third miss ends the round, keeping the two catches as its result.
      assertFalse(land(0));
      assertEquals(128, Game.currentState);
      assertEquals(2, Progress.result);
   }

   @Test
   public void everyTenthCatchRaisesTheLevelUpToSeven() {
      for (int i = 0; i < 9; ++i) {
         land(150);
      }
      assertEquals(1, Progress.level);
      land(150);
      assertEquals(2, Progress.level);
      // Starting at the cap, ten more catches bring the score to 20 but leave the level at 7.
      Progress.level = 7;
      for (int i = 0; i < 10; ++i) {
         land(150);
      }
      assertEquals(7, Progress.level);
   }

   @Test
   public void nothingMovesOnTheFirstTickAfterAResume() {
      Game.keys = 1;
      int y = Game.itemY;
      Game.update(true);
      assertEquals(140, Game.playerX);
      assertEquals(y, Game.itemY);
      Game.update(false);
      // With the left key held, one tick moves the bar 8 pixels, from 140 to 132.
      assertEquals(132, Game.playerX);
   }
}
