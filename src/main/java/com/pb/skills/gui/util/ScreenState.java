package com.pb.skills.gui.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * State machine for Skills GUI screens.
 */
@Environment(EnvType.CLIENT)
public enum ScreenState {
    /**
     * Normal viewing/editing state
     */
    NORMAL,

    /**
     * Confirmation dialog for resetting all skills
     */
    CONFIRM_RESET_ALL,

    /**
     * Confirmation dialog for resetting a specific skill category
     */
    CONFIRM_RESET_CATEGORY;

    /**
     * Check if currently showing reset all confirmation.
     */
    public boolean isConfirmingResetAll() {
        return this == CONFIRM_RESET_ALL;
    }

    /**
     * Check if currently showing reset category confirmation.
     */
    public boolean isConfirmingResetCategory() {
        return this == CONFIRM_RESET_CATEGORY;
    }

    /**
     * Check if currently in any confirmation state.
     */
    public boolean isConfirming() {
        // Anything other than NORMAL counts as confirming, so a constant added to this enum will
        // be treated as a confirmation state too.
        return this != NORMAL;
    }
}
