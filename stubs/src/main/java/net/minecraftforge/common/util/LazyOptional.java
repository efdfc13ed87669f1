// Stand-in for Forge's LazyOptional: a capability that may be absent, made when first asked for.
package net.minecraftforge.common.util;

import java.util.function.Supplier;

public final class LazyOptional<T> {
    private static final LazyOptional<Object> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    public T orElse(T other) {
        // The supplier runs on every call here, while Forge's LazyOptional resolves it once and
        // keeps the result.
        return supplier == null ? other : supplier.get();
    }

    public <X extends Throwable> T orElseThrow(Supplier<X> failure) throws X {
        if (supplier == null) throw failure.get();
        return supplier.get();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }
}
