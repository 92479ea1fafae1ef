/*
 * Edits, for one node, which users hold rights to it, which of the read, write and delete bits
 * each user has, and whether the node inherits rights from its parent. The constructor builds the
 * widgets in jbInit before myInit loads data, because loading selects the first user and fills the
 * checkboxes. Selecting a user leads to zobrazPrava, which reads that user's rights through
 * getOpravneni, a cache keyed by user id that is filled from the security DAO on first use.
 * Checkbox clicks lead to ulozPrava, which writes a rebuilt bitmask into the same cached object.
 * Nothing goes to the DAO until apply(), which deletes the rights of removed users, writes the
 * cached rights of listed users, and sends the inheritance flag if it changed.
 */
package cz.solrero.dokserv.client.ui.vlastnosti.opravneni;

import cz.solrero.dokserv.bo.Opravneni;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.ui.vlastnosti.VyberSubject;
import cz.solrero.dokserv.client.util.ButtonFactory;
import cz.solrero.settings.AbstractOptionPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Title:        Opravneni
 * Description:  Zalozka "Oprávnění" v dialogu vlastnosti: uzivatele s pravy k uzlu, jejich prava
 *               cteni / zapis / mazani (bity 2 / 4 / 8), dedeni prav od nadrizeneho uzlu.
 *               Zmeny se ulozi v apply().
 */
public class SecurityTabPanel extends AbstractOptionPanel {

  /** bity prav (D030_PRAVA), stejne jako SecurityUtil */
  private static final int CIST = 2;
  /**
   * Each right is one bit, so masks combine them: read plus write is 2 | 4 = 6, and all three
   * rights give 14.
   */
  private static final int ZAPISOVAT = 4;
  private static final int MAZAT = 8;

  /**
   * The node whose rights are shown; its id keys every DAO call and every new Opravneni.
   */
  Uzel uzel;
  /**
   * When true, every control that changes data stays disabled and apply() returns without doing
   * anything.
   */
  boolean readOnly;

  /** opravneni podle id uzivatele; ze serveru se nacita az pri vyberu uzivatele */
  private HashMap opravneni = new HashMap();
  /** opravneni odebranych uzivatelu, smazou se v apply() */
  private List odebrana = new ArrayList();
  /**
   * The inheritance flag as last loaded or saved; apply() compares the checkbox with it so
   * setDedit is sent only when the value differs.
   */
  private boolean dedi;

  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Holds the User objects that are shown; apply() walks this model, not the opravneni map, to
   * decide which rights to write.
   */
  DefaultListModel subjekty = new DefaultListModel();
  JList jListSubjekty = new JList(subjekty);
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel jPanelSubjekty = new JPanel();
  JPanel jPanelTlacitka = new JPanel();
  JButton jButtonPridat = ButtonFactory.appendButton();
  JButton jButtonOdebrat = ButtonFactory.removedButton();
  JPanel jPanelDole = new JPanel();
  JPanel jPanelPrava = new JPanel();
  JCheckBox jCheckBoxCist = new JCheckBox();
  JCheckBox jCheckBoxZapisovat = new JCheckBox();
  JCheckBox jCheckBoxMazat = new JCheckBox();
  JPanel jPanelDedeni = new JPanel();
  JCheckBox jCheckBoxDedit = new JCheckBox();
  JButton jButtonPodrizene = new JButton();

  /**
   * The caller gives the node and the read-only mode; both must be set before jbInit and myInit
   * read them.
   */
  public SecurityTabPanel(Uzel uzel, boolean readOnly) {
    this.uzel = uzel;
    this.readOnly = readOnly;
    setCaption("Oprávnění");
    try {
      jbInit();
    }
    catch (Exception ex) {
      // Any layout error is only printed, and construction goes on to myInit with whatever widgets
      // were built.
      ex.printStackTrace();
    }
    myInit();
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);

