package me.hgj.jetpackmvvm;

import com.garrilix.common.binding.LayoutBinderMapper;

/**
 * Stand-in for JetpackMvvm's data-binding mapper (the library is not served); it binds no layouts.
 */
public class DataBinderMapperImpl extends LayoutBinderMapper {
}
