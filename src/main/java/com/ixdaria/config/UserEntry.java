package com.ixdaria.config;

/**
 * A user entry in a user list.
 */
public class UserEntry {
    
    private String name;
    private String displayName;
    private boolean selected;
    private String email;


    /**
    * Returns the name of this entry
    * 
    * @return the name of the entry 
    */
    public String getName() {
        return name;
    }


    /**
     * Returns the display name of this entry
     *
     * @return The display name of this entry
     */
    public String getDisplayName() {
        return displayName;
    }


    /**
     * Sets the selected flag of this entry
     *
     * @param selected The selected flag
     */
    public void setSelected(boolean selected) {
        // UserListForm.reset clears this flag before each request is populated.
        this.selected = selected;
    }

    public String getEmail(){
	return email;
    }
}
