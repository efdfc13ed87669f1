// Stand-in for ESL's TransactionContext: an open transaction that energy moves are made in.
package org.antarcticgardens.esl.transaction;

public interface TransactionContext {
    /** Runs the move once the outermost transaction commits; an abort drops it. */
    void onCommit(Runnable move);
}
