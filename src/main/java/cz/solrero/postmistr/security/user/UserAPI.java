/*
 * Gives the application one shared entry point for user records, passing lookups, saves and
 * removals to UserDAO and keeping users found by id in a map. Only getCachedUser reads or fills
 * that map; the other methods go to the DAO on every call.
 */
package cz.solrero.postmistr.security.user;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAPI {
    /**
     * Created lazily by getInstance; the public constructor can still make separate instances,
     * each with its own DAO and map.
     */
    private static UserAPI instance;
    private UserDAO dao;
    private Map<Integer, User> usersById = new HashMap<Integer, User>();

    public static UserAPI getInstance() {
        if (instance == null) {
            instance = new UserAPI();
        }
        return instance;
    }

    public UserAPI() {
        dao = new UserDAO();
    }

    private void cacheUser(final User user) {
        if (user != null && user.getId() != null) {
            usersById.put(user.getId(), user);
        }
    }

    public List<User> getAllUsers() {
        return dao.getAllUsers();
    }

    public User getCachedUser(final Integer id) {
        if (id == null) return null;
        if (usersById.containsKey(id)) {
            return usersById.get(id);
        }
        // A null result is not stored, so an id with no user is queried again on every call.
        User user = dao.getUserById(id);
        cacheUser(user);
        return user;
    }

    public User getUser(final String name) {
        // Null, empty or whitespace-only names return null without a query; other names are passed
        // on untrimmed.
        if (name == null || name.trim().isEmpty()) return null;
        return dao.getUserByName(name);
    }

    public void saveUser(final User user) {
        dao.storeUser(user);
    }

    public void removeUser(final User user) {
        dao.removeUser(user);
    }
}
