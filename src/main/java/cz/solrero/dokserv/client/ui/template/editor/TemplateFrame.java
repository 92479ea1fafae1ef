/*
 * Builds a Swing panel for filling in a document template. The constructor reads page sequences
 * from an entity XML file, wraps each in a TemplatePageUI, and gives these pages and the
 * TemplateModel to a TemplateManager; init later builds the UI for the current mode (stav). The
 * model holds several sheets keyed by Integer: the list chooser picks the sheet the manager binds
 * to its elements, and the page chooser picks the page shown in the center pane. DataFiltr
 * prefills sheets when they are created or reset, and each contact picked from the address book
 * becomes a new sheet. Page add and remove events from the manager update the page chooser, and
 * caret moves in editor elements feed the suggestion tab pane; setStav must come before init,
 * since the mode is read while the UI is built.
 */
package cz.solrero.dokserv.client.ui.template.editor;

import cz.solrero.appmanager.AppManager;
import cz.solrero.db.md.MDConnection;
import cz.solrero.db.md.MDEvent;
import cz.solrero.dokserv.bo.SettingsDocumentItem;
import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.bo.template.fotext.FoEditorKit;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.template.DataFiltr;
import cz.solrero.dokserv.client.template.suggestion.ListSuggTabPane;
import cz.solrero.dokserv.client.template.suggestion.SuggestionAction;
import cz.solrero.dokserv.client.ui.template.ChooseKontakt;
import cz.solrero.dokserv.client.ui.template.KontaktAddListener;
import cz.solrero.dokserv.client.ui.template.StructureChangeEvent;
import cz.solrero.dokserv.client.ui.template.StructureChangeListener;
import cz.solrero.dokserv.client.ui.template.TemplateManager;
import cz.solrero.dokserv.client.ui.template.TemplateUtil;
import cz.solrero.dokserv.client.ui.template.editor.model.PageSequence;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;
import cz.solrero.dokserv.client.ui.template.pattern.AddPatternDialog;
import cz.solrero.ui.SPDialog;
import cz.solrero.ui.SimpleChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.StyledEditorKit;

 /**
  * This class is visual and DataModel class for editing template.
  */
 public class TemplateFrame extends JPanel implements KontaktAddListener, StructureChangeListener, CaretListener{
   
   /**
    * Loaded lazily by getSettingsDocument for idSablona and cached after the first non-null
    * result.
    */
   private List settingsDocument = null;
   /**
    * Set to true by onlyOneList when a MULTILIST setting is N, and never reset to false.
    */
   private boolean onlyOneList = false;
   
   
   private static final StyledEditorKit.BoldAction BOLD_ACTION = new StyledEditorKit.BoldAction();
   private static final StyledEditorKit.ItalicAction ITALIC_ACTION = new StyledEditorKit.ItalicAction();
   private static final StyledEditorKit.UnderlineAction UNDERLINE_ACTION = new StyledEditorKit.UnderlineAction();
   /**
    * Shared by every frame; initListeners binds it to addSugg, which takes its label and behaviour
    * from this action.
    */
   private static final Action SUGG_ACTION = new SuggestionAction.AddSuggestionAction("Připomínka");
   
   /**
    * Modes for stav. CREATE and EDIT show the sheet buttons, EDIT and SUGG show suggestions, SUGG
    * makes elements read-only, and GEN builds no UI at all.
    */
   public static final int STAV_CREATE = 1;
   public static final int STAV_EDIT = 2;
   public static final int STAV_SUGG = 3;
   public static final int STAV_GEN = 4;
   
   
   /**
    * 0 matches none of the STAV constants, so a frame that never gets setStav builds its UI
    * without sheet buttons and prefills only on reset.
    */
   private int stav = 0;
   
   /**
    * Created in init and cleared in close; applyDataFiltr reads it for each sheet that is
    * prefilled.
    */
   DataFiltr dataFiltr = null;
   
   public static final Color FRAME_BACKGROUND = new Color(175, 175, 175);
   
   private static final int LEFT_PANE_WIDTH = 130;
   private static final int PANE_HEIGHT = 660;
   
   private static final Dimension BUTTON_SIZE = new Dimension(120, 24);
   private static final Dimension FORMATED_BUTTON_SIZE = new Dimension(20, 20);
   
   /**
    * Layout tree: this holds mainPanel, which has mainEast in the center and leftPane on the west.
    * mainEast has mainPanelTop (the scrolled centerPane) above mainPanelDown, and mainPanelDown
    * holds downPanel on top with suggPanelDown in its center.
    */
   JPanel mainPanel = new JPanel(new BorderLayout());
   JPanel mainPanelDown = new JPanel(new BorderLayout());
   JPanel suggPanelDown = new JPanel(new BorderLayout());
   JPanel formatPanelDown = new JPanel(new FlowLayout(FlowLayout.LEFT));
   JPanel downPanel = new JPanel(new BorderLayout());
   JPanel suggPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));


   
   JPanel mainPanelTop = new JPanel();
   JPanel mainEast = new JPanel();
   JPanel leftPane = new JPanel();
   JScrollPane centerPaneScrollPane = new JScrollPane();
   JPanel centerPane = new JPanel();
   /**
    * Uses absolute positioning (null layout); reloadTemplatePage empties it before rebinding a
    * sheet.
    */
   JPanel pagePane = new JPanel();
   
   JButton addr = new JButton("Adresář");
   JButton addFilling = new JButton("Nový list");
   JButton removeFilling = new JButton("Odebrat list");
   JButton removeAllFilling = new JButton("Odebrat vše");
   JButton addPattern = new JButton("Uložit jako vzor");
   /**
    * Gets its text and action from SUGG_ACTION in initListeners, and is added to suggPanel only in
    * STAV_SUGG.
    */
   JButton addSugg = new JButton();
   
   
   JLabel listsLabel = new JLabel("Výběr listů");
   
   /**
    * Prints the template model to standard output; vypisStrModel prints the template manager.
    */
   JButton vypisModel = new JButton("Vypis model");
   JButton vypisStrModel = new JButton("Vypis str model");
   
   /**
    * Its values are the TemplatePageUI objects from templateManager.getPages(); its current
    * position decides which page selectPage shows.
    */
   SimpleChooser chooserPage = new SimpleChooser();
   
   TemplateModel templateModel;
   /**
    * Static, so it is shared by all frames: each constructor overwrites it, and createPage reads
    * whichever document was set last.
    */
   static EditDokumentTemplate editDokument;

   /**
    * Its values are the model's sheet keys in ascending order; the current one is the sheet the
    * manager is bound to.
    */
   SimpleChooser chooserList = new SimpleChooser();
   
   TemplateManager templateManager;
   
   TemplateDokument templateDokument = null;
   /**
    * Template id. When set, it shows the "save as pattern" button, and it is the key used to load
    * document settings and to save patterns.
    */
   Integer idSablona = null;
   
   ListSuggTabPane listSuggTabPane = new ListSuggTabPane();
   
   private Integer idDocument = null;
   
   
   
   public TemplateFrame(File entityXml, Integer idSablona) {
     this(entityXml, TemplateModel.createEmpty(), idSablona);
   }
   
   public TemplateFrame(File entityXml) {
         this(entityXml, TemplateModel.createEmpty(), null);
   }

   public TemplateFrame(File entityXml, TemplateModel templateModel) {
     this(entityXml, templateModel, null); 
   }
  
   /**
    * Order matters: editDokument must exist before initAndShowPages reads its pages, and the
    * manager is built from those pages before this frame registers for its structure events.
    */
   public TemplateFrame(File entityXml, TemplateModel templateModel, Integer idSablona) {
     this.templateModel = templateModel;
        this.idSablona = idSablona;
     this.editDokument = new EditDokumentTemplate(entityXml, templateModel);
     this.templateManager = new TemplateManager(templateModel, initAndShowPages());
     this.templateManager.addStructureModelChangeListener(this);
     this.templateDokument = editDokument.getTemplateDokument();
   }
   
   /**
    * Must run after setStav. The initial prefill targets the first sheet key and applies only in
    * STAV_CREATE, because it passes init=false.
    */
   public void init(){
     System.out.println("Stavf templateFrame je" + getStav());
     dataFiltr = new DataFiltr();
     
     applyDataFiltr(templateManager.getInitialElements(), dataFiltr);
       
     // In STAV_GEN no choosers or panels are built; the manager is only bound to the first sheet
     // without sagging elements.
     if (getStav() != STAV_GEN){
       initChooser();
       initUI();
       selectPage();
     } else {
       setIdList(getKeyFirstSheet(),false);
     }
   }
   
   /**
    * Called from the constructor before templateManager exists. Each page also registers this
    * frame as the caret listener of its elements, so caretUpdate fires for every page.
    */
   private List initAndShowPages(){
     List pageSeq = editDokument.getPages(); 
     List pagesUI = new ArrayList();
     TemplatePageUI templatePageUI;
     for (int i = 0; i < pageSeq.size(); i++){
       PageSequence pageSequence = (PageSequence) pageSeq.get(i);
       
       // TemplateUtil keeps a single max height and width, so after the loop they hold the size of
       // the last page sequence.
       TemplateUtil.setMaxHeightPage(pageSequence.getHeight());
       TemplateUtil.setMaxWidthPage(pageSequence.getWidth());
       templatePageUI = new TemplatePageUI(pageSequence);
       addListenerCaret(templatePageUI.getElements());
       
       pagesUI.add(templatePageUI);
     }
     return pagesUI;
   }

   /**
    * Returns the first sheet key in the map's iteration order (key 0 of getLists holds the shared
    * values, not a sheet). It throws NoSuchElementException when the model has no lists.
    */
   private Integer getKeyFirstSheet(){
     return (Integer)templateModel.getKeyLists().iterator().next();
   }
   
   /**
    * Each MDConnection gets a chooser as master, and its mdChanged either reloads the sheet or
    * shows the chosen page. Each mdChanged is also called once directly here, and any exception it
    * throws is printed and swallowed.
    */
   private void initChooser(){
     MDConnection sheetChooseCon = new MDConnection() {
       public void mdChanged(MDEvent evt) {
         try {
           reloadTemplatePage(null, false);         
         } catch (Exception ex) {
           System.out.println(ex);
         }
       }
     };
     
     sheetChooseCon.setMaster(chooserList);
     sheetChooseCon.mdChanged(null);
     
     setChooserList();
     
     MDConnection sheetChooseConPage = new MDConnection() {
       public void mdChanged(MDEvent evt) {
         try {
           selectPage();
         } catch (Exception ex) {
           System.out.println(ex);
         }
       }
     };
     sheetChooseConPage.setMaster(chooserPage);
     sheetChooseConPage.mdChanged(null);

     // Page values are set only after the direct selectPage call above, which therefore runs
     // against the chooser's earlier values.
     chooserPage.setValues(templateManager.getPages().toArray());
   }

   /**
    * Replaces the values with sorted keys and, if index is given, selects its position. For
    * example, keys {3, 1, 2} become [1, 2, 3], and index 2 selects position 1.
    */
   private void setChooserList(Integer index) {
     chooserList.setValues(sortArray(getKeyLists().toArray()));
     if (index != null){
       chooserList.setCurrent(chooserList.getValues().indexOf(index));
     }
   }
   
   private void setChooserList() {
     setChooserList(null);
   }
   
   /**
    * Sorts by natural order, so the elements must be mutually Comparable; the sheet keys here are
    * Integers.
    */
   private static ArrayList sortArray(Object[] array) {
     ArrayList list = new ArrayList();
     for (int i = 0; i < array.length; i++) {
       list.add(array[i]);
     } Collections.sort(list);

     return list;
   }

   private void initUI(){
     setLayout(new BorderLayout());
     
     add(mainPanel, BorderLayout.CENTER);
     mainPanel.add(mainEast, BorderLayout.CENTER);
     // onlyOneList queries the document settings, and a MULTILIST=N setting hides the whole left
     // pane with its sheet chooser.
     if (!onlyOneList()){
       mainPanel.add(leftPane, BorderLayout.WEST);
     }
     mainEast.setLayout(new BorderLayout());
     mainEast.add(mainPanelTop, BorderLayout.CENTER);
     mainEast.add(mainPanelDown, BorderLayout.SOUTH);
     
     // Gives the bottom area room for the suggestion tabs.
     if (showSuggPanel()){
       mainPanelDown.setPreferredSize(new Dimension(600, 100));
     }
     
     mainPanelTop.setLayout(new BorderLayout());
     mainPanelTop.setBackground(Color.WHITE);

     // Scrolls 15 pixels per arrow step in both directions.
     centerPaneScrollPane.getHorizontalScrollBar().setUnitIncrement(15);
     centerPaneScrollPane.getVerticalScrollBar().setUnitIncrement(15);

     mainPanelTop.add(centerPaneScrollPane, BorderLayout.CENTER);
     
     centerPaneScrollPane.getViewport().add(centerPane, BorderLayout.CENTER);
     centerPane.add(pagePane);
     
     initDownPane();
     initLeftPane();
     initPagePane();
     initCenterPane();
     
     initListeners();
     setButtons();
   }
   
   /**
    * The page chooser and the FoEditorKit formatting actions sit on the left of the bottom bar,
    * and the add-suggestion button sits on the right only in STAV_SUGG.
    */
   private void initDownPane(){
     formatPanelDown.add(chooserPage);
     formatPanelDown.setSize(new Dimension(400, 25));
     formatPanelDown.add(FoEditorKit.getActionPanel());
     if (getStav() == STAV_SUGG){
       suggPanel.setSize(BUTTON_SIZE);
       suggPanel.add(addSugg);
     }
     
     downPanel.add(formatPanelDown, BorderLayout.WEST);
     downPanel.add(suggPanel, BorderLayout.EAST);
     
     // The suggestion tab pane is initialised only in EDIT or SUGG, replacing suggestions is
     // allowed only in EDIT, and the pane is attached only when showSuggPanel agrees.
     if (getStav() == STAV_EDIT || getStav() == STAV_SUGG) {
       listSuggTabPane.init();
       if (getStav() == STAV_EDIT){
         listSuggTabPane.setCanReplace(true);
       }
       
       if (showSuggPanel()){
         suggPanelDown.add(listSuggTabPane, BorderLayout.CENTER);
         suggPanelDown.setSize(new Dimension(200, 75));
         mainPanelDown.add(suggPanelDown, BorderLayout.CENTER);
       }
     }
       
     mainPanelDown.add(downPanel, BorderLayout.NORTH);
   }
   
   /**
    * True in STAV_SUGG, or whenever the model has active suggestions. For example, EDIT with no
    * active suggestions gives false and keeps the bottom area at its default height.
    */
   private boolean showSuggPanel(){
     if (getStav() != STAV_SUGG && isEmptyActiveSuggestion()){
       return false;
     }
     return true;
   }
   
   public boolean isEmptyActiveSuggestion(){
     return templateModel.isEmptyActiveSuggestion();
   }
   
   
   private void initLeftPane(){
     leftPane.setLayout(new FlowLayout(FlowLayout.LEFT));
     leftPane.setPreferredSize(new Dimension(LEFT_PANE_WIDTH, PANE_HEIGHT));

     addFilling.setPreferredSize(BUTTON_SIZE);
     removeFilling.setPreferredSize(BUTTON_SIZE);
     addr.setPreferredSize(BUTTON_SIZE);
     removeAllFilling.setPreferredSize(BUTTON_SIZE);
     addPattern.setPreferredSize(BUTTON_SIZE);
     vypisModel.setPreferredSize(BUTTON_SIZE);
     vypisStrModel.setPreferredSize(BUTTON_SIZE);
     addSugg.setPreferredSize(BUTTON_SIZE);

     // Adding and removing sheets and picking contacts are offered only in CREATE and EDIT, while
     // the sheet label and chooser are always shown.
     if (getStav() == STAV_CREATE || getStav() == STAV_EDIT){
       leftPane.add(addFilling);
       leftPane.add(removeFilling);
       leftPane.add(removeAllFilling);
       leftPane.add(addr);
     }
     
     if (idSablona != null){
       leftPane.add(addPattern);
     }
     
     leftPane.add(listsLabel);
     leftPane.add(chooserList);
   }
   
   private void initCenterPane(){
     centerPane.setLayout(new FlowLayout());
     centerPane.setBackground(FRAME_BACKGROUND);
   }

   private void initPagePane(){
     pagePane.setLayout(null);
     pagePane.setBackground(Color.WHITE);
     pagePane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
     
     // Stores the center pane's size at this point in TemplateUtil.
     TemplateUtil.setSizeCenterPane(centerPane.getSize());
   } 
   
   private void setButtons() {
   }
   
   /**
    * Reports false when the model has no sheets and true otherwise.
    */
   public boolean apply() {
     if (templateModel.getListSize() == 0) {
       return false;
     }
     return true;
   }
   
   private void initListeners() {
     addFilling.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         // Creates a new empty sheet and prefills it; with init=false the prefill writes values
         // only in STAV_CREATE. The new key is then selected in the chooser.
         Integer indexList = createEmptyFilling();
         applyDataFiltr(templateManager.getInitialElements(), dataFiltr, false, indexList);
         setChooserList(indexList);
       }
     });

     removeAllFilling.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         deleteAllFilling();
       }
     });

     removeFilling.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         // With no sheets nothing happens, and the last sheet is never removed on its own:
         // deleteAllFilling resets to a fresh model instead.
         if (templateModel.getListSize() == 0) {
           return;
         }
         if (templateModel.getListSize() == 1) {
           deleteAllFilling();
           return;
         }
     
         // Removes the sheet shown in the chooser; the reload and chooser refresh that follow pass
         // null, so no particular sheet is selected explicitly.
         templateModel.removeList((Integer)chooserList.getValue());
         
         Integer indexList = null;
         
         reloadTemplatePage(null, false);
         
         setChooserList(indexList);
       }
     });

     addr.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         vyberZAdresar();
       }
     });

     addPattern.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent actionEvent) {
         AddPatternDialog dialog = new AddPatternDialog();
         dialog.show();
         // The pattern is saved only when the dialog gives a non-null, non-empty name; the
         // confirmation appears only after saving.
         if (dialog.getNamePattern() != null && !dialog.getNamePattern().equals("")){
           DefaultDAO.getUzelDAO().savePattern(dialog.getNamePattern(), templateModel, idSablona);
           SPDialog.confirmStr(AppManager.getAppManager().getAppFrame(), "Vzor byl úspěšně uložen", "", "OK", JOptionPane.INFORMATION_MESSAGE);
         }
       }
     });

     vypisModel.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent actionEvent) {
         System.out.println("templateModel=" + templateModel);
       }
     });

     vypisStrModel.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent actionEvent) {
         System.out.println(templateManager);
       }
     });
        
     addSugg.setAction(SUGG_ACTION);
   }
   
   /**
    * setTemplModel must run first, because getKeyFirstSheet reads the new model. The prefill
    * passes init=true, so it writes values in every mode, and the manager is then bound to the
    * first sheet with sagging elements read.
    */
   private void deleteAllFilling(){
     System.out.println("deleteAllFilling="); 
     
     setTemplModel(TemplateModel.createEmpty());
   
     applyDataFiltr(templateManager.getInitialElements(), dataFiltr, true, getKeyFirstSheet());
     // vyber listu ukaze jen novy prazdny list
     setChooserList();
   
     setIdList(getKeyFirstSheet(), true);    
   }
   
   private Integer createEmptyFilling() {
     return createEmptyFilling(new HashMap());
   }
   
   /**
    * Default values (for example, one contact's map) go to the model, which returns the key of the
    * new sheet.
    */
   private Integer createEmptyFilling(Map defaultValue) {
     return templateModel.addEmptyList(defaultValue);
   }
   
   /**
    * Registers this frame with the contact dialog, so the chosen contacts arrive in choose.
    */
   private void vyberZAdresar() {
     ChooseKontakt vyber = new ChooseKontakt();
     vyber.init();
     vyber.addkontaktAddListener(this);
     vyber.show();
   }
   
   /**
    * True when every element is sagging or empty, and also when there are no elements. For
    * example, a sagging filled element plus a non-sagging empty one gives true.
    */
   private boolean isSheetEmpty(){
     Set elemetyPom = templateManager.getElements();
     Iterator iter = elemetyPom.iterator();
     
     boolean removeList = true;
     EditorElement item;
     while (iter.hasNext()){
       item = (EditorElement)iter.next();
       if (!item.isSagging() && !item.isEmpty()) {
         removeList = false;
       }
     }
     
     return removeList;
   }

   /**
    * The current id is read before any removal. An empty current sheet is dropped so that the
    * contacts replace it, and each contact map seeds one new sheet. The first new key is then
    * shown; with an empty list, the id read at the start is kept.
    */
   public void choose(List value) {
     Integer pozicePrvniKontaku = getCurrentIdList();
     
        if (isSheetEmpty()){
          templateModel.removeList(getCurrentIdList());
        }
        
     for (int i = 0; i < value.size(); i++) {
       Integer pom = createEmptyFilling((Map) value.get(i));
       if (i == 0) {
         pozicePrvniKontaku = pom;
       }
     }
       
     reloadTemplatePage(pozicePrvniKontaku, false);
   }
   
   /**
    * With no lists, only the page pane is cleared. A null id keeps the list currently selected in
    * the chooser; another id is selected in it. The relayout and repaint are queued on the event
    * thread, so they run after the pending UI updates.
    */
   private void reloadTemplatePage(Integer id, boolean readSaggingElements){
     pagePane.removeAll();
     setButtons();
     
       if (templateModel.getListSize() != 0) {
         setChooserList(id);
                  
         setIdList(id, readSaggingElements);
         
         SwingUtilities.invokeLater(
         new Runnable() {public void run() {
               pagePane.validate(); pagePane.revalidate(); pagePane.invalidate();
                         pagePane.repaint();}});
       }
   }
   
   public TemplateModel getTemplModel(){
    return templateModel;
   }
   
   public void removeAllFilling() {
   }
   
   /**
    * Keeps the manager pointing at the same model as this frame; calling only one side would split
    * them.
    */
   public void setTemplModel(TemplateModel templModel) {
    templateModel = templModel;
    templateManager.setTemplateModel(templModel);
   }

   /**
    * Walks the keys of getLists in iteration order and returns the n-th. For example, with keys 0,
    * 5, 7, index 1 gives 5; a negative index or one past the end throws IllegalStateException.
    */
   public Integer getListsKey(int indexLists) {
     Iterator iter = templateModel.getLists().keySet().iterator();
     
     Object item;
     int pom = 0;
     while (iter.hasNext()){
       item = iter.next();
       if (pom == indexLists){
         return (Integer)item;
       }
       pom ++;
     }
     throw new IllegalStateException("Spatny klice listu");
   }

   /**
    * Replaces everything in centerPane with the TemplatePageUI at the page chooser's current
    * position; the relayout is queued on the event thread.
    */
   private void selectPage(){
     centerPane.removeAll();
     
     TemplatePageUI tmpPanel = (TemplatePageUI)chooserPage.getValues().get(chooserPage.getCurrent());
     centerPane.add(tmpPanel);
     
     SwingUtilities.invokeLater(
       new Runnable() {
       public void run() {
         centerPane.validate();
         centerPane.revalidate();
         centerPane.invalidate();
         centerPane.repaint();
       }
     });
   }
   
   /**
    * Static, so it builds the page from the document of the most recently constructed frame, using
    * the page sequence element that contains the given element id.
    */
   public static TemplatePageUI createPage(String idElement) {
     return new TemplatePageUI(new PageSequence(editDokument.getTemplateDokument().getSequencePageElementByIdChildElement(idElement)));
   }

   /**
    * For a removed page, the current position is checked against the old page list before the
    * chooser values are replaced. Removing another page keeps the shown page, at its new index;
    * removing the shown page falls back to position 0.
    */
   public void structureModelChanged(StructureChangeEvent event) {
     // type 0: page added, type 1: page removed
     if (event.getType() == StructureChangeEvent.PAGE_ADDED){
       // A new page's elements need this frame as their caret listener before they can update the
       // suggestion pane.
       addListenerCaret(event.getPage().getElements());
     }

     int toPosition = 0;
     if (event.getType() == StructureChangeEvent.PAGE_DELETED && !event.getPage().equals(chooserPage.getValues().get(chooserPage.getCurrent()))){
       toPosition = templateManager.getPages().indexOf(chooserPage.getValues().get(chooserPage.getCurrent()));
     }
     
     // The chooser always gets a fresh copy of the manager's page list, so its positions follow
     // the new order.
     chooserPage.setValues(templateManager.getPages().toArray());

     if (event.getType() == StructureChangeEvent.PAGE_ADDED){
       Map elementyPom = event.getPage().getElements();
       // The new page's elements are prefilled for the first sheet under the same mode rules as at
       // start-up.
       applyDataFiltr(elementyPom, dataFiltr);
       
       chooserPage.setCurrent(chooserPage.getValues().indexOf(event.getPage()));
     } else {
       chooserPage.setCurrent(toPosition);
     }
   }
   
   public TemplateModel getTemplateModel(){
     return this.templateModel;
   }
   
   public TemplateDokument getTemplateDokument(){
     return this.templateDokument;
   }
   
   public int getStav(){
     return this.stav;
   }

   public List getPages() {
     return templateManager.getPages();
   }
   
   public Set getKeyLists() {
     return templateModel.getKeyLists();
   }
   
   /**
    * Binds the manager to the sheet selected in the chooser and reads sagging elements.
    */
   public void setIdList(){
     setIdList(null, true);
   }
   
   public void applyDataFiltr(Map elements, DataFiltr dataFiltr) {
     applyDataFiltr(elements, dataFiltr, false, getKeyFirstSheet());
   }
   
   /**
    * In STAV_SUGG every element is made read-only first. A value is written only for elements
    * whose getStartElement is the element itself, and only in CREATE mode or when init is true;
    * for example, EDIT with init=false writes nothing.
    */
   public void applyDataFiltr(Map elements, DataFiltr dataFiltr, boolean init, Integer idList) {
     Iterator iter = elements.keySet().iterator();
     EditorElement element;
     while (iter.hasNext()){
       String item = (String)iter.next();
       element = (EditorElement)elements.get(item);
       
       if (getStav() == STAV_SUGG){
         System.out.println("Nastavuji editable false pro element" + element);
         element.setEditable(false);
       }
       
       if ((getStav() != STAV_CREATE && !init )|| !templateManager.getStartElement(element).equals(element)){
         continue;
       }
       if (dataFiltr.isFiltr(item)){
         System.out.println("Inicializuji element");
         // The filtered value, built from the element's value format, is stored under the
         // element's key in sheet idList along with its sagging flag.
         templateModel.setValueElementItem(idList, item, dataFiltr.applyFiltr(item,
               element.getValueFormat()), element.isSagging(), null);
       }
     }
   }
   
   /**
    * A null id means the sheet currently selected in the list chooser.
    */
   public void setIdList(Integer id, boolean readSaggingElements) {
     if (id == null){
       templateManager.setIdList(getCurrentIdList(), readSaggingElements);
     } else {
       templateManager.setIdList(id, readSaggingElements);
     }
   }
   
   public void setStav(int stav){
     this.stav = stav;
   }
   
   public void setIdDocument(Integer idDocument){
     this.idDocument = idDocument;
   }
   
   public void setTemplateManager(TemplateManager templateManager){
     this.templateManager = templateManager;
   }
   
   public TemplateManager getTemplateManager(){
     return this.templateManager;
   }
   
   /**
    * Reads the chooser's current position in its sorted values, so those values must already be
    * set.
    */
   public Integer getCurrentIdList(){
     return (Integer)chooserList.getValues().get(chooserList.getCurrent());
   }

   /**
    * Only EDIT and SUGG show suggestions; the source is always an EditorElement, because
    * addListenerCaret registers only on those.
    */
   public void caretUpdate(CaretEvent e) {
     if (getStav() == STAV_EDIT || getStav() == STAV_SUGG){
       listSuggTabPane.initValueSuggestions(((EditorElement)e.getSource()).getSelectedSuggestions().toArray(), (EditorElement)e.getSource());
     }
   }
   
   /**
    * Every value in the map is cast to EditorElement.
    */
   private void addListenerCaret(Map elementyPom){
     Iterator iter = elementyPom.keySet().iterator();
     while (iter.hasNext()){
       Object item = iter.next();
       ((EditorElement)elementyPom.get(item)).addCaretListener(this);
     }
   }
   
   /**
    * If the DAO returns null, the query runs again on the next call.
    */
   private List getSettingsDocument(){
    if (settingsDocument == null){
     settingsDocument = DefaultDAO.getUzelDAO().getSettingsDocumentByIdDokument(idSablona);
    }
    return settingsDocument;
   }
   
   public Integer getIdDocument(){
     return this.idDocument;
   }
   
   /**
    * True when any setting has key MULTILIST and value N; the result then stays true through the
    * field.
    */
   private boolean onlyOneList(){
     SettingsDocumentItem item;
     for (int i = 0; i < getSettingsDocument().size(); i++){
     item = (SettingsDocumentItem)getSettingsDocument().get(i);
       if (item.getKey().equals("MULTILIST") && item.getValue().equals("N")){
         onlyOneList = true;
       }
     }
     return onlyOneList;
   }
   
   /**
    * Drops the references to the suggestion pane and the data filter.
    */
   public void close(){
     System.out.println("Uziviram templateFrame");
     listSuggTabPane = null;
     dataFiltr = null;
     
   }
 }
