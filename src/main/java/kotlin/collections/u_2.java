package kotlin.collections;

/** R8 name of the stdlib's collection helpers; k is collectionSizeOrDefault. */
public final class u_2 {
    private u_2() {
    }

    public static int k(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
