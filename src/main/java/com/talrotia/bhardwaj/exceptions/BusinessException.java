/*
 * Checked exception carrying only a message, thrown when a request is refused, such as a duplicate
 * name.
 */
package com.talrotia.bhardwaj.exceptions;

public class BusinessException extends Exception {

	public BusinessException(String message) {
		super(message);
	}
}
