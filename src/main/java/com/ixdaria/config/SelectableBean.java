package com.ixdaria.config;

/**
 * Helper class for rendering data to an UI element and allowing selection of the corresponding table row.
 */
public class SelectableBean
{
    private String name;
    /**
     * Cleared by UserSearchForm.reset, so a row that is not resubmitted reads as unselected.
     */
    private boolean selected;

    /**
     * Obtains the name of the bean.
     *
     * @return the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the selection status of the related row.
     *
     * @param flag <code>true</code> to indicate that entry must be selected; <code>false</code> otherwise.
     */
    public void setSelected(boolean flag)
    {
        this.selected = flag;
    }
}
