/*
 * Binds a list of Entity.hotlist entries to hot_layout rows, each showing a circular image, a
 * name, an address and a distance. Glide loads each image as a bitmap, center-crops it, and wraps
 * it in a circular drawable before display. Item ids are the positions themselves.
 */
package io.dcloud.H52F0AEB7.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import io.dcloud.H52F0AEB7.R;
import io.dcloud.H52F0AEB7.bean.Entity;

import java.util.List;

public class HotListAdapter extends RecyclerView.Adapter<HotListAdapter.FavoritesViewHold> {

    private List<Entity.hotlist> list;
    private Context mContext;
    private LayoutInflater inflater;

    public HotListAdapter(Context context, List<Entity.hotlist> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public FavoritesViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Giving the parent with attachToRoot false applies the layout root's layout_* attributes,
        // while RecyclerView does the attaching itself.
        View inflate = inflater.inflate(R.layout.hot_layout, parent, false);
        FavoritesViewHold holder = new FavoritesViewHold(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final FavoritesViewHold hold, int position) {

        final Entity.hotlist data = list.get(position);


        // Glide decodes the image as a bitmap and center-crops it to the view; the custom target
        // overrides setResource so the bitmap is shown through a circular drawable rather than
        // as-is.
        Glide.with(mContext).load(list.get(position).getImg()).asBitmap().centerCrop().into(new BitmapImageViewTarget(hold.img_log) {
            @Override
            protected void setResource(Bitmap resource) {
                // setCircular(true) clips the bitmap to a circle whose diameter is its shorter
                // side.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                hold.img_log.setImageDrawable(circularBitmapDrawable);
            }
        });
        // All three texts are set on every bind, so a recycled row never keeps the previous
        // entry's text.
        hold.name.setText(data.getName());
        hold.add.setText(data.getAdress());
        hold.dis.setText(data.getDistance());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The views are found once per holder and reused on every bind.
     */
    public class FavoritesViewHold extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_log;
        private TextView name, add, dis;

        public FavoritesViewHold(@NonNull View itemView) {
            super(itemView);
            img_log = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.tv_name);
            add = itemView.findViewById(R.id.tv_add);
            dis = itemView.findViewById(R.id.tv_dis);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
