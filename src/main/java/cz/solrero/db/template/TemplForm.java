package cz.solrero.db.template;

import cz.solrero.db.DataSource;
import cz.solrero.db.ui.DBTextField;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Formular pro zadavani dat. Datove prvky formulare se jmenem pole se svazi se zdrojem dat
 * metodou {@link #setRespectiveColumnsFromFieldNames(DataSource)}.
 */
public class TemplForm extends Template {

  /** komponenta, ktera dostane fokus pri zobrazeni formulare */
  private JComponent giveFocusTo = null;

  public TemplForm() {
    super();
    addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent e) {
        predejFokus();
      }

      public void ancestorRemoved(AncestorEvent e) {
      }

      public void ancestorMoved(AncestorEvent e) {
      }
    });
  }

  /**
   * @param id identifikace formulare
   * @param caption titulek formulare
   */
  public TemplForm(String id, String caption) {
    this();
    setId(id);
    setCaption(caption);
  }

  /**
   * Obsah formulare. Formular je svym vlastnim obsahem, takze setLayout i add podtrid
   * pres getContentPane() i primo mluvi o stejnem panelu.
   *
   * @return obsah formulare
   */
  public Container getContentPane() {
    return this;
  }

  /**
   * Komponenta, ktera dostane fokus, kdyz se formular zobrazi.
   *
   * @param giveFocusTo komponenta
   */
  public void setGiveFocusTo(JComponent giveFocusTo) {
    this.giveFocusTo = giveFocusTo;
  }

  private void predejFokus() {
    if (giveFocusTo != null) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          giveFocusTo.requestFocusInWindow();
        }
      });
    }
  }

  /**
   * Svaze vsechna textova pole formulare (i vnorena), ktera maji nastavene jmeno pole,
   * se sloupci daneho zdroje dat.
   *
   * @param dataSource zdroj dat
   */
  public void setRespectiveColumnsFromFieldNames(DataSource dataSource) {
    svaz(this, dataSource);
  }

  private static void svaz(Container c, DataSource dataSource) {
    Component[] comps = c.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof DBTextField) {
        if (((DBTextField) comps[i]).getFieldName() != null) {
          ((DBTextField) comps[i]).setDataSource(dataSource);
        }
      }
      else if (comps[i] instanceof Container) {
        svaz((Container) comps[i], dataSource);
      }
    }
  }
}
