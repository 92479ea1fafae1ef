/*
 * Collects Runnables in a shared static list and, on commit, hands them in order to the AWT event
 * thread, then empties the list.
 */
package cz.solrero.dokserv.client.ui.template;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

public class TemplateQueue
{
	private static List buffer = new ArrayList();
	public static synchronized void add(Runnable runnable)
	{
		buffer.add(runnable);
	}
	public static synchronized void commit()
	{
		for(int i = 0; i< buffer.size(); i++)
		{
			Runnable item = (Runnable)buffer.get(i);
			EventQueue.invokeLater(item);
		}
		buffer.clear();
	}
}
