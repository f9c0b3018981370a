/*
 * Reserves one ticket id from a pool when constructed and returns it on release. Without a pool it
 * holds nothing and reports pointer -1.
 */
package com.ixdaria.exchange;

class TicketHandle
{
  protected TicketPool ticket;
  protected int ticketId;
  final MapiMessageBackupManager session;

  public TicketHandle(MapiMessageBackupManager session, TicketPool pool)
  {
    this.session = session;

    this.ticket = null;

    if (pool != null) {
      this.ticket = pool;
      this.ticketId = pool.reserve();
    }
  }

  public long getTicketPtr()
  {
    return this.ticket != null ? this.ticket.getTicketPtr() : -1L;
  }

  public void release() {
    if (this.ticket != null)
      this.ticket.release(this.ticketId);
  }
}
