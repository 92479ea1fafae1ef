/*
 * Immutable snapshot of a stream transfer, passed to IStreamTransferListener.changeState. It
 * records which stream it is, which phase it is in (StreamStateType), the total length, the length
 * transferred so far and a transfer unit. All values are set once in the constructor and only read
 * through getters.
 */
package cz.solrero.dokserv.client.stream;

import cz.solrero.dokserv.bo.stream.IdentifierStream;

public class StreamStateEvent {  
  private long totalLength = 0;
  private StreamStateType typeState = null;
  private long transferLength = 0;
  private long transferUnit = 0;
  private IdentifierStream idStream;

  public StreamStateEvent( StreamStateType typeState, IdentifierStream idStream,
                           long totalLength, long transferLength,
                           long transferUnit ) {
    this.typeState = typeState;
    this.idStream = idStream;
    this.totalLength = totalLength;
    this.transferLength = transferLength;
    this.transferUnit = transferUnit;
  }

  public long getTotalLength() {
    return totalLength;
  }

  public long getTransferLength() {
    return transferLength;
  }

  public long getTransferUnit() {
    return transferUnit;
  }

  public StreamStateType getTypeState() {
    return typeState;
  }

  public IdentifierStream getIdStream() {
    return idStream;
  }
}
