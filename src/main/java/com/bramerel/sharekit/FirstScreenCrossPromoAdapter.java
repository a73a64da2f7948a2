package com.bramerel.sharekit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid tiles of the promoted apps, icon and name; a tap opens the app's store page.
 */
public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.ViewHolder> {
    private Context context;
    private List<AppsList> appsLists;

    public FirstScreenCrossPromoAdapter(Context context, List<AppsList> appsLists) {
        this.context = context;
        this.appsLists = appsLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cross_promo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the click listener captures this position's entry; the listener is set
        // again on each bind, so a recycled tile opens its new app.
        final AppsList app = appsLists.get(position);
        holder.appName.setText(app.getAppName());
        Picasso.with(context)
                .load(app.getAppIcon())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.error)
                .into(holder.appIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getAppPackage())));
            }
        });
    }

    @Override
    public int getItemCount() {
        // appsLists must be non-null, since its size is read directly.
        return appsLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;

        ViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
        }
    }
}
