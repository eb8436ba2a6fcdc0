/*
 * Creates one shared instance lazily on the first getInstance call and returns that same instance
 * afterwards.
 */
package com.fennoto;

public final class SingleInstance {
	private static SingleInstance instance = null;

	private SingleInstance() {
	}

	public static SingleInstance getInstance() {
		if (instance == null)
			instance = new SingleInstance();
		return instance;
	}
}
