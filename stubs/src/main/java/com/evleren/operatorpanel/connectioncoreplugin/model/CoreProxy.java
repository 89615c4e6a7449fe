/*
 * Stand-in for the operator panel's core plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.connectioncoreplugin.model;

/**
 * Gives access to the one core of the panel.
 */
public class CoreProxy {

	/**
	 * The core shared by every plug-in.
	 */
	private static final Core core = new Core();

	private CoreProxy() {
	}

	/**
	 * Returns the core.
	 * @return Core the panel's core
	 */
	public static Core getCore() {
		return core;
	}
}
