/*
 * Hosts the game as a fullscreen portrait activity. The GL game view is the base content, and a
 * vertical touch layout is stacked over it; that layout holds a top spacer block and a row with a
 * hidden name field, all sized from a 320 by 480 design grid. When checkLicense is true, onCreate
 * also binds a license client and requests authorization. showErrorMessage turns codes into text
 * that is posted to messageHandler. Lifecycle callbacks pause and resume the game view and end the
 * process on destroy.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import app.license.client.LicenseClient;
import app.license.client.ResultCallback;
import app.license.client.sdk.util.Codec;

//--------------------------------------------------------------------------------------------------
//! NobunagaTouch
/*!
	表示ルートクラス
	@ingroup	NobunagaTouch
*/
//--------------------------------------------------------------------------------------------------
public class NobunagaTouch extends Activity {

    /**
     * The field has no initializer, so it is set here; the license block in onCreate runs only
     * when it is true.
     */
    public NobunagaTouch(){
    	checkLicense = false;
    }
    
    //sourceCode: 0=market, 1=au, 2=apass
    public final void showErrorMessage(int errorCode, byte sourceCode) {
        String errorMessage = "";
    	
        if (2 == sourceCode) {
        	switch (errorCode) {
        	case -1:
	    		errorMessage = getResources().getString(R.string.alml_apass_status_error);
        		break;
         
	    	case 0:
	    		errorMessage = getResources().getString(R.string.alml_apass_status_not_apass_appli);
	    		break;
	    		
        	case 2:
	    		errorMessage = getResources().getString(R.string.alml_apass_status_not_joined);
        		break;
         
         	default:
         		errorFlag = 1;
         		break;
         	}
        }
    	else if (1 == sourceCode) {
        	switch (errorCode) {
         	case -99:
         		errorMessage = getResources().getString(R.string.alml_application_error);
         		break;
         
	    	case -98:
	    		errorMessage = getResources().getString(R.string.alml_market_app_disconnect);
	    		break;

         	case -9:
         		finish();
         		break;
         
         	case -8:
         		errorMessage = getResources().getString(R.string.alml_input_error);
         		break;
         
         	case -7:
         		errorMessage = getResources().getString(R.string.alml_illegal_access);
         		break;
         
         	case -6:
         		finish();
         		break;
         		
        	case -5:
        		errorMessage = getResources().getString(R.string.alml_updating);
        		break;
             
         	case -4:
             	finish();
            	break;
         
        	case -3:
        		errorMessage = getResources().getString(R.string.alml_server_maintenance);
        		break;

        	case -2:
        		errorMessage = getResources().getString(R.string.alml_server_error);
        		break;
         
         	case -1:
         		errorMessage = getResources().getString(R.string.alml_connect_error);
         		break;
         
         	default:
         		errorFlag = 1;
         		break;
         	}
        }
    	else if (0 == sourceCode) {
         	switch (errorCode) {
	    	case -1:
	    		errorMessage = getResources().getString(R.string.alml_market_app_nothing);
	    		break;

        	default:
        		errorFlag = 1;
        		break;
        	}
        }
    	else {
    		errorFlag = 1;
    	}
         
        if (0 == errorFlag) {
            // The text travels in the message's data bundle under the key content.
            Message message = new Message();
            message.getData().putString("content", errorMessage);
            messageHandler.sendMessage(message);
        }
	}
    
    public boolean checkLicense;
    
    public NobunagaGlView	gameView;
    public TouchLayout		rootLayout;
    public LinearLayout		topLayout;
    public LinearLayout inputRow;
    public View spacer;

    NobunagaTouch activity;
    
    private LicenseClient licenseChecker;
    private ResultCallback licenseCallback = new AuResultHandler(this);
    PublicKey publicKey;
    
    public byte errorFlag;
    
