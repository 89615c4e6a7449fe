/*
 * Holds the user-facing strings for the extension directory views as public static fields, filled
 * by the static block below from a properties bundle when the class is first loaded. NLS matches
 * each bundle key to the field with the same name, so renaming a field means renaming its key in
 * the bundle too.
 */
package com.evleren.operatorpanel.extensiondirectorymanagerplugin.views;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	/**
	 * Base name of the bundle on the classpath; NLS picks the locale-specific file from it.
	 */
	private static final String BUNDLE_NAME = "com.evleren.operatorpanel.extensiondirectorymanagerplugin.views.messages"; //$NON-NLS-1$
	
	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}

	/**
	 * These fields stay null until NLS assigns them, and the view reads them for button, menu and
	 * dialog text.
	 */
	public static String ExtensionDirectoryManagerView_add_label;
	public static String ExtensionDirectoryManagerView_collapse_all_label;
	public static String ExtensionDirectoryManagerView_expand_all_label;
	public static String ExtensionDirectoryManagerView_lost_modification_rights_body;
	public static String ExtensionDirectoryManagerView_lost_modification_rights_title;
	public static String ExtensionDirectoryManagerView_permissions_label;
	public static String ExtensionDirectoryManagerView_cannot_perform_action_title;
	public static String ExtensionDirectoryManagerView_cannot_add_extensions_across_profiles_body;
	public static String ExtensionDirectoryManagerView_remove_directory_title;
	public static String ExtensionDirectoryManagerView_remove_directory_body;
	public static String ExtensionDirectoryManagerView_remove_label;
	public static String ExtensionDirectoryManagerView_rename_label;
	public static String ExtensionDirectoryManagerView_directory_removed_title;
	public static String ExtensionDirectoryManagerView_directory_removed_body;
	public static String PermissionWindow_add_label;
	public static String PermissionWindow_add_user_label;
	public static String PermissionWindow_admin_extension_label;
	public static String PermissionWindow_admin_label;
	public static String PermissionWindow_cancel_label;
	public static String PermissionWindow_owner_label;
	public static String PermissionWindow_permissions_for_directory_title;
	public static String PermissionWindow_remove_extension_label;
	public static String PermissionWindow_remove_permissions_label;
	public static String PermissionWindow_save_label;
	public static String PermissionWindow_set_label;
	public static String PermissionWindow_set_owner_label;
	public static String PermissionWindow_user_label;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
