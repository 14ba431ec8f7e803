/*
 * Registers the splash module's mapper once, in this package-private constructor, so every layout
 * lookup starts from that mapper.
 */
package androidx.databinding;

/**
 * The app's mapper (normally generated), which DataBindingUtil loads by this name: the splash
 * module's mapper and, through it, every module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garrilix.splash.DataBinderMapperImpl());
    }
}
