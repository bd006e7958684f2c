/*
 * An options holder with a single flag, built through a nested builder that mutates one instance
 * and returns it, so every build call on the same builder yields the same object.
 */
package com.xyz.business.login.bean;

public class LoginOptions {
    public boolean enabled;

    public static class LoginOptionsBuilder {
        private LoginOptions options = new LoginOptions();

        public LoginOptionsBuilder setEnabled(boolean enabled) {
            options.enabled = enabled;
            return this;
        }

        public LoginOptions build() {
            return options;
        }
    }
}
