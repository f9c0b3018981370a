package com.ixdaria.exchange;

import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.VirtualMachine;
import lombok.SneakyThrows;

import java.util.ArrayList;

/**
 * Wrapper class for VirtualMachine object
 * Provide data access and change block tracking method for VDDK
 *
 * @see VmItem
 */
public class VddkVirtualMachine extends VmItem {

  /**
   * Set once in the static block at the end of the class. getType always returns it.
   */
  private static final ManagedEntityType type;

  /**
   * The additional keys need to be fetched.
   */
  private static final String[] extraKeys = new String[] {
          "checkpoint.vmState"
  };

  /**
   * protected constructor, normal use is through factory create
   *
   * @param nameBinding the name binding
   * @param vmRef the virtual machine to construct from
   * @param opts the options containing the property collectors
   */
  protected VddkVirtualMachine(NameUtils nameBinding, VirtualMachine vmRef, VmOptions opts) {
    super(nameBinding, vmRef, opts);
  }

  /**
   * Constructor passing the given attributes to the parent
   *
   * @param nameBinding
   * @param path
   * @param flags
   * @param type
   * @param parent
   * @param fullname
   */
  VddkVirtualMachine(NameUtils nameBinding, short path, int flags, int type, String parent, byte[] fullname) {
    super(nameBinding, path, flags, type, parent, fullname);
  }

  /**
   * Factory for VddkVirtualMachine
   *
   * @param nameBinding the name binding
   * @param vmRef the virtual machine to construct from
   * @param options the options containing the property collectors
   * @return the new item or null if nameBinding or vmRef is null
   */
  public static VddkVirtualMachine create(NameUtils nameBinding, VirtualMachine vmRef, VmOptions options) {
    VddkVirtualMachine tmpVM = null;

    // Returns null when either the binding or the VM is null. options is passed on unchecked.
    if (nameBinding != null && vmRef != null) tmpVM = new VddkVirtualMachine(nameBinding, vmRef, options);

    return tmpVM;
  }

  /**
   * Retrieve the type of the item
   */
  @Override
  public ManagedEntityType getType() {
    return type;
  }

  @Override
  public String getTypeName() {
    return VmNodeType.VddkVm.toString();
  }

  /**
   * determine if entity matches this
   *
   * @param entity the object to match
   *
   * @return true if is matched
   */
  @Override
  public boolean matches(ManagedEntity entity) {
    boolean retVal = false;
    VirtualMachine matchVM = null;

    // Builds a second wrapper for the entity, with a copy of this item's options, and compares it
    // using equals. Anything that is not a VirtualMachine gives false, and so does any exception.
    if (entity instanceof VirtualMachine) {
      matchVM = (VirtualMachine) entity;
      try {
        VmOptions tmpOpts = VmOptions.create();
        copyOptionsTo(tmpOpts);
        VddkVirtualMachine candidate = VddkVirtualMachine.create(
                getNameBinding(), matchVM, tmpOpts);
        retVal = this.equals(candidate);
      } catch (Exception ex) {
      }
    }

    return retVal;
  }

  /** Adds the extra keys to the keys of the parent */
  @Override
  protected void addKeys(boolean hostd, boolean document, ArrayList keys) {
    // The parent's keys come first, then the extra keys are appended.
    super.addKeys(hostd, document, keys);

    if (VddkVirtualMachine.extraKeys != null) {
      for (String property : VddkVirtualMachine.extraKeys) {
        keys.add(property);
      }
    }

    return;
  }

  /**
   * Static method to check if VDDK can be used and CBT is enabled on the virtual machine
   *
   * @param ciContainer the container to check against
   * @param vmVM virtual machine to check
   *
   * @return
   * <ul>
   * <li>True if CBT enabled</li>
   * <li>False if CBT not enabled</li>
   * </ul>
   */
  @SneakyThrows
  protected static boolean checkSupported(ContainerItem ciContainer, VirtualMachine vmVM) {
    // Checks run in this order, and the first failing one throws a VddkStreamException naming it.
    // false comes back only when CBT is supported but not enabled.
    boolean retVal = false;
    VirtualMachineConfigInfo vmConfig = null;
    if (!ciContainer.isOsSupported()) {
      throw new VddkStreamException("Operating system is not support to use VDDK");
    }
    if (!ciContainer.isVersionSupported()) {
      throw new VddkStreamException("Server version is not support to use VDDK");
    }
    if (!ciContainer.isLicenseSupported(vmVM)) {
      throw new VddkStreamException("Server license is not support to use VDDK");
    }
    // A null config is taken to mean the VM is not reachable.
    if ((vmConfig = vmVM.getConfig()) == null) {
      throw new VddkStreamException("VM is not in a valid connection status");
    }
    if (vmConfig.isTemplate()) {
      throw new VddkStreamException("VM template is not support to use VDDK");
    }
    // The hardware capability is checked before the enabled flag is read.
    if (checkChangeTrackingSupported(vmVM)) {
      retVal = isChangeTrackingEnabled(vmVM);
    } else {
      throw new VddkStreamException("VM hardware version is not support to use VDDK");
    }

    return retVal;
  }

