/*
 * Stand-in for the Facebook SDK (sign-in service, its client only works against Facebook): the signed-in user's profile.
 */
package com.facebook;

public class Profile {
    private static Profile sCurrent;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrent = profile;
    }
}
