package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.tlv.RecordParser;
import com.ixmeto.rtd.enabler.xml.ReflectiveTlv;

import java.io.Serializable;
import java.util.List;

/**
 * File Control Information
 * 
 * An object consisting of the following tags: FCI Template '6F'
 * FCI Proprietary Template 'A5'
 */
public class FileControlInfo implements Serializable
{

	private ITSOShell shell;
	private ParameterEF parameterEF;

	/**
	 * Constructor
	 * 
	 * @param blocks
	 * @param value
	 */
	public FileControlInfo(byte[] blocks, final int value)
	{
		// Parses the TLV nodes out of the byte array, then reads them as a node list.
		this(new RecordParser().parse(blocks, value));
	}

	/**
	 * Constructor
	 * 
	 * @param nodes
	 */
	public FileControlInfo(final List<ReflectiveTlv> nodes)
	{
		// Only '6F' nodes are read and other tags are skipped. A field whose tag never appears
		// stays null, and a repeated tag overwrites the earlier value.
		for (ReflectiveTlv e : nodes)
		{
			switch (e.getTag())
			{
			case 0x6F:
				parseTemplate(e.asBlocks());
				break;
			}
		}
	}

	/**
	 * Parse the A5 Node elements contained in the proprietary template
	 * 
	 * @param nodes
	 */
	private void parseProprietary(final List<ReflectiveTlv> nodes)
	{
		for (ReflectiveTlv e : nodes)
		{
			switch (e.getTag())
			{
			// Tags of 0x80 and above come back as signed byte values. So -64 is 0xC0, -32 is 0xE0
			// and -91 is 0xA5.
			case -64: // ITSO Shell
				shell = new ITSOShell(e.getData(), 0);
				break;

			case -32: // 0xE0 parameter EF
				parameterEF = new ParameterEF(e.getData(), e.asBlocks());
				break;
			}
		}
	}

	/**
	 * Parse the 6F Node elements
	 * 
	 * @param nodes
	 */
	private void parseTemplate(final List<ReflectiveTlv> nodes)
	{
		for (ReflectiveTlv e : nodes)
		{
			switch (e.getTag())
			{
			case -91: // 0xA5, FCI Proprietary
				parseProprietary(e.asBlocks());
				break;
			}
		}
	}

	/**
	 * Returns null if no ITSO Shell node was found.
	 */
	public ITSOShell getITSOShell()
	{
		return shell;
	}

	public ParameterEF getParameterEF()
	{
		return parameterEF;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append("FileControlInfo [");

		if (shell != null)
		{
			b.append("shell=");
			b.append(shell);
			b.append(", ");
		}
		if (parameterEF != null)
		{
			b.append("paramEF=");
			b.append(parameterEF);
		}
		b.append("]");
		return b.toString();
	}

}
