/*
 * Starts play once, then checks walking, running, the wall, the sword swing and the pause key
 * through whole frames.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest {
  static int right;

  @BeforeClass
  public static void start() throws Exception {
    Phone.start(false);
    Phone.toPlay();
    right = Phone.key(Canvas.RIGHT);
  }

  /** Play again from the middle of the room, past any double tap. */
  @Before
  public void play() throws Exception {
    Blade.state = 6;
    Screens.prepare();
    Screens.playerX = Blade.centerX;
    Screens.playerY = Blade.centerY;
    // Waiting 300 ms keeps a key from the last test from counting towards a double tap.
    Thread.sleep(300L);
  }

  @Test
  public void thePlayerWalksWithTheArrowsAndTheDigits() {
    Phone.press(right);
    Phone.frame();
    Phone.release(right);
    // The press frame and the extra frame move 3 each; by the release frame keyState is clear.
    assertEquals(Blade.centerX + 6, Screens.playerX);
    assertEquals(Blade.centerY, Screens.playerY);
    // Digit 7 gives one step down and right, stepX and stepY entry (1, 1).
    Phone.tap('7');
    assertEquals(Blade.centerX + 3, Screens.playerX);
    assertEquals(Blade.centerY + 3, Screens.playerY);
  }

  @Test
  public void aDoubleTappedKeyRuns() {
    Phone.tap(right);
    Phone.press(right);
    // The tap moved 3, and the press within 300 ms runs at 6, so 9 in all.
    assertEquals(Blade.centerX + 9, Screens.playerX);
    Phone.release(right);
  }

  @Test
  public void thePlayerStopsAtTheRoomsEdge() {
    Blade.gameView.keyPressed(Phone.key(Canvas.UP));
    // A hundred frames at 3 pixels carry the player from the centre to the clamp at the top.
    for (int i = 0; i < 100; i++)
      Phone.frame();
    Phone.release(Phone.key(Canvas.UP));
    assertEquals(Screens.roomTop + 8, Screens.playerY);
  }

  @Test
  public void fireSwingsOnceAndPlaysTheAttackSound() {
    Blade.sound.currentSound = -1;
    Phone.press(Phone.key(Canvas.FIRE));
    assertEquals(0, Blade.sound.currentSound);
    // The press frame sets swingFrames to 3 and three more frames count it down, with no second
    // swing while fire stays held.
    for (int i = 0; i < 4; i++)
      Phone.frame();
    assertEquals(0, Screens.swingFrames);
    Phone.release(Phone.key(Canvas.FIRE));
  }

  @Test
  public void theRightSoftKeyPauses() {
    Phone.soft(false);
    assertEquals(5, Blade.state);
    assertEquals(7, Engine.state);
  }
}
