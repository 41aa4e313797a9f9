/*
 * Builds a letterboxed screen for a game: it reads display flags and a base resolution through
 * ReflectFrameworkConstUtil, scales that base to fit the screen, and lays out a LinearLayout of a
 * frame image, the subclass's content view and a second frame image, weighted so the content keeps
 * its aspect ratio. onCreate fixes the order: frame setup, super.onCreate, handlerBefore, init,
 * handlerAfter, then registration with BBApplication. The static flags and base size are rewritten
 * by every init call and shared by all instances. Pressing back opens a quit dialog unless
 * jumpEnable is set, and confirming it calls handlerExit before BBApplication exits.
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

public abstract class BBThirdFrameworkActivity extends Activity {

	/**
	 * Static, so every instance shares these flags; init overwrites both from the framework
	 * constants each time it runs.
	 */
	public static boolean FULL_SCREEN = false;
	public static boolean SCREEN_PROTRAIT = false;

	/**
	 * The reference resolution the content is scaled from; init fills it, swapping the configured
	 * width and height for portrait games, and uses both values as divisors.
	 */
	public static float BASE_WIDTH = 0;
	public static float BASE_HEIGHT = 0;
	/**
	 * false表示在返回键按下的时候不退出游戏
	 */
	public static boolean jumpEnable = false;
	/**
	 * Any value set before init is replaced by the "TV" framework constant when init runs.
	 */
	public boolean activityIsTVUsed;
	// frame布局的几个值
	private float glvTop=0;
	/**
	 * Together with glvTop these describe the scaled content rectangle in pixels; init computes
	 * them, and the add*Bord methods read glvWidth and glvHeight to size borders.
	 */
	private float glvLeft=0;
	private float glvWidth=0;
	private float glvHeight=0;
	
	/**
	 * Each side's type says how its matching *FrameRes object is read: a String asset path for
	 * ASSERT, an Integer resource id for DRAWABLE.
	 */
	private FrameType leftFrameType =  FrameType.EMPTY;
	private FrameType rightFrameType = FrameType.EMPTY;
	private FrameType topFrameType = FrameType.EMPTY;
	private FrameType bottomFrameType = FrameType.EMPTY;
	
	/**
	 * The type must match the class of the object passed to the set*Frame methods, because the
	 * add*Bord methods cast to String or Integer based on it.
	 */
	protected enum FrameType {DRAWABLE, ASSERT, EMPTY};

	public boolean isActivityIsTVUsed() {
		return activityIsTVUsed;
	}

	public void setActivityIsTVUsed(boolean activityIsTVUsed) {
		this.activityIsTVUsed = activityIsTVUsed;
	}

	/**
	 * 获得要包含进框架的View视图
	 * @param lpLayout 父容器的布局参数
	 * @return View 要包含的视图
	 */
	public abstract View getContentView(LinearLayout.LayoutParams lpLayout);
	/**
	 * handlerBefore runs after super.onCreate but before the layout is built; handlerAfter runs
	 * after setContentView, when getContentView has already been called.
	 */
	public abstract void handlerBefore();
	public abstract void handlerAfter();
	/**
	 * 请在此处加入引擎或其他游戏运行环境销毁的代码
	 * 此方法在确认退出游戏时调用
	 */
	public abstract void handlerExit();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Only records frame paths in fields, so it can run before super.onCreate.
		loadGameFrames();
		super.onCreate(savedInstanceState); 	
		handlerBefore();
		init();
		handlerAfter();
		// Registered only after the content view is in place.
		BBApplication.getInstance().addActivity(this);
    }
	
	@Override
	protected void onResume() {
		// Runs on every resume, not only at creation, so the navigation bar is hidden again each
		// time the activity comes back.
		BBApplication.hideNavigation(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
	}
	
	/**
	 * Marks all four sides as ASSERT frames holding asset paths; these fields feed the add*Bord
	 * methods, not init.
	 */
	private void loadGameFrames(){
		//修改此处的frame必须要依实际框架为准于具体需求。
        this.setTopFrame("frame/frame_top.png", FrameType.ASSERT);
        this.setLeftFrame("frame/frame_left.png",FrameType.ASSERT);
        this.setRightFrame("frame/frame_right.png",FrameType.ASSERT);
        this.setBottomFrame("frame/frame_bottom.png",FrameType.ASSERT);
	}
	public void init() {
		// Raw display size, later adjusted for the navigation bar and one device brand before
		// scale factors are taken.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( metrics);  
		int screenWidth = metrics.widthPixels;
		int screenHeight  = metrics.heightPixels;
		
		// 游戏逻辑部分，参考显示尺寸
		int bWidth = 0;
		int bHeight = 0;

		// Only a default: the scale comparison below replaces it unless both scales are equal.
		int orientation = LinearLayout.HORIZONTAL;

		// Reads the TV, portrait and full-screen switches as static booleans from the framework
		// constants.
		activityIsTVUsed = ReflectFrameworkConstUtil.getStaticPropertyB_S("TV");
		SCREEN_PROTRAIT = ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT");
		FULL_SCREEN = ReflectFrameworkConstUtil.getStaticPropertyB_S("FULL_SCREEN");		
		
		// 是否全屏显示
		if (FULL_SCREEN) {
			BASE_WIDTH = screenWidth;
			BASE_HEIGHT = screenHeight;
		} else {
			// 是否是竖屏游戏
			if (SCREEN_PROTRAIT) {
				// 竖屏游戏，将高作为横向
				BASE_WIDTH = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_HEIGHT");
				BASE_HEIGHT = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_WIDTH");
				orientation = LinearLayout.VERTICAL;
			} else {
				orientation = LinearLayout.HORIZONTAL;
				BASE_WIDTH = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_WIDTH");
				//如果是TV游戏则启用TBASE_HEIGHT
				if (activityIsTVUsed) {
					// Landscape TV games use a fixed base height of 540 instead of the configured
					// one.
					BASE_HEIGHT = 540;
				} else {
					BASE_HEIGHT = ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_HEIGHT");
				}
				
			}
		}
		// On devices whose brand is "MBX", a reported height below 720 is raised to 720.
		if (Build.BRAND.equals("MBX")&& metrics.heightPixels<720) {
			screenHeight = 720;
		}else{
		    screenHeight = metrics.heightPixels;
		}
		// Adds the navigation bar size back onto the axis where it sits: height when it is at the
		// bottom, width otherwise.
		if (BBApplication.hasNavigationBar(getWindow())) {
			if (BBApplication.isNavigationBarPositionOnBottom(getWindow())) {
				screenHeight += BBApplication.getNavigationBarHeight(getWindow());
			} 
			else {
				screenWidth += BBApplication.getNavigationBarHeight(getWindow());
			}
		}
		// Scale per axis; the smaller one decides the fit. Example: screen 2400x1080, base
		// 1280x720 gives hWidth 1.875 and hHeight 1.5.
		float hWidth = screenWidth / BASE_WIDTH;
		float hHeight = screenHeight / BASE_HEIGHT;
		
		// Width has room to spare, so the content fills the height and side bars pad it. With the
		// example above: glvWidth = 1280*1.5 = 1920 and glvLeft = (2400-1920)/2 = 240.
		if (hWidth > hHeight) {
			orientation = LinearLayout.HORIZONTAL;
			bWidth = screenWidth;
			bHeight = screenHeight;
			
			glvHeight = bHeight;
			glvWidth = BASE_WIDTH*hHeight;
			
			glvTop = 0;
			glvLeft  = (bWidth - glvWidth)/2;


			// Weights are percentages of the main axis: weight02 = (int)(1920/2400*100) = 80, and
			// each side gets (100-80)/2 = 10. An odd remainder loses one unit, e.g. 81 gives sides
			// of 9 and a total of 99.
			weight02 = (int)((glvWidth/bWidth)*100);
            weight03 = 100 - weight02;
            weight03 = weight03 / 2;
            weight01 = weight03;
			
		} else if (hWidth < hHeight) {
			orientation = LinearLayout.VERTICAL;
			bWidth = screenWidth;
			bHeight = screenHeight;

			glvWidth = bWidth;
			glvHeight = BASE_HEIGHT*hWidth;

			glvTop  = (bHeight - glvHeight)/2;
			glvLeft = 0;
			
			weight02 = (int)((glvHeight/bHeight)* 100);
            weight03 = 100 - weight02;
            weight03 = weight03 / 2;
            weight01 = weight03;
			
		} else {
			bWidth = screenWidth;
			bHeight = screenHeight;

			glvHeight = bHeight;
			glvWidth = bWidth;

    		weight02 = 1;
            weight03 = 0;
            weight01 = weight03;
		}
		// Children are weighted with a zero size on the main axis, so the LinearLayout shares out
		// space purely by weight.
		LinearLayout.LayoutParams linearlayout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout rootView = new LinearLayout(this);
		// Children are added as the left or top frame, then the content, then the right or bottom
		// frame.
		rootView.setOrientation(orientation);
		rootView.setLayoutParams(linearlayout_params);
		// First child: the left frame in a row, or the top frame in a column.
		if (orientation == LinearLayout.HORIZONTAL) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// The asset is looked up under "res/" first; if that open fails, the unprefixed path
			// is tried.
			String customImg = "res/"+"frame/frame_left.png";
			if(null != customImg && !"".equals(customImg)) {
				InputStream img = null;
	            try {
	                img = getAssets().open(customImg);
	            } catch (IOException e) {
	                try {
						img = getAssets().open("frame/frame_left.png");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	                e.printStackTrace();
	            }
				// If both opens fail, img stays null; IOUtils.closeQuietly ignores a null stream.
				image.setImageBitmap(BitmapFactory.decodeStream(img));
				IOUtils.closeQuietly(img);
			}
			else {
				image.setBackgroundColor(Color.BLACK);
			}
			// 修改此处的frame必须要依实际框架为准
			LinearLayout.LayoutParams  lpLayout = new LinearLayout.LayoutParams (0, LinearLayout.LayoutParams.MATCH_PARENT);
			lpLayout.weight = weight01;
			rootView.addView(image, lpLayout);
		} else if (orientation == LinearLayout.VERTICAL) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			String customImg = "res/"+"frame/frame_top.png";
			if(null != customImg && !"".equals(customImg)) {
				InputStream img = null;
	            try {
	                img = getAssets().open(customImg);
	            } catch (IOException e) {
	                try {
						img = getAssets().open("frame/frame_top.png");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	                e.printStackTrace();
	            }
				image.setImageBitmap(BitmapFactory.decodeStream(img));
				IOUtils.closeQuietly(img);
			}
			else {
				image.setBackgroundColor(Color.BLACK);
			}
			// Same as the left bar, but along the height for the vertical layout.
			LinearLayout.LayoutParams  lpLayout = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, 0);
			lpLayout.weight = weight01;
			rootView.addView(image, lpLayout);
		}
		
		// Middle child: the subclass view, weighted by weight02.
		if (orientation == LinearLayout.HORIZONTAL) {
			LinearLayout.LayoutParams  lpLayout = new LinearLayout.LayoutParams (0, LinearLayout.LayoutParams.MATCH_PARENT);
			lpLayout.weight = weight02;
			// addView(View) attaches no params here, so the view uses the layout params it already
			// carries; the weight only applies if getContentView sets lpLayout on it.
			rootView.addView(getContentView(lpLayout));
		}else if (orientation == LinearLayout.VERTICAL) {
			LinearLayout.LayoutParams  lpLayout = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, 0);
			lpLayout.weight = weight02;
			rootView.addView(getContentView(lpLayout));
		}
		
		// Last child: the right or bottom frame, weighted by weight03 so both bars match.
		if (orientation == LinearLayout.HORIZONTAL) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			String customImg = "res/"+"frame/frame_right.png";
			if(null != customImg && !"".equals(customImg)) {
				InputStream img = null;
	            try {
	                img = getAssets().open(customImg);
	            } catch (IOException e) {
	                try {
						img = getAssets().open("frame/frame_right.png");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	                e.printStackTrace();
	            }
				image.setImageBitmap(BitmapFactory.decodeStream(img));
				IOUtils.closeQuietly(img);
			}
			else {
				image.setBackgroundColor(Color.BLACK);
			}
			LinearLayout.LayoutParams  lpLayout = new LinearLayout.LayoutParams (0, LinearLayout.LayoutParams.MATCH_PARENT);
			lpLayout.weight = weight03;
			rootView.addView(image, lpLayout);
		}else if (orientation == LinearLayout.VERTICAL) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			String customImg = "res/"+"frame/frame_bottom.png";
			if(null != customImg && !"".equals(customImg)) {
				InputStream img = null;
	            try {
	                img = getAssets().open(customImg);
	            } catch (IOException e) {
	                try {
						img = getAssets().open("frame/frame_bottom.png");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
	                e.printStackTrace();
	            }
				image.setImageBitmap(BitmapFactory.decodeStream(img));
				IOUtils.closeQuietly(img);
			}
			else {
				image.setBackgroundColor(Color.BLACK);
			}
			LinearLayout.LayoutParams  lpLayout = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, 0);
			lpLayout.weight = weight03;
			rootView.addView(image, lpLayout);
		}
		// The root replaces any earlier content, so handlerAfter sees the finished layout.
		setContentView(rootView);

	}
	 /**
	  * Main-axis weights for leading frame, content and trailing frame; only init writes them.
	  */
	 private int weight01 ;
	 private int weight02 ;
	 private int weight03 ; 
	 /**
	  * Hold either a String asset path or an Integer resource id, depending on the matching
	  * FrameType.
	  */
	 private Object leftFrameRes ;
	 private Object rightFrameRes ;
	 private Object topFrameRes ;
	 private Object bottomFrameRes ;	
	 		
	  
	/**
	 * Each setter stores a type and an object for one side; the pair must agree or the casts in
	 * the add*Bord methods fail.
	 */
	protected void setLeftFrame(Object res,FrameType frameType){
		 leftFrameType = frameType;
		 leftFrameRes = res;
    }
	protected void setRightFrame(Object res,FrameType frameType){
		 rightFrameType = frameType;
		 rightFrameRes = res;
    }
	protected void setTopFrame(Object res,FrameType frameType){
		 topFrameType = frameType;
		 topFrameRes = res;
    }
	protected void setBottomFrame(Object res,FrameType frameType){
		 bottomFrameType = frameType;
		 bottomFrameRes = res;
    }	
	/**
	 * Builds the left border from the stored frame and the glv size computed by init, so it must
	 * run after init. It uses raw display metrics, without the navigation bar adjustment. Portrait
	 * uses content width by half the vertical gap; landscape uses half the horizontal gap by
	 * content height.
	 */
	private void addLeftBord(LinearLayout rootview) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( metrics);  
		int screenWidth = metrics.widthPixels;
		int screenHeight  = metrics.heightPixels;
		// Reads the portrait flag through the framework constants again instead of the static
		// field.
		if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {
			if(FrameType.EMPTY ==  leftFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,null));
			}else 
			if(FrameType.ASSERT ==  leftFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(String)leftFrameRes));
			}else 
			if(FrameType.DRAWABLE ==  leftFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(Integer)leftFrameRes));
			}
		} else {
			if(FrameType.EMPTY ==  leftFrameType){
				rootview.addView(createBoard(0,0,(screenWidth - glvWidth)/2,glvHeight,null));
			}else 
			if(FrameType.ASSERT ==  leftFrameType){
				rootview.addView(createBoard(0,0,(screenWidth - glvWidth)/2,glvHeight,(String)leftFrameRes));
			}else 
			if(FrameType.DRAWABLE ==  leftFrameType){
				rootview.addView(createBoard(0,0,(screenWidth - glvWidth)/2,glvHeight,(Integer)leftFrameRes));
			}
		}
	}
	/**
	 * Same sizing and type dispatch as addLeftBord, using the right frame's type and resource.
	 */
	private void addRightBord(LinearLayout rootview) {	
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( metrics);  
		int screenWidth = metrics.widthPixels;
		int screenHeight  = metrics.heightPixels;		
		if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {
			if(FrameType.EMPTY ==  rightFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,null));
			}else 
			if(FrameType.ASSERT ==  rightFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(String)rightFrameRes));
			}else 
			if(FrameType.DRAWABLE ==  rightFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(Integer)rightFrameRes));
			}
		} else {
			if(FrameType.EMPTY ==  rightFrameType){
				rootview.addView(createBoard(0,0,(screenWidth - glvWidth)/2,glvHeight,null));
			}else 
			if(FrameType.ASSERT ==  rightFrameType){
				rootview.addView(createBoard(0,0,(screenWidth - glvWidth)/2,glvHeight,(String)rightFrameRes));
			}else 
			if(FrameType.DRAWABLE ==  rightFrameType){
				rootview.addView(createBoard(0,0,(screenWidth - glvWidth)/2,glvHeight,(Integer)rightFrameRes));
			}
		}
	}
	/**
	 * Both branches give the top border the content width and half the vertical gap.
	 */
	private void addTopBord(LinearLayout rootview) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( metrics);  
		int screenWidth = metrics.widthPixels;
		int screenHeight  = metrics.heightPixels;		
		if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {
			if(FrameType.EMPTY ==  topFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,null));
			}else 
			if(FrameType.ASSERT ==  topFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(String)topFrameRes));
			}else 
			if(FrameType.DRAWABLE ==  topFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(Integer)topFrameRes));
			}
		} else {
			if(FrameType.EMPTY ==  topFrameType){
				 rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,null));
			}else 
			if(FrameType.ASSERT ==  topFrameType){
				 rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(String)topFrameRes));
			}else 
			if(FrameType.DRAWABLE ==  topFrameType){
				 rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(Integer)topFrameRes));
			}
		}
	}
	
	/**
	 * Sized like the top border in both branches, using the bottom frame's type and resource.
	 */
	private void addBottomBord(LinearLayout rootview) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( metrics);  
		int screenWidth = metrics.widthPixels;
		int screenHeight  = metrics.heightPixels;
		if (ReflectFrameworkConstUtil.getStaticPropertyB_S("SCREEN_PROTRAIT")) {
			if(FrameType.EMPTY ==  bottomFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,null));
			}else 
			if(FrameType.ASSERT ==  bottomFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(String)bottomFrameRes));
			}else 
			if(FrameType.DRAWABLE ==  bottomFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(Integer)bottomFrameRes));
			}
		} else {
			if(FrameType.EMPTY ==  bottomFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,null));

			}else 
			if(FrameType.ASSERT ==  bottomFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(String)bottomFrameRes));

			}else 
			if(FrameType.DRAWABLE ==  bottomFrameType){
				rootview.addView(createBoard(0,0,glvWidth,(screenHeight - glvHeight)/2,(Integer)bottomFrameRes));

			}
		}
	}
	
	/**
	 * Resource-id variant: shows the drawable as a background, sized and offset with FrameLayout
	 * params built from truncated floats.
	 */
	private ImageView createBoard(float top,float left,float width,float height,int resindex){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)width,(int)height);
        params.topMargin = (int)top;
        params.leftMargin = (int)left;
        
        ImageView image = new ImageView(this);
        image.setLayoutParams(params);
        image.setBackgroundResource(resindex);
        return image;
	}
	/**
	 * Asset variant: tries the "res/"-prefixed path first and falls back to the name as given. A
	 * null argument from an EMPTY frame selects this overload, since null cannot be an int.
	 */
	private ImageView createBoard(float top,float left,float width,float height,String resname){
		String customImg = "res/"+resname;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)width,(int)height);
        params.topMargin = (int)top;
        params.leftMargin = (int)left;
        
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(params);
        if(null != customImg && !"".equals(customImg)) {
        	InputStream img = null;
            try {
                img = getAssets().open(customImg);
            } catch (IOException e) {
                try {
					img = getAssets().open(resname);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
                e.printStackTrace();
            }
            image.setImageBitmap(BitmapFactory.decodeStream(img));
            IOUtils.closeQuietly(img);
        }
		else {
			image.setBackgroundColor(Color.BLACK);
		}
        return image;
	}
	
	/**
	 * With jumpEnable false, back asks for confirmation instead of finishing the activity.
	 */
	@Override
    public void onBackPressed() {
        if (! jumpEnable) {
            showDialogQuitConfirm();
        } else {
            super.onBackPressed();
        }
    }
	 /**
     * 显示quit确认对话框
     */
    private void showDialogQuitConfirm() {
        // Posted to the UI thread, so the dialog can be requested from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Message and button labels are found by resource name in the app's package, so
                // strings named quitOrReturn, no and yes must exist.
                new AlertDialog.Builder(BBThirdFrameworkActivity.this)
                        .setMessage(getString(getResources().getIdentifier("quitOrReturn", "string", BBThirdFrameworkActivity.this.getPackageName())))
                        .setNegativeButton(getString(getResources().getIdentifier("no", "string", BBThirdFrameworkActivity.this.getPackageName())), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
								// Declining only hides the navigation bar again; the game keeps
								// running.
								BBApplication.hideNavigation(BBThirdFrameworkActivity.this);
                            }})
                        .setPositiveButton(getString(getResources().getIdentifier("yes", "string", BBThirdFrameworkActivity.this.getPackageName())), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
		                                   // Engine cleanup in handlerExit runs before the
		                                   // application-wide exit.
		                                   handlerExit();
		                                   BBApplication.getInstance().exit();
                            }})
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog, for example with back, behaves like "no".
						BBApplication.hideNavigation(BBThirdFrameworkActivity.this);
                    }
                }).show();
            }
        });
    }
    
}
