// Stand-in for the SweetSeekbar library's value listener (not served).
package seekbar;

public interface SeekBarListener {
    void onValueChanged(int points);

    void onTouchStart(int points);

    void onTouchEnd(int points);
}
