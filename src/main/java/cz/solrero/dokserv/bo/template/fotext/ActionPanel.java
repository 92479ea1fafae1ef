/*
 * Provides a formatting toolbar for the template editor, plus a font mapper used when rendering to
 * PDF. The editor calls caretChange, which makes the given pane the target and copies the text
 * properties at the caret into the controls while the updating flag is raised. Each control's
 * listener first checks isTargetEditable and then applies a one-attribute SimpleAttributeSet to
 * the target's characters or paragraphs. The nested SPFontMapper turns AWT fonts into iText
 * BaseFonts and falls back to one of the three standard PDF families when no font file is known.
 */
package cz.solrero.dokserv.bo.template.fotext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

/**
 * Panel formátovacích akcí editoru šablony (písmo, velikost, tučné, kurzíva,
 * podtržení, zarovnání, barva). Působí na prvek, ve kterém se naposledy
 * pohnul kurzor, a při každém pohybu kurzoru ukazuje vlastnosti textu u
 * kurzoru.
 */
public class ActionPanel extends JPanel {

    /** nabízené velikosti písma */
    private static final String[] FONT_SIZES = {"8", "9", "10", "11", "12", "14", "16", "18",
            "20", "24", "28", "32", "36"};

    /** velikost tlačítek */
    private static final Dimension BUTTON_SIZE = new Dimension(24, 22);

    /** prvek, na který akce působí */
    private JTextPane target = null;

    /** probíhá nastavení ovládacích prvků podle textu? */
    private boolean updating = false;

