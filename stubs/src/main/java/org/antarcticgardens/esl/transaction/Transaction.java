// Stand-in for ESL's Transaction: gathers the moves made in it. Committing hands them to the
// enclosing transaction, or carries them out when there is none; aborting or closing
// uncommitted drops them.
package org.antarcticgardens.esl.transaction;

import java.util.ArrayList;
import java.util.List;

public class Transaction implements TransactionContext, AutoCloseable {
    private final Transaction outer;
    private final List<Runnable> moves = new ArrayList<>();
    private boolean open = true;

    Transaction(Transaction outer) {
        this.outer = outer;
    }

    @Override
    public void onCommit(Runnable move) {
        moves.add(move);
    }

    public void commit() {
        if (!open) return;
        open = false;
        if (outer != null) outer.moves.addAll(moves);
        else moves.forEach(Runnable::run);
        moves.clear();
    }

    public void abort() {
        open = false;
        moves.clear();
    }

    @Override
    public void close() {
        abort();
        TransactionUtil.closed(this, outer);
    }
}
