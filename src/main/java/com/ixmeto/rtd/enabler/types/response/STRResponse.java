package com.ixmeto.rtd.enabler.types.response;

import org.simpleframework.xml.Root;

/**
 * Result of one pending or completed request of this kind; the fields are those of BaseResponse.
 */
@Root(name = "STRResponse", strict = false)
public class STRResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