    /**
     * Configured in jbInit as left-aligned with a 2-pixel horizontal gap and no vertical gap.
     */
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * Filled once, at construction, with the family names installed on the local machine. If
     * caretChange selects a family that is not in this list, the selection of this non-editable
     * combo stays unchanged.
     */
    JComboBox fontFamilyCombo = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getAvailableFontFamilyNames());
    /**
     * The items are strings because caretChange selects String.valueOf of the size. A size that is
     * not listed, such as 13, leaves the previous selection shown.
     */
    JComboBox fontSizeCombo = new JComboBox(FONT_SIZES);
    JToggleButton boldButton = new JToggleButton();
    JToggleButton italicButton = new JToggleButton();
    JToggleButton underlineButton = new JToggleButton();
    JToggleButton leftButton = new JToggleButton();
    JToggleButton centerButton = new JToggleButton();
    JToggleButton rightButton = new JToggleButton();
    JToggleButton justifyButton = new JToggleButton();
    /**
     * Makes the four alignment buttons mutually exclusive, so selecting one in caretChange clears
     * the other three.
     */
    ButtonGroup alignGroup = new ButtonGroup();
    JButton colorButton = new JButton();

    public ActionPanel() {
        try {
            // If setup fails, the stack trace is printed and the panel stays partly built instead
            // of the constructor throwing.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(2);
        flowLayout1.setVgap(0);
        fontFamilyCombo.setToolTipText("Písmo");
        fontFamilyCombo.setPreferredSize(new Dimension(140, 22));
        // Like the buttons, the combo takes no focus, so the pane keeps its selection while a font
        // is chosen.
        fontFamilyCombo.setFocusable(false);
        fontFamilyCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fontFamilyCombo_actionPerformed(e);
            }
        });
        fontSizeCombo.setToolTipText("Velikost písma");
        fontSizeCombo.setPreferredSize(new Dimension(50, 22));
        fontSizeCombo.setFocusable(false);
        fontSizeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fontSizeCombo_actionPerformed(e);
            }
        });
        initButton(boldButton, "B", "Tučné");
        // The button's label is shown in the style it applies; the italic button below does the
        // same.
        boldButton.setFont(boldButton.getFont().deriveFont(Font.BOLD));
        initButton(italicButton, "I", "Kurzíva");
        italicButton.setFont(italicButton.getFont().deriveFont(Font.ITALIC));
        initButton(underlineButton, "U", "Podtržené");
        initButton(leftButton, "L", "Zarovnat vlevo");
        initButton(centerButton, "S", "Zarovnat na střed");
        initButton(rightButton, "P", "Zarovnat vpravo");
        initButton(justifyButton, "D", "Zarovnat do bloku");
        initButton(colorButton, "A", "Barva písma");
        // Bold, italic and underline share this one listener; characterButton_actionPerformed
        // tells them apart by event source.
        ActionListener characterListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                characterButton_actionPerformed(e);
            }
        };
        boldButton.addActionListener(characterListener);
        italicButton.addActionListener(characterListener);
        underlineButton.addActionListener(characterListener);
        ActionListener alignListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                alignButton_actionPerformed(e);
            }
        };
        leftButton.addActionListener(alignListener);
        centerButton.addActionListener(alignListener);
        rightButton.addActionListener(alignListener);
        justifyButton.addActionListener(alignListener);
        colorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorButton_actionPerformed(e);
            }
        });
        alignGroup.add(leftButton);
        alignGroup.add(centerButton);
        alignGroup.add(rightButton);
        alignGroup.add(justifyButton);
        // The order of these add calls is the left-to-right order of the controls in the panel.
        this.add(fontFamilyCombo, null);
        this.add(fontSizeCombo, null);
        this.add(boldButton, null);
        this.add(italicButton, null);
        this.add(underlineButton, null);
        this.add(leftButton, null);
        this.add(centerButton, null);
        this.add(rightButton, null);
        this.add(justifyButton, null);
        this.add(colorButton, null);
    }

    private void initButton(AbstractButton button, String text, String toolTip) {
        button.setText(text);
        button.setToolTipText(toolTip);
        // A zero margin lets the single-letter label fit within the 24×22 button size.
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setPreferredSize(BUTTON_SIZE);
        // tlačítko nesmí převzít fokus, jinak by prvek ztratil výběr textu
        button.setFocusable(false);
    }

    /**
     * kurzor prvku se pohnul: prvek se stane cílem akcí a ovládací prvky
     * ukážou vlastnosti textu u kurzoru
     *
     * @param element prvek (EditorElement)
     */
    public void caretChange(JTextPane element) {
        // The target is replaced on every caret move, so the actions affect whichever pane last
        // reported a caret change.
        target = element;
        StyledDocument doc = element.getStyledDocument();
        int start = element.getSelectionStart();
        Element paragraph = doc.getParagraphElement(start);
        // vlastnosti znaku před kurzorem, na začátku odstavce znaku za ním
        int pos = element.getSelectionEnd() > start || start == paragraph.getStartOffset() ? start
                : start - 1;
        // For a caret at 5 with no selection, in a paragraph that starts at 0, pos is 4: the
        // character just typed. With a selection from 3 to 7, pos is 3. With a caret at 10, where
        // a paragraph starts, pos stays 10.
        AttributeSet attrs = doc.getCharacterElement(pos).getAttributes();
        // setSelectedItem on the combos fires their action listeners. While this flag is set,
        // isTargetEditable returns false, so those events do not write the values back into the
        // text; the finally block clears the flag even if an update throws.
        updating = true;
        try {
            fontFamilyCombo.setSelectedItem(StyleConstants.getFontFamily(attrs));
            fontSizeCombo.setSelectedItem(String.valueOf(StyleConstants.getFontSize(attrs)));
            boldButton.setSelected(StyleConstants.isBold(attrs));
            italicButton.setSelected(StyleConstants.isItalic(attrs));
            underlineButton.setSelected(StyleConstants.isUnderline(attrs));
            // Alignment comes from the paragraph's attributes, not the character's; any value
            // other than center, right or justified selects the left button.
            switch (StyleConstants.getAlignment(paragraph.getAttributes())) {
            case StyleConstants.ALIGN_CENTER:
                centerButton.setSelected(true);
                break;
            case StyleConstants.ALIGN_RIGHT:
                rightButton.setSelected(true);
                break;
            case StyleConstants.ALIGN_JUSTIFIED:
                justifyButton.setSelected(true);
                break;
            default:
                leftButton.setSelected(true);
            }
        } finally {
            updating = false;
        }
    }

    /**
     * lze na cílový prvek působit?
     */
    private boolean isTargetEditable() {
        // Returns false during caret synchronisation, before the first caretChange, and for a
        // read-only pane.
        return !updating && target != null && target.isEditable();
    }

    /**
     * nastaví znakové vlastnosti výběru, bez výběru vlastnosti psaného textu
     */
    private void setCharacterAttributes(SimpleAttributeSet attrs) {
        // Passing false merges the set with the existing attributes instead of replacing them.
        // With no selection, JTextPane applies the set to the input attributes, so it affects text
        // typed next.
        target.setCharacterAttributes(attrs, false);
        target.requestFocusInWindow();
    }

    void fontFamilyCombo_actionPerformed(ActionEvent e) {
        // The null check covers a combo that has no selected item.
        if (isTargetEditable() && fontFamilyCombo.getSelectedItem() != null) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            StyleConstants.setFontFamily(attrs, fontFamilyCombo.getSelectedItem().toString());
            setCharacterAttributes(attrs);
        }
    }

    void fontSizeCombo_actionPerformed(ActionEvent e) {
        if (isTargetEditable() && fontSizeCombo.getSelectedItem() != null) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // The items are the numeric strings of FONT_SIZES, so selecting "14" sets size 14.
            StyleConstants.setFontSize(attrs, Integer.parseInt(fontSizeCombo.getSelectedItem()
                    .toString()));
            setCharacterAttributes(attrs);
        }
    }

    void characterButton_actionPerformed(ActionEvent e) {
        if (isTargetEditable()) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // A toggle button has already flipped its state when the action fires, so isSelected
            // is the new state: clicking an unselected bold button sets bold to true. Any source
            // other than bold or italic is treated as underline.
            if (e.getSource() == boldButton) {
                StyleConstants.setBold(attrs, boldButton.isSelected());
            } else if (e.getSource() == italicButton) {
                StyleConstants.setItalic(attrs, italicButton.isSelected());
            } else {
                StyleConstants.setUnderline(attrs, underlineButton.isSelected());
            }
            setCharacterAttributes(attrs);
        }
    }

    void alignButton_actionPerformed(ActionEvent e) {
        if (isTargetEditable()) {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // The left button, and any other source, falls through to ALIGN_LEFT.
            int align = e.getSource() == centerButton ? StyleConstants.ALIGN_CENTER
                    : e.getSource() == rightButton ? StyleConstants.ALIGN_RIGHT
                            : e.getSource() == justifyButton ? StyleConstants.ALIGN_JUSTIFIED
                                    : StyleConstants.ALIGN_LEFT;
            StyleConstants.setAlignment(attrs, align);
            // The alignment is merged into every paragraph touched by the selection, or into the
            // paragraph at the caret.
            target.setParagraphAttributes(attrs, false);
            target.requestFocusInWindow();
        }
    }

    void colorButton_actionPerformed(ActionEvent e) {
        if (isTargetEditable()) {
            // The dialog starts from the pane's foreground color, not the color of the text at the
            // caret. It returns null when cancelled, and then nothing is changed.
            Color color = JColorChooser.showDialog(this, "Barva písma", target.getForeground());
            if (color != null) {
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                StyleConstants.setForeground(attrs, color);
                setCharacterAttributes(attrs);
            }
        }
    }

    /**
     * Převod písem AWT na písma iText se zachováním české diakritiky: písma
     * nalezená v adresářích (insertDirectory) se vkládají do PDF s kódováním
     * Identity-H, ostatní se nahradí standardním písmem PDF s kódováním
     * Cp1250.
     */
    public static class SPFontMapper extends DefaultFontMapper {

        public SPFontMapper() {
            super();
        }

        public BaseFont awtToPdf(Font font) {
            // A non-null result means a font file for this name is registered. The parameters are
            // set to Identity-H and embedded before super.awtToPdf builds the font.
            BaseFontParameters params = getBaseFontParameters(font.getFontName());
            if (params != null) {
                params.encoding = BaseFont.IDENTITY_H;
                params.embedded = BaseFont.EMBEDDED;
                return super.awtToPdf(font);
            }
            // The family is matched on lower-cased substrings, and "courier" or "mono" is tested
            // first. "Monospaced" gives Courier, "Serif" gives Times, and "SansSerif" contains
            // "sans", so it falls through to Helvetica.
            String name = font.getFamily().toLowerCase();
            String base;
            if (name.indexOf("courier") >= 0 || name.indexOf("mono") >= 0) {
                // Bold and italic together choose one of four variants; for example, a bold italic
                // Monospaced font gives COURIER_BOLDOBLIQUE.
                base = font.isBold() ? (font.isItalic() ? BaseFont.COURIER_BOLDOBLIQUE
                        : BaseFont.COURIER_BOLD) : (font.isItalic() ? BaseFont.COURIER_OBLIQUE
                        : BaseFont.COURIER);
            } else if (name.indexOf("times") >= 0
                    || (name.indexOf("serif") >= 0 && name.indexOf("sans") < 0)) {
                base = font.isBold() ? (font.isItalic() ? BaseFont.TIMES_BOLDITALIC
                        : BaseFont.TIMES_BOLD) : (font.isItalic() ? BaseFont.TIMES_ITALIC
                        : BaseFont.TIMES_ROMAN);
            } else {
                base = font.isBold() ? (font.isItalic() ? BaseFont.HELVETICA_BOLDOBLIQUE
                        : BaseFont.HELVETICA_BOLD) : (font.isItalic() ? BaseFont.HELVETICA_OBLIQUE
                        : BaseFont.HELVETICA);
            }
            try {
                // The standard fonts are not embedded, and the Cp1250 encoding keeps Czech
                // diacritics. Any creation failure is rethrown unchecked with only its message.
                return BaseFont.createFont(base, BaseFont.CP1250, BaseFont.NOT_EMBEDDED);
            } catch (Exception ex) {
                throw new IllegalStateException("Písmo " + base + " nelze vytvořit: "
                        + ex.getMessage());
            }
        }
    }
}
