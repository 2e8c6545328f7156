package x7;

import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Sequence helpers over kotlin.sequences.
 */
public final class Sequences {
    private Sequences() {
    }

    /**
     * A sequence that can be iterated once, over the given iterator.
     */
    public static <T> Sequence<T> asSequence(java.util.Iterator<? extends T> iterator) {
        return SequencesKt.asSequence(iterator);
    }

    /**
     * Reads every element into a new list, in order.
     */
    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
