package com.ixdaria.exchange;

/**
 * Holds the "ObcUIRes" message resources of the UI.
 */
public class UiResources extends FreeEditionMessages
{
  /**
   * Single shared bundle. Its type is FreeEditionMessages, not this subclass.
   */
  public static final FreeEditionMessages resources = new FreeEditionMessages("ObcUIRes");

  public UiResources(final String name)
  {
    super(name);
  }

}
