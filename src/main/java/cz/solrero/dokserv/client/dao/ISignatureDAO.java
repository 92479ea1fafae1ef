package cz.solrero.dokserv.client.dao;

import java.util.List;
import java.util.Map;

public interface ISignatureDAO {

	/**
	 * Adding and deleting are both keyed by stamp and document; only adding records the user.
	 */
	public void addSignature(Integer idStamp, Integer idDokument,
			Integer idUser);

	public void deleteSignature(Integer idStamp, Integer idDokument);

	public Map getNameStamp(List trvanliSignature);


	public void setStamp(Integer idDokument, Integer idUser);


	public String getInitialNameStamp(Integer idUser);


}
