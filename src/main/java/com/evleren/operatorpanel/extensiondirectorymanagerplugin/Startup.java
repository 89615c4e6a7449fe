/*
 * Registers the extension directory manager view with the core's plugin profile views when the
 * workbench starts, labelling it with a localized tree node name and the directory image.
 */
package com.evleren.operatorpanel.extensiondirectorymanagerplugin;

import com.evleren.operatorpanel.connectioncoreplugin.model.CoreProxy;
import com.evleren.operatorpanel.themeplugin.model.ImageBank;

import org.eclipse.ui.IStartup;

/**
 * Startup code of plugin.
 */
public class Startup implements IStartup {

	public void earlyStartup() {
		// The label is read from the messages bundle, which is loaded when the Messages class
		// initializes.
		CoreProxy.getCore().registerPluginProfileView("extensiondirectorymanagerplugin.views.ExtensionDirectoryManagerView", //$NON-NLS-1$
				Messages.Startup_extension_directories_name,ImageBank.getImage("directory")); //$NON-NLS-1$
	}

}
