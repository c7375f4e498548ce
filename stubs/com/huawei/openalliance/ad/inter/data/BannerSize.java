package com.huawei.openalliance.ad.inter.data;

/**
 * Stand-in for the HiAd SDK: the banner sizes.
 */
public class BannerSize {

    public static final BannerSize BANNER = new BannerSize();
}
