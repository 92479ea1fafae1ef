package cz.solrero.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Typ dokumentu podle přípony souboru a jeho popis.
 */
public class SPFileTest {

  @Test
  public void typSouboruPodlePripony() {
    assertEquals("pdf", SPFile.getGenericExtension("Smlouva.2010.PDF"));
    assertEquals("", SPFile.getGenericExtension("README"));
    assertEquals("Word", SPFile.getTypeDescription("doc"));
    assertEquals("odt", SPFile.getTypeDescription("odt"));
  }
}
