package com.fenvaro.marquee;

import android.app.Activity;

/** The marquee's one-pixel activity; the application's online providers leave it alone. */
public class MarqueeOnePixelActivity extends Activity {
}
