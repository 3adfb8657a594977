import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The play screen Blade hands each frame to while its state is 6: a room with its furniture and the
 * player, who walks in eight directions and swings a sword.
 */
public class Screens {
  /** Sound 0 is the sword swing. */
  static String[] soundFiles = new String[] { "/sound0.mid", "/sound1.mid", "/sound2.mid", "/sound3.mid", "/sound4.mid", "/sound5.mid", "/sound6.mid", "/sound7.mid", "/sound8.mid", "/sound9.mid" };
  
  static Graphics graphics;
  
  static int roomLeft;
  
  static int roomTop;
  
  static int roomRight;
  
  static int roomBottom;
  
  static int playerX;
  
  static int playerY;
  
  static int facing;
  
  static int swingFrames;
  
  /**
   * Steps for the eight actions, 0 up clockwise to 7 up-left, the order GameView.digitActions
   * gives the digits.
   */
  static byte[] stepX = new byte[] { 0, 1, 1, 1, 0, -1, -1, -1 };
  
  static byte[] stepY = new byte[] { -1, -1, 0, 1, 1, 1, 0, -1 };
  
  Screens(Blade paramBlade) {}
  
  /**
   * The floor fills the screen but for a wall of 8 pixels at the sides and 16 at the top. The
   * tables stand against the walls. playerX and playerY are the player's feet, kept 8 pixels
   * inside the floor.
   */
  static void init() {
    roomLeft = 8;
    roomTop = 16;
    roomRight = Blade.screenWidth - 8;
    roomBottom = Blade.screenHeight;
  }
  
  static void prepare() {
    playerX = Blade.centerX;
    playerY = roomBottom - 8;
    facing = 0;
    swingFrames = 0;
  }
  
  static void update() {
    // Engine's screens replace the soft labels, so play sets its own again when it takes over.
    if (!Blade.texts[10].equals(Blade.gameView.rightCommand.getLabel()))
      Blade.gameView.setCommands("", Blade.texts[10], 0); 
    if ((Blade.pressedKeys & 0x400) != 0) {
      Blade.pauseGame();
      return;
    } 
    int keys = Blade.keyState;
    int dx = ((keys & 0x2) != 0) ? 1 : (((keys & 0x1) != 0) ? -1 : 0);
    int dy = ((keys & 0x8) != 0) ? 1 : (((keys & 0x4) != 0) ? -1 : 0);
    if (Blade.lastAction >= 0) {
      dx = stepX[Blade.lastAction];
      dy = stepY[Blade.lastAction];
    } 
    if (dx != 0 || dy != 0) {
      for (byte b = 0; b < 8; b++) {
        if (stepX[b] == dx && stepY[b] == dy)
          facing = b; 
      } 
      // a double-tapped key held down runs at twice the speed
      int speed = ((keys & 0x1000000) != 0) ? 6 : 3;
      playerX = Math.max(roomLeft + 8, Math.min(roomRight - 8, playerX + dx * speed));
      playerY = Math.max(roomTop + 8, Math.min(roomBottom - 8, playerY + dy * speed));
    } 
    if (swingFrames > 0)
      swingFrames--; 
    // fire or 5 swings; pressedKeys holds a key for one frame only, so a held key swings once
    if ((Blade.pressedKeys & 0x20800) != 0 && swingFrames == 0) {
      swingFrames = 3;
      Blade.sound.playSound(0);
    } 
  }
  
  static void render() {
    graphics.setClip(0, 0, Blade.screenWidth, Blade.screenHeight);
    graphics.setColor(4210752);
    graphics.fillRect(0, 0, Blade.screenWidth, Blade.screenHeight);
    graphics.setColor(9136404);
    graphics.fillRect(roomLeft, roomTop, roomRight - roomLeft, roomBottom - roomTop);
    // images: 3 tables_h, 4 tables_v, 12 chairs, 0 legs, 1 pbody, 11 sword
    drawImage(3, Blade.centerX, roomTop, Graphics.TOP | Graphics.HCENTER);
    drawImage(4, roomLeft, Blade.centerY, Graphics.VCENTER | Graphics.LEFT);
    drawImage(4, roomRight, Blade.centerY, Graphics.VCENTER | Graphics.RIGHT);
    drawImage(12, Blade.centerX, roomTop + 18, Graphics.TOP | Graphics.HCENTER);
    drawImage(0, playerX, playerY, Graphics.BOTTOM | Graphics.HCENTER);
    Image image = Blade.images[0];
    int bodyBottom = playerY - ((image == null) ? 0 : image.getHeight());
    drawImage(1, playerX, bodyBottom, Graphics.BOTTOM | Graphics.HCENTER);
    if (swingFrames > 0)
      drawImage(11, playerX + stepX[facing] * 12, bodyBottom - 8 + stepY[facing] * 12, Graphics.HCENTER | Graphics.VCENTER); 
  }
  
  private static void drawImage(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    // an image that failed to load is left out
    if (Blade.images[paramInt1] != null)
      graphics.drawImage(Blade.images[paramInt1], paramInt2, paramInt3, paramInt4); 
  }
}
