/*
 * Binds parallel arrays, names and a TypedArray of flag drawable ids indexed alike, to
 * language_item rows. The checked row is read from the default SharedPreferences key
 * "radiobtnposition" on every bind and is never written here. After another component saves a new
 * position, the adapter must be notified for the check to move. The row count comes from the names
 * array, so flagids needs at least that many entries.
 */
package com.brarovan.android.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarovan.android.R;

/**
 * Rows of the language picker: flag, name and a radio button, checked on the row saved as
 * "radiobtnposition" (the first row when none is saved).
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private String[] languagenames;
    private TypedArray flagids;
    private Context context;

    public LanguageAdapter(String[] languagenames, TypedArray flagids, Context context) {
        this.languagenames = languagenames;
        this.flagids = flagids;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.language_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A missing or non-resource entry yields the default 0.
        holder.flag.setImageResource(flagids.getResourceId(position, 0));
        holder.name.setText(languagenames[position]);
        // Read on each bind: a saved 2 checks only the third row, and nothing saved gives 0, the
        // first row.
        int checked = PreferenceManager.getDefaultSharedPreferences(context).getInt("radiobtnposition", 0);
        // Set both ways so a recycled row drops a stale check.
        holder.radioButton.setChecked(position == checked);
    }

    @Override
    public int getItemCount() {
        return languagenames.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView flag;
        TextView name;
        RadioButton radioButton;

        ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.flag);
            name = itemView.findViewById(R.id.name);
            radioButton = itemView.findViewById(R.id.radio_button);
        }
    }
}
