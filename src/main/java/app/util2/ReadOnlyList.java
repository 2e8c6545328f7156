/*
 * Wraps a list so callers can read it through the List interface but cannot change it through this
 * object. Both factory methods feed the private constructor, which keeps only an unmodifiable
 * view. Every List method then forwards to that view, so reads return what the wrapped list holds
 * at the moment of the call, and writes are refused by the view.
 */
package app.util2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * An unmodifiable wrapper around another list.
 *
 * <p>All calls are delegated to an unmodifiable view of the wrapped list, so mutating methods
 * throw {@link UnsupportedOperationException}.
 *
 * @param <E> The type of object contained within.
 */
public final class ReadOnlyList<E> implements List<E>, RandomAccess {
  /**
   * A view, not a copy: changes made to the original list after wrapping are visible through every
   * read method here.
   */
  private final List<E> items;

  private ReadOnlyList(List<E> list) {
    // Collections.unmodifiableList throws NullPointerException for a null list, so wrap(null)
    // fails at creation rather than on first use.
    this.items = Collections.unmodifiableList(list);
  }

  /** Creates a ReadOnlyList wrapped around the given list. */
  public static <E> ReadOnlyList<E> wrap(List<E> list) {
    return new ReadOnlyList<E>(list);
  }

  /**
   * Shorthand for the common case where you need a ReadOnlyList<T> instance that is populated
   * immediately at creation time.
   */
  public static <E> ReadOnlyList<E> of(E... elements) {
    // Arrays.asList is backed by the given array, so if a caller passes an existing array, later
    // writes to that array show through the list. With no arguments the result is empty, with size
    // 0.
    return new ReadOnlyList<E>(Arrays.asList(elements));
  }

  @Override
  public void add(int index, E element) {
    items.add(index, element);
  }

  @Override
  public boolean add(E element) {
    return items.add(element);
  }

  @Override
  public boolean addAll(int index, Collection<? extends E> collection) {
    return items.addAll(index, collection);
  }

  @Override
  public boolean addAll(Collection<? extends E> collection) {
    return items.addAll(collection);
  }

  @Override
  public void clear() {
    items.clear();
  }

  @Override
  public boolean contains(Object element) {
    return items.contains(element);
  }

  @Override
  public boolean containsAll(Collection<?> collection) {
    return items.containsAll(collection);
  }

  @Override
  public boolean equals(Object element) {
    // Delegating makes equality element-wise against any List: a ReadOnlyList of [1, 2] equals an
    // ArrayList of [1, 2]. The hashCode method follows the same List rule, so the two hash codes
    // also agree.
    return items.equals(element);
  }

  @Override
  public E get(int index) {
    return items.get(index);
  }

  @Override
  public int hashCode() {
    return items.hashCode();
  }

  @Override
  public int indexOf(Object element) {
    return items.indexOf(element);
  }

  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public Iterator<E> iterator() {
    // The iterator comes from the unmodifiable view, so calling its remove also throws
    // UnsupportedOperationException.
    return items.iterator();
  }

  @Override
  public int lastIndexOf(Object element) {
    return items.lastIndexOf(element);
  }

  @Override
  public ListIterator<E> listIterator() {
    return items.listIterator();
  }

  @Override
  public ListIterator<E> listIterator(int index) {
    return items.listIterator(index);
  }

  @Override
  public E remove(int index) {
    return items.remove(index);
  }

  @Override
  public boolean remove(Object element) {
    return items.remove(element);
  }

  @Override
  public boolean removeAll(Collection<?> collection) {
    return items.removeAll(collection);
  }

  @Override
  public boolean retainAll(Collection<?> collection) {
    return items.retainAll(collection);
  }

  @Override
  public E set(int index, E element) {
    return items.set(index, element);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public List<E> subList(int fromIndex, int toIndex) {
    // Returns the view's own sublist, which is unmodifiable but is a plain List, not a
    // ReadOnlyList. Indices outside 0 to size(), or a fromIndex greater than toIndex, throw
    // IndexOutOfBoundsException.
    return items.subList(fromIndex, toIndex);
  }

  @Override
  public Object[] toArray() {
    // The List contract gives a new array on each call, so writing into the returned array does
    // not change the list.
    return items.toArray();
  }

  @Override
  public <T> T[] toArray(T[] array) {
    return items.toArray(array);
  }
}
