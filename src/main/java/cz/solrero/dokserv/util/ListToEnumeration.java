/*
 * Adapts a list to the Enumeration interface by delegating to a single iterator created at
 * construction.
 */
package cz.solrero.dokserv.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Enumeration nad seznamem (v poradi seznamu).
 */
public class ListToEnumeration implements Enumeration {

  private final Iterator iterator;

  public ListToEnumeration(List list) {
    this.iterator = list.iterator();
  }

  public boolean hasMoreElements() {
    return iterator.hasNext();
  }

  public Object nextElement() {
    // Past the end this throws NoSuchElementException, as the iterator does.
    return iterator.next();
  }
}
