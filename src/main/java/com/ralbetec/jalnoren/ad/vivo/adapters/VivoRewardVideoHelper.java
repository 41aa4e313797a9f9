/*
 * Wraps the vivo reward video SDK behind the base reward-video helper. load builds a fresh SDK ad
 * for the unit id, attaches listeners that pass each SDK event on to the matching base callback
 * with this request's param and listener, and then starts loading. The loaded flag turns true only
 * when the SDK reports ready, and goes false again on the next load or after a show. show needs a
 * prior load, because it plays the ad object built there and passes the base class's mParam and
 * mListener to the limit check.
 */
package com.ralbetec.jalnoren.ad.vivo.adapters;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class VivoRewardVideoHelper extends BaseRewardVideoHelper {
    /**
     * The ad built by the latest load that got past the unit-id check; null before any load and
     * after destroyAd.
     */
    private UnifiedVivoRewardVideoAd rewardVideoAd;
    /**
     * True from onAdReady until the next load or a successful show.
     */
    private boolean loaded;

    public VivoRewardVideoHelper(Context hostContext) {
        super(hostContext);
    }

    @Override
    public void load(Context hostContext, final AdParam.RewardVideo adParam, final IAdListener.RewardVideoListener listener) {
        super.load(hostContext, adParam, listener);
        String vivoCodeId = adParam.getAdUnitId();
        // A missing unit id fails the request before any SDK object is built, so the previous ad
        // object and loaded flag stay as they were.
        if (vivoCodeId == null) {
            callbackRequestFail(adParam,listener, 50001);
            return;
        }
        // Reset before the request so isLoaded reports false while the new ad loads, even if an
        // earlier ad was ready.
        loaded = false;
        callbackRequest(adParam,listener);
        AdParams params = new AdParams.Builder(vivoCodeId).build();
        rewardVideoAd = new UnifiedVivoRewardVideoAd(hostContext, params, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdShow() {
                callbackRewardVideoShow(adParam,listener);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // A null error is reported as code 0 with an empty message.
                callbackRequestFail(adParam,listener, vivoAdError != null ? vivoAdError.getCode() : 0, vivoAdError != null ? vivoAdError.getMsg() : "");
            }

            @Override
            public void onAdClick() {
                callbackRewardVideoClick(adParam,listener);
            }

            @Override
            public void onAdReady() {
                // Set before the load callback, so a listener that calls isLoaded from there sees
                // true.
                loaded = true;
                callbackRewardVideoLoad(adParam,listener);
            }

            @Override
            public void onRewardVerify() {
                callbackRewardVideoVerify(adParam,listener);
            }

            @Override
            public void onAdClose() {
                callbackRewardVideoClose(adParam,listener);
            }
        });
        rewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoPlay() {

            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                // A playback error becomes a render failure with code Integer.MIN_VALUE; the SDK
                // error itself is not passed on, and the other media events are ignored.
                callbackRenderFail(adParam, listener, Integer.MIN_VALUE, "onVideoError");
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoStart() {

            }
        });
        // Loading starts only after both listeners are attached.
        rewardVideoAd.loadAd();
    }

    @Override
    public boolean show(Activity activity) {
        // Without a loaded ad (none yet, or destroyed), or when the limit check returns true,
        // nothing is shown and the loaded state is left unchanged.
        if (rewardVideoAd == null || checkShowLimit(activity,mParam,mListener, null)) {
            return false;
        }
        rewardVideoAd.showAd(activity);
        // Cleared after showing so the same ad is not reported as ready again; the ad object
        // itself is kept until destroyAd or the next load.
        loaded = false;
        return true;
    }

    @Override
    public void destroyAd() {
        // Only drops the reference; no SDK method is called. isLoaded returns false from then on.
        if (rewardVideoAd!=null){
            rewardVideoAd=null;
        }
    }

    @Override
    public boolean isLoaded() {
        // Both are needed: after destroyAd, loaded may still be true, but the null ad makes this
        // return false.
        return rewardVideoAd != null && loaded;
    }
}
