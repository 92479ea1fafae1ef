package cz.solrero.dokserv.client.ui.template.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Routes keyTyped from the name field to FinishStep, which toggles Finish.
 */
class FinishStep_jTextField1_keyAdapter extends KeyAdapter
{
	private FinishStep adaptee;

	FinishStep_jTextField1_keyAdapter(FinishStep adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e)
	{
		adaptee.jTextField1_keyTyped(e);
	}

	public Integer getIdAutor()
	{
		return null;
	}

}
