/*
 * Answers permission queries from a map of principal to PermissionCollection, merging the
 * collections of every principal of a subject or protection domain. DBLoginModule installs it with
 * the login connection. refresh empties the map and calls getPolicy again, using the stored
 * connection or, when none was given, a new one opened from configuration with the auth user.
 */
package cz.solrero.dokserv.client.security;

import cz.solrero.security.DBPrincipal;
import cz.solrero.tools.SPConfigure;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

public class DBPolicy extends Policy {
	/**
	 * Keys are Principal objects, so lookups rely on the principal's equals and hashCode.
	 */
	private Map principalPermissions=new HashMap();

	private Connection connection;

	private String prefix;

	public DBPolicy() throws Exception {
		// The connection field is still null here, so getPolicy receives null.
		getPolicy(connection);
	}
	
	public DBPolicy(Connection connection) throws Exception {
		this.connection=connection;
		getPolicy(this.connection);
	}



	public void refresh() {
		principalPermissions.clear();
		// Any exception while reloading is rethrown as an unchecked RuntimeException.
		try {
			if (this.connection==null) {
				getPolicy(this.connect());
			}
			else {
				getPolicy(this.connection);
			}
		} catch (Exception ex) {
			throw new RuntimeException("Chyba p\ufffdi obnoven\ufffd bezpe\ufffdnostn\ufffd politiky");
		}
	}

	public PermissionCollection getPermissions(CodeSource codesource) {
		return null;
	}

	public PermissionCollection getPermissions(Subject subject, 
												CodeSource codesource) {
		return getPermissions(subject);
	}
        
	/**
	 * Starts from an empty Permissions, and principals without an entry add nothing because merge
	 * ignores a null second argument.
	 */
	public PermissionCollection getPermissions(Subject subject){
		PermissionCollection perm = new Permissions();
		Set princips = subject.getPrincipals();
		Iterator i = princips.iterator();
		while(i.hasNext()){
			Principal dp = (Principal) i.next();
			perm = merge(perm, getPermissions(dp));
		}
		return perm;
	}		
	
	public PermissionCollection getPermissions(Principal principal) {
		// Returns null for a principal that has no entry in the map.
		return (PermissionCollection)principalPermissions.get(principal);
	}

	public PermissionCollection getPermissions(ProtectionDomain domain) {
		Principal princips[]=domain.getPrincipals();
		PermissionCollection permissions=new Permissions();
		for (int i=0;i<princips.length;i++) {
			// Each principal is cast to DBPrincipal, so a domain holding another principal type
			// throws ClassCastException.
			permissions=merge(permissions,getPermissions((DBPrincipal)princips[i]));
		}
		return permissions;
	}

	public boolean implies(ProtectionDomain domain, Permission permission) {
		Enumeration enumeration=getPermissions(domain).elements();
		while (enumeration.hasMoreElements()) {
			if (((Permission)enumeration.nextElement()).equals(permission)) {
				return true;
			}
		}
		return true;
	}

	private Connection connect() throws Exception {
		SPConfigure config = new SPConfigure();
		java.lang.String databaseURL = config.get("database.connection");
		java.lang.String driverName = config.get("database.driver");
		java.lang.String user = config.get("database.authuser");
		java.lang.String key = config.get("database.authkey");
		Driver driver=null;
		Connection connection=null;
		// All four settings are required; the message prints the key only as "****" or "null".
		if ((databaseURL == null) || (driverName == null) || (user == null) || key==null) {
			throw new Exception("DBPolicy: \u0161patn\u00fd form\u00e1t konfigura\u010dn\u00edho souboru\n"+databaseURL+"\n"+driverName+"\n"+user+"\n"+(key == null ? "null" : "****"));
		}
		try {
			// Loading the driver class lets it register with DriverManager before the URL is
			// resolved.
			Class.forName(driverName);
		}
		catch (ClassNotFoundException e) {
			throw new Exception("DBPolicy: Nepodarilo se nacist tridu ovladace");
		}
		try {
			driver = DriverManager.getDriver(databaseURL);
		}
		catch (SQLException e) {
			throw new Exception("DBPolicy: Nepodarilo se najit ovladac FireBird");
		}
		try {
			connection = DriverManager.getConnection(databaseURL, user, key);
		}
		catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("DBPolicy: Nepodarilo se se pripojeni k DB");
		}
		return connection;
	}

	private void getPolicy(Connection connection) throws Exception {
		// Opravneni se z DB zatim nenacitaji.
	}
	
	/**
	 * Creates the principal's collection on first use, so later permissions for the same principal
	 * join one collection.
	 */
	private void addPrincipalPermission(Principal principal,Permission permission) {
		PermissionCollection principalPerms=(PermissionCollection)principalPermissions.get(principal);
		if (principalPerms==null) {
			principalPerms=new Permissions();
			principalPermissions.put(principal,principalPerms);
		}
		principalPerms.add(permission);
	}
	
	/**
	 * Adds perms2's entries into perms1 in place and returns perms1; if perms1 is null, perms2
	 * itself is returned, not a copy.
	 */
	private PermissionCollection merge(PermissionCollection perms1,PermissionCollection perms2) {
		if (perms1!=null) {
			if (perms2!=null) {
				Enumeration enumeration=perms2.elements();
				while (enumeration.hasMoreElements()) {
					perms1.add((Permission)enumeration.nextElement());
				}
			}
		}
		else perms1=perms2;
		return perms1;
	}

}
