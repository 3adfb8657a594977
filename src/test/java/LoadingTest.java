/*
 * Points image 12 at an absent file, runs loading frame by frame, and checks that state 5 and
 * progress 256 are still reached and the missing file is reported on standard output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LoadingTest {
  @Test
  public void loadsTheListedImagesThenTheSoundsAndEndsPastAMissingImage() throws Exception {
    Blade.resourcePaths[12] = "/absent.png";
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    Phone.start(false);
    for (int i = 0; i < 3; i++)
      Phone.tap(Phone.key(Canvas.FIRE));
    for (int i = 0; i < 20 && Blade.state == 4; i++) {
      // On every loading frame, sound player 0 exists exactly when loadProgress is past 128.
      assertEquals(Blade.loadProgress > 128, Blade.sound.players[0] != null);
      Phone.frame();
    }
    System.setOut(stdout);
    assertEquals(5, Blade.state);
    assertEquals(256, Blade.loadProgress);
    for (int i = 0; i < Blade.resourcePaths.length; i++) {
      boolean listed = false;
      for (int j = 0; j < Blade.loadOrder.length; j++)
        listed |= Blade.loadOrder[j] == i;
      // An image is loaded only if loadOrder lists its index, and never for the absent 12.
      assertEquals(Blade.resourcePaths[i], listed && i != 12, Blade.images[i] != null);
    }
    assertTrue(out.toString().contains("Missing file /absent.png"));
  }
}
