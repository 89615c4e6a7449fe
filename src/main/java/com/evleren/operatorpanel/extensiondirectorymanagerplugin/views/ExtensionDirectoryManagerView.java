package com.evleren.operatorpanel.extensiondirectorymanagerplugin.views;

import com.evleren.operatorpanel.connectioncoreplugin.draganddrop.ExtensionTransfer;
import com.evleren.operatorpanel.connectioncoreplugin.model.CoreProxy;
import com.evleren.operatorpanel.connectioncoreplugin.model.Extension;
import com.evleren.operatorpanel.connectioncoreplugin.model.ExtensionDirectory;
import com.evleren.operatorpanel.connectioncoreplugin.model.ExtensionDirectory.ExtensionDirectoryExtension;
import com.evleren.operatorpanel.connectioncoreplugin.model.Profile;
import com.evleren.operatorpanel.extensiondirectorymanagerplugin.ExtensionDirectoryManagerLog;
import com.evleren.operatorpanel.themeplugin.model.ImageBank;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * This view is used to manage {@link ExtensionDirectory}s side of a 
 * {@link Profile}. User's may use this view to create a directory and move 
 * local extensions in and out of the directory. {@link ExtensionDirectory}s
 * contained within the tree may be removed, renamed, and permissions set on
 * them.
 *
 */
public class ExtensionDirectoryManagerView extends ViewPart implements IPropertyChangeListener {
	
	/**
	 * Comparator used to sort the directories in alphabetical order for 
	 * display
	 */
	private class ExtensionDirectoryComparator implements Comparator<Object> {

		/**
		 * Compares two strings so that they are returned in alphabetical
		 * order
		 * 
		 * @param first First string to compare
		 * @param second Second string to compare
		 */
		public int compare(Object first, Object second) {

			// ViewerComparator hands this comparator the label texts from the label provider, not
			// the model objects, so both casts hold. The tree is therefore sorted
			// case-insensitively by the text getText returns.
			return ((String)first).compareToIgnoreCase((String)second);
		}
	}
	
	/**
	 * Filter used to filter out directories which should not be seen by
	 * a user who doesn't have permissions to work with them
	 */
	private class ExtensionDirectoryFilter extends ViewerFilter {

		/**
		 * Selects {@link ExtensionDirectory}s which the user is allowed to see
		 * 
		 * @param viewer Viewer for which to decide visibility
		 * @param parentElement Element containing the element in question
		 * @param element Element to decide whether to select of not
		 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			
			// Only directories can be hidden. A filtered-out directory also hides its extensions,
			// because the tree never asks a hidden row for its children.
			if (element instanceof ExtensionDirectory) {
				
				ExtensionDirectory directory = (ExtensionDirectory)element;
				return directory.isVisible();
			}

			// Extensions always pass; their visibility follows from their directory.
			return true;
		}
		
	};
	
	/**
	 * Content provider of for the tree. This provides the tree with the
	 * children of {@link ExtensionDirectory}s contained in th tree.
	 */
	class ExtensionDirectoryTreeContentProvider implements ITreeContentProvider {

		/**
		 * Returns the array of children for the given element
		 * 
		 * @param parentElement
		 *            Element whose children should be returned
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
		 */
		public Object[] getChildren(Object parentElement) {

			if (parentElement instanceof ExtensionDirectory) {

				ExtensionDirectory data = (ExtensionDirectory) parentElement;
				// The children are the values of the directory's extension map, in map order; the
				// viewer comparator re-sorts them by label.
				return data.getExtensions().values().toArray();

			} else {

				return new Object[0];
			}
		}

		/**
		 * Gets the parent of the provided element
		 * 
		 * @param element
		 *            Element to get the parent of
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
		 */
		public Object getParent(Object element) {
			
			if (element instanceof ExtensionDirectory) {
				
				// Directories are the top-level rows, so they have no parent element.
				return null;
			} else {
				
				// Any element that is not a directory is taken to be an
				// ExtensionDirectoryExtension; another type would throw ClassCastException.
				ExtensionDirectoryExtension data = (ExtensionDirectoryExtension)element;
				return data.getDirectory();
			}
		}

		/**
		 * Returns whether the provided element has children or not
		 * 
		 * @param element
		 *            Element to determine if it has children
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
		 */
		public boolean hasChildren(Object element) {

			if (element instanceof ExtensionDirectory) {

				ExtensionDirectory data = (ExtensionDirectory) element;
				// This answers from the raw map, ignoring filters, so an expand arrow shows
				// whenever the directory holds at least one extension.
				return !data.getExtensions().isEmpty();
			} else {

				return false;
			}
		}

