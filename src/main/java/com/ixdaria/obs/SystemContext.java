package com.ixdaria.obs;

/**
 * A third name of the service locator (UserProfile reads the suspend settings and the licence
 * through it); every getter is inherited from AppContext.
 */
public class SystemContext extends AppContext
{
}
