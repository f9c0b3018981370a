/*
 * Holds a command's name, argument string, working directory and input text, with setters for all
 * but the name. equals compares all four with String.equals, so each of them must be non-null on
 * the object being called or a NullPointerException follows. clone builds a new command from the
 * same four values.
 */
package com.ixdaria.exchange;

public class ShellCommand
{
    private String name;
    private String args;
    private String directory;
    private String input;

    private ShellCommand()
    {
    }

    public ShellCommand(String name, String args,
        String directory, String input)
    {
        this.name = name;
        this.args = args;
        this.directory = directory;
        this.input = input;
    } // ShellCommand

    public String getName()
    {
        return name;
    }

    public void setArgs(String args)
    {
        this.args = args;
    } // setArgs

    public String getArgs()
    {
        return args;
    }

    public void setDirectory(String directory)
    {
        this.directory = directory;
    } // setDirectory

    public String getDirectory()
    {
        return directory;
    }

    public void setInput(String input)
    {
        this.input = input;
    } // setInput

    public String getInput()
    {
        return input;
    }

    public boolean equals(Object arg)
    {
        if (arg == null || !(arg instanceof ShellCommand))
        {
            return false;
        }

        return this.name.equals(((ShellCommand) arg).getName())
            && this.args.equals(((ShellCommand) arg).getArgs())
            && this.directory.equals(((ShellCommand) arg).getDirectory())
            && this.input.equals(((ShellCommand) arg).input);
    } // equals

    /**
     * Returns the same fixed text for every command, whatever its fields hold.
     */
    public String toString()
    {
        return "Command";
    }

    public Object clone()
    {
        return new ShellCommand(name, args, directory, input);
    }
}
