package app.permissions;

import designsystem.ErrorResources;
import designsystem.StringResources;

import app.campaigndetails.composables.DescriptionStyles;
import app.campaigndetails.composables.Drawables;

import enums.EnumEntries;
import enums.EnumEntriesKt;

public enum PermissionType {
    /**
     * OVERLAY and OVERLAY_V2 share the title and description and differ only in icon.
     */
    OVERLAY(DescriptionStyles.overlayTitle, DescriptionStyles.overlayDescription, Drawables.overlayIcon),
    OVERLAY_V2(DescriptionStyles.overlayTitle, DescriptionStyles.overlayDescription, Drawables.overlayV2Icon),
    USAGE(DescriptionStyles.usageTitle, DescriptionStyles.usageDescription, Drawables.usageIcon),
    /**
     * This entry draws its resources from different classes than the three above.
     */
    NOTIFICATIONS(StringResources.notificationsTitle, StringResources.notificationsDescription, ErrorResources.notificationsIcon);

    /**
     * Built once during enum initialisation from values(), in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int descriptionRes;
    private final int iconRes;
    private final int titleRes;

    /**
     * The argument order is title, description, icon, which differs from the field declaration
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
