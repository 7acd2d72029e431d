/*
 * Robolectric tests for platform glue: topics fetched through a shadowed TopicsManager, the
 * main-thread coroutine dispatcher, the service connection that feeds GmsClient, and the
 * view-model supplier callbacks. Each test drives its code directly and runs the main looper by
 * hand where work is posted.
 */
package platform

import ads.topics.TopicInfo
import ads.topics.TopicsDataSource
import ads.topics.TopicsParams
import ads.topics.TopicsResult
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.activity.ComponentActivity
import app.handler.MainHandlerHolder
import callbacks.ActivityFactorySupplier
import callbacks.BookmarkRemover
import callbacks.FalseSupplier
import callbacks.ViewModelStoreSupplier
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.topics.ShadowTopicsManager
import q3.ConnectionResult
import t3.GmsClient
import t3.GmsServiceConnection
import t3.QueuedCall

@RunWith(RobolectricTestRunner::class)
class PlatformTest {
    /**
     * ShadowTopicsManager's topics and error are kept on the class, so they are cleared for the
     * next test.
     */
    @After
    fun resetTopics() {
        ShadowTopicsManager.topics.clear()
        ShadowTopicsManager.error = null
    }

    @Test
    fun topicsComeInOrderForTheSdkNamedByThePublicKey() = runBlocking {
        val source = object : TopicsDataSource(TopicsManager.get(RuntimeEnvironment.getApplication())) {}
        assertEquals(TopicsResult(emptyList()), source.fetch(TopicsParams("sdk.a")))
        ShadowTopicsManager.topics += listOf(Topic(2, 5, 10), Topic(1, 6, 20))
        // Topic(2, 5, 10) comes out as TopicInfo(10, 2, 5): the last constructor number moves to
        // the front, and list order is kept.
        assertEquals(TopicsResult(listOf(TopicInfo(10, 2, 5), TopicInfo(20, 1, 6))), source.fetch(TopicsParams("sdk.b")))
        assertEquals("sdk.b", ShadowTopicsManager.askedSdkName)
        ShadowTopicsManager.error = IllegalStateException("down")
        // The manager's error reaches the caller with its type and message unchanged; fetch
        // suspends, so it is wrapped in runBlocking inside the lambda.
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { source.fetch(TopicsParams("sdk.c")) } }
        assertEquals("down", error.message)
    }

    @Test
    fun mainDispatcherRunsCoroutinesOnTheMainThread() {
        var ranOn: Thread? = null
        // launch is called on a background thread that is joined first, so the body can only run
        // once the main looper is idled, and it must run on that looper's thread.
        thread { CoroutineScope(MainHandlerHolder.dispatcher!!).launch { ranOn = Thread.currentThread() } }.join()
        ShadowLooper.idleMainLooper()
        assertSame(Looper.getMainLooper().thread, ranOn)
    }

    @Test
    fun serviceConnectionStoresTheBrokerAndPostsItsMessages() {
        val messages = mutableListOf<Pair<Int, Int>>()
        val results = mutableListOf<ConnectionResult>()
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Records what and arg1 of each posted message and runs any QueuedCall carried in
                // obj.
                messages += msg.what to msg.arg1
                (msg.obj as? QueuedCall)?.deliver()
            }
        }
        val client = GmsClient(handler) { results += it }
        val connection = GmsServiceConnection(client, 3)
        connection.onServiceConnected(null, Binder())
        assertNotNull(client.broker)
        ShadowLooper.idleMainLooper()
        connection.onServiceDisconnected(null)
        assertNull(client.broker)
        ShadowLooper.idleMainLooper()
        // Connect and disconnect each post one message to the client's handler, what 7 then 6,
        // both carrying the id 3 the connection was built with.
        assertEquals(listOf(7 to 3, 6 to 3), messages)
        connection.onServiceConnected(null, null)
        // The first connection reported success; connecting with a null binder reports
        // SERVICE_MISSING, as GmsClient.onNoBinder does.
        assertEquals(listOf(ConnectionResult.SUCCESS.code, ConnectionResult.SERVICE_MISSING), results.map { it.code })
    }

    @Test
    fun viewModelPlumbingGivesTheOwnersParts() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Each supplier picks which part of the owner to return by its int argument, as the pairs
        // for 0 and 1 show.
        assertSame(activity.defaultViewModelProviderFactory, ActivityFactorySupplier(activity, 0).invoke())
        assertSame(activity.viewModelStore, ActivityFactorySupplier(activity, 1).invoke())
        assertSame(activity.viewModelStore, ViewModelStoreSupplier(lazyOf(activity), 0).invoke())
        assertEquals(activity.defaultViewModelCreationExtras, BookmarkRemover(null, 1, activity).invoke())
        assertEquals(false, FalseSupplier.INSTANCE.invoke())
    }
}