		/**
		 * Gets the array of elements for the tree
		 * 
		 * @param inputElement
		 *            Element for which to get an array of elements
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {

			// The input is always the Profile passed to setInput; its directories form the roots.
			return ((Profile)inputElement).getExtensionDirectories().values().toArray();
		}

		/**
		 * Called when the content provider is disposed
		 * 
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {

		}

		/**
		 * Called when the input to the tree changes
		 * 
		 * @param viewer
		 *            Viewer to notify of the changes
		 * @param oldInput
		 *            Old input to discard
		 * @param newInput
		 *            New input to display
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
		 *      java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}
	}
	
	/**
	 * Label provider for the tree. Provides labels for {@link ExtensionDirectory}s
	 * and labels for {@link ExtensionDirectoryExtension}s
	 */
	class ExtensionDirectoryTreeLabelProvider implements ILabelProvider {

		private List<ILabelProviderListener> listeners = new ArrayList<ILabelProviderListener>();

		/**
		 * Returns the image for the given element
		 * 
		 * @param element
		 *            Element to determine image for
		 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage(Object element) {

			// Every element that is not a directory gets the local extension image.
			return (element instanceof ExtensionDirectory) ? ImageBank.getImage("directory") : ImageBank.getImage("localExtension");
		}

		/**
		 * Returns the label text for the given element
		 * 
		 * @param element
		 *            Element to get the label for
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {

			if (element instanceof ExtensionDirectory) {
				
				ExtensionDirectory data = (ExtensionDirectory)element;
				return data.getName();
			} else {
				
				ExtensionDirectoryExtension data = (ExtensionDirectoryExtension)element;
				// A label has the form name <extension>, e.g. Reception <100>. Children sort by
				// this whole string.
				return data.getName() + " <" + data.getExtension() + ">"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		/**
		 * Adds a listener to the label provider
		 * 
		 * @param listener
		 *            Listener to be added
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void addListener(ILabelProviderListener listener) {

			listeners.add(listener);
		}

		/**
		 * Allows the label provider to be disposed
		 * 
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose() {

		}

		/**
		 * Used to indicate if a certain label property depends on the modelled
		 * element's property named property
		 * 
		 * @param element
		 *            Element to get dependence of
		 * @param property
		 *            Property of the given element to determine dependency of
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object,
		 *      java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {

			return false;
		}

		/**
		 * Removes a listener from the label provider
		 * 
		 * @param listener
		 *            Listener to be removed
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener) {

			listeners.remove(listener);
		}
	}
	
	private Profile profile = null;
	private TreeViewer directoryTree = null;
	PermissionWindow permissionWindow = null;
	/**
	 * These colors are static, so every instance of this view shares them.
	 */
	private static Color grey = new Color(Display.getDefault(), 180, 180, 180);
	private static Color white = new Color(Display.getDefault(), 255, 255, 255);
	private static Color black = new Color(Display.getDefault(), 0, 0, 0);
	/**
	 * This holds the gradient image currently set on the header strip, so it can be disposed when
	 * it is replaced or when the view is disposed.
	 */
	private Image oldImage = null;
	
