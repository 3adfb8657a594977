/*
 * Drives Engine's front-end screens through Phone, with a frame after each tap or soft command. It
 * checks the screen state, soft labels, loaded texts, saved sound setting, cheat flags and
 * drawWrappedText's drawing calls. Engine and Blade keep their fields in statics, so each test
 * first puts Blade back in state 5 with English loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EngineTest {
  static int fire;

  @BeforeClass
  public static void start() throws Exception {
    Phone.start(false);
    Phone.toLanguageList();
    fire = Phone.key(Canvas.FIRE);
  }

  /** Back to the front end in English, whatever screen the last test left. */
  @Before
  public void chooseEnglish() {
    Blade.state = 5;
    Blade.loadLanguage(0);
  }

  @Test
  public void choosingALanguageLabelsTheSoftKeysAndLoadsItsTexts() {
    Engine.setState(0, 0);
    // On the language list, down moves to item 1 and at once relabels the soft keys in that
    // language's words.
    Phone.tap(Phone.key(Canvas.DOWN));
    assertEquals("SÉLECT.", Blade.gameView.leftCommand.getLabel());
    assertEquals("QUITT.", Blade.gameView.rightCommand.getLabel());
    // The left soft key loads the highlighted language and opens the main menu.
    Phone.soft(true);
    assertEquals(1, Engine.state);
    assertEquals("JOUER", Blade.texts[0]);
  }

  @Test
  public void soundTurnedOffIsSavedForTheNextStart() {
    Engine.setState(1, 1);
    Phone.tap(fire);
    assertFalse(Blade.sound.enabled);
    // Resetting memory and loading again shows that the off setting reached the store.
    Blade.sound.enabled = true;
    Blade.saveData[0] = 0;
    Blade.loadSettings();
    assertFalse(Blade.sound.enabled);
    Phone.tap(fire);
    assertTrue(Blade.sound.enabled);
  }

  @Test
  public void aCheatCodeCountsOnlyOnTheMainMenu() {
    Engine.setState(1, 0);
    type("233284");
    assertEquals(1, Blade.cheatFlags);
    Blade.cheatFlags = 0;
    // Off the main menu setState clears cheatEntry, so the same digits change nothing.
    Engine.setState(2, 0);
    type("233284");
    assertEquals(0, Blade.cheatFlags);
  }

  static void type(String paramString) {
    // A digit char serves as its key code, since MIDP's KEY_NUM codes equal the chars '0' to '9'.
    for (int i = 0; i < paramString.length(); i++)
      Phone.tap(paramString.charAt(i));
  }

  @Test
  public void pauseAndResumeKeepThePlayerWhereItWas() {
    Engine.setState(1, 0);
    Phone.tap(fire);
    assertEquals(6, Blade.state);
    Phone.tap(Phone.key(Canvas.RIGHT));
    int x = Screens.playerX;
    Engine.midlet.pauseApp();
    assertEquals(5, Blade.state);
    assertEquals(7, Engine.state);
    // Fire resumes without Screens.prepare, and the release frame then runs play, which restores
    // its pause label.
    Phone.tap(fire);
    assertEquals(6, Blade.state);
    assertEquals(x, Screens.playerX);
    assertEquals(Blade.texts[10], Blade.gameView.rightCommand.getLabel());
  }

  @Test
  public void wrappedTextBreaksAtBackslashesAndTheWidthAndDrawsTheAskedLines() {
    final StringBuffer drawn = new StringBuffer();
    // Records each drawString as text@x,y,anchor, where anchor 20 is TOP|LEFT and 17 is
    // TOP|HCENTER.
    Engine.graphics = new Graphics() {
      public void setFont(Font paramFont) {}

      public void drawString(String paramString, int paramInt1, int paramInt2, int paramInt3) {
        drawn.append(paramString).append('@').append(paramInt1).append(',').append(paramInt2).append(',').append(paramInt3).append(';');
      }
    };
    Font font = Blade.plainFont;
    assertEquals(3, Engine.drawWrappedText("a\\b c\\d", font, 0, 0, 176, 999, 0, 10, 0, false));
    assertEquals("a@0,0,20;b c@0,10,20;d@0,20,20;", drawn.toString());
    int width = font.stringWidth("aaa bbb");
    drawn.setLength(0);
    // The width fits exactly 'aaa bbb', so the cut is its trailing space and 'ccc' goes to line
    // two, centred at 10 plus half the width.
    assertEquals(2, Engine.drawWrappedText("aaa bbb ccc", font, 10, 5, width, 999, 0, 10, 1, false));
    int x = 10 + width / 2;
    assertEquals("aaa bbb@" + x + ",5,17;ccc@" + x + ",15,17;", drawn.toString());
    drawn.setLength(0);
    assertEquals(3, Engine.drawWrappedText("a\\b\\c", font, 0, 0, 176, 1, 1, 10, 0, false));
    assertEquals("b@0,0,20;", drawn.toString());
    drawn.setLength(0);
    assertEquals(3, Engine.drawWrappedText("a\\b\\c", font, 0, 0, 176, 999, 0, 10, 0, true));
    assertEquals("", drawn.toString());
  }
}
