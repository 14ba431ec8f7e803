package com.example.library_mvvm;

import com.garrilix.common.binding.LayoutBinderMapper;

/** This module's data-binding mapper. */
public class DataBinderMapperImpl extends LayoutBinderMapper {
}