	/**
	 * This is called when this view part is created by eclipse.
	 * 
	 * @param parent
	 *            Parent composite that owns the view
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {

		// The secondary view id is the profile key, and the title becomes "<part name> (<id>)".
		setPartName(getPartName() + " (" + getViewSite().getSecondaryId() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		profile = CoreProxy.getCore().getProfile(getViewSite().getSecondaryId());
		
		// Without a profile no controls are built and directoryTree stays null. setFocus and
		// dispose guard against that state.
		if (profile == null) {
			
			ExtensionDirectoryManagerLog.logError("Could not find associated profile"); //$NON-NLS-1$
			return;
		}
		
		// Zero margins and spacing make the header strip and the tree fill the view edge to edge.
		GridLayout parentLayout = new GridLayout();
		parentLayout.numColumns = 1;
		parentLayout.verticalSpacing = 0;
		parentLayout.marginHeight = 0;
		parentLayout.marginWidth = 0;

		GridLayout addDirectoryCompositeLayout = new GridLayout();
		addDirectoryCompositeLayout.numColumns = 2;
		GridData addDirectoryCompositeData = new GridData();
		addDirectoryCompositeData.grabExcessHorizontalSpace = true;
		addDirectoryCompositeData.horizontalAlignment = GridData.FILL;

		GridData addDirectoryTextData = new GridData();
		addDirectoryTextData.grabExcessHorizontalSpace = true;
		addDirectoryTextData.horizontalAlignment = GridData.FILL;

		GridData addDirectoryButtonData = new GridData();

		GridData directoryTreeData = new GridData();
		directoryTreeData.grabExcessHorizontalSpace = true;
		directoryTreeData.grabExcessVerticalSpace = true;
		directoryTreeData.horizontalAlignment = GridData.FILL;
		directoryTreeData.verticalAlignment = GridData.FILL;
		
		IToolBarManager toolbar = getViewSite().getActionBars().getToolBarManager();

		toolbar.add(new ExpandAllAction(this, Messages.ExtensionDirectoryManagerView_expand_all_label));
		toolbar.add(new CollapseAllAction(this, Messages.ExtensionDirectoryManagerView_collapse_all_label));

		parent.setLayout(parentLayout);

		final Composite addDirectoryComposite = new Composite(parent, SWT.NONE);
		addDirectoryComposite.setLayout(addDirectoryCompositeLayout);
		addDirectoryComposite.setLayoutData(addDirectoryCompositeData);
		// On every resize this rebuilds a 1-pixel-wide gradient as tall as the strip. The
		// background image is tiled horizontally to fill the width.
		addDirectoryComposite.addListener(SWT.Resize, new Listener() {

			public void handleEvent(Event event) {

				Rectangle rect = addDirectoryComposite.getClientArea();
				// The height is clamped to at least 1, because SWT rejects an image with zero
				// height, which a collapsed composite would otherwise request.
				final Image newImage = new Image(Display.getCurrent(), 1, Math.max(1, rect.height));
				GC gc = new GC(newImage);
				gc.setForeground(white);
				gc.setBackground(grey);
				// The vertical gradient runs from the foreground color (white) at the top to the
				// background color (grey) at the bottom.
				gc.fillGradientRectangle(rect.x, rect.y, 1, rect.height, true);
				gc.dispose();
				addDirectoryComposite.setBackgroundImage(newImage);

				// The old image is disposed only after the new one is installed, so the composite
				// never points at a disposed image.
				if (oldImage != null) {
					oldImage.dispose();
				}

				oldImage = newImage;
			}
		});

		final Text addDirectoryText = new Text(addDirectoryComposite, SWT.BORDER);
		addDirectoryText.setLayoutData(addDirectoryTextData);
		addDirectoryText.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {

				// Enter adds a directory named by the trimmed text; blank or whitespace-only input
				// is ignored. The tree does not change here: it refreshes when the profile fires
				// extensionDirectoryAdded.
				if (e.keyCode == SWT.CR && !addDirectoryText.getText().trim().equals("")) {

					profile.addExtensionDirectoryAction(addDirectoryText.getText().trim(), profile.getUserName());
					addDirectoryText.setText("");
				}
			}
		});

		final Button addDirectoryButton = new Button(addDirectoryComposite, SWT.PUSH);
		addDirectoryButton.setLayoutData(addDirectoryButtonData);
		addDirectoryButton.setText(Messages.ExtensionDirectoryManagerView_add_label);
		addDirectoryButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				// The button follows the same rule as Enter: a trimmed, non-blank name, acting as
				// the profile's user.
				if (!addDirectoryText.getText().trim().equals("")) {
					profile.addExtensionDirectoryAction(addDirectoryText.getText().trim(), profile.getUserName());
					addDirectoryText.setText("");
				}
			}
		});

		directoryTree = new TreeViewer(parent);
		directoryTree.getTree().setLayoutData(directoryTreeData);
		directoryTree.setLabelProvider(new ExtensionDirectoryTreeLabelProvider());
		directoryTree.setContentProvider(new ExtensionDirectoryTreeContentProvider());
		directoryTree.setComparator(new ViewerComparator(new ExtensionDirectoryComparator()));
		directoryTree.setFilters(new ExtensionDirectoryFilter[] { new ExtensionDirectoryFilter() });
		directoryTree.setInput(profile);
		// One TreeEditor is shared by every rename. Each rename re-targets it with setEditor.
		final TreeEditor treeEditor = new TreeEditor(directoryTree.getTree());
		
		// Only move drops that carry ExtensionTransfer data are accepted.
		directoryTree.addDropSupport(DND.DROP_MOVE, new Transfer[] {ExtensionTransfer.getInstance()}, new  DropTargetAdapter() {
			
			public void drop(DropTargetEvent event) {
				
				// A drop counts only when it lands on a directory row. A drop on an extension row
				// or on empty space is silently ignored.
				if (ExtensionTransfer.getInstance().isSupportedType(event.currentDataType) && event.data instanceof Extension && event.item != null && ((TreeItem)event.item).getData() instanceof ExtensionDirectory) {
					
					Extension extension = (Extension)event.data;
					ExtensionDirectory directory = (ExtensionDirectory)((TreeItem)event.item).getData();
					
					// Profiles are compared by name. An extension from any other profile is
					// refused with a warning.
					if (extension.getProfile().getName().equals(profile.getName())) {
						
						profile.addExtensionToDirectoryAction(directory.getName(), extension.getExtension(), profile.getUserName());
					} else {
						
						MessageDialog.openWarning(getViewSite().getShell(), Messages.ExtensionDirectoryManagerView_cannot_perform_action_title, Messages.ExtensionDirectoryManagerView_cannot_add_extensions_across_profiles_body);
					}
				}
			}
		});
		
		directoryTree.getTree().addMouseListener(new MouseAdapter() {
			
			public void mouseDown(MouseEvent event) {
				
				// Button 3 is the secondary (right) mouse button.
				if (event.button == 3) {
					
					TreeItem item = null;
					// A click on empty tree space finds no item and opens no menu.
					if ((item = directoryTree.getTree().getItem(new Point(event.x, event.y))) != null) {

						final TreeItem fItem = item;
						
						// A directory gets a menu only when its permissions are visible to this
						// user; otherwise a right-click on it does nothing.
						if (item.getData() instanceof ExtensionDirectory && ((ExtensionDirectory)item.getData()).isPermissionsVisible()) {

							final ExtensionDirectory directory = (ExtensionDirectory)item.getData();
							// Each right-click creates a new hidden shell to host the popup menu,
							// disposed once the menu closes.
							Shell s = new Shell(Display.getDefault());
							Menu m = new Menu(s, SWT.POP_UP);
							disposeOnHide(m, s);
							
							MenuItem remove = new MenuItem(m, SWT.NONE);
							remove.setText(Messages.ExtensionDirectoryManagerView_remove_label);
							
							MenuItem rename = new MenuItem(m, SWT.NONE);
							rename.setText(Messages.ExtensionDirectoryManagerView_rename_label);
							
							MenuItem permissions = new MenuItem(m, SWT.NONE);
							permissions.setText(Messages.ExtensionDirectoryManagerView_permissions_label);

							remove.addListener(SWT.Selection, new Listener() {
								
								public void handleEvent(Event event) {
									
									// Removal asks for confirmation first. The row disappears when
									// extensionDirectoryRemoved arrives.
									if (MessageDialog.openConfirm(getViewSite().getShell(), Messages.ExtensionDirectoryManagerView_remove_directory_title, Messages.ExtensionDirectoryManagerView_remove_directory_body)) {
										
										profile.removeExtensionDirectoryAction(directory.getName(), profile.getUserName());
									}
								}
							});
							
							permissions.addListener(SWT.Selection, new Listener() {
								
								public void handleEvent(Event event) {
									
									openPermissionWindow(directory);
								}
							});
									
							rename.addListener(SWT.Selection, new Listener() {
								
								public void handleEvent(Event event) {
									
									// On carbon the text fills the composite. Elsewhere a 1-pixel
									// inset lets the black composite show through as a border.
									final boolean isCarbon = SWT.getPlatform ().equals ("carbon");
									final Composite composite = new Composite(directoryTree.getTree(), SWT.NONE);
									
									if (!isCarbon) {
										composite.setBackground(black);
									}
									
									final Text text = new Text(composite, SWT.NONE);
									final int inset = isCarbon ? 0 : 1;
									
									composite.addListener(SWT.Resize, new Listener() {
										
										public void handleEvent(Event e) {
											
											Rectangle rect = composite.getClientArea();
											// With inset 1, a 100x20 client area places the text
											// at (1,1) with size 98x18.
											text.setBounds(rect.x + inset, rect.y + inset, rect.width - inset * 2, rect.height - inset * 2);
										}
									});
									
									Listener textListener = new Listener() {
										
										public void handleEvent(final Event e) {
											
											switch (e.type) {
												
												case SWT.FocusOut :
													
													// Losing focus commits the rename only if the
													// trimmed text is non-blank and differs from the
													// current name. The editor is disposed either way.
													if (!text.getText().trim().equals("") && !directory.getName().equals(text.getText().trim())) {
														
														profile.renameExtensionDirectoryAction(directory.getName(), text.getText().trim(), profile.getUserName());
													}
													
													composite.dispose();
													break;
												
												case SWT.Traverse :
													
													switch (e.detail) {
														
														// Return commits under the same rule as FocusOut,
														// then deliberately falls through to the Escape
														// case.
														case SWT.TRAVERSE_RETURN :
															
															if (!text.getText().trim().equals("") && !directory.getName().equals(text.getText().trim())) {
																
																profile.renameExtensionDirectoryAction(directory.getName(), text.getText().trim(), profile.getUserName());
															}
															
														// Escape discards the edit. doit = false stops the
														// key from traversing focus further.
														case SWT.TRAVERSE_ESCAPE :
															
															composite.dispose();
															e.doit = false;
													}
													
													break;
												
												case SWT.Verify:
													
													// The editor is sized to the text as it will read
													// after this edit, so it grows while the user types.
													String newText = text.getText ();
													String leftText = newText.substring (0, e.start);
													String rightText = newText.substring (e.end, newText.length ());
													GC gc = new GC (text);
													Point size = gc.textExtent (leftText + e.text + rightText);
													gc.dispose ();
													size = text.computeSize (size.x, SWT.DEFAULT);
													treeEditor.horizontalAlignment = SWT.LEFT;
													Rectangle itemRect = fItem.getBounds (), rect = directoryTree.getTree ().getClientArea ();
													// For example, text 150 wide, item 80 wide and inset
													// 1 give 152. With the item at x = 40 and the tree's
													// right edge at 160, the Math.min below caps this at 120.
													treeEditor.minimumWidth = Math.max (size.x, itemRect.width) + inset * 2;
													int left = itemRect.x, right = rect.x + rect.width;
													treeEditor.minimumWidth = Math.min (treeEditor.minimumWidth, right - left);
													treeEditor.minimumHeight = size.y + inset * 2;
													treeEditor.layout();
													break;
											}
										}
									};

									// The listeners must be attached before setText, so the Verify
									// raised by the initial text sizes the editor against fItem.
									text.addListener(SWT.FocusOut, textListener);
									text.addListener(SWT.Traverse, textListener);
									text.addListener(SWT.Verify, textListener);
									treeEditor.setEditor (composite, fItem);
									text.setText(fItem.getText());
									text.selectAll();
									text.setFocus();
								}
							});

							m.setVisible(true);
						} else if (item.getData() instanceof ExtensionDirectoryExtension) {
							
							final ExtensionDirectoryExtension directoryExtension = (ExtensionDirectoryExtension)item.getData();
							
							Shell s = new Shell(Display.getDefault());
							Menu m = new Menu(s, SWT.POP_UP);
							disposeOnHide(m, s);
							
							MenuItem remove = new MenuItem(m, SWT.NONE);
							remove.setText(Messages.ExtensionDirectoryManagerView_remove_label);
							remove.addListener(SWT.Selection, new Listener() {
								
								public void handleEvent(Event event) {
									
									// Removing an extension from its directory asks for no
									// confirmation.
									profile.removeExtensionFromDirectoryAction(directoryExtension.getDirectory().getName(), directoryExtension.getExtension(), profile.getUserName());
								}
							});
							
							m.setVisible(true);
						}
					}
				}
			}
		});
		
		// This view listens to the profile, to each existing directory and to the core through the
		// one propertyChange method. Directories added later are hooked in propertyChange, and
		// dispose mirrors these registrations.
		profile.addProfileModificationListener(this);
		
		Enumeration<ExtensionDirectory> e = profile.getExtensionDirectories().elements();
		
		while (e.hasMoreElements()) {
			
			e.nextElement().addExtensionDirectoryModificationListener(this);
		}
		
		CoreProxy.getCore().addCoreModificationListener(this);
	}
	
	/**
	 * Used by the expand all action to expand the entire tree
	 */
	public void expandAll() {
		
		directoryTree.expandAll();
	}
	
