package cz.solrero.dokserv.bo.template.fotext;

import java.util.HashMap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;

/**
 * Poznamka k useku textu dokumentu editoru s volnymi atributy.
 * <p>
 * Dokud neni pripojena k dokumentu, plati pocatecni pozice; po pripojeni ({@link #attach})
 * se posouva s textem (Swing Position). Dokument a pozice se neprenaseji (transient).
 */
public class Annotation implements java.io.Serializable, Cloneable {

  private static final long serialVersionUID = 1L;

  private HashMap attributes = new HashMap();
  private int initialStartPos;
  private int initialEndPos;
  private boolean visible = true;

  private transient Document document;
  private transient Position startPos;
  private transient Position endPos;

  public Annotation(int startOffset, int endOffset) {
    this.initialStartPos = startOffset;
    this.initialEndPos = endOffset;
  }

  public Object getAttributteValue(Object key) {
    return attributes.get(key);
  }

  /**
   * Nastavi atribut; pripojena poznamka to ohlasi svemu dokumentu.
   */
  public void setAttributteValue(Object key, Object value) {
    attributes.put(key, value);
    fireChanged();
  }

  public int getStartOffset() {
    return startPos != null ? startPos.getOffset() : initialStartPos;
  }

  public int getEndOffset() {
    return endPos != null ? endPos.getOffset() : initialEndPos;
  }

  public void setInitialStartPos(int pos) {
    initialStartPos = pos;
  }

  public void setInitialEndPos(int pos) {
    initialEndPos = pos;
  }

  /**
   * Pozice, na kterou se poznamka pripoji (FODocument.addAnnotation).
   */
  int getInitialStartPos() {
    return initialStartPos;
  }

  int getInitialEndPos() {
    return initialEndPos;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    fireChanged();
  }

  /**
   * Text dokumentu, ktery poznamka pokryva; bez dokumentu prazdny.
   */
  public String getRelatingText() {
    if (document == null) {
      return "";
    }
    try {
      return document.getText(getStartOffset(), getEndOffset() - getStartOffset());
    } catch (BadLocationException ex) {
      return "";
    }
  }

  /**
   * Pripoji poznamku k dokumentu (vola dokument editoru).
   */
  public void attach(Document document, Position start, Position end) {
    this.document = document;
    this.startPos = start;
    this.endPos = end;
  }

  /**
   * Odpoji poznamku od dokumentu; aktualni pozice se stanou pocatecnimi.
   */
  public void detach() {
    initialStartPos = getStartOffset();
    initialEndPos = getEndOffset();
    document = null;
    startPos = null;
    endPos = null;
  }

  public Document getDocument() {
    return document;
  }

  /**
   * Odpojena kopie poznamky (i podtridy) s vlastnimi atributy; jejimi pocatecnimi pozicemi
   * jsou aktualni pozice teto poznamky. Vklada ji FODocument.moveText pri kopirovani textu.
   */
  Annotation copy() {
    try {
      Annotation copy = (Annotation)super.clone();
      copy.attributes = new HashMap(attributes);
      copy.detach();
      return copy;
    } catch (CloneNotSupportedException ex) {
      throw new IllegalStateException(ex.getMessage());
    }
  }

  private void fireChanged() {
    if (document instanceof FODocument) {
      ((FODocument)document).fireSuggestionChanged(this, SuggestionEvent.CHANGED);
    }
  }
}
