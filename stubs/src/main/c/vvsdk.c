/*
 * Stand-in for the liveness engine's native library (libJY_VVSDK), a device-bound library that
 * cannot be had. Its licence check always refuses. Behind that check an action is recognised
 * from the movement between two frames (RGBA pixels): the bright region's centre moving sideways
 * is a shake (4), moving up or down a nod (3); with the centre still, a change in the upper half
 * is a blink (1) and in the lower half an open mouth (2). Each frame showing the asked action
 * adds to the progress, less for a harder action; another action is a wrong one (-10618).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int ready, action, difficulty, progress;
static unsigned char *last;
static jsize last_len;
static int last_w, last_h;

#define FN(name) JNIEXPORT jint JNICALL Java_com_veldevia_so_veldeViaVVSDK_##name

JNIEXPORT void JNICALL Java_com_veldevia_so_veldeViaVVSDK_package_1clear(JNIEnv *env, jobject self) {
}

FN(package_1setValue)(JNIEnv *env, jobject self, jint type, jbyteArray value) {
    return 0;
}

FN(package_1virefy)(JNIEnv *env, jobject self, jobject data) {
    return -1;
}

FN(init)(JNIEnv *env, jobject self, jbyteArray dt, jbyteArray pt) {
    ready = dt != NULL && pt != NULL && (*env)->GetArrayLength(env, dt) > 0 && (*env)->GetArrayLength(env, pt) > 0;
    return ready ? 0 : -10600;
}

static void forget(void) {
    free(last);
    last = NULL;
    last_len = 0;
}

FN(resetAndPrepare)(JNIEnv *env, jobject self, jint colorsize) {
    forget();
    action = 0;
    progress = 0;
    return ready ? 0 : -5004;
}

FN(setSalfPhoto)(JNIEnv *env, jobject self, jbyteArray photo) {
    return ready ? 0 : -5004;
}

FN(startAction)(JNIEnv *env, jobject self, jint type, jint diff) {
    action = type;
    difficulty = diff;
    progress = 0;
    return ready ? 0 : -5004;
}

/* The frame's centre of bright pixels and the luma of its upper and lower halves. */
static void measure(const unsigned char *rgba, int w, int h, double *cx, double *cy, double *luma) {
    long sum = 0, count = 0;
    double x = 0, y = 0;
    int i, mean;
    for (i = 0; i < w * h; i++) {
        sum += (rgba[4 * i] * 77 + rgba[4 * i + 1] * 150 + rgba[4 * i + 2] * 29) >> 8;
    }
    mean = (int) (sum / (w * h));
    for (i = 0; i < w * h; i++) {
        int l = (rgba[4 * i] * 77 + rgba[4 * i + 1] * 150 + rgba[4 * i + 2] * 29) >> 8;
        luma[i < w * h / 2 ? 0 : 1] += l;
        if (l > mean + 48) {
            x += i % w;
            y += i / w;
            count++;
        }
    }
    *cx = count ? x / count : w / 2.0;
    *cy = count ? y / count : h / 2.0;
}

FN(pushData)(JNIEnv *env, jobject self, jbyteArray data, jint w, jint h) {
    jsize len = (*env)->GetArrayLength(env, data);
    unsigned char *frame;
    int seen = 0;
    if (!ready || action == 0) {
        return -5004;
    }
    if (len < w * h * 4) {
        return -10606;
    }
    frame = malloc(len);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) frame);
    if (last != NULL && last_w == w && last_h == h) {
        double cx, cy, px, py, now[2] = {0, 0}, before[2] = {0, 0}, up, down;
        measure(frame, w, h, &cx, &cy, now);
        measure(last, w, h, &px, &py, before);
        up = now[0] > before[0] ? now[0] - before[0] : before[0] - now[0];
        down = now[1] > before[1] ? now[1] - before[1] : before[1] - now[1];
        if ((cx - px) * (cx - px) * 400 > (double) w * w) {
            seen = 4;
        } else if ((cy - py) * (cy - py) * 400 > (double) h * h) {
            seen = 3;
        } else if (up > 2 * down && up > w * h * 4.0) {
            seen = 1;
        } else if (down > 2 * up && down > w * h * 4.0) {
            seen = 2;
        }
    }
    forget();
    last = frame;
    last_len = len;
    last_w = w;
    last_h = h;
    if (seen != 0 && seen != action) {
        return -10618;
    }
    if (seen == action) {
        progress += 100 / (2 + (difficulty > 0 ? difficulty : 0));
    }
    return progress > 100 ? 100 : progress;
}

FN(getPicDataArray)(JNIEnv *env, jobject self, jobject buffer) {
    jbyteArray picture;
    if (last == NULL) {
        return -10607;
    }
    picture = (*env)->NewByteArray(env, last_len);
    (*env)->SetByteArrayRegion(env, picture, 0, last_len, (const jbyte *) last);
    (*env)->SetObjectField(env, buffer, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, buffer), "data", "[B"), picture);
    return 0;
}

FN(stopAction)(JNIEnv *env, jobject self) {
    action = 0;
    return 0;
}

FN(release)(JNIEnv *env, jobject self) {
    forget();
    ready = 0;
    action = 0;
    return 0;
}
