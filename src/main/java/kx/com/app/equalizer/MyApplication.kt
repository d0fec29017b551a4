/*
 * Configures the application at startup: it turns logging off, initialises the shared
 * configuration, builds an equalizer session, starts the library and sets status-bar notification
 * icons but leaves them disabled.
 */
package kx.com.app.equalizer

import android.app.Activity
import android.content.Context
import com.fenvaro.marquee.MarqueeOnePixelActivity
import unnamed.BaseApplication
import unnamed.ContextInstaller
import unnamed.LibraryInitializer
import unnamed.LogConfig
import unnamed.NotificationIcons
import unnamed.OnlineProvider
import unnamed.OnlineProviderFactory
import unnamed.SlaveConfig

class MyApplication : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed after super, once the base context is attached.
        ContextInstaller.install(this)
    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun isTestDevice(): Boolean {
        return false
    }

    override fun getDefaultThemeIndex(): Int {
        return 0
    }

    override fun getOnlineProviders(): List<OnlineProvider> {
        val onlineProviders: MutableList<OnlineProvider> = ArrayList()
        onlineProviders.add(OnlineProviderFactory.getInstance().create())
        return onlineProviders
    }

    override fun getAppTag(): String {
        return "EQ2"
    }

    override fun getExcludedActivities(): List<Class<out Activity>> {
        // Copies the base list so its exclusions are kept, then adds the marquee activity on top.
        val list = ArrayList(super.getExcludedActivities())
        list.add(MarqueeOnePixelActivity::class.java)
        return list
    }

    override fun onCreate() {
        super.onCreate()
        LogConfig.getInstance().setEnabled(false)
        // SlaveConfig must be initialised before the session build, which reads its context.
        SlaveConfig.getInstance().init(this)
        // Calls the fallback directly, so a session is built on every application start without
        // first checking for an existing one.
        EqualizerSetup.initEqualizerFallback()
        LibraryInitializer.init(this)
        NotificationIcons.builder().setIconOn(R.drawable.eq_stat_icon_on).setIconOff(R.drawable.eq_stat_icon_off).setEnabled(false).apply();
    }

    companion object
}
