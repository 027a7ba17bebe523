/*
 * Runs the menus: open chooses a menu from Tables.menus by id, and update moves the selection and
 * acts on a pick by changing screens or settings. paint draws the background, the titled panel and
 * the items, with the selected item in yellow between arrows. Each menu array holds its title's
 * text number first and then its items' numbers, so the selection indexes from 1. Menu also keeps
 * the pause menu's pending restart, which applyPending carries out. It draws the loading bar and
 * the panel shared with the overlay and the game view.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Menu {

   // The open menu's id, -1 when none is open.
   public static int currentMenu = -1;
   public static int selection;
   // While positive, paint draws the background on the menu screens; each paint counts it down.
   public static int redrawFrames;
   // Written by GameCanvas; nothing in this build reads them.
   public static int[] params;
   /**
    * Set when Restart is picked, along with the change to screen 6; applyPending clears it again.
    */
   public static boolean hasPending;
   public static int variant = 0;
   public static Overlay overlay;
   private static Image background;

   public static void init() {
      params = new int[4];
      overlay = new Overlay();
   }

   public static void reset() {
      currentMenu = -1;
   }

   public static void open(int id) {
      currentMenu = id;
      selection = 0;
      // One redraw means the next paint repaints the background on the menu screens, covering what
      // the previous menu drew.
      redrawFrames = 1;
   }

   public static void enter() {
      open(6);
   }

   /**
    * The pause menu's Restart starts a new round as the game loading does.
    */
   public static void applyPending() {
      hasPending = false;
      for (int part = 0; part < 3; ++part) {
         Game.loadPart(part);
      }
   }

   public static void loadCommon() {
      // Loaded once and kept; a failed load leaves it null, so paint skips the image and a later
      // call tries the load again.
      if (background == null) {
         background = ResourceLoader.loadImage("/menu.png");
      }
   }

   public static void loadPart(int type, int step, int arg) {
      // Type 2 is the start-up loading, which opens the sound prompt for screen 1.
      if (type == 2 && step == 0) {
         open(1);
      }
   }

   public static void update(int keys, boolean firstFrame) {
      if (currentMenu < 0) {
         return;
      }

      // The first entry is the title, so count is the number of items; the Get ready panel has a
      // title only and ignores keys.
      int count = Tables.menus[currentMenu].length - 1;
      if (count == 0) {
         return;
      }

      // Bit 4 is up and 8 down, and the selection wraps round; 16 is fire and 64 the left soft key.
      if ((keys & 4) != 0) {
         // Adding count - 1 keeps the sum non-negative: with five items, up from 0 gives (0 + 4) %
         // 5 = 4.
         selection = (selection + count - 1) % count;
      } else if ((keys & 8) != 0) {
         selection = (selection + 1) % count;
      } else if ((keys & 80) != 0) {
         // Sound 1 is the menu pick.
         SoundManager.playSoundDelayed(1, 0);
         // selection + 1 skips the title entry.
         pick(Tables.menus[currentMenu][selection + 1]);
      }
   }

   // Acts on the picked item's text number.
   private static void pick(int item) {
      // The picked entry's text number chooses the action. Play (9) goes to screen 5 and Main menu
      // (4) to screen 3, while Sound and Vibration flip in place without leaving the menu.
      switch(item) {
      case 2:
         GameCanvas.changeScreen(6);
         break;
      case 3:
         hasPending = true;
         GameCanvas.changeScreen(6);
         break;
      case 4:
         GameCanvas.changeScreen(3);
         break;
      case 7:
      case 8:
         SoundManager.setSoundEnabled(item == 7);
         GameCanvas.changeScreen(2);
         break;
      case 9:
         GameCanvas.changeScreen(5);
         break;
      case 10:
         SoundManager.setSoundEnabled(!SoundManager.isSoundEnabled());
         break;
      case 11:
         Settings.vibration = !Settings.vibration;
         SoundManager.setVibrateEnabled(Settings.vibration);
         break;
      case 12:
         GameCanvas.changeScreen(8);
         break;
      case 13:
         // State 4 quits on the next update.
         GameCanvas.setState(4);
      }
   }

   public static void paint(Graphics g) {
      g.setClip(0, 0, 320, 240);
      if (redrawFrames > 0) {
         // Screens 1 and 4 are menu screens; on 5 and 7 the panel goes over what is already drawn.
         if (GameCanvas.screen == 1 || GameCanvas.screen == 4) {
            g.setColor(0);
            g.fillRect(0, 0, 320, 240);
            if (background != null) {
               // Anchor 20 is TOP|LEFT.
               g.drawImage(background, 0, 0, 20);
            }
         }

         --redrawFrames;
      }

      if (currentMenu < 0) {
         return;
      }

      int[] menu = Tables.menus[currentMenu];
      // The panel is centred on y 115: the main menu's six entries give top 50 and height 130,
      // with the title at 55 and the items at 75 to 155.
      int top = 110 - 10 * menu.length;
      drawPanel(g, top, 20 * menu.length + 10, Texts.get(menu[0]));
      for (int i = 1; i < menu.length; ++i) {
         StringBuffer text = new StringBuffer().append(Texts.get(menu[i]));
         // Items 10 and 11 are Sound and Vibration; texts 14 and 15 are On and Off.
         if (menu[i] == 10 || menu[i] == 11) {
            boolean on = menu[i] == 10 ? SoundManager.isSoundEnabled() : Settings.vibration;
            text.append(": ").append(Texts.get(on ? 14 : 15));
         }

         // Items start at index 1 and the selection at 0, hence the minus one.
         if (i - 1 == selection) {
            g.setColor(255, 204, 0);
            text.insert(0, "> ").append(" <");
         } else {
            g.setColor(255, 255, 255);
         }

         // Anchor 17 is TOP|HCENTER.
         g.drawString(text.toString(), 160, top + 5 + 20 * i, 17);
      }
   }

   /**
    * Draws a bordered panel 200 wide with its title at the top; the overlay and the game view use
    * it too.
    */
   public static void drawPanel(Graphics g, int top, int height, String title) {
      g.setColor(32, 32, 96);
      g.fillRect(60, top, 200, height);
      g.setColor(255, 255, 255);
      // drawRect covers width + 1 by height + 1 pixels, so 199 and height - 1 keep the border on
      // the filled area.
      g.drawRect(60, top, 199, height - 1);
      g.drawString(title, 160, top + 5, 17);
   }

   public static void drawLoading(Graphics g, int step, int steps) {
      // Step runs from -2 to steps + 2, so it is clamped to the bar.
      if (step < 0) {
         step = 0;
      } else if (step > steps) {
         step = steps;
      }

      g.setClip(0, 0, 320, 240);
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      g.setColor(255, 255, 255);
      // Anchor 33 is BOTTOM|HCENTER.
      g.drawString(Texts.get(0), 160, 100, 33);
      g.drawRect(60, 110, 200, 10);
      // steps must be above 0; for example, step 3 of 6 fills 100 of the 200 pixels.
      g.fillRect(60, 110, 200 * step / steps, 10);
   }
}
