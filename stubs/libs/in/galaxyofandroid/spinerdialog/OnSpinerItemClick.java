// Stand-in for the SpinnerDialog library's OnSpinerItemClick (the library is not served here):
// told which item of the list was picked.
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {

    void onClick(String item, int position);
}
