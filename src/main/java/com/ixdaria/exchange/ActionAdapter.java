/*
 * Forwards every refresh callback to the owning RestoreDialog2 by calling its refreshState.
 */
package com.ixdaria.exchange;

class ActionAdapter extends RefreshListenerAdapter
{
  final RestoreDialog2 owner;

  ActionAdapter(RestoreDialog2 owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void refresh()
  {
    owner.refreshState();
  }
}
