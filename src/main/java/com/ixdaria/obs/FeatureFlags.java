package com.ixdaria.obs;

/**
 * Feature switches, set as system properties "obs.feature.<name>=true". All are off by default.
 */
public class FeatureFlags
{
  /** The last backup time of a backup set comes from its retention policy data */
  public static boolean RETENTION_POLICY = Boolean.getBoolean("obs.feature.RETENTION_POLICY");
}
