/*
 * Stand-in for the operator panel's core plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.connectioncoreplugin.model;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * A connection profile: the user logged in on it, the user names known on it, its extensions and
 * its extension directories. Each action does what the panel's server does with it and tells the
 * listeners of the profile or of the directory; an unknown directory or extension changes nothing.
 */
public class Profile extends ModelObject {

	/**
	 * State of the profile's connection, the new value of a "connectionStatusChange".
	 */
	public enum ConnectionStatus {
		/** The connection is down. */
		DISCONNECTED
	}

	private final String name;
	private final String userName;
	private final Vector<String> profiles;
	private final Hashtable<String, Extension> extensions = new Hashtable<String, Extension>();
	private final Hashtable<String, ExtensionDirectory> extensionDirectories = new Hashtable<String, ExtensionDirectory>();

	/**
	 * Creates a profile with no extensions and no directories.
	 * @param name String name, which is also the profile's key
	 * @param userName String user logged in on the connection
	 * @param profiles Collection of the user names known on the connection
	 */
	Profile(String name, String userName, Collection<String> profiles) {
		this.name = name;
		this.userName = userName;
		this.profiles = new Vector<String>(profiles);
	}

	/**
	 * @return String name of the profile, which is also its key
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return String user logged in on this connection
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return Vector of the user names known on this connection
	 */
	public Vector<String> getProfiles() {
		return profiles;
	}

	/**
	 * @return Hashtable of the profile's extensions by number
	 */
	public Hashtable<String, Extension> getExtensions() {
		return extensions;
	}

	/**
	 * @return Hashtable of the extension directories by name
	 */
	public Hashtable<String, ExtensionDirectory> getExtensionDirectories() {
		return extensionDirectories;
	}

	/**
	 * Adds a listener told of the directories added to and removed from the profile.
	 * @param listener IPropertyChangeListener
	 */
	public void addProfileModificationListener(IPropertyChangeListener listener) {
		addListener(listener);
	}

	/**
	 * Removes a listener added by addProfileModificationListener.
	 * @param listener IPropertyChangeListener
	 */
	public void removeProfileModificationListener(IPropertyChangeListener listener) {
		removeListener(listener);
	}

	/**
	 * Makes a directory owned by the acting user and fires "extensionDirectoryAdded"; a name in use
	 * changes nothing.
	 * @param directoryName String name of the new directory
	 * @param user String acting user
	 */
	public void addExtensionDirectoryAction(String directoryName, String user) {
		if (!extensionDirectories.containsKey(directoryName)) {
			ExtensionDirectory directory = new ExtensionDirectory(this, directoryName, user);
			extensionDirectories.put(directoryName, directory);
			fire("extensionDirectoryAdded", null, directory); //$NON-NLS-1$
		}
	}

	/**
	 * Removes a directory and fires "extensionDirectoryRemoved".
	 * @param directoryName String name of the directory
	 * @param user String acting user
	 */
	public void removeExtensionDirectoryAction(String directoryName, String user) {
		ExtensionDirectory directory = extensionDirectories.remove(directoryName);
		if (directory != null) {
			fire("extensionDirectoryRemoved", null, directory); //$NON-NLS-1$
		}
	}

	/**
	 * Renames a directory; a name in use changes nothing.
	 * @param directoryName String current name
	 * @param newName String new name
	 * @param user String acting user
	 */
	public void renameExtensionDirectoryAction(String directoryName, String newName, String user) {
		ExtensionDirectory directory = extensionDirectories.get(directoryName);
		if (directory != null && !extensionDirectories.containsKey(newName)) {
			extensionDirectories.remove(directoryName);
			extensionDirectories.put(newName, directory);
			directory.setName(newName);
		}
	}

	/**
	 * Puts one of the profile's extensions in a directory.
	 * @param directoryName String name of the directory
	 * @param extension String number of the extension
	 * @param user String acting user
	 */
	public void addExtensionToDirectoryAction(String directoryName, String extension, String user) {
		ExtensionDirectory directory = extensionDirectories.get(directoryName);
		if (directory != null && extensions.containsKey(extension)) {
			directory.addExtension(extensions.get(extension));
		}
	}

	/**
	 * Takes an extension out of a directory.
	 * @param directoryName String name of the directory
	 * @param extension String number of the extension
	 * @param user String acting user
	 */
	public void removeExtensionFromDirectoryAction(String directoryName, String extension, String user) {
		ExtensionDirectory directory = extensionDirectories.get(directoryName);
		if (directory != null) {
			directory.removeExtension(extension);
		}
	}

	/**
	 * Gives a directory another owner.
	 * @param directoryName String name of the directory
	 * @param owner String user name of the new owner
	 * @param user String acting user
	 */
	public void setExtensionDirectoryOwnerAction(String directoryName, String owner, String user) {
		ExtensionDirectory directory = extensionDirectories.get(directoryName);
		if (directory != null) {
			directory.setOwner(owner);
		}
	}

	/**
	 * Adds a permission row with no rights to a directory.
	 * @param directoryName String name of the directory
	 * @param profileName String user name the row is for
	 * @param user String acting user
	 */
	public void addPermissionToExtensionDirectoryAction(String directoryName, String profileName, String user) {
		ExtensionDirectory directory = extensionDirectories.get(directoryName);
		if (directory != null) {
			directory.addPermission(profileName);
		}
	}

	/**
	 * Removes a permission row from a directory.
	 * @param directoryName String name of the directory
	 * @param profileName String user name of the row
	 * @param user String acting user
	 */
	public void removePermissionFromExtensionDirectoryAction(String directoryName, String profileName, String user) {
		ExtensionDirectory directory = extensionDirectories.get(directoryName);
		if (directory != null) {
			directory.removePermission(profileName);
		}
	}

	/**
	 * Sets the three rights of a permission row.
	 * @param directoryName String name of the directory
	 * @param profileName String user name of the row
	 * @param admin boolean right to manage the directory
	 * @param addExtension boolean right to add extensions
	 * @param removeExtension boolean right to remove extensions
	 * @param user String acting user
	 */
	public void updateExtensionDirectoryPermissionAction(String directoryName, String profileName, boolean admin, boolean addExtension, boolean removeExtension, String user) {
		ExtensionDirectory directory = extensionDirectories.get(directoryName);
		if (directory != null) {
			directory.updatePermission(profileName, admin, addExtension, removeExtension);
		}
	}
}
