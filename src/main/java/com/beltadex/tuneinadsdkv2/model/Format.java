package com.beltadex.tuneinadsdkv2.model;

/**
 * An ad format (banner, interstitial, audio); Options are the settings an ad info carries for its
 * format.
 */
public class Format {
    public static class Options {
    }
}
