package com.ixdaria.ars.www.system.recv;

import com.ixdaria.afc.net.rps.Receiver;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.www.StrutsAction;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the receivers on this system in sorted order.
 */
public class ListRecv extends StrutsAction implements SystemAction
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

		session.removeAttribute( "RECEIVER_SESSION_KEY" );
		ListRecvForm listForm = ( ListRecvForm )form;
		ReceiverManager recvMgr = ReceiverManager.getInstance();

		try
		{
			Collection receivers = new Vector( 50 );

			for( Receiver receiver : ( Collection<Receiver> )recvMgr.getReceivers() )
			{
				String recvName = receiver.getName();
				String machineName = "";
				String recvIp = receiver.getIp();
				int recvPort = receiver.getPort();
				boolean recvEnabled = receiver.isEnabled();
				boolean recvAdObCallTracker = receiver.isAdObCallTracker();
				boolean recvReplicationTracker = receiver.isReplicationTracker();
				
				ListRecvForm.ReceiverBean receiverBean = new ListRecvForm.ReceiverBean( 
						recvName, 
						recvIp, 
						recvPort, 
						machineName, 
						recvEnabled, 
						recvAdObCallTracker,
						recvReplicationTracker
						);

				receivers.add( receiverBean );
			}

			Collections.sort( ( List )receivers, RECEIVER_ORDER );
			listForm.setReceivers( receivers );

			return getForward( mapping, "success", req, res );
		}
		catch( Exception e )
		{
			recvMgr.getLogger().logException( e );
			return getForward( mapping, "failure", req, res );
		}
	}

	public static final Comparator RECEIVER_ORDER = new Comparator()
	{
		public int compare( Object obj1, Object obj2 )
		{
			ListRecvForm.ReceiverBean receiver1 = ( ListRecvForm.ReceiverBean )obj1;
			ListRecvForm.ReceiverBean receiver2 = ( ListRecvForm.ReceiverBean )obj2;

			return ( receiver1.getName().compareTo( receiver2.getName() ) );
		}
	};
}
