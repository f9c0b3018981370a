/*
 * Lists the kinds of change an item can carry, with predicates that group them. The ordinals
 * matter: BackupFileLocal stores a type as its ordinal in one byte and restores it through
 * ALL_VALUES. Reordering or inserting constants therefore changes how stored data is read back.
 */
package com.ixdaria.exchange;

/**
 * Delta types
 */
public enum DeltaType {
    GEN_DELTA,
    UPDATE_PERMISSION,
    UPDATE_HEADER,
    UPDATE_FILE,
    CHANGE_TYPE,
    NEW_DIRECTORY,
    COPY_FILE,
    MOVE_FILE,
    DELETE_LINK_FILE,
    DELETE_LINK_DIRECTORY,
    NEW_FILE,
    DELETE_FILE,
    DELETE_DIRECTORY,
    NEW_LINK_DIRECTORY,
    NEW_LINK_FILE,
    FINISH,
    UNKNOWN;

    /**
     * Holds a single copy of values(), so looking a type up by ordinal does not allocate a new
     * array each time.
     */
    public static final DeltaType[] ALL_VALUES = cloneValues();

    public static DeltaType[] cloneValues() {
        return values().clone();
    }

    /**
     * Comparing ordinals gives the same result as comparing identity; true for the four NEW_
     * kinds.
     */
    public boolean isNewItem() {
        return this.ordinal() == NEW_FILE.ordinal() || this.ordinal() == NEW_DIRECTORY.ordinal() ||
                this.ordinal() == NEW_LINK_FILE.ordinal() || this.ordinal() == NEW_LINK_DIRECTORY.ordinal();
    }

    public boolean isUpdateFile() {
        return this.ordinal() == UPDATE_FILE.ordinal();
    }

    public boolean isUpdatePermission() {
        return this.ordinal() == UPDATE_PERMISSION.ordinal();
    }

    /**
     * True for the four DELETE_ kinds, covering both files and links.
     */
    public boolean isDeleteItem() {
        return this.ordinal() == DELETE_FILE.ordinal() || this.ordinal() == DELETE_DIRECTORY.ordinal() ||
                this.ordinal() == DELETE_LINK_FILE.ordinal() || this.ordinal() == DELETE_LINK_DIRECTORY.ordinal();
    }

    public boolean isMove() {
        return this.ordinal() == MOVE_FILE.ordinal();
    }

    public boolean isCopy() {
        return this.ordinal() == COPY_FILE.ordinal();
    }

    public boolean isFinish() {
        return this.ordinal() == FINISH.ordinal();
    }

    public boolean isGenDelta() {
        return this.ordinal() == GEN_DELTA.ordinal();
    }

    public boolean isUpdateHeader() {
        return this.ordinal() == UPDATE_HEADER.ordinal();
    }

}
