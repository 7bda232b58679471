// Stand-in for the Facebook Audience Network SDK's Ad interface (marker only).
package com.facebook.ads;

public interface Ad {
}
