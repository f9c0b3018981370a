package com.ixdaria.exchange;

import com.jscape.inet.ssh.SshException;
import com.vmware.vim25.FileInfo;
import com.vmware.vim25.FileQuery;
import com.vmware.vim25.FileQueryFlags;
import com.vmware.vim25.FolderFileQuery;
import com.vmware.vim25.HostDatastoreBrowserSearchResults;
import com.vmware.vim25.HostDatastoreBrowserSearchSpec;
import com.vmware.vim25.HostRuntimeInfo;
import com.vmware.vim25.InvalidPowerState;
import com.vmware.vim25.RestrictedVersion;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineQuestionInfo;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.FileManager;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.HostDatastoreBrowser;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.Task;
import com.vmware.vim25.mo.VirtualMachine;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

/**
 * Host reached through the vSphere API, with SSH as a second route for file and VM operations when
 * the API call fails or is restricted.
 */
public class VMHostVSphere extends VMHost
{
	/**
	 * Shared by task polling; every wait in waitForTaskComplete goes through it.
	 */
	private Sleeper waiter = new Sleeper();

	// SSH support fields
	private ScpConfig sshClient;

	/**
	 * Set by login according to host type; stays null if login returns early or fails.
	 */
	private VmOperations vmOperations;

	/** Spec to find file under host */
	private HostDatastoreBrowserSearchSpec searchSpec = new HostDatastoreBrowserSearchSpec();
	
	/**
	 * The search spec is built once here and reused by getLastModified and getSize; exists passes
	 * no spec.
	 */
	VMHostVSphere(String hostname, String ip, String port, String sshUser, String sshPassword, ProgressListener progressListener, VmwareUtil type)
	{
		super(hostname, ip, port, sshUser, sshPassword, progressListener, type);

		// Size and modification details must be requested, or FileInfo entries carry no values for
		// getSize and getLastModified to read.
		FileQueryFlags fqf = new FileQueryFlags();
		fqf.setFileSize(true);
	    fqf.setModification(true);
	    fqf.setFileOwner(true);
	    fqf.setFileType(true);
	    searchSpec.setDetails(fqf);
	    // A folder query plus a plain file query, so both folders and files appear in the results.
	    searchSpec.setQuery(new FileQuery[] 
	    	{
	        new FolderFileQuery(),
	        new FileQuery()
	    	});
	    searchSpec.setSearchCaseInsensitive(true);
	    searchSpec.setSortFoldersFirst(true);
	    searchSpec.setMatchPattern( new String[] {"*.*"});
	}

	@Override
	protected void connect()
	{
		login();
	}

	@Override
	protected void disconnect()
	{
		logout();
	}
	
	protected boolean isVmEsx()
	{
		return hostType == VmwareUtil.VM_ESX;
	}

	protected boolean isVmEsxi()
	{
		return hostType == VmwareUtil.VM_ESXI;
	}

	/**
	 * Check if host is of supported version
	 * 
	 * @return true or false
	 */
	protected boolean isSupportedType()
	{
		// supportedTypes is indexed by enum ordinal, so it needs one entry per VmwareUtil constant
		// in declaration order.
		return supportedTypes[hostType.ordinal()];
	}

	/**
	 * SneakyThrows lets the checked exceptions below escape without a throws clause.
	 */
	@SneakyThrows
	protected void login()
	{
		// Check host version is supported
		if (!isSupportedType())
		{
			// Unsupported type: no SSH client and no vmOperations are created, so later SSH paths
			// find them null.
			return;
		}

		// Appends on every call, e.g. name "esx1" with user "root" becomes "esx1(SSH:root)".
		name += "(SSH:" + sshUser + ")";

		try
		{
			// Check if host is not in maintenance mode
			ManagedEntity[] mes = navigator.searchManagedEntities("HostSystem");
			// Every host system in the inventory is checked, and any one in maintenance mode
			// aborts the login.
			if (mes != null)
			{
				for (ManagedEntity me : mes)
				{
					HostSystem hostSystem = (HostSystem) me;
					HostRuntimeInfo runtimeInfo = hostSystem.getRuntime();
					if (runtimeInfo.isInMaintenanceMode())
					{
						// Host is in maintenance mode, throwing exception to exit
						String error = "VmWare host \"" + host + "\" is running in Maintenance mode.";
						throw new VmDiskException(error);
					}
				}
			}

			// Initialize SSH Client
			sshClient = new ScpConfig(host, sshUser, sshPassword, sshKeyFile);

			// ESX and ESXi get different fallback operations; any other type is rejected after the
			// SSH client already exists.
			if (isVmEsx())
			{
				vmOperations = VmOperations.forEsx(sshClient, waiter, name, connectTimeout, retries);
			}
			else if (isVmEsxi())
			{
				vmOperations = VmOperations.forEsxi(sshClient, waiter, name, connectTimeout, retries);
			}
			else
			{
				String errMsg = "Wrong VMHost type '" + hostType.toString() + "'";
				throw new VmException(errMsg);
			}
		}
		catch (RemoteException e)
		{
			String msg = e.getMessage();
			// The suffix is added only for a non-empty message: "Login failed. Error=timeout"
			// versus "Login failed."
			String errMessage = msg != null && !"".equals(msg) ? " Error=" + msg : "";

			throw new VmException("Login failed." + errMessage);
		}
		catch (SshException e)
		{
			VmException ve = new VmException(e.getMessage());
			ve.initCause(e);
			throw ve;
		}
	}

