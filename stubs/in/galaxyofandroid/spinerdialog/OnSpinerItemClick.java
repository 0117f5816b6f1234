package in.galaxyofandroid.spinerdialog;

/**
 * Stand-in for the SpinnerDialog library's OnSpinerItemClick (the library is not served here, so
 * a small working replacement takes its place): the picked item and its index in the list given
 * to the dialog.
 */
public interface OnSpinerItemClick {

    void onClick(String item, int position);
}
