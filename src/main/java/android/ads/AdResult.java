/*
 * Turns each outcome of a reward-video load or playback into one numeric code and message for
 * callers. A verified result gives 0 and an unverified one gives 1. A playback error gives 2 and
 * "no ad" gives 3. Loader errors with codes 10, 11, 2 and -2 become 5, 4, 6 and -2 and keep the
 * loader's message.
 */
package android.ads;

import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RewardVideoError;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

public class AdResult {

    public static final AdResult SUCCESS = new AdResult();
    public static final AdResult NO_AD = new AdResult(3, "no ad");

    public final int code;
    public final String message;
    /**
     * No constructor sets this; RewardVideoShower fills it from the material after playback, and
     * it stays null for load failures.
     */
    public String adValueInfo;

    public AdResult() {
        this.code = 0;
        this.message = "success";
    }

    public AdResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdResult(RewardVideoResult result) {
        if(result.isVerified()) {
            this.code = 0;
            this.message = "success";
        } else {
            this.code = 1;
            this.message = "video not verified";
        }
    }

    public AdResult(RewardVideoError error) {
        this.code = 2;
        this.message = "video play failed";
    }

    /**
     * A null error and any unmapped loader code both fall back to code 3 "no ad"; for example
     * loader code 11 gives code 4 with the loader's own message.
     */
    public AdResult(LoadMaterialError error) {
        if (error == null) {
            this.code = 3;
            this.message = "no ad";
        } else if (error.getCode() == 10) {
            this.code = 5;
            this.message = error.getMessage();
        } else if (error.getCode() == 11) {
            this.code = 4;
            this.message = error.getMessage();
        } else if (error.getCode() == 2) {
            this.code = 6;
            this.message = error.getMessage();
        } else if (error.getCode() == -2) {
            this.code = -2;
            this.message = error.getMessage();
        } else {
            this.code = 3;
            this.message = "no ad";
        }
    }

}
