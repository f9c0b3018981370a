package com.ixdaria.exchange;

/** 
 * Labeled Flag 
 * flag: to flag the options
 * label: the difference from others 
 * description: can add information
 */
public class LabeledFlag
{
	
	private boolean enabled = false; //Flag the enablity of label 
	private String label = ""; 		// label(-- text)
	private String description = ""; // information of the label
	
	public LabeledFlag()
	{
		super();
	}//LabeledFlag
	
	/**
	 * A null label or description is stored as given and replaces the empty defaults.
	 */
	public LabeledFlag(boolean enabled, String label, String description)
	{
		this.enabled = enabled;
		this.label = label;
		this.description = description;
	}// LabeledFlag
	
	
	/** Get the options whenther isEnable */
	public boolean isEnabled()
	{
		return enabled ;
	}// isEnabled
	
	/** Set the options whenther isEnable */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled ;
	}// setEnabled
	
	
	/** Get the Label of options */
	public String getLabel()
	{
		return label ;
	}// getLabel
	
	/** Set the Label */
	public void setLabel(String label)
	{
		this.label = label ;
	}// setLabel
	
	/** Set the Description of Label */
	public void setDescription(String description)
	{
		this.description = description ;
	}//setDescription
	
	/** Get the Description of Label */	
	public String getDescription()
	{
		return description ;
	}//getDescription
	

	
	
	/** clone the labeled Flage object */
	public Object clone()
	{
		// Builds a new instance from the fields instead of calling super.clone; the strings are
		// immutable, so sharing them is enough.
		return new LabeledFlag(enabled, label, description);
	}// clone

	/** compare another object to this object */
	public boolean equals(Object object)
	{
		// All three fields must match. A null label or description in this object throws
		// NullPointerException.
		if(object == null || (!(object instanceof LabeledFlag)))
		{
			return false;
		}
		LabeledFlag flag = (LabeledFlag) object;
		return this.enabled == flag.isEnabled() && this.label.equals(flag.getLabel()) && this.description.equals(flag.getDescription());	
	}// equals
	
}//LabeledFlag
