/*
 * Shows and stores a document's MULTILIST setting as one checkbox on a null-layout template panel.
 * The constructor builds the checkbox selected by default. init then loads the document's
 * settings, clears the checkbox only for a MULTILIST value of N, and disables it when read-only,
 * so setReadOnly must be called before init to take effect. save writes the checkbox back as Y or
 * N unless read-only.
 */
package cz.solrero.dokserv.client.settings.document;

import cz.solrero.db.template.Template;
import cz.solrero.dokserv.bo.SettingsDocumentItem;
import cz.solrero.dokserv.client.dao.DefaultDAO;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class SettingsDocumentTemplate extends Template {
  Integer idDocument;
  JCheckBox multiListCHB = new JCheckBox();
  List settings = new ArrayList();
  boolean readOnly = false;

  public SettingsDocumentTemplate( Integer idDocument ) {
    this.idDocument = idDocument;
    try {
      jbInit();
    }
    catch( Exception ex ) {
      ex.printStackTrace();
    }
  }

  public void init() {
    settings = DefaultDAO.getUzelDAO().
        getSettingsDocumentByIdDokument( idDocument );
    processSettings();
    if( readOnly ) {
      multiListCHB.setEnabled( false );
    }
  }

  private void processSettings() {
    for( int i = 0; i < settings.size(); i++ ) {
      SettingsDocumentItem item = ( SettingsDocumentItem ) settings.get( i );
      // Any other value, or no MULTILIST item at all, leaves the default selected; a null key or
      // value throws a NullPointerException.
      if( item.getKey().equals( "MULTILIST" ) ) {
        if( item.getValue().equals( "N" ) ) {
          multiListCHB.setSelected( false );
        }
      }
    }
  }

  private void jbInit() throws Exception {
    setLayout( null );
    this.setMultiPage();
    this.add( multiListCHB, null );
  }

  private void setMultiPage() {
    multiListCHB.setToolTipText(
        "Při vytvoření dokumentu z  šablony umožňuje vytvořit v jednom dokumentu " +
        "více listů.");
    multiListCHB.setHorizontalTextPosition( SwingConstants.LEFT );
    multiListCHB.setText( "Více listů: " );
    // Absolute bounds are needed because jbInit sets a null layout.
    multiListCHB.setBounds( new Rectangle( 5, 3, 155, 23 ) );
    multiListCHB.setSelected( true );
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly( boolean readOnly ) {
    this.readOnly = readOnly;
  }

  public void save() {
    if( readOnly ) {
      return;
    }
    List saveSettings = new ArrayList();
    // Only the MULTILIST item is sent, in a fresh list, and the middle constructor argument is
    // passed as null.
    String valueMultiple = multiListCHB.isSelected() ? "Y" : "N";
    SettingsDocumentItem multiple = new SettingsDocumentItem("MULTILIST", null,
      valueMultiple);
    saveSettings.add( multiple );
    DefaultDAO.getUzelDAO().saveSettingsDocumentByIdDokument(idDocument,
        saveSettings);
    System.out.println( "uloz settings" );
  }
}
