package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The preset popup's list: one row with each preset's name. */
class PresetAdapter(private val context: Context, private val presets: List<PresetItem>?) : BaseAdapter() {
    override fun getCount(): Int = presets?.size ?: 0

    override fun getItem(position: Int): PresetItem? = presets?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = (convertView ?: LayoutInflater.from(context).inflate(R.layout.preset_list_item, parent, false)) as TextView
        row.text = getItem(position)?.presetName
        return row
    }
}
