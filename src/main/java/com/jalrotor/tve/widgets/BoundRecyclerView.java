/*
 * Provides a RecyclerView base whose inner adapter builds rows with data binding.
 * onCreateViewHolder passes the view type to inflate as a layout resource id, so a subclass's
 * getItemViewType has to return a layout. BoundViewHolder then attaches a binding to the inflated
 * view. onBindViewHolder sets the row object from getVariable on the BR.ViewModel variable and
 * applies every extra binding before executing them.
 */
package com.jalrotor.tve.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.appcollection.BR;

import java.util.HashMap;
import java.util.Map;

public abstract class BoundRecyclerView extends RecyclerView {

    public BoundRecyclerView(Context context) {
        super(context);
    }

    public BoundRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BoundRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract class BoundAdapter extends RecyclerView.Adapter<BoundAdapter.BoundViewHolder> {

        /**
         * Maps a generated binding variable id to a value applied to every row on each bind;
         * adding the same id twice keeps only the latest value.
         */
        Map<Integer, Object> extraBindings = new HashMap<>();

        public void addBinding(int bindingId, Object object) {
            extraBindings.put(bindingId, object);
        }

        /**
         * Row data for a position; onBindViewHolder binds it to the row's view model variable.
         */
        protected abstract Object getVariable(int position);

        @Override
        public BoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

            return new BoundViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BoundViewHolder holder, int position) {
            holder.getBinding().setVariable(BR.ViewModel, getVariable(position));
            // Extra bindings are set after the row variable, so an extra binding with the id
            // BR.ViewModel would replace the row object.
            for (int key : extraBindings.keySet())
                holder.getBinding().setVariable(key, extraBindings.get(key));

            // Applies the new values at once rather than on the next frame, so a recycled row
            // shows the new position's data before it is measured.
            holder.getBinding().executePendingBindings();
        }

        public class BoundViewHolder extends RecyclerView.ViewHolder{

            private ViewDataBinding binding;

            public BoundViewHolder(View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }

    }

}
