/*
 * Struts form bean carrying a job's definition (source, destination, filters, schedule text,
 * options and lists) together with run progress counters and two Worker references. reset does
 * nothing, so values stay on a reused form across requests. finalize closes both workers.
 */
package com.ixdaria.config;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class JobForm extends ActionForm {

    ////////////////////////
    //  field defaut values
    ////////////////////////
    private String jobName = "";
    private String jobType = "";
    private String sourceDir = "";
    private String destDir = "";
    private String scheduleText = "";
    private String filter = "";
    private String filterText = "";
    private String owner = "";
    private String host = "";
    /**
     * retryCount starts at 1, unlike the other numeric fields.
     */
    private int retryCount = 1;
    private Options options = new Options();
    private ArrayList sourceList = new ArrayList();
    private ArrayList destList = new ArrayList();
    private ArrayList excludeList = new ArrayList();
    private ArrayList includeList = new ArrayList();
    private ArrayList tagList = new ArrayList();
    private ArrayList groupList = new ArrayList();
    private String comment = "";
    private boolean active = false;
    private String logPath = "";
    private String reportPath = "";
    private ArrayList fileList = new ArrayList();
    private ArrayList folderList = new ArrayList();
    private String note = "";
    private String label = "";

    /**
     * Progress fields start at zero, with paused and completed false.
     */
    private long startTime = 0;
    private long endTime = 0;
    private boolean paused = false;
    private boolean completed = false;
    private long bytesTotal = 0;
    private long bytesDone = 0;
    private long filesTotal = 0;
    private long filesDone = 0;
    /**
     * Defaults to 50.
     */
    private long maxFiles = 50;
    
    private String mode = "N";
    private String modeDetail = "";
    private String flag = "F";
    private String extra = "";
    private String matchMode = "contains";
    private String pathMode = "toFileDir";
    /**
     * Both start null; the only place this class touches them is finalize, which closes and clears
     * them.
     */
    private Worker primaryWorker;
    private Worker secondaryWorker;
    private ArrayList pendingList = new ArrayList();
    private ArrayList doneList = new ArrayList();
    
    /**
     * Does nothing, so Struts' per-request reset keeps every previous value, including the lists
     * and the worker references.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request){
    }
    
    // finalize for the job form
    protected void finalize() {
        // Each worker is closed in its own try, so a WorkerException from the first does not skip
        // the second; nulling the field stops a later finalize from closing the same reference
        // again.
        try {
            if (primaryWorker != null) {
                primaryWorker.close();
                primaryWorker = null;
            }
        } catch (WorkerException e) {
            e.printStackTrace();
        }
        
        try {
            if (secondaryWorker != null) {
                secondaryWorker.close();
                secondaryWorker = null;
            }
        } catch (WorkerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sixteen independent booleans, all false on a new form.
     */
    private boolean flagA = false;
    private boolean flagB = false;
    private boolean flagC = false;
    private boolean flagD = false;
    private boolean flagE = false;
    private boolean flagF = false;
    private boolean flagG = false;
    private boolean flagH = false;
    private boolean flagI = false;
    private boolean flagJ = false;
    private boolean flagK = false;
    private boolean flagL = false;
    private boolean flagM = false;
    private boolean flagN = false;
    private boolean flagO = false;
    private boolean flagP = false;
    
    /**
     * Static, so one value is shared by every JobForm instance rather than held per form.
     */
    private static String sharedText = "";
    private String name = "";
}
