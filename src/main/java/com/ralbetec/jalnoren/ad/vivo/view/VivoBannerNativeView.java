/*
 * Describes the vivo native banner layout. getLayoutRes names the layout, and each getter looks up
 * its view by id in rootView on every call. There is no video layout and the image list is empty,
 * so in mode 4 the renderer reports 50014 for this view and does no registration.
 */
package com.ralbetec.jalnoren.ad.vivo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.vivo.R;

import java.util.ArrayList;
import java.util.List;

public class VivoBannerNativeView extends BaseNativeView {
    @Override
    public int getLayoutRes() {
        return R.layout.ad_vivo_native_banner;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_des);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_icon);
    }

    @Override
    public List<ImageView> getImageViewList() {
        // A new empty list on each call, so the banner has no image views for the renderer to
        // switch.
        return new ArrayList<>();
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_logo);
    }

    @Override
    public View getCreativeView() {
        return rootView.findViewById(R.id.btn_creative);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.iv_dislike);
    }

}
