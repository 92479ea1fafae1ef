package cz.solrero.appmanager;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Menu hlavního okna: vlevo menu aktivního modulu, vpravo pevné menu aplikace.
 */
public class AppMenuBar extends JPanel {

  private JMenuBar leftMenu = new JMenuBar();
  private JMenuBar rightMenu = null;

  public AppMenuBar() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    this.add(leftMenu, BorderLayout.CENTER);
  }

  /**
   * Nastaví levou část: menu aktivního modulu.
   *
   * @param m menu, může být null
   */
  public void setLeftMenu(JMenuBar m) {
    this.remove(leftMenu);
    // prazdna lista drzi vysku menu i bez menu modulu
    leftMenu = m == null ? new JMenuBar() : m;
    this.add(leftMenu, BorderLayout.CENTER);
    obnov();
  }

  /**
   * Nastaví pravou část menu; nahradí dřívější pravé menu.
   *
   * @param m menu, může být null
   */
  public void setRightMenu(JMenuBar m) {
    if (rightMenu != null) {
      this.remove(rightMenu);
    }
    rightMenu = m;
    if (rightMenu != null) {
      this.add(rightMenu, BorderLayout.EAST);
    }
    obnov();
  }

  private void obnov() {
    this.revalidate();
    this.repaint();
  }
}
