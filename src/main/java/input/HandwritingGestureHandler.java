/*
 * Routes handwriting gestures to HandwritingGestureImpl and reports the integer result back to the
 * platform. performHandwritingGesture uses 3 when there is no session and delivers the result to
 * the IntConsumer, either on the given Executor or directly. performPreviewableGesture returns
 * false without a session.
 */
package input;

import K.A_2;

import Q.H_2;

import a1.j_2;

import app.util.L_2;

import android.os.CancellationSignal;
import android.view.inputmethod.HandwritingGesture;
import android.view.inputmethod.PreviewableHandwritingGesture;

import androidx.compose.ui.platform.H1_2;

import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

import qa.l_2;

final class HandwritingGestureHandler {

    public static final HandwritingGestureHandler INSTANCE = new HandwritingGestureHandler();

    private HandwritingGestureHandler() {
    }

    public final void performHandwritingGesture(A_2 session, H_2 state, HandwritingGesture handwritingGesture, H1_2 textLayoutResult, Executor executor, IntConsumer intConsumer, l_2<? super j_2, L_2> onCommit) {
        int iPerformGesture = 3;
        if (session != null) {
            iPerformGesture = HandwritingGestureImpl.INSTANCE.performGesture(session, handwritingGesture, state, textLayoutResult, onCommit);
        }
        if (intConsumer == null) {
            // Without a consumer the gesture still runs, since performGesture has already been
            // called; only the report is skipped.
            return;
        }
        // The result is copied into a final local so the anonymous Runnable can capture it.
        final int i = iPerformGesture;
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    HandwritingGestureHandler.performHandwritingGesture$notifyConsumer(intConsumer, i);
                }
            });
        } else {
            // With no executor the consumer runs on the calling thread before this method returns.
            intConsumer.accept(iPerformGesture);
        }
    }

    public final boolean performPreviewableGesture(A_2 textFieldSession, H_2 state, PreviewableHandwritingGesture handwritingGesture, CancellationSignal cancellationSignal) {
        if (textFieldSession != null) {
            return HandwritingGestureImpl.INSTANCE.performPreviewableGesture(textFieldSession, handwritingGesture, state, cancellationSignal);
        }
        return false;
    }

    private static final void performHandwritingGesture$notifyConsumer(IntConsumer intConsumer, int i) {
        intConsumer.accept(i);
    }
}
