import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The front end Blade hands each frame to while its state is 5: the language list (state 0), the
 * main menu (1), about (2) and the pause menu (7). Once a language is chosen its words come from
 * Blade.texts: 0 play, 1 and 2 sound on and off, 3 about, 4 exit, 5 select, 6 back, 7 paused,
 * 8 resume, 9 main menu, 10 pause (the play screen's soft label).
 */
public class Engine {
  static Blade midlet;
  
  static Graphics graphics;
  
  static int cheatEntry = 0;
  
  static int state;
  
  static int item;
  
  Engine(Blade paramBlade) {
    midlet = paramBlade;
  }
  
  /**
   * Shows screen paramInt1 with item paramInt2 highlighted. Held keys are dropped so a key that
   * chose this screen does not act on it too.
   */
  static void setState(int paramInt1, int paramInt2) {
    state = paramInt1;
    item = paramInt2;
    Blade.gameView.resetKeys();
    // Digits typed on the main menu go into the cheat buffer; anywhere else they are ignored.
    cheatEntry = (state == 1) ? 1 : 0;
    setLabels();
  }
  
  private static void setLabels() {
    switch (state) {
      case 0:
        Blade.gameView.setCommands(Blade.selectLabels[item], Blade.exitLabels[item], 0);
        return;
      case 1:
        Blade.gameView.setCommands(Blade.texts[5], Blade.texts[4], 0);
        return;
      case 2:
        Blade.gameView.setCommands("", Blade.texts[6], 0);
        return;
      case 7:
        Blade.gameView.setCommands(Blade.texts[5], "", 0);
        return;
    } 
  }
  
  private static int itemCount() {
    switch (state) {
      case 0:
        return Blade.languageNames.length;
      case 1:
        return 4;
      case 7:
        return 2;
    } 
    return 0;
  }
  
  static void update() {
    int i = Blade.pressedKeys;
    int j = itemCount();
    // Up and down wrap around the list. Digits do not move it, so a cheat code can be typed.
    if (j > 0 && (i & 0xC) != 0) {
      item = (item + (((i & 0x4) != 0) ? (j - 1) : 1)) % j;
      // the soft labels of the language list are in the highlighted language
      if (state == 0)
        setLabels(); 
    } 
    // fire or the left soft key selects, the right soft key goes back
    boolean bool1 = ((i & 0xA00) != 0);
    boolean bool2 = ((i & 0x400) != 0);
    switch (state) {
      case 0:
        if (bool1) {
          Blade.loadLanguage(item);
          setState(1, 0);
        } else if (bool2) {
          midlet.exit();
        } 
        return;
      case 1:
        if (bool2 || (bool1 && item == 3)) {
          midlet.exit();
        } else if (bool1 && item == 0) {
          Screens.prepare();
          cheatEntry = 0;
          Blade.state = 6;
        } else if (bool1 && item == 1) {
          // saveData[0] is 0 while sound is on
          Blade.saveData[0] = Blade.sound.enabled ? 1 : 0;
          Blade.sound.enabled = (Blade.saveData[0] == 0);
          if (!Blade.sound.enabled)
            Blade.sound.stopAll(); 
          Blade.saveSettings();
        } else if (bool1 && item == 2) {
          setState(2, 0);
        } 
        return;
      case 2:
        if (bool1 || bool2)
          setState(1, 2); 
        return;
      case 7:
        if (bool1 && item == 0) {
          // the game goes on as it was; Screens sets its own soft labels again
          Blade.state = 6;
        } else if (bool1) {
          setState(1, 0);
        } 
        return;
    } 
  }
  
  static void render() {
    graphics.setClip(0, 0, Blade.screenWidth, Blade.screenHeight);
    graphics.setColor(0);
    graphics.fillRect(0, 0, Blade.screenWidth, Blade.screenHeight);
    switch (state) {
      case 0:
        renderList(Blade.languageNames);
        return;
      case 1:
        renderList(new String[] { Blade.texts[0], Blade.texts[(Blade.saveData[0] == 0) ? 1 : 2], Blade.texts[3], Blade.texts[4] });
        return;
      case 2:
        graphics.setColor(16777215);
        drawWrappedText(new StringBuffer().append(Blade.versionText).append("\\").append(Blade.copyright).append("\\").append(Blade.website).toString(), Blade.plainFont, 0, 20, Blade.screenWidth, 999, 0, Blade.plainFont
            .getHeight() + 2, 1, false);
        return;
      case 7:
        graphics.setColor(16777215);
        graphics.setFont(Blade.boldFont);
        graphics.drawString(Blade.texts[7], Blade.centerX, 20, Graphics.TOP | Graphics.HCENTER);
        renderList(new String[] { Blade.texts[8], Blade.texts[9] });
        return;
    } 
  }
  
  /**
   * Draws the items centred one under another around the middle of the screen, the highlighted one
   * on a red bar.
   */
  private static void renderList(String[] paramArrayOfString) {
    int i = Blade.boldFont.getHeight() + 4;
    int j = Blade.centerY - (paramArrayOfString.length * i >> 1);
    graphics.setFont(Blade.boldFont);
    for (byte b = 0; b < paramArrayOfString.length; b++) {
      if (b == item) {
        graphics.setColor(6291456);
        graphics.fillRect(0, j + b * i, Blade.screenWidth, i);
      } 
      graphics.setColor((b == item) ? 16777215 : 10526880);
      graphics.drawString(paramArrayOfString[b], Blade.centerX, j + b * i + 2, Graphics.TOP | Graphics.HCENTER);
    } 
  }
  
  /**
   * Breaks paramString at each '\' and wraps its words to paramInt3 pixels. Lines from paramInt5
   * on, at most paramInt4 of them, are drawn paramInt6 apart from paramInt2: centred in the width
   * when paramInt7 is 1, from paramInt1 when it is 0. With paramBoolean set nothing is drawn. Returns
   * the number of lines in the whole text.
   */
  static int drawWrappedText(String paramString, Font paramFont, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, boolean paramBoolean) {
    int i = 0;
    int j = 0;
    int k = paramString.length();
    if (!paramBoolean)
      graphics.setFont(paramFont); 
    while (j <= k) {
      // m is the end of this line: the next '\' or the last space that keeps it inside the width
      int m = paramString.indexOf('\\', j);
      if (m < 0)
        m = k; 
      if (paramFont.substringWidth(paramString, j, m - j) > paramInt3) {
        int n = paramString.indexOf(' ', j);
        // a single word wider than the width stands alone on its line
        if (n < 0 || n > m)
          n = m; 
        for (int i1 = n; i1 < m && i1 >= 0; i1 = paramString.indexOf(' ', i1 + 1)) {
          if (paramFont.substringWidth(paramString, j, i1 - j) > paramInt3)
            break; 
          n = i1;
        } 
        m = n;
      } 
      if (!paramBoolean && i >= paramInt5 && i < paramInt5 + paramInt4) {
        int i2 = paramInt2 + (i - paramInt5) * paramInt6;
        if (paramInt7 == 1) {
          graphics.drawString(paramString.substring(j, m), paramInt1 + (paramInt3 >> 1), i2, Graphics.TOP | Graphics.HCENTER);
        } else {
          graphics.drawString(paramString.substring(j, m), paramInt1, i2, Graphics.TOP | Graphics.LEFT);
        } 
      } 
      i++;
      // skip the '\' or the space the line ended on
      j = m + 1;
    } 
    return i;
  }
}
