// Stand-in for the cross-promotion library's gift screen (promoted apps and games; can't be had
// here). It has nothing to promote and closes at once.
package net.fenvaro.android.xmlparser.gift

import android.app.Activity
import android.os.Bundle

class GiftWithGameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
