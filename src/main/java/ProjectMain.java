/*
 * Serves as the MIDlet entry point: startApp creates the game canvas once, then shows it and
 * starts the game on every call. destroyApp stops the game, and quit stops it before telling the
 * platform that the MIDlet has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class ProjectMain extends MIDlet {

   private GameCanvas canvas;

   protected final void startApp() {
      // The canvas is created once; a resume after pauseApp shows the same one again.
      if (canvas == null) {
         canvas = new GameCanvas(this);
      }

      Display.getDisplay(this).setCurrent(canvas);
      canvas.startGame();
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
      if (canvas != null) {
         canvas.stopGame();
      }
   }

   public final void quit() {
      destroyApp(true);
      notifyDestroyed();
   }
}
