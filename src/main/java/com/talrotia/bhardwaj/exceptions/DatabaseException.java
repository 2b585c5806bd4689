/*
 * Checked exception with a message and cause; the service classes wrap it into ServiceException.
 */
package com.talrotia.bhardwaj.exceptions;

public class DatabaseException extends Exception {

	public DatabaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
