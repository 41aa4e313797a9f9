/*
 * Ties the splash flow of BaseNativeSplashHelper to vivo. Each getNativeHelper call builds and
 * returns a new VivoNativeHelper from the supplied context, keeping no earlier one.
 */
package com.ralbetec.jalnoren.ad.vivo.nativehelper;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeSplashHelper;
import com.ralbetec.jalnoren.ad.vivo.adapters.VivoNativeHelper;

public class VivoNativeSplashHelper extends BaseNativeSplashHelper {

    public VivoNativeSplashHelper(Context activity) {
        super(activity);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context activity) {

        return new VivoNativeHelper(activity);

    }
}
