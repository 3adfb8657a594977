/*
 * Chooses a language, highlights exit on the main menu and presses fire, then checks that the
 * frame loop stopped and the emulator no longer holds this MIDlet as current.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
  @Test
  public void exitOnTheMainMenuDestroysTheMidlet() throws Exception {
    Phone.start(false);
    Phone.toLanguageList();
    Phone.tap(Phone.key(Canvas.FIRE));
    Engine.setState(1, 3);
    Phone.tap(Phone.key(Canvas.FIRE));
    assertFalse(Blade.gameView.running);
    assertNotSame(Engine.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
