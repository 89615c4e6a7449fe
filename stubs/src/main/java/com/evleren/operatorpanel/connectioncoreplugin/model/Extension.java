/*
 * Stand-in for the operator panel's core plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.connectioncoreplugin.model;

/**
 * An extension of a profile.
 */
public class Extension {

	private final Profile profile;
	private final String extension;
	private final String name;

	/**
	 * @param profile Profile the extension belongs to
	 * @param extension String number of the extension
	 * @param name String name of the extension
	 */
	Extension(Profile profile, String extension, String name) {
		this.profile = profile;
		this.extension = extension;
		this.name = name;
	}

	/**
	 * @return Profile the extension belongs to
	 */
	public Profile getProfile() {
		return profile;
	}

	/**
	 * @return String number of the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @return String name of the extension
	 */
	public String getName() {
		return name;
	}
}
