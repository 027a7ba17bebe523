/*
 * Reads the JAD's info link once at start-up and keeps the More games overlay's mode where other
 * code reads it.
 */
import javax.microedition.midlet.MIDlet;

public final class Session {

   // The MIDlet-Info-URL property, null when the JAD has none.
   public static String url;
   // 1 while the More games overlay is open, 3 once it has ended.
   public static int mode;

   public static void init(MIDlet main) {
      url = main.getAppProperty("MIDlet-Info-URL");
   }

   public static void setMode(int aMode) {
      mode = aMode;
   }
}
