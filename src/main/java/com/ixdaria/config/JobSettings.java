package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Contains : ConfigTable schedule, Collection targets, Collection excludes, String owner
 */

public class JobSettings
{

    /** 
     * User name of the owner of the job.
     */
    private String owner = "system";

    /** 
     * Group name of the owner of the job.
     */
    private String group = "system";

    /**
     * Free format comment for the job
     */
    private String comment = "";

    /**
     * Schedule list.
     */
    private ConfigTable schedule = new ConfigTable();

    private String status = "system";
    
    /**
     * List of targets
     */
    private Collection targets = new ArrayList(5);
    
    /**
     * List of excludes
     */
    private Collection excludes = new ArrayList(5);

    private String note = "";
    
    private String remark = "";

    public final String getOwner()
    {
        return owner;
    }

    public final void setOwner(String user)
    {
        owner = user;
    }

    public final String getGroup()
    {
        return group;
    }

    public final void setGroup(String group)
    {
        this.group = group;
    }

    public final String getComment()
    {
        return comment;
    }

    public final void setComment(String comment_)
    {
        comment = comment_;
    }
    
    public final String getStatus()
    {
        return status;
    }
	
    public final void setStatus(String status)
    {
        this.status = status;
    }    
    
    public final ConfigTable getSchedule()
    {
        return schedule;
    }

    public final void setSchedule(ConfigTable schedule)
    {
        this.schedule = schedule;
    }
    
    public final Collection getTargets()
    {
        return targets;
    }

    public final void setTargets(Collection targets)
    {
        this.targets = targets;
    }

    public final Collection getExcludes()
    {
        return excludes;
    }

    public final void setExcludes(Collection excludes)
    {
        this.excludes = excludes;
    }

    /**
     * @return the note
     */
    public String getNote()
    {
        return note;
    }

    /**
     * @param note the note to set
     */
    public void setNote(String note)
    {
        this.note = note;
    }

    /**
     * @return the remark
     */
    public String getRemark()
    {
        return remark;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
}
