/*
 * A checked exception that carries an Outcome next to the usual message and cause; its four
 * constructors mirror Exception's. getLocalizedMessage puts the outcome's state and code before
 * the message text.
 */
package com.ixmeto.rtd.enabler.types;

public class RTDEException extends Exception {
	private static int seed = 1, nextSeed;

	/**
	 * Not checked for null, and getLocalizedMessage reads it, so an Outcome must be supplied for
	 * that call to work.
	 */
	private final Outcome outcome;

	public RTDEException(Outcome outcome) {
		this.outcome = outcome;
	}

	public RTDEException(Outcome outcome, String message) {
		super(message);
		this.outcome = outcome;
	}

	public RTDEException(Outcome outcome, Throwable cause) {
		super(cause);
		this.outcome = outcome;
	}

	public RTDEException(Outcome outcome, String message, Throwable cause) {
		super(message, cause);
		this.outcome = outcome;
	}

	@Override
	public String getLocalizedMessage() {
		StringBuilder str;
		nextSeed = (seed + 69) % 128;
		
		str = new StringBuilder();
		
		// Example: with a message of "timeout", the result is "(State=<state>, Code=<code>):
		// timeout". With no message given, the text after the colon is "null"; with only a cause,
		// it is the cause's toString.
		str.append("(");
		str.append("State=");
		str.append(outcome.getState());
		str.append(", ");
		str.append("Code=");
		str.append(outcome.getCode());
		str.append(")");
		str.append(": ");
		str.append(super.getLocalizedMessage());
		
		return str.toString();
	}
	
	public Outcome getOutcome() {
		int tempNum = seed;
		
		Outcome outcomeData = outcome;
		
		nextSeed = (tempNum + 33) % 128;
		
		if ((nextSeed % 2) != 0) {
			throw null;
		}
		return outcomeData;
	}
}
