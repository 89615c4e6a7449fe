/*
 * Stand-in for the operator panel's theme plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.themeplugin.model;

import java.util.Hashtable;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The panel's images by name: a blank placeholder for each, since no art exists.
 */
public class ImageBank {

	private static final Hashtable<String, Image> images = new Hashtable<String, Image>();

	private ImageBank() {
	}

	/**
	 * Returns the image of a name, made on first use and reused after.
	 * @param name String name of the image
	 * @return Image a blank 16 by 16 image
	 */
	public static synchronized Image getImage(String name) {
		return images.computeIfAbsent(name, key -> new Image(Display.getDefault(), 16, 16));
	}
}
