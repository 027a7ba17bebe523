/*
 * A canvas base that puts every game canvas into full-screen mode when it is built.
 */
import javax.microedition.lcdui.Canvas;

public abstract class BaseCanvas extends Canvas {

   protected BaseCanvas() {
      // Full-screen mode gives the game all of the 320x240 screen.
      setFullScreenMode(true);
   }
}
