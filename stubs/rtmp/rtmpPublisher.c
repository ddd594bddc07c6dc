/*
 * Stand-in for the native RTMP receiver library "rtmpPublisher" that
 * com.lorvalio.sixshot.player.FlyRtmpReceiver loads. The real library (an RTMP client with its
 * audio and video decoders) cannot be had, and no decoder is rebuilt here: this one connects to
 * nothing. It serves the receiver's seven n_ methods with a moving I420 test pattern (~15 fps)
 * delivered through onReceiveVideoFrame, a 16-bit PCM beep read through n_GetAudioData, and the
 * player events PLAYER_START and PLAYER_STOP through playerEventCallback.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_PLAYERS 8
#define PLAYER_STOP 0
#define PLAYER_START 1
#define SAMPLE_RATE 11025
#define CHANNELS 1
#define FRAME_NS (1000000000LL / 15)

typedef struct {
	int used;
	int running;
	int stop;
	int width, height;
	jobject receiver;          /* global ref to the FlyRtmpReceiver */
	pthread_t thread;
	pthread_cond_t wake;
	long long start_ns;
	long long audio_bytes;     /* PCM bytes handed out since start */
} player_t;

static JavaVM *jvm;
static player_t players[MAX_PLAYERS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static long long now_ns(void) {
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec * 1000000000LL + ts.tv_nsec;
}

static player_t *get_player(jint id) {
	if (id < 0 || id >= MAX_PLAYERS || !players[id].used)
		return NULL;
	return &players[id];
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	jvm = vm;
	return JNI_VERSION_1_6;
}

static void check_exception(JNIEnv *env) {
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static jbyteArray new_bytes(JNIEnv *env, const jbyte *data, jsize len) {
	jbyteArray arr = (*env)->NewByteArray(env, len);
	if (arr != NULL)
		(*env)->SetByteArrayRegion(env, arr, 0, len, data);
	return arr;
}

/* Diagonal luma stripes and colour bars scrolling left, with a light box bouncing across. */
static void draw_pattern(unsigned char *y, unsigned char *u, unsigned char *v, int w, int h, int n) {
	int cw = w / 2, ch = (h + 1) / 2;
	int box = h / 4, span = w - box;
	int bx = span > 0 ? abs((n * 6) % (2 * span) - span) : 0;
	int by = (h - box) / 2;
	for (int r = 0; r < h; r++)
		for (int c = 0; c < w; c++) {
			int inBox = c >= bx && c < bx + box && r >= by && r < by + box;
			y[r * w + c] = inBox ? 235 : (unsigned char) (64 + ((c + r + n * 4) & 127));
		}
	for (int r = 0; r < ch; r++)
		for (int c = 0; c < cw; c++) {
			int bar = ((c + n * 2) * 8 / (cw > 0 ? cw : 1)) & 7;
			u[r * cw + c] = (unsigned char) (bar & 1 ? 200 : 60);
			v[r * cw + c] = (unsigned char) (bar & 2 ? 200 : 60);
		}
}

static void call_event(JNIEnv *env, jobject receiver, jmethodID onEvent, int evt) {
	(*env)->CallVoidMethod(env, receiver, onEvent, evt, 0);
	check_exception(env);
}

static void *play_thread(void *arg) {
	player_t *p = arg;
	JNIEnv *env;
	JavaVMAttachArgs args = { JNI_VERSION_1_6, "rtmpPublisher", NULL };
	if ((*jvm)->AttachCurrentThread(jvm, (void **) &env, &args) != JNI_OK)
		return NULL;

	jclass cls = (*env)->GetObjectClass(env, p->receiver);
	jmethodID onEvent = (*env)->GetMethodID(env, cls, "playerEventCallback", "(II)V");
	jmethodID onFrame = onEvent ? (*env)->GetMethodID(env, cls, "onReceiveVideoFrame", "([B[B[BII)V") : NULL;
	check_exception(env);
	(*env)->DeleteLocalRef(env, cls);

	if (onEvent != NULL && onFrame != NULL) {
		call_event(env, p->receiver, onEvent, PLAYER_START);

		unsigned char *buf = NULL;
		size_t bufSize = 0;
		long long next = now_ns();
		for (int n = 0;; n++) {
			pthread_mutex_lock(&lock);
			struct timespec ts = { next / 1000000000LL, next % 1000000000LL };
			while (!p->stop && now_ns() < next)
				pthread_cond_timedwait(&p->wake, &lock, &ts);
			int stop = p->stop, w = p->width, h = p->height;
			pthread_mutex_unlock(&lock);
			if (stop)
				break;
			next += FRAME_NS;
			if (next < now_ns() - FRAME_NS)
				next = now_ns();

			int ySize = w * h, cSize = (w / 2) * ((h + 1) / 2);
			if (bufSize < (size_t) (ySize + 2 * cSize)) {
				bufSize = ySize + 2 * cSize;
				buf = realloc(buf, bufSize);
			}
			draw_pattern(buf, buf + ySize, buf + ySize + cSize, w, h, n);

			jbyteArray py = new_bytes(env, (jbyte *) buf, ySize);
			jbyteArray pu = py ? new_bytes(env, (jbyte *) buf + ySize, cSize) : NULL;
			jbyteArray pv = pu ? new_bytes(env, (jbyte *) buf + ySize + cSize, cSize) : NULL;
			if (pv != NULL)
				(*env)->CallVoidMethod(env, p->receiver, onFrame, py, pu, pv, w, h);
			check_exception(env);
			if (py) (*env)->DeleteLocalRef(env, py);
			if (pu) (*env)->DeleteLocalRef(env, pu);
			if (pv) (*env)->DeleteLocalRef(env, pv);
		}
		free(buf);

		call_event(env, p->receiver, onEvent, PLAYER_STOP);
	}

	(*jvm)->DetachCurrentThread(jvm);
	return NULL;
}

/* Stops and joins the thread, if one runs; the caller holds no lock. */
static int stop_thread(player_t *p) {
	pthread_mutex_lock(&lock);
	int running = p->running;
	p->stop = 1;
	pthread_cond_signal(&p->wake);
	pthread_mutex_unlock(&lock);
	if (running) {
		pthread_join(p->thread, NULL);
		pthread_mutex_lock(&lock);
		p->running = 0;
		pthread_mutex_unlock(&lock);
	}
	return running;
}

JNIEXPORT jint JNICALL
Java_com_lorvalio_sixshot_player_FlyRtmpReceiver_n_1CreatePlayer(JNIEnv *env, jobject thiz) {
	jint id = -1;
	pthread_mutex_lock(&lock);
	for (int i = 0; i < MAX_PLAYERS; i++)
		if (!players[i].used) {
			player_t *p = &players[i];
			memset(p, 0, sizeof(*p));
			p->receiver = (*env)->NewGlobalRef(env, thiz);
			if (p->receiver == NULL)
				break;
			pthread_condattr_t attr;
			pthread_condattr_init(&attr);
			pthread_condattr_setclock(&attr, CLOCK_MONOTONIC);
			pthread_cond_init(&p->wake, &attr);
			pthread_condattr_destroy(&attr);
			p->width = 320;
			p->height = 240;
			p->used = 1;
			id = i;
			break;
		}
	pthread_mutex_unlock(&lock);
	return id;
}

JNIEXPORT void JNICALL
Java_com_lorvalio_sixshot_player_FlyRtmpReceiver_n_1DestroyPlayer(JNIEnv *env, jobject thiz, jint id) {
	player_t *p = get_player(id);
	if (p == NULL)
		return;
	stop_thread(p);
	pthread_mutex_lock(&lock);
	(*env)->DeleteGlobalRef(env, p->receiver);
	pthread_cond_destroy(&p->wake);
	p->used = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_com_lorvalio_sixshot_player_FlyRtmpReceiver_n_1StartPlay(JNIEnv *env, jobject thiz, jint id, jstring url) {
	int ret = -1;
	pthread_mutex_lock(&lock);
	player_t *p = get_player(id);
	if (p != NULL && url != NULL && !p->running) {
		p->stop = 0;
		p->start_ns = now_ns();
		p->audio_bytes = 0;
		if (pthread_create(&p->thread, NULL, play_thread, p) == 0) {
			p->running = 1;
			ret = 0;
		}
	}
	pthread_mutex_unlock(&lock);
	return ret;
}

JNIEXPORT jint JNICALL
Java_com_lorvalio_sixshot_player_FlyRtmpReceiver_n_1StopPlay(JNIEnv *env, jobject thiz, jint id) {
	player_t *p = get_player(id);
	if (p == NULL)
		return -1;
	return stop_thread(p) ? 0 : -1;
}

/* Hands out PCM at the rate it would arrive: a 440 Hz beep for a tenth of every second while
 * playing, silence otherwise. */
JNIEXPORT jbyteArray JNICALL
Java_com_lorvalio_sixshot_player_FlyRtmpReceiver_n_1GetAudioData(JNIEnv *env, jobject thiz, jint id, jint dataToRead) {
	int len = dataToRead > 0 ? dataToRead & ~1 : 0;
	long long bytesPerSec = SAMPLE_RATE * CHANNELS * 2;
	long long first = -1, waitNs = len * 1000000000LL / bytesPerSec;

	pthread_mutex_lock(&lock);
	player_t *p = get_player(id);
	if (p != NULL && p->running && !p->stop) {
		first = p->audio_bytes / 2;
		p->audio_bytes += len;
		long long due = (now_ns() - p->start_ns) * bytesPerSec / 1000000000LL;
		waitNs = p->audio_bytes > due ? (p->audio_bytes - due) * 1000000000LL / bytesPerSec : 0;
	}
	pthread_mutex_unlock(&lock);

	if (waitNs > 0) {
		struct timespec ts = { waitNs / 1000000000LL, waitNs % 1000000000LL };
		nanosleep(&ts, NULL);
	}

	jbyte *pcm = calloc(len > 0 ? len : 1, 1);
	if (pcm == NULL)
		return NULL;
	for (int i = 0; first >= 0 && i < len / 2; i++) {
		long long s = (first + i) / CHANNELS;
		short sample = (s % SAMPLE_RATE) < SAMPLE_RATE / 10
				? (short) (3000 * sin(2 * M_PI * 440 * s / SAMPLE_RATE)) : 0;
		pcm[2 * i] = (jbyte) (sample & 0xff);
		pcm[2 * i + 1] = (jbyte) ((sample >> 8) & 0xff);
	}
	jbyteArray arr = new_bytes(env, pcm, len);
	free(pcm);
	return arr;
}

JNIEXPORT void JNICALL
Java_com_lorvalio_sixshot_player_FlyRtmpReceiver_n_1SetOutputVideoSize(JNIEnv *env, jobject thiz, jint id, jint w, jint h) {
	pthread_mutex_lock(&lock);
	player_t *p = get_player(id);
	if (p != NULL && w >= 2 && h >= 2) {
		p->width = w & ~1;
		p->height = h & ~1;
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jintArray JNICALL
Java_com_lorvalio_sixshot_player_FlyRtmpReceiver_n_1GetAudioVideoInfo(JNIEnv *env, jobject thiz, jint id) {
	jint info[4] = { SAMPLE_RATE, CHANNELS, 0, 0 };
	pthread_mutex_lock(&lock);
	player_t *p = get_player(id);
	if (p != NULL) {
		info[2] = p->width;
		info[3] = p->height;
	}
	pthread_mutex_unlock(&lock);
	jintArray arr = (*env)->NewIntArray(env, 4);
	if (arr != NULL)
		(*env)->SetIntArrayRegion(env, arr, 0, 4, info);
	return arr;
}
