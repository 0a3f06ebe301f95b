/*
 * Immutable record of an opened project: its display name, its folder path (which WorkbenchContext
 * exposes as the working directory) and whether it is local.
 */
package com.careri.as.workbench.settings.entity;

public class Project {
	private final String name;
	private final String path;
	private final boolean local;

	public Project(String name, String path, boolean local) {
		this.name = name;
		this.path = path;
		this.local = local;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public boolean isLocal() {
		return local;
	}
}
