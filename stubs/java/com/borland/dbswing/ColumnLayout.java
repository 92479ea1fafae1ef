/*
 * Nahrada (stubs/) za com.borland.dbswing.ColumnLayout z knihoven JBuilderu, ktere nejsou
 * v Maven Central. Komponenty pod sebou shora dolu (jako VerticalFlowLayout).
 */
package com.borland.dbswing;

import com.borland.jbcl.layout.VerticalFlowLayout;

public class ColumnLayout extends VerticalFlowLayout {

  private static final long serialVersionUID = 1L;

  public ColumnLayout() {
  }
}
