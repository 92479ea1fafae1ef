/*
 * Loads and saves approval models and approval definitions through the SOAP service. After a load,
 * items are flagged on the client. When loading by document, only items with no state-change date
 * are marked new. When loading by user, every item is marked new and stamped with the current user
 * as creator. Saves wrap RemoteException in IllegalStateException, while loads print it and carry
 * on.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDataModel;
import cz.solrero.dokserv.bo.schvalovani.SchvalovaniDefDataModel;
import cz.solrero.dokserv.client.dao.ISchvalovaniDAO;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.Profiler;
import cz.solrero.dokserv.util.Transport;

import java.rmi.RemoteException;

public class SchvalovaniSOAPDAO extends SOAPDAO implements ISchvalovaniDAO{

    private static ISchvalovaniDAO instance=null;
    
    private SchvalovaniSOAPDAO(){
        
    }
    
    public static ISchvalovaniDAO getInstance(){
        if (instance==null){
            instance=new SchvalovaniSOAPDAO();      
        } 
        return instance;
    }

    
    public SchvalovaniDataModel loadModelSchvalovani(Integer dokpid) {
        
        SchvalovaniDataModel pomModel= null;
        SOAPServiceSoapBindingStub binding=getService();
        try {
            pomModel=(SchvalovaniDataModel)Transport.decodeTransport(binding.loadModelSchvalovani(dokpid));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return setNew(pomModel);
    }
    
    
    /**
     * An item whose state-change date is null gets isNew set to true; all other items keep the
     * flag they already had.
     */
    private SchvalovaniDataModel setNew(SchvalovaniDataModel dataModel) {
        for (int i = 0; i < dataModel.getItems().size(); i++) {
            if (dataModel.getItemAt(i).getDateChangeStav() == null) {
                dataModel.getItemAt(i).setIsNew(true);
            }
        }
        return dataModel;
    }
    
    
    public void saveModelSchvalovani(SchvalovaniDataModel model) {
        SOAPServiceSoapBindingStub binding=getService();
        try {
            binding.saveModelSchvalovani(SchvalovaniDataModel.serialize(model));
        } catch (RemoteException ex) {
            throw new IllegalStateException("Schvalovani nelze ulozit", ex);
        }       
    }

    public SchvalovaniDataModel loadModelSchvalovaniByIdUser(Integer idUser) {
        String pomModel=null;
        SOAPServiceSoapBindingStub binding=getService();
        try {
            pomModel=binding.loadModelSchvalovaniByIdUser(idUser);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        // Decoding happens after the try block, so a printed RemoteException sends a null pomModel
        // into decodeTransport.
        return setUserAndNewDokument((SchvalovaniDataModel)Transport.decodeTransport(pomModel));
    }
    
    /**
     * Every item is stamped with the logged-in user's id from SecurityUtil and marked new, so
     * SecurityUtil must hold a user before this load.
     */
    private SchvalovaniDataModel setUserAndNewDokument(SchvalovaniDataModel dataModel) {
        for (int i = 0; i < dataModel.getItems().size(); i++) {
            dataModel.getItemAt(i).setUserVytvoril(SecurityUtil.getUser().getId());
            dataModel.getItemAt(i).setIsNew(true);
        }
        return dataModel;
    }    
    
    public void saveModelSchvalovaniDef(SchvalovaniDefDataModel model) {
    // Profiler times the remote save; writeItemTime is skipped when the save throws.
    Profiler.addItem("saveModelSchvalovaniDef");
        SOAPServiceSoapBindingStub binding=getService();
        try {
            binding.saveModelSchvalovaniDef(Transport.prepareTransport(model));
        } catch (RemoteException ex) {
            throw new IllegalStateException("Nastaveni schvalovani nelze ulozit", ex);
        }       
        Profiler.writeItemTime("saveModelSchvalovaniDef");
    }


    public SchvalovaniDefDataModel loadModelSchvalovaniDefByIdDocument(Integer idDocument) {
        SchvalovaniDefDataModel model=null;
        SOAPServiceSoapBindingStub binding=getService();
        try {
            // Returns null when the remote call fails.
            model = (SchvalovaniDefDataModel)Transport.decodeTransport(binding.loadModelSchvalovaniDefByIdDocument(idDocument));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return model;
    }    
    
    
      
}
