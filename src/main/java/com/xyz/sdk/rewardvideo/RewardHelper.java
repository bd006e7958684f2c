/*
 * Static helpers for the reward video adapter: one builds the source material handed to
 * RewardVideoMaterial's base constructor, and the other finds a declared field reflectively
 * through the class hierarchy.
 */
package com.xyz.sdk.rewardvideo;

import com.fn.sdk.api.reward.FnRewardAd;
import com.xyz.sdk.e.adapter.funeng.FunengAdMaterial;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

public class RewardHelper {

	public static AdMaterial createSource(FnRewardAd ad) {
		AdMaterial source = new FunengAdMaterial();
		try {
			source.setType(2);
		} catch (Exception e) {}
		return source;
	}

	public static Field findDeclaredField(Object target, String name) {
		try {
			// Searches from the runtime class upward, stopping before Object; it returns the first
			// match, or null if none is found or target is null.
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
