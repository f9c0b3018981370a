package com.ixdaria.exchange;

/**
 * Result of deleting one item, with a flag and reason for failures.
 */
class DeleteResultEntry extends DeleteEntry
{

    private boolean failed = false;

    private String reason;

    /**
     * Copies an entry, adding the outcome. The getters are passed in the parameter order of the
     * constructor below.
     */
    public DeleteResultEntry( DeleteEntry task, String reason, boolean failed)
    {
        this( task.getOrder(), task.getName(), task.getType(),
              task.getIbj(), task.getBbj(), reason, failed);
    }

    public DeleteResultEntry( long order, String name,
                          String type, String ibj, String bbj,
                          String reason, boolean failed)
    {
        // The super constructor takes the type last, so type is moved behind ibj and bbj
        // here.
        super( order, name, ibj, bbj, type);
        this.failed = failed;
        this.reason = reason;
    }

    public boolean isFailed()
    {
        return failed;
    }

}
