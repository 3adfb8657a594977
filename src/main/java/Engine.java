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
    int keys = Blade.pressedKeys;
    int count = itemCount();
    // Up and down wrap around the list. Digits do not move it, so a cheat code can be typed.
    if (count > 0 && (keys & 0xC) != 0) {
      item = (item + (((keys & 0x4) != 0) ? (count - 1) : 1)) % count;
      // the soft labels of the language list are in the highlighted language
      if (state == 0)
        setLabels(); 
    } 
    // fire or the left soft key selects, the right soft key goes back
    boolean select = ((keys & 0xA00) != 0);
    boolean back = ((keys & 0x400) != 0);
    switch (state) {
      case 0:
        if (select) {
          Blade.loadLanguage(item);
          setState(1, 0);
        } else if (back) {
          midlet.exit();
        } 
        return;
      case 1:
        if (back || (select && item == 3)) {
          midlet.exit();
        } else if (select && item == 0) {
          Screens.prepare();
          cheatEntry = 0;
          Blade.state = 6;
        } else if (select && item == 1) {
          // saveData[0] is 0 while sound is on
          Blade.saveData[0] = Blade.sound.enabled ? 1 : 0;
          Blade.sound.enabled = (Blade.saveData[0] == 0);
          if (!Blade.sound.enabled)
            Blade.sound.stopAll(); 
          Blade.saveSettings();
        } else if (select && item == 2) {
          setState(2, 0);
        } 
        return;
      case 2:
        if (select || back)
          setState(1, 2); 
        return;
      case 7:
        if (select && item == 0) {
          // the game goes on as it was; Screens sets its own soft labels again
          Blade.state = 6;
        } else if (select) {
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
    int rowHeight = Blade.boldFont.getHeight() + 4;
    int top = Blade.centerY - (paramArrayOfString.length * rowHeight >> 1);
    graphics.setFont(Blade.boldFont);
    for (byte b = 0; b < paramArrayOfString.length; b++) {
      if (b == item) {
        graphics.setColor(6291456);
        graphics.fillRect(0, top + b * rowHeight, Blade.screenWidth, rowHeight);
      } 
      graphics.setColor((b == item) ? 16777215 : 10526880);
      graphics.drawString(paramArrayOfString[b], Blade.centerX, top + b * rowHeight + 2, Graphics.TOP | Graphics.HCENTER);
    } 
  }
  
  /**
   * Breaks paramString at each '\' and wraps its words to paramInt3 pixels. Lines from paramInt5
   * on, at most paramInt4 of them, are drawn paramInt6 apart from paramInt2: centred in the width
   * when paramInt7 is 1, from paramInt1 when it is 0. With paramBoolean set nothing is drawn. Returns
   * the number of lines in the whole text.
   */
  static int drawWrappedText(String paramString, Font paramFont, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, boolean paramBoolean) {
    int lines = 0;
    int start = 0;
    int length = paramString.length();
    if (!paramBoolean)
      graphics.setFont(paramFont); 
    while (start <= length) {
      // the line ends at the next '\' or at the last space that keeps it inside the width
      int end = paramString.indexOf('\\', start);
      if (end < 0)
        end = length; 
      if (paramFont.substringWidth(paramString, start, end - start) > paramInt3) {
        int cut = paramString.indexOf(' ', start);
        // a single word wider than the width stands alone on its line
        if (cut < 0 || cut > end)
          cut = end; 
        for (int space = cut; space < end && space >= 0; space = paramString.indexOf(' ', space + 1)) {
          if (paramFont.substringWidth(paramString, start, space - start) > paramInt3)
            break; 
          cut = space;
        } 
        end = cut;
      } 
      if (!paramBoolean && lines >= paramInt5 && lines < paramInt5 + paramInt4) {
        int y = paramInt2 + (lines - paramInt5) * paramInt6;
        if (paramInt7 == 1) {
          graphics.drawString(paramString.substring(start, end), paramInt1 + (paramInt3 >> 1), y, Graphics.TOP | Graphics.HCENTER);
        } else {
          graphics.drawString(paramString.substring(start, end), paramInt1, y, Graphics.TOP | Graphics.LEFT);
        } 
      } 
      lines++;
      // skip the '\' or the space the line ended on
      start = end + 1;
    } 
    return lines;
  }
}
