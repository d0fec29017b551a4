/*
 * Backs a RecyclerView with one cell per ColorItem plus a trailing add cell. The click handler is
 * attached once per holder and reads the holder's position at tap time. It sends taps below
 * colors.size() to onColorItemClick and the rest to onColorAddClick. onBindViewHolder draws each
 * cell from the same comparison, and the add cell's dimming follows whether a listener was set
 * when it was last bound.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.ColorItem;

/**
 * The edge-lighting colours, each a swatch over its name, then a "+" cell. Taps go to the
 * listener; with none set (the lighting is off) the "+" cell is dimmed and taps do nothing.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    public interface Listener {
        void onColorItemClick(int position);

        void onColorAddClick(int position);
    }

    private final Context context;
    private final List<ColorItem> colors;
    /**
     * Null until setListener; while null, every tap is ignored.
     */
    private Listener listener;

    public ColorAdapter(Context context, List<ColorItem> colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra count is the add cell, so an empty list still shows one cell, the add cell at
        // position 0.
        return colors.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.marquee_item_color, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time instead of using the bind position, so the index stays right after
            // items move; NO_POSITION, as during a removal, is ignored.
            int position = holder.getAdapterPosition();
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // The only position at or above colors.size() is the add cell, which goes to
            // onColorAddClick.
            if (position < colors.size()) {
                listener.onColorItemClick(position);
            } else {
                listener.onColorAddClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        if (position < colors.size()) {
            ColorItem item = colors.get(position);
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            // Color.parseColor throws IllegalArgumentException for a hex string it does not
            // accept, such as one without the leading #.
            swatch.setColor(Color.parseColor(item.getHex()));
            // 32 dp in px, e.g. 96 at density 3.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            swatch.setSize(size, size);
            cell.setCompoundDrawablesWithIntrinsicBounds(null, swatch, null, null);
            cell.setText(item.getName());
            cell.setAlpha(1f);
        } else {
            cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            cell.setText("+");
            // Decided at bind time, so setting a listener later leaves the cell dimmed until it is
            // rebound.
            cell.setAlpha(listener != null ? 1f : 0.4f);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
