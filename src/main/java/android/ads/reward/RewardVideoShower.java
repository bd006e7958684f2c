/*
 * Runs one reward-video attempt from an activity. It shows a loading dialog, requests an ad whose
 * scene is tagged with the game type, plays the material once it loads, and reports one AdResult
 * to the callback. Every ending (load error, playback error or completion) dismisses the dialog
 * before calling back. Each ending is skipped entirely if the activity is finishing, and then the
 * callback is not called.
 */
package android.ads.reward;

import android.ads.AdResult;
import android.ads.LoadingDialog;
import android.ads.RewardVideoLoader;
import android.app.Activity;
import android.app.Dialog;

import com.xyz.lib.common.utils.ClipboardUtils;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;
import com.xyz.sdk.e.mediation.source.SceneInfo;

public class RewardVideoShower {

    public static void show(Activity activity, String gameType, RewardCallback callback) {
        show(activity, gameType, new LoadingDialog(activity, gameType), callback);
    }

    public static void show(Activity activity, String gameType, Dialog dialog, RewardCallback callback) {
        // A finishing activity gets no dialog, no request and no callback.
        if(ClipboardUtils.isFinishing(activity)) {
            return;
        }

        // A dialog that is already showing when passed in is reused rather than shown again.
        if(!(dialog.isShowing())) {
            dialog.show();
        }

        // The pgtype value matches the key that SlotConfigProvider checks for its reward-video
        // default config.
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.addExtraParameter("gametype", gameType);
        sceneInfo.setPgtype("rewardvideonormal");
        sceneInfo.setSlotType("reward_video");
        RewardVideoLoader.loadRewardVideo(sceneInfo, new MediationAdListener<IRewardVideoMaterial>() {
            @Override
            public boolean onLoad(IRewardVideoMaterial material) {
                return showMaterial(material);
            }

            // Returns true once the material has been handed to show, and false without showing if
            // the activity is already finishing.
            public boolean showMaterial(IRewardVideoMaterial material) {
                if(ClipboardUtils.isFinishing(activity)) {
                    return false;
                }

                material.show(activity, new IRewardVideoListener() {
                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onComplete(RewardVideoResult result) {
                        if(ClipboardUtils.isFinishing(activity)) {
                            return;
                        }

                        dialog.dismiss();

                        if(callback != null) {
                            // A verified result becomes code 0 and an unverified one code 1, and
                            // the material's ad value info is attached for the caller.
                            AdResult localResult = new AdResult(result);
                            localResult.adValueInfo = material.getAdValueParamInfo();
                            callback.onResult(localResult);
                        }
                    }

                    @Override
                    public void onError(RewardVideoError error) {
                        if(ClipboardUtils.isFinishing(activity)) {
                            return;
                        }

                        dialog.dismiss();

                        if(callback != null) {
                            // Playback errors always become code 2, again with the ad value info
                            // attached.
                            AdResult localResult = new AdResult(error);
                            localResult.adValueInfo = material.getAdValueParamInfo();
                            callback.onResult(localResult);
                        }
                    }
                });

                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                if(ClipboardUtils.isFinishing(activity)) {
                    return;
                }

                dialog.dismiss();

                if(callback != null) {
                    // Load failures have no material, so adValueInfo stays null. An uninitialized
                    // SDK arrives here as code -1, which AdResult maps to code 3.
                    callback.onResult(new AdResult(error));
                }
            }
        });
    }
}
