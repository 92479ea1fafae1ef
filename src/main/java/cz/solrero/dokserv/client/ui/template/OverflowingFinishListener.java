/*
 * Listener with one no-argument notification for the end of overflowing.
 */
package cz.solrero.dokserv.client.ui.template;

public interface OverflowingFinishListener {

	void overflowingFinished();

}
