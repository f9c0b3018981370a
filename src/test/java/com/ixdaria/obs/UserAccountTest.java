/*
 * Exercises user accounts and backup set ids without a running server. Each test points
 * catalina.base at a new temp directory and resets AppContext, so its services work in that
 * directory. Accounts are created through the backup file manager and then read again after a
 * second reset, as after a restart.
 */
package com.ixdaria.obs;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class UserAccountTest
{
    @Test
    public void aRegisteredTrialUserIsFoundAgainAfterARestart() throws Exception
    {
        File base = Files.createTempDirectory("obs").toFile();
        System.setProperty("catalina.base", base.getPath());
        AppContext.reset();

        AppContext.getBackupFileManager().createUserAccount("alice", "Alice", "secret1", "alice@example.com", "en", "UTC", "OBM", "",
            AppContext.getHomeResolver().allocateHome("localhost", "alice", false));
        // The profile is written under users/<login>/Profile.xml below catalina.base.
        File profile = new File(new File(new File(base, "users"), "alice"), "Profile.xml");
        assertTrue(profile.isFile());

        // After this reset the lookups below read the account as a restarted server would, from
        // what was saved under base.
        AppContext.reset();
        UserAccount alice = AppContext.getUserManager().getUser("alice", "");
        assertEquals("alice", alice.getLoginName());
        assertEquals("alice@example.com", alice.getEmail());
        // An account made this way comes back with type TRIAL.
        assertEquals("TRIAL", alice.getType());
        assertNotNull(AppContext.getBackupFileManager().authenticateUser("alice", "secret1", true, "localhost"));
        // A wrong password yields null rather than an exception, and so does loadUser for a login
        // that was never created.
        assertNull(AppContext.getBackupFileManager().authenticateUser("alice", "wrong", true, "localhost"));
        assertNull(AppContext.getUserManager().loadUser("bob", ""));
    }

    @Test
    public void aLoginNameThatIsUsedIsRefused() throws Exception
    {
        File base = Files.createTempDirectory("obs").toFile();
        System.setProperty("catalina.base", base.getPath());
        AppContext.reset();
        BackupFileManager m = AppContext.getBackupFileManager();
        m.createUserAccount("carol", "Carol", "secret1", "c@example.com", "en", "UTC", "OBM", "", "");
        try
        {
            // Only the case differs from carol, yet the name counts as used, so the login name
            // check ignores case.
            m.createUserAccount("Carol", "Carol", "secret2", "c@example.com", "en", "UTC", "OBM", "", "");
            fail();
        }
        catch (InvalidLoginException e)
        {
            assertTrue(e.getMessage(), e.getMessage().endsWith("is used"));
        }
    }

    /**
     * The 10 second timeout fails the test if createBackupSet does not return.
     */
    @Test(timeout = 10000)
    public void theSystemProfileGetsTheNextFreeSetIdAfterItsLast() throws Exception
    {
        System.setProperty("catalina.base", Files.createTempDirectory("obs").toFile().getPath());
        AppContext.reset();
        // the last set is 5 and 6 is taken: the new set takes 7
        UserProfile system = new UserProfile("system", "system", "system", "en", "PAID", "UTC", "", "", 0L, 0L);
        BackupSet six = new BackupSet("6"), five = new BackupSet("5");
        six.setName("Set 6");
        five.setName("Set 5");
        system.getBackupSets().add(six);
        system.getBackupSets().add(five);
        assertEquals("7", system.createBackupSet("FILE"));
    }

    @Test
    public void aNewSetSkipsAnIdTakenByASetOfAnotherName() throws Exception
    {
        System.setProperty("catalina.base", Files.createTempDirectory("obs").toFile().getPath());
        AppContext.reset();
        UserProfile user = new UserProfile("dave", "dave", "Dave", "en", "PAID", "UTC", "", "", 0L, 0L);
        BackupSet one = new BackupSet("1");
        one.setName("Documents");
        user.getBackupSets().add(one);
        // The set at id 1 has another name, yet its id is still skipped, which gives 2.
        assertEquals("2", user.createBackupSet("FILE"));
    }
}
