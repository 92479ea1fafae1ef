/*
 * Holds a reviewer's note on a span of one template element's text. It extends Annotation with the
 * ids that locate the element, the author and a creation time, and it reads the note text from the
 * inherited attribute map. The transfer fields are plain ints and a flag stored beside the
 * inherited offsets, and they are read and written only through their accessors.
 */
package cz.solrero.dokserv.bo.template;

import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.template.fotext.Annotation;

import java.util.Calendar;

/**
 * Pripominka k useku textu jednoho prvku jednoho listu sablonoveho dokumentu (tabulka D016PRIPOM).
 * Text pripominky je atribut "D016_SUGG", navrh opravy "D016_EMEND".
 * transfer* jsou pozice ulozene pred prenosem (Swing pozice se neprenaseji).
 */
public class Suggestion extends Annotation {

  private static final long serialVersionUID = 1L;

  private Integer idDocument;
  private Integer idSheet;
  private String idElement;
  private User user;
  /**
   * Set to the current time when the object is created; no setter exists, and getDate returns this
   * same Calendar instance.
   */
  private Calendar date = Calendar.getInstance();
  private int transferFrom;
  private int transferTo;
  /**
   * Starts true, matching the default visibility of the inherited annotation.
   */
  private boolean transferVisible = true;

  public Suggestion(int startOffset, int endOffset, Integer idDocument, Integer idSheet, String idElement, User user) {
    // The offsets become the annotation's initial positions and count until the annotation is
    // attached to a document.
    super(startOffset, endOffset);
    this.idDocument = idDocument;
    this.idSheet = idSheet;
    this.idElement = idElement;
    this.user = user;
  }

  public Integer getIdDocument() {
    return idDocument;
  }

  public void setIdDocument(Integer idDocument) {
    this.idDocument = idDocument;
  }

  public Integer getIdSheet() {
    return idSheet;
  }

  public void setIdSheet(Integer idSheet) {
    this.idSheet = idSheet;
  }

  public String getIdElement() {
    return idElement;
  }

  public void setIdElement(String idElement) {
    this.idElement = idElement;
  }

  public User getUser() {
    return user;
  }

  public Calendar getDate() {
    return date;
  }

  /**
   * Text pripominky.
   */
  public Object getSuggection() {
    // Returns null until the attribute has been set; the value is untyped because the inherited
    // attribute map holds plain Objects.
    return getAttributteValue("D016_SUGG");
  }

  public int getTransferFrom() {
    return transferFrom;
  }

  public void setTransferFrom(int transferFrom) {
    this.transferFrom = transferFrom;
  }

  public int getTransferTo() {
    return transferTo;
  }

  public void setTransferTo(int transferTo) {
    this.transferTo = transferTo;
  }

  public boolean isTransferVisible() {
    return transferVisible;
  }

  public void setTransferVisible(boolean transferVisible) {
    this.transferVisible = transferVisible;
  }
}
