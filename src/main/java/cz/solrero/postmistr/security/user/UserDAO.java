/*
 * Reads and writes User entities through Hibernate. Each of the three lookups begins a transaction
 * on the current session, runs a named query and commits before returning. Store, remove and
 * getUsers instead wrap the session's factory in a new HibernateTemplate on each call and run the
 * operation through it.
 */
package cz.solrero.postmistr.security.user;

import cz.solrero.wsds.dao.impl.AbstractHibernateDAOImpl;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class UserDAO extends AbstractHibernateDAOImpl {

    public void removeUser(final User user) {
        SessionFactory sf = getCurrentSession().getSessionFactory();
        HibernateTemplate ht = new HibernateTemplate(sf);
        ht.delete(user);
    }

    public void storeUser(final User user) {
        SessionFactory sf = getCurrentSession().getSessionFactory();
        HibernateTemplate ht = new HibernateTemplate(sf);
        ht.saveOrUpdate(user);
    }

    public List<User> getAllUsers() {
        List<User> users = null;
        // The transaction must begin before the query and commit after it; no commit runs if the
        // query throws.
        getCurrentSession().beginTransaction();
        Query query = getCurrentSession().getNamedQuery("QUERY_LOAD_ALL");
        if (query != null) {
            // Stays null when the named query is not obtained, so callers can receive null rather
            // than an empty list.
            users = query.list();
        }
        getCurrentSession().getTransaction().commit();
        return users;
    }

    public User getUserById(final Integer id) {
        User user = null;
        getCurrentSession().beginTransaction();
        Query query = getCurrentSession().getNamedQuery("QUERY_FIND_BY_ID").setParameter("id", id);
        if (query != null) {
            // uniqueResult yields null when no row matches and throws when more than one does.
            user = (User) query.uniqueResult();
        }
        getCurrentSession().getTransaction().commit();
        return user;
    }

    public User getUserByName(final String name) {
        User user = null;
        getCurrentSession().beginTransaction();
        Query query = getCurrentSession().getNamedQuery("QUERY_FIND_BY_NAME").setParameter("name", name);
        if (query != null) {
            user = (User) query.uniqueResult();
        }
        getCurrentSession().getTransaction().commit();
        return user;
    }

    /**
     * The argument is a Hibernate query string, run as is with no parameters.
     */
    public List<User> getUsers(final String query) {
        SessionFactory sf = getCurrentSession().getSessionFactory();
        HibernateTemplate ht = new HibernateTemplate(sf);
        return ht.find(query);
    }

}
