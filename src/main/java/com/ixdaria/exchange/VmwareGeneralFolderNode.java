/*
 * Named folder node with no backing entity: it is never a leaf, yet has no children, accepts no
 * entity or child, and returns null for its entity and parent. Its type name is GeneralFolder,
 * which VmwareRootNode.getIconForType maps to the folder icon.
 */
package com.ixdaria.exchange;

import com.vmware.vim25.mo.ManagedEntity;

import java.util.ArrayList;

public class VmwareGeneralFolderNode extends NamedNode
{
    private static final ManagedEntityType entityType = ManagedEntityType.Folder;

    /**
     * Only the entity id reaches the base fields; the others are null and the name becomes the
     * display name.
     */
    protected VmwareGeneralFolderNode(String entityId, String name)
    {
        super(null, entityId, null, null);
        setDisplayName(name);
    }

    @Override
    public boolean isLeaf()
    {
        return false;
    }

    public boolean acceptsEntity(ManagedEntity entity, boolean selected, boolean breaksVM)
    {
        return false;
    }

    public boolean acceptsChild(ManagedEntity entity)
    {
        return false;
    }

    public ManagedEntityType getEntityType()
    {
        return entityType;
    }

    public ManagedEntity getParentEntity()
    {
        return null;
    }

    @Override
    public ManagedEntity getEntity()
    {
        return null;
    }

    @Override
    public String getTypeName()
    {
        return VmNodeType.GeneralFolder.toString();
    }

    @Override
    public ArrayList getChildren(boolean selected)
    {
        return null;
    }

    @Override
    public boolean hasChildren()
    {
        return false;
    }

    @Override
    public String getDisplayName()
    {
        // The name set by the constructor.
        return super.getDisplayName();
    }
}
