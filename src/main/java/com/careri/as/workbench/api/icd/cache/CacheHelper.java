/*
 * Lazily reads every regular file in the open project's working directory into a map from file
 * name to text. It then hands out that same mutable map on each call until clearCache drops it,
 * after which the next call rereads whichever project is open by then. A project must be open
 * before the first call, because the directory path comes from WorkbenchContext. Both methods lock
 * the helper, but the map they share is a plain TreeMap, so callers that edit it, as ModelView
 * does, change what every later reader sees.
 */
package com.careri.as.workbench.api.icd.cache;

import com.careri.as.icd.WorkbenchContext;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class CacheHelper {
	private static final CacheHelper INSTANCE = new CacheHelper();
	private Map<String, String> models;

	public static CacheHelper getInstance() {
		return INSTANCE;
	}

	public synchronized Map<String, String> getModels() {
		if (models == null) {
			models = new TreeMap<>();
			for (File file : new File(WorkbenchContext.getInstance().getWorkingDirectory()).listFiles(File::isFile)) {
				try {
					models.put(file.getName(), Files.readString(file.toPath()));
				} catch (IOException e) {
					// Rethrown unchecked so that getModels needs no throws clause.
					throw new UncheckedIOException(e);
				}
			}
		}
		return models;
	}

	public synchronized void clearCache() {
		models = null;
	}
}
