/*
 * Fans out typed progress, log, interruption and stop notifications to registered listeners. Each
 * fire method wraps its payload in one BackupSetEvent together with this dispatcher and calls the
 * matching callback on every listener in registration order. The delivering methods and the list
 * changes are synchronized on the instance, so delivery and registration never interleave across
 * threads. Info messages sent through fireLogInfo and the two fireBackupSetInfo variants pass a
 * shared duplicate filter kept in lastMessage and repeatCount. When the debug system property is
 * set, most calls also print a trace line to standard output.
 */
package com.ixdaria.exchange;

import java.text.MessageFormat;
import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

public class BackupSetEventDispatcher extends AbstractEventSource implements BackupSetEventSource
{
	/**
	 * Read once when the class loads, so setting the property later in the run does not switch
	 * tracing on or off. It is null when the property is absent.
	 */
	public static final String debugProperty = System.getProperty("com.ixdaria.afc.event.BackupSetEvent.debug");
	/**
	 * True only for the text "true" in any letter case. An absent property gives false, because
	 * equalsIgnoreCase returns false for null.
	 */
	public static final boolean debugEnabled = "true".equalsIgnoreCase(debugProperty);
    
    /**
     * Text of the last info message actually forwarded by fireLogInfoIfChanged. Each new message
     * is compared with it to detect an unbroken run of the same text.
     */
    private String lastMessage = "";
    /**
     * Number of identical info messages seen since the last one forwarded. It is reset to zero
     * whenever a message is forwarded.
     */
    private int repeatCount = 0;
    
    /**
     * Raw list of listeners, kept in registration order. It accepts any EventListener, but every
     * fire method casts each entry to BackupSetEventListener, so adding another kind fails with
     * ClassCastException only when the next event is fired. Duplicates are kept, so a listener
     * added twice receives each event twice.
     */
    private LinkedList listeners;

    /**
     * Creates a new instance of BackupSetEventDispatcher
     */
    public BackupSetEventDispatcher()
    {
        super();
        // The list must exist before any fire or add call, since every method uses it without a
        // null check.
        this.listeners = new LinkedList();
    }
    
