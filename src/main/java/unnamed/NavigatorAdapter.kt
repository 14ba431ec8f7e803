package unnamed

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

typealias NavigatorAdapter = CommonNavigatorAdapter
