/*
 * Holds static helpers for banner materials: one builds the source record a BannerMaterial passes
 * to its superclass, and one finds a field by reflection.
 */
package com.xyz.sdk.e.j.d.banner;

import com.fn.sdk.api.banner.FnBannerAd;
import com.xyz.sdk.e.adapter.funeng.FunengAdMaterial;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

public class BannerUtils {
    /**
     * Ignores the ad. Every banner gets a FunengAdMaterial with source type 1, and any exception
     * from setType is swallowed.
     */
    public static AdMaterial createSource(FnBannerAd ad) {

        AdMaterial material=new FunengAdMaterial();
        try {
            material.setType(1);
        } catch (Exception e) {

        }


        return material;
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field of that name, private ones included. The walk stops before Object, so Object's own
     * fields never match. It returns null when nothing matches or on any other exception; a null
     * object, for example, throws inside the try and yields null.
     */
    public static Field findField(Object object, String name) {
        try {
            Class<?> search = object.getClass();
            while(search != Object.class){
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
