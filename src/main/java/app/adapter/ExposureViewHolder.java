/*
 * Caches the five child views of an exposure row (title, details, staff, image and time), looked
 * up once by id when the holder is built. A RecyclerView adapter can then bind a row without
 * calling findViewById on every bind.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.selrania.wds.R;

import org.jetbrains.annotations.NotNull;

public class ExposureViewHolder extends RecyclerView.ViewHolder{
    public TextView titleView;
    public TextView detailsView;
    public TextView staffView;
    public ImageView imageView;
    public TextView timeView;

    public ExposureViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.index_exposure_title);
        detailsView = itemView.findViewById(R.id.index_exposure_details);
        staffView = itemView.findViewById(R.id.index_exposure_staff);
        imageView = itemView.findViewById(R.id.index_exposure_img);
        timeView = itemView.findViewById(R.id.index_exposure_time);
    }
}
