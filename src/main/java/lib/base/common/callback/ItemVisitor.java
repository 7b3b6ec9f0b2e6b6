package lib.base.common.callback;

/**
 * Visits the items of a list (see CollectionUtils.traverse). A non-null result ends the walk.
 */
public interface ItemVisitor<T> {

    T visit(T item, Object extra);
}
