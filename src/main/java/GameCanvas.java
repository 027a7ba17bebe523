/*
 * Runs a MIDP game on one thread. The constructor initialises the helper classes and queues state
 * 1, and run() then loops update, repaint, serviceRepaints and a pacing sleep until gameThread is
 * cleared. The static state and screen values steer each frame: only state 2 updates and draws
 * screens, and screen picks both the logic in updateScreen and the drawing in paint. Loader
 * screens 0, 3 and 5 call advanceLoading once per frame before moving to a fixed next screen. Key
 * events are mapped to keypad codes and kept in SoundManager's key mask, which each update copies
 * into Game.keys.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends BaseCanvas implements Runnable {

   public static ProjectMain midlet;
   private static Thread gameThread;
   /**
    * Set by setState(1) in the constructor; until then paint draws nothing at all.
    */
   private static boolean ready = false;
   /**
    * 1 makes the next update load sounds and move to 2; only in 2 are screens updated and drawn;
    * requestPause moves 2 to 3 and requestResume moves 3 back to 2; 4 makes update quit the
    * midlet.
    */
   private static int state = 0;
   public static int screen;
   private static Image logoImage;
   private static int logoIndex;
   private static int logoTime;
   /**
    * Starts at -2 on every loading screen and rises by one per frame in advanceLoading; loading
    * ends once it reaches loadSteps + 2.
    */
   public static int loadStep;

   private static int loadSteps;
   private static int nextScreen;
   private static int loadType;
   /**
    * Passed through to Menu.loadPart and reset to -1 when a load finishes.
    */
   public static int loadArg = -1;
   /**
    * A loader may set this nonzero to ask for its step to be repeated; advanceLoading clears it
    * before each step and steps back if it is still set afterwards.
    */
   public static int loadFlag;
   /**
    * Milliseconds each logo stays up; with Debug enabled the logos change after 1 ms.
    */
   private static final int logoDelay = Debug.enabled ? 1 : 3000;
   private static long fpsTimer;
   private static int frameCount;
   private static int fps;
   public static boolean showFps = false;
   /**
    * Time the previous frame's sleep ended; limitFrameRate measures the current frame's work
    * against it.
    */
   private static long lastFrameTime;
   /**
    * Keeps paint from running twice at once; volatile because paint can be called from a platform
    * thread other than gameThread.
    */
   private static volatile boolean painting;
   /**
    * Set once step 5 of the game loader opens menu 4, so paint then draws that menu over the
    * loading bar.
    */
   public static boolean skipLoad = false;
   public static boolean screenReady = false;
   /**
    * When set, run() passes it to platformRequest after the current frame, then ends the loop and
    * quits the midlet.
    */
   public static String platformUrl = null;

   /**
    * Hands the midlet to the helpers that need it, selects loader screen 0 and requests state 1;
    * nothing loads until startGame starts the thread and its first update runs.
    */
   public GameCanvas( ProjectMain main) {
      midlet = main;
      SoundManager.init(main);
      ResourceLoader.init(main);
      Tables.init();
      Game.init();
      Texts.init();
      Settings.init();
      Session.init(main);
      Menu.init();
      GameView.init();
      changeScreen(0);
      setState(1);
   }

   /**
    * Synchronized with stopGame so two calls cannot start two threads; run() loops while
    * gameThread is non-null, so stopGame ends it after the current frame.
    */
   public final synchronized void startGame() {
      if (gameThread == null) {
         gameThread = new Thread(this);
         gameThread.start();
      }
   }

   public final synchronized void stopGame() {
      gameThread = null;
   }

   /**
    * Repeats are ignored; a held key stays set in the key mask from keyPressed until keyReleased.
    */
   public final void keyRepeated(int rawKey) {
   }

   public final void keyReleased(int rawKey) {
      // Releases go through the same mapping as presses, otherwise the bit set by keyPressed would
      // never be cleared.
      SoundManager.setKey(mapKeyCode(rawKey), false);
   }

   // Maps raw and QWERTY key codes onto keypad codes and the soft keys
   private static int mapKeyCode(int rawKey) {
       int keyCode = rawKey;
       // Each branch folds a group of codes into one keypad code from 48 to 57, 42 or 35: for
       // example 114, 18 and 82 give 49, -1, 20 and 84 give 50, and -5, 7 and 103 give 53.
       if (keyCode != 49 && keyCode != 114 && keyCode != 18 && keyCode != 82) {
          if (keyCode != 116 && keyCode != 20 && keyCode != 84 && keyCode != 49 && keyCode != -1) {
             if (keyCode != 121 && keyCode != 25 && keyCode != 89 && keyCode != 51) {
                if (keyCode != 6 && keyCode != 102 && keyCode != 52 && keyCode != 70 && keyCode != -3) {
                   if (keyCode != 103 && keyCode != 7 && keyCode != 71 && keyCode != 53 && keyCode != -5) {
                      if (keyCode != 104 && keyCode != 72 && keyCode != 54 && keyCode != -4) {
                         if (keyCode != 118 && keyCode != 22 && keyCode != 86 && keyCode != 55) {
                            if (keyCode != 98 && keyCode != 2 && keyCode != 66 && keyCode != 56 && keyCode != -2) {
                               if (keyCode != 14 && keyCode != 110 && keyCode != 57 && keyCode != 78) {
                                  if (keyCode != 109 && keyCode != 77 && keyCode != 48) {
                                     if (keyCode != 117 && keyCode != 21 && keyCode != 85 && keyCode != 42) {
                                        if (keyCode != 106 && keyCode != 74 && keyCode != 35) {
                                           // Only codes that match no group reach here: 13 and 10
                                           // become 53, 8 becomes -7, and anything else, such as
                                           // -11, is returned unchanged.
                                           if (keyCode == 13 || keyCode == 10) {
                                              keyCode = 53;
                                           } else if (keyCode == -6) {
                                              keyCode = -6;
                                           } else if (keyCode == -7 || keyCode == 8) {
                                              keyCode = -7;
                                           }
                                        } else {
                                           keyCode = 35;
                                        }
                                     } else {
                                        keyCode = 42;
                                     }
                                  } else {
                                     keyCode = 48;
                                  }
                               } else {
                                  keyCode = 57;
                               }
                            } else {
                               keyCode = 56;
                            }
                         } else {
                            keyCode = 55;
                         }
                      } else {
                         keyCode = 54;
                      }
                   } else {
                      keyCode = 53;
                   }
                } else {
                   keyCode = 52;
                }
             } else {
                keyCode = 51;
             }
          } else {
             keyCode = 50;
          }
       } else {
          keyCode = 49;
       }

      return keyCode;
   }

   public final void keyPressed(int rawKey) {
      int key = mapKeyCode(rawKey);
      if (Debug.enabled) {
         if (key == -6) {
            System.out.println("HIDE NOTIFY");
            this.hideNotify();
         } else if (key == -7) {
            System.out.println("SHOW NOTIFY");
            this.showNotify();
         }
      }

      // During play key -11 acts as a soft key: it becomes -7 while menu 12 or 2 is open, opens
      // menu 12 from menu 13 and stays -11, and otherwise becomes -6.
      if (screen == 6 && key == -11) {
         if (Menu.currentMenu != 12 && Menu.currentMenu != 2) {
            if (Menu.currentMenu == 13) {
               Menu.open(12);
            } else {
               key = -6;
            }
         } else {
            key = -7;
         }
      }

      // While the screen 8 overlay is active, keys go only to it and stay out of the key mask; -11
      // is turned into -7 first.
      if (screen == 8 && Menu.overlay.active) {
         if (Debug.enabled && key == 57) {
            changeScreen(4);
         }

         if (key == -11) {
            key = -7;
         }

         Menu.overlay.keyPressed(key);
      } else {
         SoundManager.setKey(key, true);
      }

      if (Debug.enabled) {
         System.out.println(new StringBuffer().append("key code ").append(key).toString());
      }

      // Every press also reaches Game.handleKey, after all the remapping above.
      Game.handleKey(key);
   }

   public final void hideNotify() {
      // On screens below 4 this makes later requests for sound 0 be skipped until another sound
      // plays; see SoundManager.playSound.
      if (screen < 4) {
         SoundManager.suppressPlay = true;
      }

      requestPause(0);
   }

   public final void showNotify() {
      requestResume(0);
   }

   public static void requestPause(int reason) {
      // Pauses only from state 2 and only when SoundManager.onPause accepts the reason; onPause
      // accepts only 0, so calls with 2 or 3 leave the state unchanged.
      if (state == 2 && SoundManager.onPause(reason)) {
         setState(3);
      }

   }

   public static void requestResume(int reason) {
      if (state == 3 && SoundManager.onResume(reason)) {
         // Clearing both key fields keeps keys held before the pause from acting after it.
         SoundManager.lastKeys = SoundManager.keyMask = 0;
         setState(2);
      }

   }

   /**
    * Paces the loop: on screen 6 it aims at 84 ms per frame, elsewhere it sleeps the 25 ms floor.
    * A frame whose work took 30 ms sleeps 54 ms, while one that took 70 ms sleeps 25 ms rather
    * than 14.
    */
   private static void limitFrameRate() {
      long elapsed = System.currentTimeMillis() - lastFrameTime;
      // A frame slower than 2.5 s is reported as pause reason 2.
      if (elapsed > 2500L) {
         requestPause(2);
      }

      // Once a second the frames counted so far become the shown fps figure.
      if (System.currentTimeMillis() - fpsTimer >= 1000L) {
         fps = frameCount;
         frameCount = 0;
         fpsTimer = System.currentTimeMillis();
      }

      ++frameCount;
      long sleepTime;
      if (screen == 6) {
         sleepTime = 84L - elapsed;
      } else {
         sleepTime = 1L;
      }

      if (sleepTime < 25L) {
         sleepTime = 25L;
      }

      try {
         if (sleepTime > 0L) {
            Thread.sleep(sleepTime);
         }
      } catch (Exception e) {
      }

      // Taken after the sleep, so the next elapsed value covers only that frame's update and
      // drawing.
      lastFrameTime = System.currentTimeMillis();
   }

   private static void drawFps(Graphics graphics) {
      if (showFps) {
         // The clip is reset because painters may leave a narrower one; anchor 20 is Graphics.TOP
         // | LEFT.
         graphics.setClip(0, 0, 320, 240);
         graphics.setColor(0, 0, 0);
         graphics.fillRect(0, 0, 48, 16);
         graphics.setColor(255, 255, 255);
         graphics.drawString(new StringBuffer().append("").append(fps).append(" fps").toString(), 0, 0, 20);
      }
   }

   public final void run() {
      try {
         while (gameThread != null) {
            this.update();
            this.repaint();
            // serviceRepaints blocks until the queued paint has finished, so the pacing sleep
            // starts after this frame is drawn.
            this.serviceRepaints();
            limitFrameRate();
            if (platformUrl != null) {
               try {
                  midlet.platformRequest(platformUrl);
                  // The half-second wait gives the platform request time to start before the
                  // midlet quits.
                  Thread.sleep(500L);
                  Thread.yield();
               } catch (Exception ex) {
                  System.out.println(ex);
               }

               // Clearing gameThread ends the loop once quit returns.
               gameThread = null;
               midlet.quit();
            }
         }

      } catch (Exception e) {
      }
   }

   public final void paint(Graphics graphics) {
      try {
         if (ready) {
            // Visibility is checked on every paint as well as in hideNotify and showNotify; these
            // requests carry reason 3.
            if (!this.isShown()) {
               requestPause(3);
            } else if (state == 3) {
               requestResume(3);
            }

            if (!painting) {
               painting = true;
               // Only state 2 draws screens; any other state clears the 320x240 area to black.
               switch(state) {
               case 2:
                  switch(screen) {
                  case 0:
                  case 3:
                     Menu.drawLoading(graphics, loadStep, loadSteps);
                     break;
                  case 1:
                  case 4:
                     Menu.paint(graphics);
                     break;
                  case 2:
                     drawLogo(graphics);
                     break;
                  case 5:
                     Menu.drawLoading(graphics, loadStep, loadSteps);
                     // Once the loader has opened its menu, Menu.paint runs each frame with
                     // redrawFrames set to 1, drawing on top of the loading bar.
                     if (skipLoad) {
                        Menu.redrawFrames = 1;
                        Menu.paint(graphics);
                     }
                     break;
                  case 6:
                     try {
                        GameView.render(graphics);
                     } catch (Exception ex) {
                        if (Debug.enabled) {
                           Debug.log(new StringBuffer().append("render error   ").append(ex).toString());
                           ex.printStackTrace();
                        }
                     }
                     break;
                  case 7:
                     // Screen 7 draws the game scene under its menu only while Menu.redrawFrames
                     // is above zero.
                     if (Menu.redrawFrames > 0) {
                        try {
                           GameView.render(graphics);
                        } catch (Exception ex) {
                           if (Debug.enabled) {
                              Debug.log("error in render");
                              ex.printStackTrace();
                           }
                        }
                     }
                     Menu.paint(graphics);
                     break;
                  case 8:
                     if (Menu.overlay.active) {
                        Menu.overlay.paint(graphics);
                     }
                  }

                  drawFps(graphics);
                  break;
               default:
                  graphics.setColor(0);
                  graphics.setClip(0, 0, 320, 240);
                  graphics.fillRect(0, 0, 320, 240);
               }

               painting = false;
            }
         }

      } catch (Exception ex) {
         // A painter that throws would otherwise leave painting set, and no later paint would draw.
         painting = false;
      }
   }

   public static void setState(int aState) {
      // Any state change drops the keys gathered so far.
      SoundManager.lastKeys = 0;
      state = aState;

      switch(state) {
         case 1:
            ready = true;
            break;
         case 2:
            Menu.redrawFrames = 5;
            break;
         case 3:
            // Pausing during play: if Game is not in state 128, exitRequested makes the first
            // updateScreen after resuming switch to screen 7; if it is, Game.changeState(128) is
            // called unless menu 13, 2 or 12 is open.
            if (screen == 6) {
               if (Game.currentState != 128) {
                  Menu.params[1] = 0;
                  Game.exitRequested = true;
               } else if (Menu.currentMenu != 13 && Menu.currentMenu != 2 && Menu.currentMenu != 12) {
                  Game.changeState(128, -1, -1, -1);
               }
            }
      }

   }

   private void update() {
      SoundManager.updateKeys();
      // Sounds load on the first frame of the thread rather than in the constructor; moving to
      // state 2 straight after lets this same frame run updateScreen.
      if (state == 1) {
         initAudio();
         setState(2);
      }

      if (state == 2) {
         // consumePending is true once after each accepted pause or resume and is passed on as the
         // first-frame flag.
         updateScreen(SoundManager.consumePending());
      }

      if (state == 4) {
         midlet.quit();
         this.stopGame();
      }

      // Hands the keys collected this frame to Game.keys.
      SoundManager.saveKeys();
   }

   public static void changeScreen(int aScreen) {
      // Keys from the old screen are dropped so they do not act on the new one.
      SoundManager.lastKeys = SoundManager.keyMask = 0;
      screen = aScreen;
      switch(screen) {
      case 0:
         // Loader screens start two steps below zero; screen 0 leads to 1, 3 to 4 and 5 to 6.
         loadStep = -2;
         loadType = 2;
         loadSteps = 16;
         nextScreen = 1;
         break;
      case 2:
         resetLogo();
         break;
      case 3:
         Menu.reset();
         loadStep = -2;
         loadType = 1;
         loadSteps = 16;
         nextScreen = 4;
         SoundManager.stopSound();
         break;
      case 4:
         Menu.selection = -1;
         if (!SoundManager.isPlaying()) {
            Game.startMusic(0);
         }

         Menu.enter();
         break;
      case 5:
         Menu.reset();
         loadStep = -2;
         loadType = 3;
         loadFlag = 0;
         loadSteps = 16;
         nextScreen = 6;
         skipLoad = false;
         screenReady = false;
         SoundManager.stopSound();
         break;
      case 6:
         if (Menu.hasPending) {
            Menu.applyPending();
         }

         // Opens menu 5 with params 503 and Progress.result when play starts in mode 5 at stage 2,
         // or at stage 3 level 7.
         if (Game.mode == 5 && Progress.stage == 2 || Progress.stage == 3 && Progress.level == 7) {
            Menu.params[2] = 503;
            Menu.params[3] = Progress.result;
            Menu.open(5);
            return;
         }
         break;
      case 7:
         // After play in modes 2, 3 or 5, or while menu 14 is current, menu 14 opens for stages 6
         // and 7 and menu 3 otherwise; other modes open menu 0.
         if (Game.mode == 3 || Game.mode == 2 || Game.mode == 5 || Menu.currentMenu == 14) {
            if (Progress.stage == 6 || Progress.stage == 7) {
               Menu.open(14);
               return;
            }

            Menu.open(3);
            return;
         }

         if (Game.mode == 3) {
            Menu.open(3);
            return;
         }

         Menu.open(0);
         return;
      case 8:
         // The overlay runs with session mode 1; updateScreen sets mode 3 and returns to screen 4
         // when it stops being active.
         Session.setMode(1);
         Menu.overlay.start();
      }

   }

   private static void updateScreen(boolean firstFrame) {
      SoundManager.updateKeys();
      switch(screen) {
      case 0:
      case 3:
      case 5:
         advanceLoading();
         break;
      case 7:
         // Screen 7 sets redrawFrames to 1 and then falls through to the same menu update as
         // screens 1 and 4.
         Menu.redrawFrames = 1;
      case 1:
      case 4:
         Menu.update(SoundManager.lastKeys, firstFrame);
         // Cleared after the menu reads it, so each press acts once.
         SoundManager.lastKeys = 0;
         break;
      case 2:
         updateLogo();
         break;
      case 6:
         // When exit is requested this frame switches to screen 7 and skips Game.update;
         // GameView.update still runs.
         if (Game.exitRequested) {
            Game.exitRequested = false;
            changeScreen(7);
         } else {
            // Menu.update also runs during play in mode 5 at stages 2 or 4, and at stage 3 level
            // 7.
            if (Game.mode != 5 || Progress.stage != 2 && Progress.stage != 4) {
               if (Progress.stage == 3 && Progress.level == 7) {
                  Menu.update(SoundManager.lastKeys, firstFrame);
               }
            } else {
               Menu.update(SoundManager.lastKeys, firstFrame);
            }

            Game.update(firstFrame);
         }

         GameView.update();
         break;
      case 8:
         if (Menu.overlay.active) {
            try {
               // The overlay is polled every 100 ms on top of the frame sleep.
               Thread.sleep(100L);
            } catch (Exception ex) {
            }

            Menu.overlay.update();
         } else {
            Session.setMode(3);
            changeScreen(4);
         }
      }

      SoundManager.saveKeys();
   }

   private static void initAudio() {
      loadSounds();
   }

   private static void loadSounds() {
      // Builds the names snd0 to snd8; SoundManager finds which file format opens for each.
      String[] names = new String[9];

      for(int i = 0; i < 9; ++i) {
         names[i] = new StringBuffer().append("snd").append(i).toString();
      }

      SoundManager.loadSounds(names, 9);
   }

   /**
    * Runs one loading step per frame. loadStep goes from -2 to -1 with no work; step 0 runs
    * Menu.loadCommon and GameView.prepare and then part 0; steps 1 to 15 load one part each; 16
    * and 17 do nothing; at 18, which is loadSteps + 2, the next screen is entered.
    */
   private static void advanceLoading() {
      ++loadStep;
      loadFlag = 0;
      if (loadStep == 0) {
         try {
            switch(screen) {
            case 0:
            case 3:
            case 5:
               Menu.loadCommon();
               GameView.prepare();
               break;
            }

            // A failed or flagged common load sets the step to -1, so loadPart is skipped this
            // frame and step 0 repeats on the next.
            if (loadFlag != 0) {
               loadStep = -1;
            }
         } catch (Exception e) {
            loadStep = -1;
         }
      }

      if (isLoadComplete()) {
         loadArg = -1;
         changeScreen(nextScreen);
      } else if (loadStep >= 0 && loadStep < loadSteps) {
         switch(screen) {
         case 0:
         case 3:
            Menu.loadPart(loadType, loadStep, loadArg);
            break;
         case 5:
            // The game loader splits its 16 steps: 0 to 5 load menu parts, 6 to 12 GameView parts
            // 0 to 6, and 13 to 15 Game parts 0 to 2.
            if (loadStep < 6) {
               Menu.loadPart(loadType, loadStep, loadArg);
               if (loadStep == 5) {
                  Menu.open(4);
                  skipLoad = true;
               }
            } else if (loadStep < 13) {
               GameView.loadPart(loadStep - 6);
            } else if (loadStep < 16) {
               Game.loadPart(loadStep - 13);
            }

            Thread.yield();
         }
      }

      // The step is decremented here and incremented again on the next call, so a loader that set
      // loadFlag gets the same step once more.
      if (loadFlag != 0 && loadStep > 0) {
         --loadStep;
      }

   }

   public static boolean isLoadComplete() {
      return loadStep >= loadSteps + 2;
   }

   private static void resetLogo() {
      logoIndex = -1;
      logoImage = null;
   }

   /**
    * Clears the 320x240 screen to white and centres the current logo with anchor 3, which is
    * HCENTER | VCENTER.
    */
   private static void drawLogo(Graphics g) {
      g.setGrayScale(255);
      g.fillRect(0, 0, 320, 240);
      if (logoImage != null) {
         g.setClip(0, 0, 320, 240);
         int centerY = 120;
         // Logo 1, unless Menu.variant is 1, shows only the top 795/1000 of the image, moved down
         // by half the cut part to stay centred: a 200-pixel image gets centerY 120 + 41 / 2 = 140
         // and a clip from y 40 that is 159 pixels tall.
         if (logoIndex == 1 && Menu.variant != 1) {
            centerY += logoImage.getHeight() * (1000 - 795) / 1000 / 2;
            g.setClip(0, centerY - logoImage.getHeight() / 2, 320, logoImage.getHeight() * 795 / 1000);
         }

         g.drawImage(logoImage, 160, centerY, 3);
      }
   }

   private static void updateLogo() {
      int next = -1;
      int elapsed = (int)System.currentTimeMillis() - logoTime;
      // After resetLogo the common menu data loads and logo 0 shows at once, without waiting for
      // the delay.
      if (logoIndex < 0) {
         Menu.loadCommon();
      }

      // Every logoDelay ms the next logo loads; after logos 0, 1 and 2, index 3 switches to loader
      // screen 3.
      if (elapsed > logoDelay || logoIndex < 0) {
         ++logoIndex;
         logoImage = null;
         if (logoIndex >= 3) {
            next = 3;
         } else {
            logoImage = ResourceLoader.loadImage(new StringBuffer().append("/logo").append(logoIndex).append(".png").toString());
         }

         logoTime = (int)System.currentTimeMillis();
      }

      if (next >= 0) {
         changeScreen(3);
      }

   }
}
