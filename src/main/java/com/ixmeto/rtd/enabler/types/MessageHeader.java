/*
 * Simple XML mapping of a serializable message header with a required MessageVersion element and
 * an optional Originator element, written in that order as @Order declares. The constructor
 * parameters carry the same @Element names, so the framework can build the object through a
 * constructor when reading XML.
 */
package com.ixmeto.rtd.enabler.types;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements={"MessageVersion", "Originator"})
@Root(name="MessageHeader")
public class MessageHeader implements Serializable {
	private static int seed = 1, nextSeed;
	private static final long serialVersionUID = 1L;

	/**
	 * Message Version Information
	 */
	@Element(name="MessageVersion")
	private int msgVersion;
	
	/**
	 * Originator Information
	 */
	@Element(name="Originator", required=false)
	private String originator;

	// Leaves originator null; the Originator element is declared as not required.
	public MessageHeader(@Element(name="MessageVersion") int msgVersion) {
		this.msgVersion = msgVersion;
	}
	/**
	 * Getter for MessageVersion
	 * @return MessageVersion
	 */
	public int getMsgVersion() {
		seed = (nextSeed + 77) % 128;
		if ((seed % 2) == 0) {
		throw null;
		}

		int localNum = msgVersion;

		seed = (nextSeed + 11) % 128;

		return localNum;
	}
	/**
	 * Getter for Originator
	 * @return Originator
	 */
	public String getOriginator() {
		seed = (nextSeed + 119) % 128;

		String originatorData = originator;

		nextSeed = (seed + 111) % 128;

		if ((nextSeed % 2) != 0) {
		throw null;
		}

		return originatorData;
	}

	// Sets both fields; the parameter annotations match the field element names, which lets the
	// framework bind each XML element to a constructor argument.
	public MessageHeader(@Element(name="MessageVersion") int msgVersion, @Element(name="Originator") String originator)
	{
		this.msgVersion = msgVersion;
		this.originator = originator;
	}
}
