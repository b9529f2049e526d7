package com.brareno.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareno.baseadapter.listener.BaseListenerImp;
import com.brareno.baseadapter.listener.GridSpanSizeLookup;
import com.brareno.baseadapter.listener.OnItemChildClickListener;
import com.brareno.baseadapter.listener.OnItemChildLongClickListener;
import com.brareno.baseadapter.listener.OnItemClickListener;
import com.brareno.baseadapter.listener.OnItemLongClickListener;
import com.brareno.baseadapter.module.DragSupport;
import com.brareno.baseadapter.module.DraggableModule;
import com.brareno.baseadapter.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A RecyclerView adapter over a list of items that all take one item layout. Subclasses fill an
 * item's views in {@link #convert}. It reports taps on an item, long presses, and taps on the child
 * views registered with {@link #addChildClickViewIds}; an adapter that implements
 * {@link DraggableModule} also lets its items be dragged into a new order.
 *
 * @param <T>  the item type
 * @param <VH> the view holder, {@link BaseViewHolder} or a subclass with a (View) constructor
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH>
        implements BaseListenerImp {

    @LayoutRes
    private final int mLayoutResId;
    private List<T> mData;
    private RecyclerView mRecyclerView;
    private DragSupport mDragSupport;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemChildLongClickListener mOnItemChildLongClickListener;
    private GridSpanSizeLookup mGridSpanSizeLookup;
    private final Set<Integer> mChildClickViewIds = new LinkedHashSet<>();
    private final Set<Integer> mChildLongClickViewIds = new LinkedHashSet<>();

    /**
     * @param layoutResId the layout of one item
     * @param data        the items; the adapter works on this list itself (null gives an empty one)
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
        if (this instanceof DraggableModule) {
            mDragSupport = new DragSupport(this);
        }
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Fills the views of one item.
     */
    protected abstract void convert(VH helper, T item);

    /**
     * The items shown, in their current order.
     */
    @NonNull
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * The context of the RecyclerView this adapter is set on.
     */
    public Context getContext() {
        if (mRecyclerView == null) {
            throw new IllegalStateException("The adapter is not set on a RecyclerView yet");
        }
        return mRecyclerView.getContext();
    }

    /**
     * The drag and swipe controls; only adapters that implement {@link DraggableModule} have them.
     */
    public DragSupport getDraggableModule() {
        if (mDragSupport == null) {
            throw new IllegalStateException(getClass().getName() + " does not implement DraggableModule");
        }
        return mDragSupport;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        VH holder = createViewHolder(view);
        bindListeners(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (mDragSupport != null) {
            mDragSupport.attachToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager && mGridSpanSizeLookup != null) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mGridSpanSizeLookup.getSpanSize(gridManager, getItemViewType(position), position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mDragSupport != null) {
            mDragSupport.attachToRecyclerView(null);
        }
        mRecyclerView = null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Override
    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        mOnItemChildLongClickListener = listener;
    }

    /**
     * Used when the RecyclerView has a GridLayoutManager; set it before the adapter is attached.
     */
    @Override
    public void setGridSpanSizeLookup(GridSpanSizeLookup lookup) {
        mGridSpanSizeLookup = lookup;
    }

    /**
     * Child views, by id, whose taps go to the OnItemChildClickListener.
     */
    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            mChildClickViewIds.add(id);
        }
    }

    /**
     * Child views, by id, whose long presses go to the OnItemChildLongClickListener.
     */
    public void addChildLongClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            mChildLongClickViewIds.add(id);
        }
    }

    /**
     * Sets the click listeners of a new holder. An item is made clickable only when an item
     * listener is set, so set listeners before the items are first laid out; without one, taps
     * and presses stay free for the views inside the item and for dragging.
     */
    private void bindListeners(final VH holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    return position != RecyclerView.NO_POSITION && mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
        for (int id : mChildClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child == null) {
                continue;
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnItemChildClickListener != null) {
                        mOnItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        for (int id : mChildLongClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child == null) {
                continue;
            }
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    return position != RecyclerView.NO_POSITION && mOnItemChildLongClickListener != null
                            && mOnItemChildLongClickListener.onItemChildLongClick(BaseQuickAdapter.this, v, position);
                }
            });
        }
    }

    /**
     * Makes the holder of the type the subclass names as VH, through its (View) constructor.
     */
    @SuppressWarnings("unchecked")
    private VH createViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass == null || holderClass == BaseViewHolder.class) {
            return (VH) new BaseViewHolder(view);
        }
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName() + "(View)", e);
        }
    }

    private Class<?> findHolderClass() {
        Class<?> type = getClass();
        while (type != null && type != BaseQuickAdapter.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }
}
