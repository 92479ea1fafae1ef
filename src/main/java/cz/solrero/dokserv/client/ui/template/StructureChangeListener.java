/*
 * Receives TemplateManager's page-added, page-deleted and list-reload events.
 */
package cz.solrero.dokserv.client.ui.template;

public interface StructureChangeListener
{
	public void structureModelChanged(StructureChangeEvent e);
}
