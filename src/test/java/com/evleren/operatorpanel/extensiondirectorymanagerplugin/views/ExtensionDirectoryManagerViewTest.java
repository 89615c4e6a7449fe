/*
 * Checks the extension directory view on the loaded "office" data by acting through synthetic SWT
 * events and the helpers of ViewTestSupport, then reading back both the profile's model and the
 * tree's rows. Dialogs that an action opens are answered by calling answer before that action, and
 * the answered list counts them afterwards. Shell counts taken before and after an action show
 * whether a menu or dialog was left open.
 */
package com.evleren.operatorpanel.extensiondirectorymanagerplugin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evleren.operatorpanel.connectioncoreplugin.draganddrop.ExtensionTransfer;
import com.evleren.operatorpanel.connectioncoreplugin.model.CoreProxy;
import com.evleren.operatorpanel.connectioncoreplugin.model.Extension;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * The jobs of the extension directory view.
 */
public class ExtensionDirectoryManagerViewTest extends ViewTestSupport {

	/**
	 * @return the labels of the children of a row, once expanded
	 */
	private List<String> children(String label) {
		// The Expand event goes out first, so listeners that add children on expansion run before
		// the items are read.
		Event event = new Event();
		event.item = row(label);
		tree.notifyListeners(SWT.Expand, event);
		// setExpanded sends no SWT.Expand event, which is why the event above is sent by hand.
		row(label).setExpanded(true);
		List<String> children = new ArrayList<String>();
		for (TreeItem item : row(label).getItems()) {
			children.add(item.getText());
		}
		return children;
	}

	/**
	 * Types a text in the add field and releases a key there.
	 */
	private void type(String text, int key) {
		// The first Text of the shell is the add field; the inline rename editor sits inside the
		// tree and is looked up there instead.
		Text field = find(shell, Text.class).get(0);
		field.setText(text);
		Event event = new Event();
		event.keyCode = key;
		// Only the key code matters: SWT.CR adds the text, while another key such as 'a' leaves it
		// unadded.
		field.notifyListeners(SWT.KeyUp, event);
	}

	/**
	 * @return the number of shells once the pending events have run
	 */
	private int shells() {
		while (display.readAndDispatch()) {
			// lets a closed menu release what it holds
		}
		// Counting after the queue drains lets a test compare before and after an action and
		// notice a menu or dialog shell that stayed behind.
		return display.getShells().length;
	}

	/**
	 * Drops an extension on a row as the drop target hands it on.
	 */
	private void drop(Extension extension, TreeItem item) throws Exception {
		// SWT stores a control's DropTarget under this key, so the drop reaches the same listeners
		// a real drag would.
		DropTarget target = (DropTarget) tree.getData(DND.DROP_TARGET_KEY);
		// DNDEvent is package-private in SWT, so it is built by reflection; DropTargetEvent's
		// public constructor copies its fields, including dataType, set below to the first type of
		// ExtensionTransfer so listeners see data of that transfer.
		Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent"); //$NON-NLS-1$
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = target;
		event.item = item;
		event.data = extension;
		Field dataType = type.getDeclaredField("dataType"); //$NON-NLS-1$
		dataType.setAccessible(true);
		dataType.set(event, ExtensionTransfer.getInstance().getSupportedTypes()[0]);
		DropTargetEvent dropEvent = DropTargetEvent.class.getConstructor(type).newInstance(event);
		// Each listener's drop is called directly, with no dragEnter or dropAccept before it, so
		// only what drop itself checks is tried.
		for (DropTargetListener listener : target.getDropListeners()) {
			listener.drop(dropEvent);
		}
	}

