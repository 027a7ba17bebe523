/*
 * Keys arrive on the UI thread through keyPressed and are only stored there. The next update acts
 * on the latest key and clears it, so each key is handled once, and a key pressed between updates
 * replaces the one before it. start clears any old key before the overlay becomes active. paint
 * draws the panel with the link, or the no-link text, and the two key labels.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The More games overlay on screen 8: it shows the JAD's MIDlet-Info-URL, hands it to the
 * platform on fire and ends on the right soft key.
 */
public final class Overlay {

   public boolean active;
   // The last key from the UI thread, acted on by the next update; 0 when none.
   private int key;

   public final void start() {
      key = 0;
      active = true;
   }

   public final void keyPressed(int aKey) {
      key = aKey;
   }

   public final void update() {
      // Fire (53) hands the URL on, so the run loop calls platformRequest and quits; -7 ends the
      // overlay.
      if (key == 53 && Session.url != null) {
         GameCanvas.platformUrl = Session.url;
      } else if (key == -7) {
         active = false;
      }

      key = 0;
   }

   public final void paint(Graphics g) {
      g.setClip(0, 0, 320, 240);
      g.setColor(0);
      g.fillRect(0, 0, 320, 240);
      Menu.drawPanel(g, 60, 120, Texts.get(12));
      // Text 21 says there is no link.
      g.drawString(Session.url != null ? Session.url : Texts.get(21), 160, 110, 17);
      // Texts 22 and 23 name the fire and right soft keys; anchors 36 and 40 are BOTTOM|LEFT and
      // BOTTOM|RIGHT.
      g.drawString(Texts.get(22), 64, 176, 36);
      g.drawString(Texts.get(23), 256, 176, 40);
   }
}
