package com.normerio.services

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import com.normerio.infrastructure.NetworkMonitorService
import com.normerio.infrastructure.coroutine.DispatcherProviderImpl
import com.normerio.infrastructure.environment.EnvironmentRepository
import com.normerio.network.interceptors.LoggerInterceptor
import com.normerio.network.interceptors.LoyaltyAuthInterceptor
import com.normerio.network.retrofit.provideBasicOkHttpClient
import com.normerio.network.retrofit.provideLoyaltyApiClient
import com.normerio.network.retrofit.provideLoyaltyOkHttpClient
import com.normerio.network.retrofit.provideLoyaltyRetrofit
import com.normerio.network.retrofit.provideMoshi
import com.normerio.repo.LoyaltyRepo
import com.normerio.stubs.LoyaltyStandIn
import com.normerio.stubs.OloStandIn
import com.normerio.stubs.SignInStandIn
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.Closeable
import java.io.File
import com.normerio.network.retrofit.OloApiClient
import com.normerio.network.retrofit.provideOloApiClient
import com.normerio.network.retrofit.provideOloRetrofit
import com.normerio.network.retrofit.provideOloOkHttpClient
import com.normerio.network.interceptors.OloAuthInterceptor
import com.normerio.network.interceptors.AuthIOExceptionInterceptor
import android.Manifest
import android.app.Activity
import android.view.View
import android.view.TextureView
import android.graphics.SurfaceTexture
import org.robolectric.shadows.ShadowMediaPlayer
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.normerio.R
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.os.Looper
import java.time.Duration
import com.normerio.infrastructure.environment.EnvironmentRepositoryImpl
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.auth0.android.provider.WebAuthProvider
import okhttp3.OkHttpClient
import okhttp3.Request

/** The loyalty client as DataModule builds it, against the stand-in; token is the signed-in user's (one [signIn] issued). */
class LoyaltyTestBackEnd : Closeable {
    val signIn = SignInStandIn("loyalty-test")
    val olo = OloStandIn().also { LoyaltyStandIn(it, signIn) }
    var token: String? = null
    val api = provideLoyaltyApiClient(
        provideLoyaltyRetrofit(
            provideMoshi(),
            provideLoyaltyOkHttpClient(provideBasicOkHttpClient(), LoyaltyAuthInterceptor({ token }, { "device-1" }), LoggerInterceptor {}),
            olo.environment()
        )
    )
    val loyaltyRepo = LoyaltyRepo(api, DispatcherProviderImpl(), object : NetworkMonitorService {
        override fun isNetworkConnected() = MutableStateFlow(true)
    })

    override fun close() = olo.close()
}

/** The access token of a user added to this tenant and signed in there with a password. */
fun SignInStandIn.signedIn(email: String): String {
    addUser(email, "s3cret-pw", email.substringBefore('@'))
    return Gson().fromJson(passwordGrant(email, "s3cret-pw"), Map::class.java)["access_token"] as String
}

/** The base URLs of the back ends that olo's server serves. */
fun OloStandIn.environment() = object : EnvironmentRepository {
    override val oloBaseUrl = baseUrl
    override val loyaltyBaseUrl = baseUrl + "loyalty/"
    override val messagingHubBaseUrl = baseUrl
    override val brazeBaseUrl = baseUrl
    override val authBaseUrl = baseUrl
}

/**
 * Points the app's `server_url` at olo's server, grants the permissions the start asks for and puts the device online
 * (Robolectric's network has no internet capability), so MainActivity starts on home.
 */
fun OloStandIn.serveTheApp() {
    RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("dev_options_prefs", Context.MODE_PRIVATE).edit()
            .putString(EnvironmentRepositoryImpl.KEY_SERVER_URL, baseUrl).commit()
        shadowOf(this).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.HIDE_OVERLAY_WINDOWS
        )
        val connectivity = getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }
}

/** Olo's stand-in on its seed with [from] replaced by [to], as a test changes a restaurant's hours. */
fun oloSeededWith(from: String, to: String) = OloStandIn(File.createTempFile("olo-seed", ".json").apply {
    writeText(File("stubs/com/normerio/stubs/olo-seed.json").readText().replace(from, to))
})

