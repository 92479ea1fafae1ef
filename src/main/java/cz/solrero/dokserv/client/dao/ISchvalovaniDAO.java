package cz.solrero.dokserv.client.dao;

import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefDataModel;

public interface ISchvalovaniDAO {
	
	/**
	 * Approval models are loaded by document id or by user id. The definition is loaded by
	 * document id.
	 */
	public SchvalovaniDataModel loadModelSchvalovani(Integer idDokument);
	
	public SchvalovaniDataModel loadModelSchvalovaniByIdUser(Integer idUser);
	
	public void saveModelSchvalovani(SchvalovaniDataModel schvalovaniModel);

	public void saveModelSchvalovaniDef(SchvalovaniDefDataModel schvalovaniModel);
 	
	public SchvalovaniDefDataModel loadModelSchvalovaniDefByIdDocument(Integer idDocument);

}
