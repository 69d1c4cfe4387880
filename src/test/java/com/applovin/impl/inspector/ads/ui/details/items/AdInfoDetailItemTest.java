/*
 * Robolectric test of an ad-inspector detail row built from an AdInfo. The row must show the name
 * and type as its title, the display time as its subtitle, and the disclosure arrow tinted with
 * the SDK's colour.
 */
package com.applovin.impl.inspector.ads.ui.details.items;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.applovin.impl.inspector.ads.model.AdInfo;
import com.applovin.impl.sdk.utils.TimeUtils;
import com.applovin.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInfoDetailItemTest {
    @Test
    public void rowShowsNameTypeDisplayTimeAndDisclosureArrow() {
        Context context = RuntimeEnvironment.getApplication();
        long shownAt = 1_700_000_000_000L;

        AdInfoDetailItem item = new AdInfoDetailItem(new AdInfo("Banner", "BANNER", shownAt), context);

        assertEquals("Banner - BANNER", item.getTitle().toString());
        // The expected text is built with the same formatter and flag, so the check holds in any
        // time zone.
        assertEquals("Displayed " + TimeUtils.formatTimestamp(shownAt, true), item.getSubtitle().toString());
        assertEquals(R.drawable.applovin_ic_disclosure_arrow, item.getIconResId());
        assertEquals(context.getColor(R.color.applovin_sdk_disclosureButtonColor), item.getIconColor());
    }
}
