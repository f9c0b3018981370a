package com.ixdaria.exchange;

/**
 * Event fired by a BackupSetEventDispatcher; the data is the message or progress object.
 */
public class BackupSetEvent extends SessionEvent
{
    public BackupSetEvent(Object source, Object data)
    {
        super(source, data);
    }
}