  /**
   * check VDDK can be used and CBT is enabled on this virtual machine
   *
   * @return True if CBT enabled, False if CBT not enabled
   */
  public boolean isSupported() {
    // Throws rather than returning false when any prerequisite fails.
    return checkSupported(getNameBinding().getContainer(), this.vm);
  }

  /**
   * Order: library, then connection, then loadDisks runs before hasRawDisk is checked. Each
   * failure throws with its own message.
   */
  public void checkPrerequisites() throws VddkStreamException {
    if (getNameBinding().getContainer().getVddkLibrary() == null) {
      throw new VddkStreamException("Fail to initialize VDDK library");
    }
    if(!isConnected()) {
      throw new VddkStreamException("VM is not in a valid connection status");
    }
    loadDisks();
    if(hasRawDisk()) {
      throw new VddkStreamException("VM raw disk is not support to use VDDK");
    }
  }

  public boolean isIncrementalSupported() {
    // Always false for this class.
    return false;
  }

  /**
   * Returns the flag read back after the reconfigure task succeeds. If waitForTask reports false,
   * or anything throws, this ends in a VddkStreamException, with a null cause in the first case.
   */
  @SneakyThrows
  public boolean enableCbt(boolean enabled) {
    Exception cause = null;
    VirtualMachineConfigSpec spec = null;
    try {
      if (isTemplate()) {
        throw new VddkStreamException("VM template is not support to use VDDK");
      } else if (getPowerState() == VmPowerState.Suspended) {
        throw new VddkStreamException("VM is suspended");
      }
      spec = new VirtualMachineConfigSpec();
      // Passing the current changeVersion lets the server reject the change if the config was
      // modified in between.
      spec.setChangeVersion(vm.getConfig().getChangeVersion());
      spec.setChangeTrackingEnabled(enabled);
      if (getNameBinding().waitForTask(vm.reconfigVM_Task(spec))) {
        return isChangeTrackingEnabled(vm);
      }
    } catch (Exception ee) {
      cause = ee;
    }

    throw new VddkStreamException("Fail to enable Changed Block Tracking (CBT) option", cause);
  }

  /**
   * Check CBT is supported on the given VM hardware version or not
   *
   * @param vm Virtual machine to check
   */
  @SneakyThrows
  private static boolean checkChangeTrackingSupported(VirtualMachine vm) {
    boolean isSupported = false;
    Boolean status = null;
    try {
      if (vm == null) {
        throw new RuntimeException("vm is NULL");
      }

      status = vm.getCapability().getChangeTrackingSupported();

      // A null capability flag is treated as unsupported hardware and throws, rather than
      // returning false.
      if (status != null) {
        isSupported = status;
      } else {
        throw new VddkStreamException("VM hardware version is not support to use VDDK");
      }
    } catch (Throwable e) {
      // Rethrown unchanged. @SneakyThrows lets checked exceptions through without a throws clause.
      throw e;
    }

    return isSupported;
  }

  /**
   * Check is Change Block Tracking (CBT) option is enabled or not
   *
   * @param vm The VM instance to check
   * @return True if enabled
   */
  @SneakyThrows
  private static boolean isChangeTrackingEnabled(VirtualMachine vm) {
    boolean ret = false;
    Boolean status = null;

    try {
      if (vm == null) {
        throw new RuntimeException("vm is NULL");
      }

      status = vm.getConfig().getChangeTrackingEnabled();

      // A null flag throws with the hardware-version message instead of returning false.
      if (status != null) {
        ret = status.booleanValue();
      } else {
        throw new VddkStreamException("VM hardware version is not support to use VDDK");
      }
    } catch (Throwable e) {
      throw e;
    }

    return ret;
  }

  static {
    type = ManagedEntityType.VirtualMachineVddk;
  }
}
