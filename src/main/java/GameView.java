/*
 * Captures key and soft-command input on a canvas and runs the frame loop. Key callbacks set and
 * clear bits in keyState. Once per frame, updateInput copies those bits into Blade's static
 * fields, finds the newly pressed ones and adds soft-command and double-tap bits. The thread from
 * startLoop calls Blade.update, repaints, waits in serviceRepaints until paint has run
 * Blade.render, and then sleeps 100 ms.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameView extends Canvas implements Runnable, CommandListener {
  /**
   * The loop keeps running only while this field equals the loop's own thread; stopLoop sets it to
   * null to end the loop.
   */
  volatile Thread thread = null;
  
  boolean running = false;
  
  Blade app;
  
  /**
   * Held-key bits: 1 left, 2 right, 4 up, 8 down, 0x800 fire, 0x1000 << digit for each digit,
   * 0x400000 pound and 0x800000 star.
   */
  int keyState = 0;
  
  int digitAction = -1;
  
  int digitKey = -1;
  
  long fpsWindowStart = 0L;
  
  /**
   * The number of frames counted in the last one-second window.
   */
  int fps;
  
  int frameCount;
  
  int totalFrames;
  
  /**
   * The time and mask of the last new press, which double-tap detection compares against.
   */
  long lastKeyTime;
  
  int lastPressed;
  
  boolean doubleTap = false;
  
  /**
   * Indexed by digit; the value stays in digitAction while that digit is held, and digits 0 and 5
   * give -1.
   */
  int[] digitActions = new int[] { -1, 7, 0, 1, 6, -1, 2, 5, 4, 3 };
  
  Command leftCommand = new Command("", Command.SCREEN, 1);
  
  Command rightCommand = new Command("", Command.SCREEN, 2);
  
  /**
   * Set by commandAction and consumed by the next updateInput.
   */
  boolean leftFired;
  
  boolean rightFired;
  
  String leftLabel = "";
  
  String rightLabel = "";
  
  int flags = 0;
  
  Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  
  GameView(Blade paramBlade) {
    this.app = paramBlade;
    this.leftFired = false;
    this.rightFired = false;
    addCommand(this.leftCommand);
    addCommand(this.rightCommand);
    setCommandListener(this);
  }
  
  /**
   * Replaces both commands with new objects; commandAction compares by identity, so the removed
   * commands no longer register.
   */
  void setCommands(String paramString1, String paramString2, int paramInt) {
    removeCommand(this.leftCommand);
    removeCommand(this.rightCommand);
    this.leftCommand = new Command(paramString1, Command.SCREEN, 1);
    this.rightCommand = new Command(paramString2, Command.SCREEN, 2);
    addCommand(this.leftCommand);
    addCommand(this.rightCommand);
  }
  
  protected void paint(Graphics paramGraphics) {
    Blade.render(paramGraphics);
  }
  
  void updateInput() {
    Blade.keyState = keyState;
    // Example: prevKeys 0x4 and keyState 0x804 give pressed 0x800.
    int pressed = keyState & ~Blade.prevKeys;
    Blade.pressedKeys = pressed;
    Blade.prevKeys = keyState;
    Blade.lastAction = digitAction;
    if ((pressed & 0x3FF000) != 0) {
      Blade.lastDigitKey = digitKey;
    } else {
      Blade.lastDigitKey = -1;
    } 
    if (this.leftFired)
      Blade.pressedKeys |= 0x200; 
    if (this.rightFired)
      Blade.pressedKeys |= 0x400; 
    this.leftFired = false;
    this.rightFired = false;
    // the same key pressed again within 300 ms counts as a double tap
    if (pressed != 0) {
      if (pressed == this.lastPressed && System.currentTimeMillis() - this.lastKeyTime < 300L) {
        Blade.pressedKeys |= 0x1000000;
        this.doubleTap = true;
      } else {
        this.lastPressed = pressed;
      } 
      this.lastKeyTime = System.currentTimeMillis();
    } 
    // While exactly the double-tapped keys stay held, keyState carries 0x1000000 every frame; any
    // change ends it.
    if (this.doubleTap && Blade.keyState == this.lastPressed) {
      Blade.keyState |= 0x1000000;
    } else {
      this.doubleTap = false;
    } 
  }
  
  void resetKeys() {
    keyState = 0;
    digitAction = -1;
  }
  
  /**
   * The early return stops digits from also mapping to direction game actions.
   */
  protected void keyPressed(int paramInt) {
    if (paramInt >= KEY_NUM0 && paramInt <= KEY_NUM9) {
      keyState |= 4096 << paramInt - KEY_NUM0;
      digitAction = digitActions[paramInt - KEY_NUM0];
      digitKey = paramInt - KEY_NUM0;
      return;
    } 
    if (paramInt == KEY_STAR)
      keyState |= 0x800000; 
    if (paramInt == KEY_POUND)
      keyState |= 0x400000; 
    switch (getGameAction(paramInt)) {
      case UP:
        // Pressing one direction clears its opposite, so up and down, or left and right, are never
        // held together.
        keyState &= 0xFFFFFFF7;
        keyState |= 0x4;
        return;
      case DOWN:
        keyState &= 0xFFFFFFFB;
        keyState |= 0x8;
        return;
      case RIGHT:
        keyState &= 0xFFFFFFFE;
        keyState |= 0x2;
        return;
      case LEFT:
        keyState &= 0xFFFFFFFD;
        keyState |= 0x1;
        return;
      case FIRE:
        keyState |= 0x800;
        return;
      case 42:
        keyState |= 0x800000;
        return;
      case 35:
        keyState |= 0x400000;
        return;
    } 
  }
  
  protected void keyReleased(int paramInt) {
    if (paramInt >= KEY_NUM0 && paramInt <= KEY_NUM9) {
      // Releasing any digit resets digitAction and digitKey, even if another digit is still down.
      keyState &= ~(4096 << paramInt - KEY_NUM0);
      digitAction = -1;
      digitKey = -1;
      return;
    } 
    if (paramInt == KEY_STAR)
      keyState &= 0xFF7FFFFF; 
    if (paramInt == KEY_POUND)
      keyState &= 0xFFBFFFFF; 
    switch (getGameAction(paramInt)) {
      case UP:
        keyState &= 0xFFFFFFFB;
        return;
      case DOWN:
        keyState &= 0xFFFFFFF7;
        return;
      case RIGHT:
        keyState &= 0xFFFFFFFD;
        return;
      case LEFT:
        keyState &= 0xFFFFFFFE;
        return;
      case FIRE:
        keyState &= 0xFFFFF7FF;
        return;
      case 42:
        keyState &= 0xFF7FFFFF;
        return;
      case 35:
        keyState &= 0xFFBFFFFF;
        return;
    } 
  }
  
  public void commandAction(Command paramCommand, Displayable paramDisplayable) {
    if (paramCommand == this.leftCommand)
      this.leftFired = true; 
    if (paramCommand == this.rightCommand)
      this.rightFired = true; 
  }
  
  void shutdown() {
    stopLoop();
    System.gc();
  }
  
  /**
   * Runs when the canvas leaves the display and pauses the game the same way pauseApp does.
   */
  protected void hideNotify() {
    Blade.pauseGame();
  }
  
  void startLoop() {
    this.thread = new Thread(this);
    this.thread.start();
    this.running = true;
  }
  
  void stopLoop() {
    this.thread = null;
    this.running = false;
  }
  
  /**
   * An interrupt during the sleep ends the loop as well.
   */
  public void run() {
    Thread thread = Thread.currentThread();
    try {
      while (thread == this.thread) {
        Blade.update();
        repaint();
        serviceRepaints();
        long l2 = System.currentTimeMillis();
        if (l2 - this.fpsWindowStart >= 1000L) {
          this.fpsWindowStart = l2;
          this.fps = this.frameCount;
          this.frameCount = 0;
        } else {
          this.frameCount++;
        } 
        this.totalFrames++;
        Thread.sleep(100L);
      } 
    } catch (InterruptedException interruptedException) {}
  }
}
