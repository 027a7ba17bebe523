/*
 * Loads images from the MIDlet's resources. init must be given the MIDlet before any load, because
 * loadImage finds the file through that MIDlet's class.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class ResourceLoader {

   private static MIDlet midlet;

   public static void init(MIDlet main) {
      midlet = main;
   }

   /**
    * Reads the image from the MIDlet's resources, as SoundManager reads sounds; null when it
    * fails.
    */
   public static Image loadImage(String name) {
      try {
         return Image.createImage(midlet.getClass().getResourceAsStream(name));
      } catch (Exception e) {
         return null;
      }
   }
}
