package com.torritra.agenda;

/**
 * The answer to a yes/no dialog; the argument is the dialog.
 */
public interface ConfirmationCallback {

    void onPositiveClick(Object o);

    void onNegativeClick(Object o);
}
