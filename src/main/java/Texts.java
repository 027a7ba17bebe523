/**
 * Keeps the strings shown on screen in one array, indexed by the text numbers that the menus and
 * views use; init must run before get.
 */
public final class Texts {

   private static String[] table;

   public static void init() {
      table = new String[] {
         "Loading", "Paused", "Continue", "Restart", "Main menu", "Get ready", "Enable sound?", "Yes",
         "No", "Play", "Sound", "Vibration", "More games", "Exit", "On", "Off", "Score", "Level", "Lives",
         "Round over", "Press 5", "No link", "5 Open", "Back"
      };
   }

   public static String get(int id) {
      return table[id];
   }
}
