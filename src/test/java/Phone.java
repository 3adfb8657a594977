import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts Blade in MicroEmulator's headless device, in this JVM, and plays frames as GameView.run
 * does: Blade.update, then Blade.render.
 */
class Phone {
  static Graphics screen;

  /** With paramBoolean false the frame loop is stopped once the MIDlet runs, and frame() drives it. */
  static void start(boolean paramBoolean) throws Exception {
    Headless.main(new String[] { "--propertiesjad", "target/blade.jad", "--appclassloader", "system", "Blade" });
    waitFor(1);
    screen = Image.createImage(Blade.screenWidth, Blade.screenHeight).getGraphics();
    if (!paramBoolean) {
      // startApp sets state 1 just before it starts the loop
      for (int i = 0; i < 100 && Blade.gameView.thread == null; i++)
        Thread.sleep(10L);
      Blade.gameView.stopLoop();
      // the loop sees it is stopped when its 100 ms sleep ends
      Thread.sleep(300L);
    }
  }

  static void waitFor(int paramInt) throws InterruptedException {
    for (int i = 0; i < 100 && Blade.state != paramInt; i++)
      Thread.sleep(100L);
  }

  static void frame() {
    Blade.update();
    Blade.render(screen);
  }

  static int key(int paramInt) {
    return Blade.gameView.getKeyCode(paramInt);
  }

  static void press(int paramInt) {
    Blade.gameView.keyPressed(paramInt);
    frame();
  }

  static void release(int paramInt) {
    Blade.gameView.keyReleased(paramInt);
    frame();
  }

  static void tap(int paramInt) {
    press(paramInt);
    release(paramInt);
  }

  static void soft(boolean paramBoolean) {
    GameView gameView = Blade.gameView;
    gameView.commandAction(paramBoolean ? gameView.leftCommand : gameView.rightCommand, gameView);
    frame();
  }

  /** Skips the three intro screens with fire and plays frames until loading has ended. */
  static void toLanguageList() {
    for (int i = 0; i < 3; i++)
      tap(key(Canvas.FIRE));
    for (int i = 0; i < 100 && Blade.state == 4; i++)
      frame();
  }

  /** Chooses English on the language list, then play on the main menu. */
  static void toPlay() {
    toLanguageList();
    tap(key(Canvas.FIRE));
    tap(key(Canvas.FIRE));
  }
}
