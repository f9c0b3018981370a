package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of a configuration file, known by its type name, with named attributes and child nodes.
 */
public class NamedNodeType
{
    private String typeName;
    private Map attributes = new LinkedHashMap();
    private ArrayList childNodes = new ArrayList();

    public NamedNodeType(String typeName)
    {
        this.typeName = typeName;
    }

    public String getTypeName()
    {
        return typeName;
    }

    /**
     * The attribute with the name, or null.
     */
    public NodeAttribute getAttribute(String name)
    {
        return (NodeAttribute) attributes.get(name);
    }

    public void setAttribute(NodeAttribute attribute)
    {
        attributes.put(attribute.getName(), attribute);
    }

    public Collection getChildNodes()
    {
        return childNodes;
    }

    public void addChildNode(NamedNodeType child)
    {
        childNodes.add(child);
    }
}
