/*
 * Tests how the server's settings are kept in ConfigFileInit.configFile and how system users are
 * read from sysUserXml. Each test starts and closes its own TestServer. Registrations and saves
 * are made through the running server or AppContext, and the tests then inspect the file, its
 * numbered backups and the .tmp file. Every test that changes a setting or writes sysUserXml puts
 * it back afterwards, because the later tests read the same files.
 */
package com.ixdaria.obs.obc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.config.ConfigFileInit;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.ServerConfig;
import com.ixdaria.obs.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The /obs settings live in the config file ConfigFileInit names and are written by its
 * writeConfigFile (temp file, numbered backups); the system users are read from its sysUserXml.
 */
public class SettingsTest
{
    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static File backup(int n)
    {
        // The backup numbered n is the config path with "." and n appended, for example "<config
        // path>.1" for the most recent backup.
        return new File(ConfigFileInit.configFile.getPath() + "." + n);
    }

    @Test
    public void aRegistrationSavesTheHomeMappingAndARestartReadsItBack() throws Exception
    {
        String home;
        try (TestServer server = new TestServer()) {
            // With home mapping enabled, a registration records the new user's home under the
            // setting "home.<login>", here "home.hana".
            AppContext.getServerConfig().set("home.mapping.enabled", "true");
            assertEquals("<Reply><OK/></Reply>", new ObcClient("hana", "secret1").field("NAME", "Hana").field("EMAIL", "hana@example.com")
                .field("LANGUAGE", "en").field("TIMEZONE", "UTC").field("REFERRAL_KEY", "").post(server.port, "NewRegistration"));
            home = AppContext.getServerConfig().get("home.hana");
            assertTrue(home.length() > 0);
            assertTrue(read(ConfigFileInit.configFile).contains("<setting name=\"home.hana\" value=\"" + home + "\"/>"));
            // The save made by the registration also leaves a numbered backup beside the config
            // file.
            assertTrue(backup(1).exists());
        }
        // AppContext.reset drops the loaded config, so the next getServerConfig reads the file
        // back from disk.
        AppContext.reset();
        ServerConfig config = AppContext.getServerConfig();
        assertEquals(home, config.get("home.hana"));
        // Mapping is switched off again and saved, so later tests register users without writing
        // new settings.
        config.set("home.mapping.enabled", "false");
        config.save();
    }

    @Test
    public void aRegistrationThatChangesNoSettingLeavesTheFileAndItsBackupsAlone() throws Exception
    {
        try (TestServer server = new TestServer()) {
            // An empty string stands for "no backup 1", so the check also holds when none existed
            // before.
            String file = read(ConfigFileInit.configFile), last = backup(1).exists() ? read(backup(1)) : "";
            long modified = ConfigFileInit.configFile.lastModified();
            // Sleeping over one second means any rewrite would change lastModified even on file
            // systems that store times to the second.
            Thread.sleep(1100);
            assertEquals("<Reply><OK/></Reply>", new ObcClient("iris", "secret1").field("NAME", "Iris").field("EMAIL", "iris@example.com")
                .field("LANGUAGE", "en").field("TIMEZONE", "UTC").field("REFERRAL_KEY", "").post(server.port, "NewRegistration"));
            assertEquals(modified, ConfigFileInit.configFile.lastModified());
            assertEquals(file, read(ConfigFileInit.configFile));
            assertEquals(last, backup(1).exists() ? read(backup(1)) : "");
        }
    }

    @Test
    public void eachSaveShiftsTheBackupsDown() throws Exception
    {
        try (TestServer server = new TestServer()) {
            ServerConfig config = AppContext.getServerConfig();
            String name = config.getSenderName();
            try {
                config.set("sender.name", "First");
                // Two saves in a row must leave "Second" in the file and "First" in backup 1, with
                // backup 2 not holding "First", and must leave no .tmp file behind.
                config.save();
                config.set("sender.name", "Second");
                config.save();
                assertTrue(read(ConfigFileInit.configFile).contains("value=\"Second\""));
                assertTrue(read(backup(1)).contains("value=\"First\""));
                assertFalse(read(backup(2)).contains("value=\"First\""));
                assertFalse(new File(ConfigFileInit.configFile.getPath() + ".tmp").exists());
            } finally {
                // Restores the original sender name, which writes another save and so another
                // round of backups.
                config.set("sender.name", name);
                config.save();
            }
        }
    }

    @Test
    public void aSystemUserOfSysUserXmlLogsOnWithItsOwnPasswordOnly() throws Exception
    {
        try (TestServer server = new TestServer()) {
            // The password is stored through StringCodec.encode with hashed-pwd="Y", which is how
            // the server expects to find it in sysUserXml.
            Files.write(ConfigFileInit.sysUserXml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><system-users><user name=\"sub1\" password=\""
                + StringCodec.encode("pw1") + "\" role=\"sub_admin\" hashed-pwd=\"Y\"/></system-users>").getBytes("UTF-8"));
            AppContext.getSystemUserManager().refresh();
            try {
                // A correct password gives a 302 redirect. A wrong one gives 200 and shows the
                // log-on form again, which is recognised by its password field.
                assertEquals("302", server.request("/obs/system/systemLogon.do", "loginName=sub1&password=pw1", null)[0]);
                String[] wrong = server.request("/obs/system/systemLogon.do", "loginName=sub1&password=pw2", null);
                assertEquals("200", wrong[0]);
                assertTrue(wrong[1].contains("name=\"password\""));
            } finally {
                // Deleting the file and refreshing removes sub1 again before the server is closed.
                ConfigFileInit.sysUserXml.delete();
                AppContext.getSystemUserManager().refresh();
            }
        }
    }
}
