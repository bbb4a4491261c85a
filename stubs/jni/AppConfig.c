/*
 * Stand-in for the app's missing native AppConfig library (fenlatro.cep.appconfig.AppConfig).
 * Each value is a setting of this machine: the Java system property named below, else the
 * environment variable, else a default on localhost. Nothing is decoded or hidden here.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, property));
    if (value != NULL) return value;
    const char *fromEnv = getenv(variable);
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : fallback);
}

JNIEXPORT jstring JNICALL Java_fenlatro_cep_appconfig_AppConfig_GetURL(JNIEnv *env, jclass cls) {
    return setting(env, "cep.url", "CEP_URL", "http://localhost:8080/");
}

JNIEXPORT jstring JNICALL Java_fenlatro_cep_appconfig_AppConfig_GetWebServerURL(JNIEnv *env, jclass cls) {
    return setting(env, "cep.webServerURL", "CEP_WEB_SERVER_URL", "http://localhost:8080/CEPService.asmx");
}

JNIEXPORT jstring JNICALL Java_fenlatro_cep_appconfig_AppConfig_GetAESEncryptSeed(JNIEnv *env, jclass cls) {
    return setting(env, "cep.aesEncryptSeed", "CEP_AES_ENCRYPT_SEED", "");
}

JNIEXPORT jstring JNICALL Java_fenlatro_cep_appconfig_AppConfig_GetServerImagePath(JNIEnv *env, jclass cls) {
    return setting(env, "cep.serverImagePath", "CEP_SERVER_IMAGE_PATH", "http://localhost:8080/Files/");
}
