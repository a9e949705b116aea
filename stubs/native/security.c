/*
 * Stand-in for the native library libsecurity behind com.brilanor.security.DataEncryption,
 * whose original is not available. doEncryption(flag, data) is a deterministic, reversible byte
 * cipher: flag 1 encrypts and flag 2 decrypts, so decrypt(encrypt(x)) == x and equal plain texts
 * give equal cipher texts, as the rules database's WHERE clauses need.
 */
#include <jni.h>

static const unsigned char KEY[] = "brilanor-security";

JNIEXPORT jbyteArray JNICALL
Java_com_brilanor_security_DataEncryption_doEncryption(JNIEnv *env, jclass cls, jint flag, jbyteArray data) {
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *in = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jbyte *bytes = (*env)->GetByteArrayElements(env, out, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned char k = KEY[i % (sizeof(KEY) - 1)];
        unsigned char b = (unsigned char) in[i];
        /* encrypt: xor then rotate left by 3; decrypt: rotate right by 3 then xor */
        if (flag == 1) {
            b ^= k;
            b = (unsigned char) ((b << 3) | (b >> 5));
        } else {
            b = (unsigned char) ((b >> 3) | (b << 5));
            b ^= k;
        }
        bytes[i] = (jbyte) b;
    }
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, bytes, 0);
    return out;
}
