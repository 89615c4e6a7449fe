/*
 * Stand-in for the operator panel application, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.stubs;

import com.evleren.operatorpanel.connectioncoreplugin.model.CoreProxy;
import com.evleren.operatorpanel.connectioncoreplugin.model.Profile;

import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * The panel's part of the host: loads the core's data file, named by the system property
 * operatorpanel.data, runs the workbench, and opens each registered profile view once per profile,
 * with the profile key as its secondary id.
 */
public class PanelApplication implements IApplication {

	/**
	 * Runs the workbench in the panel's perspective, saving and restoring its state.
	 */
	private static class PanelWorkbenchAdvisor extends WorkbenchAdvisor implements IPropertyChangeListener {

		/**
		 * Registered view id and profile key of each view opened so far.
		 */
		private final Set<String> opened = new HashSet<String>();

		public void initialize(IWorkbenchConfigurer configurer) {
			super.initialize(configurer);
			configurer.setSaveAndRestore(true);
		}

		public String getInitialWindowPerspectiveId() {
			return "com.evleren.operatorpanel.stubs.perspective"; //$NON-NLS-1$
		}

		/**
		 * Once the window is open, opens the views registered so far and listens for later ones.
		 */
		public void postStartup() {
			CoreProxy.getCore().addCoreModificationListener(this);
			openViews();
		}

		/**
		 * Opens the views of a registration, which comes off the UI thread.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			if (event.getProperty().equals("pluginProfileViewRegistered")) { //$NON-NLS-1$
				getWorkbenchConfigurer().getWorkbench().getDisplay().asyncExec(this::openViews);
			}
		}

		/**
		 * Opens each registered view for each profile it is not yet open for.
		 */
		private void openViews() {
			IWorkbenchPage page = getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage();
			for (String viewId : CoreProxy.getCore().getPluginProfileViewIds()) {
				for (Profile profile : CoreProxy.getCore().getProfiles()) {
					if (opened.add(viewId + ':' + profile.getName())) {
						try {
							page.showView(viewId, profile.getName(), IWorkbenchPage.VIEW_ACTIVATE);
						} catch (PartInitException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public Object start(IApplicationContext context) throws Exception {
		CoreProxy.getCore().load(Paths.get(System.getProperty("operatorpanel.data"))); //$NON-NLS-1$
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new PanelWorkbenchAdvisor());
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> PlatformUI.getWorkbench().close());
	}
}
