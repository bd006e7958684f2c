/*
 * Requests a reward-video ad. If the SDK was never initialized, it reports a LoadMaterialError
 * with code -1 to the listener (if there is one) and makes no request. Otherwise it passes the
 * scene and listener to the mediation manager singleton.
 */
package android.ads;

import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.SceneInfo;

public class RewardVideoLoader {

    public static void loadRewardVideo(SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> listener) {
        if(!AdSdkManager.isInitialized()) {
            if(listener != null) {
                listener.onError(new LoadMaterialError(-1, "not init"));
            }
            return;
        }

        IMediationManager manager = MediationManager.getInstance();
        manager.loadRewardVideoMaterial(sceneInfo, listener);
    }

}
