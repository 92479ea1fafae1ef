package cz.solrero.ui;

import static org.junit.Assert.assertEquals;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Kody dotazu SPDialog.confirmStr, na ktere se spolehaji volajici: "YES NO" Ano = 4
 * (TemplDBTree maze), Ne = 6 (SchvalovaniTabPane, AddMultipleUserDialog koncí), "OK CANCEL"
 * OK = 1 (UzivatelPanel maze); zavreni krizkem nesmi znamenat souhlas.
 */
public class SPDialogTest {

  private int ask(String buttons, String press) {
    SwingTestUtil.whenDialogShown(press);
    return SPDialog.confirmStr(null, "Otázka?", "", buttons, JOptionPane.QUESTION_MESSAGE);
  }

  @Test
  public void confirmStrVraciKodyTlacitek() {
    assertEquals(4, ask("YES NO", "Ano"));
    assertEquals(6, ask("YES NO", "Ne"));
    assertEquals(6, ask("YES NO", null));
    assertEquals(1, ask("OK CANCEL", "OK"));
    assertEquals(2, ask("OK CANCEL", "Storno"));
    assertEquals(2, ask("OK CANCEL", null));
  }
}
