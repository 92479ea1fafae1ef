/*
 * Grants one configured principal a configured role on a single list item through a remote REST
 * API. The user and role ids come from the configuration through two accessors, which throw when a
 * key is missing. setRoleAssignment sends two requests with empty bodies and the same headers,
 * using the caller's HTTP client and request digest, and checks each status before it goes on.
 */
package cz.solrero.postmistr.shp;

import cz.solrero.tools.SPConfigure;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;

public class RoleAssignment {
	/**
	 * Configuration key for the principal id placed in the role-assignment URL.
	 */
	private final String ELTODO_SHP_USER_ID = "eltodo.shp.user_id";
	/**
	 * Configuration key for the role definition id placed in the same URL.
	 */
	private final String ELTODO_SHP_ROLE_ID = "eltodo.shp.role_id";

	public String idAuthorizedUser()  throws Exception {
		String userId = SPConfigure.getConfig().get(ELTODO_SHP_USER_ID);
		if (userId == null) {
			throw new Exception("V konfiguracnim souboru neni zadane id opravneneho uzivatele.");
		}
		return userId;
	}

	public String idAuthorizedRole()  throws Exception {
		String roleId = SPConfigure.getConfig().get(ELTODO_SHP_ROLE_ID);
		if (roleId == null) {
			throw new Exception("V konfiguracnim souboru neni zadane id opravnene skupiny.");
		}
		return roleId;
	}

	/**
	 * Sends two POSTs for the same list item. The first breaks role inheritance, the second
	 * assigns the configured role to the configured user. idDocument and digest must be non-null,
	 * and digest is sent as X-RequestDigest. A status other than 2xx throws.
	 */
	public void setRoleAssignment(String idDocument, String digest, CloseableHttpClient httpclient) throws Exception {
		if (idDocument == null) {
			throw new Exception("Id dokumentu je null");
		}
		if (digest == null) {
			throw new Exception("Digest je null");
		}

		// Both requests carry this empty body; all data travels in the URL.
		String body = "";

		// idDocument goes into the URL path unchanged; for example "42" gives
		// items(42)/breakroleinheritance.
		HttpPost upload = new HttpPost(
				"http://sharepoint.example/_api/web/lists(guid'00000000-0000-0000-0000-000000000000')/items("
				+ idDocument
				+ ")/breakroleinheritance");

		StringEntity xmlEntity = new StringEntity(body, "UTF-8");
		upload.setEntity(xmlEntity);
		upload.setHeader("Content-Type", "application/json;odata=verbose;charset=utf-8");
		upload.setHeader("Accept", "application/json;odata=verbose");
		upload.setHeader("X-RequestDigest", digest);

		// The client belongs to the caller and stays open; only each response is closed.
		CloseableHttpResponse response = httpclient.execute(upload);
		try {
			// A failed response throws, so the second request is not sent.
			System.out.println("setRoleAssignment1:" + response.getStatusLine());
			// Integer division by 100 keeps the status class: 200 and 204 give 2 and pass, while
			// 403 gives 4 and throws.
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				throw new Exception("setRoleAssignment1:" + response.getStatusLine());
			}
		} finally {
			response.close();
		}

		// The configured ids are read only here, so a missing key throws after the first request
		// has already succeeded.
		upload = new HttpPost(
				"http://sharepoint.example/_api/web/lists(guid'00000000-0000-0000-0000-000000000000')/items("
				+ idDocument
				+ ")/roleassignments/addroleassignment(principalid="+idAuthorizedUser()+",roleDefId="+idAuthorizedRole()+")");

		xmlEntity = new StringEntity(body, "UTF-8");
		upload.setEntity(xmlEntity);
		upload.setHeader("Content-Type", "application/json;odata=verbose;charset=utf-8");
		upload.setHeader("Accept", "application/json;odata=verbose");
		upload.setHeader("X-RequestDigest", digest);

		response = httpclient.execute(upload);
		try {
			System.out.println("setRoleAssignment2:" + response.getStatusLine());
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				throw new Exception("setRoleAssignment2:" + response.getStatusLine());
			}
		} finally {
			response.close();
		}

	}
}
