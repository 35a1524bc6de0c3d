package com.beltalia.plugins.isg_amap.amap

/**
 * This type has no fields and no methods.
 */
internal class UseOfflineMapAction {
}
