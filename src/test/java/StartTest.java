import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {
  /** The MIDlet as a player runs it: its own frame loop, fire skipping each intro screen. */
  @Test
  public void introScreensSkippedByFireLeadToTheLanguageList() throws Exception {
    Phone.start(true);
    assertEquals("v1.0.0", Blade.versionText);
    for (int i = 1; i <= 3; i++) {
      assertEquals(i, Blade.state);
      Blade.gameView.keyPressed(Phone.key(Canvas.FIRE));
      Phone.waitFor(i + 1);
      Blade.gameView.keyReleased(Phone.key(Canvas.FIRE));
      Thread.sleep(200L);
    }
    Phone.waitFor(5);
    assertEquals(5, Blade.state);
    assertEquals(0, Engine.state);
    assertEquals(256, Blade.loadProgress);
  }
}
