/*
 * Stand-in for the operator panel application, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.stubs;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The panel's perspective: the extension list on the left, the profile views on the right.
 */
public class PanelPerspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		layout.addView(ExtensionListView.ID, IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		// Views opened with a secondary id land here through a "primary id:*" placeholder; this workbench
		// matched neither "*" nor "*:*" to them.
		layout.createPlaceholderFolder("profiles", IPageLayout.RIGHT, 0.3f, ExtensionListView.ID) //$NON-NLS-1$
				.addPlaceholder("extensiondirectorymanagerplugin.views.ExtensionDirectoryManagerView:*"); //$NON-NLS-1$
	}
}
