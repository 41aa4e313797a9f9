/*
 * Connects the vivo ad SDK to the shared ad framework: it picks an adapter class for each kind of
 * ad request, reports the SDK version, and starts the SDK once per app id. init(Context, AdConfig)
 * stops early if the id is already recorded or is empty, then hands off to the three-argument
 * init. That method builds the SDK config with a privacy controller and records success or failure
 * in inherited state. The controller reads the personal-data flag set by updatePersonalData each
 * time it is asked, so later changes still take effect.
 */
package com.ralbetec.jalnoren.ad.vivo;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.PermissionUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.ReflectUtil;
import com.ralbetec.jalnoren.ad.vivo.adapters.VivoBannerHelper;
import com.ralbetec.jalnoren.ad.vivo.adapters.VivoFullVideoHelper;
import com.ralbetec.jalnoren.ad.vivo.adapters.VivoInterstitialHelper;
import com.ralbetec.jalnoren.ad.vivo.adapters.VivoNativeHelper;
import com.ralbetec.jalnoren.ad.vivo.adapters.VivoRewardVideoHelper;
import com.ralbetec.jalnoren.ad.vivo.adapters.VivoSplashHelper;
import com.ralbetec.jalnoren.ad.vivo.nativehelper.VivoNativeBannerHelper;
import com.ralbetec.jalnoren.ad.vivo.nativehelper.VivoNativeInterstitialHelper;
import com.ralbetec.jalnoren.ad.vivo.nativehelper.VivoNativeSplashHelper;
import com.ralbetec.jalnoren.ad.vivo.nativehelper.VivoNativeVideoPatchHelper;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoProvider extends BaseAdProvider {

    /**
     * Read each time the SDK asks whether personal recommendation is allowed; true makes
     * isCanPersonalRecommend answer false.
     */
    private boolean disablePersonalData = false;

    /**
     * Chooses the adapter from the request type and hybrid type, where 0 picks the SDK's own
     * format and 1 a variant built on native ads. A Banner with hybrid type 1 yields
     * VivoNativeBannerHelper, while type 2 yields null. RewardVideo and Native ignore the hybrid
     * type, FullVideo accepts only 0, VideoPatch only 1, and request types that match no branch
     * return null.
     */
    @Override
    public Class getHelperClass(Context context, AdParam.Base helper) {
        Class helperClass = null;
        if (helper instanceof AdParam.Banner) {
            switch (helper.getHybridType()) {
                case 0:
                    helperClass = VivoBannerHelper.class;
                    break;
                case 1:
                    helperClass = VivoNativeBannerHelper.class;
                    break;
                default:
                    break;
            }

        } else if (helper instanceof AdParam.Splash) {
            switch (helper.getHybridType()) {
                case 0:
                    helperClass = VivoSplashHelper.class;
                    break;
                case 1:
                    helperClass = VivoNativeSplashHelper.class;
                    break;
                default:
                    break;
            }

        } else if (helper instanceof AdParam.Interstitial) {
            switch (helper.getHybridType()) {
                case 0:
                    helperClass = VivoInterstitialHelper.class;
                    break;
                case 1:
                    helperClass = VivoNativeInterstitialHelper.class;
                    break;
                default:
                    break;
            }

        } else if (helper instanceof AdParam.FullVideo) {
            switch (helper.getHybridType()) {
                case 0:
                    helperClass = VivoFullVideoHelper.class;
                    break;
                default:
                    break;
            }

        } else if (helper instanceof AdParam.RewardVideo) {
            helperClass = VivoRewardVideoHelper.class;

        } else if (helper instanceof AdParam.Native) {
            helperClass = VivoNativeHelper.class;

        } else if (helper instanceof AdParam.VideoPatch) {
            switch (helper.getHybridType()) {
                case 1:
                    helperClass = VivoNativeVideoPatchHelper.class;
                    break;
                default:
                    break;
            }
        }

        return helperClass;
    }

    /**
     * Reads VERSION_NAME from the SDK's BuildConfig by reflection; any exception, such as a
     * missing class or a value that is not a String, leaves the hard-coded default.
     */
    @Override
    public String getVersion() {
        String version = "5.5.1.0";
        try {
            String buildConfigName = "com.vivo.mobad.BuildConfig";
            String versionName = "VERSION_NAME";
            version = (String) ReflectUtil.getStaticProperty(buildConfigName, versionName);
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Does nothing if this app id is already recorded as initialised or if the id is empty, so no
     * SDK call is made without a media id.
     */
    @Override
    public void init(Context context, AdConfig config) {
        if (isInited(config.getVivoAppId())) {
            return;
        }
        if (!TextUtils.isEmpty(config.getVivoAppId())) {
            // The three-argument init never reads its ad unit id argument, so an empty string is
            // passed.
            init(context, config.getVivoAppId(), "");
        }

    }

    @Override
    public void updatePersonalData(boolean disablePersonalData) {
        this.disablePersonalData = disablePersonalData;
    }

    /**
     * Marks the provider as initialising, builds the SDK config and starts SDK init. A true result
     * means only that no exception was thrown; success or failure is reported later through the
     * callback.
     */
    @Override
    public final boolean init(final Context activity, final String vivoAppId, String emptyAdUnitId) {
        try {
            setIniting();
            VAdConfig.Builder builder = new VAdConfig.Builder().setMediaId(vivoAppId)
                    .setDebug(JalnoRenAd.getInstance().getAdConfig().isDebug());
            // With a device callback supplied by the host, IMEI and phone-state decisions come
            // from that callback; otherwise phone-state use follows the READ_PHONE_STATE
            // permission and getImei is not overridden.
            if (JalnoRenAd.getInstance().getAdConfig() != null && JalnoRenAd.getInstance().getAdConfig().getDeviceCallBack() != null) {
                AdConfig.DeviceCallBack callBack = JalnoRenAd.getInstance().getAdConfig().getDeviceCallBack();
                builder.setCustomController(new VCustomController() {

                    @Override
                    public String getImei() {
                        return callBack.getImei();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return callBack.canUsePhoneState();
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        // Reads the outer field at call time, so calling updatePersonalData after
                        // init still changes this answer.
                        return !disablePersonalData;
                    }

                    // Location and storage permissions are checked against the context passed to
                    // init, not the framework context handed to the SDK.
                    @Override
                    public boolean isCanUseLocation() {
                        return PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                });
            } else {
                builder.setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanPersonalRecommend() {
                        return !disablePersonalData;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return PermissionUtil.hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return PermissionUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                    }

                });
            }

            // The SDK receives the framework's global context rather than the caller's.
            VivoAdManager.getInstance().init(JalnoRenAd.getInstance().getContext(),
                    builder.build(), new VInitCallback() {

                        @Override
                        public void suceess() {
                            // Records this app id so later init(Context, AdConfig) calls return
                            // early.
                            setInited(vivoAppId);
                        }

                        @Override
                        public void failed(VivoAdError vivoAdError) {
                            LogUtil.i("VivoAdSdk fail message:" + (vivoAdError != null ? vivoAdError.toString() : ""));
                            // Failure sets the inherited status and message fields and does not
                            // record the app id.
                            mInitStatus = 4;
                            mInitFailMessage = "\u521d\u59cb\u5316\u9519\u8bef message:" + (vivoAdError != null ? vivoAdError.toString() : "");
                        }
                    });
            Log.i("JalnoRenAd", "VivoProvider init appId:" + vivoAppId);
            return true;
        } catch (Exception e) {
            // An exception while building the config or calling the SDK is logged and reported as
            // false.
            LogUtil.e("VivoProvider init", e);
            return false;
        }
    }

}