/** The ordering client as the app builds it, against olo's server. */
fun OloStandIn.apiClient(): OloApiClient = provideOloApiClient(
    provideOloRetrofit(
        provideMoshi(),
        provideOloOkHttpClient(provideBasicOkHttpClient(), OloAuthInterceptor({ "test-key" }, { "device-1" }), LoggerInterceptor {}, AuthIOExceptionInterceptor {}),
        environment()
    )
)

/** Runs the main looper, its clock too (screens fade in after delays), until [done] holds: replies come back on it. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("timed out", done())
}

/** The rows a list holds once laid out at a phone's width. */
fun RecyclerView.rows(): List<View> {
    measure(0, 0); layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it) }
}

/** On the Locations screen: "nj" searched, Hoboken's prediction tapped, then its restaurant picked from the list. */
fun Activity.pickHoboken() {
    requireViewById<TextInputEditText>(R.id.location_search_input).setText("nj")
    val predictions = requireViewById<RecyclerView>(R.id.location_predictions)
    idleUntil { predictions.adapter?.itemCount == 2 }
    predictions.rows().first { it.requireViewById<TextView>(R.id.prediction_address).text == "Hoboken, NJ, USA" }.performClick()
    val list = requireViewById<RecyclerView>(R.id.location_restaurants)
    idleUntil { list.adapter?.itemCount == 2 }
    list.rows().first { it.requireViewById<TextView>(R.id.restaurant_name).text == "Normerio Hoboken" }.performClick()
}

/** Every semantics node of the Compose screen shown in the nav host, laid out. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun FragmentActivity.screenNodes(): List<SemanticsNode> {
    val screen = supportFragmentManager.findFragmentById(R.id.nav_engine_fragment)!!.childFragmentManager.primaryNavigationFragment!!
    val owner = (screen.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
    owner.measureAndLayoutForTest() // the nodes' sizes and places as they are now drawn
    val root = owner.semanticsOwner.unmergedRootSemanticsNode
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    return all(root)
}

/** Whether the node carries the name as its test tag or its text. */
fun SemanticsNode.named(name: String) =
    config.getOrNull(SemanticsProperties.TestTag) == name || config.getOrNull(SemanticsProperties.Text)?.joinToString() == name

fun FragmentActivity.shown(name: String) = runCatching { screenNodes().any { it.named(name) } }.getOrDefault(false)

/** Taps the clickable node named (by tag or text), or the clickable one holding it. */
fun FragmentActivity.tap(name: String) {
    idleUntil { shown(name) }
    var node: SemanticsNode? = screenNodes().first { it.named(name) }
    while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idle()
}

/** A browser for the sign-in SDK's pages (the SDK starts none without one). */
fun installBrowser() {
    val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
    shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(browser)
        addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
        })
    }
}

/** Plays the browser: opens the page the SDK started with the form's fields added, and goes back to the app. */
fun Activity.browse(vararg form: Pair<String, String>) {
    var started: Intent? = null
    idleUntil { started = started ?: generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.hasExtra("com.auth0.android.EXTRA_AUTHORIZE_URI") }; started != null }
    val page = started!!.getParcelableExtra<Uri>("com.auth0.android.EXTRA_AUTHORIZE_URI")!!.buildUpon()
        .apply { form.forEach { (name, value) -> appendQueryParameter(name, value) } }.build()
    val redirect = OkHttpClient.Builder().followRedirects(false).build()
        .newCall(Request.Builder().url(page.toString()).build()).execute().use { it.header("Location")!! }
    WebAuthProvider.resume(Intent().setData(Uri.parse(redirect)))
}

/**
 * Ends a screen test. Robolectric drops what the main looper still holds after each test, and Compose's one
 * dispatcher for the JVM (AndroidUiDispatcher.Main) would then wait forever for a dispatch it had posted there:
 * no later test's screen recomposed. The looper is run, and a dispatch still pending is marked as not posted,
 * so the next test's first dispatch posts again.
 */
fun releaseComposeDispatcher() {
    shadowOf(Looper.getMainLooper()).idle()
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
        dispatcher.javaClass.getDeclaredField(it).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
}

/** The texture view given a surface as drawing gives it (its listener told): the player the screen makes for it. */
fun Activity.playVideo(texture: Int): ShadowMediaPlayer {
    var player: ShadowMediaPlayer? = null
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
    val view = findViewById<TextureView>(texture)!!
    val surface = SurfaceTexture(false)
    view.setSurfaceTexture(surface)
    view.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, view.width, view.height)
    return player!!
}
