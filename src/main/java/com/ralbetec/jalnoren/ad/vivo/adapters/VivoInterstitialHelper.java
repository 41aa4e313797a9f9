/*
 * Adapts the vivo unified interstitial SDK to the core interstitial helper. load checks the unit
 * id and that the Context is an Activity, reports the request, then creates a
 * UnifiedVivoInterstitialAd and starts loadAd. Its listener sets interstitialLoaded on ready and
 * passes show, close, click and failure on to the core callbacks. show hands the ad to showAd and
 * clears the flag, so each ready ad is shown at most once; destroyAd drops the ad, so isLoaded and
 * show both find nothing.
 */
package com.ralbetec.jalnoren.ad.vivo.adapters;

import android.app.Activity;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VivoInterstitialHelper extends BaseInterstitialHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Set by onAdReady and cleared by show and by any load that gets past the unit id check;
     * isLoaded requires it and a non-null ad.
     */
    private boolean interstitialLoaded;

    public VivoInterstitialHelper(Context context) {
        super(context);
    }

    @Override
    public void destroyAd() {
        // Only the reference is cleared, which is enough for isLoaded to report false and for show
        // to return false.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && interstitialLoaded;
    }

    @Override
    public void load(Context context, final AdParam.Interstitial adParam, final IAdListener.InterstitialListener listener) {
        if (PatchProxy.proxy(new Object[]{context, adParam, listener}, this, changeQuickRedirect, false,
                "load(Context,AdParam$Interstitial,IAdListener$InterstitialListener)",
                new Class[]{Context.class, AdParam.Interstitial.class, IAdListener.InterstitialListener.class},
                void.class).isSupported) {
            return;
        }
        super.load(context, adParam, listener);
        final String adUnitId = adParam.getAdUnitId();
        // A null unit id fails with 50001 before the flag is reset, so a rejected call leaves any
        // earlier ready ad counted as loaded.
        if (adUnitId == null) {
            callbackRequestFail(adParam, listener, 50001);
            return;
        }
        interstitialLoaded = false;
        // The ad constructor takes an Activity; any other Context fails with 50007 after the flag
        // was cleared and before the request is reported.
        if (!(context instanceof Activity)) {
            callbackRequestFail(adParam, listener, 50007);
            return;
        }
        Activity activity = (Activity) context;
        callbackRequest(adParam, listener);

        // The request carries only the unit id.
        AdParams adParams = new AdParams.Builder(adUnitId).build();
        interstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, new UnifiedVivoInterstitialAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdReady() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdReady()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Marked before the load callback, so a listener that shows from inside
                // callbackInterstitialLoad sees the ad as ready.
                interstitialLoaded = true;
                callbackInterstitialLoad(adParam, listener);
            }

            @Override
            public void onAdClose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdClose()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Close, show and click use the base fields mParam and mListener; ready and
                // failure use the adParam and listener captured when load was called.
                callbackInterstitialClose(mParam, mListener);
            }

            @Override
            public void onAdShow() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdShow()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                callbackInterstitialShow(mParam, mListener);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if (PatchProxy.proxy(new Object[]{vivoAdError}, this, changeQuickRedirect, false, "onAdFailed(VivoAdError)",
                        new Class[]{VivoAdError.class}, void.class).isSupported) {
                    return;
                }
                // A null error is passed on as code 0 and an empty message.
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
                callbackInterstitialClick(mParam, mListener);
            }
        });
        // Results come back only through the listener above, on whatever schedule the SDK uses.
        interstitialAd.loadAd();
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNativeBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, adNativeBean}, this, changeQuickRedirect, false,
                "show(Activity,AdNativeBean)", new Class[]{Activity.class, AdNativeBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Without a loaded ad (none yet, or destroyed) nothing is shown. If the limit check blocks,
        // the loaded flag stays set, so a later show can try again.
        if (interstitialAd == null || checkShowLimit(activity, mParam, mListener, adNativeBean)) {
            return false;
        }
        interstitialAd.showAd();
        // Cleared right after showAd, so the same ad cannot be shown twice; a new load is needed.
        interstitialLoaded = false;
        return true;
    }
}
