/*
 * Toggles the sinqro section on the config screen between visible and gone.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener
{
        final config config;

        ToggleVisibilityListener(config config)
        {
                this.config = config;
        }

        @Override
        public void onClick(View view)
        {
                // Only VISIBLE counts as shown, so INVISIBLE or GONE both switch to VISIBLE.
                // Hiding uses GONE, which frees the section's layout space.
                if (config.sinqroSectionLayout.getVisibility() == View.VISIBLE)
                {
                        config.sinqroSectionLayout.setVisibility(View.GONE);
                }
                else
                {
                        config.sinqroSectionLayout.setVisibility(View.VISIBLE);
                }
        }
}
