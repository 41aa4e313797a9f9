/*
 * Adapts the vivo unified interstitial SDK, used in its video form, to the core full-video helper.
 * load checks the unit id and the Context, reports the request, and builds a
 * UnifiedVivoInterstitialAd whose listener sets fullVideoLoaded when ready and forwards events to
 * the core callbacks. show plays the ad through showVideoAd and clears the flag, so each ready ad
 * serves one show; destroyAd only drops the ad reference.
 */
package com.ralbetec.jalnoren.ad.vivo.adapters;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseFullVideoHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VivoFullVideoHelper extends BaseFullVideoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UnifiedVivoInterstitialAd fullVideoAd;
    /**
     * True from onAdReady until the next successful show or the next load that passes the id
     * check; isLoaded also needs fullVideoAd to be non-null.
     */
    private boolean fullVideoLoaded;

    public VivoFullVideoHelper(Context context) {
        super(context);
    }

    @Override
    public void destroyAd() {
        // Dropping the reference makes isLoaded false and makes show return false until another
        // load.
        if (fullVideoAd != null) {
            fullVideoAd = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return fullVideoAd != null && fullVideoLoaded;
    }

    @Override
    public void load(Context context, final AdParam.FullVideo adParam, final IAdListener.FullVideoListener listener) {
        if (PatchProxy.proxy(new Object[]{context, adParam, listener}, this, changeQuickRedirect, false,
                "load(Context,AdParam$FullVideo,IAdListener$FullVideoListener)",
                new Class[]{Context.class, AdParam.FullVideo.class, IAdListener.FullVideoListener.class}, void.class).isSupported) {
            return;
        }
        super.load(context, adParam, listener);
        final String adUnitId = adParam.getAdUnitId();
        // Only the unit id is required here; a null one fails with 50001 before the flag is
        // touched, so any earlier loaded state survives the rejected call.
        if (adUnitId == null) {
            callbackRequestFail(adParam, listener, 50001);
            return;
        }
        fullVideoLoaded = false;
        // The SDK ad is built from an Activity, so any other Context fails with 50007; the flag
        // has already been cleared by this point.
        if (!(context instanceof Activity)) {
            callbackRequestFail(adParam, listener, 50007);
            return;
        }
        Activity activity = (Activity) context;
        callbackRequest(adParam, listener);

        // Only the unit id goes into the request parameters, with every other builder setting left
        // at its default.
        AdParams adParams = new AdParams.Builder(adUnitId).build();
        fullVideoAd = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdReady() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdReady()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // The flag is set before the load callback, so a listener can call show from
                // inside it.
                fullVideoLoaded = true;
                callbackFullVideoLoad(adParam, listener);
            }

            @Override
            public void onAdClose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdClose()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Close, show and click report through the base fields mParam and mListener, while
                // ready and failure use the adParam and listener captured by this load.
                callbackFullVideoClose(mParam, mListener);
            }

            @Override
            public void onAdShow() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdShow()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                callbackFullVideoShow(mParam, mListener);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if (PatchProxy.proxy(new Object[]{vivoAdError}, this, changeQuickRedirect, false, "onAdFailed(VivoAdError)",
                        new Class[]{VivoAdError.class}, void.class).isSupported) {
                    return;
                }
                // A null error becomes code 0 with an empty message.
                callbackRequestFail(adParam, listener,
                        vivoAdError != null ? vivoAdError.getCode() : 0,
                        vivoAdError != null ? vivoAdError.getMsg() : "");
            }

            @Override
            public void onAdClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdClick()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                callbackFullVideoClick(mParam, mListener);
            }
        });
        // The video form of the load call is used, matching showVideoAd in show.
        fullVideoAd.loadVideoAd();
    }

    @Override
    public boolean show(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
                "show(Activity)", new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a loaded ad (none yet, or destroyed) nothing is shown. If the limit check blocks,
        // the loaded flag stays set, so a later show can try again.
        if (fullVideoAd == null || checkShowLimit(activity, mParam, mListener, null)) {
            return false;
        }
        fullVideoAd.showVideoAd(activity);
        // Cleared once the ad has been handed to the SDK, so isLoaded stays false until another
        // onAdReady.
        fullVideoLoaded = false;
        return true;
    }
}
