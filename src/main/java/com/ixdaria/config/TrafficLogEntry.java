/*
 * One traffic log record for a period: start and end times, byte, request, error and connection
 * counts, and a list of pairs built from cache keys. One constructor builds it from live counters
 * and a StreamCache. The other builds it from a stored record through parseFields. toFields writes
 * the eight-field form that parseFields reads.
 */
package com.ixdaria.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Represents an entry in the traffic log.
 */
public class TrafficLogEntry implements LogFileEntry
{
    private File file;
    private Date start;
    private Date end;
    private long bytesIn;
    private long bytesOut;
    private long requests;
    private long errors;
    private long connections;
    private ArrayList pairs;

    //------------------------------------ Constructors -------------------------  
    
    public TrafficLogEntry(final File logFile, final String[] csvElements) {
        this.file = logFile;
        this.parseFields(csvElements);
    }
    
    public TrafficLogEntry(final File file, final Date start, final Date end, final long bytesIn, final long bytesOut, final long requests, final long errors, final long connections, final StreamCache cache) {
        this.file = file;
        this.start = start;
        this.end = end;
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
        this.requests = requests;
        this.errors = errors;
        this.connections = connections;
        final Set entries = cache.entrySet();
        // Each cache key becomes one pair; the cache values are not kept.
        this.pairs = new ArrayList(entries.size());
        final Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final String key = (String)entry.getKey();
            // keys are stored as "<first>+<second>"
            final int plus = key.indexOf("+");
            // A key "a+b" yields first part "a" and second part "b", and any further plus signs
            // stay in the second part. A key with no plus throws StringIndexOutOfBoundsException,
            // because indexOf returns -1.
            final String ip = key.substring(0, plus);
            final String domain = key.substring(plus + 1);
            final TrafficLogPair pair = new TrafficLogPair(ip, domain);
            this.pairs.add(pair);
        }
    }
    
    //------------------------------------------ Public Methods -------------------------------------
    
    public void parseFields(final String[] csvElements) {
        this.start = new Date(Long.parseLong(csvElements[0]));
        this.end = new Date(Long.parseLong(csvElements[1]));
        this.bytesIn = Long.parseLong(csvElements[2]);
        this.bytesOut = Long.parseLong(csvElements[3]);
        this.requests = Long.parseLong(csvElements[4]);
        this.errors = Long.parseLong(csvElements[5]);
        this.pairs = new ArrayList(50);
        // Pairs are stored flat as first+second+first+second, so pieces are consumed two at a
        // time, and a trailing odd piece is dropped.
        final String[] pieces = StringUtil.split(csvElements[6], "+");
        for (int i = 0; pieces != null && i + 1 < pieces.length; i += 2) {
            final String ip = pieces[i];
            final String domain = pieces[i + 1];
            this.pairs.add(new TrafficLogPair(ip, domain));
        }
        // A seven-field record leaves connections at 0; toFields always writes the eighth field.
        if (csvElements.length > 7) {
            this.connections = Long.parseLong(csvElements[7]);
        }
    }
    
    @Override
    public String[] toFields() {
        final StringBuffer sb = new StringBuffer(256);
        for (int i = 0; this.pairs != null && i < this.pairs.size(); ++i) {
            final TrafficLogPair pair = (TrafficLogPair) this.pairs.get(i);
            // The separator between pairs is the same "+" used inside a pair, so pairs (a,b) and
            // (c,d) become "a+b+c+d", which parseFields splits back in twos.
            if (i != 0) {
                sb.append("+");
            }
            sb.append(pair.getIp());
            sb.append("+");
            sb.append(pair.getDomain());
        }
        return new String[] { Long.toString(this.start.getTime()), Long.toString(this.end.getTime()), Long.toString(this.bytesIn), Long.toString(this.bytesOut), Long.toString(this.requests), Long.toString(this.errors), sb.toString(), Long.toString(this.connections) };
    }
    
    //-------------------------------- Getter / Setter Methods -------------------------
    
    @Override
    public Date getDate() {
        // The entry is dated by its end, not its start.
        return this.end;
    }
    
    @Override
    public File getFile() {
        return this.file;
    }
}
