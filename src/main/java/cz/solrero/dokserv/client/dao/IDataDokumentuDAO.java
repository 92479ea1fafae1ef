/*
 * Contract for storing and reading document data. Data is added under a storage type and a
 * document id. It is read back as a DataDokumentu object, as raw bytes, as a template model or as
 * template value maps.
 */
package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.DataDokumentu;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.client.ui.template.editor.model.TemplateModel;

import java.util.HashMap;
import java.util.Map;

public interface IDataDokumentuDAO {

	/**
	 * Stores document data of the given storage type under the document id.
	 */
	public void addDataDokumentu(String typUloziste, Integer idDokumentu,
			DataDokumentu dataDokumentu);

	public DataDokumentu getDataDokumentu(Dokument dokument);
	
	public byte[] getDataDokumentu(Integer idDokument);

 	public TemplateModel getTemplateDokument(Integer idDokument);
	
	public Map valueTemplateElementWithoutFormat(Integer idDokument);

	public HashMap getVyplneni(Integer idDokument);

 }
