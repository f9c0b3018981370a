/*
 * Listener that stops its owning task on any of nine session events: interruption by user, quota
 * or scheduler, no more requests, quota exceeded, and stops caused by user deletion, server stop,
 * job interruption or user lock. Each handler sets the task's cancelled flag first and then
 * interrupts the task's context.
 */
package com.ixdaria.exchange;

class FileChangeTableListener
  extends EventAdapter
{
  /**
   * Task whose cancelled flag and context every handler changes.
   */
  final AbstractTask owner;
  
  FileChangeTableListener(AbstractTask task)
  {
    owner = task;
  }
  
  @Override
  public void onInterruptedByUser(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onInterruptedByQuota(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onInterruptedByScheduler(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onNoMoreRequest(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onQuotaExceeded(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onStopByDeleteUser(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onStopByServerStopped(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onStopByJobInterrupted(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
  
  @Override
  public void onStopByLockUser(SessionEvent event)
  {
    owner.cancelled = true;
    owner.context.interrupt();
  }
}
