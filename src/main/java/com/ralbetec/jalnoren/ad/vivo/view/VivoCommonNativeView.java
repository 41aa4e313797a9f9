/*
 * Describes the common vivo native layout. getLayoutRes names the layout, and each getter looks up
 * its view by id in rootView whenever it is called. The title, description, icon, logo, creative
 * button and dislike views come from this layout, and there is no video layout. In mode 4 the
 * renderer therefore reports 50014 and skips registration.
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

public class VivoCommonNativeView extends BaseNativeView {
    @Override
    public int getLayoutRes() {
        return R.layout.ad_vivo_native_base;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_native_ad_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_native_ad_desc);
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public List<ImageView> getImageViewList() {
        // The list always holds exactly one entry, and that entry is null if the layout has no
        // view with this id.
        ImageView imageView = rootView.findViewById(R.id.iv_native_image);
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(imageView);
        return imageViewList;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_native_ad_logo);
    }

    @Override
    public View getCreativeView() {
        return rootView.findViewById(R.id.btn_native_creative);
    }

    @Override
    public ImageView getDislikeView() {
        return rootView.findViewById(R.id.img_native_dislike);
    }
}
