/*
 * Builds an SWT window for editing one extension directory's owner and per-profile permissions,
 * and keeps it in step with that directory through property-change events. Button clicks don't
 * change the table themselves: they pass the request to the directory's profile as an action call,
 * and rows appear, vanish or get renamed only when the directory fires an event back into
 * propertyChange, which applies it on the UI thread. Four hashtables keyed by profile name hold
 * each permission row and its three checkboxes, and they are always filled and emptied together.
 * The window registers as a listener once all widgets exist and unregisters when its shell is
 * disposed.
 */
package com.evleren.operatorpanel.extensiondirectorymanagerplugin.views;

import com.evleren.operatorpanel.connectioncoreplugin.model.ExtensionDirectory;
import com.evleren.operatorpanel.connectioncoreplugin.model.ExtensionDirectory.ExtensionDirectoryPermission;
import com.evleren.operatorpanel.themeplugin.model.ImageBank;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PermissionWindow implements IPropertyChangeListener {
	private ExtensionDirectory directory = null;
	
	private Shell shell = null;
	
	private Label ownerLabel = null;
	
	private Table permissionTable = null;
	/**
	 * Permission row for each profile, keyed by profile name. The three checkbox tables below use
	 * exactly the same keys, and Save looks up all three for every key here, so a key present here
	 * but absent there would throw a NullPointerException.
	 */
	private Hashtable<String, TableItem> permissionItems = null;
	private Hashtable<String, Button> adminCheckBoxes = null;
	private Hashtable<String, Button> addCheckBoxes = null;
	private Hashtable<String, Button> removeCheckBoxes = null;
	
	/**
	 * Both combos list profile names, not permissions. The owner combo picks the new owner, and
	 * the other picks a profile to grant access to.
	 */
	private Combo setOwnerCombo = null;
	private Combo addPermissionCombo = null;

	/**
	 * Widgets are built in grid order: the owner label spans both columns, then the control panel
	 * sits on the left and the table on the right, then the save row spans both. Existing
	 * permissions are loaded before the window subscribes to the directory, so an event can never
	 * reach a half-built window.
	 */
	public PermissionWindow(Display display, int style, final ExtensionDirectory directory) {
		// Kept in a local because inside the anonymous dispose listener `this` means the listener,
		// not the window.
		final PermissionWindow permissionWindow = this;
		this.directory = directory;
		
		permissionItems = new Hashtable<String, TableItem>();
		adminCheckBoxes = new Hashtable<String, Button>();
		addCheckBoxes = new Hashtable<String, Button>();
		removeCheckBoxes = new Hashtable<String, Button>();
		
		GridLayout permissionShellLayout = new GridLayout();
		permissionShellLayout.numColumns = 2;
		
		GridLayout controlPanelCompositeLayout = new GridLayout();
		controlPanelCompositeLayout.numColumns = 1;
		
		GridLayout ownerGroupLayout = new GridLayout();
		ownerGroupLayout.numColumns = 2;
		
		GridLayout addPermissionGroupLayout = new GridLayout();
		addPermissionGroupLayout.numColumns = 2;
		
		GridLayout removePermissionGroupLayout = new GridLayout();
		removePermissionGroupLayout.numColumns = 1;
		
		GridLayout saveCompositeLayout = new GridLayout();
		saveCompositeLayout.numColumns = 2;
		
		GridData ownerLabelData = new GridData();
		ownerLabelData.horizontalSpan = 2;
		ownerLabelData.grabExcessHorizontalSpace = true;
		ownerLabelData.horizontalAlignment = GridData.FILL;
		
		GridData controlPanelCompositeData = new GridData();
		controlPanelCompositeData.grabExcessVerticalSpace = true;
		controlPanelCompositeData.verticalAlignment = GridData.FILL;
		
		GridData permissionTableData = new GridData();
		permissionTableData.grabExcessHorizontalSpace = true;
		permissionTableData.grabExcessVerticalSpace = true;
		permissionTableData.horizontalAlignment = GridData.FILL;
		permissionTableData.verticalAlignment = GridData.FILL;
		// These hints only set the preferred size that shell.pack() uses. The table still grows
		// with the window because it grabs the excess space.
		permissionTableData.widthHint = 500;
		permissionTableData.heightHint = 100;
		
		GridData ownerGroupData = new GridData();
		ownerGroupData.grabExcessHorizontalSpace = true;
		ownerGroupData.horizontalAlignment = GridData.FILL;
		
		GridData addPermissionGroupData = new GridData();
		addPermissionGroupData.grabExcessHorizontalSpace = true;
		addPermissionGroupData.horizontalAlignment = GridData.FILL;
		
		GridData removePermissionGroupData = new GridData();
		removePermissionGroupData.grabExcessHorizontalSpace = true;
		removePermissionGroupData.horizontalAlignment = GridData.FILL;
		
		GridData setOwnerComboData = new GridData();
		setOwnerComboData.grabExcessHorizontalSpace = true;
		setOwnerComboData.horizontalAlignment = GridData.FILL;
		
		GridData setOwnerButtonData = new GridData();
		setOwnerButtonData.widthHint = 30;
		
		GridData addPermissionComboData = new GridData();
		addPermissionComboData.grabExcessHorizontalSpace = true;
		addPermissionComboData.horizontalAlignment = GridData.FILL;
		
		GridData addPermissionButtonData = new GridData();
		addPermissionButtonData.widthHint = 30;
		
		GridData removePermissionButtonData = new GridData();
		
		GridData saveCompositeData = new GridData();
		saveCompositeData.grabExcessHorizontalSpace = true;
		saveCompositeData.horizontalAlignment = GridData.FILL;
		saveCompositeData.horizontalSpan = 2;
		
		GridData saveButtonData = new GridData();
		saveButtonData.grabExcessHorizontalSpace = true;
		saveButtonData.horizontalAlignment = SWT.END;
		saveButtonData.widthHint = 60;
		
		GridData cancelButtonData = new GridData();
		cancelButtonData.widthHint = 60;
		
		shell = new Shell(display, style);
		shell.setImage(ImageBank.getImage("directory"));
		// Attaches the directory to the shell, so it can be read back with getData() from the
		// shell alone.
		shell.setData(directory);
		shell.setLayout(permissionShellLayout);
		
		// Must run after the shell exists, because the directory name is written into the shell
		// title.
		this.setDirectoryName(directory.getName());
		
		ownerLabel = new Label(shell, SWT.NONE);
		ownerLabel.setLayoutData(ownerLabelData);
		this.setOwnerLabel(directory.getOwner());
		
		// Copies the profile names into a new Vector, so sorting it leaves the profile's own
		// collection untouched.
		Vector<String> profiles = new Vector<String>(directory.getProfile().getProfiles());
		
		Composite controlPanelComposite = new Composite(shell, SWT.BORDER);
		controlPanelComposite.setLayout(controlPanelCompositeLayout);
		controlPanelComposite.setLayoutData(controlPanelCompositeData);
		
		Group ownerGroup = new Group(controlPanelComposite, SWT.NONE);
		ownerGroup.setLayout(ownerGroupLayout);
		ownerGroup.setLayoutData(ownerGroupData);
		ownerGroup.setText(Messages.PermissionWindow_set_owner_label);
		
		setOwnerCombo = new Combo(ownerGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		setOwnerCombo.setLayoutData(setOwnerComboData);
		// The sort runs before either combo is filled, so both combos start out in the same
		// alphabetical order.
		Collections.sort(profiles);
		Enumeration<String> e = profiles.elements();
		while(e.hasMoreElements()) {
			setOwnerCombo.add(e.nextElement());
		}
		// indexOf returns -1 when the owner is not among the profiles, and SWT ignores select(-1),
		// so the combo then starts with nothing chosen.
		setOwnerCombo.select(setOwnerCombo.indexOf(directory.getOwner()));
		
		Button setOwnerButton = new Button(ownerGroup, SWT.PUSH);
		setOwnerButton.setLayoutData(setOwnerButtonData);
		setOwnerButton.setText(Messages.PermissionWindow_set_label);
		setOwnerButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// A request is sent only when the chosen name differs from the current owner. The
				// owner label is updated later, when the directory fires "ownerUpdated".
				if (!setOwnerCombo.getText().equals(directory.getOwner()))
					directory.getProfile().setExtensionDirectoryOwnerAction(
							directory.getName(),
							setOwnerCombo.getText(),
							directory.getProfile().getUserName());
			}
			
			public void widgetDefaultSelected(SelectionEvent event) {
				
			}
		});
		
		Group addPermissionGroup = new Group(controlPanelComposite, SWT.NONE);
		addPermissionGroup.setLayout(addPermissionGroupLayout);
		addPermissionGroup.setLayoutData(addPermissionGroupData);
		addPermissionGroup.setText(Messages.PermissionWindow_add_user_label);
		
		addPermissionCombo = new Combo(addPermissionGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		addPermissionCombo.setLayoutData(addPermissionComboData);
		for(int i = 0; i < profiles.size(); i++)
			addPermissionCombo.add(profiles.get(i));
		// With no profiles the combo is empty, select(0) is ignored, and getText() returns an
		// empty string.
		addPermissionCombo.select(0);
		
		Button addPermissionButton = new Button(addPermissionGroup, SWT.PUSH);
		addPermissionButton.setLayoutData(addPermissionButtonData);
		addPermissionButton.setText(Messages.PermissionWindow_add_label);
		addPermissionButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// Profiles that already have a row are skipped. The new row is not added here; it
				// appears when the directory fires "directoryPermissionAdded".
				if (!permissionItems.containsKey(addPermissionCombo.getText())) {
					directory.getProfile().addPermissionToExtensionDirectoryAction(
							directory.getName(),
							addPermissionCombo.getText(),
							directory.getProfile().getUserName());
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent event) {
				
			}
		});
		
		Group removePermissionGroup = new Group(controlPanelComposite, SWT.NONE);
		removePermissionGroup.setLayout(removePermissionGroupLayout);
		removePermissionGroup.setLayoutData(removePermissionGroupData);
		removePermissionGroup.setText(Messages.PermissionWindow_remove_permissions_label);
		
		Button removePermissionButton = new Button(removePermissionGroup, SWT.PUSH);
		removePermissionButton.setLayoutData(removePermissionButtonData);
		removePermissionButton.setText(Messages.PermissionWindow_remove_permissions_label);
		removePermissionButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// The table allows multi-selection, so one remove request is sent per selected
				// row, using column 0, the profile name. The rows stay until
				// "directoryPermissionRemoved" events arrive.
				TableItem[] selectedItems = permissionTable.getSelection();
				if (selectedItems.length == 0)
					return;
				for (int i = 0; i < selectedItems.length; i++) {
					directory.getProfile().removePermissionFromExtensionDirectoryAction(
							directory.getName(),
							selectedItems[i].getText(0),
							directory.getProfile().getUserName());
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent event) {
				
			}
		});
		
		// The table sits alone in a FillLayout holder, so the holder's client area is the table's
		// full available space, which the resize listener below divides among the columns.
		final Composite permissionTableHolderComposite = new Composite(shell, SWT.NONE);
		permissionTableHolderComposite.setLayout(new FillLayout());
		permissionTableHolderComposite.setLayoutData(permissionTableData);
		
		permissionTable = new Table(permissionTableHolderComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		permissionTable.setHeaderVisible(true);
		permissionTable.setLinesVisible(true);

		String[] columns = { Messages.PermissionWindow_user_label,
				Messages.PermissionWindow_admin_label,
				Messages.PermissionWindow_admin_extension_label,
				Messages.PermissionWindow_remove_extension_label };
		for(int i = 0; i < columns.length; i++) {
			TableColumn column = new TableColumn(permissionTable, SWT.NONE);
			column.setText(columns[i]);
			// Each column starts sized to its header text. The first resize event replaces these
			// widths with equal shares.
			column.pack();
		}
		
		Enumeration<ExtensionDirectoryPermission> e1 = directory.getPermissions().elements();
		while(e1.hasMoreElements()){
			// addPermission ignores a profile it has already seen, so if the directory lists a
			// profile twice, only the first entry gets a row.
			this.addPermission(e1.nextElement());
		}
		
		permissionTableHolderComposite.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = permissionTableHolderComposite.getClientArea();
				Point size = permissionTable.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				ScrollBar vBar = permissionTable.getVerticalBar();
				// Column budget is client width minus table trim. For example, 500 - 4 = 496.
				int width = area.width - permissionTable.computeTrim(0,0,0,0).width;
				// If the rows need more height than is visible, the scrollbar width is taken off.
				// In the example that leaves 496 - 17 = 479.
				if (size.y > area.height + permissionTable.getHeaderHeight()) {
					// Subtract the scrollbar width from the total column width
					// if a vertical scrollbar will be required
					Point vBarSize = vBar.getSize();
					width -= vBarSize.x;
				}
				Point oldSize = permissionTable.getSize();
				// Comparing the old table width with the new client width chooses the order of
				// steps. Continuing the example, width 479 gives colWidth = 479 / 4 = 119, and the
				// leftover 3 pixels stay unused because integer division drops the remainder. The
				// divisor 4 matches the four columns created above.
				if (oldSize.x > area.width) {
					// Table is getting smaller so make the columns 
					// smaller first and then resize the table to
					// match the client area width
					int colWidth = width / 4;
					TableColumn[] columns = permissionTable.getColumns();
					for(int i = 0; i < columns.length; i++) {
						columns[i].setWidth(colWidth);
					}
					permissionTable.setSize(area.width, area.height);
				} else {
					// Table is getting bigger so make the table 
					// bigger first and then make the columns wider
					// to match the client area width
					permissionTable.setSize(area.width, area.height);
					int colWidth = width / 4;
					TableColumn[] columns = permissionTable.getColumns();
					for(int i = 0; i < columns.length; i++) {
						columns[i].setWidth(colWidth);
					}
				}
			}
		});
		
		Composite saveComposite = new Composite(shell, SWT.NONE);
		saveComposite.setLayout(saveCompositeLayout);
		saveComposite.setLayoutData(saveCompositeData);
		
		Button saveButton = new Button(saveComposite, SWT.PUSH);
		saveButton.setLayoutData(saveButtonData);
		saveButton.setText(Messages.PermissionWindow_save_label);
		saveButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				// Every row gets an update request, changed or not, carrying its three checkbox
				// states. That includes the user's own row, whose boxes are disabled. The window
				// then closes at once instead of waiting for the directory to confirm.
				Enumeration<String> e = permissionItems.keys();
				while(e.hasMoreElements()) {
					String key = e.nextElement();
					directory.getProfile().updateExtensionDirectoryPermissionAction(
							directory.getName(),
							key,
							adminCheckBoxes.get(key).getSelection(),
							addCheckBoxes.get(key).getSelection(),
							removeCheckBoxes.get(key).getSelection(),
							directory.getProfile().getUserName());
				}
				// Closing disposes the shell, which runs the dispose listener below and
				// unsubscribes the window from the directory.
				shell.close();
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
		});
		
		Button cancelButton = new Button(saveComposite, SWT.PUSH);
		cancelButton.setLayoutData(cancelButtonData);
		cancelButton.setText(Messages.PermissionWindow_cancel_label);
		cancelButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				shell.close();
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
				
			}
		});
		
		// Sizes the shell to its preferred size, which comes from the hints above, such as the
		// table's 500 by 100.
		shell.pack();
		
		// Unsubscribing on dispose keeps later directory events from reaching widgets that no
		// longer exist.
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				directory.removeExtensionDirectoryModificationListener(permissionWindow);
			}
		});
		// Subscribing last means propertyChange can only ever run against fully built widgets and
		// maps.
		directory.addExtensionDirectoryModificationListener(this);
	}
	
	public ExtensionDirectory getDirectory() {
		return directory;
	}
	
	public void open() {
		shell.open();
	}
	
	public void close() {
		shell.close();
	}
	
	/**
	 * Extra listeners run alongside the one that unsubscribes this window, so callers can use
	 * them, for example, to drop their reference to the window.
	 */
	public void addDisposeListener(DisposeListener listener) {
		shell.addDisposeListener(listener);
	}
	
	public boolean isDisposed() {
		return shell.isDisposed();
	}
	
	/**
	 * Called once from the constructor and again for every "nameUpdated" event.
	 */
	public void setDirectoryName(String name) {
		shell.setText(Messages.PermissionWindow_permissions_for_directory_title + name);
	}
	
	/**
	 * Adds one table row showing the profile name in column 0 and a checkbox in each of columns 1
	 * to 3, taken from the permission's admin, add-extension and remove-extension flags. A profile
	 * that already has a row is left unchanged.
	 */
	private void addPermission(ExtensionDirectoryPermission permission) {
		if (permissionItems.containsKey(permission.getProfile()))
			return;
		
		TableItem addItem = new TableItem(permissionTable, SWT.NONE);
		addItem.setText(0, permission.getProfile());
		
		Button adminCheckBox = new Button(permissionTable, SWT.CHECK);
		adminCheckBox.setSelection(permission.isAdmin());
		adminCheckBox.pack();
		// Each cell gets its own TableEditor, because one editor holds only one control: reusing
		// it would move the previous checkbox instead of adding another. minimumWidth is the
		// packed checkbox width, so the box is not squeezed below its natural size.
		TableEditor editor = new TableEditor(permissionTable);
		editor.horizontalAlignment = SWT.CENTER;
		editor.minimumWidth = adminCheckBox.getSize().x;
		editor.setEditor(adminCheckBox, addItem, 1);
		
		Button addExtensionCheckBox = new Button(permissionTable, SWT.CHECK);
		addExtensionCheckBox.setSelection(permission.isAddExtension());
		addExtensionCheckBox.pack();
		editor = new TableEditor(permissionTable);
		editor.horizontalAlignment = SWT.CENTER;
		editor.minimumWidth = addExtensionCheckBox.getSize().x;
		editor.setEditor(addExtensionCheckBox, addItem, 2);
		
		Button removeExtensionCheckBox = new Button(permissionTable, SWT.CHECK);
		removeExtensionCheckBox.setSelection(permission.isRemoveExtension());
		removeExtensionCheckBox.pack();
		editor = new TableEditor(permissionTable);
		editor.horizontalAlignment = SWT.CENTER;
		editor.minimumWidth = removeExtensionCheckBox.getSize().x;
		editor.setEditor(removeExtensionCheckBox, addItem, 3);
		
		// The row whose profile name matches the profile's own user name is shown read-only, so
		// the current user cannot edit their own rights here. Save still sends those unchanged
		// values.
		if (permission.getProfile().equals(directory.getProfile().getUserName())) {
			adminCheckBox.setEnabled(false);
			addExtensionCheckBox.setEnabled(false);
			removeExtensionCheckBox.setEnabled(false);
		}
		
		// All four maps are written under the same key, which keeps the invariant that Save and
		// removePermission depend on.
		permissionItems.put(permission.getProfile(), addItem);
		this.adminCheckBoxes.put(permission.getProfile(), adminCheckBox);
		this.addCheckBoxes.put(permission.getProfile(), addExtensionCheckBox);
		this.removeCheckBoxes.put(permission.getProfile(), removeExtensionCheckBox);
	}
	
	/**
	 * Disposes a profile's row and its three checkboxes and drops them from all four maps. A name
	 * with no row is ignored, which keeps repeated or unknown remove events harmless.
	 */
	private void removePermission(String permission) {
		TableItem removeItem = null;
		if ((removeItem = this.permissionItems.get(permission)) == null)
			return;
		
		removeItem.dispose();
		this.permissionItems.remove(permission);
		
		this.adminCheckBoxes.get(permission).dispose();
		this.adminCheckBoxes.remove(permission);
		
		this.addCheckBoxes.get(permission).dispose();
		this.addCheckBoxes.remove(permission);
		
		this.removeCheckBoxes.get(permission).dispose();
		this.removeCheckBoxes.remove(permission);
		
		permissionTable.getColumn(1).setWidth(permissionTable.getColumn(1).getWidth());
		permissionTable.getColumn(2).setWidth(permissionTable.getColumn(2).getWidth());
		permissionTable.getColumn(3).setWidth(permissionTable.getColumn(3).getWidth());
	}
	
	/**
	 * New names are appended to the end of both combos, after the names sorted at construction.
	 */
	private void addProfile(String profile) {
		this.setOwnerCombo.add(profile);
		this.addPermissionCombo.add(profile);
	}
	
	/**
	 * The permission row goes first, then the name leaves both combos. SWT's Combo.remove(String)
	 * throws IllegalArgumentException if the name is not in the list. Both selections are then
	 * reset to the first entry, because the removed name may have been the one selected.
	 */
	private void removeProfile(String profile) {
		this.removePermission(profile);
		
		this.setOwnerCombo.remove(profile);
		this.addPermissionCombo.remove(profile);
		
		this.setOwnerCombo.select(0);
		this.addPermissionCombo.select(0);
	}
	
	/**
	 * Moves the row and its checkboxes from the old key to the new one only if all four entries
	 * exist. The combos are updated either way, with the new name appended at the end rather than
	 * placed in sorted order.
	 */
	private void renameProfile(String oldName, String newName) {
		TableItem ti = null;
		Button admincb = null;
		Button addcb = null;
		Button removecb = null;
		if ((ti = this.permissionItems.get(oldName)) != null && 
				(admincb = this.adminCheckBoxes.get(oldName)) != null && 
				(addcb = this.addCheckBoxes.get(oldName)) != null && 
				(removecb = this.removeCheckBoxes.get(oldName)) != null) {
			ti.setText(0, newName);
			this.permissionItems.put(newName, ti);
			this.permissionItems.remove(oldName);
			this.adminCheckBoxes.put(newName, admincb);
			this.adminCheckBoxes.remove(oldName);
			this.addCheckBoxes.put(newName, addcb);
			this.addCheckBoxes.remove(oldName);
			this.removeCheckBoxes.put(newName, removecb);
			this.removeCheckBoxes.remove(oldName);
		}
		
		this.setOwnerCombo.remove(oldName);
		this.setOwnerCombo.add(newName);
		this.addPermissionCombo.remove(oldName);
		this.addPermissionCombo.add(newName);
		
		this.setOwnerCombo.select(0);
		this.addPermissionCombo.select(0);
	}
	
	private void setOwnerLabel(String owner) {
		ownerLabel.setText(Messages.PermissionWindow_owner_label + owner);
	}

	/**
	 * Directory events may arrive on any thread, so the work is wrapped in syncExec, which runs it
	 * on the UI thread and blocks the caller until it finishes. Property names are matched
	 * exactly, and unknown names are ignored. "directoryPermissionAdded" carries a permission
	 * object, "profileRenamed" carries old and new names, and the rest carry a single string.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (event.getProperty().equals("nameUpdated")) {
					setDirectoryName((String)event.getNewValue());
				} else if (event.getProperty().equals("ownerUpdated")) {
					setOwnerLabel((String)event.getNewValue());
				} else if (event.getProperty().equals("directoryPermissionAdded")) {
					addPermission((ExtensionDirectoryPermission)event.getNewValue());
				} else if (event.getProperty().equals("directoryPermissionRemoved")) {
					removePermission((String)event.getNewValue());
				} else if (event.getProperty().equals("profileAdded")) {
					addProfile((String)event.getNewValue());
				} else if (event.getProperty().equals("profileRemoved")) {
					removeProfile((String)event.getNewValue());
				} else if (event.getProperty().equals("profileRenamed")) {
					renameProfile((String)event.getOldValue(), (String)event.getNewValue());
				}
			}
		});
	}
}
