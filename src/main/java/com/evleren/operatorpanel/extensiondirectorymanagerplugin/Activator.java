/*
 * Holds the running plug-in in a static field between the OSGi start and stop calls, so other code
 * can reach it through getDefault while the bundle is active. It also turns paths of image files
 * packed in the bundle into image descriptors, using the plug-in ID.
 */
package com.evleren.operatorpanel.extensiondirectorymanagerplugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * The plug-in ID, the bundle's symbolic name.
	 */
	public static final String PLUGIN_ID = "com.evleren.operatorpanel.extensiondirectorymanagerplugin"; //$NON-NLS-1$

	/**
	 * The shared instance, set while the bundle runs.
	 */
	private static Activator plugin;

	/**
	 * Keeps the shared instance once the bundle starts.
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after the superclass start returns, so a start that throws never leaves a
		// shared instance behind.
		plugin = this;
	}

	/**
	 * Drops the shared instance when the bundle stops.
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stop runs, so getDefault gives null from the moment
		// shutdown begins, even if that stop throws.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 * @return Activator the shared instance, or null while the bundle is not running
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given path inside this plug-in.
	 * @param path String path of the image in the bundle
	 * @return ImageDescriptor the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
