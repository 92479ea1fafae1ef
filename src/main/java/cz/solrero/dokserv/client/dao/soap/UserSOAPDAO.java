/*
 * Fetches and changes users and groups through the SOAP service, encoding arguments and decoding
 * replies with Transport. Single users fetched by id or login, and users returned by addUser, are
 * kept in a static two-key cache. updateUser and delUser evict the user, so the next lookup by id
 * or login goes back to the server. Lists of users and groups are never cached. Most remote
 * failures are printed and give null, while updateUser turns them into IllegalStateException.
 */
package cz.solrero.dokserv.client.dao.soap;

import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.IUserDAO;
import cz.solrero.dokserv.client.util.DSLogger;
import cz.solrero.dokserv.server.soap.SOAPServiceSoapBindingStub;
import cz.solrero.dokserv.util.Transport;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:
 * Implementuje IUserDAO
 * </p>
 */
public class UserSOAPDAO
        extends SOAPDAO
        implements IUserDAO {
    private static UserSOAPDAO instance = null;

    /**
     * UserSOAPDAO
     */
    private UserSOAPDAO() {
    }

    /**
     * getInstance
     *
     * @return UserSOAPDAO
     */
    public static UserSOAPDAO getInstance() {
        // Lazily created shared instance; the constructor is private.
        if (instance == null) instance = new UserSOAPDAO();
        return instance;
    }

    /**
     * getUsers
     *
     * @return List
     */
    public List getUsers() {
        List users = null;
        SOAPServiceSoapBindingStub binding = getService();
        try {
            users = (List) Transport.decodeTransport(binding.getUsers());
        }
        catch (RemoteException ex) {
            // On failure the stack trace is printed and null is returned; getGroups behaves the
            // same way.
            ex.printStackTrace();
        }
        return users;
    }

    /**
     * getGroups
     *
     * @return List
     */
    public List getGroups() {

        List group = null;
        SOAPServiceSoapBindingStub binding = getService();
        try {
            group = (List) Transport.decodeTransport(binding.getGroups());
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return group;
    }

    /**
     * addUser
     *
     * @param user User
     * @return User
     */
    public User addUser(User user) {
        User newUser = null;
        SOAPServiceSoapBindingStub binding = getService();
        try {

            // If the call fails, newUser stays null and the cache ignores null, so null is
            // returned and nothing is cached.
            newUser = (User) Transport.
                      decodeTransport(binding.addUser(Transport.
                    prepareTransport(user)));

        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        //noveho uzivatele pridam do cache
        CacheUser.
                addUser(newUser);
        return newUser;
    }

    /**
     * updateUser
     *
     * @param idUser Integer
     * @param values Map
     */
    public void updateUser(Integer idUser, Map values) {
        SOAPServiceSoapBindingStub binding = getService();
        try {
            binding.updateUser(idUser, Transport.prepareTransport(values));
        }
        catch (RemoteException ex) {
            // On failure the cache is left untouched and an unchecked exception is thrown.
            throw new IllegalStateException("Uzivatele nelze zmenit", ex);
        }
        // The stale cached copy is dropped so the next lookup reloads the changed user from the
        // server.
        CacheUser.removeUserById(idUser);
    }

    /**
     * delUser
     *
     * @param id int
     */
    public void delUser(int id) {
        // No server call is made; the only effects are a log line and removal from the cache.
        DSLogger.info("Neni implementovano");
        CacheUser.removeUserById(new Integer(id));

    }

    /**
     * getUserById
     *
     * @param id Integer
     * @return User
     */
    public User getUserById(Integer id) {
        // A cache hit by id skips the server. A miss fetches the user, caches it under both id and
        // login, and returns it. A null reply, from a failure or an unknown id, is not cached, so
        // the next call asks the server again.
        if (CacheUser.getUserById(id) != null) return CacheUser.getUserById(id);
        User user = null;
        SOAPServiceSoapBindingStub binding = getService();
        try {
            user = (User) Transport.decodeTransport(binding.getUserById(id));
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        CacheUser.addUser(user);
        return user;
    }

    /**
     * getUserByLogin
     *
     * @param login String
     * @return User
     */
    public User getUserByLogin(String login) {
        // Same flow as getUserById, keyed by login.
        if (CacheUser.getUserByLogin(login) != null) return CacheUser.getUserByLogin(login);
        User user = null;
        SOAPServiceSoapBindingStub binding = getService();
        try {
            user = (User) Transport.decodeTransport(binding.getUserByLogin(login));
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        CacheUser.addUser(user);
        return user;
    }

    /**
     * main
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        Map mapa = new HashMap();
        mapa.put("G001_HESLO", "PASSWORD_PLACEHOLDER");
        mapa.put("P002_ID", new Integer(11));
        // Manual check that changes the G001_HESLO and P002_ID columns of user 1002 through the
        // DAO from DefaultDAO.
        DefaultDAO.getUserDAO().updateUser(new Integer(1002), mapa);
    }

    /**
     * Class CacheUser
     */
    private static class CacheUser {
        /**
         * Two maps hold the same User objects, one keyed by id and one by login; addUser and
         * removeUser keep both in step.
         */
        private static Map cacheId = new HashMap();
        private static Map cacheLogin = new HashMap();

        /**
         * addUser
         *
         * @param user User
         */
        public static void addUser(User user) {
            if (user == null) return;
            cacheId.put(user.getId(), user);
            cacheLogin.put(user.getLogin(), user);

        }

        /**
         * removeUser
         *
         * @param user User
         */
        public static void removeUser(User user) {
            if (user == null) return;
            cacheId.remove(user.getId());
            cacheLogin.remove(user.getLogin());
        }

        /**
         * removeUserById
         *
         * @param idUser Integer
         */
        public static void removeUserById(Integer idUser) {
            // The id is used to find the cached User so its login entry can be removed too; an id
            // that is not cached leaves both maps unchanged.
            User user = (User) cacheId.get(idUser);
            removeUser(user);
        }

        /**
         * getUserById
         *
         * @param idUser Integer
         * @return User
         */
        public static User getUserById(Integer idUser) {
            return (User) cacheId.get(idUser);
        }

        /**
         * getUserByLogin
         *
         * @param login String
         * @return User
         */
        public static User getUserByLogin(String login) {
            return (User) cacheLogin.get(login);
        }

    }
}
