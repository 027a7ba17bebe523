/**
 * Sets start-up defaults: vibration on, passed to SoundManager, and the FPS display following
 * Debug.enabled.
 */
public final class Settings {

   // Kept here because SoundManager cannot report it.
   public static boolean vibration;

   public static void init() {
      vibration = true;
      SoundManager.setVibrateEnabled(vibration);
      GameCanvas.showFps = Debug.enabled;
   }
}
