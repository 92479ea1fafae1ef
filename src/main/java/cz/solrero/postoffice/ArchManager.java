package cz.solrero.postoffice;

/**
 * Spravce archivu tiskovych sestav; dekadni vykaz ho dostava v parametru "archManager".
 * Sestavy rozvrhuje TiskAction z dat a jednoduchych parametru, tento parametr nepouziva.
 */
public class ArchManager {

  public ArchManager() {
  }
}
