package cz.solrero.tools;

import cz.solrero.application.DefaultApp;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Akce aplikace: jméno, číslo akce, priorita (pořadí v nástrojové liště a menu, menší dřív),
 * malá (16 px) a velká (32 px) ikona. Akce je povolená, jen dokud nemá žádný zámek.
 * <p>
 * Akci lze vytvořit nad objektem a jeho veřejnou metodou bez parametrů, kterou pak provede.
 */
public class SPAction extends AbstractAction {

  /** adresář obrázků v prostředcích aplikace */
  public static final String IMG_DIR = "/resource/img/";

  private int idAkce = 0;
  private int priorita = 0;
  private Object target = null;
  private Method method = null;
  /** klíče zámků, které akci zakazují */
  private final Set<String> locks = new HashSet<String>();

  public SPAction() {
  }

  /**
   * Akce, která zavolá metodu method na objektu target.
   *
   * @param target objekt, na kterém se metoda volá
   * @param method veřejná metoda bez parametrů
   */
  public SPAction(Object target, Method method) {
    this.target = target;
    this.method = method;
  }

  /**
   * Zavolá metodu zadanou v konstruktoru. Chybu metody zapíše do protokolu aplikace.
   *
   * @param e událost, může být null
   */
  public void actionPerformed(ActionEvent e) {
    if (method == null) {
      return;
    }
    try {
      method.invoke(target);
    } catch (InvocationTargetException ex) {
      DefaultApp.logException(ex.getCause());
    } catch (IllegalAccessException ex) {
      DefaultApp.logException(ex);
    }
  }

  public void setName(String name) {
    putValue(Action.NAME, name);
  }

  public String getName() {
    return (String) getValue(Action.NAME);
  }

  public void setIdAkce(int idAkce) {
    this.idAkce = idAkce;
  }

  public void setPriorita(int priorita) {
    this.priorita = priorita;
  }

  /**
   * Malá ikona (16 px) ze souboru.
   *
   * @param file jméno souboru v adresáři obrázků nebo absolutní cesta v classpath
   */
  public void setIconFromFile(String file) {
    putValue(Action.SMALL_ICON, loadIcon(file));
  }

  /**
   * Velká ikona (32 px) ze souboru.
   *
   * @param file jméno souboru v adresáři obrázků nebo absolutní cesta v classpath
   */
  public void setLargeIconFromFile(String file) {
    putValue(Action.LARGE_ICON_KEY, loadIcon(file));
  }

  /**
   * Přidá zámek; akce je zakázaná, dokud má nějaký zámek. Opakované přidání téhož klíče nic nemění.
   *
   * @param key klíč zámku
   */
  public void addLock(String key) {
    locks.add(key);
    setEnabled(locks.isEmpty());
  }

  /**
   * Odebere zámek; bez zámků je akce povolená. Odebrání klíče, který akce nemá, nic nemění.
   *
   * @param key klíč zámku
   */
  public void removeLock(String key) {
    locks.remove(key);
    setEnabled(locks.isEmpty());
  }

  /**
   * Načte ikonu z prostředků aplikace. Jméno bez lomítka na začátku se hledá v adresáři obrázků.
   *
   * @param file jméno souboru nebo absolutní cesta v classpath
   * @return ikona, nebo null, když soubor neexistuje
   */
  public static ImageIcon loadIcon(String file) {
    if (file == null) {
      return null;
    }
    String cesta = file.startsWith("/") ? file : IMG_DIR + file;
    URL url = SPAction.class.getResource(cesta);
    return url == null ? null : new ImageIcon(url);
  }
}
