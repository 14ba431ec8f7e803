package com.garrilix.splash;

/**
 * Data binding variable ids used by this module.
 */
public class BrIds {
    /**
     * Must equal the matching index in DataBinderMapperImpl's InnerBrLookup.
     */
    public static final int vmId = 21;
    public static final int clickId = 2;
    public static final int controllerId = 3;
}
