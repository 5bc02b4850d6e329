/*
 * Shows a dialog with four sort choices. The checked row starts at the value from
 * IntentUtils.getDisplayMode and follows the user's taps. Only OK reports it to sortListener and
 * stores it back; Cancel discards it. Row index is the stored value: 0 name A–Z, 1 name Z–A, 2
 * date new–old, 3 date old–new.
 */
package com.android.ttdown.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ttdown.tiktok.nowatermark.video.R;

import app.util.IntentUtils;

public class TTSortFragment extends DialogFragment {

    /**
     * Optional; set by the caller before the dialog is shown.
     */
    public OnSortListener sortListener;
    public int selectedSort;

    public interface OnSortListener {
        void onSortSelected(int it);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyAlertDarkDialogStyle);
        builder.setTitle(getString(R.string.sort_by));
        String[] options = new String[]{getString(R.string.sort_file_name_a_z),
                getString(R.string.sort_file_name_z_a),
                getString(R.string.sort_date_new_old),
                getString(R.string.sort_date_old_new)};
        // The stored mode is used directly as the checked row index.
        selectedSort = IntentUtils.getDisplayMode();
        builder.setSingleChoiceItems(options, selectedSort, (dialog, which) -> {
            selectedSort = which;
        });
        // The listener is told before the choice is saved through setDisplayMode.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            if (sortListener != null) {
                sortListener.onSortSelected(selectedSort);
            }
            IntentUtils.setDisplayMode(selectedSort);
            dialog.dismiss();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        return builder.create();
    }

}
