/*
 * Draws the play screen each frame from Game's and Progress's values. The bar sits on row 220 with
 * the item above it, and the score, level and lives run along the top. Once the round is over, the
 * Round over panel adds the final score and a blinking prompt. Images come from loadPart and are
 * dropped by prepare, so render skips any that are null.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView {

   private static Image player;
   private static Image item;
   // Counts updates, for the blinking text.
   private static int frame;

   public static void init() {
      frame = 0;
   }

   /**
    * Forgets the play images so the menus don't hold them.
    */
   public static void prepare() {
      player = null;
      item = null;
   }

   public static void loadPart(int part) {
      // Parts 0 and 1 load the images; parts 2 to 6 have nothing.
      if (part == 0) {
         player = ResourceLoader.loadImage("/player.png");
      } else if (part == 1) {
         item = ResourceLoader.loadImage("/item.png");
      }
   }

   public static void update() {
      ++frame;
   }

   public static void render(Graphics g) {
      g.setClip(0, 0, 320, 240);
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      // Anchor 20 is TOP|LEFT, 17 TOP|HCENTER and 24 TOP|RIGHT.
      if (player != null) {
         g.drawImage(player, Game.playerX, 220, 20);
      }

      if (item != null) {
         g.drawImage(item, Game.itemX, Game.itemY, 20);
      }

      g.setColor(255, 255, 255);
      // Each label is its text plus its value, placed by the left edge, the centre and the right
      // edge of the top row.
      g.drawString(new StringBuffer().append(Texts.get(16)).append(' ').append(Game.score).toString(), 4, 2, 20);
      g.drawString(new StringBuffer().append(Texts.get(17)).append(' ').append(Progress.level).toString(), 160, 2, 17);
      g.drawString(new StringBuffer().append(Texts.get(18)).append(' ').append(Game.lives).toString(), 316, 2, 24);
      if (Game.currentState == 128) {
         // Text 19 is Round over, 16 Score and 20 Press 5, which blinks every five frames.
         Menu.drawPanel(g, 70, 90, Texts.get(19));
         g.drawString(new StringBuffer().append(Texts.get(16)).append(' ').append(Progress.result).toString(), 160, 105, 17);
         // Frames 0 to 4 show the prompt and frames 5 to 9 hide it, a cycle of ten updates.
         if (frame / 5 % 2 == 0) {
            g.drawString(Texts.get(20), 160, 140, 17);
         }
      }
   }
}
