/*
 * Calls the SOAP service for permission types, per-node permissions, the groups and users
 * authorized on a node, inheritance of permissions, login and access checks. Each method gets the
 * service stub from SOAPDAO, sends ids or a serialized Opravneni, and decodes the answer with
 * Transport or with Base64 plus User.deserialize. Write methods turn RemoteException into
 * IllegalStateException. Read methods print it and return a default: null, false or an empty list.
 * check needs a logged-in user in SecurityUtil.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.Opravneni;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.ISecurityDAO;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.MyBase64;
import cz.solrero.dokserv.util.Transport;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class SecuritySOAPDAO extends SOAPDAO implements ISecurityDAO{
    /**
     * Shared instance handed out by getInstance; main builds extra instances directly with the
     * private constructor.
     */
    private static ISecurityDAO instance = null;
    
    /**
     * Per-instance cache of permission types, filled on the first successful call.
     */
    List typyOpravneni = null;
    
    private SecuritySOAPDAO(){
    }
    
    public static ISecurityDAO getInstance(){
        if (instance==null){
            instance = new SecuritySOAPDAO();
        }
        return instance;
    }
    
    public List getTypyOpravneni(){
        // Once set, the list is reused; a failed call leaves it null, so the next call tries the
        // server again.
        if (typyOpravneni!=null) return typyOpravneni;
        
        SOAPServiceSoapBindingStub binding=getService();
        try {
            typyOpravneni=(List)Transport.decodeTransport(binding.getTypyOpravneni());
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return typyOpravneni;
    }
    
    public Opravneni getOpravneni(Integer idUser,Integer idGroup,Integer idNode,Integer idTree){
        SOAPServiceSoapBindingStub binding=getService();
        Opravneni op = null;
        try {
            op = (Opravneni)Transport.decodeTransport(binding.getOpravneni(idUser,idGroup,idNode,idTree));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return op;
    }
    
    public void updateOpravneni(Opravneni opravneni){
        SOAPServiceSoapBindingStub binding=getService();
        try {
            binding.updateOpravneni(Opravneni.serialize(opravneni));
        } catch (RemoteException ex) {
            throw new IllegalStateException("Opravneni nelze ulozit", ex);
        }
    }
    
    public void deleteOpravneni(Opravneni opravneni){
        SOAPServiceSoapBindingStub binding=getService();
        try {
            binding.deleteOpravneni(Opravneni.serialize(opravneni));
         } catch (RemoteException ex) {
            throw new IllegalStateException("Opravneni nelze smazat", ex);
        }
    }
    
    public List getIdGroupsAuth(Integer idNode,Integer idTree){
        SOAPServiceSoapBindingStub binding=getService();
        // Starts as an empty list and is returned unchanged when the remote call fails.
        List arrayId = new ArrayList();
        try {
            arrayId = (List)Transport.decodeTransport(binding.getIdGroupsAuth(idNode,idTree));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return arrayId;    
    }
        
    public boolean getDedi(Integer idUzel,Integer idTree){
        SOAPServiceSoapBindingStub binding=getService();
        // A failed call returns false, the same value as a false answer from the server.
        boolean dedi = false;
        try {
            dedi = binding.getDedi(idUzel,idTree);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return dedi;
    }
    
    public void setDedit(Integer idUzel,Integer idTree,boolean dedi){
        SOAPServiceSoapBindingStub binding=getService();
        try {
            binding.setDedit(idUzel,idTree,dedi);
        } catch (RemoteException ex) {
            throw new IllegalStateException("Dedeni opravneni nelze nastavit", ex);
        }    
    }
    
    public void oznacPravaPodrizenymUzlum(Integer idUzel,Integer idTree){
        SOAPServiceSoapBindingStub binding=getService();
        try {
            binding.oznacPravaPodrizenymUzlum(idUzel,idTree);
        } catch (RemoteException ex) {
            throw new IllegalStateException("Opravneni podrizenym uzlum nelze nastavit", ex);
        }
    }
 	
	/**
	 * The answer is Base64-decoded and then deserialized into a User. A null user or a user with
	 * id 0 is returned as null, so callers check only for null.
	 */
	public User login(String login, String password){
        SOAPServiceSoapBindingStub binding=getService();
        User user = null;
        try {
            user = User.deserialize(MyBase64.decode(binding.login(login,password)));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }   
        if (user == null || user.getId().equals(new Integer(0))) return null;
        return user;
    }
            
    /**
     * Asks the server whether the current user from SecurityUtil has the access given by maska on
     * the node in its tree. A failed call returns false, so access is denied.
     */
    public boolean check(Uzel uzel, int maska) {
        SOAPServiceSoapBindingStub binding=getService();
        boolean access = false;
        try {
            access = binding.check
            	(uzel.getId(),uzel.getIdStrom(), maska,SecurityUtil.getUser().getId());
         } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return access;
    }
    
    /**
     * Starts two threads, one calling check with fixed ids and one logging in through the shared
     * DAO, while this thread makes its own check, so three requests run at once.
     */
    public void test(){
        SOAPServiceSoapBindingStub binding=getService();
        boolean access = false;
        try {
            
            Thread t = new Thread(new Runnable(){
            
                public void run() {
                    SOAPServiceSoapBindingStub binding=getService();
                    try {
                        binding.check
                            (new Integer(838),new Integer(1), 8,new Integer(100));
                     } catch (RemoteException ex) {
                    }
                }
            
            });
            t.start();
            t = new Thread(new Runnable(){
            
                public void run() {
                    getService();
                      DefaultDAO.getSecurityDAO().login("sysdba","<password>");
                }
            
            });
            t.start();
            access = binding.check
            	(new Integer(838),new Integer(1), 8,new Integer(100));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Runs test from ten threads, each on a new instance, so up to thirty service calls can be in
     * flight together.
     */
    public static void main(String[] args){
        
        for (int i=0;i<10;i++){
           Thread t = new Thread(new Runnable(){
            
                public void run() {
                SecuritySOAPDAO test = new SecuritySOAPDAO();
                    test.test();
                  
                }
            
            });
            t.start();
        
        }
    }

    /**
     * Returns the decoded list of users for the node, or null when the call fails.
     */
    public List getUsersAuth(Integer idNode) {
        List users=null;
        SOAPServiceSoapBindingStub binding=getService();
        try {
            users = (List)Transport.decodeTransport(binding.getUsersAuth(idNode));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }

        return users;
    }    
}
