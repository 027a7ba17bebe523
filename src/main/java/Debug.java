/**
 * Holds the debug-build switch and a log call that prints a line to standard output.
 */
public final class Debug {

   // A debug build sets this true.
   public static final boolean enabled = false;

   public static void log(String message) {
      System.out.println(message);
   }
}
