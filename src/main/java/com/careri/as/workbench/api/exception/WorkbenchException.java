/*
 * Checked exception carrying only a message, declared by the ICD file service for failed exports
 * and downloads.
 */
package com.careri.as.workbench.api.exception;

public class WorkbenchException extends Exception {
	public WorkbenchException(String message) {
		super(message);
	}
}
