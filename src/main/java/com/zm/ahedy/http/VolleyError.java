/*
 * Wraps any underlying failure as a checked exception, keeping it as the cause.
 */
package com.zm.ahedy.http;

/**
 * A failed request: no answer, an HTTP error, or an answer that does not parse.
 */
public class VolleyError extends Exception {
	public VolleyError(Throwable cause) {
		super(cause);
	}
}
