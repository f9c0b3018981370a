/*
 * Orders ClusterResource2 objects by a string key: a one-digit rank chosen by resource type,
 * followed by the resource name. The rank decides first and the name breaks ties. ResourceTreeNode
 * sorts these keys to lay out resources and uses the dependent flag to hide some dependencies.
 */
package com.ixdaria.exchange;

public class ResourceSortKey  implements Comparable
{
  private static String rank0 = "0";  // Network Name
  private static String rank1 = "1";  // DHCP Service
  private static String rank2 = "2";  // Distributed Transaction Coordinator
  private static String rank3 = "3";  // Message Queuing
  private static String rank4 = "4";  // Print Spooler
  private static String rank5 = "5";  // WINS Service
  private static String rank6 = "6";  // Virtual Machine
  private static String rank7 = "7";  // Physical Disk
  private static String rank8 = "8";  // NFS Share
  private static String rank9 = "9";  // All other resource type

  ClusterResource2 resource = null;
  private boolean dependent = false;

  public ResourceSortKey( ClusterResource2 resource )
  {
    this.resource = resource;
  }

  @Override
  public int compareTo( Object other )
  {
    String key1 = "";
    String key2 = "";

    if ( resource != null )
    {
      key1 = buildSortKey();
    }

    if ( other instanceof ResourceSortKey )
    {
      key2 = ( (ResourceSortKey) other ).buildSortKey();
    }

    return key1.compareTo( key2 );
  }

  public ClusterResource2 getResource()
  {
    return resource;
  }

  /**
   * For example, a Network Name resource called SQL gives 0SQL and a Physical Disk called Data
   * gives 7Data, so the network name sorts first. Ranks are single characters, so the ordering
   * holds only while there are at most ten of them.
   */
  private String buildSortKey()
  {
    if ( resource == null )
      return "";

    String type = resource.getResourceType();
    String name = resource.getName();

    if ( "Network Name".equals( type ) )
    {
      return rank0 + name;                                    // Network Name
    }
    else if ( "DHCP Service".equals( type ) )
    {
      return rank1 + name;                                         // DHCP Service
    }
    else if ( "Distributed Transaction Coordinator".equals( type ) )
    {
      return rank2 + name;                                          // Distributed Transaction Coordinator
    }
    else if ( "Message Queuing".equals( type ) ||
              "MSMQ".equals( type )
              || "Message Queue Triggers".equals( type ) ||
              "MSMQTriggers".equals( type ) )
    {
      return rank3 + name;                                                  // Message Queuing
    }
    else if ( "Print Spooler".equals( type ) )
    {
      return rank4 + name;                                                 // Print Spooler
    }
    else if ( "WINS Service".equals( type ) )
    {
      return rank5 + name;                                         // WINS Service
    }
    else if ( "Virtual Machine".equals( type ) || "Virtual Machine Configuration".equals( type ) )
    {
      return rank6 + name;                                                                                  // Virtual Machine
    }
    else if ( "Physical Disk".equals( type ) )
    {
      return rank7 + name;                                            // Physical Disk
    }
    else if ( "NFS Share".equals( type ) )
    {
      return rank8 + name;                                            // NFS Share
    }
    else
      return rank9 + name;       // All other resource type
  }

  /**
   * Set by ResourceTreeNode when a Network Name or Virtual Machine lists this resource as a
   * dependency. It does not affect the ordering.
   */
  public boolean isDependent()
  {
    return dependent;
  }

  public void setDependent( boolean dependent )
  {
    this.dependent = dependent;
  }

}