	/**
	 * Used by the collapse all action to collapse the entire tree
	 */
	public void collapseAll() {
		
		directoryTree.collapseAll();
	}
	
	/**
	 * Disposes the hidden shell of a popup menu once the menu closes
	 * 
	 * @param menu popup menu hosted by the shell
	 * @param shell hidden shell to dispose
	 */
	private void disposeOnHide(Menu menu, final Shell shell) {
		
		menu.addListener(SWT.Hide, new Listener() {
			
			public void handleEvent(Event event) {
				
				// A chosen entry's Selection arrives after Hide, so the shell goes once it has run.
				Display.getDefault().asyncExec(new Runnable() {
					
					public void run() {
						
						shell.dispose();
					}
				});
			}
		});
	}
	
	/**
	 * Opens the dialog used to set permissions on the provided 
	 * {@link ExtensionDirectory}
	 * 
	 * @param directory {@link ExtensionDirectory} whose permissions are to be 
	 * edited
	 */
	private void openPermissionWindow(ExtensionDirectory directory) {
		
		// Only one permission window is open at a time. Requests made while it is open are
		// ignored, even for a different directory.
		if (permissionWindow == null) {
			
			permissionWindow = new PermissionWindow(Display.getCurrent(), SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.TITLE | SWT.RESIZE, directory);
			permissionWindow.addDisposeListener(new DisposeListener() {
				
				public void widgetDisposed(DisposeEvent event) {
					
					// Clearing the field on dispose lets the next request open a new window.
					permissionWindow = null;
				}
			});
			
			permissionWindow.open();
		}
	}
	