    private Handler messageHandler = new ErrorDialogHandler(this);
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Window features must be requested before any content is set, so this call stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);	// Titleバーを消す

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	// 縦持ちにする

        // ステータスバーを消す.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        gameView = new NobunagaGlView( this );

        setContentView(gameView);

        // 初期化する.
    	rootLayout = new TouchLayout(this);
    	
    	//全体方向縦並び
    	rootLayout.setOrientation(TouchLayout.VERTICAL);
    	
    	topLayout = new LinearLayout(this);

    	final int topLayoutRelative = 150;

        // Scales 150 of 480 design units to the real view height. For a 960-pixel view with an
        // offset of 0, lay is 300, so the top block is 300 pixels tall and pushes inputRow down.
        float lay = (float) ScreenLayout.getViewHeight() * topLayoutRelative / 480.0f;

        topLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(topLayout);
		// getLayoutParams() is non-null here only because addView already gave topLayout default
		// params.
		topLayout.getLayoutParams().height = (int) (ScreenLayout.getOffsetY() + lay);
        
		inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout buttonColumn = new LinearLayout(this);
		buttonColumn.setOrientation(LinearLayout.VERTICAL);

		// On a 640-pixel-wide view, the button column and spacer get 200 pixels of width and the
		// name field gets 320.
		float screenWidth  =  (float)ScreenLayout.getViewWidth();
		float screenHeight =  (float)ScreenLayout.getViewHeight();
		{
			// Only the width scales; the column's height stays at a fixed 50 pixels.
			inputRow.addView(buttonColumn
					, new LinearLayout.LayoutParams( (int) (100*screenWidth /320.0f),50));
		}
        gameView.nameInputView = new ImeEditText(this);
		// As GONE, it takes no space in the row until it is made visible.
		gameView.nameInputView.setVisibility(View.GONE);
		gameView.nameInputView.setWidth(  (int) (160*screenWidth /320.0f));
		gameView.nameInputView.setHeight( (int) (28*screenHeight/480.0f));
		gameView.nameInputView.setSingleLine();
		inputRow.addView(gameView.nameInputView
				,new LinearLayout.LayoutParams(      
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		//入力欄の右側の余白
        spacer = new View(this);
        spacer.setMinimumWidth( (int)(100*screenWidth /320.0f) );
        spacer.setMinimumHeight( (int)(50*screenHeight/480.0f) );
		inputRow.addView(spacer
			,new LinearLayout.LayoutParams(      
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
		// OnEditorActionListenerを登録
		gameView.nameInputView.setOnEditorActionListener( new EditorActionListener(this) );

        rootLayout.addView(inputRow);
        addContentView(rootLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        super.onCreate(savedInstanceState);
        
        if (checkLicense){
	        activity = this;
	        
	        final String BASE64_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQ"
	        		+ "CHBVA7m66ak/M9xGoG21pl4RMYCFO8DsuJAJp4gOHlZ+YIgEkN"
	        		+ "kYTb+r+llDUD1jjizWq1OLTYaQ1Yj04tQ71neQ1wdwvduSP+CJ"
	        		+ "DPjtSpwJFtCxcQSleXMdMB5BJHeVtjtUnBYmKE34bP35NVEgs5"
	        		+ "LAFAIO9s6iuV/i7qkM+zTwIDAQAB";
	        		
	        // Decodes the key and parses it as X.509 RSA. On failure, finish() only schedules
	        // closing, so the method still goes on to bind the license client.
	        byte[] keyBytes = Codec.decode(BASE64_PUBLIC_KEY);
	        try {
	            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	            X509EncodedKeySpec keySpec
	                    = new X509EncodedKeySpec(keyBytes);
	            publicKey = keyFactory.generatePublic(keySpec);
	        } catch (NoSuchAlgorithmException e) {
	        	finish();
	        } catch (InvalidKeySpecException e) {
	        	finish();
	        }

	        licenseChecker = new LicenseClient();
	        
	        // A result of 0 requests authorization for this package through licenseCallback. A
	        // result of -1 shows the market error (source 0, code -1). Any other value finishes
	        // the activity.
	        int response = licenseChecker.bind(this);
	     
	        if (0 == response) {
	        	licenseChecker.authorize( this.getPackageName(), licenseCallback,
	        		//APPKEY
	        		"YOUR_APP_KEY");
	        }
	        else if (-1 == response){
	    		showErrorMessage(response, (byte) 0);
	        }
	        else{
	        	finish();
	        }
        }
    }

    @Override
    public void onDestroy() { 

    	super.onDestroy(); 

    	// licenseChecker stays null when the license block did not run.
    	if (null != licenseChecker){
    		licenseChecker.unbind();
    	}
    	
    	// This ends the whole process, so native library state is discarded and the next launch
    	// loads it afresh.
    	System.exit(0);
    }
    
    @Override
    public void onLowMemory() { 
    }
    
    @Override
    public void onPause() {
		super.onPause();
		// The view is paused before the game; onResume reverses the order, resuming the view first
		// and then the game.
		gameView.onPause();
		gameView.pauseGame();
    }
    
    @Override
    public void onRestart() { 


    	super.onRestart(); 
    }
    
    @Override
    public void onResume() {
		super.onResume();
		gameView.onResume();
		gameView.resumeGame();
    }
    
    @Override 
    public void onStart() { 

    	super.onStart(); 
    }

    @Override
    public void onStop() { 

    	super.onStop(); 
		gameView.onPause();
    }
}
