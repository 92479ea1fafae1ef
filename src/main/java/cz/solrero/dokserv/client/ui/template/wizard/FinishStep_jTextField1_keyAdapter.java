package cz.solrero.dokserv.client.ui.template.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Routes key releases from the name field to FinishStep, which toggles Finish. A key release
 * comes after the typed character has reached the field, so the check sees the current text.
 */
class FinishStep_jTextField1_keyAdapter extends KeyAdapter
{
	private FinishStep adaptee;

	FinishStep_jTextField1_keyAdapter(FinishStep adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e)
	{
		adaptee.jTextField1_keyTyped(e);
	}

	public Integer getIdAutor()
	{
		return null;
	}

}
