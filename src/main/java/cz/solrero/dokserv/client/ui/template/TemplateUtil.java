/*
 * Static helpers that turn measurement strings into numbers and scale them into on-screen sizes by
 * the shared aspects factor, plus shared page-layout values: the centre pane size and the largest
 * page width and height seen so far. Parsing drops the last two characters as a unit suffix:
 * "10mm" gives 10.0, which getTopSize scales to (int)(10 × 2.83464567) = 28.
 */
package cz.solrero.dokserv.client.ui.template;

import java.awt.Dimension;

public class TemplateUtil {
  private static double maxWidthPage = 0;
  private static double maxHeightPage = 0;

  private static Dimension sizeCenterPane = new Dimension();


  /**
   * Scale applied by every size conversion; setAspects replaces it for all callers at once.
   */
  private static double aspects = 2.83464567;


  private static double DEFAULT_ASPECT = 1;
  public TemplateUtil() {

  }

  public static Dimension getSizeCenterPane()
  {
	return TemplateUtil.sizeCenterPane;
  }
  public static double getAspects()
  {
    return aspects;
  }

 public static double getMaxHeightPage() {
   return maxHeightPage;
 }

 public static double getMaxWidthPage() {
   return maxWidthPage;
 }


  public static double getDEFAULT_ASPECT(){
      return DEFAULT_ASPECT;
  }
  public static void setSizeCenterPane(Dimension sizeCenterPane){
      TemplateUtil.sizeCenterPane = sizeCenterPane;
  }

  public static void setAspects(double aspects) {
    System.out.println("Nastavuji aspect na " + aspects);
    TemplateUtil.aspects = aspects;
  }

  /**
   * Only ever raises the stored maximum; a smaller or equal value is ignored.
   */
  public static void setMaxHeightPage(double maxHeightPage) {
    if (TemplateUtil.maxHeightPage < maxHeightPage) {
        TemplateUtil.maxHeightPage = maxHeightPage;
    }
  }

  public static void setMaxWidthPage(double maxWidthPage) {
    if (TemplateUtil.maxWidthPage < maxWidthPage) {
        TemplateUtil.maxWidthPage = maxWidthPage;
    }
  }

  public static Dimension getSize(Dimension size){
      // The product is truncated to int, as in getSize(double).
      return new Dimension((int)(getAspects()*size.width), (int)(getAspects()*size.height));
  }
  /**
   * Precondition: a two-character suffix follows the number; a shorter string throws
   * IndexOutOfBoundsException and a non-numeric rest NumberFormatException.
   */
  public static float getFloatFromStringMM(String value){
      if(value == null){
          return 0;
      }
      return Float.parseFloat(String.copyValueOf(value.toCharArray(), 0, value.length() - 2));
  }
  public static double getDoubleFromStringMM(String value) {
      if(value == null){return 0;}
    return Double.parseDouble(String.copyValueOf(value.toCharArray(), 0,value.length()-2));
  }
  /**
   * Unlike the mm parsers, a null value throws IllegalStateException instead of returning 0.
   */
  public static double getDoubleFromStringPt(String value) {
      if(value == null){throw new IllegalStateException("Hodnota nemuze byt null");}
      return Double.parseDouble(String.copyValueOf(value.toCharArray(), 0,value.length()-2));
}
  /**
   * Double.intValue truncates toward zero: with the default aspects, 100 gives 283.464567,
   * returned as 283.
   */
  public static int getSize(double doubleSize)
  {
    return new Double( doubleSize* getAspects()).intValue();
  }
  /**
   * getTopSize, getLeftSize, getWidthtSize and getHeighttSize compute the same value; null gives
   * 0.
   */
  public static int getTopSize(String value){
    if(value == null){return 0;}
    return (int)(TemplateUtil.getDoubleFromStringMM(value)*getAspects());
  }
  public static int getLeftSize(String value){
    if(value == null){return 0;}
    return (int)(TemplateUtil.getDoubleFromStringMM(value)*getAspects());
  }
  public static int getWidthtSize(String value){
      if(value == null){return 0;}
    return (int)(TemplateUtil.getDoubleFromStringMM(value)*getAspects());
  }
  public static int getHeighttSize(String value){
      if(value == null){return 0;}
      return (int)(TemplateUtil.getDoubleFromStringMM(value)*getAspects());
  }
  public static double getDoubleFromAttr(String string){
      if(string == null){return 0;}
      return getDoubleFromStringMM(string);
  }
  public static float getFloatFromAttr(String string){
      if(string == null){return 0;}
      return getFloatFromStringMM(string);
  }
  public static double getDoubleFromAttrPt(String string){
      if(string == null){return 0;}
      return getDoubleFromStringPt(string);
  }
  /**
   * Accepts "true" or "yes", case-sensitive; anything else, including "TRUE", is false.
   */
  public static boolean getBollean(String value){
      if(value == null){return false;}
      if (value.equals("true") || value.equals("yes"))
          return true;
      else
          return false;
  }

  /**
   * Only "true" is recognised: any other value, even "false", yields def, so getBollean("false",
   * true) returns true.
   */
  public static boolean getBollean(String value, boolean def){
      if(value == null){return def;}
      if (value.equals("true"))
          return true;
      else
          return def;
  }

}
