package com.app.navarashtra

import android.content.Context
import android.os.AsyncTask
import android.os.Looper
import android.provider.Settings
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.app.navarashtra.Activities.HomeActivity
import com.app.navarashtra.Activities.SplashActivity
import com.app.navarashtra.Database.Category
import com.app.navarashtra.Database.EDatabase
import com.app.navarashtra.Other.Preferences
import com.app.navarashtra.Network.ENavClient
import com.bumptech.glide.Glide
import newsserver.NewsServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * Base of the app's tests: the stand-in news server runs once per test class loader and the app
 * reaches it through the SERVER_IP setting; each test starts from the server's seed state and an
 * empty database.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        private var running: NewsServer? = null
        val server: NewsServer
            get() = running ?: NewsServer.start(0).also {
                running = it
                System.setProperty("SERVER_IP", it.baseUrl())
                // As on a device: Retrofit then answers on the main thread, not on OkHttp's.
                System.setProperty("java.vm.name", "Dalvik")
            }
        private val seedVersion by lazy { server.latestVersion }
        /** The dispatchers of the app's two Retrofit clients. */
        private val dispatchers by lazy {
            listOf(ENavClient.api, ENavClient.imageApi).map {
                val handler = Proxy.getInvocationHandler(it)
                val retrofit = handler.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(handler) as Retrofit
                (retrofit.callFactory() as OkHttpClient).dispatcher()
            }
        }
    }

    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetState() {
        server.users.clear()
        server.devices.clear()
        server.uploads.clear()
        server.latestVersion = seedVersion
        server.forcedUpdate = false
        EDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // A device always has an ANDROID_ID; Robolectric's has none until it is set.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Lets the test's own network calls and background tasks finish and their answers run on the main looper, so that no
     * answer reaches the next test's looper (and binds a finished activity's views).
     */
    @After
    fun finishCallsAndTearDownGlide() {
        waitUntil { appIdle() }
        Glide.tearDown()
    }

    /**
     * Runs the block while the news server can't be reached (or, stalled, takes connections and never answers); it comes
     * back on its port, in its seed state.
     */
    fun whileServerDown(stalled: Boolean = false, block: () -> Unit) {
        val port = server.port()
        server.stop()
        val socket = if (stalled) ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")) else null
        try {
            block()
        } finally {
            socket?.close()
            running = NewsServer.start(port)
        }
    }

    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** True when the app's network calls and background tasks are done and the main looper has nothing left to run. */
    fun appIdle() = dispatchers.all { it.runningCallsCount() == 0 } &&
        (AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor).activeCount == 0 && shadowOf(Looper.getMainLooper()).isIdle

    /** Runs the main looper until the condition holds (network answers come back on it). */
    fun waitUntil(timeoutMs: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idleMain()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** Runs the block off the main thread, where Room allows queries. */
    fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /** Home as after the first-run setup: chosen categories and city, categories cached, tutorial done. */
    fun openHome(catIds: List<String> = server.categories.map { it.id }, city: String = "1", tutorialDone: Boolean = true): HomeActivity {
        Preferences.setFirstTimeAppOpened(context, false)
        Preferences.setCatSelectedFirstTime(context, true)
        Preferences.setSelectedCategoriesIds(context, ArrayList(catIds))
        Preferences.setSelectedCategoriesNames(context, ArrayList(catIds.map { id -> server.categories.first { it.id == id }.name }))
        Preferences.setSelectedCityId(context, city)
        Preferences.setTutorialCompleted(context, tutorialDone)
        offMain { EDatabase.getInstance(context).categoryDao().insertAll(server.categories.map { Category(it.id.toLong(), it.name) }) }
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /** The headline shown in the row at that position of a news list, once it is laid out. */
    fun headlineAt(list: RecyclerView, position: Int): String {
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.txtnewsHeading).text.toString()
    }

    /** Waits for the image view's picture and checks that it is the server's, not one of the app's own drawables. */
    fun assertShowsServerPicture(image: ImageView) {
        waitUntil { image.drawable != null }
        assertEquals(-1, shadowOf(image.drawable).createdFromResId)
    }

    fun story(id: Int) = server.stories.first { it.id == id }

    /** Registers the device through the app's first open (SplashActivity), as a user's phone does. */
    fun registerDevice(): NewsServer.Device {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitUntil { Preferences.getServerFCMToken(context) != "" }
        return server.devices.values.single()
    }

    /** Taps Home's drawer row at the position. */
    fun tapDrawer(home: HomeActivity, position: Int) {
        val drawer = home.findViewById<RecyclerView>(R.id.navRecyclerView)
        drawer.scrollToPosition(position)
        waitUntil { drawer.findViewHolderForAdapterPosition(position) != null }
        drawer.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idleMain()
    }

    /** Pulls the list down as a user does to refresh it. */
    fun pullToRefresh(list: View) {
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(list.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
