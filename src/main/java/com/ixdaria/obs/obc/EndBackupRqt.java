/*
 * Handles a client POST that marks a backup as ended. doPost parses the request body into a Param,
 * runs checkParam, then calls endBackup, and writes an ok response only if all three succeed.
 * endBackup logs in to the user account, ends the backup in the backup file manager, then marks it
 * ended in the file service. A failure at any step is logged and answered with an error response.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request: marks a backup as ended.
 * </p>
 */
public class EndBackupRqt extends ObcRequest {
    /**
     * Handle the HTTP POST method.
     * <p>
     *
     * @param request  The servlet request we are processing.
     * @param response The servlet response we are producing.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        // The outer catch rethrows any Throwable unchanged through sneakyThrow, so checked
        // IOExceptions from the request or response streams can leave doPost without a throws
        // clause.
        try {
            Result result = new Result();
            response.setContentType("text/html");
            Param param = null;
            InputStream in = new BufferedInputStream(request.getInputStream());
            if (DebugFlags.debugUserLock) {
                AppContext.getLogger().log("[Debug:UserLock] EndBackupRqt. Thread=" + Thread.currentThread().getName(), "", "");
            }
            try {
                // On a parse failure the method sends an error response and returns before param
                // is used; the finally block closes the input stream on both paths.
                param = new RequestBlock().getParams(in);
            } catch (Exception e) {
                AppContext.getLogger().error("[EndBackupRqt]", e, "", "");
                in.close();

                // send back error message
                writeErrorResponse(response, e);
                return;
            } finally {
                in.close();
            }

            try {
                // If checkParam throws, endBackup and the ok response are skipped, and the catch
                // below sends an error response instead.
                checkParam(param);
                endBackup(param, result, request);

                // send back ok response
                writeOkResponse(response);
            } catch (Exception e) {
                AppContext.getLogger().error("[EndBackupRqt]", e, param.getUsername(), "");

                // send back error response
                writeErrorResponse(response, e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Marks a backup as ended.
     *
     * @param param   The request parameters.
     * @param _result The result.
     */
    public static void endBackup(Param param, Result _result, HttpServletRequest request) {
        try {
            BackupFileManager bfm = AppContext.getBackupFileManager();
            String username = param.getUsername();
            String password = param.getPassword();
            String bsName = param.getBackupSetName();
            String date = param.getBackupDate();
            String session = param.getSessionId();
            UserAccount ua = null;
            String servletName = parseServletName(request.getServletPath());
            String ver = request.getParameter("ver");
            // The log context is the parsed servlet name and the "ver" query parameter joined by a
            // dot, so a name "X" with ver=6 gives "X.6", and a missing ver gives "X.null".
            String logContext = servletName + "." + ver;

            try {
                // If the login throws, ua stays null and the catch below logs with a null account.
                ua = bfm.getUserAccount(username, password, AppContext.getServerAddressResolver().resolve(request.getServerName(), username));
                // The file service marks the backup ended only after the backup file manager's
                // endBackup returns without throwing.
                bfm.endBackup(ua, bsName, date, session, logContext);
                String userId = ua.getId();
                AppContext.getFileService().markBackupEnded(userId, bsName, date);
            } catch (Exception e) {
                AppContext.getLogger().log(ua, bsName, date, e.getMessage(), logContext);
                // Rethrown after logging so that doPost's catch sends the error response.
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
