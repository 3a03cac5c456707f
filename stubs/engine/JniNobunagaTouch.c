/*
 * Stand-in for libJniNobunagaTouch, the game's native engine and renderer, which this project does
 * not hold. It is not the game: it keeps what the Java side sets and hands it back (AGPS state and
 * position, name bytes, UUID, keyboard, confirm and end flags, viewport, mouse, frames stepped),
 * and init calls succeed. What only the engine decides (music, effects, volumes, cancel, open-web,
 * maximum name length, the AuCom value) is set through standin.Engine, the control surface a run or
 * a test uses; one-shot requests clear once read. Nothing is drawn.
 */
#include <jni.h>
#include <string.h>

#define JM(ret, name) JNIEXPORT ret JNICALL Java_jp_co_obnonix_NobunagaTouch_1g_JniManager_##name
#define EC(ret, name) JNIEXPORT ret JNICALL Java_standin_Engine_##name

static struct {
    /* kept from the Java side */
    char apk[1024];
    int lang;
    char uuid[128];
    int agps;
    float agpsPos[2];
    jbyte name[256];
    int nameLen;                /* -1: no name stored */
    int keyboard, keyboardEnd, confirm;
    int viewport[4];
    float mouse[10];            /* down x y, up x y force, pos x y, downs, ups, moves */
    int frames, frameSkip, auResults;
    /* decided by the engine, set through standin.Engine */
    int bgm, bgmStop, bgmVolumeSet, seSet, seVolumeSet, cancel, openWeb, maxChar;
    float bgmVolume, seVolume, savedBgmVolume, savedSeVolume;
    int se[4];
    char auSend[128];
} s;

static int take(int *flag) { int v = *flag; *flag = 0; return v; }

static void copyString(JNIEnv *env, jstring str, char *to, size_t size)
{
    const char *c = (*env)->GetStringUTFChars(env, str, NULL);
    strncpy(to, c, size - 1);
    to[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, str, c);
}

EC(void, reset)(JNIEnv *env, jclass c)
{
    memset(&s, 0, sizeof s);
    s.nameLen = -1;
    s.bgm = -1;
    s.se[0] = s.se[1] = s.se[2] = s.se[3] = -1;
    s.savedBgmVolume = s.savedSeVolume = 1.0f;
    s.maxChar = 6;
    strcpy(s.auSend, "0");
}

__attribute__((constructor)) static void init(void) { Java_standin_Engine_reset(NULL, NULL); }

JM(jboolean, JniInitGL)(JNIEnv *env, jobject o, jint x, jint y, jint w, jint h)
{
    s.viewport[0] = x; s.viewport[1] = y; s.viewport[2] = w; s.viewport[3] = h;
    return JNI_TRUE;
}
JM(jboolean, SystemInit)(JNIEnv *env, jobject o, jint lang) { s.lang = lang; return JNI_TRUE; }
JM(jboolean, SystemMainLoop)(JNIEnv *env, jobject o, jint skip)
{
    s.frames++;
    s.frameSkip = skip;
    return JNI_TRUE;
}
JM(jboolean, JniOpenApkFile)(JNIEnv *env, jobject o, jstring path)
{
    copyString(env, path, s.apk, sizeof s.apk);
    return JNI_TRUE;
}

JM(void, nativeMouseLButtonDown)(JNIEnv *env, jobject o, jfloat x, jfloat y)
{
    s.mouse[0] = x; s.mouse[1] = y; s.mouse[7]++;
}
JM(void, nativeMouseLButtonUp)(JNIEnv *env, jobject o, jfloat x, jfloat y, jboolean force)
{
    s.mouse[2] = x; s.mouse[3] = y; s.mouse[4] = force; s.mouse[8]++;
}
JM(void, nativeMouseSetPos)(JNIEnv *env, jobject o, jfloat x, jfloat y)
{
    s.mouse[5] = x; s.mouse[6] = y; s.mouse[9]++;
}

JM(jint, nativeGetAGPS)(JNIEnv *env, jobject o) { return s.agps; }
JM(void, nativeSetAGPS)(JNIEnv *env, jobject o, jint state) { s.agps = state; }
JM(void, nativeSetAGPSPos)(JNIEnv *env, jobject o, jfloat x, jfloat y)
{
    s.agpsPos[0] = x; s.agpsPos[1] = y;
}

