/*
 * Stand-in for the operator panel's core plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.connectioncoreplugin.draganddrop;

import com.evleren.operatorpanel.connectioncoreplugin.model.CoreProxy;
import com.evleren.operatorpanel.connectioncoreplugin.model.Extension;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Carries an {@link Extension} from a drag source to a drop target, as its profile key and its
 * number; the drop target gets the core's Extension back.
 */
public class ExtensionTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "operatorpanel-extension"; //$NON-NLS-1$
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final ExtensionTransfer instance = new ExtensionTransfer();

	private ExtensionTransfer() {
	}

	/**
	 * @return ExtensionTransfer the one instance
	 */
	public static ExtensionTransfer getInstance() {
		return instance;
	}

	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	protected void javaToNative(Object object, TransferData transferData) {
		Extension extension = (Extension) object;
		String text = extension.getProfile().getName() + "\n" + extension.getExtension(); //$NON-NLS-1$
		super.javaToNative(text.getBytes(StandardCharsets.UTF_8), transferData);
	}

	protected Object nativeToJava(TransferData transferData) {
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		if (bytes == null) {
			return null;
		}
		String[] text = new String(bytes, StandardCharsets.UTF_8).split("\n"); //$NON-NLS-1$
		return CoreProxy.getCore().getProfile(text[0]).getExtensions().get(text[1]);
	}

	protected boolean validate(Object object) {
		return object instanceof Extension;
	}
}
