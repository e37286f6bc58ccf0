// Local stand-in for the unserved Google+ API: a Google+ profile. Plus.PeopleApi never returns one.
package com.google.android.gms.plus.model.people;

/**
 * A person's Google+ profile: id, names, gender and picture.
 */
public interface Person {

    String getId();

    String getDisplayName();

    boolean hasName();

    Name getName();

    /** The gender as a number; 0 stands for male. */
    int getGender();

    boolean hasImage();

    Image getImage();

    /** The person's given and family names. */
    interface Name {
        String getGivenName();

        String getFamilyName();
    }

    /** The person's profile picture. */
    interface Image {
        boolean hasUrl();

        String getUrl();
    }
}
