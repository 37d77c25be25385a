/*
 * Replaces Robolectric's SurfaceView shadow so that getHolder returns a holder whose getSurface
 * yields a real Surface. The holder is built on first call and reused for later calls on the same
 * view. Tests opt in with @Config(shadows = ValidSurfaceShadow.class).
 */
package com.elvoro.GuardingExpert;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Robolectric's SurfaceView holder has no Surface; this one hands out a valid one, as a laid out
 * window would, so that the players can start.
 */
@Implements(SurfaceView.class)
public class ValidSurfaceShadow extends ShadowSurfaceView {
	/**
	 * Kept per shadowed view, so repeated getHolder calls see the same Surface.
	 */
	private SurfaceHolder holder;

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		if (holder == null) {
			final SurfaceHolder fake = getFakeSurfaceHolder();
			final Surface surface = new Surface(new SurfaceTexture(0));
			// The proxy answers getSurface with its own Surface and forwards every other call to
			// Robolectric's fake holder by reflection, so callbacks and sizes behave as before.
			holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
					new Class<?>[] { SurfaceHolder.class }, new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							return method.getName().equals("getSurface") ? surface : method.invoke(fake, args);
						}
					});
		}
		return holder;
	}
}
