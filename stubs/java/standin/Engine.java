package standin;

/**
 * Control surface of the engine stand-in (stubs/engine/JniNobunagaTouch.c), for a run or a test.
 * The setters play the engine's part: what only the engine decides. One-shot requests clear once
 * the Java side reads them. The getters show what the Java side handed the engine.
 */
public final class Engine {
    static {
        System.loadLibrary("JniNobunagaTouch");
    }

    private Engine() {
    }

    /** Forgets everything: no UUID, no name, AGPS 0, saved volumes 1, maximum name length 6. */
    public static native void reset();

    public static native void playBgm(int id);
    public static native void stopBgm();
    public static native void setBgmVolume(float volume);
    public static native void setSeVolume(float volume);
    /** Up to four effect ids for the next frame. */
    public static native void playSe(int[] ids);
    public static native void setSavedVolumes(float bgm, float se);
    public static native void cancel();
    public static native void openWeb();
    public static native void setMaxChar(int max);
    public static native void setAuSend(String value);

    public static native String apkPath();
    public static native int languageMode();
    public static native String uuid();
    /** x, y, width, height of the last JniInitGL. */
    public static native int[] viewport();
    public static native int frames();
    public static native int frameSkip();
    /** longitude, latitude */
    public static native float[] agpsPos();
    public static native boolean keyboardEnd();
    /** down x, y; up x, y, force (1 or 0); position x, y; downs, ups, moves. */
    public static native float[] mouse();
    /** How often the engine was told of a launch notification's success. */
    public static native int auResults();
}
