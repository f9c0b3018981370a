package com.ixdaria.ars.www.system.recv;

import org.apache.struts.action.ActionForm;

/**
 * The receiver page; the receiver itself travels in the session (RECEIVER_SESSION_KEY).
 */
public class EditRecvForm extends ActionForm
{
}
