/*
 * Runs the catch game's rules: held keys move a 40-wide bar along the bottom row, and a falling
 * item either scores or costs a life when it lands. init must run first so newItem has its Random,
 * and loadPart's parts 0 to 2 must then run in order. update does all the movement and scoring
 * each tick. Once lives reach 0, it ends the round through changeState, which keeps the score in
 * Progress.result for the view.
 */
import java.util.Random;

public final class Game {

   // The held key bits, saved by SoundManager every tick.
   public static int keys;
   // Always 0 in this build.
   public static int mode = 0;
   // 0 while playing, 128 once the round is over.
   public static int currentState;
   public static boolean exitRequested;
   public static int score;
   public static int lives;
   // The bar's left edge; it stands at y 220, 40 wide and 10 high.
   public static int playerX;
   // The falling item's top left corner; it is 12 by 12.
   public static int itemX;
   public static int itemY;
   private static Random random;

   public static void init() {
      random = new Random();
   }

   /**
    * The game loading's last three steps start a new round.
    */
   public static void loadPart(int part) {
      switch(part) {
      case 0:
         score = 0;
         lives = 3;
         Progress.level = 1;
         break;
      case 1:
         playerX = 140;
         break;
      case 2:
         newItem();
         currentState = 0;
      }
   }

   private static void newItem() {
      // nextInt(308) gives 0 to 307, so the 12-wide item's right edge is at most 319, inside the
      // 320-wide screen.
      itemX = random.nextInt(320 - 12);
      itemY = 0;
   }

   public static void handleKey(int key) {
      // In play the left soft key, and fire once the round is over, ask GameCanvas for the pause
      // menu.
      if (GameCanvas.screen == 6 && (key == -6 || key == 53 && currentState == 128)) {
         exitRequested = true;
      }
   }

   public static void update(boolean firstFrame) {
      // Nothing moves on the first tick after a pause or resume, nor once the round is over.
      if (firstFrame || currentState != 0) {
         return;
      }

      // Bit 1 is left and 2 right.
      if ((keys & 1) != 0) {
         // The bar moves 8 pixels a tick, clamped between 0 and 280 so all 40 pixels stay on
         // screen.
         playerX = Math.max(0, playerX - 8);
      }

      if ((keys & 2) != 0) {
         playerX = Math.min(320 - 40, playerX + 8);
      }

      // The fall speed grows with the level: 3 pixels a tick at level 1 and 9 at level 7.
      itemY += 2 + Progress.level;
      // The item reaches the bar's row once its bottom is at y 220 or below.
      if (itemY + 12 < 220) {
         return;
      }

      // Sound 2 is a catch, 4 a level up and 3 a miss.
      if (itemX + 12 > playerX && itemX < playerX + 40) {
         ++score;
         if (score % 10 == 0 && Progress.level < 7) {
            ++Progress.level;
            SoundManager.playSoundDelayed(4, 0);
         } else {
            SoundManager.playSoundDelayed(2, 0);
         }
      } else {
         --lives;
         SoundManager.playSoundDelayed(3, 0);
         SoundManager.vibrate(200);
      }

      // At 0 lives no new item comes, and every later update returns at once because the state is
      // no longer 0.
      if (lives == 0) {
         changeState(128, -1, -1, -1);
      } else {
         newItem();
      }
   }

   /**
    * The three ints are not used by this game's two states.
    */
   public static void changeState(int state, int a, int b, int c) {
      currentState = state;
      if (state == 128) {
         // Sound 5 is the round over.
         Progress.result = score;
         SoundManager.playSoundDelayed(5, 0);
      }
   }

   public static void startMusic(int track) {
      SoundManager.playSoundDelayed(track, 0);
   }
}
