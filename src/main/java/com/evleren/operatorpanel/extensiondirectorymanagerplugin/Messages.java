package com.evleren.operatorpanel.extensiondirectorymanagerplugin;

import org.eclipse.osgi.util.NLS;

/**
 * Message string resources loader.
 */
public class Messages extends NLS {

	/**
	 * Base name of the properties file; each public static String field below is filled from the
	 * key with the same name.
	 */
	private static final String BUNDLE_NAME = "com.evleren.operatorpanel.extensiondirectorymanagerplugin.messages"; //$NON-NLS-1$

	/** Generic error message. */
	public static String ExtensionDirectoryManagerLog_unexpected_exception;
	
	/** Tree node name. */
	public static String Startup_extension_directories_name;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
		// disable default constructor
	}

}
