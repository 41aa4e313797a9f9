/*
 * Abstract Activity base that letterboxes a subclass's content view to a fixed design aspect
 * ratio. onCreate runs handlerBefore, then init, then handlerAfter, and then registers the
 * activity with BBApplication. init reads the design width and height through
 * ReflectFrameworkConstUtil and measures the screen. It then builds a LinearLayout holding a
 * border image, the view returned by getContentView, and a second border image, sized by
 * percentage weights. The back key opens a quit dialog unless the static jumpEnable is set; its
 * yes button calls handlerExit and then BBApplication's exit. The static screen fields are shared
 * by every subclass instance, and each init call rewrites them.
 */
package com.jalnoren.common.wiget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Subclasses supply the content view and the three hooks; everything else about layout and back
 * handling is fixed here.
 */
public abstract class BBThirdNoFrameworkActivity extends Activity {

    /**
     * init overwrites this from the "TV" framework constant, so a value set through the setter
     * before onCreate does not survive.
     */
    public boolean activityIsTVUsed;

    /**
     * 获取activityIsTVUsed
     */
    public boolean isActivityIsTVUsed() {
        return activityIsTVUsed;
    }

    public void setActivityIsTVUsed(boolean activityIsTVUsed) {
        this.activityIsTVUsed = activityIsTVUsed;
    }

    /**
     * Static and rewritten by each init call, so every instance sees the values from the most
     * recently created activity; in portrait the two base constants are read swapped.
     */
    public static boolean SCREEN_PROTRAIT;
    public static float BASE_WIDTH;
    public static float BASE_HEIGHT;
    /**
     * Pixel geometry of the content area, filled in by init; the addXBord helpers size their bands
     * from glvWidth and glvHeight, so they need init to have run first.
     */
    private float glvTop = 0;
    private float glvLeft = 0;
    private float glvWidth = 0;
    private float glvHeight = 0;
    /**
     * Percent shares of the screen along the layout axis: weight02 for the content, weight01 and
     * weight03 for the two border bands.
     */
    private int weight01, weight02, weight03;

    /**
     * Static and false by default, so back presses open the quit dialog until some code sets it.
     */
    public static boolean jumpEnable;

    // 设置左右上下边界颜色或者图片
    private FrameType leftFrameType = FrameType.EMPTY;
    /**
     * Frame choices start as EMPTY and change only through the setXFrame methods; only the
     * addXBord helpers read them.
     */
    private FrameType rightFrameType = FrameType.EMPTY;
    private FrameType topFrameType = FrameType.EMPTY;
    private FrameType bottomFrameType = FrameType.EMPTY;

    /**
     * Holds a String asset path for ASSERT or an Integer resource id for DRAWABLE; the helpers
     * cast by type, so a mismatched object throws ClassCastException.
     */
    private Object leftFrameRes, rightFrameRes, topFrameRes, bottomFrameRes;

