/*
 * Runs the MIDlet's top-level flow. startApp builds the canvas, engine, screens and sound once,
 * and then the canvas thread calls update and render every frame, each switching on the static
 * state. States 1 to 3 show three timed splash screens, state 4 loads images and sounds step by
 * step behind a progress bar, and states 5 and 6 hand each frame to Engine or Screens. Input
 * arrives as bit masks that GameView.updateInput copies in at the start of each update. All shared
 * state lives in static fields, and a record store keeps two ints of settings, the first of which
 * switches sound.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Blade extends MIDlet {
  /**
   * Holds the 73 strings that loadTexts reads, in file order; if reading stops early, the
   * remaining entries keep their earlier values.
   */
  static String[] texts = new String[73];
  
  /**
   * 0 before startApp has run, 1 to 3 for the splash screens, 4 while loading, 5 for Engine and 6
   * for Screens.
   */
  static int state = 0;
  
  static boolean loaded = false;
  
  static Engine engine;
  
  static GameView gameView;
  
  static int screenHeight;
  
  static int screenWidth;
  
  static int centerX;
  
  static int centerY;
  
  static Screens screens;
  
  /**
   * Each frame this gets GameView.digitAction: the action mapped to the held digit, or -1.
   */
  static int lastAction;
  
  /**
   * Bits held this frame, plus 0x1000000 while a double-tapped key stays held.
   */
  static int keyState;
  
  /**
   * Bits newly down this frame, plus 0x200 and 0x400 for the soft commands and 0x1000000 for a
   * double tap.
   */
  static int pressedKeys;
  
  static int prevKeys;
  
  /**
   * The digit 0 to 9 only on the frame it is newly pressed, otherwise -1, so a held digit counts
   * once.
   */
  static int lastDigitKey;
  
  /**
   * The tables are parallel and indexed by language number; loadLanguage reads the resource named
   * in languageFiles.
   */
  static String languageNames[] = new String[] { "ENGLISH", "FRANÇAIS", "DEUTSCH", "ITALIANO", "ESPAÑOL" };
  
  static String selectLabels[] = new String[] { "SELECT", "SÉLECT.", "WÄHLEN", "SELEZ.", "SELEC." };
  
  static String exitLabels[] = new String[] { "EXIT", "QUITT.", "BEEND.", "ESCI", "SALIR" };
  
  static String languageFiles[] = new String[] { "en_utf.txt", "fr_utf.txt", "de_utf.txt", "it_utf.txt", "es_utf.txt" };
  
  /**
   * Keeps the last six digits typed, one 4-bit nibble each.
   */
  static int cheatBuffer = 0;
  
  /**
   * Bit b is set once cheatCodes[b] has matched; nothing here clears it.
   */
  static int cheatFlags = 0;
  
  static int[] cheatCodes = new int[] { 2306692, 8807731, 2245235, 2508839, 4682871 };
  
  /**
   * The splash screens use this as an x offset that falls one pixel every 16 ms, starting from
   * screenWidth.
   */
  static int slideX;
  
  /**
   * 1 while the splash picture waits to be drawn, 2 while the first images load, and 3 once sound
   * loading has started; renderLoading moves it from 1 to 2.
   */
  static int loadPhase = 0;
  
  /**
   * The loaded fraction in 256ths, from 0 to 256.
   */
  static int loadProgress = 0;
  
  static int loadIndex;
  
  /**
   * The two ints kept in record 1; a zero first value turns sound on.
   */
  static int[] saveData = new int[2];
  
  static Image splashImage = null;
  
  static Image[] images;
  
  static int imageCount;
  
  static long startTime;
  
  static Image logo = null;
  
  static Image logoShine;
  
  static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  
  static Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  
  static String copyright = "©2004 Brightline Studios Ltd";
  
  static String website = "brightline.example/blade";
  
  static SoundManager sound;
  
  /**
   * Each loaded image goes into images at the same index; only indices listed in loadOrder are
   * loaded, so the others stay null.
   */
  static final String[] resourcePaths = new String[] { 
      "/legs.png", "/pbody.png", "/contact.png", "/tables_h.png", "/tables_v.png", "/bodies.png", "/v1_body.png", "/v2_body.png", "/bosses.png", "/danica_body.png", 
      "/weapon.png", "/sword.png", "/chairs.png" };
  
  /**
   * Sets the order in which loadNextImage fills images; its length becomes imageCount and so fixes
   * the progress scale.
   */
  static byte[] loadOrder = new byte[] { 1, 0, 5, 3, 4, 2, 8, 10, 12, 11 };
  
  /**
   * Everything is built only on the first call, while state is 0; a call after a pause just puts
   * the canvas back. loadSettings runs after sound is created because it writes sound.enabled.
   */
  protected void startApp() throws MIDletStateChangeException {
    if (state == 0) {
      gameView = new GameView(this);
      screenWidth = gameView.getWidth();
      screenHeight = gameView.getHeight();
      centerX = screenWidth / 2;
      centerY = screenHeight / 2;
      versionText = new StringBuffer().append("v").append(getAppProperty("MIDlet-Version")).toString();
      engine = new Engine(this);
      screens = new Screens(this);
      sound = new SoundManager();
      Screens.init();
      loadSettings();
      state = 1;
      gameView.startLoop();
    } 
    Display.getDisplay(this).setCurrent(gameView);
  }
  
  void exit() {
    destroyApp(false);
    notifyDestroyed();
  }
  
  protected void pauseApp() {
    pauseGame();
  }
  
  /**
   * Stops the frame loop; the loop thread leaves after finishing its current frame.
   */
  protected void destroyApp(boolean paramBoolean) {
    gameView.shutdown();
  }
  
  /**
   * GameView.run calls this once per frame, before the repaint, so the input bits are fresh for
   * the state's update; a state with no case does nothing.
   */
  static void update() {
    gameView.updateInput();
    switch (state) {
      case 1:
        updateStudioLogo();
        return;
      case 2:
        updateMarvelScreen();
        return;
      case 3:
        updateNewLine();
        return;
      case 4:
        updateLoading();
        return;
      case 5:
        // each digit key is shifted into a six-digit code that is compared with the cheat codes
        if (Engine.cheatEntry != 0 && lastDigitKey != -1) {
          // Example: buffer 0x000012 with digit 3 gives 0x000123; the mask drops any digit older
          // than the last six.
          cheatBuffer = (cheatBuffer << 4) + lastDigitKey & 0xFFFFFF;
          for (byte b = 0; b < cheatCodes.length; b++) {
            if (cheatBuffer == cheatCodes[b])
              cheatFlags |= 1 << b; 
          } 
        } 
        Engine.update();
        return;
      case 6:
        Screens.update();
        return;
    } 
  }
  
  static void render(Graphics paramGraphics) {
    // Hands over the frame's Graphics first, because Engine.render and Screens.render take no
    // argument.
    Screens.graphics = paramGraphics;
    Engine.graphics = paramGraphics;
    switch (state) {
      case 1:
        renderStudioLogo(paramGraphics);
        return;
      case 2:
        renderMarvelScreen(paramGraphics);
        return;
      case 3:
        renderNewLine(paramGraphics);
        return;
      case 4:
        renderLoading(paramGraphics);
        return;
      case 5:
        Engine.render();
        return;
      case 6:
        Screens.render();
        return;
    } 
  }
  
  /**
   * Called from pauseApp and GameView.hideNotify. Only state 6 reacts: it moves to state 5 with
   * Engine state 7 and stops every sound, while other states carry on.
   */
  static void pauseGame() {
    if (state == 6) {
      Engine.setState(7, 0);
      state = 5;
      sound.stopAll();
    } 
  }
  
  /**
   * The first call loads both logo images and starts the clock. The screen ends once slideX passes
   * -screenWidth (about 5.6 s on a 176 pixel wide screen) or on a new press of a soft command,
   * fire or digit 5, which together make up mask 0x20E00.
   */
  static void updateStudioLogo() {
    if (logo == null) {
      try {
        logo = Image.createImage("/mforma0.png");
        logoShine = Image.createImage("/mforma1.png");
      } catch (Exception exception) {}
      slideX = screenWidth;
      startTime = System.currentTimeMillis();
    } 
    slideX = screenWidth - (int)(System.currentTimeMillis() - startTime >> 4L);
    if (slideX < -screenWidth || (pressedKeys & 0x20E00) != 0) {
      // Drops the images and runs the collector so their memory is free before the next screen
      // loads its picture.
      logo = null;
      logoShine = null;
      System.gc();
      try {
        Thread.sleep(100L);
      } catch (Exception exception) {}
      state = 2;
      System.out.println("Finished brightline");
    } 
  }
  
  static void renderStudioLogo(Graphics paramGraphics) {
    if (logo == null)
      return; 
    // k is the left edge of the centred shine image and m its right edge less 9 pixels; i is how
    // much of the image lies below the 22 pixel strip.
    int i = logoShine.getHeight() - 22;
    int j = centerY - 11;
    int k = centerX - (logoShine.getWidth() >> 1);
    int m = k + logoShine.getWidth() - 9;
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
    paramGraphics.drawImage(logo, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
    paramGraphics.setColor(16777215);
    paramGraphics.setFont(plainFont);
    paramGraphics.drawString(copyright, centerX, screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
    paramGraphics.setClip(0, j, screenWidth, 22);
    if (slideX >= k) {
      // the shine slides in from the right across the 22 pixel high strip
      paramGraphics.clipRect(slideX + 22, j, m - (slideX + 22), 22);
      paramGraphics.drawImage(logoShine, centerX, j, Graphics.TOP | Graphics.HCENTER);
      paramGraphics.setClip(0, j, screenWidth, 22);
      paramGraphics.clipRect(slideX, j, 24, 22);
      paramGraphics.drawImage(logoShine, slideX, j, Graphics.TOP | Graphics.LEFT);
    } else {
      paramGraphics.drawImage(logoShine, screenWidth >> 1, j, Graphics.TOP | Graphics.HCENTER);
      if (i != 0) {
        // the part below the strip opens up from the center
        paramGraphics.setColor(16777215);
        // The window is 2 + 2*(k - slideX) wide, so it widens by two pixels for each pixel slideX
        // moves past k, with a 1 pixel white line at each side.
        paramGraphics.setClip(centerX - (k - slideX) - 1, j + 22, 2 + (k - slideX << 1), i);
        paramGraphics.fillRect(centerX - (k - slideX) - 1, j + 22, 1, i);
        paramGraphics.fillRect(centerX + (k - slideX), j + 22, 1, i);
        paramGraphics.drawImage(logoShine, centerX, j, Graphics.TOP | Graphics.HCENTER);
      } 
    } 
  }
  
  /**
   * Shows one image with a text block below it and ends after 4 s or on the same skip keys as the
   * first screen.
   */
  static void updateMarvelScreen() {
    if (logo == null) {
      try {
        logo = Image.createImage("/marvel.png");
      } catch (Exception exception) {}
      startTime = System.currentTimeMillis();
    } 
    slideX = screenWidth - (int)(System.currentTimeMillis() - startTime >> 4L);
    if (System.currentTimeMillis() - startTime > 4000L || (pressedKeys & 0x20E00) != 0) {
      logo = null;
      System.gc();
      try {
        Thread.sleep(100L);
      } catch (Exception exception) {}
      state = 3;
      System.out.println("Finished marvel");
    } 
  }
  
  static void renderMarvelScreen(Graphics paramGraphics) {
    if (logo == null)
      return; 
    paramGraphics.setClip(0, 0, screenWidth, screenHeight);
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
    paramGraphics.drawImage(logo, centerX, 0, Graphics.TOP | Graphics.HCENTER);
    paramGraphics.setColor(16777215);
    Engine.drawWrappedText("Marvel, Blade\\TM & © 2004 Marvel Characters, Inc.\\All rights reserved.\\www.marvel.com.\\Licensed by Marvel Characters, Inc.", plainFont, 0, logo.getHeight() + 5, screenWidth, 999, 0, plainFont
        .getHeight() - 3, 1, false);
  }
  
  /**
   * Timed like the previous screen; on leaving, it calls loadSplash before switching to state 4 so
   * the loading fields are set first.
   */
  static void updateNewLine() {
    if (logo == null) {
      try {
        logo = Image.createImage("/newline.png");
      } catch (Exception exception) {}
      startTime = System.currentTimeMillis();
    } 
    slideX = screenWidth - (int)(System.currentTimeMillis() - startTime >> 4L);
    if (System.currentTimeMillis() - startTime > 4000L || (pressedKeys & 0x20E00) != 0) {
      logo = null;
      System.gc();
      try {
        Thread.sleep(100L);
      } catch (Exception exception) {}
      loadSplash();
      state = 4;
      System.out.println("Finished new line");
    } 
  }
  
  static void renderNewLine(Graphics paramGraphics) {
    if (logo == null)
      return; 
    paramGraphics.setClip(0, 0, screenWidth, screenHeight);
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
    paramGraphics.drawImage(logo, centerX, 0, Graphics.TOP | Graphics.HCENTER);
    paramGraphics.setColor(16777215);
    Engine.drawWrappedText("© MMIV\\New Line Productions, Inc.\\All rights reserved.", plainFont, 0, logo.getHeight() + 5, screenWidth, 999, 0, plainFont
        .getHeight() - 3, 1, false);
  }
  
  /**
   * Phase 1 makes the next renderLoading draw the splash picture once; imageCount comes from
   * loadOrder, not from resourcePaths.
   */
  static void loadSplash() {
    Screens.prepare();
    images = new Image[resourcePaths.length];
    try {
      splashImage = Image.createImage("/splash.png");
    } catch (Exception exception) {}
    imageCount = loadOrder.length;
    loadPhase = 1;
    loadProgress = 0;
    loadIndex = 0;
  }
  
  /**
   * Loads one image per frame. With ten entries, progress runs 25, 51, 76, 102, 128, 153 and so
   * on; the first value above 128 (the sixth image) starts sound loading, and 256 after the tenth
   * switches to Engine state 0. Phase 1 waits here for renderLoading.
   */
  static void updateLoading() {
    switch (loadPhase) {
      case 2:
        loadProgress = loadNextImage();
        if (loadProgress > 128) {
          loadPhase = 3;
          sound.loadSounds(Screens.soundFiles);
        } 
        break;
      case 3:
        loadProgress = loadNextImage();
        if (loadProgress == 256) {
          Engine.setState(0, 0);
          state = 5;
        } 
        break;
    } 
  }
  
  /**
   * In phase 1 the splash picture is drawn once and released, and the phase moves to 2 only if the
   * picture loaded. After that, each frame redraws just the bar: 128 of 256 on a 156 pixel bar
   * fills 128*156 >> 8 = 78 pixels.
   */
  static void renderLoading(Graphics paramGraphics) {
    int barWidth = screenWidth - 20;
    if (loadPhase == 1 && splashImage != null) {
      paramGraphics.setClip(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, screenWidth, screenHeight);
      paramGraphics.setColor(6291456);
      paramGraphics.fillRect(0, 6, screenWidth, 4);
      paramGraphics.drawImage(splashImage, centerX, 20, Graphics.TOP | Graphics.HCENTER);
      splashImage = null;
      System.gc();
      try {
        Thread.sleep(100L);
      } catch (Exception exception) {}
      loadPhase = 2;
    } 
    if (loadPhase > 1) {
      paramGraphics.setColor(0, 0, 64);
      paramGraphics.fillRect(10, 104, barWidth, 12);
      paramGraphics.setColor(32, 32, 192);
      paramGraphics.fillRect(10, 104, loadProgress * barWidth >> 8, 12);
      paramGraphics.setColor(64, 64, 224);
      paramGraphics.fillRect(10, 106, loadProgress * barWidth >> 8, 8);
      paramGraphics.setColor(0);
      paramGraphics.drawRect(10, 104, barWidth, 12);
      paramGraphics.setColor(16777215);
      paramGraphics.setFont(boldFont);
      // Converts 256ths to a percentage: 153 gives 15300 >> 8 = 59%.
      paramGraphics.drawString(new StringBuffer().append(loadProgress * 100 >> 8).append("%").toString(), centerX, 104, Graphics.TOP | Graphics.HCENTER);
    } 
  }
  
  /**
   * A missing file is reported and leaves its slot null, but the index still advances, so progress
   * keeps moving. Returns progress in 256ths.
   */
  static int loadNextImage() {
    int i = loadOrder[loadIndex];
    try {
      images[i] = Image.createImage(resourcePaths[i]);
    } catch (Exception exception) {
      System.out.println(new StringBuffer().append("Missing file ").append(resourcePaths[i]).toString());
    } 
    loadIndex++;
    return (loadIndex << 8) / imageCount;
  }
  
  static void loadLanguage(int paramInt) {
    loadTexts(languageFiles[paramInt]);
  }
  
  /**
   * Reads exactly 73 strings with readUTF, each a two-byte length followed by modified UTF-8. Any
   * error, including a missing resource, is caught and leaves the later entries as they were.
   */
  static void loadTexts(String paramString) {
    InputStream inputStream = null;
    try {
      inputStream = gameView.getClass().getResourceAsStream(paramString);
      DataInputStream dataInputStream = new DataInputStream(inputStream);
      for (byte b = 0; b < 73; b++)
        texts[b] = dataInputStream.readUTF(); 
      System.gc();
      try {
        Thread.sleep(100L);
      } catch (Exception exception) {}
    } catch (Exception exception) {
    } finally {
      try {
        if (inputStream != null)
          inputStream.close(); 
      } catch (IOException iOException) {}
    } 
  }
  
  /**
   * With an open error or an empty store it returns before touching sound.enabled, which keeps its
   * default. Otherwise record 1 supplies both ints in order.
   */
  static void loadSettings() {
    RecordStore recordStore = null;
    try {
      recordStore = RecordStore.openRecordStore("btdata", true);
    } catch (Exception exception) {
      return;
    } 
    try {
      if (recordStore.getNumRecords() == 0) {
        return;
      } 
      byte[] arrayOfByte = recordStore.getRecord(1);
      ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
      DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
      for (byte b = 0; b < 2; b++)
        saveData[b] = dataInputStream.readInt(); 
    } catch (Exception exception) {
    } finally {
      try {
        recordStore.closeRecordStore();
      } catch (RecordStoreException recordStoreException) {}
    } 
    if (saveData[0] == 0) {
      sound.enabled = true;
    } else {
      sound.enabled = false;
    } 
  }
  
  /**
   * Writes both ints big-endian. Record 1 is overwritten when the store holds any record;
   * otherwise addRecord creates the first record, which gets id 1, where loadSettings looks.
   */
  static void saveSettings() {
    RecordStore recordStore = null;
    try {
      recordStore = RecordStore.openRecordStore("btdata", true);
    } catch (Exception exception) {
      return;
    } 
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
    try {
      for (byte b = 0; b < 2; b++)
        dataOutputStream.writeInt(saveData[b]); 
    } catch (IOException iOException) {
      return;
    } 
    byte[] arrayOfByte = byteArrayOutputStream.toByteArray();
    try {
      if (recordStore.getNumRecords() > 0) {
        recordStore.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
      } else {
        recordStore.addRecord(arrayOfByte, 0, arrayOfByte.length);
      } 
    } catch (RecordStoreException recordStoreException) {
      return;
    } finally {
      try {
        recordStore.closeRecordStore();
      } catch (RecordStoreException recordStoreException) {}
    } 
  }
  
  /**
   * Built in startApp as "v" followed by the MIDlet-Version application property.
   */
  static String versionText;
}
