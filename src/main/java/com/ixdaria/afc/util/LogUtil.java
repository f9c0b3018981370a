package com.ixdaria.afc.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The prefix of debug lines: time and thread.
 */
public class LogUtil
{
    public static String prefix()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + Thread.currentThread().getName() + "] ";
    }
}
