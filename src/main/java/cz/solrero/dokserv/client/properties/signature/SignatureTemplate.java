/*
 * Builds a panel that lists the signatures on a node's document and lets the current user sign,
 * add initials, remove a signature, or set or clear the document's stamp. init queries the
 * signature rows joined with their user and signature type, and shows them in a table that cannot
 * be edited. Each button calls the signature DAO and then refreshes the view. The stamp area is
 * separate: its buttons follow the stamp label, not the table rows.
 */
package cz.solrero.dokserv.client.properties.signature;

import cz.solrero.db.Column;
import cz.solrero.db.DataSource;
import cz.solrero.db.DefaultDataSourcePrepare;
import cz.solrero.db.EditModeModel;
import cz.solrero.db.SQLBuilder;
import cz.solrero.db.template.Template;
import cz.solrero.db.ui.DBComplexTable;
import cz.solrero.dokserv.bo.Dokument;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.dao.db.DSDB;
import cz.solrero.dokserv.client.model.DSDBDataServer;
import cz.solrero.dokserv.client.security.SecurityUtil;
import cz.solrero.dokserv.client.util.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class SignatureTemplate extends Template {

	private static final Dimension SIZE_STAMP_BUTTON = new Dimension(80, 24);
	JPanel signaturePanel = new JPanel(new BorderLayout());
	JPanel stampPanel = new JPanel(new BorderLayout());
	JPanel buttonSigPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	DBComplexTable dBComplexTable = new DBComplexTable();
	DataSource dataSource;

	DSDBDataServer server;
	Uzel node;

	JButton removeSigB = ButtonFactory.removedButton();
	JButton addSigB = ButtonFactory.signButton();
	JButton addInitialsB = ButtonFactory.initialsButton();
	JButton removeStamp = ButtonFactory.removedButton();
	JButton addStamp = ButtonFactory.appendButton();
	JLabel nameStamp = new JLabel();

	/**
	 * Fixed at construction; when true, setButton and setStampButton disable all five buttons.
	 */
	boolean readOnly = false;

	public SignatureTemplate() {
		this(false);
	}

	public SignatureTemplate(boolean readOnly) {
		super();
		dBComplexTable.setId("dokserv.complextable.signature");
		this.readOnly = readOnly;
	}

	public void init(Uzel node) {
		this.node = node;
		// Column 1 of this select is the user id, G001UZIV.ID_G001; setButton and
		// SignatureTableColorModel both read index 1 and depend on this order.
		String select = "D021_ID, G001UZIV.ID_G001, G001_JMEN, D021_DATE, D901_NAME";
		String from = "D021DOCSIG,G001UZIV,D901TYPESIG";
		// Keeps only rows for node.getDokument() and joins each signature row to its user and its
		// signature type.
		String where = "D021DOCSIG.DOKPID=" + node.getDokument() + " AND " + "D021DOCSIG" + ".G001_ID=" + "G001UZIV"
				+ ".ID_G001 AND " + "D021DOCSIG" + ".D901_ID=" + "D901TYPESIG" + ".D901_ID";
		String ordeBy = "G001UZIV.G001_JMEN";
		SQLBuilder builder = DSDB.createBuilder(select, from, where, "", ordeBy);
		server = new DSDBDataServer(builder);
		server.addPrepare(new DefaultDataSourcePrepare() {
			// Only name, type name and date are shown; the id columns stay in the data source, so
			// reads by index still find them.
			public void prepareColumn(Column c) {
				c.setVisible(c.isIdentifiedBy("G001_JMEN") || c.isIdentifiedBy("D901_NAME")
						|| c.isIdentifiedBy("D021_DATE"));
			}
		});
		dataSource = server.getDataSource();
		// Editing in the table is off; changes go through the DAO and appear after reload.
		dataSource.getEditModeModel().setModeType(EditModeModel.EDIT_MODE_NO_EDITING);
		server.setDataSource(dataSource);
		try {
			// A failure here is only printed, and init goes on using dataSource.
			dBComplexTable.setDataSource(dataSource);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dataSource.getColumn("D021_DATE").setDruhHodnoty(Column.DRUH_DATUM_CAS);
		dBComplexTable.getDBTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		SignatureTableColorModel colorModel = new SignatureTableColorModel(dBComplexTable.getDBTable());
		dBComplexTable.getDBTable().setDbTableColorModel(colorModel);
		setLayout(new BorderLayout());
		signaturePanel.add(dBComplexTable, BorderLayout.CENTER);
		signaturePanel.add(buttonSigPanel, BorderLayout.SOUTH);
		add(signaturePanel, BorderLayout.CENTER);
		// createStampPanel reads node, so it must run after node is assigned.
		add(createStampPanel(), BorderLayout.SOUTH);
		buttonSigPanel.setBackground(Color.WHITE);
		buttonSigPanel.setOpaque(true);
		addSigB.setPreferredSize(SIZE_STAMP_BUTTON);
		addInitialsB.setPreferredSize(SIZE_STAMP_BUTTON);
		removeSigB.setPreferredSize(SIZE_STAMP_BUTTON);
		buttonSigPanel.add(addSigB);
		buttonSigPanel.add(addInitialsB);
		buttonSigPanel.add(removeSigB);
		addSigB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The signature button passes type 1 and the initials button type 2 to the same
				// DAO call.
				addSign(new Integer(1));
			}
		});
		addInitialsB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSign(new Integer(2));
			}
		});
		removeSigB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSign();
			}
		});
		removeStamp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeStamp();
			}
		});
		addStamp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				appendStamp();
			}
		});
		// Both run last because they read the opened data source and the filled stamp label.
		setButton();
		setStampButton();
	}

	private void addSign(Integer type) {
		DefaultDAO.getSignatureDAO().addSignature(SecurityUtil.getUser().getId(), node.getDokument(), type);
		reload();
	}

	private void removeSign() {
		// Only user and document are passed, with no type.
		DefaultDAO.getSignatureDAO().deleteSignature(SecurityUtil.getUser().getId(), node.getDokument());
		reload();
	}

	/**
	 * Reopens the query so added or deleted rows show; stamp controls are left alone because stamp
	 * actions update them directly.
	 */
	private void reload() {
		try {
			dataSource.reopen();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dBComplexTable.repaint();
		setButton();
	}

	/**
	 * Example: the rows have user ids 5 and 7 and the current user is 7. The loop matches the
	 * second row, disables both add buttons, enables remove and returns. With current user 9 the
	 * loop falls through, so the add buttons are enabled and remove is disabled.
	 */
	private void setButton() {
		if (readOnly) {
			addSigB.setEnabled(false);
			addInitialsB.setEnabled(false);
			removeSigB.setEnabled(false);
		} else {
			for (int i = 0; i < dataSource.getRowCount(); i++) {
				if (dataSource.getValueAt(i, 1).equals(SecurityUtil.getUser().getId())) {
					addSigB.setEnabled(false);
					addInitialsB.setEnabled(false);
					removeSigB.setEnabled(true);
					return;
				}
			}
			addSigB.setEnabled(true);
			addInitialsB.setEnabled(true);
			removeSigB.setEnabled(false);
		}
	}

	private JPanel createStampPanel() {
		JPanel mainStampPanel = new JPanel(new BorderLayout());
		FlowLayout nameStampPanelLayout = new FlowLayout(FlowLayout.LEFT);
		nameStampPanelLayout.setVgap(8);
		JPanel nameStampPanel = new JPanel(nameStampPanelLayout);
		FlowLayout buttonStampPanelLayout = new FlowLayout(FlowLayout.RIGHT);
		buttonStampPanelLayout.setVgap(3);
		JPanel buttonStampPanel = new JPanel(buttonStampPanelLayout);

		addStamp.setPreferredSize(SIZE_STAMP_BUTTON);
		removeStamp.setPreferredSize(SIZE_STAMP_BUTTON);
		buttonStampPanel.add(addStamp);
		buttonStampPanel.add(removeStamp);
		nameStampPanel.add(nameStamp);
		mainStampPanel.add(nameStampPanel, BorderLayout.WEST);
		mainStampPanel.add(buttonStampPanel, BorderLayout.EAST);

		TitledBorder border = BorderFactory.createTitledBorder("Razítko");
		border.setTitleColor(Color.BLACK);
		mainStampPanel.setBorder(border);
		// The label starts with the document's stamp name from the DAO; null or empty text counts
		// as no stamp.
		nameStamp.setText(DefaultDAO.getSignatureDAO().getInitialNameStamp(node.getDokument()));
		return mainStampPanel;
	}

	private void setStampButton() {
		if (readOnly) {
			removeStamp.setEnabled(false);
			addStamp.setEnabled(false);
		} else {
			// A non-empty name enables removal and relabels the add button for changing the stamp;
			// otherwise removal is off and the add label is restored.
			if (nameStamp.getText() != null && !nameStamp.getText().equals("")) {
				removeStamp.setEnabled(true);
				addStamp.setText("Změnit");
			} else {
				removeStamp.setEnabled(false);
				addStamp.setText("Přidat");
			}
		}
	}

	private void removeStamp() {
		// The label is cleared first, so setStampButton then sees no stamp.
		nameStamp.setText("");
		DefaultDAO.getSignatureDAO().setStamp(node.getDokument(), null);
		setStampButton();
	}

	/**
	 * Stores element 0 of the dialog result as the stamp's Integer value and shows element 1 as
	 * its name. A null result, from cancel or from ok with nothing selected, leaves the stamp and
	 * the label unchanged.
	 */
	private void appendStamp() {
		SelectStampList selectList = new SelectStampList(
				(Dokument)node.getUserObject());
		selectList.setSize(new Dimension(200, 300));
		selectList.init();
		selectList.show();
		Object[] returnData = selectList.getStamp();
		if (returnData != null) {
			DefaultDAO.getSignatureDAO().setStamp(node.getDokument(),
					(Integer) returnData[0]);
			nameStamp.setText((String) returnData[1]);
			setStampButton();
		}
	}

}
