package com.ixdaria.obs.api.support.debug;

import com.ixdaria.obs.api.ApiStructsAction;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The base of the support actions under /api/support/debug/. They are API calls: each carries
 * the API key (SysUser, SysPwd) that checkRequest checks. Replies are &lt;Reply&gt; documents, as
 * the client protocol writes them.
 */
public abstract class DebugRequest extends ApiStructsAction
{
    /** The keys of the requests running now, so that the same one does not run twice at once */
    protected static final Set activeKeys = Collections.synchronizedSet(new HashSet());

    /** Writes the failure as the client protocol does: Reply/ERROR/REASON */
    protected void writeError(Writer writer, String msg) throws IOException
    {
        if (writer != null)
            writer.write("<Reply><ERROR><REASON>" + escape(msg == null ? "" : msg) + "</REASON></ERROR></Reply>");
    }
}
