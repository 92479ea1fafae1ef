/*
 * Carries no data and has only an empty no-argument constructor.
 */
package cz.solrero.dokserv.client.stream;

public class StreamTransferEvent {
  public StreamTransferEvent() {
  }
}
