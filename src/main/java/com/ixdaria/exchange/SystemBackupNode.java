/*
 * An MssvrNode that gets its backup and restore permission from the session, asking with the
 * node's full path. With no session or no node data, both checks return false.
 */
package com.ixdaria.exchange;

public class SystemBackupNode extends MssvrNode
{
  public SystemBackupNode( NodeData node, BackupServer server, String parentPath )
  {
    super( node, server, parentPath );
  }

  @Override
  protected boolean canBackup()
  {
    NodeData nodeData = getNodeData();

    if ( session != null && nodeData != null )
      return session.canBackup( nodeData.getFullPath() );
    else
      return false;
  }

  @Override
  protected boolean canRestore()
  {
    NodeData nodeData = getNodeData();

    if ( session != null && nodeData != null )
      return session.canRestore( nodeData.getFullPath() );
    else
      return false;
  }

}
