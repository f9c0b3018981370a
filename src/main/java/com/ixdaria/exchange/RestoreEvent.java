package com.ixdaria.exchange;

/**
 * Something that happened while a VM was restored: its kind ("rename", "create", "duplicated",
 * "choice", "accessFail", "vmNotReady", "instanceFault"), the VM, the source and target names, and
 * an error or the choice offered.
 */
public class RestoreEvent
{
    private String kind;
    private Exception exception;
    private String vmName;
    private String sourceName;
    private String target;
    private String[] errorDetails;
    private String choiceTitle;
    private String choiceDetail;
    private ComboItem[] choiceOptions;
    private int choiceDefault;
    private boolean exclusive;
    private boolean renameAllowed;

    public RestoreEvent(String kind, Exception exception, String vmName, String sourceName, String target)
    {
        this.kind = kind;
        this.exception = exception;
        this.vmName = vmName;
        this.sourceName = sourceName;
        this.target = target;
        if (exception != null)
            errorDetails = new String[] { exception.getMessage() };
    }

    public String getKind()
    {
        return kind;
    }

    public Exception getException()
    {
        return exception;
    }

    public String getVmName()
    {
        return vmName;
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public String getTarget()
    {
        return target;
    }

    public String[] getErrorDetails()
    {
        return errorDetails;
    }

    /**
     * Offers the new name for a duplicate and whether the item may take it.
     */
    public void setRename(String newName, boolean allowed)
    {
        target = newName;
        renameAllowed = allowed;
    }

    public boolean canRename()
    {
        return renameAllowed;
    }

    /**
     * Makes this a "choice" event: a question with options, one of them the default.
     */
    public void setChoice(String title, String detail, ComboItem[] options, int defaultIndex, boolean exclusive)
    {
        choiceTitle = title;
        choiceDetail = detail;
        choiceOptions = options;
        choiceDefault = defaultIndex;
        this.exclusive = exclusive;
    }

    public String getChoiceTitle()
    {
        return choiceTitle;
    }

    public String getChoiceDetail()
    {
        return choiceDetail;
    }

    public ComboItem[] getChoiceOptions()
    {
        return choiceOptions;
    }

    public int getChoiceDefault()
    {
        return choiceDefault;
    }

    public boolean isExclusive()
    {
        return exclusive;
    }

    @Override
    public String toString()
    {
        return kind + " " + vmName + (exception != null ? ": " + exception.getMessage() : "");
    }
}
