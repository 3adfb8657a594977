/*
 * Checks Blade's key bits as GameView's key events set them: pressedKeys holds a new press for one
 * frame, keyState holds what is down, and a repeat within 300 ms adds 0x1000000.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class KeysTest {
  static int left;

  static int right;

  @BeforeClass
  public static void start() throws Exception {
    Phone.start(false);
    left = Phone.key(Canvas.LEFT);
    right = Phone.key(Canvas.RIGHT);
  }

  /** A key pressed again within 300 ms of the last one would be a double tap. */
  @Before
  public void waitPastADoubleTap() throws Exception {
    Thread.sleep(300L);
  }

  @Test
  public void aHeldKeyIsPressedOnOneFrameAndADirectionClearsItsOpposite() {
    Phone.press(left);
    assertEquals(0x1, Blade.pressedKeys);
    Phone.frame();
    assertEquals(0, Blade.pressedKeys);
    assertEquals(0x1, Blade.keyState);
    // Right pressed while left is held replaces bit 0x1 with 0x2.
    Phone.press(right);
    assertEquals(0x2, Blade.keyState);
    Phone.release(right);
    Phone.release(left);
    assertEquals(0, Blade.keyState);
  }

  @Test
  public void aSoftCommandLastsOneFrame() {
    Phone.soft(false);
    // The right soft command arrives as 0x400, the bit Engine reads as back and Screens as pause.
    assertEquals(0x400, Blade.pressedKeys);
    Phone.frame();
    assertEquals(0, Blade.pressedKeys);
  }

  @Test
  public void theSameKeyTwiceWithin300msIsADoubleTap() throws Exception {
    Phone.tap(left);
    Phone.press(left);
    assertEquals(0x1000001, Blade.pressedKeys);
    Phone.frame();
    assertEquals(0x1000001, Blade.keyState);
    Phone.release(left);
    Thread.sleep(300L);
    // After 300 ms the same key is a plain press again.
    Phone.press(left);
    assertEquals(0x1, Blade.pressedKeys);
    Phone.release(left);
  }
}