	/**
	 * Used to handled any changes to the profile modification events being
	 * fired.
	 * 
	 * @param event
	 *            Event object containing the relevant information
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		
		// Model events may arrive off the UI thread. syncExec runs the tree updates on the display
		// thread and blocks the caller until they finish.
		Display.getDefault().syncExec(new Runnable() {
			
			public void run() {
				
				if (event.getProperty().equals("extensionDirectoryAdded")) { //$NON-NLS-1$
									
					((ExtensionDirectory)event.getNewValue()).addExtensionDirectoryModificationListener(ExtensionDirectoryManagerView.this);
					// A new directory needs a listener before its own extension and rename events
					// can reach this view.
					directoryTree.refresh();
				} else if (event.getProperty().equals("extensionDirectoryRemoved")) { //$NON-NLS-1$
					
					directoryTree.refresh();
				} else if (event.getProperty().equals("connectionStatusChange")) { //$NON-NLS-1$
					
					if (event.getNewValue() == Profile.ConnectionStatus.DISCONNECTED) {
						
						// A disconnect closes any permission window and redraws the tree.
						cleanView();
					}
				} else if (event.getProperty().equals("directoryExtensionAdded") || event.getProperty().equals("directoryExtensionRemoved") || event.getProperty().equals("visibilityUpdated") || event.getProperty().equals("nameUpdated") || event.getProperty().equals("directoryExtensionRenamed") || event.getProperty().equals("directoryExtensionNameUpdated")) {  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					
					directoryTree.refresh();
				}
			}
		});
	}
	
	/**
	 * Cleans up the view when it is disconnected from the connection
	 */
	private void cleanView() {
		
		// The field is nulled even when the window is already disposed, so a later request opens a
		// new one.
		if (permissionWindow != null && !permissionWindow.isDisposed()) {
			
			permissionWindow.close();
		}

		permissionWindow = null;
		directoryTree.refresh();
	}
	
	/**
	 * Set focus to the view
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {

		// directoryTree is null when createPartControl returned early for a missing profile.
		if (directoryTree != null) {
			directoryTree.getTree().setFocus();
		}
	}
	
	/**
	 * Cleans up the view at the end of its lifetime
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {

		// Listeners were registered only when a profile was found.
		if (profile != null) {

			profile.removeProfileModificationListener(this);
			CoreProxy.getCore().removeCoreModificationListener(this);
			
			// Only directories still in the profile have their listener removed here.
			Enumeration<ExtensionDirectory> e = profile.getExtensionDirectories().elements();
			
			while (e.hasMoreElements()) {
				
				e.nextElement().removeExtensionDirectoryModificationListener(this);
			}
		}

		if (permissionWindow != null && !permissionWindow.isDisposed()) {
			
			permissionWindow.close();
		}
		
		// The last gradient image is still owned by this view and must be disposed here.
		if (oldImage != null) {
			oldImage.dispose();
		}
	}
}
