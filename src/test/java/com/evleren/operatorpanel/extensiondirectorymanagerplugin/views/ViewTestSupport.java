/*
 * Each test starts from a fresh read of the data file into the core, which every test shares
 * through a static field, while the view, shell, toolbar manager and answered list are new per
 * test and the view and shell are disposed afterwards. Helpers act through synthetic SWT events
 * rather than real input: find walks the widget tree, choose opens a row's context menu and picks
 * an entry, and answer arms a timer that presses a button in a dialog once it appears.
 */
package com.evleren.operatorpanel.extensiondirectorymanagerplugin.views;

import com.evleren.operatorpanel.connectioncoreplugin.model.CoreProxy;
import com.evleren.operatorpanel.connectioncoreplugin.model.Profile;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.junit.After;
import org.junit.Before;

/**
 * Opens the view for the "office" profile of the test data on the stand-in core, in a shell with
 * the minimal view site that the workbench would hand in, and drives its widgets.
 */
public abstract class ViewTestSupport {

	protected Display display;
	protected Shell shell;
	protected Profile profile;
	protected ExtensionDirectoryManagerView view;
	/**
	 * Handed to the view through the proxy action bars, so tests can run the actions the view puts
	 * on it.
	 */
	protected ToolBarManager toolbar = new ToolBarManager();
	protected Tree tree;
	/** Titles of the dialogs answered by answer(). */
	protected List<String> answered = new ArrayList<String>();

	@Before
	public void openView() throws Exception {
		// Reloading replaces whatever a previous test changed in the shared profiles.
		CoreProxy.getCore().load(Paths.get("src/test/resources/test.data")); //$NON-NLS-1$
		profile = CoreProxy.getCore().getProfile("office"); //$NON-NLS-1$
		display = Display.getDefault();
		shell = new Shell(display);
		// Every method except getToolBarManager returns null from this proxy.
		IActionBars actionBars = (IActionBars) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IActionBars.class },
				(proxy, method, args) -> method.getName().equals("getToolBarManager") ? toolbar : null); //$NON-NLS-1$
		IViewSite site = (IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IViewSite.class },
				(proxy, method, args) -> switch (method.getName()) {
					// The secondary id is the profile key "office", the same profile read above.
					case "getSecondaryId" -> "office"; //$NON-NLS-1$ //$NON-NLS-2$
					case "getActionBars" -> actionBars; //$NON-NLS-1$
					case "getShell" -> shell; //$NON-NLS-1$
					default -> null;
				});
		view = new ExtensionDirectoryManagerView();
		// init comes before createPartControl, as in the workbench, since the site supplies the
		// secondary id, the shell and the toolbar.
		view.init(site);
		view.createPartControl(shell);
		shell.setSize(400, 400);
		// Sizing and opening the shell gives the tree real row bounds, which choose uses to aim
		// its right-click.
		shell.open();
		tree = find(shell, Tree.class).get(0);
	}

	@After
	public void closeView() {
		view.dispose();
		shell.dispose();
	}

	/**
	 * @return the controls of a type below a composite, depth first
	 */
	protected static <T> List<T> find(Composite parent, Class<T> type) {
		// A parent's match comes ahead of its descendants, so get(0) in the tests means the first
		// match in that order; the composite passed in is never included.
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	/**
	 * @return the button of a label below a composite
	 */
	protected static Button button(Composite parent, String label) {
		// findFirst().get() throws NoSuchElementException when no button has the label, failing
		// the test here.
		return find(parent, Button.class).stream().filter(b -> b.getText().equals(label)).findFirst().get();
	}

	/**
	 * Clicks a button or menu item.
	 */
	protected static void click(Widget widget) {
		// Only the Java listeners get the event, with no item, detail or position set.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * @return the labels of the top rows of the tree
	 */
	protected List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (TreeItem item : tree.getItems()) {
			rows.add(item.getText());
		}
		return rows;
	}

	/**
	 * @return the top row of a label
	 */
	protected TreeItem row(String label) {
		// An unknown label gives indexOf -1 and so an ArrayIndexOutOfBoundsException.
		return tree.getItems()[rows().indexOf(label)];
	}

	/**
	 * Right-clicks a row and picks an entry of the menu that it opens.
	 */
	protected void choose(TreeItem item, String entry) {
		List<Menu> shown = new ArrayList<Menu>();
		// A display filter sees the SWT.Show of whatever menu opens, so the menu is found without
		// knowing which control owns it.
		Listener onShow = e -> shown.add((Menu) e.widget);
		display.addFilter(SWT.Show, onShow);
		while (display.readAndDispatch()) {
			// lays the tree out, so that the row's bounds are those on screen
		}
		Event event = new Event();
		// Button 3 is the right button; the point is one pixel inside the row's top-left corner,
		// so it falls on that row.
		event.button = 3;
		event.x = item.getBounds().x + 1;
		event.y = item.getBounds().y + 1;
		tree.notifyListeners(SWT.MouseDown, event);
		// Waits at most 5000 ms for a menu to show; if none does, shown.get(0) below throws
		// IndexOutOfBoundsException.
		long end = System.currentTimeMillis() + 5000;
		while (shown.isEmpty() && System.currentTimeMillis() < end) {
			display.readAndDispatch();
		}
		display.removeFilter(SWT.Show, onShow);
		Menu menu = shown.get(0);
		for (MenuItem menuItem : menu.getItems()) {
			if (menuItem.getText().equals(entry)) {
				// The menu is hidden before the click, as a real pick closes it first.
				menu.setVisible(false);
				click(menuItem);
				return;
			}
		}
		throw new AssertionError("No menu entry " + entry); //$NON-NLS-1$
	}

	/**
	 * Answers the next dialog of a title, once it opens, by its button of a label.
	 */
	protected void answer(String title, String label) {
		// Runs from timers so the click can happen while a dialog opened by the next action holds
		// its own event loop; it retries every 50 ms until a shell with the title exists.
		display.timerExec(50, new Runnable() {
			public void run() {
				for (Shell dialog : display.getShells()) {
					if (title.equals(dialog.getText())) {
						// Recorded before the click so tests can count how many dialogs were
						// answered.
						answered.add(title);
						click(button(dialog, label));
						return;
					}
				}
				display.timerExec(50, this);
			}
		});
	}
}
