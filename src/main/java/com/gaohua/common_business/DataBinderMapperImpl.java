package com.gaohua.common_business;

import com.garrilix.common.binding.LayoutBinderMapper;

/** This module's data-binding mapper. */
public class DataBinderMapperImpl extends LayoutBinderMapper {
}
