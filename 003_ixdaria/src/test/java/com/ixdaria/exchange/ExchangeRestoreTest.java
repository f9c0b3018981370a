package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixdaria.obc.core.ObcSession;

import org.junit.Test;

/**
 * The Exchange restore's hand-overs on a machine without Exchange: the database restore's manager
 * (RestoreFilesCmd, PostRestoreTask) and the mail restore's MAPI session (RestoreFilesCmd) refuse
 * as the code does, from the registry the Exchange checks read.
 */
public class ExchangeRestoreTest
{
    @Test
    public void databaseRestoreReportsExchangeNotFound()
    {
        try
        {
            new ExchangeDatabaseManager("", new BackupServer(null, "1"), new EventBroadcaster(), "");
            fail("an Exchange database manager opened without Exchange");
        }
        catch (ExchangeException e)
        {
            assertEquals(ObcSession.getObcResources().getMessage("Microsoft Exchange Server cannot be found on this computer!"), e.getMessage());
        }
    }

    @Test
    public void mailRestoreRefusesWithoutExchange()
    {
        try
        {
            ExchangeServerLocator.locate(null, "14");
            fail("a MAPI session opened without Exchange");
        }
        catch (ExchangeException e)
        {
            assertEquals(ExchangeException2.class, e.getClass());
        }
    }
}
