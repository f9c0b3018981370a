package com.ixdaria.ars.www.system.recv;

import com.ixdaria.afc.net.rps.Receiver;
import com.ixdaria.ars.StringCodec;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.www.StrutsAction;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stores the selected {@link Receiver} in the session. Typically called when
 * a receiver is going to be edited from the system GUI.
 */
public class ShowRecv extends StrutsAction implements SystemAction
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
		HttpSession session = req.getSession();

		if( session.getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		ReceiverManager receiverManager = ReceiverManager.getInstance();

		try
		{
			EditRecvForm editForm = ( EditRecvForm )form;

			String recvName = req.getParameter( "recvName" );

			Receiver receiver;
			if( recvName != null && !"".equals( recvName ) )
			{
				receiver = receiverManager.getReceiver( recvName );
			}
			else
			{
				receiver = ( Receiver )session.getAttribute( "RECEIVER_SESSION_KEY" );
				if( receiver == null )
					return getForward( mapping, "failure", req, res );
			}
			session.setAttribute( "RECEIVER_SESSION_KEY", receiver );

			// Remember the edit page as the last visited link.
			Cookie[] cookies = req.getCookies();
			if ( cookies != null )
				for ( int i=0;i<cookies.length;i++ ) {
					Cookie cookie = cookies[i];
					if ( "rpsLastVisitedLink".
						 equals( cookie.getName() ) ) {
						cookie.setValue(
							new String( StringCodec.encode( "/rps/jsp/system/recv/index.jsp?content=editRecv" ) ) );
						cookie.setPath( "/" );
						res.addCookie( cookie );
						break;
					}
				}

			return getForward( mapping, "success", req, res );
		}
		catch( Exception e )
		{
			receiverManager.getLogger().logException( e );
			return getForward( mapping, "failure", req, res );
		}
	}
}