	@Test
	public void listsVisibleDirectoriesSortedWithoutCaseWithTheirExtensions() {
		// Case is ignored in the order: "beta" falls between "Alpha" and "Gamma", where a
		// case-sensitive sort would put it after both. Children read as name <number>.
		assertEquals(Arrays.asList("Alpha", "beta", "Gamma"), rows()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(Arrays.asList("Reception <100>", "Sales Desk <101>"), children("beta")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void addsDirectoryByEnterAndByButtonIgnoringBlankText() {
		type("   ", SWT.CR); //$NON-NLS-1$
		click(button(shell, Messages.ExtensionDirectoryManagerView_add_label));
		// Blank text added nothing, and four directories against three rows shows that one
		// directory of the profile is not listed.
		assertEquals(4, profile.getExtensionDirectories().size());
		type(" delta ", 'a'); //$NON-NLS-1$
		assertEquals(4, profile.getExtensionDirectories().size());
		// Surrounding blanks are trimmed, so " delta " becomes the key "delta", and the field is
		// emptied after the add.
		type(" delta ", SWT.CR); //$NON-NLS-1$
		assertEquals("alice", profile.getExtensionDirectories().get("delta").getOwner()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("", find(shell, Text.class).get(0).getText()); //$NON-NLS-1$
		find(shell, Text.class).get(0).setText("Epsilon"); //$NON-NLS-1$
		click(button(shell, Messages.ExtensionDirectoryManagerView_add_label));
		// The added rows fall into the same case-blind order: "delta" and "Epsilon" between "beta"
		// and "Gamma".
		assertEquals(Arrays.asList("Alpha", "beta", "delta", "Epsilon", "Gamma"), rows()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	@Test
	public void removesDirectoryOnlyOnceConfirmed() {
		int shells = shells();
		// Armed before choose because the confirmation dialog opens from the menu entry's handler;
		// the first pick is cancelled and leaves the directory in place.
		answer(Messages.ExtensionDirectoryManagerView_remove_directory_title, "Cancel"); //$NON-NLS-1$
		choose(row("beta"), Messages.ExtensionDirectoryManagerView_remove_label); //$NON-NLS-1$
		assertTrue(profile.getExtensionDirectories().containsKey("beta")); //$NON-NLS-1$
		answer(Messages.ExtensionDirectoryManagerView_remove_directory_title, "OK"); //$NON-NLS-1$
		choose(row("beta"), Messages.ExtensionDirectoryManagerView_remove_label); //$NON-NLS-1$
		// Two answers, one per dialog, and only the confirmed one removed the directory.
		assertEquals(2, answered.size());
		assertFalse(profile.getExtensionDirectories().containsKey("beta")); //$NON-NLS-1$
		assertEquals(Arrays.asList("Alpha", "Gamma"), rows()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(shells, shells());
	}

	@Test
	public void renamesDirectoryOnReturnAndKeepsItOnEscape() {
		choose(row("beta"), Messages.ExtensionDirectoryManagerView_rename_label); //$NON-NLS-1$
		// The inline editor is the first Text inside the tree and starts with the current name.
		Text editor = find(tree, Text.class).get(0);
		assertEquals("beta", editor.getText()); //$NON-NLS-1$
		editor.setText(" Omega "); //$NON-NLS-1$
		Event escape = new Event();
		escape.detail = SWT.TRAVERSE_ESCAPE;
		// Escape closes the editor and keeps the old name even though the text was changed.
		editor.notifyListeners(SWT.Traverse, escape);
		assertTrue(editor.isDisposed());
		assertTrue(profile.getExtensionDirectories().containsKey("beta")); //$NON-NLS-1$
		choose(row("beta"), Messages.ExtensionDirectoryManagerView_rename_label); //$NON-NLS-1$
		editor = find(tree, Text.class).get(0);
		editor.setText(" Omega "); //$NON-NLS-1$
		Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		// Return commits the trimmed text: " Omega " becomes both the key and the name "Omega",
		// and the row moves to the end of the sorted list.
		editor.notifyListeners(SWT.Traverse, enter);
		assertTrue(editor.isDisposed());
		assertEquals("Omega", profile.getExtensionDirectories().get("Omega").getName()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("Alpha", "Gamma", "Omega"), rows()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void removesExtensionFromDirectory() {
		// Expanding first creates the extension rows that choose right-clicks.
		children("beta"); //$NON-NLS-1$
		int shells = shells();
		// The first child is "Reception <100>", so extension 100 leaves and only 101 stays; no
		// dialog is armed here, and the equal shell count below shows none was left open.
		choose(row("beta").getItems()[0], Messages.ExtensionDirectoryManagerView_remove_label); //$NON-NLS-1$
		assertEquals(Arrays.asList("101"), new ArrayList<String>(profile.getExtensionDirectories().get("beta").getExtensions().keySet())); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("Sales Desk <101>"), children("beta")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(shells, shells());
	}

	@Test
	public void expandsAndCollapsesAll() {
		((ActionContributionItem) toolbar.getItems()[0]).getAction().run();
		assertTrue(row("beta").getExpanded()); //$NON-NLS-1$
		((ActionContributionItem) toolbar.getItems()[1]).getAction().run();
		assertFalse(row("beta").getExpanded()); //$NON-NLS-1$
	}

	@Test
	public void dropAddsExtensionOfTheProfileAndRefusesAnotherProfiles() throws Exception {
		// Extension 102 belongs to the same profile, so it lands in "Alpha" and shows as
		// "Warehouse <102>".
		drop(profile.getExtensions().get("102"), row("Alpha")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("Warehouse <102>"), children("Alpha")); //$NON-NLS-1$ //$NON-NLS-2$
		// An extension of the "branch" profile is refused with a message dialog whose OK is armed
		// first; afterwards exactly one dialog was answered and "Alpha" still holds only its one
		// extension.
		answer(Messages.ExtensionDirectoryManagerView_cannot_perform_action_title, "OK"); //$NON-NLS-1$
		drop(CoreProxy.getCore().getProfile("branch").getExtensions().get("200"), row("Alpha")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(1, answered.size());
		assertEquals(1, profile.getExtensionDirectories().get("Alpha").getExtensions().size()); //$NON-NLS-1$
	}
}
