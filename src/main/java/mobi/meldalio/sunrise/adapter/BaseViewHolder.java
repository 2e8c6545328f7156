/*
 * Base for RecyclerView row holders: the constructor makes the holder the click listener of the
 * whole row and binds its annotated view fields, each tap reaches onItemClick with the row's
 * current adapter position, and subclasses fill the row in bind.
 */
package mobi.meldalio.sunrise.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected View itemView;
    protected Context context;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        itemView.setOnClickListener(this);
        ButterKnife.bind(this, itemView);
    }

    protected abstract void onItemClick(View view, int position);

    public abstract void bind(T t);

    @Override
    public void onClick(View v) {
        onItemClick(v, getAdapterPosition());
    }
}
