/*
 * Receives the final AdResult of one reward-video attempt.
 */
package android.ads.reward;

import android.ads.AdResult;

import androidx.annotation.NonNull;

public interface RewardCallback {
    void onResult(@NonNull AdResult result);
}