    /**
     * ASSERT selects an asset path, DRAWABLE a resource id, and EMPTY a plain black band.
     */
    protected enum FrameType {
        DRAWABLE, ASSERT, EMPTY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handlerBefore runs before init, so the subclass can prepare state that getContentView
        // needs; handlerAfter runs once the content view is already set.
        super.onCreate(savedInstanceState);
        handlerBefore();
        init();
        handlerAfter();
        // Registration comes last, after the layout exists, so the application-wide list holds
        // only fully built activities.
        BBApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        // Navigation is hidden again on every resume, the same call the dialog uses when
        // dismissed.
        BBApplication.hideNavigation(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Public and callable again; each call rebuilds and replaces the whole content view and calls
     * getContentView once more.
     */
    public void init() {

        activityIsTVUsed = ReflectFrameworkConstUtil.getStaticPropertyB_S("TV");

        SCREEN_PROTRAIT = ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT");
        // In portrait the constants are swapped so BASE_WIDTH still means the horizontal design
        // size; a TV in landscape uses a fixed design height of 540.
        if (SCREEN_PROTRAIT) {
            BASE_WIDTH = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_HEIGHT");
            BASE_HEIGHT = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_WIDTH");
        } else {
            BASE_WIDTH = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_WIDTH");
            if (activityIsTVUsed) {
                BASE_HEIGHT = 540;
            } else {
                BASE_HEIGHT = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_HEIGHT");
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w_screen = metrics.widthPixels;
        int h_screen;
        // 部分盒子（BRAND 为 MBX）获取到的高度小于实际分辨率，此处强制使用 720
        if (Build.BRAND.equals("MBX") && metrics.heightPixels < 720) {
            h_screen = 720;
        } else {
            h_screen = metrics.heightPixels;
        }

        //如果硬件按钮是软按钮，是占有高度的，所有需要将高宽+navigationbar的高宽
        if (BBApplication.hasNavigationBar(getWindow())) {//判断是否有虚拟键
            if (BBApplication.isNavigationBarPositionOnBottom(getWindow())) {//判断虚拟键位置
                h_screen += BBApplication.getNavigationBarHeight(getWindow());//当虚拟键在底部的时候，高度加上其高度
            } else {
                w_screen += BBApplication.getNavigationBarHeight(getWindow());//当虚拟键在右边的时候，宽度加上其宽度
            }
        }

        // Scale factors from design to screen; the smaller one decides the fit. Example with a
        // 1280x720 design: a 1920x1080 screen gives 1.5 and 1.5, the equal case with no borders.
        float proportionW = w_screen / BASE_WIDTH;
        float proportionH = h_screen / BASE_HEIGHT;

        // 图层容器的属性改变
        int orientation;
        // Screen wider than the design: height fills and side bands take the rest. Example
        // 2400x1080: glvWidth = 1280*1.5 = 1920, glvLeft = 240, weight02 = (int)(80.0) = 80,
        // weight01 = weight03 = 10.
        if (proportionW > proportionH) {
            orientation = LinearLayout.HORIZONTAL;
            glvHeight = h_screen;
            glvWidth = BASE_WIDTH * proportionH;
            glvTop = 0;
            glvLeft = (w_screen - glvWidth) / 2;

            // Truncation can leave the three weights summing to 99; LinearLayout divides by the
            // actual total, so the content share comes out slightly larger than weight02 percent.
            weight02 = (int) (glvWidth / (float) w_screen * 100);
            weight01 = weight03 = (100 - weight02) / 2;
        } else if (proportionW < proportionH) {
            orientation = LinearLayout.VERTICAL;
            glvWidth = w_screen;
            glvHeight = BASE_HEIGHT * proportionW;
            glvTop = (h_screen - glvHeight) / 2;
            glvLeft = 0;

            weight02 = (int) (glvHeight / (float) h_screen * 100);
            weight01 = weight03 = (100 - weight02) / 2;
        } else {// 等比例 不设置边框
            // -1 marks the equal-ratio case; both border branches compare against HORIZONTAL and
            // VERTICAL, so neither adds a band.
            orientation = -1;
            glvHeight = h_screen;
            glvWidth = w_screen;

            weight01 = weight03 = 0;
            weight02 = 1;
        }
        LinearLayout.LayoutParams linearlayout_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(orientation);
        rootView.setLayoutParams(linearlayout_params);
        // The first band goes in before the content so children read left, content, right (or top,
        // content, bottom).
        if (orientation == LinearLayout.HORIZONTAL) {// 横向排列时添加左右边框
            // ==================添加左边边框========================
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The asset is tried under res/frame/ first and then under frame/; each failure only
            // prints its stack trace.
            if ("res/frame/frame_left.png" != null && !"".equals("res/frame/frame_left.png")) {
                InputStream is = null;
                try {
                    is = getAssets().open("res/frame/frame_left.png");
                } catch (IOException e) {
                    try {
                        is = getAssets().open("frame/frame_left.png");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                image.setImageBitmap(BitmapFactory.decodeStream(is));
                // closeQuietly from commons-io accepts a null stream, which is what remains when
                // both opens fail.
                IOUtils.closeQuietly(is);
            } else {
                image.setBackgroundColor(Color.BLACK);
            }
            // Zero width plus a weight lets LinearLayout split the horizontal space purely by the
            // weights.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
            params.weight = weight01;
            rootView.addView(image, params);
            // ===================end====================
        } else if (orientation == LinearLayout.VERTICAL) {
            // ==================添加顶部边框========================
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if ("res/frame/frame_top.png" != null && !"".equals("res/frame/frame_top.png")) {
                InputStream is = null;
                try {
                    is = getAssets().open("res/frame/frame_top.png");
                } catch (IOException e) {
                    try {
                        is = getAssets().open("frame/frame_top.png");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

                image.setImageBitmap(BitmapFactory.decodeStream(is));
                IOUtils.closeQuietly(is);
            } else {
                image.setBackgroundColor(Color.BLACK);
            }
            // The vertical band uses zero height instead, because the weights now split the
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
            params.weight = weight01;
            rootView.addView(image, params);
            // ===================end====================
        }

        // These params go to the subclass, not to addView; addView(View) keeps the returned view's
        // own layout params, so getContentView has to apply them itself for weight02 to take
        // effect.
        if (orientation == LinearLayout.HORIZONTAL) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
            params.weight = weight02;
            rootView.addView(getContentView(params));
        } else if (orientation == LinearLayout.VERTICAL) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
            params.weight = weight02;
            rootView.addView(getContentView(params));
        } else {
            // 等比例时内容铺满，不加边框
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            // Equal case: weight02 is 1 and there are no siblings, so the content simply fills the
            // root.
            params.weight = weight02;
            rootView.addView(getContentView(params));
        }

        // The trailing band mirrors the leading one, using weight03 and the right or bottom asset
        // with the same two-path lookup.
        if (orientation == LinearLayout.HORIZONTAL) {// 横向排列时添加左右边框
            // ==================添加右边边框========================
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if ("res/frame/frame_right.png" != null && !"".equals("res/frame/frame_right.png")) {
                InputStream is = null;
                try {
                    is = getAssets().open("res/frame/frame_right.png");
                } catch (IOException e) {
                    try {
                        is = getAssets().open("frame/frame_right.png");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                image.setImageBitmap(BitmapFactory.decodeStream(is));
                IOUtils.closeQuietly(is);
            } else {
                image.setBackgroundColor(Color.BLACK);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
            params.weight = weight03;
            rootView.addView(image, params);
            // ===================end====================
        } else if (orientation == LinearLayout.VERTICAL) {
            // ==================添加底部边框========================
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            if ("res/frame/frame_bottom.png" != null && !"".equals("res/frame/frame_bottom.png")) {
                InputStream is = null;
                try {
                    is = getAssets().open("res/frame/frame_bottom.png");
                } catch (IOException e) {
                    try {
                        is = getAssets().open("frame/frame_bottom.png");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

                image.setImageBitmap(BitmapFactory.decodeStream(is));
                IOUtils.closeQuietly(is);
            } else {
                image.setBackgroundColor(Color.BLACK);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
            params.weight = weight03;
            rootView.addView(image, params);
            // ===================end====================
        }
        // The LinearLayout built here becomes the activity's whole content, replacing any earlier
        // view.
        setContentView(rootView);
    }

    /**
     * Called exactly once per init, with weighted params sized for the content slot; the returned
     * view is placed between the two bands.
     */
    public abstract View getContentView(LinearLayout.LayoutParams params);

    /**
     * Runs in onCreate before init, so before getContentView is called.
     */
    public abstract void handlerBefore();

    /**
     * Runs in onCreate after setContentView, with the framed layout already installed.
     */
    public abstract void handlerAfter();

    /**
     * Only stores the choice; init's bands come from the fixed frame assets, and these values are
     * read only by the addXBord helpers.
     */
    protected void setLeftFrame(Object res, FrameType frameType) {
        leftFrameType = frameType;
        leftFrameRes = res;
    }

    protected void setRightFrame(Object res, FrameType frameType) {
        rightFrameType = frameType;
        rightFrameRes = res;
    }

    protected void setTopFrame(Object res, FrameType frameType) {
        topFrameType = frameType;
        topFrameRes = res;
    }

    protected void setBottomFrame(Object res, FrameType frameType) {
        bottomFrameType = frameType;
        bottomFrameRes = res;
    }

    /**
     * Reads raw screen metrics again, without init's MBX or navigation-bar adjustments, and
     * re-reads SCREEN_PROTRAIT by reflection. Portrait gives a glvWidth by (h - glvHeight)/2 band;
     * landscape gives (w - glvWidth)/2 by glvHeight.
     */
    private void addLeftBord(LinearLayout rootview) {
        int w_screen;
        int h_screen;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        w_screen = metrics.widthPixels;
        h_screen = metrics.heightPixels;

        if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {// 如果是竖屏模式
            if (FrameType.EMPTY == leftFrameType) {
                // EMPTY passes null, which picks the String overload and so produces a black band.
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, null));
            } else if (FrameType.ASSERT == leftFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (String) leftFrameRes));
            } else if (FrameType.DRAWABLE == leftFrameType) {
                // The Integer is unboxed to reach the resource-id overload; a null here would
                // throw NullPointerException.
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (Integer) leftFrameRes));
            }
        } else {// 横屏模式
            if (FrameType.EMPTY == leftFrameType) {
                rootview.addView(createBoard(0, 0, (w_screen - glvWidth) / 2, glvHeight, null));
            } else if (FrameType.ASSERT == leftFrameType) {
                rootview.addView(createBoard(0, 0, (w_screen - glvWidth) / 2, glvHeight, (String) leftFrameRes));
            } else if (FrameType.DRAWABLE == leftFrameType) {
                rootview.addView(createBoard(0, 0, (w_screen - glvWidth) / 2, glvHeight, (Integer) leftFrameRes));
            }
        }
    }

    /**
     * Same sizing rules as the left band, driven by the right frame settings.
     */
    private void addRightBord(LinearLayout rootview) {
        int w_screen;
        int h_screen;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        w_screen = metrics.widthPixels;
        h_screen = metrics.heightPixels;

        if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {// 如果是竖屏模式
            if (FrameType.EMPTY == rightFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, null));
            } else if (FrameType.ASSERT == rightFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (String) rightFrameRes));
            } else if (FrameType.DRAWABLE == rightFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (Integer) rightFrameRes));
            }
        } else {// 横屏模式
            if (FrameType.EMPTY == rightFrameType) {
                rootview.addView(createBoard(0, 0, (w_screen - glvWidth) / 2, glvHeight, null));
            } else if (FrameType.ASSERT == rightFrameType) {
                rootview.addView(createBoard(0, 0, (w_screen - glvWidth) / 2, glvHeight, (String) rightFrameRes));
            } else if (FrameType.DRAWABLE == rightFrameType) {
                rootview.addView(createBoard(0, 0, (w_screen - glvWidth) / 2, glvHeight, (Integer) rightFrameRes));
            }
        }
    }

