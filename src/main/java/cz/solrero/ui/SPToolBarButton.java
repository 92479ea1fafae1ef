package cz.solrero.ui;

import java.awt.Image;
import java.awt.Insets;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Tlacitko nastrojove listy. Ve velkem zobrazeni ukazuje velkou ikonu (32 px) s textem pod ni,
 * v malem zobrazeni ({@link SPToolBar#viewSmall()}) ikonu 16 px s textem vpravo.
 * Akce ({@link #setAction}) dava tlacitku text, ikony i povoleni.
 */
public class SPToolBarButton extends JButton {

  /** adresar obrazku v prostredcich aplikace */
  static final String IMG_DIR = "/resource/img/";

  /** ikona nastavena ze souboru */
  private Icon iconFromFile = null;
  /** male zobrazeni */
  private boolean small = false;
  /** skryty text (setViewText(false)) */
  private String hiddenText = null;

  public SPToolBarButton() {
    this(null);
  }

  public SPToolBarButton(String text) {
    super(text);
    setFocusable(false);
    updateView();
  }

  /**
   * Nacte ikonu z obrazku v prostredcich aplikace. Holy nazev se hleda v adresari
   * /resource/img/, cesta zacinajici lomitkem primo. Chybejici obrazek ikonu nezmeni.
   */
  public void setIconFromFile(String name) {
    Icon icon = loadIcon(name);
    if (icon != null) {
      iconFromFile = icon;
      updateView();
    }
  }

  /** Nacte ikonu z prostredku, pri chybe vrati null. */
  static Icon loadIcon(String name) {
    if (name == null) {
      return null;
    }
    URL url = SPToolBarButton.class.getResource(name.startsWith("/") ? name : IMG_DIR + name);
    return url == null ? null : new ImageIcon(url);
  }

  /** Prepne male (16 px, text vpravo) nebo velke (32 px, text pod ikonou) zobrazeni. */
  void setSmall(boolean small) {
    this.small = small;
    updateView();
  }

  /** Zobrazi nebo skryje text tlacitka. */
  void setViewText(boolean view) {
    setHideActionText(!view);
    if (!view && getAction() == null && getText() != null) {
      hiddenText = getText();
      setText(null);
    } else if (view && hiddenText != null) {
      setText(hiddenText);
      hiddenText = null;
    }
  }

  protected void actionPropertyChanged(Action action, String propertyName) {
    super.actionPropertyChanged(action, propertyName);
    if (Action.SMALL_ICON.equals(propertyName) || Action.LARGE_ICON_KEY.equals(propertyName)) {
      updateView();
    }
  }

  protected void configurePropertiesFromAction(Action a) {
    super.configurePropertiesFromAction(a);
    updateView();
  }

  /** Nastavi ikonu a polohu textu podle zobrazeni. */
  private void updateView() {
    Action a = getAction();
    Icon smallIcon = a == null ? null : (Icon) a.getValue(Action.SMALL_ICON);
    Icon largeIcon = a == null ? null : (Icon) a.getValue(Action.LARGE_ICON_KEY);
    if (iconFromFile != null) {
      largeIcon = iconFromFile;
      smallIcon = null;
    }
    Icon icon;
    boolean setIcon = iconFromFile != null || a != null;
    if (small) {
      icon = smallIcon != null ? smallIcon : scale(largeIcon, 16);
      setVerticalTextPosition(SwingConstants.CENTER);
      setHorizontalTextPosition(SwingConstants.RIGHT);
      setMargin(new Insets(1, 1, 1, 1));
    } else {
      icon = largeIcon != null ? largeIcon : smallIcon;
      setVerticalTextPosition(SwingConstants.BOTTOM);
      setHorizontalTextPosition(SwingConstants.CENTER);
      setMargin(new Insets(2, 2, 2, 2));
    }
    if (setIcon) {
      setIcon(icon);
    }
  }

  /** Zmensi ikonu na danou vysku (mensi ikonu necha). */
  private static Icon scale(Icon icon, int size) {
    if (!(icon instanceof ImageIcon) || icon.getIconHeight() <= size) {
      return icon;
    }
    Image img = ((ImageIcon) icon).getImage().getScaledInstance(
        icon.getIconWidth() * size / icon.getIconHeight(), size, Image.SCALE_SMOOTH);
    return new ImageIcon(img);
  }
}
