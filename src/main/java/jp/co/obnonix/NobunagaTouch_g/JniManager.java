/*
 * Gives Java code one shared object for calling into the native library, which is loaded when the
 * class is first initialized. getInstance creates the object lazily. The methods hold no Java
 * state; each one crosses into native code for setup, the main loop, touch, sound, text entry or
 * other queries.
 */
package jp.co.obnonix.NobunagaTouch_g;

import junit.framework.Assert;

public class JniManager {
    private static JniManager instance;

    static{
    	// This runs once, at class initialization, so the library is bound before any native
    	// method can be called through an instance.
    	System.loadLibrary("JniNobunagaTouch");
    	instance = null;
    }

    private JniManager() {
    }

    /**
     * The JUnit assertion throws AssertionFailedError whenever instance is already set, so a
     * second call fails there instead of returning false.
     */
    public static boolean createInstance(){
        Assert.assertTrue( (instance == null) );

    	boolean is_success = false;
        if( instance == null ){
        	instance = new JniManager();
        	is_success = true;
        }
        return is_success;
    }

    public static JniManager getInstance() {
    	if(instance == null) {
            Assert.assertTrue( createInstance() );
    	}
        return instance;
    }

    /**
     * These declarations are bound to exported JNI symbols named from this package, class and
     * method, so renaming any of them breaks linking at call time.
     */
    public native boolean	JniInitGL(int x, int y, int width, int height);
    public native boolean	SystemInit(int lang);
   	public native boolean	SystemMainLoop(int frame_skip);
    public native boolean	JniOpenApkFile(String apk_path);
    
    public native void      nativeMouseLButtonDown(float x, float y);
    public native void      nativeMouseLButtonUp(float x, float y, boolean is_force);
    public native void      nativeMouseSetPos(float screen_x, float screen_y);
    public native int		nativeGetAGPS();
    public native void		nativeSetAGPS(int state);
    public native void      nativeSetAGPSPos(float longitude, float latitude);
    public native boolean	nativeIsSetBGMVolume();
    public native float 	nativeGetBGMVolume();
    public native float		nativeGetSaveBGMVolume();
    public native boolean	nativeIsSetSEVolume();
    public native float 	nativeGetSEVolume();
    public native float		nativeGetSaveSEVolume();
    public native boolean	nativeIsConfirm();
    public native boolean	nativeSetConfirm(boolean is_confirm);
    public native boolean	nativeIsCancel();
    public native boolean	nativeIsRegistBGM();
    public native int 		nativeGetBGMID();
    public native boolean	nativeIsRegistSE();
    public native int 		nativeGetSEID(int slot);
    public native boolean	nativeBGMIsStop();
    public native void		nativeSetKeyboardInput(boolean is_use);
    public native void		nativeSetNameInput(byte[] name);
    public native void		nativeSetKeyboardInputEnd(boolean is_use);
    public native boolean	nativeIsKeyboardInput();
    public native byte[]	nativeGetNameInput();
    public native int		nativeGetMaxChar();
    public native int		nativeGetAuResult();
    public native void      nativeSetUUID(String uuid);
    public native boolean	nativeIsUUIDAlready();
    public native boolean nativeIsRequestOpenWeb();
    public native String nativeGetAuSend();
}
