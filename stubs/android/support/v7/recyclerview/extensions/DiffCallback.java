// Stand-in for recyclerview-v7 27.0.x's DiffCallback (the served 27.0.2 AAR lacks it).
package android.support.v7.recyclerview.extensions;

public abstract class DiffCallback<T> {
    public abstract boolean areItemsTheSame(T oldItem, T newItem);

    public abstract boolean areContentsTheSame(T oldItem, T newItem);

    public Object getChangePayload(T oldItem, T newItem) {
        return null;
    }
}
