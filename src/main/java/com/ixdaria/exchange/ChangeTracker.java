package com.ixdaria.exchange;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.ArrayList;

/**
 * class ChangeTracker represents the data that indicates a in-use block and optionally the one that
 * have changed
 */
public class ChangeTracker extends PlanItem implements PlanWritable {
  private String path;
  private String label;
  private String fingerprint = null;
  /**
   * -1 until it is copied from previousTracker or set with setLevel.
   */
  private int level = -1;

  private String owner;
  private String scope;

  private ChangeTree tree;
  private String prefix;

  private FileSysSession session = null;
  /**
   * 0 means not open. open closes any earlier handle first.
   */
  private long nativeHandle = 0;

  /**
   * <br>
   * create ChangeTracker object reference
   *
   * @param id nameBinding
   * @param file source path of the tracker
   * @param label this trackers name or path if null or empty
   * @param previousTracker source of fingerprint and level, or null
   * @param instanceUUID owner of the tracker
   * @param vmMorefID scope of the tracker
   */
  public ChangeTracker(
          NameUtils id, String file, String label, TrackedDisk previousTracker, String instanceUUID, String vmMorefID) {
    super(id);

    this.path = file;
    this.scope = vmMorefID;

    tree = new ChangeTree(this);

    this.owner = instanceUUID;

    // Without previousTracker, fingerprint stays null and level stays -1.
    if (previousTracker != null)
      // use source's fingerprint and level
      {
        fingerprint = previousTracker.getFingerprint();
        level = previousTracker.getLevel();
      }

    // make sure to have trackers label
    if (label == null || "".equals(label)) this.label = path;
    else this.label = label;

    prefix = "";
  }

  /** @return disk fingerprint */
  public String getFingerprint() {
    return fingerprint;
  }
  /** @param fingerprint of source disk */
  public void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }
  /** @param level of CBT collection */
  public void setLevel(int level) {
    this.level = level;
  }

  /* PlanWritable interface implementation */

  /** @param planOut - write this tracker */
  @Override
  public void write(DataOutput planOut) {
    // Writes a presence marker, the name count, the names, the extent count, then an offset and
    // length per extent. readTree must read them in the same order.
    this.writeTree(planOut, tree);
  }

  /** @param planIn - load this tracker */
  public void read(DataInput planIn) {
    tree = readTree(planIn, null);
  }

  /**
   * @param planOut - write this tree
   * @param root - reference tree
   */
  private void writeTree(DataOutput planOut, ChangeTree root) {
    if (!writePresence(planOut, root)) return;

    // A null name list is written as count 0. Reading it back leaves childNames null, so
    // hasExtents is false.
    if (root.childNames == null) writeCount(planOut, 0);
    else {
      writeCount(planOut, root.childNames.size());
      for (String compName : (ArrayList<String>) root.childNames) writeString(planOut, compName);
    }

    writeCount(planOut, root.extents.size());

    for (Extent block : (ArrayList<Extent>) root.extents) {
      writeLong(planOut, block.offset);
      writeLong(planOut, block.length);
    }
  }

  /** @param planIn - load tree */
  private ChangeTree readTree(
          DataInput planIn, ChangeTree root)
  {
    // An absent marker makes the tree null, and read then stores that null.
    if (!readPresence(planIn)) return null;

    ChangeTree node =
            new ChangeTree(
                    this);

    // Counts come back as short. The loops below skip a zero or negative count, and childNames
    // stays null.
    short compCount = readCount(planIn);
    if (compCount > 0) {
      node.childNames = new ArrayList<>();

      for (int idx = 0; idx < compCount; idx++)
        node.childNames.add(readString(planIn, null));
    }

    short blockCount = readCount(planIn);

    for (int idx = 0; idx < blockCount; idx++) {
      long start = readLong(planIn, null);
      long span = readLong(planIn, null);
      node.extents.add(new Extent(start, span));
    }

    return node;
  }

  /**
   * @param session to open the tracker in
   * @param fileHdl file of the tracker
   * @param instToken passed to the native open
   */
  public void open(FileSysSession session, FileHandle fileHdl, boolean instToken) throws VddkStreamException {
    // Closes the old handle first so reopening does not leave it open.
    if (nativeHandle != 0L) close();

    this.session = session;

    // fingerprint is null here when no previous tracker was given.
    nativeHandle = ChangeTrackingApi.openTracker(session, fileHdl, fingerprint, instToken);
  }

  /** close tracker with handle obtained at open */
  public void close() throws VddkStreamException {
    ChangeTrackingApi.closeTracker(session, nativeHandle);
    // Reset so a later open sees the tracker as closed.
    nativeHandle = 0L;
  }

  /** @return change blocks from tracker build at open */
  public VddkDiskWriter getChanges() throws VddkStreamException {
    // Passes the tree's lists themselves, not copies.
    return new VddkDiskWriter(session, nativeHandle, tree.childNames, tree.extents);
  }

  /** @return change blocks from tracker build at open, or null if there are none */
  public VddkDiskReader getDeltas() throws VddkStreamException {
    // Returns null unless names were read and there is at least one extent.
    if (tree.hasExtents()) return new VddkDiskReader(session, nativeHandle, tree.extents);
    else return null;
  }

  /** @param session session to use  @param checker value passed to the native attach */
  public void attach(FileSysSession session, String checker) {
    ChangeTrackingApi.attach(session, checker);
  }
}
