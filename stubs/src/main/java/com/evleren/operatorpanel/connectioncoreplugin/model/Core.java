/*
 * Stand-in for the operator panel's core plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.connectioncoreplugin.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.graphics.Image;

/**
 * The panel's core: the connection profiles, read from a data file, and the profile views that
 * plug-ins register. Each record of the data file is one line of fields separated by ';'; lines
 * that are blank or start with '#' are skipped:
 * <pre>
 * profile;key;logged-in user;user names known on the connection, separated by ','
 * extension;profile key;number;name
 * directory;profile key;name;owner;extension numbers in it, separated by ','
 * permission;profile key;directory;user name;admin;add extension;remove extension
 * </pre>
 */
public class Core extends ModelObject {

	/**
	 * Profiles by key, in the order of the data file.
	 */
	private final Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();

	/**
	 * Ids of the registered profile views.
	 */
	private final List<String> profileViewIds = new Vector<String>();

	/**
	 * Replaces the profiles with those of a data file.
	 * @param file Path of the data file
	 * @throws IOException when the file cannot be read or holds an unknown record
	 */
	public synchronized void load(Path file) throws IOException {
		profiles.clear();
		try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isBlank() || line.startsWith("#")) { //$NON-NLS-1$
					continue;
				}
				String[] fields = line.split(";", -1); //$NON-NLS-1$
				if (fields[0].equals("profile")) { //$NON-NLS-1$
					profiles.put(fields[1], new Profile(fields[1], fields[2], list(fields[3])));
					continue;
				}
				Profile profile = profiles.get(fields[1]);
				if (profile == null) {
					throw new IOException("Record before its profile: " + line); //$NON-NLS-1$
				}
				if (fields[0].equals("extension")) { //$NON-NLS-1$
					profile.getExtensions().put(fields[2], new Extension(profile, fields[2], fields[3]));
				} else if (fields[0].equals("directory")) { //$NON-NLS-1$
					ExtensionDirectory directory = new ExtensionDirectory(profile, fields[2], fields[3]);
					profile.getExtensionDirectories().put(fields[2], directory);
					for (String number : list(fields[4])) {
						directory.addExtension(profile.getExtensions().get(number));
					}
				} else if (fields[0].equals("permission")) { //$NON-NLS-1$
					ExtensionDirectory directory = profile.getExtensionDirectories().get(fields[2]);
					directory.addPermission(fields[3]);
					directory.updatePermission(fields[3], Boolean.parseBoolean(fields[4]), Boolean.parseBoolean(fields[5]), Boolean.parseBoolean(fields[6]));
				} else {
					throw new IOException("Unknown record: " + line); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Splits a field of values separated by ','.
	 */
	private static List<String> list(String field) {
		return field.isEmpty() ? new ArrayList<String>() : Arrays.asList(field.split(",")); //$NON-NLS-1$
	}

	/**
	 * Remembers a view that the panel opens once per profile, with the profile key as its secondary
	 * id, and fires "pluginProfileViewRegistered" with the view id.
	 * @param viewId String id of the view
	 * @param name String name of the view
	 * @param image Image of the view
	 */
	public void registerPluginProfileView(String viewId, String name, Image image) {
		profileViewIds.add(viewId);
		fire("pluginProfileViewRegistered", null, viewId); //$NON-NLS-1$
	}

	/**
	 * Returns the ids of the registered profile views.
	 * @return Collection of view ids
	 */
	public Collection<String> getPluginProfileViewIds() {
		return new ArrayList<String>(profileViewIds);
	}

	/**
	 * Returns a profile.
	 * @param key String key of the profile
	 * @return Profile, or null for an unknown key
	 */
	public synchronized Profile getProfile(String key) {
		return profiles.get(key);
	}

	/**
	 * Returns every profile, in the order of the data file.
	 * @return Collection of Profile
	 */
	public synchronized Collection<Profile> getProfiles() {
		return new ArrayList<Profile>(profiles.values());
	}

	/**
	 * Adds a listener told of the core's changes.
	 * @param listener IPropertyChangeListener
	 */
	public void addCoreModificationListener(IPropertyChangeListener listener) {
		addListener(listener);
	}

	/**
	 * Removes a listener added by addCoreModificationListener.
	 * @param listener IPropertyChangeListener
	 */
	public void removeCoreModificationListener(IPropertyChangeListener listener) {
		removeListener(listener);
	}
}
