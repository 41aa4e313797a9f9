/*
 * Adapts the vivo unified banner SDK to the core banner helper. load validates the request,
 * reports it through the base callbacks, and creates a UnifiedVivoBannerAd whose listener stores
 * the ready view and forwards show, close, click and failure events to the caller's listener. The
 * ready view waits in bannerView until attachBannerTo puts it into a container, either straight
 * from onAdReady when the request asks to show after loading, or later through show. The loaded
 * flag is set on ready and cleared on attach, and together with both fields it decides isLoaded;
 * destroyAd tears both fields down.
 */
package com.ralbetec.jalnoren.ad.vivo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoBannerHelper extends BaseBannerHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private UnifiedVivoBannerAd bannerAd;
    private View bannerView;
    /**
     * Set when the SDK delivers a view, and cleared by load once the id checks pass and by every
     * attach, so a banner counts as loaded only until it is placed once.
     */
    private boolean loaded;

    public VivoBannerHelper(Context context) {
        super(context);
    }

    @Override
    public void destroyAd() {
        // When a Robust patch reports this call as supported, the patch has already run and the
        // original body is skipped; every method here starts with the same check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroyAd()", new Class[0], void.class).isSupported) {
            return;
        }
        // The SDK ad is destroyed and its reference dropped first, so isLoaded turns false even
        // while the view is still attached.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (bannerView != null) {
            // Every child of the banner's parent is removed, not only the banner, and then the
            // view reference is dropped.
            if (bannerView.getParent() != null && bannerView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            bannerView = null;
        }
    }

    @Override
    public boolean isLoaded() {
        // Needs all three: an ad object, a delivered view, and no attach since that view arrived.
        return bannerAd != null && bannerView != null && loaded;
    }

    @Override
    public void load(Context context, final AdParam.Banner adParam, final IAdListener.BannerListener listener) {
        if (PatchProxy.proxy(new Object[]{context, adParam, listener}, this, changeQuickRedirect, false,
                "load(Context,AdParam$Banner,IAdListener$BannerListener)",
                new Class[]{Context.class, AdParam.Banner.class, IAdListener.BannerListener.class}, void.class).isSupported) {
            return;
        }
        super.load(context, adParam, listener);
        final String adUnitId = adParam.getAdUnitId();
        final ViewGroup container = adParam.getContainer();
        // Showing right after load needs somewhere to attach, so a missing unit id or container
        // fails with 50000; otherwise only a missing unit id fails, with 50001.
        if (adParam.isShowAfterLoaded()) {
            if (adUnitId == null || container == null) {
                callbackRequestFail(adParam, listener, 50000);
                return;
            }
        } else {
            if (adUnitId == null) {
                callbackRequestFail(adParam, listener, 50001);
                return;
            }
        }
        // Cleared only after the id checks pass, so a request rejected there leaves the earlier
        // loaded state as it was.
        loaded = false;
        // The vivo ad is built from an Activity, so any other Context fails with 50007 before the
        // request callback fires.
        if (!(context instanceof Activity)) {
            callbackRequestFail(adParam, listener, 50007);
            return;
        }
        Activity activity = (Activity) context;
        callbackRequest(adParam, listener);

        AdParams.Builder builder = new AdParams.Builder(adUnitId);
        builder.setRefreshIntervalSeconds(0);
        AdParams adParams = builder.build();
        bannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAdReady(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onAdReady(View)",
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Both fields are set before the load callback, so a listener that calls show from
                // inside it finds the banner ready.
                loaded = true;
                bannerView = view;
                callbackBannerLoad(adParam, listener);
                // With show-after-load, the view goes into the container validated in load, and
                // that attach clears the loaded flag again.
                if (adParam.isShowAfterLoaded()) {
                    attachBannerTo(container);
                }
            }

            @Override
            public void onAdShow() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdShow()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                callbackBannerShow(adParam, listener);
            }

            @Override
            public void onAdClose() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdClose()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                callbackBannerClose(adParam, listener);
            }

            @Override
            public void onAdClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAdClick()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                callbackBannerClick(adParam, listener);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if (PatchProxy.proxy(new Object[]{vivoAdError}, this, changeQuickRedirect, false, "onAdFailed(VivoAdError)",
                        new Class[]{VivoAdError.class}, void.class).isSupported) {
                    return;
                }
                // A null error is reported as code 0 with an empty message.
                callbackRequestFail(adParam, listener,
                        vivoAdError != null ? vivoAdError.getCode() : 0,
                        vivoAdError != null ? vivoAdError.getMsg() : "");
            }
        });
        bannerAd.loadAd();
    }

    @Override
    public boolean show(Activity activity, ViewGroup contentViewGroup, AdNativeBean adNativeBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, contentViewGroup, adNativeBean}, this,
                changeQuickRedirect, false, "show(Activity,ViewGroup,AdNativeBean)",
                new Class[]{Activity.class, ViewGroup.class, AdNativeBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // When the base limit check blocks, nothing is attached and the loaded flag stays set.
        if (checkShowLimitWithContainer(activity, mParam, mListener, contentViewGroup, adNativeBean)) {
            return false;
        }
        attachBannerTo(contentViewGroup);
        return true;
    }

    private void attachBannerTo(ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, "a(ViewGroup)",
                new Class[]{ViewGroup.class}, void.class).isSupported) {
            return;
        }
        // The container is emptied first, so whatever it held is replaced; if no view has arrived
        // yet, it stays empty, but the flag is still cleared.
        container.removeAllViews();
        if (bannerView != null) {
            container.addView(bannerView);
        }
        loaded = false;
    }
}
