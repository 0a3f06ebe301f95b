/*
 * Exports the cached model texts either to the remote ICD file service or into a local folder, on
 * a new thread so the caller returns at once. The model map is copied and the project name read on
 * the calling thread before the worker starts. A remote export announces the stored file name on
 * the shared event bus. A local export replaces the folder's contents with one file per model. I/O
 * or service failures are only logged and never reach the caller.
 */
package com.careri.as.datamodel.service;

import com.careri.as.icd.WorkbenchContext;
import com.careri.as.icd.event.EventBusHolder;
import com.careri.as.icd.event.FileDownloadEvent;
import com.careri.as.workbench.api.exception.WorkbenchException;
import com.careri.as.workbench.api.icd.ICDServiceFactory;
import com.careri.as.workbench.api.icd.cache.CacheHelper;
import com.careri.as.workbench.api.misc.LogService;
import com.careri.as.workbench.api.misc.impl.LogServiceImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class ICDOperationHelper {
	private final LogService logService = new LogServiceImpl("ICD Export");

	public void exportAsync(File dir, boolean isRemote) {
		// Copying into a TreeMap fixes the set of models for this export, so edits made while the
		// worker runs are not written. It also keeps the files in name order.
		Map<String, String> models = new TreeMap<>(CacheHelper.getInstance().getModels());
		String project = WorkbenchContext.getInstance().getCurrentProject();
		new Thread(() -> {
			try {
				if (isRemote) {
					String fileName = ICDServiceFactory.getRemoteICDFileService().export(project, models);
					// Guava's EventBus calls subscribers on the posting thread, so handlers of
					// this event run on the worker thread, not on the JavaFX thread.
					EventBusHolder.getInstance().post(new FileDownloadEvent(fileName));
				} else {
					// Existing entries are deleted first, so a file whose model has gone from the
					// cache does not linger beside the new ones.
					for (File file : dir.listFiles()) {
						file.delete();
					}
					for (Map.Entry<String, String> model : models.entrySet()) {
						Files.writeString(new File(dir, model.getKey()).toPath(), model.getValue());
					}
					logService.info("ICD files have been exported into " + dir.getAbsolutePath());
				}
			} catch (IOException | WorkbenchException e) {
				logService.error("Failed to export ICD files: " + e.getMessage());
			}
		}).start();
	}
}
