/*
 * Stand-in for the native game engine libballoonsFight.so, which this project can't have.
 * It implements the natives that MainActivity calls, counts what it is given, returns the last
 * game state set, lets every key through and writes one line a call to standard error.
 * It runs no game: the engine's requests come only from setGameState.
 */
#include <jni.h>
#include <stdio.h>

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_teldenia_balloonsfight_MainActivity_##name
#define LOG(...) (fprintf(stderr, "balloonsFight: " __VA_ARGS__), fputc('\n', stderr))

static char device_id[256], local_directory[1024];
static int programs[3], textures, files, game_state, frames;
static long file_bytes;

static const char *copy_string(JNIEnv *env, jstring from, char *to, size_t size)
{
	const char *chars;
	to[0] = 0;
	if (from != NULL) {
		chars = (*env)->GetStringUTFChars(env, from, NULL);
		snprintf(to, size, "%s", chars);
		(*env)->ReleaseStringUTFChars(env, from, chars);
	}
	return to;
}

NATIVE(void, setDeviceID)(JNIEnv *env, jobject self, jstring id)
{
	LOG("setDeviceID [%s]", copy_string(env, id, device_id, sizeof device_id));
}

NATIVE(void, setLocalDirectory)(JNIEnv *env, jobject self, jstring directory)
{
	LOG("setLocalDirectory [%s]", copy_string(env, directory, local_directory, sizeof local_directory));
}

NATIVE(jboolean, setScreenRatio)(JNIEnv *env, jobject self, jfloat ratio)
{
	LOG("setScreenRatio %f", ratio);
	return JNI_TRUE;
}

NATIVE(void, setScreenSize__F)(JNIEnv *env, jobject self, jfloat inches)
{
	LOG("setScreenSize %f inches", inches);
}

NATIVE(void, setScreenSize__II)(JNIEnv *env, jobject self, jint width, jint height)
{
	LOG("setScreenSize %dx%d", width, height);
}

NATIVE(void, setPrograms)(JNIEnv *env, jobject self, jint model, jint sprites, jint spritePool)
{
	programs[0] = model;
	programs[1] = sprites;
	programs[2] = spritePool;
	LOG("setPrograms %d %d %d", model, sprites, spritePool);
}

NATIVE(jboolean, setTextures)(JNIEnv *env, jobject self, jintArray ids, jobjectArray names)
{
	char name[256];
	jint i, *id = (*env)->GetIntArrayElements(env, ids, NULL);
	textures = (*env)->GetArrayLength(env, ids);
	for (i = 0; i < textures; i++) {
		jstring s = (*env)->GetObjectArrayElement(env, names, i);
		LOG("setTextures %d [%s]", id[i], copy_string(env, s, name, sizeof name));
		(*env)->DeleteLocalRef(env, s);
	}
	(*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
	return JNI_TRUE;
}

NATIVE(jboolean, storeFileData)(JNIEnv *env, jobject self, jstring name, jbyteArray data)
{
	char file[256];
	jint size = (*env)->GetArrayLength(env, data);
	files++;
	file_bytes += size;
	LOG("storeFileData [%s] %d bytes", copy_string(env, name, file, sizeof file), size);
	return JNI_TRUE;
}

NATIVE(jboolean, initGameEngine)(JNIEnv *env, jobject self)
{
	LOG("initGameEngine: programs %d %d %d, %d textures, %d files (%ld bytes)",
		programs[0], programs[1], programs[2], textures, files, file_bytes);
	return JNI_TRUE;
}

NATIVE(jint, getGameState)(JNIEnv *env, jobject self)
{
	return game_state;
}

NATIVE(void, setGameState)(JNIEnv *env, jobject self, jint state)
{
	game_state = state;
	LOG("setGameState %d", state);
}

NATIVE(void, updateFrame)(JNIEnv *env, jobject self)
{
	frames++;
	LOG("updateFrame %d", frames);
}

NATIVE(void, flyAway)(JNIEnv *env, jobject self)
{
	LOG("flyAway");
}

NATIVE(void, stayDown)(JNIEnv *env, jobject self)
{
	LOG("stayDown");
}

NATIVE(void, setRewardStatus)(JNIEnv *env, jobject self, jint status)
{
	LOG("setRewardStatus %d", status);
}

NATIVE(jboolean, keyUp)(JNIEnv *env, jobject self, jint keyCode)
{
	LOG("keyUp %d", keyCode);
	return JNI_TRUE;
}

NATIVE(jboolean, keyDown)(JNIEnv *env, jobject self, jint keyCode)
{
	LOG("keyDown %d", keyCode);
	return JNI_TRUE;
}

NATIVE(void, touchDown)(JNIEnv *env, jobject self, jfloat x, jfloat y)
{
	LOG("touchDown %f %f", x, y);
}

NATIVE(void, touchUp)(JNIEnv *env, jobject self, jfloat x, jfloat y)
{
	LOG("touchUp %f %f", x, y);
}

NATIVE(void, touchMove)(JNIEnv *env, jobject self, jfloat x, jfloat y)
{
	LOG("touchMove %f %f", x, y);
}