JM(jboolean, nativeIsSetBGMVolume)(JNIEnv *env, jobject o) { return take(&s.bgmVolumeSet); }
JM(jfloat, nativeGetBGMVolume)(JNIEnv *env, jobject o) { return s.bgmVolume; }
JM(jfloat, nativeGetSaveBGMVolume)(JNIEnv *env, jobject o) { return s.savedBgmVolume; }
JM(jboolean, nativeIsSetSEVolume)(JNIEnv *env, jobject o) { return take(&s.seVolumeSet); }
JM(jfloat, nativeGetSEVolume)(JNIEnv *env, jobject o) { return s.seVolume; }
JM(jfloat, nativeGetSaveSEVolume)(JNIEnv *env, jobject o) { return s.savedSeVolume; }
JM(jboolean, nativeIsConfirm)(JNIEnv *env, jobject o) { return s.confirm; }
JM(jboolean, nativeSetConfirm)(JNIEnv *env, jobject o, jboolean v) { s.confirm = v; return JNI_TRUE; }
JM(jboolean, nativeIsCancel)(JNIEnv *env, jobject o) { return take(&s.cancel); }
JM(jboolean, nativeIsRegistBGM)(JNIEnv *env, jobject o) { return s.bgm != -1; }
JM(jint, nativeGetBGMID)(JNIEnv *env, jobject o) { int id = s.bgm; s.bgm = -1; return id; }
JM(jboolean, nativeIsRegistSE)(JNIEnv *env, jobject o) { return take(&s.seSet); }
JM(jint, nativeGetSEID)(JNIEnv *env, jobject o, jint i)
{
    int id = s.se[i];
    s.se[i] = -1;
    return id;
}
JM(jboolean, nativeBGMIsStop)(JNIEnv *env, jobject o) { return take(&s.bgmStop); }
JM(void, nativeSetKeyboardInput)(JNIEnv *env, jobject o, jboolean v) { s.keyboard = v; }
JM(void, nativeSetNameInput)(JNIEnv *env, jobject o, jbyteArray name)
{
    jsize n = (*env)->GetArrayLength(env, name);
    s.nameLen = n < (jsize) sizeof s.name ? n : (jsize) sizeof s.name;
    (*env)->GetByteArrayRegion(env, name, 0, s.nameLen, s.name);
    s.nameLen = strnlen((const char *) s.name, s.nameLen);   /* kept as a C string */
}
JM(void, nativeSetKeyboardInputEnd)(JNIEnv *env, jobject o, jboolean v) { s.keyboardEnd = v; }
JM(jboolean, nativeIsKeyboardInput)(JNIEnv *env, jobject o) { return s.keyboard; }
JM(jbyteArray, nativeGetNameInput)(JNIEnv *env, jobject o)
{
    if (s.nameLen < 0)
        return NULL;
    jbyteArray a = (*env)->NewByteArray(env, s.nameLen);
    (*env)->SetByteArrayRegion(env, a, 0, s.nameLen, s.name);
    return a;
}
JM(jint, nativeGetMaxChar)(JNIEnv *env, jobject o) { return s.maxChar; }
JM(jint, nativeGetAuResult)(JNIEnv *env, jobject o) { return ++s.auResults; }
JM(void, nativeSetUUID)(JNIEnv *env, jobject o, jstring uuid) { copyString(env, uuid, s.uuid, sizeof s.uuid); }
JM(jboolean, nativeIsUUIDAlready)(JNIEnv *env, jobject o) { return s.uuid[0] != 0; }
JM(jboolean, nativeIsRequestOpenWeb)(JNIEnv *env, jobject o) { return take(&s.openWeb); }
JM(jstring, nativeGetAuSend)(JNIEnv *env, jobject o) { return (*env)->NewStringUTF(env, s.auSend); }

/* The control surface: what the engine decides */
EC(void, playBgm)(JNIEnv *env, jclass c, jint id) { s.bgm = id; }
EC(void, stopBgm)(JNIEnv *env, jclass c) { s.bgmStop = 1; }
EC(void, setBgmVolume)(JNIEnv *env, jclass c, jfloat v) { s.bgmVolume = v; s.bgmVolumeSet = 1; }
EC(void, setSeVolume)(JNIEnv *env, jclass c, jfloat v) { s.seVolume = v; s.seVolumeSet = 1; }
EC(void, playSe)(JNIEnv *env, jclass c, jintArray ids)
{
    jsize n = (*env)->GetArrayLength(env, ids);
    (*env)->GetIntArrayRegion(env, ids, 0, n < 4 ? n : 4, s.se);
    s.seSet = 1;
}
EC(void, setSavedVolumes)(JNIEnv *env, jclass c, jfloat bgm, jfloat se)
{
    s.savedBgmVolume = bgm; s.savedSeVolume = se;
}
EC(void, cancel)(JNIEnv *env, jclass c) { s.cancel = 1; }
EC(void, openWeb)(JNIEnv *env, jclass c) { s.openWeb = 1; }
EC(void, setMaxChar)(JNIEnv *env, jclass c, jint n) { s.maxChar = n; }
EC(void, setAuSend)(JNIEnv *env, jclass c, jstring v) { copyString(env, v, s.auSend, sizeof s.auSend); }

/* The control surface: what the engine received */
EC(jstring, apkPath)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, s.apk); }
EC(jint, languageMode)(JNIEnv *env, jclass c) { return s.lang; }
EC(jstring, uuid)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, s.uuid); }
EC(jintArray, viewport)(JNIEnv *env, jclass c)
{
    jintArray a = (*env)->NewIntArray(env, 4);
    (*env)->SetIntArrayRegion(env, a, 0, 4, s.viewport);
    return a;
}
EC(jint, frames)(JNIEnv *env, jclass c) { return s.frames; }
EC(jint, frameSkip)(JNIEnv *env, jclass c) { return s.frameSkip; }
EC(jfloatArray, agpsPos)(JNIEnv *env, jclass c)
{
    jfloatArray a = (*env)->NewFloatArray(env, 2);
    (*env)->SetFloatArrayRegion(env, a, 0, 2, s.agpsPos);
    return a;
}
EC(jboolean, keyboardEnd)(JNIEnv *env, jclass c) { return s.keyboardEnd; }
EC(jfloatArray, mouse)(JNIEnv *env, jclass c)
{
    jfloatArray a = (*env)->NewFloatArray(env, 10);
    (*env)->SetFloatArrayRegion(env, a, 0, 10, s.mouse);
    return a;
}
EC(jint, auResults)(JNIEnv *env, jclass c) { return s.auResults; }
