package me.hgj.jetpackmvvm.ext

import java.lang.reflect.ParameterizedType

// Stand-in for JetpackMvvm's view-model helper (the library is not served here).

/** The view-model class named by the first type argument of obj's superclass. */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM = (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
