/*
 * Keeps ten prefetched MIDI players, one for each name passed to loadSounds, and plays one at a
 * time: playSound stops the previous sound before starting another and does nothing while enabled
 * is false. A failed load leaves its slot null, and errors from null players are caught.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundManager {
  public boolean enabled = true;
  
  Player[] players = new Player[10];
  
  /**
   * The index of the last sound started, or -1 before any.
   */
  int currentSound = -1;
  
  public void loadSounds(String[] paramArrayOfString) {
    for (byte b = 0; b < 10; b++) {
      try {
        InputStream inputStream = getClass().getResourceAsStream(paramArrayOfString[b]);
        this.players[b] = Manager.createPlayer(inputStream, "audio/midi");
        this.players[b].prefetch();
      } catch (Exception exception) {
        System.out.println("Failed to load SFX");
      } 
    } 
  }
  
  void playSound(int paramInt) {
    if (!this.enabled)
      return; 
    try {
      if (paramInt != this.currentSound)
        this.players[this.currentSound].stop(); 
    } catch (Exception exception) {}
    try {
      this.players[paramInt].start();
    } catch (Exception exception) {}
    this.currentSound = paramInt;
  }
  
  void stopSound(int paramInt) {
    try {
      this.players[paramInt].stop();
    } catch (Exception exception) {}
  }
  
  void stopAll() {
    for (byte b = 0; b < 10; b++)
      stopSound(b); 
  }
}
