/*
 * Callback that receives the list of contacts chosen by the user.
 */
package cz.solrero.dokserv.client.ui.template;

import java.util.EventListener;
import java.util.List;

public interface KontaktAddListener extends EventListener {

	void choose(List contacts);

}
