package com.ixdaria.config;

import java.io.File;
import java.util.Date;

/**
 * A line of a log file (system, traffic or replication log): its fields, time and file.
 */
public interface LogFileEntry
{
    String[] toFields();

    Date getDate();

    File getFile();
}