    jPanelSubjekty.setLayout(borderLayout2);
    jPanelSubjekty.setBorder(BorderFactory.createTitledBorder("Uživatelé"));
    jListSubjekty.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jListSubjekty.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Only the final event of a selection change reaches zobrazPrava, so intermediate states
        // never trigger a lazy load.
        if (!e.getValueIsAdjusting()) {
          zobrazPrava();
        }
      }
    });
    jScrollPane1.getViewport().add(jListSubjekty, null);
    jPanelTlacitka.setLayout(new FlowLayout(FlowLayout.LEFT));
    jButtonPridat.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pridejSubjekt();
      }
    });
    jButtonOdebrat.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        odeberSubjekt();
      }
    });
    jPanelTlacitka.add(jButtonPridat, null);
    jPanelTlacitka.add(jButtonOdebrat, null);
    jPanelSubjekty.add(jScrollPane1, BorderLayout.CENTER);
    jPanelSubjekty.add(jPanelTlacitka, BorderLayout.SOUTH);

    jPanelPrava.setLayout(new GridLayout(1, 3));
    jPanelPrava.setBorder(BorderFactory.createTitledBorder("Oprávnění vybraného uživatele"));
    jCheckBoxCist.setText("Číst");
    jCheckBoxZapisovat.setText("Zapisovat");
    jCheckBoxMazat.setText("Mazat");
    // A single listener serves all three checkboxes, and each click rebuilds the whole mask from
    // the three current states.
    ActionListener zmenaPrav = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ulozPrava();
      }
    };
    jCheckBoxCist.addActionListener(zmenaPrav);
    jCheckBoxZapisovat.addActionListener(zmenaPrav);
    jCheckBoxMazat.addActionListener(zmenaPrav);
    jPanelPrava.add(jCheckBoxCist, null);
    jPanelPrava.add(jCheckBoxZapisovat, null);
    jPanelPrava.add(jCheckBoxMazat, null);

    jPanelDedeni.setLayout(new GridLayout(2, 1));
    jCheckBoxDedit.setText("Dědit oprávnění od nadřazeného uzlu");
    jButtonPodrizene.setText("Nastavit oprávnění podřízeným uzlům");
    jButtonPodrizene.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nastavPodrizenym();
      }
    });
    jPanelDedeni.add(jCheckBoxDedit, null);
    jPanelDedeni.add(jButtonPodrizene, null);

    jPanelDole.setLayout(new BorderLayout());
    jPanelDole.add(jPanelPrava, BorderLayout.NORTH);
    jPanelDole.add(jPanelDedeni, BorderLayout.SOUTH);

    this.add(jPanelSubjekty, BorderLayout.CENTER);
    this.add(jPanelDole, BorderLayout.SOUTH);
  }

  /**
   * Nacte uzivatele s pravy k uzlu a priznak dedeni.
   */
  private void myInit() {
    // If the DAO returns null, the list stays empty and no user is selected.
    List users = DefaultDAO.getSecurityDAO().getUsersAuth(uzel.getId());
    if (users != null) {
      for (int i = 0; i < users.size(); i++) {
        subjekty.addElement(users.get(i));
      }
    }
    // The stored copy is the baseline that apply() compares against.
    dedi = DefaultDAO.getSecurityDAO().getDedi(uzel.getId(), uzel.getIdStrom());
    jCheckBoxDedit.setSelected(dedi);

    // In read-only mode, the inherit checkbox and both list buttons are disabled.
    jCheckBoxDedit.setEnabled(!readOnly);
    jButtonPridat.setEnabled(!readOnly);
    jButtonOdebrat.setEnabled(!readOnly);
    // dokument nema podrizene uzly
    jButtonPodrizene.setEnabled(!readOnly && !uzel.isLeaf());
    // Selecting index 0 fires the listener and loads the first user's rights. The explicit call
    // below covers an empty list, where no event fires and the checkboxes must be cleared and
    // disabled.
    if (subjekty.size() > 0) {
      jListSubjekty.setSelectedIndex(0);
    }
    zobrazPrava();
  }

  /**
   * Opravneni uzivatele k uzlu; poprve se nacte ze serveru.
   */
  private Opravneni getOpravneni(User user) {
    // The cache is keyed by user id, so a user who is selected again reuses the same object,
    // including any unsaved edits.
    Opravneni op = (Opravneni) opravneni.get(user.getId());
    if (op == null) {
      // The first lookup goes to the DAO with null as the second argument. If there is no stored
      // record, the user gets an empty mask of 0, which is cached like a loaded one.
      op = DefaultDAO.getSecurityDAO().getOpravneni(user.getId(), null, uzel.getId(), uzel.getIdStrom());
      if (op == null) {
        op = noveOpravneni(user, 0);
      }
      opravneni.put(user.getId(), op);
    }
    return op;
  }

  /**
   * Builds a record for this node and user; the caller decides whether to cache it.
   */
  private Opravneni noveOpravneni(User user, int prava) {
    Opravneni op = new Opravneni();
    op.setIdUzel(uzel.getId());
    op.setIdUser(user.getId());
    op.setPrava(prava);
    return op;
  }

  /**
   * Zaskrtne prava vybraneho uzivatele; bez vyberu jsou volby prazdne a zakazane.
   */
  private void zobrazPrava() {
    // With no selection, the mask is 0, so all boxes are cleared, and lzeMenit below disables
    // them.
    User user = (User) jListSubjekty.getSelectedValue();
    int prava = user == null ? 0 : getOpravneni(user).getPrava();
    // For a mask of 10 (2 | 8), the read and delete boxes are checked and the write box is not.
    jCheckBoxCist.setSelected((prava & CIST) != 0);
    jCheckBoxZapisovat.setSelected((prava & ZAPISOVAT) != 0);
    jCheckBoxMazat.setSelected((prava & MAZAT) != 0);
    boolean lzeMenit = !readOnly && user != null;
    jCheckBoxCist.setEnabled(lzeMenit);
    jCheckBoxZapisovat.setEnabled(lzeMenit);
    jCheckBoxMazat.setEnabled(lzeMenit);
  }

  /**
   * Prava ze zaskrtnutych voleb do opravneni vybraneho uzivatele.
   */
  private void ulozPrava() {
    // Clicks with no selected user are ignored; the checkboxes are disabled in that state anyway.
    User user = (User) jListSubjekty.getSelectedValue();
    if (user == null) {
      return;
    }
    // Read plus delete checked gives 0 | 2 | 8 = 10.
    int prava = 0;
    if (jCheckBoxCist.isSelected()) {
      prava |= CIST;
    }
    if (jCheckBoxZapisovat.isSelected()) {
      prava |= ZAPISOVAT;
    }
    if (jCheckBoxMazat.isSelected()) {
      prava |= MAZAT;
    }
    // getOpravneni makes sure a cached entry exists, loading it first if needed, so the new mask
    // overwrites the loaded record instead of creating a new one.
    getOpravneni(user).setPrava(prava);
  }

  /**
   * Prida uzivatele vybraneho v dialogu; novy uzivatel dostane pravo cteni.
   */
  void pridejSubjekt() {
    // Null or any non-User result from the dialog is ignored.
    Object vybrany = VyberSubject.instanceOf(uzel).showDialog();
    if (!(vybrany instanceof User)) {
      return;
    }
    User user = (User) vybrany;
    // A user already in the list is neither added nor reset; it is only selected below. A new user
    // gets the read bit (2) straight into the cache, without a DAO lookup.
    if (!subjekty.contains(user)) {
      subjekty.addElement(user);
      opravneni.put(user.getId(), noveOpravneni(user, CIST));
    }
    // Selecting the user fires the list listener, which shows the rights; true scrolls the user
    // into view.
    jListSubjekty.setSelectedValue(user, true);
  }

  /**
   * Odebere vybraneho uzivatele; jeho opravneni se smaze v apply().
   */
  void odeberSubjekt() {
    // Removing with no selection does nothing.
    User user = (User) jListSubjekty.getSelectedValue();
    if (user == null) {
      return;
    }
    // getOpravneni loads the record if it was never shown, so apply() has the full record to
    // delete.
    odebrana.add(getOpravneni(user));
    opravneni.remove(user.getId());
    // Removing the element changes the selection; the explicit refresh keeps the checkboxes in
    // step even when no selection event fires.
    subjekty.removeElement(user);
    zobrazPrava();
  }

  /**
   * Ulozi zmeny a opravneni uzlu prenese na vsechny jeho podrizene uzly.
   */
  void nastavPodrizenym() {
    // Pending edits are saved first, so the DAO call that follows works on the node's current
    // rights.
    apply();
    DefaultDAO.getSecurityDAO().oznacPravaPodrizenymUzlum(uzel.getId(), uzel.getIdStrom());
  }

  /**
   * Ulozi opravneni zobrazenych uzivatelu, smaze opravneni odebranych a nastavi dedeni.
   */
  public void apply() {
    // Read mode discards nothing but saves nothing; the cached edits stay in memory.
    if (readOnly) {
      return;
    }
    // Deletes run before updates. A user removed and then added again before apply is first
    // deleted and then written back with its new record.
    for (int i = 0; i < odebrana.size(); i++) {
      DefaultDAO.getSecurityDAO().deleteOpravneni((Opravneni) odebrana.get(i));
    }
    // Clearing the list keeps a second apply() from deleting the same records again.
    odebrana.clear();
    // Only users still in the list are written; entries of removed users were already dropped from
    // the map.
    for (int i = 0; i < subjekty.size(); i++) {
      Opravneni op = (Opravneni) opravneni.get(((User) subjekty.get(i)).getId());
      // opravneni, ktera se nenacetla, se nezmenila
      if (op != null) {
        DefaultDAO.getSecurityDAO().updateOpravneni(op);
      }
    }
    // dedi is updated before the DAO call, so the next apply() compares against the value just
    // sent.
    if (jCheckBoxDedit.isSelected() != dedi) {
      dedi = jCheckBoxDedit.isSelected();
      DefaultDAO.getSecurityDAO().setDedit(uzel.getId(), uzel.getIdStrom(), dedi);
    }
  }
}
