/*
 * Turns the daemon's remediation XML into RemediationInstruction objects by walking start tags
 * with a pull parser. An instruction tag starts a new entry in the result list, and later title,
 * description, itemsheader and item tags fill in the newest entry; those tags are skipped until
 * the first instruction appears.
 */
package com.bramevik.supervpnfree.logic.imc;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One remediation instruction of the daemon, parsed from
 * &lt;remediationinstructions&gt;&lt;instruction&gt;&lt;title/&gt;&lt;description/&gt;&lt;itemsheader/&gt;
 * &lt;items&gt;&lt;item/&gt;...&lt;/items&gt;&lt;/instruction&gt;...&lt;/remediationinstructions&gt;.
 */
public class RemediationInstruction
{
	public String mTitle;
	public String mDescription;
	public String mHeader;
	public final List<String> mItems = new ArrayList<String>();

	/* the instructions read before any parse error */
	public static List<RemediationInstruction> fromXml(String xml)
	{
		List<RemediationInstruction> instructions = new ArrayList<RemediationInstruction>();
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			RemediationInstruction current = null;
			// Only START_TAG events matter; nextText reads an element's text and leaves the parser
			// on its end tag, so the loop goes on after it. A repeated title or description in one
			// instruction overwrites the earlier one.
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next())
			{
				if (type != XmlPullParser.START_TAG)
				{
					continue;
				}
				String name = parser.getName();
				if (name.equals("instruction"))
				{
					current = new RemediationInstruction();
					instructions.add(current);
				}
				else if (current != null && name.equals("title"))
				{
					current.mTitle = parser.nextText();
				}
				else if (current != null && name.equals("description"))
				{
					current.mDescription = parser.nextText();
				}
				else if (current != null && name.equals("itemsheader"))
				{
					current.mHeader = parser.nextText();
				}
				else if (current != null && name.equals("item"))
				{
					current.mItems.add(parser.nextText());
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, from a malformed document or a null xml passed to StringReader, ends
			// parsing here; the method returns what was read so far, so a null input gives an
			// empty list.
			e.printStackTrace();
		}
		return instructions;
	}
}
