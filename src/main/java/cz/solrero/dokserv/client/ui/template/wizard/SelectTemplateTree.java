/*
 * A template picker: a tree with a hidden root holding two subtrees, ordinary templates and
 * template patterns, loaded through the node DAO. Selecting a leaf enables Next and records in
 * pair the IDs the wizard needs. A popup trigger on a template node opens the properties menu for
 * that node. The two lookup methods map a tree node ID to its document ID, and a document ID to
 * its template ID, with single-row SQL queries.
 */
package cz.solrero.dokserv.client.ui.template.wizard;

import cz.solrero.dokserv.bo.Tree;
import cz.solrero.dokserv.bo.Uzel;
import cz.solrero.dokserv.bo.db.DSDataResult;
import cz.solrero.dokserv.bo.template.tree.TemplateTreeNodeUserObject;
import cz.solrero.dokserv.client.dao.DefaultDAO;
import cz.solrero.dokserv.client.model.TempleteTreeNode;
import cz.solrero.dokserv.client.ui.template.TemplateTreeCellRenderer;
import cz.solrero.ui.DefaultWizardContent;
import cz.solrero.ui.Wizard;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SelectTemplateTree extends JPanel implements TreeSelectionListener
{
	Wizard wizard = null;

	//~ Instance fields ───────────────────────────────────────────────────────────────────────────

	JTree jTree1;
	Integer idUzel = null;
	Uzel node = null;
	/**
	 * pair[0] holds the template document ID and pair[1] the pattern document ID or null. getPair
	 * returns this same array, so callers see later selections.
	 */
	Integer[] pair = new Integer[2];

	public SelectTemplateTree(Wizard wizard, Uzel node)
	{
		this.wizard = wizard;
		this.node = node;
		initTree();

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		DefaultWizardContent content = wizard.getWizardContent();
	}

	private void initTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();

		root.add(DefaultDAO.getUzelDAO().getTempateTreeRoot(Tree.TEMPLATE_TREE));
		root.add(DefaultDAO.getUzelDAO().getTempateTreeRoot(Tree.TEMPLATE_PATTERN_TREE));
		jTree1 = new JTree(root);
		// Hiding the root while showing root handles makes the two subtrees appear as expandable
		// top-level entries.
		jTree1.setRootVisible(false);
		jTree1.setShowsRootHandles(true);
	}

	private void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		jTree1.setCellRenderer(new TemplateTreeCellRenderer());
		jTree1.addTreeSelectionListener(this);
		// Both press and release are checked because which of them is the popup trigger depends on
		// the platform.
		jTree1.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				zobrazMenu(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				zobrazMenu(e);
			}
		});
		this.add(jTree1);
	}

	/**
	 * Kontextove menu uzlu sablony nebo vzoru: vlastnosti uzlu vcetne nastaveni schvalovani.
	 */
	private void zobrazMenu(MouseEvent e)
	{
		TreePath cesta = jTree1.getPathForLocation(e.getX(), e.getY());
		// Clicks on empty space, on non-trigger buttons or on nodes that are not template nodes do
		// nothing.
		if(e.isPopupTrigger() && cesta != null && cesta.getLastPathComponent() instanceof TempleteTreeNode)
		{
			TemplateTreeNodeUserObject uo = (TemplateTreeNodeUserObject)((TempleteTreeNode)cesta.getLastPathComponent()).getUserObject();
			// The user object's ID is turned into a full node through the DAO before the menu is
			// built for it.
			new SelectTemplateMenu(DefaultDAO.getUzelDAO().getUzelById(uo.getId().intValue())).show(jTree1, e.getX(), e.getY());
		}
	}

	public void initButton()
	{
		wizard.setNextEnabled(false);
	}

	public void valueChanged(TreeSelectionEvent e)
	{
		TempleteTreeNode templeteTreeNode = (TempleteTreeNode)e.getPath().getLastPathComponent();
		TemplateTreeNodeUserObject templateTreeNodeUserObject =
			(TemplateTreeNodeUserObject)templeteTreeNode.getUserObject();
		// Only leaves are usable templates. Selecting a folder disables Next but leaves pair
		// holding the previous values.
		if(templeteTreeNode.isLeaf())
		{
			wizard.setNextEnabled(true);
			// For a pattern leaf, node 12 mapping to document 40 whose template column is 7 gives
			// pair {7, 40}. A template leaf gives {its document ID, null}.
			if(templeteTreeNode.getIdTree().equals(Tree.TEMPLATE_PATTERN_TREE))
			{
				pair[0] = getIdTemplate(getDokpid(templateTreeNodeUserObject.getId())); //idSablony
				pair[1] = getDokpid(templateTreeNodeUserObject.getId()); //idPatternDokumentu
			}
			else
			{
				pair[0] = getDokpid(templateTreeNodeUserObject.getId());
				pair[1] = null;
			}
		}
		else
		{
			wizard.setNextEnabled(false);
		}
		// Finish stays disabled on this page whatever is selected.
		wizard.setFinishEnabled(false);

		System.out.println("sablona=" + pair[0]);
		System.out.println("pattern" + pair[1]);
	}

	public Integer getIdTemplate(Integer dokpid)
	{
		DSDataResult result =
			DefaultDAO.getDBSQLDAO().sqlQuery(new String[]{"Select D002_IDSABLONY FROM D002DOKU WHERE DOKPID='" + dokpid + "'"});

		// Reads the first column of the first row, so the query must return at least one row.
		return (Integer)((Object[])result.getData()[0])[0];
	}

	public Integer getDokpid(Integer idNode)
	{
		DSDataResult result =
			DefaultDAO.getDBSQLDAO().sqlQuery(new String[]{"Select DOKPID FROM D012UZEL WHERE D012_ID='" + idNode + "'"});

		return (Integer)((Object[])result.getData()[0])[0];
	}

	public Integer[] getPair()
	{
		return pair;
	}
}
