/*
 * Gathers generated R ids into plain objects so VolumeBoostView2 refers to them in one place; each
 * value is a resource id fixed at build time.
 */
package unnamed

// VolumeBoostView2's resources: its layout, view ids, icons and colours.

object BoostLayouts {
    val view_boost = R.layout.view_boost
}

object BoostViewIds {
    val cv_boost_root = R.id.cv_boost_root
    val iv_home_more_volume = R.id.iv_home_more_volume
    val seek_bar = R.id.seek_bar
    val img_home_more_loud = R.id.img_home_more_loud
    val sb_home_more_loud = R.id.sb_home_more_loud
    val tv_volume_value = R.id.tv_volume_value
    val tv_boost_value = R.id.tv_boost_value
    val cb_home_enable_loud = R.id.cb_home_enable_loud
    val tv_home_more_volume = R.id.tv_home_more_volume
    val tv_home_more_loud = R.id.tv_home_more_loud
    val vi_top = R.id.vi_top
    val vi_bottom = R.id.vi_bottom
}

/**
 * The images come in pairs: a normal one and a _none one.
 */
object BoostDrawables {
    val home_more_volume = R.drawable.home_more_volume
    val home_more_volume_none = R.drawable.home_more_volume_none
    val home_more_boost = R.drawable.home_more_boost
    val home_more_boost_none = R.drawable.home_more_boost_none
}

/**
 * Colour resource ids, not colour values; they must be resolved against a context before use.
 */
object BoostColors {
    val lib_floating_seek_bar_color = R.color.lib_floating_seek_bar_color
    val lib_seekbar_bg_disable_color = R.color.lib_seekbar_bg_disable_color
}
