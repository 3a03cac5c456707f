/*
 * Computes a 2:3 width-to-height viewport centred on the default display and scale factors
 * relative to a 320x480 base. Each call queries the display again through
 * NobunagaGlView.getAppContext. Width and height are each fitted to the ratio, and the offsets
 * split the leftover space evenly on both sides.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 *  画面のレイアウトを計算するクラス
 */
public final class ScreenLayout {
    
    private static float displayWidthCache = 2.0F;
    private static float displayHeightCache = 2.0F;

    //ディスプレイの表示領域（画面幅）を取得する
    public static int getViewWidth(){
    	float baseRatio = 3.0f/2.0f;
		Context con = NobunagaGlView.getAppContext();
		WindowManager  wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		int width = disp.getWidth();
		int height = disp.getHeight();
		
		// Example: on a 1080x1920 display (ratio 1.78) the width stays 1080; on 1200x1600 (ratio
		// 1.33) it becomes 1600 / 1.5 = 1066.
		if((float)height/(float)width >= baseRatio){
			return width;
		}else{
			return (int)((float)height / baseRatio);
		}
    }
    
    //ディスプレイの表示領域（画面高さ）を取得する
    public static int getViewHeight(){
    	float baseRatio = 3.0f/2.0f;
		Context con = NobunagaGlView.getAppContext();
		WindowManager  wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		int width = disp.getWidth();
		int height = disp.getHeight();
		
		// Example: on 1080x1920 the height becomes 1080 * 1.5 = 1620; on 1200x1600 it stays 1600.
		if((float)height/(float)width <= baseRatio){
			return height;
		}else{
			return (int)((float)width * baseRatio);
		}
    }
    
	//元画面（320：480）からの拡縮率を計算（横）
	public static float getScaleX(){
		float baseWidth = 320.f;
		return (getViewWidth() / baseWidth);
	}
	
	//元画面（320：480）からの拡縮率を計算（縦）
	public static float getScaleY(){
		float baseHeight = 480.f;
		return (getViewHeight() / baseHeight);
	}
	
	//画面サイズの都合上の余白幅（横方向）
	public static int getOffsetX(){
		Context con = NobunagaGlView.getAppContext();
		WindowManager  wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();		
		
    	int offX = (disp.getWidth()-ScreenLayout.getViewWidth())/2;
    	return offX;
	}
	
	//画面サイズの都合上の余白幅（縦方向）
	public static int getOffsetY(){
		Context con = NobunagaGlView.getAppContext();
		WindowManager  wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();		
		
    	// Example: on 1080x1920, (1920 - 1620) / 2 gives 150 here, while the horizontal offset is
    	// 0.
    	int offY = (disp.getHeight()-ScreenLayout.getViewHeight())/2;
    	return offY;		
	}
}
