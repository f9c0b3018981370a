/*
 * Hands out random int ticket ids that are unique among those currently reserved, tracking them in
 * a list beside a fixed pointer value.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Random;

class TicketPool
{
  protected long ticketPtr;
  protected Random random;
  protected ArrayList tickets;
  final MapiMessageBackupManager session;

  public TicketPool(MapiMessageBackupManager session, long ticketPtr)
  {
    this.session = session;

    this.random = new Random(System.currentTimeMillis());
    this.tickets = new ArrayList();
    this.ticketPtr = ticketPtr;
  }

  public long getTicketPtr()
  {
    return this.ticketPtr;
  }

  public boolean hasTickets() {
    return !this.tickets.isEmpty();
  }

  /**
   * Draws until an unused id turns up. reserve and release are synchronized, so the check and the
   * add cannot interleave.
   */
  public synchronized int reserve() {
    int ticketId;
    do
      ticketId = this.random.nextInt();
    while (this.tickets.contains(ticketId));
    this.tickets.add(ticketId);

    if (DebugFlags.debugTickets) {
      System.out.println(DateUtil.timestamp() + "[PtrObject][reserve] Reserved Ticket ID (Ptr: " + this.ticketPtr + "): " + ticketId + "; " + "Ticket List Size: " + this.tickets.size());
    }

    return ticketId;
  }

  public synchronized void release(int ticketId) {
    // indexOf finds the boxed id and removal goes by position, because remove given the int id
    // would treat that id as an index.
    int index = this.tickets.indexOf(ticketId);

    if (index != -1) {
      this.tickets.remove(index);

      if (DebugFlags.debugTickets)
        System.out.println(DateUtil.timestamp() + "[PtrObject][release] Released Ticket ID (Ptr: " + this.ticketPtr + "): " + ticketId + "; " + "Index: " + index + "; Ticket List Size: " + this.tickets.size());
    }
    else if (DebugFlags.debugTickets)
      System.out.println(DateUtil.timestamp() + "[PtrObject][release] Not found Ticket ID (Ptr: " + this.ticketPtr + "): " + ticketId + "; " + "Ticket List Size: " + this.tickets.size());
  }
}
