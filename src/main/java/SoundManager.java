/*
 * Keeps shared static state for held game keys and for the one active media Player. GameCanvas
 * feeds presses and releases into setKey, calls updateKeys at the start of a frame to build
 * lastKeys and saveKeys at the end to copy it into Game.keys. loadSounds probes each sound once to
 * record which extension and MIME type open, and playSound later builds a fresh Player from that
 * record after releasing the previous one. onPause and onResume set a one-shot flag that
 * consumePending reads.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class SoundManager {

    /**
     * Indexed by key code & 511, so negative codes land near the top: -1 at 511, -2 at 510, -3 at
     * 509, -4 at 508, -5 at 507, -6 at 506, -7 at 505 and -11 at 501.
     */
    private static short[] keyBits;
    /**
     * Bits of the keys held right now, set on press and cleared on release.
     */
    public static int keyMask;
    public static boolean keyChanged;
    /**
     * Keys handed to the game this frame; built by updateKeys and cleared by the code that reads
     * them.
     */
    public static int lastKeys;
    /**
     * Set by an accepted pause or resume and read once by consumePending.
     */
    private static boolean keyPending;
    private static MIDlet midlet;
    private static boolean soundEnabled;
    private static boolean vibrateEnabled;
    private static int soundCount;
    private static int currentSound;
    private static boolean playing;
    private static Player player;
    private static String[] soundPaths;
    private static int[] soundTypes;
    public static boolean suppressPlay = false;
    private static final String[] fileExtensions = new String[]{".wav", ".mid"};
    private static final String[] mimeTypes = new String[]{"audio/x-wav", "audio/midi"};

    public static void init(MIDlet main) {
        midlet = main;
        keyBits = new short[512];
        // Keypad codes share bits with negative codes: 52 and -3 both give 1, 54 and -4 give 2, 50
        // and -1 give 4, 56 and -2 give 8, 53 and -5 give 16.
        keyBits[50] = 4;
        keyBits[56] = 8;
        keyBits[52] = 1;
        keyBits[54] = 2;
        keyBits[53] = 16;
        keyBits[509] = 1;
        keyBits[508] = 2;
        keyBits[511] = 4;
        keyBits[510] = 8;
        keyBits[507] = 16;
        keyBits[506] = 64;
        keyBits[505] = 32;
        keyBits[48] = 128;
        keyBits[501] = 256;
    }

    public static void setKey(int key, boolean pressed) {
        if (pressed) {
            // Masking with 511 keeps any code inside the table; codes without an entry add no bits
            // and only set keyChanged.
            keyMask |= keyBits[key & 511];
            keyChanged = true;
        } else {
            keyMask &= ~keyBits[key & 511];
        }

    }

    public static boolean onPause(int reason) {
        // Only reason 0, the one GameCanvas passes from hideNotify and showNotify, is accepted;
        // the caller changes state only when this returns true.
        if (reason == 0) {
            lastKeys = 0;
            keyPending = true;
            releasePlayer();
            return true;
        } else {
            return false;
        }
    }

    public static boolean onResume(int reason) {
        if (reason == 0) {
            lastKeys = 0;
            keyPending = true;
            return true;
        } else {
            return false;
        }
    }

    public static boolean consumePending() {
        boolean pending = keyPending;
        keyPending = false;
        return pending;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (!soundEnabled) {
            stopSound();
        }

    }

    public static void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public static void playSoundDelayed(final int id, int delay) {
        // Each accepted call starts a new thread; ids outside 0 to soundCount - 1 are ignored.
        if (soundEnabled && id >= 0 && id < soundCount) {
            (new Thread(new Runnable() {
                public final void run() {
                    playSoundNow(id);
                }
            })).start();
        }

    }

    public static boolean isReady() {
        return true;
    }

    public static void loadSounds(String[] names, int count) {
        stopSound();
        releasePlayer();
        currentSound = -1;
        soundPaths = new String[count];
        soundTypes = new int[count];

        for(int i = 0; i < count; ++i) {
            // Try each supported format until a player can be created
            for(int type = 0; type < fileExtensions.length; ++type) {
                try {
                    // The path is stored before the attempt and reset to null on failure, so a
                    // sound with no file that opens keeps a null path.
                    soundPaths[i] = "/" + names[i] + fileExtensions[type];
                    player = Manager.createPlayer(midlet.getClass().getResourceAsStream(soundPaths[i]), mimeTypes[type]);
                    soundTypes[i] = type;
                } catch (Exception e) {
                    soundPaths[i] = null;
                    player = null;
                }

                if (player != null) {
                    try {
                        // The probe player is closed at once; playSound creates its own later.
                        player.close();
                    } catch (Exception e) {
                    }

                    player = null;
                    break;
                }
            }
        }

        // Set only after every sound is probed, so playSoundDelayed ignores all ids until loading
        // has finished.
        soundCount = count;
    }

    /**
     * Stops playback but keeps the player; releasePlayer is what frees it.
     */
    public static synchronized void stopSound() {
        try {
            if (currentSound >= 0 && player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }
            }

            currentSound = -1;
            playing = false;
        } catch (Exception e) {
        }
    }

    public static synchronized void releasePlayer() {
        playing = false;

        try {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }

                try {
                    player.deallocate();
                } catch (Exception e) {
                }

                try {
                    player.close();
                } catch (Exception e) {
                }

                player = null;
            }
        } catch (Exception e) {
        }

    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void vibrate(int duration) {
        if (vibrateEnabled) {
            Display.getDisplay(midlet).vibrate(duration);
        }

    }

    public static void updateKeys() {
        // During play lastKeys follows the held keys every frame, unless bit 64, the bit of key
        // -6, is held.
        if (GameCanvas.screen == 6 && (keyMask & 64) == 0) {
            lastKeys = keyMask;
        }

        // A press since the last call adds every held key, so on other screens keys build up in
        // lastKeys until a reader clears them.
        if (keyChanged) {
            lastKeys |= keyMask;
            keyChanged = false;
        }

    }

    public static void saveKeys() {
        Game.keys = lastKeys;
    }

    /**
     * Synchronized with stopSound and releasePlayer because playSoundDelayed calls this from its
     * own thread.
     */
    private static synchronized void playSound(int id) {
        if (soundEnabled) {
            if (player != null) {
                releasePlayer();
            }

            // While the flag set by hideNotify is on, requests for sound 0 are skipped; the first
            // request for another id clears it and plays.
            if (suppressPlay) {
                if (id == 0) {
                    return;
                }

                suppressPlay = false;
            }

            try {
                // Uses the path and type found by loadSounds; any failure here leaves playing
                // false and no sound.
                player = Manager.createPlayer(midlet.getClass().getResourceAsStream(soundPaths[id]), mimeTypes[soundTypes[id]]);
                player.realize();
                player.prefetch();
                player.setLoopCount(1);
                player.start();
                currentSound = id;
                playing = true;
            } catch (Exception e) {
                playing = false;
            }
        }

    }

    public static void playSoundNow(int id) {
        playSound(id);
    }
}
