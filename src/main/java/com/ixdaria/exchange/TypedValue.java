/*
 * Holds a named, typed string value with an optional note, all in public fields. toString gives
 * "[name] [kind] value", or "[name] [kind] [note] value" when the note is non-null and non-empty.
 */
package com.ixdaria.exchange;

public class TypedValue
{
	public String name;
	public String kind;
	public String value;
	/**
	 * Defaults to empty, so the three-argument constructor prints no note bracket.
	 */
	public String note = "";

	public TypedValue(String name, String kind, String value)
	{
		this.name = name;
		this.kind = kind;
		this.value = value;
	}

	public TypedValue(String name, String kind, String note, String value)
	{
		this(name, kind, value);
		this.note = note;
	}

	public String toString()
	{
		StringBuffer buffer;

		buffer = new StringBuffer();

		buffer.append("[").append(this.name).append("]");
		buffer.append(" ");

		buffer.append("[").append(this.kind).append("]");
		buffer.append(" ");

		if (this.note != null && !"".equals(this.note))
		{
			buffer.append("[").append(this.note).append("]");
			buffer.append(" ");
		}

		buffer.append(this.value);

		return buffer.toString();
	} // toString
} // TypedValue
