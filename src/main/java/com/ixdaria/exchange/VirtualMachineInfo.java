/*
 * Describes a virtual machine by name, host, platform, version and path, with optional alternate
 * target connection data. It can be built from a backup set, which also fills the target data for
 * one platform, or from plain values; clone and equals cover all five strings and the target data.
 */
package com.ixdaria.exchange;

public class VirtualMachineInfo 
{
	private String path;
	private String name;
	private String host;
	private String platform;
	private String version = "";
	private AltRestoreTarget vmwareInfo = null;
	
	public VirtualMachineInfo(BackupSetInfo bsi, String path)
	{
		this.name = bsi.getName();
		this.host = bsi.getHost();
		this.platform = bsi.getPlatform();
		this.version = bsi.getVersion();
		
		// Connection data is copied only for this platform string; for others vmwareInfo stays
		// null.
		if ("VMware Virtualization".equals(this.platform))
		{
			setVmwareInfo(new AltRestoreTarget(bsi.getVmwareHost(), bsi.getVmwarePort(), bsi.getVmwareUsername(), bsi.getVmwarePassword(), bsi.getVmwareVersion()));
		}
		this.path = path;
	}
	
	public VirtualMachineInfo(String name, String host, String platform, String version, String path)
	{
		this.name = name;
		this.path = path;
		this.host = host;
		this.platform = platform;
		this.version = version;
	}

	public String getName()
	{
		return name;
	}

	public String getPath()
	{
		return path;
	}
	
	
	public String getHost()
	{
		return this.host;
	}
	
	public String getPlatform()
	{
		return platform;
	}

	public String getVersion()
	{
		return version;
	}

	public AltRestoreTarget getVmwareInfo()
	{
		return vmwareInfo;
	}

	public void setVmwareInfo(AltRestoreTarget vmwareInfo)
	{
		this.vmwareInfo = vmwareInfo;
	}
	
	@Override
	public Object clone() 
	{
		// The plain constructor leaves target data null; it is added back through its own clone.
		VirtualMachineInfo vmInfo = new VirtualMachineInfo(this.name, this.host, this.platform, this.version, this.path);
		if (this.vmwareInfo != null)
		{
			vmInfo.setVmwareInfo((AltRestoreTarget)this.vmwareInfo.clone());
		}
		return vmInfo;
	}

	@Override
	public boolean equals(Object obj)
	{
		VirtualMachineInfo vmInfo = (VirtualMachineInfo)obj;
		// Strings are compared with StringUtil.isEqual; the target data must be null on both sides
		// or equal.
		boolean equal = StringUtil.isEqual(this.name, vmInfo.getName()) && StringUtil.isEqual(this.path, vmInfo.getPath()) &&
				StringUtil.isEqual(this.host, vmInfo.getHost()) && StringUtil.isEqual(this.platform, vmInfo.getPlatform()) &&
				StringUtil.isEqual(this.version, vmInfo.getVersion());
		if (this.vmwareInfo == null && vmInfo.vmwareInfo == null)
		{
			return equal;
		}
		else if (this.vmwareInfo != null && vmInfo.vmwareInfo != null)
		{
			return equal && this.vmwareInfo.equals(vmInfo.getVmwareInfo());
		}
		return false;	//One is null and the other is not
	}
	
}
