package com.bramevik.supervpnfree.logic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings for the daemon: one "key=value" line per key, in the order the keys were first set.
 * Setting a key again replaces its value; a null value is written as empty.
 */
public class SettingsWriter
{
	public final LinkedHashMap<String, String> mSettings = new LinkedHashMap<String, String>();

	public void setValue(String key, String value)
	{
		mSettings.put(key, value == null ? "" : value);
	}

	public void setValue(String key, Integer value)
	{
		// A null Integer goes through the String overload and is written empty, e.g. "port=".
		setValue(key, value == null ? null : String.valueOf(value));
	}

	public String serialize()
	{
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : mSettings.entrySet())
		{
			// The newline only separates entries. Two keys give "a=1\nb=2" with no trailing
			// newline, and no keys give "".
			if (builder.length() > 0)
			{
				builder.append("\n");
			}
			builder.append(entry.getKey()).append("=").append(entry.getValue());
		}
		return builder.toString();
	}
}
