package com.alrirex.territorywars.renderer;

// Holder für die Singleton-Instanz
final class RendererHolder {
	/**
	 * Created on first use of the holder class; JVM class initialization makes this thread-safe.
	 */
	static final Renderer INSTANCE = new Renderer();
}
