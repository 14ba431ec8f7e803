package com.chad.library;

import com.garrilix.common.binding.LayoutBinderMapper;

/**
 * Stand-in for the data-binding mapper of the adapter library's module, which its served AAR
 * lacks; the module binds no layouts.
 */
public class DataBinderMapperImpl extends LayoutBinderMapper {
}
