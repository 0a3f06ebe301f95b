/*
 * Minimal logging contract with an info level and an error level, taking ready-made message
 * strings.
 */
package com.careri.as.workbench.api.misc;

public interface LogService {
	void info(String message);

	void error(String message);
}
