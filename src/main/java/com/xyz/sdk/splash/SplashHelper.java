/*
 * Static helpers for the splash adapter: one builds the source material passed to
 * FnSplashMaterial, and the other finds a declared field reflectively through the class hierarchy.
 */
package com.xyz.sdk.splash;

import com.fn.sdk.api.splash.FnSplashAd;
import com.xyz.sdk.e.adapter.funeng.FunengAdMaterial;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

public class SplashHelper {

	public static AdMaterial createSource(FnSplashAd ad) {
		AdMaterial source = new FunengAdMaterial();
		try {
			source.setType(1);
		} catch (Exception e) {}
		return source;
	}

	public static Field findDeclaredField(Object target, String name) {
		try {
			// Stops before Object and returns null when no class declares the name or target is
			// null.
			for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
				try {
					return clazz.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
					// Field in this class not found, try the superclass
				}
			}
		} catch (Exception e) {}
		return null;
	}
}
