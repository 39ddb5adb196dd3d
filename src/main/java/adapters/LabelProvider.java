package adapters;

/**
 * The text that a list or spinner shows for one item.
 */
public interface LabelProvider<T> {
    String getLabel(T item);
}
