/*
 * Callback for when FO generation of a template frame finishes.
 */
package cz.solrero.dokserv.client.ui.viewer;

import cz.solrero.dokserv.client.ui.template.editor.TemplateFrame;

public interface OverFlowingFinishListener {

  public void overFlowingFinish(TemplateFrame completeTemlateFrame);

}
