/*
 * Handles the cancel button of the indicator color dialog. It changes nothing, so the indicator
 * keeps its previous color.
 */
package app.chart.adapter;

import android.content.DialogInterface;

class ColorPickerCancelListener implements DialogInterface.OnClickListener {
    final ColorPickerClickListener parent;

    ColorPickerCancelListener(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
