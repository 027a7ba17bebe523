/**
 * Holds the round values shared by the game, the view and the menus.
 */
public final class Progress {

   // Stays 0 in this build.
   public static int stage;
   // Runs from 1 to 7.
   public static int level;
   // The score of the round that ended.
   public static int result;
}
