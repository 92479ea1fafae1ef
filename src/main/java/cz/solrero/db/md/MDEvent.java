package cz.solrero.db.md;

import java.util.EventObject;

/**
 * Událost změny masteru ve vazbě master-detail.
 */
public class MDEvent extends EventObject {

  public MDEvent(Object source) {
    super(source);
  }
}
