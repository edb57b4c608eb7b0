// Stand-in for the Pgyer update SDK (com.pgyersdk, not served by any registry): there is no update
// service behind it, so a registered check never finds an update and never shows anything; the
// install options therefore never apply.
package com.pgyersdk.update;

public class PgyUpdateManager {

    public static class Builder {

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        /**
         * Checks for an update: none is ever offered, so nothing happens.
         */
        public void register() {
        }
    }
}
