/*
 * Wraps the vivo splash SDK behind the base splash helper. load checks its inputs, builds SDK
 * params, and creates the splash ad with a listener that passes events on to base callbacks. When
 * the SDK is ready it hands over a View, which is kept and either put into the request's container
 * at once (show-after-load) or later by show into the container that show is given. A timeout and
 * a skip each send their own callback followed by a close callback. destroyAd detaches the view by
 * clearing its parent container and drops both references.
 */
package com.ralbetec.jalnoren.ad.vivo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseOrginSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ApkUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashHelper extends BaseOrginSplashHelper {
    /**
     * Set when the SDK hands over the splash view; cleared at the start of each load and after
     * show.
     */
    private boolean loaded;
    private UnifiedVivoSplashAd splashAd;
    /**
     * The view from onAdReady; kept until destroyAd, so show places this same view.
     */
    private View splashView;

    public VivoSplashHelper(Context hostContext) {
        super(hostContext);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Clears every child of the parent container, not only the splash view.
        if (this.splashView != null && this.splashView.getParent() != null && (this.splashView.getParent() instanceof ViewGroup)) {
            ViewGroup lastContainer = (ViewGroup) this.splashView.getParent();
            if (lastContainer != null) {
                lastContainer.removeAllViews();
            }
        }
        this.splashView = null;
        if (splashAd != null) {
            splashAd = null;
        }
    }

    @Override
    public boolean isLoaded() {
        return splashAd != null && loaded;
    }

    @Override
    public void load(final Context hostContext, final AdParam.Splash adParam, final IAdListener.SplashListener listener) {
        super.load(hostContext, adParam, listener);

        // Reset before validation, so a load that fails its checks also leaves isLoaded false.
        loaded = false;
        String vivoCodeId = adParam.getAdUnitId();
        final ViewGroup container = adParam.getContainer();

        // A container is needed only when the ad shows right after loading. For example,
        // show-after-load with a null container fails with 50000, while without show-after-load a
        // null container is allowed, since show supplies one later.
        if (adParam.isShowAfterLoaded()) {
            if (vivoCodeId == null || container == null) {
                callbackRequestFail(adParam,listener, 50000);
                return;
            }
        } else {
            if (vivoCodeId == null) {
                callbackRequestFail(adParam,listener, 50001);
                return;
            }
        }
        // The SDK ad is built with an Activity, so any other context fails here, before the
        // request callback.
        if (!(hostContext instanceof Activity)) {
            callbackRequestFail(adParam,listener, 50007);
            return;
        }
        final Activity activity = (Activity) hostContext;
        callbackRequest(adParam,listener);
        AdParams.Builder builder = new AdParams.Builder(vivoCodeId);
        builder.setFetchTimeout(3000);
        builder.setAppTitle(ApkUtil.getAppName(hostContext));
        builder.setAppDesc(" ");
        // Passes 2 for landscape and 1 otherwise.
        builder.setSplashOrientation(adParam.isLandscape()?2:1);
        AdParams adParams = builder.build();
        splashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdShow() {
                // Show, click, timeout and skip events use the base class's mParam and mListener,
                // while load and failure use this call's adParam and listener.
                callbackSplashShow(mParam,mListener);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                callbackRequestFail(adParam,listener, vivoAdError != null ? vivoAdError.getCode() : 0, vivoAdError != null ? vivoAdError.getMsg() : "");
            }

            @Override
            public void onAdClick() {
                callbackSplashClick(mParam,mListener);
            }

            @Override
            public void onAdTimeOver() {
                callbackSplashTimeOver(mParam,mListener);
                callbackSplashClose(mParam,mListener);
            }

            @Override
            public void onAdSkip() {
                callbackSplashSkip(mParam,mListener);
                callbackSplashClose(mParam,mListener);
            }

            @Override
            public void onAdReady(View view) {
                // The view is stored before the load callback so that the show-after-load path
                // below has it.
                splashView = view;
                loaded = true;
                callbackSplashLoad(adParam,listener);
                if (adParam.isShowAfterLoaded()) {
                    // hostContext is always an Activity here (checked above), so the application
                    // context is passed; showSplashInContainer does not use this argument. loaded
                    // stays true on this path.
                    showSplashInContainer(hostContext instanceof Activity ? hostContext.getApplicationContext() : hostContext, container);
                }
            }
        }, adParams);
        splashAd.loadAd();
    }

    @Override
    public boolean show(Activity activity, ViewGroup skipContainer, AdNativeBean adNativeBean) {
        // When the limit check returns true, nothing is added and loaded is unchanged.
        if (checkShowLimitWithContainer(activity,mParam,mListener,skipContainer,adNativeBean)) {
            return false;
        }
        showSplashInContainer(activity, skipContainer);
        loaded = false;
        return true;
    }


    private void showSplashInContainer(Context hostContext, ViewGroup container) {
        // The container is emptied even when there is no splash view, so it can end up empty.
        container.removeAllViews();
        if (splashView != null) {
            container.addView(splashView);
        }
    }
}
