package com.zalravio.mahitisandeshadmin.adaptor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.interfaceclass.CheckedListener;

import java.util.List;

/**
 * Row logic shared by the micro key pickers: one CheckBox per key. A tap sets the key's check,
 * adds or removes its name in the list the dialog's OK button reads, and reports the number of
 * checked keys. Subclasses say how to read their model and which list they fill.
 */
abstract class MicroKeyCheckAdapter<T> extends RecyclerView.Adapter<MicroKeyCheckAdapter.ViewHolder> {
    private final List<T> keys;
    private final CheckedListener listener;

    MicroKeyCheckAdapter(List<T> keys, CheckedListener listener) {
        this.keys = keys;
        this.listener = listener;
    }

    abstract String getName(T key);

    abstract boolean isChecked(T key);

    abstract void setChecked(T key, boolean checked);

    // Read at tap time, because the dialog creates a new list each time it opens.
    abstract List<String> getKeyList();

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.microKeyCheckBox);
        }
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_micro_key, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        T key = keys.get(position);
        holder.checkBox.setText(getName(key));
        holder.checkBox.setChecked(isChecked(key));
        // A click listener, not OnCheckedChangeListener, so the setChecked above never triggers it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                T tapped = keys.get(pos);
                boolean checked = holder.checkBox.isChecked();
                setChecked(tapped, checked);
                if (checked) {
                    getKeyList().add(getName(tapped));
                } else {
                    getKeyList().remove(getName(tapped));
                }
                int count = 0;
                for (T k : keys) {
                    if (isChecked(k)) {
                        count++;
                    }
                }
                listener.onCheckBoxClick(count);
            }
        });
    }
}
