/*
 * Adapts vivo native ads to the core native helper. load asks for adParam.getCount() ads, turns
 * each NativeResponse into an AdNativeBean holding its text, icon, image URLs, image size and the
 * raw response, checks the first bean against the required elements, and hands the list to
 * callbackNativeLoad. Rendering is a separate step: prepare builds a VivoNativeViewRender for one
 * bean and container, and that single renderer is the state that pause, resume and destroyAd
 * forward to. Show and click events go to the view listener when one is set, and otherwise to the
 * load listener.
 */
package com.ralbetec.jalnoren.ad.vivo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;
import com.ralbetec.jalnoren.ad.vivo.render.VivoNativeViewRender;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeHelper extends BaseNativeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Renderer created by the latest prepare; at most one is kept at a time, and destroyAd
     * releases and clears it.
     */
    private VivoNativeViewRender controller;

    public VivoNativeHelper(Context context) {
        super(context);
    }

    @Override
    public void destroyAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroyAd()", new Class[0], void.class).isSupported) {
            return;
        }
        // The native listener is dropped first, then the renderer is released, and the stored
        // beans are cleared last.
        mNativeListener = null;
        if (controller != null) {
            controller.release();
            controller = null;
        }
        clearAdNativeBean();
    }

    @Override
    public void load(Context context, final AdParam.Native adParam, final IAdListener.NativeListener listener) {
        if (PatchProxy.proxy(new Object[]{context, adParam, listener}, this, changeQuickRedirect, false,
                "load(Context,AdParam$Native,IAdListener$NativeListener)",
                new Class[]{Context.class, AdParam.Native.class, IAdListener.NativeListener.class}, void.class).isSupported) {
            return;
        }
        super.load(context, adParam, listener);
        final String adUnitId = adParam.getAdUnitId();
        // A null unit id fails with 50001, and a Context that is not an Activity fails with 50007,
        // both before the request is reported.
        if (adUnitId == null) {
            callbackRequestFail(adParam, listener, 50001);
            return;
        }
        if (!(context instanceof Activity)) {
            callbackRequestFail(adParam, listener, 50007);
            return;
        }
        Activity activity = (Activity) context;
        callbackRequest(adParam, listener);

        NativeAdParams.Builder builder = new NativeAdParams.Builder(adUnitId);
        // The SDK is asked for as many ads as the request's count.
        builder.setAdCount(adParam.getCount());
        NativeAdParams requestParams = builder.build();
        // The native ad object stays local; loaded results reach this helper only through the
        // listener below.
        VivoNativeAd nativeAd = new VivoNativeAd(activity, requestParams, new NativeAdListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onADLoaded(List<NativeResponse> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "onADLoaded(List)",
                        new Class[]{List.class}, void.class).isSupported) {
                    return;
                }
                // A null or empty result fails with 50005 instead of reporting an empty list.
                if (list == null || list.isEmpty()) {
                    callbackRequestFail(adParam, listener, 50005);
                    return;
                }
                List<AdNativeBean> beans = new ArrayList<>();
                AdNativeBean adNativeBean;
                for (NativeResponse response : list) {
                    adNativeBean = new AdNativeBean();
                    adNativeBean.setAdId(adUnitId);
                    adNativeBean.setAdProviderType(AdProviderType.VIVO);
                    // The SDK's material mode is remapped through toMaterialMode, so for example a
                    // response with mode 2 gets core mode 1.
                    adNativeBean.setMode(toMaterialMode(response.getMaterialMode()));
                    String title = response.getTitle();
                    String desc = response.getDesc();
                    String iconUrl = response.getIconUrl();
                    List<String> imgUrl = new ArrayList<>();
                    List<String> responseImage = response.getImgUrl();
                    int width = 0;
                    int height = 0;
                    int[] imgSize = response.getImgDimensions();
                    // Width and height stay 0 unless the SDK gives at least two dimensions; extra
                    // entries are ignored, so {640, 320, 1} yields 640 by 320.
                    if (imgSize != null && imgSize.length > 1) {
                        width = imgSize[0];
                        height = imgSize[1];
                    }
                    // The landing URL and the call-to-action text go into the bean as empty
                    // strings.
                    String landUrl = "";
                    String callToAction = "";
                    // URLs are copied into a fresh list, so a null or empty SDK list leaves the
                    // bean with an empty list rather than null.
                    if (responseImage != null && !responseImage.isEmpty()) {
                        for (String item : responseImage) {
                            imgUrl.add(item);
                        }
                    }
                    // The raw NativeResponse is passed as the last argument and stored with the
                    // content.
                    adNativeBean.setContentBean(title, desc, landUrl, iconUrl, imgUrl, callToAction,
                            width, height, response);
                    // The download-app flag is true only when the ad type is 2 and the app status
                    // is 0.
                    adNativeBean.getContent().setDownloadApp(response.getAdType() == 2 && response.getAPPStatus() == 0);
                    beans.add(adNativeBean);
                }
                List<String> elementList = new ArrayList<>();
                // Only the first bean is checked; elementList collects the elements it lacks, and
                // on failure the request fails with 50012, whose message includes that list, the
                // bean is logged, and no load callback is sent.
                if (!beans.isEmpty()) {
                    if (!meetNativeElement(adParam, beans.get(0), elementList)) {
                        callbackRequestFail(adParam, listener, 50012,
                                CoreErrorCode.getErrorMessage(50012,
                                        StringUtil.objectToString(elementList)));
                        // The placement id prefix appears only when getPlacementId is non-null.
                        LogUtil.e("Core", (getPlacementId() != null ? "PlacementId:" + getPlacementId() + ", " : "") +
                                adParam.getAdProviderType() + " " + adParam.getAdUnitId() + " " +
                                VivoNativeHelper.this.getClass().getSimpleName() + ": nativeElementNotMeet：" + beans.get(0));
                        return;
                    }
                }
                // Reached only when the first bean meets the element check; all beans are then
                // delivered in SDK order.
                callbackNativeLoad(adParam, listener, beans);
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                if (PatchProxy.proxy(new Object[]{nativeResponse}, this, changeQuickRedirect, false,
                        "onAdShow(NativeResponse)", new Class[]{NativeResponse.class}, void.class).isSupported) {
                    return;
                }
                // With a view listener set, the show goes only to it, and callbackNativeShow on
                // the load listener is skipped.
                if (mBaseNativeViewListener != null) {
                    mBaseNativeViewListener.onAdShow();
                    return;
                }
                callbackNativeShow(adParam, listener);
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                if (PatchProxy.proxy(new Object[]{nativeResponse}, this, changeQuickRedirect, false,
                        "onClick(NativeResponse)", new Class[]{NativeResponse.class}, void.class).isSupported) {
                    return;
                }
                // Clicks follow the same rule: the view listener, when present, takes the event
                // instead of callbackNativeClick.
                if (mBaseNativeViewListener != null) {
                    mBaseNativeViewListener.onAdClick();
                    return;
                }
                callbackNativeClick(adParam, listener);
            }

            @Override
            public void onNoAD(AdError adError) {
                if (PatchProxy.proxy(new Object[]{adError}, this, changeQuickRedirect, false, "onNoAD(AdError)",
                        new Class[]{AdError.class}, void.class).isSupported) {
                    return;
                }
                // A null error is reported as code 0 with an empty message.
                callbackRequestFail(adParam, listener,
                        adError != null ? adError.getErrorCode() : 0,
                        adError != null ? adError.getErrorMsg() : "");
            }
        });
        nativeAd.loadAd();
    }

    //vivo素材类型转换为核心库的展示模式
    private int toMaterialMode(int mode) {
        // For example 1 becomes 3, 2 becomes 1, 3 becomes 2 and 4 stays 4; any other value,
        // including 0, becomes 0.
        switch (mode) {
            case 1:
                return 3;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "pause()", new Class[0], void.class).isSupported) {
            return;
        }
        // The base helper is paused first, then the current renderer, if prepare has created one.
        super.pause();
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    public void prepare(AdParam.Native adParam, BaseNativeView mBaseNativeView, ViewGroup container,
                           AdNativeBean adNativeBean, IBaseNativeViewListener mBaseNativeViewListener) {
        if (PatchProxy.proxy(new Object[]{adParam, mBaseNativeView, container, adNativeBean, mBaseNativeViewListener},
                this, changeQuickRedirect, false,
                "prepare(AdParam$Native,BaseNativeView,ViewGroup,AdNativeBean,IBaseNativeViewListener)",
                new Class[]{AdParam.Native.class, BaseNativeView.class, ViewGroup.class, AdNativeBean.class,
                        IBaseNativeViewListener.class}, void.class).isSupported) {
            return;
        }
        // The bean goes to removeAdNativeBean before rendering. Each call then releases the
        // renderer held before and replaces it with a new renderer.
        removeAdNativeBean(adNativeBean);
        if (controller != null) {
            controller.release();
        }
        controller = new VivoNativeViewRender(adParam);
        // The renderer gets the view listener passed here, and the load listener plays no part in
        // rendering.
        controller.prepare(mBaseNativeView, adNativeBean, container, mBaseNativeViewListener);
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "resume()", new Class[0], void.class).isSupported) {
            return;
        }
        // Mirrors pause: the base helper resumes first, then the current renderer, if one exists.
        super.resume();
        if (controller != null) {
            controller.resume();
        }
    }
}
