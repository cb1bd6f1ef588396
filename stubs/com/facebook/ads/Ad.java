/*
 * Stand-in for Facebook Audience Network's Ad: the type every ad of the SDK has.
 */
package com.facebook.ads;

public interface Ad {
}
