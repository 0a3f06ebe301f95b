/*
 * Builds a new RemoteICDFileService on each call, so callers share no instance.
 */
package com.careri.as.workbench.api.icd;

public class ICDServiceFactory {
	public static ICDFileService getRemoteICDFileService() {
		return new RemoteICDFileService();
	}
}
