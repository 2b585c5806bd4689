/*
 * Checked exception with message and cause, which the service classes throw for DAO failures.
 */
package com.talrotia.bhardwaj.exceptions;

public class ServiceException extends Exception {

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
