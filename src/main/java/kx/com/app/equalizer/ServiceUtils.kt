/*
 * Bind and unbind go in pairs around the token: bindToService keeps the exact ContextWrapper and
 * ServiceConnection it bound with, and unbindFromService unbinds through that same wrapper, so a
 * screen holds the token between the two calls.
 */
package kx.com.app.equalizer

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection

/** Binds a screen to EQService; the token it hands back unbinds it again. */
object ServiceUtils {
    class ServiceToken(val context: ContextWrapper, val connection: ServiceConnection)

    /** Null when EQService cannot be bound. */
    fun bindToService(context: Context, connection: ServiceConnection): ServiceToken? {
        val wrapper = ContextWrapper(context)
        /**
         * BIND_AUTO_CREATE starts EQService if it is not running; a false result produces no
         * token.
         */
        val bound = wrapper.bindService(Intent(wrapper, EQService::class.java), connection, Context.BIND_AUTO_CREATE)
        return if (bound) ServiceToken(wrapper, connection) else null
    }

    fun unbindFromService(token: ServiceToken?) {
        if (token != null) token.context.unbindService(token.connection)
    }
}
