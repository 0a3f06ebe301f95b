/*
 * Forwards each message, at the matching level, to a log4j Logger named after the source string
 * given at construction.
 */
package com.careri.as.workbench.api.misc.impl;

import com.careri.as.workbench.api.misc.LogService;

import org.apache.log4j.Logger;

public class LogServiceImpl implements LogService {
	private final Logger logger;

	public LogServiceImpl(String source) {
		logger = Logger.getLogger(source);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void error(String message) {
		logger.error(message);
	}
}
