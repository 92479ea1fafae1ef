/*
 * Callback that is told of each change in a stream transfer's state.
 */
package cz.solrero.dokserv.client.stream;

public interface IStreamTransferListener {
  public void changeState(StreamStateEvent event);
}
