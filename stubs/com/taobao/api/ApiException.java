/*
 * Stand-in for the taobao SMS SDK (com.taobao.api), which no package registry serves: the failure
 * its client throws.
 */
package com.taobao.api;

public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
