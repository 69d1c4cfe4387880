/*
 * Builds one detail row in a list of ads: the constructor stores the ad and context, then fills
 * the inherited title with the ad's name and type and the subtitle with when it was displayed.
 */
package com.applovin.impl.inspector.ads.ui.details.items;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import com.applovin.impl.mediation.debugger.ui.list.ListItem;
import com.applovin.impl.sdk.utils.ColorUtils;
import com.applovin.impl.sdk.utils.TimeUtils;
import com.applovin.sdk.R;

import helpers.StringUtils;

public class AdInfoDetailItem extends ListItem
{
    private final com.applovin.impl.inspector.ads.model.AdInfo adInfo;
    private final Context context;

    public AdInfoDetailItem(com.applovin.impl.inspector.ads.model.AdInfo adInfo, Context context)
    {
        super(ItemType.DETAIL);

        this.adInfo = adInfo;
        this.context = context;

        // The fields must be assigned before these calls, because both builders read adInfo.
        title = buildTitle();
        subtitle = buildSubtitle();
    }

    private SpannedString buildTitle()
    {
        SpannableStringBuilder title = new SpannableStringBuilder();
        title.append(adInfo.getName());
        title.append(" - ");
        title.append(adInfo.getType());

        return new SpannedString(title);
    }

    private SpannedString buildSubtitle()
    {
        return new SpannedString(StringUtils.newBuilder("Displayed ").append(TimeUtils.formatTimestamp(adInfo.getDisplayTimestamp(), true)).toString());
    }

    @Override
    public int getIconResId()
    {
        // isClickable returns true here, so the disclosure arrow is always chosen; the default
        // icon is reached only if a subclass makes the row unclickable.
        return isClickable() ? R.drawable.applovin_ic_disclosure_arrow : super.getDefaultIconResId();
    }

    @Override
    public int getIconColor()
    {
        // The color is resolved on every call through the stored context.
        return ColorUtils.getColor(R.color.applovin_sdk_disclosureButtonColor, context);
    }

    @Override
    public boolean isClickable()
    {
        return true;
    }
}
