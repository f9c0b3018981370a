package com.ixdaria.obs;

/**
 * Modules asked for a user that the licence does not allow.
 */
public class LicenseCheckException extends UserApiException
{
    private static final String[] MODULES = { "Lotus Domino", "Lotus Notes", "MS Exchange", "MS SQL", "Oracle", "In-File Delta", "Shadow Copy",
        "MS Exchange Mailbox", "NAS Client", "Delta Merge", "MS Windows Virtualization", "VMware" };

    public LicenseCheckException(String message)
    {
        super(message);
    }

    /**
     * The message naming each module that was asked for (the first of each pair) but not allowed
     * (the second).
     */
    public static String buildMessage(boolean... askedAndAllowed)
    {
        StringBuffer b = new StringBuffer("Not enough licence for:");
        for (int i = 0; i + 1 < askedAndAllowed.length && i / 2 < MODULES.length; i += 2)
            if (askedAndAllowed[i] && !askedAndAllowed[i + 1])
                b.append(' ').append(MODULES[i / 2]).append(';');
        return b.toString();
    }
}
