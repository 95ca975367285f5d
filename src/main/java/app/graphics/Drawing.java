/*
 * Final BaseDrawing subclass with a public scale field; its protected constructor passes null to
 * the superclass, so only same-package code can create one.
 */
package app.graphics;

import drawing.BaseDrawing;

public final class Drawing extends BaseDrawing {
	public static final int MODE_DEFAULT = 0;

	public float scale;

	protected Drawing() {
		super(null);
	}

	// Always fails with a NullPointerException.
	public final void setPosition(float x, float y) {
		throw null;
	}
}
