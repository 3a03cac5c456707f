/*
 * Renders the game on a GLSurfaceView that is its own renderer, and relays between Android and
 * native game code. The constructor loads the allowed-character table, opens the APK and
 * initializes native code, stores an id once, posts a request, initializes audio and starts the
 * frame timer, then calls setRenderer. Each onDrawFrame on the GL thread sleeps off lag and runs
 * the native main loop. It then polls native flags to drive audio, open a web page, run name entry
 * and step location states. Keyboard and text work goes to Handler fields as empty messages, and
 * touches go to MouseInput.
 */
package jp.co.obnonix.NobunagaTouch_g;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import junit.framework.Assert;

import jp.co.obnonix.NobunagaTouch_g.audio.BgmManager;
import jp.co.obnonix.NobunagaTouch_g.audio.SoundEffectManager;

public final class NobunagaGlView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Returns the context saved by the most recent constructor call, which is null until a view
     * has been built. ScreenLayout reaches the display through it, so its methods need a view to
     * exist first.
     */
    public static Context getAppContext() {
        return appContext;
    }
    public ImeEditText nameInputView;
    /**
     * Holds the name text, set just before each notifyNameChanged call. It is either the filtered
     * field text or the name decoded from native code.
     */
    public String nameText;
    public boolean keyboardVisible = false;
    public boolean keyboardInputEnded = false;
    public boolean locationRequested = false;
    public LocationManager locationManager;
    /**
     * Read and then cleared by stopLocationUpdates. If it is null there, native AGPS state becomes
     * 9; otherwise the state becomes 3 and its longitude and latitude are sent.
     */
    public Location lastLocation = null;
    public boolean keyboardInputActive;
    /**
     * Set when onDrawFrame moves the AGPS state from 8 to 2. If the state is still 2, resumeGame
     * clears it and posts the timeout again.
     */
    public boolean agpsWaiting = false;
    protected static Context appContext;
    private boolean nameFieldInitialized;
    /**
     * Set by pauseGame and cleared by resumeGame. While it is true, onDrawFrame skips all audio
     * routing and stopLocationUpdates only cancels the pending timeout.
     */
    private boolean paused = false;
    /**
     * Filled by loadUnicodeTable with one 16-bit code per entry. isInputAllowed scans the table
     * linearly for characters outside its built-in ranges.
     */
    private int allowedCharCount;
    private int[] allowedCharTable;
    private AuCallback auCallback = new AuCallback();
    /**
     * Static, so all instances share one timer, and each constructor call restarts it.
     */
    private static FrameTimer frameTimer = new FrameTimer();
    
    /**
     * Time and position of the last touch-down, reset to 0 on ACTION_UP. ACTION_MOVE measures both
     * distance and elapsed time from these values.
     */
    private static long touchDownTime = 0;
    private static long touchTime = 0;
    private static float touchDownX = 0;
    private static float touchDownY = 0;
    
    /**
     * Stays -1 until a constructor runs. In name input, 0 selects the isInputAllowed filter and
     * any other value keeps only ASCII letters.
     */
    private static int languageMode = -1;
    /**
     * Packs b0 as the high byte and b1 as the low byte into a non-negative 16-bit value; the masks
     * stop sign extension of negative bytes. Example: b0 = 0x30 and b1 = 0x42 give 0x3042.
     */
    private static int combineBytes(byte b0, byte b1) {
    	return (b0 << 8) & 0xff00 | (b1 & 0xff);
    }
    
    // 名前に使える文字か判定する（空白・数字・記号は不可）
    private boolean isInputAllowed(int c) {
        boolean allowed = false;
        // The first test rejects space, tab, CR, LF, 0x85, digits and every printable ASCII
        // punctuation range; a code that fails it returns false without the table being read.
        // Example: '5' or '!' gives false.
        if (c != ' ' && c != '\t' && c != '\n' && c != '\r' && c != 0x85 &&
                (c < '0' || c > '9') &&
                (c < '!' || c > '/') &&
                (c < ':' || c > '@') &&
                (c < '[' || c > '`') &&
                (c < '{' || c > '~')) {
            // The second test accepts directly ASCII letters, the listed kana and full-width
            // letter ranges, half-width kana, and the codes 150, 151, 0x30FC and 0xFF0D, by
            // reaching allowed = true. Only codes outside all of these fall through to the table.
            // Example: 'a' is accepted; 0x4E00 is accepted only if it is in the table.
            if ((c < 'A' || c > 'Z') &&
                    (c < 'a' || c > 'z') &&
                    (c < 0x3041 || c > 0x308F) && c != 0x3092 && c != 0x3093 &&   // ひらがな
                    (c < 0x30A1 || c > 0x30EF) && c != 0x30F2 && c != 0x30F3 &&   // カタカナ
                    (c < 0xFF21 || c > 0xFF3A) &&                                // 全角英大文字
                    (c < 0xFF41 || c > 0xFF5A) &&                                // 全角英小文字
                    (c < 0xFF66 || c > 0xFF9F) &&                                // 半角カナ
                    c != 150 && c != 151 && c != 0x30FC && c != 0xFF0D) {
                // それ以外は対応表にある文字だけ許可する
                for (int i = 0; i < allowedCharCount; i++) {
                    if (c == allowedCharTable[i]) {
                        return true;
                    }
                }
                // allowed is still false here, so a code missing from the table is rejected.
                return allowed;
            }
            allowed = true;
        }
        return allowed;
    }

    public NobunagaGlView(Context context) {
        super(context);
        // Stored statically for getAppContext and ScreenLayout. onDrawFrame later casts this
        // context to NobunagaTouch, so the context passed in must be that activity.
        appContext = context;

        nameFieldInitialized = false;
        keyboardInputActive = false;
        
        allowedCharCount = 0;
        allowedCharTable = null;
        
        // 言語を取得する
        String language = Locale.getDefault().getLanguage();

        // NobunagaTouch内のディレクトリが存在しなければ作る
        File nobunagaDir = new File(
                "/data/data/jp.co.obnonix.NobunagaTouch_g/files/");
        if (!nobunagaDir.exists()) {
            nobunagaDir.mkdirs();
        }

        // ユニコードの対応表を読み込む
        loadUnicodeTable();

        // Native setup runs in order: instance creation, opening the APK path for asset access,
        // then SystemInit. Each failure reaches assertTrue(false), which throws
        // AssertionFailedError and aborts construction.
        if (!JniManager.createInstance()) {
            Assert.assertTrue(false);
        }

        // assetが読み込めるようにしておく
        if (!JniManager.getInstance().JniOpenApkFile(getApkPath()))
            Assert.assertTrue(false);
        
        if(language.startsWith("ja")) {
            languageMode = 0;
        } else {
            languageMode = 1;
        }
         languageMode = 0;       
        // The languageMode passed here is the same value that applyNameInput and onDrawFrame later
        // branch on.
        if (!JniManager.getInstance().SystemInit(languageMode))
            Assert.assertTrue(false);

        // A new id is built and passed to nativeSetUUID only when nativeIsUUIDAlready returns
        // false.
        boolean check = JniManager.getInstance().nativeIsUUIDAlready();
        if (!check) {
	        final String randomUuid = UUID.randomUUID().toString();
	        // Removes the four hyphens from the 36-character UUID text, leaving 32 hex digits. The
	        // substrings skip indices 8, 13, 18 and 23.
	        String uuidHex = randomUuid.substring(0, 8)+randomUuid.substring(9,13)+randomUuid.substring(14,18)+randomUuid.substring(19,23)+randomUuid.substring(24);	
	        
	        long t = System.currentTimeMillis();
	        String time = Long.toString(t);
	        
	        // Appends the current epoch milliseconds in decimal, so the value sent is 32 hex
	        // digits followed by the time digits.
	        String uuidTime = uuidHex + time;
	    	
	    	JniManager.getInstance().nativeSetUUID(uuidTime);
	    	Log.i("UUID", "UUID set");
        }
    	                                                   
        
        //AU通知送信
		final Map<String, String> map = new HashMap<String, String>();
		
	    // The native value goes into the request parameters under the key "AuCom". The map, GET
	    // method and auCallback are handed to RequestRunnable.
	    final String auCom = JniManager.getInstance().nativeGetAuSend();
		map.put("AuCom", auCom);
		final HttpMethod method = HttpMethod.GET;
		Handler handler = new Handler();
        // Posted rather than run here, so the request executes on this thread's looper after the
        // constructor returns; auCallback receives the result.
        handler.post( new RequestRunnable("http://mobile.portal.example/ausp/app_g",map,method,auCallback));
        
        // These must come before setRenderer, because onDrawFrame calls methods on
        // BgmManager.getInstance() and SoundEffectManager.getInstance() without checking for null.
        SoundEffectManager.initialize();
        BgmManager.initialize();
 
        frameTimer.start(0);
        
        // setRenderer starts the GL thread that calls onSurfaceCreated, onSurfaceChanged and
        // onDrawFrame. It comes last so all the state above is ready before the first frame.
        setRenderer(this);
    }

    /**
     * Looks up this package's ApplicationInfo and returns sourceDir, the installed APK path that
     * is passed to JniOpenApkFile. If the package is not found, the assertion throws before the
     * null applicationInfo is dereferenced.
     */
    private static String getApkPath() {
        final PackageManager packageManager =
                appContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo =
                    packageManager.getApplicationInfo("jp.co.obnonix.NobunagaTouch_g", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("NobunagaTouch", "Unable to locate assets, aborting...");
            Assert.assertTrue(false);
        }
        return applicationInfo.sourceDir;
    }

    /**
     * Reads R.raw.unicode as byte pairs, low byte first. The entry count is available() / 2, so an
     * odd trailing byte is ignored. Example: bytes 0x00 0x4E become entry 0x4E00.
     */
    private boolean loadUnicodeTable() {
    	Resources resource = appContext.getResources();
    	InputStream inputStream = resource.openRawResource(R.raw.unicode);
        try {
            int available = inputStream.available();

            allowedCharCount = (available / 2);
            allowedCharTable = new int[allowedCharCount];
            if (allowedCharTable == null) {
                Assert.assertTrue(false);
            }
            for (int i = 0; i < allowedCharCount; i++) {
            	int low = inputStream.read();
            	int high = inputStream.read();
            	// If the stream ends early, the method returns with the remaining entries left at
            	// 0.
            	if (low == -1 || high == -1){
            		return true;
            	}
            	// read() returns 0 to 255, so the shift, mask and OR build an unsigned 16-bit
            	// code.
            	allowedCharTable[i] = (high << 8) & (0xFF00);
            	allowedCharTable[i] |= low;
            }
            return true;
        } catch (IOException e) {
            Log.e("NobunagaTouch", "function InitUnicode IOException : "
                    + e.toString());
            Assert.assertTrue(false);
        } finally {
            // Closing in finally releases the stream on the early return as well as on normal
            // completion.
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return true;
    }

    /**
     * Runs on confirm. Rebuilds the field text keeping only accepted characters, up to
     * nativeGetMaxChar of them, and refreshes the display if anything was dropped. It then sends
     * that filtered text to native code as Shift_JIS bytes ending in 0.
     */
    private void applyNameInput() {
        byte[] sjisBytes;
        int idx;
        String str = "";
        // Mode 0 filters with isInputAllowed. Any other mode falls through to the block below,
        // which keeps only ASCII letters.
        if (languageMode == 0){
            // Holds the kept characters as big-endian UTF-16 bytes; 128 bytes leave room for 64
            // kept characters.
            byte[] input = new byte[128];
            boolean truncated = false;

            byte[] unicodeBytes = null;
            
            int byteCount = 0;
            try {
                // "UnicodeLittle" starts with a two-byte byte-order mark, which the loop skips at
                // p 0 and 1, then gives each character low byte first.
                unicodeBytes = nameInputView.getText().toString().getBytes("UnicodeLittle");
                byteCount = unicodeBytes.length;
            } catch (UnsupportedEncodingException e) {
                Log.e("", "UnsupportedEncodingException Unicode");
                Assert.assertTrue(false);
            }
            
            // count is the number of bytes kept, two per character; dropped marks that at least
            // one character was dropped.
            int count = 0;
            boolean dropped = false;
            // Each pass consumes two bytes (p++ at the end plus the loop step), taking
            // unicodeBytes[p+1] as high byte and unicodeBytes[p] as low byte. The length is even,
            // so p+1 stays in range.
            for(int p = 0; p < byteCount; p++){
            	if(p <= 1){
            		continue;
            	}

            	// combineBytes(high, low) turns each little-endian pair back into its character
            	// code. Example: 'A' arrives as 0x41 0x00 and gives 0x0041.
            	int code = combineBytes(unicodeBytes[p + 1], unicodeBytes[p]);
            	if(isInputAllowed(code)){
            		byte[] pair = new byte[] {
            			unicodeBytes[p+1], unicodeBytes[p]};

            		String converted = null;
            		try {
            			converted = new String(pair, "Shift_jis");
            		} catch (UnsupportedEncodingException e) {
            			Log.e("", "UnsupportedEncodingException Shift_jis");
            			Assert.assertTrue(false);
            		}
            		if(converted != null){
            			// The pair is stored high byte first, so the kept bytes are big-endian.
            			// That matches the "Unicode" decode below, which reads big-endian when
            			// there is no byte-order mark.
            			input[count++] = unicodeBytes[p+1];
            			input[count++] = unicodeBytes[p];
            		} else {
            			dropped = true;
            		}
            	} else {
            		dropped = true;
            	}
            	p++;
            }	
            // Copies only the kept bytes, so the decode sees none of the unused zero bytes.
            byte[] result = new byte[count];
            for(int p = 0; p < count; p++){
            	result[p] = input[p];
            }
            
            try {
				// An empty result decodes to an empty string, which then passes the length check
				// unchanged.
				str = new String(result, "Unicode");
			} catch (UnsupportedEncodingException e) {
				Assert.assertTrue(false);
			}
			// The length is counted in UTF-16 chars. Example: with a maximum of 6 and 8 kept
			// letters, only the first 6 remain and truncated is set.
			if(str.length() > JniManager.getInstance().nativeGetMaxChar()){
				str = str.substring(0,JniManager.getInstance().nativeGetMaxChar());
				// truncated marks that the text was cut to the native character limit.
				truncated = true;
			}       		

			// 使えない文字を除いたか文字数を切り詰めた場合は表示を更新する
			if(dropped || truncated){
                this.nameText = str;
                notifyNameChanged();
            }
            
            try {
                // What native code receives is the filtered text, re-encoded as Shift_JIS. The
                // buffer is one byte longer to hold the 0 terminator.
                sjisBytes = str.getBytes("Shift_jis");
            } catch (UnsupportedEncodingException e2) {
                sjisBytes = null;
                Assert.assertTrue(false);
            }
            if (sjisBytes != null) {
                // input is reused as the outgoing buffer, sized to the Shift_JIS bytes plus the
                // terminator.
                input = new byte[(sjisBytes.length + 1)];
                for (idx = 0; idx < sjisBytes.length; idx++) {
                    input[idx] = sjisBytes[idx];
                }
                input[idx] = 0;
                JniManager.getInstance().nativeSetNameInput(input);
                return;
            }
            Assert.assertTrue(false);
            return;
        }
        
        // 日本語以外はアルファベットのみ受け付ける
        {
            byte[] input = new byte[128];
            boolean truncated = false;

            byte[] unicodeBytes = null;
            int byteCount = 0;
            try {
                unicodeBytes = nameInputView.getText().toString().getBytes("UnicodeLittle");
                byteCount = unicodeBytes.length;
            } catch (UnsupportedEncodingException e) {
                Assert.assertTrue(false);
            }
            
            int count = 0;
            boolean dropped = false;

            for(int p = 0; p < byteCount; p++){
            	if(p <= 1){
            		continue;
            	}
            	int code = combineBytes(unicodeBytes[p + 1], unicodeBytes[p]);
            	// Only A-Z and a-z pass here; digits, spaces and any other character set dropped.
            	if(code >= 'A' && code <= 'Z' ||
            	   code >= 'a' && code <= 'z' ){
            	    byte[] pair = new byte[] {
            			unicodeBytes[p+1], unicodeBytes[p]};
            		String converted = null;
            		try {
            			converted = new String(pair, "Shift_jis");
            		} catch (UnsupportedEncodingException e) {
            			Assert.assertTrue(false);
            		}
            		if(converted != null){

            			input[count++] = unicodeBytes[p+1];
            			input[count++] = unicodeBytes[p];

            		} else {
            			dropped = true;
            		}
            	} else {
            		dropped = true;
            	}
            	p++;
            }	
            byte[] result = new byte[count];
            for(int p = 0; p < count; p++){
            	result[p] = input[p];
            }    		

            try {
				str = new String(result, "Unicode");
			} catch (UnsupportedEncodingException e) {
				Assert.assertTrue(false);
			}
			if(str.length() > JniManager.getInstance().nativeGetMaxChar()){
				str = str.substring(0,JniManager.getInstance().nativeGetMaxChar());
				truncated = true;
			}       		

			// 使えない文字を除いたか文字数を切り詰めた場合は表示を更新する
			if(dropped || truncated){
                this.nameText = str;
                notifyNameChanged();
            }
            
            try {
                sjisBytes = str.getBytes("Shift_jis");
            } catch (UnsupportedEncodingException e2) {
                sjisBytes = null;
                Assert.assertTrue(false);
            }
            if (sjisBytes != null) {
                input = new byte[(sjisBytes.length + 1)];
                for (idx = 0; idx < sjisBytes.length; idx++) {
                    input[idx] = sjisBytes[idx];
                }
                input[idx] = 0;
                JniManager.getInstance().nativeSetNameInput(input);
                return;
            }
            Assert.assertTrue(false);
            return;
        }
    }

    /**
     * Sends to setTextHandler, which handles it on its own looper thread rather than the
     * caller's. That lets onDrawFrame call this from the GL thread.
     */
    private void notifyNameChanged() {
        setTextHandler.sendMessage(new Message());
    }

    /**
     * Created during construction, so it is bound to the constructing thread's looper.
     * agpsTimeoutRunnable is posted to it and removed from it.
     */
    Handler mainHandler = new Handler();

    /**
     * Synchronized with pauseGame and resumeGame on this view. The pending timeout is always
     * cancelled first, so calling this before the delay ends stops agpsTimeoutRunnable from
     * running.
     */
    public final synchronized void stopLocationUpdates() {
        mainHandler.removeCallbacks(agpsTimeoutRunnable);
        // Results are reported only while the AGPS state is 2 and the game is not paused;
        // otherwise the listener stays registered.
        if (JniManager.getInstance().nativeGetAGPS() == 2 && !paused) {
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
                locationManager = null;
            }
            if (lastLocation == null) {
                JniManager.getInstance().nativeSetAGPS(9);
            } else {
                JniManager.getInstance().nativeSetAGPS(3);
                // Longitude is sent as x and latitude as y, both narrowed from double to float.
                float x = (float) lastLocation.getLongitude();
                float y = (float) lastLocation.getLatitude();
                JniManager.getInstance().nativeSetAGPSPos(x, y);
        		// Cleared so the next round reports 9 unless a new location is recorded.
        		lastLocation = null;
            }
        }
    }

    public final synchronized void pauseGame() {
    	// Setting paused halts audio routing in onDrawFrame and limits stopLocationUpdates to
    	// cancelling the timeout.
    	this.paused = true;
        if (BgmManager.getInstance() != null) {
            BgmManager.getInstance().pause();
        }
    }

    public final synchronized void resumeGame() {
    	this.paused = false;
    	// If a location wait was pending at state 2, the timeout is posted again with 10000 ms,
    	// not the 12000 ms used when the wait first starts.
    	if (JniManager.getInstance().nativeGetAGPS() == 2 &&
    			this.agpsWaiting) {
    		this.agpsWaiting = false;
    		mainHandler.postDelayed(agpsTimeoutRunnable, 10000L);
    	}    		
        if (BgmManager.getInstance() != null) {
            BgmManager.getInstance().start();
        }
    }
    
    /**
     * Both take this view. agpsTimeoutRunnable is the delayed task posted for a location wait, and
     * locationListener is what stopLocationUpdates unregisters.
     */
    Runnable agpsTimeoutRunnable = new RefreshRunnable(this);
    LocationListener locationListener = new GpsListener(this);
    
    @Override
    public final void onDrawFrame(GL10 gl) {
    	// The cast requires appContext to be NobunagaTouch. When checkLicense is true, errorFlag 0
    	// skips the whole frame, 1 finishes the activity, and any other value lets the frame go
    	// on.
    	if(((NobunagaTouch)appContext).checkLicense == true)
        {
            if(((NobunagaTouch)appContext).errorFlag == 0)
            {
                // アプリ実行を抑止
                return;
            }
            if(((NobunagaTouch)appContext).errorFlag == 1)
            {
            	((NobunagaTouch)appContext).finish();
                return;
	        }
        }
    	
        // The lag from frameTimer is slept as milliseconds on the GL thread before the native loop
        // runs. A lag of zero or less skips the sleep.
        frameTimer.update();
        long lag = (long) frameTimer.getLag();
        if (lag > 0) {
            try {
                Thread.sleep(lag);
            } catch (InterruptedException e) {
            }
        }

        // The frame-skip count from the timer is passed to the native loop, which runs once per
        // onDrawFrame.
        int frameSkip = frameTimer.clampedFrameSkip();
        JniManager.getInstance().SystemMainLoop(frameSkip);

        // While not paused, native flags are polled for volume changes, stop requests and newly
        // registered tracks and effects, and the audio managers are updated to match.
        if (!this.paused){
            if (JniManager.getInstance().nativeIsSetBGMVolume()) {
                float f = JniManager.getInstance().nativeGetBGMVolume();
                BgmManager.getInstance().setVolume(f);
            }
            if (JniManager.getInstance().nativeIsSetSEVolume()) {
	        	float f = JniManager.getInstance().nativeGetSEVolume();
                SoundEffectManager.getInstance().setVolume(f);
            }
            if (JniManager.getInstance().nativeBGMIsStop() && BgmManager.getInstance().isPlaying()) {
                BgmManager.getInstance().stop();
            }

            if (JniManager.getInstance().nativeIsRegistBGM()) {
                int bgmID=JniManager.getInstance().nativeGetBGMID();
                if(bgmID != -1){
                    // The looping setting is looked up for each track id from BgmManager before
                    // the track is played.
                    boolean isLooping = BgmManager.getInstance().isLooping(bgmID);

                    BgmManager.getInstance().playTrack(bgmID, isLooping);
                }
            }
            if (JniManager.getInstance().nativeIsRegistSE()) {
            	// Four effect slots are read, and each id other than -1 is reserved on
            	// SoundEffectManager.
            	for(int i=0;i<4;i++){
	            	int seID=JniManager.getInstance().nativeGetSEID(i);
	
	                if(-1!=seID){
	                	SoundEffectManager.getInstance().reserveChannel(seID);
	                }
            	}
            }
            // Queued work then starts. A next track other than -1 starts playback, and each of the
            // four channels whose release returns something other than -1 plays.
            if(-1!=BgmManager.getInstance().takeNextTrack()){
            	BgmManager.getInstance().start();	//	次の曲を再生
            }
            for(int i=0;i<4;i++){
                if(-1!=SoundEffectManager.getInstance().releaseChannel(i)){
                	SoundEffectManager.getInstance().playChannel(i);	//	予約の再生
                }
            }
        }

        // The view intent is started from the GL thread through appContext.
        if (JniManager.getInstance().nativeIsRequestOpenWeb()){
        	Uri uri = Uri.parse("http://www.portal.example/sp/app/0019/");
        	Intent i = new Intent(Intent.ACTION_VIEW, uri);
			appContext.startActivity(i);
        }
        
        // While keyboardInputActive is false, a frame with native keyboard input requested shows
        // the keyboard and loads the stored name. Once it is true, later frames filter the field
        // while it composes and handle cancel or confirm.
        if (JniManager.getInstance().nativeIsKeyboardInput()){
            if (!this.keyboardInputActive) {
            	showKeyboardHandler.sendMessage(new Message());
                String name;
                // The native name bytes are decoded as Shift_JIS, and null gives an empty name.
                byte[] data = JniManager.getInstance().nativeGetNameInput();
                try {
                    if (data == null) {
                        name = "";
                    } else {
                        name = new String(data, "Shift_jis");
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.e("", "UnsupportedEncodingException Shift_jis");
                    Assert.assertTrue(false);
                	name = "";
                }
                // The name is set before notifyNameChanged, because the message itself carries no
                // text.
                this.nameText = name;
                notifyNameChanged();
            } else {
            	// While the field has a composition, its text is filtered each frame with the same
            	// rules as applyNameInput. The field is rewritten only if something was dropped or
            	// cut, and nothing is sent to native code here.
            	if (nameInputView.hasComposition()) {
            		if (languageMode == 0) {
                        byte[] input = new byte[128];
                        boolean truncated = false;

                        byte[] unicodeBytes = null;
                        int byteCount = 0;
                        try {
                            unicodeBytes = nameInputView.getText().toString().getBytes("UnicodeLittle");
                            byteCount = unicodeBytes.length;
                        } catch (UnsupportedEncodingException e) {
                            Log.e("", "UnsupportedEncodingException Unicode");
                            Assert.assertTrue(false);
                        }

                        int count = 0;
                        boolean dropped = false;
                        // Walks the bytes two per pass, as in applyNameInput, skipping the
                        // byte-order mark at positions 0 and 1.
                        for(int p = 0; p < byteCount; p++){
                            if(p <= 1){
                                continue;
                            }
                            int code = combineBytes(unicodeBytes[p + 1], unicodeBytes[p]);
                            if(isInputAllowed(code)){
                                byte[] pair = new byte[] {
                                    unicodeBytes[p+1], unicodeBytes[p]};
                                String converted = null;
                                try {
                                    converted = new String(pair, "Shift_jis");
                                } catch (UnsupportedEncodingException e) {
                                    Log.e("", "UnsupportedEncodingException Shift_jis");
                                    Assert.assertTrue(false);
                                }
                                if(converted != null){
                                    input[count++] = unicodeBytes[p+1];
                                    input[count++] = unicodeBytes[p];
                                } else {
                                    dropped = true;
                                }
                            } else {
                                dropped = true;
                            }
                            p++;
                        }

                        byte[] result = new byte[count];
                        for(int p = 0; p < count; p++){
                            result[p] = input[p];
                        }

                        String str = null;
                        try {
                            str = new String(result, "Unicode");
                        } catch (UnsupportedEncodingException e) {
                            Log.e("", "UnsupportedEncodingException Unicode");
                            Assert.assertTrue(false);
                        }

                        if(str.length() > JniManager.getInstance().nativeGetMaxChar()){
                            str = str.substring(0,JniManager.getInstance().nativeGetMaxChar());
                            truncated = true;
                        }

                        if(dropped || truncated){
                            this.nameText = str;
                            notifyNameChanged();
                        }
            		} else {
                        byte[] input = new byte[128];
                        boolean truncated = false;

                        byte[] unicodeBytes = null;
                        int byteCount = 0;
                        try {
                            unicodeBytes = nameInputView.getText().toString().getBytes("UnicodeLittle");
                            byteCount = unicodeBytes.length;
                        } catch (UnsupportedEncodingException e) {
                            Log.e("", "UnsupportedEncodingException Unicode");
                            Assert.assertTrue(false);
                        }

                        int count = 0;
                        boolean dropped = false;
                        for(int p = 0; p < byteCount; p++){
                            if(p <= 1){
                                continue;
                            }
                            int code = combineBytes(unicodeBytes[p + 1], unicodeBytes[p]);
                            if(code >= 'A' && code <= 'Z' ||
                               code >= 'a' && code <= 'z' ){
                                byte[] pair = new byte[] {
                                    unicodeBytes[p+1], unicodeBytes[p]};
                                String converted = null;
                                try {
                                    converted = new String(pair, "Shift_jis");
                                } catch (UnsupportedEncodingException e) {
                                    Log.e("", "UnsupportedEncodingException Shift_jis");
                                    Assert.assertTrue(false);
                                }
                                if(converted != null){
                                    input[count++] = unicodeBytes[p+1];
                                    input[count++] = unicodeBytes[p];
                                } else {
                                    dropped = true;
                                }
                            } else {
                                dropped = true;
                            }
                            p++;
                        }

                        byte[] result = new byte[count];
                        for(int p = 0; p < count; p++){
                            result[p] = input[p];
                        }

                        String str = null;
                        try {
                            str = new String(result, "Unicode");
                        } catch (UnsupportedEncodingException e) {
                            Log.e("", "UnsupportedEncodingException Unicode");
                            Assert.assertTrue(false);
                        }

                        if(str.length() > JniManager.getInstance().nativeGetMaxChar()){
                            str = str.substring(0,JniManager.getInstance().nativeGetMaxChar());
                            truncated = true;
                        }

                        if(dropped || truncated){
                            this.nameText = str;
                            notifyNameChanged();
                        }
            		}
            	}

            	// Cancel and confirm both clear the input flag, set the end flag and message
            	// hideKeyboardHandler. Confirm calls applyNameInput first, so the name is stored
            	// before input is marked ended.
            	if(JniManager.getInstance().nativeIsCancel()) {
                    JniManager.getInstance().nativeSetKeyboardInput(false);
                    JniManager.getInstance().nativeSetKeyboardInputEnd(true);
                    hideKeyboardHandler.sendMessage(new Message());
            	}
                if(JniManager.getInstance().nativeIsConfirm()) {            
    	          applyNameInput();
                  JniManager.getInstance().nativeSetKeyboardInput(false);
                  JniManager.getInstance().nativeSetKeyboardInputEnd(true);
                  hideKeyboardHandler.sendMessage(new Message());
                }
            }
        }

        // At AGPS state 1, the location manager is fetched and the network provider is checked. If
        // it is enabled, the state becomes 7 and the manager is kept; if not, the state becomes 6
        // and the manager is dropped.
        if (JniManager.getInstance().nativeGetAGPS() == 1) {
                locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    JniManager.getInstance().nativeSetAGPS(7);
                } else {
                    JniManager.getInstance().nativeSetAGPS(6);
                    locationManager = null;
                }
            }
            // State 8 starts a wait. The state becomes 2, agpsWaiting is set,
            // networkLocationHandler is messaged, and agpsTimeoutRunnable runs after 12000 ms
            // unless stopLocationUpdates removes it first.
            if (JniManager.getInstance().nativeGetAGPS() == 8) {
                JniManager.getInstance().nativeSetAGPS(2);
                this.agpsWaiting = true;
                networkLocationHandler.sendMessage(new Message());
                mainHandler.postDelayed(agpsTimeoutRunnable, 12000L);
            }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int w, int h) {
        // Both surface callbacks pass the same letterboxed viewport from ScreenLayout, so the GL
        // area comes from the display size, not from w and h.
        JniManager.getInstance().JniInitGL(ScreenLayout.getOffsetX(),
                								ScreenLayout.getOffsetY(),
                								ScreenLayout.getViewWidth(),								
                								ScreenLayout.getViewHeight());
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	JniManager.getInstance().JniInitGL(ScreenLayout.getOffsetX(),
                ScreenLayout.getOffsetY(),
                ScreenLayout.getViewWidth(),
                ScreenLayout.getViewHeight());
    }

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		// touchTime is stamped for every event and compared with touchDownTime on moves.
		touchTime = System.currentTimeMillis();
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			touchDownTime = System.currentTimeMillis();
			touchDownX = x;
			touchDownY = y;
			MouseInput.getInstance().mouseDown(x, y);
			break;
			
		case MotionEvent.ACTION_UP:
			touchDownTime = 0;
			touchDownX = 0;
			touchDownY = 0;
			MouseInput.getInstance().mouseUp(x, y, false);
			break;
			
		case MotionEvent.ACTION_MOVE:
			// 一定以上動いて、かつ一定時間たった場合だけ位置を送る
			if(Math.abs(touchDownX - x) >= 16.0F || Math.abs(touchDownY - y) >= 16.0F){
		        if(touchTime - touchDownTime >= 120L){
		 			MouseInput.getInstance().mouseSetPos(x, y);
		        }
			}
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			// Pointer-up events pass true as the third argument, and the primary ACTION_UP passes
			// false.
			MouseInput.getInstance().mouseUp(x, y, true);
			break;
			
		case MotionEvent.ACTION_POINTER_2_DOWN:
			// The second pointer's coordinates are read from index 1, because x and y belong to
			// the first pointer.
			MouseInput.getInstance().mouseDown(event.getX(1),event.getY(1));
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
			MouseInput.getInstance().mouseUp(event.getX(1),event.getY(1), true);
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
    /**
     * Each handler takes this view and is triggered with an empty Message. Any value a handler
     * needs, such as nameText, is set in this view before the message is sent.
     */
    private Handler networkLocationHandler = new NetworkLocationHandler(this);

    private Handler showKeyboardHandler = new ShowKeyboardHandler(this);
    private Handler hideKeyboardHandler = new HideKeyboardHandler(this);
    private Handler setTextHandler = new SetTextHandler(this);
    private Handler enableInputHandler = new EnableInputHandler(this);
    private Handler disableInputHandler = new DisableInputHandler(this);
    private Handler layoutRebuildHandler = new LayoutRebuildHandler(this);
}
