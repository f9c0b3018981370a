/*
 * Holds the address, port, user and label that identify the license source, and reads and writes
 * them as one XML element's attributes. apply loads a License for the given values and stores it
 * in the brand settings. It keeps the new field values unless that License reports an expiry
 * warning. The pending flag and its message are static, so every record and AlertMonitor share one
 * alert state. setPendingMessage raises the flag and clearPending resets both the flag and the
 * message.
 */
package com.ixdaria.config;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AlertRecord
{
    private static final String  tagName       = Messages.ALERT_RECORD_TAG;
    private static final String  addressAttr   = Messages.ADDRESS_ATTRIBUTE;
    private static final String  portAttr      = Messages.PORT_ATTRIBUTE;
    private static final String  userAttr      = Messages.USER_ATTRIBUTE;
    private static final String  labelAttr     = Messages.LABEL_ATTRIBUTE;

    private String address    = "";
    private String port       = "";
    private String user       = "";
    private String label      = "";

    /**
     * Static while the address and the other fields are per instance, so isPending on any record
     * reports the same flag.
     */
    private static boolean pending = false;

    /** Message set together with the pending flag. */
    private static String  pendingMessage = "";

    public void setLabel(String s)
    {
        label = s;
    }

    /**
     * @return the address
     */
    public String getAddress()
    {
        return address;
    }    

    /**
     * @return the user
     */
    public String getUser()
    {
        return user;
    }        

    /**
     * @return the label
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * @return the pending message
     */
    public static String getPendingMessage()
    {
        return pendingMessage;
    }

    /**
     * Same as apply without validating for expiry.
     */
    public void update(String address, String port, String user, String label)
    {
        apply(address, port, user, false, label);
    }

    public void apply(String address, String port, String user, boolean validateExpiry, String label)
    {
        // The License goes into the brand settings before the warning test, so it is stored even
        // when the field values are not.
        License status = License.loadLicenseFull(address, port, user, true, false, validateExpiry, label);
        ConfigStore.getBrandSettings().setState(status);

        // With an expiry warning, the previous field values stay and the warning flag on this
        // License is reset.
        if (status.isExpiryWarned())
        {
            // Don't change the values.
            status.setExpiryWarned(false);
        }
        else
        {
            this.address = address;
            this.port = port;
            this.user = user;
            this.label = label;
        }
    }

    public void loadFromXml(Node n)
    {
        String nodeName = n.getNodeName();

        // Any other element is ignored and the current values stay as they are.
        if (!tagName.equals(nodeName))
        {
            return;
        }

        NamedNodeMap param = n.getAttributes();

        if (param != null)
        {
            // Only the label attribute may be absent; when it is, label keeps its previous value.
            address = param.getNamedItem(addressAttr).getNodeValue();
            port = param.getNamedItem(portAttr).getNodeValue();
            user = param.getNamedItem(userAttr).getNodeValue();
            if (param.getNamedItem(labelAttr) != null)
            {
                label = param.getNamedItem(labelAttr).getNodeValue();
            }
        }
    }

    public void writeXml(Writer w) throws IOException
    {
        // Writes one self-closing element with all four attributes, including an empty label, in
        // the form loadFromXml reads back.
        w.write("<");
        w.write(tagName);
        w.write(ConfigStore.formatAttribute(addressAttr, address));
        w.write(ConfigStore.formatAttribute(portAttr, port));
        w.write(ConfigStore.formatAttribute(userAttr, user));
        w.write(ConfigStore.formatAttribute(labelAttr, label));
        w.write("/>");
    }

    public License getCurrentState()
    {
        // Reads the state from ConfigStore's brand settings field.
        return ConfigStore.brandSettings.getState();
    }

    /**
     * Sets the message. Also sets pending true;
     * @param message
     */
    public static void setPendingMessage(String message)
    {
        pending = true;
        AlertRecord.pendingMessage = message;
    }

    /**
     * @return the pending flag.
     */
    public boolean isPending()
    {
        return pending;
    }

    /**
     * Clears pending and message.
     */
    public static void clearPending()
    {
        pending = false;
        AlertRecord.pendingMessage = "";
    }

}
