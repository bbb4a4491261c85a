package fenlatro.cep.testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import fenlatro.cep.R
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import soapstub.SoapStub
import java.time.Duration

/**
 * JUnit rule for tests that drive the app under Robolectric: `@get:Rule val app = AppRule()`.
 * Before each test it points the app at the server stand-in (started once, then reseeded) and
 * grants the runtime permissions the manifest asks for; after it, it destroys the activities it
 * started. It keeps the stack of activities the app has started ([activity] is the top one).
 */
class AppRule : ExternalResource() {

    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent, val requester: Activity?) {
        var stopped = false
    }

    private val stack = ArrayList<Screen>()

    /** The server stand-in the app talks to; `synchronized (server.store()) {...}` to change data. */
    val server: SoapStub get() = stub ?: SoapStub().start().also { stub = it }

    /** The application the test runs in. */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The activity on top of the stack. */
    val activity: Activity get() = stack.lastOrNull()?.controller?.get() ?: throw AssertionError("no activity started")

    /** Intents for activities outside the app (browser, settings...) seen while following. */
    val outside = ArrayList<Intent>()

    /** Called with each activity the rule starts, once it is set up and the app has settled. */
    var onScreen: (Activity) -> Unit = {}

    override fun before() {
        System.setProperty("cep.webServerURL", server.webServerURL())
        System.setProperty("cep.serverImagePath", server.imagePath())
        server.reseed()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*(info.requestedPermissions ?: emptyArray()))
    }

    override fun after() {
        stack.asReversed().forEach { runCatching { it.controller.pause().stop().destroy() } }
        stack.clear()
    }

    /** Starts the app as the launcher does (the manifest's launcher activity) and follows it. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: throw AssertionError("no launcher activity")
        return start(intent)
    }

    /** Starts the activity [intent] names on top of the stack and follows what it starts. */
    fun start(intent: Intent): Activity {
        open(intent, null)
        return follow()
    }

    /**
     * Lets the app run until it settles, then builds each activity it started (honouring
     * FLAG_ACTIVITY_CLEAR_TASK), closes each that finished (handing its result to the activity
     * that started it for a result), and repeats until nothing changes. Returns the top activity.
     */
    fun follow(): Activity {
        while (true) {
            settle()
            val finished = stack.lastOrNull { it.controller.get().isFinishing }
            if (finished != null) {
                close(finished)
                continue
            }
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
            val forResult = stack.lastOrNull()?.let { top ->
                generateSequence { shadowOf(top.controller.get()).nextStartedActivityForResult }.map { it.intent }.toList()
            }.orEmpty()
            if (started.isEmpty()) return activity
            for (intent in started) {
                open(intent, stack.lastOrNull()?.controller?.get()?.takeIf { forResult.any { it === intent } })
            }
        }
    }

    private fun open(intent: Intent, requester: Activity?) {
        val name = intent.component?.let { runCatching { app.packageManager.getActivityInfo(it, 0).targetActivity }.getOrNull() ?: it.className }
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.takeIf { it.packageName == app.packageName }?.let { it.targetActivity ?: it.name }
        if (name == null) {
            outside.add(intent)
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.asReversed().forEach { it.controller.pause().stop().destroy() }
            stack.clear()
        }
        val below = stack.lastOrNull()
        below?.controller?.pause()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
        stack.add(Screen(controller, intent, requester))
        controller.setup()
        // One that finishes in onCreate (WeChat's entries) is never shown: Android only pauses the one below.
        if (below != null && !controller.get().isFinishing) {
            below.controller.stop()
            below.stopped = true
        }
        settle()
        onScreen(controller.get())
    }

    private fun close(screen: Screen) {
        val closing = screen.controller.get()
        val wasTop = stack.last() === screen
        screen.controller.pause()
        stack.remove(screen)
        val top = stack.lastOrNull()
        if (wasTop && top != null && top.stopped) {
            top.controller.restart()
            top.stopped = false
        }
        screen.requester?.takeIf { r -> stack.any { it.controller.get() === r } }?.let {
            shadowOf(it).receiveResult(screen.intent, shadowOf(closing).resultCode, shadowOf(closing).resultIntent)
        }
        if (wasTop) top?.controller?.resume()
        screen.controller.stop().destroy()
    }

    /**
     * Runs the main looper (its clock keeping pace with real time) while the background threads
     * work, until [condition] holds; fails the test with [message] after [timeoutMs].
     */
    fun waitUntil(message: String = "condition", timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            looper.idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $message; last toast: ${ShadowToast.getTextOfLatestToast()}; busy: ${busyThreads()}")
            Thread.sleep(STEP_MS)
            looper.idleFor(Duration.ofMillis(STEP_MS))
        }
    }

    /** Waits until the main looper has nothing due and no background worker (Rx, OkHttp, server, Glide) runs. */
    fun settle(timeoutMs: Long = 10_000) {
        var quiet = 0
        waitUntil("the app to settle", timeoutMs) {
            quiet = if (shadowOf(Looper.getMainLooper()).isIdle && busyThreads().isEmpty()) quiet + 1 else 0
            quiet >= 3
        }
    }

    private fun busyThreads() = Thread.getAllStackTraces().keys.filter { t ->
        WORKERS.any { t.name.startsWith(it) } && (t.state == Thread.State.RUNNABLE || t.state == Thread.State.BLOCKED)
    }.map { it.name }

    /** Root views of the top activity's windows: its own, then its dialogs and popups, in order. */
    fun roots(): List<View> {
        val top = activity
        val decor = top.window.decorView
        return listOf(decor) + android.view.WindowManagerGlobal.getInstance().windowViews.filter {
            it !== decor && it.isShown && ownerOf(it) === top
        }
    }

    private fun ownerOf(view: View): Activity? {
        var c = view.context
        while (c is android.content.ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /** All shown views of the top activity's windows, topmost window first. */
    fun views(): List<View> = roots().asReversed().flatMap { root -> walk(root).filter { it.isShown }.toList() }

    private fun walk(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) yieldAll(walk(view.getChildAt(i)))
    }

    /** The shown view with [id] (topmost window first). */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> view(id: Int): T = views().firstOrNull { it.id == id } as T?
        ?: throw AssertionError("no shown view ${app.resources.getResourceEntryName(id)} in ${activity.javaClass.simpleName}: ${texts()}")

    /** The visible texts of the top activity's windows (an empty field shows its hint), in window order. */
    fun texts(): List<String> = roots().flatMap { root ->
        walk(root).filter { it is TextView && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect()) }
            .map { v -> (v as TextView).text?.toString().takeUnless { it.isNullOrBlank() } ?: (v as? EditText)?.hint?.toString() ?: "" }
            .filter { it.isNotBlank() }.toList()
    }

    /**
     * Serves FileDownloader's service (its own process in the manifest) in this process. Its handler
     * takes over the snapshot flow, which in one process must reach the UI side's gate directly.
     */
    fun bindDownloader() {
        val service = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java
        shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, service),
            Robolectric.setupService(service).onBind(Intent()))
        com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().setReceiver(com.liulishuo.filedownloader.MessageSnapshotGate())
    }

    /** Clicks [view] and follows what the app starts. */
    fun click(view: View): Activity {
        if (!view.performClick()) fail("${view.javaClass.simpleName} did not take the click")
        return follow()
    }

    /** Clicks the shown view with [id] and follows. */
    fun click(id: Int): Activity = click(view<View>(id))

    /** Clicks the shown text [text] (or its nearest clickable parent) and follows. */
    fun clickText(text: String): Activity {
        val found = views().firstOrNull { it is TextView && it.text?.toString()?.trim() == text }
            ?: throw AssertionError("no shown text \"$text\" in ${activity.javaClass.simpleName}: ${texts()}")
        var v: View = found
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return click(if (v.isClickable) v else found)
    }

    /** Types [text] into the shown field with [id]. */
    fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
    }

    /** Presses Back on the top activity and follows. */
    fun back(): Activity {
        activity.onBackPressed()
        return follow()
    }

    /**
     * Saves the top activity with its dialogs as target/screens/[name].png (needs native graphics:
     * robolectric.properties sets graphicsMode=NATIVE).
     */
    fun savePng(name: String): java.io.File {
        val metrics = activity.resources.displayMetrics
        val (w, h) = metrics.widthPixels to metrics.heightPixels
        val bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        roots().forEachIndexed { i, root ->
            val lp = root.layoutParams as? android.view.WindowManager.LayoutParams
            fun spec(size: Int, max: Int) = View.MeasureSpec.makeMeasureSpec(max,
                if (i == 0 || size == android.view.ViewGroup.LayoutParams.MATCH_PARENT) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST)
            root.measure(spec(lp?.width ?: -1, w), spec(lp?.height ?: -1, h))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            val at = android.graphics.Rect()
            android.view.Gravity.apply(if (i == 0) 0 else lp?.gravity ?: android.view.Gravity.CENTER,
                root.measuredWidth, root.measuredHeight, android.graphics.Rect(0, 0, w, h), lp?.x ?: 0, lp?.y ?: 0, at)
            if (i > 0 && lp != null && lp.flags and android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(android.graphics.Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = java.io.File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Logs in as a seed user through the app's login screen: opens it through the app's login gate
     * (MyExt doWorkMustLogin) unless it is on top, types account and password, ticks the agreement,
     * submits, and follows until the login screen has closed. Returns the top activity.
     */
    fun login(account: String, password: String = "123456"): Activity {
        if (activity.javaClass.name != LOGIN_SCREEN) {
            Class.forName("fenlatro.cep.myExt.MyExtKt")
                .getMethod("doWorkMustLogin", Class.forName("fenlatro.mvp.applibrary.base.BaseActivity"), Function0::class.java)
                .invoke(null, activity, {})
            follow()
        }
        val login = activity
        if (login.javaClass.name != LOGIN_SCREEN) fail("login screen not shown: ${login.javaClass.simpleName} ${texts()}")
        type(R.id.etAccount, account)
        type(R.id.etPassword, password)
        if (!view<android.widget.CheckedTextView>(R.id.ctvDisclaimer).isChecked) click(R.id.ctvDisclaimer)
        click(R.id.btnSubmit)
        waitUntil("login to finish") {
            follow(); stack.none { it.controller.get() === login }
        }
        return activity
    }

    companion object {
        private const val STEP_MS = 10L
        private const val LOGIN_SCREEN = "fenlatro.cep.module.login_register.LoginRegisterActivity"
        private val WORKERS = listOf("Rx", "OkHttp", "soapstub", "glide")

        /** One server per JVM class loader (Robolectric sandbox). */
        private var stub: SoapStub? = null
    }
}
