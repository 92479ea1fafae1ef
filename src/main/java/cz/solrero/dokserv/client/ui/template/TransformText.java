/*
 * Converts text between HTML and XSL-FO with two XSL stylesheets fetched as synchronized files,
 * and renders XSL-FO into PDF, either into a template file or into a byte array. The static
 * initializer sets FOP logging and configuration flags from DSConfig, loads the user
 * configuration, and prepares one shared PDF driver. Both PDF methods feed that driver through an
 * identity transform into its SAX content handler and reset it afterwards. Both text conversions
 * resolve the stylesheets lazily through initFile and then run convert, and failures are printed
 * and reported as null.
 */
package cz.solrero.dokserv.client.ui.template;

import cz.solrero.debug.Debugger;
import cz.solrero.dokserv.client.DSConfig;
import cz.solrero.dokserv.client.file.ClientFile;
import cz.solrero.dokserv.client.util.DSUtil;
import cz.solrero.dokserv.synchronizedfile.SynchronizedFileType;
import cz.solrero.dokserv.util.Profiler;
import cz.solrero.tools.SPConfigure;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.avalon.framework.logger.Logger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.Options;
import org.apache.fop.configuration.Configuration;
import org.apache.fop.messaging.MessageHandler;

/**
 * Trida pro transformaci a konvertovani textu a souboru.
 */

public class TransformText {
	/**
	 * The directory property is concatenated directly with "conf/userconfig.xml", so its value
	 * must end with a path separator.
	 */
	private static  File userConfigFile = new File(SPConfigure.getConfig().get("dokserv.fop.dir")+"conf/userconfig.xml");
	/**
	 * Stay null until initFile finds the stylesheet; if the lookup throws, the field stays null
	 * and the next initFile call tries again.
	 */
	static File xslHtml2FoFile = null;
	static File xslFo2HtmlFile = null;
	private static boolean setOptions = true;
    /**
     * One driver instance serves every PDF conversion, so each conversion must set its own output
     * stream and reset the driver when it finishes.
     */
    private static Driver FO2PDFdriver = new Driver();

	static {
		Logger logger = null;
		// In debug mode FOP logs at debug level and dumps its configuration; otherwise the screen
		// logger is disabled and FOP runs quiet.
		if (DSConfig.isDebug()) {
			logger = new ConsoleLogger(ConsoleLogger.LEVEL_DEBUG);
			Configuration.put("quiet", "false");
			Configuration.put("dumpConfiguration", "true");
			Configuration.put("debugMode", "true");
		} else {
			logger = new ConsoleLogger(ConsoleLogger.LEVEL_DISABLED);
			Configuration.put("quiet", "true");
			Configuration.put("dumpConfiguration", "false");
			Configuration.put("debugMode", "false");
		}
		MessageHandler.setScreenLogger(logger);
		try {
			// Constructing Options loads the user configuration into FOP's global Configuration,
			// and the instance is not kept; on failure the error is only printed and FOP continues
			// without it.
			new Options(userConfigFile);
		} catch (FOPException ex) {
			ex.printStackTrace();
		}
        FO2PDFdriver.setRenderer(Driver.RENDER_PDF);
        FO2PDFdriver.setLogger(logger);
		if (Debugger.isDebug())
		Configuration.dumpConfiguration();
	}

	private TransformText() {
	}

	/**
	 * Looks up each stylesheet only while its field is null, so after a successful lookup later
	 * calls do no work.
	 */
	private static void initFile() {
		if (xslHtml2FoFile == null) {
			try {
				xslHtml2FoFile = ClientFile.getSynchronizedFile(
						SynchronizedFileType.XSL, "common/html2fo.xsl");
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		if (xslFo2HtmlFile == null) {
			try {
				xslFo2HtmlFile = ClientFile.getSynchronizedFile(
						SynchronizedFileType.XSL, "common/fo2html.xsl");
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Null or empty input yields an empty string through convert; a transform or IO failure yields
	 * null.
	 */
	public static String fo2Html(String text) {
		initFile();
		String nodeContent = "";
		try {
			nodeContent = convert(text, xslFo2HtmlFile);
		} catch (TransformerException ex) {
			ex.printStackTrace();
			return null;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return nodeContent;
	}

	public static String html2Fo(String text) {
		initFile();
		String nodeContent = "";
		// This check runs after initFile, so the stylesheets are still resolved even when the
		// input is empty.
		if (text == null || text.equals("")) return "";
		try {
			nodeContent = convert(text, xslHtml2FoFile);
		} catch (TransformerException ex) {
			ex.printStackTrace();
			return null;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return nodeContent;
	}


	/**
	 * Writes the PDF to the file from DSUtil.getTemplateFile() and returns that file, or null when
	 * the conversion fails.
	 */
	public static File convertFO2PDF(File fo) {
		setOptions();
		File pdfFile = DSUtil.getTemplateFile();
		OutputStream out = null;
		try {
			out = new java.io.FileOutputStream(pdfFile);
			// The buffered stream is closed in the finally block, which flushes the remaining PDF
			// bytes before the file is returned.
			out = new java.io.BufferedOutputStream(out);

			FO2PDFdriver.setOutputStream(out);
			TransformerFactory factory = TransformerFactory.newInstance();
			// A transformer created without a stylesheet copies its input unchanged, so the FO
			// document reaches the driver's content handler as SAX events and the driver writes
			// the PDF to out.
			Transformer transformer = factory.newTransformer();
			Source src = new StreamSource(fo);
			Result res = new SAXResult(FO2PDFdriver.getContentHandler());
			transformer.transform(src, res);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			// The driver is reset on the failure path as well, so the next conversion does not
			// start with this call's state.
			FO2PDFdriver.reset();
			return null;
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		FO2PDFdriver.reset();
		return pdfFile;
	}
	/**
	 * In-memory variant that returns the PDF bytes, or null when the conversion fails. The Profiler
	 * items time the whole call and the transform step.
	 */
	public static byte[] convertFO2PDF(String fo) {
		setOptions();
		Profiler.addItem("convertFO2PDF");
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the rendered
		// bytes after the finally block.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FO2PDFdriver.setOutputStream(out);
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			Source src = new StreamSource(new BufferedReader(new StringReader(fo)));
			Profiler.addItem("getContentHandler");
			Result res = new SAXResult(FO2PDFdriver.getContentHandler());
			Profiler.addItem("getContentHandler");
			Profiler.addItem("transform");
			transformer.transform(src, res);
			Profiler.writeItemTime("transform");
		} catch (Exception e) {
			e.printStackTrace();
			FO2PDFdriver.reset();
			return null;
		} finally {
			try {
				out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		Profiler.writeItemTime("convertFO2PDF");
		FO2PDFdriver.reset();
		return out.toByteArray();
	}

	/**
	 * Compiles the given stylesheet anew on every call and applies it to the string, collecting
	 * the output in memory; null or empty input returns an empty string without reading the
	 * stylesheet.
	 */
	public static String convert(String inString, File xslt) throws java.io.IOException,
			TransformerException {
		if (inString == null || inString.equals(""))
			return "";
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer(new StreamSource(
				xslt));
		Source src = new StreamSource(new StringReader(inString));
		StringWriter stringWriter = new StringWriter();
		Result res = new StreamResult(stringWriter);
		System.out.println("inString" + inString);
		transformer.transform(src, res);
		return stringWriter.getBuffer().toString();
	}

	private static void setOptions() {
	}
}
