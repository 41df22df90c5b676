package com.ixmeto.rtd.enabler.types.response;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class represents the UpdatePassExpiryDateResponse.
 */
@Root(name = "UpdatePassExpiryDateResponse")
public class UpdatePassExpiryDateResponse extends BaseResponse implements Serializable 
{

	private static final long serialVersionUID = 1L;

	@Element(name = "ExpiryDateCurrent")
	private String expiryDateCurrent;
	
	@Element(name = "Identifier")
	private String identifier;

	/**
	 * Gets the expiry date to which the card has been set.
	 * @return the ExpiryDateCurrent
	 * @throws ParseException if the date is in an incorrect format
	 */
	public Calendar getExpiryDateCurrent() throws ParseException
	{
		// A new formatter is made on each call because SimpleDateFormat holds parse state. Parsing
		// reads only a leading yyyy-MM-dd match and gives midnight in the default time zone.
		final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
		final Calendar calendar = Calendar.getInstance();

		calendar.clear();
		// This throws ParseException on each call while the stored text does not match the
		// pattern.
		calendar.setTime(dateFormat.parse(expiryDateCurrent));

		return calendar;
	}
	
	/**
	 * Gets the identifier of the contactless card that was updated.
	 * @return the identifier.
	 */
	public String getIdentifier()
	{
		return identifier;
	}
}
