package cz.solrero.dokserv.bo.template.fotext;

/**
 * Konstanty a pomocné metody formátu FOXML - fragmentu XSL-FO, ve kterém se
 * ukládá formátovaný text datových prvků šablony.
 * <p>
 * Hodnota prvku je posloupnost elementů fo:block (jeden na odstavec), uvnitř
 * úseky textu fo:inline se znakovými vlastnostmi a obrázky
 * fo:external-graphic. Prefix "fo" není ve fragmentu deklarován; deklaruje jej
 * kořen dokumentu XSL-FO, do kterého se fragment vkládá.
 */
public final class FOXML {

    /** jmenný prostor XSL-FO */
    public static final String NAMESPACE = "http://www.w3.org/1999/XSL/Format";

    /** prefix jmenného prostoru XSL-FO */
    public static final String PREFIX = "fo";

    /** mime typ textu FOXML */
    public static final String CONTENT_TYPE = "text/foxml";

    /** odstavec */
    public static final String BLOCK = "block";

    /** úsek textu */
    public static final String INLINE = "inline";

    /** obrázek */
    public static final String EXTERNAL_GRAPHIC = "external-graphic";

    /** tabulka (obrázky podpisů a razítek) */
    public static final String TABLE = "table";
    public static final String TABLE_COLUMN = "table-column";
    public static final String TABLE_BODY = "table-body";
    public static final String TABLE_ROW = "table-row";
    public static final String TABLE_CELL = "table-cell";

    /** znakové vlastnosti */
    public static final String FONT_FAMILY = "font-family";
    public static final String FONT_SIZE = "font-size";
    public static final String FONT_WEIGHT = "font-weight";
    public static final String FONT_STYLE = "font-style";
    public static final String TEXT_DECORATION = "text-decoration";
    public static final String COLOR = "color";
    public static final String BACKGROUND_COLOR = "background-color";

    /** vlastnosti odstavce */
    public static final String TEXT_ALIGN = "text-align";
    public static final String START_INDENT = "start-indent";
    public static final String END_INDENT = "end-indent";
    public static final String TEXT_INDENT = "text-indent";
    public static final String SPACE_BEFORE = "space-before";
    public static final String SPACE_AFTER = "space-after";

    /** vlastnosti obrázku */
    public static final String SRC = "src";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String COLUMN_WIDTH = "column-width";

    /** předpona souborového odkazu obrázku */
    public static final String FILE_PREFIX = "file:";

    private FOXML() {
    }

    /**
     * obalí prostý text do výchozího formátu FOXML: každý řádek textu je
     * jeden odstavec bez vlastních vlastností, takže přebírá výchozí styl
     * prvku.
     *
     * @param plainText prostý text; null se bere jako prázdný text
     * @return FOXML
     */
    public static String defaultFormatString(String plainText) {
        String text = plainText == null ? "" : plainText;
        String[] lines = text.replaceAll("\r\n?", "\n").split("\n", -1);
        StringBuffer xml = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            xml.append('<').append(qName(BLOCK)).append('>');
            xml.append('<').append(qName(INLINE)).append('>');
            xml.append(escape(lines[i]));
            xml.append("</").append(qName(INLINE)).append('>');
            xml.append("</").append(qName(BLOCK)).append('>');
        }
        return xml.toString();
    }

    /**
     * vrátí jméno elementu s prefixem fo
     */
    static String qName(String localName) {
        return PREFIX + ":" + localName;
    }

    /**
     * nahradí znaky se zvláštním významem v XML entitami
     */
    static String escape(String text) {
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':
                buf.append("&amp;");
                break;
            case '<':
                buf.append("&lt;");
                break;
            case '>':
                buf.append("&gt;");
                break;
            case '"':
                buf.append("&quot;");
                break;
            default:
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * převede délku XSL-FO (např. "12pt", "40.0pt", "28px", "10mm", "1cm",
     * "1in") na body. Pixely se berou jako body (rozlišení 72 dpi), číslo bez
     * jednotky také.
     *
     * @param value délka
     * @return délka v bodech, nebo null, pokud hodnotu nelze přečíst
     */
    static Float toPoints(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim().toLowerCase();
        float factor = 1f;
        if (v.endsWith("pt") || v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("mm")) {
            factor = 72f / 25.4f;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("cm")) {
            factor = 72f / 2.54f;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("in")) {
            factor = 72f;
            v = v.substring(0, v.length() - 2);
        }
        try {
            return Float.valueOf(Float.parseFloat(v.trim()) * factor);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Převodník délkových jednotek pro výstup do PDF.
     */
    public static class MeasurementTranslator {

        /** rozlišení výstupu v bodech na palec */
        private final int dpi;

        /**
         * @param dpi rozlišení výstupu
         */
        public MeasurementTranslator(int dpi) {
            this.dpi = dpi;
        }

        /**
         * převede centimetry na typografické body (72 na palec)
         *
         * @param cm délka v centimetrech
         * @return délka v bodech
         */
        public float pointsFromCentimeters(float cm) {
            return cm / 2.54f * 72f;
        }
    }
}
