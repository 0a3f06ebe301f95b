/*
 * Holds the single currently open project for the whole program; the name and path getters return
 * null until a project is opened. Opening a project replaces the previous one before posting a
 * ProjectOpenedEvent on the shared bus. Subscribers therefore already see the new project when
 * they run.
 */
package com.careri.as.icd;

import com.careri.as.icd.event.EventBusHolder;
import com.careri.as.icd.event.ProjectOpenedEvent;
import com.careri.as.workbench.settings.entity.Project;

public class WorkbenchContext {
	private static final WorkbenchContext INSTANCE = new WorkbenchContext();
	private Project project;

	public static WorkbenchContext getInstance() {
		return INSTANCE;
	}

	public boolean hasProjectOpened() {
		return project != null;
	}

	public String getCurrentProject() {
		return project == null ? null : project.getName();
	}

	public Project getProject() {
		return project;
	}

	public String getWorkingDirectory() {
		return project == null ? null : project.getPath();
	}

	public void openProject(Project project) {
		this.project = project;
		EventBusHolder.getInstance().post(new ProjectOpenedEvent());
	}
}
