/*
 * Turns the sheets of a template frame into FO XML and, through TransformText, into PDF bytes that
 * are cached per sheet index. The constructor reads the constant FO pieces from the template
 * document once and registers signature and initials filters. It then appends signature and stamp
 * image tables after the element flagged as last on the frame's final page, and runs overflow.
 * getXMLList first loads the requested sheet into the frame with nactiList, then wraps one page
 * sequence per frame page in those constant pieces; getPDFList converts that result and stores it
 * in pdfList. A separate path, generatePDF, draws the frame pages straight onto iText PDF
 * graphics, one PDF page per frame page.
 */
package cz.solrero.dokserv.client.ui.template;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import cz.solrero.dokserv.bo.template.TemplateDokument;
import cz.solrero.dokserv.bo.template.fotext.ActionPanel;
import cz.solrero.dokserv.bo.template.fotext.FOReader;
import cz.solrero.dokserv.bo.template.fotext.FOWriter;
import cz.solrero.dokserv.bo.template.fotext.FOXML;
import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;
import cz.solrero.dokserv.client.ui.template.editor.TemplatePageUI;
import cz.solrero.dokserv.client.ui.template.editor.model.Block;
import cz.solrero.dokserv.client.ui.template.editor.model.BlockContainer;
import cz.solrero.dokserv.client.ui.template.editor.model.DSElement;
import cz.solrero.dokserv.client.ui.template.editor.model.Flow;
import cz.solrero.dokserv.client.ui.template.editor.model.ImageElement;
import cz.solrero.dokserv.client.ui.template.editor.model.PageSequence;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;
import cz.solrero.dokserv.client.ui.template.editor.model.TextElement;
import cz.solrero.dokserv.client.ui.template.filtr.InitialsFiltr;
import cz.solrero.dokserv.client.ui.template.filtr.SignatureFiltr;
import cz.solrero.dokserv.client.ui.template.filtr.SignaturePair;
import cz.solrero.dokserv.client.ui.template.filtr.StampFilter;
import cz.solrero.dokserv.client.ui.template.filtr.XMLFiltr;
import cz.solrero.dokserv.client.ui.template.fotext.EditorElement;
import cz.solrero.dokserv.util.OperationUtil;
import cz.solrero.dokserv.util.Profiler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class GenerovaniFoTemplate {
	
	public static final int computerResolution = 72;
	/**
	 * Resolution handed to the measurement translator that every point conversion in this class
	 * goes through.
	 */
	public static final int pdfResolution = 72;

	/**
	 * Callers divide template sizes by 10 before pointsFromCentimeters, so those sizes are in
	 * millimetres: a 210 width becomes 21 cm.
	 */
	FOXML.MeasurementTranslator translator = new FOXML.MeasurementTranslator(
			pdfResolution);

	TemplateFrame templateFrame = null;

	TemplateModel templateModel = null;

	TemplateDokument templateDokument = null;

	/**
	 * getPageAt and getPages work on this list, not on the frame's pages that createXML and
	 * generatePDF read.
	 */
	List pages = new ArrayList();

	// predpocitane XML řetezce vsech stalych (tedy nemennych) XML dokumentu
	String declarationXML = null;

	String rootStartTagXML = null;

	String layoutMasterSetXML = null;

	String rootEndTagXML = null;
	
	/**
	 * PDF bytes keyed by sheet index; an entry is added on the first getPDFList call for that
	 * index and is not removed anywhere in this class.
	 */
	private Map pdfList = new HashMap();
	Set keysPages = null;

	/**
	 * Passed to every page sequence's toXML; createXML updates its sheet count and position before
	 * each page.
	 */
	XMLFiltr xmlFiltr = new XMLFiltr();

	public GenerovaniFoTemplate(TemplateFrame templateFrame) {
		Profiler.addItem("Gen konstruktor");
		this.templateFrame = templateFrame;
		templateModel = templateFrame.getTemplateModel();
		templateDokument = templateFrame.getTemplateDokument();
		Profiler.writeItemTime("Gen konstruktor");
		
		
		Profiler.addItem("Gen konstruktor2");
		// The declaration, root tags and layout master set do not vary between sheets, so they are
		// read once here and reused by every getXMLList call.
		declarationXML = templateDokument.getDeclaration();
		rootStartTagXML = templateDokument.getRootStartTag();
		layoutMasterSetXML = templateDokument.getLayoutMasterSet().asXML();
		rootEndTagXML = templateDokument.getRootEndTag();
		keysPages = templateModel.getKeyLists();
		Profiler.writeItemTime("Gen konstruktor2");
		
		xmlFiltr.addFiltr("SIGNATURE", new SignatureFiltr(templateFrame.getIdDocument()));
		xmlFiltr.addFiltr("INITIALS", new InitialsFiltr(templateFrame.getIdDocument()));
		// Fetched back by key so that the instance that takes part in XML output also supplies the
		// signature images below.
		SignatureFiltr sigFiltr = (SignatureFiltr)xmlFiltr.getFiltr("SIGNATURE");
		StampFilter stamFilter = new StampFilter(templateFrame.getIdDocument());
		
		TemplateManager manager = templateFrame.getTemplateManager();
		// Overflow is forced on before the images enlarge the last element, so
		// proceedElementOverflow can push the extra content onward.
		manager.forceOverflowing(true);

		List allPages = manager.getPages();
		// Needs at least one page, otherwise get(size - 1) throws; if no element on the last page
		// is flagged last, element is null and both add calls return without change.
		EditorElement element = selectLastElement(((TemplatePageUI) allPages.get(allPages.size() - 1)).getElements());
		addSignatures(element, sigFiltr);
		addStamp(element, stamFilter);
		manager.proceedElementOverflow(element);
	}

	/**
	 * Concatenates the page sequence XML of the given pages in order. Before each page the filter
	 * learns the total count and the zero-based position; with 3 pages it sees count 3 and
	 * positions 0, 1, 2.
	 */
	private String createXML(List pages, Map value) {
		
		Profiler.addItem("Gen createXML");
		StringBuffer xml = new StringBuffer();

		
		xmlFiltr.setSheetCount(pages.size());
		
		for (int i = 0; i < pages.size(); i++) {
			
			xmlFiltr.setPositionInSheet(i);
			TemplatePageUI templatePageUI = (TemplatePageUI) pages.get(i);
			String stringPage = ((TemplatePageUI) pages.get(i)).getPageSequence().toXML(templatePageUI.getElements(), xmlFiltr);

			xml.append(stringPage);
		}
		Profiler.writeItemTime("Gen createXML");
		
		return xml.toString();
	}
	
	
	/**
	 * Returns the first value whose isLastElement is true, or null; if several are flagged, the
	 * map's iteration order decides which one wins.
	 */
	private EditorElement selectLastElement(Map elements) {
		for (Iterator iter = elements.values().iterator();iter.hasNext();){
			EditorElement item = (EditorElement)iter.next();
			if (item.isLastElement()) {
				return item;
			}
		}
		return null;
	}
	
	
	/**
	 * Loads each stamp file as an icon scaled to height 140 and packs the icons into rows no wider
	 * than the element. A row closes when the next icon would overflow it: with width 400 and
	 * icons 150 wide, two fit (300) and the third starts a new row. Each row becomes one table in
	 * addImages.
	 */
	public static void addStamp(EditorElement element, StampFilter filter){
		if (element == null || filter == null) {
			return;
		}
		List stamps = filter.getStamp();
		int totalCurrentWidth = 0;
		List models = new ArrayList();
		List currentModelData = new ArrayList();
		double elementSize = element.getSize().getWidth();
		for (int i = 0; i < stamps.size(); i++) {
			File file = (File) stamps.get(i);
			
			// Stamps carry no caption, so the caption row of their table holds empty strings.
			String name  = "";
			FOWriter.FOImageIcon icon = getScaledIcon(file, 140);
			
			JLabel label = new JLabel(name,icon,JLabel.CENTER);
			if (totalCurrentWidth + icon.getIconWidth() > elementSize) {
				models.add(currentModelData);
				totalCurrentWidth = 0;
				currentModelData = new ArrayList();
			}
			totalCurrentWidth += icon.getIconWidth();
			
			currentModelData.add(new Object[]{label, name});
		}
		
		// The last open row is added only if it holds something, so an empty stamp list adds no
		// table.
		if (currentModelData.size() > 0){
			models.add(currentModelData);
		}
		
		addImages(element, models);
	}
	
	
	/**
	 * Same row packing as addStamp, but the icons are scaled to height 70 and each signer's name
	 * becomes the caption under the image.
	 */
	public static void addSignatures(EditorElement element, SignatureFiltr filter){
		if (element == null || filter == null) {
			return;
		}
		List sigs = filter.getSignature();
		int totalCurrentWidth = 0;
		List models = new ArrayList();
		List currentModelData = new ArrayList();
		double elementSize = element.getSize().getWidth();
		for (int i = 0; i < sigs.size(); i++) {
			SignaturePair pair = (SignaturePair) sigs.get(i);
			File file = pair.getImage();
			
			String name  = pair.getName();
			FOWriter.FOImageIcon icon = getScaledIcon(file, 70);
			
			JLabel label = new JLabel("",icon,JLabel.CENTER);
			if (totalCurrentWidth + icon.getIconWidth() > elementSize) {
				models.add(currentModelData);
				totalCurrentWidth = 0;
				currentModelData = new ArrayList();
			}
			totalCurrentWidth += icon.getIconWidth();
			
			currentModelData.add(new Object[]{label, name});
		}
		
		if (currentModelData.size() > 0){
			models.add(currentModelData);
		}
		
		addImages(element, models);
	}

	
	
	protected static FOWriter.FOImageIcon getScaledIcon(File file, int newHeight) {
		// nacte obrazek a zmensi ho na pozadovanou vysku se zachovanim pomeru stran
		FOWriter.FOImageIcon icon = new FOWriter.FOImageIcon(file
				.getAbsolutePath());
		Dimension oldSize = new Dimension(icon.getIconWidth(),
				icon.getIconHeight());
		// The new width follows from the height while the aspect ratio is kept: a 200x100 image at
		// height 70 becomes 140x70; the double sizes are truncated to int.
		Dimension newSize = OperationUtil.dimensionBySizeHeight(newHeight,
				oldSize);
		icon.setImage(icon.getImage().getScaledInstance(
				new Double(newSize.getWidth()).intValue(),
				new Double(newSize.getHeight()).intValue(),
				Image.SCALE_SMOOTH));
		return icon;
	}
	
	/**
	 * Each row list of label and caption pairs becomes a two-row JTable, with one column per pair:
	 * row 0 holds the label and row 1 the caption. Each table is embedded as a component at the
	 * end of the element's styled document, so every row of images appears below the existing
	 * text.
	 */
	protected static void addImages(EditorElement element, List tableModels) {
		
		StyledDocument doc = element.getStyledDocument();
		
		Iterator iter = tableModels.iterator();
		while(iter.hasNext()){
			ArrayList datas = (ArrayList)iter.next();
			JTable table = new JTable();
			// Top padding of 30 separates the images from the text above them.
			table.setBorder(new EmptyBorder(30,0,0,0));
			TableModel model = new DefaultTableModel(2,datas.size()){

				public Class getColumnClass(int columnIndex) {
					return super.getColumnClass(columnIndex);
				}
			};
			
			table.setModel(model);
			
			for (int i = 0; i < datas.size(); i++ ){
				Object[] pair = (Object[])datas.get(i); 
				JLabel label = (JLabel)pair[0];
				String name = (String)pair[1];
				model.setValueAt(label, 0, i);
				model.setValueAt(name, 1, i);
				// Column width follows the icon width, so the row of columns is as wide as the
				// packed row of icons.
				table.getColumnModel().getColumn(i).setPreferredWidth(label.getIcon().getIconWidth());
			}
			
			// Height is fixed at 100 while the preferred width is kept; setSize gives the table
			// real bounds before it is laid out inside the text.
			table.setPreferredSize(new Dimension(new Double(table.getPreferredSize().getWidth()).intValue(),100));
			table.setSize(new Dimension(new Double(table.getPreferredSize().getWidth()).intValue(),100));
			
			SimpleAttributeSet imageStyle = new SimpleAttributeSet();
			StyleConstants.setComponent(imageStyle, table);
			
			try {
				// The newline puts the table on its own line; the single space carries the
				// component attribute that displays it.
				doc.insertString(doc.getLength(),"\n",null);
				doc.insertString(doc.getLength(), " ", imageStyle);
			} catch (BadLocationException e) {
				e.printStackTrace();
				// If an insert fails, the remaining rows are skipped.
				return;
			}
		}
		
	}

	public Object getPageAt(Integer index) {
		// The Integer is unboxed; an index outside the list throws.
		return pages.get(index);
	}

	/**
	 * Returns a full FO document of sheet index: declaration, root start, layout master set, one
	 * page sequence per frame page, then root end. The sheet is first loaded into the frame.
	 */
	public String getXMLList(Integer index) {
		// Must run before createXML so that templateFrame.getPages() returns the pages of this
		// sheet and not of the one loaded previously.
		nactiList(index);
		return new StringBuffer().append(declarationXML).append(rootStartTagXML).append(
				layoutMasterSetXML).append(createXML(templateFrame.getPages(), templateModel.getSheet(index))).append(
				rootEndTagXML).toString();
	}
	
	/**
	 * Nacte list do ramu sablony, neni-li uz nacten, stejne jako prvni list v konstruktoru: data
	 * listu, podpisy a razitka za poslednim prvkem a preteceni textu.
	 */
	public void nactiList(Integer index) {
		TemplateManager manager = templateFrame.getTemplateManager();
		// An already loaded sheet returns early, so repeated calls do not append signatures and
		// stamps a second time.
		if (index.equals(manager.getIdList())) {
			return;
		}
		templateFrame.setIdList(index, true);
		List allPages = manager.getPages();
		EditorElement element = selectLastElement(((TemplatePageUI) allPages.get(allPages.size() - 1)).getElements());
		// New filter instances are built here rather than the ones registered in xmlFiltr.
		addSignatures(element, new SignatureFiltr(templateFrame.getIdDocument()));
		addStamp(element, new StampFilter(templateFrame.getIdDocument()));
		manager.forceOverflowing(true);
	}

	public byte[] getPDFList(Integer index) {
		Profiler.addItem("getPDFList");
		// Builds the PDF lazily; if the conversion yields null, nothing usable is stored and the
		// next call builds it again.
		if(pdfList.get(index)==null){
			createPDFList(index);
		}
		Profiler.writeItemTime("getPDFList");
		return (byte[])pdfList.get(index);
	}
	
	private void createPDFList(Integer index){
		Profiler.addItem("Gen createPDFList");
		
		// getXMLList also loads this sheet into the frame, so the frame's current sheet changes as
		// a side effect.
		pdfList.put(index,TransformText.convertFO2PDF(getXMLList(index)));
		
		Profiler.writeItemTime("Gen createPDFList");
	}
	
	
	
	public static void main(String[] args) {
	}

	public List getPages() {
		return pages;
	}

	public Set getKeysPages() {
		return keysPages;
	}

	public TemplateFrame getTemplateFrame() {
		return templateFrame;
	}
	
	/**
	 * Draws every frame page onto its own PDF page, sized from that page's page sequence. The
	 * first page's size is set when the document is constructed; each later page changes the size
	 * before newPage. At least one page is required. On any exception the trace is printed and the
	 * bytes written so far are returned.
	 */
	private byte[] generatePDF(){
		
		List uiPages = templateFrame.getPages();
		Iterator pageIterator = uiPages.iterator();
		
		TemplatePageUI page = (TemplatePageUI) pageIterator.next();
		PageSequence pageSequence = page.getPageSequence();
		float pointWidth = translator.pointsFromCentimeters( pageSequence.getWidth()/10f);
		float pointHeight = translator.pointsFromCentimeters( pageSequence.getHeight()/10f);
			
		Document document = new Document(new Rectangle(pointWidth,pointHeight));
		ByteArrayOutputStream output = null;
		try {
			
			output = new ByteArrayOutputStream();
			PdfWriter writer = PdfWriter.getInstance(document,output);
			document.open();
			
			//FIXME vyřešit nacházení systémového adresáře
			
			Process p =  Runtime.getRuntime().exec("cmd.exe /c echo %WINDIR%");  
	    	BufferedReader br = new BufferedReader (new InputStreamReader (p.getInputStream ()));  
	    	String dir = br.readLine() + "\\Fonts";
	    	br.close();
	    	p.waitFor();
	    	
			DefaultFontMapper mapper = new ActionPanel.SPFontMapper();
			if (dir!= null){
				File f = new File(dir);
				if (f.exists() && f.isDirectory()){
					mapper.insertDirectory(dir);
				}
			}
			
			
			PdfContentByte cb = writer.getDirectContent();
			// The graphics cover exactly one page in points and map AWT fonts through the mapper.
			Graphics2D pdfGraphics2D = cb.createGraphics(pointWidth,pointHeight,mapper);
			
			writePageToPDFGraphics(pdfGraphics2D, page);
			
			// Disposing commits the drawing to the page content; it must happen before the next
			// page is started.
			pdfGraphics2D.dispose();
			
			while (pageIterator.hasNext()) {
				
				page = (TemplatePageUI) pageIterator.next();
				page.getElements();
				pageSequence = page.getPageSequence();
				
				pointWidth = translator.pointsFromCentimeters(pageSequence.getWidth()/10f);
				pointHeight = translator.pointsFromCentimeters(pageSequence.getHeight()/10f);
				
				document.setPageSize(new Rectangle(pointWidth,pointHeight));
				document.newPage();
				
				pdfGraphics2D = cb.createGraphics(pointWidth,pointHeight,mapper);
				
				writePageToPDFGraphics(pdfGraphics2D,page);
				
				pdfGraphics2D.dispose();
				
			}
			
			
			
			document.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		return output.toByteArray();
		
		
	}

	/**
	 * For each block container, moves the origin to the container's top-left corner in points,
	 * draws the first child of its first block, then moves the origin back so offsets do not
	 * accumulate. Each container needs at least one block with a child. DS elements are printed as
	 * the live editor component stored under their id; images are fitted to the container size.
	 * Text blocks are rebuilt in a fresh EditorElement from this block and the text blocks that
	 * follow it, each on a new line with its own paragraph attributes.
	 */
	private void writePageToPDFGraphics(Graphics2D graphics,
			TemplatePageUI page) {
		
		PageSequence pageSequence = page.getPageSequence();
		Flow flow = pageSequence.getRegionBody();
		List blockContainers = flow.getBlockContainer();
		
		Iterator iterator = blockContainers.iterator();
		while (iterator.hasNext()) {
			BlockContainer blockContainer = (BlockContainer) iterator.next();
			float top = blockContainer.getTop();
			float left = blockContainer.getLeft();
			float pointX = translator.pointsFromCentimeters(left/10f);
			float pointY = translator.pointsFromCentimeters(top/10f);
		
			float width = blockContainer.getWidth();
			float pointWidth = translator.pointsFromCentimeters(width/10f);
			float height = blockContainer.getHeight();
			float pointHeight = translator.pointsFromCentimeters(height/10f);
			graphics.translate(pointX, pointY);
			Iterator blockIterator = blockContainer.getBlocks().iterator();
			Block block =(Block)blockIterator.next();
			Object blockChild = block.getChildElement().iterator().next();			
			if (blockChild instanceof DSElement) {
				DSElement dsElement = (DSElement) blockChild;
				String id = dsElement.getId();				
				// A null or empty id draws nothing; a non-empty id must exist in the page's
				// elements, otherwise getSize throws.
				if (id != null && !"".equals(id)) {
					Map elems = page.getElements();
					EditorElement element = (EditorElement)elems.get(id);
					Dimension size = element.getSize();
					double scaleX = pointWidth/size.getWidth();
					double scaleY = pointHeight/size.getHeight();
					writeElementToPDFGraphics(graphics, element);
				}
								
			} else if (blockChild instanceof ImageElement) {
				ImageElement imageElement = (ImageElement)blockChild;
				ImageIcon imageIcon = new ImageIcon(imageElement.getFile());
				Dimension targetDimension = new Dimension(new Float (pointWidth).intValue(),new Float (pointHeight).intValue());
				imageIcon = OperationUtil.fitIconToDimension(imageIcon,targetDimension);
				graphics.drawImage(imageIcon.getImage(), 0, 0, null);				
							
			} else if (blockChild instanceof TextElement) {
				
				TextElement textElement = (TextElement)blockChild;
				JTextPane pane = new EditorElement();
				pane.setMargin(new Insets(2,2,2,2));
				StyledDocument doc = pane.getStyledDocument();				
				
				try {
					AttributeSet set = FOReader.readParagraphAttributes(block.getElement());
					doc.setCharacterAttributes(doc.getLength(),1,set,true);
					doc.insertString(doc.getLength(),textElement.getText(),set);
					while (blockIterator.hasNext() ) {
						Block bl = (Block)blockIterator.next();
						Object blChild = bl.getChildElement().iterator().next();
						// Non-text blocks inside a text container are passed over.
						if (blChild instanceof TextElement) {							
							doc.insertString(doc.getLength(),"\n"+((TextElement)blChild).getText(),FOReader.readParagraphAttributes(bl.getElement()));
						}					
					}
				
					Dimension size = pane.getPreferredScrollableViewportSize();
					pane.setSize(size);
					double scaleX = pointWidth/size.getWidth();
					double scaleY = pointHeight/size.getHeight();
					double scale = Math.min(scaleX,scaleY);
					writeElementToPDFGraphics(graphics, pane);
				} catch (BadLocationException e) {				
					e.printStackTrace();
				}
			}			
				
				
			// Undoes the translation above before the next container.
			graphics.translate(-pointX, -pointY);
			
			
		}
		
		
		
	}
	
	/**
	 * Text components are printed on a white background and their own background is restored
	 * afterwards; other components are printed as they are.
	 */
	private void writeElementToPDFGraphics(Graphics2D graphics, Component component) {
		Color bckg = null;  
		
		if (component instanceof JTextComponent) {
			bckg = component.getBackground();
			component.setBackground(Color.white);
			
		}
		component.printAll(graphics);
		if (bckg != null){
			component.setBackground(bckg);
		}
			
	}
	
}
