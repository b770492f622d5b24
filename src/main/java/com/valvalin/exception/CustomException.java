package com.valvalin.exception;

/**
 * A failure whose message is meant for the user, such as a failed upload.
 */
public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	public CustomException(String message) {
		super(message);
	}
}
