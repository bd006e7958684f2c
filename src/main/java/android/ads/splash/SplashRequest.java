/*
 * Holds splash request settings. toSceneInfo builds a scene from gameType only, with fixed pgtype
 * "open" and slot type "splash", so timeoutMillis, flag and mode are not included in it.
 */
package android.ads.splash;

import com.xyz.sdk.e.mediation.source.SceneInfo;

public class SplashRequest {

    public String gameType;

    public long timeoutMillis;

    public String flag;

    public int mode;

    public SceneInfo toSceneInfo() {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.addExtraParameter("gametype", gameType);
        sceneInfo.setPgtype("open");
        sceneInfo.setSlotType("splash");
        return sceneInfo;
    }

}
