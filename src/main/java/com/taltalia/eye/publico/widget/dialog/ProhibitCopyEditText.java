/*
 * Blocks clipboard use on an EditText in two ways. The selection and insertion action modes are
 * refused, so no floating menu appears, and any copy, cut, paste or plain paste request that still
 * reaches the view is dropped. Long click is turned off as well.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import android.widget.EditText;

/**
 * An input field whose text can't be copied, cut or pasted (e.g. passwords in dialogs): no
 * selection menu, and those context actions are refused.
 */
public class ProhibitCopyEditText extends EditText {

    public ProhibitCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With long click off, a long press can't start selecting text.
        setLongClickable(false);
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode before any menu is shown.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(noMenu);
        // The insertion callback covers the menu that opens from the cursor handle, where paste
        // would appear.
        setCustomInsertionActionModeCallback(noMenu);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText) {
            // Returning false reports the item as not handled, and the text stays as it was. Other
            // ids, such as select all, go on to super.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
