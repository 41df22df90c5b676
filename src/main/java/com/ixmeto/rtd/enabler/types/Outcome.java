/*
 * An immutable result of an enabler operation. In TransactionProcessor, START marks failures
 * before the back office is contacted, SERVER marks communication or server errors, and END marks
 * a finished exchange.
 */
package com.ixmeto.rtd.enabler.types;

import java.io.Serializable;

/**
 * Result of an enabler operation: the stage it reached, a code and an optional message.
 */
public class Outcome implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum State {
        START, SERVER, END
    }

    /**
     * TransactionProcessor matches back office END replies with Code.valueOf, so renaming a
     * constant changes which reply codes are understood.
     */
    public enum Code {
        SUCCESS,
        DENIED_PARAMETER_VALIDATION,
        ERROR_CM_IO,
        ERROR_CM_NOT_PRESENT,
        ERROR_CM_UNSUPPORTED,
        ERROR_CM_APDU_SW,
        ERROR_RTD_CARD_NOT_SUPPORTED,
        ERROR_RTD_NO_CONNECTION,
        ERROR_RTD_COMMS,
        ERROR_RTD_SERVER
    }

    private final State state;
    private final Code code;
    private final String message;

    /**
     * Leaves the message null.
     */
    public Outcome(State state, Code code) {
        this(state, code, null);
    }

    public Outcome(State state, Code code, String message) {
        this.state = state;
        this.code = code;
        this.message = message;
    }

    public State getState() {
        return state;
    }

    public Code getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Outcome [state=" + state + ", code=" + code + ", message=" + message + "]";
    }
}
