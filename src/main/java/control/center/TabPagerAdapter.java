package control.center;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import v0.a0_2;
import v0.f0_2;
import v0.m_2;

/**
 * pages and titles are parallel lists. A title's index must match its page, and d() throws for a
 * position with no title.
 */
public class TabPagerAdapter extends f0_2 {
  public final List<m_2> pages = new ArrayList<>();
  public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(a0_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence d(int position) {
        return titles.get(position);
    }
}
