package cz.solrero.dokserv.client.ui.template.fotext;

import cz.solrero.dokserv.bo.template.TemplateConstants;
import cz.solrero.dokserv.bo.template.fotext.ActionPanel;
import cz.solrero.dokserv.bo.template.fotext.FODocument;
import cz.solrero.dokserv.bo.template.fotext.FOReader;
import cz.solrero.dokserv.bo.template.fotext.FoEditorKit;
import cz.solrero.dokserv.bo.template.fotext.SuggestionEvent;
import cz.solrero.dokserv.bo.template.fotext.SuggestionListener;
import cz.solrero.dokserv.client.ui.template.ChangeEvent;
import cz.solrero.dokserv.client.ui.template.ChangeListener;
import cz.solrero.dokserv.client.ui.template.ITemplateElement;
import cz.solrero.dokserv.client.ui.template.ITemplateElementVisual;
import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.EditorKit;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Prvek pro editaci formátovaného textu formátu XSL Formatting Objects v režimu
 * TEXT.
 */
public class EditorElement extends javax.swing.JTextPane implements
        ITemplateElement, ITemplateElementVisual, SuggestionListener,
        CaretListener {

    /** the rtf flavor */
    DataFlavor rtfFlavor = new DataFlavor("text/rtf",
            "Dokument ve formátu rtf");

    /** the html flavor */
    DataFlavor htmlFlavor = new DataFlavor("text/html",
            "Dokument ve formátu html");

    /** the FODocument flavor */
    DataFlavor foDocFlavor = new DataFlavor(FODocument.class, "Objekt FODocument");

    /** the plain text flavor */
    DataFlavor plaintText = DataFlavor.stringFlavor;

    /** typ editoru */
    protected int type = TemplateConstants.TEMPLATE_ELEMENT_EDITOR;

    /** identifikačni retězec prvku */
    protected String id;

    /** je datový element komentovatelný? */
    protected boolean commentable = true;

    /** má vytvořit novou stránku pro přetékající nebo následující data? */
    protected boolean createNewPage = false;

    /** kolekce odposlouchavačů přeplnění textu do nové stránky */
    protected Set overflowListeners = new HashSet();

    /** kolekce odposlouchavačů změn */
    protected Set changeListeners = new HashSet();

    /** stránka šablony, na které element leží */
    protected TemplatePageUI templatePage;

    /** ID prvku, do kterého přetéká text prvku */
    protected String follower = null;

    /** příznak, zda probíhá zpracování v jedné transakci */
    protected boolean transaction = false;

    /** maximální velikost prvku. Rozměry rozhoduji o přetečení do nové stránky */
    protected Dimension maxSize = new Dimension(0, 0);

    /** zda prvek přesahuje svou šiřku či provisku nebo ne */
    protected boolean overflowing = false;

    /** editor */
    protected StyledEditorKit kit = new StyledEditorKit();

    /**
     * zda element zadaný text i přes to, že nemá dostatek prostoru, pouze ho
     * nechá přesáhnout
     */
    protected boolean sagging = false;

    /**
     * povolit vkládání enterů? podle tohoto přepínače se odmítážou vkládaná
     * data
     */
    protected boolean allowEnter = true;

    /** je prvek prvek posledním prvkem v dokumentu */
    protected boolean isLastElement = false;

    /** je v exportním procesu? */
    protected boolean exporting = false;
    /** default element style */
    protected AttributeSet defaultStyle = new SimpleAttributeSet();

    /** mime typ pro text FOXML */
    protected final String contentType = "text/foxml";

    /**
     * vytvoří prázdný prvek s editor kitem pro FOXML
     */
    public EditorElement() {
        super();
        // The content type maps to the kit class name. setContentType uses that mapping, and
        // setEditorKit then installs a fresh FoEditorKit instance directly.
        JTextPane.registerEditorKitForContentType(contentType,
                "cz.solrero.dokserv.client.ui.template.fotext.FoEditorKit");
        setContentType(contentType);
        // setEditorKit installs its new document through this class's setDocument, which attaches
        // the undo check, the change listeners and the default style to it.
        setEditorKit(new FoEditorKit());

        addCaretListener(this);
    }

    /**
     * nastaví dokument
     */
    public void setDocument(final javax.swing.text.Document document) {
        // Suggestion changes in an FODocument reach listeners as change type 3.
        if (document instanceof FODocument) {
            ((FODocument)document).addSuggestionListener(this);
        }
        // When enters are not allowed, any edit that leaves a newline anywhere in the text is
        // undone right after it happens. The check reads the whole text, not just the edit, so
        // while a newline remains, each further edit is undone as well.
        document.addUndoableEditListener(new javax.swing.event.UndoableEditListener() {
            public void undoableEditHappened(
                    javax.swing.event.UndoableEditEvent e) {
                try {
                    if (!allowEnter
                            && document.getText(0, document.getLength()).indexOf(
                                    "\n") != -1) {
                        e.getEdit().undo();
                    }
                } catch (javax.swing.text.BadLocationException ex) {
                    // nedělat nic, defaultní implementace to zajistí
                }
            }
        });
        // Change types passed on to listeners are 0 for attribute changes, 1 for inserts and 2 for
        // removals. Type 3 comes from suggestionChanged.
        document.addDocumentListener(new javax.swing.event.DocumentListener() {
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                fireDocumentChanged(ChangeEvent.CHANGE);
            }

            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                fireDocumentChanged(ChangeEvent.INSERT);
            }

            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                fireDocumentChanged(ChangeEvent.REMOVE);
            }
        });

        super.setDocument(document);
        // The default style is applied after installation, so it is merged into the document that
        // the pane now shows.
        initStyleFromDefaults(document);
    }

    /**
     * init style elementu podle defaultniho
     */
    public void initStyleFromDefaults(javax.swing.text.Document document) {
        // Only a DefaultStyledDocument has a named style table. The style attributes are merged
        // into its "default" style, which the document's style context always provides.
        if ((document instanceof DefaultStyledDocument) && defaultStyle != null) {
            Style defStyle = ((DefaultStyledDocument)document).getStyle(
                    "default");
            defStyle.addAttributes(defaultStyle);
        }
    }

    /**
     * vytvoří prvek s daným ID na dané stránce
     * 
     * @param identificator
     *            id prvku
     * @param page
     *            stránka šablony
     */
    public EditorElement(String identificator, TemplatePageUI page) {
        this();
        setID(identificator);
        setTemplatePage(page);
    }

    /**
     * vytvoří prvek s daným ID na dané stránce a s následníkem
     * 
     * @param followerID
     *            id prvku, do kterého má přetéct stejný druh prvku
     */
    public EditorElement(String ID, TemplatePageUI page, String followerID) {
        this(ID, page);
        setFollower(followerID);
    }

    /**
     * vrátí ID prvku
     * 
     * @return ID prvku
     */
    public String getID() {
        return this.id;
    }

    /**
     * nastaví pro prvek ID
     * 
     * @param ID
     *            ID prvku
     */
    public void setID(String ID) {
        this.id = ID;
    }

    /**
     * vrátí formátovanou hodnotu, vhodnou pro perzistenci prvku např. v PDF
     * šabloně. Vrátí FOXML
     * 
     * @return formátovaná hodnota elementu
     */
    public String getValueFormat() {
        try {
            StringWriter writer = new StringWriter();
            write(writer);
            // On any write failure the stack trace is printed and null is returned instead of a
            // partial text.
            return writer.getBuffer().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * nastaví formátovanou hodnotu prvku z formátovaného řetězce typu FOXML
     * 
     * @param value
     *            FOXML
     */
    public void setValueFormat(Object value) {
        // The transaction flag holds back change events while the new document is built and
        // installed. A single event is fired afterwards.
        startTransaction();
        int oldLength = getDocument().getLength();
        FODocument doc = new FODocument();
        initStyleFromDefaults(doc);
        // A null or empty value leaves the new document empty. If parsing fails, the stack trace
        // is printed and whatever was read before the failure is installed.
        if ((value != null) && (value.toString().length() > 0)) {
            FOReader reader = new FOReader(doc);
            try {
                reader.read(new java.io.StringReader(value.toString()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.setDocument(doc);
        stopTransaction();
        // An equal or longer text is reported as an insert (1), and a shorter one as a removal
        // (2). For example, going from 10 characters to 4 gives 2, and from 4 to 4 gives 1.
        fireDocumentChanged(oldLength > doc.getLength() ? ChangeEvent.REMOVE : ChangeEvent.INSERT);
    }

    /**
     * nastaví text prvku bez vlastností vzhledu
     * 
     * @param text
     *            text prvku
     */
    public void setText(String text) {
        javax.swing.text.Document doc = getDocument();
        try {
            // Attributes of the old content are dropped, and the new text is inserted without
            // attributes. A null or empty text just clears the element.
            doc.remove(0, doc.getLength());
            doc.insertString(0, text, null);
        } catch (javax.swing.text.BadLocationException e) {
            // nemělo byt nastat
            e.printStackTrace();
        }
    }

    /**
     * vrátí text elementu ve formátu FOXML
     * 
     * @return text elementu
     */
    public String getText() {
        // This returns FOXML, not plain text, so passing the result to setText inserts the markup
        // as literal characters.
        return getValueFormat();
    }

    /**
     * vrátí typ prvku
     * 
     * TemplateConstants.TEMPLATE_ELEMENT_..
     * 
     * @return typ
     */
    public int getType() {
        return this.type;
    }

    /**
     * je datový element komentovatelný?
     * 
     * @return je komentovatelný?
     */
    public boolean isCommentable() {
        return this.commentable;
    }

    /**
     * nastaví, zda je datový element komentovatelný?
     */
    public void setCommentable(boolean commentable) {
        this.commentable = commentable;
    }

    /**
     * vrátí stránku, na které leží element
     * 
     * @return TemplatePage
     */
    public TemplatePageUI getTemplatePage() {
        return this.templatePage;
    }

    /**
     * nastaví, na které stránce element leží
     * 
     * @param page
     *            TemplatePage
     */
    public void setTemplatePage(TemplatePageUI page) {
        this.templatePage = page;
    }

    /**
     * informuje všechny odposlouchávače o změně dokumentu. Spouští je, ale
     * nečeká, zda proběhne. Tato operace není prováděna, pokud probíhá v
     * objektu transakce.
     *
     * @param changeType typ změny; viz ChangeEvent
     */
    public void fireDocumentChanged(final int changeType) {
        if (!isTransaction()) {
            // The isTransaction check happens when the event is fired, but listeners run later on
            // the event thread. So textIsTooLarge measures the element as it is at delivery time,
            // not at the moment of the change.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    Iterator iter = changeListeners.iterator();
                    while (iter.hasNext()) {
                        ChangeListener listener = (ChangeListener)iter.next();
                        listener.elementEdited(new ChangeEvent(
                                EditorElement.this, textIsTooLarge(), changeType,
                                null));
                    }
                }
            });
        }
    }

    /**
     * vrátí dokument s textem určeným pro následovníka, pokud má tento element
     * některého.
     * 
     * @param delete má být text zároveň z prvku odstraněn?
     * @return dokument s přetékajícím textem
     */
    public FODocument getOverflowText(boolean delete) {
        FODocument overflowText = new FODocument();
        FODocument document = (FODocument)this.getDocument();
        // zjištění pozice maximálního bodu od kterého lze zobrazit text
        java.awt.Insets margin = getMargin();
        // The probe point is the left edge at the inner height, which is the height minus the top
        // and bottom margins. For example, a height of 100 with 5 and 5 margins probes y = 90.
        // Everything from that offset to the end goes into a new document at offset 0.
        int maxPos = viewToModel(new Point(0, new Double(getSize().getHeight()).intValue()
                - margin.bottom - margin.top));
        try {
            // When delete is false, the overflow is only copied and the element keeps its full
            // text.
            document.moveText(overflowText, maxPos, document.getLength(), 0,
                    delete, true);
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        return overflowText;
    }

    /**
     * testuje, zda výsledný velikost prvku bude větší než je skutečná velikost
     * prvku, resp. text v něm není možné zobrazit na stránce. Tato metoda může
     * být náročná na výkon, proto by neměla být volaná s velkou frekvencí.
     * 
     * @return obsah přetéká?
     */
    public boolean textIsTooLarge() {
        java.awt.Dimension prefSize = getPreferredSize();
        java.awt.Dimension size = getSize();
        // Height is always compared. Width counts only when enters are disallowed, so a
        // single-line element overflows when it is too wide as well.
        boolean ovrflow = prefSize.getHeight() > size.getHeight();
        if (!isAllowEnter()) {
            ovrflow = ovrflow || prefSize.getWidth() > size.getWidth();
        }
        return ovrflow;
    }

    /**
     * returns pos from point
     * 
     * @param pt
     *            point
     * @return offset in text
     */
    public int viewToModel(java.awt.Point pt) {
        ((AbstractDocument)getDocument()).readLock();
        View rootView = getUI().getRootView(this);
        float width = new Float(getSize().getWidth()).floatValue();
        float height = new Float(getSize().getHeight()).floatValue();
        // The root view is laid out at the current size before the hit test, so the returned
        // offset matches the text as wrapped in the element's present bounds.
        rootView.setSize(width, height);
        Rectangle rec = new Rectangle(getSize());
        float x = new Float(pt.getX()).floatValue();
        float y = new Float(pt.getY()).floatValue();
        // The bias array only receives the bias chosen for the position, and its value is not
        // used.
        int ret = rootView.viewToModel(x, y, rec,
                new javax.swing.text.Position.Bias[1]);
        ((AbstractDocument)getDocument()).readUnlock();
        return ret;
    }

    /**
     * zahájení prací na aktualizaci v kolekci elementů jedné stránky -
     * efektivnější práce
     */
    public void startTransaction() {
        transaction = true;
    }

    /**
     * ukončení prací na aktualizaci v kolekci elementů jedné stránky -
     * efektivnější práce
     */
    public void stopTransaction() {
        transaction = false;
    }

    /**
     * je element v transakci?
     * 
     * @return proces probíhá v transakci?
     */
    protected boolean isTransaction() {
        return transaction;
    }

    /**
     * přidá "poslucháč události změny"
     * 
     * @param listener
     *            poslucháč změny
     */
    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * vrátí následníka, do kterého má text přetékat v případě zpracování
     * výstupu.
     * 
     * @return následník
     */
    public String getFollower() {
        return this.follower;
    }

    /**
     * nastaví následníka, do kterého má text přetékat v případě zpracování
     * výstupu.
     * 
     * @param followerID
     *            id následujícího prvku
     */
    public void setFollower(String followerID) {
        this.follower = followerID;
    }

    /**
     * nastaví, zda element bude vytvářet novou stránku v případě přetečení.
     *
     * @param newPage vytvořit novou stránku?
     */
    public void creatingNewPage(boolean newPage) {
        this.createNewPage = newPage;
    }

    /**
     * vrací, zda element bude vytvářet novou stránku v případě přetečení.
     * 
     * @return vytvářet novou stránku?
     */
    public boolean isCreatingNewPage() {
        return this.createNewPage;
    }

    /**
     * nastavuje, zda element přetéká stránku nebo ne. Tato informace je
     * důležitá pro algoritmus skládání elementů. Přesahující element nemůže být
     * přesunutý na stránku o nic větší, než je stránka.
     * 
     * @param ovrflwing
     *            element přetéká stránku
     */
    public void setOverflowing(boolean ovrflwing) {
        this.overflowing = ovrflwing;
    }

    /**
     * vrací, zda element přetéká stránku nebo ne. Tato informace je důležitá
     * pro algoritmus skládání elementů. Přesahující element nemůže být přesunutý
     * na stránku o nic větší, než je stránka.
     * 
     * @return element přetéká stránku
     */
    public boolean isOverflowing() {
        return this.overflowing;
    }

    /**
     * nastaví, zda necháme zadaný text i přes to, že nemá dostatek prostoru,
     * pouze přesáhnout. Tato hodnota je true například u prvků adresa, které by
     * se správně neměly zalomit.
     * 
     * @param isSagging
     *            zda nechat přesáhnout.
     */
    public void setSagging(boolean isSagging) {
        this.sagging = isSagging;
    }

    /**
     * je zadaný text i přes to, že nemá dostatek prostoru, pouze přesahuje? Tato
     * hodnota je true například u prvků adresa, které by se správně neměly
     * zalomit.
     * 
     * @return text je pouze zadaný, nezalamuje se
     */
    public boolean isSagging() {
        return this.sagging;
    }

    /**
     * vrací, zda element přijímá znak s nově pro zalomení řádku.
     * 
     * @return možno vkládat enter?
     */
    public boolean isAllowEnter() {
        return this.allowEnter;
    }

    /**
     * nastavuje, zda element přijímá znak s nově pro zalomení řádku. Pokud je
     * nastaveno na "false", úpravy, po kterých text obsahuje zalomení řádku,
     * jsou vráceny zpět.
     * 
     * @param allowEnter
     *            zda povolit vkládání enterů
     */
    public void setAllowEnter(boolean allowEnter) {
        this.allowEnter = allowEnter;
    }


    /**
     * vrací seznam vybraných návrhů.
     * 
     * @return kolekce vybraných návrhů
     */
    public Collection getSelectedSuggestions() {
        FODocument document = (FODocument)this.getDocument();
        // Returns the annotations between the selection start and end. With no selection, both
        // bounds are the caret position.
        return document.getAnnotations(this.getSelectionStart(),
                this.getSelectionEnd());
    }

    /**
     * Calling this method will cause a lot of layout to happen. It is rather
     * expensive to call too many times.
     *
     * @return the size that the TextPanel needs to display all of the screen
     *         or minimum dimension when the component is not managed by layout manager
     */
    public java.awt.Dimension getPreferredSize() {
        View rootView = getUI().getRootView(this);
        FODocument doc = (FODocument)this.getDocument();
        Insets i = getInsets();
        Dimension d = this.getSize();

        // The read lock keeps the document stable while the view is laid out and its spans are
        // measured. finally releases it even when layout throws.
        doc.readLock();
        try {
            //aparently this is mandatory or preferred span will become infinite
            if (d.width > i.left + i.right && d.height > i.top + i.bottom ) {
                // Laying out the root view at the inner area makes the preferred span reflect
                // wrapping at the current width. Sizes no larger than the insets leave the view
                // size unchanged.
                rootView.setSize(d.width - i.left - i.right, d.height - i.top - i.bottom);
            } else if (d.width == 0 && d.height == 0){
                rootView.setSize(Float.MAX_VALUE,Float.MAX_VALUE);
            }
            // The sum is done in long and clamped, because a span near Float.MAX_VALUE plus the
            // insets would otherwise overflow int. Casting such a span to long saturates, and min
            // then yields Integer.MAX_VALUE.
            d.width = (int)Math.min((long)rootView.getPreferredSpan(View.X_AXIS) + (long)i.left + (long)i.right, Integer.MAX_VALUE);
            d.height = (int)Math.min((long)rootView.getPreferredSpan(View.Y_AXIS) + (long)i.top + (long)i.bottom, Integer.MAX_VALUE);
        } catch (Exception ex) {
        	// If layout fails, d keeps the current size, or keeps a width that was already
        	// updated.
        	ex.printStackTrace();
            // do nothing, dimension is same as size
        } finally {
            doc.readUnlock();
        }
        return d;
    }

    /**
     * @see cz.solrero.dokserv.bo.template.fotext.SuggestionListener#suggestionChanged(cz.solrero.dokserv.bo.template.fotext.SuggestionEvent)
     */
    public void suggestionChanged(SuggestionEvent event) {
        // A suggestion change goes through the same transaction check and deferred delivery as
        // text edits.
        fireDocumentChanged(ChangeEvent.SUGGESTION);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getID();
    }

    /**
     * je prvek od posledním prvkem v dokumentu?
     * 
     * @return posledí element?
     */
    public boolean isLastElement() {
        return this.isLastElement;
    }

    /**
     * nastaví, zda má být prvek prvek posledním prvkem v dokumentu?
     * 
     * @param isLast
     *            posledí element?
     */
    public void setLastElement(boolean isLast) {
        this.isLastElement = isLast;
    }

    /**
     * je element prázdný?
     * 
     * @return je element prázdný?
     */
    public boolean isEmpty() {
        // Only the document length counts, so a document holding just a newline is not empty.
        return this.getDocument().getLength() == 0;
    }

    /**
     * text from selection will be copied to clipboard
     * in the format that can be pasted to RTF editing application
     */
    public void copy() {
        move(false);
    }

    /**
     * text from selection will be cut to clipboard
     * in the format that can be pasted to RTF editing application
     */
    public void cut() {
        move(true);
    }

    /**
     * copy text to clipboard
     * @param deleteFromSource if true delete source fragment
     */
    protected void move(boolean deleteFromSource) {
        int from = getSelectionStart();
        int to = getSelectionEnd();
        final FODocument outDoc = new FODocument();
        // get proces document
        FODocument document = (FODocument)getStyledDocument();
        try {
            // The selection from start to end is copied into outDoc at offset 0 and, on cut,
            // removed from the element. An empty selection places an empty document on the
            // clipboard.
            document.moveText(outDoc, from, to, 0, deleteFromSource, false);
            // The content is rendered only when a target asks for a flavor, always from the outDoc
            // snapshot taken here. Later edits in the element do not affect it.
            Transferable trans = new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] {rtfFlavor,
                            htmlFlavor, plaintText};
                }

                public boolean isDataFlavorSupported(
                        DataFlavor flavor) {
                    // Only MIME types are compared, so flavor parameters such as a charset do not
                    // change the outcome.
                    if (rtfFlavor.isMimeTypeEqual(flavor)
                            || htmlFlavor.isMimeTypeEqual(flavor)
                            || plaintText.isMimeTypeEqual(flavor)) {
                        return true;
                    } else {
                        return false;
                    }
                }

                public Object getTransferData(
                        DataFlavor flavor)
                        throws java.awt.datatransfer.UnsupportedFlavorException,
                        java.io.IOException {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    EditorKit editorKit = null;
                    // Plain text is returned as a String. RTF and HTML are returned as an
                    // InputStream of the bytes written by the matching Swing kit.
                    if (plaintText.isMimeTypeEqual(flavor)) {
                        try {
                            return outDoc.getText(0, outDoc.getLength());
                        } catch (BadLocationException e) {
                            return null;
                        }
                    } else if (rtfFlavor.isMimeTypeEqual(flavor)) {
                        editorKit = new RTFEditorKit();
                    } else if (htmlFlavor.isMimeTypeEqual(flavor)) {
                        editorKit = new HTMLEditorKit();
                    } else {
                        throw new UnsupportedFlavorException(flavor);
                    }
                    try {
                        editorKit.write(outputStream, outDoc, 0, outDoc.getLength());
                    } catch (BadLocationException e) {}
                    return new ByteArrayInputStream(outputStream.toByteArray());
                }
            };
            // init clipboard and set content
            Clipboard clipboard = this.getToolkit().getSystemClipboard();
            clipboard.setContents(trans, null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * paste from clipboard
     */
    public void paste() {
        Clipboard clipboard = this.getToolkit().getSystemClipboard();
        // try as text
        Transferable trans = clipboard.getContents(null);
        // Plain text is checked first, so the RTF and HTML branches run only when the clipboard
        // offers no string flavor. In this branch the selection is not removed, and the text goes
        // in at the caret with the current character attributes.
        if (trans.isDataFlavorSupported(plaintText)) {
            try {
                Object text = trans.getTransferData(plaintText);
                if (text instanceof String) {
                    // insert text directly to document at position
                    int caret = getCaretPosition();
                    this.getDocument().insertString(caret, (String)text,
                            this.getCharacterAttributes());
                }
            } catch (java.awt.datatransfer.UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            } catch (javax.swing.text.BadLocationException e) {
                e.printStackTrace();
            }
        } else
        // try as rtf
            if (trans.isDataFlavorSupported(rtfFlavor)) {
            try {
                Object realText = trans.isDataFlavorSupported(DataFlavor.stringFlavor)
                        ? trans.getTransferData(DataFlavor.stringFlavor) : null;
                Object rtfStream = trans.getTransferData(rtfFlavor);
                if (rtfStream instanceof InputStream) {
                    InputStream dataStream = (InputStream)rtfStream;
                    PasteFODocument doc = new PasteFODocument();
                    RTFEditorKit rtfKit = new RTFEditorKit();
                    // The RTF is parsed into a PasteFODocument. If the clipboard's plain string is
                    // at least one character longer than the parsed document, the characters are
                    // served from that string while the RTF supplies the attributes. For example,
                    // a 5-character document with a 6-character string uses the string. The length
                    // check keeps every substring taken by getText within the string.
                    rtfKit.read(dataStream, doc, 0);
                    // zajistit clipboard z daty, kdyby jej zdrojove okno s RTF
                    // formatem neposkytclo korektni data.
                    if (realText != null && realText.toString().length() >= doc.getLength() + 1) {
                        // note: expect that string data has one character more (paragraph character)
                        // then rtf document
                        doc.setData(realText.toString());
                    }
                    FODocument targetDoc = (FODocument)getDocument();
                    // Pasted content is inserted at the caret of the element's own document. The
                    // source document is left untouched.
                    doc.moveText(targetDoc, 0, doc.getLength(),
                            getCaretPosition(), false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
        // try as html
            if (trans.isDataFlavorSupported(htmlFlavor)) {
            try {
                Object data = trans.getTransferData(htmlFlavor);
                if (data instanceof InputStream) {
                    InputStream dataStream = (InputStream)data;
                    FODocument doc = new FODocument();
                    HTMLEditorKit htmKit = new HTMLEditorKit();
                    htmKit.read(dataStream, doc, 0);
                    FODocument targetDoc = (FODocument)getDocument();
                    doc.moveText(targetDoc, 0, doc.getLength(),
                            getCaretPosition(), false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This path is used only when none of the three flavors is offered.
            super.paste();
        }
    }

    /**
     * listener to event caret position has been changed.
     *
     * @param e event of caret
     */
    public void caretUpdate(CaretEvent e) {
        // The action panel is shared through FoEditorKit and may be absent. When present, it is
        // told about every caret move so it can follow the current position.
        ActionPanel panel = FoEditorKit.getActionPanel();
        if (panel != null) {
            panel.caretChange(this);
        }
    }

    /**
     * getter default style of element
     *
     * @return defaultni styl objektu
     */
    public AttributeSet getDefaultStyle() {
        return defaultStyle;
    }

    /**
     * nastav default styl editoru
     * @param defStyle default styl dokumentu
     */
    public void setDefaultStyle(AttributeSet defStyle) {
        this.defaultStyle = defStyle;
    }

    /**document for parsing data in input stream supported by pasting mechanism */
    private class PasteFODocument extends FODocument {
        /** string data of object */
        private String data = null;

        /**
         * set string data
         * @param data data
         */
        public void setData(String data) {
            this.data = data;
        }

        /* (non-Javadoc)
         * @see cz.solrero.dokserv.bo.template.fotext.FODocument#getText(int, int)
         */
        public String getText(int offset, int length) throws BadLocationException {
            if (data == null) {
                return super.getText(offset, length);
            } else {
                // The string is read at the same offsets as the document's content, which is why
                // it has to be at least as long as the document.
                return data.substring(offset, offset + length);
            }
        }
    }
}
