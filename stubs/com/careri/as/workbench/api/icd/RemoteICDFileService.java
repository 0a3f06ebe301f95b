/*
 * Stand-in for the remote ICD server: its store is the folder named by the setting -Dicd.server
 * (icd-server under java.io.tmpdir by default).
 */
package com.careri.as.workbench.api.icd;

import com.careri.as.workbench.api.exception.WorkbenchException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RemoteICDFileService implements ICDFileService {
	private final File store = new File(System.getProperty("icd.server", System.getProperty("java.io.tmpdir") + "/icd-server"));

	public String export(String project, Map<String, String> models) throws WorkbenchException {
		String fileName = project + ".zip";
		store.mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(store, fileName)))) {
			for (Map.Entry<String, String> model : models.entrySet()) {
				zip.putNextEntry(new ZipEntry(model.getKey()));
				zip.write(model.getValue().getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new WorkbenchException(e.toString());
		}
		return fileName;
	}

	public void download(File dir, String fileName) throws WorkbenchException {
		try {
			Files.copy(new File(store, fileName).toPath(), new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new WorkbenchException(e.toString());
		}
	}
}
