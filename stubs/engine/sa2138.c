/* Stand-in for the game's native engine (libsa2138.so), built by the build with gcc.
 * It is not the engine: it has no game, draws nothing and unpacks nothing. It defines
 * every native method of GLRenderer, keeps a log of what GLRenderer tells it (a line a
 * call: the method's name, then its arguments), a callback queue that tests and the
 * start command fill through EngineStandIn, and the shop's table of products. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define RENDERER(name) JNICALL Java_com_dralaria_android_sa2138_GLRenderer_##name
#define STAND_IN(name) JNICALL Java_com_dralaria_android_sa2138_EngineStandIn_##name
#define LOGGED(name) JNIEXPORT void RENDERER(name)(JNIEnv *env, jclass cls) { logLine(#name); }

#define QUEUE_MAX    64
#define PRODUCTS_MAX 32

static char  *engineLog;
static size_t logLength, logCapacity;

static struct { int item, payload; char *text; } queue[QUEUE_MAX];
static int   queueHead, queueCount;
static int   payload;
static char *payloadText;

static struct { char *id, *price; int consumable; } products[PRODUCTS_MAX];
static int productCount;
static int iapState;

static void logLine(const char *format, ...)
{
  va_list args;
  va_start(args, format);
  int length = vsnprintf(NULL, 0, format, args);
  va_end(args);
  if (logLength + length + 2 > logCapacity)
    {
      logCapacity = (logLength + length + 2) * 2;
      engineLog = realloc(engineLog, logCapacity);
    }
  va_start(args, format);
  vsnprintf(engineLog + logLength, length + 1, format, args);
  va_end(args);
  logLength += length;
  engineLog[logLength++] = '\n';
  engineLog[logLength] = 0;
}

/* a Java string as a C string of its own, NULL for null */
static char *copyString(JNIEnv *env, jstring string)
{
  if (string == NULL)
    return NULL;
  const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
  char *copy = strdup(chars);
  (*env)->ReleaseStringUTFChars(env, string, chars);
  return copy;
}

/* logs the call, and hands the string argument on to be kept (or freed) */
static char *logString(JNIEnv *env, const char *name, jstring string, const char *more)
{
  char *text = copyString(env, string);
  logLine("%s %s%s", name, text ? text : "null", more);
  return text;
}

static int findProduct(const char *id)
{
  for (int i = 0; id && i < productCount; i++)
    if (strcmp(products[i].id, id) == 0)
      return i;
  return -1;
}

LOGGED(AppAndroidResume)
LOGGED(AppAndroidPause)
LOGGED(AppAndroidProcess)
LOGGED(AppAndroidDraw)
LOGGED(AppAndroidDealloc)
LOGGED(AppAndroidIapPurchaseFailed)
LOGGED(AppAndroidIapCancel)
LOGGED(AppAndroidIapRestoreComplete)
LOGGED(AppAndroidIapRestoreTimeout)

JNIEXPORT jboolean RENDERER(AppAndroidDebugMode)(JNIEnv *env, jclass cls)
{
  return JNI_FALSE;
}

JNIEXPORT void RENDERER(AppImportExternalGameFile)(JNIEnv *env, jclass cls, jstring filename)
{
  free(logString(env, "AppImportExternalGameFile", filename, ""));
}

JNIEXPORT void RENDERER(AppAndroidUnpackAssetsFile)(JNIEnv *env, jclass cls, jbyteArray asset)
{
  logLine("AppAndroidUnpackAssetsFile %d", (int)(*env)->GetArrayLength(env, asset));
}

JNIEXPORT void RENDERER(AppAndroidSetDocumentsPath)(JNIEnv *env, jclass cls, jstring path)
{
  free(logString(env, "AppAndroidSetDocumentsPath", path, ""));
}

JNIEXPORT void RENDERER(AppAndroidAlloc)(JNIEnv *env, jclass cls, jint deviceType, jstring lang)
{
  char *text = copyString(env, lang);
  logLine("AppAndroidAlloc %d %s", (int)deviceType, text ? text : "null");
  free(text);
}

JNIEXPORT void RENDERER(AppAndroidSetupOpenGl)(JNIEnv *env, jclass cls, jint width, jint height,
                                               jfloat uniformScaling, jfloat topOffset)
{
  logLine("AppAndroidSetupOpenGl %d %d %g %g", (int)width, (int)height, uniformScaling, topOffset);
}

JNIEXPORT void RENDERER(AppAndroidTouchStart)(JNIEnv *env, jclass cls, jint id, jint x, jint y)
{
  logLine("AppAndroidTouchStart %d %d %d", (int)id, (int)x, (int)y);
}

