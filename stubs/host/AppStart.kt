/*
 * Stands in for the device that launches the app (Robolectric is the app's host here): starts the
 * stand-in news server on a free localhost port, points the app at it through SERVER_IP, launches
 * SplashActivity as the launcher would, runs the main looper and clock so that each screen starts
 * the next, and prints the activity reached and a PNG screenshot of it (target/start-screen.png).
 * Run it with the README's start command.
 */
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import com.app.navarashtra.Activities.SplashActivity
import newsserver.NewsServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppStart {

    @Test
    fun start() {
        val server = NewsServer.start(0)
        System.setProperty("SERVER_IP", server.baseUrl())
        // A device's VM is Dalvik: Retrofit then answers on the main thread, as there.
        System.setProperty("java.vm.name", "Dalvik")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")

        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        for (step in 1..100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            next = shadowOf(activity).nextStartedActivity ?: next
            if (activity.isFinishing && next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
                    .setup().get()
                next = null
            }
        }
        println("Activity reached: " + activity.javaClass.name)
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
        server.stop()
    }
}
