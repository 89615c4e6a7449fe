/*
 * Stand-in for the operator panel's core plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.connectioncoreplugin.model;

import java.util.Hashtable;

import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * A directory of a profile's extensions, with its owner and its permission rows. A change that
 * alters isVisible or isPermissionsVisible for the profile's user also fires "visibilityUpdated".
 */
public class ExtensionDirectory extends ModelObject {

	/**
	 * An extension put in the directory.
	 */
	public static class ExtensionDirectoryExtension {

		private final Extension extension;
		private final ExtensionDirectory directory;

		ExtensionDirectoryExtension(Extension extension, ExtensionDirectory directory) {
			this.extension = extension;
			this.directory = directory;
		}

		/**
		 * @return String name of the extension
		 */
		public String getName() {
			return extension.getName();
		}

		/**
		 * @return String number of the extension
		 */
		public String getExtension() {
			return extension.getExtension();
		}

		/**
		 * @return ExtensionDirectory holding the extension
		 */
		public ExtensionDirectory getDirectory() {
			return directory;
		}
	}

	/**
	 * The rights of one user on the directory.
	 */
	public static class ExtensionDirectoryPermission {

		private final String profile;
		private boolean admin;
		private boolean addExtension;
		private boolean removeExtension;

		ExtensionDirectoryPermission(String profile) {
			this.profile = profile;
		}

		/**
		 * @return String user name the row is for
		 */
		public String getProfile() {
			return profile;
		}

		/**
		 * @return boolean right to manage the directory
		 */
		public boolean isAdmin() {
			return admin;
		}

		/**
		 * @return boolean right to add extensions
		 */
		public boolean isAddExtension() {
			return addExtension;
		}

		/**
		 * @return boolean right to remove extensions
		 */
		public boolean isRemoveExtension() {
			return removeExtension;
		}
	}

	private final Profile profile;
	private String name;
	private String owner;
	private final Hashtable<String, ExtensionDirectoryExtension> extensions = new Hashtable<String, ExtensionDirectoryExtension>();
	private final Hashtable<String, ExtensionDirectoryPermission> permissions = new Hashtable<String, ExtensionDirectoryPermission>();

	/**
	 * Creates an empty directory with no permission rows.
	 * @param profile Profile holding the directory
	 * @param name String name of the directory
	 * @param owner String user name of the owner
	 */
	ExtensionDirectory(Profile profile, String name, String owner) {
		this.profile = profile;
		this.name = name;
		this.owner = owner;
	}

	/**
	 * @return String name of the directory
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return String user name of the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @return Profile holding the directory
	 */
	public Profile getProfile() {
		return profile;
	}

	/**
	 * @return Hashtable of the extensions in the directory by number
	 */
	public Hashtable<String, ExtensionDirectoryExtension> getExtensions() {
		return extensions;
	}

	/**
	 * @return Hashtable of the permission rows by user name
	 */
	public Hashtable<String, ExtensionDirectoryPermission> getPermissions() {
		return permissions;
	}

	/**
	 * @return boolean whether the profile's user owns the directory or has a row on it
	 */
	public boolean isVisible() {
		return profile.getUserName().equals(owner) || permissions.containsKey(profile.getUserName());
	}

	/**
	 * @return boolean whether the profile's user owns the directory or holds admin on it
	 */
	public boolean isPermissionsVisible() {
		ExtensionDirectoryPermission permission = permissions.get(profile.getUserName());
		return profile.getUserName().equals(owner) || (permission != null && permission.isAdmin());
	}

	/**
	 * Adds a listener told of the directory's changes.
	 * @param listener IPropertyChangeListener
	 */
	public void addExtensionDirectoryModificationListener(IPropertyChangeListener listener) {
		addListener(listener);
	}

	/**
	 * Removes a listener added by addExtensionDirectoryModificationListener.
	 * @param listener IPropertyChangeListener
	 */
	public void removeExtensionDirectoryModificationListener(IPropertyChangeListener listener) {
		removeListener(listener);
	}

	/**
	 * Renames the directory and fires "nameUpdated".
	 */
	void setName(String newName) {
		String oldName = name;
		name = newName;
		fire("nameUpdated", oldName, newName); //$NON-NLS-1$
	}

	/**
	 * Puts an extension in the directory and fires "directoryExtensionAdded"; one already in it
	 * changes nothing.
	 */
	void addExtension(Extension extension) {
		if (!extensions.containsKey(extension.getExtension())) {
			ExtensionDirectoryExtension directoryExtension = new ExtensionDirectoryExtension(extension, this);
			extensions.put(extension.getExtension(), directoryExtension);
			fire("directoryExtensionAdded", null, directoryExtension); //$NON-NLS-1$
		}
	}

	/**
	 * Takes an extension out of the directory and fires "directoryExtensionRemoved".
	 */
	void removeExtension(String extension) {
		ExtensionDirectoryExtension directoryExtension = extensions.remove(extension);
		if (directoryExtension != null) {
			fire("directoryExtensionRemoved", null, directoryExtension); //$NON-NLS-1$
		}
	}

	/**
	 * Gives the directory another owner and fires "ownerUpdated".
	 */
	void setOwner(String newOwner) {
		boolean[] visibility = visibility();
		String oldOwner = owner;
		owner = newOwner;
		fire("ownerUpdated", oldOwner, newOwner); //$NON-NLS-1$
		fireVisibility(visibility);
	}

	/**
	 * Adds a row with no rights and fires "directoryPermissionAdded"; a user with a row changes
	 * nothing.
	 */
	void addPermission(String user) {
		if (!permissions.containsKey(user)) {
			boolean[] visibility = visibility();
			ExtensionDirectoryPermission permission = new ExtensionDirectoryPermission(user);
			permissions.put(user, permission);
			fire("directoryPermissionAdded", null, permission); //$NON-NLS-1$
			fireVisibility(visibility);
		}
	}

	/**
	 * Removes a row and fires "directoryPermissionRemoved" with the user name.
	 */
	void removePermission(String user) {
		boolean[] visibility = visibility();
		if (permissions.remove(user) != null) {
			fire("directoryPermissionRemoved", null, user); //$NON-NLS-1$
			fireVisibility(visibility);
		}
	}

	/**
	 * Sets the rights of a row.
	 */
	void updatePermission(String user, boolean admin, boolean addExtension, boolean removeExtension) {
		ExtensionDirectoryPermission permission = permissions.get(user);
		if (permission != null) {
			boolean[] visibility = visibility();
			permission.admin = admin;
			permission.addExtension = addExtension;
			permission.removeExtension = removeExtension;
			fireVisibility(visibility);
		}
	}

	/**
	 * @return boolean[] isVisible and isPermissionsVisible, before a change
	 */
	private boolean[] visibility() {
		return new boolean[] { isVisible(), isPermissionsVisible() };
	}

	/**
	 * Fires "visibilityUpdated" when a change altered what visibility() gave before it.
	 */
	private void fireVisibility(boolean[] before) {
		if (before[0] != isVisible() || before[1] != isPermissionsVisible()) {
			fire("visibilityUpdated", null, this); //$NON-NLS-1$
		}
	}
}
