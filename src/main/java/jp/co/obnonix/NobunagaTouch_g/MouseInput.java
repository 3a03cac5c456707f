/*
 * Forwards touch events to native code as left-button down, up and move calls, first mapping each
 * screen coordinate into native space with ScreenLayout's offset and scale.
 */
package jp.co.obnonix.NobunagaTouch_g;

// マウスクラス
public final class MouseInput
{
    private static MouseInput instance = null;
    // ネイティブに変換
    private static float toNativeX(float x)
    {
        float nativeScaleX = ScreenLayout.getScaleX();
        float nativeOffsetX = ScreenLayout.getOffsetX();
        // Subtract the offset, then divide by the scale: x 240 with offset 40 and scale 2 gives
        // 100. A zero scale yields infinity or NaN, not an exception.
        float ret = x - nativeOffsetX;

        ret /= nativeScaleX;

        return ret;
    }
    private static float toNativeY(float y)
    {
        float nativeScaleY = ScreenLayout.getScaleY();
        float nativeOffsetY = ScreenLayout.getOffsetY();
        float ret = y - nativeOffsetY;

        ret /= nativeScaleY;

        return ret;
    }

    /**
     * Creates the shared instance on first call; the other methods here are static and do not use
     * it.
     */
    public static MouseInput getInstance()
    {
        if (instance == null)
        {
            instance = new MouseInput();
        }

        return instance;
    }

    // マウス左
    public static void mouseDown(float touchX, float touchY)
    {
        touchX = toNativeX(touchX);
        touchY = toNativeY(touchY);
        JniManager.getInstance().nativeMouseLButtonDown(touchX, touchY);
    }
    public static void mouseUp(float touchX, float touchY, boolean force)
    {
        touchX = toNativeX(touchX);
        touchY = toNativeY(touchY);
        JniManager.getInstance().nativeMouseLButtonUp(touchX, touchY, force);
    }

    // マウス位置
    public static void mouseSetPos(float touchX, float touchY)
    {
        touchX = toNativeX(touchX);
        touchY = toNativeY(touchY);
        JniManager.getInstance().nativeMouseSetPos(touchX, touchY);
    }
}
