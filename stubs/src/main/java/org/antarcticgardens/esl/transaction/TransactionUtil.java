// Stand-in for ESL's TransactionUtil: opens a transaction, nested in the one open on this thread.
package org.antarcticgardens.esl.transaction;

public final class TransactionUtil {
    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    private TransactionUtil() {}

    public static Transaction openOuterOrNested() {
        Transaction opened = new Transaction(CURRENT.get());
        CURRENT.set(opened);
        return opened;
    }

    static void closed(Transaction transaction, Transaction outer) {
        if (CURRENT.get() == transaction) CURRENT.set(outer);
    }
}
