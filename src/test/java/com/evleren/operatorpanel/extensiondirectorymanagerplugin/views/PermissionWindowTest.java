/*
 * Checks the permission window opened from the view for directory "Gamma": its title, owner label,
 * rows and checkboxes, the set owner, add, remove and save buttons, and how it follows events of
 * the directory and of the profiles. JUnit runs the inherited openView before openWindow, so the
 * view and tree exist when the window is opened through the row's context menu. The window's table
 * rows and combos are read back after each step and compared with the directory's model.
 */
package com.evleren.operatorpanel.extensiondirectorymanagerplugin.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evleren.operatorpanel.connectioncoreplugin.model.ExtensionDirectory;
import com.evleren.operatorpanel.connectioncoreplugin.model.ExtensionDirectory.ExtensionDirectoryPermission;
import com.evleren.operatorpanel.connectioncoreplugin.model.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the permission window, opened from the view on the directory "Gamma", owned by carol,
 * where the user alice holds admin and bob has a row.
 */
public class PermissionWindowTest extends ViewTestSupport {

	private ExtensionDirectory directory;
	private Shell window;
	private Table table;

	@Before
	public void openWindow() {
		directory = profile.getExtensionDirectories().get("Gamma"); //$NON-NLS-1$
		choose(row("Gamma"), Messages.ExtensionDirectoryManagerView_permissions_label); //$NON-NLS-1$
		for (Shell candidate : display.getShells()) {
			// The window is told apart from other shells by holding the directory as its data; if
			// no shell matches, window stays null and find below throws.
			if (candidate.getData() == directory) {
				window = candidate;
			}
		}
		table = find(window, Table.class).get(0);
	}

	/**
	 * @return the user names of the rows, sorted
	 */
	private List<String> users() {
		List<String> users = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			users.add(item.getText(0));
		}
		// Sorted so the checks do not depend on the order in which the window adds rows.
		users.sort(null);
		return users;
	}

	/**
	 * Fires a directory event at the window as the core does.
	 */
	private void fire(String property, Object oldValue, Object newValue) {
		// Calls the window's listener directly with the directory as source, so profile events can
		// be tried without changing the core's data.
		view.permissionWindow.propertyChange(new PropertyChangeEvent(directory, property, oldValue, newValue));
	}

	@Test
	public void showsRowsWithTheUsersOwnRowDisabled() {
		assertEquals(Messages.PermissionWindow_permissions_for_directory_title + "Gamma", window.getText()); //$NON-NLS-1$
		assertEquals(Messages.PermissionWindow_owner_label + "carol", find(window, Label.class).get(0).getText()); //$NON-NLS-1$
		assertEquals(Arrays.asList("alice", "bob"), users()); //$NON-NLS-1$ //$NON-NLS-2$
		List<Boolean> disabled = new ArrayList<Boolean>();
		// Only boxes the user cannot change are collected; the user's own row gives three, read as
		// admin set and both extension rights clear.
		for (Button box : find(table, Button.class)) {
			if (!box.getEnabled()) {
				disabled.add(box.getSelection());
			}
		}
		assertEquals(Arrays.asList(true, false, false), disabled);
	}

	@Test
	public void setOwnerAddRemoveAndSaveSendTheirActions() {
		List<Combo> combos = find(window, Combo.class);
		// The first combo picks the new owner and the second the user to add.
		combos.get(0).select(combos.get(0).indexOf("bob")); //$NON-NLS-1$
		click(button(window, Messages.PermissionWindow_set_label));
		// Set changes the model at once, before any save, and the owner label follows.
		assertEquals("bob", directory.getOwner()); //$NON-NLS-1$
		assertEquals(Messages.PermissionWindow_owner_label + "bob", find(window, Label.class).get(0).getText()); //$NON-NLS-1$

		combos.get(1).select(combos.get(1).indexOf("carol")); //$NON-NLS-1$
		click(button(window, Messages.PermissionWindow_add_label));
		assertEquals(Arrays.asList("alice", "bob", "carol"), users()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		for (TableItem item : table.getItems()) {
			if (item.getText(0).equals("bob")) { //$NON-NLS-1$
				// Remove acts on the selected table row, here the one for bob.
				table.setSelection(item);
			}
		}
		click(button(window, Messages.PermissionWindow_remove_permissions_label));
		assertEquals(Arrays.asList("alice", "carol"), users()); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(directory.getPermissions().containsKey("bob")); //$NON-NLS-1$

		for (Button box : find(table, Button.class)) {
			// Every enabled box is checked and disabled ones keep their state; setSelection sends
			// no Selection event, so the rights saved below come from the boxes' states when Save
			// is pressed.
			box.setSelection(box.getSelection() || box.getEnabled());
		}
		click(button(window, Messages.PermissionWindow_save_label));
		ExtensionDirectoryPermission carol = directory.getPermissions().get("carol"); //$NON-NLS-1$
		assertArrayEquals(new boolean[] { true, true, true }, new boolean[] { carol.isAdmin(), carol.isAddExtension(), carol.isRemoveExtension() });
		assertTrue(directory.getPermissions().get("alice").isAdmin()); //$NON-NLS-1$
		// Save closes the window and the view drops its reference to it.
		assertTrue(window.isDisposed());
		assertNull(view.permissionWindow);
	}

	@Test
	public void followsTheDirectorysEvents() {
		// Each core action changes the directory, and the window follows: the rename changes its
		// title, the owner change its label, and the permission add and remove its rows.
		profile.renameExtensionDirectoryAction("Gamma", "Delta", "alice"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(Messages.PermissionWindow_permissions_for_directory_title + "Delta", window.getText()); //$NON-NLS-1$
		profile.setExtensionDirectoryOwnerAction("Delta", "alice", "alice"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(Messages.PermissionWindow_owner_label + "alice", find(window, Label.class).get(0).getText()); //$NON-NLS-1$
		profile.addPermissionToExtensionDirectoryAction("Delta", "carol", "alice"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		profile.removePermissionFromExtensionDirectoryAction("Delta", "bob", "alice"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(Arrays.asList("alice", "carol"), users()); //$NON-NLS-1$ //$NON-NLS-2$

		List<Combo> combos = find(window, Combo.class);
		// Trace: "frank" joins both combos, carol's row becomes carla, and then carla's row goes
		// away, leaving alice alone in the table.
		fire("profileAdded", null, "frank"); //$NON-NLS-1$ //$NON-NLS-2$
		fire("profileRenamed", "carol", "carla"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(Arrays.asList("alice", "carla"), users()); //$NON-NLS-1$ //$NON-NLS-2$
		fire("profileRemoved", null, "carla"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("alice"), users()); //$NON-NLS-1$
		// Both combos end with alice, bob and frank, with carol neither renamed nor kept there,
		// and each selection is back on the first item.
		for (Combo combo : combos) {
			assertEquals(Arrays.asList("alice", "bob", "frank"), Arrays.asList(combo.getItems())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals(0, combo.getSelectionIndex());
		}
	}

	@Test
	public void disconnectClosesTheWindow() {
		// The status event goes to the view, not the window, so it is the view that closes the
		// window when its profile disconnects.
		view.propertyChange(new PropertyChangeEvent(profile, "connectionStatusChange", null, Profile.ConnectionStatus.DISCONNECTED)); //$NON-NLS-1$
		assertTrue(window.isDisposed());
		assertNull(view.permissionWindow);
	}
}
