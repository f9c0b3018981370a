/*
 * Registers a new trial user from a backup client request. doPost checks that the server is
 * running, reads the new-user fields from the body and calls createTrialUser. createTrialUser
 * allocates a user home, creates the account with the subclass's registration type and, when
 * reporting is enabled, runs a report. Exceptions in the inner block become short status codes in
 * the result, such as SERVER_STOPPED or LOGIN_NAME_IS_USED, and are sent through the same
 * registration reply used for success.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.util.TextUtil;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.ReportThreadLauncher;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.LoginNameEndsWithDotException;
import com.ixdaria.obs.InvalidCharactersException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class NewRegistrationRqt
    extends ObcRequest
{
    /**
     * Subclasses supply the registration type that is stored with the new account.
     */
    protected abstract String getRegistrationType();

   /**
    * Creates a new trial user.
    *
    * @param request Object containing information about the client's request
    * @param response Object responsible for sending a response to the client
    */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    {
       ObcRequest.Result   result = new ObcRequest.Result();
       // param starts with seven empty fields, so the catch blocks can log its login name and
       // email even when reading failed before a real param was assigned.
       ObcRequest.NewUserParam param  = new ObcRequest.NewUserParam( "", "", "", "", "", "", "" );

       response.setContentType( "text/html" );
       try
       {
          InputStream in  = new BufferedInputStream( request.getInputStream() );

    	    if( DebugFlags.USER_LOCK )
  		  	   AppContext.getLogger().log( "[Debug:UserLock] NewRegistrationRqt. Thread=" + Thread.currentThread().getName(), "", "" );

          try
          {
             // Unlike the file requests, this check is not optional: a stopped server is reported
             // before the body is read.
             if( AppContext.getServerStatus().isStopped() )
                throw new ObcRequest.ServerStoppedExpt( "SERVER_STOPPED" );

             param = new RequestBlock().readNewUserParam( in );

             // The result reply is sent only after the account has been created; an exception here
             // skips it and the catch blocks reply instead.
             createTrialUser( param, request.getServerName() );
             sendRegistrationResult( response, result );
          }
          catch( ObcRequest.ServerStoppedExpt bee )
          {
             AppContext.getLogger().logException(
                  "[NewRegistrationRqt] Cannot create trial user " + param.getLoginName() +
                  ", Email: " + param.getEmail() + ", ", bee, param.getLoginName(), "" );

             // Each handler closes the stream, logs the failure with the login name and email, and
             // replies with a status code; the finally clause closes the stream again.
             in.close();

             result.addMessage( "SERVER_STOPPED" );
             sendRegistrationResult( response, result );
             return;
          }
          catch( LoginNameEndsWithDotException e )
          {
             AppContext.getLogger().logException(
                  "[NewRegistrationRqt] Cannot create trial user " + param.getLoginName() +
                  ", Email: " + param.getEmail() + ", ", e, param.getLoginName(), "" );

             in.close();

             result.addMessage( "ENDS_WITH_DOT" );
             sendRegistrationResult( response, result );
             return;
          }
          catch ( InvalidCharactersException ice )
          {
             AppContext.getLogger().logException(
                  "[NewRegistrationRqt] Cannot create trial user " + param.getLoginName() +
                  ", Email: " + param.getEmail() + ", ", ice, param.getLoginName(), "" );

             in.close();

             result.addMessage( "CONTAIN_INVALID_CHARACTERS" );
             sendRegistrationResult( response, result );
             return;
          }
          catch ( Exception e )
          {
             AppContext.getLogger().logException(
                  "[NewRegistrationRqt] Cannot create trial user " + param.getLoginName() +
                  ", Email: " + param.getEmail() + ", ", e, param.getLoginName(), "" );
             in.close();
             // Exceptions without a dedicated type are matched by exact message text, and a
             // message ending in "is used" maps to LOGIN_NAME_IS_USED. The null check keeps a
             // message-less exception out of endsWith, and any unmatched message goes to the
             // client unchanged.
             if( "The login name contains invalid characters.".equals( e.getMessage() ) )
                result.addMessage( "CONTAIN_INVALID_CHARACTERS" );
             else if ( "The login name ends with dot(.)".equals( e.getMessage() ) )
                result.addMessage( "ENDS_WITH_DOT" );
             else if ( "The login name starts with dot(.)".equals( e.getMessage() ) )
                result.addMessage( "STARTS_WITH_DOT" );
             else if ( "The login name starts with whitespace".equals( e.getMessage() ) )
                result.addMessage( "LEADING_WHITE_SPACE" );
             else if ( "The login name ends with whitespace".equals( e.getMessage() ) )
                result.addMessage( "TRAILING_WHITE_SPACE" );
             else if ( "Free Trial Registration is not Enabled".equals( e.getMessage() ) )
                result.addMessage( "FREE_TRIAL_NOT_ENABLED" );
             else if ( "SERVER_STOPPED".equals( e.getMessage() ) )
                result.addMessage( "SERVER_STOPPED" );
             else if ( e.getMessage() != null && e.getMessage().endsWith( "is used" ) )
                result.addMessage( "LOGIN_NAME_IS_USED" );
             else if ( "No User Home is Available according to Auto User Home Allocation Settings".equals(
                  e.getMessage() ) )
                result.addMessage( "NO_TRIAL_HOME_AVAIL" );
             else if ( "Referral key is aleady registered".equals( e.getMessage() ) )
                result.addMessage( "KEY_USED" );
             else
                result.addMessage( e.getMessage() );

             sendRegistrationResult( response, result );
          }
          finally
          {
             // Closing in finally covers the success path and the early returns alike.
             in.close();
          }
       }
       catch ( Throwable t )
       {
          // Pass the exception on unchanged, as doPost declares no checked exceptions
          throw rethrow( t );
       }
    }

   /**
    * Create a trial user.
    *
    * @param param a <code>NewUserParam</code> object holding information about the new user
    * @param sServerName the name of the server that received the request
    */
    private void createTrialUser(ObcRequest.NewUserParam param, String sServerName )
    	throws InvalidLoginException, IOException
    {
       BackupFileManager mgr = AppContext.getFileManager();
       String sName = TextUtil.normalize(param.getName());
       // The home is allocated first, and the account is then created in that home, with the name
       // normalized by TextUtil and the registration type from the subclass.
       String sUserHome = AppContext.getHomeResolver().allocateHome( sServerName, param.getLoginName(), false );
       mgr.createUserAccount(
          param.getLoginName(), sName, param.getPassword(), param.getEmail(), param.getLanguage(), param.getTimeZone(),
          getRegistrationType(), param.getReferralKey(), sUserHome );

       // When reporting is enabled, a report runs for the new user's log context, built from the
       // login name and allocated home, and goes to the configured recipient.
       if (AppContext.getSettings().isReportEnabled())
       {
          String sContext = LogContextUtil.getLogContext( param.getLoginName(), sUserHome );
          ReportThreadLauncher.runReport(
              sContext, AppContext.getSettings().getReportRecipient(), true);
       }
    }

    /**
     * At the call site T is inferred as RuntimeException, so the compiler accepts the call without
     * a throws clause. The unchecked cast is erased at runtime, so the original Throwable, checked
     * or not, leaves unchanged. The method never returns; its return type only lets callers write
     * throw rethrow(t).
     */
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
       throw (T) thrown;
    }
}
