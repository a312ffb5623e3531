package com.google.android.gms.common.api;

/**
 * Stand-in for play-services-base's Api: a named API a GoogleApiClient is built with.
 */
public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
