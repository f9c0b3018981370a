/*
 * Holds a command that a backup set runs before or after the backup: its name, the command line
 * and its working folder. All three start as empty strings, but the setters store what they are
 * given, so a getter can return null after a null is set.
 */
package com.ixdaria.obs;

import java.io.Serializable;

/**
 * A command a backup set runs before or after the backup.
 */
public class CommandEntry implements Serializable
{
    private String name = "";
    private String command = "";
    private String workingDir = "";

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCommand()
    {
        return command;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public String getWorkingDir()
    {
        return workingDir;
    }

    public void setWorkingDir(String workingDir)
    {
        this.workingDir = workingDir;
    }
}
