package com.evleren.operatorpanel.extensiondirectorymanagerplugin;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Log Class.
 */
public class ExtensionDirectoryManagerLog {
	
	/**
	 * Shared by all callers and fetched on first use, so the plug-in only has to be active once
	 * something is logged.
	 */
	private static ILog log;
	
	/**
	 * Log error and show dialog
	 * @param message
	 * @param e
	 */
	public static void logError(String message,Throwable e) {
		(new Thread(){
			// Opened on a new thread so the caller is not held up while the dialog is shown.
			public void run(){
				openErrorDialog( Messages.ExtensionDirectoryManagerLog_unexpected_exception,message
						+ ":" + e.getMessage()); //$NON-NLS-1$
			}
		}).start();
		// Written straight away, without waiting for the dialog thread or for the user to close
		// the dialog.
		log(IStatus.ERROR, IStatus.OK,message, e);
	}
	
	/**
	 * Log error and show dialog
	 * @param message
	 */
	public static void logError(String message) {
		(new Thread(){
			public void run(){
				openErrorDialog(Messages.ExtensionDirectoryManagerLog_unexpected_exception, message);
			}
		}).start();
		log(IStatus.ERROR, IStatus.OK, message, null);
	}
	
	/**
	 * Log error without dialog
	 * @param message String
	 * @param e Throwable Exception
	 */
	public static void logErrorNoPopup(String message,Throwable e) {
		log(IStatus.ERROR, IStatus.OK, message, e);
	}
	
	/**
	 * Log error without dialog without exception
	 * @param message String
	 */
	public static void logErrorNoPopup(String message) {
		log(IStatus.ERROR, IStatus.OK, message, null);
	}
	
	/**
	 * Generic logging 
	 * @param severity
	 * @param code
	 * @param message
	 * @param exception
	 */
	private static void log(int severity, int code, String message, Throwable exception) {
		log(createStatus(severity, code, message, exception));
	}

	private static void log(IStatus status) {
		if (log == null) {
			// Activator.getDefault() must already be set the first time this runs.
			log = Activator.getDefault().getLog();
		}
		log.log(status);
	}

	private static IStatus createStatus(int severity, int code, String message, Throwable exception) {
		return new Status(severity, "ExtensionDirectoryManagerPlugin", code, message, exception); //$NON-NLS-1$
	}

	private static void openErrorDialog(final String title, final String message) {
		// SWT widgets may only be touched on the UI thread, so syncExec runs the dialog there and
		// keeps the helper thread waiting until it closes.
		Display.getDefault().syncExec(new Runnable() {
			
			public void run() {
				// The active workbench window parents the dialog; with none active it has no parent.
				IWorkbenchWindow window = Activator.getDefault().getWorkbench()
						.getActiveWorkbenchWindow();
				Shell shell = window == null ? null : window.getShell();
				MessageDialog.openError(shell, title, message);
			}
		});
	}

	/**
	 * Log generic information
	 * @param message String message
	 */
	public static void logInfo(String message) {
		log(IStatus.INFO,IStatus.OK,message,null);
	}
}
