/*
 * Holds a process-wide dispatcher built on an asynchronous main-thread Handler, whose messages are
 * not held back by sync barriers. createMainHandler uses Handler.createAsync on API 28 and above,
 * and otherwise the hidden three-argument constructor, falling back to a plain Handler when that
 * constructor is absent.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object MainHandlerHolder {
  @Volatile
  private var choreographer: Choreographer? = null

  /**
   * runCatching turns any failure while building the handler into null, so callers must cope with
   * a null dispatcher.
   */
  val dispatcher: HandlerDispatcher? = runCatching {
    HandlerDispatcher(
        createMainHandler(Looper.getMainLooper()),
    )
  }.getOrNull()

  fun createMainHandler(looper: Looper): Handler {
    // Async since API 28
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val createAsync: Method = Handler::class.java.getDeclaredMethod(
          "createAsync",
          Looper::class.java,
      )
      createAsync.invoke(
          null,
          looper,
      ) as Handler
    } else {
      val asyncConstructor: Constructor<Handler>
      try {
        // Async constructor looked up reflectively; plain Handler if it is missing
        asyncConstructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            java.lang.Boolean.TYPE,
        )
      } catch (e: NoSuchMethodException) {
        // This fallback handler is synchronous, so its messages can wait behind sync barriers.
        return Handler(looper)
      }
      // The third argument, true, marks the handler asynchronous; with a null callback, messages
      // go to handleMessage.
      asyncConstructor.newInstance(
          looper,
          null,
          true,
      )
    }
  }
}
