/* Stands in for libandroidbridge (the strongSwan charon VPN engine): reaches the gateway over TCP and builds the interface through BuilderAdapter. */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

/* codes of CharonVpnService.updateStatus */
#define STATE_CHILD_SA_UP 1
#define STATE_UNREACHABLE_ERROR 6
#define STATE_GENERIC_ERROR 7

static jobject builder;
static FILE *log_file;
static int sock = -1;
static int tun = -1;

static void dbg(const char *group, const char *fmt, ...)
{
	char stamp[32];
	time_t now = time(NULL);
	va_list args;

	strftime(stamp, sizeof(stamp), "%b %e %H:%M:%S", localtime(&now));
	fprintf(log_file, "%s 00[%s] ", stamp, group);
	va_start(args, fmt);
	vfprintf(log_file, fmt, args);
	va_end(args);
	fputc('\n', log_file);
	fflush(log_file);
}

/* a Java exception thrown by a callback is printed, cleared and taken as a failure */
static jboolean java_ok(JNIEnv *env, jboolean ok)
{
	if ((*env)->ExceptionCheck(env))
	{
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
		return JNI_FALSE;
	}
	return ok;
}

static void update_status(JNIEnv *env, jobject service, jint status)
{
	jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, service), "updateStatus", "(I)V");
	(*env)->CallVoidMethod(env, service, method, status);
}

/* the value of key in the "key=value" lines of settings, "" when missing */
static void setting(const char *settings, const char *key, char *out, size_t size)
{
	size_t len = strlen(key);
	const char *line = settings;

	out[0] = '\0';
	while (line)
	{
		if (!strncmp(line, key, len) && line[len] == '=')
		{
			const char *end = strchr(line, '\n');
			size_t n = end ? (size_t)(end - line - len - 1) : strlen(line + len + 1);
			snprintf(out, size, "%.*s", (int)(n < size ? n : size - 1), line + len + 1);
			return;
		}
		line = strchr(line, '\n');
		line = line ? line + 1 : NULL;
	}
}

JNIEXPORT jboolean JNICALL Java_com_bramevik_supervpnfree_logic_CharonVpnService_initializeCharon(
	JNIEnv *env, jobject this, jobject adapter, jstring logfile, jstring appdir, jboolean byod)
{
	const char *path = (*env)->GetStringUTFChars(env, logfile, NULL);

	log_file = fopen(path, "w");
	(*env)->ReleaseStringUTFChars(env, logfile, path);
	if (!log_file)
	{
		return JNI_FALSE;
	}
	builder = (*env)->NewGlobalRef(env, adapter);
	dbg("DMN", "Starting IKE charon daemon (androidbridge stand-in)");
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_bramevik_supervpnfree_logic_CharonVpnService_deinitializeCharon(JNIEnv *env, jobject this)
{
	if (sock >= 0)
	{
		close(sock);
		sock = -1;
	}
	if (tun >= 0)
	{
		close(tun);
		tun = -1;
	}
	if (builder)
	{
		(*env)->DeleteGlobalRef(env, builder);
		builder = NULL;
	}
	if (log_file)
	{
		dbg("DMN", "charon stopped");
		fclose(log_file);
		log_file = NULL;
	}
}

JNIEXPORT void JNICALL Java_com_bramevik_supervpnfree_logic_CharonVpnService_initiate(JNIEnv *env, jobject this, jstring jsettings)
{
	const char *settings = (*env)->GetStringUTFChars(env, jsettings, NULL);
	char type[64], server[256], port[16], username[256], mtu[16];
	struct sockaddr_in addr = { .sin_family = AF_INET };
	struct timeval timeout = { .tv_sec = 2 };
	jclass cls;

	setting(settings, "connection.type", type, sizeof(type));
	setting(settings, "connection.server", server, sizeof(server));
	setting(settings, "connection.port", port, sizeof(port));
	setting(settings, "connection.username", username, sizeof(username));
	setting(settings, "global.mtu", mtu, sizeof(mtu));
	(*env)->ReleaseStringUTFChars(env, jsettings, settings);

	dbg("CFG", "initiating %s connection to %s:%s as '%s'", type, server, port, username);
	addr.sin_port = htons(atoi(port));
	sock = socket(AF_INET, SOCK_STREAM, 0);
	setsockopt(sock, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof(timeout));
	errno = EINVAL;
	if (inet_pton(AF_INET, server, &addr.sin_addr) != 1 ||
		connect(sock, (struct sockaddr *)&addr, sizeof(addr)) != 0)
	{
		dbg("NET", "establishing connection to %s:%s failed: %s", server, port, strerror(errno));
		close(sock);
		sock = -1;
		update_status(env, this, STATE_UNREACHABLE_ERROR);
		return;
	}
	dbg("IKE", "IKE_SA established with %s:%s", server, port);

	cls = (*env)->GetObjectClass(env, builder);
	if (!java_ok(env, (*env)->CallBooleanMethod(env, builder, (*env)->GetMethodID(env, cls, "setMtu", "(I)Z"), atoi(mtu))) ||
		!java_ok(env, (*env)->CallBooleanMethod(env, builder, (*env)->GetMethodID(env, cls, "addAddress", "(Ljava/lang/String;I)Z"),
												(*env)->NewStringUTF(env, "10.8.0.2"), 32)) ||
		!java_ok(env, (*env)->CallBooleanMethod(env, builder, (*env)->GetMethodID(env, cls, "addDnsServer", "(Ljava/lang/String;)Z"),
												(*env)->NewStringUTF(env, "10.8.0.1"))) ||
		!java_ok(env, (*env)->CallBooleanMethod(env, builder, (*env)->GetMethodID(env, cls, "addRoute", "(Ljava/lang/String;I)Z"),
												(*env)->NewStringUTF(env, "0.0.0.0"), 0)) ||
		!java_ok(env, (tun = (*env)->CallIntMethod(env, builder, (*env)->GetMethodID(env, cls, "establish", "()I"))) >= 0))
	{
		dbg("KNL", "failed to build TUN device");
		tun = -1;
		update_status(env, this, STATE_GENERIC_ERROR);
		return;
	}
	dbg("IKE", "CHILD_SA established, virtual IP 10.8.0.2, TUN device fd %d", tun);
	update_status(env, this, STATE_CHILD_SA_UP);
}

static jstring hex(JNIEnv *env, unsigned int value)
{
	char buf[9];

	snprintf(buf, sizeof(buf), "%08x", value);
	return (*env)->NewStringUTF(env, buf);
}

/* FNV-1a of the id */
JNIEXPORT jstring JNICALL Java_com_bramevik_supervpnfree_logic_CharonVpnService_getS1(JNIEnv *env, jobject this, jstring id)
{
	const char *s = id ? (*env)->GetStringUTFChars(env, id, NULL) : "";
	unsigned int h = 2166136261u;

	for (const char *p = s; *p; p++)
	{
		h = (h ^ (unsigned char)*p) * 16777619u;
	}
	if (id)
	{
		(*env)->ReleaseStringUTFChars(env, id, s);
	}
	return hex(env, h);
}

/* djb2 of the id */
JNIEXPORT jstring JNICALL Java_com_bramevik_supervpnfree_logic_CharonVpnService_getS2(JNIEnv *env, jobject this, jstring id)
{
	const char *s = id ? (*env)->GetStringUTFChars(env, id, NULL) : "";
	unsigned int h = 5381;

	for (const char *p = s; *p; p++)
	{
		h = h * 33 + (unsigned char)*p;
	}
	if (id)
	{
		(*env)->ReleaseStringUTFChars(env, id, s);
	}
	return hex(env, h);
}
