/*
 * Loads one stored document for the viewer and hands the result to its DSViewer through openFinis.
 * init chooses the path by document type: templates are rebuilt from their template file and data
 * model, with one metadata entry per generated sheet; any other document type is fetched as raw
 * bytes. getBytes and getVyplneni expose the result, and only the field for the chosen path is
 * filled. overFlowingFinish reads templateFrame and generovaniFoTemplate, which only
 * generujDataProSablonu sets, so it must run after that method.
 */
package cz.solrero.dokserv.client.ui.viewer;

import cz.solrero.dokserv.bo.AdresarUser;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.template.Template;
import cz.solrero.dokserv.client.ui.template.GenerovaniFoTemplate;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.util.DSUtil;
import cz.solrero.dokserv.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class DSViewerDokument implements OverFlowingFinishListener {

  DSViewer dsViewer = null;

  Dokument dokument;

  /**
   * Static, so every instance parses through this one kit in odstranHTML.
   */
  private static HTMLEditorKit htmKit = new HTMLEditorKit();

  TemplateFrame templateFrame = null;
  GenerovaniFoTemplate generovaniFoTemplate = null;

  private byte[] bytes;

  /**
   * Filled only for template documents: one DSSablonaSheetMetaData per generated sheet.
   */
  private ArrayList vyplneni;

  public DSViewerDokument(Dokument dok, DSViewer dsViewer) {
    this.dokument = dok;
    this.dsViewer = dsViewer;
  }

  public void setBytes(byte[] bytes) {
    this.bytes = bytes;
  }

  public void setVyplneni(ArrayList vyplneni) {
    this.vyplneni = vyplneni;
  }

  public Integer getDokId() {
    return dokument.getId();
  }

  public String getType() {
    return this.dokument.getTypDokumentu();
  }

  public byte[] getBytes() {
    return bytes;
  }

  public ArrayList getVyplneni() {
    return vyplneni;
  }

  /**
   * Leaves dokument null, so init cannot run on an instance built this way.
   */
  public DSViewerDokument() {
  }

  public void init() {
    System.out.println("Konstrukce DSViewerDokument: " +
                       dokument.getTypDokumentu());

    // Clears the previous output first, so the getters never return data from an earlier run.
    setBytes(null);
    setVyplneni(null);

    // The type check ignores case, so "SABLONA" and "DsVzor" both take the template path.
    if (dokument.getTypDokumentu().equalsIgnoreCase("sablona")
        || dokument.getTypDokumentu().equalsIgnoreCase("dsvzor")) {
      generujDataProSablonu();
    }
    else {
      generujDataProObecny();
    }
  }

  /**
   * Po dokonceni generovani pdf pomoci FO
   * @param completeTemlateFrame TemplateFrame
   */
  public void overFlowingFinish(TemplateFrame completeTemlateFrame) {
    // Reads the sheets from the templateFrame field and ignores the argument, so the null passed
    // by generujDataProSablonu is fine.
    DSSablonaSheetMetaData meta = null;
    Set vyplneniPom = generovaniFoTemplate.getKeysPages();

    System.out.println("Pocet listu je:" + vyplneniPom.size());

    ArrayList vyplneni = new ArrayList();
    Iterator iter = vyplneniPom.iterator();

    // The list follows the iteration order of the Set from getKeysPages, and each key is a sheet
    // number.
    while (iter.hasNext()) {
      Integer item = (Integer) iter.next();

      meta = new DSSablonaSheetMetaData(generovaniFoTemplate);
      meta.setDokId(dokument.getId());

      AdresarUser adresarUser = new AdresarUser();

      Map pomMapa = templateFrame.getTemplateModel().getSheet(item);

      // Cell text may hold HTML markup and is stripped first; "<p>42</p>" gives id 42, and a
      // non-numeric value leaves the id null.
      if (pomMapa.get("ID_N001") != null) {
        String idText = odstranHTML( (String) pomMapa.get("ID_N001"));
        Integer id = null;
        try {
          id = Integer.valueOf(idText);
        }
        catch (NumberFormatException ex) {
          // nečíselné ID ponechám prázdné
        }
        adresarUser.setId(id);
      }
      if (pomMapa.get("NAZEV") != null) {
        adresarUser.setNazev1(odstranHTML( (String) pomMapa.get("NAZEV")));
      }
      if (pomMapa.get("MESTO_PSC") != null) {
        adresarUser.setMesto(odstranHTML( (String) pomMapa.get("MESTO_PSC")));
      }

      // The address object is attached only if at least one field was found, so a sheet without
      // these keys gets metadata with no inner object.
      if ( (adresarUser.getMesto() != null) || (adresarUser.getNazev1() != null)
          || (adresarUser.getId() != null)) {
        meta.setInnerObject(adresarUser);
      }

      meta.setSheetId(item);
      // pridam do seznamu
      vyplneni.add(meta);
    }

    // vyplnim hodnoyu zalozky vyplneni
    this.setVyplneni(vyplneni);

    // nastavim data do dialogu
    dsViewer.openFinis();
  }

  public void generujDataProSablonu() {
    // vytvorim na disku soubor se sablonou
    File fileXML = DSUtil.getTemplateFile();
    // The template body is fetched by the document's template id (getSablona), not by its own id,
    // and written to disk before viewDokument reads it.
    FileUtil.writeByteArrayToFile(fileXML,
                                  DefaultDAO
                                  .getDataDokumentuDAO().
                                  getDataDokumentu(
        dokument.getSablona()));

    // data naplnim do mapy a tuto mapu vlozim do tem model
    TemplateModel templateModel = DefaultDAO.getDataDokumentuDAO().
        getTemplateDokument(
        dokument.getId());
    // vytvorim jeden dokument

    templateFrame = Template.viewDokument(fileXML, templateModel,
                                          dokument.getId());

    generovaniFoTemplate = new GenerovaniFoTemplate(templateFrame);

    // overflowfinish - cize vygenerovat do dialogu a neotevirat!
    overFlowingFinish(null);
  }

  /**
   * Documents that are not templates: the viewer gets the raw stored bytes, and vyplneni stays
   * null.
   */
  public void generujDataProObecny() {
    setBytes(DefaultDAO.getDataDokumentuDAO().getDataDokumentu(dokument.getId()));
    // nastavim data do dialogu
    dsViewer.openFinis();
  }

  /**
   * Parses the text as HTML and returns only its visible text, trimmed; for example "<b>Praha</b>"
   * gives "Praha". Null or empty input comes back unchanged, and a parse error returns null.
   */
  private String odstranHTML(String text) {

    if ( (text == null) || (text.equals(""))) {
      return text;
    }

    StringReader reader = new StringReader(text.toString());
    HTMLDocument htmDoc = new HTMLDocument();
    String returnString = null;
    try {
      htmKit.read(reader, htmDoc, 0);
      returnString = htmDoc.getText(0, htmDoc.getLength()).trim();
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }

    return returnString;
  }
}
