package com.ixmeto.rtd.enabler.types.request;

import com.ixmeto.rtd.enabler.types.Outcome;

import java.io.Serializable;

/**
 * A request to the back office; validate returns null when the request may be sent.
 */
public interface Request extends Serializable {
    Outcome validate();
}