JNIEXPORT void RENDERER(AppAndroidTouchMove)(JNIEnv *env, jclass cls, jint id, jint x, jint y)
{
  logLine("AppAndroidTouchMove %d %d %d", (int)id, (int)x, (int)y);
}

JNIEXPORT void RENDERER(AppAndroidTouchEnd)(JNIEnv *env, jclass cls, jint id, jint x, jint y)
{
  logLine("AppAndroidTouchEnd %d %d %d", (int)id, (int)x, (int)y);
}

/* the stand-in has no screen to go back from */
JNIEXPORT jboolean RENDERER(AppAndroidTouchBackButton)(JNIEnv *env, jclass cls)
{
  logLine("AppAndroidTouchBackButton");
  return JNI_FALSE;
}

/* takes the next item off the queue (0 when empty); its payloads become the current ones */
JNIEXPORT jint RENDERER(AppAndroidCallBackQueueGet)(JNIEnv *env, jclass cls)
{
  if (queueCount == 0)
    return 0;
  int item = queue[queueHead].item;
  payload = queue[queueHead].payload;
  free(payloadText);
  payloadText = queue[queueHead].text;
  queueHead = (queueHead + 1) % QUEUE_MAX;
  queueCount--;
  return item;
}

JNIEXPORT jint RENDERER(AppAndroidCallBackQueueGetPayload)(JNIEnv *env, jclass cls)
{
  return payload;
}

JNIEXPORT jstring RENDERER(AppAndroidCallBackQueueGetPayloadString)(JNIEnv *env, jclass cls)
{
  return payloadText ? (*env)->NewStringUTF(env, payloadText) : NULL;
}

JNIEXPORT jint RENDERER(AppAndroidIapGetState)(JNIEnv *env, jclass cls)
{
  return iapState;
}

JNIEXPORT void RENDERER(AppAndroidIapSetState)(JNIEnv *env, jclass cls, jint state)
{
  logLine("AppAndroidIapSetState %d", (int)state);
  iapState = state;
}

JNIEXPORT void RENDERER(AppAndroidIapProductAdd)(JNIEnv *env, jclass cls, jstring productId, jboolean consumable)
{
  char *id = logString(env, "AppAndroidIapProductAdd", productId, consumable ? " true" : " false");
  int i = findProduct(id);
  if (i < 0 && productCount < PRODUCTS_MAX)
    {
      i = productCount++;
      products[i].id = id;
      products[i].price = NULL;
    }
  else
    free(id);
  if (i >= 0)
    products[i].consumable = consumable;
}

JNIEXPORT void RENDERER(AppAndroidIapSetPrice)(JNIEnv *env, jclass cls, jstring productId, jstring priceString)
{
  char *id = copyString(env, productId), *price = copyString(env, priceString);
  logLine("AppAndroidIapSetPrice %s %s", id ? id : "null", price ? price : "null");
  int i = findProduct(id);
  if (i >= 0)
    {
      free(products[i].price);
      products[i].price = price;
    }
  else
    free(price);
  free(id);
}

JNIEXPORT jboolean RENDERER(AppAndroidIapProductIsConsumable)(JNIEnv *env, jclass cls, jstring productId)
{
  char *id = copyString(env, productId);
  int i = findProduct(id);
  free(id);
  return i >= 0 && products[i].consumable ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void RENDERER(AppAndroidIapProductPurchase)(JNIEnv *env, jclass cls, jstring productId, jboolean restore)
{
  free(logString(env, "AppAndroidIapProductPurchase", productId, restore ? " true" : " false"));
}

/* EngineStandIn: what the engine itself would post, and what it was told */

JNIEXPORT void STAND_IN(post)(JNIEnv *env, jclass cls, jint item, jint itemPayload, jstring text)
{
  if (queueCount == QUEUE_MAX)
    return;
  int tail = (queueHead + queueCount++) % QUEUE_MAX;
  queue[tail].item = item;
  queue[tail].payload = itemPayload;
  queue[tail].text = copyString(env, text);
}

JNIEXPORT jstring STAND_IN(log)(JNIEnv *env, jclass cls)
{
  return (*env)->NewStringUTF(env, engineLog ? engineLog : "");
}

JNIEXPORT void STAND_IN(reset)(JNIEnv *env, jclass cls)
{
  logLength = 0;
  if (engineLog)
    engineLog[0] = 0;
  while (queueCount > 0)
    {
      free(queue[queueHead].text);
      queueHead = (queueHead + 1) % QUEUE_MAX;
      queueCount--;
    }
  free(payloadText);
  payloadText = NULL;
  payload = 0;
  for (int i = 0; i < productCount; i++)
    {
      free(products[i].id);
      free(products[i].price);
    }
  productCount = 0;
  iapState = 0;
}