	@SneakyThrows
	protected void logout()
	{
		try
		{
			// Does nothing if login never created an SSH client.
			if (sshClient != null)
			{
				//Close SSH connection
				sshClient.close();
			}
		}
		catch (SshException e)
		{
			IOException ioe = new IOException("[VMHostVSphere.close] Unable to close SSH connection");
			ioe.initCause(e);
			throw ioe;
		}
	}

	/**
	 * Get last modified timestamp of the requested file.
	 * 
	 * @param sPath The file of which we want to know the modified timestamp
	 * @return A long value of the last modified timestamp, or 0 if file does not
	 * exists or timestamp cannot be retrieve.
	 */
	@Override
	public long getLastModified(String sPath)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.getLastModified] sPath=" + sPath);
		}

		// The datastore browser is tried first; any failure there falls through to SSH.
		String VMpath = normalizePath(sPath);
		Datastore datastore = findDatastore(VMpath);
		long lastModified = 0;
		if (datastore != null)
		{
			HostDatastoreBrowser hostBrowser = datastore.getBrowser();
			try
			{
				String fileName = getFileName(VMpath); //file name with extension

				// The browser lists the parent folder, so the entry is matched by bare file name.
				Task task = hostBrowser.searchDatastore_Task(getSearchPath(VMpath), searchSpec);
				waitForTask(task);
				TaskInfo ti = task.getTaskInfo();
				Object result = ti.getResult();
				if (result instanceof HostDatastoreBrowserSearchResults)
				{
					HostDatastoreBrowserSearchResults htbsr = (HostDatastoreBrowserSearchResults) result;

					FileInfo[] fia = htbsr.getFile();
					for (FileInfo fi : fia)
					{
						if (fi.getPath().equals(fileName))
						{
							return fi.getModification().getTimeInMillis();
						}
					}
				}
			}
			catch (Exception e)
			{
				e.getMessage();
			}
		}

		// If we were unable to get the last modified time from the datastore browser, let's try using the SSH
		if (isSshAvailable())
		{
			String localPath = toLocalPath(sPath);
			try
			{
				// stat -c %Y prints seconds since the epoch; quoting keeps spaces and quotes in
				// the path intact.
				String msg = execCommandViaSsh("stat -c %Y " + shellQuote(localPath));
				if (msg == null)
					return lastModified;

				msg = msg.trim();
				if (!"".equals(msg))
				{
					// Seconds become milliseconds below, e.g. "1500" gives 1500000.
					lastModified = Long.parseLong(msg);

					// Linux uses seconds while Java uses milliseconds, so convert seconds to milli-seconds
					lastModified = lastModified * 1000L;
				}
			}
			catch (VmException e)
			{
			}
			catch (NumberFormatException e)
			{
			}
		}

		// Still 0 when both routes fail or SSH prints nothing numeric.
		return lastModified;
	}

	protected String getFileName(String path)
	{
		// Converts to the host filesystem form before taking the last segment.
		String localPath = toLocalPath(path);

		return FileUtil.getFileName(localPath);
	}

	protected String getParentPath(String path)
	{
		String localPath = toLocalPath(path);

		return FileUtil.getParentPath(localPath);
	}

	protected String getSearchPath(String path)
	{
		// The parent folder goes back to datastore form because the browser search expects that
		// form.
		String parent = getParentPath(path);

		return normalizePath(parent);
	}

	protected String getDatacenterName(Datacenter dc)
	{
		return dc.getName();
	}

	/**
	 * Double escape URL by calling twice URLEncoder
	 * 
	 * @param unescapedUrl The URL string to escape
	 * @param enc The character encoding to be used to encode the string
	 * @return The twice encoded string
	 * @throws UnsupportedEncodingException
	 */
	protected String urlEncode(String unescapedUrl, String enc) throws UnsupportedEncodingException
	{
		// e.g. "a b" becomes "a+b", then "a%2Bb"; used only for the query values.
		return URLEncoder.encode(URLEncoder.encode(unescapedUrl, enc), enc);
	}

	protected String getUrl(String sPath)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.getURL] sPath=" + sPath);
		}

		// Any failure below leaves this empty string as the result.
		String sURL = "";

		try
		{
			String VMpath = normalizePath(sPath);

			Datastore ds = findDatastore(VMpath);
			Datacenter dc = this.getDatacenter(ds);
			String dsName = ds.getInfo().name; //get ds name from datastore
			String dcName = this.getDatacenterName(dc);
			// Drops the "] " after the datastore name: "[ds1] vm/a.vmdk" gives "vm/a.vmdk"; one
			// space after the bracket is expected.
			String filePathSrt = VMpath.substring(VMpath.indexOf("]") + 2); //sPath == [datastore] full path
			String res[] = StringUtil.split(filePathSrt, "/");
			
			// Encode each path segment
			for (int i=0; i<res.length; i++)
			{
				// Each segment is encoded on its own so the "/" separators stay literal; segments
				// are encoded only once.
				res[i] = URLEncoder.encode(res[i], "UTF-8");
			}
			String newFilePath = StringUtil.join(res,"/");
			
			// Download address: file path under /folder/, with datacenter and datastore passed as
			// query values.
			sURL = "https://" + host + ":" + port + "/folder/" + newFilePath + "?dcPath=" + urlEncode(dcName, "UTF-8") + "&dsName=" + urlEncode(dsName, "UTF-8");
		}
		catch (Exception e)
		{
		}

		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.getURL] sURL=" + sURL);
		}

		return sURL;
	}

	@Override
	@SneakyThrows
	public InputStream openInputStream(String sPath)
	{
		try
		{
			HttpURLConnection con = this.openConnection(this.getUrl(sPath));
			// The connection travels with the stream so the reader can close both, using
			// readTimeout.
			return new RemoteFileInputStream(con, con.getInputStream(), readTimeout);
		}
		catch (FileNotFoundException e)
		{
			// Rethrown with the path in the message; the original exception is not kept.
			throw new FileNotFoundException("File \"" + sPath + "\" does not exist");
		}
		catch (IOException e)
		{
			// Any other I/O error is wrapped with its cause kept.
			IOException ioe = new IOException("Cannot remotely copy file from hypervisor (code 9205). File: " + sPath);
			ioe.initCause(e);
			throw ioe;
		}
	}

	/**
	 * Check if SSH is available for use.
	 * 
	 * @return true or false
	 */
	protected boolean isSshAvailable()
	{
		// Subclasses can override this to turn off every SSH route; isSshFallbackEnabled follows
		// it.
		return true;
	}

	/**
	 * Check if fallback to SSH is available (if any)
	 * 
	 * @return true or false
	 */
	protected boolean isSshFallbackEnabled()
	{
		return isSshAvailable();
	}

	@Override
	@SneakyThrows
	public boolean exists(String sPath)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.exists] sPath=" + sPath);
		}

		String VMpath = normalizePath(sPath);

		Datastore datastore = findDatastore(VMpath);
		if (datastore != null)
		{
			HostDatastoreBrowser hostBrowser = datastore.getBrowser();

			try
			{
				String fileName = getFileName(VMpath); //file name with extension
				// No spec: the search only has to resolve the folder and list names to match.
				Task task = hostBrowser.searchDatastore_Task(getSearchPath(VMpath), null);
				waitForTask(task);
				Object result = task.getTaskInfo().getResult();
				if (result instanceof HostDatastoreBrowserSearchResults)
				{
					// With no file name, a successful search of the parent alone counts as
					// existing.
					if (fileName == null)
						return true;
					FileInfo[] fileInfoArray = ((HostDatastoreBrowserSearchResults) result).getFile();
					if (fileInfoArray != null)
					{
						for (FileInfo fi : fileInfoArray)
						{
							if (fi.getPath().equals(fileName))
							{
								if (debug)
								{
									System.out.println(DateUtil.timestamp() + "[VMHostVSphere.exists] true");
								}
								return true;
							}
						}
						if (debug)
						{
							System.out.println(DateUtil.timestamp() + "[VMHostVSphere.exists] false");
						}
					}
					// A listing without the name reports false without trying SSH.
					return false;
				}
			}
			catch (Exception ignore)
			{
				ignore.getMessage();
			}
		}
		// If the datastore browser could not answer, let's try using the SSH
		if (!isSshAvailable())
		{
			throw new VmException("Error during exist check from " + VMpath);
		}
		else
		{
			String localPath = toLocalPath(sPath);
			// Existence is judged by the "No such file or directory" text in the ls output, not by
			// an exit status.
			String msg = execCommandViaSsh("ls --color=never " + shellQuote(localPath));
			if (msg == null)
			{
				throw new VmException("Error during verifying existness of " + sPath);
			}

			boolean b = msg.indexOf("No such file or directory") < 0;
			if (debug)
			{
				System.out.println(DateUtil.timestamp() + "[VMHostVSphere.exists] " + b);
			}
			return b;
		}

	}

	public boolean pathExists(String sPath)
	{
		return this.exists(sPath);
	}

	@Override
	@SneakyThrows
	public boolean mkdirs(String sPath)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.mkdirs] sPath=" + sPath);
		}

		boolean mkdirResult = false;
		if (sPath != null)
		{
			// An already existing path reports false, not true.
			if (!pathExists(sPath))
			{
				String VMpath = normalizePath(sPath);

				Datastore datastore = findDatastore(VMpath);
				if (datastore != null)
				{
					Datacenter dcDest = this.getDatacenter(datastore);
					if (dcDest != null)
					{
						FileManager fileMgr = serviceInstance.getFileManager();
						if (fileMgr != null)
						{
							try
							{
								// The last argument asks the file manager to create missing parent
								// folders as well.
								fileMgr.makeDirectory(VMpath, dcDest, true);
								mkdirResult = true;
							}
							catch (Exception ignore)
							{
								ignore.getMessage();
							}
						}
					}
				}

				// If we were unable to create the folder using the VMWare file manager,
				// let's try using the SSH
				if (!mkdirResult)
				{
					if (!isSshAvailable())
					{
						throw new VmException("Error during make dirs from " + VMpath);
					}
					else
					{
						// Try to create parent path first
						String parentPath = getParentPath(sPath);
						// Recursion climbs until a level exists; its result is ignored, because
						// mkdir checks the final path itself.
						mkdirs(parentPath);

						// Then create destination folder
						mkdirResult = mkdir(sPath);
					}
				}
			}
		}
		return mkdirResult;
	}

	public boolean mkdir(String sPath) throws VmException
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.mkdir] sPath=" + sPath);
		}

		String localPath = toLocalPath(sPath);
		// Output is not checked; success is decided only by the exists call after it.
		execCommandViaSsh("mkdir -p " + shellQuote(localPath));

		if (!exists(sPath))
			throw new VmException("Failed to create folder via ssh (9404): " + sPath);

		return true;
	}
	
	@Override
	public long getSize(String sPath)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.getSize] sPath=" + sPath);
		}

		long size = 0;
		String VMpath = normalizePath(sPath);

		Datastore datastore = findDatastore(VMpath);
		if (datastore != null)
		{
			HostDatastoreBrowser hostBrowser = datastore.getBrowser();

			try
			{
				String fileName = getFileName(VMpath); //file name with extension

				Task task = hostBrowser.searchDatastore_Task(getSearchPath(VMpath), searchSpec);
				waitForTask(task);
				TaskInfo ti = task.getTaskInfo();
				Object result = ti.getResult();
				if (result instanceof HostDatastoreBrowserSearchResults)
				{
					HostDatastoreBrowserSearchResults htbsr = (HostDatastoreBrowserSearchResults) result;

					FileInfo[] fia = htbsr.getFile();

					if (fia != null)
					{
						for (FileInfo fi : fia)
						{
							if (fi.getPath().equals(fileName))
							{
								return fi.getFileSize();
							}
						}
					}
				}
			}
			catch (Exception ignore)
			{
				ignore.getMessage();
			}
		}

		// If we were unable to calculate the remote file size using VMWare datastore browser,
		// let's try using the SSH
		if (isSshAvailable())
		{
			String localPath = toLocalPath(sPath);

			// The SSH route reads the size column of ls -l, not a recursive total for folders.
			SizeCapture sc = new SizeCapture(this);
			try
			{
				walkThroughRemoteItem(localPath, sc);
				// Stays 0 when the ls output cannot be parsed.
				size = sc.size;
			}
			catch (VmException e)
			{
			}
		}

		return size;
	}

	@Override
	@SneakyThrows
	public void deleteFile(String sPath)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.deleteFile] sPath=" + sPath);
		}

		String VMpath = normalizePath(sPath);
		Datastore ds = findDatastore(VMpath);
		if (ds != null)
		{
			Datacenter dsDest = this.getDatacenter(ds);
			if (dsDest != null)
			{
				FileManager fileMgr = serviceInstance.getFileManager();
				if (fileMgr != null)
				{
					try
					{
						// Success returns at once; only an exception leads on to SSH.
						Task task = fileMgr.deleteDatastoreFile_Task(VMpath, dsDest);
						waitForTask(task);
						return;
					}
					catch (Exception ignore)
					{
						ignore.getMessage();
					}
				}
			}
		}

		// If we were unable to delete the file using the VMWare file manager,
		// let's try using the SSH
		if (!isSshAvailable())
		{
			throw new VmException("Error during del file from " + VMpath);
		}
		else
		{
			String localPath = toLocalPath(sPath);

			// rm -rf also removes folders recursively; the exists check afterwards decides
			// success.
			execCommandViaSsh("rm -rf " + shellQuote(localPath));

			// Check if file has actually been deleted

			if (exists(sPath))
			{
				throw new VmException("Failed to delete file via ssh : " + sPath);
			}
		}
	}

	/**
	 * Space is not reserved ahead of writing.
	 */
	@Override
	public void reserveSize(final String sPath, final long lSize)
	{
	}
	
	@Override
	public OutputStream getOutputStream(String sPath, long lSize) throws IOException
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.getOutputStream] " + "sPath=" + sPath + " lSize=" + lSize);
		}

		if (!isSshAvailable())
		{
			return newFallbackOutputStream(sPath, lSize);
		}
		return newSshOutputStream(sPath, lSize);
	}

	/**
	 * Obtain an OutputStream using fallback method.
	 * 
	 * @param sPath Destination path
	 * @param lSize Size
	 * @return An OutputStream
	 * @throws IOException 
	 */
	protected OutputStream newFallbackOutputStream(String sPath, long lSize) throws IOException
	{
		// Fallback method is not implemented
		return null;
	}

	/**
	 * Obtain an OutputStream using SSH connection (if available).
	 * 
	 * @param sPath Destination path
	 * @param lSize Size
	 * @return An OutputStream
	 */
	protected OutputStream newSshOutputStream(String sPath, long lSize)
	{
		OutputStream oOut = null;
		if (sshClient != null)
		{
			// Null when login never created an SSH client.
			oOut = sshClient.openOutputStream(toLocalPath(sPath), lSize);
		}

		return oOut;
	}

	/**
	 * Shutdown this VM. If the API call is restricted on the host, SSH is used as fallback
	 * when enabled.
	 * 
	 * Throw exception during failure
	 * 
	 * @param vm Virutal machine object
	 * @param vmPath Path to virtual machine
	 */
	@SneakyThrows
	public void poweroffGuest(VirtualMachine vm, final String vmPath, final String vmKey)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.poweroffGuest]" + " vm=" + (vm == null ? "null" : vm.getConfig().getFiles().getVmPathName()));
		}

		if (vm == null)
		{
			return;
		}
		// The object id is read before the call so the SSH fallback can address the VM by it.
		final String id = vm.getMOR().getVal();
		try
		{
			// Passing the VM makes the wait stop with an error on a pending VM question.
			waitForTaskComplete(vm.powerOffVM_Task(), vm, vmPath, vmKey);
		}
		catch (InvalidPowerState e)
		{
			// Ignored: the VM is not in a state that can be powered off
		}
		catch (RestrictedVersion e)
		{
			// The API call is restricted on this host
			if (!isSshFallbackEnabled())
			{
				String msg = "[VMHostVSphere.poweroffGuest] Unable to poweroff GuestVM (" +
						vm.getName() + ")." +
						" Error=" + e.getMessage();
				VmException ve = new VmException(msg);
				ve.initCause(e);
				throw ve;
			}

			// In such case we will use SSH (if available) as fallback
			vmOperations.powerOffFallback(id);
		}
		catch (Exception e)
		{
			String msg = "[VMHostVSphere.poweroffGuest] Unable to poweroff GuestVM (" +
					vm.getName() + ")." +
					" Error=" + e.getMessage();
			VmException ve = new VmException(msg);
			ve.initCause(e);
			throw ve;
		}
	}

	/**
	 * Check to see if this vm is powered on.
	 * 
	 * @param vm Virtual machine object
	 * 
	 * @return True if it is powered on, false otherwise
	 */
	public boolean isPoweredOn(VirtualMachine vm)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostServer2.isPoweredOn]" + " vm=" + (vm == null ? "null" : vm.getConfig().getFiles().getVmPathName()));
		}

		if (vm == null)
		{
			return false;
		}
		try
		{
			VirtualMachineRuntimeInfo info = vm.getRuntime();
			if (info == null)
				return false;
			// Only poweredOn counts; suspended and poweredOff both give false.
			return info.getPowerState().equals(VirtualMachinePowerState.poweredOn);
		}
		catch (Exception e)
		{
		}
		return false;
	}

	/**
	 * Unregister vm from esx server.
	 * 
	 * Throw exception during failure.
	 * 
	 * @param vm Virtual machine object
	 */
	@SneakyThrows
	public void unregisterVm(VirtualMachine vm)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.unregisterVm]" + " vm=" + (vm == null ? "null" : vm.getConfig().getFiles().getVmPathName()));
		}

		if (vm == null)
		{
			return;
		}
		// Read before the call, since the fallback needs the id once the API has refused.
		final String id = vm.getMOR().getVal();
		try
		{
			vm.unregisterVM();
		}
		catch (RestrictedVersion e)
		{
			// The API call is restricted on this host, fall back to SSH if enabled
			if (!isSshFallbackEnabled())
			{
				throw new VmException("[VMHostVSphere.unregisterVm]", e);
			}

			vmOperations.unregisterFallback(id);
		}
		catch (Exception e)
		{
			throw new VmException("[VMHostVSphere.unregisterVm]", e);
		}
	}

	@Override
	public void powerOffVm(AbstractVm vm)
	{
		// The escaped name is passed as both vmPath and vmKey.
		poweroffGuest(toVirtualMachine(vm), vm.getEscapedName(), vm.getEscapedName());
	}

	@Override
	@SneakyThrows
	public void registerVm(String sVmxPath)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.registerVm]" + " sVmxPath=" + sVmxPath);
		}

		String VMpath = normalizePath(sVmxPath);

		Datastore ds = findDatastore(VMpath);
		if (ds != null)
		{
			Datacenter dsDest = this.getDatacenter(ds);
			if (dsDest != null)
			{
				try
				{
					Folder folder = dsDest.getVmFolder();
					InventoryNavigator navigator = new InventoryNavigator(dsDest);
					ManagedEntity[] mes = navigator.searchManagedEntities("ResourcePool");
					// The first resource pool found under the datacenter receives the VM.
					ResourcePool resourcePool = (ResourcePool) mes[0];
					registerVm(sVmxPath, null, folder, false, resourcePool, null);
				}
				catch (Exception e)
				{
					throw new VmException(e.getMessage());
				}
			}
		}
	}

	@SneakyThrows
	public void registerVm(String sVmxPath, String vmName, Folder folder, boolean asTemplate, ResourcePool pool, HostSystem host)
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.registerVm]" + " sVmxPath=" + sVmxPath + " isTemplate=" + asTemplate);
		}

		try
		{
			// A null folder skips registration without error.
			if (folder != null)
				waitForTask(folder.registerVM_Task(normalizePath(sVmxPath), vmName, asTemplate, pool, host));
		}
		catch (RemoteException re)
		{
			// Templates are not registered through the SSH fallback
			try
			{
				if (asTemplate || !isSshFallbackEnabled())
				{
					String msg = "[VMHostVSphere.registerVm] Unable to register GuestVM (" +
							sVmxPath + ")." +
							" Error=" + re.getMessage();
					VmException ve = new VmException(msg);
					ve.initCause(re);
					throw ve;
				}

				// Obtain a local path
				String localVmxPath = toLocalPath(sVmxPath);

				// In such case we will use SSH (if available) as fallback
				String poolId = (pool != null) ? pool.getMOR().getVal() : null;
				// poolId is null when no pool was given.
				vmOperations.registerFallback(localVmxPath, vmName, poolId);
			}
			catch (Exception e)
			{
				String msg = "[VMHostVSphere.registerVm] Unable to register GuestVM (" +
						sVmxPath + ")." +
						" Error=" + e.getMessage();
				VmException ve = new VmException(msg);
				ve.initCause(e);
				throw ve;
			}
		}
	}

	/**
	 * Remove from the inventory but do not delete the file.  Unregister from esx
	 * server.
	 * 
	 * @param vm Virtual Machine to remove
	 */
	@Override
	public void removeVm(AbstractVm vm)
	{
		unregisterVm(toVirtualMachine(vm));
	}

	/**
	 * List the remote item via SSH and report its size.
	 * 
	 * @param item An item whose size is to be read
	 * @param isl  An item size listener for dealing with the item size
	 */
	private void walkThroughRemoteItem(String item, ItemSizeListener isl) throws VmException
	{
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.walkThroughRemoteItem] item=" + item);
		}

		long size = 0;
		String msg = "ls -l --color=never " + shellQuote(item);
		String lsLine = execCommandViaSsh(msg); 	// Execute the list command
		if (lsLine == null) return;
		// When the output starts with the command text, that prefix is dropped so the first token
		// is the mode.
		if (lsLine.startsWith(msg))
		{
			// Remove the command
			lsLine = lsLine.substring(msg.length());
		}
		// ls -l columns: mode, links, owner, group, size; "-rw------- 1 root root 4096 ..." gives
		// 4096. Short output returns without calling the listener.
		StringTokenizer st = new StringTokenizer(lsLine, " ");	// Tokenize the line by spaces

		// Extract info needed
		if (!st.hasMoreTokens()) return; 	// Extract mode
		String mode = st.nextToken();
		if (!st.hasMoreTokens()) return; 	// Extract #link
		String nLink = st.nextToken();
		if (!st.hasMoreTokens()) return; 	// Extract owner
		String owner = st.nextToken();
		if (!st.hasMoreTokens()) return; 	// Extract group
		String group = st.nextToken();
		if (!st.hasMoreTokens()) return; 	// Extract size
		String sizeStr = st.nextToken();

		// Parse Size
		try
		{
			// A non-numeric size column leaves the listener uncalled.
			size = Long.parseLong(sizeStr);
			// Notify the caller of size capture
			if (isl != null)
			{
				isl.onItemSize(item, size);
			}
		}
		catch (NumberFormatException nfe)
		{
		}
	}

	/**
	 * We are waiting until the task is finished.  Throws an exception is something goes wrong.
	 * 
	 * @param task Task to be monitor for completion
	 */
	protected void waitForTask(Task task)
	{
		waitForTaskComplete(task, null, null, null);
	}

	/**
	 * We are waiting until the task is finished.  Throws an exception is something goes wrong.
	 * 
	 * @param task Task to be monitor for completion
	 * @param vm Virtual machine object that engage with Task job
	 */
	@SneakyThrows
	protected void waitForTaskComplete(Task task, VirtualMachine vm, final String vmPath, final String vmKey)
	{
		// 500 ms before each check and 4500 ms after it: 5 s between checks, the first after 0.5
		// s. Only success or an exception ends the loop.
		while (true)
		{
			waiter.pause(500l);
			try
			{
				TaskInfo ti = task.getTaskInfo();
				if (ti == null)
				{
					// A missing TaskInfo is raised as RemoteException so the catch below wraps it.
					throw new RemoteException("ti=null");
				}

				if (debug)
				{
					System.out.println(DateUtil.timestamp() + "[VMHostVSphere.waitForTaskComplete] " + "descriptionId=" + ti.descriptionId);
				}

				TaskInfoState tis = ti.getState();
				if (tis == TaskInfoState.success)
				{
					break;
				}

				if (tis == TaskInfoState.error)
				{
					String errorMsg = ti.getError().getLocalizedMessage();
					// This exact text becomes VmConfigException; any other task error becomes
					// VmException.
					if ("Cannot take a memory snapshot, since the virtual machine is configured with independent disks.".equals(errorMsg))
					{
						throw new VmConfigException("Cannot take a memory snapshot, since the virtual machine is configured with independent disks.");
					}
					else
					{
						throw new VmException(errorMsg);
					}
				}
				// Checked on every poll; does nothing when no VM was given.
				checkPendingQuestion(vm, vmPath, vmKey);
			}
			catch (RemoteException e)
			{
				String msg = "[VMHostVSphere.waitForTaskComplete] Found error while waiting for task to complete. Error=" + e.getMessage();
				// Only RemoteException is wrapped here; a VmException from an error state passes
				// through unchanged.
				throw new VmException(msg, e);
			}
			waiter.pause(4500l);
		}
	}

	/**
	 * Quote a value as a single shell word.
	 * 
	 * @param value Value to be quoted
	 * @return The value enclosed in single quotes
	 */
	private static String shellQuote(String value)
	{
		// Each quote becomes close, escaped quote, reopen: it's gives 'it'\''s'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Execute a command with exception.
	 * 
	 * @param command Command to be executed
	 * @return A String containing the command result
	 */
	private String execCommandViaSsh(String command) throws VmException
	{		
		if (debug)
		{
			System.out.println(DateUtil.timestamp() + "[VMHostVSphere.execCommandViaSsh] command=" + command);
		}

		try
		{
			// sshClient is null if login returned early.
			return sshClient.exec(command);
		}
		catch (SshException e)
		{
			VmException ve = new VmException(e.getMessage());
			ve.initCause(e);
			throw ve;
		}
	}

	@Override
	public String lookupVmId(String vmKey, String primaryVmxPath)
	{
		return getVmId(findVirtualMachine(vmKey, primaryVmxPath));
	}

	
	/**
	 * Retrieve the VM ID (Short VM name) from the VM object.
	 * 
	 * @param vmObj VirtualMachine object from which we want to retrieve the VM ID
	 * @return The VM ID
	 */
	protected String getVmId(VirtualMachine vmObj)
	{
		return RemoteVm.getVmName(vmObj);
	}
	
	/**
	 * Retrieve the VM UUID (VM Key) from the VM object.
	 * 
	 * @param vmObj VirtualMachine object from which we want to retrieve the UUID
	 * @return The VM UUId 
	 */
	public String getVmKey(VirtualMachine vmObj)
	{
		return RemoteVm.getVmUuid(vmObj);
	}
	
	/**
	 * Retrieve a VirtualMachine object with the given UUID whose vmx path differs from the given path
	 * 
	 * @param vmKey UUID of the VirutalMachine we want to retrieve
	 * @param primaryVmxPath Path to the vmx file that is skipped in the search.
	 * @return VirtualMachine object or null if not found
	 */
	private VirtualMachine findVirtualMachine(String vmKey, String primaryVmxPath)
	{
		// A null key or path returns null without searching.
		if (vmKey != null && primaryVmxPath != null)
		{
			ManagedEntity[] entityArray = getInventory().searchManagedEntities("VirtualMachine");
			for (int j = 0; j < entityArray.length; j++)
			{
				// Retrieve the VM information
				try
				{
					VirtualMachine vmObj = (VirtualMachine) entityArray[j];
					String vmxPath = vmObj.getConfig().getFiles().getVmPathName();

					// Skipping the primary path finds another registration with the same UUID.
					if (primaryVmxPath.equals(vmxPath))
						continue;

					if (!vmKey.equals(getVmKey(vmObj)))
						continue;

					return vmObj;
				}
				catch (Exception e)
				{
				}
			}
		}

		return null;
	}

	@Override
	public void checkPendingQuestion(AbstractVm vm)
	{
		checkPendingQuestion(toVirtualMachine(vm), vm.getEscapedName(), vm.getEscapedName());
	}

	/**
	 * Verify if there is a pending question for this VM. If so, an exception is thrown, which will
	 * generate an error message with the question text.
	 * 
	 * @param vm VirtualMachine object
	 */
	@SneakyThrows
	public boolean checkPendingQuestion(VirtualMachine vm, final String vmPath, final String vmKey)
	{
		if (vm != null)
		{
			// A question is reported by throwing; when the method returns, it always returns
			// false.
			VirtualMachineQuestionInfo vmqi = vm.getRuntime().getQuestion();
			if (vmqi != null)
			{
				throw new VmException(vmqi.getText());
			}
		}

		return false;
	}
}
