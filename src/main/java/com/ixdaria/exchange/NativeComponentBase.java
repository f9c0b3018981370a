package com.ixdaria.exchange;

import java.awt.Canvas;

/**
 * A heavyweight component whose drawing is done by a native window. The subclass supplies the
 * natives: b() creates the native peer window and returns its handle, a(peer) destroys it and
 * a(peer, x, y, w, h) moves it. Without a loaded native library no peer is ever created and the
 * component stays an empty canvas.
 */
public abstract class NativeComponentBase extends Canvas {

	/**
	 * Handle of the native peer window; 0 while there is none.
	 */
	protected long peerHandle = 0;

	protected abstract long b();

	protected abstract void a(long peer);

	protected abstract void a(long peer, int nX, int nY, int nWidth, int nHeight);

	public abstract String getErrorMessage();

	/**
	 * Whether the native library is loaded.
	 */
	public abstract boolean isLoaded();

	/**
	 * Ready once the native peer window exists.
	 */
	public boolean isNativeReady() {
		return this.peerHandle != 0;
	}

	public boolean hasNativePeer() {
		return this.peerHandle != 0;
	}

	public boolean isReady() {
		return isNativeReady();
	}

	public void addNotify() {
		super.addNotify();
		if (isLoaded() && this.peerHandle == 0)
			this.peerHandle = b();
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		if (hasNativePeer())
			a(this.peerHandle, 0, 0, width, height);
	}

	/**
	 * Destroys the native peer window.
	 */
	public void destroy() {
		if (hasNativePeer()) {
			a(this.peerHandle);
			this.peerHandle = 0;
		}
	}
}
