/*
 * Backs the receiver list page: a collection of ReceiverBean rows to display and the name chosen
 * for removal. ReceiverBean has no setters, so each row keeps the values it was built with.
 */
package com.ixdaria.ars.www.system.recv;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.struts.action.ActionForm;

/**
 * The receiver list: the receivers shown and the one chosen for removal.
 */
public class ListRecvForm extends ActionForm
{
    /**
     * Starts as an empty list rather than null, so the list can be iterated before any receivers
     * are set.
     */
    private Collection receivers = new ArrayList();
    /**
     * Starts as "" rather than null.
     */
    private String removeReceiver = "";

    public Collection getReceivers()
    {
        return receivers;
    }

    public void setReceivers(Collection receivers)
    {
        this.receivers = receivers;
    }

    public String getRemoveReceiver()
    {
        return removeReceiver;
    }

    public void setRemoveReceiver(String removeReceiver)
    {
        this.removeReceiver = removeReceiver;
    }

    /** One row of the list. */
    public static class ReceiverBean
    {
        private String name;
        private String ip;
        private int port;
        private String machineName;
        private boolean enabled;
        private boolean adObCallTracker;
        private boolean replicationTracker;

        /**
         * Every value is fixed here; with no setters, a row must be rebuilt to show changed data.
         */
        public ReceiverBean(String name, String ip, int port, String machineName, boolean enabled,
            boolean adObCallTracker, boolean replicationTracker)
        {
            this.name = name;
            this.ip = ip;
            this.port = port;
            this.machineName = machineName;
            this.enabled = enabled;
            this.adObCallTracker = adObCallTracker;
            this.replicationTracker = replicationTracker;
        }

        public String getName()
        {
            return name;
        }

        public String getIp()
        {
            return ip;
        }

        public int getPort()
        {
            return port;
        }

        public String getMachineName()
        {
            return machineName;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public boolean isAdObCallTracker()
        {
            return adObCallTracker;
        }

        public boolean isReplicationTracker()
        {
            return replicationTracker;
        }
    }
}
