package com.ixdaria.exchange;

/**
 * An entry of a combo box or choice list: a key (the value handed back) and the label shown.
 */
public class ComboItem implements Comparable
{
    private String key;
    private String label;

    public ComboItem()
    {
        this("", "");
    }

    public ComboItem(String key)
    {
        this(key, key);
    }

    public ComboItem(String key, String label)
    {
        this.key = key;
        this.label = label;
    }

    public String getKey()
    {
        return key;
    }

    public String getValue()
    {
        return key;
    }

    /**
     * The key names the item's type where items stand for kinds (e.g. a set type).
     */
    public String getType()
    {
        return key;
    }

    public String getLabel()
    {
        return label;
    }

    public String getDescription()
    {
        return label;
    }

    @Override
    public String toString()
    {
        return label;
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof ComboItem) && StringUtil.isEqual(key, ((ComboItem) o).key);
    }

    @Override
    public int hashCode()
    {
        return key == null ? 0 : key.hashCode();
    }

    public int compareTo(Object o)
    {
        return String.valueOf(label).compareTo(String.valueOf(((ComboItem) o).label));
    }

    /**
     * Index of the item with the given key, or -1.
     */
    public static int indexOf(ComboItem[] items, String key)
    {
        if (items == null)
            return -1;
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null && StringUtil.isEqual(items[i].key, key))
                return i;
        }
        return -1;
    }

    public static int findIndex(ComboItem[] items, String key)
    {
        return indexOf(items, key);
    }
}
