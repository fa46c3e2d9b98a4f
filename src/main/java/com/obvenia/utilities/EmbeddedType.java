/*
 * Enum mapping three constants to the prefix strings "02", "20" and "2", read through getValue.
 */
package com.obvenia.utilities;

public enum EmbeddedType
{
	EMBEDDED_PREFIX("02"),EMBEDDED_PREFIX_20("20"),EMBEDDED_PREFIX_2("2");
	private String value;

	private EmbeddedType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
