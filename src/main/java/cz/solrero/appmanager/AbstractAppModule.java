package cz.solrero.appmanager;

import javax.swing.Icon;
import javax.swing.JMenuBar;

/**
 * Základ modulu aplikace: názvy, popis, jedinečný kód, ikony a hlavní panel.
 */
public abstract class AbstractAppModule implements AppModule {

  /** krátký název (ve stromu modulů) */
  private String nazev = null;
  /** dlouhý název (titulek panelu) */
  private String dlouhyNazev = null;
  /** popis modulu */
  private String popis = null;
  /** jedinečný kód modulu, podle něj ho hledá AppManager.getNodeForCode */
  private String kod = null;
  /** ikona 16 px */
  private Icon smallIcon = null;
  /** ikona 32 px */
  private Icon largeIcon = null;

  public AbstractAppModule() {
  }

  /**
   * Vytvoří uzel modulu pod uzlem parent, zapíše ho do správce aplikace pod kódem modulu a
   * zavolá onRegister, ve kterém modul registruje své podmoduly.
   *
   * @param parent uzel nadřízeného modulu
   */
  public void registrujSe(AppManagerNode parent) {
    AppManagerNode node = new AppManagerNode(this);
    parent.add(node);
    AppManager.getAppManager().registrujUzel(node);
    onRegister(node);
  }

  /**
   * Hlavní panel modulu, který se ukáže při aktivaci modulu.
   *
   * @return panel, nebo null, nemá-li modul panel
   */
  public abstract ModulePanel getHlavniPanel();

  /**
   * Volá se při registraci modulu; modul tu registruje své podmoduly pod svým uzlem.
   *
   * @param node uzel tohoto modulu
   */
  public abstract void onRegister(AppManagerNode node);

  /**
   * Volá se, když se modul stane aktivním.
   */
  public void activate() {
  }

  /**
   * Menu modulu v hlavním okně; standardně menu hlavního panelu.
   *
   * @return menu, nebo null
   */
  public JMenuBar getJMenuBar() {
    ModulePanel panel = getHlavniPanel();
    return panel == null ? null : panel.getJMenuBar();
  }

  /**
   * Nastaví menu modulu; standardně menu hlavního panelu.
   *
   * @param menuBar menu
   */
  public void setJMenuBar(JMenuBar menuBar) {
    ModulePanel panel = getHlavniPanel();
    if (panel != null) {
      panel.setJMenuBar(menuBar);
    }
  }

  public void setNazev(String nazev) {
    this.nazev = nazev;
  }

  public String getNazev() {
    return nazev;
  }

  public void setDlouhyNazev(String dlouhyNazev) {
    this.dlouhyNazev = dlouhyNazev;
  }

  public String getDlouhyNazev() {
    return dlouhyNazev;
  }

  public void setPopis(String popis) {
    this.popis = popis;
  }

  public String getPopis() {
    return popis;
  }

  public void setKod(String kod) {
    this.kod = kod;
  }

  public String getKod() {
    return kod;
  }

  public void setSmallIcon(Icon smallIcon) {
    this.smallIcon = smallIcon;
  }

  public Icon getSmallIcon() {
    return smallIcon;
  }

  public void setLargeIcon(Icon largeIcon) {
    this.largeIcon = largeIcon;
  }
}
