/*
 * Carries two things: the retention browser's listing (directory, home, folders, parent trail, up
 * and retention path) and the restore job's state (status, statusMsg, disableStop) that
 * ShowRecvRetention sets. reset clears the listing fields and errMsg but leaves the job state
 * intact, so a running job's progress survives a new listing. DirBean is the base row type that
 * ParentBean and FileBean extend. getSafeFullPath encodes a path with StringCodec for link
 * parameters. ShowRecvFilesForm reuses this whole form for the file browser.
 */
package com.ixdaria.ars.www.system.recv;

import java.util.ArrayList;
import java.util.List;

import com.ixdaria.ars.StringCodec;

import org.apache.struts.action.ActionForm;

/**
 * The retention browser of a receiver (showRecvRetention.jsp) and the state of its restore job.
 */
public class ShowRecvRetentionForm extends ActionForm
{
    private String directory = "";
    private String homeDir = "";
    private List dirs = new ArrayList();
    private List parentList = new ArrayList();
    /**
     * Starts as an empty parent instead of null, so up can be read before any listing is built.
     */
    private ParentBean up = new ParentBean("", "");
    private String retentionPath = "";
    private String status = "";
    private String statusMsg = "";
    private String errMsg = "";
    /**
     * "" while a job runs and "true" once it has finished, as set by ShowRecvRetention.
     */
    private String disableStop = "";
    private String name = "";

    /** Clears the listing; the restore job's status stays. */
    public void reset()
    {
        // This no-argument method is separate from ActionForm's reset(mapping, request), so it
        // runs only when called directly. status, statusMsg, disableStop and name are left
        // unchanged.
        directory = "";
        homeDir = "";
        dirs = new ArrayList();
        parentList = new ArrayList();
        up = new ParentBean("", "");
        retentionPath = "";
        errMsg = "";
    }

    public String getDirectory()
    {
        return directory;
    }

    public void setDirectory(String s)
    {
        directory = s;
    }

    public String getHomeDir()
    {
        return homeDir;
    }

    public void setHomeDir(String s)
    {
        homeDir = s;
    }

    public List getDirs()
    {
        return dirs;
    }

    public void setDirs(List l)
    {
        dirs = l;
    }

    public List getParentList()
    {
        return parentList;
    }

    public void setParentList(List l)
    {
        parentList = l;
    }

    public ParentBean getUp()
    {
        return up;
    }

    public void setUp(ParentBean b)
    {
        up = b;
    }

    public String getRetentionPath()
    {
        return retentionPath;
    }

    public void setRetentionPath(String s)
    {
        retentionPath = s;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String s)
    {
        status = s;
    }

    public String getStatusMsg()
    {
        return statusMsg;
    }

    public void setStatusMsg(String s)
    {
        statusMsg = s;
    }

    public String getErrMsg()
    {
        return errMsg;
    }

    public void setErrMsg(String s)
    {
        errMsg = s;
    }

    public String getDisableStop()
    {
        return disableStop;
    }

    public void setDisableStop(String s)
    {
        disableStop = s;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    /** A folder: its full path and the name shown. */
    public static class DirBean implements java.io.Serializable
    {
        /**
         * Both values are set once in the constructor and have no setters.
         */
        private String fullPath;
        private String name;

        public DirBean(String fullPath, String name)
        {
            this.fullPath = fullPath;
            this.name = name;
        }

        public String getFullPath()
        {
            return fullPath;
        }

        public String getName()
        {
            return name;
        }

        /** The full path encoded for a link parameter. */
        public String getSafeFullPath()
        {
            // The encoded form of fullPath, wrapped in a new String, is what links carry instead
            // of the raw path.
            return new String(StringCodec.encode(fullPath));
        }
    }

    /** A folder above the one shown. */
    public static class ParentBean extends DirBean
    {
        public ParentBean(String fullPath, String name)
        {
            // A null path is stored as "", so a parent without a path still has a non-null
            // fullPath; the name is passed through as given.
            super(fullPath == null ? "" : fullPath, name);
        }
    }

    /** A file in a folder. */
    public static class FileBean extends DirBean
    {
        public FileBean(String fullPath, String name)
        {
            // Adds nothing to DirBean; a null path is stored as given, unlike ParentBean.
            super(fullPath, name);
        }
    }
}
