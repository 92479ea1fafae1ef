package cz.solrero.db.md;

import cz.solrero.tools.SPAction;
import cz.solrero.ui.SPToolBarButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojmenovaná skupina akcí, která se zobrazuje jako tlačítka nástrojové lišty.
 */
public class DefaultActionSource {

  /** akce v pořadí přidání */
  private ArrayList actions = new ArrayList();
  /** tlačítka k akcím (stejné pořadí jako actions) */
  private ArrayList buttons = new ArrayList();

  public DefaultActionSource() {
  }

  /** Přidá akci a vytvoří k ní tlačítko. */
  public void addAction(SPAction action) {
    if (action == null || actions.contains(action)) {
      return;
    }
    actions.add(action);
    SPToolBarButton button = new SPToolBarButton();
    button.setAction(action);
    buttons.add(button);
  }

  /** Tlačítka ({@link SPToolBarButton}) pro všechny akce, jedno na akci. */
  public List getToolBarButtons() {
    return new ArrayList(buttons);
  }
}
