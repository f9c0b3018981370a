package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.FileEntry;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request: gets the checksum of a file entry.
 * </p>
 */
public class GetChecksumInfoRqt extends ObcRequest {
    /**
     * Handle the HTTP POST method.
     * <p>
     *
     * @param request  The servlet request we are processing.
     * @param response The servlet response we are producing.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        Param param = null;
        Result result = new Result();

        try {
            InputStream in = new BufferedInputStream(request.getInputStream());
            if (DebugFlags.debugUserLock){
                AppContext.getLogger().log( "[Debug:UserLock] GetChecksumInfoRqt. Thread=" + Thread.currentThread().getName(), "", "");
            }
            try {
                param = new RequestBlock().getParams(in);
            } catch (Exception e) {
                // A parse failure is only logged; the response body stays empty, with no error
                // element.
                AppContext.getLogger().error("[GetChecksumRqt]", e, "", "");
                in.close();
                return;
            } finally {
                in.close();
            }

            // The content type is set only once the parameters have been parsed.
            response.setContentType("application/octet-stream");

            OutputStream out = response.getOutputStream();
            try {
                writeChecksumInfo(param, out, request);
            } catch (Exception e) {
                AppContext.getLogger().error("[GetChecksumRqt]", e, param.getUsername(), "");
                // Failures are reported in the body as "<Err>message</Err>"; a null message gives
                // "<Err></Err>". The message goes XML-escaped, in UTF-8.
                out.write("<Err>".getBytes());

                byte[] msg = e.getMessage() != null ? escape(e.getMessage()).getBytes("UTF8") : null;

                if (msg != null) {
                    out.write(msg);
                }

                out.write("</Err>".getBytes());
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }

        catch (Exception e) {
            AppContext.getLogger().error("[GetChecksumRqt]", e);
        }
    }

    /**
     * Gets a file entry's checksum
     *
     * @param param   The request parameters.
     * @param out     The output stream.
     * @param request The servlet request.
     */
    public static void writeChecksumInfo(Param param, OutputStream out, HttpServletRequest request) {
        try {
            BackupFileManager bfm = AppContext.getBackupFileManager();
            String username = param.getUsername();
            UserAccount ua = bfm.getUserAccount(username, param.getPassword(), AppContext.getServerAddressResolver().resolve(request.getServerName(), username));
            String name = param.getBackupSetName();
            String date = param.getBackupDate();
            String session = param.getSessionId();
            String hostId = param.getHostId();

            try {
                FileEntry fe = AppContext.getFileService().getFileEntry(ua.getId(), name, "Current", session, hostId);

                // The body is a single element: "<F", the checksum as attribute J via
                // formatAttribute, then "/>".
                StringBuffer sb = buildFileElement(fe);
                out.write(sb.toString().getBytes());
            } catch (Exception e) {
                // Rethrown unchanged so doPost can write the Err element.
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the file element holding the checksum of a file entry.
     */
    private static StringBuffer buildFileElement(FileEntry fe) {
        StringBuffer sb = new StringBuffer();

        // A null checksum is passed on to formatAttribute as is.
        String chksum = fe.getChecksum();

        // <F
        sb.append("<F");

        // J=blahblah
        sb.append(formatAttribute("J", chksum));

        // />
        sb.append("/>");

        return sb;
    }
    // buildFileElement()

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
