/*
 * Event without data, posted after WorkbenchContext has switched to a new project.
 */
package com.careri.as.icd.event;

public class ProjectOpenedEvent {
}
