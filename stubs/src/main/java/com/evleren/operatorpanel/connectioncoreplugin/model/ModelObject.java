/*
 * Stand-in for the operator panel's core plug-in, which cannot be had: see README.md.
 */
package com.evleren.operatorpanel.connectioncoreplugin.model;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Holds the modification listeners of a model object and tells them of its changes.
 */
abstract class ModelObject {

	/**
	 * Listeners told of every change; safe to change while an event is being fired.
	 */
	private final ListenerList<IPropertyChangeListener> listeners = new ListenerList<IPropertyChangeListener>();

	/**
	 * Adds a listener.
	 * @param listener IPropertyChangeListener to tell of changes
	 */
	void addListener(IPropertyChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a listener.
	 * @param listener IPropertyChangeListener no longer told of changes
	 */
	void removeListener(IPropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells every listener of a change, with this object as the event's source.
	 * @param property String name of the change
	 * @param oldValue Object value before the change
	 * @param newValue Object value after the change
	 */
	void fire(String property, Object oldValue, Object newValue) {
		PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
		for (IPropertyChangeListener listener : listeners) {
			listener.propertyChange(event);
		}
	}
}
