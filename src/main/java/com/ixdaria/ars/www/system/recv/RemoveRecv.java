package com.ixdaria.ars.www.system.recv;

import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.www.StrutsAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveRecv extends StrutsAction implements SystemAction
{
	/**
	 * Execute this action.
	 * 
	 * @param mapping The ActionMapping used to select this instance.
	 * @param form The optional ActionForm bean for this request (if any).
	 * @param req The HTTP request we are processing.
	 * @param res The HTTP response we are creating.
	 * 
	 * @return The forward to which control should be directed.
	 */
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		if( req.getSession().getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		ListRecvForm editForm = ( ListRecvForm )form;

		String recvName = editForm.getRemoveReceiver();
		
		if( recvName == null || "".equals( recvName ) )
			return getForward( mapping, "failure", req, res );

		ReceiverManager receiverManager = ReceiverManager.getInstance();

		try
		{
			receiverManager.removeReceiver( recvName );
			receiverManager.saveSettings();
			return getForward( mapping, "success", req, res );
		}
		catch( Exception e )
		{
			receiverManager.getLogger().logException( e );
			return getForward( mapping, "failure", req, res );
		}
	}
}