    /**
     * Wraps obj and calls onEvent on each listener in order, holding the lock for the whole loop.
     * A slow listener therefore delays every other thread that fires or registers. A listener that
     * throws stops delivery to the listeners after it and passes the exception to the caller.
     * Unlike the other fire methods, this one prints no debug trace.
     */
    public synchronized void fireEvent(Object obj)
    {
        BackupSetEvent event = new BackupSetEvent(this, obj);
        // A listener must not add or remove listeners from inside its callback. The lock is
        // reentrant for the same thread, so the list would change under this iterator and the next
        // call to next would throw ConcurrentModificationException.
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onEvent(event);
        }
    }
    
    public synchronized void fireLogInfo(Object obj)
    {
        // Passing false means this message takes part in duplicate suppression.
        fireLogInfoIfChanged(obj, false);
    }
    
    /**
     * Forwards an info message to onLogInfo unless it repeats the last forwarded text; passing
     * isChanged as true forces delivery and restarts the count. obj must not be null, because its
     * toString is taken even when debug tracing is off.
     */
    public synchronized void fireLogInfoIfChanged(Object obj, boolean isChanged)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogInfoEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            // MessageFormat fills {0} to {3} from the array by index, so the array order must
            // match the placeholders. The doubled quotes in the pattern print as single quote
            // marks. The listener count shown is the one at the moment of firing.
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }
        
        // Repeated identical messages are only forwarded once every 128 times
        String currMessage = obj.toString();
        // Worked run of the same text X. When X differs from the stored text, short-circuiting
        // skips the increment, and X is forwarded with the count reset to 0. Repeats 1 to 127 give
        // counts whose low seven bits are nonzero, so they are dropped. Repeat 128 gives 128 &
        // 0x7F = 0, so it is forwarded and the count resets. In a run of 300, the first copy and
        // repeats 128 and 256 reach listeners.
        if(!isChanged && this.lastMessage.equals(currMessage) && ((++repeatCount & 0x7F) > 0))
        {
            return;
        }
        
        // Both fields change only for forwarded messages, so the stored text is always the last
        // one listeners actually saw.
        repeatCount = 0;
        lastMessage = currMessage;

        // Reached only for forwarded messages, so suppressed repeats create no event object.
        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogInfo(event);
        }
    }
    
    /**
     * Delivers to onLogInfo without the duplicate check and without touching lastMessage or
     * repeatCount. A retry message therefore never resets or advances the suppression of a normal
     * run.
     */
    public synchronized void fireRetryLogInfo(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireRetryLogInfoEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogInfo(event);
        }
    }
    
    public synchronized void fireLogWarn(Object obj)
    {
        // Here obj is turned into text only for the trace, so with tracing off no toString call is
        // made on it. The same holds for each typed fire method below.
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogWarnEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        // One event instance is handed to every listener in turn, so a listener that changes the
        // event or its payload affects the listeners called after it.
        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogWarn(event);
        }
    }
    
    public synchronized void fireLogError(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogErrorEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogError(event);
        }
    }
    
    public synchronized void fireLogServerInfo(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogServerInfoEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogServerInfo(event);
        }
    }
    
    public synchronized void fireLogServerError(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogServerErrorEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogServerError(event);
        }
    }
    
    /**
     * The dispatcher changes no state of its own for an interruption; it only passes obj to the
     * matching callback.
     */
    public synchronized void fireInterruptedByUser(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireInterruptedByUserEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onInterruptedByUser(event);
        }
    }
    
    public synchronized void fireInterruptedByQuota(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireInterruptedByQuotaEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onInterruptedByQuota(event);
        }
    }
    
    public synchronized void fireInterruptedByScheduler(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireInterruptedBySchedulerEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onInterruptedByScheduler(event);
        }
    }
    
    public synchronized void fireNoMoreRequest(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireNoMoreRequestEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onNoMoreRequest(event);
        }
    }
    
    public synchronized void fireQuotaExceeded(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireQuotaExceededEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onQuotaExceeded(event);
        }
    }
    
    public synchronized void fireStartSnapShot(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireStartSnapShotEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onStartSnapShot(event);
        }
    }
    
    public synchronized void fireSetCurrentFilename(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireSetCurrentFilenameEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onSetCurrentFilename(event);
        }
    }
    
    public synchronized void fireLogBackup(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogBackupEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogBackup(event);
        }
    }
    
    public synchronized void fireLogUpload(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogUploadEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogUpload(event);
        }
    }
    
    public synchronized void fireLogDelta(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogDeltaEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogDelta(event);
        }
    }
    
    /**
     * Progress updates are not filtered the way info messages are, so every call reaches every
     * listener even when the value repeats.
     */
    public synchronized void fireSetTotalPercent(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireSetTotalPercentEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onSetTotalPercent(event);
        }
    }
    
    public synchronized void fireSetTotalDeltaPercent(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireSetTotalDeltaPercentEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onSetTotalDeltaPercent(event);
        }
    }
    
    public synchronized void fireSetEstimatedTimeLeftInfo(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireSetEstimatedTimeLeftInfoEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onSetEstimatedTimeLeftInfo(event);
        }
    }
    
    public synchronized void fireSetUploadedInfo(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireSetUploadedInfoEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onSetUploadedInfo(event);
        }
    }
    
    public synchronized void fireSetTransferRate(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireSetTransferRateEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onSetTransferRate(event);
        }
    }
    
    public synchronized void fireLogLocalInfo(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogLocalInfoEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogLocalInfo(event);
        }
    }
    
    public synchronized void fireLogLocalError(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireLogLocalErrorEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onLogLocalError(event);
        }
    }
    
    /**
     * Each stop method conveys its reason only by which callback it calls; the payload obj is
     * passed along unchanged.
     */
    public synchronized void fireStopByDeleteUser(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireStopByDeleteUserEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onStopByDeleteUser(event);
        }
    }
    
    public synchronized void fireStopByLockUser(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireStopByLockUserEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onStopByLockUser(event);
        }
    }
    
    public synchronized void fireStopByServerStopped(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireStopByServerStoppedEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onStopByServerStopped(event);
        }
    }
    
    public synchronized void fireStopByJobInterrupted(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireStopByJobInterruptedEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onStopByJobInterrupted(event);
        }
    }
    
    public synchronized void fireStopByUserSuspended(Object obj)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.fireStopByUserSuspendedEvent] TotalListeners=''{3}'' Thread=''{1}'' obj=''{2}''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), obj.toString(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        BackupSetEvent event = new BackupSetEvent(this, obj);
        for(Iterator i = this.listeners.iterator(); i.hasNext();)
        {
            ((BackupSetEventListener) i.next()).onStopByUserSuspended(event);
        }
    }
    
    @Override
    public synchronized void addListener(EventListener listener)
    {
        // Registration takes the same lock as delivery. A listener added from another thread while
        // an event is being fired waits, and first receives the next event.
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.addListener] TotalListeners=''{3}'' Thread=''{1}'' EventListener=''{2}(@{4})''";
            // The count printed is taken before the add. {4} shows the listener's hashCode, to
            // tell apart instances that share the same toString.
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), listener.toString(), Integer.toString(this.listeners.size()), Integer.toString(listener.hashCode())});
            System.out.println(logMsg);
        }

        // Appends at the end, so delivery follows registration order, and no duplicate check is
        // made. A null listener is accepted here, then causes a NullPointerException when the next
        // event is fired.
        this.listeners.add(listener);
    }
    
    @Override
    public synchronized void removeListener(EventListener listener)
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.removeListener] TotalListeners=''{3}'' Thread=''{1}'' EventListener=''{2}(@{4})''";
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), listener.toString(), Integer.toString(this.listeners.size()), Integer.toString(listener.hashCode())});
            System.out.println(logMsg);
        }

        // LinkedList.remove drops only the first entry equal to the listener, so a listener
        // registered twice needs two calls. Removing an absent listener does nothing.
        this.listeners.remove(listener);
    }
    
    @Override
    public synchronized void removeAllListeners()
    {
        if(BackupSetEventDispatcher.debugEnabled)
        {
            String logMsg = "{0} [BackupSetEvent.removeAllListeners] TotalListeners=''{2}'' Thread=''{1}''";
            // Here {2} is the count before clearing, because this pattern has no obj argument.
            logMsg = MessageFormat.format(logMsg, new String[]{DateUtil.getTimestamp(), Thread.currentThread().getName(), Integer.toString(this.listeners.size())});
            System.out.println(logMsg);
        }

        // After this, fire calls still run but reach no listener. lastMessage and repeatCount are
        // kept, so an info message equal to the last forwarded one may still be suppressed once
        // listeners are added again.
        this.listeners.clear();
    }


    @Override
    public void fireBackupSetInfo(Object obj)
    {
        // This method is not synchronized itself, but it delegates to fireLogInfo, which is. It
        // shares the duplicate filter, so the same text sent through either method counts toward
        // one run.
        fireLogInfo(obj);
    }

    @Override
    public void fireBackupSetInfoSecondary(Object obj)
    {
        // Follows the same path as fireBackupSetInfo, so listeners cannot tell primary and
        // secondary messages apart, and both are filtered as one stream.
        fireLogInfo(obj);
    }
}