    /**
     * Both branches build the same glvWidth by (h - glvHeight)/2 band; only the frame type changes
     * the content.
     */
    private void addTopBord(LinearLayout rootview) {
        int w_screen;
        int h_screen;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        w_screen = metrics.widthPixels;
        h_screen = metrics.heightPixels;

        if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {// 如果是竖屏模式
            if (FrameType.EMPTY == topFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, null));
            } else if (FrameType.ASSERT == topFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (String) topFrameRes));
            } else if (FrameType.DRAWABLE == topFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (Integer) topFrameRes));
            }
        } else {// 横屏模式
            if (FrameType.EMPTY == topFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, null));
            } else if (FrameType.ASSERT == topFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (String) topFrameRes));
            } else if (FrameType.DRAWABLE == topFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (Integer) topFrameRes));
            }
        }
    }

    /**
     * Sized exactly like the top band, using the bottom frame settings.
     */
    private void addBottomBord(LinearLayout rootview) {
        int w_screen;
        int h_screen;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        w_screen = metrics.widthPixels;
        h_screen = metrics.heightPixels;

        if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {// 如果是竖屏模式
            if (FrameType.EMPTY == bottomFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, null));
            } else if (FrameType.ASSERT == bottomFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (String) bottomFrameRes));
            } else if (FrameType.DRAWABLE == bottomFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (Integer) bottomFrameRes));
            }
        } else {// 横屏模式
            if (FrameType.EMPTY == bottomFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, null));
            } else if (FrameType.ASSERT == bottomFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (String) bottomFrameRes));
            } else if (FrameType.DRAWABLE == bottomFrameType) {
                rootview.addView(createBoard(0, 0, glvWidth, (h_screen - glvHeight) / 2, (Integer) bottomFrameRes));
            }
        }
    }

    /**
     * Float sizes and margins are truncated to int, e.g. 240.7 becomes 240; the params are
     * FrameLayout params, which suit a FrameLayout parent.
     */
    private ImageView createBoard(float top, float left, float width, float height, int bgRes) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        ImageView image = new ImageView(this);
        image.setLayoutParams(params);
        // Sets the id as the background, so the drawable stretches to the band size rather than
        // being scaled as an image.
        image.setBackgroundResource(bgRes);
        return image;
    }

    /**
     * Unlike init, this tries only the given asset path with no fallback, and a null or empty path
     * gives a black band.
     */
    private ImageView createBoard(float top, float left, float width, float height, String bgRes) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        ImageView image = new ImageView(this);
        // FIT_XY stretches the decoded bitmap to the band, whatever its own aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(params);
        if (bgRes != null && !"".equals(bgRes)) {
            InputStream is = null;
            try {
                is = getAssets().open(bgRes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.setImageBitmap(BitmapFactory.decodeStream(is));
            IOUtils.closeQuietly(is);
        } else {
            image.setBackgroundColor(Color.BLACK);
        }
        return image;
    }

    /**
     * When jumpEnable is false the default finish is replaced by the confirm dialog; when true,
     * back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (!jumpEnable) {
            showDialogQuitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 当onBackPressed时，显示退出的确认框
     */
    private void showDialogQuitConfirm() {
        // Posted to the UI thread so the dialog can be shown even if this is called from another
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Texts are looked up by resource name; a missing name gives id 0, and getString
                // then throws Resources.NotFoundException.
                new AlertDialog.Builder(BBThirdNoFrameworkActivity.this)
                        .setMessage(getString(getResources().getIdentifier("quitOrReturn", "string", getPackageName())))
                        .setNegativeButton(getString(getResources().getIdentifier("no", "string", getPackageName())), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Declining and cancelling both hide navigation again, the same
                                // step onResume takes.
                                BBApplication.hideNavigation(BBThirdNoFrameworkActivity.this);
                            }
                        }).setPositiveButton(getString(getResources().getIdentifier("yes", "string", getPackageName())), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The subclass hook runs before the application-wide exit, so its cleanup
                        // happens while the activity is still registered.
                        handlerExit();
                        BBApplication.getInstance().exit();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        BBApplication.hideNavigation(BBThirdNoFrameworkActivity.this);
                    }
                }).show();
            }
        });
    }

    /**
     * onBack点击yes时，处理其他的监听事件
     */
    public abstract void handlerExit();
}
