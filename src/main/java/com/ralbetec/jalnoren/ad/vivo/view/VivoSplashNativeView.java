/*
 * Describes the vivo native splash layout. getLayoutRes names the layout, and its getters look up
 * views by id in rootView on each call. This is the only layout here with a video layout, so mode
 * 4 ads can play in it. Icon, creative and dislike return null.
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

public class VivoSplashNativeView extends BaseNativeView {
    @Override
    public int getLayoutRes() {
        return R.layout.ad_vivo_native_splash;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public ViewGroup getVideoLayout() {
        // This container holds the NativeVideoView; the renderer clears its children before adding
        // the video.
        return rootView.findViewById(R.id.fl_ad_container);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        // The three posters keep the order 1, 2, 3. A lookup that finds no view still adds null,
        // so the list always has three entries.
        ImageView imageView1 = rootView.findViewById(R.id.img_poster1);
        ImageView imageView2 = rootView.findViewById(R.id.img_poster2);
        ImageView imageView3 = rootView.findViewById(R.id.img_poster3);
        List<ImageView> imageViewList = new ArrayList<>();
        imageViewList.add(imageView1);
        imageViewList.add(imageView2);
        imageViewList.add(imageView3);
        return imageViewList;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_logo);
    }

    @Override
    public View getCreativeView() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }
}
