/*
 * Builds the XML text sent for a batch of requests: a MessageHeader made from a logical system id
 * and submitting user name, followed by each request as an inline element whose tag depends on its
 * concrete class. generateXML is the main entry point: it binds Param to ProductParamsConverter in
 * the shared static registry, then writes a new RequestMessage through the shared Persister and
 * returns the string. toString writes the same object with a plain Persister that has no registry,
 * so its Param output does not go through that binding.
 */
package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.types.MessageHeader;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.Registry;
import org.simpleframework.xml.convert.RegistryStrategy;
import org.simpleframework.xml.core.Persister;

@Root(name="RequestMessage")
@Namespace(reference= "http://www.ixmeto.com/2011/10/rtds/thirdpartytoisas")
public class RequestMessage implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Registry and serializer are static and shared by every call, so a binding added to the
	 * registry applies to all later writes through this serializer.
	 */
	private static final Registry registry = new Registry();
	private static final Serializer serializer = new Persister(new RegistryStrategy(registry));
	
	@Element(name="MessageHeader")
	private MessageHeader header;
	
	/**
	 * Each concrete Request class maps to its own element name, and on write the tag comes from
	 * the runtime class; for example, a QueryRequest is written as "Status". A new request type
	 * needs an entry here.
	 */
	@ElementListUnion({
		@ElementList(entry="LoadProduct", inline=true, type=LoadProductRequest.class),
		@ElementList(entry="AddSTRValue", inline=true, type=AddSTRRequest.class),
		@ElementList(entry="DeductSTRValue", inline=true, type=DeductSTRRequest.class),
		@ElementList(entry="AddStoredUse", inline=true, type=AddStoredUseRequest.class),
		@ElementList(entry="DeductStoredUse", inline=true, type=DeductStoredUseRequest.class),
		@ElementList(entry="UpdatePassExpiryDate", inline=true, type= UpdatePassExpiryDateRequest.class),
		@ElementList(entry="ValidateProduct", inline=true, type=ValidateProductRequest.class),		
		@ElementList(entry="Cancel", inline=true, type=CancelRequest.class),
		@ElementList(entry="Status", inline=true, type=QueryRequest.class),
		@ElementList(entry="DeleteProduct", inline=true, type=DeleteProductRequest.class),
		@ElementList(entry="ActivateStoredUse", inline=true, type=ActivateStoredUseRequest.class)
	})
	private List<Request> reqs;
	
	public RequestMessage(int logicalSystemId, String submitingUserName, Request...requests){
		this.header = new MessageHeader(logicalSystemId, submitingUserName);
		// Arrays.asList wraps the varargs array as a fixed-size list, so the elements appear in
		// the XML in argument order, and no arguments gives an empty list.
		this.reqs = Arrays.asList(requests);
	}
	
	public static String generateXML(
			int logicalSystemId, String submittingUserName, Request...requests){
		String output;
		/** Serializer logic */
		StringWriter writer = new StringWriter();
		try {
			// The binding sits inside the try because Registry.bind declares a checked exception,
			// so a binding failure is wrapped just like a write failure.
			registry.bind(Param.class, ProductParamsConverter.class);
			serializer.write(new RequestMessage(logicalSystemId, submittingUserName, requests), writer);
			output = writer.toString();
		} catch (Exception e) {
			// A failure in binding or writing becomes an unchecked exception that keeps the
			// original cause.
			throw new RuntimeException("Exception while generating XML for request", e);
		}
		return output;
	}

	@Override
	public String toString(){
		StringWriter writer = new StringWriter();
		Serializer persister = new Persister();
		try {
			persister.write(this, writer);
		} catch (Exception e) {
			// On failure the stack trace is printed and whatever text was written so far is
			// returned, which may be empty.
			e.printStackTrace();
		}
		return writer.toString();
	}

}
