/*
 * Lists the permission kinds the app presents, each paired with title, description and icon
 * resource ids for display. The entries list holds the constants in declaration order.
 */
package app.permissions;

import com.seldara.cosmicrewards.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionType {
    OVERLAY(R.string.overlay_title, R.string.overlay_description, R.drawable.overlay_icon),
    /**
     * Shares its title and description with OVERLAY and differs only in its icon.
     */
    OVERLAY_V2(R.string.overlay_title, R.string.overlay_description, R.drawable.overlay_v2_icon),
    USAGE(R.string.usage_title, R.string.usage_description, R.drawable.usage_icon),
    NOTIFICATIONS(R.string.notifications_title, R.string.notifications_description, R.drawable.notifications_icon);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int descriptionRes;
    private final int iconRes;
    private final int titleRes;

    /**
     * Parameters come in title, description, icon order, which differs from the field declaration
     * order.
     */
    PermissionType(int title, int description, int icon) {
        titleRes = title;
        descriptionRes = description;
        iconRes = icon;
    }

    public final int getDescriptionRes() {
        return this.descriptionRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
