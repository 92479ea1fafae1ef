/*
 * Shows a dialog listing stamp names and records the one the user picks. init asks the signature
 * DAO for a name-to-value map built from three user ids: the current user, getVytvoril and
 * getVytvorilZa of the document. It lists the map's keys. ok, or a left double-click, stores the
 * selected value and key; cancel clears them; getStamp hands the pair to the caller. init must run
 * before ok or a click, since both use the list it builds.
 */
package cz.solrero.dokserv.client.properties.signature;

import cz.solrero.appmanager.AppManager;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.ui.CenterDialog;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JScrollPane;

public class SelectStampList extends CenterDialog implements MouseListener {
	Dokument document;
	Map data;
	JList jList;
	JScrollPane mainPane = new JScrollPane();
	/**
	 * Null until ok finds a selection, then {map value, map key}.
	 */
	Object[] returnData = null;

	public SelectStampList(Dokument document) {
		super(AppManager.getAppManager().getAppFrame(), "Vybrat razítko", true, 3);
		this.document = document;
	}

	public void init() {
		data = DefaultDAO.getSignatureDAO().getNameStamp(createInitUser());
		jList = new JList(data.keySet().toArray());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPane, BorderLayout.CENTER);
		mainPane.getViewport().add(jList);
		jList.addMouseListener(this);
	}

	private List createInitUser() {
		List users = new ArrayList();
		users.add(SecurityUtil.getUser().getId());
		users.add(document.getVytvoril());
		users.add(document.getVytvorilZa());
		return users;
	}

	public Object[] getStamp() {
		return returnData;
	}

	/**
	 * With nothing selected, ok ends like cancel: returnData stays null and the dialog closes.
	 */
	public void ok() {
		returnData = null;
		Object item = jList.getSelectedValue();
		if (item != null) {
			returnData = new Object[] {data.get(item), item};
		}
		dispose();
	}

	public void cancel() {
		returnData = null;
		dispose();
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			if (e.getClickCount() >= 2) {
				ok();
			}
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

}
