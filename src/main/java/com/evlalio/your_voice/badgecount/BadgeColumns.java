/*
 * Column names for a badge-count table, kept as shared constants.
 */
package com.evlalio.your_voice.badgecount;

interface BadgeColumns {
    String ID = "_id";
    String PACKAGE="package";
    String CLASS="class";
    String BADGE_COUNT="badgecount";
    String ICON="icon";
}
