package com.ixdaria.afc.net.rps;

/**
 * Shared types of the replication system.
 */
public class ReplicationSystem
{
    /** A folder of a receiver that holds replicated user homes and their restore points. */
    public static class HomeMappingBean implements java.io.Serializable
    {
        private String rpsDir;

        public HomeMappingBean(String rpsDir)
        {
            this.rpsDir = rpsDir;
        }

        public String getRPSDir()
        {
            return rpsDir;
        }
    }
}
