/*
 * Cancellation callback that calls HandwritingGestureImpl.cancelPending with null; the
 * EditorSession argument is not kept.
 */
package input;

import android.os.CancellationSignal;

public final class HandwritingCancelListener implements CancellationSignal.OnCancelListener {

    public HandwritingCancelListener(EditorSession editorSession) {
    }

    @Override
    public final void onCancel() {
        HandwritingGestureImpl.cancelPending(null);
    }
}
