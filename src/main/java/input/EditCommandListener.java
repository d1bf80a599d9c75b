/*
 * Callback interface through which input code reports batches of edit commands, IME action
 * changes, input state flag changes, raw key events and new text field values.
 */
package input;

import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.TextFieldValue;

import android.view.KeyEvent;

import java.util.List;

public interface EditCommandListener {

    void onEditCommands(List<? extends EditCommand> list);

    void onImeActionChanged(int i2);

    void onInputStateFlagsChanged(boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6);

    void onKeyEvent(KeyEvent keyEvent);

    void onTextStateChanged(TextFieldValue textFieldValue);
}
