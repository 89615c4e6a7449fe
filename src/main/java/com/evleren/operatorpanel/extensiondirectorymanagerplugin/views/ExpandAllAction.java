package com.evleren.operatorpanel.extensiondirectorymanagerplugin.views;

import com.evleren.operatorpanel.extensiondirectorymanagerplugin.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Expand all nodes action on tree view. Action relies on <i>expandAll()</i> method
 * of ExtensionDirectoryManagerView 
 * @see com.evleren.operatorpanel.extensiondirectorymanagerplugin.views.ExtensionDirectoryManagerView#expandAll()
 *
 */
public class ExpandAllAction extends Action {
	private ExtensionDirectoryManagerView view = null; 
	
	/**
	 * Expand all nodes Action use <i>/icons/plus.png</i> as action icon.
	 * @param view ExtensionDirectoryManagerView required for run() method
	 * @param text String button text
	 */
	public ExpandAllAction(ExtensionDirectoryManagerView view, String text) {
		// Push-button style, so it fires run() on each click rather than toggling.
		super(text, IAction.AS_PUSH_BUTTON);
		this.view = view;
		// Path is resolved inside this plug-in's bundle.
		this.setImageDescriptor(Activator.getImageDescriptor("/icons/plus.png")); //$NON-NLS-1$
	}
	
	/**
	 * Run action.
	 */
	public void run() {
		// The view passed to the constructor must not be null.
		view.expandAll();
	}
	
}
