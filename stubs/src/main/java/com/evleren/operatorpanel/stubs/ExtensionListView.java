/*
 * Stand-in for the operator panel application, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.stubs;

import com.evleren.operatorpanel.connectioncoreplugin.draganddrop.ExtensionTransfer;
import com.evleren.operatorpanel.connectioncoreplugin.model.CoreProxy;
import com.evleren.operatorpanel.connectioncoreplugin.model.Extension;
import com.evleren.operatorpanel.connectioncoreplugin.model.Profile;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The panel's list of every profile's extensions, as "profile: name &lt;number&gt;", from which an
 * extension can be dragged onto a directory.
 */
public class ExtensionListView extends ViewPart {

	/**
	 * The view's id in plugin.xml.
	 */
	public static final String ID = "com.evleren.operatorpanel.stubs.extensions"; //$NON-NLS-1$

	private ListViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new ListViewer(parent, SWT.SINGLE | SWT.V_SCROLL);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(LabelProvider.createTextProvider(element -> {
			Extension extension = (Extension) element;
			return extension.getProfile().getName() + ": " + extension.getName() + " <" + extension.getExtension() + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}));
		viewer.setComparator(new ViewerComparator());
		List<Extension> extensions = new ArrayList<Extension>();
		for (Profile profile : CoreProxy.getCore().getProfiles()) {
			extensions.addAll(profile.getExtensions().values());
		}
		viewer.setInput(extensions);
		viewer.addDragSupport(DND.DROP_MOVE, new Transfer[] { ExtensionTransfer.getInstance() }, new DragSourceAdapter() {
			public void dragSetData(DragSourceEvent event) {
				event.data = viewer.getStructuredSelection().getFirstElement();
			}
		});
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
