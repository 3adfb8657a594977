/*
 * Loads the ten sound files and checks player states. Starting a sound leaves the previous one
 * prefetched, and with sound disabled nothing starts and currentSound keeps the last sound.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
  @Test
  public void playersOpenOnTheNullSinkAndANewSoundStopsThePrevious() throws Exception {
    Phone.start(false);
    SoundManager sound = Blade.sound;
    sound.loadSounds(Screens.soundFiles);
    for (int i = 0; i < 10; i++)
      assertNotNull(sound.players[i]);
    sound.playSound(0);
    assertEquals(Player.STARTED, sound.players[0].getState());
    // with no sink to play on, the player has no sequence and its time stands still
    Thread.sleep(200L);
    assertTrue(sound.players[0].getMediaTime() > 0);
    sound.playSound(1);
    assertEquals(Player.PREFETCHED, sound.players[0].getState());
    assertEquals(Player.STARTED, sound.players[1].getState());
    sound.enabled = false;
    sound.playSound(2);
    assertEquals(1, sound.currentSound);
    assertNotEquals(Player.STARTED, sound.players[2].getState());
  }
}
