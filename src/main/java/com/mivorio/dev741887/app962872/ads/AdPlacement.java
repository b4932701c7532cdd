/*
 * Lists where an ad can go; CONTENT is the only place.
 */
package com.mivorio.dev741887.app962872.ads;

public enum AdPlacement {
    CONTENT
}
