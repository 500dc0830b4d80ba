package com.zalravio.mahitisandeshadmin.adaptor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.interfaceclass.CheckedListener;
import com.zalravio.mahitisandeshadmin.model.MicroKeyForNotification;

import java.util.List;

/**
 * Row logic shared by the micro key pickers: one CheckBox per key. A tap sets the key's check,
 * adds or removes its name in the list the dialog's OK button reads, and reports the number of
 * checked keys. Subclasses say which list they fill.
 */
abstract class MicroKeyCheckAdapter<T extends MicroKeyForNotification> extends RecyclerView.Adapter<MicroKeyCheckAdapter.ViewHolder> {
    private final List<T> keys;
    private final CheckedListener listener;

    MicroKeyCheckAdapter(List<T> keys, CheckedListener listener) {
        this.keys = keys;
        this.listener = listener;
    }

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
        holder.checkBox.setText(key.getMkName());
        holder.checkBox.setChecked(key.isCheck());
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
                tapped.setCheck(checked);
                if (checked) {
                    getKeyList().add(tapped.getMkName());
                } else {
                    getKeyList().remove(tapped.getMkName());
                }
                int count = 0;
                for (T k : keys) {
                    if (k.isCheck()) {
                        count++;
                    }
                }
                listener.onCheckBoxClick(count);
            }
        });
    }
}
