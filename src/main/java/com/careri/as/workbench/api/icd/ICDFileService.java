/*
 * Contract for storing model texts as one named export file and copying such a file into a local
 * directory. The name that export returns is the one later passed to download.
 */
package com.careri.as.workbench.api.icd;

import com.careri.as.workbench.api.exception.WorkbenchException;

import java.io.File;
import java.util.Map;

public interface ICDFileService {
	String export(String project, Map<String, String> models) throws WorkbenchException;

	void download(File dir, String fileName) throws WorkbenchException;
}
