package com.xyz.sdk.e.j.d.flow;

import com.fn.sdk.api.flow.FnFLowAd;
import com.xyz.sdk.e.adapter.funeng.FunengAdMaterial;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

public class FlowUtils {
	/**
	 * Ignores the ad. Every flow ad gets a FunengAdMaterial with source type 1, and any exception
	 * from setType is swallowed.
	 */
	public static AdMaterial createSource(FnFLowAd flowAd) {
		AdMaterial material = new FunengAdMaterial();
		try {
			material.setType(1);
		} catch (Exception e) {

		}
		return material;
	}

	/**
	 * Walks up from the runtime class, stopping before Object. Returns null if no declared field
	 * matches or if object is null.
	 */
	public static Field findField(Object object, String name) {
		try {
			Class<?> search = object.getClass();
			while (search != Object.class) {
				try {
					return search.getDeclaredField(name);
				} catch (NoSuchFieldException e) {
					search = search.getSuperclass();
				}
			}

		} catch (Exception e) {

		}

		return null;
	}


}
