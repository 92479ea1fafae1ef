/*
 * Static helpers that find the logged-in User from the application's Subject and ask the security
 * DAO to check a node, using one fixed code for each operation.
 */
package cz.solrero.dokserv.client.security;

import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.User;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.ui.DSMainApp;

public class SecurityUtil
{

    private SecurityUtil ()
    {
    }
    
    public static User getUser ()
    {
        // With no principal an empty User is returned rather than null. Otherwise only the first
        // principal in iteration order decides: a User is returned as is, a String or DBPrincipal
        // name is looked up by login, and any other type throws.
        if (DSMainApp.getSubject().getPrincipals().iterator() != null &&
                DSMainApp.getSubject().getPrincipals().iterator().hasNext())
        {
            Object firstPrincipal = DSMainApp.getSubject().getPrincipals().iterator().next();
            if (firstPrincipal instanceof User)
            {
                return ((User) firstPrincipal);
            } else if (firstPrincipal instanceof String)
            {
                String login = (String) firstPrincipal;
                return (DefaultDAO.getUserDAO().getUserByLogin(login));
            } else if (firstPrincipal instanceof cz.solrero.security.DBPrincipal)
            {
                String login = ((cz.solrero.security.DBPrincipal) firstPrincipal).getName();
                return (DefaultDAO.getUserDAO().getUserByLogin(login));
            } else
            {
                throw new RuntimeException("Nelze ov\u011b\u0159it u\u017eivatele v DS");
            }
        } 
        else
        {
            return (new User());
        }
    }
    
    public static boolean canRead (Uzel uzel)
    {
        // canRead, canWrite and canDelete differ only in the code passed to check: 2, 4 and 8.
        return DefaultDAO.getSecurityDAO().check(uzel, 2);
    }    
    
    public static boolean canWrite (Uzel uzel)
    {
        return DefaultDAO.getSecurityDAO().check(uzel, 4);
    } 
    
    public static boolean canDelete (Uzel uzel)
    {
        return DefaultDAO.getSecurityDAO().check(uzel, 8);
    }     
    
    public static boolean canOpenTree (Tree tree)
    {
        // A tree can be opened when the element at index 0 of its root list passes the same check
        // as canRead, with code 2.
        return DefaultDAO.getSecurityDAO().check((Uzel) DefaultDAO.getUzelDAO().getRootsTreeByIdTree(tree.getId()).get(0), 2);
    }    

}
