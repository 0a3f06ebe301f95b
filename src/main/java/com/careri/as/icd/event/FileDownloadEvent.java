/*
 * Event carrying one untyped value, which ICDOperationHelper sets to the exported file's name.
 */
package com.careri.as.icd.event;

public class FileDownloadEvent {
	private final Object value;

	public FileDownloadEvent(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
