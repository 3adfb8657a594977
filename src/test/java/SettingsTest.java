/*
 * Checks that saveSettings writes saveData as ints into one record of store btdata, and that
 * loadSettings reads them back and sets sound from entry 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {
  @Test
  public void settingsAreSavedToRecordOneAndReadBack() throws Exception {
    Phone.start(false);
    // an empty store leaves sound.enabled alone
    Blade.sound.enabled = false;
    Blade.loadSettings();
    assertFalse(Blade.sound.enabled);
    Blade.sound.enabled = true;

    Blade.saveData = new int[] { 0, 3 };
    Blade.saveSettings();
    Blade.saveData = new int[] { 1, 7 };
    Blade.saveSettings();
    RecordStore store = RecordStore.openRecordStore("btdata", false);
    // Saving twice still leaves one record, holding the latest values.
    assertEquals(1, store.getNumRecords());
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
    assertEquals(1, in.readInt());
    assertEquals(7, in.readInt());

    Blade.saveData = new int[2];
    Blade.loadSettings();
    assertArrayEquals(new int[] { 1, 7 }, Blade.saveData);
    // An entry 0 of 1 means sound off.
    assertFalse(Blade.sound.enabled);
  }
}
