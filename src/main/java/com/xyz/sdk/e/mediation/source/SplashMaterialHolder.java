/*
 * Lets a manager attach a request context to a held splash after it has loaded.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * A splash material as the splash managers keep it between load and presentation.
 */
public interface SplashMaterialHolder extends IInnerMaterial {

    void setRequestContext(RequestContext requestContext);
}
