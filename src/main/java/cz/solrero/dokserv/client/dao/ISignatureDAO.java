package cz.solrero.dokserv.client.dao;

import java.util.List;
import java.util.Map;

public interface ISignatureDAO {

	/**
	 * Adding and deleting are both keyed by user and document; only adding records the type.
	 */
	public void addSignature(Integer idUser, Integer idDokument,
			Integer type);

	public void deleteSignature(Integer idUser, Integer idDokument);

	public Map getNameStamp(List initUser);


	public void setStamp(Integer idDokument, Integer idStamp);


	public String getInitialNameStamp(Integer idDokument);


}
