/**
 * Builds the menu table that Menu reads by id; init must run before Menu opens, updates or paints
 * any menu.
 */
public final class Tables {

   // Indexed by menu id: the title's text number, then one text number an item. Ids 2, 3 and 5
   // have no menu in this build.
   public static int[][] menus;

   public static void init() {
      // There are seven slots, ids 0 to 6, of which only four are filled.
      menus = new int[7][];
      // 0 is the pause menu: Continue, Restart, Main menu.
      menus[0] = new int[] {1, 2, 3, 4};
      // 1 is the sound prompt: Yes, No.
      menus[1] = new int[] {6, 7, 8};
      // 4 is the Get ready panel, with no items.
      menus[4] = new int[] {5};
      // 6 is the main menu: Play, Sound, Vibration, More games, Exit.
      menus[6] = new int[] {4, 9, 10, 11, 12, 13};
   }
}
