package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

class SourceNameListener extends StringListenerAdapter
{
  final RestoreDialog2 owner;

  SourceNameListener(RestoreDialog2 owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void onMessage(String e)
  {
  	ObcSession session = ServerContext.getServerInfo();
    // A null session counts as not ready. This listener only ever clears the box, never ticks it.
    boolean enable = (session != null) && !session.isInitialized();
    enable = enable && !"".equals(e);

    // clear the permission check box unless a session that is not yet initialized and a name are present
    if (!enable)
    {
      owner.permissionsCheck.setSelected(false);
    }
  }
}
